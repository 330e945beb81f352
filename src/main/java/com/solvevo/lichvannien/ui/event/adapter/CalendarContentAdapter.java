/*
 * Binds one DateCalendar per grid cell of a month page to an item_calendar_content view. Each cell
 * shows the solar day and the lunar day from DateUtils, is dimmed when it lies outside the shown
 * month, and shows a dot when the day has events. A cell gets the selection background when it
 * equals the DateUtils selected day. That selection is read from static fields at bind time, so
 * the highlight moves only when cells are bound again. A tap reports the cell's index to the
 * PositionListener.
 */
package com.solvevo.lichvannien.ui.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.model.data.date.DateCalendar;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.List;

/**
 * Day cells of a month-tab page: solar and lunar day, days of other months dimmed, the day in
 * DateUtils.daySelect/monthSelect/yearSelect marked, and a dot on days with events.
 */
public class CalendarContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DateCalendar> list;
    /**
     * Protected, like isSelect, so it is visible to subclasses; it receives the index of each
     * tapped cell.
     */
    protected PositionListener positionListener;

    public CalendarContentAdapter(Context context, List<DateCalendar> list, PositionListener positionListener) {
        this.context = context;
        this.list = list;
        this.positionListener = positionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DateCalendar date = list.get(position);
        viewHolder.txtSolar.setText(String.valueOf(date.getDay()));
        viewHolder.txtLunar.setText(DateUtils.getDayLunar(date.getDay(), date.getMonth(), date.getYear()));
        // Days of the previous or next month stay in the grid but are drawn at 35% opacity.
        viewHolder.itemView.setAlpha(date.isInShownMonth() ? 1f : 0.35f);
        viewHolder.viewEvent.setVisibility(date.isHasEvent() ? View.VISIBLE : View.INVISIBLE);
        // The background is set in both branches because holders are recycled; without the reset
        // to 0, a reused cell would keep the highlight of the day it showed before.
        if (isSelect(date)) {
            viewHolder.itemView.setBackgroundResource(R.drawable.bg_select_calendar);
        } else {
            viewHolder.itemView.setBackgroundResource(0);
        }
        // The listener reports the index this cell was bound at, and each bind makes a new
        // SingleClickWrapper.
        viewHolder.itemView.setOnClickListener(new SingleClickWrapper(v -> positionListener.position(position)));
    }

    /**
     * Day, month and year must all match, so the same day number in a dimmed neighbouring month is
     * not highlighted.
     */
    protected boolean isSelect(DateCalendar date) {
        return date.getDay() == DateUtils.daySelect && date.getMonth() == DateUtils.monthSelect && date.getYear() == DateUtils.yearSelect;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtSolar;
        private TextView txtLunar;
        private View viewEvent;

        public ViewHolder(View view) {
            super(view);
            txtSolar = view.findViewById(R.id.txt_solar_item_calendar);
            txtLunar = view.findViewById(R.id.txt_lunar_item_calendar);
            viewEvent = view.findViewById(R.id.view_event_item_calendar);
        }
    }
}
