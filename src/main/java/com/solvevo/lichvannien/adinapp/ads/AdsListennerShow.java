package com.solvevo.lichvannien.adinapp.ads;

public interface AdsListennerShow {
    void onReward(boolean pRewarded);

    void onStart();// mở màn hình
    /**
     * Also called when an interstitial fails to show, without onStart.
     */
    void onClose(); // đóng màn hình


}
