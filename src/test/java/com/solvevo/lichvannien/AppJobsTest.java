/*
 * Robolectric tests that start MainActivity through AppStart and then check what the start left
 * behind. They check the flags written to DataManager preferences, the event names captured by
 * ShadowLog under the FirebaseAnalytics tag, and the bottom navigation's localized titles. The
 * helper logged turns one tag's log entries into plain messages.
 */
package com.solvevo.lichvannien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the app does around its screens: remote config, analytics, language. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Keeps only each entry's message text, in log order, so a test can check for an event name
     * with contains.
     */
    private static List<String> logged(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    @Test
    public void startStoresRemoteFlagsAndLogsTheDayTab() {
        AppStart.start();
        DataManager prefs = DataManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getBool("check_show_ads_splash"));
        assertEquals(1, prefs.getLong("show_ads_calendar"));
        assertEquals(1, prefs.getLong("show_ads_newpaper"));
        assertTrue(logged("FirebaseAnalytics").contains("lich_ngay"));
    }

    @Test
    @Config(qualifiers = "vi")
    public void vietnameseDeviceGetsVietnamese() {
        MainActivity activity = AppStart.start();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation_view);
        // Under the vi resource qualifier the title resolves from the Vietnamese strings.
        assertEquals("Lịch ngày", nav.getMenu().findItem(R.id.menu_calendar_day).getTitle().toString());
    }
}
