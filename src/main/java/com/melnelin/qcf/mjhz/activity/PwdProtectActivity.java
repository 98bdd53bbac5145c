/*
 * Two buttons share the one stored password. Set writes the typed text and closes the screen;
 * clear empties the password, stays open and refreshes the state line.
 */
package com.melnelin.qcf.mjhz.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;

import common.utils.SpUtils;

/**
 * Sets the lock password (stored as "password") or clears it; "" means no lock.
 */
public class PwdProtectActivity extends BaseActivity {
    public TextView tv_pwd_state;
    public EditText et_pwd_new;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd_protect;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tv_pwd_state = findViewById(R.id.tv_pwd_state);
        et_pwd_new = findViewById(R.id.et_pwd_new);
        showState();
        findViewById(R.id.btn_pwd_set).setOnClickListener(v -> {
            String pwd = et_pwd_new.getText().toString();
            // An empty entry is refused, because storing it would read as no lock.
            if (pwd.isEmpty()) {
                Toast.makeText(this, R.string.pwd_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Saved exactly as typed, spaces included; PasswordActivity compares against this
            // exact text.
            SpUtils.putString("password", pwd);
            Toast.makeText(this, R.string.pwd_saved, Toast.LENGTH_SHORT).show();
            finish();
        });
        findViewById(R.id.btn_pwd_clear).setOnClickListener(v -> {
            SpUtils.putString("password", "");
            Toast.makeText(this, R.string.pwd_cleared, Toast.LENGTH_SHORT).show();
            // The screen stays open after clearing, so the state line is refreshed here, whereas
            // setting closes the screen instead.
            showState();
        });
    }

    public void showState() {
        // Picks the on or off string by whether the stored value is empty.
        tv_pwd_state.setText("".equals(SpUtils.getString("password", "")) ? R.string.pwd_state_off : R.string.pwd_state_on);
    }

    @Override
    public void initAnylayerShow() {

    }
}
