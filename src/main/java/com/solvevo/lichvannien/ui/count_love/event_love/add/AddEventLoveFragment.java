/*
 * Edits one love event, made of content text, an optional image and a date, and saves it to the
 * database. An id of 0 means a new row; any other id edits that row, with content, image link and
 * date filled in from the caller. Save requires non-empty content and a date on or after the day
 * stored as START_DATE_LOVE, inserts or updates the row, saves a newly picked bitmap through
 * SaveImage, then calls lifeCycleLove.onTap so the list reloads and pops the screen. A new date
 * arrives from AddEventLoveDiaLog through date(), and an image from an ACTION_PICK result; below
 * Android Q the storage permission is checked before the picker opens.
 */
package com.solvevo.lichvannien.ui.count_love.event_love.add;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.database.Database;
import com.solvevo.lichvannien.database.DatabaseHelper;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.model.EventLove;
import com.solvevo.lichvannien.ui.count_love.dialog.DateSettingListener;
import com.solvevo.lichvannien.ui.count_love.setting.LifeCycleLove;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.FormatUtils;
import com.solvevo.lichvannien.untils.SaveImage;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien.untils.Toast;
import com.solvevo.lichvannien2021.lichviet2022.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Calendar;

public class AddEventLoveFragment extends BaseFragment implements DateSettingListener {
    private TextView txtTitle, txtDate;
    private AppCompatTextView txtClose, txtSave;
    private EditText edtContent;
    private DataManager dataManager;
    private Database database;
    private DatabaseHelper databaseHelper;
    private LinearLayout viewSelectImage;
    private RoundedImageView roundedImageView;

    /**
     * Set only when an image was picked on this screen; it decides whether save writes a new image
     * file or keeps uri.
     */
    private Bitmap bitmap;
    /**
     * 0 means insert; any other value is the id of the row to update.
     */
    private int id;
    private String content;
    /**
     * Stored image link of the row being edited, kept on update when no new image was picked.
     */
    private String uri;
    /**
     * Event time in millis; loadDate turns 0 into the current time.
     */
    private long date;
    /**
     * Told through onTap after each successful save.
     */
    private LifeCycleLove lifeCycleLove;

    public AddEventLoveFragment() {
    }

    public AddEventLoveFragment(int id, String content, String uri, long date, LifeCycleLove lifeCycleLove) {
        this.id = id;
        this.content = content;
        this.uri = uri;
        this.date = date;
        this.lifeCycleLove = lifeCycleLove;
    }

    public static AddEventLoveFragment newInstance(int id, String content, String uri, long date, LifeCycleLove lifeCycleLove) {
        Bundle args = new Bundle();
        AddEventLoveFragment fragment = new AddEventLoveFragment(id, content, uri, date, lifeCycleLove);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_add_event_love;
    }

    @Override
    protected void initData() {
        txtTitle = view.findViewById(R.id.txt_title_add_event_love);
        txtClose = view.findViewById(R.id.txt_close_event_love);
        txtSave = view.findViewById(R.id.txt_save_event_love);
        edtContent = view.findViewById(R.id.edit_content_event_love);
        txtDate = view.findViewById(R.id.txt_date_event_love);
        viewSelectImage = view.findViewById(R.id.view_select_image_event_love);
        roundedImageView = view.findViewById(R.id.image_select_event_love);
        dataManager = DataManager.getInstance(activity);
        databaseHelper = new DatabaseHelper(activity);
        database = new Database(databaseHelper);
    }

    @Override
    protected void initToolbar() {
        loadTitle();

        txtClose.setOnClickListener(new SingleClickWrapper(v -> {
            hideKeyboard(activity);
            pop();
        }));

        txtSave.setOnClickListener(new SingleClickWrapper(v -> {
            hideKeyboard(activity);
            // This local content shadows the field; the trimmed text is what gets saved.
            String content = edtContent.getText().toString().trim();
            if (StringUtils.isEmpty(content)) {
                Toast.toast(getString(R.string.text_null_event_love), activity);
                return;
            }
            // Events dated before the stored relationship start date are rejected. Both keep the
            // time of day they were picked at, so the start day itself counts at any time.
            long startDate = dataManager.getLong("START_DATE_LOVE");
            // Worked case: with a start date at 18:00 on some day, an event at 09:00 that same day
            // is earlier in millis but formats to the same date, so it passes; an event on the
            // previous day formats differently and is rejected.
            if (date < startDate && !DateUtils.getDate(date).equals(DateUtils.getDate(startDate))) {
                Toast.toast(getString(R.string.date_error_event_love), activity);
                return;
            }
            if (id == 0) {
                if (bitmap == null) {
                    // The first constructor argument, the id in updateEventLove below, comes here
                    // from DateUtils.getInMillis(), and the image link is left empty.
                    database.insertEventLove(new EventLove(DateUtils.getInMillis(), content, "", date));
                } else {
                    // The bitmap is written through SaveImage using the event date, and the
                    // returned link is what the row stores.
                    String link = SaveImage.getInstance.saveImage(activity, date, bitmap);
                    database.insertEventLove(new EventLove(DateUtils.getInMillis(), content, link, date));
                }
                // The list screen reloads before this screen is popped.
                lifeCycleLove.onTap();
                pop();
            } else {
                if (bitmap == null) {
                    // With no new image, the existing link is written back unchanged.
                    database.updateEventLove(new EventLove(id, content, uri, date));
                } else {
                    String link = SaveImage.getInstance.saveImage(activity, date, bitmap);
                    database.updateEventLove(new EventLove(id, content, link, date));
                }
                lifeCycleLove.onTap();
                pop();
            }
        }));

        viewSelectImage.setOnClickListener(new SingleClickWrapper(v -> {
            if (selectImage()) {
                setIntent();
            }
        }));

        roundedImageView.setOnClickListener(new SingleClickWrapper(v -> {
            if (selectImage()) {
                setIntent();
            }
        }));

        txtDate.setOnClickListener(new SingleClickWrapper(v -> {
            AddEventLoveDiaLog selectDateDialog = AddEventLoveDiaLog.newInstance(this, date);
            selectDateDialog.show(activity.getSupportFragmentManager(), selectDateDialog.getTag());
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled pick, leaves the image as it was.
        if (resultCode == Activity.RESULT_OK) {
            visible(roundedImageView);
            gone(viewSelectImage);
            // The screen width is passed as both size arguments when the picked image is read.
            bitmap = SaveImage.getInstance.getBitmap(data, activity,
                    FormatUtils.getScreenWidth(),
                    FormatUtils.getScreenWidth());
            roundedImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because a single permission is requested; when granted,
        // the picker opens right away.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setIntent();
            }
        }
    }

    @Override
    protected void addEvents() {
        loadImage();
        loadContent();
        loadDate();
        loadEditText(edtContent);
    }

    private void loadTitle() {
        if (id == 0) {
            txtTitle.setText(getString(R.string.add_event_love));
        } else {
            txtTitle.setText(getString(R.string.edit_event_love));
        }
    }

    private void loadContent() {
        // Null or empty content leaves the field blank, as for a new event.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        edtContent.setText(content);
    }

    private void loadDate() {
        if (date == 0) {
            // A date of 0 means today, both shown and saved.
            date = Calendar.getInstance().getTimeInMillis();
            txtDate.setText(DateUtils.getDate(date));
        } else {
            txtDate.setText(DateUtils.getDate(date));
        }
    }

    private void loadImage() {
        // With no stored link, the select button shows in place of the image.
        if (StringUtils.isEmpty(uri)) {
            visible(viewSelectImage);
            gone(roundedImageView);
            return;
        }
        Uri imageUri = SaveImage.getInstance.getImageUri(uri, activity);
        // A stored link that gives no Uri falls back to the select button as well.
        if (imageUri == null) {
            visible(viewSelectImage);
            gone(roundedImageView);
        } else {
            gone(viewSelectImage);
            visible(roundedImageView);
            roundedImageView.setImageURI(imageUri);
        }
    }

    @Override
    public void image(int index, Bitmap image) {

    }

    @Override
    public void name(int index, String name) {

    }

    private void setIntent() {
        // The pick result comes back to onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 0);
    }

    public boolean permissions() {
        // Returns true only when the permission is already granted; otherwise it requests it and
        // returns false, and the picker opens from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        return false;
    }

    public boolean selectImage() {
        // From Android Q the picker opens without checking the storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else if (permissions()) {
            return true;
        }
        return false;
    }

    @Override
    public void date(int index, long date) {
        // Called by AddEventLoveDiaLog; loadDate shows the new date, and the save check uses it.
        this.date = date;
        loadDate();
        hideKeyboard(activity);
    }
}
