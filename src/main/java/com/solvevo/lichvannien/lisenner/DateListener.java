/*
 * Receives a chosen day, month and year from month grid pages, plus a flag.
 */
package com.solvevo.lichvannien.lisenner;

public interface DateListener {
    void date(int day, int month, int year, boolean flag);
}
