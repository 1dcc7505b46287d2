/*
 * Lets a logged-in user move the account to a new phone number in two steps: ask for a
 * verification code for the typed number, then submit the number with that code. A code request
 * starts a once-per-second java.util.Timer whose task posts to mHandler. The handler counts the
 * field count down on the request button and calls resetTimer when the count runs out, so these
 * three share timer, timerTask and count. A successful change clears the stored login state and
 * sends the user to ActivityLogin. onDestroy stops the countdown so no tick runs after the screen
 * is gone.
 */
package com.pelrodor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.init.ActivityLogin;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改手机号码界面
 */

public class ActivityPhoneNumberChangeNew extends BaseHeaderBarActivity {

    private EditText edtNewPhoneNum;
    private EditText edtNewPhoneVerifyCode;
    private Button btnGetNewPhoneVerifyCode;
    private Button btnChangePhoneConfirm;

    /**
     * Kept in fields so the latest request of each kind stays referenced; each click replaces the
     * previous one.
     */
    private BizDataAsyncTask<String> getVerificationTask;
    private BizDataAsyncTask<String> changePhoneNumTask;

    /**
     * Ticks show 60s down to 0s, so the button stays blocked for about 61 seconds and is restored
     * on the 62nd tick.
     */
    private int count = 60;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Built on the main thread as a field initializer, so messages posted from the Timer thread
     * are dispatched on the UI thread, where the button can be changed. Because dispatchMessage is
     * overridden, every message is one tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Example: tick 1 shows "60s" and leaves 59, tick 61 shows "0s" and leaves -1, and
            // tick 62 resets.
            if (count >= 0) {
                btnGetNewPhoneVerifyCode.setText(count + "s");
                btnGetNewPhoneVerifyCode.setClickable(false);
                count--;
            } else {
                resetTimer();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_change_new);
        setHeaderTitle(R.string.title_phone_number_change);
        init();
    }

    /**
     * The null checks let this run when no countdown was ever started, as when onDestroy calls it
     * on a screen where no code was requested.
     */
    private void resetTimer() {
        btnGetNewPhoneVerifyCode.setText(R.string.find_getverifycode);
        btnGetNewPhoneVerifyCode.setClickable(true);
        // Restoring 60 matters because runTimerTask does not reset the count itself.
        count = 60;
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timerTask = null;
        timer = null;
    }

    private void init() {
        edtNewPhoneNum = (EditText) findViewById(R.id.edt_change_phone_new_num);
        edtNewPhoneVerifyCode = (EditText) findViewById(R.id.edt_change_phone_verify_code);
        btnGetNewPhoneVerifyCode = (Button) findViewById(R.id.btn_change_phone_get_verify_code);
        // Passing this works because the base class is a click listener; onClick below calls the
        // base handler before its own switch.
        btnGetNewPhoneVerifyCode.setOnClickListener(this);
        btnChangePhoneConfirm = (Button) findViewById(R.id.btn_change_phone_confirm);
        btnChangePhoneConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_change_phone_get_verify_code:     // 请求获取验证码
                getVertifyCodeForNewPhoneNum();
                break;
            case R.id.btn_change_phone_confirm:     // 校验并修改手机号码
                changePhoneNum();
                break;
            default:
                break;
        }
    }

    private void runTimerTask() {
        // Cancelling an earlier timer keeps a second timer from ticking the same counter.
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
        // The first tick comes after one second, then one each second.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * 获取验证码
     */
    private void getVertifyCodeForNewPhoneNum() {
        // Only emptiness is checked; the number is sent untrimmed and unformatted.
        if (StringUtil.isEmpty(edtNewPhoneNum.getEditableText().toString())) {
            AlertUtil.t(this, R.string.msg_new_phone_num_empty);
            edtNewPhoneNum.requestFocus();
        } else {
            getVerificationTask = new BizDataAsyncTask<String>(getWaitingView()) {
                @Override
                protected void onExecuteSucceeded(String model) {
                    // The countdown starts only after the server accepts the request, so a failed
                    // request leaves the button usable.
                    runTimerTask();
                }

                @Override
                protected String doExecute() throws ZYException, BizFailure {
                    return AccountBiz.getVertifyCodeForModifyPhone(edtNewPhoneNum.getEditableText().toString());
                }

                @Override
                protected void OnExecuteFailed() {
                }

            };
            getVerificationTask.execute();
        }
    }

    /**
     * 修改手机号码
     */
    private void changePhoneNum() {

        // The number is checked before the code, and the first empty field gets the message and
        // the focus.
        if (StringUtil.isEmpty(edtNewPhoneNum.getEditableText().toString())) {
            AlertUtil.t(this, R.string.msg_new_phone_num_empty);
            edtNewPhoneNum.requestFocus();
        } else if (StringUtil.isEmpty(edtNewPhoneVerifyCode.getEditableText().toString())) {
            AlertUtil.t(this, R.string.msg_verify_code_empty);
            edtNewPhoneVerifyCode.requestFocus();
        } else {
            changePhoneNumTask = new BizDataAsyncTask<String>(getWaitingView()) {
                @Override
                protected void onExecuteSucceeded(String model) {
                    AlertUtil.t(ActivityPhoneNumberChangeNew.this, "修改手机号码成功，请重新登录");
                    // After the number changes, the stored session is dropped: the token is
                    // overwritten with an empty string, the skip-login flag is cleared, and
                    // globalIndex goes back to 0 before the login screen opens.
                    PreferenceCache.putToken("");
                    PreferenceCache.putIfSkipLogin(false);
                    WajrApp.globalIndex = 0;
                    Intent it = new Intent(ActivityPhoneNumberChangeNew.this, ActivityLogin.class);
                    it.putExtra("login_from_main", true);
                    startActivity(it);
                    finish();
                }

                @Override
                protected String doExecute() throws ZYException, BizFailure {
                    // The stored token is read at call time and sent with the untrimmed new number
                    // and code.
                    return AccountBiz.modifyPhoneNumber(PreferenceCache.getToken(), edtNewPhoneNum.getEditableText().toString(), edtNewPhoneVerifyCode.getEditableText().toString());
                }

                @Override
                protected void OnExecuteFailed() {
                }

            };
            changePhoneNumTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // resetTimer stops the timer thread, and clearing mHandler drops any tick already posted,
        // so none reaches the button after destroy.
        resetTimer();
        mHandler.removeCallbacksAndMessages(null);
    }
}
