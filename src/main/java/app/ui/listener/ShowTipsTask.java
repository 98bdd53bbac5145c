/*
 * Runs with the tip text already set. It reveals the overlay and the tip bar, starts their
 * effects, and schedules the teardown.
 */
package app.ui.listener;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.melnelin.qcf.mjhz.activity.HomeActivity;

/**
 * Shows the tip bar (text already in tv_main_tip) with a pop-in, the light sweep and the particle
 * burst; stopTipsEffect takes it all down 2.5 s later.
 */
public class ShowTipsTask implements Runnable {
    public final HomeActivity activity;

    public ShowTipsTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        activity.ll_tips.setVisibility(View.VISIBLE);
        // Scales from 60% to full size around the bar's own centre, using pivots 0.5 and 0.5
        // relative to itself.
        ScaleAnimation popIn = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        popIn.setDuration(300L);
        activity.ll_tips.startAnimation(popIn);
        activity.lv_light.start();
        // burstTips reads iv_tips' place in the window, so it runs after the layout pass.
        activity.ll_tips.post(activity::burstTips);
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread
        // such as the main thread. stopTipsEffect then runs 2500 ms after this call, whatever the
        // 300 ms pop-in is doing.
        new Handler().postDelayed(activity::stopTipsEffect, 2500L);
    }
}
