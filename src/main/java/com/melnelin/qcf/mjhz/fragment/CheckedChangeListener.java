package com.melnelin.qcf.mjhz.fragment;

import com.suke.widget.SwitchButton;

/**
 * Switch changes are ignored here; onResume sets the switch from the stored "switch" flag.
 */
public class CheckedChangeListener implements SwitchButton.OnCheckedChangeListener {
    public final SettingFragment settingFragment;

    public CheckedChangeListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
    }
}
