/*
 * Checks the open ad across one background and foreground cycle. The FirebaseAnalytics log entry
 * show_ads_open is taken as proof that the ad was shown.
 */
package com.solvevo.lichvannien;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvevo.lichvannien.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * True once any FirebaseAnalytics message equals show_ads_open exactly.
     */
    private static boolean openAdShown() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.equals("show_ads_open")) return true;
        }
        return false;
    }

    /** The first start only loads the open ad; it shows when the app comes back to the foreground. */
    @Test
    public void openAdShowsWhenTheAppComesBackToTheForeground() {
        ActivityController<MainActivity> app = AppStart.launch(AppStart.launcher());
        // Pausing and then stopping sends the app to the background, and idleFor lets delayed
        // posts run before checking that nothing showed.
        app.pause().stop();
        AppStart.idleFor(1000);
        assertFalse(openAdShown());

        // The move from stopped back to resumed is the foreground return that must trigger the
        // show.
        app.restart().resume();
        AppStart.idleFor(1000);
        assertTrue(openAdShown());
    }
}
