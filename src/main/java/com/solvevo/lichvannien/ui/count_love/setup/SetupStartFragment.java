/*
 * Setup page for the relationship's start date. It defaults to the current time, shows it and
 * writes it under START_DATE_LOVE_SETUP, then rewrites that key whenever the date dialog replies
 * with CODE_START_DATE. The wizard's finish step copies this key into the live start date.
 */
package com.solvevo.lichvannien.ui.count_love.setup;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.count_love.dialog.DateSettingDialog;
import com.solvevo.lichvannien.ui.count_love.dialog.DateSettingListener;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.Calendar;

public class SetupStartFragment extends BaseFragment implements DateSettingListener {
    private TextView txtStart;
    private long startDate;
    private static final int CODE_START_DATE = 0;
    private DataManager dataManager;

    @Override
    protected int getLayout() {
        return R.layout.fragment_setup_select_day_love;
    }

    @Override
    protected void initData() {
        dataManager = DataManager.getInstance(activity);
        txtStart = view.findViewById(R.id.txt_start_date_setup);
    }

    @Override
    protected void initToolbar() {
        // The default start is now, in milliseconds. Because addEvents stores it, the key holds a
        // date even if the user never opens the dialog.
        startDate = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void addEvents() {
        dataManager.setLong("START_DATE_LOVE_SETUP", startDate);
        txtStart.setText(DateUtils.getDate(startDate));
        txtStart.setOnClickListener(new SingleClickWrapper(v -> {
            StringUtils.loadEventNew(activity, "setting_date_love_story");
            DateSettingDialog dialog = DateSettingDialog.newInstance(this, CODE_START_DATE, startDate);
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
        }));

    }

    @Override
    public void date(int type, long date) {
        // Other type codes are ignored; 0 is the only code this page hands to the dialog.
        if (type == CODE_START_DATE) {
            startDate = date;
            txtStart.setText(DateUtils.getDate(date));
            dataManager.setLong("START_DATE_LOVE_SETUP", startDate);
        }
    }

    @Override
    public void image(int type, Bitmap bitmap) {

    }

    @Override
    public void name(int type, String name) {

    }
}
