/*
 * Wraps another click listener and drops clicks that arrive within a set number of milliseconds
 * (100 by default) of the last click it passed on.
 */
package com.solvevo.lichvannien.untils;

import android.view.View;

public class SingleClickWrapper implements View.OnClickListener {
    private final View.OnClickListener mOnClickListener;
    private long mLastClickTime = 0L;
    private long time = 100;

    public SingleClickWrapper(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public SingleClickWrapper(View.OnClickListener onClickListener, long times) {
        this.mOnClickListener = onClickListener;
        this.time = times;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // The window restarts only on accepted clicks, so ignored clicks don't extend it.
        if (now - mLastClickTime > time) {
            mOnClickListener.onClick(v);
            mLastClickTime = now;
        }
    }
}
