package com.solvevo.lichvannien.ui.event.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvevo.lichvannien.lisenner.DateListener;
import com.solvevo.lichvannien.model.Event;
import com.solvevo.lichvannien.ui.event.content.EventContentFragment;
import com.solvevo.lichvannien.untils.DateUtils;

import java.util.List;

/**
 * One page per month: page 0 is January of min, the last page December of max (the lunar
 * calendar covers these years).
 */
public class CalendarAdapter extends FragmentStatePagerAdapter {
    public static int min = 1920;
    public static int max = 2100;
    private List<Event> events;
    private DateListener dateListener;

    public CalendarAdapter(@NonNull FragmentManager fm, List<Event> events, DateListener dateListener) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.events = events;
        this.dateListener = dateListener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return EventContentFragment.newInstance(position, events, dateListener);
    }

    @Override
    public int getCount() {
        return (max - min + 1) * 12;
    }

    /**
     * Opens a pager of month pages (numbered as here) at this month and keeps txtMonth on the
     * shown month. The day and month tabs both use it.
     */
    public static void openAtThisMonth(ViewPager viewPager, TextView txtMonth) {
        int position = (DateUtils.getYear() - min) * 12 + DateUtils.getMonth() - 1;
        viewPager.setCurrentItem(position);
        showMonth(txtMonth, position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showMonth(txtMonth, position);
            }
        });
    }

    private static void showMonth(TextView txtMonth, int position) {
        txtMonth.setText(DateUtils.getMonthOfYear(position % 12 + 1, position / 12 + min));
    }
}
