/*
 * Runs the forgot-password screen in two steps. First the phone number is sent to HomeBiz to
 * request a code. Then the phone and code pair is confirmed on the server and both values are
 * handed to ActivityResetPWD. Both steps validate through checkForm and run as BizDataAsyncTask
 * jobs. A successful code request starts a java.util.Timer whose ticks are posted to mHandler,
 * which counts the shared count field down on the button; resetTimer restores the button once the
 * count passes zero, and onDestroy cancels any timer still set.
 */
package com.pelrodor.ui.init;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.pelrodor.R;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.SoftInputUtil;
import com.pelrodor.utils.java.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 找回密码界面
 * 
 */
public class ActivityFindPWD extends BaseHeaderBarActivity implements
		View.OnClickListener {
	private Button btn_nextStep;
	private Button btn_getVerifyCode;
	private EditText et_verifycode;
	private EditText et_phoneNum;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left in the resend countdown. The first tick comes one second after start, so the
	 * button reads "60s" at 1 s and "0s" at 61 s, and the 62nd tick calls resetTimer.
	 */
	private int count = 60;

	/**
	 * Timer ticks arrive on a background thread. This Handler is created along with the activity
	 * on the main thread, so the view updates below run on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			if (count >= 0) {
				btn_getVerifyCode.setText(count + "s");
				// From the first tick on, the button refuses clicks until resetTimer makes it
				// clickable again.
				btn_getVerifyCode.setClickable(false);
				count--;
			} else {
				resetTimer();
			}
		}
	};

	/**
	 * Puts the request label back, re-enables the button and refills count to 60 so the next
	 * request gets a full countdown. Cancelling both the task and the timer stops the ticks, and
	 * nulling them lets runTimerTask start fresh.
	 */
	private void resetTimer() {
		btn_getVerifyCode.setText(R.string.find_getverifycode);
		btn_getVerifyCode.setClickable(true);
		et_phoneNum.setFocusable(true);
		count = 60;
		timerTask.cancel();
		timer.cancel();
		timerTask = null;
		timer = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findpwd);
		init();
	}

	private void init() {
		setHeaderTitle(R.string.title_find_pwd);
		btn_getVerifyCode = (Button) findViewById(R.id.btn_find_pwd_get_verify_code);
		et_phoneNum = (EditText) findViewById(R.id.ed_activity_findpwd_phonenum);
		et_verifycode = (EditText) findViewById(R.id.ed_activity_findpwd_pwd);
		btn_nextStep = (Button) findViewById(R.id.btn_activity_next_step);
		btn_nextStep.setOnClickListener(this);
		btn_getVerifyCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_find_pwd_get_verify_code:
			getVertifyCodeForForgetPassword();
			break;
		case R.id.btn_activity_next_step:
			// false makes checkForm require the verification code as well as the phone number
			// before the server check.
			if (checkForm(false)) {
				checkVerifyCode();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Any earlier timer is cancelled first so only the new one posts ticks. Ticks begin after 1000
	 * ms and repeat every 1000 ms.
	 */
	private void runTimerTask() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		};
		timer.schedule(timerTask, 1000, 1000);
	}

	private void checkVerifyCode() {
		BizDataAsyncTask<String> task = new BizDataAsyncTask<String>(
				getWaitingView()) {

			@Override
			protected String doExecute() throws ZYException, BizFailure {
				return HomeBiz
						.confirmVerificationCode(et_phoneNum.getText()
								.toString().trim(), et_verifycode.getText()
								.toString().trim());
			}

			@Override
			protected void onExecuteSucceeded(String result) {
				// The server accepted the pair, so both values go to the reset screen and this
				// screen finishes. The phone extra is the raw field text, while the code extra is
				// trimmed.
				Intent it = new Intent(ActivityFindPWD.this,
						ActivityResetPWD.class);
				it.putExtra("reset_pwd_phonenum", et_phoneNum.getText()
						.toString());
				it.putExtra("reset_pwd_verifycode", et_verifycode.getText()
						.toString().trim());
				startActivity(it);
				ActivityFindPWD.this.finish();
			}

			@Override
			protected void OnExecuteFailed() {

			}
		};
		task.execute();
	}

	private void getVertifyCodeForForgetPassword() {

		// true limits validation to the phone number, since no code exists yet at this point.
		if (checkForm(true)) {
			SoftInputUtil.hideSoftKeyboard(et_phoneNum);

			BizDataAsyncTask<String> verificationTask = new BizDataAsyncTask<String>(
					getWaitingView()) {

				@Override
				protected void onExecuteSucceeded(String result) {
					// The countdown starts only after the server accepted the request; the
					// returned string is not used.
					runTimerTask();
				}

				@Override
				protected String doExecute() throws ZYException, BizFailure {
					return HomeBiz.getVertifyCodeForForgetPassword(et_phoneNum
							.getText().toString().trim());
				}

				@Override
				protected void OnExecuteFailed() {
					// On failure the phone field is made focusable again so the number can be
					// corrected and resent.
					et_phoneNum.setFocusable(true);
				}

			};
			verificationTask.execute();
		}
	}

	/**
	 * Checks fields in order and stops at the first problem, showing a toast and focusing that
	 * field. An empty phone always fails. With checkForGetVeryCode true a non-empty phone is
	 * enough; otherwise the verification code must be non-empty too.
	 */
	private boolean checkForm(boolean checkForGetVeryCode) {
		boolean valid = false;
		if (StringUtil.isEmpty(et_phoneNum.getText().toString())) {
			AlertUtil.t(this, R.string.msg_phone_number);
			et_phoneNum.requestFocus();
		} else if (checkForGetVeryCode) {
			valid = true;
		} else if (StringUtil.isEmpty(et_verifycode.getText().toString())) {
			AlertUtil.t(this, R.string.msg_v_code_error);
			et_verifycode.requestFocus();
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so it posts no more ticks after the screen is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}
}
