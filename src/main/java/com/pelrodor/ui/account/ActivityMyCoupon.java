/*
 * Three-tab coupon screen for unused, used and expired coupons, each tab hosting its own fragment
 * inside a FragmentTabHost. init builds every tab from the fragments array and the matching label,
 * with an indicator view from genTabItemView. Before each tab change the listener runs
 * moveTopSelect, which moves the red text and visible underline from the current tab to the chosen
 * one.
 */
package com.pelrodor.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.widget.FragmentTabHost;

public class ActivityMyCoupon extends BaseHeaderBarActivity {

	/**
	 * Entry i of fragments is shown under label i of tabIndicatorTexts, so the two arrays must
	 * stay aligned.
	 */
	private Class[] fragments = new Class[] { FragmentCouponNoUse.class,
			FragmentCouponHadUse.class,FragmentCouponOverdue.class };

	private int[] tabIndicatorTexts = new int[] { R.string.mycoupon_no_used,
			R.string.mycoupon_has_used ,R.string.mycoupon_overdue};

	private FragmentTabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		init();
	}

	private int goingToTabIndex;

	private void init() {
		setHeaderTitle(R.string.title_my_coupon);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// The tab host must be set up with the fragment manager and content container before tabs
		// are added.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int size = fragments.length;
		for (int i = 0; i < size; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(
					getString(tabIndicatorTexts[i])).setIndicator(
					genTabItemView(i));
			tabHost.addTab(tabSpec, fragments[i], null);
		}
		tabHost.getTabWidget().setBackgroundColor(
				getResources().getColor(R.color.new_tab_bg_color));
		// moveTopSelect reads the current tab as the one being left, so the highlight is moved
		// while that tab is still current.
		tabHost.setOnTabChangingListener(new FragmentTabHost.OnTabChangingListener() {

			@Override
			public boolean onTabChanging(int index) {
				moveTopSelect(index);
				goingToTabIndex = index;
				return true;
			}
		});

		// At start the current tab and the target are both 0, so tab 0 ends up red with its
		// underline shown.
		moveTopSelect(0);
	}

	/**
	 * Equal weights give each of the three tabs a third of the row; only the first tab starts with
	 * its underline showing.
	 */
	private View genTabItemView(int index) {
		View view = View.inflate(this, R.layout.item_tabhost, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(
						R.dimen.fragement_tab_height));
		lp.weight = 1.0f;
		view.setLayoutParams(lp);
		TextView tvTabText = (TextView) view.findViewById(R.id.tv_item_tabhost);
		tvTabText.setText(tabIndicatorTexts[index]);
		View indicator = view.findViewById(R.id.v_item_tabhost_indicator);
		if (index == 0) {
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * Greys and hides the underline of the current tab, then reds and shows the underline of the
	 * child at selectIndex in the tab widget.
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
		TextView toTv = (TextView) (tabHost.getTabWidget().getChildAt(
				selectIndex).findViewById(R.id.tv_item_tabhost));
		toTv.setTextColor(getResources().getColor(R.color.font_red));
	}
}
