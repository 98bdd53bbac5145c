/*
 * Click listener for an AnyLayer dialog that closes the layer it was clicked on; the fragment
 * passed to the constructor is ignored and not stored.
 */
package app.task.dialog;

import android.view.View;

import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class DismissOnClickListener implements LayerManager.OnLayerClickListener {
    public DismissOnClickListener(HomeFragment homeFragment) {
    }

    @Override
    public void onClick(AnyLayer layer, View v) {
        layer.dismiss();
    }
}
