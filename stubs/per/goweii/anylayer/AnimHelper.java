// Stand-in for AnyLayer (per.goweii.anylayer, not served here): the fade and bottom-slide animators
// the layers' IAnim implementations return.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimHelper {

    public static Animator createAlphaInAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f);
    }

    public static Animator createAlphaOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f);
    }

    // The content is not laid out yet when a layer shows, so the slide distance is the screen height.
    public static Animator createBottomInAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, screenHeight(target), 0f);
    }

    public static Animator createBottomOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0f, screenHeight(target));
    }

    private static float screenHeight(View target) {
        return target.getResources().getDisplayMetrics().heightPixels;
    }
}
