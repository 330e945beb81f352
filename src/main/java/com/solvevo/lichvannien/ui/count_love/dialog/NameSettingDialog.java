/*
 * Lets the user edit a name, prefilled with the one passed in, and returns the trimmed text to a
 * DateSettingListener along with the caller's code. The code also picks the prompt text: 1 and 2
 * each set their own string resource, and any other value keeps the layout's text. Cancel closes
 * without reporting anything. Confirm rejects an empty name with a toast and keeps the dialog
 * open.
 */
package com.solvevo.lichvannien.ui.count_love.dialog;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.solvevo.lichvannien.base.BaseDialog;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien.untils.Toast;
import com.solvevo.lichvannien2021.lichviet2022.R;

public class NameSettingDialog extends BaseDialog {
    private EditText edt_last_name;
    private AppCompatButton btn_cancel;
    private AppCompatButton btn_confirm;
    private TextView txt_content;

    private String name;
    /**
     * Stays 0 when the no-argument constructor is used; it is passed back to listener.name
     * unchanged.
     */
    private int code = 0;
    private DateSettingListener dateSettingListener;

    public static NameSettingDialog newInstance(String name, int code, DateSettingListener dateSettingListener) {
        Bundle args = new Bundle();
        NameSettingDialog fragment = new NameSettingDialog(name, code, dateSettingListener);
        fragment.setArguments(args);
        return fragment;
    }

    public NameSettingDialog() {
    }

    public NameSettingDialog(String name, int code, DateSettingListener dateSettingListener) {
        this.name = name;
        this.code = code;
        this.dateSettingListener = dateSettingListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system restores has no listener to send the name to, so it closes.
        if (dateSettingListener == null) dismissAllowingStateLoss();
    }

    @Override
    protected void initData() {
        Window window = getDialog().getWindow();
        setTransparentDialog(window);
        // Hides the navigation bar on the dialog window; onDestroyView reapplies the same flags to
        // the activity window.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        edt_last_name = view.findViewById(R.id.edt_last_name);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        txt_content = view.findViewById(R.id.txt_content_dialog_name);

        edt_last_name.setText(name);
        // A synthetic down and up at the field's top-left corner act as a tap, so the field takes
        // focus as if the user had touched it.
        edt_last_name.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        edt_last_name.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));

        if (code == 1) {
            txt_content.setText(getString(R.string.why_name_you));
        }
        if (code == 2) {
            txt_content.setText(getString(R.string.why_name_love));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //get the window of the dialog
        Window window = getDialog().getWindow();
        // Fixes the width to the space_290 dimension, truncated to whole pixels, and lets the
        // height follow the content. It runs in onStart, when the dialog window already exists.
        window.setLayout((int) this.getResources().getDimension(R.dimen.space_290), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onDestroyView();
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void addEvents() {
        btn_cancel.setOnClickListener(new SingleClickWrapper(v -> hideDialog()));
        btn_confirm.setOnClickListener(new SingleClickWrapper(v -> {
            // Trimmed first, so leading and trailing spaces are dropped both before the emptiness
            // check and from the reported name.
            String name = edt_last_name.getText().toString().trim();
            if (StringUtils.isEmpty(name)) {
                Toast.toast(getString(R.string.check_name), getActivity());
                return;
            }
            dateSettingListener.name(code, name);
            hideDialog();
        }));
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_edit_name;
    }
}
