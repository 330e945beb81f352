// Stand-in for Google Mobile Ads (nativead.NativeAdView): the SDK is not served here. It keeps the
// asset views the app registers; setNativeAd puts a plain "Ad" badge on top of them.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeAdView extends FrameLayout {
    private View iconView, headlineView, bodyView, callToActionView, priceView, starRatingView, storeView, advertiserView;
    private MediaView mediaView;
    private NativeAd nativeAd;
    private TextView badge;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the Mobile Ads SDK, which leaves ad attribution to the app's layout and uses the
     * registered asset views for click and impression tracking, this stub only stores the ad and
     * adds its own orange "Ad" badge, once, at the top start corner.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (badge == null) {
            badge = new TextView(getContext());
            badge.setText("Ad");
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.rgb(0xF5, 0x9E, 0x0B));
            addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
    }

    public void setIconView(View v) { iconView = v; }
    public void setHeadlineView(View v) { headlineView = v; }
    public void setBodyView(View v) { bodyView = v; }
    public void setCallToActionView(View v) { callToActionView = v; }
    public void setPriceView(View v) { priceView = v; }
    public void setStarRatingView(View v) { starRatingView = v; }
    public void setStoreView(View v) { storeView = v; }
    public void setAdvertiserView(View v) { advertiserView = v; }
    public void setMediaView(MediaView v) { mediaView = v; }

    public View getIconView() { return iconView; }
    public View getHeadlineView() { return headlineView; }
    public View getBodyView() { return bodyView; }
    public View getCallToActionView() { return callToActionView; }
    public View getPriceView() { return priceView; }
    public View getStarRatingView() { return starRatingView; }
    public View getStoreView() { return storeView; }
    public View getAdvertiserView() { return advertiserView; }
    public MediaView getMediaView() { return mediaView; }
}
