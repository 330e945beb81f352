/*
 * Callback that receives the outcome of showing an ad.
 */
package com.solvevo.lichvannien.appplugin.ads;

public interface IShowAd {
    void onShow(BaseAd.AdSateShow state);
}
