/*
 * Turns the current date, chosen day/month/year values and epoch millis into Calendar objects and
 * the display strings the calendar screens show, and converts solar dates to lunar ones through
 * LunarSolarConverter.SolarToLunar. Dates built as text go through getDate or getCalendar(String),
 * which parse with SimpleDateFormat; getDayOfWeek, getWeek, getWeeks and the month grid all rely
 * on them. The core is getDayMonth, which lays out a 42-cell, Sunday-first month grid of
 * DateCalendar entries; its event-aware overload also marks each cell through hasEvent. Public
 * static fields hold selection state that any caller can read or overwrite.
 */
package com.solvevo.lichvannien.untils;

import com.solvevo.lichvannien.model.Event;
import com.solvevo.lichvannien.model.data.date.DateCalendar;
import com.solvevo.lichvannien.untils.convert.Lunar;
import com.solvevo.lichvannien.untils.convert.LunarSolarConverter;
import com.solvevo.lichvannien.untils.convert.Solar;
import com.solvevo.lichvannien.untils.filter.Filter;
import com.solvevo.lichvannien.untils.filter.Predicate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DateUtils {

    /**
     * These fields are read from the clock only once, when the class is first loaded. They keep
     * that date until code assigns them, so they do not follow midnight on their own. This trio
     * and the ...Calendar trio below are separate copies that start out equal.
     */
    public static int daySelect = getDay();
    public static int monthSelect = getMonth();
    public static int yearSelect = getYear();
    public static int daySelectCalendar = getDay();
    public static int monthSelectCalendar = getMonth();
    public static int yearSelectCalendar = getYear();
    /**
     * Both flags start true; nothing in this class reads or changes them after they are set up.
     */
    public static boolean checkLoad = true;
    public static boolean checkLoadList = true;

    public static Calendar getCalendar(long milis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milis);
        return calendar;
    }

    public static int getDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0 (January = 0), so 1 is added; the methods in this class
        // take and return months as 1–12.
        return 1 + calendar.get(Calendar.MONTH);
    }

    public static int getYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public static int getSecond() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.SECOND);
    }

    public static int getHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getInMillis() {
        Calendar calendar = Calendar.getInstance();
        return (int) (calendar.getTimeInMillis());
    }

    public static int getMinutesOfHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * Formats as zero-padded hours and minutes, e.g. (9, 5) gives "09:05".
     */
    public static String getMinutes(int hourOfDay, int minute) {
        return getNumber(hourOfDay) + ":" + getNumber(minute);
    }

    /**
     * Pads only single-digit values: 7 becomes "07", while 12 and 123 are returned unchanged.
     */
    public static String getNumber(int value) {
        String result;
        if (value < 10) {
            result = "0" + value;
        } else {
            result = String.valueOf(value);
        }
        return result;
    }

    /**
     * Takes a 1-based month and subtracts 1 for Calendar. set(year, month, day) keeps the hour,
     * minute, second and millisecond of the current moment, so two calls for the same date usually
     * return different values.
     */
    public static long getInMillis(int mDay, int mMonth, int mYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth - 1, mDay);
        return calendar.getTimeInMillis();
    }

    /**
     * Reads millis in the default time zone and returns dd/MM/yyyy, e.g. an instant on 5 March
     * 2024 gives "05/03/2024".
     */
    public static String getDate(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        return getNumber(day) + "/" + getNumber(month) + "/" + year;
    }

    /**
     * Fills a Solar with the 1-based solar date and converts it; the lunar parts are not
     * zero-padded. A null result from the converter gives an empty string instead of an exception.
     */
    public static String getDateLunar(int day, int month, int year) {
        Solar solar = new Solar();
        solar.solarDay = day;
        solar.solarMonth = month;
        solar.solarYear = year;
        Lunar lunar = LunarSolarConverter.SolarToLunar(solar);
        if (lunar == null) {
            return "";
        }
        return lunar.lunarDay + "/" + lunar.lunarMonth + "/" + lunar.lunarYear;
    }

    public static String getDayLunar(int day, int month, int year) {
        Solar solar = new Solar();
        solar.solarDay = day;
        solar.solarMonth = month;
        solar.solarYear = year;
        Lunar lunar = LunarSolarConverter.SolarToLunar(solar);
        if (lunar == null) {
            return "";
        }
        // The first day of a lunar month also shows the month, e.g. "1/8", while other days show
        // only the day number, e.g. "15".
        if (lunar.lunarDay == 1) {
            return lunar.lunarDay + "/" + lunar.lunarMonth;
        }
        return String.valueOf(lunar.lunarDay);
    }

    /**
     * Same labelling as getDayLunar, but for an already converted Lunar; lunar must be non-null.
     */
    public static String getDayLunarOfMonth(Lunar lunar) {
        if (lunar.lunarDay == 1) {
            return lunar.lunarDay + "/" + lunar.lunarMonth;
        }
        return String.valueOf(lunar.lunarDay);
    }

    public static Lunar getLunar(int day, int month, int year) {
        Solar solar = new Solar();
        solar.solarDay = day;
        solar.solarMonth = month;
        solar.solarYear = year;
        return LunarSolarConverter.SolarToLunar(solar);
    }

    /**
     * E.g. (3, 2024) gives "Tháng 3 - 2024".
     */
    public static String getMonthOfYear(int month, int year) {
        return "Tháng " + month + " - " + year;
    }

    /**
     * Unpadded and dot-separated, e.g. "5.3.2024"; the overload below builds the same form from
     * the given parts.
     */
    public static String getDateEvent() {
        int day = getDay();
        int month = getMonth();
        int year = getYear();
        return day + "." + month + "." + year;
    }

    public static String getDateEvent(int day, int month, int year) {
        return day + "." + month + "." + year;
    }

    /**
     * Same conversion as getDateLunar, but only day/month with the " Âm lịch" suffix, e.g. "15/8
     * Âm lịch"; returns "" when the converter gives null.
     */
    public static String getDayOfMonthLunar(int day, int month, int year) {
        Solar solar = new Solar();
        solar.solarDay = day;
        solar.solarMonth = month;
        solar.solarYear = year;
        Lunar lunar = LunarSolarConverter.SolarToLunar(solar);
        if (lunar == null) {
            return "";
        }
        return lunar.lunarDay + "/" + lunar.lunarMonth + " Âm lịch";
    }

    public static String getDateSolar(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDate(year + "-" + month + "-" + day + " 00:00:00"));
        return day + "/" + month + "/" + year;
    }

    /**
     * Parses the date as local midnight and puts the weekday name from getWeek(int) in front, e.g.
     * (1, 3, 2023) gives "Thứ Tư, 1 Tháng 3, 2023".
     */
    public static String getDayOfWeek(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDate(year + "-" + month + "-" + day + " 00:00:00"));
        return getWeek(calendar.get(Calendar.DAY_OF_WEEK)) + ", " + day + " Tháng " + month + ", " + year;
    }

    public static String getDayOfYear(int day, int month, int year) {
        return "Ngày " + day + " Tháng " + month + ", " + year;
    }

    /**
     * Parses "year-month" with the yyyy-MM pattern, which gives midnight on the 1st of that month;
     * getDayMonth reads the year and month back from it.
     */
    public static Calendar getCalendar(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getCalendar(year + "-" + month));
        return calendar;
    }

    /**
     * Returns null when parsing fails, after printing the stack trace. SimpleDateFormat is lenient
     * by default, so unpadded parts such as "2024-3-5 00:00:00" parse, and out-of-range values
     * roll over (day 32 of January becomes February 1). A new formatter is made on each call, so
     * no instance is shared between threads.
     */
    public static Date getDate(String dateString) {
        Date date = null;
        SimpleDateFormat usFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = usFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date getCalendar(String dateString) {
        Date date = null;
        SimpleDateFormat usFormat = new SimpleDateFormat("yyyy-MM");
        try {
            date = usFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns the same weekday names as getWeek(int), found from the parsed local-midnight date.
     */
    public static String getWeek(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDate(year + "-" + month + "-" + day + " 00:00:00"));
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return "Chủ Nhật";
            case Calendar.MONDAY:
                return "Thứ Hai";
            case Calendar.TUESDAY:
                return "Thứ Ba";
            case Calendar.WEDNESDAY:
                return "Thứ Tư";
            case Calendar.THURSDAY:
                return "Thứ Năm";
            case Calendar.FRIDAY:
                return "Thứ Sáu";
            case Calendar.SATURDAY:
                return "Thứ Bảy";
            default:
                return "";
        }
    }

    /**
     * Returns the raw Calendar.DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday.
     */
    public static int getWeeks(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDate(year + "-" + month + "-" + day + " 00:00:00"));
        return calendar.get(Calendar.DAY_OF_WEEK);
    }


    /**
     * Builds six weeks (42 cells) starting from the Sunday on or before the 1st. At most 6 leading
     * days plus 31 month days is 37, so the grid always covers the whole month, with the remaining
     * cells taken from the neighbouring months.
     */
    public static List<DateCalendar> getDayMonth(int month, int year) {
        List<DateCalendar> dateCalendars = new ArrayList<>();
        Calendar calendar = getCalendar(month, year);

        int _year = calendar.get(Calendar.YEAR);
        int _month = calendar.get(Calendar.MONTH);

        GregorianCalendar firstDayOfMonth = new GregorianCalendar(_year, _month, 1);

        // Step back to the Sunday that starts the grid's first week
        firstDayOfMonth.add(Calendar.DAY_OF_YEAR, 1 - firstDayOfMonth.get(Calendar.DAY_OF_WEEK));
        int day;
        // Trace for March 2023: the 1st is a Wednesday (DAY_OF_WEEK 4), so the start moves back 3
        // days to Sunday, February 26. Cells 0–2 are February 26–28, cells 3–33 are March 1–31,
        // and cells 34–41 are April 1–8.
        for (int i = 0; i < 42; ++i) {
            day = firstDayOfMonth.get(Calendar.DAY_OF_MONTH);
            // Cells are assigned to a neighbouring month by position and day number alone.
            // Previous-month days appear only in the first row and are at least 23, while
            // current-month days in the first 14 cells are at most 14. Next-month days are at most
            // 14, while current-month days from cell 28 on are at least 23. Months 1 and 12 wrap
            // the year.
            if (i < 14 && day > 15) {
                if (month == 1) {
                    dateCalendars.add(new DateCalendar(day, 12, year - 1, false, false));
                } else {
                    dateCalendars.add(new DateCalendar(day, month - 1, year, false, false));
                }
            } else if (i >= 28 && day < 15) {
                if (month == 12) {
                    dateCalendars.add(new DateCalendar(day, 1, year + 1, false, false));
                } else {
                    dateCalendars.add(new DateCalendar(day, month + 1, year, false, false));
                }
            } else {
                // Only cells of the requested month get true as the fourth argument; the month and
                // year passed on are this method's arguments, not the values parsed back from the
                // Calendar.
                dateCalendars.add(new DateCalendar(day, month, year, true, false));
            }
            // Stepping by DAY_OF_YEAR carries across month and year ends, e.g. from December 31 to
            // January 1.
            firstDayOfMonth.add(Calendar.DAY_OF_YEAR, 1);
        }

        return dateCalendars;
    }

    /**
     * Note the argument order: month, year, day. An event with getLunar() false matches on solar
     * month and day in any year, so it repeats every year; a lunar-flagged event must also match
     * the solar year. Returns true when the filter yields at least one item; a null result counts
     * as no event.
     */
    private static boolean hasEvent(int month, int year, int day, List<Event> listEvents) {
        Collection<Event> events = Filter.filter(listEvents, new Predicate<Event>() {
            @Override
            public boolean apply(Event item) {
                if (!item.getLunar() && (item.getMonthSolar() == month && item.getDaySolar() == day)) {
                    return true;
                } else {
                    if (item.getLunar() && (item.getMonthSolar() == month && item.getYearSolar() == year && item.getDaySolar() == day)) {
                        return true;
                    }
                }
                return false;
            }
        });
        if (events != null && events.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the same grid as getDayMonth(int, int), but sets the fifth argument through hasEvent
     * using each cell's own month and year. Cells from neighbouring months, including across a
     * year wrap, are checked too. The filter runs over the whole list once per cell, 42 times in
     * all.
     */
    public static List<DateCalendar> getDayMonth(int month, int year, List<Event> listEvents) {
        List<DateCalendar> dateCalendars = new ArrayList<>();
        Calendar calendar = getCalendar(month, year);

        int _year = calendar.get(Calendar.YEAR);
        int _month = calendar.get(Calendar.MONTH);

        GregorianCalendar firstDayOfMonth = new GregorianCalendar(_year, _month, 1);

        // Step back to the Sunday that starts the grid's first week
        firstDayOfMonth.add(Calendar.DAY_OF_YEAR, 1 - firstDayOfMonth.get(Calendar.DAY_OF_WEEK));
        int day;
        boolean check;
        for (int i = 0; i < 42; ++i) {
            day = firstDayOfMonth.get(Calendar.DAY_OF_MONTH);
            if (i < 14 && day > 15) {
                if (month == 1) {
                    check = hasEvent(12, year - 1, day, listEvents);
                    dateCalendars.add(new DateCalendar(day, 12, year - 1, false, check));
                } else {
                    check = hasEvent(month - 1, year, day, listEvents);
                    dateCalendars.add(new DateCalendar(day, month - 1, year, false, check));
                }
            } else if (i >= 28 && day < 15) {
                if (month == 12) {
                    check = hasEvent(1, year + 1, day, listEvents);
                    dateCalendars.add(new DateCalendar(day, 1, year + 1, false, check));
                } else {
                    check = hasEvent(month + 1, year, day, listEvents);
                    dateCalendars.add(new DateCalendar(day, month + 1, year, false, check));
                }
            } else {
                check = hasEvent(month, year, day, listEvents);
                dateCalendars.add(new DateCalendar(day, month, year, true, check));
            }
            firstDayOfMonth.add(Calendar.DAY_OF_YEAR, 1);
        }

        return dateCalendars;
    }


    /**
     * Maps Calendar.SUNDAY..SATURDAY (1–7) to weekday names; any other value gives "".
     */
    public static String getWeek(int value) {
        switch (value) {
            case Calendar.SUNDAY:
                return "Chủ Nhật";
            case Calendar.MONDAY:
                return "Thứ Hai";
            case Calendar.TUESDAY:
                return "Thứ Ba";
            case Calendar.WEDNESDAY:
                return "Thứ Tư";
            case Calendar.THURSDAY:
                return "Thứ Năm";
            case Calendar.FRIDAY:
                return "Thứ Sáu";
            case Calendar.SATURDAY:
                return "Thứ Bảy";
            default:
                return "";
        }
    }
}
