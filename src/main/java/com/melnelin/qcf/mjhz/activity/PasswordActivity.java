/*
 * Compares the typed text with the stored password on each button press. Only a match closes the
 * screen, and the type extra decides whether back may leave it.
 */
package com.melnelin.qcf.mjhz.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;

import common.utils.SpUtils;

/**
 * Lock screen opened by ScreenStateMonitor with "type" 3 (unlock): the stored password closes it,
 * a wrong one is refused.
 */
public class PasswordActivity extends BaseActivity {
    /**
     * Read from the launching intent. It is 0 when absent, which leaves back working normally.
     */
    public int type;
    public EditText et_password;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.btn_password_ok).setOnClickListener(v -> {
            // Only an exact match counts; nothing is trimmed, so spaces matter.
            if (et_password.getText().toString().equals(SpUtils.getString("password", ""))) {
                finish();
            } else {
                // A wrong entry clears the field, so the next try starts empty.
                et_password.setText("");
                Toast.makeText(this, R.string.password_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onBackPressed() {
        // Back must not get past the lock: the task goes to the background instead.
        if (type == 3) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }
}
