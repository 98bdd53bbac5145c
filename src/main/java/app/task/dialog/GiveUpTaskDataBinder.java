/*
 * Binds a dialog with the same six-second countdown and last-task label as the final-task dialog,
 * but it exits through a give-up text view. When the timer ends or the get button is tapped,
 * HomeFragment.showRewardAd runs with 2 or 3. Its callback dismisses the layer and shows the
 * reward-success dialog. The pay button and the give-up control cancel the shared timer first.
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

public class GiveUpTaskDataBinder implements LayerManager.IDataBinder {
    /**
     * Host fragment, used for the activity and as the argument to HomeFragment's static helpers.
     */
    public final HomeFragment fragment;

    public GiveUpTaskDataBinder(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void bind(AnyLayer anyLayer) {

        TextView tv_start_task_two = anyLayer.getView(R.id.tv_start_task_two);
        ConstraintLayout btn_get_pro = anyLayer.getView(R.id.btn_get_pro);
        // This id comes from the ad library's R class, not the app's, so the layout must contain
        // that library view.
        TextView tv_give_up = anyLayer.getView(com.bfy.adlibrary.R.id.tv_give_up);

        CountDownTimer timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + millisUntilFinished / 1000);
                tv_start_task_two.setText("完成最后1个任务（" + millisUntilFinished / 1000 + "）");
            }

            @Override
            public void onFinish() {
                // Reached only if no button cancelled the timer within six seconds; argument 2
                // marks this automatic path.
                HomeFragment.showRewardAd(fragment, () -> {
                    fragment.requireActivity();
                    anyLayer.dismiss();
                    HomeFragment.showRewardSuccessDialog(fragment);
                }, 2);
            }
        };
        // Must start before the listeners run, since each of them cancels this one instance.
        timer.start();

        ConstraintLayout btn_well_received = anyLayer.getView(R.id.btn_well_received);
        btn_well_received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (null != timer) {
                    timer.cancel();
                }
                // Removes the count from the label. The dialog stays open behind the pay dialog.
                tv_start_task_two.setText("完成最后1个任务");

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

                // Same callback as the timed path, but the argument is 3, matching the final-task
                // dialog's get button.
                HomeFragment.showRewardAd(fragment, () -> {
                    fragment.requireActivity();

                    anyLayer.dismiss();
                    HomeFragment.showRewardSuccessDialog(fragment);
                }, 3);
            }
        });

        tv_give_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != timer) {
                    timer.cancel();
                }
                // Unlike the final-task close button, nothing opens after dismissing; the ad from
                // onFinish is already cancelled.
                anyLayer.dismiss();
            }
        });


    }
}
