/*
 * Drives the login screen. On start it fetches a captcha from HomeBiz, shows its Base64-decoded
 * image and keeps its code for a local match. login() checks name, password and captcha text in
 * turn, then doLogin() sends the trimmed name and password. Success stores the token and login
 * flags in PreferenceCache; failure fetches a new captcha. Other clicks toggle password masking or
 * open registration or password recovery. The header back button and the back key both return to
 * the main screen after setting WajrApp.canQueryFromOnResume to false and WajrApp.globalIndex to
 * 0.
 */
package com.pelrodor.ui.init;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.RedomVerifyCode;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.Base64;
import com.pelrodor.utils.java.SoftInputUtil;
import com.pelrodor.utils.java.StringUtil;
import com.pelrodor.utils.java.Util;

import java.io.IOException;

/***
 * 登录界面
 * 
 */
public class ActivityLogin extends BaseHeaderBarActivity implements
		View.OnClickListener {
	/** 用户名输入框 */
	private EditText edtLoginName;
	/** 密码输入框 */
	private EditText edtLoginPwd;
	/** 验证码 */
	private EditText edtLoginVerifyCode;
	/** 验证码图片框 */
	private ImageView ivVerifyCode;
	/** 刷新验证码图片按钮 */
	private ImageView ivVerifyCodeRefrash;
	/** 登录按钮 */
	private Button btnLogin;
	/** 注册按钮 */
	private Button btnRegist;
	/** 密码显示或忘记完成不显示操作按钮 */
	private TextView tvHidePwd;

	/**
	 * Bitmap of the most recent captcha, kept while it is shown.
	 */
	private Bitmap bit;

	/** 忘记密码按钮 */
	private TextView tvFoegetPwd;

	/** 从首页进入登录界面 */
	private boolean loginFromMain;

	/**
	 * Reassigned on each fetch, so the field holds only the latest captcha task.
	 */
	private BizDataAsyncTask<RedomVerifyCode> getCaptchaImageTask;

	BizDataAsyncTask<String> loginTask;

	/**
	 * Code text of the last captcha received. login() compares the typed code with it ignoring
	 * case, so a code of "aB3d" accepts "AB3D".
	 */
	private String verifyCodeContent = "";

	/**
	 * true while the password is masked. Each tap on tvHidePwd flips it, together with the field's
	 * transformation and the label text.
	 */
	private boolean hintPwd = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current_ui_tupe = ACTION_BAR_REGIST;
		setContentView(R.layout.activity_login);
		// Set true here, and set back to false on both exits to the main screen (the back key and
		// the header back button).
		WajrApp.canQueryFromOnResume = true;
		// Defaults to false when the extra is absent. When true, a successful login reopens the
		// main screen before this one finishes.
		loginFromMain = getIntent().getBooleanExtra("login_from_main", false);
		init();
	}

	private void init() {
		setHeaderTitle(R.string.title_login);
		edtLoginName = (EditText) findViewById(R.id.edt_login_name);
		edtLoginPwd = (EditText) findViewById(R.id.edt_login_pwd);
		tvHidePwd = (TextView) findViewById(R.id.tv_hind_pwd);
		edtLoginVerifyCode = (EditText) findViewById(R.id.edt_login_verify_code);
		ivVerifyCode = (ImageView) findViewById(R.id.iv_verify_code);
		ivVerifyCodeRefrash = (ImageView) findViewById(R.id.iv_verify_code_refrash);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnRegist = (Button) findViewById(R.id.btn_regist);
		tvFoegetPwd = (TextView) findViewById(R.id.tv_forget_pwd);

		tvHidePwd.setOnClickListener(this);
		ivVerifyCode.setOnClickListener(this);
		ivVerifyCodeRefrash.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnRegist.setOnClickListener(this);
		tvFoegetPwd.setOnClickListener(this);
		// The first captcha is fetched only after the views are bound, since its callback writes
		// into ivVerifyCode.
		getCaptchaImage();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_hind_pwd:
			if (hintPwd) {
				edtLoginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				// Changing the transformation method can move the cursor, so it is put back at the
				// end of the text.
				edtLoginPwd.setSelection(edtLoginPwd.getEditableText()
						.toString().length());
				tvHidePwd.setText("不显示");
				hintPwd = false;
			} else {
				edtLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				edtLoginPwd.setSelection(edtLoginPwd.getEditableText()
						.toString().length());
				tvHidePwd.setText("显示");
				hintPwd = true;
			}
			break;
		case R.id.iv_verify_code:
		// Tapping either the image or the refresh icon fetches a new captcha, which replaces the
		// stored code.
		case R.id.iv_verify_code_refrash:

			getCaptchaImage();
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.btn_regist:
			Intent itRegist = new Intent();
			itRegist.setClass(this, ActivityRegist.class);
			startActivity(itRegist);
			break;
		case R.id.tv_forget_pwd:
			Intent it = new Intent();
			it.setClass(this, ActivityFindPWD.class);
			startActivity(it);
			break;
		// Header back button: returns to the main screen with the query flag off and the index at
		// 0, then finishes this screen.
		case R.id.btn_prev:
			WajrApp.canQueryFromOnResume = false;
			WajrApp.globalIndex = 0;
			Util.gotoMain(this);
			this.finish();
			break;
		default:
			break;
		}

	}

	public void onBackPressed() {
		// super finishes this activity; the flags are then reset and the main screen is opened,
		// the same as the header back button.
		super.onBackPressed();
		WajrApp.canQueryFromOnResume = false;
		WajrApp.globalIndex = 0;
		Util.gotoMain(this);
	}

	/**
	 * Stops at the first failed check, with a toast and focus on that field: empty name, then
	 * empty password, then captcha text that differs from verifyCodeContent. Only when all three
	 * pass is the keyboard hidden and the request sent.
	 */
	private void login() {
		if (StringUtil.isEmpty(edtLoginName.getEditableText().toString())) {
			AlertUtil.t(this, R.string.msg_account_empty);
			edtLoginName.requestFocus();
		} else if (StringUtil.isEmpty(edtLoginPwd.getEditableText().toString())) {
			AlertUtil.t(this, R.string.msg_password_empty);
			edtLoginPwd.requestFocus();
		} else if (!verifyCodeContent.equalsIgnoreCase(edtLoginVerifyCode
				.getEditableText().toString())) {
			AlertUtil.t(this, "请输入正确的验证码");
			edtLoginVerifyCode.requestFocus();
		} else {
			SoftInputUtil.hideSoftKeyboard(edtLoginName);
			doLogin();
		}
	}

	private void doLogin() {
		loginTask = new BizDataAsyncTask<String>(getWaitingView()) {

			@Override
			protected void onExecuteSucceeded(String result) {
				// Every successful login stores these four values before leaving. The screen
				// always finishes, and only a launch marked from main also reopens the main
				// screen.
				PreferenceCache.putToken(result);
				PreferenceCache.putIfSkipLogin(true);
				PreferenceCache.putUsername(edtLoginName.getText().toString());
				PreferenceCache.putAutoLogin(true);
				if (loginFromMain) {
					Util.gotoMain(ActivityLogin.this);
				}
				finish();
			}

			@Override
			protected String doExecute() throws ZYException, BizFailure {
				return HomeBiz.login(edtLoginName.getEditableText().toString()
						.trim(), edtLoginPwd.getEditableText().toString()
						.trim());
			}

			@Override
			protected void OnExecuteFailed() {
				// A failed login replaces the captcha with a new one, so the new code must be
				// typed before retrying.
				getCaptchaImage();
			}
		};
		loginTask.execute();
	}

	private void getCaptchaImage() {
		// Built without a waiting view, unlike the login task.
		getCaptchaImageTask = new BizDataAsyncTask<RedomVerifyCode>() {

			@Override
			protected void onExecuteSucceeded(RedomVerifyCode result) {
				try {
					verifyCodeContent = result.getCode();
					// getByteContent carries the image as Base64 text. Decoding can throw
					// IOException, which is only logged and leaves the previous image shown.
					byte[] srtbyte = Base64.decode(result.getByteContent());
					bit = getBitmapFromByte(srtbyte);
					ivVerifyCode.setImageBitmap(bit);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected RedomVerifyCode doExecute() throws ZYException, BizFailure {
				return HomeBiz.getCaptchaImage();
			}

			@Override
			protected void OnExecuteFailed() {
			}

		};
		getCaptchaImageTask.execute();
	}

	/**
	 * Returns null for null input. Otherwise it decodes the whole array, and BitmapFactory also
	 * returns null when the bytes are not a supported image.
	 */
	public Bitmap getBitmapFromByte(byte[] temp) {
		if (temp != null) {
			return BitmapFactory.decodeByteArray(temp, 0, temp.length);
		} else {
			return null;
		}
	}

}
