/*
 * Base for the app's screen fragments, typed by a presenter. onCreateView inflates getLayout() and
 * caches the host activity, then onViewCreated runs initData, initToolbar and addEvents in order.
 * The cached activity is used by the navigation, image, font and keyboard helpers, so they work
 * only after onCreateView. Navigation adds fragments into R.id.main_container with slide
 * animations, puts them on the activity's back stack and logs the screen name to Firebase
 * Analytics and AdjAnalytic. The pop helpers remove one entry, entries down to a name, or all
 * entries. The remaining helpers handle view visibility, text and NumberPicker setup and skip null
 * views.
 */
package com.solvevo.lichvannien.base;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvevo.lichvannien.adjust.AdjAnalytic;
import com.solvevo.lichvannien.appplugin.ads.AdsHelper;
import com.solvevo.lichvannien.untils.Select;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;
import com.shawnlin.numberpicker.NumberPicker;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    protected View view;
    /**
     * Set only through the constructors; nothing in this class creates or releases it.
     */
    protected P mPresenter;
    /**
     * Host activity; onCreateView replaces any constructor value with getActivity().
     */
    protected FragmentActivity activity;

    public BaseFragment() {

    }

    public BaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public BaseFragment(int contentLayoutId, View view) {
        super(contentLayoutId);
        this.view = view;
    }

    public BaseFragment(int contentLayoutId, P mPresenter) {
        super(contentLayoutId);
        this.mPresenter = mPresenter;
    }

    public BaseFragment(int contentLayoutId, FragmentActivity activity) {
        super(contentLayoutId);
        this.activity = activity;
    }

    public BaseFragment(int contentLayoutId, FragmentActivity activity, View view) {
        super(contentLayoutId);
        this.activity = activity;
        this.view = view;
    }

    public BaseFragment(int contentLayoutId, P mPresenter, View view) {
        super(contentLayoutId);
        this.mPresenter = mPresenter;
        this.view = view;
    }

    public BaseFragment(int contentLayoutId, P mPresenter, FragmentActivity activity) {
        super(contentLayoutId);
        this.mPresenter = mPresenter;
        this.activity = activity;
    }

    public BaseFragment(int contentLayoutId, P mPresenter, FragmentActivity activity, View view) {
        super(contentLayoutId);
        this.mPresenter = mPresenter;
        this.activity = activity;
        this.view = view;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayout(), container, false);
        // Refreshed on each view creation, so the helpers always use the activity currently
        // hosting the fragment.
        activity = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on restore from saved state too: the view is inflated anew each time and needs its
        // setup and listeners again.
        initData();
        initToolbar();
        addEvents();
    }

    protected abstract int getLayout();

    protected abstract void initData();

    protected abstract void initToolbar();

    protected abstract void addEvents();


    protected void imageDrawable(ImageView img, int id) {
        if (id == 0 || img == null) return;
        img.setImageResource(id);
    }

    protected void loadAvatar(String link, ImageView img) {
        if (link == null || img == null) return;
        // Bound to the activity's lifecycle rather than the fragment's, unlike the dialog base, so
        // a load keeps going while the activity is alive.
        Glide.with(activity)
                .load(link)
                .placeholder(R.drawable.bg_600x250)
                .error(R.drawable.bg_600x250)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform()
                .dontAnimate()
                .into(img);
    }

    protected void gone(View... views) {
        if (views == null) return;
        if (views.length > 0) {
            for (View view : views) {
                if (view != null) view.setVisibility(View.GONE);
            }
        }
    }


    /**
     * INVISIBLE keeps the views' space in the layout, where gone removes it.
     */
    protected void invisible(View... views) {
        if (views == null) return;
        if (views.length > 0) {
            for (View view : views) {
                if (view != null) view.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void visible(View... views) {
        if (views == null) return;
        if (views.length > 0) {
            for (View view : views) {
                if (view != null) view.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void loadText(String text, TextView textView) {
        if (StringUtils.isEmpty(text) || textView == null) return;
        textView.setText(text);
    }


    protected void push(Fragment fragment, String screenName) {
        // The screen name doubles as the analytics event name and is logged with no parameters to
        // both trackers before the transaction is built.
        FirebaseAnalytics.getInstance(activity).logEvent(screenName, null);
        AdjAnalytic.logEventLich(screenName);

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The first pair animates this push; the second pair is used in reverse when the entry is
        // popped.
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        // Uses add, not replace, so the previous fragment stays in the container underneath with
        // its view.
        transaction.add(R.id.main_container, fragment);
        // The entry has no name, so popDetail cannot target it by name; pop or popAll remove it.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    protected void pushDetail(Fragment fragment, String screenName) {
        // Removes the current top entry first, so the detail takes its place instead of stacking.
        // The pop and this commit are queued and run in that order.
        pop();
        FirebaseAnalytics.getInstance(activity).logEvent(screenName, null);
        // Logged through logEventNews, where push uses logEventLich.
        AdjAnalytic.logEventNews(screenName);

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.add(R.id.main_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    protected void popDetail(String ScreenName) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // With an empty stack there is nothing to pop. Otherwise every entry down to and including
        // the one named ScreenName is removed, and a name that matches no entry pops nothing.
        if (fm.getBackStackEntryCount() < 1) return;
        fm.popBackStack(ScreenName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    protected void pop() {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0) return;
        fm.popBackStack();
    }

    protected void popAll() {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0) return;
        // A null name with POP_BACK_STACK_INCLUSIVE clears every entry, returning the container to
        // its state before the first push.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    protected void onBack(View backView) {
        // The ad call runs before the pop. This differs from onBackPager only in the third
        // argument to showFull, true here and false there.
        backView.setOnClickListener(new SingleClickWrapper(v -> {
            AdsHelper.getInstance().showFull(getActivity(), true, true);
            pop();
        }));
    }



    protected void onBackPager(View backView) {
        backView.setOnClickListener(new SingleClickWrapper(v -> {
            AdsHelper.getInstance().showFull(getActivity(), true, false);
            pop();
        }));
    }

    protected void initNumber(NumberPicker np, String[] data, int i) {
        // Values run from 1 to data.length, so value v shows data[v - 1] and i is 1-based.
        // Example: twelve month labels with i = 3 select the third label.
        np.setMinValue(1);
        np.setMaxValue(data.length);
        np.setValue(i);
        np.setDisplayedValues(data);
        np.setWrapSelectorWheel(true);
        np.setFadingEdgeEnabled(true);
        np.setScrollerEnabled(true);
        np.setAccessibilityDescriptionEnabled(true);
    }

    /**
     * Unlike the label overload, no displayed values are set, so the picker shows the raw numbers
     * from min to max.
     */
    protected void initNumber(NumberPicker np, int min, int max, int value) {
        np.setMinValue(min);
        np.setMaxValue(max);
        np.setValue(value);
        np.setWrapSelectorWheel(true);
        np.setFadingEdgeEnabled(true);
        np.setScrollerEnabled(true);
        np.setAccessibilityDescriptionEnabled(true);
    }

    protected static int getScreenWidth() {
        // Read from system resources, so it works without an attached fragment and gives the whole
        // display's pixel size.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    protected static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void loadEditText(EditText editText) {
        if (editText == null) return;
        // Both listeners put the window back into sticky immersive mode with the navigation bar
        // hidden. The first acts whenever the system bars' visibility changes, and the second on
        // each tap of the field.
        editText.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        });
        // Replaces any click listener set earlier on this field.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        });
    }

    protected void loadTextFont(TextView textView, int font) {
        if (textView == null) return;
        // The font resource is applied as the typeface, and Select.loadFont(font) supplies the
        // text the view shows.
        Typeface typeface = ResourcesCompat.getFont(activity, font);
        textView.setTypeface(typeface);
        textView.setText(Select.loadFont(font));
    }

}
