/*
 * Runs the bottom-navigation home screen with five tabs: news, day calendar, month calendar, love
 * story and culture. Each tab's fragment is built once in initData and added to frame_layout the
 * first time its tab is chosen. After that a tab is switched in by hiding activeFragment and
 * showing the target, so hidden tabs are kept rather than rebuilt. notAdded records which tabs
 * have been added, activeFragment is the one on screen, and every switch logs the tab to Firebase
 * Analytics and AdjAnalytic. The love tab picks the setup, password or view screen from stored
 * settings, and loadTab lets the setup and password screens hand over to the view.
 */
package com.solvevo.lichvannien.ui.main.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvevo.lichvannien.adjust.AdjAnalytic;
import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.calendar_day.CalendarDayFragment;
import com.solvevo.lichvannien.ui.count_love.ViewLoveFragment;
import com.solvevo.lichvannien.ui.count_love.password.PasswordLoveFragment;
import com.solvevo.lichvannien.ui.count_love.setup.SetupLoveFragment;
import com.solvevo.lichvannien.ui.cultural.CulturalFragment;
import com.solvevo.lichvannien.ui.event.EventFragment;
import com.solvevo.lichvannien.ui.pager.NewPagerFragment;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

public class HomeFragment extends BaseFragment implements HomeView {
    /**
     * Argument key for the launch code passed from MainActivity.
     */
    public static final String CODE = "CODE";
    private BottomNavigationView bottomNavigationView;
    private NewPagerFragment newPagerFragment;
    private CulturalFragment culturalFragment;
    private CalendarDayFragment dayFragment;
    private EventFragment eventFragment;
    private PasswordLoveFragment passwordLoveFragment;
    private SetupLoveFragment setupLoveFragment;
    private ViewLoveFragment viewLoveFragment;
    private Fragment activeFragment;
    /**
     * Love password, read once in initData; an empty value means the password screen is skipped.
     */
    private String pass;
    /**
     * notAdded[i] stays true until tab i has been added. Indexes: 0 news, 1 day, 2 month, 3 love, 4
     * culture.
     */
    private Boolean[] notAdded = {true, true, true, true, true};
    /**
     * Last tab chosen, as a notAdded index; the news branch reads it to decide whether to refresh.
     */
    private int indexUpdate = 1;
    /**
     * Set true by loadTab once the love view has been shown, so later picks skip the password
     * screen.
     */
    private boolean checkLove = false;
    /**
     * Launch code: 1000 opens the love tab from a notification, 0 opens the day tab, and any other
     * value adds no tab at start.
     */
    private int code;

    public HomeFragment() {
    }

    public static HomeFragment newInstance(int code) {

        Bundle bundle = new Bundle();
        bundle.putInt(CODE, code);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {
        switch (item.getItemId()) {
            case R.id.menu_calendar_day:
                indexUpdate = 1;
                if (notAdded[1]) {
                    loadFragment(dayFragment, 1);
                } else {
                    loadEventLog(1);
                    loadFragment(dayFragment);
                }
                return true;
            case R.id.menu_calendar_month:
                indexUpdate = 2;
                if (notAdded[2]) {
                    loadFragment(eventFragment, 2);
                } else {
                    loadEventLog(2);
                    loadFragment(eventFragment);
                }
                return true;
            case R.id.menu_culture:
                indexUpdate = 4;
                if (notAdded[4]) {
                    loadFragment(culturalFragment, 4);
                } else {
                    loadEventLog(4);
                    loadFragment(culturalFragment);
                }
                return true;
            case R.id.menu_event:
                indexUpdate = 3;
                if (notAdded[3]) {
                    // The love fragment is picked at tap time, but notAdded[3] is shared by setup,
                    // password and view.
                    loadFragment(loadPassLove(), 3);
                } else {
                    loadEventLog(3);
                    loadFragment(loadPassLove());
                }
                return true;
            case R.id.menu_new_paper:
                if (notAdded[0]) {
                    loadFragment(newPagerFragment, 0);
                } else {
                    // indexUpdate is 0 only when news was already the last tab chosen, so choosing
                    // it again refreshes it. The branch that first adds news does not set
                    // indexUpdate, so the first refresh comes on the third choice of news in a
                    // row.
                    if (indexUpdate == 0) {
                        newPagerFragment.updateView();
                    }
                    loadEventLog(0);
                    loadFragment(newPagerFragment);
                    indexUpdate = 0;
                }
                return true;
        }
        // Unknown menu ids are not handled, and returning false leaves the item unselected.
        return false;
    };

    @Override
    protected int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        mPresenter = new HomePresenter(activity, this);
        code = getArguments().getInt(CODE, 0);
        DataManager dataManager = DataManager.getInstance(activity);
        pass = dataManager.getString("SETTING_PASS_LOVE");
        newPagerFragment = new NewPagerFragment();
        // Both love screens get this view so that they can call loadTab.
        passwordLoveFragment = PasswordLoveFragment.newInstance(pass);
        passwordLoveFragment.setHomeView(this);
        culturalFragment = new CulturalFragment();
        eventFragment = new EventFragment();
        viewLoveFragment = new ViewLoveFragment();
        dayFragment = new CalendarDayFragment();
        setupLoveFragment = SetupLoveFragment.newInstance();
        setupLoveFragment.setHomeView(this);

        bottomNavigationView = view.findViewById(R.id.bottom_navigation_view);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    @Override
    protected void initToolbar() {
    }

    @Override
    protected void addEvents() {
        // For 1000, the fourth menu item is checked and the love screen is added directly.
        if (code == 1000) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.logEvent("open_notification_love_story", null);
            AdjAnalytic.logEventNotify("open_notification_love_story");
            bottomNavigationView.getMenu().getItem(3).setChecked(true);
            loadFragmentLove();
        }
        if (code == 0) {
            // default tab: calendar day
            bottomNavigationView.getMenu().getItem(1).setChecked(true);
            loadFragment();
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int errorId) {

    }

    /**
     * Needs activeFragment already set by an earlier add, and the target must already be added.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.hide(activeFragment);
        transaction.show(fragment);
        transaction.commit();
        activeFragment = fragment;
    }

    /**
     * Adds the fragment with tag postion + 1, so the month tab at 2 gets the tag "3". A newly
     * added fragment is visible, so only the old one needs hiding.
     */
    private void loadFragment(Fragment fragment, int postion) {
        loadEventLog(postion);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, fragment, "" + (postion + 1));
        transaction.hide(activeFragment);
        transaction.commit();
        activeFragment = fragment;
        notAdded[postion] = false;
    }

    /**
     * First add of the day tab. Nothing is active yet, so nothing is hidden, and the tag "2"
     * matches what loadFragment(dayFragment, 1) would give.
     */
    private void loadFragment() {
        loadEventLog(1);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, dayFragment, "2");
        transaction.commit();
        activeFragment = dayFragment;
        notAdded[1] = false;
    }

    /**
     * First add of the love tab from a notification. loadPassLove is called again for
     * activeFragment, and since nothing it reads changes between the two calls, it returns the
     * same fragment.
     */
    private void loadFragmentLove() {
        loadEventLog(3);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, loadPassLove(), "4");
        transaction.commit();
        activeFragment = loadPassLove();
        notAdded[3] = false;
    }

    /**
     * Logs the same name to Firebase Analytics and to AdjAnalytic for indexes 0 to 4; any other
     * value logs nothing.
     */
    private void loadEventLog(int i) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        switch (i) {
            case 0:
                mFirebaseAnalytics.logEvent("doc_bao", null);
                AdjAnalytic.logEventNews("doc_bao");
                break;
            case 1:
                mFirebaseAnalytics.logEvent("lich_ngay", null);
                AdjAnalytic.logEventNews("lich_ngay");
                break;
            case 2:
                mFirebaseAnalytics.logEvent("lich_thang", null);
                AdjAnalytic.logEventNews("lich_thang");
                break;
            case 3:
                mFirebaseAnalytics.logEvent("love_story", null);
                AdjAnalytic.logEventNews("love_story");
                break;
            case 4:
                mFirebaseAnalytics.logEvent("van_hoa_viet", null);
                AdjAnalytic.logEventNews("van_hoa_viet");
                break;
        }
    }

    /**
     * Returns setup when no start date is stored (0) and the single flag is off. Otherwise it
     * returns the password screen when a password is set and the love view has not been reached,
     * and the view in all other cases. The local checkLove holds the stored flag and hides the
     * field of the same name, which is read here as this.checkLove.
     */
    private Fragment loadPassLove() {
        DataManager dataManager = DataManager.getInstance(activity);
        long dateLove = dataManager.getLong("START_DATE_LOVE");
        boolean checkLove = dataManager.getBool("CHECK_LOVE_SINGLE");
        if ((dateLove == 0) && (!checkLove)) {
            return setupLoveFragment;
        }
        if ((!StringUtils.isEmpty(pass)) && (!this.checkLove)) {
            return passwordLoveFragment;
        }
        return viewLoveFragment;
    }

    /**
     * Removes the password or setup screen if it is the active one, then adds the love view and
     * makes it active. It also sets checkLove, so the password screen is skipped from then on.
     */
    @Override
    public void loadTab() {
        if (passwordLoveFragment != null && activeFragment == passwordLoveFragment) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(passwordLoveFragment).commit();
        }
        if (setupLoveFragment != null && activeFragment == setupLoveFragment) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(setupLoveFragment).commit();
        }
        loadEventLog(3);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, viewLoveFragment, viewLoveFragment.getTag());
        transaction.commit();
        activeFragment = viewLoveFragment;
        notAdded[3] = false;
        checkLove = true;
    }
}
