/*
 * Loads the three stored values into the form, then on save validates and normalises them and
 * writes them back to SpUtils. Where the screen goes next depends on whether lastDate was empty
 * when it opened.
 */
package com.melnelin.qcf.mjhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;

import app.util.DateUtils;
import common.utils.SpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Edits the cycle data: last period start (yyyy-M-d), period length and cycle length. Without
 * stored data (first run, opened by SplashActivity) saving opens HomeActivity; from the settings
 * tab it returns 101.
 */
public class MyStatusActivity extends BaseActivity {
    public EditText et_last_date;
    public EditText et_period_length;
    public EditText et_cycle_length;
    /**
     * Set once in initData from an empty lastDate. save reads it afterwards, so a first save still
     * counts as a first run even though it writes lastDate.
     */
    public boolean firstRun;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        et_last_date = findViewById(R.id.et_last_date);
        et_period_length = findViewById(R.id.et_period_length);
        et_cycle_length = findViewById(R.id.et_cycle_length);
        String lastDate = SpUtils.getString("lastDate", "");
        firstRun = TextUtils.isEmpty(lastDate);
        if (!firstRun) {
            et_last_date.setText(lastDate);
            // The stored lengths are shown as they are, and a missing one shows as 0.
            et_period_length.setText(String.valueOf(SpUtils.getInt("periodLength", 0)));
            et_cycle_length.setText(String.valueOf(SpUtils.getInt("cycleLength", 0)));
        }
        findViewById(R.id.btn_status_save).setOnClickListener(v -> save());
    }

    @Override
    public void initAnylayerShow() {

    }

    public void save() {
        String date = et_last_date.getText().toString().trim();
        String period = et_period_length.getText().toString().trim();
        String cycle = et_cycle_length.getText().toString().trim();
        // Any blank field stops the save with a toast, and nothing is written.
        if (date.isEmpty() || period.isEmpty() || cycle.isEmpty()) {
            Toast.makeText(this, R.string.status_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored unpadded: "2024-03-05" is kept as "2024-3-5".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
        // Non-lenient, so an impossible date such as "2024-2-30" is refused instead of being
        // rolled into March.
        format.setLenient(false);
        try {
            date = format.format(format.parse(date));
        } catch (ParseException e) {
            Toast.makeText(this, R.string.status_bad_date, Toast.LENGTH_SHORT).show();
            return;
        }
        int periodLength = Integer.parseInt(period);
        int cycleLength = Integer.parseInt(cycle);
        // The home cards and the roll-over count from a start on or before today, in whole days.
        if (DateUtils.daysSince(date) < 0 || periodLength < 1 || cycleLength < 1) {
            Toast.makeText(this, R.string.status_bad_value, Toast.LENGTH_SHORT).show();
            return;
        }
        // A new start or period length makes the current period full length again.
        if (periodLength != SpUtils.getInt("periodLength", 0) || !date.equals(SpUtils.getString("lastDate", ""))) {
            SpUtils.putInt("nowPeriodLength", periodLength);
        }
        SpUtils.putString("lastDate", date);
        SpUtils.putInt("periodLength", periodLength);
        SpUtils.putInt("cycleLength", cycleLength);
        // A first run opens the home screen. Otherwise result 101 tells the settings tab the data
        // changed, and both paths close this screen.
        if (firstRun) {
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            setResult(101);
        }
        finish();
    }
}
