/*
 * Sends Firebase Analytics events and keeps the counters behind them in DataManager. Single events
 * go through the two logFir overloads. The ad methods bump persisted show counters and log a
 * bucketed score event named SR_xxx. countrunapp and countRunreal bump usage counters by type,
 * then checkLog flushes them once per day as App_run_begin, App_run and App_run_real bundles,
 * resetting each flushed counter to zero. Every method catches its own exceptions, so a failure
 * loses the event without reaching the caller.
 */
package com.solvevo.lichvannien.firebase;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvevo.lichvannien.AppManager;
import com.solvevo.lichvannien.LogUtil;
import com.solvevo.lichvannien.local.DataManager;

import java.util.Calendar;

public class FirbAnalytic {
    public static final String mUrl = "";
    private static final String KeyCheckInstall = "key_check_install_app";

    /**
     * Weights and limits for getSRPoint: a full-screen show counts 2, a reward show counts 3, no
     * event is sent below 15 points, and the score is rounded down to a multiple of 5.
     */
    private static final int POINT_SHOW_FULL = 2;
    private static final int POINT_SHOW_GIFT = 3;
    private static final int LOWER_LIMIT_POINT = 15;
    private static final int DELT_POINT = 5;

    private static boolean isCheckingInstall;

    public static void logFir(String event) {
        try {
            // Uses whatever activity AppManager reports as current; any exception from getting the
            // instance or logging is only written to the log.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppManager.getInstance().getCurrentAct());
            mFirebaseAnalytics.logEvent(event, null);
            LogUtil.logD("fir log event=" + event);
        } catch (Exception ex) {
            LogUtil.logE("FirbAnalytic logFir 1 ex=" + ex.toString());
        }
    }

    public static void logFir(Context activity, String event) {

        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.logEvent(event, null);
        } catch (Exception ex) {
            LogUtil.logE("FirbAnalytic logFir 2 ex=" + ex.toString());
        }
    }

    public static void logShowAdsFull(Context activity) {
        try {
            // The counter is read and written through the application context, so it does not
            // depend on the passed activity, which only picks the logFir overload.
            int showFull = DataManager.getInt(AppManager.getMapp(), "key_show_full_inapp", 0);
            showFull++;
            DataManager.setInt(AppManager.getMapp(), "key_show_full_inapp", showFull);
            int point = getSRPoint();
            // No event is sent until the weighted score reaches 15. After that, one SR event is
            // sent on every call, and the same name repeats until the score crosses the next
            // multiple of 5.
            if (point <= 0) return;
            if (activity == null) logFir(getSR(point));
            else logFir(activity, getSR(point));
        } catch (Exception ex) {
            LogUtil.logE("FirbAnalytic logShowAdsFull ex=" + ex.toString());
        }
    }

    public static void logShowAdsReward(Context activity) {
        try {
            // Same flow as logShowAdsFull, but this bumps the reward counter, which weighs 3
            // instead of 2.
            int showReward = DataManager.getInt(AppManager.getMapp(), "key_show_gift_inapp", 0);
            showReward++;
            DataManager.setInt(AppManager.getMapp(), "key_show_gift_inapp", showReward);
            int point = getSRPoint();
            if (point <= 0)
                return;

            if (activity == null) logFir(getSR(point));
            else logFir(activity, getSR(point));
        } catch (Exception ex) {
            LogUtil.logE("FirbAnalytic logShowAdsReward ex=" + ex.toString());
        }

    }

    /**
     * Pads to three digits for scores below 99: 15 gives "SR_015", 95 gives "SR_095" and 100 gives
     * "SR_100". Scores that reach here are at least 15, so one zero is enough.
     */
    private static String getSR(int point) {
        String fir = "SR_";
        if (point < 99) fir = fir + "0";
        fir = fir + point;
        return fir;

    }

    /**
     * Example: 3 full shows and 4 reward shows give 2*3 + 3*4 = 18, rounded down to 15. 2 full
     * shows and 1 reward show give 7, which is below 15, so -1 tells the callers to send nothing.
     */
    private static int getSRPoint() {
        int point = 0;
        int showFull = DataManager.getInt(AppManager.getMapp(), "key_show_full_inapp", 0);
        int showReward = DataManager.getInt(AppManager.getMapp(), "key_show_gift_inapp", 0);

        point = POINT_SHOW_FULL * showFull + POINT_SHOW_GIFT * showReward;
        if (point >= LOWER_LIMIT_POINT) {
            int remainder = point % DELT_POINT;
            if (remainder > 0) point = point - remainder;
        } else point = -1;
        return point;
    }

    /**
     * mtype 0, 1 and 2 each bump their own counter; any other value bumps nothing but still runs
     * checkLog. Counters 0 and 1 are flushed by logeventApprun, and counter 2 by
     * logeventApprunBegin.
     */
    public static void countrunapp(Context activity, int mtype) {
        try {
            if (mtype == 0) {
                int mCount = DataManager.getInt(activity, "mem_count_type0", 0);
                mCount++;
                DataManager.setInt(activity, "mem_count_type0", mCount);
            } else if (mtype == 1) {
                int mCount = DataManager.getInt(activity, "mem_count_type1", 0);
                mCount++;
                DataManager.setInt(activity, "mem_count_type1", mCount);
            } else if (mtype == 2) {
                //callShowads
                int mCount = DataManager.getInt(activity, "mem_count_type2", 0);
                mCount++;
                DataManager.setInt(activity, "mem_count_type2", mCount);
            }
            checkLog(activity);
        } catch (Exception ex) {

        }
    }

    public static void countRunreal(Context activity, int mtype) {
        try {
            // Every mtype gets its own key, but logeventApprunreal reads and resets only types 0
            // to 6 and 100.
            int mCount = DataManager.getInt(activity, "mem_run_real_" + mtype, 0);
            mCount++;
            DataManager.setInt(activity, "mem_run_real_" + mtype, mCount);
            checkLog(activity);
        } catch (Exception ex) {
        }
    }

    /**
     * Flushes all counters once when today's day of year differs from the stored one, then stores
     * the new day. The stored value defaults to -1, so the first call always flushes. Only the day
     * of year is compared.
     */
    private static void checkLog(Context activity) {
        try {
            int mDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            int loggedDay = DataManager.getInt(activity, "mem_day_4_log", -1);
            boolean isnewDay = loggedDay != mDay;
            if (isnewDay) {
                DataManager.setInt(activity, "mem_day_4_log", mDay);
                logeventApprunBegin(activity);
                logeventApprun(activity);
                logeventApprunreal(activity);
            }
        } catch (Exception ex) {
        }
    }

    public static void logeventApprun(Context activity) {
        try {

            int m0 = DataManager.getInt(activity, "mem_count_type0", 0);
            int m1 = DataManager.getInt(activity, "mem_count_type1", 0);
            // Both counters are cleared before logging, even when zero, so each count is sent at
            // most once.
            DataManager.setInt(activity, "mem_count_type0", 0);
            DataManager.setInt(activity, "mem_count_type1", 0);
            // Only nonzero counts go into the bundle, and no event is sent when both are zero.
            if (m0 > 0 || m1 > 0) {
                Bundle bundle = new Bundle();
                if (m0 > 0) {
                    bundle.putInt("count_ads", m0);
                }
                if (m1 > 0) {
                    bundle.putInt("count_web", m1);
                }
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                mFirebaseAnalytics.logEvent("App_run", bundle);
            }

        } catch (Exception ex) {

        }
    }

    public static void logeventApprunBegin(Context activity) {
        try {

            int callShow = DataManager.getInt(activity, "mem_count_type2", 0);
            // Cleared before sending, like the counters in logeventApprun; App_run_begin carries
            // only call_show.
            DataManager.setInt(activity, "mem_count_type2", 0);
            if (callShow > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("call_show", callShow);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                mFirebaseAnalytics.logEvent("App_run_begin", bundle);
            }

        } catch (Exception ex) {

        }
    }

    public static void logeventApprunreal(Context activity) {
        try {
            boolean has = false;
            // runRealKeys[i] is the bundle key for counter mem_run_real_i, so this order must match
            // the mtype values passed to countRunreal.
            String[] runRealKeys = new String[]{"gg", "fb", "st", "u", "gnt", "vu", "mad"};
            Bundle bundle = new Bundle();
            // The bound 7 equals runRealKeys.length. Only counters above zero are reset and added
            // to the bundle.
            for (int i = 0; i < 7; i++) {

                int count = DataManager.getInt(activity, "mem_run_real_" + i, 0);
                if (count > 0) {
                    DataManager.setInt(activity, "mem_run_real_" + i, 0);
                    bundle.putInt(runRealKeys[i], count);
                    has = true;
                }
            }

            // Type 100 lies outside the keyed range and is flushed separately under "web".
            int mWEB = DataManager.getInt(activity, "mem_run_real_100", 0);
            if (mWEB > 0) {
                DataManager.setInt(activity, "mem_run_real_100", 0);
                bundle.putInt("web", mWEB);
                has = true;
            }

            // No event is sent when every counter was zero.
            if (has) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                mFirebaseAnalytics.logEvent("App_run_real", bundle);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the model only when it starts with the manufacturer, and the check is
     * case-sensitive. For example, manufacturer "Google" with model "Google Pixel" gives "Google
     * Pixel", while manufacturer "samsung" with model "SM-X" gives "Samsung".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer);
        }
    }

    /**
     * Uppercases the first letter at the start and after any whitespace; non-letters before that
     * letter stay as they are, so "1plus phone" becomes "1Plus Phone". Null or empty input comes
     * back unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }
}
