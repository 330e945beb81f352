/*
 * Pops up a four-column grid of colors from Select.getListColor. Tapping one saves it under
 * SETTING_COLOR_LOVE in DataManager, tells the LifeCycleLove listener, and closes the tooltip.
 * init builds an empty list and the adapter, and addEvent then fills that list, so addEvent relies
 * on init having run first.
 */
package com.solvevo.lichvannien.ui.count_love.dialog;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevo.lichvannien.base.BaseTooltip;
import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.count_love.adapter.SelectColorAdapter;
import com.solvevo.lichvannien.ui.count_love.setting.LifeCycleLove;
import com.solvevo.lichvannien.untils.Select;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.ArrayList;
import java.util.List;

public class SelectColorDiaLog extends BaseTooltip implements PositionListener {
    private RecyclerView recyclerView;
    private List<Integer> list;
    private SelectColorAdapter adapter;
    private LifeCycleLove.Listener listener;
    private DataManager dataManager;

    public SelectColorDiaLog(Activity activity, LifeCycleLove.Listener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void init() {
        dataManager = DataManager.getInstance(context);
        recyclerView = contentView.findViewById(R.id.recycler_view_select_color);
        list = new ArrayList<>();
        // The adapter is given the saved color, or R.color.color_love_1 when none is stored.
        adapter = new SelectColorAdapter(context, this, list, dataManager.getInt("SETTING_COLOR_LOVE", R.color.color_love_1));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        list.addAll(Select.getListColor());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDismiss() {

    }

    @Override
    public void position(int position) {
        // Stores the list entry at the tapped position before onResponse is called, so the
        // listener is notified only after the value is saved.
        dataManager.setInt("SETTING_COLOR_LOVE", list.get(position));
        listener.onResponse();
        dismissTooltip();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_select_color;
    }
}
