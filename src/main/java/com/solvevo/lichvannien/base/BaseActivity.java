/*
 * Base screen that builds its view in onCreate and splits setup into three hooks a subclass fills
 * in, all run after the layout is inflated so each hook can find views. It also stacks detail
 * fragments over main_container and shows or hides groups of views, skipping nulls.
 */
package com.solvevo.lichvannien.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solvevo.lichvannien2021.lichviet2022.R;

/**
 * Sets getLayout() as the content view, then runs initData, initToolbar and addEvents in that
 * order.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    /**
     * Typed by the subclass; nothing here assigns it, so a subclass must create it before use.
     */
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initData();
        initToolbar();
        addEvents();
    }

    protected abstract int getLayout();

    protected abstract void initData();

    protected abstract void initToolbar();

    protected abstract void addEvents();

    /**
     * Adds the fragment over main_container, as BaseFragment.push does, so back pops it.
     */
    protected void pushDetail(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Four animations: an enter and exit pair for the push, then the reverse pair played when
        // back pops it.
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.add(R.id.main_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    protected void visible(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.VISIBLE);
        }
    }

    protected void gone(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.GONE);
        }
    }
}
