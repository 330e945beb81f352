/*
 * Lets a page ask its hosting pager to switch pages.
 */
package com.solvevo.lichvannien.ui.count_love;

public interface ViewLove {
    void showPage(int index);
}
