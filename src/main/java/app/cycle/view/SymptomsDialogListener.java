/*
 * Opens the add-symptoms layer over the home fragment's activity when a card's symptom row is
 * tapped, with its content bound by AddSymptomsBinder. The fragment's currentLayer is shared
 * state: a new layer is built and stored only when none exists or the last one is no longer
 * showing, so repeated taps do not stack layers.
 */
package app.cycle.view;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import app.task.dialog.AddSymptomsBinder;

import per.goweii.anylayer.AnyLayer;

public class SymptomsDialogListener implements View.OnClickListener {
    public final CyclePagerAdapter adapter;

    public SymptomsDialogListener(CyclePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        HomeFragment fragment = ((HomeFragment.HomeFragmentCallback) adapter.host).fragment;
        if (fragment.currentLayer == null || !fragment.currentLayer.isShow()) {
            fragment.currentLayer = AnyLayer.with(fragment.requireActivity());
            AnyLayer layer = fragment.currentLayer;
            // Tapping outside does not dismiss the layer; the close icon dismisses it.
            layer.contentView(R.layout.layout_add_symptoms).backgroundColorInt(ContextCompat.getColor(fragment.requireActivity(), R.color.update_bg))
                    .cancelableOnTouchOutside(false).onClickToDismiss(R.id.iv_add_symptoms_close)
                    .bindData(new AddSymptomsBinder(fragment))
                    .show();
        }
    }

}
