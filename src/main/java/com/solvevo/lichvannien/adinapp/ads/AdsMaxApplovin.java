/*
 * Wraps the AppLovin MAX SDK behind the AdsBase contract for three formats: a default-size banner,
 * an interstitial and an app-open ad. The constructor starts SDK initialization, and banner and
 * interstitial requests fail at once until its callback sets isInit. Interstitial and app-open
 * loads follow one pattern. A load entry point resets the retry counter and calls a try method,
 * which builds a fresh SDK ad object; each load failure bumps the counter and calls the try method
 * again until the cap is hit. Loading flags and pending callbacks live in AdsBase fields that the
 * show methods and SDK listeners update.
 */
package com.solvevo.lichvannien.adinapp.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.solvevo.lichvannien.LogUtil;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdsMaxApplovin extends AdsBase {

    MaxAppOpenAd appOpenAd = null;
    MaxInterstitialAd full = null;
    private List<MaxAd> listMaxNav = new ArrayList<>();
    private View mLastNavAdParent = null;
    private int mLastPositionNavAd = -1;
    private int mMaxTotalNative = 6;
    /**
     * Wall-clock milliseconds of the last successful app-open load, written in the app-open
     * onAdLoaded listener.
     */
    private long loadTimeResumeAds = 0;
    /**
     * Set only by the SDK init callback. loadBanner, loadFull and showFull check it; the app-open
     * methods do not.
     */
    private boolean isInit = false;

    public AdsMaxApplovin(Activity mActivity) {
        super();
        this.mActivity = mActivity;
        mContext = mActivity.getApplicationContext();
        // The mediation provider is set on the SDK instance before initializeSdk is called.
        AppLovinSdk.getInstance(mContext).setMediationProvider("max");
        AppLovinSdk.initializeSdk(mContext, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                isInit = true;
            }
        });
        // Cache of created banners, scanned by getBannerUsed and appended on each banner load.
        listBannerObj = new ArrayList<>();
    }

    @Override
    public void InitAds() {
        adsType = 6;
    }

    /**
     * Uses the configured id from getAid and falls back to a built-in unit id when that is null or
     * empty.
     */
    private String getIdAdBanner() {
        String idBanner = getAid(6, 1);
        if (idBanner == null || idBanner.length() == 0)
            return "3bd60213561658a3";
        return idBanner;
    }

    /**
     * Returns the first cached banner of the same size whose view is detached or whose current
     * parent has the same view id as parentBanner. Two different containers inflated from the same
     * layout share an id, so both match the same cached banner. Null means nothing matched, and
     * the caller then creates a new banner.
     */
    @Override
    protected AdsBase.BannerObj getBannerUsed(AdsBase.SizeBanner sizeB, ViewGroup parentBanner) {
        for (int i = 0; i < listBannerObj.size(); i++) {
            BannerObj bnObj = listBannerObj.get(i);
            if (
                    bnObj.sizeBanner.equals(sizeB) &&
                            (((MaxAdView) (bnObj.viewAds)).getParent() == null ||
                                    ((ViewGroup) ((MaxAdView) (bnObj.viewAds)).getParent()).getId() == parentBanner.getId())
            ) {
                return bnObj;

            }
        }
        return null;
    }

    @Override
    public void loadBanner(Activity mActivity, AdsBase.SizeBanner sizeBanner, ViewGroup parentBanner, AdsBannerLoad cb) {
        // Only SizeBanner.Default is served here; any other size, or a call before init, reports
        // failure at once.
        if (sizeBanner != SizeBanner.Default || !isInit) {
            if (cb != null) cb.onloadFail();
            return;
        }
        BannerObj bnObj = getBannerUsed(sizeBanner, parentBanner);
        if (bnObj != null) {
            ViewParent parent = ((MaxAdView) (bnObj.viewAds)).getParent();
            // reuse the cached banner unless it sits in a different container
            boolean reuse = true;
            if (parent != null) {
                LogUtil.logD("ads Max banner 1 shot adViewUsed Parent != null");
                // The banner already sits in this exact container, so the method returns without
                // calling cb.
                if (((ViewGroup) parent).equals(parentBanner)) {
                    LogUtil.logD("ads Max banner 1 shot adViewUsed Parent equals parentBanner");
                    return;
                }
                if (((ViewGroup) parent).getId() == parentBanner.getId()) {
                    LogUtil.logD("ads Max 1 shot adViewUsed Parent id = parentBanner id");
                } else {
                    reuse = false;
                }
            } else {
                LogUtil.logD("ads Max banner 1 shot adViewUsed Parent = null && cb != null");
            }
            // With a null cb, a matched cached banner is not handed out, and the code falls
            // through to create and load a new one.
            if (reuse && cb != null) {
                cb.onLoaded((MaxAdView) (bnObj.viewAds));
                return;
            }
        }
        final MaxAdView adView = new MaxAdView(getIdAdBanner(), mActivity);
        LogUtil.logD("ads Max 1 shot banner =" + getIdAdBanner());
        // Height comes from a dimension resource and width fills the parent, applied as
        // FrameLayout params.
        int heightPx = mActivity.getResources().getDimensionPixelSize(R.dimen.banner_ads_max_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        // Auto refresh is switched on before the first loadAd, so the SDK keeps reloading this
        // view while it lives.
        adView.startAutoRefresh();
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                LogUtil.logD("ads Max banner 1 shot load ok");
                // The view enters the cache only after a successful load, so failed banners are
                // never reused.
                listBannerObj.add(new BannerObj(adView, sizeBanner));
                // Each load reports to its own caller's callback.
                if (cb != null) cb.onLoaded(adView);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                LogUtil.logD("ads Max banner 1 shot onAdFailedToLoad=" + error.toString());
                if (cb != null) cb.onloadFail();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }
        });

        adView.loadAd();
    }

    @Override
    public void hideBanner(ViewGroup parentBanner) {
    }

    protected String getIdFullAds() {
        String idfull = getAid(6, 2);
        if (idfull == null || idfull.length() == 0)
            return "d4aad9e475e25728";
        return idfull;
    }

    @Override
    public boolean getFullLoaded() {
        // All three must hold: showFull clears isFullLoaded, and the hide and display-failure
        // listeners null out full.
        if (isFullLoaded && full != null && full.isReady()) return true;
        else return false;
    }

    @Override
    protected void tryLoadFull() {
        // A splash load gets a single attempt. With isLoadSplash true, maxT is 1: the first call
        // runs with FullTryLoad 0, a failure raises it to 1, and the retry then stops and calls
        // onloadFail.
        int maxT = isLoadSplash ? 1 : MaxTryLoadFull;
        if (FullTryLoad >= maxT) {
            LogUtil.logD("ads Max tryLoadFull over try");
            if (cbFullLoad != null) {
                // The field is cleared before the callback runs, so a callback that starts a new
                // load cannot be fired twice.
                AdsListennerLoad cbTemp = cbFullLoad;
                cbFullLoad = null;
                cbTemp.onloadFail();
            }
            return;
        }
        isFullLoading = true;
        isFullLoaded = false;
        // A new interstitial object is built for every attempt; fullAd lets the listeners tell
        // whether they still belong to the current one.
        final MaxInterstitialAd fullAd = new MaxInterstitialAd(getIdFullAds(), mActivity);
        full = fullAd;
        full.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                LogUtil.logD("ads Max onAdLoaded");
                FullTryLoad = 0;
                isFullLoading = false;
                isFullLoaded = true;
                if (cbFullLoad != null) {
                    AdsListennerLoad cbTemp = cbFullLoad;
                    cbFullLoad = null;
                    cbTemp.onLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                LogUtil.logD("ads Max onAdFailedToLoad=" + error.toString());
                isFullLoading = false;
                isFullLoaded = false;
                FullTryLoad++;
                // The retry starts immediately, with no delay between attempts.
                tryLoadFull();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                LogUtil.logD("ads Max onAdOpened");
                if (cbFullShow != null) cbFullShow.onStart();
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                LogUtil.logD("ads Max onAdClosed");
                // After close the interstitial is dropped and not reloaded here. getFullLoaded
                // stays false until loadFull is called again. A load started while this ad was
                // on screen has already replaced it in full, and its state is kept.
                if (full == fullAd) {
                    isFullLoading = false;
                    isFullLoaded = false;
                    FullTryLoad = 0;
                    full = null;
                }
                if (cbFullShow != null) {
                    AdsListennerShow cb = cbFullShow;
                    cbFullShow = null;
                    cb.onClose();
                }
            }

            @Override
            public void onAdClicked(final MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // Cleans up the same way as onAdHidden and reports onClose, so callers handle a
                // failed show like a closed ad.
                LogUtil.logD("ads Max ShowFailed adError=" + maxError.getMessage());
                if (full == fullAd) {
                    isFullLoading = false;
                    isFullLoaded = false;
                    FullTryLoad = 0;
                    full = null;
                }
                if (cbFullShow != null) {
                    AdsListennerShow cb = cbFullShow;
                    cbFullShow = null;
                    cb.onClose();
                }
            }
        });
        full.loadAd();
    }

    @Override
    public void loadFull(boolean isLoadSplash, final AdsListennerLoad cb) {
        LogUtil.logD("ads Max loadFull");
        if (!isInit) {
            if (cb != null) cb.onloadFail();
            LogUtil.logD("ads Max loadFull !isInit");
            return;
        }
        // cb replaces any earlier pending callback. If an ad is already loaded, cb is stored but
        // not called here; if one is loading, cb fires when that load ends.
        cbFullLoad = cb;
        this.isLoadSplash = isLoadSplash;
        if (isFullLoading || isFullLoaded) {
            LogUtil.logD("ads Max loadFull isloading=" + isFullLoading + "& isloaded=" + isFullLoaded);
            return;
        }
        FullTryLoad = 0;
        tryLoadFull();
    }

    @Override
    public boolean showFull(Activity mActivity, AdsListennerShow cb) {
        LogUtil.logD("ads Max showFull");
        if (!isInit) {
            LogUtil.logD("ads Max showFull !isInit");
            return false;
        }
        // Any callback left from an earlier show is dropped first, so only this call's cb hears
        // about this show.
        cbFullShow = null;
        if (getFullLoaded()) {
            LogUtil.logD("ads Max showFull 1");
            FullTryLoad = 0;
            // isFullLoaded is cleared while full still points at the showing ad. That lets
            // loadFull start a new load during display, and that is why the close listeners
            // compare full with fullAd.
            isFullLoaded = false;
            cbFullShow = cb;

            full.showAd();
            return true;
        }
        return false;
    }

    protected String getIdResumeAds() {
        String idRs = getAid(6, 6);
        if (idRs == null || idRs.length() == 0)
            return "a566cdf98e86517d";
        return idRs;
    }

    @Override
    protected void tryLoadOpenAds() {
        // Same retry cap logic as tryLoadFull, but without a separate single-attempt splash case.
        int maxT = MaxTryLoadResumeAds;
        if (openAdsTryLoad >= maxT) {
            LogUtil.logD("ads Max tryLoadFull over try");
            if (cbOpenAdsLoad != null) {
                AdsListennerLoad cbTemp = cbOpenAdsLoad;
                cbOpenAdsLoad = null;
                cbTemp.onloadFail();
            }
            return;
        }
        isOpenAdsLoading = true;
        isOpenAdsLoaded = false;
        // Built with the application context held in the field, not an activity.
        appOpenAd = new MaxAppOpenAd(getIdResumeAds(), mContext);
        appOpenAd.setListener(new MaxAdListener() {

            @Override
            public void onAdLoaded(final MaxAd ad) {
                LogUtil.logD("ads Max ResumeAd onAdLoaded");
                openAdsTryLoad = 0;
                isOpenAdsLoading = false;
                isOpenAdsLoaded = true;
                loadTimeResumeAds = (new Date()).getTime();
                if (cbOpenAdsLoad != null) {
                    AdsListennerLoad cbTemp = cbOpenAdsLoad;
                    cbOpenAdsLoad = null;
                    cbTemp.onLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                LogUtil.logD("ads Max ResumeAd loadAdError=" + error.getMessage());
                isOpenAdsLoading = false;
                isOpenAdsLoaded = false;
                openAdsTryLoad++;
                tryLoadOpenAds();

            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                LogUtil.logD("ads Max ResumeAds onAdOpened");
                if (cbOpenAdsShow != null) cbOpenAdsShow.onStart();
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                LogUtil.logD("ads Max ResumeAds onAdClosed");
                isOpenAdsLoading = false;
                isOpenAdsLoaded = false;
                appOpenAd = null;
                openAdsTryLoad = 0;
                if (cbOpenAdsShow != null) {
                    AdsListennerShow cbRemove = cbOpenAdsShow;
                    cbOpenAdsShow = null;
                    cbRemove.onClose();
                }
                // After close the next app-open ad is loaded at once with no callback, so one is
                // ready for the following show.
                loadOpenAd(mActivity, null);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                LogUtil.logD("ads Max ResumeAds showFailed adError=" + maxError.getMessage());
                appOpenAd = null;
                isOpenAdsLoading = false;
                isOpenAdsLoaded = false;
                if (cbOpenAdsShow != null) {
                    AdsListennerShow cbRemove = cbOpenAdsShow;
                    cbOpenAdsShow = null;
                    cbRemove.onClose();
                }
                // Unlike onAdHidden this leaves openAdsTryLoad as is, but loadOpenAd resets it to
                // 0 before trying.
                loadOpenAd(mActivity, null);
            }

            @Override
            public void onAdClicked(final MaxAd ad) {

            }
        });
        appOpenAd.loadAd();
    }

    @Override
    public void loadOpenAd(final Context mContext, final AdsListennerLoad cb) {
        LogUtil.logD("ads Max loadFull");
        // Behaves like loadFull: cb replaces the pending one, and the call returns early while a
        // load is running or an ad is ready.
        cbOpenAdsLoad = cb;
        if (isOpenAdsLoading || isOpenAdsLoaded) {
            LogUtil.logD("ads Max loadOpenAd isloading=" + isOpenAdsLoading + "& isloaded=" + isOpenAdsLoaded);
            return;
        }
        openAdsTryLoad = 0;
        tryLoadOpenAds();
    }

    @Override
    public boolean showOpenAds(Activity mActivity, AdsListennerShow cb) {
        LogUtil.logD("ads Max showOpenAds");
        cbOpenAdsShow = null;
        if (getOpenAdLoaded()) {
            LogUtil.logD("ads Max showOpenAds 1");
            openAdsTryLoad = 0;
            isOpenAdsLoaded = false;
            cbOpenAdsShow = cb;
            isOpenAdsShowing = true;

            appOpenAd.showAd();
            return true;
        }
        // When nothing is ready, a load is started for the next attempt, and this call reports
        // false. A caller's callback still waiting on a load is kept.
        loadOpenAd(mActivity, cbOpenAdsLoad);
        return false;
    }

    @Override
    public boolean getOpenAdLoaded() {
        // Each condition is needed: showOpenAds clears isOpenAdsLoaded, and the hide and
        // display-failure listeners null out appOpenAd.
        if (isOpenAdsLoaded && appOpenAd != null && appOpenAd.isReady()) return true;
        else return false;
    }

    /**
     * Unlike the other id getters, this one has no built-in fallback and returns an empty string
     * when nothing is configured.
     */
    protected String getIdAdsNative() {
        String idNav = getAid(6, 5);
        if (idNav == null || idNav.length() == 0)
            return "";
        return idNav;
    }

    @Override
    public void setNavAdsToView(Context context, View navAdView, int type, AdsListennerLoad cb) {
        // Native ads are not served by this class; every call reports failure, and cb must be
        // non-null since it is called without a check.
        cb.onloadFail();
    }

}
