/*
 * One scenario test of the love-counter home-screen widget. It seeds DataManager preferences with
 * names and a start date, creates the widget through ShadowAppWidgetManager and reads its inflated
 * views. It then fires MyLoveReceiver, taps the widget and follows the started intent into
 * MainActivity. Finally it switches the single setting and calls NewAppWidget.update. After each
 * change the view is fetched again with getViewFor, so the checks see the latest update.
 */
package com.solvevo.lichvannien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvevo.lichvannien.firebase.MyLoveReceiver;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class NewAppWidgetTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsNamesAndDaysAndItsTapOpensTheLoveTabEvenAfterALoveNotification() {
        Application app = RuntimeEnvironment.getApplication();
        DataManager prefs = DataManager.getInstance(app);
        prefs.setBool("CHECK_LOVE_SINGLE", true);
        // The start date is 1000 days plus one hour before now. 1000 × 86 400 000 ms makes 1000
        // days, and the extra 3 600 000 ms keeps the elapsed time past the day boundary, so a
        // count that rounds down still reads 1000 rather than 999.
        prefs.setLong("START_DATE_LOVE", System.currentTimeMillis() - 1000 * 86_400_000L - 3_600_000L);
        prefs.setString("NAME_YOU", "An");
        prefs.setString("NAME_LOVE", "Bình");

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(NewAppWidget.class, R.layout.new_app_widget);
        View widget = widgets.getViewFor(id);
        assertEquals("An", text(widget, R.id.txt_name_you_home_screen));
        assertEquals("Bình", text(widget, R.id.txt_name_lover_home_screen));
        // Expected text is the app's text_count_day format filled with "1000", the day count from
        // the seeded start date.
        assertEquals(app.getString(R.string.text_count_day, "1000"), text(widget, R.id.txt_count_day_home_screen));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.view_love_home_screen).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.icon_single).getVisibility());

        // The 1000th day: MyLoveReceiver posts its notification, which must leave the widget's tap working.
        new MyLoveReceiver().onReceive(app, new Intent(app, MyLoveReceiver.class).putExtra(MyLoveReceiver.NOTIFICATION_ID, 0));
        widget = widgets.getViewFor(id);
        widget.findViewById(R.id.view_widget_love).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tap starts the app", open);
        // 0 is only the fallback passed here, so a missing extra fails the check.
        assertEquals(1000, open.getIntExtra("ID_APP_WIDGET_INTENT", 0));
        MainActivity activity = AppStart.start(open);
        // Starting MainActivity with the widget's intent must select menu_event in the bottom
        // navigation.
        assertEquals(R.id.menu_event, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).getSelectedItemId());

        // Single: the lover's side and the heart give way to the single icon.
        prefs.setBool("SETTING_SINGLE_LOVE", true);
        // In this test the setting takes effect only through this explicit redraw, after which the
        // view is fetched again.
        NewAppWidget.update(app);
        widget = widgets.getViewFor(id);
        assertEquals(View.GONE, widget.findViewById(R.id.view_love_home_screen).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.icon_love).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.icon_single).getVisibility());
    }
}
