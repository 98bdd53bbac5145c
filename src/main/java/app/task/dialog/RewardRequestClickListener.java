/*
 * Handles a popup button click by starting a rewarded ad through HomeFragment.showRewardAd with
 * request type 1. Only when the callback reports a successful reward does it open the task-two
 * dialog and then dismiss the clicked layer. Without that callback the popup stays open.
 */
package app.task.dialog;

import android.view.View;

import app.receiver.RewardCallback;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 奖励请求点击监听器类
 * 实现LayerManager.OnLayerClickListener接口，用于处理奖励广告请求按钮的点击事件
 * 点击后显示奖励广告，观看完成后显示任务二对话框
 */
public class RewardRequestClickListener implements LayerManager.OnLayerClickListener {

    // 父Fragment实例引用，用于显示奖励广告和对话框
    public final HomeFragment fragment;

    /**
     * 构造方法
     * 
     * @param fragment 父Fragment实例
     */
    public RewardRequestClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 点击事件处理方法
     * 显示激励广告
     * 
     * @param anyLayer 当前触发事件的弹窗层
     * @param view 被点击的视图
     */
    @Override
    public void onClick(AnyLayer anyLayer, View view) {
        // 获取当前Activity实例
        fragment.requireActivity();
        // 显示奖励广告，设置回调处理广告观看完成的逻辑
        HomeFragment.showRewardAd(fragment, new RewardCallback() {
            /**
             * 广告观看完成回调
             * 在用户观看完奖励广告后执行相应的处理逻辑
             */
            @Override
            public void onRewardSuccessShow() {
                // 获取当前Activity实例
                fragment.requireActivity();
                // 显示任务二对话框
                HomeFragment.showTaskTwoDialog(fragment);
                // 关闭当前奖励层
                anyLayer.dismiss();
            }
        }, 1);
    }
}
