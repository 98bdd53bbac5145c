/*
 * Checks that one recorded day reaches the home card and its list layer. A HomeFragment is
 * launched through HomeTabTest helpers with a given cycle, and the card's add icon starts
 * RecordActivity. The test ticks boxes and types a note there, saves with result 103, and feeds
 * that result back to the home activity. rows() then flattens the list layer into one pipe-joined
 * string, so a single assertion covers both the order and the content of the rows. The second test
 * stores a SymptomBean through LitePal before launch and reads the card and the list under Chinese
 * qualifiers.
 */
package com.melnelin.qcf.mjhz;

import static com.melnelin.qcf.mjhz.HomeTabTest.card;
import static com.melnelin.qcf.mjhz.HomeTabTest.day;
import static com.melnelin.qcf.mjhz.HomeTabTest.icon;
import static com.melnelin.qcf.mjhz.HomeTabTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.qcf.mjhz.activity.RecordActivity;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecordDayTest {

    // Taps the card's add icon, opens the record screen it starts.
    private static RecordActivity openRecord(HomeFragment f) {
        f.lastClickTime = 0; // taps a second apart (the debounce reads the wall clock)
        card(f).findViewById(R.id.iv_adapter_add).performClick();
        // The tap only records a start request in the shadow, so the activity is built by hand
        // from that request's intent. peek leaves the request queued for the result delivered
        // later.
        return Robolectric.buildActivity(RecordActivity.class,
                shadowOf(f.requireActivity()).peekNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Clicks every box whose tag equals key; a box without a tag is skipped, and a key that
     * matches no tag clicks nothing.
     */
    private static void check(List<CheckBox> boxes, String key) {
        for (CheckBox box : boxes) {
            if (key.equals(box.getTag())) {
                box.performClick();
            }
        }
    }

    // Opens the card's list layer: its rows (label, note, or [ad] for the banner row).
    private static String rows(HomeFragment f) {
        card(f).findViewById(R.id.rl_recycler).performClick();
        ShadowLooper.idleMainLooper();
        // The list lives in the fragment's current layer, not in the activity's view tree.
        RecyclerView list = f.currentLayer.getView(R.id.rc_add_symptoms);
        StringBuilder rows = new StringBuilder();
        // Only laid-out children are counted, so every row must fit on screen; the Chinese test
        // raises the screen height for that.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View ad = row.findViewById(R.id.banner_container);
            // A row with a banner container is a label row and is read from tv_add_symptoms_flow;
            // a row without one is the notes row, read from its edit field.
            TextView label = row.findViewById(ad == null ? R.id.et_record_notes : R.id.tv_add_symptoms_flow);
            // A label row shows as [ad] only when its banner is visible.
            rows.append(ad != null && ad.getVisibility() == View.VISIBLE ? "[ad]" : label.getText()).append('|');
        }
        return rows.toString();
    }

    // Period day 3 (period now 4 days) -> Heavy, Headache, Cramps, a note -> 103 -> card and list;
    // a normal day offers no flow and an empty save leaves no row.
    @Test
    public void recordedDayShowsOnCardAndInList() {
        HomeFragment f = launch(day(-2), 28, 5, 4);
        RecordActivity record = openRecord(f);
        // The record screen opens on the day the home card shows, which is today.
        assertEquals(day(0), record.selectDate);
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_record_flow).getVisibility());
        // Medium and then Heavy are both clicked, but only Heavy reaches the card and the list.
        check(record.flowBoxes, "Medium");
        check(record.flowBoxes, "Heavy");
        check(record.symptomBoxes, "Headache");
        check(record.symptomBoxes, "Cramps");
        record.et_record_note.setText("tired");
        record.findViewById(R.id.btn_record_save).performClick();
        // 103 is the code the save sets; the home screen refreshes on it.
        assertEquals(103, shadowOf(record).getResultCode());
        assertTrue(record.isFinishing());
        ShadowActivity home = shadowOf(f.requireActivity());
        // The result is delivered by hand to the pending request that peek left queued.
        home.receiveResult(home.getNextStartedActivityForResult().intent, 103, null);
        ShadowLooper.idleMainLooper();
        // The three card slots hold the flow, then a symptom, then the note marker. Cramps comes
        // ahead of Headache even though it was ticked after it.
        assertEquals(R.mipmap.icon_flow_heavy, icon(card(f), R.id.iv_first));
        assertEquals(R.mipmap.icon_symptom_cramps, icon(card(f), R.id.iv_second));
        assertEquals(R.mipmap.icon_notes_edit, icon(card(f), R.id.iv_third));
        // The ad row sits right after the first item, followed by the symptoms and then the note.
        assertEquals("Heavy|[ad]|Cramps|Headache|tired|", rows(f));

        // Two days on, today is a normal day: no flow offered, and an empty record saves no row.
        DataSupport.deleteAll(SymptomBean.class);
        // The saved row is cleared first so the empty save can be checked against an empty table.
        // lastDate four days back makes today day 5, one past the 4-day period: normal day 1.
        f = launch(day(-4), 28, 5, 4);
        assertEquals("Normal day 1", f.tv_home_title.getText().toString());
        record = openRecord(f);
        assertEquals(day(0), record.selectDate);
        assertEquals(View.GONE, record.findViewById(R.id.ll_record_flow).getVisibility());
        record.findViewById(R.id.btn_record_save).performClick();
        assertEquals(103, shadowOf(record).getResultCode());
        assertEquals(0, DataSupport.findAll(SymptomBean.class).size());
    }

    // Every item is listed though the card holds three; the ad row follows the first; labels in Chinese.
    @Test
    @Config(qualifiers = "zh-h1000dp")
    public void listLayerRowsInChinese() {
        // Saved before launch, so the card reads it on the first draw.
        SymptomBean bean = new SymptomBean();
        bean.setDate(day(0));
        // The stored values are the English keys, spacing included, and the list shows them in
        // Chinese.
        bean.setSex("Twice");
        bean.setMood("I'm   OK");
        bean.setLeucorrhea("Water");
        bean.setSymptoms(Arrays.asList("Fine", "Nausea"));
        bean.setMedicines(Arrays.asList("Folic   acid", "Multidimensional"));
        bean.setNotes("累");
        bean.save();
        // A start two days back with a 5-day period makes today period day 3.
        HomeFragment f = launch(day(-2), 28, 5, 5);
        assertEquals("姨妈期第3天", f.tv_home_title.getText().toString());
        // The card's three slots take sex, mood and leucorrhea, so the symptoms, medicines and
        // note appear only in the list.
        assertEquals(R.mipmap.icon_sex_protected, icon(card(f), R.id.iv_first));
        assertEquals(R.mipmap.icon_mood_ok, icon(card(f), R.id.iv_second));
        assertEquals(R.mipmap.icon_water, icon(card(f), R.id.iv_third));
        assertEquals("两次|[ad]|正常|水状|正常|恶心|叶酸|多维片|累|", rows(f));
    }
}
