/*
 * Gives an AnyLayer dialog a fade-in and fade-out via AnimHelper's alpha animators on the target
 * view; the fragment argument is not kept.
 */
package app.task.dialog;

import android.animation.Animator;
import android.view.View;

import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

public class TaskDialogFadeAnim implements LayerManager.IAnim {

    public TaskDialogFadeAnim(HomeFragment fragment) {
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
