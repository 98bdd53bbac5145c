/*
 * Unlocks a locked date after a rewarded ad. run first closes promoLayer if it is showing, then
 * calls showRewardAd with the stored requestType. On success it dismisses the locked layer and
 * sets showUnlockComplete. It then points the pager adapter at the unlocked day, appends
 * pendingDate to the lockDay preference, refreshes the pager and shows a tip on HomeActivity.
 */
package app.task.dialog;

import android.os.Handler;

import com.melnelin.qcf.mjhz.activity.HomeActivity;
import app.ui.listener.ShowTipsTask;
import app.receiver.RewardCallback;
import app.util.DateUtils;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import common.utils.SpUtils;

import per.goweii.anylayer.AnyLayer;

/**
 * 奖励解锁任务类
 * 实现Runnable接口，用于处理奖励广告的显示和用户奖励状态的更新
 * 主要负责展示激励视频并在观看完成后解锁相应功能
 */
public class RewardUnlockTask implements Runnable {

    // 父Fragment实例引用
    public final HomeFragment fragment;
    // 当前锁定的弹窗层
    public final AnyLayer layer;
    // 请求类型标识
    public final int requestType;

    /**
     * 构造方法
     * 
     * @param fragment 父Fragment实例
     * @param anyLayer 当前锁定的弹窗层
     * @param requestType 请求类型标识
     */
    public RewardUnlockTask(HomeFragment fragment, AnyLayer anyLayer, int requestType) {
        this.fragment = fragment;
        this.layer = anyLayer;
        this.requestType = requestType;
    }

    /**
     * 执行奖励解锁的核心方法
     * 检查宣传层显示状态，显示奖励广告，并在观看完成后解锁功能
     */
    @Override
    public void run() {
        // 检查宣传层是否正在显示，如果是则关闭它
        if (fragment.promoLayer != null && fragment.promoLayer.isShow()) {
            fragment.promoLayer.dismiss();
        }
        // 显示奖励广告
        HomeFragment.showRewardAd(fragment, new RewardCallback() {

            /**
             * 广告观看完成回调
             * 在用户观看完奖励广告后执行解锁操作
             */
            @Override
            public void onRewardSuccessShow() {
                // 关闭当前锁定层
                layer.dismiss();
                fragment.requireActivity();
                fragment.requireActivity();
                // 设置解锁完成标记，保存到SharedPreferences
                SpUtils.putBoolean("showUnlockComplete", true);
                fragment.requireActivity();
                // 计算解锁日期相对首月的天数，交给适配器显示
                int unlockedDayIndex = DateUtils.daysBetween(fragment.firstMonth, fragment.pendingDate);
                fragment.pagerAdapter.selectedPosition = unlockedDayIndex;
                // 在已保存的解锁日期后追加本次日期
                SpUtils.putString("lockDay", SpUtils.getString("lockDay", "") + fragment.pendingDate + ",");
                // 刷新适配器，更新日期状态显示
                fragment.pagerAdapter.notifyDataSetChanged();
                // 显示解锁成功的提示消息
                HomeActivity homeActivity = (HomeActivity) fragment.requireActivity();
                homeActivity.tv_main_tip.setText("恭喜成功解锁怀孕概率");
                // 延迟显示提示信息，给用户反馈
                new Handler().postDelayed(new ShowTipsTask(homeActivity), 300L);
            }
        }, requestType);
    }
}
