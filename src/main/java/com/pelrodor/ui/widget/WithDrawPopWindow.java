/*
 * Builds a full-width popup whose content is inflated from withdraw_popwindow_view, showing the
 * given cashExplain text and a cancel button that closes it. The constructor does all the setup
 * and does not show the window, so the caller must do that afterwards.
 */
package com.pelrodor.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.model.InterestRateDonee;

public class WithDrawPopWindow extends PopupWindow {

	private Button cancelBtn;
	private View mMenuView;
	private Activity context;
	private InterestRateDonee interestDonee;
	private String cashExplain = "";
	private TextView tv_alertMsg;
	private LinearLayout downLayout;

	/**
	 * FILL_PARENT and the single-argument Html.fromHtml are deprecated platform APIs, which is
	 * what this annotation silences.
	 */
	@SuppressWarnings("deprecation")
	public WithDrawPopWindow(Activity context, String cashExplain) {
		super();
		this.context = context;
		this.cashExplain = cashExplain;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the layout's own root layout params are dropped, so the width and
		// height set on the popup below decide its size.
		mMenuView = inflater.inflate(R.layout.withdraw_popwindow_view, null);
		cancelBtn = (Button) mMenuView.findViewById(R.id.cancel);

		tv_alertMsg = (TextView) mMenuView.findViewById(R.id.tv_cash_explain);
		// cashExplain is parsed as HTML markup and shown in tv_cash_explain.
		tv_alertMsg.setText(Html.fromHtml(cashExplain));
		downLayout = (LinearLayout) mMenuView.findViewById(R.id.downLayout);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Outside touches only dismiss a PopupWindow when it has a background drawable, which is
		// why a fully transparent ColorDrawable is installed next.
		this.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 设置按钮监听
		cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This is the enclosing PopupWindow's dismiss(), so the cancel button
						// closes the whole popup.
						dismiss();
					}
				});

	}

}
