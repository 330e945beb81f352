/*
 * Lets a love setup or password screen ask the home screen to show the love view.
 */
package com.solvevo.lichvannien.ui.main.home;

import com.solvevo.lichvannien.base.BaseView;

public interface HomeView extends BaseView {
    void loadTab();
}
