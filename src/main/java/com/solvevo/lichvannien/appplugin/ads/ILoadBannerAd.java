/*
 * Callback for a banner load that also gets the banner view, or null.
 */
package com.solvevo.lichvannien.appplugin.ads;

import android.view.View;

public interface ILoadBannerAd {
    void onLoad(BaseAd.AdSateLoad state,View contentView);
}
