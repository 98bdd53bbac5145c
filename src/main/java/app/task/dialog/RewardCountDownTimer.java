package app.task.dialog;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.melnelin.qcf.mjhz.R;
import app.receiver.RewardCallback;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import com.text.builder.util.StrUtils;

/**
 * 奖励倒计时器类
 * 继承自CountDownTimer，用于处理广告加载的超时逻辑
 * 超时后关闭加载框，首次超时提示重试，再次超时直接回调成功
 */
public class RewardCountDownTimer extends CountDownTimer {

    // 父Fragment实例引用
    public final HomeFragment fragment;
    // 回调接口实例
    public final RewardCallback callback;

    /**
     * 构造方法
     * 
     * @param fragment 父Fragment实例
     * @param totalTimeMs 总超时时间（毫秒）
     * @param intervalMs 计时间隔（毫秒）
     * @param callback 奖励回调接口
     */
    public RewardCountDownTimer(HomeFragment fragment, long totalTimeMs, long intervalMs, RewardCallback callback) {
        // totalTimeMs is the ad-load timeout; intervalMs only paces the onTick log, e.g. 5400 ms
        // left logs "l: 5".
        super(totalTimeMs, intervalMs);
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * 计时器结束回调方法
     * 超时后触发，处理广告加载失败的情况
     */
    @Override
    public void onFinish() {
        // 关闭加载对话框
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            // The dialog may be null or already closed by the ad-shown callback.
            fragment.loadingDialog.dismiss();
        }
        // 检查之前是否已超时过一次
        if (fragment.adTimeoutCount == 1) {
            // 已超时过一次，重置标记并触发成功回调
            fragment.adTimeoutCount = 0;
            // adTimeoutCount alternates 0, 1, 0: the first timeout only asks for a retry, the next one
            // grants the reward without an ad, so every second consecutive timeout rewards.
            callback.onRewardSuccessShow();
        } else {
            // 首次超时，显示重试提示
            Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            // 设置临时标记，准备下一次重试
            fragment.adTimeoutCount = 1;
        }
    }

    /**
     * 计时器滴答回调方法
     * 用于调试日志输出
     * 
     * @param millisUntilFinished 剩余时间（毫秒）
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // 记录剩余时间的日志信息（仅用于调试）
        Log.e("1910", StrUtils.newBuilder("l: ").append(millisUntilFinished / 1000L).toString());
    }
}
