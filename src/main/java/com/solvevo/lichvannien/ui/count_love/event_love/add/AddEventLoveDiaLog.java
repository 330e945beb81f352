/*
 * Offers a day, month and year wheel date picker and, when the agree button is pressed, sends the
 * chosen date to DateSettingListener.date with index 0. addEvents splits the starting millis into
 * day, month and year, sets up the wheels, then loadDay, loadMonth and loadYear set each wheel's
 * maximum so no year, month or day after the one DateUtils reports as current can be picked. Wheel
 * moves reach the fields either through onScrollStateChange when a wheel comes to rest, or through
 * onValueChange, which is ignored while a wheel scrolls and is held off for 300 ms after each
 * change it handles, using checkValueChange and a handler runnable. year holds the displayed
 * string from Constant.yearData, where wheel value v shows entry v - 1, and is parsed to a number
 * whenever it is compared or sent.
 */
package com.solvevo.lichvannien.ui.count_love.event_love.add;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.solvevo.lichvannien.base.BaseDialog;
import com.solvevo.lichvannien.ui.count_love.dialog.DateSettingListener;
import com.solvevo.lichvannien.untils.Constant;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Calendar;

public class AddEventLoveDiaLog extends BaseDialog implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener {
    private NumberPicker numberDay;
    private NumberPicker numberMonth;
    private NumberPicker numberYear;
    private DateSettingListener listener;
    private AppCompatTextView txtAgree;

    /**
     * day and month are 1-based numbers and year is the displayed string; together they form the
     * date sent on agree.
     */
    private int day, month;
    private String year;
    private Runnable runnable;
    private Handler handler;
    /**
     * checkScroll is set from a scroll state change until the wheel is idle; checkValueChange is
     * set for 300 ms after a handled value change.
     */
    private boolean checkScroll = false, checkValueChange = false;
    /**
     * Millis the wheels start at, given by the caller.
     */
    private long date;

    public AddEventLoveDiaLog() {
    }

    public AddEventLoveDiaLog(DateSettingListener listener, long date) {
        this.listener = listener;
        this.date = date;
    }

    public static AddEventLoveDiaLog newInstance(DateSettingListener listener, long date) {
        Bundle args = new Bundle();
        AddEventLoveDiaLog fragment = new AddEventLoveDiaLog(listener, date);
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
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        numberDay = view.findViewById(R.id.nb_one_dialog_date);
        numberMonth = view.findViewById(R.id.nb_two_dialog_date);
        numberYear = view.findViewById(R.id.nb_three_dialog_date);
        txtAgree = view.findViewById(R.id.txt_agree_dialog_date);

        // Created with no looper argument, so it posts to the looper of the thread running
        // initData.
        handler = new Handler();
        // Re-enables value change handling after the debounce delay
        runnable = new Runnable() {
            @Override
            public void run() {
                checkValueChange = false;
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Sets the immersive flags on the activity's window as the dialog's view goes away.
        Window window = getActivity().getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onDestroyView();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_date;
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void addEvents() {
        // Calendar.MONTH is 0-based, hence the + 1 to match the 1 to 12 month wheel.
        Calendar calendar = DateUtils.getCalendar(date);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH) + 1;
        year = String.valueOf(calendar.get(Calendar.YEAR));
        initNumber(numberDay, 1, 31, calendar.get(Calendar.DAY_OF_MONTH));
        initNumber(numberMonth, 1, 12, calendar.get(Calendar.MONTH) + 1);
        // The year wheel index is years after 1920: a start year of 1995 gives index 75, wheel
        // value 76 and text yearData[75].
        initNumber(numberYear, Constant.yearData, (calendar.get(Calendar.YEAR) - 1920));

        loadDay();
        loadMonth();
        loadYear();

        txtAgree.setOnClickListener(new SingleClickWrapper(v -> {
            // The parsed year, day and month are turned into millis and sent with index 0 before
            // the dialog hides.
            listener.date(0, DateUtils.getInMillis(day, month, Integer.valueOf(year)));
            hideDialog();
        }));
    }

    private void initNumber(NumberPicker np, int min, int max, int index) {
        np.setMinValue(min);
        np.setValue(index);
        np.setWrapSelectorWheel(true);
        np.setFadingEdgeEnabled(true);
        np.setScrollerEnabled(true);
        np.setAccessibilityDescriptionEnabled(true);
        np.setOnValueChangedListener(this);
        np.setOnScrollListener(this);
    }

    private void initNumber(NumberPicker np, String[] array, int index) {
        np.setMinValue(1);
        np.setMaxValue(array.length);
        // With displayed values, wheel value v shows array[v - 1], so index i is stored as i + 1.
        np.setValue(index + 1);
        np.setDisplayedValues(array);
        np.setWrapSelectorWheel(true);
        np.setFadingEdgeEnabled(true);
        np.setScrollerEnabled(true);
        np.setAccessibilityDescriptionEnabled(true);
        np.setOnValueChangedListener(this);
        np.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        checkScroll = true;
        // The value is read only once the wheel stops, and onValueChange is ignored while it moves.
        if (scrollState == SCROLL_STATE_IDLE) {
            checkScroll = false;
            if (view == numberDay) {
                day = view.getValue();
            } else if (view == numberMonth) {
                month = view.getValue();
                // The maximum comes from the month's length, and loadDay then lowers it to today
                // if the wheels are in the current month.
                numberDay.setMaxValue(StringUtils.getMaxDay(year, month));
                loadDay();
            } else if (view == numberYear) {
                // Wheel value 1 maps to yearData[0].
                year = Constant.yearData[view.getValue() - 1];
                numberDay.setMaxValue(StringUtils.getMaxDay(year, month));
                // loadMonth runs first because for the current year it caps a later month to the
                // current month, and loadDay then uses that month.
                loadMonth();
                loadDay();
            }
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Changes during a scroll are ignored. After one accepted change, further ones are put off
        // for 300 ms until the runnable clears the flag, and then handled.
        if (checkScroll) {
            return;
        }
        if (checkValueChange) {
            // Worked case: a change at 0 ms is handled and the runnable clears the flag at 300 ms;
            // a second change at 100 ms retries at 400 ms, finds the flag clear, and is handled
            // then.
            handler.postDelayed(() -> onValueChange(picker, oldVal, newVal), 300);
            return;
        }
        checkValueChange = true;
        // Clears checkValueChange after 300 ms.
        handler.postDelayed(runnable, 300);
        if (picker == numberDay) {
            day = picker.getValue();
        } else if (picker == numberMonth) {
            month = picker.getValue();
            numberDay.setMaxValue(StringUtils.getMaxDay(year, month));
            loadDay();
        } else if (picker == numberYear) {
            // The year branch repeats the scroll path: month length first, then loadMonth before
            // loadDay so the day cap uses the capped month.
            year = Constant.yearData[picker.getValue() - 1];
            numberDay.setMaxValue(StringUtils.getMaxDay(year, month));
            loadMonth();
            loadDay();
        }
    }

    private void loadYear() {
        // The maximum is the year DateUtils.getYear returns minus 1919, the wheel value whose text
        // is that year when value 1 is 1920, so no later year can be picked.
        numberYear.setMaxValue(DateUtils.getYear() - 1919);
    }

    private void loadMonth() {
        if (Integer.valueOf(year) == DateUtils.getYear()) {
            numberMonth.setMaxValue(DateUtils.getMonth());
            // In the current year, a later month is capped to the current month.
            month = Math.min(month, DateUtils.getMonth());
        } else {
            numberMonth.setMaxValue(12);
        }
    }

    private void loadDay() {
        // Only when both the year and the month match the ones DateUtils returns is the day wheel
        // held to DateUtils.getDay.
        if (Integer.valueOf(year) == DateUtils.getYear() && month == DateUtils.getMonth()) {
            // In the current month, days stop at today, and a later day is capped to today.
            numberDay.setMaxValue(DateUtils.getDay());
            day = Math.min(day, DateUtils.getDay());
        } else {
            numberDay.setMaxValue(StringUtils.getMaxDay(year, month));
            // A day past the month's end, such as 31 in February, is capped to its last day.
            day = Math.min(day, numberDay.getMaxValue());
        }
    }
}
