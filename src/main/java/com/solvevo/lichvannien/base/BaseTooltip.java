/*
 * Base for popup tooltips placed on a view. The constructor creates the PopupWindow, inflates
 * getLayout() and then calls init and addEvent, so those hooks run before any subclass field
 * initialisers. showToolTip sets up a transparent, focusable popup that closes on an outside
 * touch, places it on the anchor and shows it. When it closes, onDismiss runs and then the
 * activity returns to sticky immersive mode. isTooltipShown and dismissTooltip check and close the
 * same window.
 */
package com.solvevo.lichvannien.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BaseTooltip {

    protected View contentView;
    protected Activity context;
    private PopupWindow tipWindow;

    public BaseTooltip(Activity context) {
        this.context = context;
        tipWindow = new PopupWindow(context);
        contentView = LayoutInflater.from(context).inflate(getLayout(), null);
        init();
        addEvent();

    }

    protected abstract int getLayout();

    protected abstract void init();

    protected abstract void addEvent();

    protected abstract void onDismiss();

    private void onDestroy() {
        // Runs after every dismissal, restoring sticky immersive mode with the navigation bar
        // hidden.
        context.getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public void showToolTip(View anchor) {
        if (contentView == null) return;

        tipWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        tipWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        tipWindow.setOutsideTouchable(true);
        tipWindow.setTouchable(true);
        // Being focusable lets the back key dismiss the popup too, which also triggers the dismiss
        // listener.
        tipWindow.setFocusable(true);
        tipWindow.setOnDismissListener(() -> {
            onDismiss();
            onDestroy();
        });

        tipWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipWindow.setContentView(contentView);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1]
                , location[0] + anchor.getWidth()
                , location[1] + anchor.getHeight());

        // The popup has no size before it is shown, so the content is measured here; only the
        // width feeds the position.
        contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        int tooltipWidth = contentView.getMeasuredWidth();

        // Centre the tooltip horizontally on the anchor, slightly above its vertical middle
        int xPos = anchorRect.centerX() - tooltipWidth / 2;
        int yPos = anchorRect.bottom - anchorRect.height() / 2;

        // Example: an anchor at x 100, y 400, 200 wide and 100 high, with a 120-wide tooltip,
        // gives x = 200 - 60 = 140 and y = 500 - 50 - 30 = 420.
        yPos = yPos - 30;

        // Gravity 0 makes x and y absolute screen coordinates, the same space that
        // getLocationOnScreen reports.
        tipWindow.showAtLocation(anchor, 0, xPos, yPos);
    }


    public boolean isTooltipShown() {
        return tipWindow != null && tipWindow.isShowing();
    }

    public void dismissTooltip() {
        if (tipWindow != null && tipWindow.isShowing()) {
            tipWindow.dismiss();
        }
    }

}
