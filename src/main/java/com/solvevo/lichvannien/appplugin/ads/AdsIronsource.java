/*
 * Implements the BaseAd load and show contract on IronSource LevelPlay for interstitials ("full")
 * and rewarded videos ("gift"). Open ads always report failure or AdNone, and banners go to
 * BannerIron. initAd starts SDK initialization. Until onInitializationComplete sets isInitAd, load
 * calls are only remembered through wait flags and are replayed after that callback. The listeners
 * set in initIronSource update the inherited loading and loaded flags and retry failed loads up to
 * TotalTryLoad. They also answer the pending callbacks held in the base class fields.
 * AppManager.mIsShowAdsIron is true from the moment an ad opens until it closes or fails to show.
 */
package com.solvevo.lichvannien.appplugin.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.solvevo.lichvannien.AppManager;
import com.solvevo.lichvannien.LogUtil;

public class AdsIronsource extends BaseAd {
    /**
     * Stays false until IronSource reports that initialization is complete. Every load method
     * checks this flag before touching the SDK.
     */
    private boolean isInitAd = false;
    /**
     * The wait flags record loads that were asked for before initialization finished, so that
     * onInitializationComplete can replay them once.
     */
    private boolean isWaitLoadBanner = false;
    private boolean isWaitLoadFull = false;
    private boolean isWaitLoadGift = false;
    /**
     * Only the latest banner callback given before initialization is kept, and it is the one
     * passed on when the banner load is replayed.
     */
    private ILoadBannerAd cbLoadBn = null;
    public AdsIronsource(Context context, int adType) {
        super(context, adType);
    }
    @Override
    public void setAdIds(String appId, String openId, String bannerId, String fullId, String giftId) {

    }

    /**
     * The base setup runs first. Initialization then reads the inherited mActivity and mContext.
     */
    @Override
    public void initAd(Activity act) {
        super.initAd(act);
        IntegrationHelper.validateIntegration(act);

        startIronSourceInitTask();

        IronSource.shouldTrackNetworkState(mContext, true);
        LogUtil.logD("ads iron start init");
    }
    private void startIronSourceInitTask() {
        initIronSource(IronSource.getAdvertiserId(mContext));
    }
    /**
     * The listeners are registered before IronSource.init is called, so they are already in place
     * when the loads replayed from onInitializationComplete report back.
     */
    private void initIronSource(final String advertiserId) {
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            // Marks the interstitial as loaded and answers the pending load callback, then clears
            // it so that it fires only once.
            @Override
            public void onAdReady(AdInfo adInfo) {
                LogUtil.logD("ads full iron onAdReady");
                fullIsLoading = false;
                fullIsLoaded = true;
                if(_cbLoadFull != null){
                    _cbLoadFull.onLoad(AdSateLoad.AdLoadOk);
                    _cbLoadFull = null;
                }
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                LogUtil.logD("ads full iron onAdLoadFailed errcode=" + ironSourceError.getErrorCode() + " _ mess=" + ironSourceError.getErrorMessage());
                fullIsLoading = false;
                fullIsLoaded = false;
                fullTryLoad++;
                tryLoadFull(mActivity);
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                LogUtil.logD( "ads full iron onAdOpened");
                fullIsLoaded = false;
                if(_cbShowFull != null){
                    _cbShowFull.onShow(AdSateShow.AdShow);
                }
                AppManager.getInstance().mIsShowAdsIron = true;
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
                LogUtil.logD("ads full iron onAdShowSucceeded");
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                LogUtil.logD("ads full iron onAdShowFailed code=" + ironSourceError.getErrorCode() + " mess=" + ironSourceError.getErrorMessage());
                fullIsLoaded = IronSource.isInterstitialReady();
                if(_cbShowFull != null){
                    _cbShowFull.onShow(AdSateShow.AdShowClose);
                    _cbShowFull = null;
                }
                AppManager.getInstance().mIsShowAdsIron = false;
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                LogUtil.logD("ads full iron onAdClicked");
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                LogUtil.logD("ads full iron onAdClosed");
                fullIsLoaded = IronSource.isInterstitialReady();
                if(_cbShowFull != null){
                    _cbShowFull.onShow(AdSateShow.AdShowClose);
                    _cbShowFull = null;
                }
                AppManager.getInstance().mIsShowAdsIron = false;
            }
        });

        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdAvailable(AdInfo adInfo) {
                LogUtil.logD("ads gift iron onAdAvailable");
                giftIsLoaded = true;
                giftIsLoading = false;
                if(_cbLoadGift != null){
                    _cbLoadGift.onLoad(AdSateLoad.AdLoadOk);
                    _cbLoadGift = null;
                }
            }

            @Override
            public void onAdUnavailable() {
                LogUtil.logD( "ads gift iron onAdUnavailable");
                giftIsLoaded = false;
                giftIsLoading = false;

                giftTryLoad++;
                tryLoadGift(mActivity);
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                LogUtil.logD( "ads gift iron onAdOpened");
                giftIsLoaded = false;
                AppManager.getInstance().mIsShowAdsIron = true;
                if(_cbShowGift != null){
                    _cbShowGift.onShow(AdSateShow.AdShow);
                }
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                LogUtil.logD("ads gift iron onAdShowFailed code=" + ironSourceError.getErrorCode() + " mess=" + ironSourceError.getErrorMessage());
                giftIsLoaded = false;
                if(_cbShowGift != null){
                    _cbShowGift.onShow(AdSateShow.AdShowRwFail);
                    _cbShowGift.onShow(AdSateShow.AdShowClose);
                    _cbShowGift = null;
                }
                AppManager.getInstance().mIsShowAdsIron = false;
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {
            }

            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                LogUtil.logD("ads gift iron onAdRewarded");
                giftIsReward = true;
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                LogUtil.logD("ads gift iron onAdClosed");
                giftIsLoaded = false;
                if(_cbShowGift != null){
                    if(giftIsReward){
                        _cbShowGift.onShow(AdSateShow.AdShowRwOk);
                    }else{
                        _cbShowGift.onShow(AdSateShow.AdShowRwFail);
                    }
                    _cbShowGift.onShow(AdSateShow.AdShowClose);
                    _cbShowGift = null;
                }
                AppManager.getInstance().mIsShowAdsIron = false;
            }
        });
        // An empty advertiser id falls back to a fixed literal user id.
        if (TextUtils.isEmpty(advertiserId)) {
           IronSource.setUserId("userId");
        }
        else{
           IronSource.setUserId(advertiserId);
        }
        // When initialization completes, the deferred banner, interstitial and rewarded loads run
        // in that order. Each wait flag is cleared first, so each deferred load runs once.
        IronSource.init(mActivity, "YOUR_IRONSOURCE_APP_KEY", new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                LogUtil.logD("ads iron onInitializationComplete idrt=" + "YOUR_IRONSOURCE_APP_KEY");
                isInitAd = true;
                if(isWaitLoadBanner){
                    isWaitLoadBanner = false;
                    loadBn(mActivity, cbLoadBn);
                }
                if(isWaitLoadFull){
                    isWaitLoadFull = false;
                    tryLoadFull(mActivity);
                }
                if(isWaitLoadGift){
                    isWaitLoadGift = false;
                    tryLoadGift(mActivity);
                }
            }
        });
    }

    @Override
    public void loadOpenAd(ILoadAd ecbLoadAd) {
        if(ecbLoadAd != null){
            ecbLoadAd.onLoad(AdSateLoad.AdLoadFail);
        }
    }
    @Override
    public void showOpenAd(Activity act, IShowAd eventWrapperCb) {
        if(eventWrapperCb != null){
            eventWrapperCb.onShow(AdSateShow.AdNone);
        }
    }
    @Override
    public void loadBn(Activity act, ILoadBannerAd ecbLoad) {
        if(!isInitAd){
            isWaitLoadBanner = true;
            cbLoadBn = ecbLoad;
        }else{
            new BannerIron(mContext).loadBn(act == null ? mActivity : act, ecbLoad);
        }
    }
    @Override
    protected void tryLoadBn() {

    }
    @Override
    protected void tryLoadFull(Activity act) {
        if(!isInitAd){
            return ;
        }
        LogUtil.logD("ads Iron tryLoadFull fullTryLoad=" + fullTryLoad);
        if(fullTryLoad >= TotalTryLoad){
            if(_cbLoadFull != null){
                _cbLoadFull.onLoad(AdSateLoad.AdLoadFail);
            }
        }else {
            fullIsLoaded = IronSource.isInterstitialReady();
            fullIsLoading = true;
            IronSource.loadInterstitial();
        }
    }
    @Override
    public void loadFull(Activity act, ILoadAd ecbLoad) {
        if(!isInitAd){
            isWaitLoadFull = true;
            if (ecbLoad != null) {
                ecbLoad.onLoad(AdSateLoad.AdLoadFail);
            }
            return ;
        }
        fullIsLoaded = IronSource.isInterstitialReady();
        LogUtil.logD("ads full Iron loadFull fullIsLoading=" + fullIsLoading + " fullIsLoaded=" + fullIsLoaded);
        if(!fullIsLoading && !fullIsLoaded){
            _cbLoadFull = ecbLoad;
            fullTryLoad = 0;
            tryLoadFull(act);
        }else {
            if(fullIsLoaded){
                if(ecbLoad != null){
                    ecbLoad.onLoad(AdSateLoad.AdLoadOk);
                }
            }else{
                _cbLoadFull = ecbLoad;
            }
        }
    }
    @Override
    public void showFull(Activity act, IShowAd eventWrapperCb) {
        if(!isInitAd){
            return ;
        }
        LogUtil.logD( "ads iron showFull fullIsLoaded=" + fullIsLoaded);
        if(fullIsLoaded){
            fullIsLoaded = false;
            _cbShowFull = eventWrapperCb;
            IronSource.showInterstitial();
        }
    }
    @Override
    protected void tryLoadGift(Activity act) {
        if(!isInitAd){
            return ;
        }
        LogUtil.logD("ads Iron tryLoadGift giftTryLoad=" + giftTryLoad);
        if(giftTryLoad >= TotalTryLoad){
            if(_cbLoadGift != null){
                _cbLoadGift.onLoad(AdSateLoad.AdLoadFail);
            }
        }else{
            giftIsLoaded = false;
            giftIsLoading = true;
            IronSource.loadRewardedVideo();
        }

    }
    @Override
    public void loadGift(Activity act, final ILoadAd ecbLoad) {
        if(!isInitAd){
            isWaitLoadGift = true;
            if(ecbLoad != null){
                ecbLoad.onLoad(AdSateLoad.AdLoadFail);
            }
            return ;
        }
        LogUtil.logD("ads full Iron loadGift giftIsLoading=" + giftIsLoading + " giftIsLoaded=" + giftIsLoaded);
        giftIsLoaded = IronSource.isRewardedVideoAvailable();
        if(!giftIsLoading && !giftIsLoaded){
            _cbLoadGift = ecbLoad;
            giftTryLoad = 0;
            tryLoadGift(act);
        }else {
            if(giftIsLoaded){
                if(ecbLoad != null){
                    ecbLoad.onLoad(AdSateLoad.AdLoadOk);
                }

            }else {
                _cbLoadGift = ecbLoad;
            }
        }
    }
    @Override
    public void showGift(Activity act, IShowAd eventWrapperCb) {
        LogUtil.logD( "ads iron showGift giftIsLoaded=" + giftIsLoaded);
        if(giftIsLoaded){
            giftIsLoaded = false;
            giftIsReward = false;
            _cbShowGift = eventWrapperCb;
            IronSource.showRewardedVideo();
        }else{
            Log.d("mysdk","ads " + adType + " showGift not loaded");
        }
    }
}
