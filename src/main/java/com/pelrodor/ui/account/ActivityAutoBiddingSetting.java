/*
 * Screen for creating or editing an automatic-investment rule. It reads an account and a mode
 * string from the launching intent, shows the balance, and in mode "2" fills every control from a
 * rule passed in the intent. Tapping a period or rate field opens a popup menu, and the chosen
 * title replaces that field's text. Confirm checks the two amounts and the loan types; a
 * background task then rebuilds the values from the views' text, strips the display suffixes and
 * submits them through InvestmentBiz. Success returns RESULT_OK and closes the screen, and the
 * task reads the switch state from a string field at submit time.
 */
package com.pelrodor.ui.account;

import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.biz.InvestmentBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.AutoBidding;
import com.pelrodor.model.MyAccount;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.widget.zcw.togglebutton.ToggleButton;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;

public class ActivityAutoBiddingSetting extends BaseHeaderBarActivity {

	private TextView tvAccountBalance;
	private TextView tvLoanPeriodLeft;
	private TextView tvLoanPeriodRight;
	private TextView tvRateLeft;
	private TextView tvRateRight;
	private CheckBox chkCredit;
	private CheckBox chkGuarantee;
	private CheckBox chkMortgage;
	private CheckBox chkPledge;
	private ToggleButton swithBtn;
	private Button btnConfirm;
	private EditText edtLendCash;
	private EditText edtRetainAmount;
	private MyAccount mMyAccount;
	/**
	 * Sent to the server as it is; only the toggle listener and the pre-fill in JudgeIntent change
	 * it.
	 */
	private String onOrOff = "0"; // 更改开关状态（打开时为1，关闭时为0）
	/**
	 * Only the value "2" triggers pre-fill; any other non-null value leaves the form blank, and
	 * submission then uses an empty seq.
	 */
	private String type; // 接收标识（为2时回显已有的自动投资设置）
	/**
	 * Stays null unless pre-fill ran, which is how doExecute tells a new rule from an edit.
	 */
	private AutoBidding autoBidding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_bidding_setting);
		setHeaderTitle("自动投资");

		init();
	}

	/**
	 * Both extras must be present, because the balance line reads from the account directly.
	 */
	private void init() {
		mMyAccount = getIntent().getParcelableExtra("myAccount");
		type = getIntent().getStringExtra("type");

		swithBtn = (ToggleButton) findViewById(R.id.tbtn_switch);

		tvAccountBalance = (TextView) findViewById(R.id.tv_account_balance);

		tvLoanPeriodLeft = (TextView) findViewById(R.id.tv_loan_period_left);
		tvLoanPeriodRight = (TextView) findViewById(R.id.tv_loan_period_right);

		tvRateLeft = (TextView) findViewById(R.id.tv_rate_left);
		tvRateRight = (TextView) findViewById(R.id.tv_rate_right);

		edtLendCash = (EditText) findViewById(R.id.tv_lend_cash);

		edtRetainAmount = (EditText) findViewById(R.id.tv_retain_amount);

		chkCredit = (CheckBox) findViewById(R.id.chk_bidding_credit);
		chkGuarantee = (CheckBox) findViewById(R.id.chk_bidding_guarantee);
		chkMortgage = (CheckBox) findViewById(R.id.chk_bidding_mortgage);
		chkPledge = (CheckBox) findViewById(R.id.chk_bidding_pledge);
		
		btnConfirm = (Button) findViewById(R.id.btn_auto_bidding_setting_cofirm);

		tvLoanPeriodLeft.setOnClickListener(this);
		tvLoanPeriodRight.setOnClickListener(this);
		tvRateLeft.setOnClickListener(this);
		tvRateRight.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

		tvAccountBalance.setText("¥" + mMyAccount.getBalance());

		// Pre-fill runs before the toggle listener is attached, so setToggleOn there cannot reach
		// it, which is why JudgeIntent sets onOrOff to "1" itself.
		JudgeIntent();

		swithBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					onOrOff = "1";
				} else {
					onOrOff = "0";
				}
			}
		});
	}

	private void JudgeIntent() {
		if (type.equals("2")) {
			autoBidding = getIntent().getParcelableExtra("biddingItem");
			Log.d("aaaa", "" + autoBidding.getUsingFlag());
			if (autoBidding.getUsingFlag() == 0) {
				swithBtn.setToggleOff();
			} else {
				swithBtn.setToggleOn();
				onOrOff = "1";
			}

			tvLoanPeriodLeft.setText(autoBidding.getPeriodBegin() + "个月");
			tvLoanPeriodRight.setText(autoBidding.getPeriodEnd() + "个月");
			tvRateLeft.setText(autoBidding.getRateBegin() + "%");
			tvRateRight.setText(autoBidding.getRateEnd() + "%");

			// Each code digit is tested on its own, so a stored type of "13" checks credit and
			// pledge and leaves the other two unchecked.
			if (autoBidding.getBiddingType().contains("1")) {
				chkCredit.setChecked(true);
			}
			if (autoBidding.getBiddingType().contains("2")) {
				chkMortgage.setChecked(true);
			}
			if (autoBidding.getBiddingType().contains("3")) {
				chkPledge.setChecked(true);
			}
			if (autoBidding.getBiddingType().contains("4")) {
				chkGuarantee.setChecked(true);
			}

			edtLendCash.setText(autoBidding.getLoanSum());
			edtRetainAmount.setText(autoBidding.getRetainAmount());
			// Puts the cursor at the end of each pre-filled amount.
			edtLendCash.setSelection(autoBidding.getLoanSum().length());
			edtRetainAmount.setSelection(autoBidding.getRetainAmount().length());

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_loan_period_left:
			showDropdownOption(tvLoanPeriodLeft, R.menu.period);
			break;
		case R.id.tv_loan_period_right:
			showDropdownOption(tvLoanPeriodRight, R.menu.period);
			break;
		case R.id.tv_rate_left:
			showDropdownOption(tvRateLeft, R.menu.rate_left_option);
			break;
		case R.id.tv_rate_right:
			showDropdownOption(tvRateRight, R.menu.rate_left_option);
			break;
		case R.id.btn_auto_bidding_setting_cofirm:
			autoBid();
			break;
		}
	}

	/**
	 * The anchor is marked selected while the popup is open and cleared on dismiss, so its
	 * selected styling follows the menu.
	 */
	private void showDropdownOption(final TextView anchor, int menuResId) {
		PopupMenu menu = new PopupMenu(this, anchor);
		menu.getMenuInflater().inflate(menuResId, menu.getMenu());
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				anchor.setText(item.getTitle());
				return false;
			}
		});
		menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu popupMenu) {
				anchor.setSelected(false);
			}
		});
		anchor.setSelected(true);
		menu.show();
	}

	/**
	 * Checks the loan sum, then the retained amount, then that at least one loan type is ticked.
	 * The first failure shows a toast, and for the amounts it also focuses the field, so nothing
	 * is submitted.
	 */
	private void autoBid() {
		String loanSum = edtLendCash.getText().toString();
		if (StringUtil.isEmpty(loanSum)) {
			edtLendCash.requestFocus();
			AlertUtil.t(this, R.string.msg_please_input_loan_sum);
		} else {
			String retainAmount = edtRetainAmount.getText().toString();
			if (StringUtil.isEmpty(retainAmount)) {
				edtRetainAmount.requestFocus();
				AlertUtil.t(this, R.string.msg_please_input_retain_amount);
			} else if (!chkGuarantee.isChecked() && !chkCredit.isChecked()
					&& !chkMortgage.isChecked() && !chkPledge.isChecked()) {
				AlertUtil.t(this, R.string.msg_please_select_bidding_type);
			} else {
				doAutoBid(loanSum, retainAmount);
			}
		}
	}

	private BizDataAsyncTask<Void> bidTask;

	private void doAutoBid(final String loanSum, final String retainAmount) {
		bidTask = new BizDataAsyncTask<Void>(getWaitingView()) {
			@Override
			protected void onExecuteSucceeded(Void result) {
				setResult(RESULT_OK);
				finish();
			}

			@Override
			protected void OnExecuteFailed() {
			}

			@Override
			protected Void doExecute() throws ZYException, BizFailure {

				// Becomes the existing rule's seq when editing and stays empty for a new rule.
				String seq = "";

				String begin = null;

				String end = null;

				if (autoBidding == null) {
					seq = "";
				} else {
					seq = autoBidding.getSeq();
				}

				// Digits are appended in the fixed order credit, mortgage, pledge, guarantee, so
				// ticking guarantee and credit yields "14".
				String biddingType = "";

				if (chkCredit.isChecked()) {
					biddingType += "1"; // 用“1”标识信用标
				}
				if (chkMortgage.isChecked()) {
					biddingType += "2"; // 用“2”标识抵押标
				}
				if (chkPledge.isChecked()) {
					biddingType += "3";// 用“3”表示质押标
				}
				if (chkGuarantee.isChecked()) {
					biddingType += "4";// 用“4”表标担保标
				}

				// Rates come from the displayed text with "%" removed, so "12%" becomes "12".
				String rateBegin = tvRateLeft.getText().toString()
						.replace("%", "");
				String rateEnd = tvRateRight.getText().toString()
						.replace("%", "");

				String periodBegin = tvLoanPeriodLeft.getText().toString();
				String periodEnd = tvLoanPeriodRight.getText().toString();

				// The "个月" check must come after the "月" one. For "6个月" the first replace gives
				// "6个", and the second overwrites it with "6". Text without "月" leaves begin or
				// end null.
				if (periodBegin.contains("月")) {
					begin = periodBegin.replace("月", "");
				}

				if (periodBegin.contains("个月")) {
					begin = periodBegin.replace("个月", "");
				}

				if (periodEnd.contains("月")) {
					end = periodEnd.replace("月", "");
				}

				if (periodEnd.contains("个月")) {
					end = periodEnd.replace("个月", "");
				}

				InvestmentBiz.getAutoBorrow(seq, onOrOff, loanSum, "", "",
						begin, end, "0", biddingType, rateBegin, rateEnd,
						retainAmount);

				return null;
			}
		};

		bidTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a submission still in progress when the screen is destroyed.
		if (bidTask != null) {
			bidTask.cancel(true);
		}
	}

}
