/*
 * Receives the pay library's restore result for HomeActivity and routes it to the activity's pay
 * and pro dialogs.
 */
package app.ui.listener;

import android.widget.Toast;

import com.bafenyi.zh.bafenyipaylib.PayListener;
import com.melnelin.qcf.mjhz.activity.HomeActivity;

/**
 * Result of "restore": a paid order closes the pay dialog and opens the pro dialog (which stores
 * isPro); without one the user is told so.
 */
public class PayResultCallback implements PayListener.GetRestoreResult {
    public final HomeActivity activity;

    public PayResultCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // The pay dialog is closed only if it exists and is on screen; the pro dialog opens in
        // either case.
        if (activity.payLayer != null && activity.payLayer.isShow()) {
            activity.payLayer.dismiss();
        }
        HomeActivity.showProDialog(activity);
    }

    @Override
    public void onNoOrder() {
        // A short toast is the only response, and no dialog is touched.
        Toast.makeText(activity, "没有可恢复的订单", Toast.LENGTH_SHORT).show();
    }
}
