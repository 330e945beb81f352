/*
 * Checks Constant.getZodiac on the first and last day of each of the twelve signs in 1995, that
 * each sign's name resource reads in English, and that time 0 gives Capricorn.
 */
package com.solvevo.lichvannien.untils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solvevo.lichvannien.model.Zodiac;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    private static long at(int day, int month) {
        // Noon local time keeps the instant inside the given day in any time zone;
        // GregorianCalendar months start at 0, so at(21, 3) is 21 March 1995.
        return new GregorianCalendar(1995, month - 1, day, 12, 0).getTimeInMillis();
    }

    @Test
    public void zodiacAtEachSignsFirstAndLastDay() {
        Context context = RuntimeEnvironment.getApplication();
        String[] names = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio",
                "Sagittarius", "Capricorn", "Aquarius", "Pisces"};
        // id, first day/month, last day/month
        int[][] signs = {{1, 21, 3, 19, 4}, {2, 20, 4, 20, 5}, {3, 21, 5, 20, 6}, {4, 21, 6, 22, 7},
                {5, 23, 7, 22, 8}, {6, 23, 8, 22, 9}, {7, 23, 9, 22, 10}, {8, 23, 10, 21, 11},
                {9, 22, 11, 21, 12}, {10, 22, 12, 19, 1}, {11, 20, 1, 18, 2}, {12, 19, 2, 20, 3}};
        // Each row is id, first day, first month, last day, last month; Capricorn's row crosses
        // the year end, but both dates are taken in 1995.
        for (int[] s : signs) {
            Zodiac first = Constant.getZodiac(at(s[1], s[2]));
            Zodiac last = Constant.getZodiac(at(s[3], s[4]));
            assertEquals(s[1] + "/" + s[2], s[0], first.getId());
            assertEquals(s[3] + "/" + s[4], s[0], last.getId());
            assertEquals(names[s[0] - 1], context.getString(first.getName()));
        }
        // An unset birth date is 0: 1 Jan 1970 (or 31 Dec 1969 west of UTC), Capricorn.
        assertEquals(10, Constant.getZodiac(0).getId());
    }
}
