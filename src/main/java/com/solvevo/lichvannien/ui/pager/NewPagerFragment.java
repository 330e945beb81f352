/*
 * Lists news articles from PagerApi in a RecyclerView, one server page at a time. initData builds
 * the list, adapter and layout manager, and addEvents attaches the scroll listener and asks for
 * page 1. Every load goes through loadPage, which is guarded by the loading and end flags. Its
 * callback runs on the main thread and either replaces or extends the shared list, then notifies
 * the adapter. Taps come back through position and push the detail fragment for the tapped
 * article's id.
 */
package com.solvevo.lichvannien.ui.pager;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.model.pager.DatumPager;
import com.solvevo.lichvannien.ui.pager.adapter.PagerAdapter;
import com.solvevo.lichvannien.ui.pager.detail.NewPagerDetailNotificationFragment;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.ArrayList;
import java.util.List;

/**
 * News tab: the server's articles page by page. The next page is asked for when the last article
 * comes into view; an empty page ends the list. A tap opens the article.
 */
public class NewPagerFragment extends BaseFragment implements PositionListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private PagerAdapter adapter;
    private ProgressBar progressBar;
    private List<DatumPager> list;
    /**
     * Last page loaded; the scroll listener asks for page + 1.
     */
    private int page = 1;
    /**
     * True while a request is out, so repeated scroll events do not send duplicate requests.
     */
    private boolean loading = false;
    /**
     * Set when a page comes back empty; it blocks pages after 1 until page 1 is loaded again with
     * items.
     */
    private boolean end = false;

    @Override
    protected int getLayout() {
        return R.layout.fragment_new_pager;
    }

    @Override
    protected void initData() {
        recyclerView = view.findViewById(R.id.recycler_view_new_pager);
        progressBar = view.findViewById(R.id.progress_new_pager);
        list = new ArrayList<>();
        adapter = new PagerAdapter(activity, list);
        adapter.setPositionListener(this);
        manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void addEvents() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The size check stops an empty list from triggering a load, since there the last
                // visible position is -1, which already equals size - 1 = -1.
                if (list.size() > 0 && manager.findLastVisibleItemPosition() >= list.size() - 1) {
                    loadPage(page + 1);
                }
            }
        });
        loadPage(1);
    }

    /**
     * Reloads the list from its first page (the news tab tapped again).
     */
    public void updateView() {
        loadPage(1);
    }

    private void loadPage(int next) {
        // Page 1 is let through even after the end, so a refresh still works.
        if (loading || (end && next > 1)) return;
        loading = true;
        visible(progressBar);
        PagerApi.loadPage(activity, next, data -> {
            loading = false;
            gone(progressBar);
            // On failure only the loading flag changes, so the next scroll asks for the same page
            // again.
            if (data == null) return;
            // A first page replaces the list rather than adding to it, for example after
            // updateView.
            if (next == 1) {
                list.clear();
                recyclerView.scrollToPosition(0);
            }
            page = next;
            // An empty page still advances page but sets end, so no later page is requested.
            end = data.isEmpty();
            list.addAll(data);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void position(int position) {
        push(NewPagerDetailNotificationFragment.newInstance(list.get(position).getId()), "doc_bao_detail");
    }
}
