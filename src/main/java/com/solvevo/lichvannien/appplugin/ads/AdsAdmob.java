/*
 * Wraps the Google Mobile Ads SDK behind the inherited BaseAd interface to load and show app-open,
 * banner, interstitial, rewarded and native ads. Interstitial and rewarded ads load as a
 * waterfall: each failure moves to the next unit id in a floor list until one loads or the list
 * runs out, and the outcome goes to one stored load callback. Load state lives in inherited flags
 * such as fullIsLoading and fullIsLoaded. The load methods check these flags to avoid parallel
 * requests, and the show methods clear them before showing. Native ads arrive in batches into a
 * cache and are bound one per parent view, and the last requested parent is kept so that an ad
 * arriving later can fill it.
 */
package com.solvevo.lichvannien.appplugin.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.solvevo.lichvannien.LogUtil;
import com.solvevo.lichvannien.firebase.FirbAnalytic;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.ArrayList;
import java.util.List;

public class AdsAdmob extends BaseAd{

    /**
     * Static, so MobileAds.initialize runs once per process however many instances are built. The
     * first constructor sets it before starting initialization.
     */
    private static boolean isInit= false;
    /**
     * Single app-open unit id. It stays empty until setAdIds receives an open string longer than
     * three characters.
     */
    private String openAdId ="";
    /**
     * Unit ids are tried in list order. Each idx field holds the position of the next id to
     * request, so once a request starts it points one past the id being loaded.
     */
    private List<String> bannerListFloor = new ArrayList<String>();
    private int bannerIdxFloor =0;
    private List<String> fullListFloor = new ArrayList<String>();
    private int fullIdxFloor =0;
    private List<String> giftListFloor = new ArrayList<String>();
    private int giftIdxFloor =0;

    public AdsAdmob(Context context, int adType) {
        super(context, adType);
        if(!isInit){
            isInit = true;
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    LogUtil.logD("ads Admod initAd");
                }
            });
        }
    }

    @Override
    public void initAd(Activity activity) {
        super.initAd(activity);
        initAdmob(mContext);
        // Preloads an interstitial only when a high-priority floor index of zero or more is set.
        // With a negative index the first interstitial load waits for loadFull.
        if(idxHighPriorityFull>=0){
            loadFull(activity,null);
        }
    }

    @Override
    public void setAdIds(String appId, String openIds, String bannerIds, String fullIds, String giftIds) {
        // Each argument replaces its ids only if it is longer than three characters, so an empty
        // or short string keeps the current value. The open id is kept whole, and the other three
        // are split into lists by the inherited splitListAdsId.
        if(openIds.length()>3) openAdId = openIds;
        if(bannerIds.length()>3) bannerListFloor = splitListAdsId(bannerIds);
        if(fullIds.length()>3) fullListFloor = splitListAdsId(fullIds);
        if(giftIds.length()>3) giftListFloor = splitListAdsId(giftIds);
    }

    @Override
    public void setIdAdsWithPriority(boolean isChangeBn, String bannerIds, int idxBnPriority, String fullIds, int idxFullPriority, String giftIds, int idxGiftPriority) {
        super.setIdAdsWithPriority(isChangeBn, bannerIds, idxBnPriority, fullIds, idxFullPriority, giftIds, idxGiftPriority);
        if(bannerIds.length()>3) {
            bannerListFloor = splitListAdsId(bannerIds);
            // The banner priority takes effect on the next loadBn, which passes it to a new
            // BannerAdmob.
            idxHighPriorityBanner = idxBnPriority;
        }
        if(fullIds.length()>3) {
            fullListFloor = splitListAdsId(fullIds);
            // The reload runs only when the interstitial priority index really changes and
            // isChangeBn is false. It is called before idxHighPriorityFull takes the new value,
            // and the load callbacks read that field when they fire. Example: the old index is 0,
            // the new index is 2 and isChangeBn is false, so loadFullHighPriority runs and the
            // field then becomes 2.
            if(idxHighPriorityFull != idxFullPriority && !isChangeBn){
                loadFullHighPriority();
            }
            idxHighPriorityFull = idxFullPriority;
        }
        if(giftIds.length()>3) {
            giftListFloor = splitListAdsId(giftIds);
            idxHighPriorityGift = idxGiftPriority;
        }
    }

    /**
     * Last loaded app-open ad. It is valid for showing only while openIsLoaded is true.
     */
    private AppOpenAd openAd;

    @Override
    public void loadOpenAd(ILoadAd cbLoad) {
        LogUtil.logD("ads Admod loadOpenAd adType="+adType);
        // Only one open-ad request runs at a time; the stored callback is fired once and then
        // cleared. A loaded ad is reported at once, and while a load is running a new callback
        // replaces the pending one.
        if (!openIsLoading && !openIsLoaded) {
            _cbLoadOpen = cbLoad;
            openIsLoading = true;
            openIsLoaded = false;
            AdRequest adRequest = new AdRequest.Builder().build();
            LogUtil.logD("ads Admod loadOpenAd id="+ openAdId);
            AppOpenAd.load(mContext,  openAdId, adRequest,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            LogUtil.logD("ads Admod loadOpenAd onAdLoaded");
                            openIsLoaded = true;
                            openIsLoading = false;
                            openAd = ad;
                            if (_cbLoadOpen != null) {
                                _cbLoadOpen.onLoad(AdSateLoad.AdLoadOk);
                                _cbLoadOpen = null;
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            LogUtil.logD("ads Admod loadOpenAd loadAdError="+ loadAdError.getCode());
                            openIsLoaded = false;
                            openIsLoading = false;
                            if (_cbLoadOpen != null) {
                                _cbLoadOpen.onLoad(AdSateLoad.AdLoadFail);
                                _cbLoadOpen = null;
                            }
                        }

                    });
        } else {
            LogUtil.logD(
                    "ads Admod loadOpenAd loadOpenAd loading="+openIsLoading+" or loaded="+openIsLoaded);
            // When an ad is already loaded, success is reported at once and the stored callback is
            // left alone. While loading, a null cbLoad keeps the pending callback.
            if (openIsLoaded) {
                if (cbLoad != null)
                    cbLoad.onLoad(AdSateLoad.AdLoadOk);
            } else if (cbLoad != null) {
                _cbLoadOpen = cbLoad;
            }
        }
    }

    @Override
    public void showOpenAd(Activity ac, IShowAd cbShow) {
        LogUtil.logD("ads Admod showOpenAd adType="+adType+" openIsLoaded="+openIsLoaded);
        // openIsLoaded is cleared before show, so a second call cannot show the same ad object.
        // The SDK callbacks below start the next load after a dismissal or a failed show.
        if (openIsLoaded){
            openIsLoaded = false;
            openAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtil.logD("ads Admob OpenAds onAdClosed");
                    loadOpenAd(null);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogUtil.logD("ads Admob OpenAds showFailed adError="+adError.getCode());
                    loadOpenAd(null);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    LogUtil.logD("ads Admob OpenAds onAdOpened");
                    openIsLoaded = false;
                }

            });
            // A null activity falls back to the inherited mActivity field.
            if(ac == null) ac = mActivity;
            openAd.show(ac);
        }else{
            // With no ad ready, nothing is shown and a load starts with no callback, so a later
            // call may find an ad ready.
            loadOpenAd(null);
        }
    }

    @Override
    public void loadBn(Activity ac, ILoadBannerAd cbLoad) {
        // Each call builds a new BannerAdmob from the current floor list and banner priority
        // index, so changes made through setIdAdsWithPriority apply from the next banner on. The
        // load result reaches cbLoad through that object.
        BannerAdmob bnAdmob = new BannerAdmob(mContext,bannerListFloor,idxHighPriorityBanner);
        bnAdmob.loadBn(cbLoad);
    }

    @Override
    public void tryLoadBn() {

    }

    private InterstitialAd interstitial;
    /**
     * Restarts the interstitial waterfall from the first id so that a high-priority unit can load.
     * Nothing happens if a high-priority ad is already loaded. If a load is running,
     * delayReloadFullHigh is set, and that load restarts from index zero when it fails or succeeds
     * on a low-priority id. The stored load callback is dropped, so no caller hears about this
     * reload.
     */
    private void loadFullHighPriority(){
        if(fullHPriorityLoaded){

        }else{
            if(fullIsLoading){
                LogUtil.logD("ads full Admob loadFullHighPriority load delay");
                delayReloadFullHigh = true;
            } else{
                LogUtil.logD("ads full Admob loadFullHighPriority load");
                _cbLoadFull = null;
                fullTryLoad = 0;
                fullIdxFloor = 0;
                tryLoadFull(mActivity);
            }
        }
    }

    @Override
    public boolean adsFullHighReady(){
        // Returns ready only when a priority index is set and the last successful load came from
        // an id at or before that index. A negative index always gives false.
        if(idxHighPriorityFull<0) return false;
        if(fullHPriorityLoaded){
            return true;
        }
        return false;
    }

    @Override
    public void tryLoadFull(Activity ac) {
        LogUtil.logD("ads Admod tryLoadFull adType="+adType+" fullIdxFloor="+fullIdxFloor);
        // Requests the id at fullIdxFloor and advances the index before the request. Each failure
        // calls this method again for the next id. When the index reaches the list size, which
        // happens at once for an empty list, the stored callback gets AdLoadFail.
        if(fullIdxFloor <fullListFloor.size()) {
            fullIsLoaded = false;
            fullHPriorityLoaded = false;
            fullIsLoading = true;
            String fid =fullListFloor.get(fullIdxFloor);
            fullIdxFloor++;
            AdRequest adRequest = new AdRequest.Builder().build();
            LogUtil.logD("ads Admod tryLoadFull adType="+adType+" currId="+fid);
            InterstitialAd.load(mContext,fid, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            LogUtil.logD("ads full Admob onAdLoaded adType="+adType+" currId="+fid);
                            fullIsLoaded = true;
                            fullIsLoading = false;
                            // fullIdxFloor is already one past the loaded id, so this holds when
                            // that id's index is at most idxHighPriorityFull. Example with
                            // priority index 1 and four ids: ids 0 and 1 give fullIdxFloor 1 and
                            // 2, both at most 2, so they count as high priority, and id 2 gives 3,
                            // which does not. A negative index never passes, because fullIdxFloor
                            // is at least 1 here.
                            if(fullIdxFloor<=(idxHighPriorityFull+1)){
                                LogUtil.logD("ads Admod LoadFull HighPriority onAdLoaded");
                                fullHPriorityLoaded = true;
                            }else{
                                // A high-priority reload was asked for during this load. The
                                // low-priority ad just loaded is not stored, the waterfall
                                // restarts from index zero, and the stored load callback stays
                                // pending for the new run.
                                if(delayReloadFullHigh){
                                    LogUtil.logD("ads Admod LoadFull onAdLoaded reload full high");
                                    delayReloadFullHigh = false;
                                    fullIsLoaded = false;
                                    fullIdxFloor = 0;
                                    tryLoadFull(ac);
                                    return;
                                }
                            }
                            // Reached only for an ad that is kept. The stored callback is told
                            // once and then cleared.
                            interstitial = interstitialAd;
                            if (_cbLoadFull != null) {
                                _cbLoadFull.onLoad(AdSateLoad.AdLoadOk);
                                _cbLoadFull = null;
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            LogUtil.logD("ads full Admob adType="+adType+" onAdFailedToLoad="+loadAdError.getCode()+" currId="+fid);
                            fullIsLoaded = false;
                            fullIsLoading = false;
                            if(idxHighPriorityFull>=0){
                                fullHPriorityLoaded = false;
                            }
                            // A pending high-priority reload turns this failure into a restart
                            // from the first id instead of a move to the next one.
                            if(delayReloadFullHigh){
                                LogUtil.logD("ads Admod LoadFull onAdFailedToLoad reload full high");
                                delayReloadFullHigh = false;
                                fullIdxFloor = 0;
                            }
                            tryLoadFull(ac);
                        }
                    });
        }else{
            fullIsLoaded = false;
            fullIsLoading = false;
            if (_cbLoadFull != null) {
                _cbLoadFull.onLoad(AdSateLoad.AdLoadFail);
                _cbLoadFull = null;
            }
        }
    }

    @Override
    public void loadFull(Activity ac, final ILoadAd cbLoad) {
        LogUtil.logD("ads full Admob loadFull adType="+adType+" fullIsLoading="+fullIsLoading+" fullIsLoaded="+fullIsLoaded);
        // When idle, the callback is stored and the waterfall starts from the first id. When
        // loaded, success is reported at once. While loading, cbLoad replaces the pending callback
        // even when it is null, so an earlier caller then hears nothing.
        if (!fullIsLoading && !fullIsLoaded) {
            _cbLoadFull = cbLoad;
            fullTryLoad = 0;
            fullIdxFloor = 0;
            tryLoadFull(ac);
        } else {
            if (fullIsLoaded) {
                if (cbLoad != null)
                    cbLoad.onLoad(AdSateLoad.AdLoadOk);
            } else {
                _cbLoadFull = cbLoad;
            }
        }
    }

    @Override
    public void showFull(Activity ac, final IShowAd cbShow) {
        LogUtil.logD("ads full Admob showFull adType="+adType+" fullIsLoaded="+fullIsLoaded);
        // Without a loaded ad nothing happens and cbShow is never called. The flag is cleared
        // before show so the same interstitial cannot be shown twice, and no new load starts here
        // after it closes.
        if (fullIsLoaded) {
            fullIsLoaded = false;
            _cbShowFull = cbShow;
            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtil.logD("ads full Admob onAdClosed");
                    // Dismissal and show failure both release the ad, clear the high-priority flag
                    // and report AdShowClose once, after which the callback is dropped.
                    interstitial = null;
                    fullIsLoaded = false;
                    fullHPriorityLoaded = false;
                    if (_cbShowFull!= null) {
                        _cbShowFull.onShow(AdSateShow.AdShowClose);
                        _cbShowFull = null;
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogUtil.logD("ads full Admob ShowFailed adError="+adError.getMessage());
                    interstitial=null;
                    fullIsLoaded = false;
                    fullHPriorityLoaded = false;
                    if (_cbShowFull!= null) {
                        _cbShowFull.onShow(AdSateShow.AdShowClose);
                        _cbShowFull = null;
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    LogUtil.logD("ads full Admob onAdOpened");
                    fullIsLoaded = false;
                    fullHPriorityLoaded = false;
                    // AdShow is sent without clearing the callback, because AdShowClose still has
                    // to follow on dismissal.
                    if (_cbShowFull != null) {
                        _cbShowFull.onShow(AdSateShow.AdShow);
                    }
                }

                @Override
                public void onAdClicked() {

                }
            });
            if(ac == null) ac = mActivity;
            interstitial.show(ac);
        }
    }

    private RewardedAd rewardedAd;
    @Override
    public void tryLoadGift(Activity ac){
        LogUtil.logD("ads Admod tryLoadGift adType="+adType+" giftIdxFloor="+giftIdxFloor);
        // The same waterfall as tryLoadFull, applied to rewarded ids with no priority handling.
        // Each failure recurses to the next id, and an exhausted or empty list reports AdLoadFail
        // to the stored callback.
        if(giftIdxFloor <giftListFloor.size()){
            giftIsLoaded = false;
            giftIsLoading = true;
            String currId =giftListFloor.get(giftIdxFloor);
            giftIdxFloor++;
            AdRequest adRequest = new AdRequest.Builder().build();
            LogUtil.logD("ads Admod tryLoadGift adType="+adType+" currId="+currId);
            RewardedAd.load(mContext, currId,
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            LogUtil.logD("ads Gift Admob adType="+adType+"onAdFailedToLoad="+loadAdError.getCode());
                            giftIsLoaded = false;
                            giftIsLoading = false;
                            tryLoadGift(ac);
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ads) {
                            LogUtil.logD("ads Gift Admob onAdLoaded adType="+adType+" currId="+currId);
                            giftIsLoaded = true;
                            giftIsLoading = false;
                            rewardedAd = ads;
                            if(_cbLoadGift != null){
                                _cbLoadGift.onLoad(AdSateLoad.AdLoadOk);
                                _cbLoadGift = null;
                            }
                        }
                    });
        }else{
            giftIsLoaded = false;
            giftIsLoading = false;
            if(_cbLoadGift != null){
                _cbLoadGift.onLoad(AdSateLoad.AdLoadFail);
                _cbLoadGift = null;
            }
        }
    }

    @Override
    public void loadGift(Activity ac, ILoadAd cbLoad) {
        LogUtil.logD("ads loadGift Admob loadFull adType="+adType+" giftIsLoading="+giftIsLoading+" giftIsLoaded="+giftIsLoaded);
        // Follows the same rules as loadFull: start from the first rewarded id when idle, report
        // success at once when loaded, and otherwise let cbLoad, even a null one, replace the
        // pending callback.
        if(!giftIsLoading && !giftIsLoaded){
            _cbLoadGift = cbLoad;
            giftTryLoad = 0;
            giftIdxFloor = 0;
            tryLoadGift(ac);
        }else{
            if(giftIsLoaded){
                if(cbLoad != null) cbLoad.onLoad(AdSateLoad.AdLoadOk);
            }else{
                _cbLoadGift = cbLoad;
            }
        }
    }

    @Override
    public void showGift(Activity ac, final IShowAd cbShow) {
        LogUtil.logD("ads full Admob showGift adType="+adType+" giftIsLoaded="+giftIsLoaded);
        // giftIsReward is reset here and is set only by the earned-reward listener passed to show,
        // so each showing starts as not rewarded.
        if(giftIsLoaded){
            giftIsLoaded = false;
            giftIsReward = false;
            _cbShowGift = cbShow;
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    LogUtil.logD("ads Gift Admob onAdClosed");
                    giftIsLoaded = false;
                    if( _cbShowGift!= null){
                        // The reward outcome, AdShowRwOk or AdShowRwFail, is sent before
                        // AdShowClose, so a caller always sees it first.
                        if(giftIsReward){
                            _cbShowGift.onShow(AdSateShow.AdShowRwOk);
                        }else{
                            _cbShowGift.onShow(AdSateShow.AdShowRwFail);
                        }
                        _cbShowGift.onShow(AdSateShow.AdShowClose);
                        _cbShowGift = null;
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    LogUtil.logD("ads Gift Admob onAdShowFailed adError"+adError.getCode());
                    giftIsLoaded = false;
                    if(_cbShowGift!= null){
                        // A failed show counts as no reward, so AdShowRwFail is sent and then
                        // AdShowClose.
                        _cbShowGift.onShow(AdSateShow.AdShowRwFail);
                        _cbShowGift.onShow(AdSateShow.AdShowClose);
                        _cbShowGift = null;
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    LogUtil.logD("ads Gift Admob onAdOpen");
                    giftIsLoaded = false;
                    if(_cbShowGift!= null){
                        _cbShowGift.onShow(AdSateShow.AdShow);
                    }
                }
            });
            if(ac == null) ac = mActivity;
            rewardedAd.show(ac, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    giftIsReward = true;
                }
            });
        }
    }

    /**
     * Parent view and position still waiting for a native ad. setNavAdsToView sets them, and they
     * are cleared once getData takes an ad, so only one parent waits at a time.
     */
    private View mLastNavAdParent = null;
    private int mLastPositionNavAd = -1;
    /**
     * First-in, first-out cache of loaded native ads. Each ad is removed when taken, so one ad
     * goes to at most one view.
     */
    private List<NativeAd> listAllAdmobNav = new ArrayList<>();
    /**
     * Parents that have already been given an ad. setNavAdsToView skips these, so a view keeps its
     * ad instead of taking another from the cache.
     */
    private List<View> listNavParent = new ArrayList<>();
    /**
     * Set when a high-priority interstitial reload is asked for while another interstitial load
     * runs. That load's callbacks clear it and restart from the first id.
     */
    private boolean delayReloadFullHigh = false;


    @Override
    public void clearNavAdsView() {
        // Only the pending target is forgotten. Cached ads and the list of filled parents are
        // kept.
        mLastNavAdParent = null;
        mLastPositionNavAd = -1;
    }

    @Override
    public void setNavAdsToView(Context ac, View vParent, int position, ILoadAd cbLoad) {
        if(vParent == null) {
            LogUtil.logD( "ads Admob setNavAdsToView mLastNavAdParent = null");
            return;
        }
        mLastNavAdParent = vParent;
        mLastPositionNavAd = position;
        cbNativeLoad = null;
        // The NativeAdView must sit inside vParent under this id. Without it the call ends with
        // nothing shown and cbLoad never called.
        NativeAdView v = vParent.findViewById(R.id.ad_unit_admob);
        if(v==null) return;
        // Position 0 never shows a native ad, so the ad view is hidden.
        if (position==0) {
            v.setVisibility(View.GONE);
            return;
        }
        v.setVisibility(View.VISIBLE);
        // Asset views are registered before the check below, so this also runs for a parent that
        // already has an ad.
        setComponentInNavAdLayout(v, vParent);
        if(listNavParent.contains(mLastNavAdParent)) return;

        // A cached ad fills the view at once. Otherwise the callback is kept and a batch load
        // starts, and an ad that arrives later fills the recorded parent.
        if(!getData(position,v)) {
            cbNativeLoad = cbLoad;
            initNative(ac);
        }
    }

    private void initNative(Context ac) {
        // Only one batch runs at a time. The flag is cleared when an ad of the batch arrives or
        // the request fails.
        if(!isNativeLoading) {
            isNativeLoading = true;
            String idrt = getIdAdsNative();
            LogUtil.logD("ads Admob nav idrt="+idrt);
            AdLoader.Builder builder = new AdLoader.Builder(ac, idrt)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            LogUtil.logD("ads Admob initNative onNativeAdLoaded");
                            isNativeLoaded = false;
                            addAdToAdmobCache(nativeAd);
                            isNativeLoading = false;
                            // Every ad of the batch goes into the cache first. Once getData fills
                            // the pending parent it clears mLastNavAdParent, so later ads of the
                            // same batch stay cached for later views.
                            if(mLastNavAdParent != null) {
                                NativeAdView v = mLastNavAdParent.findViewById(R.id.ad_unit_admob);
                                if (v != null) {
                                    setComponentInNavAdLayout(v, mLastNavAdParent);
                                    getData(mLastPositionNavAd, v);
                                }
                                if (cbNativeLoad != null) {
                                    // cbNativeLoad is not cleared here. setNavAdsToView resets it
                                    // to null on each call.
                                    cbNativeLoad.onLoad(AdSateLoad.AdLoadOk);
                                }
                            }
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            LogUtil.logD("ads Admob initNative onAdFailedToLoad="+loadAdError.getCode());
                            isNativeLoading = false;
                            if (cbNativeLoad != null) {
                                cbNativeLoad.onLoad(AdSateLoad.AdLoadFail);
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            // Each native impression is logged to analytics as show_ads_nt.
                            FirbAnalytic.logFir("show_ads_nt");
                        }
                    });


            final AdLoader adLoader = builder.build();
            // Requests up to five native ads in one batch, and each one arrives through
            // onNativeAdLoaded.
            adLoader.loadAds(new AdRequest.Builder().build(), 5);
        }
    }

    private void addAdToAdmobCache(NativeAd nativeAd) {
        // Null and an ad already in the cache are ignored, so the cache holds each ad object at
        // most once.
        if(nativeAd != null && !listAllAdmobNav.contains(nativeAd))
            listAllAdmobNav.add(nativeAd);
    }

    private NativeAd getAdByOrder(int orderPosition) {
        // Returns the oldest cached ad and removes it, or returns null when the cache is empty.
        if (listAllAdmobNav.size()==0) return null;
        return listAllAdmobNav.remove(0);
    }

    /**
     * Returns true once an ad is taken from the cache, then clears the pending target so that
     * later loads leave this parent alone. Any exception while filling is logged and gives false,
     * and in setNavAdsToView a false result starts a new load.
     */
    private boolean getData(int orderPosition, NativeAdView adView) {
        try {
            NativeAd ad = getAdByOrder(orderPosition);
            if (ad==null) return false;
            // With position 0 the ad is still taken from the cache but is not bound to any view.
            if (orderPosition!=0) {
                fillData(adView,ad);
            }
            mLastNavAdParent = null;
            mLastPositionNavAd = -1;
            return true;
        }
        catch (Exception ex) {
            LogUtil.logD("ads Admob Nav showFailed adError="+ex.getMessage());
            return false;
        }
    }

    private void setComponentInNavAdLayout(NativeAdView adView, View lastNavAdParent) {
        // Maps the parent's child views to the ad's asset slots. fillData uses every slot without
        // a null check, so the layout needs all nine ids: an ImageView icon, a Button call to
        // action, a RatingBar for stars, a MediaView and TextViews for the rest.
        adView.setIconView(lastNavAdParent.findViewById(R.id.ad_app_icon_admob));
        adView.setHeadlineView(lastNavAdParent.findViewById(R.id.ad_headline_admob));
        adView.setBodyView(lastNavAdParent.findViewById(R.id.ad_body_admob));
        adView.setCallToActionView(lastNavAdParent.findViewById(R.id.ad_call_to_action_admob));
        adView.setMediaView(lastNavAdParent.findViewById(R.id.ad_media_admob));
        adView.setStarRatingView(lastNavAdParent.findViewById(R.id.ad_stars_admob));
        adView.setStoreView(lastNavAdParent.findViewById(R.id.ad_store_admob));
        adView.setPriceView(lastNavAdParent.findViewById(R.id.ad_price_admob));
        adView.setAdvertiserView(lastNavAdParent.findViewById(R.id.ad_advertiser_admob));
    }

    private void fillData(NativeAdView adView,NativeAd nativeAd) {
        // Each asset is shown when the ad supplies it and set to GONE otherwise, so an asset this
        // ad lacks does not leave older content visible.
        if (adView == null) return;
        adView.setVisibility(View.VISIBLE);
        // Set icons of NativeAd
        if (nativeAd.getIcon() != null) {
            adView.getIconView().setVisibility(View.VISIBLE);
            ((ImageView) adView.getIconView() ).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
        } else {
            adView.getIconView().setVisibility(View.GONE);
        }

        if(nativeAd.getMediaContent() != null){
            adView.getMediaView().setVisibility(View.VISIBLE);
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        } else {
            adView.getMediaView().setVisibility(View.GONE);
        }

        // Set title of NativeAd
        if (nativeAd.getHeadline() != null) {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        } else {
            adView.getHeadlineView().setVisibility(View.GONE);
        }
        // Set the text body of NativeAd
        if (nativeAd.getBody() != null) {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        } else {
            adView.getBodyView().setVisibility(View.GONE);
        }
        // Set action button title
        if (nativeAd.getCallToAction() != null) {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        } else {
            adView.getCallToActionView().setVisibility(View.GONE);
        }
        // Set price
        if (nativeAd.getPrice() != null) {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        } else {
            adView.getPriceView().setVisibility(View.GONE);
        }
        // Set the store of NativeAd
        if (nativeAd.getStore() != null) {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        } else {
            adView.getStoreView().setVisibility(View.GONE);
        }
        // Set the rating of NativeAd
        if (nativeAd.getStarRating() != null) {
            adView.getStarRatingView().setVisibility(View.VISIBLE);
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        } else {
            adView.getStarRatingView().setVisibility(View.GONE);
        }

        // Set the advertiser of NativeAd
        if (nativeAd.getAdvertiser() != null) {
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        } else {
            adView.getAdvertiserView().setVisibility(View.GONE);
        }

            // Records the parent being filled, read from mLastNavAdParent before getData clears
            // it, so setNavAdsToView skips this parent from then on.
            listNavParent.add(mLastNavAdParent);

        // The ad is bound last, after all registered asset views hold its content.
        adView.setNativeAd(nativeAd);
    }

    private static void initAdmob(Context context) {
    }

    /**
     * Native unit id passed to AdLoader. The method is protected, so a subclass can override it to
     * return its own id.
     */
    protected String getIdAdsNative() {
        return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    }
}
