/*
 * Reuses the month tab's cell adapter and changes only which cell counts as selected, reading the
 * day tab's shared selection each time a cell is checked.
 */
package com.solvevo.lichvannien.ui.calendar_month.adapter;

import android.content.Context;

import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.model.data.date.DateCalendar;
import com.solvevo.lichvannien.ui.event.adapter.CalendarContentAdapter;
import com.solvevo.lichvannien.untils.DateUtils;

import java.util.List;

/**
 * Day cells of a day-tab month page: the month tab's cells, with the day in
 * DateUtils.daySelectCalendar/monthSelectCalendar/yearSelectCalendar marked.
 */
public class CalendarMonthContentAdapter extends CalendarContentAdapter {

    public CalendarMonthContentAdapter(Context context, List<DateCalendar> list) {
        super(context, list, null);
    }

    public void setPositionListener(PositionListener positionListener) {
        // Sets the field the parent adapter keeps.
        this.positionListener = positionListener;
    }

    @Override
    protected boolean isSelect(DateCalendar date) {
        // All three parts must match, so when 5/2/2024 is chosen a neighbour-month cell dated
        // 5/3/2024 is not marked.
        return date.getDay() == DateUtils.daySelectCalendar && date.getMonth() == DateUtils.monthSelectCalendar && date.getYear() == DateUtils.yearSelectCalendar;
    }
}
