/*
 * Small independent string helpers with no shared state. They check for null or empty strings,
 * read a text asset as UTF-8, and use regexes to check for digit-only or letter-only input. They
 * also log a named analytics event to Firebase Analytics and AdjAnalytic, and give the number of
 * days in a month.
 */
package com.solvevo.lichvannien.untils;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvevo.lichvannien.adjust.AdjAnalytic;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Sizes the buffer from available(), fills it with one read, then decodes it as UTF-8. Any
     * IOException is printed and turned into a null return, so callers must check for null.
     */
    public static String getJsonFromAssets(Context context, String jsonFileName) {
        String jsonString;
        try {
            InputStream is = context.getAssets().open(jsonFileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            jsonString = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return jsonString;
    }


    /**
     * Accepts 1 to 255 ASCII digits only, with no sign, spaces or decimal point, so "-1", "1.5"
     * and "" all fail.
     */
    public static boolean isNumber(String s) {
        return Pattern.compile("^[0-9]{1,255}$")
                .matcher(s).matches();
    }

    /**
     * Accepts 1 to 255 characters drawn from ASCII letters, whitespace and the extra characters
     * listed as Unicode escapes; digits and punctuation fail.
     */
    public static boolean isText(String text) {
        return Pattern.compile("^[a-zA-Z\\s \u00c0\u00c1\u00c2\u00c3\u00c8\u00c9\u00ca\u00cc\u00cd\u00d2\u00d3\u00d4\u00d5\u00d9\u00da\u0102\u0110\u0128\u0168\u01a0\u00e0\u00e1\u00e2\u00e3\u00e8\u00e9\u00ea\u00ec\u00ed\u00f2\u00f3\u00f4\u00f5\u00f9\u00fa\u0103\u0111\u0129\u0169\u01a1\u01af\u0102\u1ea0\u1ea2\u1ea4\u1ea6\u1ea8\u1eaa\u1eac\u1eae\u1eb0\u1eb2\u1eb4\u1eb6\u1eb8\u1eba\u1ebc\u1ec0\u1ec0\u1ec2\u01b0\u0103\u1ea1\u1ea3\u1ea5\u1ea7\u1ea9\u1eab\u1ead\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7\u1eb9\u1ebb\u1ebd\u1ec1\u1ebf\u1ec3\u1ec4\u1ec6\u1ec8\u1eca\u1ecc\u1ece\u1ed0\u1ed2\u1ed4\u1ed6\u1ed8\u1eda\u1edc\u1ede\u1ee0\u1ee2\u1ee4\u1ee6\u1ee8\u1eea\u1ec5\u1ec7\u1ec9\u1ecb\u1ecd\u1ecf\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9\u1edb\u1edd\u1edf\u1ee1\u1ee3\u1ee5\u1ee7\u1ee9\u1eeb\u1eec\u1eee\u1ef0\u1ef2\u1ef4\u00dd\u1ef6\u1ef8\u1eed\u1eef\u1ef1\u1ef3\u1ef5\u1ef7\u1ef9]{1,255}$")
                .matcher(text).matches();
    }

    /**
     * Logs the key with no parameters to Firebase Analytics and passes it to
     * AdjAnalytic.logEventNews; loadEventLich does exactly the same. Firebase expects event names
     * of up to 40 letters, digits or underscores that start with a letter.
     */
    public static void loadEventNew(Context context, String key) {
        FirebaseAnalytics.getInstance(context).logEvent(key, null);
        AdjAnalytic.logEventNews(key);
    }

    public static void loadEventLich(Context context, String key) {
        FirebaseAnalytics.getInstance(context).logEvent(key, null);
        AdjAnalytic.logEventNews(key);
    }

    /**
     * The year is compared as text against the leap years listed, so February gets 29 only for
     * those exact strings. For example, "2024" gives 29, while "2023", "2052" or " 2024" give 28.
     * Months outside 1–12 fall to the default of 30.
     */
    public static int getMaxDay(String year, int month) {
        int maxDay = 30;
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            maxDay = 31;
        } else if (month == 2) {
            if ("1920".equals(year) || "1924".equals(year) || "1928".equals(year) || "1932".equals(year) || "1936".equals(year) || "1940".equals(year) ||
                    "1944".equals(year) || "1948".equals(year) || "1952".equals(year) || "1956".equals(year) ||
                    "1960".equals(year) || "1964".equals(year) || "1968".equals(year) || "1972".equals(year) || "1976".equals(year) ||
                    "1980".equals(year) || "1984".equals(year) || "1988".equals(year) || "1992".equals(year) || "1996".equals(year) ||
                    "2000".equals(year) || "2004".equals(year) || "2008".equals(year) || "2012".equals(year) || "2016".equals(year) ||
                    "2020".equals(year) || "2024".equals(year) || "2028".equals(year) || "2032".equals(year) || "2036".equals(year) ||
                    "2040".equals(year) || "2044".equals(year) || "2048".equals(year)) {
                maxDay = 29;
            } else {
                maxDay = 28;
            }
        }

        return maxDay;
    }
}
