/*
 * Listens to ad SDK events for HomeFragment's rewarded video. When the video shows, it cancels the
 * fragment's countDownTimer and closes loadingDialog on the UI thread. When the video closes, it
 * calls the RewardCallback only if the user watched to the end; otherwise it shows a toast. Reward
 * and error events are ignored.
 */
package app.task.dialog;

import android.os.Handler;

import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import app.receiver.RewardCallback;
import app.util.DateUtils;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

/**
 * 视频播放回调实现类
 * 实现RewardVideoAdCallBack接口，处理广告播放过程中的各种事件
 */
public class RewardVideoCallback implements RewardVideoAdCallBack {

    // 父Fragment实例引用，用于UI操作和资源访问
    public final HomeFragment fragment;
    // 奖励回调接口实例，用于通知奖励状态
    public final RewardCallback callback;

    /**
     * 构造方法
     * 
     * @param fragment 父Fragment实例
     * @param callback 奖励回调接口
     */
    public RewardVideoCallback(HomeFragment fragment, RewardCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * 获取奖励回调方法，此处不做处理
     */
    @Override
    public void onGetReward(boolean verified, int amount, String name, int errorId, String errorMsg) {

    }

    /**
     * 广告错误回调方法，此处不做处理
     */
    @Override
    public void onErrorRewardVideo(boolean adFlag, String errorMsg, int errorId, boolean loaded) {

    }

    /**
     * 关闭视频回调方法
     * 当视频广告关闭时调用，根据是否观看完成决定是否显示奖励界面
     * 
     * @param completed 是否观看完成
     */
    @Override
    public void onCloseRewardVideo(boolean completed) {
        // The reward callback runs 500 ms after the close event, on the looper of the thread that
        // delivered it. With completed false it is never called, so the caller's success steps do
        // not run.
        if (completed) {
            // 视频观看完成，延迟500毫秒后显示奖励界面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onRewardSuccessShow();
                }
            }, 500);
        } else {
            // 视频未看完，提示用户无法获得奖励
            DateUtils.showToast(fragment.requireContext(), "未看完，不能获得奖励！");
        }
    }

    /**
     * 显示视频回调方法
     * 当视频开始播放时调用
     */
    @Override
    public void onShowRewardVideo(boolean adFlag) {
        // 在UI线程中执行，取消倒计时器和关闭加载对话框
        fragment.requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 取消超时计时器
                fragment.countDownTimer.cancel();
                // 关闭加载对话框，用户开始看广告
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.dismiss();
                }
            }
        });
    }
}
