/*
 * Resets the trade password after ActivityPaymentPwdForget has accepted a verification code. The
 * phone number and code arrive as Intent extras, and the user enters the new password twice.
 * checkForm validates both entries before a business task submits the password with the stored
 * number and code. On success the user sees a message and is sent to MainActivity, and this screen
 * finishes.
 */
package com.pelrodor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.SoftInputUtil;
import com.pelrodor.utils.java.StringUtil;
import com.pelrodor.utils.java.Util;

/**
 * 重置交易密码
 */
public class ActivityPaymentPwdReset extends BaseHeaderBarActivity implements View.OnClickListener {

    private EditText edt_new_pwd;
    private EditText edt_repeat_new_pwd;
    private Button btn_confirm;
    private BizDataAsyncTask<Void> resetPwdTask;

    /**
     * Both are copied from the extras written by ActivityPaymentPwdForget; they are only sent back
     * to the server, never shown.
     */
    private String phoneNum;
    private String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reset_payment_pwd);
        phoneNum = getIntent().getStringExtra("reset_pwd_phonenum");
        verifyCode = getIntent().getStringExtra("reset_pwd_verifycode");
        init();
    }

    private void init() {
        setHeaderTitle(R.string.title_payment_pwd_reset);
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
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own message and focuses a
     * field. The order is: new password empty, length outside 6 to 20, rejected by Util.checkPwd,
     * confirmation empty, and finally the two entries differing. Example: "abc" fails the length
     * check, so the pattern and confirmation are never examined.
     */
    private boolean checkForm() {
        boolean isValid = true;
        if (StringUtil.isEmpty(edt_new_pwd.getEditableText().toString())) {
            AlertUtil.t(this, R.string.msg_new_pay_pwd_empty);
            edt_new_pwd.requestFocus();
            isValid = false;
        } else if (edt_new_pwd.length() < 6 || edt_new_pwd.length() > 20) {
            AlertUtil.t(this, R.string.msg_password_length_check);
            edt_new_pwd.requestFocus();
            isValid = false;
        } else if (!Util.checkPwd(edt_new_pwd.getEditableText().toString())) {
            AlertUtil.t(this, R.string.msg_pwd_pattern_check);
            edt_new_pwd.requestFocus();
            isValid = false;
        } else if (StringUtil.isEmpty(edt_repeat_new_pwd.getEditableText().toString())) {
            AlertUtil.t(this, R.string.msg_repeat_new_payment_pwd_empty);
            edt_repeat_new_pwd.requestFocus();
            isValid = false;
        } else if (!edt_new_pwd.getEditableText().toString().equals(edt_repeat_new_pwd.getEditableText().toString())) {
            AlertUtil.t(this, R.string.msg_different_new_login_pwd);
            // On a mismatch, focus goes to the first field rather than to the confirmation.
            edt_new_pwd.requestFocus();
            isValid = false;
        }
        return isValid;
    }

    private void resetPwd() {
        if (checkForm()) {
            // The keyboard is hidden before the waiting view appears.
            SoftInputUtil.hideSoftKeyboard(edt_new_pwd);
            resetPwdTask = new BizDataAsyncTask<Void>(getWaitingView()) {
                @Override
                protected void onExecuteSucceeded(Void model) {
                    AlertUtil.t(ActivityPaymentPwdReset.this, "交易密码已修改，请妥善保管");
                    Intent it = new Intent(ActivityPaymentPwdReset.this, MainActivity.class);
                    startActivity(it);
                    // Finishing drops the reset screen, so Back from MainActivity does not reopen
                    // it.
                    finish();
                }

                @Override
                protected Void doExecute() throws ZYException, BizFailure {
                    // The password sent is the trimmed text; phoneNum and verifyCode are the
                    // values captured in onCreate.
                    HomeBiz.findPassword(phoneNum, edt_new_pwd.getText().toString().trim(), 1, verifyCode);
                    return null;
                }

                @Override
                protected void OnExecuteFailed() {

                }
            };
            resetPwdTask.execute();
        }
    }
}
