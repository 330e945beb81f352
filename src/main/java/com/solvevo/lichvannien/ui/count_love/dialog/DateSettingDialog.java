/*
 * Shows three wheel pickers for day, month and year and reports the chosen date to a
 * DateSettingListener, together with the caller's code. The date goes out as epoch millis from
 * DateUtils.getInMillis. The fields day, month and year mirror the wheels: addEvents sets them
 * from the start date, and the scroll and value-change callbacks update them. Those callbacks also
 * narrow the day and month ranges to the selected month and to today. The Agree button sends these
 * fields rather than the wheel values, so every wheel change has to be copied into them.
 */
package com.solvevo.lichvannien.ui.count_love.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.solvevo.lichvannien.base.BaseDialog;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.untils.Constant;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Calendar;

public class DateSettingDialog extends BaseDialog implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener {

    private NumberPicker numberDay;
    private NumberPicker numberMonth;
    private NumberPicker numberYear;
    private AppCompatTextView txtAgree;
    private DateSettingListener listener;
    private long date;
    /**
     * Echoed back as the first argument of listener.date so the receiver can tell which date was
     * set.
     */
    private int code;
    private Handler handler;
    private Runnable runnable;
    private DataManager dataManager;
    private int day;
    private int month;
    /**
     * Kept as a string because it comes from Constant.yearData. It is parsed with Integer.valueOf
     * wherever it is compared or sent, so every entry there must be a decimal number.
     */
    private String year;

    public DateSettingDialog() {

    }

    public DateSettingDialog(DateSettingListener listener, int code, long date) {
        this.listener = listener;
        this.date = date;
        this.code = code;
    }

    public static DateSettingDialog newInstance(DateSettingListener listener, int code, long date) {
        Bundle args = new Bundle();
        DateSettingDialog fragment = new DateSettingDialog(listener, code, date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system restores has no listener to send the date to, so it closes.
        if (listener == null) dismissAllowingStateLoss();
    }

    @Override
    protected void initData() {
        Window window = getDialog().getWindow();
        setTransparentDialog(window);
        // Keeps the navigation bar hidden while the dialog window is up; onDestroyView puts the
        // same flags back on the activity window.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        dataManager = DataManager.getInstance(getContext());
        numberDay = view.findViewById(R.id.nb_one_dialog_date);
        numberMonth = view.findViewById(R.id.nb_two_dialog_date);
        numberYear = view.findViewById(R.id.nb_three_dialog_date);
        txtAgree = view.findViewById(R.id.txt_agree_dialog_date);

        // Used for the 300 ms delays in onValueChange.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Ends the 300 ms window in which onValueChange puts off further changes.
                checkValueChange = false;
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Applied to the host activity's window so it stays in sticky immersive mode once the
        // dialog is gone.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onDestroyView();
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void addEvents() {
        Calendar calendar = DateUtils.getCalendar(date);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months run from 0, so one is added to keep month in 1 to 12, matching the month
        // wheel.
        month = calendar.get(Calendar.MONTH) + 1;
        year = String.valueOf(calendar.get(Calendar.YEAR));

        // This overload sets no maximum; loadDay and loadMonth below set the day and month limits,
        // and loadYear sets the year limit.
        initNumber(numberDay, 1, 31, calendar.get(Calendar.DAY_OF_MONTH));
        initNumber(numberMonth, 1, 12, calendar.get(Calendar.MONTH) + 1);
        // The year wheel indexes Constant.yearData from 1920: a start year of 2000 gives index 80,
        // which the string overload shows as wheel value 81.
        initNumber(numberYear, Constant.yearData, calendar.get(Calendar.YEAR) - 1920);

        // These set each wheel's upper bound from the start date and from today's date.
        loadDay();
        loadMonth();
        loadYear();

        txtAgree.setOnClickListener(new SingleClickWrapper(v -> {
            // Builds the millis from the day, month and year fields, which the scroll and
            // value-change callbacks keep in step with the wheels.
            listener.date(code, DateUtils.getInMillis(day, month, Integer.valueOf(year)));
            hideDialog();
        }));
    }

    /**
     * Sets up a numeric wheel that wraps around and reports both value changes and scroll states
     * to this dialog.
     */
    private void initNumber(NumberPicker numberPicker, int min, int max, int value) {
        numberPicker.setMinValue(min);
        numberPicker.setValue(value);
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setFadingEdgeEnabled(true);
        numberPicker.setScrollerEnabled(true);
        numberPicker.setAccessibilityDescriptionEnabled(true);
        numberPicker.setOnValueChangedListener(this);
        numberPicker.setOnScrollListener(this);
    }

    /**
     * Sets up a wheel that shows the strings in data. Values run from 1 to data.length, so a wheel
     * value is always the array index plus one.
     */
    private void initNumber(NumberPicker numberPicker, String[] data, int index) {
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(data.length);
        numberPicker.setValue(index + 1);
        numberPicker.setDisplayedValues(data);
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setFadingEdgeEnabled(true);
        numberPicker.setScrollerEnabled(true);
        numberPicker.setAccessibilityDescriptionEnabled(true);
        numberPicker.setOnValueChangedListener(this);
        numberPicker.setOnScrollListener(this);
    }

    /**
     * True while a wheel is moving. onValueChange ignores changes then, and onScrollStateChange
     * applies the final value once the wheel is idle.
     */
    private boolean checkScroll = false;
    /**
     * Set for 300 ms after a handled value change; the rapid changes that follow are handled once
     * it ends.
     */
    private boolean checkValueChange = false;

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        // Any scroll state other than idle leaves the flag set until the wheel stops.
        checkScroll = true;
        if (scrollState == SCROLL_STATE_IDLE) {
            checkScroll = false;
            if (view == numberDay) {
                day = view.getValue();
                return;
            }

            if (view == numberMonth) {
                month = view.getValue();
                numberDay.setMaxValue(StringUtils.getMaxDay(year, month));
                loadDay();
                return;
            }

            if (view == numberYear) {
                year = Constant.yearData[view.getValue() - 1];
                // The day count depends on the year, since February changes in leap years.
                // loadMonth runs before loadDay because it may cap month, which loadDay reads.
                numberDay.setMaxValue(StringUtils.getMaxDay(year, month));
                loadMonth();
                loadDay();
            }
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (checkScroll)
            return;

        if (checkValueChange) {
            // Retries the same change after 300 ms. The retry reads picker.getValue(), so it takes
            // the wheel's value at that moment rather than newVal.
            handler.postDelayed(() -> onValueChange(picker, oldVal, newVal), 300);
            return;
        }
        checkValueChange = true;
        // Clears checkValueChange after 300 ms, ending the window started by this change.
        handler.postDelayed(runnable, 300);

        if (picker == numberDay) {
            day = picker.getValue();
            return;
        }

        if (picker == numberMonth) {
            month = picker.getValue();
            // loadDay sets the day maximum again, and may lower it to today when the current month
            // is selected.
            numberDay.setMaxValue(StringUtils.getMaxDay(year, month));
            loadDay();
            return;
        }

        if (picker == numberYear) {
            // Wheel values start at 1, so the value minus one is the yearData index.
            year = Constant.yearData[picker.getValue() - 1];
            numberDay.setMaxValue(StringUtils.getMaxDay(year, month));
            loadMonth();
            loadDay();
        }
    }

    private void loadYear() {
        // Uses the same 1920 offset as addEvents. With a current year of 2024 the maximum is 105,
        // the value addEvents would give that year.
        numberYear.setMaxValue(DateUtils.getYear() - 1919);
    }

    private void loadMonth() {
        // In the current year, later months are cut off, and a later month is capped to this one.
        if (Integer.valueOf(year) == DateUtils.getYear()) {
            numberMonth.setMaxValue(DateUtils.getMonth());
            month = Math.min(month, DateUtils.getMonth());
        } else numberMonth.setMaxValue(12);
    }

    private void loadDay() {
        // In the current year and month, days stop at today, and a later day is capped to today.
        // Otherwise a day past the month's end, such as 31 in February, is capped to its last day.
        if (Integer.valueOf(year) == DateUtils.getYear() && month == DateUtils.getMonth()) {
            numberDay.setMaxValue(DateUtils.getDay());
            day = Math.min(day, DateUtils.getDay());
        } else {
            numberDay.setMaxValue(StringUtils.getMaxDay(year, month));
            // For example, if getMaxDay gives 30 for the chosen month, a day of 31 becomes 30.
            day = Math.min(day, numberDay.getMaxValue());
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_date;
    }
}
