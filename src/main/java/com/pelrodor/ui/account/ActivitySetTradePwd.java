/*
 * Collects a new trade password twice, checks it on the device and sends it to the server with the
 * cached access token. The "type" extra decides where the user goes next: "1" goes on to bank card
 * binding after success and returns to the main screen on back, while any other value opens the
 * main screen after success and just closes on back. The network call runs in a BizDataAsyncTask
 * built with the activity's waiting view.
 */
package com.pelrodor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.MyAccount;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.SoftInputUtil;
import com.pelrodor.utils.java.StringUtil;
import com.pelrodor.utils.java.Util;

/**
 * 设置交易密码
 * 
 */
public class ActivitySetTradePwd extends BaseHeaderBarActivity implements View.OnClickListener {


    private Button btn_confirm;
    private EditText edt_new_pwd;
    private EditText edt_repeat_new_pwd;
    private String phoneNum;
    private String type;
    private BizDataAsyncTask<Void> resetPwdTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reset_payment_pwd);
        // ActivitySetTradePwdVerify supplies "reset_pwd_phonenum" and type "2"; a missing "type"
        // is null and falls into every non-"1" branch.
        phoneNum = this.getIntent().getStringExtra("reset_pwd_phonenum");
        type = this.getIntent().getStringExtra("type");

        init();
    }

    private void init() {
        setHeaderTitle(R.string.title_payment_pwd_set);
        edt_new_pwd = (EditText) findViewById(R.id.edt_new_payment_pwd);
        edt_repeat_new_pwd = (EditText) findViewById(R.id.edt_repeat_new_payment_pwd);
        btn_confirm = (Button) findViewById(R.id.btn_modify_payment_pwd);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_modify_payment_pwd:
            resetPwd();
            break;
        case R.id.btn_prev:
            // Only for type "1" does the header's back button lead to the main screen: globalIndex
            // is set to 2 before Util.gotoMain runs and the tips preference is set to "1"; any
            // other type does nothing here.
            if ("1".equals(type)) {
                Intent it = new Intent(ActivitySetTradePwd.this, MainActivity.class);
                WajrApp.globalIndex = 2;
                Util.gotoMain(ActivitySetTradePwd.this);
                PreferenceCache.putIfTips("1");

                startActivity(it);
            }

            break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and focuses
     * the field to fix; for example "abc" fails the 6 to 20 length check before the pattern check
     * is reached.
     */
    private boolean checkForm() {
        boolean result = false;

        // 支付密码为空判断
        if (StringUtil.isEmpty(edt_new_pwd.getEditableText().toString())) {
            AlertUtil.t(ActivitySetTradePwd.this, R.string.msg_new_pay_pwd_empty);
            edt_new_pwd.requestFocus();

            // 支付密码长度判断
        } else if (edt_new_pwd.length() < 6 || edt_new_pwd.length() > 20) {
            AlertUtil.t(ActivitySetTradePwd.this, R.string.msg_password_length_check);
            edt_new_pwd.requestFocus();

            // 支付密码格式判断
        } else if (!Util.checkPwd(edt_new_pwd.getEditableText().toString())) {
            AlertUtil.t(ActivitySetTradePwd.this, R.string.msg_pwd_pattern_check);
            edt_new_pwd.requestFocus();

            // 确认支付密码为空判断
        } else if (StringUtil.isEmpty(edt_repeat_new_pwd.getEditableText().toString())) {
            AlertUtil.t(ActivitySetTradePwd.this, R.string.msg_repeat_new_payment_pwd_empty);
            edt_repeat_new_pwd.requestFocus();

            // 支付密码与确认支付密码的比较
        } else if (!edt_new_pwd.getEditableText().toString()
            .equals(edt_repeat_new_pwd.getEditableText().toString())) {
            AlertUtil.t(ActivitySetTradePwd.this, R.string.msg_different_new_login_pwd);
            edt_new_pwd.requestFocus();

            // 成功
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 重置交易密码
     */
    private void resetPwd() {
        if (checkForm()) {
            // The keyboard is hidden before the waiting view and the network call start.
            SoftInputUtil.hideSoftKeyboard(edt_new_pwd);
            resetPwdTask = new BizDataAsyncTask<Void>(getWaitingView()) {

                @Override
                protected void OnExecuteFailed() {

                }

                @Override
                protected Void doExecute() throws ZYException, BizFailure {
                    String accessToken = PreferenceCache.getToken();
                    // The trimmed new password is sent with the literal 1 as the third argument.
                    HomeBiz.setPassword(accessToken, edt_new_pwd.getText().toString().trim() , 1);
                    return null;
                }

                @Override
                protected void onExecuteSucceeded(Void result) {
                    AlertUtil.t(ActivitySetTradePwd.this, "交易密码已设置，请妥善保管");
                    Intent it = null;
                    // Type "1" builds a fresh MyAccount for ActivityBindBankCard that holds only
                    // the real name from the "userName" extra and the cached username as its phone
                    // number.
                    if ("1".equals(type)) {
                        it = new Intent(ActivitySetTradePwd.this, ActivityBindBankCard.class);
                        MyAccount myAccount = new MyAccount();
                        myAccount.setREAL_NAME(getIntent().getStringExtra("userName"));
                        myAccount.setPhoneNumber(PreferenceCache.getUsername());
                        it.putExtra("myAccount", myAccount);
                        it.putExtra("type", "1");
                    } else {
                        it = new Intent(ActivitySetTradePwd.this, MainActivity.class);
                    }
                    startActivity(it);
                    // Finishing here keeps back navigation from returning to the filled form.
                    ActivitySetTradePwd.this.finish();
                }
            };
            resetPwdTask.execute();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key never reaches super.onKeyDown, so these branches replace the default back
        // handling; any other key goes to super and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("1".equals(type)) {
                Intent it = new Intent(ActivitySetTradePwd.this, MainActivity.class);
                WajrApp.globalIndex = 2;
                Util.gotoMain(ActivitySetTradePwd.this);
                PreferenceCache.putIfTips("1");
                startActivity(it);
            } else {
                finish();
            }

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
