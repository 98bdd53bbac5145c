package com.melnelin.qcf.mjhz.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.application.App;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;

import com.text.builder.util.StrUtils;
import common.utils.SpUtils;
import app.ui.listener.RewardAdTask;
import app.cycle.view.CyclePagerAdapter;
import app.cycle.view.SymptomListAdapter;
import ui.dialog.BottomSlideDialogAnim;
import ui.dialog.BaseFragment;
import data.model.CycleRecord;
import data.model.SymptomEntry;
import app.task.dialog.RewardCountDownTimer;
import app.task.dialog.RewardVideoCallback;
import app.task.dialog.HomeBottomSlideAnim;
import app.task.dialog.RewardUnlockTask;
import app.task.dialog.SwitchToTabListener;
import app.task.dialog.RewardRequestClickListener;
import app.task.dialog.FadeAnim;
import app.task.dialog.TaskGuideBinder;
import app.task.dialog.FinalTaskDataBinder;
import app.task.dialog.TaskDialogFadeAnim;
import app.task.dialog.GiveUpTaskDataBinder;
import app.task.dialog.GiveUpDialogFadeAnim;
import app.task.dialog.HomeTabClickListener;
import app.task.dialog.DismissOnClickListener;
import app.task.dialog.ReceivedDialogFadeAnim;
import app.task.dialog.SecondTaskDataBinder;
import app.task.dialog.StartTaskDialogFadeAnim;
import app.task.dialog.FadeAnimFragment;
import app.receiver.RewardCallback;
import app.receiver.ActionCallback;
import app.util.DateUtils;
import app.util.PermissionCallback;
import app.main.module.core.util.RationaleCallback;
import app.ui.loading.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class HomeFragment extends BaseFragment
{
	/**
	 * Stored reference date that day counts start from: a date's day in the cycle is its day
	 * offset from lastDate plus one, reduced modulo cycleLength in buildDayInfo and in the
	 * later-cycle title branch. positionCurrentDay and setupCalendar both reload it from
	 * preferences.
	 */
	public String lastDate;
	/**
	 * Period length used for dates at least cycleLength days after lastDate; nowPeriodLength
	 * covers the dates from lastDate up to that point.
	 */
	public int periodLength;
	/**
	 * Date of the page on screen. It starts as today in normalized form, is overwritten in
	 * onPageSelected, and is read by the share, unlock, reward and title code.
	 */
	public String selectedDate;
	public int nowPeriodLength;
	@BindView(R.id.viewPager)
	public ViewPager mViewPager;
	@BindView(R.id.iv_home_pro)
	public ImageView iv_home_pro;
	@BindView(R.id.iv_close_vip)
	public ImageView iv_close_vip;
	@BindView(R.id.tv_home_title)
	public TextView tv_home_title;
	/**
	 * Set by showRewardAd, which replaces any earlier timer with a new 6000 ms countdown.
	 */
	public CountDownTimer countDownTimer;
	/**
	 * Days per cycle, used as a modulo divisor when titles and pages are computed, so it must be
	 * nonzero by then; the preference read defaults to 0 when the value is absent.
	 */
	public int cycleLength;
	/**
	 * Kept without normalizeDate, unlike selectedDate. onPageSelected compares it with page dates,
	 * and setupCalendar turns it into todayPosition.
	 */
	public String today = "";

	@BindView(R.id.rl_count_down)
	public RelativeLayout rl_count_down;

	/**
	 * Shown by showRewardAd before the reward video is requested, unless it is already showing.
	 */
	public LoadingDialog loadingDialog;
	@BindView(R.id.iv_home_bg)
	public ImageView iv_home_bg;

	/**
	 * Requested with request code 0 from both share buttons; the answer arrives in
	 * onRequestPermissionsResult.
	 */
	public String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
	/**
	 * Backing list of symptomAdapter. fillSymptomItems clears and refills this same list object,
	 * so the adapter sees the new entries after notifyDataSetChanged.
	 */
	public List<SymptomEntry> symptomItems = new ArrayList<>();
	/**
	 * Created anew by each setupCalendar call. Its days and cards lists get one entry per page, in
	 * the same order as dayTimestamps.
	 */
	public CyclePagerAdapter pagerAdapter;
	/**
	 * Date of page 0: the month of the first stored HistogramBean row, or lastDate when there are
	 * none. A date's page index is compareDates(firstMonth, date).
	 */
	public String firstMonth;
	@BindView(R.id.iv_free_ad)
	public ImageView iv_free_ad;
	@BindView(R.id.tv_top_log_today)
	public TextView tv_top_log_today;
	public SymptomListAdapter symptomAdapter;
	@BindView(R.id.csl_log_banner)
	public ConstraintLayout csl_log_banner;
	@BindView(R.id.tv_home_day)
	public TextView tv_home_day;
	public int adTimeoutCount = 0;
	/**
	 * Page index of today, set by setupCalendar and used when tv_top_log_today is tapped.
	 */
	public int todayPosition = 0;
	/**
	 * Card image captured before the permission check, so onRequestPermissionsResult can still
	 * save or send it after the system dialog closes.
	 */
	public Bitmap shareBitmap = null;
	/**
	 * 1 means save to the album and 2 means send through a share intent; set by the share dialog
	 * buttons and read back in onRequestPermissionsResult.
	 */
	public int shareType = 0;
	/**
	 * One debounce timestamp shared by several buttons: iv_close_ad, iv_free_ad and iv_home_pro
	 * wait 1000 ms and the unlock dialog's seven-day button waits 2000 ms, so a tap on one also
	 * briefly blocks the others.
	 */
	public long lastClickTime = 0L;

	/**
	 * Dismissed by onActivityResult when result 103 finds no symptom record left for selectedDate.
	 */
	public AnyLayer currentLayer;
	/**
	 * Spinner layer shown for three seconds before RewardUnlockTask runs.
	 */
	public AnyLayer promoLayer;
	/**
	 * Most recent centered dialog; each dialog helper below stores its new layer here, replacing
	 * the old reference.
	 */
	public AnyLayer dialogLayer;

	/**
	 * One DateUtils.toMillis value per pager page, appended by buildDayInfo in page order. Index i
	 * matches pagerAdapter.days index i, and the last entry is read as the newest page date when
	 * the pager is extended. setupCalendar clears it before rebuilding.
	 */
	public List<Long> dayTimestamps = new ArrayList<>();
	/**
	 * Date handed to showUnlockDialog, stored when the user chooses to watch the reward video and
	 * before the unlock layer is dismissed.
	 */
	public String pendingDate = "";


	@Override
	public int getLayoutId() {
		return R.layout.fragment_home;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		// 获取当前日期；
		Calendar cal = Calendar.getInstance();

		// Calendar.MONTH is zero-based, hence the +1. The year-month-day text is then normalized,
		// while today below keeps the raw form.
		selectedDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
		selectedDate = DateUtils.normalizeDate(selectedDate);

		//获取当前时间；
		today = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);

		//当前日期的文案
		positionCurrentDay();

		// Created here so that showRewardAd can show it later.
		loadingDialog = SpUtils.createLoadingDialog(requireActivity(), "loading...");

		// The list layer replaces it when opened; a record saved before that (103) refreshes this one.
		symptomAdapter = new SymptomListAdapter(requireActivity(), symptomItems);

		// Header text for the selected day; onPageSelected updates it on each page change.
		tv_home_day.setText(DateUtils.displayDate(selectedDate));

		// Must run after selectedDate and today are set, because the page range, the starting page
		// and todayPosition are derived from them.
		setupCalendar();

		// Pro users, or anyone outside the ad period, get no promotion buttons and no banner.
		if (SpUtils.getBoolean("isPro", false) || !DateUtils.isAdPeriod()) {

			iv_free_ad.setVisibility(View.GONE);

			iv_home_pro.setVisibility(View.GONE);

			iv_close_vip.setVisibility(View.GONE);

			csl_log_banner.setVisibility(View.GONE);

		} else {

			iv_home_pro.setVisibility(View.VISIBLE);

			boolean show;

			// The close button on the pro icon shows unless proTip holds today's formatted date. A
			// tap on iv_close_vip writes that date, so the dismissal lasts for the rest of that
			// day.
			if (TextUtils.isEmpty(SpUtils.getString("proTip", "")) || !SpUtils.getString("proTip", "").equals(DateUtils.formatDate(System.currentTimeMillis()))) {

				show = true;

			} else {

				show = false;

			}

			if (show) {

				iv_close_vip.setVisibility(View.VISIBLE);
			} else {

				iv_close_vip.setVisibility(View.GONE);
			}

			// The banner stays hidden in every branch here; iv_free_ad shows unless
			// DateUtils.isAdFree returns true.
			if (!DateUtils.isAdFree()) {

				if (DateUtils.isAdReady()) {

					iv_free_ad.setVisibility(View.VISIBLE);

					csl_log_banner.setVisibility(View.GONE);

				} else {

					csl_log_banner.setVisibility(View.GONE);

					iv_free_ad.setVisibility(View.VISIBLE);
				}
			} else {

				iv_free_ad.setVisibility(View.GONE);

				csl_log_banner.setVisibility(View.GONE);
			}

		}

		// On start, a day that is not yet in lockDay opens the unlock dialog with mode 0.
		if (!SpUtils.getBoolean("isPro", false) && DateUtils.isAdPeriod()) {

			boolean show;

			// lockDay is a comma-terminated list; searching for the normalized date plus its comma
			// stops the match at the end of the date.
			if (!SpUtils.getString("lockDay", "").contains(DateUtils.normalizeDate(selectedDate) + ",")) {

				showUnlockDialog(selectedDate, 0);

			} else {

				if (!DateUtils.isAdFree()) {

					if (TextUtils.isEmpty(SpUtils.getString("adShow", "")) || !SpUtils.getString("adShow", "").equals(DateUtils.formatDate(System.currentTimeMillis()))) {

						show = true;

					} else {

						show = false;
					}

					if (show) {

						requireActivity();

					}

				}

			}

		}

	}

	/**
	 * 展示解锁弹窗
	 */
	public final void showUnlockDialog(String date, int mode) {

		requireActivity();

		requireActivity();

		// Modal layer that a tap outside cannot close. Its buttons lead to the pay dialog, to the
		// reward-video unlock, or to the reward-times dialog. mode is only passed on: to the close
		// handler's check and to RewardUnlockTask.
		AnyLayer.with(requireActivity())
				.contentView(R.layout.dialog_unlock_pregnacy)
				.backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
				.cancelableOnTouchOutside(false)
				.onClickToDismiss(new LayerManager.OnLayerClickListener() {
					@Override
					public void onClick(AnyLayer layer, View v) {
						requireActivity();
						if (mode == 0 && !DateUtils.isAdReady()) {
							DateUtils.isAdFree();
						}
					}
				}, R.id.iv_data_error_close)
				.onClick(R.id.btn_well_received, new LayerManager.OnLayerClickListener() {
					@Override
					public void onClick(AnyLayer layer, View v) {
						// The layer is closed before the pay dialog of type 2 opens on the host
						// activity.
						layer.dismiss();

						((HomeActivity) requireActivity()).showPayDialog(2);

						requireActivity();

						requireActivity();
					}
				})
				.onClick(R.id.btn_not_now, new LayerManager.OnLayerClickListener() {
					@Override
					public void onClick(AnyLayer layer, View v) {
						// The device counts as offline when there is no active network, when it is
						// not connected or not available, or when any exception is thrown; offline
						// users get the network-error toast instead of the ad flow.
						boolean hasNetWork = false;

						Context context = requireActivity();

						try {

							ConnectivityManager
									connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

							NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

							if ((activeNetInfo == null) || !activeNetInfo.isConnected() || !activeNetInfo.isAvailable()) {

								hasNetWork = false;

							} else {

								hasNetWork = true;
							}

						} catch (Exception unused) {
							hasNetWork = false;
						}

						if (hasNetWork) {

							requireActivity();

							requireActivity();

							// pendingDate is stored before the layer is dismissed, so the reward
							// flow can read which date to unlock.
							pendingDate = date;
							layer.dismiss();

							// Full-screen black spinner: ll_dialog_production spins at a constant
							// speed with the rotate animation and a LinearInterpolator, and the
							// text says the ad will unlock the day.
							StrUtils.setupLayer(promoLayer = AnyLayer.with(requireActivity()), R.layout.dialog_id_production, false, false)
									.backgroundColorInt(getResources().getColor(R.color.black))
									.gravity(Gravity.CENTER)
									.contentAnim(new HomeBottomSlideAnim(HomeFragment.this))
									.bindData(new LayerManager.IDataBinder() {
										@Override
										public void bind(AnyLayer layer) {
											LinearLayout view = layer.getView(R.id.ll_dialog_production);
											Animation rotation = AnimationUtils.loadAnimation(requireActivity(), R.anim.rotate);
											//设置插值器，匀速
											rotation.setInterpolator(new LinearInterpolator());
											view.startAnimation(rotation);

											TextView tv_id_content = layer.getView(R.id.tv_id_content);

											tv_id_content.setText("广告后 立即解锁");
										}
									})
									.show();

							// After 3000 ms RewardUnlockTask runs with the already dismissed
							// unlock layer and the same mode. The Handler is created during the
							// click, so it posts to the main thread.
							new Handler().postDelayed(new RewardUnlockTask(HomeFragment.this, layer, mode), 3000L);


						} else {

							Toast.makeText(requireActivity(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();

						}

					}
				})
				.onClick(R.id.btn_see_seven_days, new LayerManager.OnLayerClickListener() {
					@Override
					public void onClick(AnyLayer layer, View v) {
						// The layer is dismissed before the debounce check, so a quick second tap
						// still closes it but cannot open a second dialog.
						layer.dismiss();

						// 2-second guard on lastClickTime, the timestamp that onViewClicked also
						// uses.
						if (System.currentTimeMillis() - lastClickTime < 2000L) {
							return;
						}

						lastClickTime = System.currentTimeMillis();

						requireActivity();

						// Reward-times dialog: btn_get_pro goes to RewardRequestClickListener and
						// btn_well_received to SwitchToTabListener, both given this fragment.
						StrUtils.setupLayer(dialogLayer = AnyLayer.with(requireActivity()), R.layout.dialog_get_times, false, false)
								.backgroundColorInt(getResources().getColor(R.color.update_bg))
								.gravity(Gravity.CENTER)
								.contentAnim(new FadeAnim(HomeFragment.this))
								.onClickToDismiss(R.id.iv_data_error_close)
								.onClick(R.id.btn_get_pro, new RewardRequestClickListener(HomeFragment.this))
								.onClick(R.id.btn_well_received, new SwitchToTabListener(HomeFragment.this))
								.show();

					}
				})
				.bindData(new LayerManager.IDataBinder() {
					@Override
					public void bind(AnyLayer layer) {
						TextView tv_not_now = layer.getView(R.id.tv_not_now);
						// A compareDates result of 0 means the dialog's date is today, and the
						// label text changes for that case.
						if (DateUtils.compareDates(DateUtils.formatDate(System.currentTimeMillis()), date) == 0) {
							tv_not_now.setText("查看今日概率");
						}

						TextView tv_unlock_tips = layer.getView(R.id.tv_unlock_tips);
						// The tip text depends on tv_home_title, so it reflects whatever title
						// updateStatusTitle last set for the current page.
						if (!tv_home_title.getText().toString().contains("排卵")) {
							tv_unlock_tips.setText("精准预测受孕日！");
						}
					}
				})
				.show();

	}

	/**
	 * ButterKnife routes these six view ids here. Cases that break reach the requireActivity call
	 * after the switch; cases that return skip it.
	 */
	@OnClick({R.id.iv_home_share, R.id.tv_top_log_today, R.id.iv_close_vip, R.id.iv_close_ad, R.id.iv_home_pro, R.id.iv_free_ad})
	public void onViewClicked(View view) {

		switch (view.getId()) {

			case R.id.iv_close_ad:

				// 1-second debounce on the shared lastClickTime.
				if (System.currentTimeMillis() - lastClickTime < 1000L) {

					return;

				} else {

					lastClickTime = System.currentTimeMillis();
					// App.isBannerClosed is a static flag that onResume checks, so the banner
					// stays hidden after the user returns to this screen.
					App.isBannerClosed = true;
					csl_log_banner.setVisibility(View.GONE);

					break;
				}

			case R.id.iv_close_vip:

				// Stores today's formatted date; initData compares proTip with today to decide
				// whether the close button appears.
				SpUtils.putString("proTip", DateUtils.formatDate(System.currentTimeMillis()));

				iv_close_vip.setVisibility(View.GONE);
				return;

			case R.id.iv_free_ad:

				if (System.currentTimeMillis() - lastClickTime < 1000L) {

					return;
				}

				lastClickTime = System.currentTimeMillis();

				requireActivity();

				// The free-ad layer is stored on HomeActivity.adLayer rather than on this
				// fragment, and it uses the activity's BottomSlideDialogAnim and
				// bindProductionLayer.
				HomeActivity homeActivity = (HomeActivity) requireActivity();

				StrUtils.setupLayer(homeActivity.adLayer = AnyLayer.with(homeActivity), R.layout.dialog_id_production, false, false)
						.backgroundColorInt(homeActivity.getResources().getColor(R.color.black))
						.gravity(Gravity.CENTER)
						.contentAnim(new BottomSlideDialogAnim(homeActivity))
						.bindData(layer -> homeActivity.bindProductionLayer("视频结束，永久清理所有广告", layer))
						.show();

				// After 3000 ms RewardAdTask runs with the activity, no layer and mode 4.
				new Handler().postDelayed(new RewardAdTask(homeActivity, null, 4), 3000L);

				return;

			case R.id.iv_home_pro:

				if (System.currentTimeMillis() - lastClickTime < 1000L) {

					return;

				} else {

					// Pay dialog type 0; the share dialog uses 1 and the unlock dialog uses 2.
					lastClickTime = System.currentTimeMillis();

					((HomeActivity) requireActivity()).showPayDialog(0);

					requireActivity();

					break;
				}

			case R.id.iv_home_share:

				showShareDialog();

				return;

			case R.id.tv_top_log_today:

				// Jumps without a smooth scroll to the today index computed by the last
				// setupCalendar call.
				mViewPager.setCurrentItem(todayPosition, false);

				return;

			default:
				return;
		}

		requireActivity();

	}

	/**
	 * 填充月份数据；
	 */
	public void setupCalendar() {

		// Reloads the cycle preferences and firstMonth because reward, activity-result and record
		// flows call this method alone, without positionCurrentDay.
		cycleLength = SpUtils.getInt("cycleLength", 0);

		lastDate = SpUtils.getString("lastDate", null);

		// The first row returned becomes the start month, so page 0 depends on the order in which
		// rows come back.
		List<HistogramBean> histograms = DataSupport.findAll(HistogramBean.class);

		if (histograms.size() != 0) {

			firstMonth = histograms.get(0).getMonth();

		} else {

			firstMonth = lastDate;

		}

		periodLength = SpUtils.getInt("periodLength", 0);

		nowPeriodLength = SpUtils.getInt("nowPeriodLength", 0);

		// Clearing first keeps dayTimestamps index-aligned with the fresh adapter, since
		// buildDayInfo appends one timestamp for each page added below.
		dayTimestamps.clear();

		pagerAdapter = new CyclePagerAdapter(requireActivity(), new HomeFragmentCallback(this));

		// 从第一个月份到选中日期后7天；
		List<String> listDate = DateUtils.dateRange(firstMonth, DateUtils.addDays(selectedDate, 7));

		// One page per date from firstMonth to seven days after selectedDate.
		for (int i = 0; i < listDate.size(); i++) {

			CycleRecord record = buildDayInfo(listDate.get(i));

			// A null placeholder card per page keeps cards.get(position) in range. Card animations
			// are skipped while the slot is null.
			pagerAdapter.cards.add(null);
			pagerAdapter.days.add(record);
		}

		//按天数排序；
		Collections.sort(dayTimestamps);

		// The adapter is attached only after both of its lists are filled.
		mViewPager.setAdapter(pagerAdapter);

		//设置页面缓存个数；
		mViewPager.setOffscreenPageLimit(3);

		// Page 0 is firstMonth, so this counts the days from firstMonth to today. For example, a
		// firstMonth 10 days before today gives todayPosition 10.
		todayPosition = DateUtils.compareDates(firstMonth, today);

		int selectedPosition = DateUtils.compareDates(firstMonth, selectedDate);

		mViewPager.setCurrentItem(selectedPosition, false);

		//动画展示
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				// By the time the 200 ms delay ends, the current card may exist; if it does not
				// yet, the null check skips the lock-icon animation.
				if (pagerAdapter != null && pagerAdapter.getCard(mViewPager.getCurrentItem()) != null) {

					pagerAdapter.animateIn(pagerAdapter.getCard(mViewPager.getCurrentItem()).findViewById(R.id.iv_adapter_lock));

				}

			}
		}, 200L);

		// setupCalendar runs again after a record, a result or a reward: the old listener goes first.
		this.mViewPager.clearOnPageChangeListeners();

		// onPageSelected updates the header, grows the pager and picks the title and background
		// for the new page.
		this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// position indexes dayTimestamps directly, which relies on the page-order
				// alignment that buildDayInfo keeps.
				String dateNow = DateUtils.formatDate(dayTimestamps.get(position));
				String startDate;

				if (DateUtils.compareDates(today, dateNow) == 0) {

					tv_top_log_today.setVisibility(View.GONE);

				} else {

					tv_top_log_today.setVisibility(View.VISIBLE);
				}

				// Assigned before the branches below, because findNearestMonth reads the
				// fragment's selectedDate, and the share and unlock code read it as well.
				selectedDate = dateNow;

				tv_home_day.setText(DateUtils.displayDate(dateNow));

				// Pages are extended so that seven days beyond the selected page exist.
				String endDate = DateUtils.addDays(dateNow, 7);

				List<String> listDate = new ArrayList<>();

				// Starts the day after the newest page, read from the last dayTimestamps entry.
				startDate = DateUtils.addDays(DateUtils.formatDate((Long) StrUtils.fromEnd(dayTimestamps, 1)), 1);

				Log.e("1904", "day: " + startDate);

				listDate.addAll(DateUtils.dateRange(startDate, endDate));

				// 向后追加新的日期页；
				for (int i = 0; i < listDate.size(); i++) {

					// The last entry is read again on each pass and buildDayInfo appends to it, so
					// only dates later than the newest page are added. Example: after the first
					// build the pager ends at selected+7; moving one page forward gives endDate
					// selected+8 and startDate selected+8, so one page is appended.
					if (DateUtils.toMillis(listDate.get(i)) > (Long) StrUtils.fromEnd(dayTimestamps, 1)) {

						CycleRecord record = buildDayInfo(listDate.get(i));

						pagerAdapter.cards.add(null);
						pagerAdapter.days.add(record);

						// Notified after each append so the pager's page count matches the lists.
						pagerAdapter.notifyDataSetChanged();
					}

				}

				// Animates the lock icon only when the card for this position has been created.
				if (pagerAdapter.cards.get(position) != null) {

					pagerAdapter.animateIn(pagerAdapter.cards.get(position).findViewById(R.id.iv_adapter_lock));
				}

				// 判断日期是否在预测周期内
				if (DateUtils.compareDates(DateUtils.addDays(lastDate, cycleLength), selectedDate) < 0) {

					if (DateUtils.compareDates(lastDate, dateNow) < 0) {

						// 过去的数据

						String nowMonth = findNearestMonth(HomeFragment.this);

						// his.get(0) needs a stored row whose month equals the nearest month
						// found.
						List<HistogramBean> his = DataSupport.where("month=?", nowMonth).find(HistogramBean.class);

						HistogramBean bean = his.get(0);

						// Day number within that historical cycle, 1 to the stored cycle length (the
						// last day is not 0, as on the card).
						int cycle = StrUtils.dayOffset(bean, dateNow, 0) % bean.getCycle() + 1;

						// 大于 19；
						if (bean.getCycle() - bean.getPeriod() > 19) {

							// Gap (cycle minus period) over 19: period days first, then gap-19
							// normal days, a 10-day window and 9 closing normal days, the same
							// layout buildDayInfo uses.
							if (bean.getPeriod() - cycle >= 0) {

								updateStatusTitle(cycle, 0);

								return;
							}

							// Normal days before the window, numbered from 1.
							if (cycle - bean.getPeriod() <= bean.getCycle() - bean.getPeriod() - 19) {

								updateStatusTitle(cycle - bean.getPeriod(), 2);

								return;
							}

							// windowDay counts from the first window day, 1 to 10.
							if (cycle - bean.getPeriod() <= bean.getCycle() - bean.getPeriod() - 9) {

								int windowDay = cycle - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19);

								if (isOvulationWindow(bean.getCycle(), bean.getPeriod(), windowDay)) {

									updateStatusTitle(windowDay, 3);

									return;
								}

								updateStatusTitle(windowDay, 1);

								return;
							}

							// Normal days after the window are numbered again from 1 to 9.
							updateStatusTitle(cycle - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19) - 10, 2);

							return;

						}

						// 小于 19
						if (bean.getCycle() - bean.getPeriod() > 9 && bean.getCycle() - bean.getPeriod() <= 19) {

							// Gap of 10 to 19: there are no normal days before the window, which
							// lasts gap-9 days and is followed by 9 normal days.
							if (bean.getPeriod() - cycle >= 0) {

								updateStatusTitle(cycle, 0);

								return;
							}

							if (cycle - bean.getPeriod() <= bean.getCycle() - bean.getPeriod() - 9) {

								int windowDay = cycle - bean.getPeriod();

								if (isOvulationWindow(bean.getCycle(), bean.getPeriod(), windowDay)) {

									updateStatusTitle(windowDay, 3);

									return;
								}

								updateStatusTitle(windowDay, 1);

								return;
							}

							updateStatusTitle(cycle - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9), 2);

							return;

						}

						// Gap of 9 or less: period days and then normal days only, with no window.
						if (bean.getPeriod() - cycle >= 0) {

							updateStatusTitle(cycle, 0);

							return;
						}

						updateStatusTitle(cycle - bean.getPeriod(), 2);

						return;

					}

					// No modulo is used here: dates in this branch lie from lastDate to less than
					// cycleLength days after it, so cycle runs from 1 to cycleLength.
					int cycle = DateUtils.compareDates(lastDate, dateNow) + 1;

					// 大于 19；
					if ((cycleLength - nowPeriodLength) > 19) {

						// Example: cycleLength 28 and nowPeriodLength 5 give gap 23. Cycle 15
						// gives days 10, which is past the 4 pre-window days, so windowDay is 6,
						// isOvulationWindow returns true and the title uses type 3.
						if (nowPeriodLength - cycle >= 0) {

							updateStatusTitle(cycle, 0);

							return;
						}

						int days = cycle - nowPeriodLength;

						if (days > cycleLength - nowPeriodLength - 19) {

							if (days <= cycleLength - nowPeriodLength - 9) {

								if (isOvulationWindow(cycleLength, nowPeriodLength, days - (cycleLength - nowPeriodLength - 19))) {

									updateStatusTitle(StrUtils.cycleDay(cycleLength, nowPeriodLength, 19, cycle - nowPeriodLength), 3);

									return;
								}

								updateStatusTitle(StrUtils.cycleDay(cycleLength, nowPeriodLength, 19, cycle - nowPeriodLength), 1);

								return;
							}

							// Same example, cycle 22: days 17, then 17-4-10 = 3, so it is normal
							// day 3.
							days = days - (cycleLength - nowPeriodLength - 19) - 10;
						}

						updateStatusTitle(days, 2);

						return;
					}

					// 小于 19
					if ((cycleLength - nowPeriodLength) > 9 && (cycleLength - nowPeriodLength) <= 19) {

						// Gap of 10 to 19 in the current cycle: the window starts right after the
						// period.
						if (nowPeriodLength - cycle >= 0) {

							updateStatusTitle(cycle, 0);

							return;
						}

						int days = cycle - nowPeriodLength;

						// Window days run from 1 to gap-9; the days after it are numbered again
						// from 1.
						if (days <= cycleLength - nowPeriodLength - 9) {

							if (isOvulationWindow(cycleLength, nowPeriodLength, days)) {

								updateStatusTitle(cycle - nowPeriodLength, 3);

								return;
							}

							updateStatusTitle(cycle - nowPeriodLength, 1);

							return;
						}

						updateStatusTitle(days - (cycleLength - nowPeriodLength - 9), 2);

						return;
					}

					if ((cycleLength - nowPeriodLength) > 9) {

						return;
					}

					// Gap of 9 or less: period days, then normal days counted from the end of the
					// period.
					if (nowPeriodLength - cycle >= 0) {

						updateStatusTitle(cycle, 0);

						return;
					}

					updateStatusTitle(cycle - nowPeriodLength, 2);

				} else {

					// 已在预测周期内

					int cycle = DateUtils.compareDates(lastDate, dateNow) % cycleLength + 1;

					// 大于 19；
					if ((cycleLength - periodLength) > 19) {

						// Here cycle is the offset modulo cycleLength plus one, so it runs from 1
						// to cycleLength. With cycleLength 28, offset 55 gives 28, the same day
						// that buildDayInfo reaches as cycle 0 through (55+1) % 28.
						if (periodLength - cycle >= 0) {

							updateStatusTitle(cycle, 0);

							return;
						}

						int days = cycle - periodLength;

						// Same bands as the current-cycle branch, checked in a different order:
						// normal days before the window, then the days after it, then the window
						// itself.
						if (days <= cycleLength - periodLength - 19) {

							updateStatusTitle(days, 2);

							return;
						}

						if (days > cycleLength - periodLength - 9) {

							updateStatusTitle(days - (cycleLength - periodLength - 19) - 10, 2);

							return;
						}

						// The window-day index passes to isOvulationWindow, while the title number
						// comes from StrUtils.cycleDay.
						if (isOvulationWindow(cycleLength, periodLength, days - (cycleLength - periodLength - 19))) {

							updateStatusTitle(StrUtils.cycleDay(cycleLength, periodLength, 19, cycle - periodLength), 3);

							return;
						}

						updateStatusTitle(StrUtils.cycleDay(cycleLength, periodLength, 19, cycle - periodLength), 1);

						return;
					}

					// 小于 19
					if ((cycleLength - periodLength) > 9 && (cycleLength - periodLength) <= 19) {

						// Gap of 10 to 19 for predicted cycles, with periodLength in place of
						// nowPeriodLength.
						if (periodLength - cycle >= 0) {

							updateStatusTitle(cycle, 0);

							return;
						}

						int days = cycle - periodLength;

						if (days > cycleLength - periodLength - 9) {

							updateStatusTitle(days - (cycleLength - periodLength - 9), 2);

							return;
						}

						if (isOvulationWindow(cycleLength, periodLength, days)) {

							updateStatusTitle(cycle - periodLength, 3);

							return;
						}

						updateStatusTitle(cycle - periodLength, 1);

						return;
					}

					// Gap of 9 or less: period days, then normal days.
					if (periodLength - cycle >= 0) {

						updateStatusTitle(cycle, 0);

						return;
					}

					updateStatusTitle(cycle - periodLength, 2);
				}


			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Builds the card for one date and appends its timestamp to dayTimestamps as a side effect.
	 * Call it once per page, in page order. record.phase is 0 for period, 1 for the ovulation
	 * window and 2 for normal days. record.dayNumber is the day number shown. record.chance is
	 * 1 on period days and a chance value otherwise.
	 */
	public final CycleRecord buildDayInfo(String date) {

		// This is the first statement, before any early return, so each call adds exactly one
		// timestamp.
		dayTimestamps.add(DateUtils.toMillis(date));
		String startDate;
		CycleRecord record = new CycleRecord();
		record.date = date;
		// 获取当天记录的症状；
		List<SymptomBean> list = DataSupport.where("date=?", date).find(SymptomBean.class);

		// Only the first SymptomBean row stored for the date is used.
		if (list.size() != 0) {

			SymptomBean item = list.get(0);

			// Icons are considered in the order flow, sex, mood, leucorrhea, first symptom, first
			// medicine, notes. The first three are added without a size check and the later four
			// check it first, so the first three non-empty fields are kept.
			List<SymptomEntry> symptomEntry = new ArrayList<>();

			if (!"".equals(item.getFlow())) {

				SymptomEntry symptom = new SymptomEntry();


				// Any flow text other than the two named values gets the heavy icon.
				symptom.iconRes = item.getFlow().equals("Light") ? R.mipmap.icon_flow_light : item.getFlow().equals("Medium") ? R.mipmap.icon_flow_medium : R.mipmap.icon_flow_heavy;

				symptomEntry.add(symptom);

			}

			if (!"".equals(item.getSex())) {

				SymptomEntry symptom = new SymptomEntry();

				// A sex value matching none of the five names keeps the default iconRes but is
				// still added.
				if (item.getSex().equals("Once")) {


					symptom.iconRes = R.mipmap.icon_sex_no_sex;

				} else if (item.getSex().equals("Twice")) {


					symptom.iconRes = R.mipmap.icon_sex_protected;

				} else if (item.getSex().equals("Thrice")) {


					symptom.iconRes = R.mipmap.icon_sex_unprotected;

				} else if (item.getSex().equals("Quartic")) {


					symptom.iconRes = R.mipmap.icon_sex_masturbation;

				} else if (item.getSex().equals("Quintic")) {


					symptom.iconRes = R.mipmap.icon_sex_quintic;

				}

				symptomEntry.add(symptom);

			}

			if (!"".equals(item.getMood())) {

				SymptomEntry symptom = new SymptomEntry();


				// Any unmatched mood falls back to the worried icon.
				symptom.iconRes = item.getMood().equals("I'm   OK") ? R.mipmap.icon_mood_ok : item.getMood().equals("Happy") ? R.mipmap.icon_mood_happy : item.getMood().equals("Angry") ? R.mipmap.icon_mood_angry : item.getMood().equals("Sad") ? R.mipmap.icon_mood_sad : R.mipmap.icon_mood_worried;

				symptomEntry.add(symptom);

			}

			if (!"".equals(item.getLeucorrhea())) {

				SymptomEntry symptom = new SymptomEntry();

				symptom.iconRes = item.getLeucorrhea().equals("Dry") ? R.mipmap.icon_dry : item.getLeucorrhea().equals("Sticky") ? R.mipmap.icon_sticky : item.getLeucorrhea().equals("Emulsion") ? R.mipmap.icon_emulsion : item.getLeucorrhea().equals("Water") ? R.mipmap.icon_water : R.mipmap.icon_albumen;

				if (symptomEntry.size() < 3) {

					symptomEntry.add(symptom);

				}
			}

			if (item.getSymptoms() != null && item.getSymptoms().size() > 0) {

				// The bound of 1 means only the first recorded symptom can become an icon.
				for (int i = 0; i < 1; i++) {

					String symptomTxt = item.getSymptoms().get(i);

					SymptomEntry symptom = new SymptomEntry();

					symptom.iconRes = symptomTxt.equals("Fine") ? R.mipmap.icon_symptom_fine : symptomTxt.equals("Cramps") ? R.mipmap.icon_symptom_cramps : symptomTxt.equals("Tender   Breasts") ? R.mipmap.icon_symptom_tender_breasts : symptomTxt.equals("Headache") ? R.mipmap.icon_symptom_headache : symptomTxt.equals("Acne") ? R.mipmap.icon_symptom_acne : symptomTxt.equals("Fatigue") ? R.mipmap.icon_symptom_fatigue : symptomTxt.equals("Diarrhea") ? R.mipmap.icon_symptom_diarrhea : symptomTxt.equals("BackAche") ? R.mipmap.icon_symptom_backache : symptomTxt.equals("Constipation") ? R.mipmap.icon_symptom_constipation : symptomTxt.equals("Insomnia") ? R.mipmap.icon_symptom_insomnia : symptomTxt.equals("Bloating") ? R.mipmap.icon_symptom_bloating : R.mipmap.icon_symptom_nausea;

					if (symptomEntry.size() < 3) {

						symptomEntry.add(symptom);

					}

				}
			}

			if (item.getMedicines() != null && item.getMedicines().size() > 0) {

				// Likewise, only the first medicine is considered.
				for (int i = 0; i < 1; i++) {

					String medicineTxt = item.getMedicines().get(i);

					SymptomEntry medicine = new SymptomEntry();

					// A medicine matching neither name keeps the default iconRes.
					if (medicineTxt.equals("Folic   acid")) {

						medicine.iconRes = R.mipmap.icon_folic_acid;

					} else if (medicineTxt.equals("Multidimensional")) {

						medicine.iconRes = R.mipmap.icon_multidimensional;
					}

					if (symptomEntry.size() < 3) {

						symptomEntry.add(medicine);

					}

				}

			}

			if (!"".equals(item.getNotes())) {

				SymptomEntry item0 = new SymptomEntry();

				item0.iconRes = R.mipmap.icon_notes_edit;

				if (symptomEntry.size() < 3) {

					symptomEntry.add(item0);

				}
			}

			// Without a stored row for the date, record.symptoms is not set.
			record.symptoms = symptomEntry;
		}

		//获取现在的期限；

		startDate = DateUtils.addDays(lastDate, cycleLength);

		// The result runs from 0 to cycleLength-1, and 0 stands for the last day of the cycle,
		// which the branches below handle apart. Example: cycleLength 28 and an offset of 27 give
		// 0, which is day 28. A cycleLength of 0 makes the modulo throw ArithmeticException.
		int cycle = (DateUtils.compareDates(lastDate, date) + 1) % cycleLength;

		// 判断日期是否在预测周期内
		if (DateUtils.compareDates(startDate, date) < 0) {

			// Dates before lastDate take cycle and period from the nearest stored history row
			// instead of from the preferences.
			if (DateUtils.compareDates(lastDate, date) < 0) {

				// 过去的数据

				String nowMonth = findNearestMonthOf(date);

				List<HistogramBean> his = DataSupport.where("month=?", nowMonth).find(HistogramBean.class);

				HistogramBean bean = his.get(0);

				// The nearest month is looked up again for the same date. pastCycle 0 again marks
				// the last day of that historical cycle.
				int pastCycle = (DateUtils.compareDates(findNearestMonthOf(date), date) + 1) % bean.getCycle();

				// 大于 19；
				if (bean.getCycle() - bean.getPeriod() > 19) {

					// Period days get phase 0, their day number and chance 1.
					if (pastCycle > 0 && pastCycle <= bean.getPeriod()) {

						record.phase = 0;
						record.dayNumber = pastCycle;
						record.chance = 1;

						return record;
					}

					// Example: a history cycle of 30 and period of 5 give gap 25, so normal days
					// are 6 to 11, the window is 12 to 21, and 22 to 29 plus 0 are the closing
					// normal days.
					if (pastCycle > bean.getPeriod() && pastCycle <= bean.getCycle() - bean.getPeriod() - 19 + bean.getPeriod()) {

						record.phase = 2;

						record.dayNumber = pastCycle - bean.getPeriod();

						record.chance = DateUtils.defaultChance(date);

						return record;
					}

					if (pastCycle > bean.getCycle() - bean.getPeriod() - 19 + bean.getPeriod() && pastCycle <= bean.getCycle() - bean.getPeriod() - 19 + bean.getPeriod() + 10) {

						record.phase = 1;

						int ovulationDay = pastCycle - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19);

						record.dayNumber = ovulationDay;

						// Chance by window day: day 6 gets 85, days 7 to 10 fall through 75, 60,
						// 45 and 30, and days 5 down to 1 get 75, 63, 52, 41 and 30.
						if (ovulationDay == 6) {

							record.chance = DateUtils.chanceOf(date, 85);

						} else if (ovulationDay - 6 == 1) {

							record.chance = DateUtils.chanceOf(date, 75);

						} else if (ovulationDay - 6 == 2) {

							record.chance = DateUtils.chanceOf(date, 60);

						} else if (ovulationDay - 6 == 3) {

							record.chance = DateUtils.chanceOf(date, 45);

						} else if (ovulationDay - 6 == 4) {

							record.chance = DateUtils.chanceOf(date, 30);

						} else if (ovulationDay == 5) {

							record.chance = DateUtils.chanceOf(date, 75);

						} else if (ovulationDay == 4) {

							record.chance = DateUtils.chanceOf(date, 63);

						} else if (ovulationDay == 3) {

							record.chance = DateUtils.chanceOf(date, 52);

						} else if (ovulationDay == 2) {

							record.chance = DateUtils.chanceOf(date, 41);

						} else if (ovulationDay == 1) {

							record.chance = DateUtils.chanceOf(date, 30);

						}

						return record;
					}

					record.phase = 2;
					// For pastCycle 0 the formula reduces to 9, the last of the closing normal
					// days. Otherwise pastCycle - period - (gap - 9) numbers the closing days from
					// 1.
					if (pastCycle == 0) {

						record.dayNumber = bean.getCycle() - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9);

					} else {

						record.dayNumber = pastCycle - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9);

					}

					record.chance = DateUtils.defaultChance(date);

					return record;

				}

				// 小于 19
				if (bean.getCycle() - bean.getPeriod() > 9 && bean.getCycle() - bean.getPeriod() <= 19) {

					// Gap of 10 to 19 in a historical cycle: window days follow the period
					// directly.
					if (pastCycle > 0 && pastCycle <= bean.getPeriod()) {

						record.phase = 0;
						record.dayNumber = pastCycle;
						record.chance = 1;

						return record;
					}

					if (pastCycle > bean.getPeriod() && pastCycle <= bean.getCycle() - bean.getPeriod() - 9 + bean.getPeriod()) {

						record.phase = 1;

						record.dayNumber = pastCycle - bean.getPeriod();
						int windowDay = pastCycle - bean.getPeriod();

						// setOvulationChance picks the chance from the window length and the
						// window day.
						setOvulationChance(date, record, bean.getCycle(), bean.getPeriod(), windowDay);

						return record;
					}

					// Closing normal days; pastCycle 0 again gives 9.
					record.phase = 2;
					if (pastCycle == 0) {

						record.dayNumber = bean.getCycle() - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9);

					} else {

						record.dayNumber = pastCycle - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9);

					}

					record.chance = DateUtils.defaultChance(date);

					return record;

				}

				// 小于 9；
				if (bean.getCycle() - bean.getPeriod() > 9) {

					return record;
				}

				// Gap of 9 or less: period days, then normal days.
				if (pastCycle > 0 && pastCycle <= bean.getPeriod()) {

					record.phase = 0;
					record.dayNumber = pastCycle;
					record.chance = 1;

					return record;
				}

				record.phase = 2;
				// The last day gets the full gap as its normal-day number.
				if (pastCycle == 0) {

					record.dayNumber = bean.getCycle() - bean.getPeriod();

				} else {

					record.dayNumber = pastCycle - bean.getPeriod();

				}

				record.chance = DateUtils.defaultChance(date);

				return record;

			}

			// 大于 19；
			if ((cycleLength - nowPeriodLength) > 19) {

				// Current cycle with gap over 19, the same layout as the history branch but with
				// cycleLength and nowPeriodLength.
				if (cycle > 0 && cycle <= nowPeriodLength) {

					record.phase = 0;
					record.dayNumber = cycle;
					record.chance = 1;

					return record;
				}

				// Normal days before the window, numbered from 1.
				if (cycle > nowPeriodLength && cycle <= cycleLength - nowPeriodLength - 19 + nowPeriodLength) {

					record.phase = 2;

					record.dayNumber = cycle - nowPeriodLength;

					record.chance = DateUtils.defaultChance(date);

					return record;
				}

				// The 10-day window that follows those normal days.
				if (cycle > cycleLength - nowPeriodLength - 19 + nowPeriodLength && cycle <= cycleLength - nowPeriodLength - 19 + nowPeriodLength + 10) {

					record.phase = 1;

					// StrUtils.cycleDay gives the displayed window day. Its results must agree
					// with windowDay, because the branches below test both.
					record.dayNumber = StrUtils.cycleDay(cycleLength, nowPeriodLength, 19, cycle - nowPeriodLength);
					int windowDay = cycle - nowPeriodLength - (cycleLength - nowPeriodLength - 19);

					if (StrUtils.cycleDay(cycleLength, nowPeriodLength, 19, cycle - nowPeriodLength) == 6) {

						record.chance = DateUtils.chanceOf(date, 85);

					} else if (windowDay - 6 == 1) {

						record.chance = DateUtils.chanceOf(date, 75);

					} else if (windowDay - 6 == 2) {

						record.chance = DateUtils.chanceOf(date, 60);

					} else if (windowDay - 6 == 3) {

						record.chance = DateUtils.chanceOf(date, 45);

					} else if (windowDay - 6 == 4) {

						record.chance = DateUtils.chanceOf(date, 30);

					} else if (StrUtils.cycleDay(cycleLength, nowPeriodLength, 19, cycle - nowPeriodLength) == 5) {

						record.chance = DateUtils.chanceOf(date, 75);

					} else if (StrUtils.cycleDay(cycleLength, nowPeriodLength, 19, cycle - nowPeriodLength) == 4) {

						record.chance = DateUtils.chanceOf(date, 63);

					} else if (StrUtils.cycleDay(cycleLength, nowPeriodLength, 19, cycle - nowPeriodLength) == 3) {

						record.chance = DateUtils.chanceOf(date, 52);

					} else if (StrUtils.cycleDay(cycleLength, nowPeriodLength, 19, cycle - nowPeriodLength) == 2) {

						record.chance = DateUtils.chanceOf(date, 41);

					} else if (StrUtils.cycleDay(cycleLength, nowPeriodLength, 19, cycle - nowPeriodLength) == 1) {

						record.chance = DateUtils.chanceOf(date, 30);

					}

					return record;
				}

				record.phase = 2;
				// Cycle 0 (the last day) reduces to day 9, the last closing normal day.
				if (cycle == 0) {

					record.dayNumber = cycleLength - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 10;

				} else {

					record.dayNumber = cycle - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 10;

				}

				record.chance = DateUtils.defaultChance(date);

				return record;
			}

			// 小于 19

			if ((cycleLength - nowPeriodLength) > 9 && (cycleLength - nowPeriodLength) <= 19) {

				// Gap of 10 to 19 in the current cycle.
				if (cycle > 0 && cycle <= nowPeriodLength) {

					record.phase = 0;
					record.dayNumber = cycle;
					record.chance = 1;

					return record;
				}

				if (cycle > nowPeriodLength && cycle <= cycleLength - nowPeriodLength - 9 + nowPeriodLength) {

					record.phase = 1;
					record.dayNumber = cycle - nowPeriodLength;
					int windowDay = cycle - nowPeriodLength;

					// Example: cycleLength 22 and nowPeriodLength 5 give gap 17 and an 8-day
					// window on cycles 6 to 13. Cycle 9 is window day 4, which case 8 of
					// setOvulationChance rates 85.
					setOvulationChance(date, record, cycleLength, nowPeriodLength, windowDay);

					Log.e("1904", "------");

					return record;
				}

				record.phase = 2;
				// On the last day, the full gap is passed to cycleDay as the offset.
				if (cycle == 0) {

					record.dayNumber = StrUtils.cycleDay(cycleLength, nowPeriodLength, 9, cycleLength - nowPeriodLength);

				} else {

					record.dayNumber = StrUtils.cycleDay(cycleLength, nowPeriodLength, 9, cycle - nowPeriodLength);

				}

				record.chance = DateUtils.defaultChance(date);

				return record;

			}

			if ((cycleLength - nowPeriodLength) > 9) {

				return record;
			}

			// Gap of 9 or less: period days, then normal days.
			if (cycle > 0 && cycle <= nowPeriodLength) {

				record.phase = 0;
				record.dayNumber = cycle;
				record.chance = 1;

				return record;
			}

			record.phase = 2;
			if (cycle == 0) {

				// The last day is numbered with the full gap.
				record.dayNumber = cycleLength - nowPeriodLength;

			} else {

				record.dayNumber = cycle - nowPeriodLength;

			}

			record.chance = DateUtils.defaultChance(date);

			return record;

		} else {

			// 已在预测周期内

			// 大于 19；
			if ((cycleLength - periodLength) > 19) {

				// Predicted cycles with gap over 19, the same layout as above with periodLength.
				if (cycle > 0 && cycle <= periodLength) {

					record.phase = 0;
					record.dayNumber = cycle;
					record.chance = 1;

					return record;
				}

				if (cycle > periodLength && cycle <= cycleLength - periodLength - 19 + periodLength) {

					record.phase = 2;

					record.dayNumber = cycle - periodLength;

					record.chance = DateUtils.defaultChance(date);

					return record;
				}

				if (cycle > cycleLength - periodLength - 19 + periodLength && cycle <= cycleLength - periodLength - 19 + periodLength + 10) {

					record.phase = 1;

					record.dayNumber = StrUtils.cycleDay(cycleLength, periodLength, 19, cycle - periodLength);
					int windowDay = cycle - periodLength - (cycleLength - periodLength - 19);

					if (StrUtils.cycleDay(cycleLength, periodLength, 19, cycle - periodLength) == 6) {

						record.chance = DateUtils.chanceOf(date, 85);

					} else if (windowDay - 6 == 1) {

						record.chance = DateUtils.chanceOf(date, 75);

					} else if (windowDay - 6 == 2) {

						record.chance = DateUtils.chanceOf(date, 60);

					} else if (windowDay - 6 == 3) {

						record.chance = DateUtils.chanceOf(date, 45);

					} else if (windowDay - 6 == 4) {

						record.chance = DateUtils.chanceOf(date, 30);

					} else if (StrUtils.cycleDay(cycleLength, periodLength, 19, cycle - periodLength) == 5) {

						record.chance = DateUtils.chanceOf(date, 75);

					} else if (StrUtils.cycleDay(cycleLength, periodLength, 19, cycle - periodLength) == 4) {

						record.chance = DateUtils.chanceOf(date, 63);

					} else if (StrUtils.cycleDay(cycleLength, periodLength, 19, cycle - periodLength) == 3) {

						record.chance = DateUtils.chanceOf(date, 52);

					} else if (StrUtils.cycleDay(cycleLength, periodLength, 19, cycle - periodLength) == 2) {

						record.chance = DateUtils.chanceOf(date, 41);

					} else if (StrUtils.cycleDay(cycleLength, periodLength, 19, cycle - periodLength) == 1) {

						record.chance = DateUtils.chanceOf(date, 30);

					}

					return record;
				}

				record.phase = 2;
				if (cycle == 0) {

					// Cycle 0 reduces to 9, as in the current-cycle branch.
					record.dayNumber = cycleLength - periodLength - (cycleLength - periodLength - 19) - 10;

				} else {

					record.dayNumber = cycle - periodLength - (cycleLength - periodLength - 19) - 10;

				}

				record.chance = DateUtils.defaultChance(date);

				return record;
			}

			// 小于 19

			if ((cycleLength - periodLength) > 9 && (cycleLength - periodLength) <= 19) {

				// Predicted cycles with a gap of 10 to 19.
				if (cycle > 0 && cycle <= periodLength) {

					record.phase = 0;
					record.dayNumber = cycle;
					record.chance = 1;

					return record;
				}

				if (cycle > periodLength && cycle <= cycleLength - periodLength - 9 + periodLength) {

					record.phase = 1;
					record.dayNumber = cycle - periodLength;

					setOvulationChance(date, record, cycleLength, periodLength, cycle - periodLength);

					return record;
				}

				record.phase = 2;
				if (cycle == 0) {

					record.dayNumber = StrUtils.cycleDay(cycleLength, periodLength, 9, cycleLength - periodLength);

				} else {

					record.dayNumber = StrUtils.cycleDay(cycleLength, periodLength, 9, cycle - periodLength);

				}

				record.chance = DateUtils.defaultChance(date);

				return record;

			}

			if ((cycleLength - periodLength) > 9) {

				return record;
			}

			// Predicted cycles with a gap of 9 or less.
			if (cycle > 0 && cycle <= periodLength) {

				record.phase = 0;
				record.dayNumber = cycle;
				record.chance = 1;

				return record;
			}

			record.phase = 2;
			if (cycle == 0) {

				record.dayNumber = cycleLength - periodLength;

			} else {

				record.dayNumber = cycle - periodLength;

			}

			record.chance = DateUtils.defaultChance(date);

			return record;
		}
	}

	/**
	 * 按排卵期长度和排卵期第几天设置受孕概率；
	 */
	public final void setOvulationChance(String dateNow, CycleRecord record, int cycleLength, int periodLength, int windowDay) {

		// Switches on the window length gap-9, which is 1 to 10 for gaps of 10 to 19. In each case
		// the 85 day is the one isOvulationWindow reports, and its neighbours get lower values. A
		// length outside 1 to 10 leaves record.chance unchanged. Example: cycle 27 and period 9
		// give length 9, so day 5 gets 85, days 4 and 6 get 75, 3 and 7 get 60, 2 and 8 get 45,
		// and others get 30.
		switch (cycleLength - periodLength - 9) {

			case 1:

				// A one-day window always gets 85.
				record.chance = DateUtils.chanceOf(dateNow, 85);

				break;

			case 2:

				switch (windowDay) {

					case 1:

						record.chance = DateUtils.chanceOf(dateNow, 85);

						break;

					default:

						record.chance = DateUtils.chanceOf(dateNow, 75);

						break;
				}

				break;

			case 3:

				switch (windowDay) {

					case 1:

						record.chance = DateUtils.chanceOf(dateNow, 85);

						break;

					case 2:

						record.chance = DateUtils.chanceOf(dateNow, 75);

						break;

					default:

						record.chance = DateUtils.chanceOf(dateNow, 60);

						break;
				}

				break;

			case 4:

				switch (windowDay) {

					case 1:

						record.chance = DateUtils.chanceOf(dateNow, 85);

						break;

					case 2:

						record.chance = DateUtils.chanceOf(dateNow, 75);

						break;

					case 3:

						record.chance = DateUtils.chanceOf(dateNow, 60);

						break;

					default:

						record.chance = DateUtils.chanceOf(dateNow, 45);

						break;
				}

				break;

			case 5:

				switch (windowDay) {

					case 1:

						record.chance = DateUtils.chanceOf(dateNow, 85);

						break;

					case 2:

						record.chance = DateUtils.chanceOf(dateNow, 75);

						break;

					case 3:

						record.chance = DateUtils.chanceOf(dateNow, 60);

						break;

					case 4:

						record.chance = DateUtils.chanceOf(dateNow, 45);

						break;

					default:

						record.chance = DateUtils.chanceOf(dateNow, 30);

						break;
				}

				break;

			case 6:

				switch (windowDay) {

					case 1:

					case 3:

						record.chance = DateUtils.chanceOf(dateNow, 75);

						break;

					case 2:

						record.chance = DateUtils.chanceOf(dateNow, 85);

						break;

					case 4:

						record.chance = DateUtils.chanceOf(dateNow, 60);

						break;

					case 5:

						record.chance = DateUtils.chanceOf(dateNow, 45);

						break;

					default:

						record.chance = DateUtils.chanceOf(dateNow, 30);

						break;
				}

				break;

			case 7:

				switch (windowDay) {

					case 2:

					case 4:

						record.chance = DateUtils.chanceOf(dateNow, 75);

						break;

					case 3:

						record.chance = DateUtils.chanceOf(dateNow, 85);

						break;

					case 5:

						record.chance = DateUtils.chanceOf(dateNow, 60);

						break;

					case 6:

						record.chance = DateUtils.chanceOf(dateNow, 45);

						break;

					default:

						record.chance = DateUtils.chanceOf(dateNow, 30);

						break;
				}

				break;

			case 8:

				// Length 8: day 2 gets 52 and day 1 falls to the default 30, with the peak on day
				// 4.
				switch (windowDay) {

					case 2:

						record.chance = DateUtils.chanceOf(dateNow, 52);

						break;

					case 3:

					case 5:

						record.chance = DateUtils.chanceOf(dateNow, 75);

						break;

					case 4:

						record.chance = DateUtils.chanceOf(dateNow, 85);

						break;

					case 6:

						record.chance = DateUtils.chanceOf(dateNow, 60);

						break;

					case 7:

						record.chance = DateUtils.chanceOf(dateNow, 45);

						break;

					default:

						record.chance = DateUtils.chanceOf(dateNow, 30);

						break;
				}

				break;

			case 9:

				switch (windowDay) {

					case 2:

					case 8:

						record.chance = DateUtils.chanceOf(dateNow, 45);

						break;

					case 3:

					case 7:

						record.chance = DateUtils.chanceOf(dateNow, 60);

						break;

					case 4:

					case 6:

						record.chance = DateUtils.chanceOf(dateNow, 75);

						break;

					case 5:

						record.chance = DateUtils.chanceOf(dateNow, 85);

						break;

					default:

						record.chance = DateUtils.chanceOf(dateNow, 30);

						break;
				}

				break;

			case 10:

				// Length 10 rises through 41, 52 and 63 to the peak of 85 on day 6, then falls
				// through 75, 60 and 45.
				switch (windowDay) {

					case 2:

						record.chance = DateUtils.chanceOf(dateNow, 41);

						break;

					case 3:

						record.chance = DateUtils.chanceOf(dateNow, 52);

						break;

					case 4:

						record.chance = DateUtils.chanceOf(dateNow, 63);

						break;

					case 5:

					case 7:

						record.chance = DateUtils.chanceOf(dateNow, 75);

						break;

					case 6:

						record.chance = DateUtils.chanceOf(dateNow, 85);

						break;

					case 8:

						record.chance = DateUtils.chanceOf(dateNow, 60);

						break;

					case 9:

						record.chance = DateUtils.chanceOf(dateNow, 45);

						break;

					default:

						record.chance = DateUtils.chanceOf(dateNow, 30);

						break;
				}

				break;

			default:

				break;
		}

	}

	public void showShareDialog() {

		// A tap on csl_share closes the layer. The content is bound from the pager record whose
		// timestamp equals selectedDate.
		AnyLayer.with(requireActivity())
				.contentView(R.layout.layout_logs_share)
				.backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
				.cancelableOnTouchOutside(false)
				.onClickToDismiss(R.id.csl_share)
				.bindData(new LayerManager.IDataBinder() {

					@Override
					public void bind(AnyLayer layer) {

						RelativeLayout rl_more_shares = layer.getView(R.id.rl_more_shares);

						ConstraintLayout rl_share_top = layer.getView(R.id.rl_share_top);

						RelativeLayout rl_album = layer.getView(R.id.rl_album);

						TextView tv_add_symptoms_date = layer.getView(R.id.tv_add_symptoms_date);

						ImageView iv_share_name = layer.getView(R.id.iv_share_name);

						tv_add_symptoms_date.setText(DateUtils.formatTitleDate(selectedDate));

						int position = 0;

						// The scan keeps the last matching index; if nothing matches, position
						// stays 0 and page 0's record is shown.
						for (int i = 0; i < dayTimestamps.size(); i++) {

							if (DateUtils.toMillis(selectedDate) == dayTimestamps.get(i)) {

								position = i;
							}
						}

						// days is read by index, which relies on its alignment with dayTimestamps.
						CycleRecord record = pagerAdapter.days.get(position);

						TextView tv_days = layer.getView(R.id.tv_days);

						TextView tv_adapter_title_day = layer.getView(R.id.tv_adapter_title_day);

						ImageView iv_adapter_top = layer.getView(R.id.iv_adapter_top);

						ConstraintLayout ll_adapter_days = layer.getView(R.id.ll_adapter_days);

						ConstraintLayout csl_share_percent = layer.getView(R.id.csl_share_percent);


						ImageView iv_share_lock = layer.getView(R.id.iv_share_lock);

						TextView tv_vip_share = layer.getView(R.id.tv_vip_share);

						tv_days.setText("" + record.chance);

						String top_title = "";

						if (record.phase == 0) {

							tv_adapter_title_day.setTextColor(getResources().getColor(R.color.date_red));

							iv_share_name.setImageResource(R.drawable.bg_share_name);

							iv_adapter_top.setImageResource(R.mipmap.icon_home_card);

							if (!"zh".equals(DateUtils.languageCode())) {

								top_title = StrUtils.builderOf("Period day ").append(record.dayNumber).toString();

							} else {

								top_title = StrUtils.builderOf("姨妈期第").append(record.dayNumber).append("天").toString();
							}
						} else {

							if (record.phase == 1) {

								tv_adapter_title_day.setTextColor(getResources().getColor(R.color.home_text_ovulation));

								iv_adapter_top.setImageResource(R.mipmap.icon_top_ovulation);

								iv_share_name.setImageResource(R.drawable.bg_share_name_ovulation);

								// A phase-1 chance between 83 and 87 is shown with the
								// ovulation-date string instead of a window-day number.
								if (record.chance >= 83 && record.chance <= 87) {

									top_title = getResources().getString(R.string.adapter_ovulation_date);

								} else {

									if (!"zh".equals(DateUtils.languageCode())) {

										top_title = StrUtils.builderOf("Ovulation day ").append(record.dayNumber).toString();

									} else {

										top_title = StrUtils.builderOf("排卵期第").append(record.dayNumber).append("天").toString();
									}

								}

							} else {

								tv_adapter_title_day.setTextColor(getResources().getColor(R.color.logs_normal));

								iv_adapter_top.setImageResource(R.mipmap.icon_top_normal);

								iv_share_name.setImageResource(R.drawable.bg_share_name_normal);

								if (!"zh".equals(DateUtils.languageCode())) {

									top_title = StrUtils.builderOf("Normal day ").append(record.dayNumber).toString();

								} else {

									top_title = StrUtils.builderOf("安全期第").append(record.dayNumber).append("天").toString();
								}
							}
						}

						tv_adapter_title_day.setText(top_title);


						// Full content shows for pro users, outside the ad period, or for dates in
						// lockDay. Otherwise the percent block turns INVISIBLE, so it keeps its
						// space, and the lock icon and VIP button appear.
						if (SpUtils.getBoolean("isPro", false)) {
							csl_share_percent.setVisibility(View.VISIBLE);
							iv_share_lock.setVisibility(View.GONE);
							rl_more_shares.setVisibility(View.VISIBLE);
							rl_album.setVisibility(View.VISIBLE);
							tv_vip_share.setVisibility(View.GONE);
						} else {
							if (DateUtils.isAdPeriod()) {
								if (SpUtils.getString("lockDay", "").contains(DateUtils.normalizeDate(selectedDate) + ",")) {
									csl_share_percent.setVisibility(View.VISIBLE);
									iv_share_lock.setVisibility(View.GONE);
									rl_more_shares.setVisibility(View.VISIBLE);
									rl_album.setVisibility(View.VISIBLE);
									tv_vip_share.setVisibility(View.GONE);
								} else {
									csl_share_percent.setVisibility(View.INVISIBLE);
									iv_share_lock.setVisibility(View.VISIBLE);
									rl_more_shares.setVisibility(View.GONE);
									rl_album.setVisibility(View.GONE);
									tv_vip_share.setVisibility(View.VISIBLE);
								}
							} else {
								csl_share_percent.setVisibility(View.VISIBLE);
								iv_share_lock.setVisibility(View.GONE);
								rl_more_shares.setVisibility(View.VISIBLE);
								rl_album.setVisibility(View.VISIBLE);
								tv_vip_share.setVisibility(View.GONE);
							}
						}
						rl_album.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// shareType is set before the permission check, so the permission
								// callback knows which action to replay.
								shareType = 1;

								// The card is captured now, while the layer is still on screen.
								shareBitmap = DateUtils.captureView(rl_share_top);

								if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {

									// isFirstSave limits the rationale dialog to the first denied
									// attempt; later attempts only show a toast. The send button
									// keeps its own flag, isFirstSave1.
									if (SpUtils.getBoolean("isFirstSave", true)) {

										SpUtils.putBoolean("isFirstSave", false);

										SpUtils.showPermissionDialog(requireContext(), new PermissionCallback() {

											@Override
											public void onConfirm() {
												requestPermissions(storagePermissions, 0);
											}

											@Override
											public void onCancel() {

												Toast.makeText(requireContext(), "需要打开存储权限", Toast.LENGTH_SHORT).show();
											}
										}, new RationaleCallback() {

											@Override
											public void bindContent(AnyLayer layer) {

											}
										});

									} else {

										Toast.makeText(requireContext(), "需要打开存储权限", Toast.LENGTH_SHORT).show();
									}

								} else {

									try {

										// The file name comes from the current time in
										// milliseconds.
										String imageName = System.currentTimeMillis() + ".jpeg";

										DateUtils.saveBitmap(shareBitmap, imageName, requireActivity());

										Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();

									} catch (IOException e) {

										e.printStackTrace();
										Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
									}

								}

							}
						});


						tv_vip_share.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The share layer closes before pay dialog type 1 opens.
								layer.dismiss();
								((HomeActivity) requireActivity()).showPayDialog(1);
								requireActivity();
							}
						});

						rl_more_shares.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								shareType = 2;
								shareBitmap = DateUtils.captureView(rl_share_top);

								if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {

									if (SpUtils.getBoolean("isFirstSave1", true)) {

										SpUtils.putBoolean("isFirstSave1", false);

										SpUtils.showPermissionDialog(requireContext(), new PermissionCallback() {

											@Override
											public void onConfirm() {
												requestPermissions(storagePermissions, 0);
											}

											@Override
											public void onCancel() {

												Toast.makeText(requireContext(), "需要打开存储权限", Toast.LENGTH_SHORT).show();
											}
										}, new RationaleCallback() {

											@Override
											public void bindContent(AnyLayer layer) {

												TextView tvContent = layer.getView(R.id.tvContent);

												tvContent.setText("存储权限：用于图片分享。");
											}
										});

									} else {

										Toast.makeText(requireContext(), "需要打开存储权限", Toast.LENGTH_SHORT).show();
									}

								} else {

									try {
										String imageName = System.currentTimeMillis() + ".jpeg";

										DateUtils.saveBitmap(shareBitmap, imageName, requireActivity());

										// The file saved under the same name is read back from
										// storageRoot()/Pictures/ and inserted into MediaStore to
										// get a content Uri for the ACTION_SEND intent.
										Bitmap imageBitmap = BitmapFactory.decodeFile(DateUtils.storageRoot() + "/Pictures/" + imageName);

										Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(requireActivity().getContentResolver(), imageBitmap, "", ""));

										Intent shareIntent = new Intent();
										// The grant flags let the receiving app open the image
										// Uri.
										shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
										shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
										shareIntent.setAction(Intent.ACTION_SEND);
										shareIntent.setType("image/*");
										shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
										startActivity(shareIntent);
									} catch (IOException e) {
										e.printStackTrace();
										Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
									}

								}


							}
						});


					}

				})
				.show();

	}

	public static void showUnlockDialogFor(HomeFragment owner, String dateStr, int mode) {

		owner.showUnlockDialog(dateStr, mode);

	}

	/**
	 * Shows the loading dialog, starts a 6000 ms countdown with 1000 ms ticks that holds cb, then
	 * requests a reward video from the ad library with the ad server and adJson settings.
	 * RewardVideoCallback gets the same cb.
	 */
	public static void showRewardAd(final HomeFragment fragment, final RewardCallback cb, final int mode) {

		if (fragment.loadingDialog != null && !fragment.loadingDialog.isShowing()) {

			fragment.loadingDialog.show();

		}

		fragment.countDownTimer = new RewardCountDownTimer(fragment, 6000L, 1000L, cb);

		fragment.countDownTimer.start();

		BFYAdMethod.showRewardVideoAd(fragment.requireActivity(), true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoCallback(fragment, cb));


	}

	public static void showRewardSuccessDialog(final HomeFragment fragment) {

		// Covers selectedDate through six days after it.
		List<String> weekDate = DateUtils.dateRange(fragment.selectedDate, DateUtils.addDays(fragment.selectedDate, 6));

		for (int i = 0; i < weekDate.size(); i++) {

			Log.e("2008", "showNetworkErrorDialog: " + weekDate.get(i));

			// Appends each date with a closing comma. Lookups use contains on the normalized date and
			// its comma, so "2026-12-1" is not found inside "2026-12-15,".
			SpUtils.putString("lockDay", SpUtils.getString("lockDay", "") + weekDate.get(i) + ",");

		}

		// The rebuild is delayed 200 ms; it reloads the pages and the title so the new lockDay
		// entries take effect.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				fragment.setupCalendar();
			}
		}, 200L);

		// Result dialog: btn_update goes to DismissOnClickListener and btn_well_received to
		// HomeTabClickListener.
		StrUtils.setupLayer(fragment.dialogLayer = AnyLayer.with(fragment.requireActivity()), R.layout.dialog_reward_success, false, false)
				.backgroundColorInt(fragment.getResources().getColor(R.color.update_bg))
				.gravity(Gravity.CENTER)
				.contentAnim(new ReceivedDialogFadeAnim(fragment))
				.onClick(R.id.btn_update, new DismissOnClickListener(fragment))
				.onClick(R.id.btn_well_received, new HomeTabClickListener(fragment))
				.show();
	}


	public static void showTaskTwoDialog(final HomeFragment fragment) {
		// Each task dialog helper stores its layer in dialogLayer, replacing the previous
		// reference.
		StrUtils.setupLayer(fragment.dialogLayer = AnyLayer.with(fragment.requireActivity()), R.layout.dialog_task_two, false, false)
				.backgroundColorInt(fragment.getResources().getColor(R.color.update_bg))
				.gravity(Gravity.CENTER)
				.contentAnim(new FadeAnimFragment(fragment))
				.bindData(new TaskGuideBinder(fragment))
				.show();
	}

	public static void showTaskFirstLastDialog(final HomeFragment fragment) {

		StrUtils.setupLayer(fragment.dialogLayer = AnyLayer.with(fragment.requireActivity()), R.layout.dialog_task_first_last, false, false)
				.backgroundColorInt(fragment.getResources().getColor(R.color.update_bg))
				.gravity(Gravity.CENTER)
				.contentAnim(new StartTaskDialogFadeAnim(fragment))
				.bindData(new SecondTaskDataBinder(fragment))
				.show();
	}

	public static void showTaskThreeDialog(final HomeFragment fragment) {

		StrUtils.setupLayer(fragment.dialogLayer = AnyLayer.with(fragment.requireActivity()), R.layout.dialog_task_three, false, false)
				.backgroundColorInt(fragment.getResources().getColor(R.color.update_bg))
				.gravity(Gravity.CENTER)
				.contentAnim(new TaskDialogFadeAnim(fragment))
				.bindData(new FinalTaskDataBinder(fragment))
				.show();
	}

	public static void showTaskLastDialog(final HomeFragment fragment) {

		StrUtils.setupLayer(fragment.dialogLayer = AnyLayer.with(fragment.requireActivity()), R.layout.dialog_task_last, false, false)
				.backgroundColorInt(fragment.getResources().getColor(R.color.update_bg))
				.gravity(Gravity.CENTER)
				.contentAnim(new GiveUpDialogFadeAnim(fragment))
				.bindData(new GiveUpTaskDataBinder(fragment))
				.show();
	}

	/**
	 * 判断是否在排卵阶段；
	 */
	public final boolean isOvulationWindow(int cycleLength, int periodLength, int windowDay) {

		// Picks one window day as the ovulation date. A gap over 19 uses day 6 of the 10-day
		// window, a gap of 9 or less has no window, and gaps of 10 to 19 use a window of gap-9
		// days. Example: cycleLength 25 and periodLength 7 give gap 18 and length 9, so the date
		// is day 5.
		boolean isOvulation = false;

		if ((cycleLength - periodLength) > 19) {

			isOvulation = (windowDay == 6);

			return isOvulation;
		}

		if ((cycleLength - periodLength) <= 9) {

			return isOvulation;
		}

		// Lengths 2 to 5 use day 1, and from 6 to 10 the chosen day is the length minus 4,
		// matching the 85 entries in setOvulationChance.
		switch ((cycleLength - periodLength) - 9) {
			case 1:

				// A one-day window is the ovulation date whatever windowDay is.
				isOvulation = true;

				break;

			case 2:

			case 3:

			case 4:

			case 5:

				isOvulation = (windowDay == 1);

				break;

			case 6:

				isOvulation = (windowDay == 2);

				break;

			case 7:

				isOvulation = (windowDay == 3);

				break;

			case 8:

				isOvulation = (windowDay == 4);

				break;

			case 9:

				isOvulation = (windowDay == 5);

				break;

			case 10:

				isOvulation = (windowDay == 6);

				break;
		}

		return isOvulation;
	}

	/**
	 * type 0 is a period day, 1 a window day, 2 a normal day and 3 the ovulation date. days is the
	 * number shown, and an unlocked type 3 ignores it.
	 */
	public final void updateStatusTitle(int days, int type) {

		((HomeActivity) getActivity()).setHomeBg(type);

		// Backgrounds: type 2 gets normal, type 0 period, and types 1 and 3 share the ovulation
		// image.
		iv_home_bg.setImageResource(type == 2 ? R.mipmap.bg_home_normal : (type == 0 ? R.mipmap.bg_home_period : R.mipmap.bg_home_ovulation));

		String title = "";
		switch (type) {
			case 1:

				if (!"zh".equals(DateUtils.languageCode())) {

					title = "Ovulation day " + days;

				} else {

					title = "排卵期第" + days + "天";

				}

				tv_home_title.setText(title);

				break;

			case 2:

				if (!"zh".equals(DateUtils.languageCode())) {

					title = "Normal day " + days;

				} else {

					title = "安全期第" + days + "天";

				}

				tv_home_title.setText(title);

				break;

			case 0:

				if (!"zh".equals(DateUtils.languageCode())) {

					title = "Period day " + days;

				} else {

					title = "姨妈期第" + days + "天";

				}

				tv_home_title.setText(title);

				break;

			case 3:

				// The ovulation-date text shows for pro users, outside the ad period, or when
				// selectedDate is in lockDay. Otherwise type 3 shows the same window-day title as
				// type 1.
				if (SpUtils.getBoolean("isPro", false)) {

					if ("zh".equals(DateUtils.languageCode())) {

						tv_home_title.setText("排卵日");

					} else {

						tv_home_title.setText("Ovulation Date");

					}

				} else {

					if (!DateUtils.isAdPeriod()) {

						if ("zh".equals(DateUtils.languageCode())) {

							tv_home_title.setText("排卵日");

						} else {

							tv_home_title.setText("Ovulation Date");

						}

					} else {

						Log.e("1912", "lockDay: " + SpUtils.getString("lockDay", ""));
						Log.e("1912", "selectDate: " + selectedDate);
						if (SpUtils.getString("lockDay", "").contains(DateUtils.normalizeDate(selectedDate) + ",")) {

							if ("zh".equals(DateUtils.languageCode())) {

								tv_home_title.setText("排卵日");

							} else {

								tv_home_title.setText("Ovulation Date");

							}

						} else {

							if (!"zh".equals(DateUtils.languageCode())) {

								title = "Ovulation day " + days;

							} else {

								title = "排卵期第" + days + "天";

							}
							tv_home_title.setText(title);
						}

					}

				}

				break;
		}



	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branches test resultCode, not requestCode. 102 rebuilds the pager.
		if (resultCode == 102) {
			setupCalendar();
		}
		if (resultCode == 103) {
			// 103 reloads the record for selectedDate: with none left, the open layer closes;
			// otherwise the list is refilled and the pager rebuilt.
			List<SymptomBean> list = DataSupport.where("date=?", selectedDate).find(SymptomBean.class);
			if (list == null || list.size() == 0) {
				if (currentLayer != null) {
					currentLayer.dismiss();
				}
			} else {
				SymptomBean symptomBean = list.get(0);
				fillSymptomItems(symptomBean);
				symptomAdapter.notifyDataSetChanged();
			}
			setupCalendar();
		}
	}

	public final void fillSymptomItems(SymptomBean symptomBean) {
		// Unlike the three-icon limit in buildDayInfo, every field and every symptom or medicine
		// gets its own entry. When the list first reaches one entry, an "ad" entry is added at
		// index 1, and later checks see larger sizes. Example: flow and mood give [flow, ad,
		// mood].
		symptomItems.clear();
		if (!"".equals(symptomBean.getFlow())) {
			SymptomEntry item = new SymptomEntry();
			item.viewType = 1;
			item.symptomName = symptomBean.getFlow();

			item.iconRes = symptomBean.getFlow().equals("Light") ? R.mipmap.icon_flow_light : symptomBean.getFlow().equals("Medium") ? R.mipmap.icon_flow_medium : R.mipmap.icon_flow_heavy;

			symptomItems.add(item);

			if (symptomItems.size() == 1) {
				SymptomEntry items = new SymptomEntry();
				items.symptomName = "ad";
				items.viewType = 1;
				symptomItems.add(items);
			}
		}
		if (!"".equals(symptomBean.getSex())) {
			SymptomEntry item = new SymptomEntry();
			item.viewType = 1;
			item.symptomName = symptomBean.getSex();
			if (symptomBean.getSex().equals("Once")) {

				item.iconRes = R.mipmap.icon_sex_no_sex;
			} else if (symptomBean.getSex().equals("Twice")) {
				item.iconRes = R.mipmap.icon_sex_protected;
			} else if (symptomBean.getSex().equals("Thrice")) {
				item.iconRes = R.mipmap.icon_sex_unprotected;
			} else if (symptomBean.getSex().equals("Quartic")) {
				item.iconRes = R.mipmap.icon_sex_masturbation;
			} else if (symptomBean.getSex().equals("Quintic")) {
				item.iconRes = R.mipmap.icon_sex_quintic;
			}

			symptomItems.add(item);

			if (symptomItems.size() == 1) {
				SymptomEntry items = new SymptomEntry();
				items.symptomName = "ad";
				items.viewType = 1;
				symptomItems.add(items);
			}
		}
		if (!"".equals(symptomBean.getMood())) {
			SymptomEntry item = new SymptomEntry();
			item.viewType = 1;
			item.symptomName = symptomBean.getMood();
			item.iconRes = (symptomBean.getMood().equals("I'm   OK") ? R.mipmap.icon_mood_ok : symptomBean.getMood().equals("Happy") ? R.mipmap.icon_mood_happy : symptomBean.getMood().equals("Angry") ? R.mipmap.icon_mood_angry : symptomBean.getMood().equals("Sad") ? R.mipmap.icon_mood_sad : R.mipmap.icon_mood_worried);

			symptomItems.add(item);
			if (symptomItems.size() == 1) {
				SymptomEntry items = new SymptomEntry();
				items.symptomName = "ad";
				items.viewType = 1;
				symptomItems.add(items);
			}
		}
		if (!"".equals(symptomBean.getLeucorrhea())) {
			SymptomEntry item = new SymptomEntry();
			item.viewType = 1;
			item.symptomName = symptomBean.getLeucorrhea();
			item.iconRes = (symptomBean.getLeucorrhea().equals("Dry") ? R.mipmap.icon_dry : symptomBean.getLeucorrhea().equals("Sticky") ? R.mipmap.icon_sticky : symptomBean.getLeucorrhea().equals("Emulsion") ? R.mipmap.icon_emulsion : symptomBean.getLeucorrhea().equals("Water") ? R.mipmap.icon_water : R.mipmap.icon_albumen);

			symptomItems.add(item);
			if (symptomItems.size() == 1) {
				SymptomEntry items = new SymptomEntry();
				items.symptomName = "ad";
				items.viewType = 1;
				symptomItems.add(items);
			}
		}
		if (symptomBean.getSymptoms() != null && symptomBean.getSymptoms().size() > 0) {
			for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
				String symptomTxt = symptomBean.getSymptoms().get(i);
				SymptomEntry item = new SymptomEntry();
				item.viewType = 1;
				item.symptomName = symptomBean.getSymptoms().get(i);

				item.iconRes = symptomTxt.equals("Fine") ? R.mipmap.icon_symptom_fine : symptomTxt.equals("Cramps") ? R.mipmap.icon_symptom_cramps : symptomTxt.equals("Tender   Breasts") ? R.mipmap.icon_symptom_tender_breasts : symptomTxt.equals("Headache") ? R.mipmap.icon_symptom_headache : symptomTxt.equals("Acne") ? R.mipmap.icon_symptom_acne : symptomTxt.equals("Fatigue") ? R.mipmap.icon_symptom_fatigue : symptomTxt.equals("Diarrhea") ? R.mipmap.icon_symptom_diarrhea : symptomTxt.equals("BackAche") ? R.mipmap.icon_symptom_backache : symptomTxt.equals("Constipation") ? R.mipmap.icon_symptom_constipation : symptomTxt.equals("Insomnia") ? R.mipmap.icon_symptom_insomnia : symptomTxt.equals("Bloating") ? R.mipmap.icon_symptom_bloating : R.mipmap.icon_symptom_nausea;

				symptomItems.add(item);
				if (symptomItems.size() == 1) {
					SymptomEntry items = new SymptomEntry();
					items.symptomName = "ad";
					items.viewType = 1;
					symptomItems.add(items);
				}
			}
		}

		if (symptomBean.getMedicines() != null && symptomBean.getMedicines().size() > 0) {
			for (int i = 0; i < symptomBean.getMedicines().size(); i++) {
				String symptomTxt = symptomBean.getMedicines().get(i);
				SymptomEntry item = new SymptomEntry();
				item.viewType = 1;
				item.symptomName = symptomBean.getMedicines().get(i);

				// Any medicine other than the folic-acid name gets the multidimensional icon.
				item.iconRes = (symptomTxt.equals("Folic   acid") ? R.mipmap.icon_folic_acid : R.mipmap.icon_multidimensional);

				symptomItems.add(item);
				if (symptomItems.size() == 1) {
					SymptomEntry items = new SymptomEntry();
					items.symptomName = "ad";
					items.viewType = 1;
					symptomItems.add(items);
				}
			}
		}

		if (!"".equals(symptomBean.getNotes())) {
			SymptomEntry item = new SymptomEntry();
			// Notes use viewType 2; all other items use 1.
			item.viewType = 2;
			item.symptomName = symptomBean.getNotes();
			item.iconRes = (R.mipmap.icon_notes_edit);

			symptomItems.add(item);
			if (symptomItems.size() == 1) {
				SymptomEntry items = new SymptomEntry();
				items.symptomName = "ad";
				items.viewType = 1;
				symptomItems.add(items);
			}
		}

	}

	/**
	 * 根据当天在周期中的位置设置标题；
	 */
	public final void positionCurrentDay() {

		// Reloads the cycle preferences itself, because initData calls it before setupCalendar
		// loads them. It titles today through the same band rules as onPageSelected.
		int cycle = 0;

		cycleLength = SpUtils.getInt("cycleLength", 0);

		lastDate = SpUtils.getString("lastDate", null);

		List<HistogramBean> histograms = DataSupport.findAll(HistogramBean.class);

		if (histograms.size() != 0) {

			firstMonth = histograms.get(0).getMonth();

		} else {

			firstMonth = lastDate;

		}

		periodLength = SpUtils.getInt("periodLength", 0);

		nowPeriodLength = SpUtils.getInt("nowPeriodLength", 0);

		// Cycle runs from 1 to cycleLength when toDayIndex is non-negative; a cycleLength of 0
		// makes the modulo throw.
		cycle = (DateUtils.toDayIndex(lastDate) % cycleLength + 1);

		// 大于 19；
		if ((cycleLength - nowPeriodLength) > 19) {

			if (nowPeriodLength - cycle >= 0) {

				updateStatusTitle(cycle, 0);

				return;
			}

			// Gap over 19: normal days before the window, then the 10-day window, then normal days
			// numbered again from 1.
			if (cycle - nowPeriodLength <= cycleLength - nowPeriodLength - 19) {

				updateStatusTitle(cycle - nowPeriodLength, 2);

				return;
			}

			if (cycle - nowPeriodLength <= cycleLength - nowPeriodLength - 9) {

				int windowDay = cycle - nowPeriodLength - (cycleLength - nowPeriodLength - 19);

				if (isOvulationWindow(cycleLength, nowPeriodLength, windowDay)) {

					updateStatusTitle(windowDay, 3);

					return;
				}

				updateStatusTitle(windowDay, 1);

				return;
			}

			updateStatusTitle(cycle - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 10, 2);

			return;
		}

		// 小于 19

		if ((cycleLength - nowPeriodLength) > 9 && (cycleLength - nowPeriodLength) <= 19) {

			if (nowPeriodLength - cycle >= 0) {

				updateStatusTitle(cycle, 0);

				return;
			}

			// Gap of 10 to 19: the window follows the period directly.
			if (cycle - nowPeriodLength <= cycleLength - nowPeriodLength - 9) {

				if (isOvulationWindow(cycleLength, nowPeriodLength, cycle - nowPeriodLength)) {

					updateStatusTitle(cycle - nowPeriodLength, 3);

					return;
				}

				updateStatusTitle(cycle - nowPeriodLength, 1);

				return;
			}

			updateStatusTitle(cycle - nowPeriodLength - (cycleLength - nowPeriodLength - 9), 2);

			return;

		}

		if ((cycleLength - nowPeriodLength) > 9) {

			return;
		}

		if (nowPeriodLength - cycle >= 0) {

			updateStatusTitle(cycle, 0);

			return;
		}

		// 安全期第几天；
		updateStatusTitle(cycle - nowPeriodLength, 2);

	}

	/**
	 * 查找与选中日期最接近的月份
	 *
	 */
	public static String findNearestMonth(HomeFragment fragment)
	{

		// Picks the stored month with the smallest non-negative compareDates(month, selectedDate)
		// below 100, which is the nearest month on or before the date within 99 days. Ties keep
		// the earlier row, and no match returns an empty string. Example: months 40 and 12 days
		// back give the 12-day one.
		List<HistogramBean> histograms = DataSupport.findAll(HistogramBean.class);

		String nearestMonth = "";

		if (histograms.size() != 0) {

			int nearestDays = 100;

			for (int i = 0; i < histograms.size(); i++) {

				if ((DateUtils.compareDates(histograms.get(i).getMonth(), fragment.selectedDate) >= 0) && (DateUtils.compareDates(histograms.get(i).getMonth(), fragment.selectedDate) < nearestDays)) {

					nearestDays = DateUtils.compareDates(histograms.get(i).getMonth(), fragment.selectedDate);

					nearestMonth = histograms.get(i).getMonth();

				}

			}

		}

		return nearestMonth;
	}

	/**
	 * 查找与指定日期最接近的月份
	 *
	 */
	public final String findNearestMonthOf(String date)
	{

		// Same search as findNearestMonth for an explicit date; buildDayInfo calls it for past
		// pages.
		List<HistogramBean> histograms = DataSupport.findAll(HistogramBean.class);

		String nearestMonth = "";

		if (histograms.size() != 0) {

			int nearestDays = 100;

			for (int i = 0; i < histograms.size(); i++) {

				if ((DateUtils.compareDates(histograms.get(i).getMonth(), date) >= 0) && (DateUtils.compareDates(histograms.get(i).getMonth(), date) < nearestDays)) {

					nearestDays = DateUtils.compareDates(histograms.get(i).getMonth(), date);

					nearestMonth = histograms.get(i).getMonth();

				}

			}

		}

		return nearestMonth;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-applies the promotion visibility on each resume. The banner is only hidden here.
		if (SpUtils.getBoolean("isPro", false) || !DateUtils.isAdPeriod()) {

			iv_free_ad.setVisibility(View.GONE);

			iv_close_vip.setVisibility(View.GONE);

			csl_log_banner.setVisibility(View.GONE);

		} else {

			if (!DateUtils.isAdFree()) {

				if (DateUtils.isAdReady()) {

					iv_free_ad.setVisibility(View.VISIBLE);

					csl_log_banner.setVisibility(View.GONE);

				} else {

					iv_free_ad.setVisibility(View.VISIBLE);
				}
			} else {

				iv_free_ad.setVisibility(View.GONE);

				csl_log_banner.setVisibility(View.GONE);
			}

		}


		// Keeps the banner hidden after the close tap sets the shared flag.
		if (App.isBannerClosed) {

			csl_log_banner.setVisibility(View.GONE);
		}


	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Continues whenever permissions is non-empty, replaying the shareType action with the
		// bitmap captured before the request; an IOException from saveBitmap shows the failure
		// toast.
		if (permissions.length > 0) {

			if (shareType == 1) {
				if (shareBitmap == null) {
					return;
				}
				try {


					// The album file gets a .png suffix here, while the dialog path uses .jpeg.
					String imageName = System.currentTimeMillis() + ".png";

					DateUtils.saveBitmap(shareBitmap, imageName, requireActivity());

					Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();


				} catch (IOException e) {

					e.printStackTrace();
					Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
				}
			} else if (shareType == 2) {
				try {
					String imageName = System.currentTimeMillis() + ".jpeg";

					DateUtils.saveBitmap(shareBitmap, imageName, requireActivity());

					Bitmap imageBitmap = BitmapFactory.decodeFile(DateUtils.storageRoot() + "/Pictures/" + imageName);

					Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(requireActivity().getContentResolver(), imageBitmap, "", ""));

					Intent shareIntent = new Intent();

					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					shareIntent.setAction(Intent.ACTION_SEND);

					shareIntent.setType("image/*");

					shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

					startActivity(shareIntent);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
				}
			}

		}

	}


	/**
	 * The pager adapter's host: its card listeners reach this fragment through it.
	 */
	public static class HomeFragmentCallback implements ActionCallback {
		/**
		 * Fragment reference that the pager adapter's card listeners use to reach this screen.
		 */
		public final HomeFragment fragment;

		public HomeFragmentCallback(HomeFragment fragment) {
			this.fragment = fragment;
		}
	}
}
