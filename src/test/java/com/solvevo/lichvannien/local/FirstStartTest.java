/*
 * Checks what a fresh install's first start stores and asks for: seeded solar and lunar events, a
 * non-empty quote list, and a review prompt whose positive button opens the market page for this
 * package. Two more launches in the same test then check that the prompt is skipped on the 2nd
 * start and shown again on the 3rd.
 */
package com.solvevo.lichvannien.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.solvevo.lichvannien.AppStart;
import com.solvevo.lichvannien.model.Event;
import com.solvevo.lichvannien.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /**
     * Returns true only when some event matches all five fields. The fixed-date national day is
     * checked with year 0, while the lunar-flagged entries carry 2025.
     */
    private static boolean has(List<Event> events, String title, int d, int m, int y, boolean lunar) {
        for (Event e : events) {
            if (e.getTitle().equals(title) && e.getDaySolar() == d && e.getMonthSolar() == m
                    && e.getYearSolar() == y && e.getLunar() == lunar) return true;
        }
        return false;
    }

    @Test
    public void firstStartSeedsEventsAndQuotesAndAsksForReviewOnFirstAndThirdStart() {
        Application app = RuntimeEnvironment.getApplication();
        // getEvent is null before the first start, so the events seen below were stored by that
        // start.
        assertNull(DataManager.getInstance(app).getEvent());

        MainActivity activity = AppStart.start();

        List<Event> events = DataManager.getInstance(app).getEvent();
        assertTrue(has(events, "Ngày Quốc khánh", 2, 9, 0, false));
        assertTrue(has(events, "Tết Nguyên Đán", 29, 1, 2025, true));
        assertTrue(has(events, "Tết Trung Thu", 6, 10, 2025, true));
        List<String> quotes = DataManager.getInstance(app).getQUOTE();
        assertFalse(quotes.isEmpty());

        AlertDialog review = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // Clears the recorded dialogs so getLatestDialog reports only what the next launches show.
        // Prefs are not cleared, so the start count keeps growing across these launches.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class, AppStart.launcher()).setup();
        AppStart.idle();
        assertNull("no prompt on the 2nd start", ShadowDialog.getLatestDialog());
        Robolectric.buildActivity(MainActivity.class, AppStart.launcher()).setup();
        AppStart.idle();
        assertNotNull("prompt on the 3rd start", ShadowDialog.getLatestDialog());
    }
}
