/*
 * Removes calendar events whose title equals the app_name string resource, through
 * CalendarHelper.deleteEventsByTitle. It calls requireContext, so the fragment must still be
 * attached when this runs.
 */
package app.task.dialog;

import app.util.CalendarHelper;
import com.melnelin.qcf.mjhz.fragment.CheckedChangeListener;
import com.qq.e.R;

/**
 * 删除日历事件任务类
 * 实现Runnable接口，用于删除日历中标题为应用名称的事件
 */
public class ShowAppNameTask implements Runnable {

    // 所属的开关监听器
    public final CheckedChangeListener owner;

    /**
     * 构造方法
     * 
     * @param checkedChangeListener 所属的开关监听器
     */
    public ShowAppNameTask(CheckedChangeListener checkedChangeListener) {
        this.owner = checkedChangeListener;
    }

    /**
     * 删除日历事件的具体实现方法
     * 调用CalendarHelper删除标题为应用名称的事件
     */
    @Override
    public void run() {
        // 删除标题为应用名称的日历事件
        CalendarHelper.deleteEventsByTitle(owner.fragment.requireContext(), owner.fragment.getResources().getString(R.string.app_name));
    }
}
