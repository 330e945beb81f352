package com.solvevo.lichvannien.untils.convert;

/**
 * Converts between Gregorian and Vietnamese lunar dates by astronomy: each lunar month starts on
 * the day of a new moon, month 11 holds the winter solstice, and in a year of 13 months the leap
 * month is the first one without a major solar term. Days are counted at UTC+7, which is why the
 * results can differ from Chinese (UTC+8) calendars, e.g. Tết 1985 and 2007.
 */
public class LunarSolarConverter {

    /** Vietnam's time zone, in hours. */
    private static final double TIME_ZONE = 7.0;
    /** Supported years; outside them the converters return null. */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2199;
    /** Mean length of a lunation, in days. */
    private static final double SYNODIC_MONTH = 29.530588853;
    /** Julian day of the new moon k = 0 (January 1900). */
    private static final double NEW_MOON_0 = 2415021.076998695;

    public static Lunar SolarToLunar(Solar solar) {
        if (solar.solarYear < MIN_YEAR || solar.solarYear > MAX_YEAR) {
            return null;
        }
        int dayNumber = jdFromDate(solar.solarDay, solar.solarMonth, solar.solarYear);
        int k = (int) Math.floor((dayNumber - NEW_MOON_0) / SYNODIC_MONTH);
        int monthStart = getNewMoonDay(k + 1);
        if (monthStart > dayNumber) {
            monthStart = getNewMoonDay(k);
        }
        // a11 and b11: the starts of the month 11 before and after the date
        int a11 = getLunarMonth11(solar.solarYear);
        int b11 = a11;
        int lunarYear;
        if (a11 >= monthStart) {
            lunarYear = solar.solarYear;
            a11 = getLunarMonth11(solar.solarYear - 1);
        } else {
            lunarYear = solar.solarYear + 1;
            b11 = getLunarMonth11(solar.solarYear + 1);
        }
        Lunar lunar = new Lunar();
        lunar.lunarDay = dayNumber - monthStart + 1;
        int diff = (monthStart - a11) / 29;
        int lunarMonth = diff + 11;
        if (b11 - a11 > 365) {
            // 13 months between the two months 11: one of them is the leap month
            int leapDiff = getLeapMonthOffset(a11);
            if (diff >= leapDiff) {
                lunarMonth = diff + 10;
                lunar.isleap = diff == leapDiff;
            }
        }
        if (lunarMonth > 12) {
            lunarMonth -= 12;
        }
        if (lunarMonth >= 11 && diff < 4) {
            lunarYear -= 1;
        }
        lunar.lunarMonth = lunarMonth;
        lunar.lunarYear = lunarYear;
        return lunar;
    }

    /**
     * Null also when isleap is set for a month that is not the year's leap month.
     */
    public static Solar LunarToSolar(Lunar lunar) {
        if (lunar.lunarYear < MIN_YEAR || lunar.lunarYear > MAX_YEAR) {
            return null;
        }
        int a11;
        int b11;
        if (lunar.lunarMonth < 11) {
            a11 = getLunarMonth11(lunar.lunarYear - 1);
            b11 = getLunarMonth11(lunar.lunarYear);
        } else {
            a11 = getLunarMonth11(lunar.lunarYear);
            b11 = getLunarMonth11(lunar.lunarYear + 1);
        }
        int k = (int) Math.floor(0.5 + (a11 - NEW_MOON_0) / SYNODIC_MONTH);
        int off = lunar.lunarMonth - 11;
        if (off < 0) {
            off += 12;
        }
        if (b11 - a11 > 365) {
            int leapOff = getLeapMonthOffset(a11);
            int leapMonth = leapOff - 2;
            if (leapMonth < 0) {
                leapMonth += 12;
            }
            if (lunar.isleap && lunar.lunarMonth != leapMonth) {
                return null;
            } else if (lunar.isleap || off >= leapOff) {
                off += 1;
            }
        } else if (lunar.isleap) {
            return null;
        }
        int monthStart = getNewMoonDay(k + off);
        return jdToDate(monthStart + lunar.lunarDay - 1);
    }

    /** Julian day number of a Gregorian date. */
    private static int jdFromDate(int dd, int mm, int yy) {
        int a = (14 - mm) / 12;
        int y = yy + 4800 - a;
        int m = mm + 12 * a - 3;
        return dd + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    private static Solar jdToDate(int jd) {
        int a = jd + 32044;
        int b = (4 * a + 3) / 146097;
        int c = a - b * 146097 / 4;
        int d = (4 * c + 3) / 1461;
        int e = c - 1461 * d / 4;
        int m = (5 * e + 2) / 153;
        Solar solar = new Solar();
        solar.solarDay = e - (153 * m + 2) / 5 + 1;
        solar.solarMonth = m + 3 - 12 * (m / 10);
        solar.solarYear = b * 100 + d - 4800 + m / 10;
        return solar;
    }

    /**
     * Julian day (with fraction, UT) of the k-th new moon after January 1900: the mean new moon
     * plus the main periodic terms of the sun and moon, less delta T.
     */
    private static double newMoon(int k) {
        double t = k / 1236.85;
        double t2 = t * t;
        double t3 = t2 * t;
        double dr = Math.PI / 180;
        double jd1 = 2415020.75933 + 29.53058868 * k + 0.0001178 * t2 - 0.000000155 * t3;
        jd1 += 0.00033 * Math.sin((166.56 + 132.87 * t - 0.009173 * t2) * dr);
        // mean anomalies of the sun (m) and moon (mpr), and the moon's argument of latitude (f)
        double m = (359.2242 + 29.10535608 * k - 0.0000333 * t2 - 0.00000347 * t3) * dr;
        double mpr = (306.0253 + 385.81691806 * k + 0.0107306 * t2 + 0.00001236 * t3) * dr;
        double f = (21.2964 + 390.67050646 * k - 0.0016528 * t2 - 0.00000239 * t3) * dr;
        double c1 = (0.1734 - 0.000393 * t) * Math.sin(m) + 0.0021 * Math.sin(2 * m)
                - 0.4068 * Math.sin(mpr) + 0.0161 * Math.sin(2 * mpr)
                - 0.0004 * Math.sin(3 * mpr)
                + 0.0104 * Math.sin(2 * f) - 0.0051 * Math.sin(m + mpr)
                - 0.0074 * Math.sin(m - mpr) + 0.0004 * Math.sin(2 * f + m)
                - 0.0004 * Math.sin(2 * f - m) - 0.0006 * Math.sin(2 * f + mpr)
                + 0.0010 * Math.sin(2 * f - mpr) + 0.0005 * Math.sin(2 * mpr + m);
        double deltaT;
        if (t < -11) {
            deltaT = 0.001 + 0.000839 * t + 0.0002261 * t2 - 0.00000845 * t3 - 0.000000081 * t * t3;
        } else {
            deltaT = -0.000278 + 0.000265 * t + 0.000262 * t2;
        }
        return jd1 + c1 - deltaT;
    }

    /** Day number, at UTC+7, of the k-th new moon. */
    private static int getNewMoonDay(int k) {
        return (int) Math.floor(newMoon(k) + 0.5 + TIME_ZONE / 24);
    }

    /** The sun's apparent longitude, in radians 0..2π, at Julian day jd (UT). */
    private static double sunLongitude(double jd) {
        double t = (jd - 2451545.0) / 36525;
        double t2 = t * t;
        double dr = Math.PI / 180;
        double m = 357.52910 + 35999.05030 * t - 0.0001559 * t2 - 0.00000048 * t * t2;
        double l0 = 280.46645 + 36000.76983 * t + 0.0003032 * t2;
        double dl = (1.914600 - 0.004817 * t - 0.000014 * t2) * Math.sin(dr * m)
                + (0.019993 - 0.000101 * t) * Math.sin(dr * 2 * m)
                + 0.000290 * Math.sin(dr * 3 * m);
        // true longitude, less aberration and nutation
        double omega = 125.04 - 1934.136 * t;
        double l = (l0 + dl - 0.00569 - 0.00478 * Math.sin(omega * dr)) * dr;
        return l - 2 * Math.PI * Math.floor(l / (2 * Math.PI));
    }

    /**
     * Index 0..11 of the major solar term (30° of the sun's longitude) in force at the start of
     * the given day at UTC+7; 9 is the winter solstice.
     */
    private static int getSunTerm(int dayNumber) {
        return (int) Math.floor(sunLongitude(dayNumber - 0.5 - TIME_ZONE / 24) / Math.PI * 6);
    }

    /** Start of lunar month 11 of the given year: the new moon on or before the winter solstice. */
    private static int getLunarMonth11(int yy) {
        double off = jdFromDate(31, 12, yy) - 2415021;
        int k = (int) Math.floor(off / SYNODIC_MONTH);
        int nm = getNewMoonDay(k);
        if (getSunTerm(nm) >= 9) {
            nm = getNewMoonDay(k - 1);
        }
        return nm;
    }

    /**
     * Offset, counted in months after month 11 starting on a11, of the leap month: the first
     * month in which the sun stays in the same major term from start to end.
     */
    private static int getLeapMonthOffset(int a11) {
        int k = (int) Math.floor((a11 - NEW_MOON_0) / SYNODIC_MONTH + 0.5);
        int i = 1;
        int arc = getSunTerm(getNewMoonDay(k + i));
        int last;
        do {
            last = arc;
            i++;
            arc = getSunTerm(getNewMoonDay(k + i));
        } while (arc != last && i < 14);
        return i - 1;
    }
}
