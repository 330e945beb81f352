// Stand-in for AppLovin MAX (com.applovin.mediation.ads.MaxAppOpenAd): the SDK is not served here.
// It loads and shows as the MaxInterstitialAd stand-in does: loadAd reports loaded; showAd reports
// displayed, then hidden, on the main looper.
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends MaxInterstitialAd {

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }
}
