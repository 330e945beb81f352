/*
 * Shows one month as a grid of day cells, with the month chosen by a page position passed in the
 * fragment arguments. initData builds the grid, the list and the adapter, and initToolbar relies
 * on them to turn the position into a year and month and fill the list. Tapping a cell stores that
 * date in DateUtils, posts CALENDAR_MONTH over EventBus so every registered month page redraws,
 * and passes the date to the optional DateListener. EventBus registration lasts from onStart to
 * onStop.
 */
package com.solvevo.lichvannien.ui.calendar_month.content;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.lisenner.DateListener;
import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.model.data.date.DateCalendar;
import com.solvevo.lichvannien.ui.calendar_month.adapter.CalendarMonthContentAdapter;
import com.solvevo.lichvannien.ui.event.adapter.CalendarAdapter;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarMonthContentFragment extends BaseFragment implements PositionListener {
    private static final String POSITION = "POSITION";
    private static final String CALENDAR_MONTH = "CALENDAR_MONTH";
    private RecyclerView recyclerView;
    private CalendarMonthContentAdapter adapter;
    private List<DateCalendar> data;
    private int year;
    private int month;
    private LinearLayoutManager manager;
    private DateListener dateListener;
    private ProgressBar progressBar;

    /**
     * Stores only the page index, which initToolbar reads back to work out the month.
     */
    public static CalendarMonthContentFragment newInstance(int i) {
        Bundle args = new Bundle();
        args.putInt(POSITION, i);
        CalendarMonthContentFragment fragment = new CalendarMonthContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_calendar_content_month;
    }

    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }


    @Override
    protected void initData() {
        recyclerView = view.findViewById(R.id.recycler_view_month_content);
        data = new ArrayList<>();
        adapter = new CalendarMonthContentAdapter(activity,data);
        adapter.setPositionListener(this);
        // Seven columns place the day cells in rows of seven, one row per line of the month grid.
        manager = new GridLayoutManager(activity, 7);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        progressBar=view.findViewById(R.id.progress_calendar_month_content);

    }


    @Override
    protected void initToolbar() {
        int position = getArguments().getInt(POSITION);
        // The position counts months from January of CalendarAdapter.min, so position 25 gives
        // year min + 2 and month 25 % 12 + 1 = 2.
        year = CalendarAdapter.min + (position / 12);
        month = (position % 12) + 1;
        // Clearing first keeps a second run of this method from appending the same days twice.
        data.clear();
        visible(progressBar);
        // When the shared flag is set, loading waits 50 ms on a Handler and clears the flag, so
        // later pages load at once.
        if (DateUtils.checkLoad){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DateUtils.checkLoad = false;
                    data.addAll(DateUtils.getDayMonth(month, year));
                    adapter.notifyDataSetChanged();
                    gone(progressBar);
                }
            },50);
        }else {
            data.addAll(DateUtils.getDayMonth(month, year));
            adapter.notifyDataSetChanged();
            gone(progressBar);
        }

    }

    @Override
    protected void addEvents() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        gone(progressBar);
    }

    @Override
    public void position(int position) {
        // The tapped position indexes the same list the adapter shows, so it must be in range of
        // data.
        DateUtils.daySelectCalendar=data.get(position).getDay();
        DateUtils.monthSelectCalendar=data.get(position).getMonth();
        DateUtils.yearSelectCalendar=data.get(position).getYear();
        // Every registered month page receives this post, including this one, and redraws its
        // cells.
        EventBus.getDefault().post(CALENDAR_MONTH);
        if (dateListener!=null)
            dateListener.date(data.get(position).getDay(),data.get(position).getMonth(),data.get(position).getYear(),false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String eventBus) {
        // Other String events on the bus are ignored.
        if (eventBus.equals(CALENDAR_MONTH))
            adapter.notifyDataSetChanged();
    }
}
