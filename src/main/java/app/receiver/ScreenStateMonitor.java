/*
 * Holds a BroadcastReceiver that shows the password screen when the screen turns on, or when the
 * home key closes system dialogs while a listener is set. In both cases it reads the stored
 * password and stops if it is empty or if PasswordActivity is already the top activity; otherwise
 * it starts PasswordActivity with type 3 in a new task. The constructor only creates the receiver
 * and does not register it.
 */
package app.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melnelin.qcf.mjhz.activity.PasswordActivity;
import common.device.DeviceInfo;
import common.utils.SpUtils;

public class ScreenStateMonitor {
    public interface ScreenListener {

    }

    /**
     * Only checked for null: a non-null listener turns on the home-key branch, but none of its
     * methods are ever called.
     */
    public ScreenListener listener;

    public ScreenStateMonitor(Context context) {
        this.context = context;
        receiver = new ScreenReceiver();
    }

    public Context context;
    public ScreenReceiver receiver;

    public class ScreenReceiver extends BroadcastReceiver {
        /**
         * Action of the most recent broadcast; null until the first onReceive.
         */
        public String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent lockIntent;
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {

                Log.e("1909", "onScreenOn");

                String pwd = SpUtils.getString("password", "");
                // An empty stored password means no lock is set, so nothing is launched.
                if ("".equals(pwd)) return;


                Activity activity = DeviceInfo.getTopActivity();
                // Keeps a second lock screen from being stacked on one that is already on top.
                if (activity instanceof PasswordActivity) {
                    return;
                }
                lockIntent = new Intent(context, PasswordActivity.class);
                lockIntent.putExtra("type", 3);
                // NEW_TASK is needed because the receiver's context may not be an Activity.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);

            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {

                Log.e("1909", "onScreenOff");
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                // Unlocking needs no action.
            } else if (lastAction.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                // The close-system-dialogs broadcast carries a reason extra; only homekey leads to
                // the lock screen.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    // Home-key locking works only while a listener is assigned.
                    if (listener != null) {
                        if (reason.equals("homekey")) {

                            Log.e("1909", "onHomePressed");

                            String pwd = SpUtils.getString("password", "");
                            if ("".equals(pwd)) return;

                            Activity activity = DeviceInfo.getTopActivity();
                            if (activity instanceof PasswordActivity) {
                                return;
                            }
                            lockIntent = new Intent(context, PasswordActivity.class);
                            lockIntent.putExtra("type", 3);
                            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(lockIntent);

                        } else {
                            reason.equals("recentapps");
                        }
                    }
                }
            }
        }
    }
}
