/*
 * Security-check screen that pre-fills the phone number from the "safe_verify_phonenum" extra and
 * asks for a name and an ID. The finish button runs resetPwd. It proceeds only when both fields
 * are non-empty, then starts a BizDataAsyncTask whose result is saved with
 * PreferenceCache.putVerificationCode. The screen stays open after the task succeeds.
 */
package com.pelrodor.ui.init;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelrodor.R;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.widget.KEditText;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.SoftInputUtil;
import com.pelrodor.utils.java.StringUtil;

/**
 * 安全验证
 * 
 */
public class ActivityVerify extends BaseHeaderBarActivity implements View.OnClickListener {

    private String phoneNum;

    private KEditText ket_name;
    private KEditText ket_phoneNum;
    private KEditText ket_id;

    private Button btn_finish;

    // 事务
    private BizDataAsyncTask<String> safeVerifyTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_verify);

        init();

    }

    private void init() {

        phoneNum = getIntent().getStringExtra("safe_verify_phonenum");
        ket_name = (KEditText) findViewById(R.id.ked_activity_verify_name);
        ket_phoneNum = (KEditText) findViewById(R.id.ked_activity_verify_phonenum);
        // Fills the phone field from the extra before the user sees the form; a missing extra
        // passes null to setEditTextContent.
        ket_phoneNum.setEditTextContent(phoneNum);
        ket_id = (KEditText) findViewById(R.id.ked_activity_verify_id);

        btn_finish = (Button) findViewById(R.id.btn_activity_verify_dologin);
        btn_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_activity_verify_dologin:
                resetPwd();
                break;
            default:
                break;
        }
    }

    /**
     * 表单验证
     */
    private boolean checkForm() {
        // Only name and ID are checked, name first. The phone field is not validated, and the
        // first empty field gets the toast and focus.
        boolean ret = false;
        if (StringUtil.isEmpty(ket_name.getEditTextContent())) {
            AlertUtil.t(this, R.string.msg_v_code_error);
            ket_name.getEditText().requestFocus();
        } else if (StringUtil.isEmpty(ket_id.getEditTextContent())) {
            AlertUtil.t(this, R.string.msg_v_code_error);
            ket_id.getEditText().requestFocus();
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * 提交安全验证，保存返回的验证码
     */
    private void resetPwd() {
        if (checkForm()) {
            // Hides the keyboard opened for the name field before the waiting view appears.
            SoftInputUtil.hideSoftKeyboard(ket_name.getEditText());

            safeVerifyTask = new BizDataAsyncTask<String>(getWaitingView()) {

                @Override
                protected void onExecuteSucceeded(String result) {
                    // Saves the string returned by doExecute to the preferences.
                    PreferenceCache.putVerificationCode(result);
                }

                @Override
                protected String doExecute() throws ZYException, BizFailure {
                    // Whatever is returned here is the value that onExecuteSucceeded saves.
                    return "";
                }

                @Override
                protected void OnExecuteFailed() {
                }
            };
            safeVerifyTask.execute();
        }
    }
}
