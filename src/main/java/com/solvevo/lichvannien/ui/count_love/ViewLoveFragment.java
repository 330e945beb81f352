/*
 * Hosts the love pages in a ViewPager above a chosen background image and a progress bar. It
 * passes itself to the page adapter as both LifeCycleLove and ViewLove. After a 50 ms delay, the
 * adapter is attached on page 1 and the progress bar is hidden. onTap reloads the background, and
 * showPage lets a page switch pages, waiting for settings to load before moving to page 1.
 */
package com.solvevo.lichvannien.ui.count_love;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.ui.count_love.adapter.ViewLoveAdapter;
import com.solvevo.lichvannien.ui.count_love.setting.LifeCycleLove;
import com.solvevo.lichvannien.untils.SaveImage;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

public class ViewLoveFragment extends BaseFragment implements LifeCycleLove, ViewLove {
    public static ViewLoveFragment newInstance() {
        final Bundle args = new Bundle();
        ViewLoveFragment fragment = new ViewLoveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ViewPager viewPager;
    private ImageView background;
    private ProgressBar progressBar;
    private ViewLoveAdapter viewLoveAdapter;
    /**
     * Bound to the looper of the thread that builds the fragment. onDestroyView clears its pending
     * callbacks.
     */
    private final Handler handler = new Handler();

    @Override
    protected void initData() {
        viewPager = view.findViewById(R.id.view_pager_love);
        background = view.findViewById(R.id.image_background_love);
        progressBar = view.findViewById(R.id.progress_bar_view_love);
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void addEvents() {
        loadBackground();
        int color = DataManager.getInstance(activity).getInt("SETTING_COLOR_LOVE", R.color.color_love_1);
        // The progress bar uses the same stored colour resource that CountLoveFragment uses for
        // its tints.
        progressBar.setIndeterminateTintList(ContextCompat.getColorStateList(activity, color));
        handler.postDelayed(() -> {
            // Both pager listeners are this fragment, so the pages reach showPage and onTap here.
            viewLoveAdapter = new ViewLoveAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, this, this);
            viewPager.setAdapter(viewLoveAdapter);
            viewPager.setCurrentItem(1);
            gone(progressBar);
        }, 50);
    }

    private void loadBackground() {
        // A stored drawable id takes priority over a stored image reference. love31 is used when
        // neither gives an image.
        int image = DataManager.getInstance(activity).getInt("SETTING_IMAGE_INT");
        String uri = DataManager.getInstance(activity).getString("SETTING_IMAGE_URL");
        if (image != 0) {
            background.setImageResource(image);
        } else {
            if (!StringUtils.isEmpty(uri)) {
                Uri imageUri = SaveImage.getInstance.getImageUri(uri, activity);
                if (imageUri != null) {
                    background.setImageURI(imageUri);
                } else {
                    background.setImageResource(R.drawable.love31);
                }
            } else {
                background.setImageResource(R.drawable.love31);
            }
        }
    }

    /**
     * A view destroyed within the 50 ms gets no adapter; the next view's addEvents sets one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTap() {
        loadBackground();
    }

    @Override
    public void showPage(int index) {
        // Index 0 switches at once. Index 1 first has the adapter reload settings, then switches
        // after 1000 ms. Any other index is ignored.
        if (index == 0) {
            viewPager.setCurrentItem(index);
        } else if (index == 1) {
            viewLoveAdapter.loadSetting();
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                viewPager.setCurrentItem(index);
            }, 1000);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.view_love_fragment;
    }
}
