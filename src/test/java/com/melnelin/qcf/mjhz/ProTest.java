/*
 * Drives the pay prompt on the home screen under Robolectric: each test stores a 28/5 cycle in
 * SpUtils, builds HomeActivity and reads the prompt's views through payLayer.getView. The unpaid
 * test taps buy and restore and sees isPro stay false and the prompt stay open. It then taps free
 * use, which stamps splash_time so that the next launch builds no payLayer at all. The paid test
 * reaches the prompt from the share dialog, switches PayUtil to paid before the buy tap, and
 * checks that the pro entries hide and the share dialog comes back unlocked.
 */
package com.melnelin.qcf.mjhz;

import static com.melnelin.qcf.mjhz.HomeTabTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.melnelin.qcf.mjhz.activity.HomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import common.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class ProTest {

    @After
    public void unpaid() {
        // Runs after every test, pass or fail, so the paid state set in paidOrderFromShareDialog
        // cannot reach a later test.
        PayUtil.setPaid(false);
    }

    // Home on day 3 of a 28/5 cycle.
    private static HomeActivity launch() {
        // Day 1 is lastDate, so starting two days back makes today cycle day 3.
        SpUtils.putString("lastDate", day(-2));
        SpUtils.putInt("cycleLength", 28);
        SpUtils.putInt("periodLength", 5);
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // fully shown before the looper runs.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs work posted with delays of up to one second, so the caller sees the state that
        // follows those posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return a;
    }

    private static View payView(HomeActivity a, int id) {
        // Looks the view up in the pay layer rather than the activity, so it needs payLayer to
        // have been built.
        return a.payLayer.getView(id);
    }

    // The automatic prompt with the default price; no order for "open now" / "restore";
    // "free use" stops the prompt on the next launch.
    @Test
    public void payDialogUnpaidAndFreeUse() {
        HomeActivity a = launch();
        assertTrue(a.payLayer.isShow());
        assertEquals("18", ((TextView) payView(a, R.id.tv_price)).getText().toString());
        assertEquals("·限时抢购-原价¥36", ((TextView) payView(a, R.id.tv_origin_price)).getText().toString());
        assertEquals(View.VISIBLE, payView(a, R.id.tv_free_use).getVisibility());

        // PayUtil is still unpaid here, so this tap must not set isPro, as checked below.
        payView(a, R.id.tv_open_now).performClick();
        payView(a, R.id.tv_pro_restore).performClick();
        // Runs whatever the two taps posted before the toast and the flags are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("没有可恢复的订单", ShadowToast.getTextOfLatestToast());
        assertFalse(SpUtils.getBoolean("isPro", false));
        // ivDismiss belongs to the dialog that the paid test sees after a completed order; null
        // means that dialog never opened.
        assertNull(a.findViewById(R.id.ivDismiss));
        assertTrue(a.payLayer.isShow());

        payView(a, R.id.tv_free_use).performClick();
        // A non-zero splash_time in the default shared preferences goes with the next launch
        // building no pay layer, which the last line checks.
        assertNotEquals(0L, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getLong("splash_time", 0L));
        payView(a, R.id.iv_pro_back).performClick();
        assertFalse(a.payLayer.isShow());
        // A fresh launch sees the stored stamp and leaves payLayer null, rather than built and
        // hidden.
        assertNull(launch().payLayer);
    }

    // A paid order from the share dialog's VIP share (type 1): pro dialog, isPro, the pro
    // entries gone, and dismissing it reopens the share dialog, now unlocked.
    @Test
    public void paidOrderFromShareDialog() {
        HomeActivity a = launch();
        // onViewClicked with a tab view switches tabs directly; while unpaid, the settings tab
        // shows the pro row.
        a.onViewClicked(a.findViewById(R.id.rl_main_care));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.settingFragment.csl_setting_pro.getVisibility());
        a.onViewClicked(a.findViewById(R.id.rl_main_log));
        // Opens the share dialog; rl_album stays GONE while the VIP share is offered, so saving is
        // locked.
        a.findViewById(R.id.iv_home_share).performClick();
        View vipShare = a.findViewById(R.id.tv_vip_share);
        assertEquals(View.GONE, a.findViewById(R.id.rl_album).getVisibility());
        vipShare.performClick();
        // The VIP share tap closes the share dialog and opens the pay prompt, so the button leaves
        // the view tree.
        assertNull(a.findViewById(R.id.tv_vip_share));

        // From here the pay call reports success, so the next buy tap completes an order.
        PayUtil.setPaid(true);
        payView(a, R.id.tv_open_now).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(a.payLayer.isShow());
        assertNotNull(a.findViewById(R.id.ivDismiss));
        assertTrue(SpUtils.getBoolean("isPro", false));
        // The pro entries are hidden after a short delay, so 200 ms of looper time passes before
        // they are checked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, a.homeFragment.iv_home_pro.getVisibility());
        assertEquals(View.GONE, a.settingFragment.csl_setting_pro.getVisibility());

        // Closing the success dialog brings back the share dialog, now with the album row shown.
        a.findViewById(R.id.ivDismiss).performClick();
        assertNull(a.findViewById(R.id.ivDismiss));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_album).getVisibility());
    }
}
