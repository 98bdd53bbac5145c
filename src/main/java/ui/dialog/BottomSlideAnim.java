/*
 * Slides a layer's view in from the bottom when shown and out through the bottom when dismissed;
 * both animators come from AnyLayer's AnimHelper.
 */
package ui.dialog;

import android.animation.Animator;
import android.view.View;

import com.melnelin.qcf.mjhz.base.BaseActivity;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

/**
 * 弹窗底部滑入滑出动画
 */
public class BottomSlideAnim implements LayerManager.IAnim {

    public BottomSlideAnim(BaseActivity baseActivity) {
    }

    @Override
    public Animator inAnim(View view) {
        return AnimHelper.createBottomInAnim(view);
    }

    @Override
    public Animator outAnim(View view) {
        return AnimHelper.createBottomOutAnim(view);
    }
}
