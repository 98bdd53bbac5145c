/*
 * Clears the paid-for UI across HomeActivity's home and settings tabs by reaching into each
 * fragment's bound views.
 */
package app.ui.listener;

import android.view.View;

import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

/**
 * Runs after a purchase: takes the pro entry, VIP tip, ad removal and banner off the home tab,
 * rebuilds its cards unlocked, and hides the settings pro row (bound only once that tab was
 * opened).
 */
public class HomeResetTask implements Runnable {
    public final HomeActivity activity;

    public HomeResetTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HomeFragment home = activity.homeFragment;
        // A null iv_home_pro is taken to mean the home tab's views are not bound yet, so none of
        // the four views is touched and refreshHome is skipped.
        if (home.iv_home_pro != null) {
            home.iv_home_pro.setVisibility(View.GONE);
            home.iv_close_vip.setVisibility(View.GONE);
            home.iv_free_ad.setVisibility(View.GONE);
            home.csl_log_banner.setVisibility(View.GONE);
            activity.refreshHome();
        }
        // Checked apart from the home views, so each tab is reset on its own whenever its views
        // exist.
        if (activity.settingFragment.csl_setting_pro != null) {
            activity.settingFragment.csl_setting_pro.setVisibility(View.GONE);
        }
    }
}
