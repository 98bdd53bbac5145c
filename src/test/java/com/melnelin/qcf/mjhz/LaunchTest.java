/*
 * Drives the app's launch paths under Robolectric and checks the results through the SpUtils
 * preferences and the HistogramBean table. The first test follows the intent each screen starts.
 * The splash hands off to the status form, whose save button is tried with a blank field and with
 * out-of-range values before a valid entry opens the home screen. The second test seeds the
 * preferences directly and builds HomeActivity twice, so the second build sees the isNotFirstInto
 * flag that the first one set.
 */
package com.melnelin.qcf.mjhz;

import static com.melnelin.qcf.mjhz.HomeTabTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.activity.MyStatusActivity;
import com.melnelin.qcf.mjhz.activity.SplashActivity;
import com.melnelin.qcf.mjhz.bean.HistogramBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util.DateUtils;
import common.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    // Splash -> first-run setup (empty field refused) -> home with its title and three tabs.
    @Test
    public void firstRunSetupOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper's virtual clock by two seconds so the splash's hand-off has run
        // before the started intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MyStatusActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MyStatusActivity status = Robolectric.buildActivity(MyStatusActivity.class, next).setup().get();
        // Cycle length is left blank, so the save is refused with the empty-field toast, no screen
        // starts, and lastDate stays at its empty default.
        status.et_last_date.setText(day(-10));
        status.et_period_length.setText("5");
        status.findViewById(R.id.btn_status_save).performClick();
        assertEquals(status.getString(R.string.status_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(status).getNextStartedActivity());
        assertEquals("", SpUtils.getString("lastDate", ""));
        // A start after today, or a period or cycle length of 0, is refused the same way.
        String[][] refused = {{day(3), "5", "28"}, {day(-10), "0", "28"}, {day(-10), "5", "0"}};
        // Each case keeps two fields valid, so only one value is out of range, and the screen must
        // stay open with nothing stored.
        for (String[] values : refused) {
            status.et_last_date.setText(values[0]);
            status.et_period_length.setText(values[1]);
            status.et_cycle_length.setText(values[2]);
            status.findViewById(R.id.btn_status_save).performClick();
            assertEquals(status.getString(R.string.status_bad_value), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(status).getNextStartedActivity());
            assertFalse(status.isFinishing());
            assertEquals("", SpUtils.getString("lastDate", ""));
            assertEquals(0, SpUtils.getInt("cycleLength", 0));
        }

        status.et_last_date.setText(day(-10));
        status.et_period_length.setText("5");
        status.et_cycle_length.setText("28");
        status.findViewById(R.id.btn_status_save).performClick();
        Intent home = shadowOf(status).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ShadowLooper.idleMainLooper();
        // Day 11: cycle 28, period 5 -> the ovulation window opens on day 10.
        assertEquals("Ovulation day 2", activity.homeFragment.tv_home_title.getText().toString());
        assertTrue(activity.homeFragment.isAdded());
        // The labels are checked per id: rbt_main_log reads Home, rbt_main_cycle reads Log and
        // rbt_main_care reads Settings, and the first one starts checked.
        assertEquals("Home", activity.rbt_main_log.getText().toString());
        assertEquals("Log", activity.rbt_main_cycle.getText().toString());
        assertEquals("Settings", activity.rbt_main_care.getText().toString());
        assertTrue(activity.rbt_main_log.isChecked());
    }

    // The first entry only moves lastDate on; later launches also write one row per cycle.
    @Test
    public void rollOverMovesLastDateAndWritesHistogram() {
        // Seventy days back is two full 28-day cycles (56 days) plus 14. HomeActivity is therefore
        // expected to move lastDate forward by exactly 56 days, which leaves today on cycle day
        // 15.
        String start = day(-70);
        SpUtils.putString("lastDate", start);
        SpUtils.putInt("cycleLength", 28);
        SpUtils.putInt("periodLength", 5);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(DateUtils.addDays(start, 56), SpUtils.getString("lastDate", ""));
        assertEquals(5, SpUtils.getInt("nowPeriodLength", 0));
        assertTrue(SpUtils.getBoolean("isNotFirstInto", false));
        // isNotFirstInto was unset on this entry, so the passed cycles write no rows, and the flag
        // is now true.
        assertEquals(0, DataSupport.findAll(HistogramBean.class).size());

        SpUtils.putString("lastDate", start);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(DateUtils.addDays(start, 56), SpUtils.getString("lastDate", ""));
        List<HistogramBean> rows = DataSupport.findAll(HistogramBean.class);
        assertEquals(2, rows.size());
        // Rows are expected oldest first, at start and at start + 28. With a 28/5 cycle the window
        // opens at offset 9, so the second row's window opens at start + 37.
        for (int i = 0; i < 2; i++) {
            HistogramBean row = rows.get(i);
            assertEquals(DateUtils.addDays(start, 28 * i), row.getMonth());
            assertEquals(28, row.getCycle());
            assertEquals(5, row.getPeriod());
            assertEquals(4, row.getCycleNum());
            assertEquals(DateUtils.addDays(start, 28 * i + 9), row.getOvulationFirstDay());
        }
    }
}
