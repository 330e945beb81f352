/*
 * Receives the outcome of an ad load, with no error details.
 */
package com.solvevo.lichvannien.adinapp.ads;

public interface AdsListennerLoad {
    void onloadFail();

    void onLoaded();
}
