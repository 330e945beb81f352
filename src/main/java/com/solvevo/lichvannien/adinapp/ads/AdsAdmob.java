/*
 * Loads and shows Google Mobile Ads banner, interstitial, app-open and native ads behind the
 * AdsBase interface, with the mediation flag choosing which ad unit ids are used. Banner and
 * interstitial ids form ordered lists, taken from stored semicolon-separated strings or built-in
 * defaults and rebuilt whenever the remote-config callback fires. Each failed load moves to the
 * next id until the try count reaches the list size, and only then is the failure reported.
 * Loading and showing share state through flags, ad objects and pending callback fields, so a show
 * call succeeds only after its matching load has finished. Native ads arrive in batches into a
 * first-in-first-out cache and are bound to the layout root that last asked for one.
 */
package com.solvevo.lichvannien.adinapp.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.solvevo.lichvannien.AppManager;
import com.solvevo.lichvannien.FirbRemoteCf;
import com.solvevo.lichvannien.LogUtil;
import com.solvevo.lichvannien.firebase.FirbAnalytic;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class AdsAdmob extends AdsBase {
    /**
     * Chooses the mediation ad unit ids (defaults, stored keys and getAid's first argument) and
     * the adsType value set in InitAds.
     */
    private boolean mIsMediate = false;
    /**
     * App-open ad held from a successful load until it is dismissed or fails to show;
     * getOpenAdLoaded requires it to be non-null.
     */
    AppOpenAd appOpenAd = null;
    /**
     * Interstitial held from onAdLoaded until its full-screen content is dismissed or fails to
     * show; getFullLoaded requires it to be non-null.
     */
    InterstitialAd full = null;
    /**
     * InitAds and initListIdAds must run after the lists are created, since initListIdAds clears
     * and fills currlistIdBanner and currlistIdFull.
     */
    public AdsAdmob(Context mContext, boolean isMediate) {
        this.mContext = mContext;
        mIsMediate = isMediate;
        listBannerObj = new ArrayList<>();
        currlistIdBanner = new ArrayList<>();
        currlistIdFull = new ArrayList<>();
        listAllAdmobNav = new ArrayList<>();
        InitAds();
        initListIdAds();
        // Rebuilds the id lists and retry limits whenever remote config reports that Admob ids
        // have loaded, so later loads use the new ids.
        FirbRemoteCf.getInstance().listCbLoadIdAdmob.add(new FirbRemoteCf.CbLoadSuccess() {
            @Override
            public void onLoad() {
                initListIdAds();
            }
        });
    }

    /**
     * Sets the adsType value inherited from AdsBase according to the mediation flag.
     */
    @Override
    public void InitAds() {
        if (mIsMediate) {
            adsType = 0;
        } else {
            adsType = 15;
        }
    }

    /**
     * Fallback banner ids used when no stored list exists; their order is the retry order.
     */
    private String[] arrDefaultIdBn = new String[]{
            "ca-app-pub-0000000000000000/0000000001",
            "ca-app-pub-0000000000000000/0000000002",
            "ca-app-pub-0000000000000000/0000000003",
    };
    /**
     * Mediation counterpart of arrDefaultIdBn.
     */
    private String[] arrDefaultIdBnMed = new String[]{
            "ca-app-pub-0000000000000000/0000000004",
            "ca-app-pub-0000000000000000/0000000005",
            "ca-app-pub-0000000000000000/0000000006",
    };
    /**
     * Fallback interstitial ids, tried in order.
     */
    private String[] arrDefaultIdFull = new String[]{
            "ca-app-pub-0000000000000000/0000000007",
            "ca-app-pub-0000000000000000/0000000008",
            "ca-app-pub-0000000000000000/0000000009"
    };
    /**
     * Mediation interstitial fallbacks; with four entries a load makes up to four attempts when
     * nothing is stored.
     */
    private String[] arrDefaultIdFullMed = new String[]{
            "ca-app-pub-0000000000000000/0000000010",
            "ca-app-pub-0000000000000000/0000000011",
            "ca-app-pub-0000000000000000/0000000012",
            "ca-app-pub-0000000000000000/0000000013",
    };

    /**
     * Banner ids in try order; getIdAdBanner indexes it with bannerAdsTryLoad, and its size
     * becomes MaxTryLoadBanner.
     */
    private List<String> currlistIdBanner;
    /**
     * Interstitial ids in try order, indexed by FullTryLoad; its size becomes MaxTryLoadFull.
     */
    private List<String> currlistIdFull;

    /**
     * Fills both lists with the defaults first, then replaces each whole list with its stored list
     * when one is present. Example: a stored banner string "idA;idB" gives currlistIdBanner [idA,
     * idB] and MaxTryLoadBanner 2, whatever the default count; an empty or missing string keeps
     * the defaults.
     */
    public void initListIdAds() {
        // Cleared first because the method runs again from the remote-config callback and would
        // otherwise append to the old ids.
        currlistIdBanner.clear();
        currlistIdFull.clear();
        String ids_banner = "";
        String ids_full = "";
        if (mIsMediate) {
            currlistIdBanner.addAll(Arrays.asList(arrDefaultIdBnMed));
            currlistIdFull.addAll(Arrays.asList(arrDefaultIdFullMed));
            ids_banner = DataManager.getString(AppManager.getMapp(), "key_type_arrid_bn_med", "");
            ids_full = DataManager.getString(AppManager.getMapp(), "key_type_arrid_full_med", "");
        } else {
            currlistIdBanner.addAll(Arrays.asList(arrDefaultIdBn));
            currlistIdFull.addAll(Arrays.asList(arrDefaultIdFull));
            ids_banner = DataManager.getString(AppManager.getMapp(), "key_type_arrid_bn", "");
            ids_full = DataManager.getString(AppManager.getMapp(), "key_type_arrid_full", "");
        }
        // Any non-empty stored value replaces the defaults entirely rather than extending them.
        if (ids_banner != null && ids_banner.length() > 0) {
            currlistIdBanner.clear();
            currlistIdBanner.addAll(Arrays.asList(ids_banner.split(";")));
        }
        if (ids_full != null && ids_full.length() > 0) {
            currlistIdFull.clear();
            currlistIdFull.addAll(Arrays.asList(ids_full.split(";")));
        }
        // Retry limits follow the list sizes, so each id gets one attempt per load cycle.
        MaxTryLoadFull = currlistIdFull.size();
        MaxTryLoadBanner = currlistIdBanner.size();
    }

    //------------------------------------- BANNER ADS ---------------------------------------------
    protected int MaxTryLoadBanner = 2;
    /**
     * Failed attempts in the current banner load. It also selects the id, so attempt n uses list
     * entry n. It is reset to 0 on success and whenever loadBanner starts a new load.
     */
    private int bannerAdsTryLoad = 0;

    /**
     * Clamps the try count into the list. With three ids and bannerAdsTryLoad 5, index 2 is used;
     * a negative count gives index 0.
     */
    private String getIdAdBanner() {
        int idx = bannerAdsTryLoad;
        if (idx >= currlistIdBanner.size())
            idx = currlistIdBanner.size() - 1;
        if (idx < 0)
            idx = 0;
        return currlistIdBanner.get(idx);
    }

    /**
     * Maps SizeBanner to an SDK size: Rect to the 300x250 medium rectangle, Large to the large
     * banner, and any other value to the standard banner.
     */
    private AdSize getAdSize(SizeBanner sizeBanner) {
        AdSize adSize = AdSize.BANNER;
        switch (sizeBanner) {
            case Rect:
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            case Large:
                adSize = AdSize.LARGE_BANNER;
                break;
        }
        return adSize;
    }


    /**
     * Returns the first cached banner of the requested size that is either detached or attached to
     * a container with the same view id as parentBanner, or null if there is none. Matching by id
     * lets a rebuilt layout with the same container id take over an earlier banner.
     */
    @Override
    protected BannerObj getBannerUsed(SizeBanner size, ViewGroup parentBanner) {
        for (int i = 0; i < listBannerObj.size(); i++) {
            BannerObj bannerObj = listBannerObj.get(i);
            if (bannerObj.sizeBanner.equals(size)) {// tìm banner có size bằng banner yêu cầu
                // dùng lại banner chưa gắn vào đâu hoặc đang gắn vào parent cùng id
                if (((AdView) bannerObj.viewAds).getParent() == null) {
                    return bannerObj;
                } else {
                    if (((ViewGroup) ((AdView) bannerObj.viewAds).getParent()).getId() == parentBanner.getId()) {
                        return bannerObj;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Makes one attempt of the banner waterfall, building a fresh AdView for the id at
     * bannerAdsTryLoad. On failure it counts the attempt and calls itself, so with three ids a
     * load makes at most three requests before reporting onloadFail.
     */
    private void tryLoadBanner(SizeBanner sizeBanner) {
        // Past the limit, the pending callback is told of the failure once and then cleared; no
        // further retry happens.
        if (bannerAdsTryLoad >= MaxTryLoadBanner) {
            if (cbBNLoad != null) {
                cbBNLoad.onloadFail();
                cbBNLoad = null;
            }
            return;
        }
        // This request's callback; a load for another container may replace the field meanwhile.
        final AdsBannerLoad cbLoad = cbBNLoad;
        // Create a new ad view.
        final AdView adView = new AdView(mContext);
        AdRequest adRequest;
        String idrt = getIdAdBanner();
        LogUtil.logD("ads Admob 1 shot banner idrt=" + idrt);
        adView.setAdUnitId(idrt);
        adView.setAdSize(getAdSize(sizeBanner));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.logD("ads Admob banner 1 shot load ok idrt=" + idrt);
                bannerAdsTryLoad = 0;
                // Only banners that loaded successfully enter listBannerObj, where getBannerUsed
                // can hand them out again.
                listBannerObj.add(new BannerObj(adView, sizeBanner));
                if (cbLoad != null) {
                    // Reports to the callback captured when this attempt started, then clears the
                    // shared field.
                    cbLoad.onLoaded(adView);
                    cbBNLoad = null;
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogUtil.logD("ads Admob banner 1 shot onAdFailedToLoad=" + loadAdError.getMessage());
                // Counting the failure moves getIdAdBanner to the next id for the retry.
                bannerAdsTryLoad++;
                // Puts the captured callback back so the recursive call captures it again and
                // reports to the same caller.
                cbBNLoad = cbLoad;
                tryLoadBanner(sizeBanner);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // Logs an analytics event each time the SDK records an impression for this banner.
                FirbAnalytic.logFir("show_ads_bn0");
            }
        });
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * The callback is stored before the reuse check; a load already in flight still reports to
     * the caller that started it.
     */
    @Override
    public void loadBanner(Activity activity, SizeBanner sizeBanner, final ViewGroup parentBanner, AdsBannerLoad cbBNLoad) {
        // Looks for a reusable banner before creating one. Reuse is only reported through the
        // callback, so with a null callback a cached banner is passed over and a new load starts.
        BannerObj adViewUsed = getBannerUsed(sizeBanner, parentBanner);
        this.cbBNLoad = cbBNLoad;
        if (adViewUsed != null) {
            // nếu ad đc gán vào rồi thì dùng lại ko cần load mới
            if (((AdView) adViewUsed.viewAds).getParent() != null) {
                LogUtil.logD("ads Admob banner 1 shot adViewUsed Parent != null");
                // The banner is already inside this exact container, so there is nothing to attach
                // and no callback is made.
                if (((ViewGroup) ((AdView) adViewUsed.viewAds).getParent()).equals(parentBanner)) {
                    // đã gán đúng vào parent ban đầu r ko cần load ko cần gọi cb dùng lại
                    LogUtil.logD("ads Admob banner 1 shot adViewUsed Parent equals parentBanner");
                    return;
                } else {
                    // This is a different container object with the same id; the banner can be
                    // handed to the callback below so the caller can move it.
                    if (((ViewGroup) ((AdView) adViewUsed.viewAds).getParent()).getId() == parentBanner.getId()) {
                        LogUtil.logD("ads Admob 1 shot adViewUsed Parent id = parentBanner id");
                    } else {
                        adViewUsed = null;// clear và sẽ reload banner
                    }
                }
            } else {
                LogUtil.logD("ads Admob banner 1 shot adViewUsed Parent = null && cb != null");
            }
            // Detached or same-id banners are delivered at once, and the pending callback is
            // cleared.
            if (adViewUsed != null && this.cbBNLoad != null) {
                this.cbBNLoad.onLoaded((View) adViewUsed.viewAds);
                this.cbBNLoad = null;
                return;
            }
        }
        // load mới
        bannerAdsTryLoad = 0;
        // A fresh load starts at the first id.
        tryLoadBanner(sizeBanner);
    }

    @Override
    public void hideBanner(ViewGroup layoutBanner) {

    }


    //------------------------------------- FULL ADS ---------------------------------------------
    @Override
    public boolean getFullLoaded() {
        // Both checks are needed: showFull clears isFullLoaded as soon as it shows, while full
        // stays set until the ad is dismissed or fails to show.
        if (!isFullLoaded) return false;
        return full != null;
    }

    /**
     * Returns the interstitial id for the current attempt, clamped like getIdAdBanner; FullTryLoad
     * 4 with three ids picks index 2.
     */
    protected String getIdFullAds() {
        int idx = FullTryLoad;
        if (idx >= currlistIdFull.size())
            idx = currlistIdFull.size() - 1;
        if (idx < 0)
            idx = 0;
        return currlistIdFull.get(idx);
    }

    /**
     * Makes one attempt of the interstitial waterfall and retries with the next id on failure. A
     * splash load gets a single attempt, so with isLoadSplash true only the first id is tried
     * before onloadFail.
     */
    @Override
    protected void tryLoadFull() {
        int maxfailed = MaxTryLoadFull;
        if (isLoadSplash) {
            maxfailed = 1;
        }
        if (FullTryLoad >= maxfailed) {
            LogUtil.logD("ads Admob tryLoadFull over try");
            if (cbFullLoad != null) {
                // The field is cleared before the callback runs, so a callback that starts another
                // load can store a new callback without it being wiped.
                AdsListennerLoad tmp = cbFullLoad;
                cbFullLoad = null;
                tmp.onloadFail();
            }
            return;
        }
        // The flags are set before the request so that loadFull calls made in the meantime see a
        // load in progress and do not start another.
        isFullLoading = true;
        isFullLoaded = false;
        AdRequest adRequest = new AdRequest.Builder().build();
        String idrt = getIdFullAds();
        LogUtil.logD("ads Admob full idrt=" + idrt);
        InterstitialAd.load(mContext, idrt, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                LogUtil.logD("ads full Admob onAdFailedToLoad=" + loadAdError.getCode());
                isFullLoading = false;
                isFullLoaded = false;
                // The next attempt uses the next id; tryLoadFull stops once the limit is reached.
                FullTryLoad++;
                tryLoadFull();
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                LogUtil.logD("ads full Admob onAdLoaded idrt=" + idrt);
                // Success resets the waterfall, so the next load cycle starts again from the first
                // id.
                FullTryLoad = 0;
                isFullLoading = false;
                isFullLoaded = true;
                full = interstitialAd;
                // Uses the same clear-then-call order as the failure path.
                if (cbFullLoad != null) {
                    AdsListennerLoad tmp = cbFullLoad;
                    cbFullLoad = null;
                    tmp.onLoaded();
                }
            }
        });
    }

    /**
     * Stores the callback and splash flag, then starts a load only when none is in flight or
     * already loaded. A call made during a load replaces the earlier callback, and the running
     * load reports to the newest one. When an ad is already loaded, nothing is requested and the
     * callback stays stored until a later load reports.
     */
    @Override
    public void loadFull(boolean isLoadSplash, AdsListennerLoad cbFullLoad) {
        LogUtil.logD("ads Admob loadFull");
        this.cbFullLoad = cbFullLoad;
        this.isLoadSplash = isLoadSplash;
        if (isFullLoading || isFullLoaded) {
            LogUtil.logD("ads Admob loadFull isloading=" + isFullLoading + "& isloaded=" + isFullLoaded);
        } else {
            FullTryLoad = 0;
            tryLoadFull();
        }
    }

    /**
     * Shows the loaded interstitial and returns true, or returns false without showing.
     * isFullLoaded is cleared before the show, so a second call during display returns false. The
     * ad object is dropped on dismissal or a failed show, and no new interstitial is requested
     * here.
     */
    @Override
    public boolean showFull(Activity activity, final AdsListennerShow adsListennerShow) {
        LogUtil.logD("ads Admob showFull");
        // Drops any earlier show listener so it is not called for this show.
        cbFullShow = null;
        if (getFullLoaded()) {
            LogUtil.logD("ads Admob showFull 1");
            FullTryLoad = 0;
            isFullLoaded = false;
            cbFullShow = adsListennerShow;
            full.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    LogUtil.logD("ads Admob onAdClosed");
                    isFullLoading = false;
                    isFullLoaded = false;
                    FullTryLoad = 0;
                    full = null;
                    // Dismissal and show failure both end with onClose, so callers handle a single
                    // exit path.
                    if (cbFullShow != null) {
                        AdsListennerShow tmp = cbFullShow;
                        cbFullShow = null;
                        tmp.onClose();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    LogUtil.logD("ads Admob ShowFailed adError=" + adError.getMessage());
                    isFullLoading = false;
                    isFullLoaded = false;
                    FullTryLoad = 0;
                    full = null;
                    if (cbFullShow != null) {
                        AdsListennerShow tmp = cbFullShow;
                        cbFullShow = null;
                        tmp.onClose();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    LogUtil.logD("ads Admob onAdOpened");
                    // onStart does not clear the listener, because onClose still needs it
                    // afterwards.
                    if (cbFullShow != null) {
                        cbFullShow.onStart();
                    }
                }
            });
            full.show(activity);
            return true;
        }
        return false;
    }

    //------------------------------------- OPEN ADS ---------------------------------------------

    protected String getIdOpenAds() {
        // Unlike banners and interstitials, every retry uses the same id. The getAid arguments
        // depend only on the mediation flag, and a null or empty result falls back to a fixed id.
        String id = getAid(mIsMediate ? 0 : 7, 6);
        if (id == null || id.length() == 0) {
            if (mIsMediate)
                id = "ca-app-pub-0000000000000000/0000000014";
            else
                id = "ca-app-pub-0000000000000000/0000000015";
        }
        return id;
    }

    /**
     * Retries the same id until openAdsTryLoad reaches MaxTryLoadResumeAds, then reports failure
     * once, clearing the callback before calling it.
     */
    @Override
    protected void tryLoadOpenAds() {
        int maxfailed = MaxTryLoadResumeAds;
        if (openAdsTryLoad >= maxfailed) {
            LogUtil.logD("ads Admob tryLoadFull over try");
            if (cbOpenAdsLoad != null) {
                AdsListennerLoad tmp = cbOpenAdsLoad;
                cbOpenAdsLoad = null;
                tmp.onloadFail();
            }
            return;
        }
        isOpenAdsLoading = true;
        isOpenAdsLoaded = false;
        AdRequest adRequest = new AdRequest.Builder().build();
        String idrt = getIdOpenAds();
        LogUtil.logD("ads Admob appopen idrt=" + idrt);
        AppOpenAd.load(mContext, idrt, adRequest, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                LogUtil.logD("ads Admob OpenAds onAdLoaded idrt=" + idrt);
                AdsAdmob.this.appOpenAd = appOpenAd;
                openAdsTryLoad = 0;
                isOpenAdsLoading = false;
                isOpenAdsLoaded = true;
                // The load time feeds the four-hour freshness check in loadOpenAd and
                // getOpenAdLoaded.
                loadTimeResumeAds = (new Date()).getTime();
                if (cbOpenAdsLoad != null) {
                    AdsListennerLoad tmp = cbOpenAdsLoad;
                    cbOpenAdsLoad = null;
                    tmp.onLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogUtil.logD("ads Admob OpenAds loadAdError=" + loadAdError.getMessage());
                isOpenAdsLoading = false;
                isOpenAdsLoaded = false;
                openAdsTryLoad++;
                tryLoadOpenAds();
            }
        });
    }

    /**
     * Starts an app-open load unless one is loading or a fresh one is held. An ad loaded four
     * hours ago or more is first marked not loaded so that it gets replaced. While
     * loadTimeResumeAds is still 0 the age is huge, which counts as stale.
     */
    @Override
    public void loadOpenAd(Context context, AdsListennerLoad cb) {
        LogUtil.logD("ads Admob loadFull");
        this.cbOpenAdsLoad = cb;
        if (!wasLoadTimeLessThanNHoursAgo(4)) {
            isOpenAdsLoaded = false;
        }
        if (isOpenAdsLoading || isOpenAdsLoaded) {
            LogUtil.logD("ads Admob loadOpenAd isloading=" + isOpenAdsLoading + "& isloaded=" + isOpenAdsLoaded);
        } else {
            openAdsTryLoad = 0;
            tryLoadOpenAds();
        }
    }

    /**
     * Shows a held, fresh app-open ad and returns true. Otherwise it asks loadOpenAd for one,
     * keeping any pending load callback, and returns false. After dismissal or a failed show, the
     * next app-open ad is requested with no load callback so one is ready in advance.
     */
    @Override
    public boolean showOpenAds(final Activity activity, AdsListennerShow adsListennerShow) {
        LogUtil.logD("ads Admob showOpenAds");
        cbOpenAdsShow = null;
        if (getOpenAdLoaded()) {
            LogUtil.logD("ads Admob showOpenAds 1");
            openAdsTryLoad = 0;
            // Clearing the loaded flag before showing makes getOpenAdLoaded return false while
            // this ad is on screen.
            isOpenAdsLoaded = false;
            cbOpenAdsShow = adsListennerShow;
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    LogUtil.logD("ads Admob OpenAds onAdClosed");
                    isOpenAdsLoading = false;
                    isOpenAdsLoaded = false;
                    appOpenAd = null;
                    openAdsTryLoad = 0;
                    if (cbOpenAdsShow != null) {
                        AdsListennerShow tmp = cbOpenAdsShow;
                        cbOpenAdsShow = null;
                        tmp.onClose();
                    }
                    // Preloads the next app-open ad; the null callback means nothing is reported
                    // when that load finishes.
                    loadOpenAd(activity, null);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    LogUtil.logD("ads Admob OpenAds showFailed adError=" + adError.getMessage());
                    // A failed show, unlike a dismissal, leaves openAdsTryLoad unchanged.
                    appOpenAd = null;
                    isOpenAdsLoading = false;
                    isOpenAdsLoaded = false;
                    if (cbOpenAdsShow != null) {
                        AdsListennerShow tmp = cbOpenAdsShow;
                        cbOpenAdsShow = null;
                        tmp.onClose();
                    }
                    loadOpenAd(activity, null);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    LogUtil.logD("ads Admob OpenAds onAdOpened");
                    if (cbOpenAdsShow != null) {
                        cbOpenAdsShow.onStart();
                    }
                }
            });
            isOpenAdsShowing = true;
            appOpenAd.show(activity);
            return true;
        } else {
            // Keeps a caller's callback that is still waiting on a load.
            loadOpenAd(activity, cbOpenAdsLoad);
        }
        return false;
    }

    /**
     * Epoch milliseconds of the last successful app-open load; it stays 0 until the first load.
     */
    private long loadTimeResumeAds = 0;

    /**
     * True when the last app-open load happened less than numHours ago. Example: for 4 hours the
     * limit is 4 × 3,600,000 = 14,400,000 ms, so a load 3 hours ago passes and one 5 hours ago
     * does not.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTimeResumeAds;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Reports whether a fresh app-open ad is held. As a side effect it clears isOpenAdsLoaded once
     * the ad is four hours old or more, which lets the next loadOpenAd replace it.
     */
    @Override
    public boolean getOpenAdLoaded() {
        if (!wasLoadTimeLessThanNHoursAgo(4))
            isOpenAdsLoaded = false;
        if (!isOpenAdsLoaded) return false;
        if (appOpenAd == null) return false;
        return true;
    }


    //------------------------------------- NATIVE ADS ---------------------------------------------

    protected String getIdAdsNative() {
        // Native ad id from getAid, with one fixed fallback shared by both mediation modes.
        String id = getAid(mIsMediate ? 0 : 7, 5);
        if (id == null || id.length() == 0) {
            id = "ca-app-pub-0000000000000000/0000000016";
        }
        return id;
    }

    /**
     * Loaded native ads waiting to be shown, consumed oldest first by getAdByOrder. Each ad is
     * removed when it is handed out, so one ad fills at most one view.
     */
    private List<NativeAd> listAllAdmobNav;
    /**
     * Root view that asked for a native ad and has not yet received one; initNative fills it when
     * ads arrive, and getData clears it after filling.
     */
    private View mLastNavAdParent = null;
    /**
     * Position passed along with mLastNavAdParent; 0 means the ad view is hidden instead of
     * filled.
     */
    private int mLastPositionNavAd = -1;

    /**
     * Forgets the pending root, so ads that arrive later stay in the cache instead of filling that
     * view.
     */
    @Override
    public void clearNavAdsView() {
        mLastNavAdParent = null;
        mLastPositionNavAd = -1;
    }

    /**
     * Binds a native ad into the ad_unit_admob view of layoutNativeRoot. Position 0 hides the ad
     * view, and a root that already holds an ad is left as it is. Otherwise a cached ad is used;
     * if the cache is empty, the callback is stored, a batch load begins, and the root stays
     * pending so an arriving ad fills it.
     */
    @Override
    public void setNavAdsToView(Context mContext, View layoutNativeRoot, int position
            , AdsListennerLoad cbNativeLoad) {
        if (layoutNativeRoot == null) {
            LogUtil.logD("ads Admob setNavAdsToView mLastNavAdParent = null");
            return;
        }
        // Recorded first because fillData adds mLastNavAdParent to listNavParent, so the pending
        // root must be this root before getData runs.
        mLastNavAdParent = layoutNativeRoot;
        mLastPositionNavAd = position;
        // Cleared so that a callback from an earlier call is not reported; it is set again only
        // when a load is actually needed.
        this.cbNativeLoad = null;
        NativeAdView adView = layoutNativeRoot.findViewById(R.id.ad_unit_admob);
        if (adView != null) {
            if (position == 0) {
                adView.setVisibility(View.GONE);
                return;
            } else {
                adView.setVisibility(View.VISIBLE);
            }
            // The asset views must be registered before getData runs, since fillData reaches them
            // through the NativeAdView getters.
            setComponentInNavAdLayout(adView, layoutNativeRoot);
            if (listNavParent.contains(mLastNavAdParent))
                return;
            boolean isGot = getData(position, adView);
            if (!isGot) {
                this.cbNativeLoad = cbNativeLoad;
                initNative(mContext);
            }
        }
    }

    /**
     * Requests a batch of up to five native ads, and onNativeAdLoaded runs once per ad.
     * isNativeLoading keeps a second request from starting while one is running.
     */
    private void initNative(Context mContext) {
        if (isNativeLoading) {
            return;
        }
        isNativeLoading = true;
        String ids = getIdAdsNative();
        LogUtil.logD("ads Admob nav idrt=" + ids);
        AdLoader adLoader = new AdLoader.Builder(mContext, ids)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        LogUtil.logD("ads Admob initNative onNativeAdLoaded");
                        isNativeLoaded = false;
                        addAdToAdmobCache(nativeAd);
                        // Each arriving ad clears the loading flag, so after the first ad of a
                        // batch a new request may start.
                        isNativeLoading = false;
                        // When a root is pending and contains the ad view, the arriving ad fills
                        // it and getData clears the pending root, so the rest of the batch stays
                        // cached for later views.
                        if (mLastNavAdParent != null) {
                            NativeAdView adView = mLastNavAdParent.findViewById(R.id.ad_unit_admob);
                            if (adView != null) {
                                setComponentInNavAdLayout(adView, mLastNavAdParent);
                                // getData takes the oldest cached ad, which is this one if the
                                // cache was empty before it arrived.
                                getData(mLastPositionNavAd, adView);
                            }
                            if (cbNativeLoad != null) {
                                cbNativeLoad.onLoaded();
                            }
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogUtil.logD("ads Admob initNative onAdFailedToLoad" + loadAdError.getMessage());
                        isNativeLoading = false;
                        // cbNativeLoad is not cleared here; it stays set until setNavAdsToView
                        // resets it.
                        if (cbNativeLoad != null) {
                            cbNativeLoad.onloadFail();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        FirbAnalytic.logFir("show_ads_nt");
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        // The second argument asks for up to five ads in one request.
        adLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    /**
     * Ignores null and any ad that is already cached.
     */
    private void addAdToAdmobCache(NativeAd nativeAd) {
        if (nativeAd == null) return;
        if (!listAllAdmobNav.contains(nativeAd)) {
            listAllAdmobNav.add(nativeAd);
        }
    }

    /**
     * position is not used; ads are handed out strictly in arrival order.
     */
    private NativeAd getAdByOrder(int position) {
        if (listAllAdmobNav.size() == 0) return null;
        return listAllAdmobNav.remove(0);
    }

    /**
     * Takes the next cached ad and fills adView with it unless position is 0, then clears the
     * pending root. Returns false when the cache is empty or filling throws; in the throwing case
     * the ad has already been removed from the cache.
     */
    private boolean getData(final int position, final NativeAdView adView) {
        try {
            NativeAd nativeAd = getAdByOrder(position);
            if (nativeAd == null) {
                return false;
            }
            // At position 0 the ad is still taken from the cache but is not displayed.
            if (position != 0) {
                fillData(adView, nativeAd);
            }
            // Clearing must come after fillData, because fillData records mLastNavAdParent in
            // listNavParent and clearing first would record null.
            mLastNavAdParent = null;
            mLastPositionNavAd = -1;
            return true;
        } catch (Exception e) {
            LogUtil.logD("ads Admob OpenAds showFailed adError=" + e.getMessage());
        }
        return false;
    }

    /**
     * Roots that already have a native ad bound. setNavAdsToView skips them. Held weakly, so a
     * root that is gone (and its activity) can be collected.
     */
    private Set<View> listNavParent = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /**
     * Finds the asset views by their fixed ids in the root and registers each with the
     * NativeAdView, so the SDK knows which view shows which asset. fillData later casts them to
     * ImageView, TextView, RatingBar and Button.
     */
    private void setComponentInNavAdLayout(NativeAdView adView, View layoutNativeRoot) {
        ImageView imgIcon = layoutNativeRoot.findViewById(R.id.ad_app_icon_admob);
        TextView tvHeadLine = layoutNativeRoot.findViewById(R.id.ad_headline_admob);
        TextView tvAdver = layoutNativeRoot.findViewById(R.id.ad_advertiser_admob);
        RatingBar rbRate = layoutNativeRoot.findViewById(R.id.ad_stars_admob);
        TextView tvBodyAds = layoutNativeRoot.findViewById(R.id.ad_body_admob);
        MediaView mediaView = layoutNativeRoot.findViewById(R.id.ad_media_admob);
        TextView tvPrice = layoutNativeRoot.findViewById(R.id.ad_price_admob);
        TextView tvStore = layoutNativeRoot.findViewById(R.id.ad_store_admob);
        Button ctaAdsButton = layoutNativeRoot.findViewById(R.id.ad_call_to_action_admob);

        adView.setIconView(imgIcon);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(tvHeadLine);
        adView.setBodyView(tvBodyAds);
        adView.setCallToActionView(ctaAdsButton);
        adView.setPriceView(tvPrice);
        adView.setStarRatingView(rbRate);
        adView.setStoreView(tvStore);
        adView.setAdvertiserView(tvAdver);
    }

    /**
     * For each asset, shows and fills its view when the ad has that asset and hides the view
     * otherwise. Example: an ad with no price and no store hides those two views and shows the
     * others that are present.
     */
    private void fillData(NativeAdView navAdView, NativeAd nativeAd) {
        if (navAdView == null) return;
        navAdView.setVisibility(View.VISIBLE);
        if (nativeAd.getIcon() != null) {
            navAdView.getIconView().setVisibility(View.VISIBLE);
            ((ImageView) (navAdView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
        } else {
            navAdView.getIconView().setVisibility(View.GONE);
        }
        if (nativeAd.getMediaContent() != null) {
            navAdView.getMediaView().setVisibility(View.VISIBLE);
            navAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        } else {
            navAdView.getMediaView().setVisibility(View.GONE);
        }
        if (nativeAd.getHeadline() != null) {
            navAdView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) navAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        } else {
            navAdView.getHeadlineView().setVisibility(View.GONE);
        }
        if (nativeAd.getBody() != null) {
            navAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) navAdView.getBodyView()).setText(nativeAd.getBody());
        } else {
            navAdView.getBodyView().setVisibility(View.GONE);
        }

        if (nativeAd.getCallToAction() != null) {
            navAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) navAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        } else {
            navAdView.getCallToActionView().setVisibility(View.GONE);
        }
        if (nativeAd.getPrice() != null) {
            navAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) navAdView.getPriceView()).setText(nativeAd.getPrice());
        } else {
            navAdView.getPriceView().setVisibility(View.GONE);
        }
        if (nativeAd.getStore() != null) {
            navAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) navAdView.getStoreView()).setText(nativeAd.getStore());
        } else {
            navAdView.getStoreView().setVisibility(View.GONE);
        }
        if (nativeAd.getStarRating() != null) {
            navAdView.getStarRatingView().setVisibility(View.VISIBLE);
            ((RatingBar) navAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        } else {
            navAdView.getStarRatingView().setVisibility(View.GONE);
        }
        if (nativeAd.getAdvertiser() != null) {
            navAdView.getAdvertiserView().setVisibility(View.VISIBLE);
            ((TextView) navAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        } else {
            navAdView.getAdvertiserView().setVisibility(View.GONE);
        }
        // Marks the pending root as filled, so later setNavAdsToView calls do not replace its ad.
        listNavParent.add(mLastNavAdParent);
        // setNativeAd comes last, after every asset view has been filled and its visibility set.
        navAdView.setNativeAd(nativeAd);
    }
}
