/*
 * Shows the stored love events as a list sorted newest date first, and routes add, edit and delete
 * actions. loadList appends every database row to the shared eventLoves list, sorts it and
 * refreshes the adapter, so callers that reload clear the list first. A row action reaches
 * position, which opens a SelectImageBottomSheet, and the sheet's choice comes back to getIndex to
 * delete the row or open AddEventLoveFragment with its values. AddEventLoveFragment receives this
 * fragment as its LifeCycleLove and calls onTap after saving, which reloads the list. The title
 * font and the add button tint come from DataManager settings and are reapplied when a
 * LoadLoveEventBus message arrives between onStart and onStop.
 */
package com.solvevo.lichvannien.ui.count_love.event_love;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.database.Database;
import com.solvevo.lichvannien.database.DatabaseHelper;
import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.lisenner.eventbus.LoadLoveEventBus;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.model.EventLove;
import com.solvevo.lichvannien.ui.count_love.adapter.EventLoveAdapter;
import com.solvevo.lichvannien.ui.count_love.event_love.add.AddEventLoveFragment;
import com.solvevo.lichvannien.ui.count_love.event_love.bottom_sheet.SelectImageBottomSheet;
import com.solvevo.lichvannien.ui.count_love.event_love.bottom_sheet.SelectImageListener;
import com.solvevo.lichvannien.ui.count_love.setting.LifeCycleLove;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventLoveFragment extends BaseFragment implements LifeCycleLove, PositionListener, SelectImageListener {
    private RecyclerView recyclerView;
    private EventLoveAdapter eventLoveAdapter;
    /**
     * The same list object is handed to the adapter in initData and afterwards is only cleared and
     * refilled, never replaced.
     */
    private List<EventLove> eventLoves;
    private LinearLayout viewAdd;
    private Database database;
    private DatabaseHelper databaseHelper;
    private TextView txtTitle;
    /**
     * Only the first onResume after each view is made loads the list. Later reloads come only
     * through onTap or a delete in getIndex.
     */
    private boolean checkLoad;

    public static EventLoveFragment newInstance() {
        Bundle args = new Bundle();
        EventLoveFragment fragment = new EventLoveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check is needed because EventBus throws if one subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Font and color messages posted while the fragment is stopped are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_event_love;
    }

    @Override
    protected void initData() {
        eventLoves = new ArrayList<>();
        // Reset with each new view so that the next onResume loads the list into the fresh, empty
        // list.
        checkLoad = false;
        viewAdd = view.findViewById(R.id.view_add_event_love);
        txtTitle = view.findViewById(R.id.txt_title_event_love);
        databaseHelper = new DatabaseHelper(activity);
        database = new Database(databaseHelper);

        recyclerView = view.findViewById(R.id.recycler_view_event_love);
        eventLoveAdapter = new EventLoveAdapter(activity, eventLoves, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(eventLoveAdapter);

        loadFont();
        loadColor();
    }

    @Override
    public void onResume() {
        super.onResume();
        StringUtils.loadEventNew(activity, "event_love_story_screen");
        if (!checkLoad) {
            checkLoad = true;
            loadList();
        }
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void addEvents() {
        viewAdd.setOnClickListener(new SingleClickWrapper(v -> {
            // An id of 0 tells AddEventLoveFragment to insert a new event, with empty content and
            // link and the current time as the starting date.
            push(AddEventLoveFragment.newInstance(0, "", "", Calendar.getInstance().getTimeInMillis(), this), "add_event_count_love_screen");
        }));
    }

    @Override
    public void onTap() {
        // Called by AddEventLoveFragment after it saves, so the list shows the new or changed row.
        this.update();
    }

    private void loadFont() {
        // The stored value is a font resource id, with androgyne as the default when nothing is
        // stored.
        int font = DataManager.getInstance(activity).getInt("SETTING_FONT_LOVE", R.font.androgyne);
        Typeface typeface = ResourcesCompat.getFont(activity, font);
        // If the stored resource yields no typeface, the title falls back to androgyne.
        if (typeface != null) {
            txtTitle.setTypeface(typeface);
        } else {
            typeface = ResourcesCompat.getFont(activity, R.font.androgyne);
            txtTitle.setTypeface(typeface);
        }
    }

    private void update() {
        // Cleared first because loadList appends to the list rather than replacing it.
        eventLoves.clear();
        loadList();
    }

    @Override
    public void position(int i) {
        showDialog(i);
    }

    private void showDialog(int i) {
        SelectImageBottomSheet bottomSheet = new SelectImageBottomSheet(this, i);
        bottomSheet.show(activity.getSupportFragmentManager(), bottomSheet.getTag());
    }

    private void loadList() {
        // Appends, so the list must be empty beforehand; on the first load it is still the empty
        // list made in initData.
        eventLoves.addAll(database.getAllEventLove());
        // Newest events first
        Collections.sort(eventLoves, new Comparator<EventLove>() {
            @Override
            public int compare(EventLove o1, EventLove o2) {
                // Comparing o2 with o1 reverses the order: with dates 100 and 200, the event at
                // 200 sorts before the one at 100.
                return Long.compare(o2.getDate(), o1.getDate());
            }
        });
        eventLoveAdapter.notifyDataSetChanged();
    }

    @Override
    public void getIndex(int type, int index) {
        if (type == SelectImageBottomSheet.DELETE) {
            // The id is read before the list is cleared; the list is then rebuilt from the
            // database.
            database.deleteEventLove(eventLoves.get(index).getId());
            eventLoves.clear();
            loadList();
        } else if (type == SelectImageBottomSheet.UPDATE) {
            EventLove eventLove = eventLoves.get(index);
            // Passing this lets the edit screen call onTap after saving.
            push(AddEventLoveFragment.newInstance(eventLove.getId(), eventLove.getContent(), eventLove.getLinkUri(), eventLove.getDate(), this), "add_event_count_love_screen");
        }
    }

    @Override
    public void getGender(int gender, int position) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadLoveEventBus event) {
        if (event.getId_load() == LoadLoveEventBus.FONT) {
            loadFont();
        }
        if (event.getId_load() == LoadLoveEventBus.COLOR) {
            loadColor();
        }
    }

    private void loadColor() {
        // The stored value is a color resource id; the add button falls back to color_love_1 if it
        // resolves to no color list.
        int color = DataManager.getInstance(activity).getInt("SETTING_COLOR_LOVE", R.color.color_love_1);
        ColorStateList colorStateList = ContextCompat.getColorStateList(activity, color);
        if (colorStateList == null) {
            viewAdd.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.color_love_1));
        } else {
            viewAdd.setBackgroundTintList(colorStateList);
        }
    }
}
