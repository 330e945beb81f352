package com.solvevo.lichvannien.appplugin.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solvevo.lichvannien.AppManager;
import com.solvevo.lichvannien.LogUtil;
import com.solvevo.lichvannien.adinapp.ads.AdsBannerDef;
import com.solvevo.lichvannien.firebase.FirbAnalytic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Ung dung muc dich giup cho viec load, display cac loai quang cao khac nhau
 * Logic hoat dong dua vao thong tin cau hinh tu google firebase
 * Luu tru thong qua sharedpref
 * Quang cao Fullscreen quang cao giua thoi gian
 *
 * hien lai sau mot khoang thoi gian
 * moi ngay hien lai n lan
 * khi khoi tao google firebase, neu co cau hinh se luu tren sharedpreference, va ap dung gia tri nay cho lan sau khoi tao
 */
public class AdsHelper {
    /**
     * Holds the instance handed out by getInstance, created on the first call; the public
     * constructor does not store itself here.
     */
    private static AdsHelper _instance = null;

    public static AdsHelper getInstance() {
        if (_instance == null) {
            _instance = new AdsHelper();
        }
        return _instance;
    }

    public AdsHelper() {
    }

    /**
     * Set only by initAds and read by every SharePreUtil call and every ObjectAdConfig built here,
     * so initAds has to run before any load, show or parserConfig call.
     */
    private Context mContext;
    /**
     * The active rules for every format; initAds fills it from stored values and parserConfig
     * swaps in a whole new object, after which initCfAd rebuilds the network lists from it.
     */
    ObjectAdConfig adsConfig;

    /**
     * The order matters: networks go into listAd before the stored config is read, because the
     * floor calls and initCfAd look up keys 0 and 15, and the daily budget reset reads its totals
     * from the config that was just restored.
     */
    public void initAds(Context cts) {
        mContext = cts;
        final String AdmobAppId = "ca-app-pub-0000000000000000~0000000000";
        final String AdmobOpenId = "ca-app-pub-0000000000000000/0000000001";
        // Banner and fullscreen hold several ids joined with semicolons in one string, and the
        // whole string goes to setAdIds.
        final String AdmobBannerId = "ca-app-pub-0000000000000000/0000000002;" +
                "ca-app-pub-0000000000000000/0000000003;" +
                "ca-app-pub-0000000000000000/0000000004";
        final String AdmobFullId = "ca-app-pub-0000000000000000/0000000005;" +
                "ca-app-pub-0000000000000000/0000000006;" +
                "ca-app-pub-0000000000000000/0000000007;" +
                "ca-app-pub-0000000000000000/0000000008";
        final String AdmobGiftId = "";
        final String AdmobMNAppId = "ca-app-pub-0000000000000000~0000000000";
        final String AdmobMNOpenId = "ca-app-pub-0000000000000000/0000000001";
        final String AdmobMNBannerId = "ca-app-pub-0000000000000000/0000000009;" +
                "ca-app-pub-0000000000000000/0000000010;" +
                "ca-app-pub-0000000000000000/0000000011";
        final String AdmobMNFullId = "ca-app-pub-0000000000000000/0000000012;" +
                "ca-app-pub-0000000000000000/0000000013;" +
                "ca-app-pub-0000000000000000/0000000014";
        final String AdmobMNGiftId = "";
        // -----------------------------------------------------------------------
        BaseAd admob = new AdsAdmob(mContext, 0);
        admob.setAdIds(AdmobAppId, AdmobOpenId, AdmobBannerId, AdmobFullId, AdmobGiftId);
        listAd.put(0, admob);
        listAd.put(4, new AdsIronsource(mContext, 4));
        BaseAd admobMN = new AdsAdmob(mContext, 15);
        admobMN.setAdIds(AdmobMNAppId, AdmobMNOpenId, AdmobMNBannerId, AdmobMNFullId, AdmobMNGiftId);
        listAd.put(15, admobMN);
        // -----------------------------------------------------------------------


        adsConfig = new ObjectAdConfig(mContext, "default");
        // fromMem restores the values a previous parserConfig saved, so the rules from the last
        // Remote Config fetch apply from the start of this run until a new fetch is parsed.
        adsConfig.fromMem();

        // Key 0 gets the stored banner, fullscreen and gift floor strings, with empty app and open
        // arguments; parFloor makes the same call whenever new floors arrive.
        listAd.get(0).setAdIds("", "", adsConfig.bnMedFloor, adsConfig.fullMedFloor, adsConfig.giftMedFloor);

        // Key 15 gets the floor lists and high-priority indexes for banner, fullscreen and gift;
        // parFloorHigh repeats this with false as the first argument.
        listAd.get(15).setIdAdsWithPriority(true, adsConfig.bnFloor, adsConfig.bnIdxHighPriority, adsConfig.fullFloor, adsConfig.fullIdxHighPriority, adsConfig.giftFloor, adsConfig.giftIdxHighPriority);
        // init config & floor
        initCfAd();

        // init cac bien quang cao open, full, gift
        openShowFirst = true;
        // Starts the fullscreen and gift show rotation at the first list entry; loadFull and
        // loadGift also begin their load passes from these indexes.
        fullIdxShowCircle = 0;
        giftIdxShowCircle = 0;

        //---------------------------------------------------------------------------------------------------
        {
            // dem so lan mo app
            countOpenApp = SharePreUtil.getInt(mContext, "memCountOpenApp", 0);
            // Launch counter, raised and stored on every initAds. loadOpen and showOpenMix skip
            // while it is below openAdShowAt: with openAdShowAt 3, the first and second launches
            // get no open ad and the third does.
            countOpenApp++;
            SharePreUtil.setInt(mContext, "memCountOpenApp", countOpenApp);
            // Launch time in whole seconds; non-open fullscreen shows must wait fullTimeStart
            // seconds after it.
            timeOpenApp =(int)(System.currentTimeMillis() / 1000L);
            // so sanh voi ngay truoc, reset cac bien count lan show full trong ngay
            Calendar cal = Calendar.getInstance();
            // A number that changes from one calendar day to the next and is only compared for
            // equality with the stored memDayPre; day 40 of year Y gives 40 + 365 * Y.
            int dayStamp = cal.get(Calendar.DAY_OF_YEAR) + (cal.get(Calendar.YEAR) * 365);
            int dayPre = SharePreUtil.getInt(mContext, "memDayPre", 0);
            // On the first launch of a new day both daily budgets restart from the config totals
            // and are stored with the new day number; later launches on the same day keep the
            // remaining counts, falling back to the totals when nothing was stored.
            if (dayPre != dayStamp) {
                fullCountShowOfDay = adsConfig.fullTotalOfDay;
                giftCountShowOfDay = adsConfig.giftTotalOfDay;
                SharePreUtil.setInt(mContext, "memDayPre", dayStamp);
                SharePreUtil.setInt(mContext, "memFullShowCountOfDay", fullCountShowOfDay);
                SharePreUtil.setInt(mContext, "memGiftShowCountOfDay", giftCountShowOfDay);
            } else {
                fullCountShowOfDay = SharePreUtil.getInt(mContext, "memFullShowCountOfDay", adsConfig.fullTotalOfDay);
                giftCountShowOfDay = SharePreUtil.getInt(mContext, "memGiftShowCountOfDay", adsConfig.giftTotalOfDay);
            }
        }
    }

    /**
     * Hands the first activity to every network in listAd.
     */
    public void initAd(Activity ac) {
        // Iterates listAd.values(), whose order a HashMap does not fix, so no network can rely on
        // being initialised before another.
        for (BaseAd ad : listAd.values())
            ad.initAd(ac);
    }

    /**
     * Rebuilds the per-format network lists from the current adsConfig; initAds calls it once and
     * parserConfig calls it again each time it installs a config.
     */
    private void initCfAd() {
        initListOpen();
        initListBN();
        initListFull();
        initListGift();
        initListNav();
    }

    // -------------------------------------------------------------------------------------------------
    //region ka_ads: For open
    int countOpenApp = 0,openStateWaitShow=0;
    /**
     * openTimeShow is the second at which an open ad, or a fullscreen shown in its place, last
     * started, and it drives the openAdDeltaTime gap. openStateWaitShow is 1 only while
     * showOpenMix waits for a first open ad to load; the loadOpen callback clears it when it shows
     * the ad, and the wait tick gives up once it has been cleared.
     */
    int openTimeShow = 0;
    /**
     * True until the first showOpenMix call after initAds finishes; every path through showOpenMix
     * clears it, so the openAdShowFirst rules and type 4's open-first choice apply to that one
     * call only.
     */
    boolean openShowFirst = true;
    /**
     * Networks asked for open ads, filled by initListOpen with key 15; showOpen uses the first
     * entry that reports a loaded open ad.
     */
    List<BaseAd> openListAd = new ArrayList<>();

    void initListOpen() {
        openListAd.add(listAd.get(15)); // add ads high priority
    }

    /**
     * Requests an open ad from each network in openListAd once enough launches have passed. The
     * callback acts only when a load succeeds while showOpenMix is waiting (openStateWaitShow 1):
     * it clears the wait and shows the ad on the current activity, unless a fullscreen or gift ad
     * is on screen or no activity is current.
     */
    public void loadOpen() {
        LogUtil.logD("ads helper loadOpen");
        if (countOpenApp < adsConfig.openAdShowAt) {
            LogUtil.logD("ads helper loadOpen not match showat=" + adsConfig.openAdShowAt);
            return;
        }
        for (BaseAd ad : openListAd) {
            ad.loadOpenAd(new ILoadAd() {
                @Override
                public void onLoad(BaseAd.AdSateLoad state) {
                    if(state==BaseAd.AdSateLoad.AdLoadOk&&openStateWaitShow==1)
                    {
                        openStateWaitShow=0;
                        if (!isAdsShowing && AppManager.getInstance().getCurrentAct() != null) {
                            showOpen(AppManager.getInstance().getCurrentAct());
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the first loaded open ad and returns true, or returns false when none is loaded. It
     * records openTimeShow and the analytics events but leaves isAdsShowing untouched and passes
     * no show callback, so nothing here learns when the open ad closes.
     */
    private boolean showOpen(Activity ac) {
        LogUtil.logD("ads helper showOpen");
        for (BaseAd ad : openListAd) {
            if (ad.openIsLoaded) {
                openTimeShow = (int) (System.currentTimeMillis() / 1000L);
                ad.showOpenAd(ac, null);

                FirbAnalytic.logFir("show_ads_open");
                FirbAnalytic.logFir("show_ads_open_" + ad.adType);
                FirbAnalytic.logFir("show_ads_total");
                return true;
            }
        }
        return false;
    }

    /**
     * Decides what to show when the app comes to the foreground. After the first-call,
     * launch-count, busy and gap checks, openAdShowType picks the order: 0 and 2 try an open ad
     * first (2 falls back to fullscreen), 4 does so only on the first call, and every other case
     * tries fullscreen first (3 falls back to an open ad). On the first call with openAdShowFirst
     * 2, a miss starts a wait instead of the fallback.
     */
    public void showOpenMix(Activity ac) {
        LogUtil.logD("ads helper showOpenMix");
        // openAdShowFirst 0 means the first call after initAds never shows anything.
        if (openShowFirst&&adsConfig.openAdShowFirst == 0) {
            LogUtil.logD("ads helper showOpenMix not match showfirst=" + adsConfig.openAdShowFirst);
            openShowFirst = false;
            return;
        }
        if (countOpenApp < adsConfig.openAdShowAt) {
            LogUtil.logD("ads helper showOpenMix not match showat=" + adsConfig.openAdShowAt);
            openShowFirst = false;
            return;
        }
        // While a fullscreen or gift ad is on screen nothing is shown and no load starts, but
        // openShowFirst is still cleared below, so the first-call chance is used up.
        if (isAdsShowing) {
            LogUtil.logD("ads helper showOpenMix other ads is showing");
        } else if (((int) (System.currentTimeMillis() / 1000L)) - openTimeShow < adsConfig.openAdDeltaTime) {
            LogUtil.logD("ads helper showOpenMix not match open delta time");
            openShowFirst = false;
            return;
        } else {
            LogUtil.logD("ads helper showOpenMix call");
            FirbAnalytic.logFir("show_ads_open_call");
            boolean  openIsShow = false;

            // Clears any wait left from an earlier call before this call decides whether to start
            // its own.
            openStateWaitShow=0;
            if (adsConfig.openAdShowType == 0 || adsConfig.openAdShowType == 2 || (adsConfig.openAdShowType == 4 && openShowFirst)) {
                openIsShow = showOpen(ac);
                if (!openIsShow) {
                    if(openShowFirst&&adsConfig.openAdShowFirst == 2)
                    {
                        // The flag is set before the wait and before loadOpen runs at the end of
                        // this method, so if that load succeeds within the 90 seconds its callback
                        // shows the ad at once, unless another ad is showing; otherwise the single
                        // tick fires after 90020 ms and tries again.
                        openStateWaitShow=1;
                        loopForWaitShowOpen(ac, 90 * 1000, true);
                    }
                    else if (adsConfig.openAdShowType == 2)
                        openIsShow = showFull(ac, true, true, null);
                }
            } else {
                // isOpen true lets this fullscreen skip the fullTimeStart and fullDeltaTime checks
                // and leaves fullTimeShow unchanged, but it still needs the daily fullscreen
                // budget.
                openIsShow = showFull(ac, true, true, null);
                if (!openIsShow) {
                    // This wait polls without the flag: every 500 ms a fullscreen show is tried,
                    // for up to 180 ticks over 90 seconds (budgets 90000, 89500, down to 500),
                    // stopping at the first success.
                    if(openShowFirst&&adsConfig.openAdShowFirst == 2)
                        loopForWaitShowOpen(ac, 90 * 1000, false);
                    else if (adsConfig.openAdShowType == 3)
                        openIsShow = showOpen(ac);
                }
            }
            // A fullscreen shown in place of an open ad also stamps openTimeShow, so it counts
            // against openAdDeltaTime; when nothing showed, a new open load starts, which is also
            // what lets a pending wait finish early.
            if (openIsShow)
                openTimeShow = (int) (System.currentTimeMillis() / 1000L);
            else
                loadOpen();
        }
        openShowFirst = false;
    }

    /**
     * Each tick reads adsConfig when it fires, so a config installed by parserConfig during the
     * wait changes what later ticks try; the Activity passed in is held until the chain stops.
     */
    void loopForWaitShowOpen(Activity ac, long timeWaitInMs, boolean isOpen) {
        // tickMs is both the postDelayed delay in milliseconds and the amount taken off the remaining
        // budget. Example: starting from 90000 with isOpen true, the tick waits 90020 ms and leaves
        // 90000 - 90020 = -20, so that one tick runs the last-try branch. With isOpen false each
        // tick waits 500 ms and takes 500 off.
        long tickMs = isOpen ? timeWaitInMs + 20 : 500;
        // Ticks are posted to the main looper, so the show calls run on the UI thread whatever
        // thread started the wait.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With isOpen, a cleared openStateWaitShow means the loadOpen callback already took
                // the loaded open ad during the wait (or showOpenMix ran again), so the wait ends
                // here without a second ad.
                if (isOpen && openStateWaitShow == 0)
                    return;
                boolean isShow = false;
                // Another tick is scheduled only while budget remains and nothing was shown. Once
                // the budget is used up, type 2 gets one last fullscreen try and type 3 one last
                // open try when nothing was shown yet, and the chain stops.
                long timeRemain = timeWaitInMs - tickMs;
                // Types 0, 2 and 4 retry the open ad and every other type retries fullscreen, as
                // an open-time show that skips the fullscreen time gaps.
                if (adsConfig.openAdShowType == 0 || adsConfig.openAdShowType == 2 || adsConfig.openAdShowType == 4)
                    isShow = showOpen(ac);
                else
                    isShow = showFull(ac, true, true, null);
                if (timeRemain <= 0) {
                    if (!isShow && adsConfig.openAdShowType == 2)
                        showFull(ac, true, true, null);
                    else if (!isShow && adsConfig.openAdShowType == 3)
                        showOpen(ac);
                } else {
                    if (!isShow)
                        loopForWaitShowOpen(ac, timeRemain, false);
                }
            }
        }, tickMs);
    }
    //endregion

    // -------------------------------------------------------------------------------------------------
    //region ka_ads: For banner
    int bnCurr = 0;
    /**
     * Cursor for one banner load pass: bnStepLoad 0 walks bnListCircle and 1 walks bnListRe,
     * bnIdxLoad is the next position and bnCountLoad the attempts left in the current step. bnCurr
     * is where the next pass starts in bnListCircle. Each loadBanner call resets the cursor, so
     * two passes running together share it.
     */
    int bnIdxLoad = 0, bnStepLoad = 0, bnCountLoad = 0;
    List<BaseAd> bnListCircle = new ArrayList<>();
    List<BaseAd> bnListRe = new ArrayList<>();

    /**
     * Container of the most recent loadBanner call; loadBannerHighPriority adds late high-priority
     * banners to it, and the regular callbacks compare their own container against it.
     */
    ViewGroup currParentBanner = null;

    /**
     * Maps the config step keys to networks in order, skipping keys absent from listAd and keeping
     * repeats. Example: circle keys 15, 7, 0 with no key 7 registered give [key 15, key 0]. An
     * empty circle list gets key 0; the Re list may stay empty.
     */
    void initListBN() {
        bnListCircle.clear();
        bnListRe.clear();
        // khoi tao danh sach banner chia ra
        for (int step : adsConfig.bnListStepCircle) {
            if (listAd.containsKey(step)) {
                bnListCircle.add(listAd.get(step));
            }
        }
        if (bnListCircle.size() == 0) { // them it nhat cac admob
            bnListCircle.add(listAd.get(0));
        }
        // The rebuilt list can be shorter than before, so the start position goes back to 0.
        bnCurr = 0;
        for (int step : adsConfig.bnListStepRe) {
            if (listAd.containsKey(step)) {
                bnListRe.add(listAd.get(step));
            }
        }
    }

    /**
     * True once a high-priority banner has been placed in the current pass; loadBanner resets it,
     * and the regular callbacks stop placing banners in the current container while it is set.
     */
    boolean addBnHighLastTime = false;

    /**
     * Re-requests the key 15 banner after new floors, only if its banner index is non-negative and
     * loadBanner has already supplied a container; no activity is passed. An AdHighLoaded result
     * always replaces what the container shows, while a plain AdLoadOk only fills an empty
     * container.
     */
    public void loadBannerHighPriority() {
        LogUtil.logD("ads helper loadBannerHighPriority");
        if (listAd.get(15).idxHighPriorityBanner >= 0 && currParentBanner != null) {
            listAd.get(15).loadBn(null, new ILoadBannerAd() {
                @Override
                public void onLoad(BaseAd.AdSateLoad st, View adView) {
                    if (st == BaseAd.AdSateLoad.AdLoadOk || st == BaseAd.AdSateLoad.AdHighLoaded) {
                        if (st == BaseAd.AdSateLoad.AdHighLoaded) {
                            addBnHighLastTime = true;
                            addBanner(currParentBanner, adView, bnCurr);
                        } else if (currParentBanner.getChildCount() < 1) {
                            addBanner(currParentBanner, adView, bnCurr);
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts a banner pass: at most one try per bnListCircle entry starting at bnCurr, then one
     * per bnListRe entry from 0, stopping at the first success. Example: circle [A, B, C], bnCurr
     * 1 and Re [D] try B, C, A, D; if B succeeds, bnCurr becomes 2, so the next call starts at C.
     */
    public void loadBanner(Activity ac, ViewGroup box, ILoadBannerAd cbLoad) {
        LogUtil.logD("ads helper loadBanner");
        if (bnListCircle.size() == 0) {
            bnStepLoad = 1;
            bnIdxLoad = 0;
            bnCountLoad = bnListRe.size();
        } else {
            bnStepLoad = 0;
            bnIdxLoad = bnCurr; // offset curr
            bnCountLoad = bnListCircle.size();
        }
        currParentBanner = box;
        addBnHighLastTime = false;
        loadBannerCircle(ac, box, cbLoad, true);
    }

    /**
     * One step of the pass. isBnAdded is a one-element array because the anonymous callbacks can
     * only capture effectively final locals; it lets the first step's key 15 callback see whether
     * the regular banner already went in, and each retry creates its own array.
     */
    private void loadBannerCircle(Activity ac, ViewGroup box, ILoadBannerAd cbLoad, boolean checkBnHigh) {
        LogUtil.logD("ads helper loadBannerCircle");
        final boolean[] isBnAdded = {false};
        // checkBnHigh is true only on the first call from loadBanner. Retries after a failed load
        // pass false, so slot 15 is not requested again on every fallback.
        if (checkBnHigh && listAd.containsKey(15) && listAd.get(15).idxHighPriorityBanner >= 0) {
            listAd.get(15).loadBn(ac, new ILoadBannerAd() {
                @Override
                public void onLoad(BaseAd.AdSateLoad st, View adView) {
                    // From key 15, AdHighLoaded always goes in and blocks later regular results;
                    // plain AdLoadOk goes in only if the regular banner of this first step has
                    // not. cbLoad can hear from both this callback and the regular one.
                    if (st == BaseAd.AdSateLoad.AdLoadOk || st == BaseAd.AdSateLoad.AdHighLoaded) {
                        if (st == BaseAd.AdSateLoad.AdHighLoaded) {
                            addBnHighLastTime = true;
                            isBnAdded[0] = true;
                            addBanner(box, adView, bnCurr);
                        } else if (!isBnAdded[0])
                            addBanner(box, adView, bnCurr);
                        if (cbLoad != null)
                            cbLoad.onLoad(st, adView);
                    }
                }
            });
        }
        // Takes the entry under the cursor and advances it with wrap-around; bnCurr follows the
        // cursor only in the circle step, so it ends one past the last circle entry tried.
        if (bnCountLoad > 0) {
            BaseAd ads = null;
            if (bnStepLoad == 0) {
                if (bnIdxLoad < bnListCircle.size())
                    ads = bnListCircle.get(bnIdxLoad);
                bnIdxLoad++;
                if (bnIdxLoad >= bnListCircle.size())
                    bnIdxLoad = 0;
                bnCurr = bnIdxLoad;
            } else {
                if (bnIdxLoad < bnListRe.size())
                    ads = bnListRe.get(bnIdxLoad);
                bnIdxLoad++;
                if (bnIdxLoad >= bnListRe.size())
                    bnIdxLoad = 0;
            }
            bnCountLoad--;
            // When the circle attempts run out, the pass moves to bnListRe from index 0; this
            // switch happens once, since the Re step never switches back.
            if (bnCountLoad <= 0 && bnStepLoad == 0) {
                bnStepLoad = 1;
                bnIdxLoad = 0;
                bnCountLoad = bnListRe.size();
            }
            // ads stays null when the cursor is past the end of the list or the entry itself is
            // null; the pass then ends with AdLoadFail without trying the remaining entries.
            if (ads == null) {
                if (cbLoad != null)
                    cbLoad.onLoad(BaseAd.AdSateLoad.AdLoadFail, null);
                return;
            }
            ads.loadBn(ac, new ILoadBannerAd() {
                @Override
                public void onLoad(BaseAd.AdSateLoad st, View adView) {
                    // Once a high-priority banner has been placed, regular results for the current
                    // parent are dropped so they cannot replace it, until the next loadBanner call.
                    // Results for a different container still go through.
                    if (addBnHighLastTime && box == currParentBanner)
                        return;
                    // Only AdLoadOk places the banner; every other state goes on to the next entry
                    // with checkBnHigh false.
                    if (st == BaseAd.AdSateLoad.AdLoadOk) {
                        isBnAdded[0] = true;
                        addBanner(box, adView, bnCurr);
                        if (cbLoad != null)
                            cbLoad.onLoad(st, adView);
                    } else {
                        loadBannerCircle(ac, box, cbLoad, false);
                    }
                }
            });
        } else {
            if (cbLoad != null)
                cbLoad.onLoad(BaseAd.AdSateLoad.AdLoadFail, null);
        }
    }

    /**
     * Puts adView into v unless it already sits in a parent with the same view id as v; idx is
     * only logged. A view can have only one parent, so its old parent is emptied first, which
     * removes all of that parent's children, not just the ad. v is then emptied, given the ad,
     * made visible and has its default banner turned off.
     */
    public void addBanner(ViewGroup v, View adView, int idx) {
        LogUtil.logD("ads helper addBanner 1 = " + idx);
        if (adView == null)
            return;
        LogUtil.logD("ads helper addBanner 2");
        if (v != null) {
            if (adView.getParent() != null) {
                // Parents are matched by view id, not by identity, so two containers sharing an id
                // count as the same one.
                if (((ViewGroup) adView.getParent()).getId() == v.getId())
                    return;
                else
                    ((ViewGroup) adView.getParent()).removeAllViews();
            }
            v.removeAllViews();
            v.addView(adView);
            v.setVisibility(View.VISIBLE);
            AdsBannerDef.getInstance().disableBannerDefault(v);
        }
    }
    //endregion

    // -------------------------------------------------------------------------------------------------
    //region ka_ads: For full
    int fullTimeShow = 0;
    /**
     * fullTimeShow is the second of the last non-open fullscreen start or close and drives
     * fullDeltaTime and fullDeltaTimeCalendar. fullCountShowOfDay is today's remaining fullscreen
     * budget, lowered and stored after each successful show and never taken below 0.
     */
    int fullCountShowOfDay;
    /**
     * Load-pass cursor used as for banners; fullIdxShowCircle is the next fullListCircle position
     * showFullCircle inspects, and loadFull starts its pass there too, so the network due next is
     * loaded first.
     */
    int fullIdxLoad = 0, fullStepLoad = 0, fullCountLoad = 0, fullIdxShowCircle = 0;
    List<BaseAd> fullListCircle = new ArrayList<>();
    List<BaseAd> fullListRe = new ArrayList<>();

    /**
     * The caller's callbacks for the current load pass and the current show; a load reports
     * through fullCbLoad once and then drops it, and each new loadFull or showFull replaces the
     * previous callback.
     */
    ILoadAd fullCbLoad = null;
    IShowAd fullCbShow = null;

    /**
     * Same mapping as initListBN for fullscreen, and the show index goes back to 0 when it points
     * past the rebuilt list; for example index 3 with a list of 2 becomes 0.
     */
    void initListFull() {
        fullListCircle.clear();
        fullListRe.clear();
        // khoi tao danh sach full chia ra
        for (int step : adsConfig.fullListStepCircle) {
            if (listAd.containsKey(step))
                fullListCircle.add(listAd.get(step));
        }
        if (fullListCircle.size() == 0) { // them it nhat cac admob
            fullListCircle.add(listAd.get(0));
        }
        for (int step : adsConfig.fullListStepRe) {
            if (listAd.containsKey(step))
                fullListRe.add(listAd.get(step));
        }
        if (fullIdxShowCircle >= fullListCircle.size())
            fullIdxShowCircle = 0;
    }

    /**
     * Starts a fullscreen load pass. A null activity is replaced by the current one, which is how
     * onFullClose calls it.
     */
    public void loadFull(Activity ac, ILoadAd fullCbLoad) {
        LogUtil.logD("ads helper loadFull");
        this.fullCbLoad = fullCbLoad;
        if (fullListCircle.size() == 0) {
            fullStepLoad = 1;
            fullIdxLoad = 0;
            fullCountLoad = fullListRe.size();
        } else {
            fullStepLoad = 0;
            fullIdxLoad = fullIdxShowCircle;
            fullCountLoad = fullListCircle.size();
        }
        if (ac == null)
            ac = AppManager.getInstance().getCurrentAct();
        // Key 15 loads its high-priority fullscreen in parallel and gets the caller's callback
        // directly, so that callback can hear from key 15 as well as from the pass.
        if (listAd.get(15).idxHighPriorityFull >= 0)
            listAd.get(15).loadFull(ac, fullCbLoad);
        loadFullCircle(ac);
    }

    /**
     * Same cursor walk as loadBannerCircle: stop at the first AdLoadOk, try the next entry on any
     * other state, and report AdLoadFail once when the attempts run out or an entry is null.
     * Example: circle [A, B] starting at 1 with an empty Re list try B then A, switch to Re with
     * count 0, and the next step reports the failure.
     */
    private void loadFullCircle(final Activity ac) {
        LogUtil.logD("ads helper loadFullCircle");
        if (fullCountLoad > 0) {
            BaseAd ads = null;
            if (fullStepLoad == 0) {
                if (fullIdxLoad < fullListCircle.size())
                    ads = fullListCircle.get(fullIdxLoad);
                fullIdxLoad++;
                if (fullIdxLoad >= fullListCircle.size())
                    fullIdxLoad = 0;
            } else {
                if (fullIdxLoad < fullListRe.size())
                    ads = fullListRe.get(fullIdxLoad);
                fullIdxLoad++;
                if (fullIdxLoad >= fullListRe.size())
                    fullIdxLoad = 0;
            }
            fullCountLoad--;
            if (fullCountLoad <= 0 && fullStepLoad == 0) {
                fullStepLoad = 1;
                fullIdxLoad = 0;
                fullCountLoad = fullListRe.size();
            }
            if (ads == null) {
                if (fullCbLoad != null) {
                    fullCbLoad.onLoad(BaseAd.AdSateLoad.AdLoadFail);
                    fullCbLoad = null;
                }
                return;
            }
            ads.loadFull(ac, new ILoadAd() {
                @Override
                public void onLoad(BaseAd.AdSateLoad state) {
                    if (state == BaseAd.AdSateLoad.AdLoadOk) {
                        if (fullCbLoad != null) {
                            fullCbLoad.onLoad(BaseAd.AdSateLoad.AdLoadOk);
                            fullCbLoad = null;
                        }
                    } else {
                        loadFullCircle(ac);
                    }
                }
            });
        } else {
            if (fullCbLoad != null) {
                fullCbLoad.onLoad(BaseAd.AdSateLoad.AdLoadFail);
                fullCbLoad = null;
            }
        }
    }

    /**
     * Reports whether any list entry holds a loaded fullscreen, checking the Re list only when
     * isAll is set. It checks neither key 15's high-priority ad unless key 15 is in a list, nor
     * the daily budget or the time gaps, so true does not promise that showFull will succeed.
     */
    public boolean isFull4Show(boolean isAll) {
        LogUtil.logD("ads helper isFull4Show isAll=" + isAll);
        for (BaseAd ad : fullListCircle) {
            if (ad.fullIsLoaded)
                return true;
        }
        if (isAll) {
            for (BaseAd ad : fullListRe) {
                if (ad.fullIsLoaded)
                    return true;
            }
        }
        return false;
    }

    /**
     * Adds an optional fullDeltaTimeCalendar gap, then shows as a non-open fullscreen with no show
     * callback, so the other checks still apply. Example: a gap of 60 with the last fullscreen 45
     * seconds ago returns false.
     */
    public boolean showFull(Activity ac, boolean showPopup, boolean ignoreDeltaTime) {
        if (!ignoreDeltaTime) {
            int nowSecond = (int) (System.currentTimeMillis() / 1000L);
            if (nowSecond - fullTimeShow < adsConfig.fullDeltaTimeCalendar) {
                LogUtil.logD("ads helper showFull not match full delta time");
                return false;
            }
        }
        return showFull(ac, false, showPopup, null);
    }

    /**
     * Checks run in order: the daily budget for every call, then, for non-open calls only,
     * fullTimeStart since launch and fullDeltaTime since the last fullscreen. Example:
     * fullTimeStart 30 with a launch 10 seconds ago returns false. The budget is lowered only when
     * a show starts; when none starts, a fresh load pass begins with no callback.
     */
    public boolean showFull(Activity ac, boolean isOpen, boolean showPopup, IShowAd cbShow) {
        LogUtil.logD("ads helper showFull");
        if (fullCountShowOfDay <= 0) {
            LogUtil.logD("ads helper showFull not match full count total of day");
            return false;
        }
        int nowSecond = (int) (System.currentTimeMillis() / 1000L);
        if (!isOpen && nowSecond - timeOpenApp < adsConfig.fullTimeStart) {
            LogUtil.logD("ads helper showFull not match full time start");
            return false;
        }
        if (!isOpen && nowSecond - fullTimeShow < adsConfig.fullDeltaTime) {
            LogUtil.logD("ads helper showFull not match full delta time");
            return false;
        }
        LogUtil.logD("ads helper showFull call");
        FirbAnalytic.logFir("show_ads_full_call");
        if (isOpen) {
            FirbAnalytic.logFir("show_ads_full_call_open");
        }
        // Set before the show so every state event of the ad reaches the caller; cleared when
        // nothing starts, so this caller receives no events.
        fullCbShow = cbShow;
        if (!showFullCircle(ac, isOpen, showPopup)) { // return true neu hien duoc ads
            fullCbShow = null;
            loadFull(ac, null); // load lai neu xay ra loi hien thi quang cao
            return false;
        }
        if (fullCountShowOfDay > 0) {
            fullCountShowOfDay--;
            SharePreUtil.setInt(mContext, "memFullShowCountOfDay", fullCountShowOfDay);
        }
        return true;
    }

    /**
     * True from the start of a fullscreen or gift show until its close event; each showFullCircle
     * and showGiftCircle call first resets it. Open ads never set it. showOpenMix and the loadOpen
     * callback hold back while it is true.
     */
    boolean isAdsShowing = false;

    /**
     * Key 15 goes first when its high-priority fullscreen is ready, then one full turn of
     * fullListCircle from fullIdxShowCircle, then fullListRe from 0. The rotation index moves past
     * every circle entry inspected: with [A, B, C], index 0 and only C loaded, A and B are
     * skipped, C is shown and the index wraps to 0.
     */
    private boolean showFullCircle(final Activity ac, final boolean isOpen, boolean showPopup) {
        LogUtil.logD("ads helper showcircle");
        isAdsShowing = false;
        // uu tien ads high priority, sau do theo danh sach

        if (listAd.get(15).adsFullHighReady()) {
            IShowAd cbShow = new IShowAd() {
                @Override
                public void onShow(BaseAd.AdSateShow state) {
                    LogUtil.logD("ads helper showcircle ad=15, state=" + state);
                    // On close: clear the busy flag, restamp fullTimeShow for non-open shows so
                    // the gap counts from the close, and reload after 2 seconds through
                    // onFullClose; every event is then passed on to fullCbShow.
                    if (state == BaseAd.AdSateShow.AdShowClose) {
                        isAdsShowing = false;
                        if (!isOpen)
                            fullTimeShow = (int) (System.currentTimeMillis() / 1000L);
                        onFullClose();
                    }
                    if (fullCbShow != null) {
                        fullCbShow.onShow(state);
                    }
                }
            };
            // With showPopup the real show waits 1 second behind the loading popup, while
            // isAdsShowing and fullTimeShow are set at once, before the ad appears.
            if (showPopup)
                showAdsWithPopup(new Runnable() {
                    @Override
                    public void run() {
                        listAd.get(15).showFull(ac, cbShow);
                    }
                });
            else
                listAd.get(15).showFull(ac, cbShow);
            isAdsShowing = true;
            // Open-time shows leave fullTimeShow alone, so they do not delay the next regular
            // fullscreen.
            if (!isOpen)
                fullTimeShow = (int) (System.currentTimeMillis() / 1000L);
            return true;
        }
        //show circle
        boolean isHaveAds = false;
        for (int count = 0; count < fullListCircle.size(); count++) {
            final int fidx = fullIdxShowCircle;
            fullIdxShowCircle++;
            if (fullIdxShowCircle >= fullListCircle.size())
                fullIdxShowCircle = 0;
            if (fullListCircle.get(fidx).fullIsLoaded) {
                // tien hanh hien thi
                IShowAd cbShow = new IShowAd() {
                    @Override
                    public void onShow(BaseAd.AdSateShow state) {
                        LogUtil.logD("ads helper showcircle ad=" + fullListCircle.get(fidx).adType + ", state=" + state);
                        if (state == BaseAd.AdSateShow.AdShowClose) {
                            isAdsShowing = false;
                            if (!isOpen)
                                fullTimeShow = (int) (System.currentTimeMillis() / 1000L);
                            onFullClose();
                        }
                        if (fullCbShow != null) {
                            fullCbShow.onShow(state);
                        }
                    }
                };
                if (showPopup)
                    showAdsWithPopup(new Runnable() {
                        @Override
                        public void run() {
                            fullListCircle.get(fidx).showFull(ac, cbShow);
                        }
                    });
                else
                    fullListCircle.get(fidx).showFull(ac, cbShow);
                isAdsShowing = true;
                if (!isOpen)
                    fullTimeShow = (int) (System.currentTimeMillis() / 1000L);
                FirbAnalytic.logFir("show_ads_full");
                if (isOpen) {
                    FirbAnalytic.logFir("show_ads_full_open");
                }
                FirbAnalytic.logFir("show_ads_full_" + fullListCircle.get(fidx).adType);
                FirbAnalytic.logFir("show_ads_total");
                isHaveAds = true;
                break;
            }
        }
        // The fallback scans fullListRe from index 0 each time, without rotation, so the earliest
        // loaded entry wins.
        if (!isHaveAds) {
            for (int i = 0; i < fullListRe.size(); i++) {
                if (fullListRe.get(i).fullIsLoaded) {
                    final int fidx = i;
                    // tien hanh hien thi
                    IShowAd cbShow = new IShowAd() {
                        @Override
                        public void onShow(BaseAd.AdSateShow state) {
                            LogUtil.logD("ads helper showcircle ad=" + fullListRe.get(fidx).adType + " state=" + state);
                            if (state == BaseAd.AdSateShow.AdShowClose) {
                                isAdsShowing = false;
                                if (!isOpen)
                                    fullTimeShow = (int) (System.currentTimeMillis() / 1000L);
                                onFullClose();
                            }
                            if (fullCbShow != null) {
                                fullCbShow.onShow(state);
                            }
                        }
                    };
                    if (showPopup)
                        showAdsWithPopup(new Runnable() {
                            @Override
                            public void run() {
                                fullListRe.get(fidx).showFull(ac, cbShow);
                            }
                        });
                    else
                        fullListRe.get(fidx).showFull(ac, cbShow);
                    isAdsShowing = true;
                    if (!isOpen)
                        fullTimeShow = (int) (System.currentTimeMillis() / 1000L);
                    FirbAnalytic.logFir("show_ads_full");
                    if (isOpen) {
                        FirbAnalytic.logFir("show_ads_full_open");
                    }
                    FirbAnalytic.logFir("show_ads_full_" + fullListRe.get(fidx).adType);
                    FirbAnalytic.logFir("show_ads_total");
                    isHaveAds = true;
                    break;
                }
            }
        }
        return isHaveAds;
    }

    /**
     * Waits 2 seconds on the main looper, then starts a new load pass with the current activity
     * and no callback, so the next fullscreen is being prepared.
     */
    private void onFullClose() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFull(null, null);
            }
        }, 2000);

    }

    // ------------------------------------------------------- show ads loading ------------------------------------------
    private ViewGroup mPopupAdsLoading = null;

    /**
     * Sets the view shown during showAdsWithPopup; while it is null the popup steps do nothing,
     * but the ad is still shown after the delay.
     */
    public void setPopupAds(ViewGroup popupAdsLoading) {
        mPopupAdsLoading = popupAdsLoading;
    }

    /**
     * The show runs 1000 ms after the popup appears and the popup hides at 2000 ms, so it stays
     * about one second after the show call.
     */
    private final int timeShowAdsLoading = 1 * 1000;
    private final int timeHideAdsLoading = 2 * 1000;

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one; the two posts are independent of each other.
     */
    private void showAdsWithPopup(Runnable callback) {
        // 1. active ads loading
        showAdsDialog();
        // 2. after timeShowAdsLoading call run function
        new Handler().postDelayed(callback, timeShowAdsLoading);
        // 3. after timeHideAdsLoading close ads loading
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideAdsDialog();
            }
        }, timeHideAdsLoading);
    }

    /**
     * Makes the popup visible and returns whether that happened; a failure is logged and reported
     * as false.
     */
    private boolean showAdsDialog() {
        boolean bInit = false;
        try {
            if (mPopupAdsLoading != null) {
                mPopupAdsLoading.setVisibility(View.VISIBLE);
                bInit = true;
            }
        } catch (Exception ex) {
            LogUtil.logE("ads helper showAdsDialog ex=" + ex.getMessage());
        }
        return bInit;
    }

    /**
     * Returns early when there is no popup or it is already hidden. Views must be changed on the
     * UI thread, so off the main thread the change is posted through the current activity.
     */
    private void hideAdsDialog() {
        if (mPopupAdsLoading == null)
            return;
        if (mPopupAdsLoading.getVisibility() != View.VISIBLE)
            return;
        try {
            boolean onUiThread = false;
            // check main thread, Looper.isCurrentThread() chi co tu API 23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                onUiThread = Looper.getMainLooper().isCurrentThread();
            } else {
                onUiThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            }
            if (onUiThread) {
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

    //endregion

    // -------------------------------------------------------------------------------------------------
    //region ka_ads: For gift
    int giftTimeShow = 0;
    /**
     * giftTimeShow is the second of the last gift start or close and drives giftDeltaTime;
     * giftCountShowOfDay is today's remaining gift budget, lowered and stored after each
     * successful show.
     */
    int giftCountShowOfDay;
    /**
     * Load-pass cursor and show rotation index for gift ads, used the same way as their fullscreen
     * counterparts.
     */
    int giftIdxLoad = 0, giftStepLoad = 0, giftCountLoad = 0, giftIdxShowCircle = 0;
    List<BaseAd> giftListCircle = new ArrayList<>();
    List<BaseAd> giftListRe = new ArrayList<>();

    /**
     * Callbacks for the current gift load pass and show; the load callback is reported once and
     * then dropped.
     */
    ILoadAd giftCbLoad = null;
    IShowAd giftCbShow = null;

    /**
     * Same list building as initListFull, including the reset of giftIdxShowCircle when it points
     * past the rebuilt list.
     */
    void initListGift() {
        giftListCircle.clear();
        giftListRe.clear();
        // khoi tao danh sach gift chia ra
        for (int step : adsConfig.giftListStepCircle) {
            if (listAd.containsKey(step))
                giftListCircle.add(listAd.get(step));
        }
        if (giftListCircle.size() == 0) { // them it nhat cac admob
            giftListCircle.add(listAd.get(0));
        }
        for (int step : adsConfig.giftListStepRe) {
            if (listAd.containsKey(step))
                giftListRe.add(listAd.get(step));
        }
        if (giftIdxShowCircle >= giftListCircle.size())
            giftIdxShowCircle = 0;
    }

    /**
     * Starts a gift load pass from giftIdxShowCircle; unlike loadFull there is no separate key 15
     * request. A null activity is replaced by the current one.
     */
    public void loadGift(Activity ac, ILoadAd giftCbLoad) {
        LogUtil.logD("ads helper loadGift");
        this.giftCbLoad = giftCbLoad;
        if (giftListCircle.size() == 0) {
            giftStepLoad = 1;
            giftIdxLoad = 0;
            giftCountLoad = giftListRe.size();
        } else {
            giftStepLoad = 0;
            giftIdxLoad = giftIdxShowCircle;
            giftCountLoad = giftListCircle.size();
        }
        if (ac == null)
            ac = AppManager.getInstance().getCurrentAct();
        loadGiftCircle(ac);
    }

    /**
     * Same cursor walk and single failure report as loadFullCircle, for gift ads.
     */
    private void loadGiftCircle(final Activity ac) {
        LogUtil.logD("ads helper loadGiftCircle");
        if (giftCountLoad > 0) {
            BaseAd ads = null;
            if (giftStepLoad == 0) {
                if (giftIdxLoad < giftListCircle.size())
                    ads = giftListCircle.get(giftIdxLoad);
                giftIdxLoad++;
                if (giftIdxLoad >= giftListCircle.size())
                    giftIdxLoad = 0;
            } else {
                if (giftIdxLoad < giftListRe.size())
                    ads = giftListRe.get(giftIdxLoad);
                giftIdxLoad++;
                if (giftIdxLoad >= giftListRe.size())
                    giftIdxLoad = 0;
            }
            giftCountLoad--;
            if (giftCountLoad <= 0 && giftStepLoad == 0) {
                giftStepLoad = 1;
                giftIdxLoad = 0;
                giftCountLoad = giftListRe.size();
            }
            if (ads == null) {
                if (giftCbLoad != null) {
                    giftCbLoad.onLoad(BaseAd.AdSateLoad.AdLoadFail);
                    giftCbLoad = null;
                }
                return;
            }
            ads.loadGift(ac, new ILoadAd() {
                @Override
                public void onLoad(BaseAd.AdSateLoad state) {
                    if (state == BaseAd.AdSateLoad.AdLoadOk) {
                        if (giftCbLoad != null) {
                            giftCbLoad.onLoad(BaseAd.AdSateLoad.AdLoadOk);
                            giftCbLoad = null;
                        }
                    } else {
                        loadGiftCircle(ac);
                    }
                }
            });
        } else {
            if (giftCbLoad != null) {
                giftCbLoad.onLoad(BaseAd.AdSateLoad.AdLoadFail);
                giftCbLoad = null;
            }
        }
    }

    /**
     * Only the daily gift budget and the giftDeltaTime gap are checked; there is no launch delay
     * and no bypass. Example: a gap of 120 with the last gift 100 seconds ago returns false. On a
     * miss, a fresh gift load starts with no callback.
     */
    public boolean showGift(Activity ac, IShowAd cbShow) {
        LogUtil.logD("ads helper showGift");
        if (giftCountShowOfDay <= 0) {
            LogUtil.logD("ads helper showGift not match gift count total of day");
            return false;
        }
        int nowSecond = (int) (System.currentTimeMillis() / 1000L);
        if (nowSecond - giftTimeShow < adsConfig.giftDeltaTime) {
            LogUtil.logD("ads helper showGift not match gift delta time");
            return false;
        }
        LogUtil.logD("ads helper showGift call");
        FirbAnalytic.logFir("show_ads_gift_call");
        giftCbShow = cbShow;
        if (!showGiftCircle(ac)) {
            giftCbShow = null;
            loadGift(ac, null); // load lai neu xay ra loi hien thi quang cao
            return false;
        }
        if (giftCountShowOfDay > 0) {
            giftCountShowOfDay--;
            SharePreUtil.setInt(mContext, "memGiftShowCountOfDay", giftCountShowOfDay);
        }
        return true;
    }

    /**
     * Same order as showFullCircle, without the key 15 step and without the loading popup: one
     * turn of giftListCircle from giftIdxShowCircle, then giftListRe from 0.
     */
    private boolean showGiftCircle(final Activity ac) {
        LogUtil.logD("ads helper showGiftCircle");
        isAdsShowing = false;
        // cu theo danh sach
        boolean isHaveAds = false;
        for (int count = 0; count < giftListCircle.size(); count++) {
            final int fidx = giftIdxShowCircle;
            giftIdxShowCircle++;
            if (giftIdxShowCircle >= giftListCircle.size())
                giftIdxShowCircle = 0;
            if (giftListCircle.get(fidx).giftIsLoaded) {
                // tien hanh hien thi
                giftListCircle.get(fidx).showGift(ac, new IShowAd() {
                    @Override
                    public void onShow(BaseAd.AdSateShow state) {
                        LogUtil.logD("ads helper showGiftCircle ad=" + giftListCircle.get(fidx).adType + " state=" + state);
                        // On close: clear the busy flag, restamp giftTimeShow so the gap counts
                        // from the close, and reload after 2 seconds.
                        if (state == BaseAd.AdSateShow.AdShowClose) {
                            isAdsShowing = false;
                            giftTimeShow = (int) (System.currentTimeMillis() / 1000L);
                            onGiftClose();
                        }
                        if (giftCbShow != null) {
                            giftCbShow.onShow(state);
                        }
                    }
                });
                isAdsShowing = true;
                // Stamped at the start too, so for any positive giftDeltaTime a second showGift
                // while this ad is open fails the gap check.
                giftTimeShow = (int) (System.currentTimeMillis() / 1000L);
                FirbAnalytic.logFir("show_ads_gift");
                FirbAnalytic.logFir("show_ads_gift_" + giftListCircle.get(fidx).adType);
                FirbAnalytic.logFir("show_ads_total");
                isHaveAds = true;
                break;
            }
        }
        if (!isHaveAds) {
            for (int i = 0; i < giftListRe.size(); i++) {
                if (giftListRe.get(i).giftIsLoaded) {
                    final int fidx = i;
                    // tien hanh hien thi
                    giftListRe.get(fidx).showGift(ac, new IShowAd() {
                        @Override
                        public void onShow(BaseAd.AdSateShow state) {
                            LogUtil.logD("ads helper showGiftCircle ad=" + giftListRe.get(fidx).adType + " state=" + state);
                            if (state == BaseAd.AdSateShow.AdShowClose) {
                                isAdsShowing = false;
                                giftTimeShow = (int) (System.currentTimeMillis() / 1000L);
                                onGiftClose();
                            }
                            if (giftCbShow != null) {
                                giftCbShow.onShow(state);
                            }
                        }
                    });
                    isAdsShowing = true;
                    giftTimeShow = (int) (System.currentTimeMillis() / 1000L);
                    FirbAnalytic.logFir("show_ads_gift");
                    FirbAnalytic.logFir("show_ads_gift_" + giftListRe.get(fidx).adType);
                    FirbAnalytic.logFir("show_ads_total");
                    isHaveAds = true;
                    break;
                }
            }
        }

        return isHaveAds;
    }

    /**
     * Reloads gift ads 2 seconds after a close, on the main looper, with the current activity and
     * no callback.
     */
    private void onGiftClose() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadGift(null, null);
            }
        }, 2000);

    }

    //endregion

    // -------------------------------------------------------------------------------------------------
    //region ka_ads: For native
    int navCurr = 0;
    /**
     * Native load cursor; navCurr is where the next addNativeAds pass starts in navListCircle, as
     * bnCurr is for banners.
     */
    int navIdxLoad = 0, navStepLoad = 0, navCountLoad = 0;
    List<BaseAd> navListCircle = new ArrayList<>();
    List<BaseAd> navListRe = new ArrayList<>();


    /**
     * Same list building as initListBN, for native ads.
     */
    void initListNav() {
        navListCircle.clear();
        navListRe.clear();
        // khoi tao danh sach native chia ra
        for (int step : adsConfig.navListStepCircle) {
            if (listAd.containsKey(step)) {
                navListCircle.add(listAd.get(step));
            }
        }
        if (navListCircle.size() == 0) { // them it nhat cac admob
            navListCircle.add(listAd.get(0));
        }
        navCurr = 0;
        for (int step : adsConfig.navListStepRe) {
            if (listAd.containsKey(step)) {
                navListRe.add(listAd.get(step));
            }
        }
    }

    /**
     * Fills layoutNativeAds at position using the same circle-then-Re order as loadBanner; the
     * caller gets no success or failure report.
     */
    public void addNativeAds(Context ct, View layoutNativeAds, int position) {
        LogUtil.logD("ads helper loadBanner");
        if (navListCircle.size() == 0) {
            navStepLoad = 1;
            navIdxLoad = 0;
            navCountLoad = navListRe.size();
        } else {
            navStepLoad = 0;
            navIdxLoad = navCurr; // offset curr
            navCountLoad = navListCircle.size();
        }
        showNavCircle(ct, layoutNativeAds, position);
    }

    /**
     * Hands the view and position to the entry under the cursor. Only an AdLoadFail result moves
     * on to the next entry; any other state ends the pass, and a null entry ends it silently.
     */
    private void showNavCircle(final Context ct, View layoutNativeAds, int position) {
        LogUtil.logD("ads helper loadBannerCircle");
        if (navCountLoad > 0) {
            BaseAd ads = null;
            if (navStepLoad == 0) {
                if (navIdxLoad < navListCircle.size())
                    ads = navListCircle.get(navIdxLoad);
                navIdxLoad++;
                if (navIdxLoad >= navListCircle.size())
                    navIdxLoad = 0;
                navCurr = navIdxLoad;
            } else {
                if (navIdxLoad < navListRe.size())
                    ads = navListRe.get(navIdxLoad);
                navIdxLoad++;
                if (navIdxLoad >= navListRe.size())
                    navIdxLoad = 0;
            }
            navCountLoad--;
            if (navCountLoad <= 0 && navStepLoad == 0) {
                navStepLoad = 1;
                navIdxLoad = 0;
                navCountLoad = navListRe.size();
            }
            if (ads == null) {
                return;
            }
            ads.setNavAdsToView(ct, layoutNativeAds, position, new ILoadAd() {
                @Override
                public void onLoad(BaseAd.AdSateLoad state) {
                    if (state == BaseAd.AdSateLoad.AdLoadFail)
                        showNavCircle(ct, layoutNativeAds, position);
                }
            });

        }
    }

    /**
     * Asks every listed network to clear its native view; a network present in both lists is asked
     * twice.
     */
    public void clearNavAdsView() {
        for (int i = 0; i < navListCircle.size(); i++)
            navListCircle.get(i).clearNavAdsView();
        for (int i = 0; i < navListRe.size(); i++)
            navListRe.get(i).clearNavAdsView();
    }
    //endregion

    // -------------------------------------------------------------------------------------------------
    //region ka_ads: For config general
    int timeOpenApp = 0;
    /**
     * Networks by key. Keys 0 and 15 are read with get and used without a null check in many
     * places, so initAds must register both before any other call.
     */
    Map<Integer, BaseAd> listAd = new HashMap<>();

    /**
     * Reads three Remote Config strings in order: the ads config, the floors for key 0 and the
     * high-priority floors for key 15. Values of 3 characters or fewer, such as {}, are skipped,
     * and a parse failure leaves whatever was installed before it. The floors run after the config
     * swap so they write into the adsConfig that stays current.
     */
    public void parserConfig(String cfCurrName, FirebaseRemoteConfig mFirebaseRemoteConfig) {
        LogUtil.logD("ads helper parserConfig=" + cfCurrName);
        String cf_ads = mFirebaseRemoteConfig.getString("ads_region_android");
        if (cf_ads != null && cf_ads.length() > 3) {
            try {
                boolean isLoadCurr = false;
                // parse du lieu json
                JSONObject data = new JSONObject(cf_ads);
                ObjectAdConfig cfBase = null;
                // cau hinh default
                if (data.has("default")) {
                    // The default section is built on the stored values and becomes the base for
                    // the matching section.
                    cfBase = parserFrom("default", null, data.getJSONObject("default"));
                }
                // tim cau hinh cho vung hien tai
                if ("default".compareTo(cfCurrName) != 0) {
                    Iterator<String> iter = data.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        if ("default".compareTo(key.toLowerCase()) != 0
                                && key.toUpperCase().contains(cfCurrName)) {
                            // When there is no default section, cfBase is null and parserFrom
                            // builds on the stored values instead.
                            adsConfig = parserFrom(cfCurrName, cfBase, data.getJSONObject(key));
                            // The chosen config is stored and the lists rebuilt, so the next
                            // initAds also starts from it.
                            adsConfig.saveAllConfig();
                            initCfAd(); // khoi tao cau hinh va tan suat
                            isLoadCurr = true;
                            break;
                        }
                    }
                }
                // neu ko co thi dung config default
                if (!isLoadCurr && cfBase != null) {
                    adsConfig = cfBase;
                    adsConfig.saveAllConfig();
                    initCfAd(); // khoi tao cau hinh va tan suat
                }
            } catch (Exception ex) {
            }
        }
        // Gan gia san (floor) cho cau hinh
        cf_ads = mFirebaseRemoteConfig.getString("admob_floor_cpm_android");
        // Floors for key 0: the default section is applied first, then the first key containing
        // cfCurrName overrides it; here keys are matched as written, without case changes.
        if (cf_ads != null && cf_ads.length() > 3) {
            try {
                // parse du lieu json
                JSONObject data = new JSONObject(cf_ads);
                // cau hinh default
                if (data.has("default")) {
                    parFloor(data.getJSONObject("default"));
                }
                // tim cau hinh cho vung hien tai
                if ("default".compareTo(cfCurrName) != 0) {
                    Iterator<String> iter = data.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        if ("default".compareTo(key) != 0
                                && key.contains(cfCurrName)) {
                            parFloor(data.getJSONObject(key));
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        // High-priority floors for key 15, with the same default-then-match order and
        // case-sensitive matching.
        cf_ads = mFirebaseRemoteConfig.getString("admob_floor_cpm_new_android");
        if (cf_ads != null && cf_ads.length() > 3) {
            try {
                // parse du lieu json
                JSONObject data = new JSONObject(cf_ads);
                // cau hinh default
                if (data.has("default")) {
                    parFloorHigh(data.getJSONObject("default"));
                }
                // tim cau hinh cho vung hien tai
                if ("default".compareTo(cfCurrName) != 0) {
                    Iterator<String> iter = data.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        if ("default".compareTo(key) != 0
                                && key.contains(cfCurrName)) {
                            parFloorHigh(data.getJSONObject(key));
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Builds a config named cfName from a copy of cfBase, or from stored values when there is
     * none, and overrides each field whose JSON key is present; step strings are parsed again into
     * the format lists. A value that fails to read stops the parse there: fields set so far stay,
     * and the rest keep their base values.
     */
    private ObjectAdConfig parserFrom(String cfName, ObjectAdConfig cfBase, JSONObject data) {
        ObjectAdConfig cf = new ObjectAdConfig(mContext, cfName);
        if (cfBase != null)
            cf.coppyFromOther(cfBase);
        else
            cf.fromMem();
        try {
            // danh sach banner
            if (data.has("step_show_banner")) {
                cf.bnStep = data.getString("step_show_banner");
                cf.parserBN(cf.bnStep);
            }
            // so lan hien full trong ngay
            if (data.has("fullTotalOfday")) {
                // A new daily total only takes effect at the next new-day reset in initAds;
                // today's remaining count is not changed here.
                cf.fullTotalOfDay = data.getInt("fullTotalOfday");
            }
            // thoi gian bat dau va chenh lech giua cac lan hien full
            if (data.has("fullTimeStart")) {
                cf.fullTimeStart = data.getInt("fullTimeStart");
            }
            if (data.has("fullDeltatime")) {
                cf.fullDeltaTime = data.getInt("fullDeltatime");
            }
            if (data.has("fullDeltaTimeCalendar")) {
                cf.fullDeltaTimeCalendar = data.getInt("fullDeltaTimeCalendar");
            }
            if (data.has("step_show_full")) {
                cf.fullStep = data.getString("step_show_full");
                cf.parserFull(cf.fullStep);
            }
            if (data.has("giftTotalOfday")) {
                cf.giftTotalOfDay = data.getInt("giftTotalOfday");
            }
            if (data.has("giftDeltatime")) {
                cf.giftDeltaTime = data.getInt("giftDeltatime");
            }
            if (data.has("step_show_gift")) {
                cf.giftStep = data.getString("step_show_gift");
                cf.parserGift(cf.giftStep);
            }
            if (data.has("cf_open_ad_typen")) {
                cf.openAdShowType = data.getInt("cf_open_ad_typen");
            }
            if (data.has("cf_open_ad_showat")) {
                cf.openAdShowAt = data.getInt("cf_open_ad_showat");
            }
            if (data.has("cf_open_ad_show_firstopen")) {
                cf.openAdShowFirst = data.getInt("cf_open_ad_show_firstopen");
            }
            if (data.has("cf_open_ad_deltime")) {
                cf.openAdDeltaTime = data.getInt("cf_open_ad_deltime");
            }
        } catch (Exception ex) {
        }
        return cf;
    }
    //endregion

    // -------------------------------------------------------------------------------------------------
    //region ka_ads: For config floor
    private void parFloor(JSONObject data) {
        // Copies the floor strings for banner, fullscreen and gift into adsConfig and preferences,
        // then passes the current values to key 0 even when none was present. A read error ends
        // the method before that call.
        String key = "";
        try {
            key = "cf_banner_MD";
            if (data.has(key)) {
                adsConfig.bnMedFloor = data.getString(key);
                SharePreUtil.setString(mContext, "cfBnMedFloor", adsConfig.bnMedFloor);
            }
            key = "cf_full_MD";
            if (data.has(key)) {
                adsConfig.fullMedFloor = data.getString(key);
                SharePreUtil.setString(mContext, "cfFullMedFloor", adsConfig.fullMedFloor);
            }
            key = "cf_gift_MD";
            if (data.has(key)) {
                adsConfig.giftMedFloor = data.getString(key);
                SharePreUtil.setString(mContext, "cfGiftMedFloor", adsConfig.giftMedFloor);
            }
            listAd.get(0).setAdIds("", "", adsConfig.bnMedFloor, adsConfig.fullMedFloor, adsConfig.giftMedFloor);
        } catch (Exception ex) {
        }
    }

    /**
     * For each format, stores the nested idx_high_priority and list values in preferences, logging
     * a failure and moving on to the next format. All six values are then read back from
     * preferences into adsConfig, with empty floors and -1 indexes when missing, and passed to key
     * 15.
     */
    private void parFloorHigh(JSONObject data) {
        String[] key = {"cf_banner", "cf_full", "cf_gift"};
        String[] keyStoreFloor = {"cfBnFloor", "cfFullFloor", "cfGiftFloor"};
        String[] keyStoreIdxHighPriority = {"cfBnIdxHPriority", "cfFullIdxHPriority", "cfGiftIdxHPriority"};
        JSONObject dataAd;
        for (int idx = 0; idx < 3; idx++) {
            try {
                if (data.has(key[idx])) {
                    dataAd = data.getJSONObject(key[idx]);
                    if (dataAd.has("idx_high_priority")) {
                        SharePreUtil.setInt(mContext, keyStoreIdxHighPriority[idx], dataAd.getInt("idx_high_priority"));
                    }
                    if (dataAd.has("list"))
                        SharePreUtil.setString(mContext, keyStoreFloor[idx], dataAd.getString("list"));
                }
            } catch (Exception ex) {
                LogUtil.logE("ads helper parFloor High key=" + key[idx] + " ex=" + ex.getMessage());
            }
        }
        // Compared before adsConfig is overwritten below: the banner reload is skipped only when
        // the stored banner floor and index both equal the current ones and the index is negative.
        // Example: index 2 reloads even when nothing changed, while index -1 with the same list
        // does not.
        boolean isReInit = true;
        if (adsConfig.bnFloor.equals(SharePreUtil.getString(mContext, keyStoreFloor[0], ""))
                && adsConfig.bnIdxHighPriority == SharePreUtil.getInt(mContext, keyStoreIdxHighPriority[0], -1)
                && SharePreUtil.getInt(mContext, keyStoreIdxHighPriority[0], -1) < 0)
            isReInit = false;

        adsConfig.bnFloor = SharePreUtil.getString(mContext, keyStoreFloor[0], "");
        adsConfig.fullFloor = SharePreUtil.getString(mContext, keyStoreFloor[1], "");
        adsConfig.giftFloor = SharePreUtil.getString(mContext, keyStoreFloor[2], "");
        adsConfig.bnIdxHighPriority = SharePreUtil.getInt(mContext, keyStoreIdxHighPriority[0], -1);
        adsConfig.fullIdxHighPriority = SharePreUtil.getInt(mContext, keyStoreIdxHighPriority[1], -1);
        adsConfig.giftIdxHighPriority = SharePreUtil.getInt(mContext, keyStoreIdxHighPriority[2], -1);
        listAd.get(15).setIdAdsWithPriority(false, adsConfig.bnFloor, adsConfig.bnIdxHighPriority, adsConfig.fullFloor, adsConfig.fullIdxHighPriority, adsConfig.giftFloor, adsConfig.giftIdxHighPriority);
        if (isReInit)
            loadBannerHighPriority();
    }
    //endregion
}
