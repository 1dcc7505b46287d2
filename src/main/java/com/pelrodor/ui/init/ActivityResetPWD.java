/*
 * Sets a new password for a phone number that was checked on an earlier screen. The phone number
 * and verification code arrive as Intent extras, and the user types the new password twice. Every
 * click goes through onClick. The show toggle switches masking on the first field only. Confirm
 * runs checkForm and then resetPwd, which starts a BizDataAsyncTask that calls
 * HomeBiz.findPassword. On success it opens MainActivity and closes this screen.
 */
package com.pelrodor.ui.init;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * 密码重置
 * 
 */
public class ActivityResetPWD extends BaseHeaderBarActivity implements View.OnClickListener {

    /**
     * Both come from Intent extras in onCreate and are passed as they are to HomeBiz.findPassword.
     * They are null if the caller did not supply them.
     */
    private String phoneNum;
    private String verifyCode;

    private EditText edt_pwd;
    private EditText edt_pwd_again;

    private TextView tv_show_pwd;

    /**
     * Tells which way the next tv_show_pwd click switches edt_pwd. It starts true, so the first
     * click shows the text.
     */
    private boolean isHidden = true;

    // 事务
    private BizDataAsyncTask<String> resetPwdTask;

    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_resetpwd);

        phoneNum = getIntent().getStringExtra("reset_pwd_phonenum");
        verifyCode = getIntent().getStringExtra("reset_pwd_verifycode");

        // Runs after setContentView so that the findViewById calls in init find the inflated
        // views.
        init();

    }

    private void init() {

        setHeaderTitle(R.string.reset_title);

        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        edt_pwd_again = (EditText) findViewById(R.id.edt_pwd_again);
        tv_show_pwd = (TextView) findViewById(R.id.tv_show_pwd);

        btn_confirm = (Button) findViewById(R.id.btn_reset_pwd);

        tv_show_pwd.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch dispatches on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_show_pwd:
                if (isHidden) {
                    // 切换成显示密码
                    edt_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 切换成隐藏密码
                    edt_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The flag flips only after the new transformation is applied, so it always
                // matches the field's current state.
                isHidden = !isHidden;
                edt_pwd.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence = edt_pwd.getText();
                // The cursor is moved to the end of the text, after the length, so typing carries
                // on after the last character; the cast is done only when the text supports
                // selection spans.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;

            case R.id.btn_reset_pwd:
                if (checkForm()) {
                    resetPwd();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 表单验证
     */
    private boolean checkForm() {
        // Checks run in order and only the first failure is reported as a toast. The two empty
        // checks also focus the offending field, while a mismatch leaves focus where it is.
        boolean ret = false;
        if (StringUtil.isEmpty(edt_pwd.getText().toString())) {
            AlertUtil.t(this, R.string.msg_password_empty);
            edt_pwd.requestFocus();
        } else if (StringUtil.isEmpty(edt_pwd_again.getText().toString())) {
            AlertUtil.t(this, R.string.msg_password_empty_again);
            edt_pwd_again.requestFocus();
        } else if (!edt_pwd_again.getText().toString().equals(edt_pwd.getText().toString())) {
            AlertUtil.t(this, R.string.msg_different_new_login_pwd);
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * 密码修改
     */
    private void resetPwd() {
        // Validates again, so the form is valid whichever caller reaches this method.
        if (checkForm()) {
            SoftInputUtil.hideSoftKeyboard(edt_pwd);

            resetPwdTask = new BizDataAsyncTask<String>(getWaitingView()) {

                @Override
                protected void onExecuteSucceeded(String result) {
                    // After the toast this starts MainActivity and finishes this screen, so Back
                    // does not return to the reset form.
                    AlertUtil.t(ActivityResetPWD.this, "密码修改成功");
                    
                    Intent it= new Intent(ActivityResetPWD.this, MainActivity.class);
                    startActivity(it);
                    finish();

                }

                @Override
                protected String doExecute() throws ZYException, BizFailure {
                    // The mismatch check compares untrimmed text, but the value sent is trimmed.
                    // For example, " abc " typed in both fields passes the check and "abc" is
                    // sent.
                    return HomeBiz.findPassword(phoneNum, edt_pwd.getText().toString().trim(), 0, verifyCode);
                }

                @Override
                protected void OnExecuteFailed() {
                }
            };
            resetPwdTask.execute();
        }
    }
}
