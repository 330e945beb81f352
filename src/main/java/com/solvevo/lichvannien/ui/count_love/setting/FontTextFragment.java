/*
 * Shows a vertical list of fonts and saves the tapped font under "SETTING_FONT_LOVE". The list
 * starts empty when the adapter is built and is filled in addEvents, so initData must run first
 * and initToolbar must run before addEvents. Each tap stores the font resource id, refreshes the
 * rows and calls the LifeCycleLove callback, which lets the calling screen reload its font
 * preview.
 */
package com.solvevo.lichvannien.ui.count_love.setting;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.model.love.FontCache;
import com.solvevo.lichvannien.ui.count_love.adapter.FontLoveAdapter;
import com.solvevo.lichvannien.untils.Select;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.ArrayList;
import java.util.List;

public class FontTextFragment extends BaseFragment implements PositionListener {
    private TextView tvOver;
    /**
     * Font resource id of the current choice, not a list position.
     */
    private int index;
    private RecyclerView recyclerView;
    private FontLoveAdapter adapter;
    private List<FontCache> list;
    private DataManager dataManager;
    private LifeCycleLove lifeCycleLove;

    /**
     * The callback is used in position() to report each choice.
     */
    public FontTextFragment(LifeCycleLove lifeCycleLove) {
        this.lifeCycleLove = lifeCycleLove;

    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_font_text;
    }

    @Override
    protected void initData() {
        dataManager = DataManager.getInstance(activity);
        tvOver = view.findViewById(R.id.txt_over_font_love);
        recyclerView = view.findViewById(R.id.recycler_view_font_love);
    }

    @Override
    protected void initToolbar() {
        list = new ArrayList<>();
        // The stored font id goes to the adapter so it can compare rows against the current
        // choice.
        adapter = new FontLoveAdapter(activity, this, list, loadID());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        tvOver.setOnClickListener(new SingleClickWrapper(view -> pop()));
        // The color is stored as a color resource id, so it is resolved through getResources
        // before use.
        int color = dataManager.getInt("SETTING_COLOR_LOVE", R.color.color_love_1);
        tvOver.setTextColor(activity.getResources().getColor(color));

    }

    @Override
    protected void addEvents() {
        list.addAll(Select.getListFont());
        adapter.notifyDataSetChanged();

    }

    private int loadID() {
        // Falls back to R.font.androgyne when nothing has been saved.
        index = dataManager.getInt("SETTING_FONT_LOVE", R.font.androgyne);
        return index;

    }

    @Override
    public void position(int position) {
        // Converts the tapped position into that entry's font id, which is the value saved.
        index = list.get(position).getFont();
        dataManager.setInt("SETTING_FONT_LOVE", index);
        adapter.notifyDataSetChanged();

        lifeCycleLove.onTap();
    }

}
