/*
 * Marker view interface for the main screen; it adds nothing to BaseView.
 */
package com.solvevo.lichvannien.ui.main;

import com.solvevo.lichvannien.base.BaseView;

public interface MainView extends BaseView {
}
