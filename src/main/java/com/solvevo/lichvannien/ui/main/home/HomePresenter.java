/*
 * Presenter for the home screen; it only passes the activity and view up to BasePresenter.
 */
package com.solvevo.lichvannien.ui.main.home;

import androidx.fragment.app.FragmentActivity;

import com.solvevo.lichvannien.base.BasePresenter;

public class HomePresenter extends BasePresenter<HomeView> {

    public HomePresenter(FragmentActivity activity, HomeView view) {
        super(activity, view);
    }
}
