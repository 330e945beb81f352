/*
 * Love-story settings screen: start date, font, color, background image, count-from-zero, password
 * and single/dating mode. Each editor reports back through one of this class's callbacks (date,
 * image, onTap, onResponse, onPass), which save to DataManager, refresh the matching widgets and
 * post a LoadLoveEventBus event or call the parent's onTap. addEvents attaches the listeners first
 * and then runs the load methods, so programmatic setChecked calls reach the switch listeners. The
 * fields check_0 and checkPass mirror stored state and let those listeners tell such programmatic
 * changes from user toggles.
 */
package com.solvevo.lichvannien.ui.count_love.setting;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.solvevo.lichvannien.NewAppWidget;
import com.solvevo.lichvannien.appplugin.ads.AdsHelper;
import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.firebase.NotificationLocal;
import com.solvevo.lichvannien.lisenner.eventbus.LoadLoveEventBus;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.count_love.dialog.DateSettingDialog;
import com.solvevo.lichvannien.ui.count_love.dialog.DateSettingListener;
import com.solvevo.lichvannien.ui.count_love.dialog.SelectColorDiaLog;
import com.solvevo.lichvannien.ui.count_love.dialog.SelectImageDialog;
import com.solvevo.lichvannien.ui.count_love.password.PasswordLoveFragment;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.SaveImage;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * Passes itself to child screens as the date listener, as the LifeCycleLove callback and as the
 * Parcelable LifeCycleLove.Listener.
 */
public class SettingLoveFragment extends BaseFragment implements DateSettingListener, LifeCycleLove, LifeCycleLove.Listener {
    private TextView txtOver;
    private TextView txtStartDate;
    private TextView txtFontText;
    private SwitchCompat switch_compat_check;
    private SwitchCompat switchPassword;
    private ImageView image_love_setting;
    private RadioButton radioSingle, radioDating;
    private View viewColorSetting;
    private long startDate;
    /**
     * Request code sent to DateSettingDialog and checked again in date().
     */
    private int CODE_START_DATE = 0;
    /**
     * Boxed and null until loadCheck0 runs. loadSwitch and the switch listener unbox it, so it
     * must be set before either runs.
     */
    private Boolean check_0;
    private DataManager dataManager;
    /**
     * Set only by the one-argument constructor. Every saved change is reported through it.
     */
    private LifeCycleLove lifeCycleLove;
    private String passWord;
    /**
     * True when a non-empty password is stored. It is set in loadSwitchPassword before setChecked,
     * so the password listener can ignore the change that setChecked causes.
     */
    private boolean checkPass = true;
    private ConstraintLayout viewStartDate, viewFontSize, viewColor;

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public SettingLoveFragment() {
    }

    public SettingLoveFragment(LifeCycleLove lifeCycleLove) {
        this.lifeCycleLove = lifeCycleLove;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_setting_love;
    }

    @Override
    protected void initData() {
        dataManager = DataManager.getInstance(activity);
        txtOver = view.findViewById(R.id.txt_over_love);
        txtStartDate = view.findViewById(R.id.txt_choose_a_start_date_setting);
        txtFontText = view.findViewById(R.id.txt_font_text_love);
        switch_compat_check = view.findViewById(R.id.switch_compat_check);
        switchPassword = view.findViewById(R.id.switch_compat_check_password);
        image_love_setting = view.findViewById(R.id.image_love_setting);
        viewStartDate = view.findViewById(R.id.view_start_date_love);
        viewFontSize = view.findViewById(R.id.view_font_text_love);
        viewColor = view.findViewById(R.id.view_background_color_love);
        viewColorSetting = view.findViewById(R.id.view_color_setting);
        radioSingle = view.findViewById(R.id.radio_single);
        radioDating = view.findViewById(R.id.radio_dating);

    }

    @Override
    protected void initToolbar() {
        // A stored value of 0 counts as unset, so the date dialog opens at the current time.
        startDate = dataManager.getLong("START_DATE_LOVE");
        if (startDate == 0) {
            startDate = Calendar.getInstance().getTimeInMillis();
        }

    }

    @Override
    protected void addEvents() {
        // Shows a full-screen ad before leaving the screen.
        txtOver.setOnClickListener(new SingleClickWrapper(view -> {
            AdsHelper.getInstance().showFull(getActivity(), true, true);
            pop();
        }));
        viewStartDate.setOnClickListener(new SingleClickWrapper(view -> {
            StringUtils.loadEventNew(activity, "setting_date_love_story");
            // Opens on the current startDate. The picked date comes back through date() with
            // CODE_START_DATE.
            DateSettingDialog dateSettingDialog = DateSettingDialog.newInstance(this, CODE_START_DATE, startDate);
            dateSettingDialog.show(activity.getSupportFragmentManager(), dateSettingDialog.getTag());
        }));

        viewFontSize.setOnClickListener(new SingleClickWrapper(view -> {
            // Passing this makes each font choice call onTap here, which refreshes txtFontText and
            // broadcasts the FONT event.
            FontTextFragment fragment = new FontTextFragment(this);
            push(fragment, "setting_font_love_story_screen");
            AdsHelper.getInstance().showFull(getActivity(), true, true);
        }));

        viewColor.setOnClickListener(new SingleClickWrapper(view -> {
            StringUtils.loadEventNew(activity, "setting_color_love_story");
            SelectColorDiaLog colorDiaLog = new SelectColorDiaLog(activity, this);
            // The anchored tooltip opens only when isTooltipShown reports false.
            if (!colorDiaLog.isTooltipShown())
                colorDiaLog.showToolTip(view);
        }));

        image_love_setting.setOnClickListener(new SingleClickWrapper(view -> {
            StringUtils.loadEventNew(activity, "setting_background_love_story");
            SelectImageDialog selectImageDialog = SelectImageDialog.newInstance(this);
            selectImageDialog.show(activity.getSupportFragmentManager(), selectImageDialog.getTag());
        }));

        switch_compat_check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Example: when "CHECK_0" is stored as true, loadCheck0 sets check_0 to true and then
            // calls setChecked(true). The listener returns here, so nothing is logged, saved or
            // reported.
            if (check_0 && isChecked)
                return;
            StringUtils.loadEventNew(activity, "setting_count_from_0_love_story");
            dataManager.setBool("CHECK_0", isChecked);
            check_0 = isChecked;

            // Tells the parent, then re-tints the track using the new check_0.
            lifeCycleLove.onTap();
            loadSwitch();

        });

        // The track tint follows every change, including programmatic ones, so it matches the
        // switch even when the code below returns early.
        switchPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                int c = dataManager.getInt("SETTING_COLOR_LOVE", R.color.color_love_1);
                switchPassword.setTrackTintList(ContextCompat.getColorStateList(activity, c));
            } else
                switchPassword.setTrackTintList(ContextCompat.getColorStateList(activity, R.color.gray_10));

            // Changes that only mirror the stored password state open nothing
            if (checkPass && isChecked)
                return;

            // Both switch states now match the stored password state. The only cases that continue
            // are switching on with no password stored and switching off while one is stored.
            if (!checkPass && !isChecked) {
                return;
            }

            // The push is posted 100 ms later through a Handler on the current thread's looper.
            new Handler().postDelayed(() -> {
                PasswordLoveFragment fragment = PasswordLoveFragment.newInstance(passWord);
                // When the password screen calls onPass, the switch is reloaded from storage.
                fragment.setListener(this);
                push(fragment, "password_love_story_screen");
            }, 100);
        });

        // These run after the listeners are attached. The early returns in the listeners keep the
        // initial setChecked calls from acting.
        loadStartDate();
        loadCheck0();
        loadBackground();
        loadFont();
        loadColor();
        loadRadio();

    }

    private void loadStartDate() {
        txtStartDate.setText(DateUtils.getDate(startDate));
    }


    private void loadCheck0() {
        check_0 = dataManager.getBoolTrue("CHECK_0");
        switch_compat_check.setChecked(check_0);
        // check_0 is assigned first, because loadSwitch reads it to choose the track tint.
        loadSwitch();

        loadSwitchPassword();
    }

    @Override
    public void name(int code, String value) {
    }

    @Override
    public void date(int code, long value) {
        // Dates sent with any other code are ignored.
        if (CODE_START_DATE == code) {
            startDate = value;
            dataManager.setLong("START_DATE_LOVE", value);
            NotificationLocal.scheduleNotificationLove(activity);
            NewAppWidget.update(activity);
            loadStartDate();

            // Also rebroadcasts FONT through onTap, like every other saved change on this screen.
            lifeCycleLove.onTap();

        }
    }

    /**
     * Picks the preview image in priority order. A non-zero "SETTING_IMAGE_INT" wins. Next comes
     * the saved image string, turned into a Uri. If the string is empty or no Uri is found,
     * R.drawable.love31 is used.
     */
    private void loadBackground() {
        int intImage = dataManager.getInt("SETTING_IMAGE_INT");
        String stringImage = dataManager.getString("SETTING_IMAGE_URL");
        if (intImage != 0) {
            image_love_setting.setImageResource(intImage);
        } else if (!StringUtils.isEmpty(stringImage)) {
            Uri uri = SaveImage.getInstance.getImageUri(stringImage, activity);
            if (uri != null) {
                image_love_setting.setImageURI(uri);
            } else {
                image_love_setting.setImageResource(R.drawable.love31);
            }
        } else {
            image_love_setting.setImageResource(R.drawable.love31);
        }

    }

    /**
     * A non-zero id is a drawable resource. Otherwise the given bitmap is used and the call
     * returns silently if it is null.
     */
    @Override
    public void image(int id, Bitmap bitmap) {
        if (id != 0) {
            image_love_setting.setImageResource(id);
            dataManager.setInt("SETTING_IMAGE_INT", id);
            // Clears the saved image string so the resource id alone decides the next
            // loadBackground.
            dataManager.setString("SETTING_IMAGE_URL", "");
            lifeCycleLove.onTap();

        } else if (bitmap != null) {
            // Resets the id to 0 so loadBackground falls through to the saved image string. This
            // method stores no string itself.
            dataManager.setInt("SETTING_IMAGE_INT", 0);
            image_love_setting.setImageBitmap(bitmap);
            lifeCycleLove.onTap();
        }
    }

    /**
     * Called by FontTextFragment and by the local handlers. Each call rereads the stored font and
     * posts a FONT event.
     */
    @Override
    public void onTap() {
        loadFont();
        EventBus.getDefault().post(new LoadLoveEventBus(LoadLoveEventBus.FONT));
    }

    private void loadFont() {
        int index = dataManager.getInt("SETTING_FONT_LOVE", R.font.androgyne);
        loadTextFont(txtFontText, index);
    }

    /**
     * true in "SETTING_SINGLE_LOVE" checks radioSingle, and false checks radioDating. The click
     * listeners are attached after this, and setChecked triggers no click.
     */
    private void loadRadio() {
        boolean data = dataManager.getBool("SETTING_SINGLE_LOVE");
        if (data) {
            radioSingle.setChecked(true);
        } else {
            radioDating.setChecked(true);
        }
        radioDating.setOnClickListener(new SingleClickWrapper(view -> {
            StringUtils.loadEventNew(activity, "setting_single_love_story");
            // radioDating stores false and radioSingle stores true. Both post the same SINGLE
            // event and refresh the widget.
            dataManager.setBool("SETTING_SINGLE_LOVE", false);
            EventBus.getDefault().post(new LoadLoveEventBus(LoadLoveEventBus.SINGLE));
            NewAppWidget.update(activity);

        }));

        radioSingle.setOnClickListener(new SingleClickWrapper(view -> {
            StringUtils.loadEventNew(activity, "setting_love_love_story");
            dataManager.setBool("SETTING_SINGLE_LOVE", true);
            EventBus.getDefault().post(new LoadLoveEventBus(LoadLoveEventBus.SINGLE));
            NewAppWidget.update(activity);

        }));

    }

    /**
     * Applies the stored color resource to the indicator, both radio buttons and the close label,
     * then re-tints both switches.
     */
    private void loadColor() {
        int color = dataManager.getInt("SETTING_COLOR_LOVE", R.color.color_love_1);
        viewColorSetting.setBackgroundTintList(ContextCompat.getColorStateList(activity, color));
        radioSingle.setButtonTintList(ContextCompat.getColorStateList(activity, color));
        radioDating.setButtonTintList(ContextCompat.getColorStateList(activity, color));
        txtOver.setTextColor(activity.getResources().getColor(color));
        loadSwitch();
        loadSwitchPassword();
    }

    private void loadSwitch() {
        // Only a checked switch gets the theme color. An unchecked one gets R.color.gray_10.
        if (check_0) {
            int c = dataManager.getInt("SETTING_COLOR_LOVE", R.color.color_love_1);
            switch_compat_check.setTrackTintList(ContextCompat.getColorStateList(activity, c));
        } else switch_compat_check.setTrackTintList(ContextCompat.getColorStateList(activity, R.color.gray_10));

    }

    /**
     * Sets checkPass before calling setChecked. If the order were reversed, the listener would see
     * the old checkPass and could push the password screen while the screen is only syncing.
     */
    private void loadSwitchPassword() {
        passWord = dataManager.getString("SETTING_PASS_LOVE");
        if (StringUtils.isEmpty(passWord)) {
            checkPass = false;
            switchPassword.setChecked(false);
            switchPassword.setTrackTintList(ContextCompat.getColorStateList(activity, R.color.gray_10));
        } else {
            int c = dataManager.getInt("SETTING_COLOR_LOVE", R.color.color_love_1);
            switchPassword.setTrackTintList(ContextCompat.getColorStateList(activity, c));
            checkPass = true;
            switchPassword.setChecked(true);
        }

    }

    /**
     * Called after a color change: refreshes local colors and posts a COLOR event for other
     * screens.
     */
    @Override
    public void onResponse() {
        loadColor();
        EventBus.getDefault().post(new LoadLoveEventBus(LoadLoveEventBus.COLOR));

    }

    /**
     * Reloads the password switch so its state, tint and checkPass match what the password screen
     * saved.
     */
    @Override
    public void onPass() {
        passWord = dataManager.getString("SETTING_PASS_LOVE");
        loadSwitchPassword();
    }

    /**
     * Required by the Parcelable LifeCycleLove.Listener. writeToParcel writes no fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
