/*
 * Shows the account passed in the launching intent under "MY_ACCOUNT", requests a verification
 * code for its phone number, and submits a withdrawal with the entered amount, payment password
 * and code. Tapping the code link starts a background request. On success, a Timer ticks once a
 * second on its own thread and posts to mHandler, which updates the countdown label on the main
 * thread and finally calls resetTimer. The confirm button checks the three inputs in order before
 * starting the withdrawal task, and a result of "1" closes the screen. count, timer and timerTask
 * are shared by the handler, runTimerTask and resetTimer.
 */
package com.pelrodor.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.MyAccount;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 提现申请界面
 */
public class ActivityWithdraw extends BaseHeaderBarActivity {
	private TextView tvUserName;// 用户名
	private TextView tvHouseHolder;// 户主
	private TextView tvAvailableAmount;// 可用金额
	private EditText edtWithdrawAmount;// 提现金额
	private EditText edtPaymentPwd;// 支付密码

	private TextView tvBankCard;

	private MyAccount myAccount;// 我的账户信息

	private BizDataAsyncTask<String> getCash;

	/**
	 * 定时器相关
	 */
	private int count = 60;
	private Timer timer;
	private TimerTask timerTask;

	private TextView tvPhoneNum;// 电话号码
	private TextView tvGetVerifyCode;// 获取验证码
	private EditText edtVerifyCode;// 验证码

	private BizDataAsyncTask<String> verificationTask;

	private Button btnWithdraw;// 提现

	/**
	 * Created while the activity is being constructed, so it handles messages on the main thread.
	 * Because dispatchMessage is overridden, every message counts as one tick whatever its what
	 * value. With count starting at 60, the label shows 60s down to 0s over 61 ticks and stays
	 * unclickable meanwhile. The 62nd tick finds count at -1 and calls resetTimer.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			if (count >= 0) {
				tvGetVerifyCode.setText(count + "s");

				tvGetVerifyCode.setClickable(false);
				count--;
			} else {
				resetTimer();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_withdraw);
		// May be null if the extra is missing; init then leaves the account labels as they are in
		// the layout.
		myAccount = getIntent().getParcelableExtra("MY_ACCOUNT");

		init();
	}

	private void init() {
		setHeaderTitle(R.string.title_cash);

		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvHouseHolder = (TextView) findViewById(R.id.tv_house_holder);
		tvAvailableAmount = (TextView) findViewById(R.id.tv_available_amount);
		tvBankCard = (TextView) findViewById(R.id.tv_bank_card);
		edtWithdrawAmount = (EditText) findViewById(R.id.edt_withdraw_amount);
		edtPaymentPwd = (EditText) findViewById(R.id.edt_payment_pwd);
		tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
		tvGetVerifyCode = (TextView) findViewById(R.id.tv_get_verify_code);
		// Both clickable views use this activity as listener, and onClick tells them apart by view
		// id.
		tvGetVerifyCode.setOnClickListener(this);
		edtVerifyCode = (EditText) findViewById(R.id.edt_verify_code);
		btnWithdraw = (Button) findViewById(R.id.btn_withdraw_confirm);
		btnWithdraw.setOnClickListener(this);

		if (myAccount != null) {
			tvUserName.setText(myAccount.getUSER_NAME());
			tvHouseHolder.setText(myAccount.getREAL_NAME());
			tvAvailableAmount.setText(myAccount.getWITHDRAW_MONEY());
			tvBankCard.setText(myAccount.getBANK_CARD_CODE());
			tvPhoneNum.setText(myAccount.getPhoneNumber());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_get_verify_code:
			applyVerificationCode();
			break;
		case R.id.btn_withdraw_confirm:
			invokeGetCash();
			break;
		}
	}

	/**
	 * Checks the trimmed amount, then the payment password, then the verification code. The first
	 * empty one gets a toast and focus, and the request starts only when all three are filled.
	 */
	private void invokeGetCash() {
		if (StringUtil.isEmpty(edtWithdrawAmount.getEditableText().toString().trim())) {
			AlertUtil.t(this, R.string.msg_getcash_input_money);
			edtWithdrawAmount.requestFocus();
		} else if (StringUtil.isEmpty(edtPaymentPwd.getEditableText().toString())) {
			AlertUtil.t(this, R.string.msg_getcash_input_pwd);
			edtPaymentPwd.requestFocus();
		} else if (StringUtil.isEmpty(edtVerifyCode.getEditableText().toString())) {
			AlertUtil.t(this, R.string.msg_v_code_error);
			edtVerifyCode.requestFocus();
		} else {
			getCash();
		}
	}

	private void getCash() {
		getCash = new BizDataAsyncTask<String>(getWaitingView()) {

			@Override
			protected void OnExecuteFailed() {
			}

			@Override
			protected String doExecute() throws ZYException, BizFailure {
				// The amount and password are sent as typed; only the verification code is
				// trimmed.
				return AccountBiz.withDraw(PreferenceCache.getToken(), edtPaymentPwd
						.getEditableText().toString(), edtWithdrawAmount.getEditableText()
						.toString(), edtVerifyCode.getEditableText().toString().trim());
			}

			@Override
			protected void onExecuteSucceeded(String result) {
				// Only the string "1" counts as success; any other result leaves the screen open
				// with no message from this code.
				if (result != null && result.equals("1")) {
					AlertUtil.t(ActivityWithdraw.this, "提现成功,待审核");
					finish();
				}
			}
		};
		getCash.setWaitingView(getWaitingView());
		getCash.execute();

	}

	/**
	 * 启动定时器
	 */
	private void runTimerTask() {
		// Cancelling an earlier Timer keeps two timers from both posting ticks to mHandler.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// 发送消息到主线程
				mHandler.sendEmptyMessage(0);
			}
		};
		// The first tick comes after one second, then one every second.
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * Putting count back to 60 lets the next code request start a full countdown, and the nulled
	 * fields let runTimerTask start from scratch.
	 */
	private void resetTimer() {
		tvGetVerifyCode.setText(R.string.find_getverifycode);
		tvGetVerifyCode.setClickable(true);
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

	private void applyVerificationCode() {
		verificationTask = new BizDataAsyncTask<String>(getWaitingView()) {

			@Override
			protected void onExecuteSucceeded(String result) {
				// The countdown starts only after the code request succeeds, so a failed request
				// leaves the link clickable.
				runTimerTask();
			}

			@Override
			protected String doExecute() throws ZYException, BizFailure {
				return HomeBiz.getTixianCode(tvPhoneNum.getText().toString().trim());
			}

			@Override
			protected void OnExecuteFailed() {
			}
		};
		verificationTask.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}
}
