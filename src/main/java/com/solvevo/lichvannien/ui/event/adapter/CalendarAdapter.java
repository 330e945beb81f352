package com.solvevo.lichvannien.ui.event.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvevo.lichvannien.lisenner.DateListener;
import com.solvevo.lichvannien.model.Event;
import com.solvevo.lichvannien.ui.event.content.EventContentFragment;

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
}
