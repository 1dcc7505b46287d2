/*
 * Changes the login password. A click on the confirm button runs changeLoginPwd, which validates
 * the three fields and stops at the first problem with a toast and focus on a field. Once every
 * check passes, a background task sends the old and new passwords through AccountBiz. On success
 * the stored token is emptied, skip-login is turned off, WajrApp.globalIndex is reset to 0, and
 * the login screen opens before this one finishes.
 */
package com.pelrodor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.init.ActivityLogin;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;
import com.pelrodor.utils.java.Util;

public class ActivityLoginPwdChange extends BaseHeaderBarActivity {

	private EditText edtOldLoginPwd, edtNewLoginPwd, edtRepeatNewPwd;
	private Button btnChangeLoginPwd;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_pwd_change);
		setHeaderTitle(R.string.title_login_pwd_change);
		init();
	}

	private void init() {
		edtOldLoginPwd = (EditText) findViewById(R.id.edt_old_login_pwd);
		edtNewLoginPwd = (EditText) findViewById(R.id.edt_new_login_pwd);
		edtRepeatNewPwd = (EditText) findViewById(R.id.edt_repeat_new_login_pwd);
		btnChangeLoginPwd = (Button) findViewById(R.id.btn_change_login_pwd_confirm);

		// The activity itself is the listener, and onClick routes by view id.
		btnChangeLoginPwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handler always runs first; this class then handles only the confirm
		// button.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_change_login_pwd_confirm:
				changeLoginPwd();
				break;
			default:
				break;
		}
	}

	private BizDataAsyncTask<Void> changeLoginPwdTask;

	//检测修改密码信息是否填写完整
	private void changeLoginPwd() {
		// Checks in order: old password empty, new password empty, new length outside 6 to 20 (5
		// or 21 characters fail, 6 and 20 pass), Util.checkPwd rejecting the new password, repeat
		// empty, then repeat differing from new. So a short password gets only the length message.
		if (StringUtil.isEmpty(edtOldLoginPwd.getEditableText().toString())) {
			AlertUtil.t(this, R.string.msg_old_login_pwd_empty);
			edtOldLoginPwd.requestFocus();
		} else if (StringUtil.isEmpty(edtNewLoginPwd.getEditableText().toString())) {
			AlertUtil.t(this, R.string.msg_new_login_pwd_empty);
			edtNewLoginPwd.requestFocus();
		} else if (edtNewLoginPwd.length()<6||edtNewLoginPwd.length()>20){
			AlertUtil.t(this, R.string.msg_password_length_check);
			edtNewLoginPwd.requestFocus();
		} else if (!Util.checkPwd(edtNewLoginPwd.getEditableText().toString())) {
			AlertUtil.t(this, R.string.msg_pwd_pattern_check);
			edtNewLoginPwd.requestFocus();
		}else if (StringUtil.isEmpty(edtRepeatNewPwd.getEditableText().toString())) {
			AlertUtil.t(this, R.string.msg_repeat_new_login_pwd_empty);
			edtRepeatNewPwd.requestFocus();
		} else if (!edtNewLoginPwd.getEditableText().toString().equals
				(edtRepeatNewPwd.getEditableText().toString())) {
			AlertUtil.t(this, R.string.msg_different_new_login_pwd);
			// On a mismatch, focus goes back to the new password field rather than the repeat
			// field.
			edtNewLoginPwd.requestFocus();
		} else {
			//请求网络,修改登录密码
			changeLoginPwdTask = new BizDataAsyncTask<Void>(getWaitingView()) {
				@Override
				protected void onExecuteSucceeded(Void result) {
					AlertUtil.t(ActivityLoginPwdChange.this, "密码已修改，请用新密码登录");
					//清空token
					PreferenceCache.putToken("");
					// Resets the skip-login preference and the global index along with the emptied
					// token, before opening the login screen with the login_from_main flag.
					PreferenceCache.putIfSkipLogin(false);
					WajrApp.globalIndex = 0;
					//跳转到登录页面
					Intent it = new Intent(ActivityLoginPwdChange.this, ActivityLogin.class);
					it.putExtra("login_from_main", true);
					startActivity(it);
					// Finishing removes this screen, so back from the login screen does not return
					// here.
					finish();
				}

				@Override
				protected Void doExecute() throws ZYException, BizFailure {
					// Fields are read when the task runs, not when they were validated, so an edit
					// made in between is what gets sent.
					AccountBiz.changeLoginPassword(
							edtOldLoginPwd.getEditableText().toString(),
							edtNewLoginPwd.getEditableText().toString()
					);
					// A Void task: success means AccountBiz returned without throwing.
					return null;
				}

				@Override
				protected void OnExecuteFailed() {
				}

				@Override
				protected void onExecuteFailure(BizFailure failure) {
					super.onExecuteFailure(failure);
				}
			};
			changeLoginPwdTask.execute();
		}
	}
}
