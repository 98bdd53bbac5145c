// Stand-in for the haibin CalendarView library (not served here): the month grid (6 rows of 7) drawn through hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import lib.calendar.model.CalendarDay;

import java.util.List;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context, 6);
    }

    /** Preview hook, run before the cells are drawn. */
    public abstract void g();

    /** Scheme background of a marked day that is not drawn as selected. */
    public abstract void a(Canvas canvas, CalendarDay calendar, int x, int y);

    /** Selected day; false when nothing was drawn (the scheme background is drawn then). */
    public abstract boolean a(Canvas canvas, CalendarDay calendar, int x, int y, boolean hasScheme);

    /** Day text, drawn last for every cell. */
    public abstract void a(Canvas canvas, CalendarDay calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    List<CalendarDay> days() {
        return host.grid();
    }

    @Override
    void preview() {
        g();
    }

    @Override
    void drawDay(Canvas canvas, CalendarDay day, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean drawn = isSelected && a(canvas, day, x, y, hasScheme);
        if (hasScheme && !drawn) a(canvas, day, x, y);
        a(canvas, day, x, y, hasScheme, isSelected);
    }
}
