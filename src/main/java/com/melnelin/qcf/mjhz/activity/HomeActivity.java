/*
 * Hosts the app's three tab fragments (home calendar, log history, settings) in one container and
 * relays activity results and permission answers to them. initData does the start-up work in
 * order: it rolls the stored last-period date forward by whole elapsed cycles and saves a
 * histogram row per skipped cycle, fills the shared English-to-Chinese label map, installs the
 * first tab, and may then open the purchase dialog or a full-screen ad. The purchase path records
 * the chosen action in payAction, so a phone-state permission answer can resume paying or
 * restoring. The activity binds PwdService in onStart and unbinds it in onDestroy, acting as its
 * own connection.
 */
package com.melnelin.qcf.mjhz.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayListener;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.fadai.particlesmasher.ParticleSmasher;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.application.App;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;
import com.melnelin.qcf.mjhz.fragment.LogShowFragment;
import com.melnelin.qcf.mjhz.fragment.SettingFragment;
import com.melnelin.qcf.mjhz.service.PwdService;
import com.melnelin.qcf.mjhz.widget.LightningView;
import com.tencent.bugly.crashreport.CrashReport;

import common.utils.SpUtils;
import app.ui.listener.FullScreenAdCallback;
import app.ui.listener.PayResultCallback;
import app.ui.listener.HomeResetTask;
import ui.dialog.PriceLayerBinder;
import ui.dialog.BottomSlideAnim;
import app.ui.loading.LoadingDialog;
import common.device.DeviceInfo;
import app.util.AppConstants;
import app.util.DateUtils;
import common.particle.ParticleAnimatorListener;
import common.particle.ParticleBurst;
import common.particle.ParticleUpdateListener;
import common.particle.ParticleView;
import common.particle.initializer.AngleModifier;
import common.particle.initializer.ScaleAngleModifier;
import common.particle.initializer.ScaleModifier;
import common.particle.initializer.SizeRotateModifier;
import common.particle.modifier.AlphaModifier;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnyLayer;

public class HomeActivity extends BaseActivity implements ServiceConnection {
    /**
     * The three fragments are created with the activity and kept for its whole life; initData puts
     * them into fragments in tab order 0, 1, 2, which is the index used by switchFragment and
     * currentTab.
     */
    public HomeFragment homeFragment = new HomeFragment();//主页
    public LogShowFragment logShowFragment = new LogShowFragment();//日志
    public SettingFragment settingFragment = new SettingFragment();//设置
    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;
    /**
     * Index into fragments of the visible tab. switchFragment reads it to know which fragment to
     * hide and then overwrites it, and setHomeBg does nothing while it is 1.
     */
    public int currentTab = 0;//0代表Home，1代表cycle,2care
    /**
     * Kept even while another tab is visible, so returning to tab 0 through onViewClicked can
     * reapply the matching background via setHomeBg.
     */
    public int bgMode = 0;//0是经期，1是排卵，2是普通


    @BindView(R.id.csl_home_bg)
    public ConstraintLayout csl_home_bg;//背景

    @BindView(R.id.rbt_main_log)
    public RadioButton rbt_main_log;
    @BindView(R.id.rbt_main_log_show)
    public RadioButton rbt_main_log_show;
    @BindView(R.id.rbt_main_cycle)
    public RadioButton rbt_main_cycle;
    @BindView(R.id.rbt_main_care)
    public RadioButton rbt_main_care;
    @BindView(R.id.rbt_main_setting)
    public RadioButton rbt_main_setting;
    @BindView(R.id.view_home_line)
    public View view_home_line;

    /** 隐私政策**/
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    @BindView(R.id.lv_light)
    public LightningView lv_light;
    @BindView(R.id.tv_main_tip)
    public TextView tv_main_tip;
    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;

    /**
     * Created in initData; stopTipsEffect checks it for null before use.
     */
    public ParticleSmasher particleSmasher;

    /**
     * Assigned once in initData from SpUtils.showLoading; nothing in this class dismisses it.
     */
    public LoadingDialog loadingDialog;

    /** pro弹窗 支付**/
    public int payAction = 0;//0没支付。1，恢复购买。2，立即支付
    private static final int Action_RestorePay = 1;
    private static final int Action_Pay = 2;
    public CountDownTimer countDownTimer;
    /**
     * Set by showPayDialog. When the pro dialog from showProDialog is closed with ivDismiss, the
     * share dialog opens only if this is 1.
     */
    public int dialogType = 0;
    /** The pay dialog, the ad-removal production dialog, and the layer dismissAnyLayer closes. */
    public AnyLayer payLayer;
    public AnyLayer adLayer;
    public AnyLayer anyLayer;

    /**
     * Builds a new bottom-sliding layer on every call and stores it in payLayer, replacing any
     * earlier reference. Three of the buttons go through one shared listener; the back arrow
     * dismisses the layer directly.
     */
    public void showPayDialog(final int type) {
        dialogType = type;
        // The listener switches on the clicked view's id. The AnyLayer callbacks below pass
        // layer.getView(id), so the ids always match these cases.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_open_now:
                        // Set before startPay so that a READ_PHONE_STATE answer arriving later can
                        // resume the pay path.
                        payAction = Action_Pay;
                        startPay();
                        break;
                    case R.id.tv_pro_restore:
                        payAction = Action_RestorePay;
                        //恢复购买
                        PayUtil.restorePay(HomeActivity.this,new PayResultCallback(HomeActivity.this));
                        break;
                    case R.id.tv_free_use:
                        // Choosing free use stores the current time under splash_time. initData
                        // opens the pay dialog at launch only while this value is still 0, so
                        // after this choice the dialog no longer opens by itself.
                        long splashTime = System.currentTimeMillis();
                        //直接使用，更新数据
                        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putLong("splash_time", splashTime).apply();
                        //刷新主页
                        if (homeFragment != null) {
                            homeFragment.setupCalendar();//刷新主页
                        }
                        //刷新设置页pro
                        if (settingFragment != null) {
                            if (settingFragment.csl_setting_pro != null) {
                                settingFragment.csl_setting_pro.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                }
            }
        };
        // Tapping outside closes the layer. PriceLayerBinder fills the content view when the layer
        // is bound, and each click callback fetches its own view from the layer before handing it
        // to the listener.
        payLayer = AnyLayer.with(this)
                .contentView(R.layout.activity_pro_vip)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                .cancelableOnTouchOutside(true)
                .gravity(Gravity.BOTTOM)
                .contentAnim(new BottomSlideAnim(this))
                .bindData(new PriceLayerBinder(HomeActivity.this,1))
                .onClick(R.id.tv_open_now, (AnyLayer layer, View v) -> listener.onClick(layer.getView(R.id.tv_open_now)))
                .onClick(R.id.tv_free_use, (AnyLayer layer, View v) -> listener.onClick(layer.getView(R.id.tv_free_use)))
                .onClick(R.id.iv_pro_back, (AnyLayer layer, View v) -> layer.dismiss())
                .onClick(R.id.tv_pro_restore, (AnyLayer layer, View v) -> listener.onClick(layer.getView(R.id.tv_pro_restore)));

        payLayer.show();
    }

    /** Fills the spinning production dialog (dialog_id_production) with its text. */
    public void bindProductionLayer(String content, AnyLayer layer) {
        LinearLayout view = layer.getView(R.id.ll_dialog_production);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
        TextView tv_id_content = layer.getView(R.id.tv_id_content);
        tv_id_content.setText(content);
    }

    //粒子效果
    public void burstTips() {
        if (cl_show_ad_over_tips == null) {
            return;
        }
        final ParticleBurst particleSystem =
                new ParticleBurst(this, 130, R.drawable.circle_white_8, 450);
        particleSystem.initializers.add(new SizeRotateModifier(particleSystem.density * 0.2f, particleSystem.density * 0.35f, 0, 360));
        particleSystem.initializers.add(new ScaleModifier(0.8f, 1.3f));
        particleSystem.initializers.add(new ScaleAngleModifier(0.0001f, 0.0001f, 90, 90));
        particleSystem.initializers.add(new AngleModifier(90, 180));
        // Particles stay fully opaque until 200 ms before the end of duration, then fade from 255
        // to 0 with an accelerating curve.
        particleSystem.modifiers.add(new AlphaModifier(255, 0,
                particleSystem.duration - 200, particleSystem.duration, new AccelerateInterpolator()));
        View emitter = iv_tips;
        LinearInterpolator interpolator = new LinearInterpolator();
        int[] location = new int[2];
        // getLocationInWindow gives window coordinates. Subtracting parentLocation below turns
        // them into the parent view's coordinates, where the ParticleView is drawn.
        emitter.getLocationInWindow(location);
        //发射区域（水平方向）
        if (particleSystem.hasGravity(Gravity.CENTER, Gravity.LEFT)) {
            particleSystem.emitterXMax = particleSystem.emitterXMin = location[0] - particleSystem.parentLocation[0];
        } else if (particleSystem.hasGravity(Gravity.CENTER, Gravity.RIGHT)) {
            particleSystem.emitterXMin = location[0] + emitter.getWidth() - particleSystem.parentLocation[0];
            particleSystem.emitterXMax = particleSystem.emitterXMin;
        } else if (!particleSystem.hasGravity(Gravity.CENTER, Gravity.CENTER_HORIZONTAL)) {
            particleSystem.emitterXMin = location[0] - particleSystem.parentLocation[0];
            particleSystem.emitterXMax = location[0] + emitter.getWidth() - particleSystem.parentLocation[0];
        } else {
            particleSystem.emitterXMin = location[0] + emitter.getWidth() / 2 - particleSystem.parentLocation[0];
            particleSystem.emitterXMax = particleSystem.emitterXMin;
        }
        //发射区域（垂直方向）
        if (particleSystem.hasGravity(Gravity.CENTER, Gravity.TOP)) {
            particleSystem.emitterYMin = location[1] - particleSystem.parentLocation[1];
            particleSystem.emitterYMax = particleSystem.emitterYMin;
        } else if (particleSystem.hasGravity(Gravity.CENTER, Gravity.BOTTOM)) {
            particleSystem.emitterYMin = location[1] + emitter.getHeight() - particleSystem.parentLocation[1];
            particleSystem.emitterYMax = particleSystem.emitterYMin;
        } else if (!particleSystem.hasGravity(Gravity.CENTER, Gravity.CENTER_VERTICAL)) {
            particleSystem.emitterYMin = location[1] - particleSystem.parentLocation[1];
            particleSystem.emitterYMax = location[1] + emitter.getHeight() - particleSystem.parentLocation[1];
        } else {
            particleSystem.emitterYMin = location[1] + emitter.getHeight() / 2 - particleSystem.parentLocation[1];
            particleSystem.emitterYMax = particleSystem.emitterYMin;
        }
        // The counter is reset and timeToLive is set to duration before any particle is activated,
        // so every particle in this burst lives for the whole run.
        particleSystem.activatedCount = 0;
        particleSystem.timeToLive = particleSystem.duration;
        //一次性发射粒子
        for (int i = 0; i < 100 && i < particleSystem.maxParticles; i++) {
            particleSystem.activateParticle(0L);
        }
        // The view is added to the parent and shares the activeParticles list, so particle changes
        // made during the animation are what it draws.
        particleSystem.particleView = new ParticleView(particleSystem.parentView.getContext());
        particleSystem.parentView.addView(particleSystem.particleView);
        particleSystem.particleView.particles = particleSystem.activeParticles;
        long duration = particleSystem.duration;
        // The animator counts from 0 to duration at a linear rate, so each value equals the
        // elapsed milliseconds. Every frame goes to ParticleUpdateListener, and the animator's
        // lifecycle events go to ParticleAnimatorListener.
        particleSystem.animator = ValueAnimator.ofInt(0, (int) duration);
        particleSystem.animator.setDuration(duration);
        particleSystem.animator.addUpdateListener(new ParticleUpdateListener(particleSystem));
        particleSystem.animator.addListener(new ParticleAnimatorListener(particleSystem));
        particleSystem.animator.setInterpolator(interpolator);
        particleSystem.animator.start();
    }


    /**
     * Ends the tips effect: it hands ll_tips to particleSmasher, hides the tips container, clears
     * ll_tips's animation, and stops the lightning view if it is running.
     */
    public void stopTipsEffect() {
        if (particleSmasher != null && ll_tips != null) {
            particleSmasher.b(ll_tips);
        }
        if (cl_show_ad_over_tips != null) {
            cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
            ll_tips.clearAnimation();
        }
        if (lv_light != null && lv_light.running) {
            ValueAnimator animator = lv_light.animator;
            if (animator != null) {
                // The running flag is cleared together with cancelling the animator, and
                // invalidate redraws the view in its stopped state; when the animator is null, the
                // flag is left unchanged.
                lv_light.running = false;
                animator.cancel();
                lv_light.invalidate();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 102 || resultCode == 103) {
            if (homeFragment != null) {
                homeFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == 101) {
            if (homeFragment != null) {
                //非经期时清除当天的流量记录
                if ("zh".equals(DateUtils.getLanguage())) {
                    if (!homeFragment.tv_home_title.getText().toString().contains("姨妈")) {
                        // The day's record is rebuilt without flow: the other fields are copied
                        // from the first row, every row for that date is deleted, and the copy is
                        // saved only if something besides the period flag is still filled.
                        // Example: a row holding only flow Light is deleted and not saved again.
                        List<SymptomBean> symptomList = DataSupport.where("date=?", homeFragment.selectedDate).find(SymptomBean.class);
                        if (symptomList != null && symptomList.size() != 0) {
                            SymptomBean oldBean = symptomList.get(0);
                            SymptomBean newBean = new SymptomBean();
                            newBean.setFlow("");
                            newBean.setPeriod(oldBean.isPeriod());
                            newBean.setMedicines(oldBean.getMedicines());
                            newBean.setLeucorrhea(oldBean.getLeucorrhea());
                            newBean.setDate(oldBean.getDate());
                            newBean.setMood(oldBean.getMood());
                            newBean.setNotes(oldBean.getNotes());
                            newBean.setSex(oldBean.getSex());
                            newBean.setSymptoms(oldBean.getSymptoms());
                            DataSupport.deleteAll(SymptomBean.class, "date=?", homeFragment.selectedDate);
                            if (!newBean.getLeucorrhea().equals("") || !newBean.getMood().equals("")
                                    || !newBean.getSex().equals("") || !newBean.getNotes().equals("")
                                    || newBean.getSymptoms() != null && newBean.getSymptoms().size() != 0
                                    || newBean.getMedicines() != null && newBean.getMedicines().size() != 0) {
                                newBean.save();
                            }
                        }
                    }
                } else if (!homeFragment.tv_home_title.getText().toString().toLowerCase().contains("period")) {
                    // This is the same rebuild as in the Chinese branch, applied when the title
                    // has no period.
                    List<SymptomBean> symptomList = DataSupport.where("date=?", homeFragment.selectedDate).find(SymptomBean.class);
                    if (symptomList != null && symptomList.size() != 0) {
                        SymptomBean oldBean = symptomList.get(0);
                        SymptomBean newBean = new SymptomBean();
                        newBean.setFlow("");
                        newBean.setPeriod(oldBean.isPeriod());
                        newBean.setMedicines(oldBean.getMedicines());
                        newBean.setLeucorrhea(oldBean.getLeucorrhea());
                        newBean.setDate(oldBean.getDate());
                        newBean.setMood(oldBean.getMood());
                        newBean.setNotes(oldBean.getNotes());
                        newBean.setSex(oldBean.getSex());
                        newBean.setSymptoms(oldBean.getSymptoms());
                        DataSupport.deleteAll(SymptomBean.class, "date=?", homeFragment.selectedDate);
                        if (!newBean.getLeucorrhea().equals("") || !newBean.getMood().equals("")
                                || !newBean.getSex().equals("") || !newBean.getNotes().equals("")
                                || newBean.getSymptoms() != null && newBean.getSymptoms().size() != 0
                                || newBean.getMedicines() != null && newBean.getMedicines().size() != 0) {
                            newBean.save();
                        }
                    }
                }
                //删除没有任何记录的数据
                List<SymptomBean> allSymptoms = DataSupport.findAll(SymptomBean.class);
                AppConstants.symptoms = allSymptoms;
                if (allSymptoms != null && allSymptoms.size() > 0) {
                    for (int i = 0; i < AppConstants.symptoms.size(); i++) {
                        SymptomBean symptomBean = AppConstants.symptoms.get(i);
                        if (!symptomBean.isPeriod() && symptomBean.getLeucorrhea().equals("") && symptomBean.getMood().equals("")
                                && symptomBean.getSex().equals("") && symptomBean.getNotes().equals("")
                                && (symptomBean.getSymptoms() == null || symptomBean.getSymptoms().size() == 0)
                                && (symptomBean.getMedicines() == null || symptomBean.getMedicines().size() == 0)) {
                            DataSupport.deleteAll(SymptomBean.class, "date=?", symptomBean.getDate());
                        }
                    }
                }
                // Reloaded because the list walked above still holds the deleted rows; the
                // calendar is then redrawn and moved to the current day.
                AppConstants.symptoms = DataSupport.findAll(SymptomBean.class);
                homeFragment.setupCalendar();
                homeFragment.positionCurrentDay();
            }
            // Runs only when the log tab has a selected date. That date is split on - into year,
            // month and day, each parsed as an int; a value without three numeric parts makes
            // parsing throw.
            if (logShowFragment != null && !TextUtils.isEmpty(logShowFragment.selectedDate)) {
                logShowFragment.mCalendarView.a(Integer.parseInt(logShowFragment.selectedDate.split("-")[0]),
                        Integer.parseInt(logShowFragment.selectedDate.split("-")[1]),
                        Integer.parseInt(logShowFragment.selectedDate.split("-")[2]));
                Log.e("1904", "todayText: " + logShowFragment.tv_top_day.getText().toString().toLowerCase());
                logShowFragment.refreshCalendar();
                List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);
                if (histogramBeans.size() != 0) {
                    // The calendar range starts on day 1 of the month of the first histogram row
                    // returned. Without rows, it starts from lastDate's month. It always ends on
                    // 2099-12-31.
                    String[] month = histogramBeans.get(0).getMonth().split("-");
                    logShowFragment.mCalendarView.a(Integer.parseInt(month[0]), Integer.parseInt(month[1]), 1, 2099, 12, 31);
                } else if (!TextUtils.isEmpty(logShowFragment.lastDate)) {
                    String[] date = logShowFragment.lastDate.split("-");
                    logShowFragment.mCalendarView.a(Integer.parseInt(date[0]), Integer.parseInt(date[1]), 1, 2099, 12, 31);
                }
            }
            // After a 101 result the background turns white whatever bgMode holds; setHomeBg
            // applies the stored mode again on the next switch to tab 0.
            csl_home_bg.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 获取用户权限
     *
     * @param requestCode  请求码
     * @param permissions  权限字符串数组
     * @param grantResults 允许结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Branches on how many permissions were asked and then on the first name; only
        // grantResults[0] is ever read.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0) {
            if (permissions.length == 1) {
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // A storage grant is passed to logShowFragment. A denial falls through to the
                    // no_permission toast below.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (logShowFragment != null) {
                            logShowFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                        return;
                    }
                } else if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                    //恢复购买权限 or 点击付费，需要先请求PHONE_STATE权限
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //PHONE_STATE权限允许
                        if (payAction == Action_Pay) {
                            //立即支付
                            startPay();
                        } else if (payAction == Action_RestorePay) {
                            //恢复购买
                            PayUtil.restorePay(this,new PayResultCallback(this));
                        }
                        // Returning here skips the toast; a denied phone-state answer reaches the
                        // toast instead.
                        return;
                    }
                } else {
                    // Any other single permission is ignored without a toast.
                    return;
                }

                // Reached only when storage or phone state was denied.
                Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
            } else if (permissions.length == 2) {
                // Only requests whose first permission is READ_CALENDAR are handled. A grant
                // schedules reminders, stores switch true and confirms with a toast; a denial
                // stores switch false and shows a toast.
                if (permissions[0].equals(Manifest.permission.READ_CALENDAR)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        settingFragment.scheduleReminders();
                        SpUtils.putBoolean("switch", true);
                        Toast.makeText(this, getResources().getString(R.string.reminder_success), Toast.LENGTH_SHORT).show();
                    } else {
                        SpUtils.putBoolean("switch", false);
                        Toast.makeText(this, "需要开启日历权限", Toast.LENGTH_SHORT).show();
                        // The settings tab's onResume, right after the answer, sets the switch from this false.
                        SpUtils.putBoolean("switch", false);
                        Log.e("1907", "---------false: " + settingFragment.switch_reminder.isChecked());
                    }
                }
                // Runs right after the block above under the same test. A grant also forwards the
                // answer to settingFragment and stores switch true again. A denial also shows the
                // no_permission toast.
                if (permissions[0].equals(Manifest.permission.READ_CALENDAR)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (settingFragment != null) {
                            settingFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                        SpUtils.putBoolean("switch", true);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                        SpUtils.putBoolean("switch", false);
                    }
                }
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initData(Bundle bundle) {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // The remote update version is parsed as an int and compared with the installed version
        // code; a non-numeric value makes parseInt throw. When it is newer, the privacy dot gives
        // way to the update badge, and onResume leaves viewTag alone.
        App.hasNewVersion = Integer.parseInt(BFYConfig.getUpdateVersion()) > DeviceInfo.getVersionCode();
        if (App.hasNewVersion) {
            viewTag.setVisibility(View.INVISIBLE);
            iv_new_update.setVisibility(View.VISIBLE);
        }
        //初始化时获取屏幕高度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //初始化进度条
        loadingDialog = SpUtils.showLoading(this, "loading...");

        Log.e("1906", "height: " + dm.heightPixels + " , width: " + dm.widthPixels);
        // The swipe-back gesture is turned off for this screen.
        getSwipeBackLayout().setEnableGesture(false);
        String lastPeriod = SpUtils.getString("lastDate", null);
        int cycleLength = SpUtils.getInt("cycleLength", 0);
        int periodLength = SpUtils.getInt("periodLength", 0);
        //历史柱形图数据  每过一个周期就进行一次数据更新
        if (!SpUtils.getBoolean("isNotFirstInto", false)) {
            // The divisions below need cycleLength to be positive. Example: cycleLength 28 and 70
            // days since lastDate gives elapsedCycles = 2, so lastDate moves ahead 56 days and sits 14
            // days back.
            if (DateUtils.daysSince(lastPeriod) >= SpUtils.getInt("cycleLength", 0) * 2) {
                int elapsedCycles = DateUtils.daysSince(lastPeriod) / SpUtils.getInt("cycleLength", 0);
                SpUtils.putString("lastDate", DateUtils.addDays(lastPeriod, elapsedCycles * SpUtils.getInt("cycleLength", 0)));
            } else {
                // Below two full cycles, lastDate moves ahead only once at least one whole cycle
                // has passed. Example: cycle 28 and 30 days since lastDate move it ahead 28 days,
                // so it sits 2 days back.
                if (DateUtils.daysSince(lastPeriod) >= SpUtils.getInt("cycleLength", 0)) {
                    SpUtils.putString("lastDate", DateUtils.addDays(lastPeriod, SpUtils.getInt("cycleLength", 0)));
                }
            }

            // The first launch only advances lastDate and saves no histogram rows. It copies
            // periodLength into nowPeriodLength and sets isNotFirstInto, so later launches take
            // the branch below.
            SpUtils.putInt("nowPeriodLength", periodLength);
            SpUtils.putBoolean("isNotFirstInto", true);
        } else {
            // On later launches lastDate rolls forward the same way, but each skipped cycle is
            // also saved as a HistogramBean. onActivityResult reads the first of these rows to set
            // the start of the log calendar.
            if (DateUtils.daysSince(lastPeriod) >= SpUtils.getInt("cycleLength", 0) * 2) {
                int elapsedCycles = DateUtils.daysSince(lastPeriod) / SpUtils.getInt("cycleLength", 0);
                SpUtils.putString("lastDate", DateUtils.addDays(lastPeriod, elapsedCycles * SpUtils.getInt("cycleLength", 0)));
                Log.e("2006", "elapsedCycles: " + (DateUtils.daysSince(lastPeriod) / SpUtils.getInt("cycleLength", 0)));
                // The loop bound is recomputed from the unchanged local lastPeriod, so it equals
                // elapsedCycles. Example: 70 days and cycle 28 give rows for lastPeriod and
                // lastPeriod + 28.
                for (int i = 0; i < DateUtils.daysSince(lastPeriod) / SpUtils.getInt("cycleLength", 0); i++) {
                    String realLastPeriod = DateUtils.addDays(lastPeriod, i * SpUtils.getInt("cycleLength", 0));
                    Log.e("2006", "realLastDate: " + realLastPeriod);
                    HistogramBean histogramBean = new HistogramBean();
                    histogramBean.setMonth(realLastPeriod);
                    histogramBean.setCycle(cycleLength);
                    histogramBean.setPeriod(periodLength);
                    // gap is cycle length minus period length. Above 19 the row gets cycleNum 4
                    // and an ovulation first day of gap - 19 + periodLength days after the cycle
                    // start; 10 to 19 gives 3, with that day right after the period; 9 or less
                    // gives 2 with no date. Example: cycle 28 and period 5 give gap 23, so the
                    // offset is 9.
                    int gap = cycleLength - periodLength;
                    if (gap > 19) {
                        histogramBean.setCycleNum(4);
                        histogramBean.setOvulationFirstDay(DateUtils.addDays(realLastPeriod, gap - 19 + periodLength));
                    } else if (gap > 9 && gap <= 19) {
                        histogramBean.setCycleNum(3);
                        histogramBean.setOvulationFirstDay(DateUtils.addDays(realLastPeriod, periodLength));
                    } else if (gap <= 9) {
                        histogramBean.setCycleNum(2);
                    }
                    histogramBean.save();
                }
            } else if (DateUtils.daysSince(lastPeriod) >= SpUtils.getInt("cycleLength", 0)) {
                SpUtils.putString("lastDate", DateUtils.addDays(lastPeriod, SpUtils.getInt("cycleLength", 0)));
                HistogramBean histogramBean = new HistogramBean();
                histogramBean.setMonth(lastPeriod);
                histogramBean.setCycle(cycleLength);
                histogramBean.setPeriod(periodLength);
                int gap = cycleLength - periodLength;
                if (gap > 19) {
                    histogramBean.setCycleNum(4);
                    histogramBean.setOvulationFirstDay(DateUtils.addDays(lastPeriod, gap - 19 + periodLength));
                } else if (gap > 9 && gap <= 19) {
                    histogramBean.setCycleNum(3);
                    histogramBean.setOvulationFirstDay(DateUtils.addDays(lastPeriod, periodLength));
                } else if (gap <= 9) {
                    histogramBean.setCycleNum(2);
                }
                histogramBean.save();
            }
        }

        particleSmasher = new ParticleSmasher(HomeActivity.this);

        /*** 记录项的中文翻译 ***/
        AppConstants.cache.clear();
        /* 没有 */
        AppConstants.cache.put("No sex", "没有");
        /* 保护性行为 */
        AppConstants.cache.put("Protected", "保护性行为");
        /* 无保护性行为 */
        AppConstants.cache.put("Unprotected", "无保护性行为");
        /* 自慰 */
        AppConstants.cache.put("Masturbation", "自慰");
        /* 正常 */
        AppConstants.cache.put("I'm   OK", "正常");
        /* 开心 */
        AppConstants.cache.put("Happy", "开心");
        /* 生气 */
        AppConstants.cache.put("Angry", "生气");
        /* 伤心 */
        AppConstants.cache.put("Sad", "伤心");
        /* 苦恼 */
        AppConstants.cache.put("Worried", "苦恼");
        /* 少量 */
        AppConstants.cache.put("Light", "少量");
        /* 适中 */
        AppConstants.cache.put("Medium", "适中");
        /* 较多 */
        AppConstants.cache.put("Heavy", "较多");
        /* 正常 */
        AppConstants.cache.put("Fine", "正常");
        /* 绞痛 */
        AppConstants.cache.put("Cramps", "绞痛");
        /* 乳房压痛 */
        AppConstants.cache.put("Tender   Breasts", "乳房压痛");
        /* 头痛 */
        AppConstants.cache.put("Headache", "头痛");
        /* 粉刺 */
        AppConstants.cache.put("Acne", "粉刺");
        /* 疲倦 */
        AppConstants.cache.put("Fatigue", "疲倦");
        /* 腹泻 */
        AppConstants.cache.put("Diarrhea", "腹泻");
        /* 背痛 */
        AppConstants.cache.put("BackAche", "背痛");
        /* 便秘 */
        AppConstants.cache.put("Constipation", "便秘");
        /* 失眠 */
        AppConstants.cache.put("Insomnia", "失眠");
        /* 腹胀 */
        AppConstants.cache.put("Bloating", "腹胀");
        /* 恶心 */
        AppConstants.cache.put("Nausea", "恶心");
        /* 叶酸 */
        AppConstants.cache.put("Folic   acid", "叶酸");
        /* 多维片 */
        AppConstants.cache.put("Multidimensional", "多维片");

        /* 干燥 */
        AppConstants.cache.put("Dry", "干燥");
        /* 黏稠 */
        AppConstants.cache.put("Sticky", "黏稠");
        /* 乳液状 */
        AppConstants.cache.put("Emulsion", "乳液状");
        /* 水状 */
        AppConstants.cache.put("Water", "水状");
        /* 蛋清状 */
        AppConstants.cache.put("Albumen", "蛋清状");

        /* 一次 */
        AppConstants.cache.put("Once", "一次");
        /* 两次 */
        AppConstants.cache.put("Twice", "两次");
        /* 三次 */
        AppConstants.cache.put("Thrice", "三次");
        /* 四次  */
        AppConstants.cache.put("Quartic", "四次");
        /* 五次  */
        AppConstants.cache.put("Quintic", "五次");

        //首页
        fragments = new ArrayList<>();
        // The order must stay home, log, settings, because onViewClicked passes 0, 1 and 2 to
        // switchFragment and currentTab uses the same indices.
        fragments.add(homeFragment);
        fragments.add(logShowFragment);
        fragments.add(settingFragment);
        fragmentManager = getSupportFragmentManager();
        currentTab = 0;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The first tab is put in with replace. Later tabs are added on first use by
        // switchFragment and are only hidden or shown after that, so each keeps its views.
        ft.replace(R.id.tb, fragments.get(currentTab));
        ft.commit();
        setTabChecked(true, false, false);

        //检查订单，已支付则显示pro弹窗
        PayUtil.checkOrderForHome(App.getInstance(), this, "YOUR_PAY_APP_ID", "YOUR_PAY_APP_SECRET",
                "pregnancy_app_vip", "怀孕备孕管家VIP",
                BFYConfig.getOtherParamsForKey("money", "39"), true, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                // When the order check succeeds, the pro dialog opens, which also stores isPro.
                HomeActivity.showProDialog(HomeActivity.this);
            }
        });
        // The purchase dialog opens by itself only when the user is not pro, canShowProDialog
        // allows it and free use was never chosen (splash_time still 0). It is posted 1000 ms
        // later with type 0, so closing the pro dialog later opens no share dialog.
        if (!SpUtils.getBoolean("isPro", false) && DateUtils.canShowProDialog()
                && PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getLong("splash_time", 0L) == 0L) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPayDialog(0);
                }
            }, 1000L);
        }
        // Unless ad-free, a full-screen video ad is requested, and its callback gets this
        // activity.
        if (!DateUtils.isAdFree()) {
            BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(),
                    BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenAdCallback(this));
        }

    }

    /**
     * Shows a dialog that can only be closed with ivDismiss. isPro is stored as soon as the dialog
     * is shown, not when it is closed, and HomeResetTask is posted to run 200 ms later.
     */
    public static void showProDialog(HomeActivity activity) {
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_vip_pro)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.ivDismiss, (layer, v) -> {
                    if (activity.dialogType == 1 && activity.homeFragment != null) {
                        activity.homeFragment.showShareDialog();
                    }
                }).show();
        SpUtils.putBoolean("isPro", true);
        new Handler().postDelayed(new HomeResetTask(activity), 200);
    }

    /**
     * Closes anyLayer only when it exists and is showing, so calling it with no open layer does
     * nothing.
     */
    public static void dismissAnyLayer(HomeActivity activity) {
        AnyLayer layer = activity.anyLayer;
        if (layer != null && layer.isShow()) {
            activity.anyLayer.dismiss();
        }
    }

    /**
     * Each flag drives two radio buttons: cycle checks rbt_main_cycle and rbt_main_log_show, care
     * checks rbt_main_care and rbt_main_setting. onViewClicked shows only one button of each pair,
     * depending on the tab.
     */
    public final void setTabChecked(boolean log, boolean cycle, boolean care) {
        rbt_main_log.setChecked(log);
        rbt_main_cycle.setChecked(cycle);
        rbt_main_log_show.setChecked(cycle);
        rbt_main_care.setChecked(care);
        rbt_main_setting.setChecked(care);
    }

    /**
     * Redraws the home calendar when the home fragment exists.
     */
    public void refreshHome() {
        if (homeFragment != null) {
            //主页
            homeFragment.setupCalendar();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the default finish never runs. A press more than 2000 ms
        // after the last one only shows a toast and stores the time; a second press within 2000 ms
        // finishes. lastBackTime starts at 0, so the first press always shows the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                Toast.makeText(HomeActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public long lastBackTime;

    /**
     * The mode is stored even while tab 1 is visible, and the next switch to tab 0 applies it.
     * Mode 2 picks the normal background, 0 the period one, and any other value the ovulation one.
     */
    public void setHomeBg(int mode) {
        bgMode = mode;
        if (currentTab == 1) {
            return;
        }
        if (mode == 2) {
            csl_home_bg.setBackgroundResource(R.drawable.bg_home_normal);
        } else if (mode == 0) {
            csl_home_bg.setBackgroundResource(R.drawable.bg_home_period);
        } else {
            csl_home_bg.setBackgroundResource(R.drawable.bg_home_ovulation);
        }
    }

    @OnClick({R.id.rl_main_log, R.id.rl_main_cycle, R.id.rl_main_care})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_main_log://Home主界面
                switchFragment(0);
                setTabChecked(true, false, false);
                currentTab = 0;
                setHomeBg(bgMode);
                view_home_line.setBackgroundColor(getResources().getColor(R.color.e529));
                rbt_main_log_show.setVisibility(View.GONE);
                rbt_main_cycle.setVisibility(View.VISIBLE);
                rbt_main_setting.setVisibility(View.GONE);
                rbt_main_care.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_main_cycle://Log历史页面
                switchFragment(1);
                setTabChecked(false, true, false);
                currentTab = 1;
                csl_home_bg.setBackgroundColor(getResources().getColor(R.color.white));
                view_home_line.setBackgroundColor(getResources().getColor(R.color.e5e5e5));
                rbt_main_log_show.setVisibility(View.VISIBLE);
                rbt_main_cycle.setVisibility(View.GONE);
                rbt_main_setting.setVisibility(View.VISIBLE);
                rbt_main_care.setVisibility(View.GONE);
                break;
            case R.id.rl_main_care://设置页面
                switchFragment(2);
                setTabChecked(false, false, true);
                currentTab = 2;
                csl_home_bg.setBackgroundColor(getResources().getColor(R.color.white));
                view_home_line.setBackgroundColor(getResources().getColor(R.color.e5e5e5));
                rbt_main_log_show.setVisibility(View.VISIBLE);
                rbt_main_cycle.setVisibility(View.GONE);
                rbt_main_setting.setVisibility(View.VISIBLE);
                rbt_main_care.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Hides the fragment at currentTab and shows the target, adding it to R.id.tb on first use;
     * pos must be 0 to 2. commitAllowingStateLoss lets a click that arrives after the state is
     * saved go through without throwing, though such a transaction can be lost if the state is
     * restored. Clicking the current tab hides and shows the same fragment in one transaction.
     */
    public final void switchFragment(int pos) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragments.get(pos);
        if (fragment.isAdded()) {
            transaction.hide(fragments.get(currentTab)).show(fragment);
        } else {
            transaction.hide(fragments.get(currentTab)).add(R.id.tb, fragment);
        }
        transaction.commitAllowingStateLoss();
        // Updated only after the transaction, because the hide above needs the old index.
        currentTab = pos;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs only when hasNewVersion is false. The tag is hidden once the stored
        // PrivacyPolicy equals the remote value, and shown otherwise.
        if (!App.hasNewVersion && BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(SpUtils.getString("PrivacyPolicy", ""))) {
            viewTag.setVisibility(View.GONE);
        } else if (!App.hasNewVersion) {
            viewTag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    public final void startPay() {
        // On success the pay layer is closed if it is showing and the pro dialog opens, which
        // stores isPro. The amount comes from the remote money key and falls back to 39.
        PayUtil.pay(this,BFYConfig.getOtherParamsForKey("money","39"), new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                /** 支付成功**/
                //关闭显示
                if (getPayLayerForCheck(HomeActivity.this) != null && payLayer.isShow()) {
                    payLayer.dismiss();
                }
                HomeActivity.showProDialog(HomeActivity.this);
                if (dialogType == 1) {
                    //暂无额外处理
                }
            }

        });


    }

    /**
     * Returns the layer from the latest showPayDialog call, or null before the first one.
     */
    public static AnyLayer getPayLayer(HomeActivity homeActivity) {
        return homeActivity.payLayer;
    }

    /**
     * Returns the same payLayer field; startPay uses it to guard the isShow call against null.
     */
    public static AnyLayer getPayLayerForCheck(HomeActivity homeActivity) {
        return homeActivity.payLayer;
    }


    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    @Override
    public void onStart() {
        try {
            // BIND_AUTO_CREATE creates PwdService if it is not running. A failure is printed
            // rather than thrown, so the activity still starts; onDestroy drops the binding.
            bindService(new Intent(this, PwdService.class), this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    /**
     * Drops the binding made in onStart (every start binds through this one connection), so
     * PwdService and its receiver go with the activity.
     */
    @Override
    protected void onDestroy() {
        try {
            unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
