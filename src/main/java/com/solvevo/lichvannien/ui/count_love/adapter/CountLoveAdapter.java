/*
 * Supplies a two-page pager whose fragments are built once in the constructor, so pages 0 and 1
 * return the same instances every time they are requested. setUpdate forwards a refresh to both
 * held fragments, letting the owner push new data to the pages without looking them up through the
 * fragment manager.
 */
package com.solvevo.lichvannien.ui.count_love.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvevo.lichvannien.ui.count_love.content.ContentLoveFragment;
import com.solvevo.lichvannien.ui.count_love.content.ContentLoveTwoFragment;

public class CountLoveAdapter extends FragmentStatePagerAdapter {

    ContentLoveFragment contentLoveFragment;
    ContentLoveTwoFragment contentLoveTwoFragment;

    public CountLoveAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        contentLoveFragment = ContentLoveFragment.newInstance();
        contentLoveTwoFragment = ContentLoveTwoFragment.newInstance();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 maps to the first content fragment and 1 to the second; getCount limits the
        // pager to these two pages.
        switch (position) {
            case 0:
                return contentLoveFragment;
            case 1:
                return contentLoveTwoFragment;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Calls updateData on each held fragment; the constructor sets both fields, so the null checks
     * matter only if a field is later cleared.
     */
    public void setUpdate() {
        if (contentLoveFragment != null) {
            contentLoveFragment.updateData();
        }
        if (contentLoveTwoFragment != null) {
            contentLoveTwoFragment.updateData();
        }
    }
}
