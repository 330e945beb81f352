/*
 * Hosts the home screen and its ads, and opens a notification detail when the activity is started
 * or re-delivered an "id" extra. initData reads the widget code, builds the presenter, places a
 * HomeFragment with that code in main_container, forces light mode and starts the banner.
 * initToolbar relies on the dataManager set in initData; it opens any detail and counts toward
 * review prompts. addEvents fetches remote config and has the presenter seed stored data. While
 * the activity is started, the EventBus string AD_LOAD shows the ad loading overlay for TIME_LOAD
 * milliseconds.
 */
package com.solvevo.lichvannien.ui.main;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;

import com.solvevo.lichvannien2021.lichviet2022.R;
import com.solvevo.lichvannien.FirbRemoteCf;
import com.solvevo.lichvannien.appplugin.ads.AdsHelper;
import com.solvevo.lichvannien.base.BaseActivity;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.main.home.HomeFragment;
import com.solvevo.lichvannien.ui.pager.detail.NewPagerDetailNotificationFragment;
import com.solvevo.lichvannien.untils.ReviewApp;
import com.solvevo.lichvannien.untils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView {
    /**
     * EventBus message that shows the loading overlay.
     */
    public static final String AD_LOAD = "ad_load";
    /**
     * Time in milliseconds that the overlay stays visible after AD_LOAD.
     */
    public static final int TIME_LOAD = 1000;
    private DataManager dataManager;
    private FrameLayout frameLayout;
    private LinearLayout view_load_ads;
    private int code;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent, and HomeFragment opens the day tab for 0.
        code = getIntent().getIntExtra("ID_APP_WIDGET_INTENT", 0);
        dataManager = DataManager.getInstance(this);
        mPresenter = new MainPresenter(this, this, dataManager);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_container, HomeFragment.newInstance(code));
        transaction.commit();
        frameLayout = findViewById(R.id.banner_header);
        view_load_ads = findViewById(R.id.view_load_ads);

        AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO);

        // The overlay view is handed to AdsHelper before the banner starts loading.
        AdsHelper.getInstance().setPopupAds(view_load_ads);
        AdsHelper.getInstance().loadBanner(this, frameLayout, null);

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initToolbar() {
        // The id extra is parsed as a long for the detail page, so it must be a numeric string.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("id"))) {
            pushDetail(NewPagerDetailNotificationFragment.newInstance(Long.parseLong(getIntent().getStringExtra("id"))));
        }
        // The counter rises by one per call and stops at 4. The review is asked for when the value
        // read is 0 or 2: 0 stores 1 and asks, 1 stores 2, 2 stores 3 and asks, 3 stores 4, and 4
        // stays 4.
        int rate = dataManager.getInt("ID_RATTING", 0);
        if (rate < 4) {
            dataManager.setInt("ID_RATTING", rate + 1);
        }
        if ((rate == 0) || (rate == 2)) {
            ReviewApp.getInstance(this).review();
        }
    }

    @Override
    protected void addEvents() {
        FirbRemoteCf.getInstance().fetchFirebaseConfig(this);
        mPresenter.initData();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A failed parse, such as a non-numeric id, is caught and only logged.
        try {
            if (!StringUtils.isEmpty(intent.getStringExtra("id"))) {
                pushDetail(NewPagerDetailNotificationFragment.newInstance(Long.parseLong(intent.getStringExtra("id"))));
            }
        } catch (Exception e) {
            Log.d("Error", "error" + e.getMessage());
        }
    }

    @Override
    public void onError(int errorId) {
    }

    @Override
    public void onBackPressed() {
        // the last screen is never closed by the back button
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count != 0) {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event.equals(AD_LOAD)) {
            visible(view_load_ads);
            // new Handler() binds to the current thread's looper, which is the main one because
            // the subscriber runs on MAIN, so the hide runs on the UI thread after TIME_LOAD.
            new Handler().postDelayed(() -> {
                gone(view_load_ads);
            }, TIME_LOAD);
        }
    }
}
