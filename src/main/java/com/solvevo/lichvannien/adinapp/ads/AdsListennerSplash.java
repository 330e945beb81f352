package com.solvevo.lichvannien.adinapp.ads;

/**
 * Same open and close calls as AdsListennerShow, with onNotShow replacing onReward.
 */
public interface AdsListennerSplash {
    void onStart();// mở màn hình
    void onClose(); // đóng màn hình
    void onNotShow();
}
