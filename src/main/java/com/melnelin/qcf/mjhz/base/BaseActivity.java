/*
 * Template base for the app's activities: onCreate runs the subclass hooks in a fixed order on top
 * of BFYBaseActivity, and getSwipeBackLayout exposes one SwipeBackLayout per activity.
 */
package com.melnelin.qcf.mjhz.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Sets the layout, binds the views (the *_ViewBinding class, if any), then runs initData and
 * initAnylayerShow.
 */
public abstract class BaseActivity extends BFYBaseActivity {

    public final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding comes after setContentView, since the views must exist, and before initData,
        // which may use the bound fields.
        ButterKnife.bind(this);
        initData(savedInstanceState);
        initAnylayerShow();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initAnylayerShow();
}
