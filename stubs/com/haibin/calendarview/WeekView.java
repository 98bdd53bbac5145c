// Stand-in for the haibin CalendarView library (not served here): one week row (the selected day's week) drawn through hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import lib.calendar.model.CalendarDay;

import java.util.List;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context, 1);
    }

    /** Preview hook, run before the cells are drawn. */
    public abstract void f();

    public abstract void a(Canvas canvas, CalendarDay calendar, int x);

    public abstract boolean a(Canvas canvas, CalendarDay calendar, int x, boolean hasScheme);

    public abstract void a(Canvas canvas, CalendarDay calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    List<CalendarDay> days() {
        List<CalendarDay> grid = host.grid();
        int row = 0;
        for (int n = 0; n < grid.size(); n++) if (host.isSelected(grid.get(n))) row = n / 7;
        // Only the selected day's week is drawn, or the first week when no day is selected; the
        // library instead shows a WeekView for each week of its range and pages between them.
        return grid.subList(row * 7, row * 7 + 7);
    }

    @Override
    void preview() {
        f();
    }

    @Override
    void drawDay(Canvas canvas, CalendarDay day, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean drawn = isSelected && a(canvas, day, x, hasScheme);
        if (hasScheme && !drawn) a(canvas, day, x);
        a(canvas, day, x, hasScheme, isSelected);
    }
}
