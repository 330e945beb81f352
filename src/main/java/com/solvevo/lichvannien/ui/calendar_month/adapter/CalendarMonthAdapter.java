/*
 * Builds each day-tab month page on demand from its position and hands it the screen's
 * DateListener.
 */
package com.solvevo.lichvannien.ui.calendar_month.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvevo.lichvannien.lisenner.DateListener;
import com.solvevo.lichvannien.ui.calendar_month.content.CalendarMonthContentFragment;
import com.solvevo.lichvannien.ui.event.adapter.CalendarAdapter;

/**
 * Month pages of the day tab, numbered as in CalendarAdapter.
 */
public class CalendarMonthAdapter extends FragmentStatePagerAdapter {
    private DateListener dateListener;

    public CalendarMonthAdapter(@NonNull FragmentManager fm, DateListener dateListener) {
        // Only the page on screen is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.dateListener = dateListener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        CalendarMonthContentFragment fragment = CalendarMonthContentFragment.newInstance(position);
        // Each new page gets the same listener, so taps on any month reach one screen.
        fragment.setDateListener(dateListener);
        return fragment;
    }

    @Override
    public int getCount() {
        // One page per month of every year from min to max inclusive, so a two-year span gives 24
        // pages.
        return (CalendarAdapter.max - CalendarAdapter.min + 1) * 12;
    }
}
