/*
 * First step of changing the bound phone number: the user enters the login password and ID card
 * number, which are sent with the cached access token to HomeBiz.checkIdIdentityForModifyPhone.
 * Only a successful check opens ActivityPhoneNumberChangeNew, and this screen then closes.
 */
package com.pelrodor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelrodor.R;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.MyAccount;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;

/**
 * @describe 验证原手机用户信息
 */
public class ActivityVerifyIdentity extends BaseHeaderBarActivity
{

	private EditText edtLoginPwd;
	private EditText edtIdCardNum;
	private Button btnVerifyNext;
	private MyAccount mMyAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_identity);
		setHeaderTitle(R.string.title_phone_number_change);
		
		init();

	}
	/**
	 * 界面控件初始化,注册监听器
	 */
	private void init() 
	{
		mMyAccount = this.getIntent().getParcelableExtra("phoneNum");

		edtLoginPwd = (EditText)findViewById(R.id.edt_verify_login_pwd);
		edtIdCardNum = (EditText)findViewById(R.id.edt_verify_id_card_num);
		btnVerifyNext = (Button)findViewById(R.id.btn_verify_identity_next);

		btnVerifyNext.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		// super.onClick is not called here, so this switch handles btn_prev itself by closing the
		// screen.
		switch (v.getId()) 
		{
			case R.id.btn_verify_identity_next:
				if(checkForm())
				{
					checkIdentity();
				}
				break;
			case R.id.btn_prev:
				finish();
				break;
		}
	}

	/**
	 * Only emptiness is checked, password first; the first empty field shows a toast and the form
	 * is not sent.
	 */
	private boolean checkForm() 
	{
		boolean result = false;
		// 原登录密码为空
		if(StringUtil.isEmpty(edtLoginPwd.getText().toString()))
		{
			AlertUtil.t(this, "请输入登录密码");
		}
		else if (StringUtil.isEmpty(edtIdCardNum.getText().toString())) 
		{
			AlertUtil.t(this, "请输入身份证号码");
		}else
		{
			result = true;
		}

		return result;
	}
	
	private void checkIdentity()
	{
		BizDataAsyncTask<String> mBizDataAsyncTask = new BizDataAsyncTask<String>(this.getWaitingView()) 
		{
			@Override
			protected void OnExecuteFailed() 
			{

			}

			@Override
			protected String doExecute() throws ZYException, BizFailure 
			{
				String accesstoken = PreferenceCache.getToken();
				// The password is trimmed, but the ID card number is sent exactly as typed.
				String loginPwd = edtLoginPwd.getText().toString().trim();
				String cardId = edtIdCardNum.getText().toString();

				return HomeBiz.checkIdIdentityForModifyPhone(accesstoken, loginPwd, cardId);
			}

			@Override
			protected void onExecuteSucceeded(String result) 
			{
				// 验证成功，启动变更新手机号码activity
				Intent itChangeNewPhone = new Intent(ActivityVerifyIdentity.this,ActivityPhoneNumberChangeNew.class);
				ActivityVerifyIdentity.this.startActivity(itChangeNewPhone);
				ActivityVerifyIdentity.this.finish();

			}
		};
		mBizDataAsyncTask.execute();
	}
}
