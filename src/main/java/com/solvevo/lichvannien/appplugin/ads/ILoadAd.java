/*
 * Callback that receives the result of a non-banner ad load.
 */
package com.solvevo.lichvannien.appplugin.ads;

public interface ILoadAd {
    void onLoad(BaseAd.AdSateLoad state);
}
