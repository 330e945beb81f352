/*
 * Writes a bitmap as a lossless PNG to the app's private files directory, logging any error rather
 * than throwing.
 */
package com.solvevo.lichvannien.adinapp.ads;

import android.content.Context;
import android.graphics.Bitmap;

import com.solvevo.lichvannien.LogUtil;

import java.io.FileOutputStream;

public class UtilBitmap {
    public static void saveBMToFile(Context mContext, Bitmap bm, String name) {
        try {
            // For a name of banner, the file is banner.png in the files directory; an existing
            // file there is overwritten.
            String path = mContext.getFilesDir().getAbsolutePath()
                    + "/" + name + ".png";

            FileOutputStream fOut = new FileOutputStream(path);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception ex) {
            LogUtil.logE("saveBMToFile ex=" + ex.toString());
        }
    }
}
