/*
 * Fills the name and version views from DeviceInfo and records the current PrivacyPolicy param as
 * seen. No layer is shown on entry.
 */
package com.melnelin.qcf.mjhz.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;

import common.device.DeviceInfo;
import common.utils.SpUtils;

/**
 * Shows the app name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * Runs once the layout is set. The version text goes through the about_version string
     * resource, with the version name as its argument.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_about_name)).setText(DeviceInfo.getAppName());
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, DeviceInfo.getVersionName()));
        // The privacy dot (viewTag) on the home and settings tabs shows until the current
        // PrivacyPolicy value has been seen here.
        SpUtils.putString("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
    }

    @Override
    public void initAnylayerShow() {

    }
}
