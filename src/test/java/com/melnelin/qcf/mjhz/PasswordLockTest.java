/*
 * Follows the password lock through a full round. HomeActivity is built with stored cycle values,
 * a password is set on PwdProtectActivity, and then system broadcasts are sent to see whether a
 * PasswordActivity intent is started. After each broadcast, the next activity started on the
 * application is what the test checks. The lock is expected to start only while a password is
 * stored and no lock screen is open, and the receiver is expected to stay registered only while
 * HomeActivity exists.
 */
package com.melnelin.qcf.mjhz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.activity.PasswordActivity;
import com.melnelin.qcf.mjhz.activity.PwdProtectActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.receiver.ScreenStateMonitor;
import app.util.DateUtils;
import common.utils.SpUtils;

/** HomeActivity binds PwdService, whose receiver opens the lock screen while a password is stored. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {

    /**
     * Broadcasts are sent through this application, and activities the receiver starts are read
     * back from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        // Returns null when the broadcast started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean monitorRegistered() {
        // Finds the receiver by its type among all receivers registered on the application.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof ScreenStateMonitor.ScreenReceiver) return true;
        }
        return false;
    }

    private void enter(Activity a, int edit, String text, int button) {
        ((EditText) a.findViewById(edit)).setText(text);
        a.findViewById(button).performClick();
    }

    @Test
    public void storedPasswordLocksOnScreenOnAndHomeKey() {
        SpUtils.putString("lastDate", DateUtils.formatDate(System.currentTimeMillis()));
        SpUtils.putInt("cycleLength", 28);
        SpUtils.putInt("periodLength", 5);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // past the cards' delayed intro animation
        assertTrue(monitorRegistered());
        // Drops intents started during setup so the check below sees only what the broadcast
        // starts.
        shadowOf(app).clearNextStartedActivities();
        assertNull(screenOn());

        PwdProtectActivity protect = Robolectric.buildActivity(PwdProtectActivity.class).setup().get();
        assertEquals(app.getString(R.string.pwd_state_off), protect.tv_pwd_state.getText().toString());
        // An empty password is refused with a toast and the screen stays open. The non-empty one
        // below is stored and the screen finishes.
        enter(protect, R.id.et_pwd_new, "", R.id.btn_pwd_set);
        assertEquals(app.getString(R.string.pwd_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(protect.isFinishing());
        enter(protect, R.id.et_pwd_new, "1234", R.id.btn_pwd_set);
        assertTrue(protect.isFinishing());

        Intent lock = screenOn();
        assertEquals(PasswordActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(3, lock.getIntExtra("type", 0));
        ActivityController<PasswordActivity> ctl = Robolectric.buildActivity(PasswordActivity.class, lock).setup();
        PasswordActivity pwd = ctl.get();
        // Already on top: no second copy.
        assertNull(screenOn());
        // A wrong password keeps the lock open, shows the toast and clears the field.
        enter(pwd, R.id.et_password, "1111", R.id.btn_password_ok);
        assertFalse(pwd.isFinishing());
        assertEquals(app.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("", pwd.et_password.getText().toString());
        enter(pwd, R.id.et_password, "1234", R.id.btn_password_ok);
        assertTrue(pwd.isFinishing());
        // Destroying the lock screen lets the home-key broadcast start a new one.
        ctl.pause().stop().destroy();

        // Home key (close-system-dialogs, reason homekey) locks too.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        lock = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(3, lock.getIntExtra("type", 0));

        protect = Robolectric.buildActivity(PwdProtectActivity.class).setup().get();
        assertEquals(app.getString(R.string.pwd_state_on), protect.tv_pwd_state.getText().toString());
        // Clearing the password switches the state back to off. The home-key intent above was
        // never built into an activity, so the null from the next screen-on comes from the cleared
        // password alone.
        protect.findViewById(R.id.btn_pwd_clear).performClick();
        assertEquals(app.getString(R.string.pwd_state_off), protect.tv_pwd_state.getText().toString());
        assertNull(screenOn());

        // Home destroyed: its binding goes, and with it the service and its receiver.
        home.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertFalse(monitorRegistered());
    }
}
