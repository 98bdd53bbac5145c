/*
 * Binds the second-task dialog. A six-second CountDownTimer counts down on the start-task-2 label,
 * and when it ends it plays a reward ad whose callback opens the task-three dialog and then
 * dismisses this layer. The get button takes the same path at once, also passing 2, after
 * cancelling the timer. The pay button cancels the timer, strips the count and opens pay dialog
 * type 4 while this dialog stays. Give-up cancels the timer and dismisses.
 */
package app.task.dialog;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 第二个任务
 */
public class SecondTaskDataBinder implements LayerManager.IDataBinder {
    /**
     * Host fragment, passed to HomeFragment's static ad and dialog helpers.
     */
    public final HomeFragment fragment;

    public SecondTaskDataBinder(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void bind(AnyLayer anyLayer) {

        TextView tv_start_task_two = anyLayer.getView(R.id.tv_start_task_two);
        ConstraintLayout btn_get_pro = anyLayer.getView(R.id.btn_get_pro);
        TextView tv_give_up = anyLayer.getView(com.bfy.adlibrary.R.id.tv_give_up);

        CountDownTimer timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + millisUntilFinished / 1000);
                // Integer division drops the remainder, so 5999 ms left reads as 5.
                tv_start_task_two.setText("开始第2个任务（" + millisUntilFinished / 1000 + "）");
            }

            @Override
            public void onFinish() {

                HomeFragment.showRewardAd(fragment, () -> {

                    fragment.requireActivity();
                    // The next dialog is shown before this layer is dismissed, the reverse of the
                    // order in the final and give-up dialogs.
                    HomeFragment.showTaskThreeDialog(fragment);
                    anyLayer.dismiss();

                }, 2);
            }
        };
        timer.start();

        ConstraintLayout btn_well_received = anyLayer.getView(R.id.btn_well_received);
        btn_well_received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (null != timer) {
                    timer.cancel();
                }
                // Clears the count so the label stops looking like a running timer; the layer
                // stays open under the pay dialog.
                tv_start_task_two.setText("开始第2个任务");

                fragment.requireActivity();
                HomeActivity activity =  ((HomeActivity) (fragment.requireActivity()));
                activity.showPayDialog(4);

            }
        });

        btn_get_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fragment.requireActivity();
                if (null != timer) {
                    timer.cancel();

                }

                // Passes 2, as the timed path and the first task dialog's button do; the final
                // and give-up dialogs' buttons pass 3.
                HomeFragment.showRewardAd(fragment, () -> {
                    fragment.requireActivity();
                    HomeFragment.showTaskThreeDialog(fragment);
                    anyLayer.dismiss();
                }, 2);
            }
        });

        tv_give_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != timer) {
                    timer.cancel();
                }
                // Only closes this layer; no next task dialog or ad follows.
                anyLayer.dismiss();

            }
        });


    }

}
