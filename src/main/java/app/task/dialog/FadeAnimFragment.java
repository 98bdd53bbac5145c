package app.task.dialog;

import android.animation.Animator;
import android.view.View;

import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

/**
 * Fragment淡入淡出动画类
 * 实现LayerManager.IAnim接口，用于创建Fragment弹窗的淡入和淡出动画效果
 */
public class FadeAnimFragment implements LayerManager.IAnim {

    /**
     * 构造方法
     * 
     * @param fragment 父Fragment实例
     */
    public FadeAnimFragment(HomeFragment fragment) {
    }

    /**
     * 进入动画方法
     * 创建淡入动画效果，使视图从透明逐渐变为不透明
     * 
     * @param view 要执行动画的视图
     * @return 淡入动画
     */
    @Override
    public Animator inAnim(View view) {
        // Fades the layer in. The fragment argument is not stored, so an instance holds no
        // reference and can serve any layer.
        return AnimHelper.createAlphaInAnim(view);
    }

    /**
     * 退出动画方法
     * 创建淡出动画效果，使视图从不透明逐渐变为透明
     * 
     * @param view 要执行动画的视图
     * @return 淡出动画
     */
    @Override
    public Animator outAnim(View view) {
        return AnimHelper.createAlphaOutAnim(view);
    }
}
