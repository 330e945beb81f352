/*
 * Setup page where the user names both partners and picks their birth dates and gallery photos.
 * Each value is held in a field, shown in its label and written through DataManager under its own
 * key as soon as it changes. The name and date dialogs report back through the DateSettingListener
 * callbacks, with CODE_YOU or CODE_LOVE telling which person the reply is for. Photos come from a
 * system image picker; on older Android it is guarded by a storage permission whose request code
 * doubles as the picker's request code. The lover section is hidden while the single-status flag
 * written by the status page is set.
 */
package com.solvevo.lichvannien.ui.count_love.setup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.count_love.dialog.DateSettingDialog;
import com.solvevo.lichvannien.ui.count_love.dialog.DateSettingListener;
import com.solvevo.lichvannien.ui.count_love.dialog.NameSettingDialog;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.FormatUtils;
import com.solvevo.lichvannien.untils.SaveImage;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SetupNameFragment extends BaseFragment implements DateSettingListener {
    private TextView txtNameYou, txtNameLove, txtDateYou, txtDateLove;
    private CircleImageView imgYou, imgLove;
    private LinearLayout viewLove;

    private long dateYou;
    private long dateLove;

    private String nameYou;
    private String nameLove;

    /**
     * Tags passed to the dialogs and echoed back in date() and name(), so one callback can serve
     * both people.
     */
    private static final int CODE_YOU = 1;
    private static final int CODE_LOVE = 2;
    private DataManager dataManager;

    /**
     * Used as request codes for both the permission request and the gallery picker;
     * onRequestPermissionsResult and onActivityResult branch on them.
     */
    public static final int GALLERY_REQUEST_YOU = 1000;
    public static final int GALLERY_REQUEST_LOVER = 2000;

    @Override
    protected int getLayout() {
        return R.layout.fragment_setup_select_name;
    }

    @Override
    protected void initData() {
        dataManager = DataManager.getInstance(activity);
        txtNameYou = view.findViewById(R.id.txt_name_you_setup);
        txtNameLove = view.findViewById(R.id.txt_name_love_setup);
        txtDateYou = view.findViewById(R.id.txt_select_date_birth_setup_you);
        txtDateLove = view.findViewById(R.id.txt_select_date_birth_setup_love);
        imgYou = view.findViewById(R.id.img_love_you_setup);
        imgLove = view.findViewById(R.id.img_love_lover_setup);
        viewLove = view.findViewById(R.id.view_love_setup_name);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read on every resume rather than once, so a change made while this fragment
        // was paused shows when it resumes.
        if (dataManager.getBool("SETTING_SINGLE_LOVE")) {
            gone(viewLove);
        } else {
            visible(viewLove);
        }
    }

    @Override
    protected void initToolbar() {
        // Defaults are a date of 0 for both people and the localized placeholder names; addEvents
        // shows and stores these.
        dateYou = 0;
        dateLove = 0;
        nameYou = getString(R.string.you);
        nameLove = getString(R.string.lover);
    }

    /**
     * Opens any app that can pick an image; the result comes back to onActivityResult with the
     * same request code.
     */
    private void setIntent(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true only when write-storage access is already granted; otherwise it starts the
     * system request and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    public boolean permissions(int request) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request);
            return false;
        }
    }

    public boolean selectImage(int request) {
        // From Android 10 (Q) on, no storage permission is asked for before picking.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            return true;
        } else {
            if (permissions(request)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty or denied result does nothing, while a grant opens the picker straight away; on
        // that path the click handler's analytics event is not logged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setIntent(requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. The current time in milliseconds is passed to saveImage
        // along with the bitmap.
        if (resultCode == Activity.RESULT_OK) {
            long time = System.currentTimeMillis();
            if (requestCode == GALLERY_REQUEST_YOU) {

                // The picked image is decoded at 60% of screen width on both sides; for example, a
                // 1080-pixel-wide screen gives 648 by 648.
                Bitmap photo = SaveImage.getInstance.getBitmap(data, activity, (int) (FormatUtils.getScreenWidth() * 0.6), (int) (FormatUtils.getScreenWidth() * 0.6));
                imgYou.setImageBitmap(photo);
                // The stored value is the path that saveImage returns, not the bitmap.
                String imgPath = SaveImage.getInstance.saveImage(activity, time, photo);
                dataManager.setString("image_you", imgPath);

            } else if (requestCode == GALLERY_REQUEST_LOVER) {

                DataManager.getInstance(activity).setString("image_lover", time + ".png");
                Bitmap photo = SaveImage.getInstance.getBitmap(data, activity, (int) (FormatUtils.getScreenWidth() * 0.6), (int) (FormatUtils.getScreenWidth() * 0.6));
                imgLove.setImageBitmap(photo);
                String imgPath = SaveImage.getInstance.saveImage(activity, time, photo);
                dataManager.setString("image_lover", imgPath);
            }

        }
    }

    @Override
    protected void addEvents() {
        // Shows and persists the defaults from initToolbar. Each run of addEvents therefore resets
        // the stored names and dates and clears both image paths, even if they were set earlier.
        txtNameYou.setText(nameYou);
        txtNameLove.setText(nameLove);
        txtDateYou.setText(DateUtils.getDate(dateYou));
        txtDateLove.setText(DateUtils.getDate(dateLove));
        dataManager.setString("NAME_YOU", nameYou);
        dataManager.setString("NAME_LOVE", nameLove);
        dataManager.setLong("DATE_OF_BIRTH_YOU", dateYou);
        dataManager.setLong("DATE_OF_BIRTH_LOVE", dateLove);
        dataManager.setString("image_lover", "");
        dataManager.setString("image_you", "");
        txtNameYou.setOnClickListener(new SingleClickWrapper(v -> {
            StringUtils.loadEventNew(activity, "setting_name_you_love_story");
            // The fragment passes itself as the listener, and the new name returns through name()
            // with CODE_YOU.
            NameSettingDialog dialog = NameSettingDialog.newInstance(nameYou, CODE_YOU, this);
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
        }));


        txtNameLove.setOnClickListener(new SingleClickWrapper(v -> {
            StringUtils.loadEventNew(activity, "setting_name_love_love_story");
            NameSettingDialog dialog = NameSettingDialog.newInstance(nameLove, CODE_LOVE, this);
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
        }));


        txtDateYou.setOnClickListener(new SingleClickWrapper(v -> {
            StringUtils.loadEventNew(activity, "setting_date_birth_you_love_story");
            DateSettingDialog dialog = DateSettingDialog.newInstance(this, CODE_YOU, dateYou);
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
        }));


        txtDateLove.setOnClickListener(new SingleClickWrapper(v -> {
            StringUtils.loadEventNew(activity, "setting_date_birth_love_love_story");
            DateSettingDialog dialog = DateSettingDialog.newInstance(this, CODE_LOVE, dateLove);
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
        }));


        imgYou.setOnClickListener(new SingleClickWrapper(v -> {

            // False means a permission request is pending; if it is granted, the picker opens from
            // onRequestPermissionsResult instead.
            if (selectImage(GALLERY_REQUEST_YOU)) {
                StringUtils.loadEventNew(activity, "setting_image_you_love_story");
                setIntent(GALLERY_REQUEST_YOU);
            }

        }));

        imgLove.setOnClickListener(new SingleClickWrapper(v -> {

            if (selectImage(GALLERY_REQUEST_LOVER)) {
                StringUtils.loadEventNew(activity, "setting_image_love_love_story");
                setIntent(GALLERY_REQUEST_LOVER);
            }

        }));

    }

    @Override
    public void date(int type, long date) {
        if (type == CODE_YOU) {
            dateYou = date;
            dataManager.setLong("DATE_OF_BIRTH_YOU", date);
            txtDateYou.setText(DateUtils.getDate(date));
        } else if (type == CODE_LOVE) {
            dateLove = date;
            dataManager.setLong("DATE_OF_BIRTH_LOVE", date);
            txtDateLove.setText(DateUtils.getDate(date));
        }
    }

    @Override
    public void image(int type, Bitmap bitmap) {

    }

    @Override
    public void name(int type, String name) {

        // Blank names are ignored, which keeps the previous name in the field, the label and the
        // store.
        if (type == CODE_YOU && !StringUtils.isEmpty(name)) {
            nameYou = name;
            dataManager.setString("NAME_YOU", name);
            txtNameYou.setText(name);
        }
        if (type == CODE_LOVE && !StringUtils.isEmpty(name)) {
            nameLove = name;
            dataManager.setString("NAME_LOVE", name);
            txtNameLove.setText(name);
        }
    }

}
