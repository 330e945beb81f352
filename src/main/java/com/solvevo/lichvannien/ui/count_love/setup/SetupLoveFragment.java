/*
 * Hosts the love-story setup wizard: a ViewPager of setup pages with one continue button under it.
 * The page-change listener records the visible index in positionPage, and the button reads it to
 * move to the next page or, on index 2, to finish. Finishing copies the start date that the
 * start-date page keeps under START_DATE_LOVE_SETUP into START_DATE_LOVE, sets CHECK_LOVE_SINGLE,
 * schedules the love notification, refreshes the home-screen widget and asks the home view, if one
 * was set, to reload its tab.
 */
package com.solvevo.lichvannien.ui.count_love.setup;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvevo.lichvannien.NewAppWidget;
import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.firebase.NotificationLocal;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.main.home.HomeView;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

public class SetupLoveFragment extends BaseFragment {

    private TextView txtContinue;
    private ViewPager viewPager;
    private SetupAdapter setupAdapter;
    /**
     * Index of the visible page, kept in step by onPageSelected; it starts at 0 because the pager
     * opens on its first item.
     */
    private int positionPage = 0;
    private HomeView homeView;

    public static SetupLoveFragment newInstance() {
        Bundle args = new Bundle();
        SetupLoveFragment fragment = new SetupLoveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setHomeView(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_setup_love;
    }

    @Override
    protected void initData() {
        StringUtils.loadEventNew(activity, "setup_love_story_screen");
        viewPager = view.findViewById(R.id.view_pager_setup_love);
        txtContinue = view.findViewById(R.id.txt_continue_setup_view);
    }

    @Override
    protected void initToolbar() {
        // With clipToPadding off, neighbouring pages are drawn inside the 45-pixel side gutters,
        // 20 pixels apart; the limit keeps two pages on each side attached instead of destroyed.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setClipToPadding(false);
        viewPager.setPadding(45, 0, 45, 0);
        viewPager.setPageMargin(20);
        setupAdapter = new SetupAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(setupAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                positionPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void addEvents() {
        txtContinue.setOnClickListener(new SingleClickWrapper(v -> {

            // Indexes 0 and 1 advance one page, and setCurrentItem then fires onPageSelected,
            // which updates positionPage; any index above 2 does nothing.
            if (positionPage == 0) {
                viewPager.setCurrentItem(1);
            } else if (positionPage == 1) {
                viewPager.setCurrentItem(2);
            } else if (positionPage == 2){
                DataManager dataManager = DataManager.getInstance(activity);
                // The date is committed only here, so changes made on the start page stay in the
                // setup key until the user finishes.
                dataManager.setLong("START_DATE_LOVE", dataManager.getLong("START_DATE_LOVE_SETUP"));
                dataManager.setBool("CHECK_LOVE_SINGLE", true);
                NotificationLocal.scheduleNotificationLove(activity);
                NewAppWidget.update(activity);

                if (homeView != null) {
                    homeView.loadTab();
                }
            }

        }));

    }
}
