package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.util.DateUtils;
import common.utils.SpUtils;
import data.model.CycleRecord;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private static String day(int fromToday) {
        return DateUtils.addDays(DateUtils.formatDate(System.currentTimeMillis()), fromToday);
    }

    private static void store(String lastDate, int cycle, int period, int nowPeriod) {
        SpUtils.putString("lastDate", lastDate);
        SpUtils.putInt("cycleLength", cycle);
        SpUtils.putInt("periodLength", period);
        SpUtils.putInt("nowPeriodLength", nowPeriod);
        SpUtils.putBoolean("isNotFirstInto", true);
    }

    private static void history(String month, int cycle, int period) {
        HistogramBean bean = new HistogramBean();
        bean.setMonth(month);
        bean.setCycle(cycle);
        bean.setPeriod(period);
        bean.save();
    }

    private static HomeFragment launch() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity.homeFragment;
    }

    // Pages are appended as the user nears the end, so a far day is reached through the last page.
    private static String swipe(HomeFragment f, String date) {
        while (DateUtils.daysBetween(f.firstMonth, date) >= f.pagerAdapter.getCount()) {
            f.mViewPager.setCurrentItem(f.pagerAdapter.getCount() - 1, false);
            ShadowLooper.idleMainLooper();
        }
        f.mViewPager.setCurrentItem(DateUtils.daysBetween(f.firstMonth, date), false);
        ShadowLooper.idleMainLooper();
        assertEquals(date, f.selectedDate);
        return f.tv_home_title.getText().toString();
    }

    @After
    public void resetParams() {
        BFYConfig.setOtherParams("adPeriod", null);
    }

    // J2: today is cycle day 15 of a 28/5 cycle after one history cycle; swipe to days 3 and 22, back to today.
    @Test
    public void swipingCardsUpdatesTitleDateAndBackground() {
        BFYConfig.setOtherParams("adPeriod", "0");
        store(day(-14), 28, 5, 5);
        history(day(-42), 28, 5);
        SymptomBean mood = new SymptomBean();
        mood.setDate(day(0));
        mood.setMood("Happy");
        mood.save();
        HomeFragment f = launch();
        HomeActivity home = (HomeActivity) f.requireActivity();

        assertEquals("Ovulation Date", f.tv_home_title.getText().toString());
        assertEquals(3, home.bgMode);
        assertEquals(DateUtils.daysBetween(day(-42), day(0)), f.mViewPager.getCurrentItem());
        assertEquals(DateUtils.daysBetween(day(-42), day(7)) + 1, f.pagerAdapter.getCount());
        View card = f.pagerAdapter.getCard(f.mViewPager.getCurrentItem());
        int chance = Integer.parseInt(((TextView) card.findViewById(R.id.tv_days)).getText().toString());
        assertTrue(chance >= 83 && chance <= 87);
        assertEquals("Ovulation Date", ((TextView) card.findViewById(R.id.tv_adapter_title_day)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_recycler).getVisibility());
        assertEquals(R.mipmap.icon_mood_happy, shadowOf(((ImageView) card.findViewById(R.id.iv_first)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, f.tv_top_log_today.getVisibility());

        assertEquals("Period day 3", swipe(f, day(-12)));
        assertEquals(0, home.bgMode);
        assertEquals(DateUtils.displayDate(day(-12)), f.tv_home_day.getText().toString());
        assertEquals(View.VISIBLE, f.tv_top_log_today.getVisibility());

        assertEquals("Normal day 3", swipe(f, day(7)));
        assertEquals(2, home.bgMode);
        assertEquals(DateUtils.daysBetween(day(-42), day(14)) + 1, f.pagerAdapter.getCount());

        assertEquals("Period day 3", swipe(f, day(-40)));

        f.tv_top_log_today.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Ovulation Date", f.tv_home_title.getText().toString());
        assertEquals(DateUtils.displayDate(day(0)), f.tv_home_day.getText().toString());
        assertEquals(View.GONE, f.tv_top_log_today.getVisibility());
    }

    private static CycleRecord card(HomeFragment f, String date) {
        return f.pagerAdapter.days.get(DateUtils.daysBetween(f.firstMonth, date));
    }

    private static String type(CycleRecord r) {
        return r.period + ":" + r.cycleLength;
    }

    // Cards and titles by gap (> 19, 10..19, <= 9), in history months, current and predicted cycles, and on a cycle's last day.
    @Test
    public void cycleRulesForGapsHistoryAndLastDay() {
        BFYConfig.setOtherParams("adPeriod", "0");
        String last = day(-3);
        store(last, 20, 5, 4);
        history(DateUtils.addDays(last, -64), 30, 5);
        history(DateUtils.addDays(last, -34), 20, 5);
        history(DateUtils.addDays(last, -14), 14, 5);
        HomeFragment f = launch();
        assertEquals("Period day 4", f.tv_home_title.getText().toString());

        String z = DateUtils.addDays(last, -64);
        assertEquals("0:5", type(card(f, DateUtils.addDays(z, 4))));
        assertEquals("2:6", type(card(f, DateUtils.addDays(z, 10))));
        CycleRecord peak = card(f, DateUtils.addDays(z, 16));
        assertEquals("1:6", type(peak));
        assertTrue(peak.duration >= 83 && peak.duration <= 87);
        assertTrue(card(f, DateUtils.addDays(z, 15)).duration < 83);
        assertEquals("2:1", type(card(f, DateUtils.addDays(z, 21))));
        assertEquals("2:9", type(card(f, DateUtils.addDays(z, 29))));
        assertEquals("Ovulation Date", swipe(f, DateUtils.addDays(z, 16)));
        assertEquals("Normal day 9", swipe(f, DateUtils.addDays(z, 29)));

        String a = DateUtils.addDays(last, -34);
        CycleRecord window = card(f, DateUtils.addDays(a, 6));
        assertEquals("1:2", type(window));
        assertTrue(window.duration >= 83 && window.duration <= 87);
        assertTrue(card(f, DateUtils.addDays(a, 5)).duration < 83);
        assertEquals("2:9", type(card(f, DateUtils.addDays(a, 19))));
        assertEquals("Ovulation Date", swipe(f, DateUtils.addDays(a, 6)));
        assertEquals("Ovulation day 3", swipe(f, DateUtils.addDays(a, 7)));
        assertEquals("Normal day 9", swipe(f, DateUtils.addDays(a, 19)));

        String b = DateUtils.addDays(last, -14);
        assertEquals("2:1", type(card(f, DateUtils.addDays(b, 5))));
        assertEquals("2:9", type(card(f, DateUtils.addDays(b, 13))));
        assertEquals("Normal day 9", swipe(f, DateUtils.addDays(b, 13)));

        // Current cycle (period shortened to 4), then the predicted one with period 5.
        assertEquals("1:1", type(card(f, DateUtils.addDays(last, 4))));
        assertEquals("Ovulation Date", swipe(f, DateUtils.addDays(last, 6)));
        assertEquals("Normal day 9", swipe(f, DateUtils.addDays(last, 19)));
        assertEquals("2:9", type(card(f, DateUtils.addDays(last, 19))));
        assertEquals("Period day 5", swipe(f, DateUtils.addDays(last, 24)));
        assertEquals("1:1", type(card(f, DateUtils.addDays(last, 25))));
        assertEquals("Normal day 9", swipe(f, DateUtils.addDays(last, 39)));
        assertEquals("2:9", type(card(f, DateUtils.addDays(last, 39))));
    }
}
