/*
 * Drives the love counter through Robolectric by clicking views, opening dialogs and sheets, and
 * then checking preferences, the event database and the text shown on screen. The tests cover
 * setting, enforcing and removing a PIN; adding, editing and deleting events; keeping an event
 * dated on the start day; and the list filling again on a fresh activity. They also check that the
 * date wheels clamp the day to the month's length and count fast taps. Last, every open dialog and
 * sheet must close when the activity is recreated. Tests that use `LoveApp.openLoveTab()` open
 * each screen on a new `MainActivity`, while preferences and database rows set up earlier in the
 * same test stay in place.
 */
package com.solvevo.lichvannien.ui.count_love;

import static com.solvevo.lichvannien.ui.count_love.LoveApp.click;
import static com.solvevo.lichvannien.ui.count_love.LoveApp.clickRow;
import static com.solvevo.lichvannien.ui.count_love.LoveApp.shown;
import static com.solvevo.lichvannien.ui.count_love.LoveApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.shawnlin.numberpicker.NumberPicker;
import com.solvevo.lichvannien.AppStart;
import com.solvevo.lichvannien.database.Database;
import com.solvevo.lichvannien.database.DatabaseHelper;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.model.EventLove;
import com.solvevo.lichvannien.ui.count_love.dialog.DateSettingDialog;
import com.solvevo.lichvannien.ui.count_love.dialog.NameSettingDialog;
import com.solvevo.lichvannien.ui.count_love.dialog.SelectImageDialog;
import com.solvevo.lichvannien.ui.count_love.event_love.add.AddEventLoveDiaLog;
import com.solvevo.lichvannien.ui.count_love.event_love.add.AddEventLoveFragment;
import com.solvevo.lichvannien.ui.count_love.event_love.bottom_sheet.SelectBottomSheet;
import com.solvevo.lichvannien.ui.count_love.event_love.bottom_sheet.SelectGenderBottomSheet;
import com.solvevo.lichvannien.ui.count_love.event_love.bottom_sheet.SelectImageBottomSheet;
import com.solvevo.lichvannien.ui.count_love.password.PasswordLoveFragment;
import com.solvevo.lichvannien.ui.count_love.setting.SettingLoveFragment;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LoveLockAndEventsTest {

    /**
     * The form the PIN is expected to have in preferences after the digits 1 to 6 are typed: the
     * digits in brackets, separated by comma and space.
     */
    private static final String PIN = "[1, 2, 3, 4, 5, 6]";

    @Test
    public void pinIsSetThenGatesTheLoveTabThenIsRemoved() throws Exception {
        DataManager prefs = LoveApp.startedPrefs(5);
        MainActivity first = LoveApp.openLoveTab();
        // Turning the switch on opens the PIN pad. The first entry of "123456" only moves the pad
        // to its verification prompt, and the second, matching entry stores the PIN and leaves the
        // switch checked.
        click(first, R.id.img_setting_count_love);
        click(first, R.id.switch_compat_check_password);
        PasswordLoveFragment pad = shown(first, PasswordLoveFragment.class);
        LoveApp.pin(pad, "123456");
        assertEquals(first.getString(R.string.pin_code_verification), text(pad.requireView(), R.id.enter_pin_code_password));
        LoveApp.pin(pad, "123456");
        assertEquals(PIN, prefs.getString("SETTING_PASS_LOVE"));
        assertTrue(((SwitchCompat) first.findViewById(R.id.switch_compat_check_password)).isChecked());

        // A new activity with the PIN stored must show the pad first. The counter's name view does
        // not exist until the right PIN is entered, and a wrong PIN only changes the prompt to the
        // error text.
        MainActivity next = LoveApp.openLoveTab();
        PasswordLoveFragment gate = shown(next, PasswordLoveFragment.class);
        assertNull("the counter waits for the PIN", next.findViewById(R.id.txt_name_you_count));
        LoveApp.pin(gate, "000000");
        assertEquals(next.getString(R.string.pin_code_error), text(gate.requireView(), R.id.enter_pin_code_password));
        LoveApp.pin(gate, "123456");
        assertTrue(next.findViewById(R.id.txt_name_you_count).isShown());

        // Turning the switch off also asks for the PIN. After the correct entry the key is cleared
        // from preferences, so it reads back as null.
        click(next, R.id.img_setting_count_love);
        click(next, R.id.switch_compat_check_password);
        LoveApp.pin(shown(next, PasswordLoveFragment.class), "123456");
        assertNull(prefs.getString("SETTING_PASS_LOVE"));
        assertFalse(((SwitchCompat) next.findViewById(R.id.switch_compat_check_password)).isChecked());
    }

    @Test
    public void eventsAreAddedEditedAndDeleted() throws Exception {
        LoveApp.startedPrefs(800);
        Database db = new Database(new DatabaseHelper(RuntimeEnvironment.getApplication()));
        // Dated earlier this year: the date wheels must give it back unchanged.
        long firstOfYear = DateUtils.getInMillis(1, 1, Calendar.getInstance().get(Calendar.YEAR));
        // The row is saved before the activity opens, so the event list must load it from the
        // database on its first display.
        db.insertEventLove(new EventLove(7, "Picnic", "", firstOfYear));
        MainActivity activity = LoveApp.openLoveTab();
        click(activity, R.id.img_event_count_love);
        RecyclerView list = activity.findViewById(R.id.recycler_view_event_love);
        assertTrue(AppStart.texts(list).contains("Picnic"));

        click(activity, R.id.view_add_event_love);
        AddEventLoveFragment add = shown(activity, AddEventLoveFragment.class);
        LoveApp.type(add, R.id.edit_content_event_love, "First date");
        // The new event is saved without a date being picked, so it carries whatever date the add
        // screen starts with. The next assertion expects that date to sort it above the picnic
        // dated at the start of the year.
        click(add, R.id.txt_save_event_love);
        assertEquals(2, db.getAllEventLove().size());
        assertEquals("newest first", "First date", text(list.getChildAt(0), R.id.txt_content_item_event_love));

        // Row 1 is the picnic now that the new event is at the top. Agreeing to the date dialog
        // without moving a wheel must write back the date it opened with.
        clickRow(list, 1);
        click(shown(activity, SelectImageBottomSheet.class), R.id.txt_edit_love_event);
        AddEventLoveFragment edit = shown(activity, AddEventLoveFragment.class);
        click(edit, R.id.txt_date_event_love);
        click(shown(activity, AddEventLoveDiaLog.class), R.id.txt_agree_dialog_date);
        assertEquals(DateUtils.getDate(firstOfYear), text(edit.requireView(), R.id.txt_date_event_love));
        LoveApp.type(edit, R.id.edit_content_event_love, "Picnic by the lake");
        click(edit, R.id.txt_save_event_love);
        assertTrue(AppStart.texts(list).contains("Picnic by the lake"));

        // Row 0 is still "First date", so deleting it must leave only the edited picnic, with its
        // new text and its original day.
        clickRow(list, 0);
        click(shown(activity, SelectImageBottomSheet.class), R.id.txt_delete_love_event);
        List<EventLove> left = db.getAllEventLove();
        assertEquals(1, left.size());
        assertEquals("Picnic by the lake", left.get(0).getContent());
        assertEquals(DateUtils.getDate(firstOfYear), DateUtils.getDate(left.get(0).getDate()));
    }

    @Test
    public void anEventOnTheStartDayIsKeptWhateverTheTimeOfDay() throws Exception {
        // The start day was picked at a later hour than now, as the date wheels keep the clock time.
        Calendar lateToday = Calendar.getInstance();
        // Set to 23:59 today, the start instant is later than the moment the test runs, except in
        // that last minute. An event saved today then has an earlier time than the start, and the
        // save is expected to compare by day and keep it.
        lateToday.set(Calendar.HOUR_OF_DAY, 23);
        lateToday.set(Calendar.MINUTE, 59);
        LoveApp.startedPrefs(0).setLong("START_DATE_LOVE", lateToday.getTimeInMillis());
        MainActivity activity = LoveApp.openLoveTab();
        click(activity, R.id.img_event_count_love);
        click(activity, R.id.view_add_event_love);
        AddEventLoveFragment add = shown(activity, AddEventLoveFragment.class);
        LoveApp.type(add, R.id.edit_content_event_love, "First date");
        // The date is not touched, so the event takes the add screen's starting date, on the start
        // day.
        click(add, R.id.txt_save_event_love);
        assertEquals(1, new Database(new DatabaseHelper(RuntimeEnvironment.getApplication())).getAllEventLove().size());
    }

    @Test
    public void eventListShowsAgainWhenTheScreenIsMadeAgain() throws Exception {
        LoveApp.startedPrefs(30);
        new Database(new DatabaseHelper(RuntimeEnvironment.getApplication()))
                .insertEventLove(new EventLove(3, "Concert", "", Calendar.getInstance().getTimeInMillis()));
        // Each pass builds a new `MainActivity`. The second pass fails if the list only fills the
        // first time its screen is made.
        for (int start = 0; start < 2; start++) {
            MainActivity activity = LoveApp.openLoveTab();
            click(activity, R.id.img_event_count_love);
            assertTrue("start " + start, AppStart.texts(activity.findViewById(R.id.recycler_view_event_love)).contains("Concert"));
        }
    }

    @Test
    public void dateWheelsSendTheDateTheyShow() throws Exception {
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // The expected text uses two-digit day and month with `Locale.ROOT`, for example "28/02/"
        // plus the year, or "29/02/" plus the year when last year was a leap year.
        String endOfFebruary = String.format(Locale.ROOT, "%02d/02/%d", new GregorianCalendar().isLeapYear(lastYear) ? 29 : 28, lastYear);
        DataManager prefs = LoveApp.startedPrefs(800);
        // Both the birth date and the event start on 31 January. Moving the month wheel alone then
        // asks for a day that February does not have.
        prefs.setLong("DATE_OF_BIRTH_YOU", DateUtils.getInMillis(31, 1, lastYear));
        new Database(new DatabaseHelper(RuntimeEnvironment.getApplication()))
                .insertEventLove(new EventLove(7, "Picnic", "", DateUtils.getInMillis(31, 1, lastYear)));
        MainActivity activity = LoveApp.openLoveTab();

        // 31 January, then February: the day wheel stops at February's end, and so does the date.
        click(activity, R.id.view_select_one);
        click(shown(activity, SelectBottomSheet.class), R.id.txt_select_date_birth);
        DateSettingDialog birth = shown(activity, DateSettingDialog.class);
        // Wheel `nb_two_dialog_date` is the month (2 gives February), and `nb_one_dialog_date` is
        // the day, as the assertions show. The stored date must be February's last day, not a
        // roll-over into March.
        tap(birth, R.id.nb_two_dialog_date, 2);
        click(birth, R.id.txt_agree_dialog_date);
        assertEquals(endOfFebruary, DateUtils.getDate(prefs.getLong("DATE_OF_BIRTH_YOU")));

        click(activity, R.id.img_event_count_love);
        clickRow(activity.findViewById(R.id.recycler_view_event_love), 0);
        click(shown(activity, SelectImageBottomSheet.class), R.id.txt_edit_love_event);
        AddEventLoveFragment edit = shown(activity, AddEventLoveFragment.class);
        click(edit, R.id.txt_date_event_love);
        AddEventLoveDiaLog wheels = shown(activity, AddEventLoveDiaLog.class);
        // The event's date dialog gets the same month change from 31 January and must show the
        // same clamped end of February.
        tap(wheels, R.id.nb_two_dialog_date, 2);
        click(wheels, R.id.txt_agree_dialog_date);
        assertEquals(endOfFebruary, text(edit.requireView(), R.id.txt_date_event_love));

        // Two quick taps on two wheels: both count.
        click(edit, R.id.txt_date_event_love);
        wheels = shown(activity, AddEventLoveDiaLog.class);
        // From the clamped end of February, month 3 and then day 15 must give 15 March. If either
        // tap were lost, the shown date would keep the old month or day.
        tap(wheels, R.id.nb_two_dialog_date, 3);
        tap(wheels, R.id.nb_one_dialog_date, 15);
        // The pause comes after both taps and before agreeing, so work from the taps that was put
        // off still lands before the date is read.
        AppStart.idleFor(400);
        click(wheels, R.id.txt_agree_dialog_date);
        assertEquals("15/03/" + lastYear, text(edit.requireView(), R.id.txt_date_event_love));
    }

    /** A tap on a wheel of the dialog: the wheel moves to the value and tells the dialog, as the picker does. */
    private static void tap(Fragment dialog, int wheelId, int value) {
        // Reading the old value before `setValue` lets the listener get the true old-to-new pair.
        // The cast throws `ClassCastException` if the dialog does not implement
        // `NumberPicker.OnValueChangeListener`.
        NumberPicker wheel = dialog.requireView().findViewById(wheelId);
        int old = wheel.getValue();
        wheel.setValue(value);
        ((NumberPicker.OnValueChangeListener) dialog).onValueChange(wheel, old, value);
    }

    @Test
    public void openSheetsAndDialogsCloseWhenTheActivityIsMadeAgain() throws Exception {
        LoveApp.startedPrefs(30);
        new Database(new DatabaseHelper(RuntimeEnvironment.getApplication()))
                .insertEventLove(new EventLove(3, "Concert", "", Calendar.getInstance().getTimeInMillis()));
        // A controller is used here, unlike the other tests, so that `recreate()` can run the same
        // activity through a configuration rebuild.
        ActivityController<MainActivity> controller = AppStart.launch(AppStart.launcher());
        MainActivity activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_event);
        AppStart.idleFor(500);

        // Each kind of sheet and dialog is opened in turn, and earlier ones may still be showing
        // when the next opens: the gender sheet, the birth-date dialog, the select sheet, the name
        // dialog, the event sheet, the event date dialog and the image dialog.
        click(activity, R.id.view_select_two);
        click(shown(activity, SelectBottomSheet.class), R.id.txt_select_gender);
        shown(activity, SelectGenderBottomSheet.class);
        click(activity, R.id.view_select_one);
        click(shown(activity, SelectBottomSheet.class), R.id.txt_select_date_birth);
        shown(activity, DateSettingDialog.class);
        click(activity, R.id.view_select_one);
        shown(activity, SelectBottomSheet.class);
        click(activity, R.id.txt_name_you_count);
        shown(activity, NameSettingDialog.class);
        click(activity, R.id.img_event_count_love);
        clickRow(activity.findViewById(R.id.recycler_view_event_love), 0);
        shown(activity, SelectImageBottomSheet.class);
        click(activity, R.id.view_add_event_love);
        click(shown(activity, AddEventLoveFragment.class), R.id.txt_date_event_love);
        shown(activity, AddEventLoveDiaLog.class);
        click(activity, R.id.img_setting_count_love);
        click(shown(activity, SettingLoveFragment.class), R.id.image_love_setting);
        shown(activity, SelectImageDialog.class);

        controller.recreate();
        AppStart.idleFor(500);
        // Restored without their listeners, they close instead of crashing or answering no one.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // The message is the fragment's simple class name, so a failure names the dialog that
            // came back after recreation.
            assertFalse(f.getClass().getSimpleName(), f instanceof DialogFragment);
        }
    }
}
