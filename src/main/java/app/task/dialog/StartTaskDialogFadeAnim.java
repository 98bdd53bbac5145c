/*
 * Fade animation provider for an AnyLayer dialog, returning AnimHelper's alpha-in and alpha-out
 * animators for the target view; the fragment argument is unused.
 */
package app.task.dialog;

import android.animation.Animator;
import android.view.View;

import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

public class StartTaskDialogFadeAnim implements LayerManager.IAnim {

    public StartTaskDialogFadeAnim(HomeFragment fragment) {
    }

    @Override
    public Animator inAnim(View target) {
        return AnimHelper.createAlphaInAnim(target);
    }

    @Override
    public Animator outAnim(View target) {
        return AnimHelper.createAlphaOutAnim(target);
    }
}
