package com.solvevo.lichvannien.base;

/**
 * What a presenter reports back to its screen.
 */
public interface BaseView {
    void onSuccess();

    void onError(int errorId);
}
