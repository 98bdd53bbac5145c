// Stand-in for the haibin CalendarView library (not served here): the drawing base shared by MonthView and WeekView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import lib.calendar.model.CalendarDay;

import java.util.List;

/**
 * Lays its days out 7 to a row, sizes the cells, hands each cell to the subclass hooks and selects
 * a tapped day through the owning CalendarView.
 */
public abstract class BaseView extends View {
    // c: scheme text outside the shown month, h: scheme paint, i: selected paint,
    // j: selected / scheme text, k: text sized by the preview hook, l: plain day text
    protected Paint c = paint(0xFFBBBBBB), h = paint(0xFFFF388B), i = paint(0xFFBB7DF0);
    protected Paint j = paint(0xFFFFFFFF), k = paint(0xFF333333), l = paint(0xFF333333);
    protected int mItemWidth, mItemHeight;
    protected float mTextBaseLine;
    CalendarView host;
    private final int rows;

    BaseView(Context context, int rows) {
        super(context);
        this.rows = rows;
        for (Paint p : new Paint[]{c, j, k, l}) p.setTextSize(dp(15));
    }

    private static Paint paint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        return p;
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The days shown, row by row. */
    abstract List<CalendarDay> days();

    abstract void preview();

    abstract void drawDay(Canvas canvas, CalendarDay day, int x, int y, boolean hasScheme, boolean isSelected);

    /** A day drawn crossed out: before the calendar's not-select date, or intercepted by the listener. */
    protected boolean b(CalendarDay day) {
        return host.isIntercepted(day);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), resolveSize(rows * dp(56), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / rows;
        Paint.FontMetrics fm = l.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2;
        preview();
        List<CalendarDay> days = days();
        for (int n = 0; n < days.size(); n++) {
            CalendarDay day = days.get(n);
            drawDay(canvas, day, n % 7 * mItemWidth, n / 7 * mItemHeight, day.scheme != null, host.isSelected(day));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0) {
            int col = Math.min(6, (int) e.getX() / mItemWidth), row = Math.min(rows - 1, (int) e.getY() / mItemHeight);
            host.select(days().get(row * 7 + col), true);
        }
        return true;
    }
}
