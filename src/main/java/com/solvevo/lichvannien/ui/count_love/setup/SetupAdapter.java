package com.solvevo.lichvannien.ui.count_love.setup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The setup wizard's three pages: status, names, start date. Continue on the last page commits
 * what the earlier ones stored.
 */
public class SetupAdapter extends FragmentStatePagerAdapter {

    public SetupAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SetupStatusFragment();
            case 1:
                return new SetupNameFragment();
            default:
                return new SetupStartFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
