/*
 * Binds LogShowFragment's calendar, header texts, period buttons, labels and bottom logo from the
 * inflated layout, and sends four views' clicks to LogShowFragment.onViewClicked. The constructor
 * fills the fragment's fields and keeps the clickable views in its own fields; unbind reverses
 * both, and only once.
 */
package com.melnelin.qcf.mjhz.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;

public class LogShowFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to refuse a second call.
     */
    public LogShowFragment target;

    /**
     * The two period buttons, the today label and the about icon are kept here so unbind can
     * remove their listeners; iv_about has no fragment field and is reachable only through
     * aboutView.
     */
    public View periodRemoveView;

    public View periodGetView;

    public View logTodayView;

    public View aboutView;

    /**
     * Runs on the main thread. A missing id or a view of another class makes a lookup throw with
     * the quoted field named in the message, so the layout must hold every id below, and
     * log_calendarView must be a CalendarView.
     */
    @UiThread
    public LogShowFragment_ViewBinding(final LogShowFragment target, View source) {
        this.target = target;

        View view;
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.log_calendarView, "field 'mCalendarView'", CalendarView.class);
        target.tv_top_day = Utils.findRequiredViewAsType(source, R.id.tv_top_day, "field 'tv_top_day'", TextView.class);
        target.tv_top_content = Utils.findRequiredViewAsType(source, R.id.tv_top_content, "field 'tv_top_content'", TextView.class);
        // Found once as a View so the same instance is cast into the field and given the click
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_period_remove, "field 'btn_period_remove' and method 'onViewClicked'");
        target.btn_period_remove = Utils.castView(view, R.id.btn_period_remove, "field 'btn_period_remove'", Button.class);
        periodRemoveView = view;
        // Debounced: a click arriving before the main thread has looped once since the last
        // debounced click, on any such view, is dropped. Both period buttons share onViewClicked,
        // which tells them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_period_get, "field 'btn_period_get' and method 'onViewClicked'");
        target.btn_period_get = Utils.castView(view, R.id.btn_period_get, "field 'btn_period_get'", Button.class);
        periodGetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_home_future_record = Utils.findRequiredViewAsType(source, R.id.tv_home_future_record, "field 'tv_home_future_record'", TextView.class);
        target.iv_logs_bottom_logo = Utils.findRequiredViewAsType(source, R.id.iv_logs_bottom_logo, "field 'iv_logs_bottom_logo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_log_today, "field 'tv_log_today' and method 'onViewClicked'");
        target.tv_log_today = Utils.castView(view, R.id.tv_log_today, "field 'tv_log_today'", TextView.class);
        logTodayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_log_title = Utils.findRequiredViewAsType(source, R.id.tv_log_title, "field 'tv_log_title'", TextView.class);
        target.tv_home_day = Utils.findRequiredViewAsType(source, R.id.tv_home_day, "field 'tv_home_day'", TextView.class);
        // iv_about has no fragment field, so only its listener is bound.
        view = Utils.findRequiredView(source, R.id.iv_about, "method 'onViewClicked'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears target first so a repeat call throws at the check. It then nulls the fragment's ten
     * view fields and removes the four listeners, each of which holds the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        LogShowFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCalendarView = null;
        target.tv_top_day = null;
        target.tv_top_content = null;
        target.btn_period_remove = null;
        target.btn_period_get = null;
        target.tv_home_future_record = null;
        target.iv_logs_bottom_logo = null;
        target.tv_log_today = null;
        target.tv_log_title = null;
        target.tv_home_day = null;

        periodRemoveView.setOnClickListener(null);
        periodRemoveView = null;
        periodGetView.setOnClickListener(null);
        periodGetView = null;
        logTodayView.setOnClickListener(null);
        logTodayView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
    }
}
