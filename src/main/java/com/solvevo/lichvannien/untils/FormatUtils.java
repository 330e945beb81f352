/*
 * Screen width and height in pixels, read from the system Resources so that no Context is needed.
 */
package com.solvevo.lichvannien.untils;

import android.content.res.Resources;

public class FormatUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
