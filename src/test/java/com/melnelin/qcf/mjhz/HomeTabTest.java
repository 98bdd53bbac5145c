/*
 * Shared Robolectric helpers and tests for the home tab's card pager. Dates are offsets from the
 * real current day, and settings go into preferences before HomeActivity is built. at() swipes to
 * a day and encodes its CycleRecord with the title; the other test classes compare that string,
 * where phase 0 is period, 1 is the ovulation window and 2 is normal.
 */
package com.melnelin.qcf.mjhz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.cycle.view.PositionLogListener;
import app.util.DateUtils;
import common.utils.SpUtils;
import data.model.CycleRecord;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    static String day(int fromToday) {
        // Offsets come from the real clock, so expected values stay relative and no test pins a
        // calendar date.
        return DateUtils.addDays(DateUtils.formatDate(System.currentTimeMillis()), fromToday);
    }

    static HomeFragment launch(String lastDate, int cycle, int period, int nowPeriod) {
        return launchHome(lastDate, cycle, period, nowPeriod).homeFragment;
    }

    static HomeActivity launchHome(String lastDate, int cycle, int period, int nowPeriod) {
        // Stored before the activity is built, so the launch sees them.
        SpUtils.putString("lastDate", lastDate);
        SpUtils.putInt("cycleLength", cycle);
        SpUtils.putInt("periodLength", period);
        SpUtils.putInt("nowPeriodLength", nowPeriod);
        SpUtils.putBoolean("isNotFirstInto", true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void history(int fromToday, int cycle, int period) {
        // Saves one past cycle row (start day, cycle length and period length), from which cards
        // before the current cycle are computed.
        HistogramBean bean = new HistogramBean();
        bean.setMonth(day(fromToday));
        bean.setCycle(cycle);
        bean.setPeriod(period);
        bean.save();
    }

    static View card(HomeFragment f) {
        // The adapter keeps card views per page, so this returns the card under the current item.
        return f.pagerAdapter.getCard(f.mViewPager.getCurrentItem());
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    static int icon(View card, int id) {
        // The resource id Robolectric recorded for the drawable, so icons compare by id.
        return shadowOf(((ImageView) card.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // Swipes (far pages are appended on the way): "type:day[*] title", * = chance 83..87.
    static String at(HomeFragment f, int fromToday) {
        int page = DateUtils.daysBetween(f.firstMonth, day(fromToday));
        // Moving to the last page makes the adapter append further days, so this repeats until the
        // target page exists.
        while (page >= f.pagerAdapter.getCount()) {
            f.mViewPager.setCurrentItem(f.pagerAdapter.getCount() - 1, false);
            ShadowLooper.idleMainLooper();
        }
        f.mViewPager.setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
        assertEquals(day(fromToday), f.selectedDate);
        CycleRecord r = f.pagerAdapter.days.get(page);
        return r.phase + ":" + r.dayNumber + (r.chance >= 83 && r.chance <= 87 ? "* " : " ") + f.tv_home_title.getText();
    }

    @After
    public void resetParams() {
        BFYConfig.setOtherParams("adPeriod", null);
    }

    // Lock off: today is day 15 of 28/5 after one history cycle; swipe to days 3 and 22, a history day, back to today.
    @Test
    public void swipingCardsUpdatesTitleDateAndBackground() {
        // History 28/5 at -42 makes firstMonth day -42, so today sits on page 42. The launch at
        // -14 makes today cycle day 15, the ovulation date, with bgMode 3.
        BFYConfig.setOtherParams("adPeriod", "0");
        history(-42, 28, 5);
        SymptomBean mood = new SymptomBean();
        mood.setDate(day(0));
        mood.setMood("Happy");
        mood.save();
        HomeFragment f = launch(day(-14), 28, 5, 5);
        HomeActivity home = (HomeActivity) f.requireActivity();
        assertEquals("Ovulation Date", f.tv_home_title.getText().toString());
        assertEquals(3, home.bgMode);
        assertEquals(42, f.mViewPager.getCurrentItem());
        assertEquals(50, f.pagerAdapter.getCount());
        int chance = Integer.parseInt(text(card(f), R.id.tv_days));
        assertEquals(true, chance >= 83 && chance <= 87);
        assertEquals("Ovulation Date", text(card(f), R.id.tv_adapter_title_day));
        assertEquals(R.mipmap.icon_mood_happy, icon(card(f), R.id.iv_first));

        // Day -12 is period day 3 (bgMode 0). Day 7 is cycle day 22, normal day 3 (bgMode 2), and
        // the last of the 50 pages, so landing on it appends seven more. Day -40 is history day 3.
        assertEquals("0:3 Period day 3", at(f, -12));
        assertEquals(0, home.bgMode);
        assertEquals(DateUtils.displayDate(day(-12)), f.tv_home_day.getText().toString());
        assertEquals(View.VISIBLE, f.tv_top_log_today.getVisibility());
        assertEquals("2:3 Normal day 3", at(f, 7));
        assertEquals(2, home.bgMode);
        assertEquals(57, f.pagerAdapter.getCount());
        assertEquals("0:3 Period day 3", at(f, -40));
        // Cards destroyed on the way take their layout listener off the window with them.
        int live = 0;
        // Counts the live cards, then, by reflection into the view tree observer's private
        // listener list, the PositionLogListener instances; the two counts must match.
        for (Object c : f.pagerAdapter.cards) live += c == null ? 0 : 1;
        int listening = 0;
        for (Object l : (List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(f.mViewPager.getViewTreeObserver(), "mOnGlobalLayoutListeners"), "mData")) {
            listening += l instanceof PositionLogListener ? 1 : 0;
        }
        assertEquals(live, listening);

        f.tv_top_log_today.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Ovulation Date", f.tv_home_title.getText().toString());
        assertEquals(DateUtils.displayDate(day(0)), f.tv_home_day.getText().toString());
        assertEquals(View.GONE, f.tv_top_log_today.getVisibility());
    }

    // Card and title by gap (> 19, 10..19, <= 9) in history months, the current cycle and the
    // predicted one, and on each cycle's last day (a final normal day, not day 0).
    @Test
    public void cycleRulesForGapsHistoryAndLastDay() {
        // Histories are 20/5 at -67, 14/5 at -47 and 30/5 at -33, with gaps of 15, 9 and 25. The
        // current cycle is 20 days with a 4-day period from -3, so today is period day 4.
        BFYConfig.setOtherParams("adPeriod", "0");
        history(-67, 20, 5);
        history(-47, 14, 5);
        history(-33, 30, 5);
        HomeFragment f = launch(day(-3), 20, 5, 4);
        assertEquals("Period day 4", f.tv_home_title.getText().toString());
        // 30/5 from day -33
        assertEquals("0:5 Period day 5", at(f, -33 + 4));
        assertEquals("2:6 Normal day 6", at(f, -33 + 10));
        assertEquals("1:5 Ovulation day 5", at(f, -33 + 15));
        assertEquals("1:6* Ovulation Date", at(f, -33 + 16));
        assertEquals("2:1 Normal day 1", at(f, -33 + 21));
        assertEquals("2:9 Normal day 9", at(f, -33 + 29));
        // 20/5 from day -67
        assertEquals("1:1 Ovulation day 1", at(f, -67 + 5));
        assertEquals("1:2* Ovulation Date", at(f, -67 + 6));
        assertEquals("2:9 Normal day 9", at(f, -67 + 19));
        // 14/5 from day -47
        assertEquals("2:1 Normal day 1", at(f, -47 + 5));
        assertEquals("2:9 Normal day 9", at(f, -47 + 13));
        // current 20/4 from day -3, then predicted 20/5
        assertEquals("1:1 Ovulation day 1", at(f, -3 + 4));
        assertEquals("1:3* Ovulation Date", at(f, -3 + 6));
        assertEquals("2:9 Normal day 9", at(f, -3 + 19));
        assertEquals("0:5 Period day 5", at(f, -3 + 24));
        assertEquals("1:2* Ovulation Date", at(f, -3 + 26));
        assertEquals("2:9 Normal day 9", at(f, -3 + 39));
    }
}
