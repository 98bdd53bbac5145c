/*
 * Drives the settings screen: rows that open other screens, share, rate or pay, a closable
 * more-apps banner, a pro card and the reminder switch. While reminders are on and both calendar
 * permissions are held, scheduleReminders reads the stored cycle from SpUtils and queues a delete
 * of the app's calendar events. Then, for each day of the cycle that falls in a reminder window,
 * it queues a write through sendReminder. All calendar work goes through one single-thread
 * executor, so each write follows the delete queued before it. onResume and the permission result
 * both trigger this rebuild; CheckedChangeListener handles the switch being turned on or off.
 */
package com.melnelin.qcf.mjhz.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.AboutActivity;
import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.activity.MyStatusActivity;
import com.melnelin.qcf.mjhz.activity.PwdProtectActivity;
import com.ms.banner.Banner;
import com.suke.widget.SwitchButton;

import common.utils.SpUtils;
import ui.dialog.BaseFragment;
import app.util.AppConstants;
import app.util.CalendarHelper;
import app.util.DateUtils;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.switch_reminder)
    public SwitchButton switch_reminder;
    /**
     * One timestamp shared by every gated row in onViewClicked, so a tap on one row also blocks
     * taps on the others for a second.
     */
    public long lastClickTime = 0;
    // Calendar deletes and writes run here one after another, so a reschedule's delete cannot
    // remove the events written after it.
    public static final ExecutorService calendarExecutor = Executors.newSingleThreadExecutor();
    // 列出全部权限
    public String[] calendarPermissions = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};
    /**
     * Pro card, shown only while "isPro" is false and DateUtils.isProEnabled() holds; checked in
     * initData and again on every resume.
     */
    @BindView(R.id.csl_setting_pro)
    public ConstraintLayout csl_setting_pro;
    @BindView(R.id.rl_setting_more)
    public ConstraintLayout rly_moreapp;
    @BindView(R.id.banner_more)
    public Banner banner_more;
    @BindView(R.id.iv_more_app_ad)
    public ImageView iv_more_app_ad;
    @BindView(R.id.iv_more_app_close)
    public ImageView iv_more_app_close;
    /**
     * Marker shown while the stored "PrivacyPolicy" value differs from the remote parameter of
     * that name; see onResume.
     */
    @BindView(R.id.viewTag)
    public View viewTag;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_log;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both images are raised above the banner in their parent, and the second call leaves the
        // ad image topmost.
        iv_more_app_close.bringToFront();
        iv_more_app_ad.bringToFront();
        // "isBannerClose" is set by the close icon, so a dismissed banner stays hidden on later
        // visits.
        if (SpUtils.getBoolean("isBannerClose", false)) {
            iv_more_app_ad.setVisibility(View.GONE);
            iv_more_app_close.setVisibility(View.GONE);
            banner_more.setVisibility(View.GONE);
        }
        // The more-apps row is hidden whatever the banner state, and nothing in this class shows
        // it again.
        rly_moreapp.setVisibility(View.GONE);
        if (!SpUtils.getBoolean("isPro", false) && DateUtils.isProEnabled()) {
            csl_setting_pro.setVisibility(View.VISIBLE);
        } else {
            csl_setting_pro.setVisibility(View.GONE);
        }
        // The listener gets this fragment to reach its context, its permission list and the shared
        // executor.
        switch_reminder.setOnCheckedChangeListener(new CheckedChangeListener(this));
    }

    /**
     * Every row except rating and banner close passes a 1000 ms gate on lastClickTime. Example:
     * share at 0 ms runs and stores 0; feedback at 600 ms returns early; feedback at 1200 ms runs.
     * The time is stored only when an action goes through, so ignored taps do not extend the wait.
     */
    @OnClick({R.id.rl_setting_more, R.id.iv_more_app_close, R.id.rl_setting_score, R.id.rl_setting_my_status, R.id.rl_setting_invited, R.id.csl_setting_pro, R.id.rl_setting_share, R.id.rl_setting_feedback, R.id.rl_setting_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_setting_more:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The cast requires the host to be a BFYBaseActivity, or a ClassCastException is
                // thrown.
                BFYMethod.openUrl((BFYBaseActivity) requireActivity(), com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeMoreApp);
                break;
            case R.id.iv_more_app_close:
                SpUtils.putBoolean("isBannerClose", true);
                banner_more.setVisibility(View.GONE);
                iv_more_app_close.setVisibility(View.GONE);
                iv_more_app_ad.setVisibility(View.GONE);
                break;
            case R.id.rl_setting_score:
                BFYMethod.score(requireActivity());
                break;
            case R.id.rl_setting_my_status:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                startActivityForResult(new Intent(requireActivity(), MyStatusActivity.class), 0);
                break;
            case R.id.rl_setting_invited:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                startActivity(new Intent(requireActivity(), AboutActivity.class));
                break;
            case R.id.csl_setting_pro:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                // The pay dialog is reached by casting the host to HomeActivity, so the fragment
                // must be hosted there for this row to work.
                lastClickTime = System.currentTimeMillis();
                ((HomeActivity) requireActivity()).showPayDialog(3);
                break;
            case R.id.rl_setting_share:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                BFYMethod.share(requireActivity());
                break;
            case R.id.rl_setting_feedback:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                BFYMethod.openUrl((BFYBaseActivity) requireActivity(), com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeFeedBack);
                break;
            case R.id.rl_setting_pwd:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                startActivity(new Intent(requireActivity(), PwdProtectActivity.class));
                break;
        }
    }

    /**
     * Queues one calendar event for date on the calendar executor, so it runs after any delete
     * queued earlier. The tip comes from the Chinese list when DateUtils.getLanguage() is "zh",
     * else from the English list.
     */
    public final void sendReminder(String date) {
        calendarExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // nextInt(6) - 1 spans -1..4 and -1 is moved to 0, so the index is 0..4 with 0
                // drawn 2 times in 6 and the others once each. Both tip arrays need at least five
                // entries.
                int n = new Random().nextInt(6) - 1;
                if (n == -1) {
                    n += 1;
                }
                Log.e("1907", "n: " + n);
                if ("zh".equals((DateUtils.getLanguage()))) {
                    DateUtils.addCalendarEvent(requireActivity(), date, AppConstants.tipsZh[n]);
                } else {
                    DateUtils.addCalendarEvent(requireActivity(), date, AppConstants.tipsEn[n]);
                }
            }
        });
    }

    /**
     * Rebuilds the reminder events from the stored "lastDate", "cycleLength" and
     * "nowPeriodLength". The delete is queued first and each chosen day queues its own write
     * behind it. Both reminder windows end on day cycleLength - 9, and a cycle with 9 or fewer
     * days after the period gets no reminder.
     */
    public void scheduleReminders() {
        String lastDate = SpUtils.getString("lastDate", null);
        // A stored cycleLength of 0 makes the modulo below throw ArithmeticException once the day
        // list is non-empty.
        int cycleLength = SpUtils.getInt("cycleLength", 0);
        int nowPeriodLength = SpUtils.getInt("nowPeriodLength", 0);
        calendarExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Deletes earlier events titled with the app name so a reschedule does not pile up
                // duplicates. It runs before the writes queued below.
                CalendarHelper.deleteEventsByTitle(requireActivity(), getResources().getString(R.string.app_name));
            }
        });
        // Days run from lastDate to the end date DateUtils derives from lastDate and cycleLength.
        List<String> days = DateUtils.getDaysBetween(lastDate, DateUtils.getEndDate(lastDate, cycleLength));
        for (int i = 0; i < days.size(); i++) {
            String date = days.get(i);
            int dayOfCycle = DateUtils.getDayDiff(lastDate, date);
            // lastDate itself has a diff of 0 and becomes day 1. With cycleLength 28, a diff of 27
            // gives 28 % 28 = 0, so days 1..27 are followed by 0, which lies in neither window.
            dayOfCycle = (dayOfCycle + 1) % cycleLength;
            // The same for every day of the loop; it picks the branch: over 19, 10 to 19, or 9 and
            // under with no reminder.
            int daysAfterPeriod = cycleLength - nowPeriodLength;
            if (daysAfterPeriod > 19) {
                // The window starts after day nowPeriodLength + windowOffset = cycleLength - 19,
                // so it always covers days cycleLength - 18 to cycleLength - 9 whatever the period
                // length. Reminders land on days cycleLength - 14 to cycleLength - 12.
                int windowOffset = daysAfterPeriod - 19;
                if (dayOfCycle > nowPeriodLength + windowOffset && dayOfCycle <= nowPeriodLength + windowOffset + 10) {
                    int dayInWindow = dayOfCycle - nowPeriodLength - windowOffset;
                    // Reminds on offsets 5, 6 and 7 past the window start. Example: cycleLength 28
                    // and period 5 give daysAfterPeriod 23, an offset of 4 and a window of days
                    // 10..19, so reminders fall on days 14, 15 and 16.
                    if (dayInWindow == 6 || dayInWindow == 7 || dayInWindow == 5) {
                        sendReminder(date);
                    }
                }
            } else if (daysAfterPeriod > 9 && daysAfterPeriod <= 19) {
                if (dayOfCycle > nowPeriodLength) {
                    // windowLength runs from 1 to 10 in this branch. The window ends on
                    // nowPeriodLength + windowLength = cycleLength - 9, as in the longer branch.
                    int windowLength = daysAfterPeriod - 9;
                    if (dayOfCycle <= nowPeriodLength + windowLength) {
                        // At windowLength 10, for example cycleLength 24 and period 5, dayInWindow
                        // 5, 6 and 7 give days 10, 11 and 12. That is cycleLength - 14 to - 12,
                        // the same days the longer branch picks.
                        int dayInWindow = dayOfCycle - nowPeriodLength;
                        // With windowLength 1 or 2, every day of the window gets a
                        // reminder; larger values pick two or three days. Example: cycleLength 20
                        // and period 5 give daysAfterPeriod 15 and windowLength 6, so reminders
                        // fall on days 6, 7 and 8.
                        if (windowLength == 1 ||
                                windowLength == 2 ||
                                (windowLength == 3 && (dayInWindow == 1 || dayInWindow == 2)) ||
                                (windowLength == 4 && (dayInWindow == 1 || dayInWindow == 2)) ||
                                (windowLength == 5 && (dayInWindow == 1 || dayInWindow == 2)) ||
                                (windowLength == 6 && (dayInWindow == 1 || dayInWindow == 2 || dayInWindow == 3)) ||
                                (windowLength == 7 && (dayInWindow == 2 || dayInWindow == 3 || dayInWindow == 4)) ||
                                (windowLength == 8 && (dayInWindow == 3 || dayInWindow == 4 || dayInWindow == 5)) ||
                                (windowLength == 9 && (dayInWindow == 4 || dayInWindow == 5 || dayInWindow == 6)) ||
                                (windowLength == 10 && (dayInWindow == 5 || dayInWindow == 6 || dayInWindow == 7))) {
                            sendReminder(date);
                        }
                    }
                }
            }
        }
    }

    //判断是否缺少权限
    public static boolean hasMissingPermissions(Context context, String[] permissions) {
        boolean missing = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                missing = true;
                break;
            }
        }
        return missing;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reminders are rebuilt on every resume while the switch is on and calendar permission is held.
        if (!hasMissingPermissions(requireActivity(), calendarPermissions) && SpUtils.getBoolean("switch", false)) {
            scheduleReminders();
        }
        // Mirrors the stored flag, which CheckedChangeListener sets false when the switch is
        // turned off.
        switch_reminder.setChecked(SpUtils.getBoolean("switch", false));
        // Re-evaluated on each resume, so a change to "isPro" or to isProEnabled made while away
        // shows on return.
        if (!SpUtils.getBoolean("isPro", false) && DateUtils.isProEnabled()) {
            csl_setting_pro.setVisibility(View.VISIBLE);
        } else {
            csl_setting_pro.setVisibility(View.GONE);
        }
        // The marker is visible exactly when the remote "PrivacyPolicy" parameter and the stored
        // value differ.
        viewTag.setVisibility(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(SpUtils.getString("PrivacyPolicy", "")) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // requestCode and grantResults are not read; the live permission check decides. So a
        // result from any request made by this fragment can trigger scheduling once both calendar
        // permissions are held.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Schedules and reports success only while both calendar permissions are held.
        if (!hasMissingPermissions(requireActivity(), calendarPermissions)) {
            scheduleReminders();
            Toast.makeText(requireActivity(), getResources().getString(R.string.reminder_success), Toast.LENGTH_SHORT).show();
        }
    }
}
