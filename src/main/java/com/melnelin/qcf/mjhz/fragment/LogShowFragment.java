/*
 * Drives a period-tracking calendar screen. It reads cycle settings from SpUtils preferences and
 * past cycle rows (HistogramBean, via LitePal), marks recorded and projected period and ovulation
 * days on the CalendarView, and shows a phase summary for the picked day. refreshCalendar is the
 * central step: it reloads the preference values into fields, publishes some of them to
 * AppConstants, rebuilds the day marks and prunes empty symptom rows. Each button path that writes
 * data then calls it, followed by HomeActivity.refreshHome. Picking a day runs an anonymous select
 * listener that chooses among the current cycle, a stored past row and projected cycles, fills the
 * top text through showTopInfo and toggles the two buttons; month swipes call refreshMarks.
 */
package com.melnelin.qcf.mjhz.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;

import com.text.builder.util.StrUtils;
import common.utils.SpUtils;
import lib.calendar.model.CalendarDay;
import ui.dialog.BaseFragment;
import app.util.AppConstants;
import app.util.DateUtils;
import lib.period.app.core.dialog.DateWarningDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnyLayer;

//日历界面
public class LogShowFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener {

    /**
     * These ButterKnife-bound views stay null until the binding step has run, so every method here
     * that touches them, starting with initData, may only be called after binding.
     */
    @BindView(R.id.log_calendarView)
    public CalendarView mCalendarView;
    @BindView(R.id.tv_log_title)
    public TextView tv_log_title;
    @BindView(R.id.iv_logs_bottom_logo)
    public ImageView iv_logs_bottom_logo;
    @BindView(R.id.tv_log_today)
    public TextView tv_log_today;
    /**
     * Shows the formatted text of the picked day. It is set at start-up and on every selection,
     * even for days before firstMonth that change nothing else.
     */
    @BindView(R.id.tv_home_day)
    public TextView tv_home_day;
    @BindView(R.id.tv_top_day)
    public TextView tv_top_day;
    /**
     * Visible only when the picked day lies after today, that is when daysSince returns a negative
     * value.
     */
    @BindView(R.id.tv_home_future_record)
    public TextView tv_home_future_record;
    @BindView(R.id.tv_top_content)
    public TextView tv_top_content;
    /**
     * The remove and get buttons are toggled as a pair by the select listener and updateState.
     * Remove shows on period days, ovulation days and safe days before a type 4 window; get shows
     * on the other safe days. Future days hide both.
     */
    @BindView(R.id.btn_period_remove)
    public Button btn_period_remove;
    @BindView(R.id.btn_period_get)
    public Button btn_period_get;

    /**
     * Used only to format today's date as the base of the projection window in refreshCalendar;
     * the pattern zero-pads month and day.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // 已记录 月经的日期 list
    public List<String> periodDates = new ArrayList<>();
    // 已记录 排卵日期 list
    public List<String> ovulationDates = new ArrayList<>();

    // 已记录 周期长度
    public int cycleLength;
    // 已记录 月经周期类型
    public int cycleType = 0;
    // 已记录 月经长度
    public int periodLength;
    // 已记录 本次月经的长度
    public int nowPeriodLength;
    // 当前寄存的月份
    public String currentMonth = "";

    //上次月经的日期
    public String lastDate;
    // 选择的日期
    public String selectedDate = "";

    // 第一个月
    public String firstMonth;

    //删除经期的提示弹窗
    public AnyLayer removeLayer;
    //弹窗是否在显示了
    public boolean dialogShowing = false;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_log_show;
    }
    /**
     * Year changes need no work; month changes are handled by the listener that refreshCalendar
     * registers.
     */
    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Seeds selectedDate with today, lets refreshCalendar load preferences and marks, then
        // fills the day label. The last call takes its year and month from the first row returned
        // by findAll, or from lastDate when the table is empty; with neither available the method
        // returns early and that call is skipped.
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1. The string is built without zero padding and
        // then passed through DateUtils.formatDate.
        selectedDate = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
        selectedDate = DateUtils.formatDate(selectedDate);
        // Must run before the lines below: it sets lastDate, which the else branch reads, and it
        // registers the calendar listeners.
        refreshCalendar();
        tv_home_day.setText(DateUtils.formatDayText(selectedDate));
        // The year, month and day passed here come from splitting selectedDate on '-', so
        // formatDate must keep a year-month-day shape.
        mCalendarView.a(Integer.parseInt(selectedDate.split("-")[0]), Integer.parseInt(selectedDate.split("-")[1]), Integer.parseInt(selectedDate.split("-")[2]));
        mCalendarView.a(Integer.parseInt(selectedDate.split("-")[0]), Integer.parseInt(selectedDate.split("-")[1]), Integer.parseInt(selectedDate.split("-")[2]));

        // Queried again here instead of reusing refreshCalendar's list; an empty table makes the
        // start fall back to lastDate.
        List<HistogramBean> hiList = DataSupport.findAll(HistogramBean.class);
        if (hiList.size() != 0) {
            // Only the year and month parts of the row's start date are parsed; the day is passed
            // as 1, followed by the fixed values 2099, 12 and 31.
            String[] str = hiList.get(0).getMonth().split("-");
            mCalendarView.a(Integer.parseInt(str[0]), Integer.parseInt(str[1]), 1, 2099, 12, 31);
        } else {
            // With no stored rows and no stored lastDate there is no start to pass, so
            // initialization stops here.
            if (TextUtils.isEmpty(lastDate)) {
                return;
            }
            String[] str = lastDate.split("-");
            mCalendarView.a(Integer.parseInt(str[0]), Integer.parseInt(str[1]), 1, 2099, 12, 31);
        }
    }

    /***
     * 读取周期数据并刷新日历上的标记
     */
    public final void refreshCalendar() {
        // All cycle state is reloaded from preferences on every call, so a value written with
        // SpUtils.putInt or putString just before a call takes effect at once. A missing
        // cycleLength defaults to 0, and the integer division and modulo by cycleLength below then
        // throw ArithmeticException, so it must be stored first.
        cycleLength = SpUtils.getInt("cycleLength", 0);
        lastDate = SpUtils.getString("lastDate", null);
        List<HistogramBean> hiList = DataSupport.findAll(HistogramBean.class);
        // firstMonth is the earliest day the select listener accepts: the start date of the first
        // stored row, or lastDate when there are none.
        firstMonth = hiList.size() != 0 ? hiList.get(0).getMonth() : lastDate;
        AppConstants.firstRecordDate = firstMonth;
        AppConstants.cycleLength = cycleLength;
        periodLength = SpUtils.getInt("periodLength", 0);
        nowPeriodLength = SpUtils.getInt("nowPeriodLength", 0);
        // cycleType classifies the days left after the current period, gap = cycleLength -
        // nowPeriodLength. Over 19 gives 4 (safe days, a 10-day ovulation window, safe days). 10
        // to 19 gives 3 (a window of gap - 9 days right after the period, then 9 safe days). 9 or
        // less gives 2, with no window. Example: 28 - 5 = 23 gives 4; 24 - 7 = 17 gives 3.
        if (cycleLength - nowPeriodLength > 19) {
            cycleType = 4;
        } else if (cycleLength - nowPeriodLength > 9 && cycleLength - nowPeriodLength <= 19) {
            cycleType = 3;
        } else if (cycleLength - nowPeriodLength <= 9) {
            cycleType = 2;
        }

        Calendar calendar = Calendar.getInstance();
        // currentMonth holds year and 1-based month without padding; it is reset only here and by
        // the Today shortcut.
        currentMonth = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);

        //监听事件
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setNotSelectDate(firstMonth);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
        // Every month swipe rebuilds all marks through refreshMarks, so the projection follows the
        // viewed month instead of stopping four months after today.
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                refreshMarks(year, month);
            }
        });
        // Day selection is handled by this anonymous listener; the fragment's own onCalendarSelect
        // override has an empty body. The listener reads lastDate, cycleLength, nowPeriodLength,
        // periodLength and cycleType as refreshCalendar last left them.
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(CalendarDay calendar, boolean isClick) {
                // Month and day come from the CalendarDay getters without padding, and the
                // DateUtils calls below receive this string as built.
                String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                tv_home_day.setText(DateUtils.formatDayText(date));
                // The checks below treat a daysSince result of 0 as today and a negative one as a
                // future day. The Today shortcut is hidden only while today itself is picked.
                if (DateUtils.daysSince(date) == 0) {
                    tv_log_today.setVisibility(View.GONE);
                } else {
                    tv_log_today.setVisibility(View.VISIBLE);
                }
                // Days before firstMonth leave selectedDate, the top text and the buttons
                // unchanged; only the day label above is updated.
                if (DateUtils.daysBetween(firstMonth, date) >= 0) {
                    selectedDate = date;

                    // Three cases follow. A day before lastDate + cycleLength and on or after
                    // lastDate is in the current cycle and uses the preference values. A day
                    // before lastDate uses the nearest stored row. A day on or after lastDate +
                    // cycleLength is in a projected cycle. Example with cycle 28: lastDate + 10 is
                    // current, lastDate + 30 is projected.
                    if (DateUtils.daysBetween(DateUtils.getDateAfter(lastDate, cycleLength), date) < 0) {
                        if (DateUtils.daysBetween(lastDate, date) >= 0) {
                            // Scheme strings come from the map that refreshCalendar or
                            // refreshMarks last set: "0" marks period days and "1" ovulation days.
                            // Any other day, including unmarked ones, takes the safe-day path.
                            if ("0".equals(calendar.getScheme())) {
                                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                                // For a period day, the phase day and the cycle day are the same
                                // value: the dayOfCycle result modulo cycleLength.
                                showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 0);
                                btn_period_remove.setVisibility(View.VISIBLE);
                                btn_period_get.setVisibility(View.GONE);
                            } else {
                                if ("1".equals(calendar.getScheme())) {
                                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                                    if (cycleType == 4) {
                                        // For type 4 the phase day subtracts the period and the
                                        // leading safe days (gap - 19). With cycle 28 and period 5
                                        // a cycle value c becomes c - 9, so c = 15 gives 6, which
                                        // isOvulationDay accepts, and the day is shown with type
                                        // 3.
                                        if (isOvulationDay(cycleLength, nowPeriodLength, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - nowPeriodLength - (cycleLength - nowPeriodLength - 19))) {
                                            showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - nowPeriodLength - (cycleLength - nowPeriodLength - 19), StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 3);
                                        } else {
                                            showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - nowPeriodLength - (cycleLength - nowPeriodLength - 19), StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 1);
                                        }
                                    } else if (cycleType == 3) {
                                        // Type 3 windows start right after the period, so the
                                        // phase day is the cycle value minus nowPeriodLength. When
                                        // cycleType is 2 neither branch runs, and the top text
                                        // keeps its previous content.
                                        if (isOvulationDay(cycleLength, nowPeriodLength, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - nowPeriodLength)) {
                                            showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - nowPeriodLength, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 3);
                                        } else {
                                            showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - nowPeriodLength, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 1);
                                        }
                                    }
                                    btn_period_remove.setVisibility(View.VISIBLE);
                                    btn_period_get.setVisibility(View.GONE);
                                } else {
                                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                                    // Safe days: types 2 and 3 show the get button. Type 4 splits
                                    // into safe days before the window, which keep the remove
                                    // button, and safe days after it, which show get.
                                    if (cycleType != 4) {
                                        if (cycleType == 3) {
                                            // A remainder of 0 is the last day of the cycle; that
                                            // branch passes cycleLength as the cycle day instead
                                            // of 0.
                                            if (StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength != 0) {
                                                // Type 3 safe days start after the period plus the
                                                // window, so the phase day is c - nowPeriodLength -
                                                // (gap - 9), which reduces to c - cycleLength + 9.
                                                // With cycle 22 and period 5, c = 14 gives safe day
                                                // 1.
                                                showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - nowPeriodLength - (cycleLength - nowPeriodLength - 9), StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 2);
                                            } else {
                                                showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) - nowPeriodLength - (cycleLength - nowPeriodLength - 9), cycleLength, 2);
                                            }
                                        } else {
                                            if (StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength != 0) {
                                                // Type 2 has no ovulation window, so safe days count
                                                // straight from the end of the period: c -
                                                // nowPeriodLength.
                                                showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - nowPeriodLength, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 2);
                                            } else {
                                                showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) - nowPeriodLength, cycleLength, 2);
                                            }
                                        }
                                        btn_period_remove.setVisibility(View.GONE);
                                        btn_period_get.setVisibility(View.VISIBLE);
                                    } else {
                                        if (StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength != 0) {
                                            // In type 4, phase days up to gap - 19 lie before the
                                            // ovulation window. With cycle 28 and period 5, c = 6
                                            // to 9 gives phase days 1 to 4 and keeps the remove
                                            // button.
                                            if (StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - nowPeriodLength <= cycleLength - nowPeriodLength - 19) {
                                                showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - nowPeriodLength, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 2);

                                                btn_period_remove.setVisibility(View.VISIBLE);
                                                btn_period_get.setVisibility(View.GONE);
                                            } else {
                                                // Safe days after the type 4 window subtract the
                                                // period, the leading safe days and the 10 window
                                                // days, which reduces to c - cycleLength + 9. With
                                                // cycle 28, c = 20 gives safe day 1.
                                                showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 10, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 2);
                                                btn_period_remove.setVisibility(View.GONE);
                                                btn_period_get.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 10, cycleLength, 2);
                                            btn_period_remove.setVisibility(View.GONE);
                                            btn_period_get.setVisibility(View.VISIBLE);
                                        }

                                    }
                                }
                            }
                            // The same tail closes each of the three branches. It shows the
                            // future-record hint for future days and lets updateState recompute
                            // the panel from preferences when today is picked. It returns for
                            // today and past days, so the buttons keep the state set above.
                            if (DateUtils.daysSince(date) >= 0) {
                                tv_home_future_record.setVisibility(View.GONE);
                            } else {
                                tv_home_future_record.setVisibility(View.VISIBLE);
                            }
                            Log.e("1904", "selectGapDay: " + DateUtils.daysSince(date));
                            if (DateUtils.daysSince(date) == 0) {
                                updateState();
                            }

                            if (DateUtils.daysSince(date) >= 0) {
                                DateUtils.daysSince(date);
                                return;
                            }
                        } else {
                            //选中的日期在已记录的历史周期内
                            List<HistogramBean> his = DataSupport.where("month=?", findNearestRecordMonth()).find(HistogramBean.class);
                            HistogramBean bean = his.get(0);
                            Log.e("1904", "----====: " + his.size());
                            if ("0".equals(calendar.getScheme())) {
                                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                                // Past days use the stored row's own cycle, period and cycleNum in
                                // place of the preference values, so each old cycle keeps the
                                // lengths it was saved with. The formulas mirror the current-cycle
                                // branch.
                                showTopInfo(StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle(), StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle(), 0);
                                btn_period_remove.setVisibility(View.VISIBLE);
                                btn_period_get.setVisibility(View.GONE);
                            } else if ("1".equals(calendar.getScheme())) {
                                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                                // cycleNum holds the same 2, 3 or 4 classification as cycleType.
                                // The button handlers compute it from the row's cycle and period
                                // whenever they write a row.
                                if (bean.getCycleNum() == 4) {
                                    if (isOvulationDay(bean.getCycle(), bean.getPeriod(), StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle() - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19))) {
                                        showTopInfo(StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle() - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19), StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle(), 3);
                                    } else {
                                        showTopInfo(StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle() - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19), StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle(), 1);
                                    }
                                } else if (bean.getCycleNum() == 3) {
                                    if (isOvulationDay(bean.getCycle(), bean.getPeriod(), StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle() - bean.getPeriod())) {
                                        showTopInfo(StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle() - bean.getPeriod(), StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle(), 3);
                                    } else {
                                        showTopInfo(StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle() - bean.getPeriod(), StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle(), 1);
                                    }
                                }
                                btn_period_remove.setVisibility(View.VISIBLE);
                                btn_period_get.setVisibility(View.GONE);
                            } else {
                                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                                if (bean.getCycleNum() != 4) {
                                    if (bean.getCycleNum() == 3) {
                                        if (StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle() != 0) {
                                            showTopInfo(StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle() - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9), StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle(), 2);
                                        } else {
                                            showTopInfo(StrUtils.dayOfRecord(bean, date, 1) - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9), bean.getCycle(), 2);
                                        }
                                    } else if (StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle() != 0) {
                                        showTopInfo(StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle() - bean.getPeriod(), StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle(), 2);
                                    } else {
                                        showTopInfo(StrUtils.dayOfRecord(bean, date, 1) - bean.getPeriod(), bean.getCycle(), 2);
                                    }
                                    btn_period_remove.setVisibility(View.GONE);
                                    btn_period_get.setVisibility(View.VISIBLE);
                                } else if (StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle() != 0) {
                                    // Same split as in the current cycle: phase days up to cycle -
                                    // period - 19 come before the window and keep the remove
                                    // button; later safe days show get.
                                    if (StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle() - bean.getPeriod() <= bean.getCycle() - bean.getPeriod() - 19) {
                                        showTopInfo(StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle() - bean.getPeriod(), StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle(), 2);
                                        btn_period_remove.setVisibility(View.VISIBLE);
                                        btn_period_get.setVisibility(View.GONE);
                                    } else {
                                        showTopInfo(StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle() - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19) - 10, StrUtils.dayOfRecord(bean, date, 1) % bean.getCycle(), 2);
                                        btn_period_remove.setVisibility(View.GONE);
                                        btn_period_get.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    showTopInfo(StrUtils.dayOfRecord(bean, date, 1) - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19) - 10, bean.getCycle(), 2);
                                    btn_period_remove.setVisibility(View.GONE);
                                    btn_period_get.setVisibility(View.VISIBLE);
                                }
                            }
                            if (DateUtils.daysSince(date) >= 0) {
                                tv_home_future_record.setVisibility(View.GONE);
                            } else {
                                tv_home_future_record.setVisibility(View.VISIBLE);
                            }
                            Log.e("1904", "selectGapDay: " + DateUtils.daysSince(date));
                            if (DateUtils.daysSince(date) == 0) {
                                updateState();
                            }

                            if (DateUtils.daysSince(date) >= 0) {
                                DateUtils.daysSince(date);
                                return;
                            }
                        }
                    } else {
                        //选中的日期在之后预测的周期内
                        if ("0".equals(calendar.getScheme())) {
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                            showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 0);
                            btn_period_remove.setVisibility(View.VISIBLE);
                            btn_period_get.setVisibility(View.GONE);
                        } else if ("1".equals(calendar.getScheme())) {
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                            // Same thresholds as cycleType: over 19, then 10 to 19. A gap of 9 or
                            // less shows nothing for an ovulation mark.
                            if (cycleLength - periodLength > 19) {
                                if (isOvulationDay(cycleLength, periodLength, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - periodLength - (cycleLength - periodLength - 19))) {
                                    showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - periodLength - (cycleLength - periodLength - 19), StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 3);
                                } else {
                                    showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - periodLength - (cycleLength - periodLength - 19), StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 1);
                                }
                            } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                                if (isOvulationDay(cycleLength, periodLength, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - periodLength)) {
                                    showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - periodLength, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 3);
                                } else {
                                    showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - periodLength, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 1);
                                }
                            }
                            btn_period_remove.setVisibility(View.VISIBLE);
                            btn_period_get.setVisibility(View.GONE);
                        } else {
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                            if (cycleLength - periodLength > 19) {
                                if (StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength != 0) {
                                    // Example with cycle 28 and period 5: c = 6 to 9 lies before
                                    // the window, and c = 20 to 27 takes the else branch with
                                    // phase day c - 19.
                                    if (StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - periodLength <= cycleLength - periodLength - 19) {
                                        showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - periodLength, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 2);
                                        btn_period_remove.setVisibility(View.VISIBLE);
                                        btn_period_get.setVisibility(View.GONE);
                                    } else {
                                        showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - periodLength - (cycleLength - periodLength - 19) - 10, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 2);
                                        btn_period_remove.setVisibility(View.GONE);
                                        btn_period_get.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Here the remainder is 0 (the last cycle day), so the cycle
                                    // day passed is cycleLength, and phaseDay is 19 - 10 = 9
                                    // whatever the lengths are.
                                    showTopInfo(cycleLength - periodLength - (cycleLength - periodLength - 19) - 10, cycleLength, 2);
                                    btn_period_remove.setVisibility(View.GONE);
                                    btn_period_get.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                                    // dayInCycle maps a remainder of 0 to cycleLength, so the last
                                    // day reads as day cycleLength rather than 0. With cycle 22
                                    // and period 5, dayInCycle 20 gives phase day 20 - 5 - 8 = 7.
                                    int dayInCycle;
                                    if (StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength == 0) {
                                        dayInCycle = cycleLength;
                                    } else {
                                        dayInCycle = StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength;
                                    }
                                    showTopInfo(dayInCycle - periodLength - (cycleLength - periodLength - 9), dayInCycle, 2);
                                } else if (StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength != 0) {
                                    showTopInfo(StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength - periodLength, StrUtils.dayOfCycle(LogShowFragment.this, date, 1) % cycleLength, 2);
                                } else {
                                    // At a remainder of 0 the cycle day is cycleLength, so the
                                    // phase day is cycleLength - periodLength.
                                    showTopInfo(cycleLength - periodLength, cycleLength, 2);
                                }
                                btn_period_remove.setVisibility(View.GONE);
                                btn_period_get.setVisibility(View.VISIBLE);
                            }
                        }
                        if (DateUtils.daysSince(date) >= 0) {
                            tv_home_future_record.setVisibility(View.GONE);
                        } else {
                            tv_home_future_record.setVisibility(View.VISIBLE);
                        }
                        Log.e("1904", "selectGapDay: " + DateUtils.daysSince(date));
                        if (DateUtils.daysSince(date) == 0) {
                            updateState();
                        }
                        if (DateUtils.daysSince(date) >= 0) {
                            return;
                        }
                    }

                    // Reached only for future days, in any of the three branches. It overrides the
                    // button state set above, so neither button is offered for a day that has not
                    // come yet.
                    btn_period_remove.setVisibility(View.GONE);
                    btn_period_get.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCalendarOutOfRange(CalendarDay calendar) {

            }
        });

        if (!TextUtils.isEmpty(selectedDate)) {
            // The title uses the raw year and month parts of selectedDate with the Chinese year
            // and month characters; formatMonthTitle is used only when selectedDate is empty.
            tv_log_title.setText(selectedDate.split("-")[0] + "年" + selectedDate.split("-")[1] + "月");

        } else {
            tv_log_title.setText(DateUtils.formatMonthTitle(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth()));
        }

        // predictedPeriodDates and predictedOvulationDates are shared static lists. They are
        // cleared and rebuilt on every refresh, so they only ever hold the projection made from
        // the current lastDate and cycle settings.
        AppConstants.predictedPeriodDates.clear();
        AppConstants.predictedOvulationDates.clear();
        Log.e("1903", "dateSize: " + AppConstants.predictedPeriodDates.size());
        // The projection covers about the next four months. The loop count is the absolute
        // daysSince of today + 124 days, divided by cycleLength. If that magnitude is 124 and the
        // cycle is 28, 124 / 28 = 4 cycles are projected, each starting at lastDate + i *
        // cycleLength.
        for (int i = 0; i < Math.abs(DateUtils.daysSince(DateUtils.getDateAfter(dateFormat.format(new Date()), 4 * 31))) / cycleLength; i++) {

            String cycleStart = DateUtils.getDateAfter(SpUtils.getString("lastDate", null), i * cycleLength);

            // The first projected cycle (i = 0) is the current one, so it uses nowPeriodLength;
            // later ones use periodLength. The end passed is start + length - 1, so a length of 5
            // ends the range 4 days after the start.
            AppConstants.predictedPeriodDates.addAll(DateUtils.getDatesBetween(cycleStart, DateUtils.getDateAfter(cycleStart, i == 0 ? SpUtils.getInt("nowPeriodLength", 0) - 1 : SpUtils.getInt("periodLength", 0) - 1)));

        }
        for (int i = 0; i < Math.abs(DateUtils.daysSince(DateUtils.getDateAfter(dateFormat.format(new Date()), 4 * 31))) / cycleLength; i++) {
            String ovulationStart;
            if (i == 0) {
                // Type 3 window: it starts right after the period, at lastDate + nowPeriodLength,
                // and the end passed lies gap - 10 days later. With cycle 22 and period 5 that is
                // offsets 5 to 12, eight days.
                if (cycleLength - nowPeriodLength > 9 && cycleLength - nowPeriodLength <= 19) {
                    ovulationStart = DateUtils.getDateAfter(SpUtils.getString("lastDate", null), i * cycleLength + nowPeriodLength);

                    AppConstants.predictedOvulationDates.addAll(DateUtils.getDatesBetween(ovulationStart, DateUtils.getDateAfter(ovulationStart, cycleLength - nowPeriodLength - 9 - 1)));
                } else {
                    if (cycleLength - nowPeriodLength > 19) {
                        // Type 4 window: the offset i * cycleLength + gap - 19 + period equals i *
                        // cycleLength + cycleLength - 19, and the range runs 9 days further. With
                        // cycle 28 that is offsets 9 to 18 of each cycle, the cycle days 10 to 19
                        // that updateState treats as ovulation.
                        ovulationStart = DateUtils.getDateAfter(SpUtils.getString("lastDate", null), i * cycleLength + cycleLength - nowPeriodLength - 19 + nowPeriodLength);

                        AppConstants.predictedOvulationDates.addAll(DateUtils.getDatesBetween(ovulationStart, DateUtils.getDateAfter(ovulationStart, 9)));

                    }

                }
            } else {
                // Later cycles repeat the same windows with periodLength as the period.
                if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                    ovulationStart = DateUtils.getDateAfter(SpUtils.getString("lastDate", null), i * cycleLength + periodLength);

                    AppConstants.predictedOvulationDates.addAll(DateUtils.getDatesBetween(ovulationStart, DateUtils.getDateAfter(ovulationStart, cycleLength - periodLength - 9 - 1)));
                } else {
                    if (cycleLength - periodLength > 19) {
                        ovulationStart = DateUtils.getDateAfter(SpUtils.getString("lastDate", null), i * cycleLength + cycleLength - periodLength - 19 + periodLength);

                        AppConstants.predictedOvulationDates.addAll(DateUtils.getDatesBetween(ovulationStart, DateUtils.getDateAfter(ovulationStart, 9)));

                    }

                }
            }


        }


        // Recorded marks come from every stored row: the period days from its start, plus its
        // saved ovulation window. Rows with cycleNum 2, or with an empty or null
        // ovulationFirstDay, add no ovulation days.
        periodDates.clear();
        ovulationDates.clear();
        Log.e("1904", "hiListSize: " + hiList.size());
        if (hiList.size() != 0) {
            for (int i = 0; i < hiList.size(); i++) {
                periodDates.addAll(DateUtils.getDatesBetween(hiList.get(i).getMonth(), DateUtils.getDateAfter(hiList.get(i).getMonth(), hiList.get(i).getPeriod() - 1)));
                if (hiList.get(i).getOvulationFirstDay() != null && !"".equals(hiList.get(i).getOvulationFirstDay())) {
                    if (hiList.get(i).getCycleNum() == 4) {
                        ovulationDates.addAll(DateUtils.getDatesBetween(hiList.get(i).getOvulationFirstDay(), DateUtils.getDateAfter(hiList.get(i).getOvulationFirstDay(), 9)));
                    } else if (hiList.get(i).getCycleNum() == 3) {
                        // Type 3 rows store only the window start, so the end is recomputed from
                        // the row's cycle and period: start + (cycle - period - 10).
                        ovulationDates.addAll(DateUtils.getDatesBetween(hiList.get(i).getOvulationFirstDay(), DateUtils.getDateAfter(hiList.get(i).getOvulationFirstDay(), (hiList.get(i).getCycle() - hiList.get(i).getPeriod() - 9 - 1))));
                    }
                }
            }
        }

        // Keys are CalendarDay.toString() values. When two entries give the same key the later put
        // wins, so the order of the puts matters: recorded periods, recorded ovulation, projected
        // periods, projected ovulation.
        HashMap<String, CalendarDay> map = new HashMap<>();

        if (periodDates.size() != 0) {

            for (int j = 0; j < periodDates.size(); j++) {
                String y = periodDates.get(j).split("-")[0];
                String m = periodDates.get(j).split("-")[1];
                String d = periodDates.get(j).split("-")[2];

                // Each date string is split into year, month and day parts and parsed, so every
                // entry must have that form. buildScheme is called twice per date, once for the
                // key and once for the value. Recorded and projected periods share the same color
                // value and scheme "0".
                map.put(buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -51061, "0", false).toString(),

                        buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -51061, "0", false));
            }
        }
        if (ovulationDates.size() != 0) {

            for (int k = 0; k < ovulationDates.size(); k++) {
                String y = ovulationDates.get(k).split("-")[0];
                String m = ovulationDates.get(k).split("-")[1];
                String d = ovulationDates.get(k).split("-")[2];

                map.put(buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -14295670, "1", false).toString(),

                        buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -14295670, "1", false));

            }
        }

        if (AppConstants.predictedPeriodDates.size() != 0) {

            for (int j = 0; j < AppConstants.predictedPeriodDates.size(); j++) {
                String y = AppConstants.predictedPeriodDates.get(j).split("-")[0];
                String m = AppConstants.predictedPeriodDates.get(j).split("-")[1];
                String d = AppConstants.predictedPeriodDates.get(j).split("-")[2];

                String key;
                if (calendar.get(Calendar.MONTH) + 1 == Integer.parseInt(m)) {
                    key = buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -51061, "0", false).toString();
                } else {
                    key = buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -51061, "0", false).toString();
                }
                map.put(key, buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -51061, "0", false));
            }
        }

        Log.e("1902", "datesOfOvulation: " + AppConstants.predictedOvulationDates.size() + " ,dates: " + AppConstants.predictedPeriodDates.size());

        if (AppConstants.predictedOvulationDates.size() != 0) {

            for (int k = 0; k < AppConstants.predictedOvulationDates.size(); k++) {
                String y = AppConstants.predictedOvulationDates.get(k).split("-")[0];
                String m = AppConstants.predictedOvulationDates.get(k).split("-")[1];
                String d = AppConstants.predictedOvulationDates.get(k).split("-")[2];

                map.put(buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -14295670, "1", false).toString(),

                        buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -14295670, "1", false));

            }
        }


        // setSchemeDate receives the full map. refreshMarks builds and passes its own map on later
        // month changes.
        mCalendarView.setSchemeDate(map);

        //清理无效的症状记录
        AppConstants.symptoms = DataSupport.findAll(SymptomBean.class);
        Log.e("1904", "AppConstant.symptomBeans: " + AppConstants.symptoms.size());
        //不在经期内且没有任何记录内容的症状记录会被删除
        if (AppConstants.symptoms != null && AppConstants.symptoms.size() > 0) {
            for (int i = 0; i < AppConstants.symptoms.size(); i++) {

                SymptomBean bean = AppConstants.symptoms.get(i);

                // A symptom row counts as in period when its date falls within the current period
                // (0 to nowPeriodLength - 1 days after lastDate), or within the period of the
                // nearest stored row starting at or before it.
                boolean inPeriod = true;

                if (DateUtils.daysBetween(lastDate, bean.getDate()) >= 0) {//如果记录时间在最后一次经期之后

                    if (DateUtils.daysBetween(lastDate, bean.getDate()) >= nowPeriodLength) {//不在经期内，是0 否则不是0
                        inPeriod = false;
                    } else {//在经期内
                        inPeriod = true;
                    }
                } else {
                    // findNearestRecordMonthOf returns an empty string when no row starts 0 to 99
                    // days before the date. The query then finds nothing, and the entry is treated
                    // as outside any period.
                    List<HistogramBean> his = DataSupport.where("month=?", findNearestRecordMonthOf(bean.getDate())).find(HistogramBean.class);
                    if (his.size() == 0) {//如果上一次经期都没有月份的记录，那说明就是无效的
                        inPeriod = false;
                    } else {//如果有月份的记录
                        HistogramBean h = his.get(0);
                        // Example: a row with period 5 covers offsets 0 to 4 from its start, so a
                        // symptom 5 days after the start is out of period.
                        if (DateUtils.daysBetween(findNearestRecordMonthOf(bean.getDate()), bean.getDate()) > h.getPeriod() - 1) {//如果距离这个月的这一次的日期，超过了经期，那就是0
                            inPeriod = false;
                        } else {
                            inPeriod = true;
                        }
                    }
                }
                if (inPeriod) {//若果在经期内，这个肯定不是0

                } else {
                    // Out-of-period rows survive only if they hold some content: non-empty
                    // leucorrhea, mood, sex or notes text, or non-empty symptom or medicine lists.
                    // Empty ones are deleted by date, which removes every SymptomBean row with
                    // that date.
                    if ((!bean.getLeucorrhea().equals("")
                            || !bean.getMood().equals("")
                            || !bean.getSex().equals("")
                            || !bean.getNotes().equals("")
                            || (bean.getSymptoms() != null && bean.getSymptoms().size() != 0)
                            || (bean.getMedicines() != null && bean.getMedicines().size() != 0))) {

                    } else {
                        DataSupport.deleteAll(SymptomBean.class, "date=?", bean.getDate());
                    }
                }

            }
        }
        AppConstants.symptoms = DataSupport.findAll(SymptomBean.class);
        Log.e("1904", "AppConstant.symptomBeans: " + AppConstants.symptoms.size());
    }

    /***
     * 显示月经期和排卵日信息
     *
     * @param phaseDay 当前阶段的第几天
     * @param cycleDay 周期的第几天
     * @param type 0代表月经期，1代表排卵期，2代表安全期，3代表排卵日
     */
    public final void showTopInfo(int phaseDay, int cycleDay, int type) {
        // type selects the phase label and the pregnancy text. Each text is built in Chinese when
        // DateUtils.getLanguage() returns "zh" and in English otherwise. Values outside 0 to 3
        // leave both text views unchanged.
        if (type == 0) {
            if ("zh".equals(DateUtils.getLanguage())) {
                tv_top_day.setText("姨妈期第" + phaseDay + "天");
                tv_top_content.setText("周期: 第" + cycleDay + "天    怀孕概率：极低");
            } else {
                tv_top_day.setText("Period day " + phaseDay);
                tv_top_content.setText("Cycle: day " + cycleDay + "    Pregnancy：Low");
            }
        } else if (type == 1) {
            if ("zh".equals(DateUtils.getLanguage())) {
                tv_top_day.setText("排卵期第" + phaseDay + "天");
                tv_top_content.setText("周期: 第" + cycleDay + "天    怀孕概率：高");
            } else {
                tv_top_day.setText("Ovulation day " + phaseDay);
                tv_top_content.setText("Cycle: day " + cycleDay + "    Pregnancy：High");
            }
        } else if (type == 2) {
            if ("zh".equals(DateUtils.getLanguage())) {
                tv_top_day.setText("安全期第" + phaseDay + "天");
                tv_top_content.setText("周期: 第" + cycleDay + "天    怀孕概率：低");
            } else {
                tv_top_day.setText("Normal day " + phaseDay);
                tv_top_content.setText("Cycle: day " + cycleDay + "    Pregnancy：Medium");
            }
        } else if (type == 3) {
            // Non-pro users with the lock enabled see "Ovulation Date" only when the stored
            // lockDay string contains the formatted selectedDate and its closing comma. Other
            // days show the numbered ovulation-window text instead. Pro users, and non-pro users
            // without the lock, always see the label.
            if (!SpUtils.getBoolean("isPro", false)) {
                if (DateUtils.isLockEnabled()) {
                    Log.e("1912", "lockDay: " + SpUtils.getString("lockDay", ""));
                    Log.e("1912", "selectDate: " + selectedDate);
                    // The match uses the selectedDate field rather than any argument, so callers
                    // must set selectedDate to the day being shown before passing type 3.
                    if (SpUtils.getString("lockDay", "").contains(DateUtils.formatDate(selectedDate) + ",")) {
                        if ("zh".equals(DateUtils.getLanguage())) {
                            tv_top_day.setText("排卵日");
                            tv_top_content.setText("周期: 第" + cycleDay + "天    怀孕概率：高");
                        } else {
                            tv_top_day.setText("Ovulation Date");
                            tv_top_content.setText("Cycle: day " + cycleDay + "    Pregnancy：High");
                        }
                    } else {
                        if ("zh".equals(DateUtils.getLanguage())) {
                            tv_top_day.setText("排卵期第" + phaseDay + "天");
                            tv_top_content.setText("周期: 第" + cycleDay + "天    怀孕概率：高");
                        } else {
                            tv_top_day.setText("Ovulation day " + phaseDay);
                            tv_top_content.setText("Cycle: day " + cycleDay + "    Pregnancy：High");
                        }
                    }
                } else {
                    if ("zh".equals(DateUtils.getLanguage())) {
                        tv_top_day.setText("排卵日");
                        tv_top_content.setText("周期: 第" + cycleDay + "天    怀孕概率：高");
                    } else {
                        tv_top_day.setText("Ovulation Date");
                        tv_top_content.setText("Cycle: day " + cycleDay + "    Pregnancy：High");
                    }
                }

            } else {
                if ("zh".equals(DateUtils.getLanguage())) {
                    tv_top_day.setText("排卵日");
                    tv_top_content.setText("周期: 第" + cycleDay + "天    怀孕概率：高");
                } else {
                    tv_top_day.setText("Ovulation Date");
                    tv_top_content.setText("Cycle: day " + cycleDay + "    Pregnancy：High");
                }
            }
        }

    }

    public final boolean isOvulationDay(int cycleLength, int periodLength, int day) {
        // Returns whether phase day `day` is the peak of the window, with gap = cycleLength -
        // periodLength. Over 19 the peak is always day 6. For 10 to 19, with w = gap - 9 window
        // days: w = 1 makes any day true, w = 2 to 5 picks day 1, and w = 6 to 10 picks day w - 4,
        // so gap 17 gives w = 8 and day 4. A gap of 9 or less returns false.
        if (cycleLength - periodLength > 19) {

            if (day == 6) {
                return true;
            }
            return false;
        } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
            if (cycleLength - periodLength - 9 == 1) {
                return true;
            } else if (cycleLength - periodLength - 9 == 2) {
                if (day == 1) {
                    return true;
                }

            } else if (cycleLength - periodLength - 9 == 3) {
                if (day == 1) {
                    return true;
                }

            } else if (cycleLength - periodLength - 9 == 4) {
                if (day == 1) {
                    return true;
                }

            } else if (cycleLength - periodLength - 9 == 5) {
                if (day == 1) {
                    return true;
                }

            } else if (cycleLength - periodLength - 9 == 6) {
                if (day == 2) {
                    return true;
                }

            } else if (cycleLength - periodLength - 9 == 7) {
                if (day == 3) {
                    return true;
                }

            } else if (cycleLength - periodLength - 9 == 8) {
                if (day == 4) {
                    return true;
                }

            } else if (cycleLength - periodLength - 9 == 9) {
                if (day == 5) {
                    return true;
                }

            } else if (cycleLength - periodLength - 9 == 10) {
                if (day == 6) {
                    return true;
                }

            }
            return false;
        } else {
            return false;
        }
    }
    public void updateState() {


        // Recomputes today's phase from preferences alone, regardless of the picked day's mark,
        // and sets the icon, top text and buttons. It reloads the same fields as refreshCalendar,
        // but publishes nothing, rebuilds no marks and leaves cycleType as it was. The Today
        // shortcut is hidden because today is the day described.
        tv_log_today.setVisibility(View.GONE);

        cycleLength = SpUtils.getInt("cycleLength", 0);
        lastDate = SpUtils.getString("lastDate", null);
        List<HistogramBean> hiList = DataSupport.findAll(HistogramBean.class);
        firstMonth = hiList.size() != 0 ? hiList.get(0).getMonth() : lastDate;
        periodLength = SpUtils.getInt("periodLength", 0);
        nowPeriodLength = SpUtils.getInt("nowPeriodLength", 0);

        // cycleDay is today's 1-based day within the current cycle, counted from lastDate. With
        // cycle 28, 30 days after lastDate gives 30 % 28 + 1 = 3. cycleLength must be non-zero, or
        // the integer % throws ArithmeticException.
        int cycleDay = DateUtils.daysSince(lastDate) % cycleLength + 1;
        if (cycleLength - nowPeriodLength > 19) {

            // nowPeriodLength - cycleDay >= 0 means cycleDay is 1 to nowPeriodLength, the period
            // itself, so the phase day and the cycle day are equal.
            if (nowPeriodLength - cycleDay >= 0) {

                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                showTopInfo(cycleDay, cycleDay, 0);
                btn_period_remove.setVisibility(View.VISIBLE);
                btn_period_get.setVisibility(View.GONE);
                return;
            } else {
                // Type 4 phases use d = cycleDay - nowPeriodLength. With cycle 28 and period 5, gap
                // is 23: d <= 4 is safe before ovulation, d <= 14 is the ovulation window, and
                // anything later is safe after it. So cycle days 6..9 are safe, 10..19 are
                // ovulation, and 20..28 are safe.
                if (cycleDay - nowPeriodLength <= cycleLength - nowPeriodLength - 19) {

                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                    showTopInfo(cycleDay - nowPeriodLength, cycleDay, 2);
                    btn_period_remove.setVisibility(View.VISIBLE);
                    btn_period_get.setVisibility(View.GONE);
                    return;

                } else if (cycleDay - nowPeriodLength <= cycleLength - nowPeriodLength - 9) {

                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);

                    // Inside the window the phase day counts from the window start: cycleDay -
                    // cycleLength + 19. With cycle 28, cycleDay 15 gives 6, which isOvulationDay
                    // accepts as the peak.
                    if (isOvulationDay(cycleLength, nowPeriodLength, cycleDay - nowPeriodLength - (cycleLength - nowPeriodLength - 19))) {
                        showTopInfo(cycleDay - nowPeriodLength - (cycleLength - nowPeriodLength - 19), cycleDay, 3);
                    } else {
                        showTopInfo(cycleDay - nowPeriodLength - (cycleLength - nowPeriodLength - 19), cycleDay, 1);
                    }
                    btn_period_remove.setVisibility(View.VISIBLE);
                    btn_period_get.setVisibility(View.GONE);
                    return;

                } else {
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                    // After the window the phase day is cycleDay - cycleLength + 9, so cycle day
                    // 20 of a 28-day cycle reads as safe day 1.
                    showTopInfo(cycleDay - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 10, cycleDay, 2);


                }
                // Only the post-window safe branch reaches these lines; the earlier branches
                // return.
                btn_period_remove.setVisibility(View.GONE);
                btn_period_get.setVisibility(View.VISIBLE);
            }
        } else if (cycleLength - nowPeriodLength > 9 && cycleLength - nowPeriodLength <= 19) {
            if (nowPeriodLength - cycleDay >= 0) {

                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                showTopInfo(cycleDay, cycleDay, 0);
                btn_period_remove.setVisibility(View.VISIBLE);
                btn_period_get.setVisibility(View.GONE);
                return;
            } else {

                // Type 3: with gap = cycleLength - nowPeriodLength, window days are those where
                // cycleDay - nowPeriodLength is 1 to gap - 9. With cycle 22 and period 5, cycle
                // days 6 to 13 form the window and 14 to 22 are safe.
                if (cycleDay - nowPeriodLength <= cycleLength - nowPeriodLength - 9) {

                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);

                    if (isOvulationDay(cycleLength, nowPeriodLength, cycleDay - nowPeriodLength)) {
                        showTopInfo(cycleDay - nowPeriodLength, cycleDay, 3);
                    } else {
                        showTopInfo(cycleDay - nowPeriodLength, cycleDay, 1);
                    }
                    btn_period_remove.setVisibility(View.VISIBLE);
                    btn_period_get.setVisibility(View.GONE);
                } else {

                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                    // The safe-day number comes from StrUtils.phaseDay, given the two lengths, the
                    // 9-day offset and the days since the period ended.
                    showTopInfo(StrUtils.phaseDay(cycleLength, nowPeriodLength, 9, cycleDay - nowPeriodLength), cycleDay, 2);
                    btn_period_remove.setVisibility(View.GONE);
                    btn_period_get.setVisibility(View.VISIBLE);

                }
            }
        } else {
            if (cycleLength - nowPeriodLength > 9) {
                return;
            } else {

                // Here the gap is 9 or less, so there is no window: days after the period are safe
                // days counted from its end. Cycle 12 with period 5 makes cycleDay 8 safe day 3.
                if (nowPeriodLength - cycleDay >= 0) {
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                    showTopInfo(cycleDay, cycleDay, 0);
                    btn_period_remove.setVisibility(View.VISIBLE);
                    btn_period_get.setVisibility(View.GONE);
                    return;
                } else {
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                    showTopInfo(cycleDay - nowPeriodLength, cycleDay, 2);
                }
            }
            // Reached after the safe-day case; the period case returns earlier.
            btn_period_remove.setVisibility(View.GONE);
            btn_period_get.setVisibility(View.VISIBLE);
        }
    }

    public final String findNearestRecordMonthOf(String date) {
        // Scans every stored row and returns the start of the one that begins on or before date
        // with the fewest days between, counting only gaps under 100. Ties keep the first in list
        // order, and no match returns an empty string. Example: rows starting 40 and 12 days
        // before date give the latter.
        String month = "";
        List<HistogramBean> hiList = DataSupport.findAll(HistogramBean.class);
        int minDaysSince = 100;
        if (hiList.size() != 0) {
            for (int i = 0; i < hiList.size(); i++) {
                if (DateUtils.daysBetween(hiList.get(i).getMonth(), date) >= 0 && DateUtils.daysBetween(hiList.get(i).getMonth(), date) < minDaysSince) {//记录的日期都是同一周期或者之后的
                    minDaysSince = DateUtils.daysBetween(hiList.get(i).getMonth(), date);//获取最前面的记录的time
                    month = hiList.get(i).getMonth();//获取最前面的记录的月份
                }
            }
        }
        return month;
    }

    // 选中日期之前最近的一条经期记录的月份
    public String findNearestRecordMonth() {
        // Same search as findNearestRecordMonthOf, measured from the selectedDate field instead of
        // an argument, so the result depends on selectedDate being set first.
        String month = "";
        List<HistogramBean> hiList = DataSupport.findAll(HistogramBean.class);
        int minDaysSince = 100;
        if (hiList.size() != 0) {
            for (int i = 0; i < hiList.size(); i++) {
                if (DateUtils.daysBetween(hiList.get(i).getMonth(), selectedDate) >= 0 && DateUtils.daysBetween(hiList.get(i).getMonth(), selectedDate) < minDaysSince) {
                    minDaysSince = DateUtils.daysBetween(hiList.get(i).getMonth(), selectedDate);
                    month = hiList.get(i).getMonth();
                }
            }
        }
        return month;
    }

    @OnClick({R.id.iv_about, R.id.tv_log_today, R.id.btn_period_remove, R.id.btn_period_get})
    public void onViewClicked(View view) {
        // month and minDaysSince are shared by both record searches below and must start as "" and 100
        // on each click.
        String month = "";
        int minDaysSince = 100;
        // Handles the about icon, the Today shortcut and the two period buttons. The buttons act
        // on selectedDate, which the select listener sets only for days on or after firstMonth.
        switch (view.getId()) {
            case R.id.iv_about:
                // The illustration layer cannot be closed by tapping outside; a click on
                // rl_calendar dismisses it.
                AnyLayer.with(requireActivity())
                        .contentView(R.layout.dialog_calendar_illustration)
                        .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                        .cancelableOnTouchOutside(false)
                        .onClickToDismiss(R.id.rl_calendar)
                        .show();

                break;
            case R.id.tv_log_today:
                Calendar calendar = Calendar.getInstance();
                // Resets currentMonth and passes today's year, 1-based month and day to the
                // calendar.
                currentMonth = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
                mCalendarView.a(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.btn_period_remove://删除经期
                requireActivity();
                // The remove button ends a period early at selectedDate: the picked day becomes
                // the first day after the period.
                mCalendarView.a(Integer.parseInt(selectedDate.split("-")[0]),
                        Integer.parseInt(selectedDate.split("-")[1]),
                        Integer.parseInt(selectedDate.split("-")[2]));
                // Current period: the picked day must be 1 to 15 days after lastDate. Day 0 and
                // days beyond 15 show DateWarningDialog instead. dialogShowing stops a second
                // warning while one is open and is cleared in onDismiss.
                if (DateUtils.daysBetween(lastDate, selectedDate) >= 0) {

                    if (DateUtils.daysBetween(lastDate, selectedDate) > 15) {//选中的日期距经期开始超过了15天
                        if (!dialogShowing) {
                            Dialog dialog = new DateWarningDialog(requireActivity());
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    dialogShowing = false;
                                }
                            });
                            dialog.show();
                            dialogShowing = true;
                        }
                        return;
                    }
                    if (DateUtils.daysBetween(lastDate, selectedDate) == 0) {
                        if (!dialogShowing) {
                            Dialog dialog = new DateWarningDialog(requireActivity());
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    dialogShowing = false;
                                }
                            });
                            dialog.show();
                            dialogShowing = true;
                        }
                        return;
                    }

                    Log.e("1904", "getDateAfter: " + DateUtils.getDateAfter(lastDate, nowPeriodLength));
                    // Picking the day right after the current period (lastDate + nowPeriodLength)
                    // would change nothing, so the remove prompt layer is shown instead.
                    if (DateUtils.daysBetween(DateUtils.getDateAfter(lastDate, nowPeriodLength), selectedDate) == 0) {
                        showRemoveDialog();
                        return;
                    }

                    // The new length is the day count from lastDate to the picked day, so picking
                    // lastDate + 3 leaves a 3-day period. It is written before refreshCalendar so
                    // that the reload picks it up.
                    SpUtils.putInt("nowPeriodLength", DateUtils.daysBetween(lastDate, selectedDate));

                    // refreshHome needs the host activity to be a HomeActivity; the cast throws
                    // ClassCastException otherwise.
                    refreshCalendar();

                    ((HomeActivity) requireActivity()).refreshHome();
                } else {
                    // Past period: the same rules apply to the nearest stored row starting 0 to 99
                    // days before selectedDate. month and hb hold that row after the loop, and its
                    // row is rewritten in place.
                    List<HistogramBean> hiList = DataSupport.findAll(HistogramBean.class);
                    HistogramBean hb = null;
                    if (hiList.size() != 0) {
                        for (int i = 0; i < hiList.size(); i++) {
                            if (DateUtils.daysBetween(hiList.get(i).getMonth(), selectedDate) >= 0 && DateUtils.daysBetween(hiList.get(i).getMonth(), selectedDate) < minDaysSince) {//记录的日期都是同一周期或者之后的
                                minDaysSince = DateUtils.daysBetween(hiList.get(i).getMonth(), selectedDate);//获取最前面的记录的time
                                month = hiList.get(i).getMonth();//获取最前面的记录的月份
                                hb = hiList.get(i);
                            }
                        }
                        if (DateUtils.daysBetween(month, selectedDate) > 15) {//选中的日期距经期开始超过了15天
                            Dialog dialog = new DateWarningDialog(requireActivity());
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return;
                        }
                        if (DateUtils.daysBetween(month, selectedDate) == 0) {
                            Dialog dialog = new DateWarningDialog(requireActivity());
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return;
                        }

                        // Picking the day right after that row's period shows the remove prompt
                        // instead of editing.
                        if (DateUtils.daysBetween(DateUtils.getDateAfter(month, hb.getPeriod()), selectedDate) == 0) {
                            showRemoveDialog();
                            return;
                        }
                        // A fresh bean carries the edited values, and updateAll writes them to
                        // each row whose month equals the row start. The cycle length is kept, and
                        // the period becomes the day count to selectedDate.
                        HistogramBean updateHi = new HistogramBean();
                        updateHi.setMonth(month);
                        updateHi.setCycle(hb.getCycle());
                        updateHi.setPeriod(DateUtils.daysBetween(month, selectedDate));
                        // cycleNum and ovulationFirstDay are recomputed from cycle - newPeriod
                        // with the same 19 and 9 thresholds. For type 4 the offset cycle - 19 - p
                        // + p is just cycle - 19, so cycle 28 puts the window start 9 days after
                        // the row start. Type 3 starts the window right after the new period.
                        if (hb.getCycle() - DateUtils.daysBetween(month, selectedDate) > 19) {
                            updateHi.setCycleNum(4);

                            updateHi.setOvulationFirstDay(DateUtils.getDateAfter(month, hb.getCycle() - 19 - DateUtils.daysBetween(month, selectedDate) + DateUtils.daysBetween(month, selectedDate)));

                        } else if (hb.getCycle() - DateUtils.daysBetween(month, selectedDate) > 9 && hb.getCycle() - DateUtils.daysBetween(month, selectedDate) <= 19) {
                            updateHi.setCycleNum(3);
                            updateHi.setOvulationFirstDay(DateUtils.getDateAfter(month, DateUtils.daysBetween(month, selectedDate)));
                        } else {
                            updateHi.setCycleNum(2);
                        }
                        updateHi.updateAll("month=?", month);
                        refreshCalendar();

                        ((HomeActivity) requireActivity()).refreshHome();
                    }
                }
                break;
            case R.id.btn_period_get://记录经期
                requireActivity();
                // The get button records a new period starting at selectedDate. From the current
                // cycle it needs at least 18 days after lastDate; otherwise only a warning is
                // shown.
                if (DateUtils.daysBetween(lastDate, selectedDate) >= 0) {
                    if (DateUtils.daysBetween(lastDate, selectedDate) < 18) {//选择的日期距上一次经期小于18天的话，不让添加
                        Dialog dialog = new DateWarningDialog(requireActivity());
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    } else {//记录的是经期
                        // The finished cycle is saved as a new row: start lastDate, cycle equal to
                        // the day count to selectedDate, period nowPeriodLength. Example: 30 days
                        // with period 5 gives gap 25, type 4, and a window starting 11 days after
                        // lastDate (30 - 19).
                        HistogramBean hiUpdate = new HistogramBean();
                        hiUpdate.setMonth(lastDate);

                        hiUpdate.setCycle(DateUtils.daysBetween(lastDate, selectedDate));

                        if (DateUtils.daysBetween(lastDate, selectedDate) - nowPeriodLength > 19) {
                            hiUpdate.setCycleNum(4);
                            hiUpdate.setOvulationFirstDay(DateUtils.getDateAfter(lastDate, DateUtils.daysBetween(lastDate, selectedDate) - nowPeriodLength - 19 + nowPeriodLength));
                        } else if (DateUtils.daysBetween(lastDate, selectedDate) - nowPeriodLength > 9 && DateUtils.daysBetween(lastDate, selectedDate) - nowPeriodLength <= 19) {
                            hiUpdate.setCycleNum(3);
                            hiUpdate.setOvulationFirstDay(DateUtils.getDateAfter(lastDate, nowPeriodLength));
                        } else if (DateUtils.daysBetween(lastDate, selectedDate) - nowPeriodLength <= 9) {
                            hiUpdate.setCycleNum(2);
                        }
                        hiUpdate.setPeriod(nowPeriodLength);
                        hiUpdate.save();

                        // Preferences move on only after the row is saved, since the row reads the
                        // old nowPeriodLength and lastDate. The new current period starts at
                        // selectedDate with the usual periodLength.
                        SpUtils.putInt("nowPeriodLength", periodLength);

                        SpUtils.putString("lastDate", selectedDate);

                        refreshCalendar();

                        ((HomeActivity) requireActivity()).refreshHome();
                    }
                } else {
                    // For a day before lastDate, the nearest stored row starting 0 to 99 days
                    // earlier is found first; month and hb hold it after the loop.
                    List<HistogramBean> hiList = DataSupport.findAll(HistogramBean.class);
                    HistogramBean hb = null;
                    if (hiList.size() != 0) {
                        for (int i = 0; i < hiList.size(); i++) {
                            if (DateUtils.daysBetween(hiList.get(i).getMonth(), selectedDate) >= 0 && DateUtils.daysBetween(hiList.get(i).getMonth(), selectedDate) < minDaysSince) {//记录的日期都是同一周期或者之后的
                                minDaysSince = DateUtils.daysBetween(hiList.get(i).getMonth(), selectedDate);//获取最前面的记录的time
                                month = hiList.get(i).getMonth();//获取最前面的记录的月份
                                hb = hiList.get(i);
                            }
                        }
                        // If the match is the row returned by StrUtils.lastOf(hiList, 1), lastDate
                        // moves to selectedDate and that row's cycle is cut to end there, with the
                        // same 18-day minimum.
                        if (month.equals(((HistogramBean) StrUtils.lastOf(hiList, 1)).getMonth())) {

                            if (DateUtils.daysBetween(month, selectedDate) >= 18) {

                                SpUtils.putString("lastDate", selectedDate);

                                HistogramBean hiUpdate = new HistogramBean();
                                hiUpdate.setMonth(month);
                                hiUpdate.setCycle(DateUtils.daysBetween(month, selectedDate));

                                // The thresholds read the period of the lastOf row; the type 4
                                // offset again reduces to cycle - 19 from the row start.
                                if (DateUtils.daysBetween(month, selectedDate) - ((HistogramBean) StrUtils.lastOf(hiList, 1)).getPeriod() > 19) {//记录的日期超过了19天
                                    hiUpdate.setCycleNum(4);

                                    hiUpdate.setOvulationFirstDay(DateUtils.getDateAfter(month, DateUtils.daysBetween(month, selectedDate) - ((HistogramBean) StrUtils.lastOf(hiList, 1)).getPeriod() - 19 + (hiList.get(hiList.size() - 1)).getPeriod()));

                                } else if (DateUtils.daysBetween(month, selectedDate) - ((HistogramBean) StrUtils.lastOf(hiList, 1)).getPeriod() > 9 && DateUtils.daysBetween(month, selectedDate) - ((HistogramBean) StrUtils.lastOf(hiList, 1)).getPeriod() <= 19) {//记录的日期在9到19天之间
                                    hiUpdate.setCycleNum(3);
                                    hiUpdate.setOvulationFirstDay(DateUtils.getDateAfter(month, (hiList.get(hiList.size() - 1)).getPeriod()));
                                } else if (DateUtils.daysBetween(month, selectedDate) - ((HistogramBean) StrUtils.lastOf(hiList, 1)).getPeriod() <= 9) {
                                    hiUpdate.setCycleNum(2);
                                }
                                hiUpdate.setPeriod(((HistogramBean) StrUtils.lastOf(hiList, 1)).getPeriod());
                                hiUpdate.updateAll("month=?", month);

                                refreshCalendar();

                                ((HomeActivity) requireActivity()).refreshHome();
                            } else {
                                Dialog dialog = new DateWarningDialog(requireActivity());
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            }
                        } else {
                            // Otherwise the matched row is shortened to end at selectedDate, and
                            // the following row, if any, is extended back so that it starts there.
                            if (DateUtils.daysBetween(month, selectedDate) >= 18) {

                                HistogramBean hiUpdate = new HistogramBean();
                                hiUpdate.setMonth(month);
                                hiUpdate.setCycle(DateUtils.daysBetween(month, selectedDate));

                                if (DateUtils.daysBetween(month, selectedDate) - hb.getPeriod() > 19) {//记录的日期超过了19天
                                    hiUpdate.setCycleNum(4);
                                    hiUpdate.setOvulationFirstDay(DateUtils.getDateAfter(month, DateUtils.daysBetween(month, selectedDate) - hb.getPeriod() - 19 + hb.getPeriod()));
                                } else if (DateUtils.daysBetween(month, selectedDate) - hb.getPeriod() > 9 && DateUtils.daysBetween(month, selectedDate) - hb.getPeriod() <= 19) {//记录的日期在9到19天之间
                                    hiUpdate.setCycleNum(3);
                                    hiUpdate.setOvulationFirstDay(DateUtils.getDateAfter(month, hb.getPeriod()));
                                } else if (DateUtils.daysBetween(month, selectedDate) - hb.getPeriod() <= 9) {
                                    hiUpdate.setCycleNum(2);
                                }
                                hiUpdate.setPeriod(hb.getPeriod());
                                hiUpdate.updateAll("month=?", month);
                                // Finds a record that starts after selectedDate and less than its
                                // own cycle length later. If several match, the first (nearest) one
                                // in list order is used.
                                HistogramBean nextRecord = null;
                                if (hiList.size() != 0) {
                                    for (int i = 0; i < hiList.size(); i++) {
                                        if (DateUtils.daysBetween(hiList.get(i).getMonth(), selectedDate) < 0) {
                                            Log.e("2007", "day: " + DateUtils.daysBetween(hiList.get(i).getMonth(), selectedDate));

                                            // The nextRecord == null check keeps the first match.
                                            // month is reassigned to that row's start, which the
                                            // later updateAll call uses to find the row.
                                            if (nextRecord == null && DateUtils.daysBetween(selectedDate, hiList.get(i).getMonth()) < hiList.get(i).getCycle()) {
                                                DateUtils.daysBetween(hiList.get(i).getMonth(), selectedDate);
                                                month = hiList.get(i).getMonth();
                                                nextRecord = hiList.get(i);
                                            }
                                        }
                                    }
                                }
                                if (nextRecord != null) {
                                    // The extended row starts at selectedDate, so its cycle grows
                                    // by the days in between: a next row starting 6 days later
                                    // with cycle 28 becomes a 34-day cycle. Its type and window
                                    // start are recomputed from that length and its period.
                                    HistogramBean hiUpdate2 = new HistogramBean();
                                    hiUpdate2.setMonth(selectedDate);
                                    hiUpdate2.setCycle(nextRecord.getCycle() + DateUtils.daysBetween(selectedDate, nextRecord.getMonth()));
                                    hiUpdate2.setPeriod(nextRecord.getPeriod());
                                    if (nextRecord.getCycle() + DateUtils.daysBetween(selectedDate, nextRecord.getMonth()) - nextRecord.getPeriod() > 19) {//记录的日期超过了19天
                                        hiUpdate2.setCycleNum(4);
                                        hiUpdate2.setOvulationFirstDay(DateUtils.getDateAfter(selectedDate, nextRecord.getCycle() + DateUtils.daysBetween(selectedDate, nextRecord.getMonth()) - nextRecord.getPeriod() - 19 + nextRecord.getPeriod()));
                                    } else if (nextRecord.getCycle() + DateUtils.daysBetween(selectedDate, nextRecord.getMonth()) - nextRecord.getPeriod() > 9 && nextRecord.getCycle() + DateUtils.daysBetween(selectedDate, nextRecord.getMonth()) - nextRecord.getPeriod() <= 19) {//记录的日期在9到19天之间
                                        hiUpdate2.setCycleNum(3);
                                        hiUpdate2.setOvulationFirstDay(DateUtils.getDateAfter(selectedDate, nextRecord.getPeriod()));
                                    } else if (nextRecord.getCycle() + DateUtils.daysBetween(selectedDate, nextRecord.getMonth()) - nextRecord.getPeriod() <= 9) {
                                        hiUpdate2.setCycleNum(2);
                                    }
                                    hiUpdate2.updateAll("month=?", month);
                                }
                                refreshCalendar();

                                ((HomeActivity) requireActivity()).refreshHome();
                            } else {
                                Dialog dialog = new DateWarningDialog(requireActivity());
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            }


                        }
                    }
                }
                // In the get path the parts of selectedDate are passed to the calendar again after
                // handling, including when only a warning was shown.
                mCalendarView.a(Integer.parseInt(selectedDate.split("-")[0]),
                        Integer.parseInt(selectedDate.split("-")[1]),
                        Integer.parseInt(selectedDate.split("-")[2]));
                break;
            default:
                break;
        }
    }

    public final void showRemoveDialog() {
        // While the previous layer is still showing, nothing new is created; otherwise a fresh
        // layer replaces removeLayer. It cannot be closed by tapping outside, and a click on
        // rl_confirm dismisses it.
        if (removeLayer != null && removeLayer.isShow()) {
            return;
        }
        removeLayer = AnyLayer.with(requireActivity());
        removeLayer.contentView(R.layout.dialog_date_of_remove)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.black_33))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.rl_confirm)
                .show();
    }

    @Override
    public void onCalendarSelect(CalendarDay calendar, boolean isClick) {

    }

    @Override
    public boolean onCalendarIntercept(CalendarDay calendar) {
        return false;
    }

    @Override
    public void onCalendarOutOfRange(CalendarDay calendar) {

    }

    @Override
    public void onCalendarInterceptClick(CalendarDay calendar, boolean isClick) {

    }

    public final CalendarDay buildScheme(int year, int month, int day, int color, String scheme, boolean flag) {
        // Fills a new CalendarDay's public fields directly. The callers use its toString() as the
        // map key, so the key is whatever CalendarDay.toString returns for these fields; every
        // call here passes false for flag.
        CalendarDay calendar = new CalendarDay();
        calendar.year = year;
        calendar.month = month;
        calendar.day = day;
        calendar.schemeColor = color;
        calendar.scheme = scheme;
        calendar.flag = flag;
        return calendar;
    }

    public void refreshMarks(int year, int month) {
        // Rebuilds the whole mark map on a month change: recorded rows as in refreshCalendar, plus
        // a projection from lastDate to about two months after the viewed month. It uses local
        // lists, so AppConstants.predictedPeriodDates and predictedOvulationDates keep the values
        // from the last refreshCalendar. It reads the cycleLength, nowPeriodLength and
        // periodLength fields, which refreshCalendar must have loaded.
        periodDates.clear();
        ovulationDates.clear();
        List<HistogramBean> hiList = DataSupport.findAll(HistogramBean.class);
        if (hiList.size() != 0) {
            for (int i = 0; i < hiList.size(); i++) {
                periodDates.addAll(DateUtils.getDatesBetween(hiList.get(i).getMonth(), DateUtils.getDateAfter(hiList.get(i).getMonth(), hiList.get(i).getPeriod() - 1)));
                if (hiList.get(i).getOvulationFirstDay() != null && !"".equals(hiList.get(i).getOvulationFirstDay())) {
                    if (hiList.get(i).getCycleNum() == 4) {
                        ovulationDates.addAll(DateUtils.getDatesBetween(hiList.get(i).getOvulationFirstDay(), DateUtils.getDateAfter(hiList.get(i).getOvulationFirstDay(), 9)));
                    } else if (hiList.get(i).getCycleNum() == 3) {
                        ovulationDates.addAll(DateUtils.getDatesBetween(hiList.get(i).getOvulationFirstDay(), DateUtils.getDateAfter(hiList.get(i).getOvulationFirstDay(), (hiList.get(i).getCycle() - hiList.get(i).getPeriod() - 9 - 1))));
                    }
                }
            }
        }

        HashMap<String, CalendarDay> map = new HashMap<>();

        if (periodDates.size() != 0) {

            for (int j = 0; j < periodDates.size(); j++) {
                String y = periodDates.get(j).split("-")[0];
                String m = periodDates.get(j).split("-")[1];
                String d = periodDates.get(j).split("-")[2];

                // The marks here carry different color values from those in refreshCalendar. The
                // scheme strings "0" and "1" are the same, so the select listener classifies days
                // in the same way.
                map.put(buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -33924, "0", false).toString(),

                        buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -33924, "0", false));
            }
        }
        if (ovulationDates.size() != 0) {

            for (int k = 0; k < ovulationDates.size(); k++) {
                String y = ovulationDates.get(k).split("-")[0];
                String m = ovulationDates.get(k).split("-")[1];
                String d = ovulationDates.get(k).split("-")[2];

                map.put(buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -12330872, "1", false).toString(),

                        buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -12330872, "1", false));

            }
        }

        List<String> datesLog = new ArrayList<>();
        List<String> datesOfOvulationLog = new ArrayList<>();
        datesLog.clear();
        datesOfOvulationLog.clear();
        // The number of projected cycles is the day count from lastDate to the viewed
        // year-month-31 plus 62 days, divided by cycleLength, so a 112-day span with cycle 28
        // gives 4 cycles. Cycle 0 uses nowPeriodLength and later cycles periodLength, as in
        // refreshCalendar.
        for (int i = 0; i < Math.abs(DateUtils.daysBetween(SpUtils.getString("lastDate", null), DateUtils.getDateAfter(year + "-" + month + "-31", 31 * 2)) / cycleLength); i++) {
            String cycleStart = DateUtils.getDateAfter(SpUtils.getString("lastDate", null), i * cycleLength);
            datesLog.addAll(DateUtils.getDatesBetween(cycleStart, DateUtils.getDateAfter(cycleStart, i == 0 ? SpUtils.getInt("nowPeriodLength", 0) - 1 : SpUtils.getInt("periodLength", 0) - 1)));
        }

        // Ovulation windows follow refreshCalendar's projection. Type 3 starts after the period
        // and spans gap - 9 days; type 4 starts at cycle offset cycleLength - 19 and spans ten
        // days. A gap of 9 or less adds none.
        for (int i = 0; i < Math.abs(DateUtils.daysBetween(SpUtils.getString("lastDate", null), DateUtils.getDateAfter(year + "-" + month + "-31", 31 * 2))) / cycleLength; i++) {
            String ovulationStart;
            Log.e("1904", "gap: " + (cycleLength - nowPeriodLength));
            if (i == 0) {
                if (cycleLength - nowPeriodLength > 9 && cycleLength - nowPeriodLength <= 19) {
                    ovulationStart = DateUtils.getDateAfter(SpUtils.getString("lastDate", null), i * cycleLength + nowPeriodLength);

                    datesOfOvulationLog.addAll(DateUtils.getDatesBetween(ovulationStart, DateUtils.getDateAfter(ovulationStart, cycleLength - nowPeriodLength - 9 - 1)));
                } else {
                    if (cycleLength - nowPeriodLength > 19) {
                        ovulationStart = DateUtils.getDateAfter(SpUtils.getString("lastDate", null), i * cycleLength + cycleLength - nowPeriodLength - 19 + nowPeriodLength);

                        datesOfOvulationLog.addAll(DateUtils.getDatesBetween(ovulationStart, DateUtils.getDateAfter(ovulationStart, 9)));

                    }

                }
            } else {
                if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                    ovulationStart = DateUtils.getDateAfter(SpUtils.getString("lastDate", null), i * cycleLength + periodLength);

                    datesOfOvulationLog.addAll(DateUtils.getDatesBetween(ovulationStart, DateUtils.getDateAfter(ovulationStart, cycleLength - periodLength - 9 - 1)));
                } else {
                    if (cycleLength - periodLength > 19) {
                        ovulationStart = DateUtils.getDateAfter(SpUtils.getString("lastDate", null), i * cycleLength + cycleLength - periodLength - 19 + periodLength);

                        datesOfOvulationLog.addAll(DateUtils.getDatesBetween(ovulationStart, DateUtils.getDateAfter(ovulationStart, 9)));

                    }

                }
            }


        }
        // Projected periods are put after recorded ovulation days, and projected ovulation last,
        // so on equal keys the later kind replaces the earlier one.
        if (datesLog.size() != 0) {

            for (int j = 0; j < datesLog.size(); j++) {
                String y = datesLog.get(j).split("-")[0];
                String m = datesLog.get(j).split("-")[1];
                String d = datesLog.get(j).split("-")[2];
                map.put(buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -33924, "0", false).toString(),

                        buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -33924, "0", false));

            }
        }
        Log.e("1902", "datesLog: " + datesLog.size() + " ,datesOfOvulationLog: " + datesOfOvulationLog.size());
        if (datesOfOvulationLog.size() != 0) {

            for (int k = 0; k < datesOfOvulationLog.size(); k++) {
                String y = datesOfOvulationLog.get(k).split("-")[0];
                String m = datesOfOvulationLog.get(k).split("-")[1];
                String d = datesOfOvulationLog.get(k).split("-")[2];

                map.put(buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -12330872, "1", false).toString(),

                        buildScheme(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), -12330872, "1", false));

            }
        }

        // The map passed here holds recorded rows as well as the projection.
        mCalendarView.setSchemeDate(map);
    }

}
