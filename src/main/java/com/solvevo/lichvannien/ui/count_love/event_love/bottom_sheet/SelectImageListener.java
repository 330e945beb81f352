/*
 * Callback for the bottom sheets: getIndex receives action codes, getGender receives gender codes,
 * each with the caller's position.
 */
package com.solvevo.lichvannien.ui.count_love.event_love.bottom_sheet;

public interface SelectImageListener {
    public void getIndex(int index, int position);
    public void getGender(int gender, int position);
}
