/*
 * Covers the settings rows and the status result that HomeActivity handles. The first test follows
 * the share, rate, my-status and about rows. It feeds MyStatusActivity's 101 result back to change
 * the cycle from 28 to 30, then reads the new day labels on two tabs. It then closes the more-apps
 * banner and checks that it stays closed in a new activity. The second test stores SymptomBean
 * rows with LitePal and calls onActivityResult with 101 directly, checking which flows are cleared
 * and which empty rows are deleted.
 */
package com.melnelin.qcf.mjhz;

import static com.melnelin.qcf.mjhz.HomeTabTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melnelin.qcf.mjhz.activity.AboutActivity;
import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.activity.MyStatusActivity;
import com.melnelin.qcf.mjhz.bean.SymptomBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import common.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static HomeActivity launch(String lastDate) {
        SpUtils.putString("lastDate", lastDate);
        SpUtils.putInt("cycleLength", 28);
        SpUtils.putInt("periodLength", 5);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the launch's posted work so the tabs are filled before the caller reads them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    // Clicks go through butterknife's debouncer, which re-enables on the next main-loop turn.
    private static void click(HomeActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Intent next(HomeActivity activity) {
        // Takes the next started intent off the shadow's queue, so each call sees a new one; null
        // means nothing was started since the last call.
        return shadowOf(activity).getNextStartedActivity();
    }

    // Share / score intents, throttle, my status 28 -> 30 back on both tabs, about, banner close.
    @Test
    public void settingsRowsMyStatusAboutAndBanner() throws InterruptedException {
        // lastDate ten days back makes today cycle day 11.
        HomeActivity activity = launch(day(-10));
        click(activity, R.id.rl_main_cycle);
        // Day 11 of 28/5: the ovulation window opens on day 10.
        assertEquals("Ovulation day 2", activity.logShowFragment.tv_top_day.getText().toString());
        click(activity, R.id.rl_main_care);
        // The more-apps banner starts out shown.
        assertEquals(View.VISIBLE, activity.settingFragment.banner_more.getVisibility());

        click(activity, R.id.rl_setting_share);
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A second throttled row within a second is ignored; score is not throttled.
        click(activity, R.id.rl_setting_my_status);
        assertNull(next(activity));
        click(activity, R.id.rl_setting_score);
        // The score row opens a market: URI carrying this app's package name.
        assertEquals("market://details?id=" + activity.getPackageName(), next(activity).getDataString());

        // Waits out the one-second throttle in real time, since Thread.sleep is the only thing
        // that moves the clock it reads.
        Thread.sleep(1000);
        click(activity, R.id.rl_setting_my_status);
        Intent statusIntent = next(activity);
        MyStatusActivity status = Robolectric.buildActivity(MyStatusActivity.class, statusIntent).setup().get();
        assertEquals("28", status.et_cycle_length.getText().toString());
        status.et_cycle_length.setText("30");
        status.findViewById(R.id.btn_status_save).performClick();
        // 101 is the status screen's saved result.
        assertEquals(101, shadowOf(status).getResultCode());
        // Delivered by hand to the home activity, matched to the same start intent.
        shadowOf(activity).receiveResult(statusIntent, 101, new Intent());
        ShadowLooper.idleMainLooper();
        // Day 11 of 30/5 falls before the window (days 12..21).
        click(activity, R.id.rl_main_log);
        // 11 minus the 5 period days gives normal day 6.
        assertEquals("Normal day 6", activity.homeFragment.tv_home_title.getText().toString());
        click(activity, R.id.rl_main_cycle);
        assertEquals("Normal day 6", activity.logShowFragment.tv_top_day.getText().toString());

        click(activity, R.id.rl_main_care);
        click(activity, R.id.iv_more_app_close);
        assertEquals(View.GONE, activity.settingFragment.banner_more.getVisibility());
        // The new activity reads the closed state from storage, so both the banner and its close
        // button start hidden.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(again, R.id.rl_main_care);
        assertEquals(View.GONE, again.settingFragment.banner_more.getVisibility());
        assertEquals(View.GONE, again.settingFragment.iv_more_app_close.getVisibility());
        // The invited row opens AboutActivity, which is built from the intent it started.
        click(again, R.id.rl_setting_invited);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(again)).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }

    private static SymptomBean row(String date) {
        // Returns the first row stored for that date, or null when there is none.
        List<SymptomBean> rows = DataSupport.where("date=?", date).find(SymptomBean.class);
        return rows.isEmpty() ? null : rows.get(0);
    }

    // 101: flow leaves the selected day only when it is not a period day, and rows left empty go.
    @Test
    public void statusResultClearsFlowDropsEmptyRowsAndRefreshes() {
        String start = day(-10), today = day(0);
        // Each row is date, flow, mood, and a marker that makes the day a period day when it is
        // non-empty.
        String[][] rows = {{today, "Medium", "Happy", ""}, {day(-1), "Light", "", ""}, {start, "Heavy", "", "1"}};
        for (String[] r : rows) {
            SymptomBean bean = new SymptomBean();
            bean.setDate(r[0]);
            bean.setFlow(r[1]);
            bean.setMood(r[2]);
            bean.setPeriod(!r[3].isEmpty());
            bean.save();
        }
        HomeActivity activity = launch(start);
        // Request code 0 and null data are passed; the assertions show the handler acting on
        // result code 101 alone.
        activity.onActivityResult(0, 101, null);
        ShadowLooper.idleMainLooper();
        // Today is day 11, not a period day: its flow is cleared but its mood is kept.
        assertEquals("", row(today).getFlow());
        assertEquals("Happy", row(today).getMood());
        // Yesterday's row held only a flow and no period mark, and it is gone.
        assertNull(row(day(-1)));

        // Selected on a period day, the flow stays.
        activity.homeFragment.mViewPager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals("Period day 1", activity.homeFragment.tv_home_title.getText().toString());
        activity.onActivityResult(0, 101, null);
        // The start row is marked as a period day, so its Heavy flow survives.
        assertEquals("Heavy", row(start).getFlow());
    }
}
