/*
 * Submits an email address for binding. A click on the button trims the input and rejects it if it
 * is empty or fails checkEmail's regex, each time with a toast and focus back on the field;
 * otherwise it calls updateEmail. updateEmail sends the address in a background task and, on
 * success, shows a toast, sets RESULT_OK and finishes.
 */
package com.pelrodor.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelrodor.R;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邮箱提交激活
 */
public class ActivityMailBox extends BaseHeaderBarActivity {

	private Button emailActive ;
	private EditText emailAddress ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_box);
		setHeaderTitle(R.string.title_security_center);
		init();
	}
	private void init(){
		emailAddress = (EditText) findViewById(R.id.tv_security_center_email_address);
		emailActive = (Button)findViewById(R.id.btn_email_box_active);
		// The activity handles the click itself in onClick.
		emailActive.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.btn_email_box_active:
				// Each check uses the trimmed text, so input that is only spaces counts as empty.
				if(StringUtil.isEmpty(emailAddress.getEditableText().toString().trim())){
					AlertUtil.t(ActivityMailBox.this, "请输入邮箱地址");
					emailAddress.requestFocus();
				}else if(!checkEmail(emailAddress.getEditableText().toString().trim())){
					AlertUtil.t(ActivityMailBox.this, "请输入正确的邮箱地址");
					emailAddress.requestFocus();
				}else{
					updateEmail(emailAddress.getEditableText().toString().trim());
				}
				break;
		}
	}
	// 邮箱正则表达式
	public boolean checkEmail(String email){
		boolean flag = false;
		try{
			String check = "^([a-z0-9A-Z]+[_\\-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		}catch(Exception e){
			// Any exception during matching, such as from a null email, gives false.
			flag = false;
		}
		return flag;
	}
	BizDataAsyncTask<String> updateEmailTask ;
	/**
	 * 修改邮箱
	 */
	private void updateEmail(final String email){
		// Unlike the other tasks in these screens, this one is built without a waiting view.
		updateEmailTask = new BizDataAsyncTask<String>() {
			@Override
			protected String doExecute() throws ZYException, BizFailure {
				return AccountBiz.updateEmail(email);
			}
			@Override
			protected void onExecuteSucceeded(String result) {
				AlertUtil.t(ActivityMailBox.this,"邮箱绑定申请已发送");
				// The opener receives RESULT_OK only after the request succeeds, just before this
				// screen closes.
				setResult(RESULT_OK);
				finish();
			}
			@Override
			protected void OnExecuteFailed() {

			}
		};
		updateEmailTask.execute();
	}
}
