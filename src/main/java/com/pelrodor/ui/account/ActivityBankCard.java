/*
 * Shows the bank card stored on an account passed in the intent and lets the user open the
 * card-editing screen. If the account's lock flag is "1", a toast blocks the change instead. When
 * the editing screen reports RESULT_OK, this screen closes as well, since its fields still show
 * the old card.
 */
package com.pelrodor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrodor.ExtraConfig;
import com.pelrodor.R;
import com.pelrodor.model.MyAccount;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.AlertUtil;

public class ActivityBankCard extends BaseHeaderBarActivity {

	private TextView tvCardOwner;

	private TextView tvBankCardNum;

	private TextView tvBelongBank;

	private TextView tvCardLocus;

	private Button btnSettingComfirm;

	private MyAccount mMyAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card);

		setHeaderTitle("银行账户");

		mMyAccount = getIntent().getParcelableExtra("myAccount");

		init();
	}

	public void init() {
		tvCardOwner = (TextView) findViewById(R.id.tv_card_owner);
		tvBankCardNum = (TextView) findViewById(R.id.tv_bank_card_num);
		tvBelongBank = (TextView) findViewById(R.id.tv_belong_bank);
		tvCardLocus = (TextView) findViewById(R.id.tv_card_locus);

		btnSettingComfirm = (Button) findViewById(R.id.btn_auto_bidding_setting_cofirm);
		btnSettingComfirm.setOnClickListener(this);

		// A missing extra leaves all four fields at their layout defaults.
		if (mMyAccount != null) {
			tvCardOwner.setText(mMyAccount.getREAL_NAME());
			tvBankCardNum.setText(mMyAccount.getBANK_CARD_CODE());
			tvBelongBank.setText(mMyAccount.getBankRealName());
			tvCardLocus.setText(mMyAccount.getProvinceCity());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_auto_bidding_setting_cofirm:
			// Without the extra there is no card to change.
			if (mMyAccount == null) {
				break;
			}
			// The constant comes first, so a null lock flag counts as unlocked instead of
			// throwing.
			if ("1".equals(mMyAccount.getLockCard())) {
				AlertUtil
						.t(this,
								"您进行过充值,不可以自行修改银行卡，如需修改请联系客服");
			} else {
				Intent itModifyBankCard = new Intent();
				itModifyBankCard.setClass(this, ActivityBankCardModify.class);
				itModifyBankCard.putExtra("myAccount", mMyAccount);
				// The request code lets onActivityResult match the result to this launch.
				startActivityForResult(itModifyBankCard, ExtraConfig.RequestCode.REQUEST_CODE_FOR_ADD_BANK_CARD);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other outcome, such as backing out of the editing screen, keeps this screen open.
		if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_ADD_BANK_CARD && resultCode == RESULT_OK) {
			finish();
		}
	}

}
