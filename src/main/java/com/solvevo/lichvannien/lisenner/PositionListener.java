/*
 * Receives one position; a day-tab cell adapter can hold one.
 */
package com.solvevo.lichvannien.lisenner;

public interface PositionListener {
    void position(int position);
}
