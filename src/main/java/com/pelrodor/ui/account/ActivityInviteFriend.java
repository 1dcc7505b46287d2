/*
 * Puts the two classes in fragments as tabs of a FragmentTabHost, each with a custom indicator
 * view made by genTabItemView. A tab-change listener calls moveTopSelect, which clears the
 * underline and red text on the current tab and marks the new one. The activity also holds the
 * system clipboard manager fetched in onCreate and hands it out through getClipboard.
 */
package com.pelrodor.ui.account;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.widget.FragmentTabHost;

public class ActivityInviteFriend extends BaseHeaderBarActivity {

	private FragmentTabHost tabHost;
	private Class fragments[] = { FragmentInviteFriend.class,FragmentMyFriend.class };
	/**
	 * Parallel to fragments: same length and order, since init uses the same index i for both.
	 */
	private int tabIndicatorTexts[] = new int[] { R.string.invite_friends_item,R.string.my_friends_item };
	private int goingToTabIndex;
	private ClipboardManager myClipboard;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain android.R.id.tabhost and R.id.realtabcontent, which init looks
		// up and passes to setup.
		setContentView(R.layout.activity_my_coupon);
		myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		init();
	}
	private void init() {
		setHeaderTitle(R.string.friend_manage);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int size = fragments.length;
		// One tab per fragment class, tagged with its label string and shown with the view from
		// genTabItemView(i).
		for (int i = 0; i < size; i++) {
			TabHost.TabSpec tabSpec = tabHost
					.newTabSpec(getString(tabIndicatorTexts[i])).setIndicator(
							genTabItemView(i));
			tabHost.addTab(tabSpec, fragments[i], null);
		}
		tabHost.getTabWidget().setBackgroundColor(getResources().getColor(R.color.new_tab_bg_color));
		tabHost.setOnTabChangingListener(new FragmentTabHost.OnTabChangingListener() {

			@Override
			public boolean onTabChanging(final int index) {
				// moveTopSelect clears whatever getCurrentTabView returns, so it has to run while
				// the old tab is still current. Returning true lets the change go ahead.
				moveTopSelect(index);
				goingToTabIndex = index;
				return true;
			}

		});
		// At start tab 0 is current, so this hides and then reshows the same indicator, and it
		// also turns that tab's text red, which genTabItemView does not do.
		moveTopSelect(0);
	}
	private View genTabItemView(int index) {
		View view = View.inflate(this, R.layout.item_tabhost, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.fragement_tab_height));
		// Weight 1 on every tab splits the tab widget's width equally.
		lp.weight = 1;
		view.setLayoutParams(lp);
		TextView tvTabText = (TextView) view.findViewById(R.id.tv_item_tabhost);
		tvTabText.setText(tabIndicatorTexts[index]);
		View indicator = view.findViewById(R.id.v_item_tabhost_indicator);

		// Only the first tab starts with its indicator shown, matching the tab that is current
		// after setup.
		if (index == 0) {
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.INVISIBLE);
		}
		return view;
	}
	/**
	 * Hides the current tab's indicator and grays its text, then shows the indicator and sets red
	 * text on the tab at selectIndex. selectIndex must be a valid child index of the tab widget,
	 * or getChildAt returns null.
	 */
	public void moveTopSelect(int selectIndex) {
		tabHost.getCurrentTabView()
				.findViewById(R.id.v_item_tabhost_indicator)
				.setVisibility(View.INVISIBLE);
		TextView fromTv = (TextView) tabHost.getCurrentTabView().findViewById(
				R.id.tv_item_tabhost);
		fromTv.setTextColor(getResources().getColor(R.color.font_gray));
		tabHost.getTabWidget().getChildAt(selectIndex)
				.findViewById(R.id.v_item_tabhost_indicator)
				.setVisibility(View.VISIBLE);
		TextView toTv = (TextView) tabHost.getTabWidget().getChildAt(selectIndex)
				.findViewById(R.id.tv_item_tabhost);
		toTv.setTextColor(getResources().getColor(R.color.font_red));
	}

	/**
	 * Returns the clipboard manager set in onCreate; it is null before onCreate runs.
	 */
	public ClipboardManager getClipboard(){
		return myClipboard;
	}
}
