/*
 * Deferred step, posted by its caller, that swaps the production dialog for a rewarded ad. The
 * type field picks the reward kind for showRewardAd and also drives the extra ad-removal handling
 * done here.
 */
package app.ui.listener;

import android.view.View;

import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import app.receiver.RewardCallback;
import common.utils.SpUtils;
import per.goweii.anylayer.AnyLayer;

/**
 * Runs 3 s after the production dialog (HomeActivity.adLayer) appeared: closes it and shows the
 * reward ad through the home tab's reward flow (same timeout rule). Type 4 is ad removal: its
 * reward stores "adFree" (DateUtils.isAdFree) and hides the ad controls.
 */
public class RewardAdTask implements Runnable {
    public final HomeActivity activity;
    // Closed on reward when given.
    public final AnyLayer layer;
    /**
     * Passed unchanged to showRewardAd; only 4 gets extra handling in the reward callback.
     */
    public final int type;

    public RewardAdTask(HomeActivity activity, AnyLayer layer, int type) {
        this.activity = activity;
        this.layer = layer;
        this.type = type;
    }

    @Override
    public void run() {
        // adLayer may already be gone when the delay ends, so it is dismissed only if it is still
        // showing.
        if (activity.adLayer != null && activity.adLayer.isShow()) {
            activity.adLayer.dismiss();
        }
        HomeFragment home = activity.homeFragment;
        HomeFragment.showRewardAd(home, new RewardCallback() {
            @Override
            public void onRewardSuccessShow() {
                // layer may be null; then only the type-4 step runs.
                if (layer != null) {
                    layer.dismiss();
                }
                if (type == 4) {
                    // The stored flag keeps isAdFree true from now on. Hiding the two views here
                    // updates the open home tab at once.
                    SpUtils.putBoolean("adFree", true);
                    home.iv_free_ad.setVisibility(View.GONE);
                    home.csl_log_banner.setVisibility(View.GONE);
                }
            }
        }, type);
    }
}
