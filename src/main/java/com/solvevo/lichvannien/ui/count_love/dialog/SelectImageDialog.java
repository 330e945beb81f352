/*
 * Shows a horizontal bottom sheet of built-in images from Constant.listImage and reports the
 * user's choice to a DateSettingListener. A tapped built-in image is reported as image(value,
 * null). Position -1 opens the system gallery instead, after asking for WRITE_EXTERNAL_STORAGE
 * below Android Q. A picked photo is decoded at screen size, saved through SaveImage, stored under
 * SETTING_IMAGE_URL with SETTING_IMAGE_INT set to 0, and reported as image(0, bitmap). The
 * permission request and the gallery pick both use request code 0.
 */
package com.solvevo.lichvannien.ui.count_love.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.count_love.adapter.SelectImageAdapter;
import com.solvevo.lichvannien.untils.Constant;
import com.solvevo.lichvannien.untils.FormatUtils;
import com.solvevo.lichvannien.untils.SaveImage;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectImageDialog extends BottomSheetDialogFragment implements PositionListener {

    private RecyclerView recyclerView;
    private List<Integer> list;
    private SelectImageAdapter adapter;
    private DateSettingListener dateSettingListener;

    public static SelectImageDialog newInstance(DateSettingListener dateSettingListener) {
        Bundle args = new Bundle();
        SelectImageDialog fragment = new SelectImageDialog(dateSettingListener);
        fragment.setArguments(args);
        return fragment;
    }

    public SelectImageDialog() {
    }

    public SelectImageDialog(DateSettingListener dateSettingListener) {
        this.dateSettingListener = dateSettingListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet the system restores has no listener to report to, so it closes.
        if (dateSettingListener == null) dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_image, container, false);
        // initData builds the list and adapter that addEvent fills, so it must run first.
        initData(view);
        addEvent();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reapplied each time the sheet pauses, including when the gallery activity comes to the
        // front.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void initData(View view) {
        recyclerView = view.findViewById(R.id.recycler_view_select_image);
        list = new ArrayList<>();
        adapter = new SelectImageAdapter(getContext(), list, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void addEvent() {
        list.addAll(Arrays.asList(Constant.listImage));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void position(int position) {
        // -1 is the one position not read from list; it starts the gallery path instead.
        if (position != -1) {
            // The built-in image's value goes in the type argument, with no bitmap.
            dateSettingListener.image(list.get(position), null);
            hideDiaLog();
        } else {
            if (selectImage()) {
                setIntent();
            }
        }
    }

    private void hideDiaLog() {
        // Does nothing for a sheet that has no dialog or is already closed.
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    public boolean selectImage() {
        // From Android Q on, the gallery opens without asking for storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            if (permissions()) {
                return true;
            } else return false;
        }
    }

    private void setIntent() {
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setType("image/*");
        startActivityForResult(gallery, 0);
    }

    public boolean permissions() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) return true;
        // Returns false at once; if the user grants the permission, onRequestPermissionsResult
        // opens the gallery.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, so a denial or an empty result, as from an interrupted
        // request, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setIntent();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // The sheet is closed before the photo is decoded and saved.
            hideDiaLog();
            // The current time in milliseconds is used as the saved file's name.
            long name = System.currentTimeMillis();
            Bitmap result = SaveImage.getInstance.getBitmap(data, getActivity(), FormatUtils.getScreenWidth(), FormatUtils.getScreenHeight());
            String url = SaveImage.getInstance.saveImage(getActivity(), name, result);
            DataManager.getInstance(getActivity()).setString("SETTING_IMAGE_URL", url);
            // Set to 0, the same value passed as type to image below, alongside the saved URL.
            DataManager.getInstance(getActivity()).setInt("SETTING_IMAGE_INT", 0);
            dateSettingListener.image(0, result);
        }
    }


}
