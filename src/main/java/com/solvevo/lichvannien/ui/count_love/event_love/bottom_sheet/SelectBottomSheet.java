/*
 * Shows a bottom sheet with gender, date-of-birth and cancel rows. Tapping a row reports that
 * row's code and the stored position through getIndex, then closes the sheet. onCreateView
 * inflates the layout and finds the rows in init before addEvent wires them, because addEvent uses
 * those views. Once the view is torn down, the host window is put back into immersive sticky mode
 * with the navigation bar hidden.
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

public class SelectBottomSheet extends BottomSheetDialogFragment {
    /**
     * Codes sent as getIndex's first argument: GENDER for the gender row, DATE for the
     * date-of-birth row, HIDE for cancel.
     */
    public static final int GENDER = 1;
    public static final int DATE = 2;
    public static final int HIDE = 3;
    private TextView txtGender;
    private TextView txtDateBirth;

    private TextView txtCancel;
    private SelectImageListener selectListener;
    /**
     * The caller's value, handed back unchanged with every choice so the caller knows which item
     * the sheet was opened for.
     */
    private int position;

    /**
     * Leaves the listener null, so onCreate dismisses this instance at once.
     */
    public SelectBottomSheet() {
    }

    public SelectBottomSheet(SelectImageListener selectListener, int position) {
        this.selectListener = selectListener;
        this.position = position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet the system restores has no listener to report to, so it closes.
        if (selectListener == null) dismissAllowingStateLoss();
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView  = inflater.inflate(R.layout.bottom_sheet_select_love, container, false);
        init(rootView);
        addEvent();
        return rootView;
    }

    private void addEvent(){
        // Each row reports to the listener before closing. Only these three rows report, so
        // closing the sheet any other way sends nothing.
        txtCancel.setOnClickListener(new SingleClickWrapper(v -> {
            selectListener.getIndex(HIDE, position);
            hideDialog();
        }));

        txtGender.setOnClickListener(new SingleClickWrapper(v -> {
            selectListener.getIndex(GENDER, position);
            hideDialog();
        }));

        txtDateBirth.setOnClickListener(new SingleClickWrapper(v -> {
            selectListener.getIndex(DATE, position);
            hideDialog();
        }));
    }

    private void init(View rootView){
        txtDateBirth = rootView.findViewById(R.id.txt_select_date_birth);
        txtGender = rootView.findViewById(R.id.txt_select_gender);
        txtCancel = rootView.findViewById(R.id.txt_cancel);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getActivity is used without a check, so the fragment must still be attached when its
        // view is destroyed.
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
