/*
 * Shows the account's security settings from a MyAccount passed in the launching Intent and sends
 * each row to the screen that changes it. init reads the account, wires the click listeners and
 * sets each row's text and icons from the account's flag strings. onClick then reads the same
 * flags to choose between starting a follow-up screen and only showing a toast. Follow-up screens
 * started for a result report back through onActivityResult, which on RESULT_OK passes RESULT_OK
 * on to this screen's caller and closes this screen.
 */
package com.pelrodor.ui.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrodor.ExtraConfig;
import com.pelrodor.R;
import com.pelrodor.model.MyAccount;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.android.LogUtil;
import com.pelrodor.utils.java.AlertUtil;

/**
 * 
 * @describe 安全中心
 */
public class ActivitySecurityCenter extends BaseHeaderBarActivity {

    private TextView tvPhoneNum;
    private TextView tvUnauthorization;
    private TextView tvTradePwd;
    private LinearLayout llAuthorization;
    private TextView tvUserName;
    private TextView tvUserIdCardNum;
    private TextView tvSecurityEmail;
    private LinearLayout llModifyTradePwd;
    /**
     * Set once in init from the "MY_ACCOUNT" extra and read by every flag check and by the extras
     * given to follow-up screens; init and onClick use it without a null check, so the launcher
     * must supply it.
     */
    private MyAccount mMyAccount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_center);
        setHeaderTitle(R.string.title_security_center);

        // init must run after setContentView, because every view it looks up belongs to that
        // layout.
        init();
    }

    private void init() 
    {
        mMyAccount = this.getIntent().getParcelableExtra("MY_ACCOUNT");//接收参数myAccount

        tvPhoneNum = (TextView) findViewById(R.id.tv_security_center_phone_num);
        findViewById(R.id.tv_security_center_phone_num).setOnClickListener(this);
        tvUnauthorization = (TextView) findViewById(R.id.tv_security_center_unauthorization);
        tvUnauthorization.setOnClickListener(this);
        tvTradePwd = (TextView) findViewById(R.id.tv_security_trade_pwd);
        tvTradePwd.setOnClickListener(this);
        llAuthorization = (LinearLayout)findViewById(R.id.ll_security_center_authorization);
        llAuthorization.setOnClickListener(this);
        tvUserName = (TextView)findViewById(R.id.tv_user_name);
        tvUserIdCardNum = (TextView)findViewById(R.id.tv_user_id_card_num);
        tvSecurityEmail = (TextView)findViewById(R.id.tv_security_center_email);
        tvSecurityEmail.setOnClickListener(this);
        findViewById(R.id.tv_security_center_login_pwd).setOnClickListener(this);

        // The phone row shows the account's USER_NAME value.
        tvPhoneNum.setText(mMyAccount.getUSER_NAME());
        // REAL_FLG "1" hides the unverified row and shows the verified block with name and ID card
        // number; any other value leaves the layout's own visibility as it is.
        if ("1".equals(mMyAccount.getREAL_FLG())) 
        {   
        	llAuthorization.setVisibility(View.VISIBLE);
            tvUnauthorization.setVisibility(View.GONE);
            tvUserName.setText(mMyAccount.getREAL_NAME());
            tvUserIdCardNum.setText(mMyAccount.getCARD_ID());
        }

        // MAIL_FLG picks one of three displays: "2" clears the text, "0" adds a not-active icon on
        // the left, and "1" shows the address with no icons; any other value keeps the layout's
        // defaults.
        if ("2".equals(mMyAccount.getMAIL_FLG())) 
        {
            tvSecurityEmail.setText("");
        } else if ("0".equals(mMyAccount.getMAIL_FLG())) 
        {
            // 图片大小
            Drawable img_off = getResources().getDrawable(R.drawable.not_active);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            img_off.setBounds(0, 0, img_off.getMinimumWidth(),img_off.getMinimumHeight());
            tvSecurityEmail.setCompoundDrawables(img_off, null, null,null);
        } else if("1".equals(mMyAccount.getMAIL_FLG())) 
        {
            tvSecurityEmail.setText(mMyAccount.getMAIL_ADDRESS());
            tvSecurityEmail.setCompoundDrawables(null, null, null, null);
        }

        // TRADE_UPDATE_FLG "1" removes the row's icons; onClick reads the same flag to choose
        // between changing and setting the password.
        if("1".equals(mMyAccount.getTRADE_UPDATE_FLG())) 
        {
            tvTradePwd.setCompoundDrawables(null, null, null, null);
        }
    }

	@Override
    public void onClick(View v)
    {
        // The base class sees every click first; the switch below only reacts to this screen's own
        // view ids.
        super.onClick(v);
        switch (v.getId()) 
        {
        case R.id.tv_security_center_phone_num: //绑定手机
            Intent itChangePhoneNumber = new Intent(ActivitySecurityCenter.this,ActivityVerifyIdentity.class);
            // The whole MyAccount goes under the key "phoneNum", which ActivityVerifyIdentity
            // reads back with getParcelableExtra.
            itChangePhoneNumber.putExtra("phoneNum", mMyAccount);
            startActivity(itChangePhoneNumber);
            break;
        case R.id.tv_security_center_unauthorization://实名认证
            Intent itAuthorization = new Intent(ActivitySecurityCenter.this,ActivityRealNameCertificate.class);
            itAuthorization.putExtra("type","2");
            itAuthorization.putExtra("MY_ACCOUNT", mMyAccount);
            // Started for a result, so a successful verification closes this screen through
            // onActivityResult.
            startActivityForResult(itAuthorization, ExtraConfig.RequestCode.REQUEST_CODE_FOR_ID_CARD_VERIFY);
            break;
        case R.id.ll_security_center_authorization://实名认证
        	AlertUtil.t(this, "您已认证");
        	break;
        case R.id.tv_security_center_email: //绑定邮箱
            // Only MAIL_FLG "2" opens the mailbox screen; "1" and "0" only show a toast, and any
            // other value does nothing.
            if ("2".equals(mMyAccount.getMAIL_FLG())) 
            {
                // 激活邮箱
                Intent itActiveMailBox = new Intent(ActivitySecurityCenter.this,ActivityMailBox.class);
                startActivityForResult(itActiveMailBox, ExtraConfig.RequestCode.REQUEST_CODE_FOR_ACTIVE_MAIL_BOX);
            } else if("1".equals(mMyAccount.getMAIL_FLG()))
            {
                AlertUtil.t(this, "您已绑定邮箱");
            } else if("0".equals(mMyAccount.getMAIL_FLG()))
            {
                AlertUtil.t(this, "邮箱未激活");
            }
            break;
        case R.id.tv_security_center_login_pwd://修改登陆密码
            Intent itChangeLoginPwd = new Intent(ActivitySecurityCenter.this,ActivityLoginPwdChange.class);
            startActivity(itChangeLoginPwd);
            break;
        case R.id.tv_security_trade_pwd://设置/修改交易密码
            // TRADE_UPDATE_FLG "1" opens the change screen with the phone number and PWD_SAME_FLG;
            // any other value starts the set flow with phone verification.
            if ("1".equals(mMyAccount.getTRADE_UPDATE_FLG())) //修改交易密码
            { 
                Intent itChangePaymentPwd = new Intent(ActivitySecurityCenter.this,ActivityPaymentPwdChange.class);
                itChangePaymentPwd.putExtra("PHONE_NUMBER", mMyAccount.getPhoneNumber());
                itChangePaymentPwd.putExtra("flg", mMyAccount.getPWD_SAME_FLG());
                startActivityForResult(itChangePaymentPwd, ExtraConfig.RequestCode.REQUEST_CODE_FOR_TRADE_PWD);
            } else //设置交易密码
            { 
            	Intent it = new Intent();
                it.setClass(this, ActivitySetTradePwdVerify.class);
                it.putExtra("PHONE", mMyAccount.getPhoneNumber());
                startActivityForResult(it, ExtraConfig.RequestCode.REQUEST_CODE_FOR_SET_TRADE_PWD);
                // This screen closes as soon as the verify screen starts, so the set-password flow
                // goes on without coming back here.
                finish();
            }

            break;
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("Account Fragment requestCode:" + requestCode + "  resultCode:" + resultCode);
        // Any of the four request codes with RESULT_OK forwards RESULT_OK to this screen's caller
        // and closes this screen; any other result keeps it open with the data it already shows.
        if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_ID_CARD_VERIFY
                || requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_TRADE_PWD
                || requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_SET_TRADE_PWD 
                || requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_ACTIVE_MAIL_BOX) 
        {
            if (resultCode == RESULT_OK) 
            {
                setResult(RESULT_OK);
                finish();
            }

        }
    }
}
