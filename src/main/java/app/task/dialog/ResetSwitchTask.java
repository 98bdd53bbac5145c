/*
 * Turns the settings reminder switch off and saves false under the "switch" preference, the same
 * steps as the permission callback's cancel path. It must run on the UI thread because it changes
 * a view.
 */
package app.task.dialog;

import com.melnelin.qcf.mjhz.fragment.CheckedChangeListener;

import common.utils.SpUtils;

/**
 * 重置提醒开关任务类
 * 实现Runnable接口，用于关闭提醒开关
 */
public class ResetSwitchTask implements Runnable {

    // 所属的开关监听器
    public final CheckedChangeListener owner;

    /**
     * 构造方法
     * 
     * @param checkedChangeListener 所属的开关监听器
     */
    public ResetSwitchTask(CheckedChangeListener checkedChangeListener) {
        this.owner = checkedChangeListener;
    }

    /**
     * 执行关闭提醒开关的方法
     * 将提醒开关设置为关闭状态并保存到SharedPreferences
     */
    @Override
    public void run() {
        // 关闭提醒开关
        owner.fragment.switch_reminder.setChecked(false);
        // 保存关闭状态到SharedPreferences
        SpUtils.putBoolean("switch", false);
    }
}
