/*
 * Holds the string key names for ad tuning settings, grouped by ad format (full, banner, gift,
 * nav, open ad) and by the kind of setting.
 */
package com.solvevo.lichvannien.appplugin.ads;

public class AdsBaseKey {

    /**
     * Timing keys. The gift key sits with the full-ad ones, and the key strings spell out Delta
     * where the constant names shorten it.
     */
    public static final String KEY_CF_FULL_TIME_START = "cfFullTimeStart";
    public static final String KEY_CF_GIFT_DELT_TIME = "cfGiftDeltaTime";
    public static final String KEY_CF_FULL_DELT_TIME = "cfFullDeltaTime";
    public static final String KEY_CF_FULL_DELT_TIME_CALENDAR = "cfFullDeltaTimeCalendar";


    /**
     * Step and floor keys exist for all four formats, but mediation floor keys exist only for
     * full, banner and gift.
     */
    public static final String KEY_CF_FULL_STEP = "cfFullStep";
    public static final String KEY_CF_BANNER_STEP = "cfBnStep";
    public static final String KEY_CF_GIFT_STEP = "cfGiftStep";
    public static final String KEY_CF_NAV_STEP = "cfNavStep";

    public static final String KEY_CF_FULL_FLOOR = "cfFullFloor";
    public static final String KEY_CF_BANNER_FLOOR = "cfBnFloor";
    public static final String KEY_CF_GIFT_FLOOR = "cfGiftFloor";
    public static final String KEY_CF_NAV_FLOOR = "cfNavFloor";

    public static final String KEY_CF_FULL_MED_FLOOR = "cfFullMedFloor";
    public static final String KEY_CF_BANNER_MED_FLOOR = "cfBnMedFloor";
    public static final String KEY_CF_GIFT_MED_FLOOR = "cfGiftMedFloor";

    public static final String KEY_CF_OPENAD_DELT_TIME = "cfOpenAdDeltaTime";
    public static final String KEY_CF_OPENAD_SHOW_AT = "cfOpenAdShowAt";
    public static final String KEY_CF_OPENAD_SHOW_FIRST = "cfOpenAdShowFirst";
    public static final String KEY_CF_OPENAD_TYPE = "cfOpenAdShowType";

    public static final String KEY_CF_FULL_TOTAL_DAY = "cfFullTotalofDay";
    public static final String KEY_CF_GIFT_TOTAL_DAY = "cfGiftTotalofDay";

    /**
     * These are high priority index keys for each format; BannerAdmob takes an index of this kind
     * as idxHighPriority.
     */
    public static final String KEY_IDX_FULL_HIGH_PRIORITY = "cfFullIdxHPriority";
    public static final String KEY_IDX_BANNER_HIGH_PRIORITY = "cfBnIdxHPriority";
    public static final String KEY_IDX_GIFT_HIGH_PRIORITY = "cfGiftIdxHPriority";
}
