/*
 * String constants used as lookup keys for ad configuration values, counters, saved ids and timing
 * settings. Nothing here reads or writes them, so what each key stores is decided where it is
 * used.
 */
package com.solvevo.lichvannien.adinapp.ads;

public class AdsShareKey {

    /**
     * Keys in this first group are readable names, kept distinct from the numbered keys below.
     */
    public final static String ADS_KEY_ARR_IDX_BN_MED = "key_type_arrid_bn_med";
    public final static String ADS_KEY_ARR_IDX_BN_MAN = "key_type_arrid_bn";
    public final static String ADS_KEY_ARR_IDX_FULL_MED = "key_type_arrid_full_med";
    public final static String ADS_KEY_ARR_IDX_FULL_MAN = "key_type_arrid_full";
    public final static String ADS_KEY_FULL_TIME_START = "key_type_full_time_start";
    public final static String ADS_TYPE_SHOW_SPLASH_ADS = "key_type_show_splash_ads";
    public final static String ADS_TYPE_SHOW_RESUME_ADS = "key_type_show_resume_ads";
    public final static String KEY_TYPE_ADS_SPLASH = "key_type_ads_splash";
    /**
     * These three keys use their own wording instead of the key_type prefix of the keys above.
     */
    public static final String KEY_SHOW_OPEN_ADS_AT = "app_open_ad_at_open";
    public static final String KEY_DELTIME_SHOW_OPEN_ADS = "app_open_ad_deltime";
    public static final String KEY_COUNT_OPEN_ADS = "count_open_game_app";

    //----------------------------------------------------------------------------------------------------
    final static public String ADS_KEY_COUNT_OPEN = "ads_share_key_3";
    /**
     * The ads_share_key_N strings cover suffixes 1 through 32, each used once, but they are not
     * declared in numeric order. Every key string must stay unique. If a string changes, values
     * saved under the old string are no longer found through that key.
     */
    final static public String APP_KEY_VERSION = "ads_share_key_1";
    final static public String ADS_KEY_IDS = "ads_share_key_4";
    final static public String ADS_KEY_IDX_APP = "ads_share_key_5";
    final static public String ADS_KEY_IDX_BN = "ads_share_key_6";
    final static public String ADS_KEY_IDX_FULL = "ads_share_key_7";
    final static public String ADS_KEY_IDX_GIFT = "ads_share_key_8";
    final static public String ADS_KEY_IDX_NAV = "ads_share_key_10";
    public final static String ADS_KEY_CF_SPLASH = "ads_share_key_2";
    public final static String APP_KEY_CF_SHOW_SPLASH = "ads_share_key_11";
    final static public String ADS_KEY_CF_WAIT_SPLASH = "ads_share_key_12";
    public final static String APP_KEY_TURN_SHOW_SPLASH = "ads_share_key_18";
    final static public String ADS_KEY_CF_ALLFULL_DAY = "ads_share_key_13";
    final static public String ADS_KEY_CF_LV_FULL_ST = "ads_share_key_14";
    final static public String ADS_KEY_CF_FULL_NUM_OVER = "ads_share_key_15";
    final static public String ADS_KEY_CF_DELTA_TIME = "ads_share_key_16";
    final static public String ADS_KEY_CF_TYPE_FULL_ST = "ads_share_key_17";
    final static public String ADS_KEY_CF_SHOW_SPLASH_AT_OPEN = "ads_share_key_19";
    final static public String ADS_KEY_CF_ALLGIFT_DAY = "ads_share_key_21";
    final static public String ADS_KEY_CF_GIFT_DETIME = "ads_share_key_22";
    /**
     * A few keys in this group, this one included, do not follow the ads_share_key_N pattern.
     */
    final static public String ADS_KEY_CF_STEP_AD_OPEN = "key_step_cf_rs";
    final static public String ADS_KEY_IDX_RS = "ads_share_key_rs_ads";
    final static public String ADS_KEY_CF_DELT_TIMES_SHOW_SPLASH = "ads_share_key_20";
    final static public String ADS_KEY_CF_STEP_NAV = "key_step_cf_nav";
    final static public String ADS_KEY_IDX_FULLSPL = "ads_share_key_9";
    final static public String ADS_KEY_SHOW_ADS_NATIVE = "ads_share_key_30";
    final static public String ADS_KEY_CF_BANNER_DEFAULT = "ads_share_key_31";
    final static public String ADS_KEY_LINK_IMG_BANNER = "ads_share_key_32";
    final static public String ADS_KEY_CF_STEP_BN = "ads_share_key_23";
    final static public String ADS_KEY_CF_STEP_FULL = "ads_share_key_24";
    final static public String ADS_KEY_CF_STEP_GIFT = "ads_share_key_25";
    final static public String ADS_COUNT_SHOW_FULL = "ads_share_key_26";
    final static public String ADS_COUNT_SHOW_GIFT = "ads_share_key_27";
    final static public String ADS_KEY_CF_DAY_GIFT = "ads_share_key_28";
    final static public String ADS_KEY_CF_SPLASH_ADS_OPEN = "ads_key_splash_open";
    public final static String ADS_KEY_CF_SHOW_NATIVE_TOP = "ads_share_key_29";
}
