/*
 * Loads one IronSource banner for an activity and reports the result once through an ILoadBannerAd
 * callback. loadBn builds a new banner layout, attaches a listener, starts the load and then sets
 * bannerIsLoading. The listener clears that flag and passes the layout back on success, or reports
 * failure only while the flag is still set. Clicks and screen events are only logged.
 */
package com.solvevo.lichvannien.appplugin.ads;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.solvevo.lichvannien.LogUtil;

class BannerIron {
    /**
     * Replaced by a new layout on every loadBn call; on success this layout is the view handed to
     * the callback.
     */
    private IronSourceBannerLayout adView;
    /**
     * Set on each loadBn call and cleared after a success, so only the first onAdLoaded for a load
     * reaches the caller.
     */
    private ILoadBannerAd cbload;
    private boolean bannerIsLoading = false;
    private Context mContext;

    public BannerIron(Context context) {
        mContext = context;
    }

    public void loadBn(Activity activity, ILoadBannerAd callBack) {
        LogUtil.logD("ads BannerIron loadBn");
        cbload = callBack;
        adView = new IronSourceBannerLayout(activity, ISBannerSize.BANNER);
        adView.setLevelPlayBannerListener(new LevelPlayBannerListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                LogUtil.logD("ads banner iron onAdLoaded");
                bannerIsLoading = false;
                if (cbload != null) {
                    cbload.onLoad(BaseAd.AdSateLoad.AdLoadOk, adView);
                    // After this, later onAdLoaded or onAdLoadFailed events for the layout find no
                    // callback and are only logged.
                    cbload = null;
                }
            }

            @Override
            public void onAdLoadFailed(IronSourceError error) {
                LogUtil.logD("ads banner iron onAdLoadFailed code=" + error.getErrorCode() + " mess=" + error.getErrorMessage());
                // Failure is reported only while a load is pending; once a success or an earlier
                // failure has cleared the flag, further failures are only logged. The callback is
                // not cleared here.
                if (bannerIsLoading) {
                    bannerIsLoading = false;
                    if (cbload != null) {
                        cbload.onLoad(BaseAd.AdSateLoad.AdLoadFail, null);
                    }
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                LogUtil.logD("ads banner iron onAdClicked");
            }

            @Override
            public void onAdLeftApplication(AdInfo adInfo) {
                LogUtil.logD("ads banner iron onAdLeftApplication");
            }

            @Override
            public void onAdScreenPresented(AdInfo adInfo) {
                LogUtil.logD("ads banner iron onAdScreenPresented");
            }

            @Override
            public void onAdScreenDismissed(AdInfo adInfo) {
                LogUtil.logD("ads banner iron onAdScreenDismissed");
            }
        });

        // Load the banner
        IronSource.loadBanner(adView);
        // The pending flag is set only after loadBanner returns; onAdLoadFailed checks this flag
        // before reporting.
        bannerIsLoading = true;
    }
}
