/*
 * Shows one news article, given by the id in its arguments, followed by other articles. initData
 * chains two PagerApi calls: first the article, then page 1 of the list. Only when both have
 * answered does it fill the shared list and set an adapter. Taps come back through position, which
 * opens a new instance of this fragment for the tapped item's id.
 */
package com.solvevo.lichvannien.ui.pager.detail;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.model.pager.DatumPager;
import com.solvevo.lichvannien.ui.pager.PagerApi;
import com.solvevo.lichvannien.ui.pager.adapter.PagerDetailAdapter;
import com.solvevo.lichvannien.ui.pager.adapter.PagerDetailContentAdapter;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One article read from the server by its id (a tap in the news list, a related article, or a
 * push's "id"): header, its blocks, then the other articles of the first page. When the article
 * cannot be had, only the other articles are listed.
 */
public class NewPagerDetailNotificationFragment extends BaseFragment implements PositionListener {
    /**
     * Argument key for the article id.
     */
    private static final String ID = "ID";
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ImageView imgBack;
    /**
     * The other articles, which position() indexes into.
     */
    private List<DatumPager> list;

    public static NewPagerDetailNotificationFragment newInstance(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong(ID, id);
        NewPagerDetailNotificationFragment fragment = new NewPagerDetailNotificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_new_pager_detail;
    }

    @Override
    protected void initData() {
        recyclerView = view.findViewById(R.id.recycler_view_new_pager_detail);
        progressBar = view.findViewById(R.id.progress_new_pager_detail);
        imgBack = view.findViewById(R.id.img_back_new_pager_detail);
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        long id = getArguments().getLong(ID);
        // The page request starts only in the article's callback, so both results are in hand
        // before an adapter is set; the progress bar stays until then.
        PagerApi.loadArticle(activity, id, datumPager -> PagerApi.loadPage(activity, 1, data -> {
            gone(progressBar);
            if (data != null) {
                for (DatumPager item : data) {
                    // The shown article is skipped so it is not listed again among the others.
                    if (item.getId() != id) list.add(item);
                }
            }
            // With the article, PagerDetailAdapter gets it alongside the list; without it,
            // PagerDetailContentAdapter gets only the list.
            if (datumPager != null) {
                PagerDetailAdapter adapter = new PagerDetailAdapter(activity, list, datumPager);
                adapter.setPositionListener(this);
                recyclerView.setAdapter(adapter);
            } else {
                PagerDetailContentAdapter adapter = new PagerDetailContentAdapter(activity, list);
                adapter.setPositionListener(this);
                recyclerView.setAdapter(adapter);
            }
        }));
    }

    @Override
    protected void initToolbar() {
        onBackPager(imgBack);
    }

    @Override
    protected void addEvents() {

    }

    @Override
    public void position(int position) {
        // Uses pushDetail, not push, to open a fresh detail fragment for the tapped article.
        pushDetail(newInstance(list.get(position).getId()), "doc_bao_detail");
    }
}
