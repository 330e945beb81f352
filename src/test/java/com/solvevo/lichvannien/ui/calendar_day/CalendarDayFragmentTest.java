/*
 * Tests the day tab of the home screen. On start it must show today's solar day, a weekday line, a
 * lunar date, a quote from the stored list and the month title, and mark today in the month grid.
 * Tapping another day moves the details and the mark to that day. The public cell helper finds a
 * day cell on the resumed pager page, and the second test uses it after paging three months away
 * and back.
 */
package com.solvevo.lichvannien.ui.calendar_day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvevo.lichvannien.AppStart;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarDayFragmentTest {

    /** The cell of the shown month with this solar day on the resumed (current) page. */
    public static View cell(Fragment host, int recyclerId, int day) {
        // Skips pages that are not resumed, so neighbouring months kept by the pager are not
        // searched.
        for (Fragment page : host.getChildFragmentManager().getFragments()) {
            if (!page.isResumed()) continue;
            RecyclerView grid = page.getView().findViewById(recyclerId);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                TextView solar = cell.findViewById(R.id.txt_solar_item_calendar);
                // Cells that are not fully opaque are left out, so when two cells show the same
                // number, only the full-opacity one is returned, for example a 1 shown for a
                // neighbouring month is skipped.
                if (solar.getText().toString().equals(String.valueOf(day)) && cell.getAlpha() == 1f) {
                    return cell;
                }
            }
        }
        // Returns null when no page is resumed or no matching cell is laid out.
        return null;
    }

    @Test
    public void startShowsTodayWithLunarDateAndQuoteAndTapShowsOtherDay() {
        MainActivity activity = AppStart.start();
        AppStart.idleFor(200);
        // homeTab with key "2" must return a CalendarDayFragment that is visible.
        Fragment day = AppStart.homeTab(activity, "2");
        assertTrue(day instanceof CalendarDayFragment && day.isVisible());
        View root = day.getView();
        List<String> quotes = DataManager.getInstance(activity).getQUOTE();

        Calendar now = Calendar.getInstance();
        int d = now.get(Calendar.DAY_OF_MONTH), m = now.get(Calendar.MONTH) + 1, y = now.get(Calendar.YEAR);
        assertEquals(String.valueOf(d), text(root, R.id.txt_day_calendar_day));
        assertTrue(text(root, R.id.txt_week_calendar_day).endsWith(", " + d + " Tháng " + m + ", " + y));
        // Only the shape of the lunar line is checked, for example 12/3 Âm lịch; the exact values
        // are not.
        assertTrue(text(root, R.id.txt_lunar_calendar_day).matches("\\d+/\\d+ Âm lịch"));
        assertTrue(quotes.contains(text(root, R.id.txt_quote_calendar_day)));
        assertEquals("Tháng " + m + " - " + y, text(root, R.id.txt_month_calendar_day));
        assertNotNull("today is marked", cell(day, R.id.recycler_view_month_content, d).getBackground());

        // Picks 15, or 16 when today is the 15th, so the tapped day always differs from today and
        // exists in every month.
        int other = d == 15 ? 16 : 15;
        cell(day, R.id.recycler_view_month_content, other).performClick();
        AppStart.idle();
        assertEquals(String.valueOf(other), text(root, R.id.txt_day_calendar_day));
        assertTrue(text(root, R.id.txt_week_calendar_day).endsWith(", " + other + " Tháng " + m + ", " + y));
        assertTrue(quotes.contains(text(root, R.id.txt_quote_calendar_day)));
        assertNotNull("tapped day is marked", cell(day, R.id.recycler_view_month_content, other).getBackground());
        // The mark is a background drawable, so after the tap only the tapped cell has one and
        // today's cell goes back to null.
        assertEquals("today no longer marked", null, cell(day, R.id.recycler_view_month_content, d).getBackground());
    }

    /** The pager makes a month page again from its saved state when it comes back to it. */
    @Test
    public void monthPageShowsItsDaysAgainAfterThePagerLeftIt() {
        MainActivity activity = AppStart.start();
        AppStart.idleFor(200);
        Fragment day = AppStart.homeTab(activity, "2");
        ViewPager pager = day.getView().findViewById(R.id.view_pager_calendar_day);
        int now = pager.getCurrentItem();
        // Jumps three pages away without smooth scrolling, then back, so the original month page
        // is made again from its saved state.
        pager.setCurrentItem(now + 3, false);
        AppStart.idleFor(200);
        pager.setCurrentItem(now, false);
        AppStart.idleFor(200);

        // DateUtils.daySelectCalendar holds the selected day, and the marked cell is looked up by
        // it.
        View cell = cell(day, R.id.recycler_view_month_content, DateUtils.daySelectCalendar);
        assertNotNull("the month's days are shown", cell);
        assertNotNull("the chosen day is marked", cell.getBackground());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
