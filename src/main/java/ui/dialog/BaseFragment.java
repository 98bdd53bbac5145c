/*
 * Inflates getLayoutId() without attaching it to the container. In onViewCreated it binds
 * ButterKnife views, then calls initData with the saved state, so bound views are ready inside
 * initData. The binding is released in onDestroyView. presenter is reset to null on every view
 * creation, so a subclass has to assign it in initData or later.
 */
package ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.base.view.lifecycle.support.LifecycleFragment;

/**
 * 具体业务继承此类替换presenter和事件
 */
public abstract class BaseFragment<PRESENTER extends BasePresenter> extends LifecycleFragment {

    //ButterKnife绑定,用于解绑
    public Unbinder unbinder;

    //定义一个基类的P层
    public PRESENTER presenter;

    //用于初始化布局
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    //解除绑定
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    //用于在view创建之后的逻辑
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化view
        unbinder = ButterKnife.bind(this, view);
        //初始化构造p层
        presenter = null;
        //开始初始化数据
        initData(savedInstanceState);
    }

    //用于获取布局id
    public abstract int getLayoutId();

    //用于具体逻辑的初始化
    public abstract void initData(@Nullable Bundle savedInstanceState);
}
