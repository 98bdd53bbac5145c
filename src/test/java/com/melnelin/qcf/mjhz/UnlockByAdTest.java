/*
 * Robolectric tests that drive the home screen's unlock and ad-removal flows from start to finish.
 * Time moves only when the main looper is idled, so every wait in these tests is chosen to cross
 * one of the app's timers. launch seeds the cycle preferences and builds HomeActivity, and click
 * presses a view and then idles. Toasts are read back through ShadowToast, and the results of each
 * flow through SpUtils keys such as lockDay. Robolectric gives each test a fresh application, so
 * the two tests share no stored state, although the launches within one test do.
 */
package com.melnelin.qcf.mjhz;

import static com.melnelin.qcf.mjhz.HomeTabTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.DateUtils;
import common.particle.ParticleView;
import common.utils.SpUtils;

// No ad fills here, so every reward comes from the app's own timeout rule.
@RunWith(RobolectricTestRunner.class)
public class UnlockByAdTest {

    /**
     * Runs every main-looper task and timer that falls due within ms on the shadow clock. The
     * app's delayed callbacks run only here, because nothing else in these tests moves that clock.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static HomeActivity launch() {
        // The cycle settings are stored before the activity is built, so they are already in place
        // when it starts. setup() then takes the activity through create, start and resume, and
        // the 100 ms idle runs work that startup posted.
        SpUtils.putString("lastDate", day(-10));
        SpUtils.putInt("cycleLength", 28);
        SpUtils.putInt("periodLength", 5);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(100);
        return a;
    }

    private static void click(HomeActivity a, int id, long wait) {
        // performClick runs the listener at once. The wait that follows lets any timers the
        // listener started fire before the caller asserts.
        a.findViewById(id).performClick();
        idle(wait);
    }

    private static View lockRow(HomeFragment f) {
        // Looks up the lock row inside the card the pager shows now, so the check follows
        // whichever page is current when it is called.
        return f.pagerAdapter.getCard(f.mViewPager.getCurrentItem()).findViewById(R.id.ll_lock_adapter);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // Unlock dialog on entry; offline "not now" refuses; online: production dialog, ad after 3 s,
    // first timeout asks to retry, the retry (from the card's lock row) unlocks with tips and burst.
    // Then ad removal through iv_free_ad, which stays hidden after a relaunch.
    @Test
    public void unlockDayByAdThenRemoveAds() {
        HomeActivity a = launch();
        HomeFragment f = a.homeFragment;
        String day = f.selectedDate;
        // On entry the unlock dialog is expected, and the lock row on the selected day's card is
        // visible.
        assertNotNull(a.findViewById(R.id.btn_not_now));
        assertEquals(View.VISIBLE, lockRow(f).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored. Setting it to null makes the app
        // see no connection, so not now gives the net error toast and never opens the production
        // dialog.
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(a, R.id.btn_not_now, 100);
        assertEquals(a.getString(R.string.net_error), toast());
        assertNull(a.findViewById(R.id.ll_dialog_production));
        // The connection is restored before the next press. Without this, the online path below
        // would be refused in the same way.
        shadowOf(cm).setActiveNetworkInfo(net);

        click(a, R.id.btn_not_now, 100);
        assertNull(a.findViewById(R.id.btn_not_now));
        assertNotNull(a.findViewById(R.id.ll_dialog_production));
        assertEquals("广告后 立即解锁", ((TextView) a.findViewById(R.id.tv_id_content)).getText().toString());
        // Three seconds after the press, the production dialog gives way to the loading dialog
        // while the ad is requested.
        idle(3000);
        assertNull(a.findViewById(R.id.ll_dialog_production));
        assertTrue(f.loadingDialog.isShowing());
        // A further 6 s, 9 s after the press, crosses the first timeout. It gives a try-again
        // toast, the loading dialog closes and lockDay is still empty, so the first attempt grants
        // nothing.
        idle(6000);
        assertEquals(a.getString(R.string.try_again), toast());
        assertFalse(f.loadingDialog.isShowing());
        assertEquals("", SpUtils.getString("lockDay", ""));

        // Records each ParticleView added to or removed from the content view. The later check
        // uses this to show that the burst appears once and is taken down again.
        List<String> events = new ArrayList<>();
        ((ViewGroup) a.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View p, View c) { if (c instanceof ParticleView) events.add("add"); }
            public void onChildViewRemoved(View p, View c) { if (c instanceof ParticleView) events.add("remove"); }
        });
        lockRow(f).performClick();
        // The retry starts from the lock row, which reopens the dialog. The 9100 ms wait covers
        // the 3 s production delay plus the 6 s timeout seen above, with 100 ms to spare.
        click(a, R.id.btn_not_now, 9100);
        // lockDay holds unlocked dates, each followed by a comma. After this unlock it is just the
        // selected day, for example "d,".
        assertEquals(day + ",", SpUtils.getString("lockDay", ""));
        assertEquals(View.GONE, lockRow(f).getVisibility());
        assertEquals("恭喜成功解锁怀孕概率", a.tv_main_tip.getText().toString());
        // The tips appear 300 ms after the unlock. The burst is added and removed within the next
        // second, and by 3.3 s the tips are hidden and the light has stopped.
        idle(300);
        assertEquals(View.VISIBLE, a.cl_show_ad_over_tips.getVisibility());
        assertTrue(a.lv_light.running);
        idle(1000);
        assertEquals(Arrays.asList("add", "remove"), events);
        idle(2000);
        assertEquals(View.INVISIBLE, a.cl_show_ad_over_tips.getVisibility());
        assertFalse(a.lv_light.running);

        f.iv_free_ad.performClick();
        assertTrue(a.adLayer.isShow());
        idle(9100);
        assertFalse(a.adLayer.isShow());
        // Three toasts so far: the net error, the first try-again, and this one from the first
        // ad-removal attempt, which also times out and leaves ad-free off.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.try_again), toast());
        assertFalse(DateUtils.isAdFree());
        sleep(1000); // the button's debounce reads the wall clock, which idling does not move
        f.iv_free_ad.performClick();
        idle(9100);
        assertTrue(DateUtils.isAdFree());
        assertEquals(View.GONE, f.iv_free_ad.getVisibility());
        // launch() builds a second activity. The button being gone there shows that the ad-free
        // state outlives the first activity.
        assertEquals(View.GONE, launch().homeFragment.iv_free_ad.getVisibility());
    }

    // "See seven days": task dialogs two and three (each reached after a retry), then the success
    // dialog that unlocks the selected day and the next six.
    @Test
    public void sevenDayTaskChain() {
        HomeActivity a = launch();
        String day = a.homeFragment.selectedDate;
        // btn_well_received is expected to open the pay layer. It is dismissed by hand before the
        // task buttons are used.
        click(a, R.id.btn_see_seven_days, 100);
        click(a, R.id.btn_well_received, 100);
        assertTrue(a.payLayer.isShow());
        a.payLayer.dismiss();
        // The first get-pro press only times out, giving a try-again toast after 6 s. The second
        // press, the retry, opens task dialog two with its counter text.
        click(a, R.id.btn_get_pro, 6000);
        assertEquals(a.getString(R.string.try_again), toast());
        click(a, R.id.btn_get_pro, 6000);
        TextView task = a.findViewById(R.id.tv_start_task_two);
        assertEquals("开始第2个任务（5）", task.getText().toString());
        // Left alone, the task dialog requests the ad itself after 6 s.
        idle(12000);
        // The request the dialog started by itself also times out, which makes the second toast.
        assertEquals(2, ShadowToast.shownToastCount());
        // Pressing get-pro on task two replaces the dialog. The old text view is detached, and a
        // new view with the same id carries the last-task text, so task must be looked up again.
        click(a, R.id.btn_get_pro, 6000);
        assertFalse(task.isAttachedToWindow());
        task = a.findViewById(R.id.tv_start_task_two);
        assertEquals("完成最后1个任务（5）", task.getText().toString());
        // Left alone, this dialog also times out, giving the third toast, and nothing has been
        // unlocked yet.
        idle(12000);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("", SpUtils.getString("lockDay", ""));
        // The third completed press ends the chain. The task dialog closes, and lockDay lists the
        // selected day and the six after it, each followed by a comma: day, day+1 and so on up to
        // day+6.
        click(a, R.id.btn_get_pro, 6000);
        assertNull(a.findViewById(R.id.tv_start_task_two));
        StringBuilder week = new StringBuilder();
        for (int i = 0; i < 7; i++) week.append(DateUtils.addDays(day, i)).append(',');
        assertEquals(week.toString(), SpUtils.getString("lockDay", ""));
        // btn_update closes the dialog layer within 300 ms, and the card's lock row is then gone.
        click(a, R.id.btn_update, 300);
        assertFalse(a.homeFragment.dialogLayer.isShow());
        assertEquals(View.GONE, lockRow(a.homeFragment).getVisibility());
    }

    /**
     * Wraps Thread.sleep so the test need not declare InterruptedException. An interrupt is
     * rethrown unchecked, which fails the test.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
