/*
 * Shows a full-width popup, as tall as its content, whose only wired control is a cancel button
 * that dismisses it. It takes focus and also closes on a touch outside the window.
 */
package com.pelrodor.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.pelrodor.R;

public class PopWindowRegistSuc extends PopupWindow   {
	private Activity context;
	private Button cancelBtn;
	private View mMenuView;
	
	public PopWindowRegistSuc(final Activity context) {
		super();
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.regist_suc_popwindow_view, null);
		cancelBtn = (Button) mMenuView.findViewById(R.id.cancel);
		
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		// Height wraps the content, so the popup is only as tall as the layout needs.
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// A transparent background drawable is set so that touches outside the window can dismiss
		// the popup.
		this.setBackgroundDrawable(dw);
		
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {  
			@Override  
            public void onClick(View v) {   
				PopWindowRegistSuc.this.dismiss();  
            }  
		});  
}

}
