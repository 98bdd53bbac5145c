/*
 * Robolectric tests for how home cards treat past and future records, how a locked ovulation date
 * is shown and shared, and how cycles with short gaps between the period and the cycle end are
 * labeled. Each test stores settings, launches home, swipes with HomeTabTest.at and reads the
 * card, the title or the share card.
 */
package com.melnelin.qcf.mjhz;

import static com.melnelin.qcf.mjhz.HomeTabTest.at;
import static com.melnelin.qcf.mjhz.HomeTabTest.card;
import static com.melnelin.qcf.mjhz.HomeTabTest.day;
import static com.melnelin.qcf.mjhz.HomeTabTest.history;
import static com.melnelin.qcf.mjhz.HomeTabTest.icon;
import static com.melnelin.qcf.mjhz.HomeTabTest.launch;
import static com.melnelin.qcf.mjhz.HomeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import common.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @After
    public void resetParams() {
        BFYConfig.setOtherParams("adPeriod", null);
    }

    private static int shown(HomeFragment f, int id) {
        return card(f).findViewById(id).getVisibility();
    }

    // Opens the share card of the selected day: "title chance|percent,lock,album,vip" (V/I/G).
    private static String share(HomeFragment f) {
        f.requireActivity().findViewById(R.id.iv_home_share).performClick();
        ShadowLooper.idleMainLooper();
        View s = f.requireActivity().findViewById(R.id.csl_share);
        StringBuilder out = new StringBuilder(text(s, R.id.tv_adapter_title_day)).append(' ');
        int chance = Integer.parseInt(text(s, R.id.tv_days));
        // Buckets the chance: 83..87 marks an ovulation date, up to 12 is low, and anything else
        // is mid.
        out.append(chance >= 83 && chance <= 87 ? "*" : chance <= 12 ? "low" : "mid").append('|');
        for (int id : new int[]{R.id.csl_share_percent, R.id.iv_share_lock, R.id.rl_album, R.id.tv_vip_share}) {
            out.append("VIG".charAt(s.findViewById(id).getVisibility() / 4));
        }
        s.performClick();
        ShadowLooper.idleMainLooper();
        return out.toString();
    }

    // A record stays on its card once its day is past (icons, list layer); a past day without one
    // offers the add icon, whose period flag comes from the history row; future days take none.
    @Test
    public void pastDaysKeepRecordsFutureDaysTakeNone() {
        // The lock is off. History 28/5 from day -42 covers day -39, and the launch at -14 with
        // 28/5/5 makes today day 15 and day -1 day 14 of the current cycle.
        BFYConfig.setOtherParams("adPeriod", "0");
        history(-42, 28, 5);
        SymptomBean bean = new SymptomBean();
        bean.setDate(day(-1));
        bean.setMood("Sad");
        bean.setLeucorrhea("Dry");
        bean.save();
        HomeFragment f = launch(day(-14), 28, 5, 5);
        assertEquals(View.VISIBLE, shown(f, R.id.rl_adapter_add));
        assertEquals(View.GONE, shown(f, R.id.iv_adapter_no_record));

        assertEquals("1:5 Ovulation day 5", at(f, -1));
        assertEquals(View.VISIBLE, shown(f, R.id.rl_recycler));
        assertEquals(View.GONE, shown(f, R.id.iv_adapter_no_record));
        assertEquals(R.mipmap.icon_mood_sad, icon(card(f), R.id.iv_first));
        assertEquals(R.mipmap.icon_dry, icon(card(f), R.id.iv_second));
        card(f).findViewById(R.id.rl_recycler).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(day(-1), f.currentLayer.<android.widget.TextView>getView(R.id.tv_add_symptoms_date).getText().toString());
        f.currentLayer.dismiss();

        // Day -39 is day 4 of the 5-day history period, so the add intent carries isPeriod true.
        assertEquals("0:4 Period day 4", at(f, -39));
        assertEquals(View.VISIBLE, shown(f, R.id.rl_adapter_add));
        f.lastClickTime = 0;
        card(f).findViewById(R.id.iv_adapter_add).performClick();
        Intent record = shadowOf(f.requireActivity()).getNextStartedActivity();
        assertEquals(day(-39), record.getStringExtra("selectDate"));
        assertTrue(record.getBooleanExtra("isPeriod", false));

        // Day 6 is day 21 of the current cycle, past the ovulation window, and a future day, so
        // the no-record image shows instead of the add entry.
        assertEquals("2:2 Normal day 2", at(f, 6));
        assertEquals(View.VISIBLE, shown(f, R.id.iv_adapter_no_record));
        assertEquals(View.GONE, shown(f, R.id.rl_adapter_add));
    }

    // Ad period on, Chinese: a locked ovulation date reads as a window day on the title and card and
    // its share card hides the chance and saving; a day in lockDay shows 排卵日 and its chance.
    @Test
    @Config(qualifiers = "zh")
    public void lockedAndUnlockedDaysInChinese() {
        // Only day 28 is in lockDay, stored comma-terminated as the ad flow writes it; adPeriod is
        // left unset here.
        SpUtils.putString("lockDay", day(28) + ",");
        HomeFragment f = launch(day(-14), 28, 5, 5);
        // Today, day 15 of 28, is the ovulation date, but it is locked.
        assertEquals("排卵期第6天", f.tv_home_title.getText().toString());
        assertEquals("排卵期第6天", text(card(f), R.id.tv_adapter_title_day));
        assertEquals(View.VISIBLE, shown(f, R.id.ll_lock_adapter));
        assertTrue(share(f).endsWith("|IVGV"));

        // Day 7 is cycle day 22, normal day 3, with a low chance, and its share card still shows
        // the locked layout.
        assertEquals("2:3 安全期第3天", at(f, 7));
        assertEquals("安全期第3天 low|IVGV", share(f));
        // Day 14 is cycle day 29, so it is day 1 of the next predicted cycle. Day 28 is that
        // cycle's day 15, the unlocked ovulation date, which shows the chance and no lock.
        assertEquals("0:1 姨妈期第1天", at(f, 14));
        assertEquals("1:6* 排卵日", at(f, 28));
        assertEquals("排卵日", text(card(f), R.id.tv_adapter_title_day));
        assertEquals(View.GONE, shown(f, R.id.ll_lock_adapter));
        assertEquals("排卵日 *|VGVG", share(f));
        assertEquals("1:7 排卵期第7天", at(f, 29));
    }

    // Gap <= 9 in the current cycle (nowPeriodLength) and the predicted one (periodLength), to the
    // last day; then a gap of 10: a one-day window that is the ovulation date.
    @Test
    public void shortGapsInCurrentAndPredictedCycles() {
        // The lock is off. The current cycle is 12 days with a 3-day period from day -10, so the
        // gap is 9. Today, cycle day 11, is normal day 8, and day 1, the last day, is normal day
        // 9.
        BFYConfig.setOtherParams("adPeriod", "0");
        HomeFragment f = launch(day(-10), 12, 4, 3);
        assertEquals("Normal day 8", f.tv_home_title.getText().toString());
        assertEquals("0:3 Period day 3", at(f, -8));
        assertEquals("2:1 Normal day 1", at(f, -7));
        assertEquals("2:9 Normal day 9", at(f, 1));
        // The predicted cycle starts at day 2 with periodLength 4, so day 5 is period day 4 and
        // the gap of 8 ends at normal day 8 on day 13.
        assertEquals("0:4 Period day 4", at(f, 5));
        assertEquals("2:1 Normal day 1", at(f, 6));
        assertEquals("2:8 Normal day 8", at(f, 13));
        assertEquals("Normal day 8 low|VGVG", share(f));

        // A 15/5 cycle from day -5 leaves a gap of 10. Its only window day is cycle day 6, which
        // is today, and again day 15 in the next cycle.
        f = launch(day(-5), 15, 5, 5);
        assertEquals("Ovulation Date", f.tv_home_title.getText().toString());
        assertEquals("1:1* Ovulation Date", at(f, 15));
        assertEquals("2:1 Normal day 1", at(f, 16));
        assertEquals("2:9 Normal day 9", at(f, 24));
    }
}
