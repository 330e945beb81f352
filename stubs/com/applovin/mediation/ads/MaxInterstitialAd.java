// Stand-in for AppLovin MAX (com.applovin.mediation.ads.MaxInterstitialAd): the SDK is not served here.
// loadAd reports loaded; showAd reports displayed, then hidden, on the main looper. Showing with
// nothing loaded reports a display failure.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private static final int ERROR_NOT_READY = -24;
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity context) {
        this(adUnitId);
    }

    /** For MaxAppOpenAd, which loads and shows the same way. */
    MaxInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(new MaxAd() {
            });
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        Handler handler = new Handler(Looper.getMainLooper());
        MaxAd ad = new MaxAd() {
        };
        if (!ready) {
            handler.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(ad, new MaxError(ERROR_NOT_READY, "Ad not ready: " + adUnitId));
            });
            return;
        }
        ready = false;
        handler.post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
        });
        handler.post(() -> {
            if (listener != null) listener.onAdHidden(ad);
        });
    }
}
