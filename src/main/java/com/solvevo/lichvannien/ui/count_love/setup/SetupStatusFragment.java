/*
 * Setup page with two radio buttons for single or dating status. The choice is stored as the
 * SETTING_SINGLE_LOVE flag, which the name page reads to hide the lover section. Each click saves
 * the flag, posts a LoadLoveEventBus event on the default EventBus and refreshes the home-screen
 * widget.
 */
package com.solvevo.lichvannien.ui.count_love.setup;

import android.widget.RadioButton;

import com.solvevo.lichvannien.NewAppWidget;
import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.lisenner.eventbus.LoadLoveEventBus;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.greenrobot.eventbus.EventBus;

public class SetupStatusFragment extends BaseFragment {
    private RadioButton radioSingle, radioDating;
    private DataManager dataManager;

    @Override
    protected int getLayout() {
        return R.layout.fragment_setup_status;
    }

    @Override
    protected void initData() {
        dataManager = DataManager.getInstance(activity);
        radioSingle = view.findViewById(R.id.radio_single);
        radioDating = view.findViewById(R.id.radio_dating);
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void addEvents() {
        loadRadio();

    }

    private void loadRadio() {
        // The buttons show the stored choice each time the view is made; dating is the default.
        radioSingle.setChecked(dataManager.getBool("SETTING_SINGLE_LOVE"));
        // Both handlers post the same event type, LoadLoveEventBus.SINGLE; only the stored flag
        // differs between them, and choosing dating clears it.
        radioDating.setOnClickListener(new SingleClickWrapper(v -> {
            StringUtils.loadEventNew(activity, "setting_single_love_story");
            dataManager.setBool("SETTING_SINGLE_LOVE", false);
            EventBus.getDefault().post(new LoadLoveEventBus(LoadLoveEventBus.SINGLE));
            NewAppWidget.update(activity);
        }));
        radioSingle.setOnClickListener(new SingleClickWrapper(v -> {
            StringUtils.loadEventNew(activity, "setting_love_love_story");
            dataManager.setBool("SETTING_SINGLE_LOVE", true);
            EventBus.getDefault().post(new LoadLoveEventBus(LoadLoveEventBus.SINGLE));
            NewAppWidget.update(activity);
        }));
    }
}
