/*
 * Callbacks that the love settings screens use to report changes.
 */
package com.solvevo.lichvannien.ui.count_love.setting;

import android.os.Parcelable;

public interface LifeCycleLove {
    void onTap();

    interface Listener extends Parcelable {
        void onResponse();

        void onPass();
    }
}
