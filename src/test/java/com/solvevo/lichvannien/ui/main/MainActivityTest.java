/*
 * Robolectric tests of MainActivity. After AppStart.start, the day tab is selected, the header
 * banner holds an ad, and each bottom navigation item shows its own fragment. shownTab finds the
 * shown tab among the child fragments of the HomeFragment in main_container. A second test creates
 * and destroys another MainActivity and checks that AppManager still reports the first one as
 * current.
 */
package com.solvevo.lichvannien.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvevo.lichvannien.AppManager;
import com.solvevo.lichvannien.AppStart;
import com.solvevo.lichvannien.ui.calendar_day.CalendarDayFragment;
import com.solvevo.lichvannien.ui.count_love.setup.SetupLoveFragment;
import com.solvevo.lichvannien.ui.cultural.CulturalFragment;
import com.solvevo.lichvannien.ui.event.EventFragment;
import com.solvevo.lichvannien.ui.main.home.HomeFragment;
import com.solvevo.lichvannien.ui.pager.NewPagerFragment;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The only visible fragment in the home tab container (pages of the tabs' pagers aside). */
    private static Fragment shownTab(MainActivity activity) {
        // The cast throws ClassCastException if main_container holds anything but a HomeFragment.
        FragmentManager fm = ((HomeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_container)).getChildFragmentManager();
        Fragment shown = null;
        for (Fragment f : fm.getFragments()) {
            // Only fragments placed in frame_layout count as tabs; other visible children are
            // skipped.
            if (f.getId() == R.id.frame_layout && f.isVisible()) {
                // A second visible tab fails here, so a switch must hide or remove the previous
                // tab.
                assertTrue("one tab at a time", shown == null);
                shown = f;
            }
        }
        // Null when no tab is visible, which makes the isInstance checks fail.
        return shown;
    }

    @Test
    public void startOpensDayTabWithBannerAndTabsSwitchScreens() {
        MainActivity activity = AppStart.start();

        ViewGroup banner = activity.findViewById(R.id.banner_header);
        assertTrue("banner ad in the header", banner.getChildCount() > 0);
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation_view);
        assertEquals(R.id.menu_calendar_day, nav.getSelectedItemId());
        assertTrue(shownTab(activity) instanceof CalendarDayFragment);

        // items[i] must show screens[i], so both arrays need the same order and length; ending on
        // the day item checks that the first tab comes back after the others.
        int[] items = {R.id.menu_new_paper, R.id.menu_calendar_month, R.id.menu_event,
                R.id.menu_culture, R.id.menu_calendar_day};
        Class<?>[] screens = {NewPagerFragment.class, EventFragment.class, SetupLoveFragment.class,
                CulturalFragment.class, CalendarDayFragment.class};
        for (int i = 0; i < items.length; i++) {
            nav.setSelectedItemId(items[i]);
            // Lets the fragment transaction of the switch run before the shown tab is read.
            AppStart.idle();
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shownTab(activity)));
        }
    }

    /** A second screen made and closed again leaves the started one as the app's current screen. */
    @Test
    public void startedScreenStaysCurrentWhenANewerOneIsClosed() {
        MainActivity activity = AppStart.start();
        // Built from the same launcher intent and run only through create and destroy.
        Robolectric.buildActivity(MainActivity.class, AppStart.launcher()).create().destroy();
        AppStart.idle();
        assertSame(activity, AppManager.getInstance().getCurrentAct());
    }
}
