// Stand-in for IronSource (mediationsdk.IronSource): the SDK is not served here.
// Init reports done, loads report ready and shows report opened, then closed, all on the main
// looper. Showing with nothing ready reports a show failure.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource {
    private static final int ERROR_NO_ADS_TO_SHOW = 509;
    private static InterstitialListener interstitialListener;
    private static LevelPlayInterstitialListener levelPlayInterstitialListener;
    private static LevelPlayRewardedVideoListener levelPlayRewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedAvailable;
    private static String userId;

    private IronSource() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Reports completion on a later main-looper turn, without using the app key or contacting any
     * server.
     */
    public static void init(Activity activity, String appKey, InitializationListener listener) {
        if (listener != null) post(listener::onInitializationComplete);
    }

    /** No advertising id can be had here. */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    /**
     * Empty here, while the SDK uses the pause and resume calls to follow the activity lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        levelPlayInterstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        levelPlayRewardedVideoListener = listener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Always succeeds after one main-looper turn; the real SDK fetches from ad networks and can
     * report a load failure instead.
     */
    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) interstitialListener.onInterstitialAdReady();
            if (levelPlayInterstitialListener != null) levelPlayInterstitialListener.onAdReady(new AdInfo());
        });
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            post(() -> {
                IronSourceError error = new IronSourceError(ERROR_NO_ADS_TO_SHOW, "No ads to show");
                if (interstitialListener != null) interstitialListener.onInterstitialAdShowFailed(error);
                if (levelPlayInterstitialListener != null) levelPlayInterstitialListener.onAdShowFailed(error, new AdInfo());
            });
            return;
        }
        interstitialReady = false;
        post(() -> {
            AdInfo info = new AdInfo();
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdShowSucceeded();
            }
            if (levelPlayInterstitialListener != null) {
                levelPlayInterstitialListener.onAdOpened(info);
                levelPlayInterstitialListener.onAdShowSucceeded(info);
            }
        });
        post(() -> {
            if (interstitialListener != null) interstitialListener.onInterstitialAdClosed();
            if (levelPlayInterstitialListener != null) levelPlayInterstitialListener.onAdClosed(new AdInfo());
        });
    }

    /**
     * The placement name is ignored, so it has no effect here.
     */
    public static void showInterstitial(String placementName) {
        showInterstitial();
    }

    public static void loadRewardedVideo() {
        post(() -> {
            rewardedAvailable = true;
            if (levelPlayRewardedVideoListener != null) levelPlayRewardedVideoListener.onAdAvailable(new AdInfo());
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedAvailable) {
            post(() -> {
                if (levelPlayRewardedVideoListener != null)
                    levelPlayRewardedVideoListener.onAdShowFailed(new IronSourceError(ERROR_NO_ADS_TO_SHOW, "No ads to show"), new AdInfo());
            });
            return;
        }
        rewardedAvailable = false;
        post(() -> {
            if (levelPlayRewardedVideoListener != null) levelPlayRewardedVideoListener.onAdOpened(new AdInfo());
        });
        post(() -> {
            if (levelPlayRewardedVideoListener != null) {
                levelPlayRewardedVideoListener.onAdRewarded(new Placement(), new AdInfo());
                levelPlayRewardedVideoListener.onAdUnavailable();
            }
        });
        post(() -> {
            if (levelPlayRewardedVideoListener != null) levelPlayRewardedVideoListener.onAdClosed(new AdInfo());
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /**
     * Every banner load succeeds here, while the SDK can report a banner load failure.
     */
    public static void loadBanner(IronSourceBannerLayout banner) {
        post(banner::onLoaded);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        loadBanner(banner);
    }
}
