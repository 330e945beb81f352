package com.solvevo.lichvannien.base;

import android.content.Context;

/**
 * Holds the screen's context and view; initData does the screen's first work.
 */
public abstract class BasePresenter<V> {
    protected Context mContext;
    protected V mView;

    public BasePresenter(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }

    protected void initData() {
    }
}
