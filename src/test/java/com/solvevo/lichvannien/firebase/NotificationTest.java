/*
 * Drives the app's local and push notifications through Robolectric. Alarms the app schedules are
 * read from the shadow AlarmManager and fired by sending their PendingIntent, and the
 * notifications they post are read back from the shadow NotificationManager, along with the
 * activity each tap starts. The helpers dailyAlarms, fire, dialog and tab are shared by the tests,
 * and dailyAlarms also asserts that every scheduled alarm repeats daily and is due within the next
 * day. Prefs or database rows are written before an alarm fires or the activity starts. Push tests
 * build the messaging service with Robolectric and call onMessageReceived on it directly.
 */
package com.solvevo.lichvannien.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.solvevo.lichvannien.AppStart;
import com.solvevo.lichvannien.database.DatabaseHelper;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.model.Event;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien.ui.pager.detail.NewPagerDetailNotificationFragment;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
    }

    /** The daily alarms by the receiver they wake, each due within the next day. */
    private Map<Class<?>, ShadowAlarmManager.ScheduledAlarm> dailyAlarms() throws Exception {
        // Keyed by the receiver class named in the component of each alarm's saved intent, so a
        // later alarm for the same receiver replaces an earlier one in the map.
        Map<Class<?>, ShadowAlarmManager.ScheduledAlarm> map = new HashMap<>();
        // One timestamp for all alarms: each trigger must be strictly after it and at most one
        // INTERVAL_DAY later.
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
            // getSavedIntent returns the Intent the PendingIntent was built from. Class.forName
            // throws, and so fails the test, if the component names a class that cannot be loaded.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            map.put(Class.forName(intent.getComponent().getClassName()), alarm);
        }
        return map;
    }

    /** Fires the alarm as the system does: its broadcast reaches the receiver in the manifest. */
    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // The idle after send runs work that the receiver posted to the main looper, so its
        // notifications exist before the test reads them.
        alarm.operation.send();
        AppStart.idle();
    }

    /**
     * Searches depth first: a fragment that is itself a DialogFragment is returned before its
     * children are searched, and null comes back when the tree holds none.
     */
    private static DialogFragment dialog(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment) return (DialogFragment) f;
            DialogFragment inner = dialog(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Returns the selected bottom-navigation item id, which tells which tab an activity opened on.
     */
    private static int tab(MainActivity activity) {
        return ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).getSelectedItemId();
    }

    @Test
    public void settingTheLoveStartDateSchedulesThreeAlarmsWhoseNotificationsOpenTheLoveTab() throws Exception {
        // Sets the start date 1000 days and one hour before now. Notification 0's text is later
        // expected to contain 1000.
        DataManager prefs = DataManager.getInstance(app);
        prefs.setBool("CHECK_LOVE_SINGLE", true);
        prefs.setLong("START_DATE_LOVE", System.currentTimeMillis() - 1000 * 86_400_000L - 3_600_000L);
        MainActivity activity = AppStart.start();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_event);
        // setSelectedItemId acts as a tap on the love item, and idleFor(500) lets the tab switch
        // and any posted work run.
        AppStart.idleFor(500);

        // The day count opens the date wheels; agreeing stores the same start day again.
        AppStart.click(activity.findViewById(R.id.txt_count_day));
        // dialog(...) finds the date dialog that the day-count click opened, and its agree button
        // stores the date and schedules the love alarms.
        AppStart.click(dialog(activity.getSupportFragmentManager()).requireView().findViewById(R.id.txt_agree_dialog_date));
        Map<Class<?>, ShadowAlarmManager.ScheduledAlarm> daily = dailyAlarms();
        assertEquals("events + three love alarms", 4, daily.size());
        // A new schedule replaces the old alarms.
        NotificationLocal.scheduleNotificationLove(activity);
        // The count stays at 4: if the three love alarms were added again instead of replacing the
        // old ones, it would be 7.
        assertEquals(4, alarms().getScheduledAlarms().size());

        // After all three receivers fire, the loop below reads notification ids 0 to 2, so each
        // receiver is expected to post under one of those ids.
        fire(daily.get(MyLoveReceiver.class));
        fire(daily.get(CapReceiver.class));
        fire(daily.get(G9Receiver.class));
        assertTrue(notifications().getNotification(0).extras.getString(Notification.EXTRA_TEXT).contains("1000"));
        Intent open = null;
        // Every love notification must carry the love_story title and a content intent to
        // MainActivity with ID_APP_WIDGET_INTENT 1000. open keeps the last of these intents for
        // the launch check.
        for (int id = 0; id < 3; id++) {
            Notification notification = notifications().getNotification(id);
            assertEquals(app.getString(R.string.love_story), notification.extras.getString(Notification.EXTRA_TITLE));
            open = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(1000, open.getIntExtra("ID_APP_WIDGET_INTENT", 0));
        }
        // Starting MainActivity with that saved tap intent must land on the menu_event tab.
        assertEquals(R.id.menu_event, tab(AppStart.start(open)));
    }

    @Test
    public void eventsAlarmNotifiesTodaysEventsOnlyAndEachOpensTheApp() throws Exception {
        AppStart.start();
        DataManager prefs = DataManager.getInstance(app);
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The list already stored by the start above is extended and written back with setEvent,
        // so events saved at the first start stay in it.
        List<Event> events = prefs.getEvent();
        Gson gson = new Gson();
        // Calendar.MONTH is zero-based, hence the +1: for example, March becomes monthSolar 3. The
        // JSON sets only some fields, and yearSolar is 0, the same value the seeded Ngày Quốc
        // khánh event uses.
        events.add(gson.fromJson("{title:'Sinh nhật Lan',daySolar:" + today.get(Calendar.DAY_OF_MONTH)
                + ",monthSolar:" + (today.get(Calendar.MONTH) + 1) + ",yearSolar:0,lunar:false}", Event.class));
        events.add(new Event("Họp mặt", today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1, 0, 0, 0, false));
        // Calendar.add rolls the month and year over, so on 31 December tomorrow becomes 1
        // January. This event must not be notified today.
        events.add(gson.fromJson("{title:'Họp lớp',daySolar:" + tomorrow.get(Calendar.DAY_OF_MONTH)
                + ",monthSolar:" + (tomorrow.get(Calendar.MONTH) + 1) + ",yearSolar:0,lunar:false}", Event.class));
        prefs.setEvent(events);

        fire(dailyAlarms().get(MyReceiver.class));
        Notification birthday = null;
        for (Notification n : notifications().getAllNotifications()) {
            String title = n.extras.getString(Notification.EXTRA_TITLE);
            // No notification may carry tomorrow's title.
            assertTrue(!"Họp lớp".equals(title));
            if ("Sinh nhật Lan".equals(title)) birthday = n;
            // Each of the day's notifications opens the app, not only the last one posted.
            n.contentIntent.send();
            // getNextStartedActivity removes one started intent per call, so each notification is
            // checked against the activity its own tap started.
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertNotNull(birthday);
        // The text is the day and month without zero padding, for example Ngày 5-3 for 5 March.
        assertEquals("Ngày " + today.get(Calendar.DAY_OF_MONTH) + "-" + (today.get(Calendar.MONTH) + 1),
                birthday.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void pushShowsItsNotificationAndTheTapOpensItsArticle() throws Exception {
        // The bundle becomes the RemoteMessage data. Title and body must appear in the
        // notification, and id must be carried into the tap intent.
        Bundle data = new Bundle();
        data.putString("title", "Tin mới");
        data.putString("body", "Chợ hoa Tết đã mở");
        data.putString("id", "1001");
        // setupService creates the service and runs its onCreate. onMessageReceived is then called
        // directly, with no Firebase delivery involved.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        List<Notification> all = notifications().getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("Tin mới", all.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chợ hoa Tết đã mở", all.get(0).extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(all.get(0).contentIntent).getSavedIntent();
        assertEquals("1001", open.getStringExtra("id"));

        // Launching with the tap intent must put a NewPagerDetailNotificationFragment among the
        // activity's top-level fragments.
        MainActivity activity = AppStart.start(open);
        boolean article = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            article |= f instanceof NewPagerDetailNotificationFragment;
        }
        assertTrue(article);
    }

    @Test
    public void anEventRowInTheDatabaseIsNotifiedOnItsDay() throws Exception {
        AppStart.start();
        Calendar today = Calendar.getInstance();
        // The row is written straight into the event table through DatabaseHelper, with a full
        // year and lunar 0, rather than into the prefs list. MyReceiver must still find it.
        ContentValues row = new ContentValues();
        row.put("title", "Giỗ ông");
        row.put("day_solar", today.get(Calendar.DAY_OF_MONTH));
        row.put("month_solar", today.get(Calendar.MONTH) + 1);
        row.put("year_solar", today.get(Calendar.YEAR));
        row.put("lunar", 0);
        new DatabaseHelper(app).getWritableDatabase().insert("event", null, row);

        fire(dailyAlarms().get(MyReceiver.class));
        boolean found = false;
        for (Notification n : notifications().getAllNotifications()) {
            found |= "Giỗ ông".equals(n.extras.getString(Notification.EXTRA_TITLE));
        }
        assertTrue(found);
    }

    @Test
    public void eachPushOpensItsOwnArticle() throws Exception {
        // Two pushes with different ids must give two notifications. Each tap must carry its own
        // id, for example the title Tin 7703 with the id extra 7703.
        for (String id : new String[]{"7703", "7709"}) {
            Bundle data = new Bundle();
            data.putString("title", "Tin " + id);
            data.putString("id", id);
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        }
        for (Notification n : notifications().getAllNotifications()) {
            n.contentIntent.send();
            assertEquals(n.extras.getString(Notification.EXTRA_TITLE), "Tin " + shadowOf(app).getNextStartedActivity().getStringExtra("id"));
        }
        assertEquals(2, notifications().size());
    }
}
