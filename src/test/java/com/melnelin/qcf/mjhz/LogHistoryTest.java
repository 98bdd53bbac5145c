/*
 * Checks the log tab on days that fall inside stored history cycles, using five HistogramBean rows
 * that run back to back from S up to lastDate at offset 122. launch() saves the rows and the
 * preferences before HomeActivity is built, then opens the log tab, so every test starts from the
 * same history. rowAt() reads one row back as offsets from S, letting each assertion compare a
 * whole row as a single string. The tests select days by offset, then check the header, the
 * visible buttons, and how recording or removing a period rewrites rows and lastDate.
 */
package com.melnelin.qcf.mjhz;

import static com.melnelin.qcf.mjhz.LogTabTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.fragment.LogShowFragment;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.DateUtils;
import common.utils.SpUtils;
import lib.period.app.core.dialog.DateWarningDialog;

// The log tab on days of recorded history cycles (HistogramBean rows before lastDate).
@RunWith(RobolectricTestRunner.class)
public class LogHistoryTest {
    // Day 0 of the history; today is day 132, lastDate day 122 (28/5).
    private static final String S = DateUtils.addDays(DateUtils.formatDate(System.currentTimeMillis()), -132);
    private HomeActivity activity;

    private static String d(int day) {
        return DateUtils.addDays(S, day);
    }

    private static void row(int start, int cycle, int period, int type, int ovulation) {
        HistogramBean b = new HistogramBean();
        b.setMonth(d(start));
        b.setCycle(cycle);
        b.setPeriod(period);
        b.setCycleNum(type);
        // A type-2 row stores an empty ovulation start. Every other type stores start plus the
        // given offset.
        b.setOvulationFirstDay(type == 2 ? "" : d(start + ovulation));
        b.save();
    }

    // Rows: 18/10 (gap 8, type 2), 28/5 (type 4), 20/5 (gap 15, type 3), 28/5, 28/5.
    private LogShowFragment launch() {
        // Each row starts where the previous one ends (18, 46, 66, 94), and 94 + 28 = 122 is
        // lastDate. Today, at offset 132, is therefore day 11 of the current cycle.
        row(0, 18, 10, 2, 0);
        row(18, 28, 5, 4, 9);
        row(46, 20, 5, 3, 5);
        row(66, 28, 5, 4, 9);
        row(94, 28, 5, 4, 9);
        SpUtils.putString("lastDate", d(122));
        SpUtils.putInt("cycleLength", 28);
        SpUtils.putInt("periodLength", 5);
        SpUtils.putInt("nowPeriodLength", 5);
        SpUtils.putBoolean("isNotFirstInto", true);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(activity.findViewById(R.id.rl_main_cycle));
        return activity.logShowFragment;
    }

    private static String select(LogShowFragment f, int day) {
        // Adds one because LogTabTest.select counts cycle days from 1, so offset 0 is cycle day 1
        // counted from S.
        return LogTabTest.select(f, S, day + 1);
    }

    // "month cycle period type ovulationStart" with days counted from S ("-" for none).
    private static String rowAt(int index) {
        HistogramBean b = DataSupport.findAll(HistogramBean.class).get(index);
        String ov = b.getOvulationFirstDay().isEmpty() ? "-" : "" + DateUtils.daysBetween(S, b.getOvulationFirstDay());
        return DateUtils.daysBetween(S, b.getMonth()) + " " + b.getCycle() + " " + b.getPeriod() + " " + b.getCycleNum() + " " + ov;
    }

    @After
    public void resetParams() {
        BFYConfig.setOtherParams("adPeriod", null);
    }

    // Headers in history cycles of each type follow the same phase rules as the home cards.
    @Test
    public void historyDaysShowTheirCyclesPhases() {
        BFYConfig.setOtherParams("adPeriod", "0");
        LogShowFragment f = launch();
        // The 18/10 row's period covers offsets 0..9. Being type 2, it has no window, so offsets
        // 10..17 are all normal days.
        assertEquals("Period day 3", select(f, 2));
        assertEquals("Cycle: day 3    Pregnancy：Low", f.tv_top_content.getText().toString());
        assertEquals(View.VISIBLE, f.btn_period_remove.getVisibility());
        assertEquals("Normal day 1", select(f, 10));
        assertEquals(View.VISIBLE, f.btn_period_get.getVisibility());
        assertEquals("Normal day 8", select(f, 17));
        // Type 4: safe days before the window still allow removal; window days 10..19, date on 15.
        assertEquals("Normal day 2", select(f, 24));
        assertEquals(View.VISIBLE, f.btn_period_remove.getVisibility());
        assertEquals("Ovulation day 1", select(f, 27));
        assertEquals("Ovulation Date", select(f, 32));
        assertEquals("Cycle: day 15    Pregnancy：High", f.tv_top_content.getText().toString());
        assertEquals("Normal day 1", select(f, 37));
        assertEquals("Normal day 9", select(f, 45));
        // Type 3 (window of 6 right after the period, date on its day 2).
        assertEquals("Ovulation day 1", select(f, 51));
        assertEquals("Ovulation Date", select(f, 52));
        assertEquals("Normal day 1", select(f, 57));
        assertEquals("Normal day 9", select(f, 65));

        click(activity.findViewById(R.id.iv_about));
        assertNotNull(activity.findViewById(R.id.rl_calendar));
        click(activity.findViewById(R.id.rl_calendar));
        assertNull(activity.findViewById(R.id.rl_calendar));
    }

    // A period recorded in an older history cycle cuts that row and moves the next row's start back to it.
    @Test
    public void recordingInHistoryCutsAndStretchesRows() {
        BFYConfig.setOtherParams("adPeriod", "0");
        LogShowFragment f = launch();
        select(f, 45);
        click(f.btn_period_get);
        // Recording at offset 45 cuts row 18 to 27 days. Its type-4 window start follows the new
        // length: 18 + 8 = 26, where 28 days gave 18 + 9.
        assertEquals("18 27 5 4 26", rowAt(1));
        // The following (20-day) row, not a later one that also starts within its cycle.
        assertEquals("45 21 5 3 50", rowAt(2));
        assertEquals("66 28 5 4 75", rowAt(3));
        assertEquals("Period day 1", select(f, 45));
        assertEquals("Ovulation day 1", select(f, 50));

        select(f, 88);
        click(f.btn_period_get);
        // Offset 88 lies in row 66, which is cut to 22 days and becomes type 3 with its window at
        // 66 + 5. Row 94 moves back to 88 and stretches to 122 - 88 = 34 days, so its window opens
        // at 88 + 15 = 103.
        assertEquals("66 22 5 3 71", rowAt(3));
        assertEquals("88 34 5 4 103", rowAt(4));
        assertEquals("Ovulation day 1", select(f, 103));
        assertEquals("Ovulation Date", select(f, 108));
        assertEquals("Normal day 1", select(f, 113));
        assertEquals(d(122), SpUtils.getString("lastDate", null));

        // In the last row, the row is cut and lastDate moves back to the new start.
        select(f, 113);
        click(f.btn_period_get);
        // Cut at 113, the last row keeps 25 days with its window at 88 + 6 = 94, and no sixth row
        // is added.
        assertEquals("88 25 5 4 94", rowAt(4));
        assertEquals(d(113), SpUtils.getString("lastDate", null));
        assertEquals(5, DataSupport.findAll(HistogramBean.class).size());
        // Under 18 days into a history cycle: refused.
        select(f, 66 + 17);
        click(f.btn_period_get);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DateWarningDialog);
        assertEquals("66 22 5 3 71", rowAt(3));
    }

    // Remove in a history period shortens that row and reclassifies it; its first day and > 15 are refused.
    @Test
    public void removingInHistoryShortensThatPeriod() {
        LogShowFragment f = launch();
        select(f, 48);
        click(f.btn_period_remove);
        // Removing at offset 48, period day 3 of row 46, leaves 46 and 47 as the period. The
        // type-3 window then starts right after it, at 48.
        assertEquals("46 20 2 3 48", rowAt(2));
        assertEquals("Period day 2", select(f, 47));
        assertEquals("Ovulation day 1", select(f, 48));
        // Offset 48 is still selected and is now the first day after the period, so remove only
        // opens the tip layer, which confirm closes.
        click(f.btn_period_remove);
        assertTrue(f.removeLayer.isShow());
        click(f.removeLayer.getView(R.id.rl_confirm));

        select(f, 21);
        click(f.btn_period_remove);
        // Removing at offset 21 leaves a 3-day period, but the window start stays at 27. Offsets
        // 21..26 therefore become normal days 1..6.
        assertEquals("18 28 3 4 27", rowAt(1));
        assertEquals("Normal day 6", select(f, 26));

        // Offset 46 is row 46's first day and offset 34 is row 18's 17th day. Both are refused
        // with a dialog, and the rows stay as they were.
        select(f, 46);
        click(f.btn_period_remove);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        select(f, 18 + 16);
        click(f.btn_period_remove);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("18 28 3 4 27", rowAt(1));
        assertFalse(f.removeLayer.isShow());
    }
}
