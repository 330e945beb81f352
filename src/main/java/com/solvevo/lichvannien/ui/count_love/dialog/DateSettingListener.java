/*
 * Callback through which the dialogs report a chosen date, image or name.
 */
package com.solvevo.lichvannien.ui.count_love.dialog;

import android.graphics.Bitmap;

public interface DateSettingListener {
    void date(int type, long date);

    void image(int type, Bitmap bitmap);

    void name(int type, String name);
}
