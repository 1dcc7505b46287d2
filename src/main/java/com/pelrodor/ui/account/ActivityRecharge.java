/*
 * Runs one recharge for the account passed in as "myAccount". It shows the user name, bank card
 * and balance, asks the server for a verification code, then asks for an order and hands the
 * signed order fields to NewPayActivity. The reqSn made in onCreate goes with both the code
 * request and the order request, so they refer to the same recharge. A successful code request
 * starts a one-second Timer; its ticks reach the main thread through mHandler and count the code
 * label down from 60. Coming back from the payment screen ends this screen with RESULT_OK.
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

import com.misavik.mobilenewpay.MD5Encrypt;
import com.misavik.mobilenewpay.NewPayActivity;
import com.pelrodor.ExtraConfig;
import com.pelrodor.R;
import com.pelrodor.WajrConfig;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.MyAccount;
import com.pelrodor.model.OrderInfoModel;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 充值界面
 */
public class ActivityRecharge extends BaseHeaderBarActivity {
	private TextView tvUserName;// 账户名
	private TextView tvBankCard;// 银行卡
	private TextView tvBalance;// 可用余额
	private EditText edtRechargeAmount;// 充值金额
	private TextView tvGetVerifyCode;// 获取验证码
	private EditText edtVerifyCode;// 验证码
	private Button btnRecharge;// 充值

	/**
	 * Null if the caller gave no extra; init then leaves the three account fields empty.
	 */
	private MyAccount myAccount;// 我的账户信息

	/**
	 * One request serial per recharge: made when the screen opens and sent with both the code
	 * request and the order request.
	 */
	private String reqSn;

	/**
	 * Each holds the latest task started by its button; every click builds a new one.
	 */
	private BizDataAsyncTask<String> verificationTask;
	private BizDataAsyncTask<OrderInfoModel> getOrderInfo;

	/**
	 * 定时器相关
	 */
	private int count = 60;
	/**
	 * Created for each countdown and cancelled by resetTimer or onDestroy.
	 */
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Created on the main thread with the activity, so ticks posted from the Timer thread change
	 * views there. Any message counts one second: with count 60 the first tick shows "60s", the
	 * 61st shows "0s", and the 62nd finds count at -1 and resets the label and the timer.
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

		setContentView(R.layout.activity_recharge);
		myAccount = getIntent().getParcelableExtra("myAccount");
		// Milliseconds since the epoch as text; each new screen gets a new serial, so reopening
		// the screen starts a new recharge.
		reqSn = String.valueOf(System.currentTimeMillis());

		init();
	}

	private void init() {
		setHeaderTitle(R.string.title_recharge);

		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvBankCard = (TextView) findViewById(R.id.tv_bank_card);
		tvBalance = (TextView) findViewById(R.id.tv_available_amount);
		edtRechargeAmount = (EditText) findViewById(R.id.edt_recharge_amount);
		tvGetVerifyCode = (TextView) findViewById(R.id.tv_get_verify_code);
		tvGetVerifyCode.setOnClickListener(this);
		edtVerifyCode = (EditText) findViewById(R.id.edt_verify_code);
		btnRecharge = (Button) findViewById(R.id.btn_recharge_confirm);
		btnRecharge.setOnClickListener(this);

		if (myAccount != null) {
			tvUserName.setText(myAccount.getUSER_NAME());
			tvBankCard.setText(myAccount.getBANK_CARD_CODE());
			tvBalance.setText(myAccount.getBalance());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_get_verify_code:
			applyVerificationCode();
			break;
		case R.id.btn_recharge_confirm:
			invokeRecharge();
			break;
		}
	}

	private void invokeRecharge() {
		String amount = edtRechargeAmount.getEditableText().toString().trim();
		// An empty, malformed or zero amount is refused before any request.
		if (!amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) <= 0) {
			AlertUtil.t(this, R.string.msg_recharge_input_money);
			edtRechargeAmount.requestFocus();
		} else if (StringUtil.isEmpty(edtVerifyCode.getEditableText().toString().trim())) {
			AlertUtil.t(this, R.string.msg_v_code_error);
			edtVerifyCode.requestFocus();
		} else {
			recharge(amount);
		}
	}

	private void recharge(final String amount) {
		getOrderInfo = new BizDataAsyncTask<OrderInfoModel>(getWaitingView()) {

			@Override
			protected OrderInfoModel doExecute() throws ZYException, BizFailure {
				return AccountBiz.getOrderInfo(PreferenceCache.getToken(), amount, edtVerifyCode
						.getEditableText().toString().trim(), reqSn, "android");
			}

			@Override
			protected void onExecuteSucceeded(OrderInfoModel result) {
				// A non-empty MESSAGE is the server's reason for refusing the order.
				if (!StringUtil.isEmpty(result.getMESSAGE())) {
					AlertUtil.t(ActivityRecharge.this, result.getMESSAGE());
					return;
				}
				Intent it = new Intent(ActivityRecharge.this, NewPayActivity.class);
				it.putExtra("AuthInfo", getAuthInfo(result, amount));
				startActivityForResult(it, ExtraConfig.RequestCode.REQUEST_CODE_FOR_RECHARGE);
			}

			// Nothing to undo here: no field was changed before the request.
			@Override
			protected void OnExecuteFailed() {
			}
		};
		getOrderInfo.execute();
	}

	/**
	 * The fields NewPayActivity posts to the payment gateway. The fixed values (transaction code,
	 * version, charset 2 = UTF-8, currency 156 = CNY) are not carried by the server's order reply.
	 * The gateway returns to returnUrl, whose "/pay/front/callback.shtml" path closes
	 * NewPayActivity.
	 */
	private HashMap<String, String> getAuthInfo(OrderInfoModel order, String amount) {
		HashMap<String, String> authInfo = new HashMap<String, String>();
		authInfo.put("tranCode", "8888");
		authInfo.put("version", "2.1");
		authInfo.put("charset", "2");
		authInfo.put("signType", order.getSIGN_TYPE());
		authInfo.put("merId", order.getMER_ID());
		// Blank fields are still sent, and tranIP is signed as empty, giving "tranIP=[]" in the
		// signed string.
		authInfo.put("virCardNoIn", "");
		authInfo.put("merOrderNum", order.getMER_ORDER_NUM());
		authInfo.put("tranAmt", amount);
		authInfo.put("merFeeAmt", order.getMER_FEE_AMOUT());
		authInfo.put("currencyType", "156");
		authInfo.put("returnUrl", WajrConfig.RECIEVE_URL + "pay/front/callback.shtml");
		authInfo.put("notifyUrl", order.getNOTIFY_URL());
		authInfo.put("tranDateTime", order.getTRAN_DATETIME());
		authInfo.put("tranIP", "");
		authInfo.put("goodsName", "充值");
		authInfo.put("goodsDetail", "账户充值");
		authInfo.put("merUserId", order.getUSER_ID());
		// Phone and id number come from the account passed in, not from the order reply.
		authInfo.put("phone", myAccount.getPhoneNumber());
		authInfo.put("idNumber", myAccount.getCARD_ID());
		authInfo.put("merRemark", "");
		authInfo.put("buyerName", order.getREAL_NAME());
		// The signature reads its values back from this map, so every entry it uses must be stored
		// above it; cardNo, phone, idNumber, buyerName and the goods fields are sent but not
		// signed.
		authInfo.put("cardNo", order.getCARD_NO());
		// MD5 of the order fields followed by the merchant key.
		authInfo.put("signValue", MD5Encrypt.getMD5("version=[" + authInfo.get("version")
				+ "]tranCode=[" + authInfo.get("tranCode") + "]merchantID=[" + authInfo.get("merId")
				+ "]merOrderNum=[" + authInfo.get("merOrderNum") + "]tranAmt=[" + amount
				+ "]feeAmt=[" + authInfo.get("merFeeAmt") + "]tranDateTime=["
				+ authInfo.get("tranDateTime") + "]frontMerUrl=[" + authInfo.get("returnUrl")
				+ "]backgroundMerUrl=[" + authInfo.get("notifyUrl") + "]tranIP=["
				+ authInfo.get("tranIP") + "]VerficationCode=[" + order.getPKEY() + "]"));
		return authInfo;
	}

	/**
	 * 启动定时器
	 */
	private void runTimerTask() {
		// Cancels a running timer so two timers never post ticks at once; a cancelled Timer can't
		// be reused, hence the new one.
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
		// First tick after one second, then one every second.
		timer.schedule(timerTask, 1000, 1000);
	}

	private void resetTimer() {
		tvGetVerifyCode.setText(R.string.find_getverifycode);
		tvGetVerifyCode.setClickable(true);
		// Back to 60 so the next countdown starts from the top.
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
				// The countdown starts only after the server accepts the request, so a failed
				// request leaves the label clickable.
				runTimerTask();
			}

			@Override
			protected String doExecute() throws ZYException, BizFailure {
				return AccountBiz.getvVercode(PreferenceCache.getToken(), reqSn);
			}

			@Override
			protected void OnExecuteFailed() {
			}
		};
		verificationTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer thread so no tick reaches mHandler once the views are gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The gateway page closes itself without a result; coming back from it ends the recharge.
		if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_RECHARGE) {
			// The caller gets RESULT_OK whatever resultCode the payment screen set.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
