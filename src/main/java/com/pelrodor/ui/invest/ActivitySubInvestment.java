/*
 * Shows one loan's details and runs a per-second countdown to its end time. init fills the header
 * views from the InvestmentModel passed as a parcelable extra, then fetches an InvestmentInfoModel
 * by its BORROW_ID. When that fetch succeeds, the enterprise description is filled in, and for
 * loans open for investment setCountingTime splits the remaining time into days, hours, minutes
 * and seconds and starts a Timer. Each timer tick posts to mHandler, so modifyCountingTime
 * decrements those fields and redraws on the main thread. The timer is cancelled when the count
 * reaches zero and on destroy. Click handling stays inactive until the fetch has stored
 * investmentInfoModel.
 */
package com.pelrodor.ui.invest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.biz.InvestmentBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.InvestmentInfoModel;
import com.pelrodor.model.InvestmentModel;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.init.ActivityLogin;
import com.pelrodor.ui.invest.detail.ActivityBorrowRecords;
import com.pelrodor.ui.invest.detail.ActivityGuaranteeDetail;
import com.pelrodor.ui.invest.detail.ActivityInvestDetailPicture;
import com.pelrodor.utils.java.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 投资详情界面
 */
public class ActivitySubInvestment extends BaseHeaderBarActivity {

	private TextView tvDetailTitle;
	private ImageView ivDing;
	private ImageView ivDan;
	private ImageView ivDay;
	private TextView tvBorrowRate;
	private TextView tvBorrowPeriod;
	private TextView tvBorrowSurplusTime;
	private TextView tvBorrowAmount;
	private TextView tvBorrowSchedule;
	private TextView tvBorrowSurplusAmount;
	private ProgressBar pgbBorrow;
	private TextView tvBorrowContents;

	private TextView tvGuatanteeDetail;
	private TextView tvRelatedPic;
	private TextView tvBorrowRecords;

	private Button btnBorrowNow;

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Countdown state is shared by setCountingTime, modifyCountingTime and setCountingTimeText.
	 * Hours are kept in 0–23 and minutes and seconds in 0–59; days has no upper bound.
	 */
	private int days, hours, minutes, seconds;

	private InvestmentModel investmentModel;
	private InvestmentInfoModel investmentInfoModel;
	private BizDataAsyncTask<BaseModel> getInvestmentInfo;

	/**
	 * TimerTask.run executes on the timer's own thread, so it only sends an empty message and this
	 * handler does the view update. The message contents are ignored, and each message is one
	 * tick.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			modifyCountingTime();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invest_detail_borrow);
		init();
	}

	private void init() {

		setHeaderTitle("投资详情");
		// The same extra key is reused when passing models on to the next screens. When the extra
		// is absent the model is null and the view-filling block below is skipped.
		investmentModel = getIntent().getParcelableExtra(
				"intent_ktz_model");

		tvDetailTitle = (TextView) findViewById(R.id.tv_borrow_detail_title);
		ivDing = (ImageView) findViewById(R.id.iv_borrow_detial_icon_ding);
		ivDan = (ImageView) findViewById(R.id.iv_borrow_detial_icon_dan);
		ivDay = (ImageView) findViewById(R.id.iv_borrow_detial_icon_day);

		tvBorrowRate = (TextView) findViewById(R.id.tv_borrow_rate);
		tvBorrowPeriod = (TextView) findViewById(R.id.tv_borrow_perioid);
		tvBorrowSurplusTime = (TextView) findViewById(R.id.tv_borrow_surplus_time);

		tvBorrowAmount = (TextView) findViewById(R.id.tv_borrow_amount);
		tvBorrowSchedule = (TextView) findViewById(R.id.tv_borrow_schedule);
		tvBorrowSurplusAmount = (TextView) findViewById(R.id.tv_surplus_amount);
		pgbBorrow = (ProgressBar) findViewById(R.id.pb_borrow_scale);

		tvBorrowContents = (TextView) findViewById(R.id.tv_borrow_contents);

		tvGuatanteeDetail = (TextView) findViewById(R.id.tv_guarantee_detail);
		tvRelatedPic = (TextView) findViewById(R.id.tv_related_picture);
		tvBorrowRecords = (TextView) findViewById(R.id.tv_borrow_record);
		tvGuatanteeDetail.setOnClickListener(this);
		tvRelatedPic.setOnClickListener(this);
		tvBorrowRecords.setOnClickListener(this);

		btnBorrowNow = (Button) findViewById(R.id.btn_borrow_now);
		btnBorrowNow.setOnClickListener(this);

		if (investmentModel != null) {

			tvDetailTitle.setText(investmentModel.getBORROW_TITLE());

			// IS_DAY "1" means the period is counted in days and shows the day badge; any other
			// value is shown as months.
			if ("1".equals(investmentModel.getIS_DAY())) {
				ivDay.setVisibility(View.VISIBLE);
				tvBorrowPeriod.setText(investmentModel.getBORROW_PERIOD()
						+ "天");
			} else {
				ivDay.setVisibility(View.GONE);
				tvBorrowPeriod.setText(investmentModel.getBORROW_PERIOD()
						+ "月");
			}
			// The ding badge shows only when the loan carries a non-empty DIRECTIONAL_PWD.
			if (StringUtil.isEmpty(investmentModel.getDIRECTIONAL_PWD())) {
				ivDing.setVisibility(View.GONE);
			} else {
				ivDing.setVisibility(View.VISIBLE);
			}

			// BORROW_TYPE picks the badge image; a type not listed keeps whatever image the layout
			// already has.
			String type = investmentModel.getBORROW_TYPE();
			if ("4".equals(type)) {// 担保标-用户
				ivDan.setImageResource(R.drawable.icon_dan);
			} else if ("2".equals(type)) {// 质押标-用户
				ivDan.setImageResource(R.drawable.icon_ya);
			} else if ("1".equals(type)) {// 信用标-用户
				ivDan.setImageResource(R.drawable.icon_xin);
			} else if ("3".equals(type)) {// 净值标-用户
				ivDan.setImageResource(R.drawable.icon_zhi);
			} else if ("7".equals(type)) {// 赎回标-用户
				ivDan.setImageResource(R.drawable.icon_ti);
			}
			tvBorrowRate.setText(investmentModel.getBORROW_RATE());
			tvBorrowAmount.setText(investmentModel.getBORROW_ACCOUNT());
			// A null scale is shown as the float 0, which String.valueOf prints as "0.0".
			tvBorrowSchedule.setText(String.valueOf(investmentModel.getBORROW_ACCOUNT_SCALE() != null
					? investmentModel.getBORROW_ACCOUNT_SCALE() : 0f));
			tvBorrowSurplusAmount.setText(investmentModel
					.getBORROW_ACCOUNT_WAIT());

			// Progress takes the integer part of the scale, so 45.7 becomes 45; no scale gives 0.
			pgbBorrow.setProgress(investmentModel.getBORROW_ACCOUNT_SCALE() != null
					? investmentModel.getBORROW_ACCOUNT_SCALE().intValue() : 0);

			// Any status other than the buy-now label greys the button and shows the status text.
			// The button still receives clicks, but onClick only acts on the buy-now status.
			if (!"立即投资".equals(investmentModel.getBORROW_STATUS())) {
				btnBorrowNow.setBackgroundColor(Color.parseColor("#cacaca"));
				btnBorrowNow.setText(investmentModel.getBORROW_STATUS());
			}
		}

		initInvestmentInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Every click, including the buy button, is ignored until the info fetch has succeeded.
		if (investmentInfoModel != null) {
			switch (v.getId()) {
			case R.id.tv_guarantee_detail:
				Intent itGuatantee = new Intent(
						ActivitySubInvestment.this,
						ActivityGuaranteeDetail.class);
				itGuatantee.putExtra("intent_ktz_model", investmentInfoModel);
				startActivity(itGuatantee);
				break;
			case R.id.tv_related_picture:
				Intent itRelatedPic = new Intent(
						ActivitySubInvestment.this,
						ActivityInvestDetailPicture.class);
				itRelatedPic.putExtra("intent_ktz_model", investmentInfoModel);
				startActivity(itRelatedPic);
				break;
			case R.id.tv_borrow_record:
				Intent itBorrowRecord = new Intent(
						ActivitySubInvestment.this,
						ActivityBorrowRecords.class);
				itBorrowRecord.putExtra("Borrow_Id",
						investmentModel.getBORROW_ID());
				startActivity(itBorrowRecord);
				break;
			case R.id.btn_borrow_now:
				if ("立即投资".equals(investmentModel.getBORROW_STATUS())) {
					// Without a stored token the user goes to login; with one, the list model is
					// passed to the purchase screen under the shared key.
					if (StringUtil.isEmpty(PreferenceCache.getToken())) {
						Intent itLogin = new Intent(this,
								ActivityLogin.class);
						startActivity(itLogin);
					} else {
						Intent itBorrowNow = new Intent(
								ActivitySubInvestment.this,
								ActivityInvestBuy.class);
						itBorrowNow.putExtra("intent_ktz_model",
								investmentModel);
						startActivity(itBorrowNow);
					}
				}

				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化投资信息
	 */
	private void initInvestmentInfo() {
		getInvestmentInfo = new BizDataAsyncTask<BaseModel>() {

			@Override
			protected BaseModel doExecute() throws ZYException, BizFailure {
				return InvestmentBiz.getInvestmentInfo(investmentModel
						.getBORROW_ID());
			}

			@Override
			protected void onExecuteSucceeded(BaseModel result) {
				investmentInfoModel = (InvestmentInfoModel) result;
				String message = investmentInfoModel
						.getENTERPRISE_INFORMATION();
				// 设置企业描述信息
				if (!StringUtil.isEmpty(message)) {
					// Windows line breaks become HTML breaks so Html.fromHtml keeps the paragraph
					// layout.
					message = message.replace("\r\n", "<br />");
					message = message.replace(" ", " ");
					tvBorrowContents.setText(Html.fromHtml(message));
				}

				// The countdown uses the server's NOW_DATE rather than the device clock, so a
				// wrong device time does not change the starting remainder.
				if ("立即投资".equals(investmentModel.getBORROW_STATUS())) {
					setCountingTime(investmentInfoModel.getBORROW_END_TIME(),
							investmentInfoModel.getNOW_DATE());
				}
			}

			@Override
			protected void OnExecuteFailed() {
			}

		};

		getInvestmentInfo.setWaitingView(getWaitingView());
		getInvestmentInfo.execute();

	}

	/**
	 * 设置倒计时时间
	 * 
	 * @param endTime
	 * @param systemTime
	 */
	public void setCountingTime(String endTime, String systemTime) {
		Calendar cEndTime = Calendar.getInstance();
		Calendar cSystemTime = Calendar.getInstance();

		try {
			// Both strings must match yyyy-MM-dd HH:mm:ss. A string that fails to parse leaves its
			// calendar at the device's current time, and the computed remainder then comes from
			// that instead.
			cEndTime.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(endTime));
			cSystemTime.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(systemTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// For example, 90061000 ms is 90061 s, which gives 1 day, 3661 % 86400 / 3600 = 1 hour,
		// 1501 % 60 = 1 minute and 90061 % 60 = 1 second. An end time already past counts as zero.
		long millis = Math.max(0, cEndTime.getTimeInMillis() - cSystemTime.getTimeInMillis());
		days = (int) (millis / 1000 / 86400);
		hours = (int) (millis / 1000 % 86400) / 3600;
		minutes = (int) (millis / 1000) / 60 % 60;
		seconds = (int) (millis / 1000) % 60;

		// The text is drawn once now because the first timer tick only comes a second later.
		setCountingTimeText(1);
		runTimerTask();
	}

	/**
	 * 设置定时时间文字
	 */
	private void setCountingTimeText(int from) {

		String sdays, shours, sminutes, sseconds;
		sdays = String.valueOf(days);
		shours = String.valueOf(hours);
		sminutes = String.valueOf(minutes);
		sseconds = String.valueOf(seconds);

		// Hours, minutes and seconds are zero-padded and days are not, so 1 day, 1 hour, 1 minute
		// and 1 second shows as 1天01时01分01秒.
		if (hours < 10)
			shours = "0" + shours;
		if (minutes < 10)
			sminutes = "0" + sminutes;
		if (seconds < 10)
			sseconds = "0" + sseconds;

		tvBorrowSurplusTime.setText(sdays + "天" + shours + "时" + sminutes
				+ "分" + sseconds + "秒");
	}

	/**
	 * 更新时间
	 */
	protected void modifyCountingTime() {

		// A finished countdown is checked first, so it redraws all zeros and stops the timer
		// instead of decrementing below zero.
		if (days == 0 && hours == 0 && minutes == 0 && seconds == 0) {
			// 倒计时已完成,不需要更新时间
			setCountingTimeText(1);
			resetTimer();
		} else {

			// Borrowing moves from the largest unit that is still above zero: 1 day 00:00:00
			// becomes 0 days 23:59:59, and 0 days 02:00:00 becomes 01:59:59.
			if (seconds == 0) {
				if (minutes == 0) {
					if (hours == 0) {
						if (days == 0) {
							return;
						}
						days -= 1;
						hours = 23;
						minutes = 59;
						seconds = 59;
					} else {
						hours -= 1;
						minutes = 59;
						seconds = 59;
					}
				} else {
					minutes -= 1;
					seconds = 59;
				}
			} else {
				seconds -= 1;
			}
			// 更新时间
			setCountingTimeText(1);
		}

	}

	private void runTimerTask() {
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {

				mHandler.sendEmptyMessage(0);
			}
		};
		// The first tick comes after one second and then every second. Timer.schedule uses fixed
		// delay, so late ticks shift the later ones rather than catching up.
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * 重置定时器
	 */
	public void resetTimer() {
		// Both references are nulled after cancelling, so a second call does nothing.
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}

		timerTask = null;
		timer = null;
	}

	@Override
	public void onDestroy() {

		// The timer is cancelled before super.onDestroy so its thread stops posting ticks for an
		// activity that is going away.
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		timerTask = null;
		timer = null;
		super.onDestroy();
	}
}
