package app.task.dialog;

import android.animation.Animator;
import android.view.View;

import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

/**
 * 首页底部滑动动画类
 * 实现LayerManager.IAnim接口，用于首页弹窗的底部滑动进入和退出动画
 */
public class HomeBottomSlideAnim implements LayerManager.IAnim {

    /**
     * 构造方法
     * 
     * @param fragment 父Fragment实例
     */
    public HomeBottomSlideAnim(HomeFragment fragment) {
    }

    /**
     * 进入动画方法
     * 创建从底部滑入的动画效果
     * 
     * @param view 要执行动画的视图
     * @return 进入动画
     */
    @Override
    public Animator inAnim(View view) {
        // Slides the layer in from the bottom. The fragment argument is not stored, so an instance
        // holds no reference and can serve any layer.
        return AnimHelper.createBottomInAnim(view);
    }

    /**
     * 退出动画方法
     * 创建向底部滑出的动画效果
     * 
     * @param view 要执行动画的视图
     * @return 退出动画
     */
    @Override
    public Animator outAnim(View view) {
        return AnimHelper.createBottomOutAnim(view);
    }
}
