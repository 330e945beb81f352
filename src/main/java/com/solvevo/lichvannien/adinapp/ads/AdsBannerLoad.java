/*
 * Callback for a banner load, giving the loaded view or reporting a failure.
 */
package com.solvevo.lichvannien.adinapp.ads;

import android.view.View;

public interface AdsBannerLoad {
    void onLoaded(View view);
    void onloadFail();
}
