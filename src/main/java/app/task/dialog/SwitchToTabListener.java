/*
 * Ignores the clicked layer and view and opens HomeActivity's pay dialog with type 4. The cast
 * throws ClassCastException if the fragment is hosted by another activity. The layer is not
 * dismissed here.
 */
package app.task.dialog;

import android.view.View;

import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Tab切换监听器类
 * 实现LayerManager.OnLayerClickListener接口，点击后打开支付弹窗（type 4）
 */
public class SwitchToTabListener implements LayerManager.OnLayerClickListener {

    // 父Fragment实例引用，用于访问UI组件和打开支付弹窗
    public final HomeFragment fragment;

    /**
     * 构造方法
     * 
     * @param fragment 父Fragment实例
     */
    public SwitchToTabListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 点击事件处理方法
     * 当用户点击相关控件时触发，打开支付弹窗
     * 
     * @param anyLayer 当前触发事件的弹窗层
     * @param view 被点击的视图
     */
    @Override
    public void onClick(AnyLayer anyLayer, View view) {
        // 获取当前Activity实例
        fragment.requireActivity();
        // 打开支付弹窗（type 4）
        ((HomeActivity) fragment.requireActivity()).showPayDialog(4);
    }
}
