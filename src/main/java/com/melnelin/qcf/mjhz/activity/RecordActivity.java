/*
 * Builds the day's choice grids at runtime from the key arrays, pre-checks them from any LitePal
 * row for selectDate, and on save rebuilds a SymptomBean from the checked boxes. Flow, sex, mood
 * and leucorrhea keep one key each; symptoms and medicines keep a list. Rows are matched by the
 * date string, so selectDate must be in the same form the row was saved with.
 */
package com.melnelin.qcf.mjhz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.SymptomBean;

import app.util.AppConstants;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Records one day (extras "selectDate" and "isPeriod"). Each choice is a CheckBox tagged with the
 * stored key. Saving replaces the day's row (an empty record leaves none) and returns 103.
 */
public class RecordActivity extends BaseActivity {
    /**
     * These strings are both the stored values and the keys into AppConstants.cache, spaces
     * included. Changing one means old records no longer match it, and its translated label is
     * lost.
     */
    public static final String[] FLOWS = {"Light", "Medium", "Heavy"};
    public static final String[] SEXES = {"Once", "Twice", "Thrice", "Quartic", "Quintic"};
    public static final String[] MOODS = {"I'm   OK", "Happy", "Angry", "Sad", "Worried"};
    public static final String[] LEUCORRHEAS = {"Dry", "Sticky", "Emulsion", "Water", "Albumen"};
    public static final String[] SYMPTOMS = {"Fine", "Cramps", "Tender   Breasts", "Headache", "Acne", "Fatigue",
            "Diarrhea", "BackAche", "Constipation", "Insomnia", "Bloating", "Nausea"};
    public static final String[] MEDICINES = {"Folic   acid", "Multidimensional"};

    public String selectDate;
    public boolean isPeriod;
    public List<CheckBox> flowBoxes, sexBoxes, moodBoxes, leucorrheaBoxes, symptomBoxes, medicineBoxes;
    public EditText et_record_note;

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        selectDate = getIntent().getStringExtra("selectDate");
        isPeriod = getIntent().getBooleanExtra("isPeriod", false);
        ((TextView) findViewById(R.id.tv_record_date)).setText(DateUtils.formatDate(selectDate));
        et_record_note = findViewById(R.id.et_record_note);
        // The day's earlier record, if any, is shown checked so saving keeps what is not changed.
        List<SymptomBean> old = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
        // Only the first matching row is used. save deletes every row for the date, so duplicates
        // do not survive a save.
        SymptomBean bean = old.isEmpty() ? new SymptomBean() : old.get(0);
        flowBoxes = addChoices(R.id.gl_record_flow, FLOWS, true, bean.getFlow());
        sexBoxes = addChoices(R.id.gl_record_sex, SEXES, true, bean.getSex());
        moodBoxes = addChoices(R.id.gl_record_mood, MOODS, true, bean.getMood());
        leucorrheaBoxes = addChoices(R.id.gl_record_leucorrhea, LEUCORRHEAS, true, bean.getLeucorrhea());
        symptomBoxes = addChoices(R.id.gl_record_symptoms, SYMPTOMS, false, bean.getSymptoms());
        medicineBoxes = addChoices(R.id.gl_record_medicines, MEDICINES, false, bean.getMedicines());
        // Flow is hidden on days outside the period, and save drops it on those days.
        findViewById(R.id.ll_record_flow).setVisibility(isPeriod ? View.VISIBLE : View.GONE);
        et_record_note.setText(bean.getNotes());
        findViewById(R.id.btn_record_save).setOnClickListener(v -> save());
    }

    @Override
    public void initAnylayerShow() {

    }

    /** One CheckBox per key; in a single-choice group checking one unchecks the others. */
    public List<CheckBox> addChoices(int gridId, String[] keys, boolean single, Object checked) {
        GridLayout grid = findViewById(gridId);
        List<CheckBox> boxes = new ArrayList<>();
        boolean zh = "zh".equals(DateUtils.getLanguage());
        for (String key : keys) {
            CheckBox box = new CheckBox(this);
            box.setTag(key);
            // In Chinese the label comes from AppConstants.cache when it has the key; otherwise
            // the key itself is shown.
            box.setText(zh && AppConstants.cache.containsKey(key) ? AppConstants.cache.get(key) : key);
            // checked is a List for the multi-choice groups and a String for the single ones; a
            // box is checked when its key is present. This is set before any listener is attached,
            // so loading a record never unchecks the other boxes.
            box.setChecked(checked instanceof List ? ((List<?>) checked).contains(key) : key.equals(checked));
            if (single) {
                // Unchecking the others fires this listener with false, which does nothing, so the
                // change does not cascade. Unchecking the only checked box leaves the group empty.
                box.setOnCheckedChangeListener((button, isChecked) -> {
                    if (isChecked) {
                        for (CheckBox other : boxes) {
                            if (other != button) {
                                other.setChecked(false);
                            }
                        }
                    }
                });
            }
            boxes.add(box);
            grid.addView(box);
        }
        return boxes;
    }

    public static List<String> checkedKeys(List<CheckBox> boxes) {
        List<String> keys = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                keys.add((String) box.getTag());
            }
        }
        return keys;
    }

    public static String checkedKey(List<CheckBox> boxes) {
        List<String> keys = checkedKeys(boxes);
        // Returns the first checked key, or "" when none is checked; a single-choice group has at
        // most one.
        return keys.isEmpty() ? "" : keys.get(0);
    }

    public void save() {
        SymptomBean bean = new SymptomBean();
        bean.setDate(selectDate);
        bean.setPeriod(isPeriod);
        bean.setFlow(isPeriod ? checkedKey(flowBoxes) : "");
        bean.setSex(checkedKey(sexBoxes));
        bean.setMood(checkedKey(moodBoxes));
        bean.setLeucorrhea(checkedKey(leucorrheaBoxes));
        bean.setSymptoms(checkedKeys(symptomBoxes));
        bean.setMedicines(checkedKeys(medicineBoxes));
        bean.setNotes(et_record_note.getText().toString().trim());
        // Delete then save, so the day always ends with zero or one row.
        DataSupport.deleteAll(SymptomBean.class, "date=?", selectDate);
        // The date and isPeriod alone do not count as content. Unchecking everything and clearing
        // the note erases the earlier record and leaves no row.
        if (!bean.getFlow().isEmpty() || !bean.getSex().isEmpty() || !bean.getMood().isEmpty()
                || !bean.getLeucorrhea().isEmpty() || !bean.getNotes().isEmpty()
                || !bean.getSymptoms().isEmpty() || !bean.getMedicines().isEmpty()) {
            bean.save();
        }
        // 103 is returned whether a row was saved or removed.
        setResult(103);
        finish();
    }
}
