package com.melnelin.qcf.mjhz.fragment;

import android.widget.TextView;

import com.melnelin.qcf.mjhz.R;
import com.suke.widget.SwitchButton;

import app.task.dialog.ReminderPermissionCallback;
import app.task.dialog.ShowAppNameTask;
import common.utils.SpUtils;

/**
 * Reminder switch. On: the calendar rationale dialog, whose confirm runs ReminderPermissionCallback
 * (request, or schedule at once) and whose cancel turns the switch back off. Off: the app's
 * calendar events are deleted (while the permission is held) and "switch" is stored false.
 * onResume sets the switch from "switch".
 */
public class CheckedChangeListener implements SwitchButton.OnCheckedChangeListener {
    public final SettingFragment fragment;

    public CheckedChangeListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        if (isChecked) {
            SpUtils.showPermissionDialog(fragment.requireContext(), new ReminderPermissionCallback(this, true),
                    layer -> ((TextView) layer.getView(R.id.tvContent)).setText("日历权限：用于写入排卵期提醒。"));
        } else {
            // Without the calendar permission the app has written no event, and may read none.
            if (!SettingFragment.hasMissingPermissions(fragment.requireContext(), fragment.calendarPermissions)) {
                SettingFragment.calendarExecutor.execute(new ShowAppNameTask(this));
            }
            SpUtils.putBoolean("switch", false);
        }
    }
}
