/*
 * Runs the forgotten trade-password flow: the user asks for a verification code for the phone
 * number passed in the starting Intent, then submits the code for checking. On success the number
 * and code are passed to ActivityPaymentPwdReset and this screen closes. A successful code request
 * starts a java.util.Timer whose task posts an empty message to mHandler every second. The handler
 * counts the field count down on the request button and calls resetTimer when the count runs out,
 * so runTimerTask, the handler and resetTimer all share timer, timerTask and count.
 */
package com.pelrodor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记交易密码（首先获取验证码，再校验验证码）
 */
public class ActivityPaymentPwdForget extends BaseHeaderBarActivity implements View.OnClickListener {

    private EditText et_verifycode;
    private Button btn_getVerifyCode;
    private Button btn_nextStep;
    private TextView et_phoneNum;
    /**
     * Kept in a field so the latest code request stays referenced; each click replaces the
     * previous one.
     */
    private BizDataAsyncTask<String> verificationTask;
    /**
     * Set from the "PHONE" extra in onCreate; it is both shown on screen and used as the number
     * the code request is sent for.
     */
    private String phoneNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_payment_pwd_forget);
        // Must be read before init(), which copies it into the read-only number field.
        phoneNum = getIntent().getStringExtra("PHONE");
        init();
    }

    private void init() {
        setHeaderTitle(R.string.title_payment_pwd_forget);
        btn_getVerifyCode = (Button) findViewById(R.id.btn_find_pwd_get_verify_code);
        et_phoneNum = (TextView) findViewById(R.id.ed_activity_findpwd_phonenum);
        et_phoneNum.setText(phoneNum);
        et_verifycode = (EditText) findViewById(R.id.ed_activity_findpwd_pwd);
        btn_nextStep = (Button) findViewById(R.id.btn_activity_next_step);
        btn_nextStep.setOnClickListener(this);
        btn_getVerifyCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_find_pwd_get_verify_code:     // 请求获取验证码
                getVertifyCodeForForgetPassword();
                break;
            case R.id.btn_activity_next_step:     // 校验
                // Passing false makes checkForm require a non-empty code; no format check is made
                // before the server call.
                if (checkForm(false)) {
                    checkVerifyCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Seconds left in the resend countdown. Ticks show 60s down to 0s, so the button stays blocked
     * for about 61 seconds and is restored on the 62nd tick.
     */
    private int count = 60;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Created on the main thread as a field initializer, so ticks posted from the Timer thread are
     * dispatched on the UI thread, where the button may be changed. Because dispatchMessage is
     * overridden, every message counts as one tick, whatever its what value.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Example: tick 1 shows "60s" and leaves 59; tick 61 shows "0s" and leaves -1; tick 62
            // falls through to resetTimer.
            if (count >= 0) {
                btn_getVerifyCode.setText(count + "s");
                btn_getVerifyCode.setClickable(false);
                count--;
            } else {
                resetTimer();
            }
        }
    };

    private void resetTimer() {
        btn_getVerifyCode.setText(R.string.find_getverifycode);
        btn_getVerifyCode.setClickable(true);
        btn_getVerifyCode.setFocusable(true);
        // Restoring 60 lets the next successful request start a full countdown, since runTimerTask
        // does not reset the count itself.
        count = 60;
        timerTask.cancel();
        timer.cancel();
        timerTask = null;
        timer = null;
    }

    private void runTimerTask() {
        // Cancelling an earlier timer keeps two timers from ticking the same counter, which would
        // halve the countdown.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        // The first tick comes after one second and then one comes each second, so the button
        // keeps its label for the first second.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * 校验验证码
     */
    private void checkVerifyCode() {
        final BizDataAsyncTask<String> task = new BizDataAsyncTask<String>(getWaitingView()) {

            @Override
            protected void onExecuteSucceeded(String verifyCode) {
                // The code passed on is the trimmed text of the input field, not the string the
                // server returned; ActivityPaymentPwdReset reads both extras by these keys in its
                // onCreate.
                Intent it = new Intent(ActivityPaymentPwdForget.this,ActivityPaymentPwdReset.class);
                it.putExtra("reset_pwd_phonenum",phoneNum);
                it.putExtra("reset_pwd_verifycode",et_verifycode.getText().toString().trim());
                startActivity(it);
                // Finishing removes this screen from the back stack, so Back from the reset screen
                // does not return here.
                finish();
            }

            @Override
            protected String doExecute() throws ZYException, BizFailure {
                // The check uses the trimmed number shown in the text field, while the code
                // request uses the phoneNum field directly.
                return HomeBiz.confirmVerificationCode(et_phoneNum.getText().toString().trim(), et_verifycode.getText().toString().trim());
            }

            @Override
            protected void OnExecuteFailed() {
                // A failed check only writes a log line here; the input is left as it was so the
                // user can try again.
                Log.i("wh", "OnExecuteFailed: ");
            }
        };
        task.execute();
    }

    private void getVertifyCodeForForgetPassword() {
        verificationTask = new BizDataAsyncTask<String>(getWaitingView()) {
            @Override
            protected void onExecuteSucceeded(String model) {
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the button clickable.
                runTimerTask();
            }

            @Override
            protected String doExecute() throws ZYException, BizFailure {
                return HomeBiz.getVertifyCodeForForgetPassword(phoneNum);
            }

            @Override
            protected void OnExecuteFailed() {

            }

        };
        verificationTask.execute();
    }

    /**
     * 检查表单
     *
     * @param checkForGetVeryCode 是否是获取验证码
     */
    private boolean checkForm(boolean checkForGetVeryCode) {
        boolean isValid = true;
        // When checkForGetVeryCode is true this check is skipped and the method returns true.
        if (!checkForGetVeryCode && StringUtil.isEmpty(et_verifycode.getText().toString())) {
            AlertUtil.t(this, R.string.msg_v_code_error);
            et_verifycode.requestFocus();
            isValid = false;
        }
        return isValid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread when the screen goes away; the null check covers a screen closed
        // before any code was requested.
        if (timer != null) {
            timer.cancel();
        }
    }
}
