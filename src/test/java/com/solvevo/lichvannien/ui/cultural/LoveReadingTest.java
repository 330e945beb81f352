/*
 * Checks the zodiac love-compatibility reading against the readings in `boity.json`. `readings()`
 * loads the asset into a map keyed by unordered sign pair, and `assertReading` compares the two
 * sign names and the text of the visible `LoveDetailFragment` with it. One test picks two signs on
 * the culture tab in reverse order and then the same sign twice, and also checks that back closes
 * the detail and leaves the back stack empty. The other test stores two birth dates and expects
 * the counter's compatibility button to open the reading for the couple's signs.
 */
package com.solvevo.lichvannien.ui.cultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvevo.lichvannien.AppStart;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.cultural.love.detail.LoveDetailFragment;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoveReadingTest {

    /** The readings of assets/boity.json by unordered pair "low-high"; all 78 pairs are there. */
    private static Map<String, String> readings() throws Exception {
        JSONArray array = new JSONArray(StringUtils.getJsonFromAssets(RuntimeEnvironment.getApplication(), "boity.json"));
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // Each entry holds two sign numbers and a reading, and an empty reading fails the
            // test.
            int a = item.getInt("one"), b = item.getInt("two");
            assertFalse(item.getString("content").isEmpty());
            // The key puts the smaller number first, so "5-1" and "1-5" both become "1-5". A pair
            // stored twice would fold into one key and make the count below fail.
            map.put(Math.min(a, b) + "-" + Math.max(a, b), item.getString("content"));
        }
        // Twelve signs give 12 × 13 / 2 = 78 unordered pairs, counting each sign paired with
        // itself.
        assertEquals("every pair of the 12 signs", 78, map.size());
        return map;
    }

    private static LoveDetailFragment shownDetail(MainActivity activity) {
        LoveDetailFragment found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the last visible detail fragment in the manager's list, or null when none is
            // visible. Callers rely on null after back is pressed.
            if (f instanceof LoveDetailFragment && f.isVisible()) found = (LoveDetailFragment) f;
        }
        return found;
    }

    private static void assertReading(MainActivity activity, int nameOne, int nameTwo, String reading) {
        View detail = shownDetail(activity).requireView();
        assertEquals(activity.getString(nameOne), ((TextView) detail.findViewById(R.id.txt_zodiac_one_love_detail)).getText().toString());
        assertEquals(activity.getString(nameTwo), ((TextView) detail.findViewById(R.id.txt_zodiac_two_love_detail)).getText().toString());
        assertEquals(reading, ((TextView) detail.findViewById(R.id.txt_content_love_detail)).getText().toString());
    }

    @Test
    public void cultureTabOpensTheReadingOfTwoPickedSignsInEitherOrderAndBackCloses() throws Exception {
        Map<String, String> readings = readings();
        MainActivity activity = AppStart.start();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_culture);
        AppStart.idle();

        // Leo (5) first, Aries (1) second: the file holds the pair once, as 1-5.
        ((Spinner) activity.findViewById(R.id.spinner_zodiac_one)).setSelection(4);
        ((Spinner) activity.findViewById(R.id.spinner_zodiac_two)).setSelection(0);
        AppStart.click(activity.findViewById(R.id.txt_see_cultural));
        assertReading(activity, R.string.zodiac_leo, R.string.zodiac_aries, readings.get("1-5"));

        AppStart.click(shownDetail(activity).requireView().findViewById(R.id.txt_back_love_detail));
        assertNull(shownDetail(activity));
        // Back must pop the detail fully, leaving no back-stack entry behind.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Pisces with itself, the last entry.
        ((Spinner) activity.findViewById(R.id.spinner_zodiac_one)).setSelection(11);
        ((Spinner) activity.findViewById(R.id.spinner_zodiac_two)).setSelection(11);
        AppStart.click(activity.findViewById(R.id.txt_see_cultural));
        assertReading(activity, R.string.zodiac_pisces, R.string.zodiac_pisces, readings.get("12-12"));
    }

    @Test
    public void seeCompatibilityOpensTheReadingOfTheCouplesBirthSigns() throws Exception {
        Map<String, String> readings = readings();
        DataManager prefs = DataManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setBool("CHECK_LOVE_SINGLE", true);
        // The start date is 30 days back, at 86,400,000 ms per day, and the single flag is set.
        // Together they put the event tab on the counter, where `txt_see_compatibility` lives.
        prefs.setLong("START_DATE_LOVE", System.currentTimeMillis() - 86_400_000L * 30);
        prefs.setLong("DATE_OF_BIRTH_YOU", DateUtils.getInMillis(5, 11, 1995));  // Scorpio
        prefs.setLong("DATE_OF_BIRTH_LOVE", DateUtils.getInMillis(10, 3, 1996)); // Pisces
        MainActivity activity = AppStart.start();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_event);
        AppStart.idleFor(500);

        AppStart.click(activity.findViewById(R.id.txt_see_compatibility));
        // Scorpio is sign 8 and Pisces is sign 12, so the reading is looked up as "8-12", with the
        // user's sign shown first.
        assertReading(activity, R.string.zodiac_scorpio, R.string.zodiac_pisces, readings.get("8-12"));
    }
}
