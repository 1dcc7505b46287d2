/*
 * Shows one of three states: a hint text for normal and ready, and a progress bar with the loading
 * hint while loading. The bottom margin of its inner content view is the pull-up height, which the
 * owning list reads and sets.
 */
package com.pelrodor.ui.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrodor.R;

/**
 * "Load more" row at the end of an XListView. Its bottom margin grows with a pull-up.
 */
public class XListViewFooter extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	private LinearLayout mContentView;
	private View mProgressBar;
	private TextView mHintView;
	/**
	 * Only getState reads this; setState changes the views at the same time.
	 */
	private int mState = STATE_NORMAL;

	public XListViewFooter(Context context) {
		super(context);
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		// Inflated without a parent, the row gets no layout params from its XML root, so it is
		// given these to fill the footer's width.
		moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentView = (LinearLayout) moreView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		mState = state;
		if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_loading);
		} else {
			mProgressBar.setVisibility(View.GONE);
			// Any state other than LOADING and READY shows the normal hint, even a value outside
			// the three constants.
			mHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	public int getState() {
		return mState;
	}

	public void setBottomMargin(int height) {
		// A negative height leaves the last margin in place.
		if (height < 0) {
			return;
		}
		// The margin goes on the inner content view, so the footer grows below the content while
		// the content stays at the top.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}
}
