/*
 * A full-screen popup that gives an interest-rate coupon to another user in two steps. The user
 * first enters a phone number and checks who the recipient is, then submits the transfer.
 * checkDoneeInfo looks up the recipient in the background, stores the result in interestDonee,
 * disables the check button and reveals the lower section with the recipient's name and phone. A
 * failed lookup shows the alert message instead. interestRateExchange transfers the coupon named
 * by RateCouponSendId to the looked-up mobile, then refreshes the fragment and closes. Submit
 * needs a prior successful lookup to have set interestDonee.
 */
package com.pelrodor.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.InterestRateDonee;
import com.pelrodor.ui.account.FragmentAddRate;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;

public class MyCouponPopWindow extends PopupWindow   {
	private Activity context;
	private TextView tv_send_name  ;
	private TextView tv_send_phoneNum  ;
	private EditText et_phoneNum  ;
	private TextView tv_alertMsg  ;
	private Button sureBtn ;
	private Button submitBtn ;
	private Button cancelBtn ;
	
	private View mMenuView;
	
	private BizDataAsyncTask<InterestRateDonee>  checkDoneeInfoTask;
	private BizDataAsyncTask<Void>  interestRateTransferTask;
	
	/**
	 * Id of the coupon being given; it is sent with the transfer request.
	 */
	private String RateCouponSendId = "";
	private LinearLayout downLayout;
	/**
	 * Result of the last successful lookup. On submit, its mobile is sent rather than the text
	 * currently typed in the field.
	 */
	private InterestRateDonee interestDonee;
	private FragmentAddRate fragment;
	public MyCouponPopWindow(final Activity context,FragmentAddRate Fragment,String RateCouponSendId) {
		super();
		this.context = context;
		this.fragment = Fragment;
		this.RateCouponSendId = RateCouponSendId;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/** 设置弹出窗体的View */
		mMenuView = inflater.inflate(R.layout.coupon_noused_popwindow_view, null);
		sureBtn = (Button) mMenuView.findViewById(R.id.sureBtn);
		submitBtn = (Button) mMenuView.findViewById(R.id.submitBtn);
		cancelBtn = (Button) mMenuView.findViewById(R.id.cancel);
		tv_send_name = (TextView) mMenuView.findViewById(R.id.tv_send_name);
		tv_send_phoneNum = (TextView) mMenuView.findViewById(R.id.tv_send_phoneNum);
		tv_alertMsg = (TextView) mMenuView.findViewById(R.id.tv_alertMsg);
		et_phoneNum = (EditText) mMenuView.findViewById(R.id.et_phoneNum);
		downLayout = (LinearLayout) mMenuView.findViewById(R.id.downLayout);
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Together with the transparent background below, this lets a touch outside the window
		// dismiss the popup.
		this.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {  
			@Override  
            public void onClick(View v) {   
				MyCouponPopWindow.this.dismiss();  
            }  
		});  
		sureBtn.setOnClickListener(new View.OnClickListener() {  
			@Override  
	        public void onClick(View v) {  
				// Empty input shows a prompt and skips the lookup.
				if (StringUtil.isEmpty(et_phoneNum.getEditableText().toString())) {
	                  AlertUtil.t(context, "请输入受赠人手机号码");
	                  return;
	              }
				checkDoneeInfo();
	        }  
		});  
		submitBtn.setOnClickListener(new View.OnClickListener() {  
			@Override  
	        public void onClick(View v) {  
				interestRateExchange();
	        }  
		});  
}
	
	private void checkDoneeInfo() {  
		checkDoneeInfoTask = new BizDataAsyncTask<InterestRateDonee>() {

			@Override
			protected InterestRateDonee doExecute() throws ZYException, BizFailure {
				// Sends the typed number exactly as entered.
				return AccountBiz.checkDoneeInfo(et_phoneNum.getEditableText().toString());
			}

			@Override
			protected void onExecuteSucceeded(InterestRateDonee result) {
				interestDonee = result;
				// After a match, the check button is made unclickable and grayed out, so the
				// recipient cannot be changed again in this popup.
				sureBtn.setClickable(false);
				sureBtn.setBackgroundColor(Color.parseColor("#B5B5B5"));
				
				// Reveals the lower section and hides any earlier alert from a failed lookup.
				downLayout.setVisibility(View.VISIBLE);
				tv_alertMsg.setVisibility(View.INVISIBLE);
				tv_send_name.setText("受赠人姓名："+result.getUseName());
				tv_send_phoneNum.setText("受赠人手机号码："+result.getMobile());
			}

			@Override
			protected void OnExecuteFailed() {
				// A failed lookup shows the alert text and leaves interestDonee at its previous
				// value, which is null if no lookup has succeeded.
				tv_alertMsg.setVisibility(View.VISIBLE);
			}

		};
		checkDoneeInfoTask.execute();
	}
	private void interestRateExchange() {  
		interestRateTransferTask = new BizDataAsyncTask<Void>() {

			@Override
			protected Void doExecute() throws ZYException, BizFailure {
				// Uses the mobile returned by the lookup, not the field's current text.
				AccountBiz.interestRateTransfer(interestDonee.getMobile(), RateCouponSendId);
				return null;
			}

			@Override
			protected void onExecuteSucceeded(Void result) {
				AlertUtil.t(context, "赠送成功");
				fragment.refreshData();
				// The fragment reloads its data before the popup closes; on failure nothing
				// happens and the popup stays open.
				MyCouponPopWindow.this.dismiss();
			}

			@Override
			protected void OnExecuteFailed() {

			}

		};
		interestRateTransferTask.execute();
	}
}
