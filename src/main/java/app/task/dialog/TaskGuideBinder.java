/*
 * Binds the task-two guide popup. A 6 s countdown updates the start label each second and, when it
 * ends, starts a rewarded ad of type 2; on success that ad opens the task-three dialog and closes
 * this popup. btn_get_pro starts the same ad at once, btn_well_received opens pay dialog type 4,
 * and iv_data_error_close dismisses the popup and opens the task-first-last dialog. Each of the
 * three cancels the countdown first, so the automatic ad does not start as well.
 */
package app.task.dialog;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeActivity;
import app.receiver.RewardCallback;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import com.text.builder.util.StrUtils;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 任务指导弹窗数据绑定类
 * 实现LayerManager.IDataBinder接口，用于设置任务弹窗的内容
 * 负责处理用户点击事件，观看广告后显示下一个任务对话框
 */
public class TaskGuideBinder implements LayerManager.IDataBinder {

    // 父Fragment实例引用，用于访问UI组件和显示广告
    public final HomeFragment fragment;

    /**
     * 构造方法
     * 
     * @param fragment 父Fragment实例
     */
    public TaskGuideBinder(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 绑定弹窗数据和事件
     * 设置弹窗按钮点击事件，处理用户交互和页面跳转
     * 
     * @param anyLayer AnyLayer实例，用于获取弹窗中的控件
     */
    @Override
    public void bind(AnyLayer anyLayer) {
        // 获取弹窗中的控件
        TextView tv_start_task_two = anyLayer.getView(R.id.tv_start_task_two);
        ConstraintLayout btn_get_pro = anyLayer.getView(R.id.btn_get_pro);
        ConstraintLayout btn_well_received = anyLayer.getView(R.id.btn_well_received);
        ImageView iv_data_error_close = anyLayer.getView(R.id.iv_data_error_close);
        // 创建倒计时器，6秒倒计时
        final CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
            /**
             * 倒计时滴答事件
             * 每秒更新一次按钮文字显示
             * 
             * @param millisUntilFinished 剩余时间（毫秒）
             */
            public void onTick(long millisUntilFinished) {
                Log.e("1910", StrUtils.newBuilder("l: ").append(millisUntilFinished / 1000L).toString());
                // millisUntilFinished/1000 truncates, so 5999 ms left shows 5; the label counts down
                // from 5 or 6 and may skip the last second.
                tv_start_task_two.setText("开始第2个任务（" + (millisUntilFinished / 1000L) + "）");
            }
            /**
             * 倒计时结束事件
             * 当6秒计时完成时触发，显示奖励广告
             */
            public void onFinish() {
                // Reached only if no button cancelled the timer. The popup is dismissed only after
                // a successful reward, so a skipped ad leaves it open.
                HomeFragment.showRewardAd(fragment, new RewardCallback() {
                    /**
                     * 广告观看完成回调
                     * 在用户观看完奖励广告后执行相应的处理逻辑
                     */
                    @Override
                    public void onRewardSuccessShow() {
                        // 获取当前Activity实例
                        fragment.requireActivity();
                        // 显示任务三对话框
                        HomeFragment.showTaskThreeDialog(fragment);
                        // 关闭当前弹窗
                        anyLayer.dismiss();
                    }
                }, 2);
            }
        };
        // 启动倒计时器
        countDownTimer.start();
        // 设置btn_well_received点击事件，按钮文字恢复原始状态
        btn_well_received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消计时器
                if (countDownTimer != null) {
                    // cancel stops further ticks and the onFinish ad request.
                    countDownTimer.cancel();
                }
                // Drops the countdown suffix from the label, so "开始第2个任务（3）" becomes "开始第2个任务".
                tv_start_task_two.setText("开始第2个任务");
                // 获取Activity引用
                fragment.requireActivity();
                // 打开支付弹窗（type 4）
                ((HomeActivity) fragment.requireActivity()).showPayDialog(4);
            }
        });
        // 设置btn_get_pro点击事件，点击后显示广告
        btn_get_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取Activity引用
                fragment.requireActivity();
                // 取消计时器
                if (countDownTimer != null) {
                    // Cancelling before the request keeps the countdown's onFinish from starting a
                    // second ad request for the same popup.
                    countDownTimer.cancel();
                }
                // 显示奖励广告
                HomeFragment.showRewardAd(fragment, new RewardCallback() {
                    /**
                     * 广告观看完成回调
                     * 在用户观看完奖励广告后执行相应的处理逻辑
                     */
                    @Override
                    public void onRewardSuccessShow() {
                        // 获取当前Activity实例
                        fragment.requireActivity();
                        // 显示任务三对话框
                        HomeFragment.showTaskThreeDialog(fragment);
                        // 关闭当前弹窗
                        anyLayer.dismiss();
                    }
                }, 2);
            }
        });
        // 设置关闭按钮点击事件，点击后关闭弹窗并显示任务最后一个对话框
        iv_data_error_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消计时器
                if (countDownTimer != null) {
                    // The timer is stopped before the popup closes, so no ad starts after it is
                    // gone and the task-first-last dialog opens.
                    countDownTimer.cancel();
                }
                // 关闭弹窗
                anyLayer.dismiss();
                // 显示任务最后一个对话框
                HomeFragment.showTaskFirstLastDialog(fragment);
            }
        });
    }
}
