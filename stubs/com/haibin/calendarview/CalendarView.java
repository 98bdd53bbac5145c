// Stand-in for the haibin CalendarView library (not served here): a month calendar with scheme marks, selection, range and listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melnelin.qcf.mjhz.widget.SingleMonthView;

import lib.calendar.model.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one month through the app's SingleMonthView. Weeks start on Sunday. Days are selected by
 * tap or a(y, m, d); moving to another month fires the month (and year) change listener before the
 * select listener.
 */
public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(CalendarDay calendar);

        void onCalendarSelect(CalendarDay calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(CalendarDay calendar);

        void onCalendarInterceptClick(CalendarDay calendar, boolean isClick);
    }

    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;
    private OnCalendarInterceptListener interceptListener;
    private Map<String, CalendarDay> schemes = new HashMap<>();
    // Days as yyyymmdd numbers: selectable range, not-select date (0 = none), selected day (0 = none).
    private int minDay = 0, maxDay = Integer.MAX_VALUE, notSelectDay = 0, selectedDay = 0;
    private int showYear, showMonth;
    private final BaseView monthView;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub shows only one month, which changes only through select. The library's
        // CalendarView instead pages between months in a pager the user can swipe.
        monthView = new SingleMonthView(context);
        monthView.host = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showYear = getCurYear();
        showMonth = getCurMonth();
    }

    private static int key(int y, int m, int d) {
        return y * 10000 + m * 100 + d;
    }

    private static int key(CalendarDay day) {
        return key(day.year, day.month, day.day);
    }

    public int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public int getCurMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /** The cell for a date, with the flags of the shown month and its mark from the scheme map. */
    private CalendarDay day(int y, int m, int d) {
        CalendarDay day = new CalendarDay();
        day.year = y;
        day.month = m;
        day.day = d;
        Calendar today = Calendar.getInstance();
        day.isCurrentMonth = y == showYear && m == showMonth;
        day.isCurrentDay = key(day) == key(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        CalendarDay mark = schemes.get(day.toString());
        if (mark != null) {
            day.scheme = mark.scheme;
            day.schemeColor = mark.schemeColor;
        }
        return day;
    }

    /** The 6 x 7 days of the shown month, from the Sunday on or before its first day. */
    List<CalendarDay> grid() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(showYear, showMonth - 1, 1);
        cal.add(Calendar.DAY_OF_MONTH, 1 - cal.get(Calendar.DAY_OF_WEEK));
        List<CalendarDay> days = new ArrayList<>();
        for (int n = 0; n < 42; n++, cal.add(Calendar.DAY_OF_MONTH, 1)) {
            days.add(day(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
        }
        return days;
    }

    boolean isSelected(CalendarDay day) {
        return key(day) == selectedDay;
    }

    boolean isIntercepted(CalendarDay day) {
        return key(day) < notSelectDay || interceptListener != null && interceptListener.onCalendarIntercept(day);
    }

    /** Selects a day unless it is out of range or the intercept listener takes it. */
    void select(CalendarDay day, boolean isClick) {
        int k = key(day);
        if (k < minDay || k > maxDay) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(day);
            return;
        }
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, isClick);
            return;
        }
        if (day.year != showYear || day.month != showMonth) {
            boolean newYear = day.year != showYear;
            showYear = day.year;
            showMonth = day.month;
            if (monthListener != null) monthListener.onMonthChange(showYear, showMonth);
            if (newYear && yearListener != null) yearListener.onYearChange(showYear);
        }
        selectedDay = k;
        monthView.invalidate();
        // rebuilt after a month change, so it carries the current marks
        if (selectListener != null) selectListener.onCalendarSelect(day(day.year, day.month, day.day), isClick);
    }

    /** Scrolls to a day and selects it (isClick false). */
    public void a(int year, int month, int day) {
        select(day(year, month, day), false);
    }

    /** Sets the selectable range, both ends included. */
    public void a(int y1, int m1, int d1, int y2, int m2, int d2) {
        minDay = key(y1, m1, d1);
        maxDay = key(y2, m2, d2);
        monthView.invalidate();
    }

    /** Days before this "yyyy-M-d" date are drawn crossed out; null clears it. */
    public void setNotSelectDate(String date) {
        String[] p = date == null ? null : date.split("-");
        notSelectDay = p == null ? 0 : key(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        monthView.invalidate();
    }

    /** Replaces the marks; keys are CalendarDay.toString(). */
    public void setSchemeDate(Map<String, CalendarDay> map) {
        schemes = map;
        monthView.invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }
}
