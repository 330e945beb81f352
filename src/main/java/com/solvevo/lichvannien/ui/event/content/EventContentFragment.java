/*
 * Shows one month of the event calendar as a seven-column grid, as one page of a month pager. On
 * each resume, init builds fresh lists and a fresh adapter. Then getData turns the page position
 * into a month and year, keeps the events that fall in that month and asks DateUtils for the day
 * cells. A tapped cell comes back through position, which stores the chosen day in DateUtils'
 * static fields, redraws the old and new cells and passes the date on to the listener. While
 * started, the page also listens on EventBus for the string "Event" and redraws every cell.
 */
package com.solvevo.lichvannien.ui.event.content;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.lisenner.DateListener;
import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.model.Event;
import com.solvevo.lichvannien.model.data.date.DateCalendar;
import com.solvevo.lichvannien.ui.event.adapter.CalendarAdapter;
import com.solvevo.lichvannien.ui.event.adapter.CalendarContentAdapter;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.filter.Filter;
import com.solvevo.lichvannien.untils.filter.Predicate;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventContentFragment extends BaseFragment implements PositionListener {
    private static final String POSITION = "POSITION";
    private static final String EVENT = "Event";
    /**
     * Index of the cell selected before, or -1 when nothing has been chosen on this page yet;
     * position uses it to redraw that cell.
     */
    int prePos = -1;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private CalendarContentAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Events of this page's month only: getList fills it and getData reads it.
     */
    private List<Event> list;
    private List<DateCalendar> data;
    private int month, year;
    /**
     * All events, passed in or loaded from DataManager; getList filters them for each month but
     * does not change this list.
     */
    private List<Event> events;
    private DateListener dateListener;

    /**
     * Only the page position goes into the arguments. The events list and listener are passed
     * through the constructor; a page made again gets them back in initData.
     */
    public static EventContentFragment newInstance(int position, List<Event> events, DateListener dateListener) {
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        EventContentFragment fragment = new EventContentFragment(events, dateListener);
        fragment.setArguments(bundle);
        return fragment;
    }

    public EventContentFragment(List<Event> events, DateListener dateListener) {
        this.events = events;
        this.dateListener = dateListener;
    }

    public EventContentFragment() {
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_event_content;
    }

    @Override
    protected void initData() {
        // A page the system makes again with the no-arg constructor has lost both: the events are
        // the stored ones and the listener is the month tab that holds the pager.
        if (events == null) events = DataManager.getInstance(activity).getEvent();
        if (dateListener == null) dateListener = (DateListener) getParentFragment();
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void addEvents() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The check keeps a second onStart from registering twice. onStop undoes the registration,
        // so messages reach the page only while it is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must run before getData, because getList adds into list and getData fills data, which the
     * adapter made here holds. Since it runs on every resume, it also replaces any earlier adapter
     * and lists.
     */
    private void init() {
        recyclerView = view.findViewById(R.id.recycler_view_event_content);
        progressBar = view.findViewById(R.id.progress_calendar_event);
        list = new ArrayList<>();
        data = new ArrayList<>();
        adapter = new CalendarContentAdapter(activity, data, this);
        manager = new GridLayoutManager(activity, 7);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        // the page position counts months starting from January of CalendarAdapter.min
        int position = getArguments().getInt(POSITION);
        // For example, position 25 gives year min + 2 and month 25 % 12 + 1 = 2, which is
        // February.
        year = position / 12 + CalendarAdapter.min;
        month = position % 12 + 1;
        getList(month, year, events);
        // Cleared before filling, so the grid does not end up with a second copy of the days.
        data.clear();
        data.addAll(DateUtils.getDayMonth(month, year, list));
        adapter.notifyDataSetChanged();

        gone(progressBar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // init comes before getData, so each return to the page rebuilds the grid from events.
        init();
        getData();
    }

    /**
     * Filters the list parameter, not the field of the same name, and appends the matches to the
     * field this.list. An event not marked lunar matches this month in any year; a lunar one must
     * also match the year, and both compare through the solar month and year. A null or empty
     * result leaves the field unchanged.
     */
    protected void getList(final int month, final int year, List<Event> list) {
        Collection<Event> result = Filter.filter(list, new Predicate<Event>() {

            @Override
            public boolean apply(Event type) {
                return (!type.getLunar() && type.getMonthSolar() == (month))
                        || (type.getLunar() && type.getMonthSolar() == (month) && type.getYearSolar() == year);
            }
        });
        if (result != null && result.size() > 0) {
            this.list.addAll(result);
        }
    }

    @Override
    public void position(int position) {

        // The position must be an index into data, since the adapter passes the index of the
        // tapped cell. The selection is kept in static fields of DateUtils rather than on this
        // page.
        DateUtils.daySelect = data.get(position).getDay();
        DateUtils.monthSelect = data.get(position).getMonth();
        DateUtils.yearSelect = data.get(position).getYear();

        // Both the new cell and the previous one are redrawn after the static fields change.
        adapter.notifyItemChanged(position);
        if (prePos != -1) {
            adapter.notifyItemChanged(prePos);
        }
        prePos = position;
        // This path always passes false as the last argument.
        dateListener.date(data.get(position).getDay(), data.get(position).getMonth(), data.get(position).getYear(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Only the string held in EVENT causes a full redraw.
        if (event.equals(EVENT)) {
            adapter.notifyDataSetChanged();
        }
    }
}
