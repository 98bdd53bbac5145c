/*
 * Wires the final-task dialog's views when AnyLayer binds it. One CountDownTimer, local to bind,
 * is shared by every button handler, and each handler cancels it first so the timed ad cannot also
 * fire once the user picks a path. The timed path and the get button both call
 * HomeFragment.showRewardAd; its callback dismisses this layer and then opens the reward-success
 * dialog. The two calls differ only in the last argument, 2 versus 3. The close button dismisses
 * and opens the task-last dialog.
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
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Binds the last-task dialog. A six-second countdown starts a reward ad when it runs out, and the
 * buttons watch the ad now, open the pay dialog, or close.
 */
public class FinalTaskDataBinder implements LayerManager.IDataBinder {
    /**
     * Host fragment, passed to HomeFragment's static ad and dialog helpers and used to reach the
     * activity.
     */
    public final HomeFragment fragment;

    public FinalTaskDataBinder(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void bind(AnyLayer anyLayer) {

        // Countdown label: each tick rewrites it, and the pay button resets it to plain text.
        TextView tv_start_task_two = anyLayer.getView(R.id.tv_start_task_two);
        ConstraintLayout btn_get_pro = anyLayer.getView(R.id.btn_get_pro);

        ImageView close = anyLayer.getView(R.id.iv_data_error_close);

        // Ticks once a second over 6000 ms. millisUntilFinished is the milliseconds left, so 3400
        // shows as 3.
        CountDownTimer timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + millisUntilFinished / 1000);
                tv_start_task_two.setText("完成最后1个任务（" + millisUntilFinished / 1000 + "）");
            }

            @Override
            public void onFinish() {

                // Runs only when the six seconds pass with no button pressed, since every button
                // cancels the timer first.
                HomeFragment.showRewardAd(fragment, () -> {


                    fragment.requireActivity();
                    anyLayer.dismiss();
                    HomeFragment.showRewardSuccessDialog(fragment);
                }, 2);
            }
        };
        // Started before the listeners are set, so all of them capture and cancel this same
        // running instance.
        timer.start();
        btn_get_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fragment.requireActivity();
                if (null != timer) {
                    timer.cancel();
                }

                HomeFragment.showRewardAd(fragment, () -> {

                    fragment.requireActivity();

                    anyLayer.dismiss();
                    HomeFragment.showRewardSuccessDialog(fragment);

                }, 3);
            }
        });

        ConstraintLayout btn_well_received = anyLayer.getView(R.id.btn_well_received);
        btn_well_received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (null != timer) {
                    timer.cancel();
                }
                // Drops the count from the label. The dialog stays open while the pay dialog is shown.
                tv_start_task_two.setText("完成最后1个任务");

                fragment.requireActivity();
                // The cast assumes the fragment is hosted by HomeActivity; any other host throws
                // ClassCastException here.
                HomeActivity activity =  ((HomeActivity) (fragment.requireActivity()));
                activity.showPayDialog(4);

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != timer) {
                    timer.cancel();
                }
                anyLayer.dismiss();
                // The timer is cancelled before this runs, so the ad from onFinish cannot start
                // after the dialog has closed.
                HomeFragment.showTaskLastDialog(fragment);
            }
        });
    }
}
