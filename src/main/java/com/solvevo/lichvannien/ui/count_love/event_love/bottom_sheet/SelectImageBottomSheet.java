/*
 * Shows a bottom sheet with edit, delete and cancel rows for one item. A tap reports an action
 * code and the stored position through getIndex, then closes the sheet. Unlike the other sheets,
 * the click handlers are attached inside init, straight after the views are found, so onCreateView
 * only inflates and calls init. Once the view is torn down, the host window goes back to immersive
 * sticky mode with the navigation bar hidden.
 */
package com.solvevo.lichvannien.ui.count_love.event_love.bottom_sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien2021.lichviet2022.R;

public class SelectImageBottomSheet extends BottomSheetDialogFragment {
    /**
     * Codes sent as getIndex's first argument: DELETE for the delete row, UPDATE for the edit row
     * and HIDE for cancel.
     */
    public static final int DELETE = 1;
    public static final int UPDATE = 2;
    public static final int HIDE = 3;
    private TextView txt_edit;
    private TextView txt_delete;
    private TextView txt_cancel;
    private SelectImageListener selectImageLisener;
    /**
     * The caller's value, handed back with every action so the caller knows which item to edit or
     * delete.
     */
    private int position;

    /**
     * Leaves the listener null, which makes onCreate dismiss the sheet at once.
     */
    public SelectImageBottomSheet() {
    }

    public SelectImageBottomSheet(SelectImageListener selectImageLisener, int position) {
        this.selectImageLisener = selectImageLisener;
        this.position = position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet the system restores has no listener to report to, so it closes.
        if (selectImageLisener == null) dismissAllowingStateLoss();
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView  = inflater.inflate(R.layout.bottom_sheet_event_love, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View rootView){
        txt_edit = rootView.findViewById(R.id.txt_edit_love_event);
        txt_delete = rootView.findViewById(R.id.txt_delete_love_event);
        txt_cancel = rootView.findViewById(R.id.txt_cancel_love_event);

        // Each row reports to the listener before closing the dialog.
        txt_cancel.setOnClickListener(new SingleClickWrapper(v -> {
            selectImageLisener.getIndex(HIDE, position);
            hideDialog();
        }));

        txt_delete.setOnClickListener(new SingleClickWrapper(v -> {
            selectImageLisener.getIndex(DELETE, position);
            hideDialog();
        }));

        txt_edit.setOnClickListener(new SingleClickWrapper(v -> {
            selectImageLisener.getIndex(UPDATE, position);
            hideDialog();
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requires the fragment to still be attached, since getActivity is not checked.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Dismisses only a dialog that exists and is showing, so repeated calls do nothing.
     */
    private void hideDialog() {
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }
}
