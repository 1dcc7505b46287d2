/*
 * Checks the user's phone with an SMS code before the trade password can be set. Asking for a code
 * runs a background task; on success the returned code is stored in preferences and in
 * verificationCode, and a one-second countdown starts on the button. Next first compares the typed
 * code with the stored one, then asks the server to confirm it, and on success opens
 * ActivitySetTradePwd with type "2" and closes. Timer ticks fire on a background thread and are
 * posted to mHandler, so the button is only updated on the main thread.
 */
package com.pelrodor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ActivitySetTradePwdVerify extends BaseHeaderBarActivity implements View.OnClickListener
{
    private String phoneNum = "";
    private BizDataAsyncTask<String> verificationTask;
    private Button btn_getVerifyCode;
    private TextView et_phoneNum;
    private Button btn_nextStep;
    private EditText et_verifycode;
    private String verificationCode;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left in the countdown; resetTimer puts it back to 60.
     */
    private int count = 60;
    private Handler mHandler = new Handler()
    {

        @Override
        public void dispatchMessage(Message msg)
        {
            // Each tick shows the count and then lowers it, so starting from 60 the button shows
            // 60s down to 0s over 61 ticks, and the next tick restores it.
            if (count >= 0)
            {
                btn_getVerifyCode.setText(count + "s");
                btn_getVerifyCode.setClickable(false);
                count--;
            }
            else
            {
                resetTimer();
            }
        }

    };
    /**
     * Cancels timerTask and timer without null checks, so it depends on being called only from a
     * tick, while both are set.
     */
    private void resetTimer()
    {
        btn_getVerifyCode.setText(R.string.find_getverifycode);
        btn_getVerifyCode.setClickable(true);
        btn_getVerifyCode.setFocusable(true);
        count = 60;
        timerTask.cancel();
        timer.cancel();
        timerTask = null;
        timer = null;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_trade_pwd_verify);
        // The phone number comes from the "PHONE" extra set by ActivitySecurityCenter and is only
        // shown, not edited.
        phoneNum = this.getIntent().getStringExtra("PHONE");
        init();
    }

    private void init()
    {
        setHeaderTitle(R.string.title_payment_pwd_set);
        btn_getVerifyCode = (Button)findViewById(R.id.btn_find_pwd_get_verify_code);
        et_phoneNum = (TextView)findViewById(R.id.ed_activity_findpwd_phonenum);
        et_phoneNum.setText(phoneNum);
        et_verifycode = (EditText)findViewById(R.id.ed_activity_findpwd_pwd);
        btn_nextStep = (Button)findViewById(R.id.btn_activity_next_step);
        btn_nextStep.setOnClickListener(ActivitySetTradePwdVerify.this);
        btn_getVerifyCode.setOnClickListener(ActivitySetTradePwdVerify.this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_find_pwd_get_verify_code:
                getVertifyCodeForForgetPassword();
                break;
            case R.id.btn_activity_next_step:
                // checkForm(false) requires a non-empty code equal to the last code received; only
                // then is the server asked to confirm it.
                if (checkForm(false))
                {
                    new BizDataAsyncTask<String>(getWaitingView())
                    {
                        @Override
                        protected String doExecute() throws ZYException, BizFailure
                        {
                            return HomeBiz.confirmVerificationCode(phoneNum, et_verifycode.getText().toString().trim());
                        }

                        @Override
                        protected void onExecuteSucceeded(String result)
                        {
                            Intent it = new Intent(ActivitySetTradePwdVerify.this, ActivitySetTradePwd.class);
                            it.putExtra("reset_pwd_phonenum", phoneNum);
                            // Type "2" makes ActivitySetTradePwd open the main screen after saving
                            // and just close on back.
                            it.putExtra("type", "2");
                            startActivity(it);
                            finish();
                        }

                        @Override
                        protected void OnExecuteFailed()
                        {
                        }
                    }.execute();
                }
                break;
            default:
                break;
        }
    }

    private void runTimerTask()
    {
        // An earlier timer is cancelled before a new one replaces it, so repeated requests don't
        // stack ticks; count is not reset here.
        if (timer != null)
        {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                mHandler.sendEmptyMessage(0);
            }
        };
        // The first tick comes after one second, then one every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    private void getVertifyCodeForForgetPassword()
    {
        verificationTask = new BizDataAsyncTask<String>(ActivitySetTradePwdVerify.this.getWaitingView())
        {
            @Override
            protected void OnExecuteFailed()
            {
            }

            @Override
            protected String doExecute() throws ZYException, BizFailure
            {
                return HomeBiz.getVertifyCodeForForgetPassword(phoneNum);
            }

            @Override
            protected void onExecuteSucceeded(String result)
            {
                // The code is kept both in preferences and in verificationCode, which checkForm
                // compares against.
                PreferenceCache.putVerificationCode(result);
                verificationCode = result;
                runTimerTask();
            }
        };
        verificationTask.execute();
    }

    /**
     * With checkForGetVeryCode true both branches are skipped and the result is always true; with
     * false, an empty entry or one that differs from the stored code after both are trimmed shows
     * the same error and fails.
     */
    private boolean checkForm(boolean checkForGetVeryCode)
    {
        boolean result = true;
        if (!checkForGetVeryCode && StringUtil.isEmpty(et_verifycode.getText().toString()))
        {
            AlertUtil.t(this, R.string.msg_v_code_error);
            et_verifycode.requestFocus();
            result = false;
        }
        else if (!checkForGetVeryCode
                && (StringUtil.isEmpty(verificationCode)
                    || !verificationCode.trim().equals(et_verifycode.getText().toString().trim())))
        {
            AlertUtil.t(this, R.string.msg_v_code_error);
            et_verifycode.requestFocus();
            result = false;
        }
        return result;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops further ticks once the screen is destroyed.
        if (timer != null)
        {
            timer.cancel();
        }
    }
}
