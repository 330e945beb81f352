/*
 * Loads one AdMob banner by walking a list of ad unit ids in order, and requests the next id only
 * after the previous request fails. A success reports AdHighLoaded when it came from an index up
 * to idxHighPriority, and AdLoadOk otherwise. Running out of ids reports AdLoadFail. loadBnCount
 * numbers each loadBn round, so listeners left over from earlier rounds cannot advance or answer
 * the current round.
 */
package com.solvevo.lichvannien.appplugin.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.solvevo.lichvannien.LogUtil;
import com.solvevo.lichvannien.firebase.FirbAnalytic;

import java.util.ArrayList;
import java.util.List;

class BannerAdmob {
    private List<String> bannerListFloor = new ArrayList<>();
    private int bannerIdxFloor = 0;
    private Context mContext;
    private int idxHighPriority;
    private ILoadBannerAd cbload;
    private boolean bannerIsLoading = false;
    private int loadBnCount = 0;
    public BannerAdmob(Context context, List<String> listFloor, int idxHighPriority){
        mContext = context;
        bannerListFloor = listFloor;
        this.idxHighPriority = idxHighPriority;
    }
    /**
     * Takes the id at bannerIdxFloor and moves the index forward before requesting, so while a
     * request is in flight the index points one past the id being tried.
     */
    public void tryLoadBn(){
        LogUtil.logD("ads Admob tryLoadBn bannerIdxFloor=" + bannerIdxFloor);
        if(bannerIdxFloor < bannerListFloor.size()){
            String fid = bannerListFloor.get(bannerIdxFloor);
            bannerIdxFloor++;
            // Results of a request made before the last loadBn call are ignored.
            final int loadId = loadBnCount;
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView banner = new AdView(mContext);
            banner.setAdSize(AdSize.BANNER);
            banner.setAdUnitId(fid);
            LogUtil.logD("ads Admob banner idrt=" + fid);
            banner.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    LogUtil.logD("ads Admob banner onAdFailedToLoad=" + loadAdError.getCode() + " idrt=" + fid);
                    // A failure moves on to the next id only if this round's request is still the
                    // one loading. Failures from stale listeners stop here.
                    if(bannerIsLoading && loadId == loadBnCount){
                        bannerIsLoading = false;
                        tryLoadBn();
                    }
                }

                @Override
                public void onAdLoaded() {
                    LogUtil.logD("ads Admob banner onAdLoaded idrt=" + fid);
                    if(loadId != loadBnCount) return;
                    bannerIsLoading = false;
                    if(cbload != null){
                        // bannerIdxFloor is one past the loaded id, so id i counts as high
                        // priority when i <= idxHighPriority. With an idxHighPriority of 0, only
                        // the first id does.
                        if(bannerIdxFloor <= idxHighPriority + 1){
                            LogUtil.logD("ads Admod LoadBanner HighPriority onAdLoaded");
                            cbload.onLoad(BaseAd.AdSateLoad.AdHighLoaded, banner);
                        }else{
                            cbload.onLoad(BaseAd.AdSateLoad.AdLoadOk, banner);
                        }

                        // Cleared so that the callback fires only once per round.
                        cbload = null;
                    }

                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    FirbAnalytic.logFir("show_ads_bn0");
                }
            });
            banner.loadAd(adRequest);
            bannerIsLoading = true;
        }else{
            // Reached when every id has failed or when the list is empty. An empty list fails at
            // once.
            if(cbload != null){
                cbload.onLoad(BaseAd.AdSateLoad.AdLoadFail, null);
                cbload = null;
            }
        }
    }
    /**
     * Each call replaces the callback, restarts from the first id and begins a new round by
     * bumping loadBnCount.
     */
    public void loadBn(final ILoadBannerAd ecbLoadAd){
        cbload = ecbLoadAd;
        bannerIdxFloor = 0;
        loadBnCount++;
        tryLoadBn();
    }

}
