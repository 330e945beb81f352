/*
 * Wraps the ironSource mediation SDK behind the AdsBase contract, serving banners and
 * interstitials, while open-app and native requests fail or return false at once. The constructor
 * reads the advertiser id on a background task and then initializes the SDK, and interstitial
 * calls report failure until that has happened. Interstitial state lives in inherited fields
 * (cbFullLoad, cbFullShow, FullTryLoad, isFullLoading, isFullLoaded) that loadFull, tryLoadFull
 * and the InterstitialListener callbacks update in turn. Loaded banners are kept in listBannerObj
 * and handed out again when their size and container id match.
 */
package com.solvevo.lichvannien.adinapp.ads;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.solvevo.lichvannien.AppManager;
import com.solvevo.lichvannien.LogUtil;
import com.solvevo.lichvannien.firebase.FirbAnalytic;

import java.util.ArrayList;

/**
 * Chưa hỗ trợ quảng cáo hình native
 */
public class AdsIron extends AdsBase implements InterstitialListener {

    /**
     * Placement name passed to IronSource.loadBanner for every banner request.
     */
    public String bannerId = "DefaultBanner";
    /**
     * Placement name passed to IronSource.showInterstitial.
     */
    public String fullId = "DefaultInterstitial";
    /**
     * Set once initIronSource has called IronSource.init; until then getFullLoaded and tryLoadFull
     * treat the SDK as unavailable.
     */
    private boolean isInit = false;

    @Override
    public void InitAds() {
        // Only sets the inherited type code; SDK setup happens in the constructor instead.
        adsType = 4;
    }

    /**
     * Left empty: banners are not detached or destroyed here and stay in listBannerObj for reuse.
     */
    @Override
    public void hideBanner(ViewGroup parentBanner) {

    }

    /**
     * Open-app ads are not supported, so this always reports that nothing was shown and never
     * calls cbFullShow.
     */
    @Override
    public boolean showOpenAds(Activity currentActivity, AdsListennerShow cbFullShow) {
        return false;
    }

    /**
     * Returns the first cached banner of the requested size that is either unattached or attached
     * to a container with the same view id as parentBanner, or null. Matching by id rather than
     * identity lets a banner be reused for a new container instance that carries the same id.
     */
    @Override
    protected BannerObj getBannerUsed(SizeBanner sizeBanner, ViewGroup parentBanner) {
        for (int i = 0; i < listBannerObj.size(); i++) {
            BannerObj bannerObj = listBannerObj.get(i);
            if (bannerObj.sizeBanner.equals(sizeBanner) && (((IronSourceBannerLayout) bannerObj.viewAds).getParent() == null
                    || ((ViewGroup) ((IronSourceBannerLayout) bannerObj.viewAds).getParent()).getId() == parentBanner.getId())) {
                return bannerObj;
            }
        }
        return null;
    }

    /**
     * Open-app ads are not supported; the caller is told at once through onloadFail, so cbLoad
     * must not be null.
     */
    @Override
    public void loadOpenAd(Context mCurrentActivity, AdsListennerLoad cbLoad) {
        cbLoad.onloadFail();
    }

    /**
     * Reuses a cached banner when possible, otherwise creates and loads a new one; a new banner is
     * cached only after it loads.
     */
    @Override
    public void loadBanner(final Activity currentActivity, final SizeBanner sizeBanner, final ViewGroup parentBanner, final AdsBannerLoad cbLoad) {
        BannerObj bannerUsed = getBannerUsed(sizeBanner, parentBanner);
        if (bannerUsed != null) {
            ViewParent parent = ((IronSourceBannerLayout) bannerUsed.viewAds).getParent();
            boolean canReuse = true;
            if (parent != null) {
                LogUtil.logD("ads Iron banner 1 shot adViewUsed Parent != null");
                // Already in this exact container: nothing to do, and no callback fires.
                if (((ViewGroup) ((IronSourceBannerLayout) bannerUsed.viewAds).getParent()).equals(parentBanner)) {
                    LogUtil.logD("ads Iron banner 1 shot adViewUsed Parent equals parentBanner");
                    return;
                }
                // Same id but a different container instance: the view handed over still has its
                // old parent, which Android requires to be removed before the view is added
                // elsewhere.
                if (((ViewGroup) ((IronSourceBannerLayout) bannerUsed.viewAds).getParent()).getId() == parentBanner.getId()) {
                    LogUtil.logD("ads Iron 1 shot adViewUsed Parent id = parentBanner id");
                } else {
                    canReuse = false;
                }
            } else {
                LogUtil.logD("ads Iron banner 1 shot adViewUsed Parent = null && cb != null");
            }
            // Without a callback a reusable banner is not returned; control falls through and a
            // fresh banner is loaded instead.
            if (canReuse && cbLoad != null) {
                cbLoad.onLoaded((View) bannerUsed.viewAds);
                return;
            }
        }
        // Created against the activity passed to the constructor, not currentActivity.
        final IronSourceBannerLayout adView = IronSource.createBanner(mActivity, getAdSize(sizeBanner));
        String idAdBanner = getIdAdBanner();
        LogUtil.logD("ads Admob 1 shot banner =" + idAdBanner);
        adView.setLevelPlayBannerListener(new LevelPlayBannerListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                LogUtil.logD("ads Admob banner 1 shot load ok");
                // Cached on every successful load, so repeated loads for one size add further
                // entries; getBannerUsed returns the first match.
                listBannerObj.add(new BannerObj(adView, sizeBanner));
                // Each load reports to its own caller's callback.
                if (cbLoad != null) {
                    cbLoad.onLoaded(adView);
                }
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                LogUtil.logD("ads Admob banner 1 shot onAdFailedToLoad=" + ironSourceError.getErrorMessage());
                if (cbLoad != null) {
                    cbLoad.onloadFail();
                }
            }

            @Override
            public void onAdScreenPresented(AdInfo adInfo) {
                // Counted as a banner display event in analytics.
                FirbAnalytic.logFir("show_ads_bn3");
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {

            }

            @Override
            public void onAdLeftApplication(AdInfo adInfo) {

            }

            @Override
            public void onAdScreenDismissed(AdInfo adInfo) {

            }
        });
        // The outcome arrives asynchronously through the listener set above.
        IronSource.loadBanner(adView, bannerId);
    }

    /**
     * Maps Rect to RECTANGLE and Large to LARGE; every other size falls back to the standard
     * BANNER.
     */
    private ISBannerSize getAdSize(SizeBanner sizeBanner) {
        ISBannerSize adSize = ISBannerSize.BANNER;

        switch (sizeBanner) {
            case Rect:
                adSize = ISBannerSize.RECTANGLE;
                break;
            case Large:
                adSize = ISBannerSize.LARGE;
                break;
            default:
                adSize = ISBannerSize.BANNER;
                break;

        }
        return adSize;
    }

    private String getIdAdBanner() {
        return "";
    }

    /**
     * Native ads are not supported; the load fails at once, so cbLoad must not be null.
     */
    @Override
    public void setNavAdsToView(Context mCurrentActivity, View view, int idNative, AdsListennerLoad cbLoad) {
        cbLoad.onloadFail();
    }


    /**
     * Initialization is asynchronous: the SDK is not ready when the constructor returns, so
     * interstitial calls made right away fail through the isInit check.
     */
    public AdsIron(Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        listBannerObj = new ArrayList<>();
        startIronSourceInitTask();
        // Lets the SDK watch connectivity changes, using the application context.
        IronSource.shouldTrackNetworkState(mContext, true);
        LogUtil.logD("ads iron start init");
    }

    /**
     * Keeps the advertiser id lookup off the main thread; onPostExecute then runs initIronSource
     * back on the main thread.
     */
    private void startIronSourceInitTask() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return IronSource.getAdvertiserId(mContext);
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                initIronSource(advertisingId);
            }
        }.execute();
    }

    private void initIronSource(String advertisingId) {
        // Enables client-side callbacks in the Supersonic adapter config before init.
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

        // Registered before init so interstitial events reach this object.
        IronSource.setInterstitialListener(this);

        // Falls back to the fixed user id "userId" when the advertiser id is null or empty.
        IronSource.setUserId(TextUtils.isEmpty(advertisingId) ? "userId" : advertisingId);

        String appKey = "YOUR_IRONSOURCE_APP_KEY";
        LogUtil.logD("ads iron initIronSource="+appKey);
        IronSource.init(mActivity, appKey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {

            }
        });
        // Set right after init is requested, without waiting for onInitializationComplete.
        isInit = true;
        // One attempt per interstitial load: after a single failure tryLoadFull gives up.
        MaxTryLoadFull = 1;

    }


    /**
     * Asks the SDK directly rather than relying on the cached flag, and stores its answer in
     * isFullLoaded; false before init.
     */
    @Override
    public boolean getFullLoaded() {
        if (!isInit) {
            LogUtil.logD("ads iron getFullLoaded not init");
            return false;
        } else {
            isFullLoaded = IronSource.isInterstitialReady();
        }
        return isFullLoaded;
    }

    /**
     * Runs one interstitial attempt or ends the request; onInterstitialAdLoadFailed increments
     * FullTryLoad and calls back here, forming the retry loop. Example: with MaxTryLoadFull 1, the
     * first failure makes FullTryLoad 1, which meets the limit, so cbFullLoad gets onloadFail.
     */
    @Override
    protected void tryLoadFull() {
        LogUtil.logD("ads iron tryLoadFull");
        if (!isInit) {
            LogUtil.logD("ads iron tryLoadFull not init");
            if (cbFullLoad != null) {
                // Cleared before the call so a loadFull made from inside onloadFail can store a
                // new callback without it being wiped.
                AdsListennerLoad cb = cbFullLoad;
                cbFullLoad = null;
                cb.onloadFail();
            }
            return;
        }
        // Splash loads get a single attempt whatever MaxTryLoadFull is.
        int maxTryLoad = isLoadSplash ? 1 :
                MaxTryLoadFull;

        if (FullTryLoad >= maxTryLoad) {
            LogUtil.logD("ads iron tryLoadFull over try");
            if (cbFullLoad != null) {
                AdsListennerLoad cb = cbFullLoad;
                cbFullLoad = null;
                cb.onloadFail();
            }
            return;
        }
        // If an ad is already ready nothing is requested here; its ready event has already
        // fired, so it is reported at once.
        isFullLoaded = IronSource.isInterstitialReady();
        if (!isFullLoaded) {
            // Marks a request in flight so a second loadFull only swaps the callback instead of
            // starting another load.
            isFullLoading = true;
            IronSource.loadInterstitial();
        } else {
            onInterstitialAdReady();
        }
    }

    /**
     * Stores cb and the splash flag even while loading, so the newest caller replaces any earlier
     * one and only it is notified.
     */
    @Override
    public void loadFull(boolean isLoadSplash, AdsListennerLoad cb) {
        LogUtil.logD("ads iron loadFull");
        this.cbFullLoad = cb;
        this.isLoadSplash = isLoadSplash;
        if (!isFullLoading) {
            // The retry counter resets only when no load is running. An ad already ready is
            // reported by tryLoadFull.
            FullTryLoad = 0;
            tryLoadFull();
        } else {
            LogUtil.logD("ads iron loadFull isloading");
        }
    }

    /**
     * Returns true only when the SDK reports an interstitial ready; the show callback is cleared
     * first so one left from an earlier show never fires.
     */
    @Override
    public boolean showFull(Activity currentActivity, AdsListennerShow cbFullShow) {
        LogUtil.logD("ads iron showFull");
        this.cbFullShow = null;
        if (getFullLoaded()) {
            LogUtil.logD("ads iron showFull 1");
            FullTryLoad = 0;
            // The ready flag is dropped before showing; the next show depends on a new load.
            isFullLoaded = false;
            this.cbFullShow = cbFullShow;
            IronSource.showInterstitial(fullId);
            return true;
        }
        return false;
    }

    @Override
    public void onInterstitialAdClicked() {
        LogUtil.logD("ads iron onInterstitialAdClicked");
    }

    /**
     * Called by the SDK when an interstitial loads, and directly by tryLoadFull when one is
     * already ready; resets the retry count and notifies the pending load callback once.
     */
    @Override
    public void onInterstitialAdReady() {
        LogUtil.logD("ads iron onInterstitialAdReady");
        FullTryLoad = 0;
        isFullLoading = false;
        isFullLoaded = true;
        if (cbFullLoad != null) {
            AdsListennerLoad cb = cbFullLoad;
            cbFullLoad = null;
            cb.onLoaded();
        }

    }

    /**
     * Counts the failure and retries through tryLoadFull, which reports onloadFail once the limit
     * is reached.
     */
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        LogUtil.logD("ads iron onInterstitialAdLoadFailed err=" + ironSourceError.getErrorMessage());
        isFullLoading = false;
        isFullLoaded = false;
        FullTryLoad++;
        tryLoadFull();
    }

    /**
     * Sets the app-wide flag mIsShowAdsIron while the interstitial is on screen; the close and
     * show-failed handlers reset it.
     */
    @Override
    public void onInterstitialAdOpened() {
        LogUtil.logD("ads iron onInterstitialAdOpened");
        if (cbFullShow != null) {
            cbFullShow.onStart();
        }
        AppManager.getInstance().mIsShowAdsIron = true;
    }

    /**
     * Resets all interstitial state so the next loadFull starts fresh, and notifies the show
     * callback once.
     */
    @Override
    public void onInterstitialAdClosed() {
        LogUtil.logD("ads iron onInterstitialAdClosed");
        isFullLoading = false;
        isFullLoaded = false;
        FullTryLoad = 0;
        if (cbFullShow != null) {
            AdsListennerShow cb = cbFullShow;
            cbFullShow = null;
            cb.onClose();
        }
        AppManager.getInstance().mIsShowAdsIron = false;
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        LogUtil.logD("ads iron onInterstitialAdShowSucceeded");
    }

    /**
     * Handled like a close: the caller gets onClose rather than a separate failure signal, and the
     * load state is reset.
     */
    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        LogUtil.logD("ads iron onInterstitialAdShowFailed " + ironSourceError.toString());
        isFullLoading = false;
        isFullLoaded = false;
        FullTryLoad = 0;
        if (cbFullShow != null) {
            AdsListennerShow cb = cbFullShow;
            cbFullShow = null;
            cb.onClose();
        }
        AppManager.getInstance().mIsShowAdsIron = false;
    }
}
