/*
 * Robolectric tests of the month tab, reached by picking the month item on the bottom navigation
 * and taking home tab "3" from AppStart. The first test checks that the pager opens on this month,
 * moves it to September, and checks that the 2/9 cell is marked and that tapping it lists one
 * event: the solar event of 2 September from DataManager. The second test builds a month page the
 * way the system does after recreating it, picks the 2/9 cell by its grid index and reads the list
 * in the tab.
 */
package com.solvevo.lichvannien.ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvevo.lichvannien.AppStart;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.model.Event;
import com.solvevo.lichvannien.model.data.date.DateCalendar;
import com.solvevo.lichvannien.ui.event.adapter.CalendarAdapter;
import com.solvevo.lichvannien.ui.event.content.EventContentFragment;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static com.solvevo.lichvannien.ui.calendar_day.CalendarDayFragmentTest.cell;

@RunWith(RobolectricTestRunner.class)
public class EventFragmentTest {

    @Test
    public void monthTabMarksHolidayAndTapListsItsEvents() {
        MainActivity activity = AppStart.start();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_calendar_month);
        // Runs pending main-looper work so the tab switch has taken effect before the tab is
        // looked up.
        AppStart.idle();
        Fragment tab = AppStart.homeTab(activity, "3");
        assertTrue(tab instanceof EventFragment && tab.isVisible());
        View root = tab.getView();

        int year = Calendar.getInstance().get(Calendar.YEAR);
        ViewPager pager = root.findViewById(R.id.view_pager_event);
        // Pages count months from January of CalendarAdapter.min, so year y and month m (0-based,
        // as Calendar.MONTH gives it) is page (y - min) * 12 + m; September of this year is offset
        // 8.
        assertEquals("opens at this month", (year - CalendarAdapter.min) * 12 + Calendar.getInstance().get(Calendar.MONTH), pager.getCurrentItem());
        // false skips the scroll animation, so the page changes before the idle call.
        pager.setCurrentItem((year - CalendarAdapter.min) * 12 + 8, false);
        AppStart.idle();
        assertEquals("Tháng 9 - " + year, ((TextView) root.findViewById(R.id.txt_month_event)).getText().toString());

        // Takes the title of a solar-calendar event on 2 September; if several match, the last one
        // wins, and with none the holiday stays null.
        String holiday = null;
        for (Event e : DataManager.getInstance(activity).getEvent()) {
            if (!e.getLunar() && e.getDaySolar() == 2 && e.getMonthSolar() == 9) holiday = e.getTitle();
        }
        // Index 2 of the content list is read as the 2/9 cell, and index 18 below as a day with no
        // event.
        View national = cell(tab, R.id.recycler_view_event_content, 2);
        assertEquals("2/9 marked", View.VISIBLE, national.findViewById(R.id.view_event_item_calendar).getVisibility());
        assertEquals("a plain day has no mark", View.INVISIBLE,
                cell(tab, R.id.recycler_view_event_content, 18).findViewById(R.id.view_event_item_calendar).getVisibility());

        national.performClick();
        AppStart.idle();
        LinearLayout list = root.findViewById(R.id.ll_list_event);
        // Exactly one row, so 2/9 must carry exactly one event in the data.
        assertEquals(1, list.getChildCount());
        assertEquals(holiday, ((TextView) list.getChildAt(0).findViewById(R.id.txt_title_item_event)).getText().toString());
        // The date is written zero-padded, as dd/MM.
        assertEquals("02/09", ((TextView) list.getChildAt(0).findViewById(R.id.txt_date_item_event)).getText().toString());
        // With rows present, the empty-list text is gone.
        assertEquals(View.GONE, root.findViewById(R.id.txt_empty_event).getVisibility());
    }

    /** The system makes a month page again with the no-arg constructor and its arguments only. */
    @Test
    public void monthPageMadeAgainListsTheTappedDaysEvents() {
        MainActivity activity = AppStart.start();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_calendar_month);
        AppStart.idle();
        Fragment tab = AppStart.homeTab(activity, "3");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Bundle args = new Bundle();
        // Same page index as in the first test: September of the current year.
        args.putInt("POSITION", (year - CalendarAdapter.min) * 12 + 8);

        // The factory uses the no-arg constructor, so the page learns its month only from the
        // POSITION argument set next.
        EventContentFragment page = (EventContentFragment) tab.getChildFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), EventContentFragment.class.getName());
        page.setArguments(args);
        // commitNow adds the page at once, without a container, as a child of the tab.
        tab.getChildFragmentManager().beginTransaction().add(page, null).commitNow();
        AppStart.idle();
        // The cell index comes from the same grid DateUtils builds for September; checking the
        // month skips cells of neighbouring months that may also show a day 2.
        List<DateCalendar> cells = DateUtils.getDayMonth(9, year);
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).getDay() == 2 && cells.get(i).getMonth() == 9) page.position(i);
        }
        AppStart.idle();
        // The list is read from the tab's view, not the page's.
        LinearLayout list = tab.getView().findViewById(R.id.ll_list_event);
        assertEquals("the holiday of 2/9 is listed", 1, list.getChildCount());
        assertEquals("02/09", ((TextView) list.getChildAt(0).findViewById(R.id.txt_date_item_event)).getText().toString());
    }
}
