/*
 * Shows the two people of a love story side by side, each with a photo, name, age, zodiac sign and
 * gender icon, around a beating heart and a pager of sub-pages. Every value is read from and
 * written back to DataManager keys such as DATE_OF_BIRTH_YOU, NAME_LOVE and GENDER_YOU. initData
 * binds the views and derives both zodiacs from the stored birth dates, and initToolbar and
 * addEvents rely on those fields. Edits start from click handlers that open bottom sheets, dialogs
 * or the gallery picker. The results come back through the listener callbacks getIndex, getGender,
 * date and name, or through onActivityResult, and each one stores the value and then refreshes
 * only the views it affects. Font, colour and single-mode changes made elsewhere arrive as
 * LoadLoveEventBus events, but only between onStart and onStop.
 */
package com.solvevo.lichvannien.ui.count_love;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvevo.lichvannien.NewAppWidget;
import com.solvevo.lichvannien.appplugin.ads.AdsHelper;
import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.lisenner.eventbus.LoadLoveEventBus;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.model.Zodiac;
import com.solvevo.lichvannien.ui.count_love.adapter.CountLoveAdapter;
import com.solvevo.lichvannien.ui.count_love.dialog.DateSettingDialog;
import com.solvevo.lichvannien.ui.count_love.dialog.DateSettingListener;
import com.solvevo.lichvannien.ui.count_love.dialog.NameSettingDialog;
import com.solvevo.lichvannien.ui.count_love.event_love.bottom_sheet.SelectBottomSheet;
import com.solvevo.lichvannien.ui.count_love.event_love.bottom_sheet.SelectGenderBottomSheet;
import com.solvevo.lichvannien.ui.count_love.event_love.bottom_sheet.SelectImageListener;
import com.solvevo.lichvannien.ui.count_love.setting.LifeCycleLove;
import com.solvevo.lichvannien.ui.count_love.setting.SettingLoveFragment;
import com.solvevo.lichvannien.ui.cultural.love.detail.LoveDetailFragment;
import com.solvevo.lichvannien.untils.Constant;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.FormatUtils;
import com.solvevo.lichvannien.untils.HeartView;
import com.solvevo.lichvannien.untils.SaveImage;
import com.solvevo.lichvannien.untils.Screenshot;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for its own sheets and dialogs, which report back with CODE_YOU or
 * CODE_LOVE. It also acts as the LifeCycleLove for SettingLoveFragment, so a tap there comes back
 * here through onTap.
 */
public class CountLoveFragment extends BaseFragment implements LifeCycleLove, SelectImageListener, DateSettingListener {
    private HeartView heartView;
    private TextView year_old_you, year_old_love, txt_name_you, txt_name_lover;
    private ImageView imgSetting;
    private DataManager dataManager;
    private CountLoveAdapter countLoveAdapter;
    private ViewPager viewPager;
    private LinearLayout viewSelectOne, viewSelectTwo;
    private TextView txtZodiacOne, txtZodiacTwo;
    private ImageView imgGenderOne, imgGenderTwo;
    /**
     * Derived from date_you and date_love. Only initData and date() recompute them; loadText just
     * prints their names, and the compatibility click sends their ids.
     */
    private Zodiac zodiacYou;
    private Zodiac zodiacLove;
    private ImageView imgEventLove;
    private TextView txtTitle, txtSee;
    private LinearLayout viewYearYou, viewYearLove;
    private ConstraintLayout viewCenter, viewEnd;
    private ImageView imgShare;
    /**
     * Birth dates in milliseconds, kept equal to the DATE_OF_BIRTH_* keys and passed to
     * DateSettingDialog as its starting value.
     */
    private long date_you, date_love;
    private CircleImageView imageLoveYou, imageLoveLover;
    private ViewLove viewLove;
    /**
     * Set by the constructor or, after recreation, taken from the parent in onCreate. onTap
     * forwards to it.
     */
    private LifeCycleLove lifeCycleLove;

    /**
     * DataManager keys that hold the reference returned by SaveImage.saveImage for each photo.
     * loadUri turns them back into Uris.
     */
    public static final String IMAGE_YOU = "image_you";
    public static final String IMAGE_LOVER = "image_lover";


    /**
     * The listeners are held in fields, and the Bundle stays empty.
     */
    public static CountLoveFragment newInstance(LifeCycleLove lifeCycleLove, ViewLove viewLove) {
        final Bundle args = new Bundle();
        CountLoveFragment fragment = new CountLoveFragment(lifeCycleLove, viewLove);
        fragment.setArguments(args);
        return fragment;
    }

    public CountLoveFragment() {
    }

    public CountLoveFragment(LifeCycleLove lifeCycleLove, ViewLove viewLove) {
        this.viewLove = viewLove;
        this.lifeCycleLove = lifeCycleLove;
    }

    /**
     * A page the system makes again with the no-arg constructor gets both listeners back from the
     * pager's host, ViewLoveFragment, which passed itself as both.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (viewLove == null) viewLove = (ViewLove) getParentFragment();
        if (lifeCycleLove == null) lifeCycleLove = (LifeCycleLove) getParentFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if an object registers twice, so the guard keeps a repeated onStart from
        // failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while the fragment is stopped are not delivered to this instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        dataManager = DataManager.getInstance(activity);
        viewPager = view.findViewById(R.id.view_pager_count_love);
        heartView = view.findViewById(R.id.heart_view_love_count);
        imageLoveYou = view.findViewById(R.id.img_love_you);
        imageLoveLover = view.findViewById(R.id.img_love_lover);
        imgSetting = view.findViewById(R.id.img_setting_count_love);
        year_old_you = view.findViewById(R.id.txt_year_old_you);
        year_old_love = view.findViewById(R.id.txt_year_old_love);
        txt_name_you = view.findViewById(R.id.txt_name_you_count);
        txt_name_lover = view.findViewById(R.id.txt_name_lover_count);
        viewSelectOne = view.findViewById(R.id.view_select_one);
        viewSelectTwo = view.findViewById(R.id.view_select_two);
        txtZodiacOne = view.findViewById(R.id.txt_zodiac_one);
        txtZodiacTwo = view.findViewById(R.id.txt_zodiac_two);
        imgGenderOne = view.findViewById(R.id.img_icon_gender_one);
        imgGenderTwo = view.findViewById(R.id.img_icon_gender_two);
        imgEventLove = view.findViewById(R.id.img_event_count_love);
        txtTitle = view.findViewById(R.id.txt_title_count_love);
        txtSee = view.findViewById(R.id.txt_see_compatibility);
        viewYearYou = view.findViewById(R.id.view_year_old_you);
        viewYearLove = view.findViewById(R.id.view_year_old_lover);
        viewCenter = view.findViewById(R.id.center_view_love);
        viewEnd = view.findViewById(R.id.end_view_love);
        imgShare = view.findViewById(R.id.img_share_count_love);
        // The adapter is built on getChildFragmentManager(), so its pages go with this fragment.
        countLoveAdapter = new CountLoveAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(countLoveAdapter);
        // Starts the heart's pulse animation at a rate of 200 beats per minute.
        heartView.setDurationBasedOnBPM(200);
        heartView.start();
        // getYearOld treats a stored 0 as no date and shows age 0 for it.
        date_you = dataManager.getLong("DATE_OF_BIRTH_YOU");
        date_love = dataManager.getLong("DATE_OF_BIRTH_LOVE");
        // Both zodiacs must be set here, before any click or loadText reads getName or getId on
        // them.
        zodiacYou = Constant.getZodiac(date_you);
        zodiacLove = Constant.getZodiac(date_love);
    }

    @Override
    protected void initToolbar() {
        View.OnClickListener txtSeeClick = new SingleClickWrapper(view -> {
            // Opens the compatibility detail for the two current zodiac ids, read from the
            // boity.json data, and then shows a full-screen ad.
            push(LoveDetailFragment.newInstance(zodiacYou.getId(), zodiacLove.getId(), "boity.json"), "boi_tinh_yeu_detail");
            AdsHelper.getInstance().showFull(this.getActivity(), true, true);
        });
        txtSee.setOnClickListener(txtSeeClick);
        View.OnClickListener imgSettingClick = new SingleClickWrapper(view -> {
            // Passing this as the LifeCycleLove means the settings screen's onTap reaches onTap
            // below, which reloads the texts and pages.
            push(new SettingLoveFragment(this), "setting_count_love_screen");
            AdsHelper.getInstance().showFull(this.getActivity(), true, true);
        });
        imgSetting.setOnClickListener(imgSettingClick);
        View.OnClickListener imageLoveYouClick = new SingleClickWrapper(view -> {
            // If selectImage returns false, a permission request has been started with the same
            // code. onRequestPermissionsResult then opens the picker once the permission is
            // granted.
            if (selectImage(GALLERY_REQUEST_YOU)) {
                StringUtils.loadEventNew(activity, "setting_image_you_love_story");
                setIntent(GALLERY_REQUEST_YOU);
            }
        });
        imageLoveYou.setOnClickListener(imageLoveYouClick);
        View.OnClickListener imgEventLoveClick = new SingleClickWrapper(view -> {
            // Asks the hosting pager to move to its first page.
            viewLove.showPage(0);
            AdsHelper.getInstance().showFull(this.getActivity(), true, true);
        });
        imgEventLove.setOnClickListener(imgEventLoveClick);
        View.OnClickListener imageLoveLoverClick = new SingleClickWrapper(view -> {
            if (selectImage(GALLERY_REQUEST_LOVER)) {
                StringUtils.loadEventNew(activity, "setting_image_love_love_story");
                setIntent(GALLERY_REQUEST_LOVER);
            }
        });
        imageLoveLover.setOnClickListener(imageLoveLoverClick);
        View.OnClickListener imgShareClick = new SingleClickWrapper(view -> {
            StringUtils.loadEventNew(activity, "share_love_story");
            // The screenshot is taken from the root of the clicked view, so it captures the whole
            // screen. The shared file is named after the current time in milliseconds.
            Bitmap bitmap = Screenshot.takescreenshotOfRootView(view);
            SaveImage.getInstance.shareBitmap(bitmap, activity, String.valueOf(System.currentTimeMillis()));
        });
        imgShare.setOnClickListener(imgShareClick);
        View.OnClickListener selectOne = new SingleClickWrapper(view -> {
            // The sheet is built with CODE_YOU, and its choice comes back through getIndex with
            // the same code as setting.
            SelectBottomSheet bottomSheet = new SelectBottomSheet(this, CODE_YOU);
            bottomSheet.show(activity.getSupportFragmentManager(), bottomSheet.getTag());
        });
        viewSelectOne.setOnClickListener(selectOne);
        View.OnClickListener selectTwo = new SingleClickWrapper(view -> {
            SelectBottomSheet bottomSheet = new SelectBottomSheet(this, CODE_LOVE);
            bottomSheet.show(activity.getSupportFragmentManager(), bottomSheet.getTag());
        });
        viewSelectTwo.setOnClickListener(selectTwo);
        View.OnClickListener nameYou = new SingleClickWrapper(view -> {
            StringUtils.loadEventNew(activity, "setting_name_you_love_story");
            // The dialog starts with the current shown name. Its result comes back through name()
            // with CODE_YOU.
            NameSettingDialog dialog = NameSettingDialog.newInstance(txt_name_you.getText().toString().trim(), CODE_YOU, this);
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
        });
        txt_name_you.setOnClickListener(nameYou);
        View.OnClickListener nameLove = new SingleClickWrapper(view -> {
            StringUtils.loadEventNew(activity, "setting_name_love_love_story");
            NameSettingDialog dialog = NameSettingDialog.newInstance(txt_name_lover.getText().toString().trim(), CODE_LOVE, this);
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
        });
        txt_name_lover.setOnClickListener(nameLove);
    }

    @Override
    protected void addEvents() {
        // Each loader reads its own DataManager keys and sets its views independently.
        // onMessageEvent calls loadFont, loadColor and loadSingle again later when settings
        // change.
        loadSingle();
        loadUri();
        loadText();
        loadIcon();
        loadFont();
        loadColor();
    }

    /**
     * Used both as picker request codes and as permission request codes, so a granted permission
     * can be passed straight to setIntent.
     */
    public static final int GALLERY_REQUEST_YOU = 1000;
    public static final int GALLERY_REQUEST_LOVER = 2000;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is ever requested, so checking the first result is enough. A denial
        // does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setIntent(requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the shown photo and the stored key unchanged.
        if (resultCode == Activity.RESULT_OK) {
            long time = System.currentTimeMillis();
            if (requestCode == GALLERY_REQUEST_YOU) {
                // The image is decoded to at most 60% of the screen width on each side. For
                // example, a 1080 px wide screen gives a 648 x 648 bound.
                Bitmap bitmap = SaveImage.getInstance.getBitmap(data, activity, (int) (FormatUtils.getScreenWidth() * .6), (int) (FormatUtils.getScreenWidth() * .6));
                imageLoveYou.setImageBitmap(bitmap);
                // The bitmap is saved under the current time, and the returned reference is stored
                // so that loadUri can restore the photo. The home screen widget is then refreshed
                // to match.
                String uri = SaveImage.getInstance.saveImage(activity, time, bitmap);
                dataManager.setString(IMAGE_YOU, uri);
                NewAppWidget.update(activity);
            } else if (requestCode == GALLERY_REQUEST_LOVER) {
                dataManager.setString(IMAGE_LOVER, time + ".png");
                Bitmap bitmap = SaveImage.getInstance.getBitmap(data, activity, (int) (FormatUtils.getScreenWidth() * .6), (int) (FormatUtils.getScreenWidth() * .6));
                imageLoveLover.setImageBitmap(bitmap);
                String uri = SaveImage.getInstance.saveImage(activity, time, bitmap);
                dataManager.setString(IMAGE_LOVER, uri);
                NewAppWidget.update(activity);
            }
        }
    }

    private void setIntent(int id) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, id);
    }

    /**
     * Returns true only if storage write permission is already granted. Otherwise it starts the
     * asynchronous request and returns false, and the answer arrives in onRequestPermissionsResult
     * with id.
     */
    public boolean permissions(int id) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, id);
        }
        return false;
    }

    public boolean selectImage(int id) {
        // From Android 10 (API 29) the picker opens with no storage permission check. Below that,
        // the permission must already be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            if (permissions(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTap() {
        loadText();
        lifeCycleLove.onTap();
        countLoveAdapter.setUpdate();
    }

    private void loadIcon() {
        int genderYou = dataManager.getInt("GENDER_YOU");
        int genderLover = dataManager.getInt("GENDER_LOVER");
        // 0 means no gender is stored. Each side then gets its own default icon, and any other
        // value is mapped through Constant.getIcon.
        if (genderYou == 0) {
            imgGenderOne.setImageResource(R.drawable.icon2);
        } else {
            imgGenderOne.setImageResource(Constant.getIcon(genderYou));
        }

        if (genderLover == 0) {
            imgGenderTwo.setImageResource(R.drawable.icon1);
        } else {
            imgGenderTwo.setImageResource(Constant.getIcon(genderLover));
        }
    }

    private void loadText() {
        // Ages are computed again from storage each time, so they move on with today's date.
        year_old_you.setText(String.valueOf(getYearOld(dataManager.getLong("DATE_OF_BIRTH_YOU"))));
        txtZodiacOne.setText(zodiacYou.getName());
        year_old_love.setText(String.valueOf(getYearOld(dataManager.getLong("DATE_OF_BIRTH_LOVE"))));
        txtZodiacTwo.setText(zodiacLove.getName());
        // An empty stored name leaves the text the view already has.
        if (!StringUtils.isEmpty(dataManager.getString("NAME_YOU"))) {
            txt_name_you.setText(dataManager.getString("NAME_YOU"));
        }
        if (!StringUtils.isEmpty(dataManager.getString("NAME_LOVE"))) {
            txt_name_lover.setText(dataManager.getString("NAME_LOVE"));
        }
    }

    private void loadFont() {
        // The stored value is a font resource id, with androgyne as the default. All eight text
        // views get the same typeface.
        int font = dataManager.getInt("SETTING_FONT_LOVE", R.font.androgyne);
        txt_name_you.setTypeface(ResourcesCompat.getFont(activity, font));
        txt_name_lover.setTypeface(ResourcesCompat.getFont(activity, font));
        txtZodiacTwo.setTypeface(ResourcesCompat.getFont(activity, font));
        txtZodiacOne.setTypeface(ResourcesCompat.getFont(activity, font));
        year_old_love.setTypeface(ResourcesCompat.getFont(activity, font));
        year_old_you.setTypeface(ResourcesCompat.getFont(activity, font));
        txtSee.setTypeface(ResourcesCompat.getFont(activity, font));
        txtTitle.setTypeface(ResourcesCompat.getFont(activity, font));
    }

    /**
     * Which person a pick or a dialog result is for.
     */
    public static int CODE_YOU = 1;
    public static int CODE_LOVE = 2;

    private void loadColor() {
        // The stored value is a colour resource id. If it resolves to no ColorStateList, the tints
        // fall back to color_love_1.
        int color = dataManager.getInt("SETTING_COLOR_LOVE", R.color.color_love_1);
        ColorStateList colorStateList = ContextCompat.getColorStateList(activity, color);
        int resolvedColor = activity.getResources().getColor(color);
        if (colorStateList == null) {
            txtSee.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.color_love_1));
            viewYearLove.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.color_love_1));
            viewYearYou.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.color_love_1));
        } else {
            txtSee.setBackgroundTintList(colorStateList);
            viewYearLove.setBackgroundTintList(colorStateList);
            viewYearYou.setBackgroundTintList(colorStateList);
        }
        // A resolved colour of 0 also falls back to color_love_1 for the heart's filter.
        if (resolvedColor == 0) {
            heartView.setColorFilter(activity.getResources().getColor(R.color.color_love_1));
        } else {
            heartView.setColorFilter(resolvedColor);
        }
    }

    private void loadSingle() {
        // Single mode changes the title and hides viewCenter and viewEnd. Otherwise the title
        // changes back and both views are shown.
        if (dataManager.getBool("SETTING_SINGLE_LOVE")) {
            txtTitle.setText(R.string.single_memory);
            gone(viewCenter, viewEnd);
        } else {
            txtTitle.setText(R.string.been_love_memory);
            visible(viewCenter, viewEnd);
        }
    }

    private void loadUri() {
        String imageYou = dataManager.getString(IMAGE_YOU);
        String imageLover = dataManager.getString(IMAGE_LOVER);
        // Each stored reference is turned back into a Uri. A null Uri keeps the image already
        // shown.
        Uri uriYou = SaveImage.getInstance.getImageUri(imageYou, activity);
        Uri uriLover = SaveImage.getInstance.getImageUri(imageLover, activity);
        if (uriYou != null) {
            imageLoveYou.setImageURI(uriYou);
        }
        if (uriLover != null) {
            imageLoveLover.setImageURI(uriLover);
        }
    }

    /**
     * Counts whole years from the birth date to today. Example: born 15 Aug 2000, on 10 Aug 2024
     * the months are equal and 10 < 15, so the result is 2024 - 2000 - 1 = 23; on 15 Aug 2024 it
     * is 24. The +1 on both months does not change any comparison.
     */
    private int getYearOld(long date) {
        if (date == 0) return 0;
        Calendar calendar = DateUtils.getCalendar(date);
        Calendar now = Calendar.getInstance();
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH) + 1;
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        int year2 = now.get(Calendar.YEAR);
        int month2 = now.get(Calendar.MONTH) + 1;
        int day2 = now.get(Calendar.DAY_OF_MONTH);
        if (month2 > month1) {
            return year2 - year1;
        } else if (month2 == month1 && day2 >= day1) {
            return year2 - year1;
        } else {
            return year2 - year1 - 1;
        }
    }

    public void pushSetting() {
        // Opens the same settings screen as the settings icon, but without showing an ad.
        push(new SettingLoveFragment(this), "setting_count_love_screen");
    }

    @Override
    public void getIndex(int index, int setting) {
        if (index == SelectBottomSheet.HIDE) return;
        // index = 1 : chọn gioi tinh
        // index = 2 : chọn ngay sinh
        if (index == SelectBottomSheet.GENDER) {
            SelectGenderBottomSheet selectGenderBottomSheet = new SelectGenderBottomSheet(this, setting);
            selectGenderBottomSheet.show(activity.getSupportFragmentManager(), selectGenderBottomSheet.getTag());
        } else if (index == SelectBottomSheet.DATE) {
            if (setting == CODE_YOU) {
                StringUtils.loadEventNew(activity, "setting_date_birth_you_love_story");
                // The dialog starts at the stored birth date for that person.
                DateSettingDialog dateSettingDialog = DateSettingDialog.newInstance(this, setting, date_you);
                dateSettingDialog.show(activity.getSupportFragmentManager(), dateSettingDialog.getTag());
            }
            if (setting == CODE_LOVE) {
                StringUtils.loadEventNew(activity, "setting_date_birth_love_love_story");
                DateSettingDialog dateSettingDialog = DateSettingDialog.newInstance(this, setting, date_love);
                dateSettingDialog.show(activity.getSupportFragmentManager(), dateSettingDialog.getTag());
            }
        }
    }

    /**
     * gender 3 is ignored. The choice is stored under GENDER_YOU or GENDER_LOVER, which loadIcon
     * reads.
     */
    @Override
    public void getGender(int gender, int setting) {
        StringUtils.loadEventNew(activity, "setting_gender_love_story");
        // setting = 1 : la nguoi ban chon
        // setting = 2 : la doi tuong ban chon
        if (gender == SelectGenderBottomSheet.HIDE) return;
        // The value is stored before any icon changes, so loadIcon shows it next time. The icons
        // change at once only for MALE or FEMALE.
        dataManager.setInt(setting == CODE_YOU ? "GENDER_YOU" : "GENDER_LOVER", gender);
        if (gender == SelectGenderBottomSheet.MALE) {
            if (setting == CODE_YOU) {
                imgGenderOne.setImageResource(Constant.getIcon(1));
            }
            if (setting == CODE_LOVE) {
                imgGenderTwo.setImageResource(Constant.getIcon(1));
            }
        } else if (gender == SelectGenderBottomSheet.FEMALE) {
            if (setting == CODE_YOU) {
                imgGenderOne.setImageResource(Constant.getIcon(2));
            }
            if (setting == CODE_LOVE) {
                imgGenderTwo.setImageResource(Constant.getIcon(2));
            }
        }
    }

    @Override
    public void date(int code, long date) {
        // Updates the field, the zodiac, the stored value and both labels for that person, so the
        // compatibility click sees the new sign at once. Any other code is ignored.
        if (code == CODE_YOU) {
            date_you = date;
            zodiacYou = Constant.getZodiac(date);
            dataManager.setLong("DATE_OF_BIRTH_YOU", date);
            year_old_you.setText(String.valueOf(getYearOld(date)));
            txtZodiacOne.setText(zodiacYou.getName());
        } else if (code == CODE_LOVE) {
            date_love = date;
            zodiacLove = Constant.getZodiac(date);
            dataManager.setLong("DATE_OF_BIRTH_LOVE", date);
            year_old_love.setText(String.valueOf(getYearOld(date)));
            txtZodiacTwo.setText(zodiacLove.getName());
        }
    }

    @Override
    public void name(int code, String name) {
        // An empty name is not stored, and the shown name is kept. The widget is refreshed
        // whatever the code is.
        if (code == CODE_YOU) {
            if (!StringUtils.isEmpty(name)) {
                dataManager.setString("NAME_YOU", name);
                txt_name_you.setText(name);
            }
        }
        if (code == CODE_LOVE) {
            if (!StringUtils.isEmpty(name)) {
                dataManager.setString("NAME_LOVE", name);
                txt_name_lover.setText(name);
            }

        }
        NewAppWidget.update(activity);
    }

    @Override
    public void image(int code, Bitmap bitmap) {

    }

    /**
     * MAIN thread mode delivers events on the UI thread, so the loaders can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadLoveEventBus event) {
        if (event.getId_load() == LoadLoveEventBus.FONT) {
            loadFont();
        }
        if (event.getId_load() == LoadLoveEventBus.COLOR) {
            loadColor();
        }
        if (event.getId_load() == LoadLoveEventBus.SINGLE) {
            loadSingle();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_count_love;

    }

}
