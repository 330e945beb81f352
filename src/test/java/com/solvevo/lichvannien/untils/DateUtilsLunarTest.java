/*
 * Plain JUnit tests, with no Android runtime, of the lunar dates DateUtils gives for solar dates
 * and of LunarSolarConverter going back. They cover Tết, the leap second month of 2023, round
 * trips with and without the leap flag, the ends of the 1900 to 2199 range, and the 42-cell month
 * grid from both getDayMonth overloads.
 */
package com.solvevo.lichvannien.untils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvevo.lichvannien.model.data.date.DateCalendar;
import com.solvevo.lichvannien.untils.convert.Lunar;
import com.solvevo.lichvannien.untils.convert.LunarSolarConverter;
import com.solvevo.lichvannien.untils.convert.Solar;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Lunar texts of DateUtils (Vietnamese rules, UTC+7) and the month grid. */
public class DateUtilsLunarTest {

    @Test
    public void tetFallsOnTheVietnameseDate() {
        // getDayOfMonthLunar appends " Âm lịch"; getDayLunar gives the day alone, or day/month on
        // the first of a lunar month, as the 1/1 and 29 pair shows.
        assertEquals("1/1 Âm lịch", DateUtils.getDayOfMonthLunar(10, 2, 2024));
        assertEquals("1/1", DateUtils.getDayLunar(17, 2, 2026));
        assertEquals("29", DateUtils.getDayLunar(16, 2, 2026));
        // a day before China's (new moon before midnight at UTC+7, after it at UTC+8)
        assertEquals("1/1/2007", DateUtils.getDateLunar(17, 2, 2007));
        // a month before China's: the solar terms put the leap month elsewhere
        assertEquals("1/1/1985", DateUtils.getDateLunar(21, 1, 1985));
        // late January still in the previous lunar year
        assertEquals("30/12/2023", DateUtils.getDateLunar(9, 2, 2024));
    }

    @Test
    public void leapSecondMonthOf2023() {
        // 21 March 2023 closes the regular second month on its 30th day; the next day opens the
        // leap second month.
        assertEquals("30/2/2023", DateUtils.getDateLunar(21, 3, 2023));
        assertEquals("1/2", DateUtils.getDayLunar(22, 3, 2023));
        assertTrue(DateUtils.getLunar(22, 3, 2023).isleap);
        // 1 April is 22 March plus 10 days, so it is day 11 of the leap month.
        Lunar inside = DateUtils.getLunar(1, 4, 2023);
        assertEquals("11/2/2023", DateUtils.getDateLunar(1, 4, 2023));
        assertTrue(inside.isleap);
        // 20 April opens the third month, so the leap month ran from 22 March to 19 April, 29
        // days.
        assertFalse(DateUtils.getLunar(20, 4, 2023).isleap);
        assertEquals("1/3", DateUtils.getDayLunar(20, 4, 2023));
    }

    @Test
    public void lunarToSolarRoundTrip() {
        // The same lunar day, 1/2/2023, maps to 22 March with the leap flag and to 20 February
        // without it.
        assertSolar(22, 3, 2023, lunar(1, 2, 2023, true));
        assertSolar(20, 2, 2023, lunar(1, 2, 2023, false));
        assertSolar(21, 1, 1985, lunar(1, 1, 1985, false));
        assertSolar(9, 2, 2024, lunar(30, 12, 2023, false));
        // 2024 has no leap month
        assertNull(LunarSolarConverter.LunarToSolar(lunar(1, 2, 2024, true)));
    }

    @Test
    public void outsideTheSupportedYears() {
        // Before 1900 the text is empty, and from 2200 getLunar gives null; 1 January 1900 still
        // falls in month 12 of lunar 1899.
        assertEquals("", DateUtils.getDateLunar(31, 12, 1899));
        assertNull(DateUtils.getLunar(1, 1, 2200));
        assertEquals("1/12/1899", DateUtils.getDateLunar(1, 1, 1900));
        assertEquals("14/11/2199", DateUtils.getDateLunar(31, 12, 2199));
        assertNull(LunarSolarConverter.LunarToSolar(lunar(1, 1, 2200, false)));
    }

    /** Feb 2026 starts on a Sunday and has 28 days: cell 28 is 1 March. */
    @Test
    public void february2026Grid() {
        List<List<DateCalendar>> grids = new ArrayList<>();
        grids.add(DateUtils.getDayMonth(2, 2026));
        grids.add(DateUtils.getDayMonth(2, 2026, new ArrayList<>()));
        for (List<DateCalendar> grid : grids) {
            // 42 cells, six weeks of seven: February 2026 has no leading cells, then its own 28
            // days and 14 days of March.
            assertEquals(42, grid.size());
            assertCell(grid.get(0), 1, 2, true);
            assertCell(grid.get(27), 28, 2, true);
            assertCell(grid.get(28), 1, 3, false);
            assertCell(grid.get(41), 14, 3, false);
        }
    }

    private static void assertCell(DateCalendar cell, int day, int month, boolean inShownMonth) {
        assertEquals(day, cell.getDay());
        assertEquals(month, cell.getMonth());
        assertEquals(2026, cell.getYear());
        assertEquals(inShownMonth, cell.isInShownMonth());
    }

    private static Lunar lunar(int day, int month, int year, boolean leap) {
        Lunar lunar = new Lunar();
        lunar.lunarDay = day;
        lunar.lunarMonth = month;
        lunar.lunarYear = year;
        lunar.isleap = leap;
        return lunar;
    }

    private static void assertSolar(int day, int month, int year, Lunar lunar) {
        Solar solar = LunarSolarConverter.LunarToSolar(lunar);
        // Compares the whole date as one string, so a failure shows all three parts; a null result
        // from the converter throws here instead.
        assertEquals(day + "/" + month + "/" + year, solar.solarDay + "/" + solar.solarMonth + "/" + solar.solarYear);
    }
}
