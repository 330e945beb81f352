/*
 * Serves a two-page pager whose pages are created on request: page 0 is a new event list fragment
 * each time, and page 1 is a new counting fragment built with the lifecycle and view callbacks
 * passed in. The adapter keeps the latest counting fragment so loadSetting can push settings to
 * it; until page 1 has been requested, loadSetting does nothing.
 */
package com.solvevo.lichvannien.ui.count_love.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvevo.lichvannien.ui.count_love.CountLoveFragment;
import com.solvevo.lichvannien.ui.count_love.ViewLove;
import com.solvevo.lichvannien.ui.count_love.event_love.EventLoveFragment;
import com.solvevo.lichvannien.ui.count_love.setting.LifeCycleLove;

public class ViewLoveAdapter extends FragmentStatePagerAdapter {

    private CountLoveFragment countLoveFragment;
    private LifeCycleLove lifeCycleLove;
    private ViewLove viewLove;
    public ViewLoveAdapter(@NonNull FragmentManager fm, int behavior, LifeCycleLove lifeCycleLove, ViewLove viewLove) {
        super(fm, behavior);
        this.lifeCycleLove = lifeCycleLove;
        this.viewLove = viewLove;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The event page is built fresh on each request and not kept, so the adapter holds
                // no handle to it.
                return EventLoveFragment.newInstance();
            case 1:
                // Replaces the held reference each time the pager asks for page 1, so loadSetting
                // reaches the most recently created instance.
                countLoveFragment = CountLoveFragment.newInstance(lifeCycleLove, viewLove);
                return countLoveFragment;
            default:
                return null;
        }
    }

    /**
     * Asks the held counting fragment to apply its settings, and is skipped while page 1 has not
     * yet been created.
     */
    public void loadSetting() {
        if (countLoveFragment != null) {
            countLoveFragment.pushSetting();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }


}
