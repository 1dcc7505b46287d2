/*
 * Runs registration. A phone number first obtains a verification code through HomeBiz; this makes
 * the phone field unclickable and starts a 60-second countdown on the code button, driven by a
 * java.util.Timer posting to mHandler. Submitting validates every field and the agreement checkbox
 * in checkForm and calls HomeBiz.register. It then logs in with the same phone and password and
 * opens ActivityRealNameCertificate. The FROM extra decides whether leaving returns to the main
 * screen, and finish() is overridden to call resetTimer, so finishing stops the countdown.
 */
package com.pelrodor.ui.init;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.MyAccount;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.account.ActivityRealNameCertificate;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.more.ActivityWebView;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.SoftInputUtil;
import com.pelrodor.utils.java.StringUtil;
import com.pelrodor.utils.java.Util;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 注册
 * 
 */
public class ActivityRegist extends BaseHeaderBarActivity implements
		View.OnClickListener {

	/** 获取验证码 */
	private Button btnGetVerifyCode;

	/** 提交注册 */
	private Button btnRegist;

	/** 验证码 */
	private EditText edtVerifyCode;

	/** 手机号输入框 */
	private EditText edtPhoneNum;

	/** 密码输入框 */
	private EditText edtPwd;

	/** 显示密码 */
	private TextView tvShowHintPwd;

	/** 邀请人手机号 */
	private EditText edtInvitorPhone;

	/** 同意注册许可 */
	private TextView tvAgreeRegist;

	/** 注册协议 */
	private TextView tvRegistProtocal;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Value of the FROM extra, which may be null. Only "1" makes the back key and the header back
	 * button open the main screen before finishing.
	 */
	private String from = "";

	/**
	 * Agreement checkbox state, initially checked; checkForm rejects registration while it is
	 * false.
	 */
	private boolean check_agree = true;

	private boolean hintPwd = true;

	/**
	 * Countdown seconds. With ticks each second after a one-second delay, the button shows "60s"
	 * through "0s" and the 62nd tick calls resetTimer.
	 */
	private int count = 60;

	BizDataAsyncTask<String> registTask;

	BizDataAsyncTask<String> loginTask;

	private BizDataAsyncTask<String> verificationTask;

	/**
	 * Bound to the main thread, so the empty messages from the timer thread can update the button
	 * here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (count >= 0) {
				btnGetVerifyCode.setText(count + "s");
				btnGetVerifyCode.setClickable(false);
				count--;
			} else {
				resetTimer();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current_ui_tupe = ACTION_BAR_NONE;
		setContentView(R.layout.activity_regist);
		from = getIntent().getStringExtra("FROM");
		init();
	}

	private void init() {
		setHeaderTitle(R.string.title_regist);
		edtPhoneNum = (EditText) findViewById(R.id.edt_phone_num);
		edtVerifyCode = (EditText) findViewById(R.id.verify_code);
		btnGetVerifyCode = (Button) findViewById(R.id.btn_get_verify_code);
		edtPwd = (EditText) findViewById(R.id.edt_pwd);
		tvShowHintPwd = (TextView) findViewById(R.id.tv_show_hint_pwd);
		edtInvitorPhone = (EditText) findViewById(R.id.edt_invitor_phone);
		btnRegist = (Button) findViewById(R.id.btn_regist);
		tvAgreeRegist = (TextView) findViewById(R.id.tv_agree_regist);
		tvRegistProtocal = (TextView) findViewById(R.id.tv_regist_protocal);
		btnGetVerifyCode.setOnClickListener(this);
		tvShowHintPwd.setOnClickListener(this);
		btnRegist.setOnClickListener(this);
		tvAgreeRegist.setOnClickListener(this);
		tvRegistProtocal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_get_verify_code:
			applyVerificationCode();
			break;
		case R.id.btn_regist:
			register();
			break;

		case R.id.tv_show_hint_pwd:
			if (hintPwd) {
				edtPwd.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				edtPwd.setSelection(edtPwd.getEditableText().toString()
						.length());
				tvShowHintPwd.setText("不显示");
				hintPwd = false;
			} else {
				edtPwd.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				edtPwd.setSelection(edtPwd.getEditableText().toString()
						.length());
				tvShowHintPwd.setText("显示");
				hintPwd = true;
			}
			break;

		case R.id.tv_agree_regist:
			if (check_agree) {
				Drawable img_off = getResources().getDrawable(
						R.drawable.check_unselect);
				img_off.setBounds(0, 0, img_off.getMinimumWidth(),
						img_off.getMinimumHeight());
				tvAgreeRegist.setCompoundDrawables(img_off, null, null, null);
				tvAgreeRegist.setCompoundDrawablePadding(5);
				check_agree = false;
			} else {
				Drawable img_on = getResources().getDrawable(
						R.drawable.check_select);
				img_on.setBounds(0, 0, img_on.getMinimumWidth(),
						img_on.getMinimumHeight());
				tvAgreeRegist.setCompoundDrawables(img_on, null, null, null);
				tvAgreeRegist.setCompoundDrawablePadding(5);
				check_agree = true;
			}
			break;
		case R.id.tv_regist_protocal:
			Intent i = new Intent(ActivityRegist.this, ActivityWebView.class);
			// Opens the registration agreement in ActivityWebView, passing webview_from as 4.
			i.putExtra("webview_from", 4);
			startActivity(i);
			break;
		case R.id.btn_prev:
			// Calling equals on the literal copes with a null FROM extra; any other value just
			// closes this screen.
			if ("1".equals(from)) {
				WajrApp.canQueryFromOnResume = false;
				WajrApp.globalIndex = 0;
				Util.gotoMain(this);
			}
			this.finish();
			break;
		default:
			break;
		}
	}

	public void onBackPressed() {
		// Only launches marked "1" run the default back handling and go to main. In every case
		// finish() runs, which also resets the countdown.
		if ("1".equals(from)) {
			super.onBackPressed();
			WajrApp.canQueryFromOnResume = false;
			WajrApp.globalIndex = 0;
			Util.gotoMain(this);
		}
		this.finish();
	}

	@Override
	public void finish() {
		// Resetting here covers every finish() caller: the back key, the header back button and
		// the jump after login.
		super.finish();
		resetTimer();
	}

	private void runTimerTask() {
		// A previous timer is cancelled so only the new one posts ticks, first after 1000 ms and
		// then every 1000 ms.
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

	/**
	 * The null checks let this run when no countdown was ever started, such as when the screen
	 * finishes before a code is requested. Besides stopping the ticks, it re-enables the code
	 * button and the phone field and refills count to 60.
	 */
	private void resetTimer() {
		btnGetVerifyCode.setText(R.string.find_getverifycode);
		btnGetVerifyCode.setClickable(true);
		edtPhoneNum.setClickable(true);
		count = 60;
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		timerTask = null;
		timer = null;
	}

	/**
	 * Checks run in order and stop at the first failure, with a toast and focus on that field.
	 * With checkForGetVeryCode true only the phone is checked. A full submit goes on to check the
	 * code, password presence, length 6 to 20 inclusive, Util.checkPwd and the agreement box. A 5-
	 * or 21-character password fails the length test before the pattern check runs.
	 */
	@SuppressLint("DefaultLocale")
	private boolean checkForm(boolean checkForGetVeryCode) {
		boolean valid = false;
		if (StringUtil.isEmpty(edtPhoneNum.getEditableText().toString())) {
			AlertUtil.t(this, R.string.msg_account_empty);
			edtPhoneNum.requestFocus();
		} else if (checkForGetVeryCode) {
			valid = true;
		} else if (StringUtil.isEmpty(edtVerifyCode.getEditableText()
				.toString())) {
			AlertUtil.t(this, R.string.msg_v_code_error);
			edtVerifyCode.requestFocus();
		} else if (StringUtil.isEmpty(edtPwd.getEditableText().toString())) {
			AlertUtil.t(this, R.string.msg_password_empty);
			edtPwd.requestFocus();
		} else if ((edtPwd.length() < 6 || edtPwd.length() > 20)) {
			AlertUtil.t(this, R.string.msg_password_length_check);
			edtPwd.requestFocus();
		} else if (!Util.checkPwd(edtPwd.getEditableText().toString())) {
			AlertUtil.t(this, R.string.msg_pwd_pattern_check);
			edtPwd.requestFocus();
		} else if (!check_agree) {
			// No field gets focus here, since the failure is the agreement box.
			AlertUtil.t(this, R.string.msg_register_protocol);
		} else {
			valid = true;
		}

		return valid;
	}

	/***
	 * 获取验证码
	 */
	private void applyVerificationCode() {

		if (checkForm(true)) {
			SoftInputUtil.hideSoftKeyboard(edtPhoneNum);

			verificationTask = new BizDataAsyncTask<String>(getWaitingView()) {

				@Override
				protected void onExecuteSucceeded(String result) {
					// The phone lock and the countdown start only after the request succeeded; a
					// failed request leaves both untouched.
					edtPhoneNum.setClickable(false);
					runTimerTask();
				}

				@Override
				protected String doExecute() throws ZYException, BizFailure {
					return HomeBiz.applyVerificationCode(edtPhoneNum
							.getEditableText().toString().trim());
				}

				@Override
				protected void OnExecuteFailed() {

				}

			};
			verificationTask.execute();
		}

	}

	private void register() {
		if (checkForm(false)) {
			doRegist();
		}
	}

	private void doRegist() {
		SoftInputUtil.hideSoftKeyboard(edtPhoneNum);
		registTask = new BizDataAsyncTask<String>(getWaitingView()) {

			@Override
			protected void onExecuteSucceeded(String result) {
				// Registration itself stores only the username; the token comes from the login
				// that follows.
				PreferenceCache.putUsername(edtPhoneNum.getEditableText()
						.toString());
				doLogin();
			}

			@Override
			protected String doExecute() throws ZYException, BizFailure {
				// Arguments go in the order phone, password, inviter phone, code, all trimmed. The
				// inviter field may be empty, since checkForm never checks it.
				return HomeBiz.register(edtPhoneNum.getEditableText()
						.toString().trim(), edtPwd.getEditableText().toString()
						.trim(), edtInvitorPhone.getEditableText().toString()
						.trim(), edtVerifyCode.getEditableText().toString()
						.trim());
			}

			@Override
			protected void OnExecuteFailed() {
			}
		};
		registTask.execute();
	}

	private void doLogin() {
		// Logs in with the same trimmed phone and password just registered.
		loginTask = new BizDataAsyncTask<String>(getWaitingView()) {

			@Override
			protected void onExecuteSucceeded(String result) {
				PreferenceCache.putToken(result);
				PreferenceCache.putIfSkipLogin(true);
				PreferenceCache.putUsername(edtPhoneNum.getText().toString());
				// After login the new account goes on to real-name certification with type "1" and
				// a MyAccount whose only field set is the user name (the phone). This screen then
				// finishes.
				Intent it = new Intent(ActivityRegist.this,
						ActivityRealNameCertificate.class);
				MyAccount mMyAccount = new MyAccount();
				mMyAccount
						.setUSER_NAME(edtPhoneNum.getEditableText().toString());
				it.putExtra("MY_ACCOUNT", mMyAccount);
				it.putExtra("type", "1");
				startActivity(it);
				ActivityRegist.this.finish();
			}

			@Override
			protected String doExecute() throws ZYException, BizFailure {
				return HomeBiz.login(edtPhoneNum.getEditableText().toString()
						.trim(), edtPwd.getEditableText().toString().trim());
			}

			@Override
			protected void OnExecuteFailed() {
			}
		};
		loginTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any timer still set when the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}
}
