/*
 * Lets the user enter an amount for the loan item passed in the launching intent and submit a bid.
 * Tender details load asynchronously on resume, after login and after a successful recharge flow.
 * They are stored in tenderInfoModel, and every action except closing waits until it is set. The
 * borrow type in those details decides which balance row is shown, whether red packets can be used
 * and which bidding call is made. A red packet picked in the popup is reported back through
 * onPopWindowSelected and sent with the bid, and any edit to the amount discards it.
 */
package com.pelrodor.ui.invest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrodor.ExtraConfig;
import com.pelrodor.R;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.InvestmentBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.InvestmentModel;
import com.pelrodor.model.MyAccount;
import com.pelrodor.model.TenderAllModel;
import com.pelrodor.model.TenderInfoModel;
import com.pelrodor.model.ValidUnusedRedPacketModel;
import com.pelrodor.ui.account.ActivityBindBankCard;
import com.pelrodor.ui.account.ActivityRecharge;
import com.pelrodor.ui.account.ActivitySecurityCenter;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.widget.RedPacketsSelectWindow;
import com.pelrodor.ui.widget.listener.IPopWindowSelected;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;
import com.pelrodor.utils.java.Util;

/**
 * Implements IPopWindowSelected because the red-packet popup is created with this activity as its
 * listener and reports the chosen packet back through onPopWindowSelected.
 */
public class ActivityInvestBuy extends BaseHeaderBarActivity implements
		IPopWindowSelected {
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The theme is set before setContentView so the inflated layout uses it.
	setTheme(R.style.Transparent);
	setContentView(R.layout.activity_invest_buy);
	// The intent must carry the InvestmentModel under this key, because every server call on this
	// screen reads its BORROW_ID.
	investmentModel = (InvestmentModel) getIntent().getParcelableExtra(
			"intent_ktz_model");
	// init only binds views and listeners; tender data arrives later from initTenderInfo.
	init();
}

private void init() {
	setHeaderTitle("投资详情");

	tv_rest_money = (TextView) findViewById(R.id.tv_activity_invest_buy_rest_money_v);
	tv_charge = (TextView) findViewById(R.id.iv_activity_invest_buy_charge_v);
	tv_charge.setOnClickListener(this);

	llExpericeAmount = (LinearLayout) findViewById(R.id.ll_error_hint);
	llAccountAmount = (LinearLayout) findViewById(R.id.ll_account_amount);
	llRedPacket = (LinearLayout) findViewById(R.id.ll_activity_invest_rl1);

	tvExpericeValue = (TextView) findViewById(R.id.tv_error_hint);

	et_value = (EditText) findViewById(R.id.et_activity_invest_buy_invest_value_v);
	et_value_hint = (EditText) findViewById(R.id.et_activity_invest_buy_invest_value_hint);
	tv_invest_title = (TextView) findViewById(R.id.tv_activity_invest_buy_invest_title);
	tv_invest_unit = (TextView) findViewById(R.id.tv_invest_unit);
	tv_invest_all = (TextView) findViewById(R.id.iv_activity_invest_buy_invest_all_v);
	tv_invest_all.setOnClickListener(this);

	tv_expected_earns = (TextView) findViewById(R.id.tv_activity_invest_buy_expected_earns_v);

	rlDirectPwd = (LinearLayout) findViewById(R.id.rl_directpwd);
	et_pwd = (EditText) findViewById(R.id.et_activity_invest_buy_pwd_v);

	rlTradePwd = (LinearLayout) findViewById(R.id.rl_tradePwd);
	et_trade_pwd = (EditText) findViewById(R.id.et_activity_invest_buy_trade_pwd_v);

	btn_buy = (Button) findViewById(R.id.btn_activity_invest_buy_buy_v);
	btn_buy.setOnClickListener(this);

	ll_used_hongbao = (LinearLayout) findViewById(R.id.ll_used_hongbao);
	tv_used_hongbao_value = (TextView) findViewById(R.id.ll_used_hongbao_value);
	tv_choose_other_hongbao = (TextView) findViewById(R.id.tv_choose_other_hongbao);
	tv_choose_other_hongbao.setOnClickListener(this);
	tv_hongbao_number = (TextView) findViewById(R.id.tv_hongbao_number);
	tv_hongbao_number.setOnClickListener(this);
	iv_select_redbag = (ImageView) findViewById(R.id.iv_activity_invest_select_redbag);
	iv_select_redbag.setOnClickListener(this);
	tv_cancel_redpacket = (TextView) findViewById(R.id.tv_cancel_select_redpackets);
	tv_cancel_redpacket.setOnClickListener(this);
	
	iv_invest_cancel = (ImageView) findViewById(R.id.iv_invest_buy_cancel);
	iv_invest_cancel.setOnClickListener(this);
	
	viewRedPacket = (View) findViewById(R.id.view_redpacket);
	viewdirectPwd = (View) findViewById(R.id.view_direct_pwd);
	
	// The popup is built from the current amount text, so any change to the amount, including
	// setText from the full-amount fill, drops the selected packet and restores the choose-packet
	// controls.
	et_value.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			currentRedPacketsUnused = null;
			ll_used_hongbao.setVisibility(View.GONE);
			tv_choose_other_hongbao.setVisibility(View.GONE);
			tv_hongbao_number.setVisibility(View.VISIBLE);
			iv_select_redbag.setVisibility(View.VISIBLE);
		}
	});
}

@Override
protected void onResume() {
	super.onResume();
	Log.i("msg", "onresume--------------");
	// Tender info is loaded on resume only while this flag is set, and the flag is then cleared so
	// later resumes skip the reload.
	if(canQueryFromResume){
		Log.i("msg", "onresume------canQueryFromResume---------");
		initTenderInfo();	
		canQueryFromResume = false;
	}
}

@Override
protected void resumeFromLogin() {
	// Reloads tender details when the base class resumes this screen after a login.
	initTenderInfo();
}

@Override
public void onClick(View v) {
	et_value.clearFocus();
	super.onClick(v);
	switch (v.getId()) {
	case R.id.iv_invest_buy_cancel:
		finish();
		break;
	case R.id.iv_activity_invest_buy_charge_v:// 充值
		// Recharge, full amount, packet selection and buy all depend on tenderInfoModel, so each
		// is ignored until the first tender-info load succeeds.
		if (tenderInfoModel != null) {
			getMyAccount();
		}
		break;
	case R.id.iv_activity_invest_buy_invest_all_v:// 全投
		if (tenderInfoModel != null) {
			getAllTender();
		}
		break;
	case R.id.tv_cancel_select_redpackets:// 取消红包
		// Type 0 with a null model takes the clearing branch of onPopWindowSelected, which removes
		// the packet and shows the choose controls again.
		onPopWindowSelected(0, null);
		break;
	case R.id.iv_activity_invest_select_redbag:
	case R.id.tv_choose_other_hongbao:
	case R.id.tv_hongbao_number:// 选择红包
		if (tenderInfoModel != null) {
		    // redBagCount comes from the last tender-info load, so a zero count, or one that never
		    // parsed, shows a toast instead of the popup.
		    if (redBagCount != 0) {
				// The popup gets the typed amount, and any packet already chosen is handed back to
				// it through setCurrentBaseModel.
				popwindow = new RedPacketsSelectWindow(this, 0, this, investmentModel, et_value
						.getEditableText().toString());
				if (currentRedPacketsUnused != null) {
					popwindow.setCurrentBaseModel(currentRedPacketsUnused);
				}
				popwindow
						.showAtLocation(
								(View) findViewById(R.id.ll_activity_invest_buy_parent),
								Gravity.CENTER, 0, 0);
			} else {
				AlertUtil.t(this, "没有可用红包");
			}
		}
		break;
	case R.id.btn_activity_invest_buy_buy_v:// 购买
		if (tenderInfoModel != null) {
			invokeBidding();
		}
		break;
	default:
		break;
	}
}

/**
 * Null until initTenderInfo succeeds; the click handler and invokeBidding read it without further
 * checks.
 */
private TenderInfoModel tenderInfoModel;
private TenderAllModel mTenderAllModel;
private EditText et_value;
private EditText et_value_hint;
private EditText et_customer_manager;
private TextView tv_invest_title;
private TextView tv_invest_unit;
private TextView tv_invest_all;
private TextView tv_rest_money;
private TextView tv_charge;
private TextView tv_expected_earns;// 预期收益
private Button btn_buy;
private InvestmentModel investmentModel;
private LinearLayout rlDirectPwd;
private EditText et_pwd;// 定向密码
private LinearLayout rlTradePwd;
private EditText et_trade_pwd;// 交易密码
private BaseModel baseModel;
private LinearLayout llInvestBuy;
private LinearLayout llExpericeAmount, llAccountAmount;// 体验金 账户余额
private TextView tvExpericeValue;// 体验金 可用金额
private TextView tv_hongbao_number,tv_cancel_redpacket;// 红包个数
private TextView tv_choose_other_hongbao;// 重新选择
private LinearLayout ll_used_hongbao, llRedPacket;// 红包
private TextView tv_used_hongbao_value;// 使用红包的值

private ImageView iv_select_redbag;// 选择红包。
private View viewRedPacket, viewdirectPwd;
private ImageView iv_invest_cancel;

/**
 * Stays 0 until a red-packet count from the server parses as an integer.
 */
private int redBagCount = 0;
/**
 * Records the amount text as it stood after the last tender-info load or full-amount fill.
 */
private String mEditValue = "";

private BizDataAsyncTask<TenderInfoModel> getTenderInfo = null;

/** 获取投标信息 */
private void initTenderInfo(){
	// A new task is built on each call, with the waiting view passed to its constructor.
	getTenderInfo = new BizDataAsyncTask<TenderInfoModel>(getWaitingView()) {
		@Override
		protected TenderInfoModel doExecute() throws ZYException, BizFailure {
			return InvestmentBiz.getTenderInfo(investmentModel.getBORROW_ID());
		}

		@Override
		protected void onExecuteSucceeded(TenderInfoModel result) {
			tenderInfoModel = result;
			
				
				// For borrow type "7" the experience-balance row is shown and the account balance
				// and red-packet rows are hidden; any other type shows the account balance and the
				// red-packet row.
				if ("7".equals(tenderInfoModel.getBORROW_TYPE())) {
					llExpericeAmount.setVisibility(View.VISIBLE);// 体验金
					llAccountAmount.setVisibility(View.GONE);// 账户余额

					llRedPacket.setVisibility(View.GONE);
					viewRedPacket.setVisibility(View.GONE);
					
					tvExpericeValue.setText(tenderInfoModel
							.getEXPERIENCE_BALANCE()
							+ "元");
				} else {
					llExpericeAmount.setVisibility(View.GONE);// 体验金
					llAccountAmount.setVisibility(View.VISIBLE);// 账户余额

					llRedPacket.setVisibility(View.VISIBLE);
					viewRedPacket.setVisibility(View.VISIBLE);
					
					tv_rest_money.setText(tenderInfoModel.getBALANCE() + "元");// 账户余额
				}
				// When the flag is "0", the hint asks the user to change a trade password that
				// matches the login password. The span covers the whole string, from 0 to its
				// length, so the entire hint is drawn at 12 dip.
				if ("0".equals(tenderInfoModel.getTRADE_PWD_FLG_TEXT())) {
					SpannableString ss = new SpannableString("交易密码与登录密码相同，请修改交易密码");
					AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
					ss.setSpan(ass, 0, ss.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					et_trade_pwd.setHint(new SpannedString(ss));
				} else {
					et_trade_pwd.setHint("请输入交易密码");
				}

				// 红包数
				if (result.getREDCOUPON_COUNT() != null
						&& !"".equals(result.getREDCOUPON_COUNT())) {
					try {
						redBagCount = Integer.parseInt(result
								.getREDCOUPON_COUNT());
						if (redBagCount > 0) {
							tv_hongbao_number.setText("您有" + redBagCount + "个红包");
							tv_hongbao_number.setTextColor(getResources()
									.getColor(R.color.font_red));// 设置红色
							iv_select_redbag.setVisibility(View.VISIBLE);// 设置可选

						} else {
							tv_hongbao_number.setText("您没有可用红包");
							iv_select_redbag.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}
				}

				tv_invest_title.setText("投资金额 :");
				// The amount field hints show the server's minimum and maximum captions.
				et_value.setHint(result.getTENDER_MIN_CAPTION());
				et_value_hint.setHint(tenderInfoModel.getTENDER_MAX_CAPTION());
				
				mEditValue = et_value.getEditableText().toString();
				// The directional password row appears only when the flag is true, and
				// invokeBidding requires that field under the same condition.
				if (result.getDIRECTIONAL_PWD_FLG()) {
					rlDirectPwd.setVisibility(View.VISIBLE);// 定向密码
					viewdirectPwd.setVisibility(View.VISIBLE);// 定向密码
				} else {
					rlDirectPwd.setVisibility(View.GONE);// 定向密码
					viewdirectPwd.setVisibility(View.GONE);// 定向密码
				}
		}

		@Override
		protected void OnExecuteFailed() {
		}
	};
	getTenderInfo.execute();
}

private void invokeBidding() {
	// Checks run in order: amount, then directional password when the flag is set, then trade
	// password. Only the first empty field gets a toast and focus, and whitespace-only input
	// counts as empty because each value is trimmed.
	if (StringUtil.isEmpty(et_value.getEditableText().toString().trim())) {
		AlertUtil.t(this, "请输入金额");
		et_value.requestFocus();
	} else if ((tenderInfoModel.getDIRECTIONAL_PWD_FLG()) 
			&& (StringUtil.isEmpty(et_pwd.getEditableText().toString().trim()))) {
		AlertUtil.t(this, "请输入定向密码");
		et_pwd.requestFocus();
	} else if (StringUtil.isEmpty(et_trade_pwd.getEditableText().toString()
			.trim())) {
		AlertUtil.t(this, "请输入交易密码");
		et_trade_pwd.requestFocus();
	} else {
		// Type "7" bids through biddingborrowT, which takes no red packet; every other type bids
		// through bidding.
		if ("7".equals(tenderInfoModel.getBORROW_TYPE())) {
			initTiyanBidding();
		} else {
			initBidding();
		}
	}
}

private BizDataAsyncTask<String> bidding = null;

private void initBidding() {
	bidding = new BizDataAsyncTask<String>(getWaitingView()) {
		@Override
		protected String doExecute() throws ZYException, BizFailure {
			// When no packet is selected, an empty id is sent.
			String redPacketId = "";
			if (currentRedPacketsUnused != null) {
				redPacketId = currentRedPacketsUnused.getSEQ();
			}
			// 正式投资
			return InvestmentBiz.bidding(investmentModel.getBORROW_ID(),
					et_value.getEditableText().toString(), // 投资金额
					et_pwd.getEditableText().toString(), // 定向密码
					et_trade_pwd.getEditableText().toString(), redPacketId); // 红包号
		}

		@Override
		protected void onExecuteSucceeded(String result) {
			// On success the user gets a toast, is sent to the main screen, and this activity
			// finishes.
			AlertUtil.t(ActivityInvestBuy.this, "购买成功");
			Util.gotoMain(ActivityInvestBuy.this);
			ActivityInvestBuy.this.finish();
		}

		@Override
		protected void OnExecuteFailed() {
		}

	};
	bidding.execute();
}

/**
 * Handles bids for borrow type "7"; it mirrors the regular bid without a red-packet id.
 */
private BizDataAsyncTask<String> biddingTiyanTask = null;

private void initTiyanBidding(){
	biddingTiyanTask = new BizDataAsyncTask<String>(getWaitingView()) {
		@Override
		protected String doExecute() throws ZYException, BizFailure {
			return InvestmentBiz.biddingborrowT(investmentModel.getBORROW_ID(),
					et_value.getEditableText().toString(), // 投资金额
					et_pwd.getEditableText().toString(), // 定向密码
					et_trade_pwd.getEditableText().toString()); // 交易密码
		}

		@Override
		protected void onExecuteSucceeded(String result) {
			AlertUtil.t(ActivityInvestBuy.this, "购买成功");
			Util.gotoMain(ActivityInvestBuy.this);
			ActivityInvestBuy.this.finish();
		}

		@Override
		protected void OnExecuteFailed() {
		}

	};
	biddingTiyanTask.execute();
}

private BizDataAsyncTask<String> getAllTenderTask = null;

/**
 * Asks the server for the full amount that can be invested in this borrow item and puts it in the
 * amount field.
 */
private void getAllTender() {
	getAllTenderTask = new BizDataAsyncTask<String>(getWaitingView()) {
		@Override
		protected String doExecute() throws ZYException, BizFailure {
			return InvestmentBiz.getAllTender(investmentModel.getBORROW_ID()); // 投资号
		}

		@Override
		protected void onExecuteSucceeded(String result) {
			// Clears the chosen red packet only when the full amount differs from the typed
			// amount; only then is the text set, as setText also fires the amount watcher.
			if (!et_value.getText().toString().trim().equals(result)) {
				currentRedPacketsUnused = null;
				ll_used_hongbao.setVisibility(View.GONE);
				tv_choose_other_hongbao.setVisibility(View.GONE);
				tv_hongbao_number.setVisibility(View.VISIBLE);
				iv_select_redbag.setVisibility(View.VISIBLE);
				et_value.setText(result);
			}
			// Runs in both cases, so the snapshot matches the field even when the text was left
			// unchanged.
			mEditValue = et_value.getEditableText().toString();
		}

		@Override
		protected void OnExecuteFailed() {
		}

	};
	getAllTenderTask.execute();
}

private MyAccount mMyAccount = null;

private BizDataAsyncTask<MyAccount> getMyAccountTask = null;

/**
 * Loads the account and then opens the screen that matches its state.
 */
private void getMyAccount() {
	getMyAccountTask = new BizDataAsyncTask<MyAccount>(getWaitingView()) {
		@Override
		protected MyAccount doExecute() throws ZYException, BizFailure {
			return AccountBiz.getMyAccount();
		}

		@Override
		protected void onExecuteSucceeded(MyAccount result) {
			mMyAccount = result;
			Intent itRecharge = new Intent();
			// If REAL_FLG is not "1", the user goes to the security center. Otherwise, a BankFlg
			// of "0" leads to bank-card binding, and the return skips the recharge screen. Any
			// other value opens recharge. All three use the same request code, so a RESULT_OK from
			// any of them reloads tender info.
			if (!"1".equals(mMyAccount.getREAL_FLG())) { // 未实名
				AlertUtil.t(ActivityInvestBuy.this, "请先到安全中心进行实名");
				itRecharge.setClass(ActivityInvestBuy.this,
						ActivitySecurityCenter.class);
				itRecharge.putExtra("MY_ACCOUNT", mMyAccount);
				startActivityForResult(itRecharge, ExtraConfig.RequestCode.REQUEST_CODE_FOR_INVEST_RECHARGE);
			} else {
				if ("0".equals(mMyAccount.getBankFlg())) { // 未绑定银行卡
					AlertUtil.t(ActivityInvestBuy.this, "请先绑定银行卡");
					
					Intent itBindBank = new Intent(ActivityInvestBuy.this,
							ActivityBindBankCard.class);
					itBindBank.putExtra("myAccount", mMyAccount); // 传递账户信息
					startActivityForResult(itBindBank, ExtraConfig.RequestCode.REQUEST_CODE_FOR_INVEST_RECHARGE);
					return;
				}
				itRecharge.setClass(ActivityInvestBuy.this,
						ActivityRecharge.class);
				itRecharge.putExtra("myAccount", mMyAccount); // 传递账户信息
				startActivityForResult(itRecharge, ExtraConfig.RequestCode.REQUEST_CODE_FOR_INVEST_RECHARGE);
			}

		}

		@Override
		protected void OnExecuteFailed() {
		}
	};
	getMyAccountTask.execute();
}

/**
 * 处理红包
 */
private ValidUnusedRedPacketModel currentRedPacketsUnused;
private RedPacketsSelectWindow popwindow;

@Override
public void onPopWindowSelected(int type, BaseModel baseModel) {
	// Only type 0 is handled here; any other type leaves the state unchanged.
	if (type == 0) {
		currentRedPacketsUnused = (ValidUnusedRedPacketModel) baseModel;
		if (currentRedPacketsUnused != null) {
			// The chosen-packet views are updated in a runnable posted to the view's queue, while
			// the clearing branch below changes visibility at once.
			tv_hongbao_number.post(new Runnable() {
				@Override
				public void run() {
					ll_used_hongbao.setVisibility(View.VISIBLE);
					tv_choose_other_hongbao.setVisibility(View.VISIBLE);
					tv_hongbao_number.setVisibility(View.GONE);
					iv_select_redbag.setVisibility(View.GONE);
					// Shows the packet's REDLOGBUNDLE value after a ¥ sign.
					tv_used_hongbao_value.setText("¥"
							+ currentRedPacketsUnused.getREDLOGBUNDLE());
				}

			});
		} else {
			ll_used_hongbao.setVisibility(View.GONE);
			tv_choose_other_hongbao.setVisibility(View.GONE);
			tv_hongbao_number.setVisibility(View.VISIBLE);
			iv_select_redbag.setVisibility(View.VISIBLE);
		}

	}
}

private BizDataAsyncTask<String> getRedCouponJXTask;

private void getRedCouponJX() {
	// Opens the same popup as the select-packet click, but only after getRedPackJX runs with the
	// borrow id and typed amount. The task is built without a waiting view.
	getRedCouponJXTask = new BizDataAsyncTask<String>() {
		@Override
		protected void onExecuteSucceeded(String result) {
			popwindow = new RedPacketsSelectWindow(ActivityInvestBuy.this,
					0,
					ActivityInvestBuy.this, investmentModel, et_value
							.getEditableText().toString());
			if (currentRedPacketsUnused != null) {
				popwindow.setCurrentBaseModel(currentRedPacketsUnused);
			}
			popwindow.showAtLocation(
					(View) findViewById(R.id.ll_activity_invest_buy_parent),
					Gravity.CENTER, 0, 0);
		}

		@Override
		protected String doExecute() throws ZYException, BizFailure {
			return InvestmentBiz.getRedPackJX(
					investmentModel.getBORROW_ID(), // 投资id
					et_value.getEditableText().toString()); // 金额

		}

		@Override
		protected void OnExecuteFailed() {
		}
	};
	getRedCouponJXTask.execute();
}


@Override
protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	super.onActivityResult(requestCode, resultCode, intent);
	// Only a RESULT_OK return from the recharge, bank-card or security flow reloads tender info; a
	// cancelled return keeps the balance shown before.
	if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_INVEST_RECHARGE && resultCode == Activity.RESULT_OK) {// 充值标示
		initTenderInfo();
	}

}
}
