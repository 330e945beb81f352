/*
 * Runs a six-digit PIN pad in two modes chosen by the saved PIN given to newInstance. With no
 * saved PIN, it takes a PIN, asks for it again, and on a match saves it under SETTING_PASS_LOVE.
 * With a saved PIN, it checks the entry; on a match it either removes the saved value or calls
 * loadTab on the home view. Each key press edits the digit list, then updatePass redraws the six
 * dots and acts once the sixth digit lands. The LifeCycleLove listener decides whether cancel is
 * shown and receives onPass when the flow ends.
 */
package com.solvevo.lichvannien.ui.count_love.password;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.count_love.setting.LifeCycleLove;
import com.solvevo.lichvannien.ui.main.home.HomeView;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.ArrayList;
import java.util.List;

public class PasswordLoveFragment extends BaseFragment {
    /**
     * Argument key for the saved PIN; newInstance writes it and initData reads it back.
     */
    private static final String PASS = "PASS_LOVE";

    /**
     * Digits in the order typed, at most six. Its toString form, such as "[1, 2, 3, 4, 5, 6]", is
     * what gets compared and saved.
     */
    private List<Integer> list;
    private ConstraintLayout viewPassword;
    private TextView txt_number_password_one;
    private TextView txt_number_password_two;
    private TextView txt_number_password_three;
    private TextView txt_number_password_four;
    private TextView txt_number_password_five;
    private TextView txt_number_password_six;
    private TextView txt_number_password_seven;
    private TextView txt_number_password_eight;
    private TextView txt_number_password_nine;
    private TextView txt_number_password_zero;
    private TextView txt_number_password_cancel;
    private TextView txt_number_password_delete;

    /**
     * The six dots. The first list.size() of them are drawn filled.
     */
    private View view_password_one;
    private View view_password_two;
    private View view_password_three;
    private View view_password_four;
    private View view_password_five;
    private View view_password_six;

    private TextView enter_pin_code_password;

    /**
     * Used only in check mode when no listener is set: a matching PIN then calls loadTab on it.
     */
    private HomeView homeView;
    /**
     * When set, cancel is shown and works, and a match ends with onPass and pop. When null, cancel
     * is hidden and does nothing.
     */
    private LifeCycleLove.Listener listener;

    /**
     * Setup mode only: false while the first entry is typed, true once it is captured and the
     * confirming entry is awaited.
     */
    private boolean checkReviewPass;
    /**
     * Saved PIN from the arguments. Empty selects setup mode; anything else selects check mode.
     */
    private String pass;
    /**
     * The first setup entry in list-string form, which the confirming entry must equal.
     */
    private String passVerification;

    /**
     * Passing an empty string opens setup mode.
     */
    public static PasswordLoveFragment newInstance(String pass) {
        Bundle args = new Bundle();
        args.putString(PASS, pass);
        PasswordLoveFragment fragment = new PasswordLoveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_password_love;
    }

    public void setHomeView(HomeView homeView) {
        this.homeView = homeView;
    }

    /**
     * Must be called before addEvents runs, because loadCancel decides cancel's visibility there
     * and is not run again.
     */
    public void setListener(LifeCycleLove.Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData() {
        // A missing key reads as an empty string, which also means setup mode.
        pass = getArguments().getString(PASS, "");
        // Each entry starts from scratch: the first setup pass, with no digits typed.
        checkReviewPass = false;
        list = new ArrayList<>();
        // initToolbar and addEvents use the views found here, so they must run after initData.
        view_password_one = view.findViewById(R.id.view_password_one);
        view_password_two = view.findViewById(R.id.view_password_two);
        view_password_three = view.findViewById(R.id.view_password_three);
        view_password_four = view.findViewById(R.id.view_password_four);
        view_password_five = view.findViewById(R.id.view_password_five);
        view_password_six = view.findViewById(R.id.view_password_six);
        viewPassword = view.findViewById(R.id.view_password_love);
        txt_number_password_one = view.findViewById(R.id.txt_number_password_one);
        txt_number_password_two = view.findViewById(R.id.txt_number_password_two);
        txt_number_password_three = view.findViewById(R.id.txt_number_password_three);
        txt_number_password_four = view.findViewById(R.id.txt_number_password_four);
        txt_number_password_five = view.findViewById(R.id.txt_number_password_five);
        txt_number_password_six = view.findViewById(R.id.txt_number_password_six);
        txt_number_password_seven = view.findViewById(R.id.txt_number_password_seven);
        txt_number_password_eight = view.findViewById(R.id.txt_number_password_eight);
        txt_number_password_nine = view.findViewById(R.id.txt_number_password_nine);
        txt_number_password_zero = view.findViewById(R.id.txt_number_password_zero);
        txt_number_password_cancel = view.findViewById(R.id.txt_number_password_cancel);
        txt_number_password_delete = view.findViewById(R.id.txt_number_password_delete);
        enter_pin_code_password = view.findViewById(R.id.enter_pin_code_password);
    }

    @Override
    protected void initToolbar() {
        // Every digit key edits the list first, then calls updatePass, which redraws from the new
        // size and acts on a full six.
        txt_number_password_one.setOnClickListener(new SingleClickWrapper(v -> {
            addList(1);
            updatePass();
        }));
        txt_number_password_two.setOnClickListener(new SingleClickWrapper(v -> {
            addList(2);
            updatePass();
        }));
        txt_number_password_three.setOnClickListener(new SingleClickWrapper(v -> {
            addList(3);
            updatePass();
        }));
        txt_number_password_four.setOnClickListener(new SingleClickWrapper(v -> {
            addList(4);
            updatePass();
        }));
        txt_number_password_five.setOnClickListener(new SingleClickWrapper(v -> {
            addList(5);
            updatePass();
        }));
        txt_number_password_six.setOnClickListener(new SingleClickWrapper(v -> {
            addList(6);
            updatePass();
        }));
        txt_number_password_seven.setOnClickListener(new SingleClickWrapper(v -> {
            addList(7);
            updatePass();
        }));
        txt_number_password_eight.setOnClickListener(new SingleClickWrapper(v -> {
            addList(8);
            updatePass();
        }));
        txt_number_password_nine.setOnClickListener(new SingleClickWrapper(v -> {
            addList(9);
            updatePass();
        }));
        txt_number_password_zero.setOnClickListener(new SingleClickWrapper(v -> {
            addList(0);
            updatePass();
        }));
        // Does nothing without a listener, matching loadCancel hiding this key in that case.
        txt_number_password_cancel.setOnClickListener(new SingleClickWrapper(v -> {
            if (listener != null) {
                listener.onPass();
                pop();
            }
        }));
        // Delete on an empty list leaves it empty, and updatePass then just redraws zero dots.
        txt_number_password_delete.setOnClickListener(new SingleClickWrapper(v -> {
            delete();
            updatePass();
        }));
    }

    @Override
    protected void addEvents() {
        // The list starts empty, so delete starts gray until updatePass recolours it.
        txt_number_password_delete.setTextColor(getResources().getColor(R.color.gray_1));
        loadCancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reports onPass on every teardown while a listener is set, in addition to any onPass
        // already sent by cancel or a match.
        if (listener != null) {
            listener.onPass();
        }
    }

    /**
     * Digits after the sixth are dropped, so the list never exceeds six. A full list that is not
     * cleared ignores further digit keys.
     */
    private void addList(int index) {
        if (list.size() < 6) list.add(index);
    }

    /**
     * Removes the last digit, and does nothing on an empty list.
     */
    private void delete() {
        if (list.size() > 0) {
            list.remove(list.size() - 1);
        }
    }

    private void loadCancel() {
        if (listener == null) {
            invisible(txt_number_password_cancel);
        } else {
            visible(txt_number_password_cancel);
        }
    }

    /**
     * Shakes the dots by sliding them from 10 px left to 10 px right over 50 ms. A repeat count of
     * 1 makes it run twice, and with fill-after off the view ends where it started.
     */
    private void loadAnimation() {
        TranslateAnimation animation = new TranslateAnimation(-10, 10, 0, 0);
        animation.setDuration(50);
        animation.setRepeatCount(1);
        animation.setFillAfter(false);
        viewPassword.startAnimation(animation);
    }

    /**
     * Redraws from the digit count: delete is gray at 0 digits and coloured otherwise, and dots
     * one to size are filled. For example, after three digits, dots one to three are filled and
     * four to six are empty. Only a size of 6 triggers checking.
     */
    private void updatePass() {
        int size = list.size();
        if (size == 0) {
            txt_number_password_delete.setTextColor(getResources().getColor(R.color.gray_1));
            view_password_one.setBackgroundResource(R.drawable.bg_password_love);
            view_password_two.setBackgroundResource(R.drawable.bg_password_love);
            view_password_three.setBackgroundResource(R.drawable.bg_password_love);
            view_password_four.setBackgroundResource(R.drawable.bg_password_love);
            view_password_five.setBackgroundResource(R.drawable.bg_password_love);
            view_password_six.setBackgroundResource(R.drawable.bg_password_love);
        }
        if (size == 1) {
            txt_number_password_delete.setTextColor(getResources().getColor(R.color.color_love_1));
            view_password_one.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_two.setBackgroundResource(R.drawable.bg_password_love);
            view_password_three.setBackgroundResource(R.drawable.bg_password_love);
            view_password_four.setBackgroundResource(R.drawable.bg_password_love);
            view_password_five.setBackgroundResource(R.drawable.bg_password_love);
            view_password_six.setBackgroundResource(R.drawable.bg_password_love);
        }
        if (size == 2) {
            txt_number_password_delete.setTextColor(getResources().getColor(R.color.color_love_1));
            view_password_one.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_two.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_three.setBackgroundResource(R.drawable.bg_password_love);
            view_password_four.setBackgroundResource(R.drawable.bg_password_love);
            view_password_five.setBackgroundResource(R.drawable.bg_password_love);
            view_password_six.setBackgroundResource(R.drawable.bg_password_love);
        }
        if (size == 3) {
            txt_number_password_delete.setTextColor(getResources().getColor(R.color.color_love_1));
            view_password_one.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_two.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_three.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_four.setBackgroundResource(R.drawable.bg_password_love);
            view_password_five.setBackgroundResource(R.drawable.bg_password_love);
            view_password_six.setBackgroundResource(R.drawable.bg_password_love);
        }
        if (size == 4) {
            txt_number_password_delete.setTextColor(getResources().getColor(R.color.color_love_1));
            view_password_one.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_two.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_three.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_four.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_five.setBackgroundResource(R.drawable.bg_password_love);
            view_password_six.setBackgroundResource(R.drawable.bg_password_love);
        }
        if (size == 5) {
            txt_number_password_delete.setTextColor(getResources().getColor(R.color.color_love_1));
            view_password_one.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_two.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_three.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_four.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_five.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_six.setBackgroundResource(R.drawable.bg_password_love);
        }
        if (size == 6) {
            txt_number_password_delete.setTextColor(getResources().getColor(R.color.color_love_1));
            view_password_one.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_two.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_three.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_four.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_five.setBackgroundResource(R.drawable.bg_select_password_false);
            view_password_six.setBackgroundResource(R.drawable.bg_select_password_false);
            // An empty saved PIN means setup mode: the first full entry is captured, and the
            // second must match it.
            if (StringUtils.isEmpty(pass)) {
                if (checkReviewPass) {
                    // Digits 1 to 6 give "[1, 2, 3, 4, 5, 6]", which is compared with the string
                    // captured from the first entry.
                    String passCompare = list.toString();
                    if (StringUtils.isEmpty(passVerification) && StringUtils.isEmpty(passCompare)) return;
                    if (passCompare.equals(passVerification)) {
                        if (listener != null) {
                            listener.onPass();
                            // The saved value is the list string, so later check-mode comparisons
                            // against it use the same form.
                            DataManager.getInstance(activity).setString("SETTING_PASS_LOVE", passVerification);
                            pop();
                        }
                    } else {
                        // On a mismatch only the confirmation must be retyped: passVerification
                        // and checkReviewPass are kept, so the first entry still stands.
                        loadAnimation();
                        enter_pin_code_password.setText(R.string.pin_code_verification_error);
                        list.clear();
                        // The sixth dot shows filled until the dots are blanked 50 ms later. The
                        // list is already empty, so any key pressed in between starts the next
                        // entry.
                        new Handler().postDelayed(() -> {
                            view_password_one.setBackgroundResource(R.drawable.bg_password_love);
                            view_password_two.setBackgroundResource(R.drawable.bg_password_love);
                            view_password_three.setBackgroundResource(R.drawable.bg_password_love);
                            view_password_four.setBackgroundResource(R.drawable.bg_password_love);
                            view_password_five.setBackgroundResource(R.drawable.bg_password_love);
                            view_password_six.setBackgroundResource(R.drawable.bg_password_love);
                        }, 50);
                    }
                } else {
                    // First setup entry: keep it as the target, switch to confirmation, and clear
                    // the digits for the second entry.
                    checkReviewPass = true;
                    passVerification = list.toString();
                    enter_pin_code_password.setText(R.string.pin_code_verification);
                    list.clear();
                    new Handler().postDelayed(() -> {
                        view_password_one.setBackgroundResource(R.drawable.bg_password_love);
                        view_password_two.setBackgroundResource(R.drawable.bg_password_love);
                        view_password_three.setBackgroundResource(R.drawable.bg_password_love);
                        view_password_four.setBackgroundResource(R.drawable.bg_password_love);
                        view_password_five.setBackgroundResource(R.drawable.bg_password_love);
                        view_password_six.setBackgroundResource(R.drawable.bg_password_love);
                    }, 50);
                }
            } else {
                // Check mode matches only if pass is held in the same list-string form that this
                // fragment saves.
                String passCompare = list.toString();
                if (StringUtils.isEmpty(pass) && StringUtils.isEmpty(passCompare)) return;
                if (passCompare.equals(pass)) {
                    if (listener != null) {
                        // With a listener set, a correct PIN removes the saved value before
                        // reporting and popping.
                        DataManager.getInstance(activity).remove("SETTING_PASS_LOVE");
                        listener.onPass();
                        pop();
                    } else if (homeView != null) {
                        homeView.loadTab();
                    }
                } else {
                    // Wrong PIN: shake, show the error, clear the digits and blank the dots after
                    // 50 ms.
                    loadAnimation();
                    enter_pin_code_password.setText(R.string.pin_code_error);
                    list.clear();
                    new Handler().postDelayed(() -> {
                        view_password_one.setBackgroundResource(R.drawable.bg_password_love);
                        view_password_two.setBackgroundResource(R.drawable.bg_password_love);
                        view_password_three.setBackgroundResource(R.drawable.bg_password_love);
                        view_password_four.setBackgroundResource(R.drawable.bg_password_love);
                        view_password_five.setBackgroundResource(R.drawable.bg_password_love);
                        view_password_six.setBackgroundResource(R.drawable.bg_password_love);
                    }, 50);
                }
            }
        }
    }
}
