/*
 * Builds a full-size RelativeLayout that holds a thin horizontal progress bar on top and a WebView
 * filling the space below it, and exposes both so the activity can configure and drive them.
 */
package com.misavik.mobilenewpay;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class NewPayWebview extends RelativeLayout {

	private WebView wv;
	private ProgressBar progressBar;
	public NewPayWebview(Context context) {
		super(context);
		init(context);
	}
	
	public void init(Context context) {
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		NewPayWebview.this.setLayoutParams(param);
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The height of 8 is in pixels, since LayoutParams sizes are given in pixels.
		LayoutParams lp_progressBar = new LayoutParams(LayoutParams.MATCH_PARENT, 8);
		// The WebView's BELOW rule refers to this id 1, so the two values must stay equal.
		progressBar.setId(1);
		NewPayWebview.this.addView(progressBar, lp_progressBar);
		wv = new WebView(context);
		LayoutParams lp_wv = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp_wv.addRule(RelativeLayout.BELOW, 1);
		NewPayWebview.this.addView(wv, lp_wv);
	}

	public WebView getWebView() {
		return wv;
	}
	
	public ProgressBar getProgressBar() {
		return progressBar;
	}
}
