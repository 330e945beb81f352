/*
 * Shows a bottom sheet with male, female and cancel rows. A tap reports that row's code and the
 * stored position through getGender, not getIndex, then closes the sheet. onCreateView inflates
 * the layout and finds the rows in init before addEvent wires them, because the handlers need
 * those views. Once the view is torn down, the host window returns to immersive sticky mode with
 * the navigation bar hidden.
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

public class SelectGenderBottomSheet extends BottomSheetDialogFragment {
    /**
     * Codes sent as getGender's first argument: MALE and FEMALE for the two rows, HIDE for cancel.
     */
    public static final int MALE = 1;
    public static final int FEMALE = 2;
    public static final int HIDE = 3;
    private TextView txtMale;
    private TextView txtFemale;
    private TextView txtCancel;
    private SelectImageListener listener;
    /**
     * The caller's value, returned unchanged with every choice.
     */
    private int position;

    /**
     * Leaves the listener null, so onCreate dismisses this instance straight away.
     */
    public SelectGenderBottomSheet() {
    }

    public SelectGenderBottomSheet(SelectImageListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet the system restores has no listener to report to, so it closes.
        if (listener == null) dismissAllowingStateLoss();
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView  = inflater.inflate(R.layout.bottom_sheet_select_gender, container, false);
        init(rootView);
        addEvent();
        return rootView;
    }

    private void addEvent(){
        // Cancel still reports, with HIDE. Closing the sheet without tapping a row sends nothing.
        txtCancel.setOnClickListener(new SingleClickWrapper(v -> {
            listener.getGender(HIDE, position);
            hideDialog();
        }));

        txtMale.setOnClickListener(new SingleClickWrapper(v -> {
            listener.getGender(MALE, position);
            hideDialog();
        }));

        txtFemale.setOnClickListener(new SingleClickWrapper(v -> {
            listener.getGender(FEMALE, position);
            hideDialog();
        }));
    }

    private void init(View rootView){
        txtMale = rootView.findViewById(R.id.txt_select_male);
        txtFemale = rootView.findViewById(R.id.txt_select_female);
        txtCancel = rootView.findViewById(R.id.txt_cancel);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getActivity is used unchecked, so the fragment must still be attached at this point.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Acts only on a dialog that exists and is showing, so a second call is a no-op.
     */
    private void hideDialog() {
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }
}
