package com.solvevo.lichvannien.untils.convert;

/**
 * A Gregorian date, filled field by field (see DateUtils).
 */
public class Solar {
    public int solarDay;
    public int solarMonth;
    public int solarYear;
}
