/*
 * Day tab screen: it finds its views and loads the stored quotes, then fills a pager with month
 * grids and shows the selected day from DateUtils' day-tab fields. It passes itself as
 * DateListener to the pager adapter, so a tapped day in any grid comes back through date and
 * redraws the text above; the flag is ignored.
 */
package com.solvevo.lichvannien.ui.calendar_day;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.lisenner.DateListener;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.calendar_month.adapter.CalendarMonthAdapter;
import com.solvevo.lichvannien.ui.event.adapter.CalendarAdapter;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.List;

/**
 * Day tab: the chosen day in large with its lunar date and a quote, above a pager of month grids
 * opened at this month. Tapping a day in a grid shows that day.
 */
public class CalendarDayFragment extends BaseFragment implements DateListener {
    private TextView txtDay, txtWeek, txtLunar, txtQuote, txtMonth;
    private ViewPager viewPager;
    private CalendarMonthAdapter adapter;
    private List<String> quotes;

    public CalendarDayFragment() {
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_calendar_day;
    }

    @Override
    protected void initData() {
        txtDay = view.findViewById(R.id.txt_day_calendar_day);
        txtWeek = view.findViewById(R.id.txt_week_calendar_day);
        txtLunar = view.findViewById(R.id.txt_lunar_calendar_day);
        txtQuote = view.findViewById(R.id.txt_quote_calendar_day);
        txtMonth = view.findViewById(R.id.txt_month_calendar_day);
        viewPager = view.findViewById(R.id.view_pager_calendar_day);
        // Null when no quotes were stored, which loadDay checks before picking one.
        quotes = DataManager.getInstance(activity).getQUOTE();
    }

    @Override
    protected void initToolbar() {
        adapter = new CalendarMonthAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(adapter);
        CalendarAdapter.openAtThisMonth(viewPager, txtMonth);
        // Uses the day-tab selection shared with CalendarMonthContentAdapter, which marks the same
        // day in the grid.
        loadDay(DateUtils.daySelectCalendar, DateUtils.monthSelectCalendar, DateUtils.yearSelectCalendar);
    }

    @Override
    protected void addEvents() {
    }

    private void loadDay(int day, int month, int year) {
        txtDay.setText(String.valueOf(day));
        txtWeek.setText(DateUtils.getDayOfWeek(day, month, year));
        txtLunar.setText(DateUtils.getDayOfMonthLunar(day, month, year));
        // One quote per date, so a day keeps its quote.
        if (quotes != null && quotes.size() > 0) {
            // 372 is 12 times 31, so each day, month and year gives its own number before the
            // modulo; for 15/3/2024 with 100 quotes it is 753036, giving quote 36.
            txtQuote.setText(quotes.get((year * 372 + month * 31 + day) % quotes.size()));
        }
    }

    @Override
    public void date(int day, int month, int year, boolean b) {
        loadDay(day, month, year);
    }
}
