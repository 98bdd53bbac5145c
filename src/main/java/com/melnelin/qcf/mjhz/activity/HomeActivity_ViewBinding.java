/*
 * Created with the activity and its root view. The constructor looks up each view by id, writes it
 * into HomeActivity's fields and wires the tab clicks; unbind nulls those fields and detaches the
 * listeners. Between the two calls the activity's fields hold the live views. After unbind they
 * are null, so any code that runs later must not touch them.
 */
package com.melnelin.qcf.mjhz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.widget.LightningView;

/**
 * Binds HomeActivity's tab bar, background and tip views to activity_home, and the three tab
 * clicks to onViewClicked. Unbind reverses this and may run only once.
 */
public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target is how a second unbind is detected.
     */
    public HomeActivity target;

    /**
     * The three click sources are kept only so unbind can remove their listeners.
     */
    public View mainLogView;

    public View mainCycleView;

    public View mainCareView;

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and its AsType form throw IllegalStateException naming the field when
        // an id is missing from the layout, and the AsType form also fails on a view of the wrong
        // class. The layout must therefore contain every id used here, with the matching view
        // type.
        target.csl_home_bg = Utils.findRequiredViewAsType(source, R.id.csl_home_bg, "field 'csl_home_bg'", ConstraintLayout.class);
        target.rbt_main_log = Utils.findRequiredViewAsType(source, R.id.rbt_main_log, "field 'rbt_main_log'", RadioButton.class);
        target.rbt_main_log_show = Utils.findRequiredViewAsType(source, R.id.rbt_main_log_show, "field 'rbt_main_log_show'", RadioButton.class);
        target.rbt_main_cycle = Utils.findRequiredViewAsType(source, R.id.rbt_main_cycle, "field 'rbt_main_cycle'", RadioButton.class);
        target.rbt_main_care = Utils.findRequiredViewAsType(source, R.id.rbt_main_care, "field 'rbt_main_care'", RadioButton.class);
        target.rbt_main_setting = Utils.findRequiredViewAsType(source, R.id.rbt_main_setting, "field 'rbt_main_setting'", RadioButton.class);
        target.view_home_line = Utils.findRequiredView(source, R.id.view_home_line, "field 'view_home_line'");
        target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
        target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        target.lv_light = Utils.findRequiredViewAsType(source, R.id.lv_light, "field 'lv_light'", LightningView.class);
        target.tv_main_tip = Utils.findRequiredViewAsType(source, R.id.tv_main_tip, "field 'tv_main_tip'", TextView.class);
        target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
        // The three tab containers are bound only for the click; onViewClicked tells them apart
        // by view id.
        view = Utils.findRequiredView(source, R.id.rl_main_log, "method 'onViewClicked'");
        mainLogView = view;
        // DebouncingOnClickListener drops further clicks on any debounced view until a reset it
        // posts to the main thread has run. A fast double tap, even across two tabs, therefore
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_main_cycle, "method 'onViewClicked'");
        mainCycleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_main_care, "method 'onViewClicked'");
        mainCareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        // Checked before anything is cleared, so a second call fails at once and changes nothing;
        // target is then nulled first so the guard trips on every later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.csl_home_bg = null;
        target.rbt_main_log = null;
        target.rbt_main_log_show = null;
        target.rbt_main_cycle = null;
        target.rbt_main_care = null;
        target.rbt_main_setting = null;
        target.view_home_line = null;
        target.viewTag = null;
        target.iv_new_update = null;
        target.ll_tips = null;
        target.iv_tips = null;
        target.lv_light = null;
        target.tv_main_tip = null;
        target.cl_show_ad_over_tips = null;

        // Each listener holds the old target, so without this step a click on a view that outlives
        // the binding would still reach the unbound activity.
        mainLogView.setOnClickListener(null);
        mainLogView = null;
        mainCycleView.setOnClickListener(null);
        mainCycleView = null;
        mainCareView.setOnClickListener(null);
        mainCareView = null;
    }
}
