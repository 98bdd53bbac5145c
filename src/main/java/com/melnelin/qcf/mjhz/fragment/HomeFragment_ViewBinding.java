/*
 * Binds HomeFragment's views from an inflated layout and sends six views' clicks to
 * HomeFragment.onViewClicked. The constructor looks up each view by id and stores most of them in
 * the fragment's fields. It keeps the clickable ones in this object's own fields so unbind can
 * later detach their listeners. unbind may run once; afterwards the fragment's view fields are
 * null and none of those six views calls back into it.
 */
package com.melnelin.qcf.mjhz.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to refuse a second call.
     */
    public HomeFragment target;

    /**
     * The clickable views are kept here, apart from the fragment's fields, because iv_home_share
     * and iv_close_ad have no fragment field and unbind must reach every one to remove its
     * listener.
     */
    public View topLogTodayView;

    public View homeProView;

    public View closeVipView;

    public View freeAdView;

    public View homeShareView;

    public View closeAdView;

    /**
     * Runs on the main thread against the hierarchy that holds these ids. A lookup throws if its
     * id is missing or the view is of another class, and its quoted description names the field or
     * method in that error, so a layout change fails here at bind time rather than as a later
     * null.
     */
    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.tv_home_day = Utils.findRequiredViewAsType(source, R.id.tv_home_day, "field 'tv_home_day'", TextView.class);
        target.tv_home_title = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tv_home_title'", TextView.class);
        target.iv_home_bg = Utils.findRequiredViewAsType(source, R.id.iv_home_bg, "field 'iv_home_bg'", ImageView.class);
        // A view that is both a field and a click target is found once as a plain View and then
        // cast, so the same instance gets the field and the listener.
        view = Utils.findRequiredView(source, R.id.tv_top_log_today, "field 'tv_top_log_today' and method 'onViewClicked'");
        target.tv_top_log_today = Utils.castView(view, R.id.tv_top_log_today, "field 'tv_top_log_today'", TextView.class);
        topLogTodayView = view;
        // The debouncing listener drops a click that arrives before the main thread has looped
        // once since the last debounced click on any such view, so a fast double tap does not run
        // the handler twice. The tapped view is passed on so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_home_pro, "field 'iv_home_pro' and method 'onViewClicked'");
        target.iv_home_pro = Utils.castView(view, R.id.iv_home_pro, "field 'iv_home_pro'", ImageView.class);
        homeProView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rl_count_down = Utils.findRequiredViewAsType(source, R.id.rl_count_down, "field 'rl_count_down'", RelativeLayout.class);
        Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tv_count_down'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close_vip, "field 'iv_close_vip' and method 'onViewClicked'");
        target.iv_close_vip = Utils.castView(view, R.id.iv_close_vip, "field 'iv_close_vip'", ImageView.class);
        closeVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_free_ad, "field 'iv_free_ad' and method 'onViewClicked'");
        target.iv_free_ad = Utils.castView(view, R.id.iv_free_ad, "field 'iv_free_ad'", ImageView.class);
        freeAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.csl_log_banner = Utils.findRequiredViewAsType(source, R.id.csl_log_banner, "field 'csl_log_banner'", ConstraintLayout.class);
        Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'container'", FrameLayout.class);
        // iv_home_share and iv_close_ad have no fragment field, so only their click listeners are
        // bound and the view is kept here for unbind.
        view = Utils.findRequiredView(source, R.id.iv_home_share, "method 'onViewClicked'");
        homeShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close_ad, "method 'onViewClicked'");
        closeAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears target before anything else, so a repeat call fails the check instead of running
     * twice. It then nulls the fragment's ten view fields, so the fragment holds no views once its
     * view is gone.
     */
    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.tv_home_day = null;
        target.tv_home_title = null;
        target.iv_home_bg = null;
        target.tv_top_log_today = null;
        target.iv_home_pro = null;
        target.rl_count_down = null;
        target.iv_close_vip = null;
        target.iv_free_ad = null;
        target.csl_log_banner = null;

        // Each anonymous listener holds the fragment, so it is removed from its view before that
        // view is dropped; otherwise the views would keep the fragment reachable.
        topLogTodayView.setOnClickListener(null);
        topLogTodayView = null;
        homeProView.setOnClickListener(null);
        homeProView = null;
        closeVipView.setOnClickListener(null);
        closeVipView = null;
        freeAdView.setOnClickListener(null);
        freeAdView = null;
        homeShareView.setOnClickListener(null);
        homeShareView = null;
        closeAdView.setOnClickListener(null);
        closeAdView = null;
    }
}
