/*
 * Holds static steps shared by the love-tab tests: writing love prefs, starting MainActivity on
 * the love tab, clicking and typing into views, entering a PIN, and searching the fragment tree.
 * Each click asserts the view exists before clicking, so a wrong id fails on that assertion. find
 * walks every nested FragmentManager and keeps the last match, and shown wraps it with a non-null
 * assertion that names the wanted type.
 */
package com.solvevo.lichvannien.ui.count_love;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvevo.lichvannien.AppStart;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Steps the love tests share: open the love tab, tap, find the shown screens. */
final class LoveApp {
    /**
     * Index i holds the view id of digit i, so pin maps a character c to DIGITS[c - '0'].
     */
    private static final int[] DIGITS = {R.id.txt_number_password_zero, R.id.txt_number_password_one,
            R.id.txt_number_password_two, R.id.txt_number_password_three, R.id.txt_number_password_four,
            R.id.txt_number_password_five, R.id.txt_number_password_six, R.id.txt_number_password_seven,
            R.id.txt_number_password_eight, R.id.txt_number_password_nine};

    /**
     * Only static methods are used, so no instance is made.
     */
    private LoveApp() {
    }

    static DataManager prefs() {
        return DataManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Prefs for a set-up love story that started days ago. */
    static DataManager startedPrefs(int days) {
        DataManager prefs = prefs();
        prefs.setBool("CHECK_LOVE_SINGLE", true);
        // The long literal makes days * 86_400_000L a long product, so large day counts do not
        // overflow int. For example, 10 days gives 864,000,000 ms plus the 3,600,000 ms hour,
        // which is 867,600,000 ms before now.
        prefs.setLong("START_DATE_LOVE", Calendar.getInstance().getTimeInMillis() - days * 86_400_000L - 3_600_000L);
        return prefs;
    }

    /** Starts the app and taps the love tab. */
    static MainActivity openLoveTab() {
        MainActivity activity = AppStart.start();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation_view);
        // setSelectedItemId acts as a tap on the love item, and idleFor(500) lets the tab switch
        // and its posted work run.
        nav.setSelectedItemId(R.id.menu_event);
        AppStart.idleFor(500);
        return activity;
    }

    static void click(View view) {
        assertNotNull(view);
        AppStart.click(view);
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(Fragment fragment, int id) {
        click(fragment.requireView().findViewById(id));
    }

    static void clickRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null when the row is not laid out, and reading
        // itemView then fails the test.
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.requireView().findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void pin(Fragment pad, String digits) {
        // Each character becomes a tap on its digit key in order, so "1234" taps 1, 2, 3 and 4. A
        // character outside 0-9 indexes outside DIGITS and throws.
        for (char c : digits.toCharArray()) click(pad, DIGITS[c - '0']);
    }

    /** The newest fragment of this type anywhere in the activity (dialogs, pushed screens, tabs). */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        T found = find(activity.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName(), found);
        return found;
    }

    /** The newest fragment of this type in this manager or any child manager below it, or null. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // A parent is checked before its children, and earlier fragments before later ones. Each
        // later match overwrites found, so the last match in this order is returned.
        T found = null;
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) found = inner;
        }
        return found;
    }
}
