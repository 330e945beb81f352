/*
 * Holds a cell's whole date rather than just its day number, so a cell from the month before or
 * after keeps its own month and year; inShownMonth tells those cells apart and hasEvent marks a
 * day with events.
 */
package com.solvevo.lichvannien.model.data.date;

/**
 * One cell of a month grid.
 */
public class DateCalendar {
    private int day;
    private int month;
    private int year;
    private boolean inShownMonth;
    private boolean hasEvent;

    public DateCalendar(int day, int month, int year, boolean inShownMonth, boolean hasEvent) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.inShownMonth = inShownMonth;
        this.hasEvent = hasEvent;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public boolean isInShownMonth() {
        return inShownMonth;
    }

    public boolean isHasEvent() {
        return hasEvent;
    }
}
