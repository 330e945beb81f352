/*
 * Shows how many days have passed since a stored start date, both as a number and as a wave fill
 * level, under a title chosen by a single/in-love flag. The start date, font, color and that flag
 * are read from DataManager preferences. Font, color and title are refreshed when a
 * LoadLoveEventBus message arrives while the fragment is started. Tapping the day count opens
 * DateSettingDialog, whose date callback saves the new start date, reschedules the love
 * notification, updates the home widget and recomputes the display. The view fields are bound in
 * initData, and the other setup methods use them, so initData has to run first.
 */
package com.solvevo.lichvannien.ui.count_love.content;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvevo.lichvannien.NewAppWidget;
import com.solvevo.lichvannien.adjust.AdjAnalytic;
import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.firebase.NotificationLocal;
import com.solvevo.lichvannien.lisenner.eventbus.LoadLoveEventBus;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.count_love.dialog.DateSettingDialog;
import com.solvevo.lichvannien.ui.count_love.dialog.DateSettingListener;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContentLoveFragment extends BaseFragment implements DateSettingListener {
    /**
     * Request code passed to DateSettingDialog and checked in date(); only a callback carrying
     * this code changes the start date.
     */
    private int CODE_START_DATE = 0;
    private TextView txtDay, txtTitle, txt_count_day;
    private WaveLoadingView waveLoadingView;

    /**
     * Epoch milliseconds. endDate is reset to the current time on each updateData, and startDate
     * falls back to now when nothing is stored.
     */
    private long endDate, startDate;

    public static ContentLoveFragment newInstance() {
        Bundle args = new Bundle();
        ContentLoveFragment fragment = new ContentLoveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        waveLoadingView = view.findViewById(R.id.waveLoadingView);
        txt_count_day = view.findViewById(R.id.txt_count_day);
        txtTitle = view.findViewById(R.id.txt_title_content_love);
        txtDay = view.findViewById(R.id.txt_day_count_love);
    }

    /**
     * Maps an elapsed time to a 0–100 wave level. During the first year it is the fraction of 365
     * days: 100 days gives (100/365)*100 = 27. After that, the remainder within the year is
     * shifted up by 365 and divided by 730, so the level restarts each year in the upper half: 400
     * days gives (35+365)/730*100 = 54, and 730 days gives 50.
     */
    private int progress(long m) {
        int dayCount = (int) TimeUnit.DAYS.convert(m, TimeUnit.MILLISECONDS);
        if (dayCount < 365) {
            dayCount = (int) ((dayCount / 365.0) * 100);
        } else {
            dayCount = (int) (((dayCount % 365 + 365) / 730.0) * 100);
        }
        return dayCount;
    }

    /**
     * Counts whole days, truncated by TimeUnit, and adds one unless the CHECK_0 flag reads true.
     * With the flag off, the start day itself counts as day 1: 36 hours gives 1, which is shown as
     * 2.
     */
    private int countDay(long m) {
        int dayCount = (int) TimeUnit.DAYS.convert(m, TimeUnit.MILLISECONDS);
        if (!DataManager.getInstance(activity).getBoolTrue("CHECK_0")) {
            dayCount = dayCount + 1;
        }
        return dayCount;
    }

    @Override
    protected void initToolbar() {
        endDate = Calendar.getInstance().getTimeInMillis();
        // Relies on waveLoadingView already having been bound by initData.
        waveLoadingView.setAnimDuration(3000);
        waveLoadingView.setAmplitudeRatio(60);
    }

    @Override
    protected void addEvents() {

        loadSingle();

        updateData();

        loadFont();
        loadColor();

        // The tap logs the same event to Firebase Analytics and AdjAnalytic. It then opens the
        // date picker seeded with the current startDate so that date can be edited.
        txt_count_day.setOnClickListener(new SingleClickWrapper(view1 -> {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.logEvent("setting_select_date_love", null);
            AdjAnalytic.logEventNews("setting_select_date_love");
            DateSettingDialog dialog = DateSettingDialog.newInstance(ContentLoveFragment.this, CODE_START_DATE, startDate);
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
        }));
    }

    private void loadSingle() {
        if (DataManager.getInstance(activity).getBool("SETTING_SINGLE_LOVE")) {
            txtTitle.setText(getString(R.string.single));
        } else {
            txtTitle.setText(getString(R.string.text_in_love));
        }
    }

    public void updateData() {
        endDate = Calendar.getInstance().getTimeInMillis();
        startDate = DataManager.getInstance(activity).getLong("START_DATE_LOVE");
        // A stored value of 0 means no start date was saved. Using now makes the span 0 days and
        // the wave level 0, and the count shows 1 unless CHECK_0 reads true.
        if (startDate == 0) {
            startDate = Calendar.getInstance().getTimeInMillis();
        }
        waveLoadingView.setProgressValue(progress(endDate - startDate));

        if (txt_count_day != null) {
            txt_count_day.setText(String.valueOf(countDay(endDate - startDate)));
        }
    }

    private void loadFont() {
        int font = DataManager.getInstance(activity).getInt("SETTING_FONT_LOVE", R.font.androgyne);
        txtTitle.setTypeface(ResourcesCompat.getFont(activity, font));
        txtDay.setTypeface(ResourcesCompat.getFont(activity, font));
        txt_count_day.setTypeface(ResourcesCompat.getFont(activity, font));
    }

    private void loadColor() {
        int colorRes = DataManager.getInstance(activity).getInt("SETTING_COLOR_LOVE", R.color.color_love_1);
        // A stored resource id of 0 cannot be resolved, so the default love color is used instead.
        if (colorRes == 0) {
            waveLoadingView.setWaveColor(activity.getResources().getColor(R.color.color_love_1));
            waveLoadingView.setBorderColor(activity.getResources().getColor(R.color.color_love_1));
        } else {
            int color = activity.getResources().getColor(colorRes);
            waveLoadingView.setWaveColor(color);
            waveLoadingView.setBorderColor(color);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_content_love;
    }

    /**
     * Left empty: this screen reacts only to date() from DateSettingListener.
     */
    @Override
    public void image(int code, Bitmap bitmap) {

    }

    @Override
    public void name(int code, String name) {

    }

    /**
     * Delivered on the main thread, so the view changes happen there. Each message triggers only
     * the refresh its id names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadLoveEventBus loadLoveEventBus) {
        if (loadLoveEventBus.getId_load() == LoadLoveEventBus.FONT) {
            loadFont();
        }
        if (loadLoveEventBus.getId_load() == LoadLoveEventBus.COLOR) {
            loadColor();
        }
        if (loadLoveEventBus.getId_load() == LoadLoveEventBus.SINGLE) {
            loadSingle();
        }
    }

    @Override
    public void date(int code, long date) {
        // The new date is stored in DataManager before the notification is rescheduled and the
        // widget refreshed. updateData then rereads it from storage.
        if (CODE_START_DATE == code) {
            startDate = date;
            DataManager.getInstance(activity).setLong("START_DATE_LOVE", startDate);
            NotificationLocal.scheduleNotificationLove(activity);
            NewAppWidget.update(activity);
            updateData();
        }
    }
}
