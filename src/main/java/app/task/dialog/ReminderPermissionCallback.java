/*
 * Handles the reminder permission prompt raised by the settings switch listener. With enabled
 * true, onConfirm either requests the calendar permissions with request code 0, or schedules
 * reminders and saves "switch" as true. With enabled false, onConfirm does nothing. onCancel shows
 * a toast and then, in a posted task, unchecks switch_reminder and saves "switch" as false.
 */
package app.task.dialog;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melnelin.qcf.mjhz.R;
import app.util.PermissionCallback;
import com.melnelin.qcf.mjhz.fragment.CheckedChangeListener;
import com.melnelin.qcf.mjhz.fragment.SettingFragment;

import common.utils.SpUtils;

/**
 * 提醒权限回调类
 * 实现PermissionCallback接口，用于处理日历权限请求的结果
 * 当用户授予或拒绝日历权限时，执行相应的操作
 */
public class ReminderPermissionCallback implements PermissionCallback {

    // 是否启用提醒功能
    public final boolean enabled;
    // 所属的开关监听器，用于访问设置页面
    public final CheckedChangeListener owner;
    /**
     * 构造方法
     * 
     * @param checkedChangeListener 所属的开关监听器
     * @param isEnabled 是否启用提醒功能
     */
    public ReminderPermissionCallback(CheckedChangeListener checkedChangeListener, boolean isEnabled) {
        this.owner = checkedChangeListener;
        this.enabled = isEnabled;
    }

    /**
     * 确认回调
     * 在权限齐全时创建日历提醒事件，否则请求权限
     */
    @Override
    public void onConfirm() {
        // 如果启用提醒功能
        if (enabled) {
            // 检查是否还有缺失的权限
            if (SettingFragment.hasMissingPermissions(owner.fragment.requireActivity(), owner.fragment.calendarPermissions)) {
                // When a permission is missing, only the first entry of calendarPermissions is
                // checked. If it is denied, the whole array is requested. If it is granted,
                // reminders are scheduled without the success toast.
                if (ContextCompat.checkSelfPermission(owner.fragment.requireContext(), owner.fragment.calendarPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    // 权限未授予，请求权限
                    ActivityCompat.requestPermissions(owner.fragment.requireActivity(), owner.fragment.calendarPermissions, 0);
                } else {
                    // 权限已授予，创建日历提醒事件并保存开关状态
                    owner.fragment.scheduleReminders();
                    SpUtils.putBoolean("switch", enabled);
                }
            } else {
                // 所有权限已授予，创建日历提醒事件
                owner.fragment.scheduleReminders();
                // 保存提醒开关状态
                SpUtils.putBoolean("switch", enabled);
                // 显示成功提示
                Toast.makeText(owner.fragment.requireContext(), owner.fragment.getResources().getString(R.string.reminder_success), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 拒绝回调
     * 关闭提醒开关并提示用户
     */
    @Override
    public void onCancel() {
        // 提示用户需要开启日历权限
        Toast.makeText(owner.fragment.requireContext(), "需要开启日历权限", Toast.LENGTH_SHORT).show();
        // 使用Handler在主线程中关闭提醒开关
        new Handler().post(new Runnable() {
            // new Handler() uses the current thread's looper, so the uncheck and the saved false
            // run on a later pass, after this callback returns.
            @Override
            public void run() {
                // 关闭提醒开关
                owner.fragment.switch_reminder.setChecked(false);
                // 保存关闭状态
                SpUtils.putBoolean("switch", false);
            }
        });
    }
}
