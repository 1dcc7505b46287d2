/*
 * Lets the user change the bank card tied to the account. init reads a MyAccount extra and routes
 * clicks on the bank field, the code button and the confirm button to onClick. The code button
 * starts an async request for a verification code sent to the phone number shown. On success the
 * returned code is stored and a countdown begins. A Timer thread posts empty messages to mHandler,
 * which updates the button on the UI thread and calls resetTimer once count drops below zero;
 * onDestroy also calls resetTimer.
 */
package com.pelrodor.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.MyAccount;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.widget.ProvincePopupWindow;
import com.pelrodor.ui.widget.listener.IPopWindowSelected;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityModifyBankCard extends BaseHeaderBarActivity implements IPopWindowSelected {

    private MyAccount mMyAccount;

    private TextView tvCardOwner;
    private EditText edtIdCard;
    private TextView tvBelongBank;
    private EditText edtBankCardNum;
    private EditText edtRepeatBankCardNum;
    private TextView tvPhoneNum;
    private EditText edtVerifyCode;

    private Button btnGetVerifyCode;
    private Button btnModifyConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_modify);
        setHeaderTitle(R.string.title_bank_card);
        init();
    }

    private void init() {
        // The account arrives as a Parcelable under the "myAccount" key of the starting intent.
        mMyAccount = getIntent().getParcelableExtra("myAccount");

        tvCardOwner = (TextView) findViewById(R.id.tv_card_owner);

        edtIdCard = (EditText) findViewById(R.id.edt_id_card);

        tvBelongBank = (TextView) findViewById(R.id.tv_belong_bank);

        edtBankCardNum = (EditText) findViewById(R.id.edt_bank_card_num);

        edtRepeatBankCardNum = (EditText) findViewById(R.id.edt_repeat_bank_card);

        tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);

        btnGetVerifyCode = (Button) findViewById(R.id.btn_get_verify_code);

        edtVerifyCode = (EditText) findViewById(R.id.edt_verifiy_code);

        btnModifyConfirm = (Button) findViewById(R.id.btn_modify_bank_card_confirm);

        // The activity is the listener for all three views; onClick tells them apart by view id
        // after the base class's own handling runs.
        tvBelongBank.setOnClickListener(this);
        btnGetVerifyCode.setOnClickListener(this);
        btnModifyConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_belong_bank:
                // A fresh popup is built on every tap, with this activity passed both as its
                // context and as the IPopWindowSelected receiver.
                provincePpopwindow = new ProvincePopupWindow(this, this);
                provincePpopwindow.showAtLocation(tvBelongBank, Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_get_verify_code:
                applyVerificationCode();
                break;
            case R.id.btn_modify_bank_card_confirm:
                if (emptyCheck()) {

                }
                break;

            default:
                break;
        }
    }

    private ProvincePopupWindow provincePpopwindow;

    /**
     * The handler is created with the activity on the main thread, so dispatchMessage runs there
     * and may touch the button. Because dispatchMessage itself is overridden, every message counts
     * as one tick whatever its what value.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // Trace: count starts at 60, so ticks show "60s" down to "0s" with the button
            // unclickable. The 62nd tick sees -1 and calls resetTimer.
            if (count >= 0) {
                btnGetVerifyCode.setText(count + "s");
                btnGetVerifyCode.setClickable(false);
                count--;
            } else {
                resetTimer();
            }
        }

    };

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Seconds left in the countdown, decremented by mHandler and put back to 60 by resetTimer.
     */
    private int count = 60;

    /**
     * Any earlier timer is cancelled first, so a second successful request restarts the countdown
     * rather than running two. The first tick fires after 1000 ms, then one every 1000 ms.
     */
    private void runTimerTask() {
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
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Restores the label, clickability and count of 60, then cancels and drops both task and
     * timer. The null checks let it run when no countdown was ever started, as from onDestroy.
     */
    private void resetTimer() {
        btnGetVerifyCode.setText(R.string.find_getverifycode);
        btnGetVerifyCode.setClickable(true);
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

    private BizDataAsyncTask<String> verificationTask;

    /**
     * doExecute asks HomeBiz for a code for the trimmed text of tvPhoneNum. Only on success does
     * the countdown start and the returned string get saved through PreferenceCache.
     */
    private void applyVerificationCode() {
        verificationTask = new BizDataAsyncTask<String>(getWaitingView()) {
            @Override
            protected void OnExecuteFailed() {
            }

            @Override
            protected void onExecuteSucceeded(String result) {
                runTimerTask();
                PreferenceCache.putVerificationCode(result);
            }

            @Override
            protected String doExecute() throws ZYException, BizFailure {
                return HomeBiz.applyVerificationCode(tvPhoneNum.getText().toString().trim());
            }
        };
        verificationTask.execute();
    }

    @Override
    public void onPopWindowSelected(int checkPosition, BaseModel selectedModel) {
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing its message and returning
     * false: bank, card number, repeated number, match, verification code.
     */
    private boolean emptyCheck() {
        if (StringUtil.isEmpty(tvBelongBank.getText().toString().trim())) {
            AlertUtil.t(this, "请选择银行");
            return false;
        }
        if (StringUtil.isEmpty(edtBankCardNum.getEditableText().toString().trim())) {
            AlertUtil.t(this, "请输入银行卡号");
            return false;
        }
        if (StringUtil.isEmpty(edtRepeatBankCardNum.getEditableText().toString().trim())) {
            AlertUtil.t(this, "请再次输入银行卡号");
            return false;
        }
        // This comparison is not trimmed, unlike the emptiness checks, so "6222 " and "6222" both
        // pass the checks above but fail here.
        if (!edtBankCardNum.getEditableText().toString()
                .equals(edtRepeatBankCardNum.getEditableText().toString())) {
            AlertUtil.t(this, "两次输入的卡号不一致");
            return false;
        }
        if (StringUtil.isEmpty(edtVerifyCode.getText().toString().trim())) {
            AlertUtil.t(this, "请输入验证码");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here stops ticks from reaching the button after the screen is gone.
        resetTimer();
    }
}
