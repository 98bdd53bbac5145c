/*
 * Robolectric tests for the home screen's task, give-up, pay and symptom-list dialogs. Each test
 * launches HomeActivity with stored cycle settings, then steps the paused main looper by fixed
 * amounts so countdowns and delayed ad callbacks run. Helpers come from HomeTabTest, and toasts
 * and started intents are read through Robolectric shadows.
 */
package com.melnelin.qcf.mjhz;

import static com.melnelin.qcf.mjhz.HomeTabTest.card;
import static com.melnelin.qcf.mjhz.HomeTabTest.day;
import static com.melnelin.qcf.mjhz.HomeTabTest.history;
import static com.melnelin.qcf.mjhz.HomeTabTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.DateUtils;
import common.utils.SpUtils;
import per.goweii.anylayer.AnyLayer;

@RunWith(RobolectricTestRunner.class)
public class DialogPiecesTest {

    @After
    public void resetParams() {
        // Clears the adPeriod parameter so a test that switched it off does not leak that state
        // into the next one.
        BFYConfig.setOtherParams("adPeriod", null);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock and runs every task posted for that span, so delayed
        // dialog steps happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void tap(HomeFragment f, int id, long wait) {
        // Looks the view up in whatever dialog the fragment's dialog layer holds now, so the tap
        // always targets the dialog currently shown.
        f.dialogLayer.getView(id).performClick();
        idle(wait);
    }

    // The open task dialog's label, or "-" once it is closed.
    private static String task(HomeFragment f) {
        return f.dialogLayer.isShow() ? ((TextView) f.dialogLayer.getView(R.id.tv_start_task_two)).getText().toString() : "-";
    }

    // Closing task two offers the give-up dialog (its pay button keeps it open and stops the
    // countdown); closing task three offers the last one, whose ad unlocks seven days; giving up
    // requests no ad. After "free use" the pay dialog no longer offers it.
    @Test
    public void taskDialogCloseGiveUpAndPayBranches() {
        HomeFragment f = launch(day(-10), 28, 5, 5);
        HomeActivity a = (HomeActivity) f.requireActivity();
        // Waits for the pay layer shown on launch, taps its free-use button and closes it, so
        // later pay dialogs can be checked for hiding that button.
        idle(1000);
        a.payLayer.getView(R.id.tv_free_use).performClick();
        a.payLayer.dismiss();

        HomeFragment.showTaskTwoDialog(f);
        idle(100);
        tap(f, R.id.iv_data_error_close, 100);
        assertNotNull(f.dialogLayer.getView(R.id.tv_give_up));
        assertEquals("开始第2个任务（5）", task(f));
        tap(f, R.id.btn_well_received, 100);
        assertTrue(a.payLayer.isShow());
        assertEquals(View.GONE, a.payLayer.getView(R.id.tv_free_use).getVisibility());
        assertEquals(View.GONE, a.payLayer.getView(R.id.tv_count_time).getVisibility());
        assertEquals("开始第2个任务", task(f));
        a.payLayer.dismiss();
        // Twelve seconds pass with the pay layer closed and no toast appears.
        idle(12000);
        assertEquals(0, ShadowToast.shownToastCount());
        // The first pro tap ends six seconds later in the try-again toast; only the second one
        // moves on to the last task dialog.
        tap(f, R.id.btn_get_pro, 6000);
        assertEquals(a.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        tap(f, R.id.btn_get_pro, 6000);
        assertEquals("完成最后1个任务（5）", task(f));
        tap(f, R.id.iv_data_error_close, 100);
        assertNotNull(f.dialogLayer.getView(R.id.tv_give_up));
        // On the last dialog, the first pro tap leaves lockDay empty and the second writes seven
        // days.
        tap(f, R.id.btn_get_pro, 6000);
        assertEquals("", SpUtils.getString("lockDay", ""));
        tap(f, R.id.btn_get_pro, 6000);
        StringBuilder week = new StringBuilder();
        // The expected value is selectedDate and the six following days, each followed by a comma,
        // trailing comma included.
        for (int i = 0; i < 7; i++) week.append(DateUtils.addDays(f.selectedDate, i)).append(',');
        assertEquals(week.toString(), SpUtils.getString("lockDay", ""));
        assertNotNull(f.dialogLayer.getView(R.id.btn_update));

        // Give up on task two's follow-up, then on the last dialog: no ad afterwards.
        int toasts = ShadowToast.shownToastCount();
        HomeFragment.showTaskTwoDialog(f);
        idle(100);
        tap(f, R.id.iv_data_error_close, 100);
        tap(f, R.id.tv_give_up, 100);
        assertEquals("-", task(f));
        HomeFragment.showTaskLastDialog(f);
        idle(100);
        tap(f, R.id.tv_give_up, 12000);
        assertEquals("-", task(f));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    // The list layer opens once however often its row is tapped; its header is the day; its add
    // icon passes isPeriod from the history row's period (6) or nowPeriodLength (5); close dismisses.
    @Test
    public void listLayerAddIconPeriodFlag() {
        // adPeriod 0 turns the lock off. The history row makes days -37 and -36 days 6 and 7 of a
        // cycle with a 6-day period starting at -42. The launch at -14 with nowPeriodLength 5
        // makes -10 and -9 days 5 and 6 of the current cycle, hence PNPN.
        BFYConfig.setOtherParams("adPeriod", "0");
        history(-42, 28, 6);
        int[] days = {-37, -36, -10, -9};
        for (int n : days) {
            SymptomBean bean = new SymptomBean();
            bean.setDate(day(n));
            bean.setMood("Sad");
            bean.save();
        }
        HomeFragment f = launch(day(-14), 28, 5, 5);
        StringBuilder flags = new StringBuilder();
        for (int n : days) {
            // Pages are indexed by days since firstMonth, so this jumps straight to day n's card.
            f.mViewPager.setCurrentItem(DateUtils.daysBetween(f.firstMonth, day(n)), false);
            idle(300);
            card(f).findViewById(R.id.rl_recycler).performClick();
            AnyLayer layer = f.currentLayer;
            card(f).findViewById(R.id.rl_recycler).performClick();
            assertSame(layer, f.currentLayer);
            assertEquals(day(n), ((TextView) layer.getView(R.id.tv_add_symptoms_date)).getText().toString());
            // lastClickTime is zeroed before every add-icon tap in these tests, so the tap
            // registers right after the row taps.
            f.lastClickTime = 0;
            layer.getView(R.id.iv_add_symptoms).performClick();
            // Pops the intent started by the add icon; the record screen receives the day and the
            // period flag as extras.
            Intent record = shadowOf(f.requireActivity()).getNextStartedActivity();
            assertEquals(day(n), record.getStringExtra("selectDate"));
            flags.append(record.getBooleanExtra("isPeriod", false) ? 'P' : 'N');
            layer.getView(R.id.iv_add_symptoms_close).performClick();
            // Idles before checking isShow, so any posted dismissal work has run.
            idle(300);
            assertFalse(layer.isShow());
        }
        assertEquals("PNPN", flags.toString());
    }
}
