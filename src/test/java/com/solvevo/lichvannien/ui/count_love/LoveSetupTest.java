/*
 * Checks the first-run setup wizard and the state of its status page. One test goes from the
 * status page through the names page and the start-date page until the counter takes the wizard's
 * place, and then checks the preferences and views it leaves behind. The other test detaches and
 * reattaches the status fragment to rebuild its view, and checks that the single choice is still
 * shown.
 */
package com.solvevo.lichvannien.ui.count_love;

import static com.solvevo.lichvannien.ui.count_love.LoveApp.click;
import static com.solvevo.lichvannien.ui.count_love.LoveApp.find;
import static com.solvevo.lichvannien.ui.count_love.LoveApp.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.count_love.dialog.NameSettingDialog;
import com.solvevo.lichvannien.ui.count_love.setup.SetupStatusFragment;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoveSetupTest {

    @Test
    public void wizardRunsFromStatusThroughNamesAndStartDateToTheCounter() throws Exception {
        DataManager prefs = LoveApp.prefs();
        MainActivity activity = LoveApp.openLoveTab();

        // Page 0: status. Single hides the lover on the names page.
        click(activity, R.id.radio_single);
        // Choosing single writes the preference at once, before continuing. The names page then
        // hides the partner's row by setting it to `View.GONE`.
        assertTrue(prefs.getBool("SETTING_SINGLE_LOVE"));
        click(activity, R.id.txt_continue_setup_view);
        assertEquals(View.GONE, activity.findViewById(R.id.view_love_setup_name).getVisibility());

        // Page 1: names.
        click(activity, R.id.txt_name_you_setup);
        NameSettingDialog dialog = shown(activity, NameSettingDialog.class);
        LoveApp.type(dialog, R.id.edt_last_name, "Minh");
        // Only the last-name field is typed, and the confirmed name is stored as `NAME_YOU`.
        click(dialog, R.id.btn_confirm);
        assertEquals("Minh", prefs.getString("NAME_YOU"));

        // Page 2: start date, then the counter replaces the wizard.
        click(activity, R.id.txt_continue_setup_view);
        // The first click moves to the start-date page, and the second finishes the wizard. After
        // that, a start date is stored, so it is not 0, and the single flag `CHECK_LOVE_SINGLE` is
        // set.
        click(activity, R.id.txt_continue_setup_view);

        assertNotEquals(0, prefs.getLong("START_DATE_LOVE"));
        assertTrue(prefs.getBool("CHECK_LOVE_SINGLE"));
        assertEquals("Minh", LoveApp.text(activity, R.id.txt_name_you_count));
        assertEquals(activity.getString(R.string.single_memory),
                LoveApp.text(activity, R.id.txt_title_count_love));
        // The pager passes if it is gone from the view tree or only hidden.
        assertTrue(activity.findViewById(R.id.view_pager_setup_love) == null
                || !activity.findViewById(R.id.view_pager_setup_love).isShown());
        assertNull("the wizard's pages go with it", find(activity.getSupportFragmentManager(), SetupStatusFragment.class));
    }

    @Test
    public void statusChoiceStaysWhenItsViewIsMadeAgain() throws Exception {
        DataManager prefs = LoveApp.prefs();
        MainActivity activity = LoveApp.openLoveTab();
        click(activity, R.id.radio_single);

        SetupStatusFragment status = shown(activity, SetupStatusFragment.class);
        // Detaching and reattaching with `commitNow()` destroys and rebuilds the fragment's view
        // straight away. The radio must then show the choice again, and the preference must stay
        // true.
        status.getParentFragmentManager().beginTransaction().detach(status).commitNow();
        status.getParentFragmentManager().beginTransaction().attach(status).commitNow();
        assertTrue(prefs.getBool("SETTING_SINGLE_LOVE"));
        assertTrue(((RadioButton) status.requireView().findViewById(R.id.radio_single)).isChecked());
    }
}
