/*
 * Connects SettingFragment's layout views to its fields and click handler in ButterKnife's
 * generated style. The constructor looks up each view in source, assigns typed fields on the
 * fragment and puts a debouncing listener on every clickable row that forwards to
 * target.onViewClicked. It also keeps each clickable view in a field of its own so that unbind can
 * detach its listener later. Views bound only for a click have no fragment field, so these saved
 * fields are the only handle on them.
 */
package com.melnelin.qcf.mjhz.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;
import com.ms.banner.Banner;
import com.suke.widget.SwitchButton;

/**
 * Binds SettingFragment's switch, pro row, banner and rows to fragment_log; every row click goes
 * to onViewClicked. Unbind reverses this and may run only once.
 */
public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    public SettingFragment target;

    /**
     * The clickable views are kept only so that unbind can remove their listeners.
     */
    public View settingProView;

    public View settingMoreView;

    public View moreAppCloseView;

    public View settingScoreView;

    public View settingMyStatusView;

    public View settingInvitedView;

    public View settingShareView;

    public View settingFeedbackView;

    public View settingPwdView;

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent from source or the view has another
        // type; the quoted text names the field in that error.
        target.switch_reminder = Utils.findRequiredViewAsType(source, R.id.switch_reminder, "field 'switch_reminder'", SwitchButton.class);
        // Looked up once as a plain View, so the same instance gets both the typed field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.csl_setting_pro, "field 'csl_setting_pro' and method 'onViewClicked'");
        target.csl_setting_pro = Utils.castView(view, R.id.csl_setting_pro, "field 'csl_setting_pro'", ConstraintLayout.class);
        settingProView = view;
        // ButterKnife's debouncing listener drops further clicks until its re-enable post has run,
        // so a double tap reaches onViewClicked once. All rows share onViewClicked, which receives
        // the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_more, "field 'rly_moreapp' and method 'onViewClicked'");
        // rl_setting_more is cast to ConstraintLayout; castView throws if the layout declares
        // another view type there.
        target.rly_moreapp = Utils.castView(view, R.id.rl_setting_more, "field 'rly_moreapp'", ConstraintLayout.class);
        settingMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.banner_more = Utils.findRequiredViewAsType(source, R.id.banner_more, "field 'banner_more'", Banner.class);
        target.iv_more_app_ad = Utils.findRequiredViewAsType(source, R.id.iv_more_app_ad, "field 'iv_more_app_ad'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_more_app_close, "field 'iv_more_app_close' and method 'onViewClicked'");
        target.iv_more_app_close = Utils.castView(view, R.id.iv_more_app_close, "field 'iv_more_app_close'", ImageView.class);
        moreAppCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // viewTag is bound as a plain View, with no cast and no listener.
        target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
        // Rows with no fragment field are bound only for the click.
        view = Utils.findRequiredView(source, R.id.rl_setting_score, "method 'onViewClicked'");
        settingScoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_my_status, "method 'onViewClicked'");
        settingMyStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_invited, "method 'onViewClicked'");
        settingInvitedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_share, "method 'onViewClicked'");
        settingShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_feedback, "method 'onViewClicked'");
        settingFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_pwd, "method 'onViewClicked'");
        settingPwdView = view;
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
        SettingFragment target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call sees the bindings as gone, even if this one stops part
        // way.
        this.target = null;

        // Nulling the fragment's fields lets the old views be collected while the fragment lives
        // on.
        target.switch_reminder = null;
        target.csl_setting_pro = null;
        target.rly_moreapp = null;
        target.banner_more = null;
        target.iv_more_app_ad = null;
        target.iv_more_app_close = null;
        target.viewTag = null;

        // Each listener is removed before its reference is dropped, since the listener holds the
        // fragment and the view may outlive the binding.
        settingProView.setOnClickListener(null);
        settingProView = null;
        settingMoreView.setOnClickListener(null);
        settingMoreView = null;
        moreAppCloseView.setOnClickListener(null);
        moreAppCloseView = null;
        settingScoreView.setOnClickListener(null);
        settingScoreView = null;
        settingMyStatusView.setOnClickListener(null);
        settingMyStatusView = null;
        settingInvitedView.setOnClickListener(null);
        settingInvitedView = null;
        settingShareView.setOnClickListener(null);
        settingShareView = null;
        settingFeedbackView.setOnClickListener(null);
        settingFeedbackView = null;
        settingPwdView.setOnClickListener(null);
        settingPwdView = null;
    }
}
