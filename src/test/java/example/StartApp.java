/*
 * A manual run that asserts nothing, in which each screen's outgoing intent becomes the next
 * screen's launch intent. The intent the splash starts builds MyStatusActivity, and the intent the
 * save button starts builds HomeActivity. If either screen stops starting its successor,
 * getNextStartedActivity yields null and the following build no longer gets that intent.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.activity.MyStatusActivity;
import com.melnelin.qcf.mjhz.activity.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.util.DateUtils;

/**
 * Starts the app in Robolectric (not part of `mvn test`; run it with `mvn test -Dtest=StartApp`):
 * splash, first-run setup, then prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of idle let the splash's delayed work run, including the ad stub's posted
        // error. After that the splash has started the next activity, whose intent is read on the
        // following line.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent setup = shadowOf(splash).getNextStartedActivity();

        MyStatusActivity status = Robolectric.buildActivity(MyStatusActivity.class, setup).setup().get();
        // The last period date is set ten days before today's date, as DateUtils formats it.
        status.et_last_date.setText(DateUtils.addDays(DateUtils.formatDate(System.currentTimeMillis()), -10));
        status.et_period_length.setText("5");
        status.et_cycle_length.setText("28");
        status.findViewById(R.id.btn_status_save).performClick();

        // Robolectric only records started activities and never launches them itself, so the
        // intent recorded at save is replayed here by hand.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(status).getNextStartedActivity()).setup().get();
        // Runs the tasks posted during home setup before the texts are read.
        ShadowLooper.idleMainLooper();
        System.out.println("Status title: " + home.homeFragment.tv_home_title.getText());
        System.out.println("Date:         " + home.homeFragment.tv_home_day.getText());
        System.out.println("Tabs:         " + home.rbt_main_log.getText() + " | " + home.rbt_main_cycle.getText()
                + " | " + home.rbt_main_care.getText());
    }
}
