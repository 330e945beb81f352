/*
 * Base for the app's dialog fragments. onCreateView inflates the layout id a subclass returns from
 * getLayout and builds the Handler and Runnable that the tap throttle needs. onViewCreated then
 * makes the dialog cancelable and calls initData, initToolbar and addEvents in that order. The
 * flag isClickAllowed is shared between isCheckDouble and the delayed Runnable, so isCheckDouble
 * needs onCreateView to have created the handler first. The other helpers skip null views, ids of
 * 0 or empty text instead of failing.
 */
package com.solvevo.lichvannien.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

public abstract class BaseDialog extends DialogFragment {

    /**
     * Root view of the dialog; onCreateView overwrites any value the constructor set with the
     * freshly inflated layout.
     */
    protected View view;

    private Runnable runnable;
    protected Handler handler;
    private Boolean isClickAllowed = true;

    public BaseDialog() {
    }

    public BaseDialog(int contentLayoutId, View view) {
        super(contentLayoutId);
        this.view = view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayout(), container, false);
        // Built here, on the thread running onCreateView, so its looper is the one that later runs
        // the reset.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                isClickAllowed = true;
            }
        };
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cancelability is set before the hooks run, so a subclass that changes it inside initData
        // or addEvents overrides this default.
        setupCancelableDialog();
        initData();
        initToolbar();
        addEvents();
    }

    protected abstract int getLayout();

    protected abstract void initData();

    protected abstract void initToolbar();

    protected abstract void addEvents();


    protected void imageDrawable(ImageView img, int id) {
        // An id of 0 means no image, so the view keeps whatever drawable it had.
        if (id == 0 || img == null) return;
        img.setImageResource(id);
    }

    protected void loadAvatar(String link, ImageView img) {
        if (link == null || img == null) return;
        // The request is tied to this fragment's lifecycle. The same placeholder shows while
        // loading and on failure, and DiskCacheStrategy.ALL keeps both the source and the decoded
        // image on disk.
        Glide.with(this)
                .load(link)
                .placeholder(R.drawable.bg_600x250)
                .error(R.drawable.bg_600x250)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform()
                .dontAnimate()
                .into(img);

    }

    // Returns true at most once per 1.5 s to ignore repeated taps
    protected boolean isCheckDouble() {
        // Example: a first tap returns true and schedules the reset. A second tap 800 ms later
        // reads false and returns false without rescheduling, so the 1.5 s window counts from the
        // first tap only.
        boolean b = isClickAllowed;
        if (isClickAllowed) {
            isClickAllowed = false;
            handler.postDelayed(runnable, 1500);
            return b;
        }
        return b;
    }

    protected void gone(View... views) {
        if (views == null) return;
        if (views.length > 0) {
            for (View view : views) {
                if (view != null) view.setVisibility(View.GONE);
            }
        }
    }

    protected void visible(View... views) {
        if (views == null) return;
        if (views.length > 0) {
            for (View view : views) {
                if (view != null) view.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void loadText(String text, TextView textView) {
        // Text that StringUtils.isEmpty reports as empty leaves the previous text in place rather
        // than clearing the view.
        if (StringUtils.isEmpty(text) || textView == null) return;
        textView.setText(text);
    }

    protected void hideDialog() {
        // Checking isShowing first makes repeat calls, or calls on a hidden dialog, do nothing.
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }
    protected void setTransparentDialog(Window window){
        // A fully transparent window background means only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }
    protected void setFull(Window window){
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    private void setupCancelableDialog() {
        setCancelable(true);
        // This runs in onViewCreated, when the Dialog object exists, so a touch outside the window
        // dismisses it as well as the back key.
        getDialog().setCanceledOnTouchOutside(true);
    }
}
