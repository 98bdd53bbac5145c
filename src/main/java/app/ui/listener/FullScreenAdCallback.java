/*
 * Handles only the failure path of HomeActivity's launch full-screen ad. It reads and dismisses
 * the activity's loadingDialog field directly, so it must be built with the activity that owns
 * that dialog.
 */
package app.ui.listener;

import android.util.Log;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallBack;
import com.melnelin.qcf.mjhz.activity.HomeActivity;

/**
 * HomeActivity's full-screen ad on launch: when no ad can be shown, the error is logged and the
 * activity's loading dialog is closed if it is up, so the home screen stays usable.
 */
public class FullScreenAdCallback implements FullScreenVideoAdCallBack {
    public final HomeActivity activity;

    public FullScreenAdCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorFullScreenVideo(boolean adFlag, String errorMsg, int errorId) {
        Log.e("1906", "full screen ad: " + errorId + " " + errorMsg);
        // The null and isShowing checks let this run whether the dialog was never created or is
        // already closed; dismiss is reached only for a dialog on screen.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
