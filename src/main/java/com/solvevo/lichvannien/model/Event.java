package com.solvevo.lichvannien.model;

/**
 * A holiday or event, read with Gson from assets/event.json. yearSolar 0 means every year. A
 * lunar event is stored once per year with the solar date it falls on that year.
 */
public class Event {
    private String title;
    private Integer daySolar;
    private Integer monthSolar;
    private Integer yearSolar;
    private Integer dayLunar;
    private Integer monthLunar;
    private Boolean lunar;

    public Event(String title, Integer daySolar, Integer monthSolar, Integer yearSolar,
                 Integer dayLunar, Integer monthLunar, Boolean lunar) {
        this.title = title;
        this.daySolar = daySolar;
        this.monthSolar = monthSolar;
        this.yearSolar = yearSolar;
        this.dayLunar = dayLunar;
        this.monthLunar = monthLunar;
        this.lunar = lunar;
    }

    public String getTitle() {
        return title;
    }

    public Integer getDaySolar() {
        return daySolar;
    }

    public Integer getMonthSolar() {
        return monthSolar;
    }

    public Integer getYearSolar() {
        return yearSolar;
    }

    public Integer getDayLunar() {
        return dayLunar;
    }

    public Integer getMonthLunar() {
        return monthLunar;
    }

    public Boolean getLunar() {
        return lunar;
    }
}
