/*
 * Tests the love counter screens through the UI: the day count, name, gender and birth-date edits,
 * sharing, and the settings for font, colour, background image, counting from zero and single
 * mode. Most tests write prefs with LoveApp.startedPrefs, open the love tab and click through
 * dialogs found with shown. Private methods setDate and loadColor are called by reflection to feed
 * exact dates or a stored colour id of 0. Other tests remove, detach or remake fragments, or
 * destroy the activity, to check that pages, lists and the clock follow the lifecycle of what
 * holds them.
 */
package com.solvevo.lichvannien.ui.count_love;

import static com.solvevo.lichvannien.ui.count_love.LoveApp.click;
import static com.solvevo.lichvannien.ui.count_love.LoveApp.find;
import static com.solvevo.lichvannien.ui.count_love.LoveApp.clickRow;
import static com.solvevo.lichvannien.ui.count_love.LoveApp.shown;
import static com.solvevo.lichvannien.ui.count_love.LoveApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvevo.lichvannien.AppStart;
import com.solvevo.lichvannien.database.Database;
import com.solvevo.lichvannien.database.DatabaseHelper;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.model.EventLove;
import com.solvevo.lichvannien.ui.count_love.content.ContentLoveFragment;
import com.solvevo.lichvannien.ui.count_love.content.ContentLoveTwoFragment;
import com.solvevo.lichvannien.ui.count_love.dialog.DateSettingDialog;
import com.solvevo.lichvannien.ui.count_love.dialog.NameSettingDialog;
import com.solvevo.lichvannien.ui.count_love.dialog.SelectImageDialog;
import com.solvevo.lichvannien.ui.count_love.event_love.EventLoveFragment;
import com.solvevo.lichvannien.ui.count_love.event_love.bottom_sheet.SelectBottomSheet;
import com.solvevo.lichvannien.ui.count_love.event_love.bottom_sheet.SelectGenderBottomSheet;
import com.solvevo.lichvannien.ui.count_love.setting.FontTextFragment;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LoveCounterTest {

    @Test
    public void counterShowsDaysAndEditsNameGenderAndBirthDate() throws Exception {
        // Starting ten days back, the default setting shows 10. The settings test shows the same
        // start reading 11 once CHECK_0 is switched off.
        DataManager prefs = LoveApp.startedPrefs(10);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // A birth date earlier this year must come back unchanged from the date wheels.
        long firstOfYear = DateUtils.getInMillis(1, 1, year);
        prefs.setLong("DATE_OF_BIRTH_YOU", firstOfYear);
        MainActivity activity = LoveApp.openLoveTab();
        assertEquals("10", text(activity, R.id.txt_count_day));

        click(activity, R.id.txt_name_you_count);
        NameSettingDialog name = shown(activity, NameSettingDialog.class);
        // A name of one space must be refused with the check_name toast. A real name is then shown
        // on the counter and stored as NAME_YOU.
        LoveApp.type(name, R.id.edt_last_name, " ");
        click(name, R.id.btn_confirm);
        assertEquals(activity.getString(R.string.check_name), ShadowToast.getTextOfLatestToast());
        LoveApp.type(name, R.id.edt_last_name, "An");
        click(name, R.id.btn_confirm);
        assertEquals("An", text(activity, R.id.txt_name_you_count));
        assertEquals("An", prefs.getString("NAME_YOU"));

        // view_select_two opens the sheet whose gender choice is stored as GENDER_LOVER, and
        // choosing male stores 1.
        click(activity, R.id.view_select_two);
        click(shown(activity, SelectBottomSheet.class), R.id.txt_select_gender);
        click(shown(activity, SelectGenderBottomSheet.class), R.id.txt_select_male);
        assertEquals("the choice is stored", 1, prefs.getInt("GENDER_LOVER"));

        click(activity, R.id.view_select_one);
        click(shown(activity, SelectBottomSheet.class), R.id.txt_select_date_birth);
        // Agreeing without turning the wheels must store the same day, compared through
        // DateUtils.getDate.
        click(shown(activity, DateSettingDialog.class), R.id.txt_agree_dialog_date);
        assertEquals(DateUtils.getDate(firstOfYear), DateUtils.getDate(prefs.getLong("DATE_OF_BIRTH_YOU")));
    }

    @Test
    public void shareOpensTheSystemShareSheet() throws Exception {
        LoveApp.startedPrefs(3);
        MainActivity activity = LoveApp.openLoveTab();

        click(activity, R.id.img_share_count_love);

        // Sharing must start a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void settingsChangeFontColourBackgroundCountFromZeroAndSingle() throws Exception {
        DataManager prefs = LoveApp.startedPrefs(10);
        MainActivity activity = LoveApp.openLoveTab();
        click(activity, R.id.img_setting_count_love);

        click(activity, R.id.view_font_text_love);
        FontTextFragment fonts = shown(activity, FontTextFragment.class);
        // Row 1 of the font list stores R.font.dancing_script, and the over button then applies it
        // to the label and the counter's name.
        clickRow(fonts.requireView().findViewById(R.id.recycler_view_font_love), 1);
        assertEquals(R.font.dancing_script, prefs.getInt("SETTING_FONT_LOVE"));
        click(fonts, R.id.txt_over_font_love);
        assertEquals("Dancing Script", text(activity, R.id.txt_font_text_love));
        // assertSame needs the counter's name to use the very Typeface instance that
        // ResourcesCompat.getFont returns for that id.
        assertSame(ResourcesCompat.getFont(activity, R.font.dancing_script),
                ((TextView) activity.findViewById(R.id.txt_name_you_count)).getTypeface());

        click(activity, R.id.view_background_color_love);
        // The colour picker opens as a PopupWindow, so it is read from the application shadow
        // rather than from the fragment tree.
        View colours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Row 2 is the third colour, color_love_3. It is stored as its resource id and applied as
        // the compatibility button's background tint.
        clickRow(colours.findViewById(R.id.recycler_view_select_color), 2);
        assertEquals(R.color.color_love_3, prefs.getInt("SETTING_COLOR_LOVE"));
        assertEquals(activity.getColor(R.color.color_love_3), activity.findViewById(R.id.txt_see_compatibility)
                .getBackgroundTintList().getDefaultColor());

        click(activity, R.id.image_love_setting);
        RecyclerView images = shown(activity, SelectImageDialog.class).requireView()
                .findViewById(R.id.recycler_view_select_image);
        // Row 2 stores R.drawable.love32, and getCreatedFromResId confirms the background
        // ImageView was loaded from that same id.
        clickRow(images, 2);
        assertEquals(R.drawable.love32, prefs.getInt("SETTING_IMAGE_INT"));
        assertEquals(R.drawable.love32, shadowOf(((android.widget.ImageView)
                activity.findViewById(R.id.image_background_love)).getDrawable()).getCreatedFromResId());

        // The switch turns CHECK_0 off, and the same start ten days back then reads 11.
        click(activity, R.id.switch_compat_check);
        assertEquals(false, prefs.getBoolTrue("CHECK_0"));
        assertEquals("the start day counts as day 1", "11", text(activity, R.id.txt_count_day));

        // Single mode stores SETTING_SINGLE_LOVE, retitles the counter to single_memory and hides
        // end_view_love.
        click(activity, R.id.radio_single);
        assertEquals(true, prefs.getBool("SETTING_SINGLE_LOVE"));
        assertEquals(activity.getString(R.string.single_memory), text(activity, R.id.txt_title_count_love));
        assertEquals(View.GONE, activity.findViewById(R.id.end_view_love).getVisibility());
    }

    @Test
    public void yearsMonthsWeeksDaysBorrowDecemberForAnEndInJanuary() throws Exception {
        LoveApp.startedPrefs(3);
        MainActivity activity = LoveApp.openLoveTab();
        ContentLoveTwoFragment page = shown(activity, ContentLoveTwoFragment.class);
        // setDate(start, end) is private, so reflection calls it with fixed dates instead of the
        // current time.
        Method setDate = ContentLoveTwoFragment.class.getDeclaredMethod("setDate", long.class, long.class);
        setDate.setAccessible(true);
        // A minute is added to some ends so they fall just after midnight of that day, as
        // getInMillis gives it.
        long minute = 60_000L;

        // Both spans end 5 days after a 31st: borrowing from December must count like borrowing
        // from January.
        setDate.invoke(page, DateUtils.getInMillis(31, 10, 2023), DateUtils.getInMillis(5, 2, 2025) + minute);
        // 31/10/2023 to 5/2/2025 borrows from January and 31/12/2023 to 5/1/2025 from December,
        // both 31-day months, so their week and day fields must match. Their years and months
        // differ and are not compared.
        String weeksAndDays = text(page.requireView(), R.id.txt_heart_week) + "/" + text(page.requireView(), R.id.txt_heart_day);
        setDate.invoke(page, DateUtils.getInMillis(31, 12, 2023), DateUtils.getInMillis(5, 1, 2025) + minute);
        assertEquals(weeksAndDays, text(page.requireView(), R.id.txt_heart_week) + "/" + text(page.requireView(), R.id.txt_heart_day));
    }

    @Test
    public void aBorrowedMonthCountsTheDaysFromTheSameDayOfTheMonthBefore() throws Exception {
        LoveApp.startedPrefs(3);
        ContentLoveTwoFragment page = shown(LoveApp.openLoveTab(), ContentLoveTwoFragment.class);
        Method setDate = ContentLoveTwoFragment.class.getDeclaredMethod("setDate", long.class, long.class);
        setDate.setAccessible(true);
        long start = DateUtils.getInMillis(28, 1, 2025);
        long minute = 60_000L;

        // 28/11/2026 to 17/12/2026 is 19 days, a little before or after the time of day of "now".
        for (long end : new long[]{DateUtils.getInMillis(17, 12, 2026) + minute, DateUtils.getInMillis(17, 12, 2026) - minute}) {
            // One year and ten months from 28/1/2025 reaches 28/11/2026, and the 19 days left
            // split into 2 weeks and 5 days, giving 1/10/2/5 for both ends.
            setDate.invoke(page, start, end);
            assertEquals("1/10/2/5", text(page.requireView(), R.id.txt_heart_year) + "/" + text(page.requireView(), R.id.txt_heart_month)
                    + "/" + text(page.requireView(), R.id.txt_heart_week) + "/" + text(page.requireView(), R.id.txt_heart_day));
        }
        // From 28/11/2026 to 1/12/2026 the borrowed month is November, with 30 days, so the 29th,
        // the 30th and the 1st give 3 days.
        setDate.invoke(page, start, DateUtils.getInMillis(1, 12, 2026));
        assertEquals("3", text(page.requireView(), R.id.txt_heart_day));
    }

    @Test
    public void pagerPagesGoWithTheScreenThatHoldsThem() throws Exception {
        LoveApp.startedPrefs(3);
        MainActivity activity = LoveApp.openLoveTab();

        // Dropped as a pager drops a page: the counter's own pages must go with it.
        CountLoveFragment counter = shown(activity, CountLoveFragment.class);
        // commitNow removes the fragment at once, so find below already sees the result.
        counter.getParentFragmentManager().beginTransaction().remove(counter).commitNow();
        assertNull(find(activity.getSupportFragmentManager(), ContentLoveTwoFragment.class));
        // Removing the host must also remove the EventLoveFragment it holds.
        ViewLoveFragment host = shown(activity, ViewLoveFragment.class);
        host.getParentFragmentManager().beginTransaction().remove(host).commitNow();
        assertNull(find(activity.getSupportFragmentManager(), EventLoveFragment.class));
    }

    @Test
    public void aCounterPageTheSystemMakesAgainStillOpensTheEvents() throws Exception {
        LoveApp.startedPrefs(3);
        MainActivity activity = LoveApp.openLoveTab();

        // On restore the system makes a page with the no-arg constructor, in the manager it was in.
        FragmentManager pages = shown(activity, CountLoveFragment.class).getParentFragmentManager();
        // FragmentFactory.instantiate uses the no-arg constructor, as a restore does, so the
        // remade page has nothing its usual creator would have set.
        Fragment made = pages.getFragmentFactory().instantiate(activity.getClassLoader(), CountLoveFragment.class.getName());
        pages.beginTransaction().add(made, "made").commitNow();
        click(made, R.id.img_event_count_love);
        // Tapping the events icon on the remade page must still switch view_pager_love to page 0.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager_love)).getCurrentItem());
    }

    @Test
    public void eventListFillsAgainWhenItsViewIsMadeAgain() throws Exception {
        LoveApp.startedPrefs(30);
        // The event is stored with today's date before the tab opens, so the list holds one known
        // title.
        new Database(new DatabaseHelper(RuntimeEnvironment.getApplication()))
                .insertEventLove(new EventLove(3, "Concert", "", Calendar.getInstance().getTimeInMillis()));
        MainActivity activity = LoveApp.openLoveTab();
        click(activity, R.id.img_event_count_love);

        EventLoveFragment events = shown(activity, EventLoveFragment.class);
        // Detach and attach destroy and recreate the fragment's view while keeping the same
        // instance, so the list must be filled again for the new view.
        events.getParentFragmentManager().beginTransaction().detach(events).commitNow();
        events.getParentFragmentManager().beginTransaction().attach(events).commitNow();
        AppStart.idleFor(500);
        assertTrue(AppStart.texts(activity.findViewById(R.id.recycler_view_event_love)).contains("Concert"));
    }

    @Test
    public void theClockStopsWhenTheScreenIsClosed() throws Exception {
        LoveApp.startedPrefs(3);
        // The tab is opened through an ActivityController so the test can drive the activity's
        // pause, stop and destroy.
        ActivityController<MainActivity> controller = AppStart.launch(AppStart.launcher());
        ((BottomNavigationView) controller.get().findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_event);
        AppStart.idleFor(500);
        TextView clock = controller.get().findViewById(R.id.txt_hour_love_two);

        // The clock view is kept after teardown so its text can still be read.
        controller.pause().stop().destroy();
        String shown = clock.getText().toString();
        // Three seconds of looper time pass; a clock still ticking would change the text.
        AppStart.idleFor(3000);
        assertEquals(shown, clock.getText().toString());
    }

    @Test
    public void aStoredColourIdOfZeroFallsBackToTheFirstColour() throws Exception {
        LoveApp.startedPrefs(3);
        ContentLoveFragment page = shown(LoveApp.openLoveTab(), ContentLoveFragment.class);
        // 0 is written after the page has loaded, and loadColor is then run again by reflection so
        // it reads that 0.
        LoveApp.prefs().setInt("SETTING_COLOR_LOVE", 0);
        Method loadColor = ContentLoveFragment.class.getDeclaredMethod("loadColor");
        loadColor.setAccessible(true);
        // Throws if the id 0 is looked up before the fallback.
        loadColor.invoke(page);
    }
}
