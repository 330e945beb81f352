/*
 * Coordinates banner, full-screen, app-open and native ads across several ad-unit objects kept in
 * one map keyed by integer ids, deciding which unit to load or show next and when a show is
 * allowed. For each format, AdsConfig step lists are copied into a circle list that is consumed
 * front to back, with the replace list as the fallback once the circle runs out; a failed load
 * asks for the next unit. Full shows are limited by a per-day counter persisted through
 * DataManager and by a minimum time since the last show, and app-open shows by their own interval.
 * Splash handling polls every 500 ms for a ready ad and reports start, close or not-shown through
 * shared static callbacks. initAds must run first; many public entry points try to run it with the
 * current activity when it has not.
 */
package com.solvevo.lichvannien.adinapp.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solvevo.lichvannien.AppManager;
import com.solvevo.lichvannien.LogUtil;
import com.solvevo.lichvannien.local.DataManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used as a lazily created singleton, but several splash fields (mCb, flagRealShow,
 * countWaitSplash, statusShowSplash) and mParentBannerOneTimes are static, so they are shared with
 * the static fullShowListener and are not tied to one instance.
 */
public class AdsManager {

    /**
     * Splash progress: 0 after initAds, 1 once loadSplashAds starts a load, 2 when that load's
     * callback starts a show, 3 once showSplash has handled a splash; showSplash only proceeds
     * while it is below 3.
     */
    public static int statusShowSplash = 0;

    /**
     * Set by initAds; most public entry points test it and fall back to checkInitAds before
     * touching the lists or the unit map.
     */
    private boolean mIsInitAds = false;

    public static AdsManager mInstance;
    public boolean isRemoveAds = false;
    /**
     * Ad units keyed by the integers used in the AdsConfig step lists; every list below holds such
     * keys, and a key missing here makes listAds.get return null.
     */
    private HashMap<Integer, AdsBase> listAds = null;

    /**
     * Banner circle list, consumed front to back by getAdsBaseByType; the replace list is the
     * second tier used after the circle runs dry.
     */
    private List<Integer> listAdsBannerCircle = null;
    private List<Integer> listAdsBannerReplace = null;
    /**
     * Selects which banner list getAdsBaseByType draws from; None makes it return null.
     */
    private TypeShow currTypeShowBanner = TypeShow.None;
    private Context mContext;

    /**
     * Wall-clock milliseconds of the last full show; 0 until the first show, so the first gap
     * check in checkShowFull passes.
     */
    private long tFullShow;

    /**
     * The load circle is a copy of the show circle made at each fill, so loading walks the
     * upcoming show order without consuming the show list.
     */
    private List<Integer> listAdsFullLoadCircle = null;
    private List<Integer> listAdsFullShowCircle = null;
    private List<Integer> listAdsFullReplace = null;
    private TypeShow currTypeShowFull = TypeShow.None;

    /**
     * Creates the instance on first use; initAds still has to run on it before any ad work
     * happens.
     */
    public static AdsManager getInstance() {
        if (mInstance == null) mInstance = new AdsManager();
        return mInstance;
    }

    public AdsManager() {
    }

    /**
     * Rebuilds all state from scratch: config, the unit map, every step list, the pending full and
     * app-open callbacks and the splash counters. Calling it again discards list positions and
     * those pending callbacks.
     */
    public void initAds(Activity context) {
        LogUtil.logD("ads helper initAds");
        mIsInitAds = true;
        // Only the application context is stored in the field; the units below are still built
        // with the activity itself.
        mContext = context.getApplicationContext();
        // init config
        isRemoveAds = false;
        // Config must be initialised before the reset calls below, because they copy its step
        // lists.
        AdsConfig.getInstance().init(context);
        // init all ads
        listAds = new HashMap<Integer, AdsBase>();
        ///////////////// admob
        listAds.put(0, new AdsAdmob(context, true));
        /////////////// iron
        listAds.put(4, new AdsIron(context));
        ///////////////// max
        listAds.put(6, new AdsMaxApplovin(context));
        /////////// admob inline
        listAds.put(15, new AdsAdmob(context, false));

        // banner
        mParentBannerOneTimes = new HashMap<>();
        listAdsBannerCircle = new ArrayList<>();
        listAdsBannerReplace = new ArrayList<>();
        currTypeShowBanner = TypeShow.None;
        // Runs after the lists are created; resetListBanner returns early on null lists and would
        // otherwise copy nothing.
        resetListBanner();

        // full
        _cbFullLoad = null;
        _cbFullShow = null;

        mPopupAdsLoading = null;

        listAdsFullLoadCircle = new ArrayList<>();
        listAdsFullShowCircle = new ArrayList<>();
        listAdsFullReplace = new ArrayList<>();
        currTypeShowFull = TypeShow.None;
        isShowFullReOpenADs = false;
        // Same ordering rule as for the banner lists: the full lists must exist before
        // resetListFull copies the config into them.
        resetListFull();
        // Needs mContext, which is set at the top of this method, to read and store the daily
        // count.
        checkTotalShowGiftFull();

        // splash
        countWaitSplash = 0;
        // Static, so this also resets the value seen by the static listener and splash helpers.
        statusShowSplash = 0;
        // open ads
        _cbOpenAdsSplash = null;
        _cbOpenAdsLoad = null;
        _cbRsAdsShow = null;
        listOpenAdsLoadCircle = new ArrayList<>();
        listOpenAdsShowCircle = new ArrayList<>();
        listOpenAdsReplace = new ArrayList<>();
        currTypeOpenAds = TypeShow.None;

        // nav
        listAdsNavCircle = new ArrayList<>();
        listAdsNavReplace = new ArrayList<>();
        currTypeShowNav = TypeShow.None;
        resetListNav();
    }

    /**
     * Lazily runs initAds with the activity AppManager reports as current; returns false, leaving
     * everything uninitialised, when there is none.
     */
    private boolean checkInitAds() {
        if (!mIsInitAds) {
            LogUtil.logD("ads helper initAds again");
            boolean rs = false;
            Activity context = AppManager.getInstance().getCurrentAct();
            if (context != null) {
                initAds(context);
                mIsInitAds = true;
                rs = true;
            } else {
                LogUtil.logD("ads helper initAds again fail");
            }
            return rs;
        } else {
            return true;
        }
    }

    // --------------------------------------------------- common ---------------------------------------------------------------------------
    private AdsBase getAdsBaseByType(TypeUnitAds typeUnitAds) {
        // Hands out the next unit for a format by removing entries from the front of its circle or
        // replace list, chosen by the format's current type; Full draws from the load circle, not
        // the show circle.
        TypeShow typeShow = TypeShow.None;
        List<Integer> listcircle = null;
        List<Integer> listReplace = null;
        switch (typeUnitAds) {
            case Full:
                listcircle = listAdsFullLoadCircle;
                listReplace = listAdsFullReplace;
                typeShow = currTypeShowFull;
                break;
            case Banner:
                listcircle = listAdsBannerCircle;
                listReplace = listAdsBannerReplace;
                typeShow = currTypeShowBanner;
                break;
            case Native:
                listcircle = listAdsNavCircle;
                listReplace = listAdsNavReplace;
                typeShow = currTypeShowNav;
                break;
            case OpenAds:
                listcircle = listOpenAdsLoadCircle;
                listReplace = listOpenAdsReplace;
                typeShow = currTypeOpenAds;
                break;
        }
        // Example with type Circle and list [6, 0]: the first call pops 6 and returns that unit,
        // the next pops 0. Keys missing from listAds are popped and skipped, and an emptied list
        // yields null until a fill refills it.
        if (typeShow == TypeShow.Circle && listcircle.size() > 0) {
            int idx = 0;
            while (listcircle.size() > 0) {
                idx = listcircle.remove(0);
                if (listAds.containsKey(idx)) {
                    return listAds.get(idx);
                }
            }
        } else if (typeShow == TypeShow.Replace && listReplace.size() > 0) {
            int idx = 0;
            while (listReplace.size() > 0) {
                idx = listReplace.remove(0);
                if (listAds.containsKey(idx)) {
                    return listAds.get(idx);
                }
            }
        }
        return null;
    }

    // --------------------------------------------------- end common ---------------------------------------------------------------------------

    // --------------------------------------------------- banner ---------------------------------------------------------------------------
    private Activity mActivity4BN;
    /**
     * Latest container registered for each view id; load callbacks look containers up by id, so a
     * container recreated with the same id receives the ad.
     */
    private static Map<Integer, ViewGroup> mParentBannerOneTimes;

    /**
     * Tops the banner lists back up from AdsConfig and picks the current type; returns early if
     * initAds has not created the lists.
     */
    private void fillListBanner() {
        if (listAdsBannerCircle == null || listAdsBannerReplace == null) return;
        // Appends config entries from index 0 until the list reaches the configured length. With
        // config [0, 6, 15] and remaining [6, 15] after 0 was used, 0 is appended, giving [6, 15,
        // 0], so the order rotates from call to call.
        for (int i = 0; listAdsBannerCircle.size() < AdsConfig.getInstance().bnStepShowCircle.size(); i++) {
            listAdsBannerCircle.add(AdsConfig.getInstance().bnStepShowCircle.get(i));
        }
        // Rebuilt only when its length differs from the config, so a partly consumed replace list
        // is restored to the full config order.
        if (listAdsBannerReplace.size() != AdsConfig.getInstance().bnStepShowRe.size()) {
            listAdsBannerReplace.clear();
            listAdsBannerReplace.addAll(AdsConfig.getInstance().bnStepShowRe);
        }

        // xác định dạng hiển thị
        currTypeShowBanner = TypeShow.None;
        // Circle wins whenever it has entries; Replace is chosen here only when the circle config
        // is empty, otherwise showBNCircle switches over once the circle list runs dry.
        if (listAdsBannerCircle.size() > 0) {
            currTypeShowBanner = TypeShow.Circle;
        } else if (listAdsBannerReplace.size() > 0) {
            currTypeShowBanner = TypeShow.Replace;
        }
    }

    /**
     * Restores both banner lists to the exact config order, undoing the rotation fillListBanner
     * builds up.
     */
    public void resetListBanner() {
        if (listAdsBannerCircle == null || listAdsBannerReplace == null) return;
        listAdsBannerCircle.clear();
        listAdsBannerCircle.addAll(AdsConfig.getInstance().bnStepShowCircle);
        listAdsBannerReplace.clear();
        listAdsBannerReplace.addAll(AdsConfig.getInstance().bnStepShowRe);
    }

    /**
     * Loads the requested banner unit into parentBanner, falling back to the step-list cascade
     * when it fails; any exception is logged and swallowed.
     */
    public void showBannerWithType(Activity context, int tADTypeShow, ViewGroup parentBanner, final AdsBase.SizeBanner sizeDefault) {
        try {
            if (!mIsInitAds && !checkInitAds()) return;
            if (isRemoveAds) return;
            if (context == null) {
                context = AppManager.getInstance().getCurrentAct();
                if (context == null) return;
            }
            mActivity4BN = context;
            // Records this container under its view id, replacing an older view with the same id,
            // so callbacks that look it up by id reach the current container.
            ViewGroup parentExit = mParentBannerOneTimes.get(parentBanner.getId());
            if (parentExit == null) {
                mParentBannerOneTimes.put(parentBanner.getId(), parentBanner);
            } else if (!parentExit.equals(parentBanner)) {
                mParentBannerOneTimes.remove(parentBanner.getId());
                mParentBannerOneTimes.put(parentBanner.getId(), parentBanner);
            }
            // enableBannerDefault's result decides whether the container is made visible before
            // the real ad arrives.
            if (AdsBannerDef.getInstance().enableBannerDefault(context, parentBanner)) {
                parentBanner.setVisibility(View.VISIBLE);
            }
            final int parentBannerId = parentBanner.getId();
            // A requested key found in neither banner step list is replaced by the first circle
            // entry, else the first replace entry; with both lists empty nothing is loaded.
            if (!(AdsConfig.getInstance().bnStepShowCircle.contains(tADTypeShow) || AdsConfig.getInstance().bnStepShowRe.contains(tADTypeShow))) {
                // type not configured: fall back to the first configured one
                if (AdsConfig.getInstance().bnStepShowCircle.size() > 0) {
                    tADTypeShow = AdsConfig.getInstance().bnStepShowCircle.get(0);
                } else if (AdsConfig.getInstance().bnStepShowRe.size() > 0) {
                    tADTypeShow = AdsConfig.getInstance().bnStepShowRe.get(0);
                } else {
                    // không có cấu hình thì bỏ qua không hiển thị
                    return;
                }
            }
            fillListBanner();
            // The requested unit is loaded directly without consuming the step lists; only on
            // failure does showBNCircle start drawing from them, which is why fillListBanner runs
            // first.
            final AdsBase fbn = listAds.get(tADTypeShow);
            fbn.loadBanner(mActivity4BN, sizeDefault, parentBanner, new AdsBannerLoad() {
                @Override
                public void onLoaded(View adv) {
                    addBanner(parentBanner, adv, fbn.adsType);
                }

                @Override
                public void onloadFail() {
                    showBNCircle(parentBannerId, sizeDefault);
                }
            });
        } catch (Exception ex) {
            LogUtil.logE("showBannerWithType ex=" + ex);
        }
    }

    /**
     * Same container registration as showBannerWithType, but goes straight to the banner step
     * lists instead of a requested unit and ignores enableBannerDefault's result.
     */
    public void showBanner(Activity context, ViewGroup parentBanner, AdsBase.SizeBanner sizeDefault) {
        if (!mIsInitAds && !checkInitAds()) return;
        if (isRemoveAds) return;
        if (context == null) {
            context = AppManager.getInstance().getCurrentAct();
            if (context == null) return;
        }
        ViewGroup parentExit = mParentBannerOneTimes.get(parentBanner.getId());
        if (parentExit == null) {
            mParentBannerOneTimes.put(parentBanner.getId(), parentBanner);
        } else if (!parentExit.equals(parentBanner)) {
            mParentBannerOneTimes.remove(parentBanner.getId());
            mParentBannerOneTimes.put(parentBanner.getId(), parentBanner);
        }
        AdsBannerDef.getInstance().enableBannerDefault(context, parentBanner);

        mActivity4BN = context;
        fillListBanner();
        showBNCircle(parentBanner.getId(), sizeDefault);
    }

    /**
     * Loads the next banner unit from the step lists and, on each failure, calls itself for the
     * one after. Example with circle [0, 6] and replace [4]: the first call pops 0; after it fails
     * 6 is popped and, the circle now empty, the type switches to Replace; the next failure pops
     * 4; one more failure gets null and the cascade stops with no ad.
     */
    private void showBNCircle(int idParentBN, final AdsBase.SizeBanner sizeDefault) {
        AdsBase abase = getAdsBaseByType(TypeUnitAds.Banner);
        // Checked after the pop, so once the last circle entry has been taken, later calls in the
        // cascade draw from the replace list.
        if (listAdsBannerCircle.size() <= 0) {
            currTypeShowBanner = TypeShow.Replace;
        }
        if (abase != null) {
            // The container is looked up by id here and again in onLoaded, so a newer container
            // under the same id gets the ad; with none registered the popped unit is dropped
            // unused.
            final ViewGroup parentll = mParentBannerOneTimes.get(idParentBN);
            if (parentll == null) return;
            int adsType = abase.adsType;
            abase.loadBanner(mActivity4BN, sizeDefault, parentll, new AdsBannerLoad() {
                @Override
                public void onLoaded(View adv) {
                    ViewGroup parent = mParentBannerOneTimes.get(idParentBN);
                    if (parent != null) addBanner(parent, adv, adsType);
                }

                @Override
                public void onloadFail() {
                    showBNCircle(idParentBN, sizeDefault);
                }
            });
        }
    }

    public void hideBanner() {
    }

    /**
     * Moves adv into parentBanner and hides the default placeholder. A view already inside a
     * container with the same id is left as it is; one sitting elsewhere is detached by clearing
     * every child of its current parent, not only adv. Null adv or null parentBanner do nothing.
     */
    public void addBanner(ViewGroup parentBanner, View adv, int adsType) {
        LogUtil.logD("ads helper addBanner 1 = " + adsType);
        if (adv == null) return;
        LogUtil.logD("ads helper addBanner 2");
        if (parentBanner != null) {
            if (adv.getParent() != null) {
                if (((ViewGroup) adv.getParent()).getId() == parentBanner.getId()) {
                    return;
                }
                ((ViewGroup) adv.getParent()).removeAllViews();
            }
            parentBanner.removeAllViews();
            parentBanner.addView(adv);
            parentBanner.setVisibility(View.VISIBLE);
            AdsBannerDef.getInstance().disableBannerDefault(parentBanner);
        }
    }

    // --------------------------------------------------- end banner ---------------------------------------------------------------------------

    // --------------------------------------------------- full ---------------------------------------------------------------------------
    private AdsListennerLoad _cbFullLoad;

    /**
     * Full shows still allowed today; stored under "ads_share_key_26", reset to fullTotalOfday on
     * a new day and lowered by one per show. At zero both loading and gated showing stop.
     */
    private int countFullShowOfDay = 0;

    /**
     * Tops up the full show circle with the same rotating scheme as fillListBanner, then copies it
     * into the load circle; the current type is chosen from the show circle.
     */
    private void fillListFull() {
        if (listAdsFullShowCircle == null || listAdsFullLoadCircle == null || listAdsFullReplace == null)
            return;
        for (int i = 0; listAdsFullShowCircle.size() < AdsConfig.getInstance().fullStepShowCircle.size(); i++) {
            listAdsFullShowCircle.add(AdsConfig.getInstance().fullStepShowCircle.get(i));
        }
        listAdsFullLoadCircle.clear();
        listAdsFullLoadCircle.addAll(listAdsFullShowCircle);
        // replace
        if (listAdsFullReplace.size() != AdsConfig.getInstance().fullStepShowRe.size()) {
            listAdsFullReplace.clear();
            listAdsFullReplace.addAll(AdsConfig.getInstance().fullStepShowRe);
        }

        // xác định dạng hiển thị
        currTypeShowFull = TypeShow.None;
        if (listAdsFullShowCircle.size() > 0) {
            currTypeShowFull = TypeShow.Circle;
        } else if (listAdsFullReplace.size() > 0) {
            currTypeShowFull = TypeShow.Replace;
        }
    }

    /**
     * Restores all three full lists to the exact config order; returns early if initAds has not
     * created them.
     */
    public void resetListFull() {
        if (listAdsFullShowCircle == null || listAdsFullLoadCircle == null || listAdsFullReplace == null)
            return;
        listAdsFullShowCircle.clear();
        listAdsFullShowCircle.addAll(AdsConfig.getInstance().fullStepShowCircle);

        listAdsFullLoadCircle.clear();
        listAdsFullLoadCircle.addAll(listAdsFullShowCircle);

        listAdsFullReplace.clear();
        listAdsFullReplace.addAll(AdsConfig.getInstance().fullStepShowRe);
    }

    /**
     * Never goes below zero; each decrement is stored at once so the cap holds across restarts on
     * the same day.
     */
    private void subCountShowFull() {
        if (countFullShowOfDay > 0) {
            countFullShowOfDay--;
            DataManager.setInt(mContext, "ads_share_key_26", countFullShowOfDay);
        }
    }

    //////////////// SPLASH //////////////////////////////////////
    private static AdsListennerSplash mCb;

    /**
     * Result of the open-count rule for this launch, computed in increaseOpen; while false,
     * showSplash, handleLoadSplashAds and the show-on-load callbacks show no splash.
     */
    private boolean mIsTrueTimesShowSplash = false;

    /**
     * Fallbacks used when DataManager has no stored value: the cycle gate, the version code
     * compared in isShowWhenLoadOk, the splash mode under "ads_share_key_2" and the number of
     * opens that never show a splash.
     */
    private static int defaultTurnShowSplash = 1;
    private static int defaultConfigVersionCode = 100;
    private static int defaultConfigShowSplash = 2;
    private static int defaultConfigShowAtOpen = 1;
    /**
     * Set to 2 when a splash show is requested and cleared to 0 by the listener's onStart; a 2
     * still present 5 s later means the ad never started.
     */
    private static int flagRealShow = 0;

    /**
     * Counts this app open in "ads_share_key_3" and evaluates the splash rule for the new count.
     * Must run before handleLoadSplashAds, which returns at once while the flag is false; storage
     * errors are swallowed, leaving the flag unchanged.
     */
    public void increaseOpen(Context context) {
        try {
            int countTime = DataManager.getInt(context, "ads_share_key_3", 0);
            countTime++;
            DataManager.setInt(context, "ads_share_key_3", countTime);
            mIsTrueTimesShowSplash = checkTrueTimesToShowSplash(countTime);
        } catch (Exception ex) {
        }
    }

    /**
     * Optional loading overlay shown around delayed shows; when null the overlay steps are skipped
     * but the delays still apply.
     */
    private ViewGroup mPopupAdsLoading = null;

    public void setPopupAds(ViewGroup popupAdsLoading) {
        mPopupAdsLoading = popupAdsLoading;
    }

    /**
     * Number of 500 ms polls the splash loops make before accepting replace units; the default 9
     * allows about 4.5 s.
     */
    public int getCountWaitSplash() {
        return DataManager.getInt(mContext, "ads_share_key_12", 9);
    }

    /**
     * Polls used so far, shared by checkLoadSplash and checkShowSplashLoop. Only initAds resets
     * it, so a later wait in the same session continues from where an earlier one stopped.
     */
    private static int countWaitSplash = 0;


    /**
     * Loads the remaining daily count and resets it to fullTotalOfday whenever the day-of-year
     * stored under "ads_share_key_28" differs from today's, storing both new values.
     */
    private void checkTotalShowGiftFull() {

        countFullShowOfDay = DataManager.getInt(mContext, "ads_share_key_26", AdsConfig.getInstance().fullTotalOfday);
        int dayCurr = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        boolean isCheckDayNewCount = DataManager.getInt(mContext, "ads_share_key_28", -1) != dayCurr;
        if (isCheckDayNewCount) {
            // reset time check
            LogUtil.logD("ads helper reset when new day");
            DataManager.setInt(mContext, "ads_share_key_28", dayCurr);
            countFullShowOfDay = AdsConfig.getInstance().fullTotalOfday;
            DataManager.setInt(mContext, "ads_share_key_26", countFullShowOfDay);
        }
    }

    public void loadFull4ThisTurn(boolean isSplash) {
        loadFull4ThisTurn(isSplash, null);
    }

    /**
     * Starts loading a full unit, reporting once to cb when one loads or when every unit has
     * failed. The old callback is dropped first so an early return never fires a stale one; while
     * ads are removed or the daily count is spent nothing loads and cb is never called.
     */
    public void loadFull4ThisTurn(boolean isSplash, AdsListennerLoad cb) {
        if (!mIsInitAds && !checkInitAds()) return;
        _cbFullLoad = null;
        LogUtil.logD("ads helper loadFull4ThisTurn 1");
        if (isRemoveAds) return;
        LogUtil.logD("ads helper loadFull4ThisTurn 2");
        if (countFullShowOfDay <= 0) {
            LogUtil.logD("ads helper loadFull4ThisTurn over num show of day, to=" + AdsConfig.getInstance().fullTotalOfday);
            return;
        }
        _cbFullLoad = cb;
        fillListFull();
        loadFullCircle(isSplash);
    }

    /**
     * Loads units from the full load circle one after another, each failure calling this again for
     * the next unit. The stored callback fires on the first success and is then cleared; when the
     * lists run out it gets onloadFail instead.
     */
    private void loadFullCircle(boolean isSplash) {
        if (!mIsInitAds && !checkInitAds()) return;
        AdsBase abase = getAdsBaseByType(TypeUnitAds.Full);
        if (listAdsFullLoadCircle.size() <= 0) {
            currTypeShowFull = TypeShow.Replace;
        }
        if (abase != null) {
            LogUtil.logD("ads helper loadFullCircle type=" + abase.adsType);
            abase.loadFull(isSplash, new AdsListennerLoad() {
                @Override
                public void onLoaded() {
                    if (_cbFullLoad != null) {
                        _cbFullLoad.onLoaded();
                        _cbFullLoad = null;
                    }
                }

                @Override
                public void onloadFail() {
                    loadFullCircle(isSplash);
                }
            });
        } else {
            if (_cbFullLoad != null) {
                _cbFullLoad.onloadFail();
                _cbFullLoad = null;
            }
        }
    }


    /**
     * Reports whether any configured full unit already holds a loaded ad, without consuming any
     * list. Replace units count only when checkReplace is set or no circle units are configured,
     * which lets the splash loops wait for circle units before settling for replace ones.
     */
    public boolean isFull4Show(boolean checkReplace) {
        if (!mIsInitAds && !checkInitAds()) return false;
        for (int i = 0; i < AdsConfig.getInstance().fullStepShowCircle.size(); i++) {
            if (listAds.get(AdsConfig.getInstance().fullStepShowCircle.get(i)).getFullLoaded()) {
                LogUtil.logD("ads helper isFull4Show 1");
                return true;
            }
        }
        if (checkReplace || AdsConfig.getInstance().fullStepShowCircle.size() == 0) {
            for (int i = 0; i < AdsConfig.getInstance().fullStepShowRe.size(); i++) {
                if (listAds.get(AdsConfig.getInstance().fullStepShowRe.get(i)).getFullLoaded()) {
                    LogUtil.logD("ads helper isFull4Show 21");
                    return true;
                }
            }
        }
        LogUtil.logD("ads helper isFull4Show 0");
        return false;
    }

    /**
     * Decides from the open count whether this launch may show a splash. A stored cycle value of
     * zero or less disables it; opens up to the count under "ads_share_key_19" never show; after
     * that a step of 1 shows on every open, and a larger step spaces shows with a counter kept per
     * step value.
     */
    private boolean checkTrueTimesToShowSplash(int countTime) {

        final int maxCycle = DataManager.getInt(AppManager.getMapp(), "ads_share_key_18", defaultTurnShowSplash);
        if (maxCycle <= 0) return false;
        final int countShow = DataManager.getInt(AppManager.getMapp(), "ads_share_key_19", defaultConfigShowAtOpen);
        int countDeltaShow = DataManager.getInt(AppManager.getMapp(), "ads_share_key_20", 1);
        if (countTime > countShow) {
            if (countDeltaShow > 1) {
                // Example with step 3: a counter of 0 gives a show and is set to 2, the next two
                // opens count it down to 1 and 0 without showing, and the fourth open shows again,
                // so one open in three shows.
                int timeCurrShow = DataManager.getInt(AppManager.getMapp(), "curr_delt_times_open_app" + countDeltaShow, 0);
                if (timeCurrShow < 1) {
                    DataManager.setInt(AppManager.getMapp(), "curr_delt_times_open_app" + countDeltaShow, countDeltaShow - 1);
                    return true;
                } else {
                    DataManager.setInt(AppManager.getMapp(), "curr_delt_times_open_app" + countDeltaShow, timeCurrShow - 1);
                }
            } else return true;
        }

        return false;
    }
    //////////////// END SPLASH //////////////////////////////////////


    /////////////// AUTO POPUT OPEN APP //////////////////////////////////////
    private final int timeShowAdsLoading = 1500;
    /**
     * Together with timeShowAdsLoading: the ad call runs 1500 ms after the overlay appears and the
     * overlay hides at 2500 ms, whether or not the ad has opened.
     */
    private final int timeHideAdsLoading = 2500;

    /**
     * Static listener shared by the gated and the splash full shows. onStart clears
     * flagRealShow, which cancels the 5 s not-shown fallback. onClose stamps the show time,
     * forwards the close once, and starts loading the next full.
     */
    private static AdsListennerShow fullShowListener = new AdsListennerShow() {
        @Override
        public void onStart() {
            if (mCb != null) {
                mCb.onStart();
            }
            flagRealShow = 0;
        }

        @Override
        public void onReward(boolean isReward) {
        }

        @Override
        public void onClose() {
            getInstance().tFullShow = System.currentTimeMillis();
            if (mCb != null) {
                mCb.onClose();
                mCb = null;
            }
            // reload
            getInstance().loadFull4ThisTurn(false);
        }

    };

    /**
     * Set by handleShowResumeAds before its fallback full show so checkShowFull skips the gap
     * check; showFull clears it once past that check, so the bypass lasts one call.
     */
    private boolean isShowFullReOpenADs = false;
    private TypeShow currTypeShowNav = TypeShow.None;
    private List<Integer> listAdsNavCircle = null;
    private List<Integer> listAdsNavReplace = null;
    /**
     * Context stored by addNativeAds; the retries in showNavCircle reuse it.
     */
    private Context mContextNav;

    /**
     * Gated, non-splash full show that reports through the shared static listener; checkDeltaTime
     * selects fullDeltatime instead of fullDeltatimeNews as the minimum gap.
     */
    public boolean showFull(Activity context, boolean isShowDialogLoading, boolean checkDeltaTime) {
        return showFull(context, false, isShowDialogLoading, fullShowListener, checkDeltaTime);
    }

    /**
     * Tries to show a loaded full unit and returns whether a show was started. Non-splash calls go
     * through checkShowFull: at the daily cap it returns false quietly, and when the gap has not
     * passed it reloads and returns false. Splash calls skip both checks. A failure to show clears
     * the listener and starts a reload.
     */
    public boolean showFull(Activity context, boolean isSplash, boolean isShowDialogLoading, AdsListennerShow listennerShow, boolean checkDeltaShowFull) {
        if (!mIsInitAds && !checkInitAds()) return false;
        _cbFullShow = null;
        LogUtil.logD("ads helper showFull isSsplash=" + isSplash);
        if (isRemoveAds) return false;
        LogUtil.logD("ads helper showFull 2");
        if (!isSplash) {
            int checkShowFull = checkShowFull(checkDeltaShowFull);
            if (checkShowFull != 1) {
                if (checkShowFull == 2) {
                    // tải lại khi bị fail vì không thỏa điều kiện
                    loadFull4ThisTurn(false);
                }
                return false;
            }
        }
        LogUtil.logD("ads helper showFull 3");
        // Lets showFullCircle restart loading of each circle unit it finds unloaded while
        // searching.
        fullIsloadWhenErr = true;
        _cbFullShow = listennerShow;
        // reset list ads, nếu hiển thị
        fillListFull();

        isShowFullReOpenADs = false;

        if (showFullCircle(context, isShowDialogLoading)) {
            return true;
        }
        // tải lại khi bị fail
        _cbFullShow = null;
        loadFull4ThisTurn(false);
        return false;
    }

    /**
     * Returns -1 when the daily count is spent, 2 when the time since tFullShow is too short, and
     * 1 when a show may go ahead; the reopen flag bypasses only the gap. Example: with
     * fullDeltatime 30000 and the last show 12000 ms ago, 12000 < 30000 gives 2.
     */
    private int checkShowFull(boolean checkDeltaShowFull) {
        if (countFullShowOfDay <= 0) {
            LogUtil.logD("ads helper checkShowFull over num show of day, to=" + AdsConfig.getInstance().fullTotalOfday);
            return -1;
        }
        long tcurr = System.currentTimeMillis();
        if (isShowFullReOpenADs) return 1;
        if (checkDeltaShowFull) {
            LogUtil.logD("ads helper checkShowFull + d:" + AdsConfig.getInstance().fullDeltatime + " dt:" + (tcurr - tFullShow));
            if (tcurr - tFullShow < AdsConfig.getInstance().fullDeltatime) return 2; // delta wan chua du
        } else {
            LogUtil.logD("ads helper checkShowFull + d:" + AdsConfig.getInstance().fullDeltatimeNews + " dt:" + (tcurr - tFullShow));
            if (tcurr - tFullShow < AdsConfig.getInstance().fullDeltatimeNews) return 2; // delta wan chua du
        }
        return 1;
    }


    /**
     * Pops show circle units until one is loaded and shows it; popped units that were not loaded
     * stay out of the list until the next fill. If none is loaded, the replace list is scanned in
     * place without removal. tFullShow is stamped when the show call runs, 1500 ms later when the
     * overlay is used.
     */
    private boolean showFullCircle(final Activity ac, boolean isShowDialogLoading) {
        LogUtil.logD("ads helper showFullCircle idxFullShowCircle 1");

        boolean isShowOk = false;
        while (listAdsFullShowCircle.size() > 0) {
            final int idx = listAdsFullShowCircle.remove(0);
            final AdsBase fAdsBase = listAds.get(idx);

            if (fAdsBase.getFullLoaded()) {
                // The daily count is spent as soon as a loaded unit is chosen, before the possibly
                // delayed show.
                subCountShowFull();
                if (isShowDialogLoading) {
                    showAdsWithDialogLoading(ac, new Runnable() {
                        @Override
                        public void run() {
                            fAdsBase.showFull(ac, _cbFullShow);
                            tFullShow = System.currentTimeMillis();
                        }
                    });
                } else {
                    fAdsBase.showFull(ac, _cbFullShow);
                    tFullShow = System.currentTimeMillis();
                }
                isShowOk = true;
                break;
            } else {
                // tải lại ads show khi k đc load
                if (fullIsloadWhenErr) {
                    fAdsBase.loadFull(false, null);
                }
            }
        }
        if (!isShowOk) {
            for (int i = 0; i < listAdsFullReplace.size(); i++) {
                final int idx = listAdsFullReplace.get(i);
                final AdsBase fAdsBase = listAds.get(idx);
                if (fAdsBase.getFullLoaded()) {
                    subCountShowFull();
                    isShowOk = true;
                    if (isShowDialogLoading) {
                        showAdsWithDialogLoading(ac, new Runnable() {
                            @Override
                            public void run() {
                                fAdsBase.showFull(ac, _cbFullShow);
                                tFullShow = System.currentTimeMillis();
                            }
                        });
                    } else {
                        fAdsBase.showFull(ac, _cbFullShow);
                        tFullShow = System.currentTimeMillis();
                    }
                    break;
                }
            }
        }
        if (!isShowOk && isShowDialogLoading) hideAdsDialog();
        return isShowOk;
    }

    private AdsListennerLoad _cbOpenAdsLoad = null;
    private AdsListennerShow _cbRsAdsShow = null;

    /**
     * Allows show-on-load only when the version code stored under "ads_share_key_1" is at least
     * the installed one and the splash mode under "ads_share_key_2" is 2. Example: an installed
     * 120 against the default 100 gives false; lookup errors also give false.
     */
    private boolean isShowWhenLoadOk(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int verCodeCurr = pInfo.versionCode;
            int verCodeCf = DataManager.getInt(context, "ads_share_key_1", defaultConfigVersionCode);
            LogUtil.logD("AdManager isShowWhenLoadOk vercurr=" + verCodeCurr + ", vercf=" + verCodeCf);
            if (verCodeCf >= verCodeCurr) {
                int adsShowSplash = DataManager.getInt(context, "ads_share_key_2", defaultConfigShowSplash);
                if (adsShowSplash == 2) return true;
            }
        } catch (Exception ex) {
            LogUtil.logE("AdsHelper isShowWhenLoadOk ex=" + ex);
        }
        return false;
    }

    /**
     * The no-argument Handler posts to the calling thread's Looper, so this must be called on a
     * thread that has one, normally the main thread.
     */
    private void showAdsWithDialogLoading(Context context, Runnable r) {
        showAdsDialog(context);
        new Handler().postDelayed(r, timeShowAdsLoading);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideAdsDialog();
            }
        }, timeHideAdsLoading);
    }

    /**
     * Returns whether an overlay was available to show; the Context argument is not used to find
     * it.
     */
    private boolean showAdsDialog(Context context) {
        try {
            if (mPopupAdsLoading != null) {
                mPopupAdsLoading.setVisibility(View.VISIBLE);
                return true;
            }
            return false;
        } catch (Exception ex) {
            LogUtil.logE("ads helper showAdsDialog ex=" + ex.getMessage());
        }
        return false;
    }

    /**
     * Hides the overlay only when it is visible, directly on the main thread or through the
     * current activity otherwise; errors, including a missing activity, are logged and ignored.
     */
    private void hideAdsDialog() {
        if (mPopupAdsLoading == null) return;
        if (mPopupAdsLoading.getVisibility() != View.VISIBLE) return;
        try {
            // Looper.isCurrentThread exists only from API 23, hence the thread comparison on older
            // versions.
            boolean isUIThread = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Looper.getMainLooper().isCurrentThread() : Thread.currentThread() == Looper.getMainLooper().getThread();
            if (isUIThread) {
                mPopupAdsLoading.setVisibility(View.GONE);
            } else {
                AppManager.getInstance().getCurrentAct().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPopupAdsLoading.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception ex) {
            LogUtil.logE("ads helper hideAdsDialog ex=" + ex.getMessage());
        }
    }

    /**
     * Which step list getAdsBaseByType draws from; None makes it return null.
     */
    public enum TypeShow {
        None, Circle, Replace
    }

    /**
     * App-open lists follow the same load circle, show circle and replace scheme as the full
     * lists.
     */
    private TypeShow currTypeOpenAds = TypeShow.None;
    private List<Integer> listOpenAdsLoadCircle = null;
    private List<Integer> listOpenAdsShowCircle = null;
    private List<Integer> listOpenAdsReplace = null;

    /**
     * With splash mode 1 or more, starts a splash full load and shows the ad as soon as it loads,
     * if isShowWhenLoadOk passes and this open qualifies. statusShowSplash must still be 1 and is
     * moved to 2, so only the first success shows; with a lower mode nothing loads and cb is never
     * called.
     */
    public void loadSplashAds(final Activity context, final boolean isShowDialog, final AdsListennerSplash cb) {

        int showSplashType = DataManager.getInt(context, "ads_share_key_2", defaultConfigShowSplash);
        if (showSplashType >= 1) {
            statusShowSplash = 1;
            _cbFullLoad = new AdsListennerLoad() {
                @Override
                public void onLoaded() {
                    if (statusShowSplash == 1 && isShowWhenLoadOk(context) && mIsTrueTimesShowSplash) {
                        LogUtil.logD("AdManager showaplash when loadok");
                        statusShowSplash = 2;
                        if (cb != null) {
                            cb.onStart();
                        }
                        showSplash(context, isShowDialog ? 2 : 1, new AdsListennerSplash() {
                            @Override
                            public void onStart() {
                                hideAdsDialog();
                            }

                            @Override
                            public void onClose() {
                                hideAdsDialog();
                                if (cb != null) cb.onClose();
                            }

                            @Override
                            public void onNotShow() {
                                hideAdsDialog();
                                if (cb != null) cb.onNotShow();
                            }
                        });
                    }

                }

                @Override
                public void onloadFail() {

                }
            };
            // loadFull4ThisTurn clears _cbFullLoad before storing the callback it is given, so
            // passing the field itself still keeps it.
            loadFull4ThisTurn(true, _cbFullLoad);
        }
    }

    /**
     * Shows the splash ad: showType 0 shows at once, 1 and 2 wait for a loaded ad (2 also using
     * the overlay), other values close. Refusals decided here report onClose and clear mCb, while
     * those found while waiting report onNotShow; with no context and no current activity, cb is
     * never called.
     */
    public void showSplash(Activity context, int showType, final AdsListennerSplash cb) {
        if (context == null) {
            context = AppManager.getInstance().getCurrentAct();
            if (context == null) return;
        }
        int showSplashType = DataManager.getInt(context, "ads_share_key_2", defaultConfigShowSplash);
        mCb = cb;
        flagRealShow = 0;
        if (!mIsTrueTimesShowSplash) {
            LogUtil.logD("AdManager not show because not true time show");
            if (mCb != null) {
                mCb.onClose();
                mCb = null;
            }
        } else if (showSplashType >= 1) {

            // The first handled call sets 3, so later calls in the same session only close.
            if (statusShowSplash < 3) {
                LogUtil.logD("AdManager show splash");
                statusShowSplash = 3;
                mCb = cb;
                if (showType == 0) {
                    if (!getInstance().showFull(context, true, false, fullShowListener, true)) {
                        if (mCb != null) {
                            mCb.onClose();
                            mCb = null;
                        }
                    }
                } else if (showType <= 2) {
                    checkLoadSplash(context, showType == 2);
                } else {
                    LogUtil.logD("AdManager not show because stateshow not match");
                    if (mCb != null) {
                        mCb.onClose();
                        mCb = null;
                    }
                }
            } else {
                LogUtil.logD("AdManager show splash not show");
                if (mCb != null) {
                    mCb.onClose();
                    mCb = null;
                }
            }
        } else {
            LogUtil.logD("AdManager not allow show splash");
            statusShowSplash = 3;
            if (mCb != null) {
                mCb.onClose();
                mCb = null;
            }
        }
    }

    /**
     * Polls every 500 ms while no circle full unit is loaded, up to getCountWaitSplash polls;
     * after that a loaded replace unit is accepted, and with nothing ready mCb gets onNotShow. A
     * started show arms the 5 s check in checkRealShowSplash.
     */
    private void checkLoadSplash(final Activity context, final boolean isDialogLoading) {
        // check
        boolean canshow = false;
        if (getInstance().isFull4Show(false)) {
            canshow = true;
        } else {
            int waitsplash = getInstance().getCountWaitSplash();
            if (countWaitSplash < waitsplash) {
                countWaitSplash++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkLoadSplash(context, isDialogLoading);
                    }
                }, 500);
            } else {
                if (getInstance().isFull4Show(true)) {
                    canshow = true;
                } else {
                    if (mCb != null) {
                        mCb.onNotShow();
                        mCb = null;
                    }
                }

                // The overlay is hidden once polling ends, whether or not a show follows.
                if (isDialogLoading) hideAdsDialog();
            }
        }
        if (canshow) {
            if (getInstance().showFull(context, true, isDialogLoading, fullShowListener, true)) {
                flagRealShow = 2;
                checkRealShowSplash(context);
            } else {
                if (mCb != null) {
                    mCb.onNotShow();
                    mCb = null;
                }
                if (isDialogLoading) hideAdsDialog();
            }
        }
    }

    /**
     * If the listener's onStart has not cleared flagRealShow within 5 s, the show counts as failed
     * and mCb gets onNotShow. The check is posted on the context's main looper.
     */
    private static void checkRealShowSplash(Context context) {
        if (flagRealShow == 2) {
            new Handler(context.getMainLooper()).postDelayed((new Runnable() {
                @Override
                public void run() {
                    if (flagRealShow == 2) {
                        flagRealShow = 0;
                        if (mCb != null) {
                            mCb.onNotShow();
                            mCb = null;
                        }
                    }
                }
            }), 5000);
        }
    }

    /**
     * Listener handed to the unit's showFull; set per call in showFull and cleared when no show
     * starts.
     */
    private AdsListennerShow _cbFullShow = null;
    /**
     * Set true by showFull before its search; while true, showFullCircle reloads circle units it
     * finds unloaded.
     */
    private boolean fullIsloadWhenErr = false;


    ////////////////// SHOW ADS WHEN RESUME /////////////////////

    public void handleShowResumeAds(final Activity context, boolean isShowDialogLoading) {

        // Picks the resume ad from the mode under "key_type_show_resume_ads": 0 app-open only, 1
        // full only, 2 app-open then full, 3 full then app-open, 4 app-open on the first launch
        // and full later. Nothing is tried until the app-open gap in checkShowRsAds has passed,
        // even in the full-only modes.
        int showrsAds = DataManager.getInt(AppManager.getMapp(), "key_type_show_resume_ads", 1);
        int countOpen = DataManager.getInt(context, "ads_share_key_3", 0);

        if (checkShowRsAds() != 1) return;
        if (showrsAds == 0 || showrsAds == 2 || (showrsAds == 4 && countOpen == 1)) {
            boolean isShowOk = showOpenAds(context, isShowDialogLoading, false, null);
            if (showrsAds == 2) {
                if (!isShowOk) {
                    // The mode 2 fallback skips the full gap check through isShowFullReOpenADs,
                    // but the daily cap still applies.
                    isShowFullReOpenADs = true;
                    showFull(context, isShowDialogLoading, true);
                }
            }
        } else if (showrsAds == 1 || showrsAds == 3 || (showrsAds == 4 && countOpen > 1)) {
            boolean isFullShown = showFull(context, isShowDialogLoading, true);
            if (!isFullShown && showrsAds == 3) {
                showOpenAds(context, isShowDialogLoading, false, null);
            }
        }
    }

    /**
     * Chooses the splash flow from the mode under "key_type_show_splash_ads" (default 2): modes 0
     * and 2, and 4 on the first launch, load an app-open ad for the splash and preload a full;
     * modes 1 and 3, and 4 later, run the full splash load and preload app-open without a splash
     * callback. Only modes 2 and 3 get a callback, whose onNotShow falls back to the other format.
     */
    public void handleLoadSplashAds(final Activity context, final boolean isShowSplashLoading) {
        if (!mIsTrueTimesShowSplash) return;
        AdsListennerSplash cb = null;
        int showrsAds = DataManager.getInt(AppManager.getMapp(), "key_type_show_splash_ads", 2);
        int countOpen = DataManager.getInt(context, "ads_share_key_3", 0);
        if (showrsAds == 2 || showrsAds == 3) {

            cb = new AdsListennerSplash() {
                @Override
                public void onStart() {

                }

                @Override
                public void onClose() {
                    // Backdates tFullShow so the next gated full is due after the start delay
                    // rather than a whole fullDeltatime. Example: fullDeltatime 30000 with the
                    // default 10000 sets tFullShow to now minus 20000, so checkShowFull passes
                    // 10000 ms after the splash closes.
                    tFullShow = System.currentTimeMillis();
                    tFullShow -= (AdsConfig.getInstance().fullDeltatime - DataManager.getInt(AppManager.getMapp(), "key_type_full_time_start", 10 * 1000));
                }

                @Override
                public void onNotShow() {
                    int splashOpenType = DataManager.getInt(context, "ads_key_splash_open", 1);
                    if (showrsAds == 2)
                        handleShowSplashAds(context, TypeUnitAds.Full, isShowSplashLoading, splashOpenType, null);
                    else if (showrsAds == 3)
                        handleShowSplashAds(context, TypeUnitAds.OpenAds, isShowSplashLoading, splashOpenType, null);
                }
            };
        }
        if ((showrsAds == 0 || showrsAds == 2) || (showrsAds == 4 && countOpen == 1)) {
            loadOpenAds(context, isShowSplashLoading, true, cb);
            loadFull4ThisTurn(true);
        } else if (showrsAds == 1 || showrsAds == 3 || (showrsAds == 4 && countOpen > 1)) {
            loadSplashAds(context, isShowSplashLoading, cb);
            loadOpenAds(context, isShowSplashLoading, false, null);
        }
    }

    /**
     * Shows a splash of the given format: idTypeShow 1 shows at once if something is loaded, 2
     * polls through checkShowSplashLoop, other values show nothing. A pending mCb is closed first
     * when idTypeShow is 0 or this open does not qualify; mCb is then replaced by listennerSplash.
     */
    private void handleShowSplashAds(Activity context, final TypeUnitAds typeUnitAds, final boolean isShowLoading, int idTypeShow, AdsListennerSplash listennerSplash) {

        if (idTypeShow == 0 || !mIsTrueTimesShowSplash) {
            LogUtil.logD("AdManager not allow show splash");
            if (mCb != null) {
                mCb.onClose();
                mCb = null;
            }
        }

        if (context == null) {
            context = AppManager.getInstance().getCurrentAct();
            if (context == null) return;
        }
        mCb = listennerSplash;
        if (idTypeShow == 1) {

            if (typeUnitAds == TypeUnitAds.Full) {
                showFull(context, true, isShowLoading, fullShowListener, true);
            } else if (typeUnitAds == TypeUnitAds.OpenAds) {
                showOpenAds(context, isShowLoading, false, null);
            }
        }
        // loop
        else if (idTypeShow == 2) {
            checkShowSplashLoop(context, typeUnitAds, isShowLoading);
        }
    }

    /**
     * Same wait-and-show loop as checkLoadSplash, for either the full or the app-open format,
     * checking readiness of the requested format only.
     */
    private void checkShowSplashLoop(final Activity activity, final TypeUnitAds typeUnitAds, final boolean isLoading) {
        boolean show4Realy = false;
        if ((getInstance().isFull4Show(false) && (typeUnitAds == TypeUnitAds.Full)) || (getInstance().isOpenAds4Show(false) && (typeUnitAds == TypeUnitAds.OpenAds))) {
            show4Realy = true;
        } else {
            int waitsplash = getInstance().getCountWaitSplash();
            if (countWaitSplash < waitsplash) {
                countWaitSplash++;
                LogUtil.logD("checkShowSplashLoop countWaitSplash=" + countWaitSplash);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkShowSplashLoop(activity, typeUnitAds, isLoading);
                    }
                }, 500);
            } else {
                if ((typeUnitAds == TypeUnitAds.Full && getInstance().isFull4Show(true)) || (typeUnitAds == TypeUnitAds.OpenAds && getInstance().isOpenAds4Show(true))) {
                    show4Realy = true;
                } else {
                    if (mCb != null) {
                        mCb.onNotShow();
                        mCb = null;
                    }
                    if (isLoading) hideAdsDialog();
                }
            }
        }

        if (show4Realy) {
            boolean isShowOk = false;
            if (typeUnitAds == TypeUnitAds.Full) {
                isShowOk = getInstance().showFull(activity, true, isLoading, fullShowListener, true);
            } else if (typeUnitAds == TypeUnitAds.OpenAds) {
                isShowOk = getInstance().showOpenAds(activity, isLoading, true, null);
            }

            if (isShowOk) {
                flagRealShow = 2;
                checkRealShowSplash(activity);
            } else {
                if (mCb != null) {
                    mCb.onNotShow();
                    mCb = null;
                }
                if (isLoading) hideAdsDialog();
            }
        }
    }

    /////////////////////// ------------------------ -----------------------------------  OPEN ADS ---------------------
    public long tRsAdsShow = 0;


    /**
     * Returns 1 when more than the "app_open_ad_deltime" milliseconds (default 10000) have passed
     * since tRsAdsShow, else 0; with tRsAdsShow at 0 the first check passes, and a storage error
     * gives 0.
     */
    private int checkShowRsAds() {
        boolean canshow = false;
        try {
            int time_next_resume = DataManager.getInt(mContext, "app_open_ad_deltime", 10 * 1000);
            long currT = System.currentTimeMillis();
            if ((currT - tRsAdsShow) > time_next_resume) {
                canshow = true;
                LogUtil.logD("open ad checkConditionShow ok");
            } else {
                LogUtil.logD("open ad checkConditionShow not allow deltime cf=" + time_next_resume + " currT=" + currT + " tRsAdsShow=" + tRsAdsShow);
            }
        } catch (Exception ex) {
            LogUtil.logD("open ad checkConditionShow ex=" + ex.toString());
        }
        return canshow ? 1 : 0;
    }

    /**
     * Same rotating top-up and type choice as fillListFull, applied to the app-open lists and
     * config.
     */
    private void fillListOpenAds() {
        if (listOpenAdsShowCircle == null || listOpenAdsLoadCircle == null || listOpenAdsReplace == null)
            return;
        for (int i = 0; listOpenAdsShowCircle.size() < AdsConfig.getInstance().opadStepShowCircle.size(); i++) {
            listOpenAdsShowCircle.add(AdsConfig.getInstance().opadStepShowCircle.get(i));
        }
        listOpenAdsLoadCircle.clear();
        listOpenAdsLoadCircle.addAll(listOpenAdsShowCircle);
        // replace
        if (listOpenAdsReplace.size() != AdsConfig.getInstance().opadStepShowRe.size()) {
            listOpenAdsReplace.clear();
            listOpenAdsReplace.addAll(AdsConfig.getInstance().opadStepShowRe);
        }

        // xác định dạng hiển thị
        currTypeOpenAds = TypeShow.None;
        if (listOpenAdsLoadCircle.size() > 0) {
            currTypeOpenAds = TypeShow.Circle;
        } else if (listOpenAdsReplace.size() > 0) {
            currTypeOpenAds = TypeShow.Replace;
        }
    }

    public void resetListOpenAds() {
        if (listOpenAdsShowCircle == null || listOpenAdsLoadCircle == null || listOpenAdsReplace == null)
            return;
        listOpenAdsShowCircle.clear();
        listOpenAdsShowCircle.addAll(AdsConfig.getInstance().opadStepShowCircle);

        listOpenAdsLoadCircle.clear();
        listOpenAdsLoadCircle.addAll(listOpenAdsShowCircle);

        listOpenAdsReplace.clear();
        listOpenAdsReplace.addAll(AdsConfig.getInstance().opadStepShowRe);
    }

    /**
     * App-open counterpart of isFull4Show, checking getOpenAdLoaded on the configured units
     * without consuming any list.
     */
    public boolean isOpenAds4Show(boolean checkReplace) {
        if (!mIsInitAds && !checkInitAds()) return false;
        for (int i = 0; i < AdsConfig.getInstance().opadStepShowCircle.size(); i++) {
            if (listAds.get(AdsConfig.getInstance().opadStepShowCircle.get(i)).getOpenAdLoaded()) {
                LogUtil.logD("ads helper isOpenAds4Show 1");
                return true;
            }
        }
        if (checkReplace || AdsConfig.getInstance().opadStepShowCircle.size() == 0) {
            for (int i = 0; i < AdsConfig.getInstance().opadStepShowRe.size(); i++) {
                if (listAds.get(AdsConfig.getInstance().opadStepShowRe.get(i)).getOpenAdLoaded()) {
                    LogUtil.logD("ads helper isOpenAds4Show 21");
                    return true;
                }
            }
        }
        LogUtil.logD("ads helper isOpenAds4Show 0");
        return false;
    }

    /**
     * Starts an app-open load cascade and keeps cbSplash for the splash outcome. When a unit loads
     * and isShowWhenLoadOk and the open rule pass, the ad is shown at once and its close
     * forwarded; if every unit fails, cbSplash gets onNotShow. A newer call replaces both stored
     * callbacks.
     */
    public void loadOpenAds(final Activity context, final boolean isShowDialogLoading, final boolean isSplash, AdsListennerSplash cbSplash) {
        if (!mIsInitAds && !checkInitAds()) return;
        LogUtil.logD("ads helper loadOpenAds 1");
        if (isRemoveAds) return;
        LogUtil.logD("ads helper loadOpenAds 2");

        _cbOpenAdsSplash = cbSplash;
        _cbOpenAdsLoad = new AdsListennerLoad() {
            @Override
            public void onLoaded() {
                if (isShowWhenLoadOk(context) && mIsTrueTimesShowSplash) {
                    LogUtil.logD("AdManager RsAds showaplash when loadok");
                    if (_cbOpenAdsSplash != null) _cbOpenAdsSplash.onStart();
                    showOpenAds(context, isShowDialogLoading, isSplash, new AdsListennerShow() {
                        @Override
                        public void onStart() {
                            if (isShowDialogLoading) hideAdsDialog();
                        }

                        @Override
                        public void onClose() {
                            if (isShowDialogLoading) hideAdsDialog();
                            if (_cbOpenAdsSplash != null) _cbOpenAdsSplash.onClose();
                        }

                        @Override
                        public void onReward(boolean isReward) {

                        }
                    });
                }

            }

            @Override
            public void onloadFail() {

            }
        };

        fillListOpenAds();

        loadOpenAdsCircle(context);
    }

    /**
     * Works like loadFullCircle; when no unit remains, the splash callback hears onNotShow before
     * the load callback hears onloadFail, and both are cleared.
     */
    private void loadOpenAdsCircle(final Activity ac) {
        AdsBase abase = getAdsBaseByType(TypeUnitAds.OpenAds);
        if (listOpenAdsLoadCircle.size() <= 0) {
            currTypeOpenAds = TypeShow.Replace;
        }
        if (abase != null) {
            LogUtil.logD("ads helper loadFullCircle type=" + abase.adsType);
            abase.loadOpenAd(ac, new AdsListennerLoad() {
                @Override
                public void onLoaded() {
                    if (_cbOpenAdsLoad != null) {
                        _cbOpenAdsLoad.onLoaded();
                        _cbOpenAdsLoad = null;
                    }
                }

                @Override
                public void onloadFail() {
                    loadOpenAdsCircle(ac);
                }
            });
        } else {
            if (_cbOpenAdsSplash != null) {
                _cbOpenAdsSplash.onNotShow();
                _cbOpenAdsSplash = null;
            }

            if (_cbOpenAdsLoad != null) {
                _cbOpenAdsLoad.onloadFail();
                _cbOpenAdsLoad = null;
            }
        }
    }

    /**
     * Splash callback of the current app-open load; showOpenAds passes it back into loadOpenAds
     * when it reloads, so it carries over to the new load.
     */
    private AdsListennerSplash _cbOpenAdsSplash = null;

    /**
     * Shows a loaded app-open unit once the checkShowRsAds gap has passed, forwarding its start
     * and close to cbShow. A show is tried only when some circle or replace unit is already
     * loaded; otherwise, or when the show fails, a new load starts and false is returned. A failed
     * gap check returns false without reloading.
     */
    public boolean showOpenAds(final Activity context, final boolean isShowDialogLoading, final boolean isSplash, final AdsListennerShow cbShow) {
        if (!mIsInitAds && !checkInitAds()) return false;
        if (isRemoveAds) return false;
        _cbRsAdsShow = null;
        LogUtil.logD("ads helper showFull 2");

        if (checkShowRsAds() != 1) return false;

        LogUtil.logD("ads helper showFull 3");

        // reset list ads, nếu hiển thị
        fillListOpenAds();

        _cbRsAdsShow = new AdsListennerShow() {
            @Override
            public void onStart() {
                if (cbShow != null) {
                    cbShow.onStart();
                }
            }

            @Override
            public void onClose() {
                if (cbShow != null) cbShow.onClose();
            }

            @Override
            public void onReward(boolean isReward) {

            }
        };

        if (isOpenAds4Show(true)) {

            if (showOpenAdsCircle(context, isShowDialogLoading)) {
                return true;
            }
        }
        // tải lại khi bị fail
        loadOpenAds(context, isShowDialogLoading, isSplash, _cbOpenAdsSplash);
        return false;
    }

    /**
     * Same search as showFullCircle, but with no daily count, no tFullShow stamp and no reload of
     * unloaded circle units.
     */
    private boolean showOpenAdsCircle(final Activity ac, boolean isShowDialogLoading) {
        LogUtil.logD("ads helper showFullCircle idxFullShowCircle 1");

        boolean isShowOk = false;
        while (listOpenAdsShowCircle.size() > 0) {
            final int idx = listOpenAdsShowCircle.remove(0);
            final AdsBase fAdsBase = listAds.get(idx);

            if (fAdsBase.getOpenAdLoaded()) {
                if (isShowDialogLoading) {
                    showAdsWithDialogLoading(ac, new Runnable() {
                        @Override
                        public void run() {
                            fAdsBase.showOpenAds(ac, _cbRsAdsShow);
                        }
                    });
                } else {
                    fAdsBase.showOpenAds(ac, _cbRsAdsShow);
                }
                isShowOk = true;
                break;
            }
        }
        if (!isShowOk) {
            for (int i = 0; i < listOpenAdsReplace.size(); i++) {
                final int idx = listOpenAdsReplace.get(i);
                final AdsBase fAdsBase = listAds.get(idx);
                if (fAdsBase.getOpenAdLoaded()) {
                    isShowOk = true;
                    if (isShowDialogLoading) {
                        showAdsWithDialogLoading(ac, new Runnable() {
                            @Override
                            public void run() {
                                fAdsBase.showOpenAds(ac, _cbRsAdsShow);
                            }
                        });
                    } else {
                        fAdsBase.showOpenAds(ac, _cbRsAdsShow);
                    }
                    break;
                }
            }
        }
        if (!isShowOk && isShowDialogLoading) hideAdsDialog();
        return isShowOk;
    }

    /////////////////////// ----------------------- ---- END OPEN ADS -------------------

    /////////////////////// --- ---------------------------------------------- NAV ----------------------------------------
    private void fillListNav() {
        // Native lists use the same rotating top-up and Circle-or-Replace choice as the banner
        // lists.
        if (listAdsNavCircle == null || listAdsNavReplace == null) return;
        for (int i = 0; listAdsNavCircle.size() < AdsConfig.getInstance().navStepShowCircle.size(); i++) {
            listAdsNavCircle.add(AdsConfig.getInstance().navStepShowCircle.get(i));
        }
        if (listAdsNavReplace.size() != AdsConfig.getInstance().navStepShowRe.size()) {
            listAdsNavReplace.clear();
            listAdsNavReplace.addAll(AdsConfig.getInstance().navStepShowRe);
        }

        // xác định dạng hiển thị
        currTypeShowNav = TypeShow.None;
        if (listAdsNavCircle.size() > 0) {
            currTypeShowNav = TypeShow.Circle;
        } else if (listAdsNavReplace.size() > 0) {
            currTypeShowNav = TypeShow.Replace;
        }
    }

    /**
     * Restores both native lists to the exact config order; returns early before initAds has
     * created them.
     */
    public void resetListNav() {
        if (listAdsNavCircle == null || listAdsNavReplace == null) return;
        listAdsNavCircle.clear();
        listAdsNavCircle.addAll(AdsConfig.getInstance().navStepShowCircle);
        listAdsNavReplace.clear();
        listAdsNavReplace.addAll(AdsConfig.getInstance().navStepShowRe);
    }

    /**
     * Tops the native lists back to their configured length, then asks each listed unit to clear
     * its native view; a key present in both lists is cleared twice.
     */
    public void clearNavAdsView() {
        fillListNav();
        for (int i = 0; i < listAdsNavCircle.size(); i++) {
            listAds.get(listAdsNavCircle.get(i)).clearNavAdsView();
        }
        for (int i = 0; i < listAdsNavReplace.size(); i++) {
            listAds.get(listAdsNavReplace.get(i)).clearNavAdsView();
        }
    }

    /**
     * Fills parentNav with a native ad for adPosition, trying units from the native lists one by
     * one.
     */
    public void addNativeAds(Context context, View parentNav, int adPosition) {
        if (!mIsInitAds && !checkInitAds()) return;
        if (isRemoveAds) return;
        mContextNav = context;
        fillListNav();
        showNavCircle(parentNav, adPosition);
    }

    /**
     * Cascade like showBNCircle: each onloadFail asks for the next unit and onLoaded does nothing
     * here. The unit is popped before the parentNav null check, so a null parent still consumes
     * one entry.
     */
    private void showNavCircle(final View parentNav, final int adPosition) {
        AdsBase abase = getAdsBaseByType(TypeUnitAds.Native);
        if (listAdsNavCircle.size() <= 0) {
            currTypeShowNav = TypeShow.Replace;
        }
        if (abase != null) {
            if (parentNav == null) return;
            abase.setNavAdsToView(mContextNav, parentNav, adPosition, new AdsListennerLoad() {
                @Override
                public void onloadFail() {
                    showNavCircle(parentNav, adPosition);
                }

                @Override
                public void onLoaded() {

                }
            });
        }
    }


    /////////////////////////// ---------------------------------------------------- END NAV ---------------------------------------------------

    public enum TypeUnitAds {
        /**
         * Gift has no case in getAdsBaseByType, which then returns null for it.
         */
        Banner, Full, Gift, Native, OpenAds
    }
}
