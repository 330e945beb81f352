/*
 * Shows the time since the stored start date broken into years, months, weeks and days, alongside
 * a ticking clock and the formatted start date. setDate works out a calendar difference with
 * borrowing. It uses start to find the matching day in the month before the end date, getDay to
 * count the remaining days, and loadText to split those days into weeks and days. The span is
 * recomputed in initToolbar, in onResume, through updateData and whenever the clock passes
 * midnight. Font and color come from DataManager and are reapplied on LoadLoveEventBus messages
 * received between onStart and onStop.
 */
package com.solvevo.lichvannien.ui.count_love.content;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.lisenner.eventbus.LoadLoveEventBus;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.HeartView;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContentLoveTwoFragment extends BaseFragment {
    /**
     * Epoch milliseconds of the stored start date (now, when none is stored) and of the moment the
     * span was last computed.
     */
    private long endDate, startDate;
    /**
     * Clock fields seeded from the system time in initToolbar and advanced from then on only by
     * load().
     */
    private int hh, mm, ss;
    private TextView txtDay, txtMonth, txtYear, txtWeek, txtHour, txtDate,
            txtDayText, txtYearText, txtMonthText, txtWeekText;
    private HeartView heartDay, heartMonth, heartWeek, heartYear;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. load() and onDestroyView share it.
     */
    private final Handler handler = new Handler();

    public static ContentLoveTwoFragment newInstance() {
        Bundle args = new Bundle();
        ContentLoveTwoFragment fragment = new ContentLoveTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped when already registered, because EventBus throws on a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        txtYear = view.findViewById(R.id.txt_heart_year);
        txtMonth = view.findViewById(R.id.txt_heart_month);
        txtWeek = view.findViewById(R.id.txt_heart_week);
        txtDay = view.findViewById(R.id.txt_heart_day);

        txtYearText = view.findViewById(R.id.txt_year_content_love_two);
        txtMonthText = view.findViewById(R.id.txt_month_content_love_two);
        txtWeekText = view.findViewById(R.id.txt_week_content_love_two);
        txtDayText = view.findViewById(R.id.txt_day_content_love_two);

        txtHour = view.findViewById(R.id.txt_hour_love_two);

        txtDate = view.findViewById(R.id.txt_date_love_two);

        heartYear = view.findViewById(R.id.heart_view_year);
        heartMonth = view.findViewById(R.id.heart_view_month);
        heartWeek = view.findViewById(R.id.heart_view_week);
        heartDay = view.findViewById(R.id.heart_view_day);
    }

    @Override
    protected void initToolbar() {
        loadFont();
        loadColor();
        // The clock is seeded before load() starts ticking, so the first tick advances from the
        // current second.
        Calendar calendar = Calendar.getInstance();
        ss = calendar.get(Calendar.SECOND);
        mm = calendar.get(Calendar.MINUTE);
        hh = calendar.get(Calendar.HOUR_OF_DAY);
        txtHour.setText(DateUtils.getNumber(hh) + ":" + DateUtils.getNumber(mm) + ":" + DateUtils.getNumber(ss));
        load();

        endDate = Calendar.getInstance().getTimeInMillis();
        startDate = DataManager.getInstance(activity).getLong("START_DATE_LOVE");
        // 0 means no start date has been saved; using now gives a zero span.
        if (startDate == 0) {
            startDate = Calendar.getInstance().getTimeInMillis();
        }
        setDate(startDate, endDate);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on every resume so the counts are current after time passes with the screen
        // hidden or after the start date changes.
        endDate = Calendar.getInstance().getTimeInMillis();
        startDate = DataManager.getInstance(activity).getLong("START_DATE_LOVE");
        if (startDate == 0) {
            startDate = Calendar.getInstance().getTimeInMillis();
        }
        setDate(startDate, endDate);
    }

    /**
     * Computes the year/month/day difference between d and d2 the way dates are subtracted by
     * hand. When the end day of month is smaller than the start day, a month is borrowed and one
     * month is taken off. The remaining days are then counted from the start's day of month in the
     * month before the end, clamped by start. Example: start 20 Nov 2019, end 5 Feb 2021 gives
     * months 3-1 = 2 and years 2-1 = 1, with days counted from 20 Jan 2021 to 5 Feb, about 16.
     */
    private void setDate(long d, long d2) {
        Calendar begin = DateUtils.getCalendar(d);
        Calendar end = DateUtils.getCalendar(d2);

        int start_d = begin.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based; the +1 gives the 1–12 months that start() expects.
        int start_m = begin.get(Calendar.MONTH) + 1;
        int start_y = begin.get(Calendar.YEAR);

        int end_d = end.get(Calendar.DAY_OF_MONTH);
        int end_m = end.get(Calendar.MONTH) + 1;
        int end_y = end.get(Calendar.YEAR);

        int year, month, day;

        if (end_d - start_d < 0) {
            // Borrow with at least two months between the dates. Example: start 31 Jan, end 10 Apr
            // of the same year gives 3-1 = 2 months, with days counted from 31 Mar.
            if (end_m - start_m > 1 && end_y - start_y >= 0) {
                long n = start(start_d, end_m - 1, end_y);
                day = getDay(n, d2);
                year = end_y - start_y;
                month = end_m - start_m;
                loadText(day, month - 1, year);
            } else if (end_m - start_m == 1 && end_y - start_y >= 0) {
                long n = start(start_d, end_m - 1, end_y);
                day = getDay(n, d2);
                year = end_y - start_y;
                month = end_m - start_m;
                loadText(day, 0, year);
            } else if (end_m - start_m < 1 && end_y - start_y > 0) {
                long n = end_m == 1 ? start(start_d, 12, end_y - 1) : start(start_d, end_m - 1, end_y);
                day = getDay(n, d2);
                year = end_y - start_y;
                month = end_m - start_m + 12;
                loadText(day, month - 1, year - 1);
            } else {
                loadText(0, 0, 0);
            }
        } else {
            // No borrow is needed, so this is plain subtraction. Example: 5 Mar to 20 Jun of the
            // same year gives 3 months and 15 days.
            if (end_y - start_y >= 0 && end_m - start_m >= 0) {
                day = end_d - start_d;
                year = end_y - start_y;
                month = end_m - start_m;
                loadText(day, month, year);
            } else if (end_y - start_y > 0 && end_m - start_m < 0) {
                day = end_d - start_d;
                year = end_y - start_y;
                month = end_m - start_m + 12;
                loadText(day, month, year - 1);
            } else {
                loadText(0, 0, 0);
            }
        }
    }

    /**
     * get day number d, clamped to the length of month m
     *
     * @param d : x = 21, 22 ,23,.. day
     * @param m : m=2, m=3, m=4 months
     * @param y : y=2019, y=2018 years
     * @return time in millisecond
     */
    private long start(int d, int m, int y) {
        if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
            return DateUtils.getInMillis(d, m, y);
        } else if (m == 4 || m == 6 || m == 9 || m == 11) {
            // Clamping maps day 31 in April to 30 April, so the reference day exists in that
            // month.
            if (d > 30) {
                return DateUtils.getInMillis(30, m, y);
            } else {
                return DateUtils.getInMillis(d, m, y);
            }
        } else {
            if (y % 4 == 0) {//leap year
                if (d > 29) {
                    return DateUtils.getInMillis(29, m, y);
                } else {
                    return DateUtils.getInMillis(d, m, y);
                }
            } else {
                if (d > 28) {
                    return DateUtils.getInMillis(28, m, y);
                } else {
                    return DateUtils.getInMillis(d, m, y);
                }
            }
        }
    }

    /**
     * Days between two times of the same time of day, rounded so that the milliseconds between
     * them are not lost; an end before start gives a negative count.
     */
    private int getDay(long start, long end) {
        return (int) Math.round((end - start) / (double) TimeUnit.DAYS.toMillis(1));
    }

    private void loadText(int day, int month, int y) {
        // Unless CHECK_0 reads true, one day is added so the start day itself counts.
        if (!DataManager.getInstance(activity).getBoolTrue("CHECK_0")) {
            day = day + 1;
        }
        txtYear.setText(String.valueOf(y));
        txtMonth.setText(String.valueOf(month));
        // Days are split into whole weeks and leftover days: 16 days, or 17 after the +1, shows 2
        // weeks and 3 days.
        txtWeek.setText(String.valueOf(day / 7));
        txtDay.setText(String.valueOf(day % 7));
        // Uses the startDate field rather than a parameter. Every caller passes that field to
        // setDate, so the date matches the span shown.
        txtDate.setText(DateUtils.getDate(startDate));
    }

    /**
     * Advances the clock held in hh, mm and ss by one second and reposts itself every 1000 ms,
     * rather than rereading the system time, until the view is destroyed. When the hour wraps past
     * 23 the span is recomputed, so the day counts move on at midnight.
     */
    private void load() {
        handler.postDelayed(() -> {
            ss++;
            if (ss == 60) {
                ss = 0;
                mm++;
                if (mm == 60) {
                    mm = 0;
                    hh++;
                    if (hh == 24) {
                        hh = 0;
                        // At midnight endDate is reread from the system clock, so the span uses
                        // the real time rather than the counted one.
                        endDate = Calendar.getInstance().getTimeInMillis();
                        setDate(startDate, endDate);
                    }
                    txtHour.setText(DateUtils.getNumber(hh) + ":" + DateUtils.getNumber(mm) + ":" + DateUtils.getNumber(ss));
                }
                txtHour.setText(DateUtils.getNumber(hh) + ":" + DateUtils.getNumber(mm) + ":" + DateUtils.getNumber(ss));
            }
            txtHour.setText(DateUtils.getNumber(hh) + ":" + DateUtils.getNumber(mm) + ":" + DateUtils.getNumber(ss));
            // Schedules the next tick; each call to load from initToolbar starts one chain.
            load();
        }, 1000);
    }

    /**
     * Stops the clock with its view; initToolbar starts it again for the next one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Public entry point for the same recompute that onResume does.
     */
    public void updateData() {
        endDate = Calendar.getInstance().getTimeInMillis();
        startDate = DataManager.getInstance(activity).getLong("START_DATE_LOVE");
        if (startDate == 0) {
            startDate = Calendar.getInstance().getTimeInMillis();
        }
        setDate(startDate, endDate);
    }

    @Override
    protected void addEvents() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_content_love_two;
    }

    private void loadFont() {
        int font = DataManager.getInstance(activity).getInt("SETTING_FONT_LOVE", R.font.androgyne);
        txtYear.setTypeface(ResourcesCompat.getFont(activity, font));
        txtMonth.setTypeface(ResourcesCompat.getFont(activity, font));
        txtWeek.setTypeface(ResourcesCompat.getFont(activity, font));
        txtDay.setTypeface(ResourcesCompat.getFont(activity, font));

        txtYearText.setTypeface(ResourcesCompat.getFont(activity, font));
        txtMonthText.setTypeface(ResourcesCompat.getFont(activity, font));
        txtWeekText.setTypeface(ResourcesCompat.getFont(activity, font));
        txtDayText.setTypeface(ResourcesCompat.getFont(activity, font));

        txtHour.setTypeface(ResourcesCompat.getFont(activity, font));

        txtDate.setTypeface(ResourcesCompat.getFont(activity, font));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadLoveEventBus loadLoveEventBus) {
        // Only font and color messages are handled here; other ids are ignored.
        if (loadLoveEventBus.getId_load() == LoadLoveEventBus.FONT) {
            loadFont();
        }
        if (loadLoveEventBus.getId_load() == LoadLoveEventBus.COLOR) {
            loadColor();
        }
    }

    private void loadColor() {
        // The stored value is passed straight to getColor as a color resource id, with
        // color_love_1 given as the fallback to getInt.
        int color = DataManager.getInstance(activity).getInt("SETTING_COLOR_LOVE", R.color.color_love_1);
        heartDay.setColorFilter(activity.getResources().getColor(color));
        heartWeek.setColorFilter(activity.getResources().getColor(color));
        heartMonth.setColorFilter(activity.getResources().getColor(color));
        heartYear.setColorFilter(activity.getResources().getColor(color));
    }
}
