/*
 * Month tab screen: it reads the stored event list, gives it and itself as DateListener to the
 * month pager, then lists the events of the month tab's selected day from DateUtils. Each date
 * callback from a grid rebuilds the list under the pager from scratch, showing the empty text when
 * nothing matches or no events were stored.
 */
package com.solvevo.lichvannien.ui.event;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.lisenner.DateListener;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.model.Event;
import com.solvevo.lichvannien.ui.event.adapter.CalendarAdapter;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.filter.Filter;
import com.solvevo.lichvannien.untils.filter.Predicate;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.Collection;
import java.util.List;

/**
 * Month tab: a pager of month grids (EventContentFragment pages) opened at this month, and below
 * it the events of the chosen day.
 */
public class EventFragment extends BaseFragment implements DateListener {
    private TextView txtMonth, txtDate, txtEmpty;
    private ViewPager viewPager;
    private LinearLayout llEvent;
    private CalendarAdapter adapter;
    private List<Event> events;

    public EventFragment() {
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_event;
    }

    @Override
    protected void initData() {
        txtMonth = view.findViewById(R.id.txt_month_event);
        txtDate = view.findViewById(R.id.txt_date_event);
        txtEmpty = view.findViewById(R.id.txt_empty_event);
        viewPager = view.findViewById(R.id.view_pager_event);
        llEvent = view.findViewById(R.id.ll_list_event);
        // May be null; loadEvent then finds nothing and the grid adapter receives null too.
        events = DataManager.getInstance(activity).getEvent();
    }

    @Override
    protected void initToolbar() {
        adapter = new CalendarAdapter(getChildFragmentManager(), events, this);
        viewPager.setAdapter(adapter);
        CalendarAdapter.openAtThisMonth(viewPager, txtMonth);
        // Uses daySelect, monthSelect and yearSelect, the month tab's selection, not the day tab's
        // Calendar fields.
        loadEvent(DateUtils.daySelect, DateUtils.monthSelect, DateUtils.yearSelect);
    }

    @Override
    protected void addEvents() {
    }

    /**
     * Lists the events the grid marks on this day: solar ones on their day and month in any year,
     * lunar ones on their stored solar date.
     */
    private void loadEvent(final int day, final int month, final int year) {
        txtDate.setText(DateUtils.getDayOfWeek(day, month, year));
        // Cleared first so rows from the previously chosen day never stay, even when the new day
        // returns early as empty.
        llEvent.removeAllViews();
        Collection<Event> result = null;
        if (events != null) {
            result = Filter.filter(events, new Predicate<Event>() {
                @Override
                public boolean apply(Event type) {
                    // Year is checked only for lunar events, whose stored solar date belongs to
                    // one year: one stored as 10/2/2024 shows on 10 Feb 2024 but not 10 Feb 2025,
                    // while a solar 10/2 shows both times.
                    return type.getMonthSolar() == month && type.getDaySolar() == day
                            && (!type.getLunar() || type.getYearSolar() == year);
                }
            });
        }
        if (result == null || result.isEmpty()) {
            visible(txtEmpty);
            return;
        }
        gone(txtEmpty);
        for (Event event : result) {
            // attachToRoot false lets the row take llEvent's layout params while inflate still
            // returns the row itself, which addView then adds.
            View item = LayoutInflater.from(activity).inflate(R.layout.item_event_day, llEvent, false);
            ((TextView) item.findViewById(R.id.txt_title_item_event)).setText(event.getTitle());
            String date;
            // Lunar events show their lunar day and month with the lunar label; solar ones show
            // the solar day and month through DateUtils.getNumber.
            if (event.getLunar()) {
                date = event.getDayLunar() + "/" + event.getMonthLunar() + " " + getString(R.string.lunar_tabs);
            } else {
                date = DateUtils.getNumber(event.getDaySolar()) + "/" + DateUtils.getNumber(event.getMonthSolar());
            }
            ((TextView) item.findViewById(R.id.txt_date_item_event)).setText(date);
            llEvent.addView(item);
        }
    }

    @Override
    public void date(int day, int month, int year, boolean b) {
        loadEvent(day, month, year);
    }
}
