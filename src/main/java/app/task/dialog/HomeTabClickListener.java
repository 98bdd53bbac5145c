/*
 * Layer click listener that reaches the host activity through the stored fragment and asks it for
 * the pay dialog.
 */
package app.task.dialog;

import android.view.View;

import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Opens the host's pay dialog (type 4) without dismissing the clicked layer.
 */
public class HomeTabClickListener implements LayerManager.OnLayerClickListener {

    public final HomeFragment fragment;

    public HomeTabClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(AnyLayer layer, View v) {
        fragment.requireActivity();
        // requireActivity throws IllegalStateException if the fragment is detached; the cast
        // throws if the host is not HomeActivity.
        HomeActivity activity =  ((HomeActivity) (fragment.requireActivity()));
        activity.showPayDialog(4);
    }

}
