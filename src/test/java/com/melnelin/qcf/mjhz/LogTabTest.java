/*
 * Exercises the log tab for the current cycle, launched through HomeTabTest.launchHome with a 28/5
 * cycle. Some tests rewrite lastDate after launch but before opening the tab. select() moves the
 * calendar to a date counted from a given lastDate and returns the header text once the looper has
 * run. click() likewise idles after each click, so dialogs and layers are in place before they are
 * checked. The tests cover phase headers and buttons, the scheme marks on calendar cells, the
 * lockDay preference, recording a new period start, and removing period days.
 */
package com.melnelin.qcf.mjhz;

import static com.melnelin.qcf.mjhz.HomeTabTest.day;
import static com.melnelin.qcf.mjhz.HomeTabTest.launchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.fragment.LogShowFragment;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.util.DateUtils;
import common.utils.SpUtils;
import lib.calendar.model.CalendarDay;
import lib.period.app.core.dialog.DateWarningDialog;

@RunWith(RobolectricTestRunner.class)
public class LogTabTest {

    // Launches home with a 28/5 cycle that started lastDay days ago (under one cycle: no roll-over).
    private static HomeActivity launch(int lastDay) {
        return launchHome(day(-lastDay), 28, 5, 5);
    }

    private static LogShowFragment openLogTab(HomeActivity activity) {
        activity.findViewById(R.id.rl_main_cycle).performClick();
        ShadowLooper.idleMainLooper();
        return activity.logShowFragment;
    }

    // Selects the day cycleDay (1-based) of the cycle starting at lastDate.
    static String select(LogShowFragment f, String lastDate, int cycleDay) {
        // The date is split on "-" into year, month and day. cycleDay 1 is lastDate itself, and 0
        // is the day before it.
        String[] p = DateUtils.addDays(lastDate, cycleDay - 1).split("-");
        f.mCalendarView.a(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        // Idles so the header reflects the new selection before it is read.
        ShadowLooper.idleMainLooper();
        return f.tv_top_day.getText().toString();
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean warningShown() {
        // Both the type and the showing state are checked, because the latest dialog may be some
        // other dialog or a warning already dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof DateWarningDialog && dialog.isShowing();
    }

    @After
    public void resetParams() {
        BFYConfig.setOtherParams("adPeriod", null);
    }

    // A lock opens for whole stored dates only: the 1st of a month is not found inside "...-15,".
    @Test
    public void lockDayMatchesWholeDates() {
        HomeActivity activity = launch(27);
        // first is the 1st of this month and last is 14 days earlier, so first is cycle day 15.
        // lockDay initially holds only the 15th of the month.
        String first = day(0).replaceAll("-\\d+$", "-1");
        String last = DateUtils.addDays(first, -14);
        SpUtils.putString("lastDate", last);
        SpUtils.putString("lockDay", DateUtils.addDays(first, 14) + ",");
        LogShowFragment f = openLogTab(activity);
        // Without adPeriod set, the ovulation-date header is expected only once that exact date is
        // in lockDay. Appending it is enough without reopening the tab.
        assertFalse("Ovulation Date".equals(select(f, last, 15)));
        SpUtils.putString("lockDay", SpUtils.getString("lockDay", "") + first + ",");
        assertEquals("Ovulation Date", select(f, last, 15));
    }

    // Today is cycle day 28; day 3 is a period day, 15 the ovulation date, 24 a normal day; marks follow the month.
    @Test
    public void selectingDaysShowsPhaseHeaderButtonsAndMarks() {
        BFYConfig.setOtherParams("adPeriod", "0");
        LogShowFragment f = openLogTab(launch(27));
        String last = day(-27);
        assertEquals(day(0), f.selectedDate);
        // Today is cycle day 28, the ninth day after the 10..19 window, and selecting today hides
        // tv_log_today.
        assertEquals("Normal day 9", f.tv_top_day.getText().toString());
        assertEquals(View.GONE, f.tv_log_today.getVisibility());

        assertEquals("Period day 3", select(f, last, 3));
        assertEquals("Cycle: day 3    Pregnancy：Low", f.tv_top_content.getText().toString());
        assertEquals(View.VISIBLE, f.btn_period_remove.getVisibility());
        assertEquals(View.GONE, f.btn_period_get.getVisibility());
        assertEquals(View.VISIBLE, f.tv_log_today.getVisibility());
        // tv_home_day shows the selected date, here last + 2 for cycle day 3.
        assertEquals(DateUtils.displayDate(DateUtils.addDays(last, 2)), f.tv_home_day.getText().toString());

        assertEquals("Ovulation Date", select(f, last, 15));
        assertEquals("Cycle: day 15    Pregnancy：High", f.tv_top_content.getText().toString());
        assertEquals(View.VISIBLE, f.btn_period_remove.getVisibility());

        // Normal days restart at cycle day 20, so day 24 is normal day 5, and only btn_period_get
        // shows.
        assertEquals("Normal day 5", select(f, last, 24));
        assertEquals("Cycle: day 24    Pregnancy：Medium", f.tv_top_content.getText().toString());
        assertEquals(View.GONE, f.btn_period_remove.getVisibility());
        assertEquals(View.VISIBLE, f.btn_period_get.getVisibility());

        // Before the first record only the day text changes.
        select(f, last, 0);
        // The selection before lastDate leaves selectedDate at the earlier pick, cycle day 24
        // (last + 23).
        assertEquals(DateUtils.addDays(last, 23), f.selectedDate);

        click(f.tv_log_today);
        assertEquals(day(0), f.selectedDate);
        assertEquals("Normal day 9", f.tv_top_day.getText().toString());

        // The cells the calendar hands out carry the marks of the shown month (re-marked on month change).
        CalendarDay[] got = new CalendarDay[1];
        // Replaces the listener so each select() leaves the cell it produced in got[0].
        f.mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            public void onCalendarOutOfRange(CalendarDay calendar) {
            }

            public void onCalendarSelect(CalendarDay calendar, boolean isClick) {
                got[0] = calendar;
            }
        });
        String[] scheme = new String[60];
        for (int d = 1; d < 60; d++) {
            select(f, last, d);
            scheme[d] = got[0].getScheme();
        }
        for (int d = 1; d < 60; d++) {
            // Days past 28 wrap into the next projected cycle. For example, d = 33 gives c = 5, a
            // period day marked "0", and d = 38 gives c = 10, a window day marked "1". All other
            // days carry no scheme.
            int c = (d - 1) % 28 + 1;
            assertEquals("day " + d, c <= 5 ? "0" : c >= 10 && c <= 19 ? "1" : null, scheme[d]);
        }
    }

    // Recording a period start: refused under 18 days; 30 days on closes the cycle into history.
    @Test
    public void recordingPeriodClosesCycleIntoHistory() {
        HomeActivity activity = launch(27);
        // The app stayed open three more days: the period is now late (day 31 of the cycle).
        String last = day(-30);
        SpUtils.putString("lastDate", last);
        LogShowFragment f = openLogTab(activity);

        // Cycle day 11 is only 10 days in, under 18, so the warning shows and neither the table
        // nor lastDate changes.
        select(f, last, 11);
        click(f.btn_period_get);
        assertTrue(warningShown());
        assertEquals(0, DataSupport.findAll(HistogramBean.class).size());
        assertEquals(last, SpUtils.getString("lastDate", null));

        select(f, last, 31);
        // Cycle day 31 is today. The 30 days from last become one type-4 row whose window opens at
        // last + 11, two days later than the +9 of a 28-day cycle.
        click(f.btn_period_get);
        List<HistogramBean> rows = DataSupport.findAll(HistogramBean.class);
        assertEquals(1, rows.size());
        HistogramBean row = rows.get(0);
        assertEquals(last, row.getMonth());
        assertEquals(30, row.getCycle());
        assertEquals(5, row.getPeriod());
        assertEquals(4, row.getCycleNum());
        assertEquals(DateUtils.addDays(last, 11), row.getOvulationFirstDay());
        assertEquals(day(0), SpUtils.getString("lastDate", null));
        // The fragment's lastDate and firstMonth, and the home fragment's lastDate, all follow the
        // stored change without a relaunch.
        assertEquals(day(0), f.lastDate);
        assertEquals(last, f.firstMonth);
        // The calendar re-selects the day: now day 1 of the new cycle.
        assertEquals("Period day 1", f.tv_top_day.getText().toString());
        assertEquals(day(0), activity.homeFragment.lastDate);
        // The closed cycle stays marked from its history row.
        assertEquals("Period day 3", select(f, last, 3));
    }

    // Removing from a period day shortens the current period; lastDate itself, > 15 days and the day after are refused.
    @Test
    public void removingShortensCurrentPeriod() {
        LogShowFragment f = openLogTab(launch(27));
        String last = day(-27);

        assertEquals("Period day 4", select(f, last, 4));
        // Removing on cycle day 4 sets the period to 3 days, in SpUtils and in the fragment's
        // field alike.
        click(f.btn_period_remove);
        assertEquals(3, SpUtils.getInt("nowPeriodLength", 0));
        assertEquals(3, f.nowPeriodLength);
        assertEquals("Period day 3", select(f, last, 3));
        // Day 4 is now the first day after the period: the removal tip shows and nothing changes.
        assertEquals("Normal day 1", select(f, last, 4));
        assertEquals(View.VISIBLE, f.btn_period_remove.getVisibility());
        click(f.btn_period_remove);
        assertTrue(f.removeLayer.isShow());
        assertFalse(warningShown());
        click(f.removeLayer.getView(R.id.rl_confirm));
        assertFalse(f.removeLayer.isShow());
        assertEquals(3, SpUtils.getInt("nowPeriodLength", 0));

        select(f, last, 1);
        // Cycle day 1 is lastDate itself, so removal is refused, and the warning's OK button
        // dismisses the dialog.
        click(f.btn_period_remove);
        assertTrue(warningShown());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_warning_ok));
        assertFalse(warningShown());

        select(f, last, 17);
        // Cycle day 17 is also refused, and nowPeriodLength stays at 3.
        click(f.btn_period_remove);
        assertTrue(warningShown());
        assertEquals(3, SpUtils.getInt("nowPeriodLength", 0));
    }
}
