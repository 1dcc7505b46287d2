/*
 * Two-tab screen that shows FragmentAddRate and FragmentAddRateUseDetail in a FragmentTabHost,
 * reusing the coupon layout. init adds one tab per fragment class, each with a custom indicator
 * view from genTabItemView. A tab-changing listener calls moveTopSelect, which greys the current
 * tab and highlights the target in red with its underline shown.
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

public class ActivityMyAddRate extends BaseHeaderBarActivity {

	/**
	 * fragments and tabIndicatorTexts are paired by index, so both arrays must keep the same
	 * length and order.
	 */
	private Class[] fragments = new Class[] { FragmentAddRate.class,
			FragmentAddRateUseDetail.class };
	private int[] tabIndicatorTexts = new int[] { R.string.my_add_rate,
			R.string.coupoun_use_detail };

	private FragmentTabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		init();
	}

	private int goingToTabIndex;

	private void init() {
		setHeaderTitle(R.string.title_my_interest_rate);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup has to come before any addTab; tab content is placed in realtabcontent.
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
		// moveTopSelect takes getCurrentTabView as the tab being left, so it depends on this
		// listener firing before the current tab changes.
		tabHost.setOnTabChangingListener(new FragmentTabHost.OnTabChangingListener() {

			@Override
			public boolean onTabChanging(int index) {
				moveTopSelect(index);
				goingToTabIndex = index;
				return true;
			}
		});

		// Tab 0 is current at start, so this greys tab 0 and then re-highlights it, leaving tab 0
		// red.
		moveTopSelect(0);
	}

	/**
	 * Weight 1 makes the tabs share the row width equally; only index 0 starts with its underline
	 * visible.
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
