package com.solvevo.lichvannien.untils.convert;

/**
 * A date of the Vietnamese lunar calendar. isleap marks the days of the leap month, which has
 * the same number as the month before it.
 */
public class Lunar {
    public boolean isleap;
    public int lunarDay;
    public int lunarMonth;
    public int lunarYear;
}
