/*
 * Changes the payment password. The confirm button checks the three fields in a fixed order. Only
 * when all checks pass does it run an async task that sends the old and new passwords to
 * AccountBiz.changePayPassword. On success it shows a message, sets RESULT_OK and finishes. The
 * forget link opens ActivityPaymentPwdForget with the phone number received in the "PHONE_NUMBER"
 * extra and closes this screen.
 */
package com.pelrodor.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;
import com.pelrodor.utils.java.Util;

public class ActivityPaymentPwdChange extends BaseHeaderBarActivity {

    private EditText tvOldPaymentPwd;
    private EditText tvNewPaymentPwd;
    private EditText tvRepeatNewPwd;

    private Button btnChangePaymentPwd;

    private TextView tvForgetPaymentPwd;

    /**
     * Replaced in onCreate by getStringExtra, which returns null when the extra is absent; the
     * value is forwarded unchanged.
     */
    private String mphoneNumber = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_pwd_change);
        setHeaderTitle(R.string.title_payment_pwd_change);
        mphoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        init();
    }

    private void init() {
        tvOldPaymentPwd = (EditText) findViewById(R.id.edt_old_payment_pwd);
        tvNewPaymentPwd = (EditText) findViewById(R.id.edt_new_payment_pwd);
        tvRepeatNewPwd = (EditText) findViewById(R.id.edt_repeat_new_payment_pwd);

        btnChangePaymentPwd = (Button) findViewById(R.id.btn_change_payment_pwd_confirm);
        btnChangePaymentPwd.setOnClickListener(this);
        tvForgetPaymentPwd = (TextView) findViewById(R.id.tv_forget_payment_pwd);
        tvForgetPaymentPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_change_payment_pwd_confirm:
                changePayPwd();
                break;

            case R.id.tv_forget_payment_pwd:
                Intent it = new Intent();
                it.setClass(this, ActivityPaymentPwdForget.class);
                // The number arrives under "PHONE_NUMBER" but is forwarded under "PHONE".
                it.putExtra("PHONE", mphoneNumber);
                startActivity(it);
                // Finishing removes this screen, so leaving the forget screen does not return
                // here.
                finish();
                break;

            default:
                break;
        }
    }

    private BizDataAsyncTask<Void> changePayPwdTask;

    /**
     * Order of checks: old empty, new empty, new length, Util.checkPwd pattern, repeat empty,
     * repeat match. Each failure shows its message and focuses a field. The old password is only
     * checked for emptiness, and no field is trimmed, so spaces count as characters.
     */
    private void changePayPwd() {
        if (StringUtil.isEmpty(tvOldPaymentPwd.getEditableText().toString())) {
            AlertUtil.t(this, R.string.msg_old_pay_pwd_empty);
            tvOldPaymentPwd.requestFocus();
        } else if (StringUtil.isEmpty(tvNewPaymentPwd.getEditableText().toString())) {
            AlertUtil.t(this, R.string.msg_new_pay_pwd_empty);
            tvNewPaymentPwd.requestFocus();
        } else {
            // Length bounds are inclusive: 5 or 21 characters are rejected, 6 and 20 pass to the
            // pattern check.
            if (tvNewPaymentPwd.length() < 6 || tvNewPaymentPwd.length() > 20) {
                tvNewPaymentPwd.requestFocus();
                AlertUtil.t(this, R.string.msg_password_length_check);
            } else {
                if (!Util.checkPwd(tvNewPaymentPwd.getEditableText().toString())) {
                    AlertUtil.t(ActivityPaymentPwdChange.this, R.string.msg_pwd_pattern_check);
                    tvNewPaymentPwd.requestFocus();
                    return;
                }
                if (StringUtil.isEmpty(tvRepeatNewPwd.getEditableText().toString())) {
                    AlertUtil.t(this, R.string.msg_repeat_new_login_pwd_empty);
                    tvRepeatNewPwd.requestFocus();
                } else if (!tvNewPaymentPwd.getEditableText().toString().equals(tvRepeatNewPwd.getEditableText().toString())) {
                    AlertUtil.t(this, R.string.msg_different_new_login_pwd);
                    tvNewPaymentPwd.requestFocus();
                } else {

                    // The task is kept in a field and started only after every check above has
                    // passed.
                    changePayPwdTask = new BizDataAsyncTask<Void>(this.getWaitingView()) {
                        @Override
                        protected void onExecuteSucceeded(Void result) {
                            AlertUtil.t(ActivityPaymentPwdChange.this, "交易密码已修改，请妥善保管");
                            // RESULT_OK tells a caller that started this screen for a result that
                            // the change went through.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        protected Void doExecute() throws ZYException, BizFailure {
                            // The passwords are read from the fields inside doExecute; the Void
                            // result is always null.
                            AccountBiz.changePayPassword(tvOldPaymentPwd.getEditableText().toString(),
                                    tvNewPaymentPwd.getEditableText().toString());
                            return null;
                        }

                        @Override
                        protected void OnExecuteFailed() {
                        }
                    };

                    changePayPwdTask.execute();

                }
            }
        }
    }


}
