/*
 * Hosts the investment section as a tab strip whose tabs load child fragments through a
 * FragmentTabHost backed by the child fragment manager. Before a switch, the changing listener
 * restyles the old and new tab headers and records the target index. After a switch,
 * refreshFragment raises MainActivity.canInvestmentOnResume and calls the tab fragment's onResume
 * directly so that it reloads. This fragment's own onResume repeats that refresh for the tab last
 * moved to.
 */
package com.pelrodor.ui.invest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.FragmentTabHost;

public class FragmentInvestment extends BaseFragment {

	private FragmentTabHost tabHost;
	/**
	 * Tabs are built only for these classes; tags and tabIndicatorTexts are read at the same
	 * index, so each class needs entries at its position there.
	 */
	private Class[] fragments = new Class[] { FragmentInvestList.class };
	private String[] tags = new String[] { "investlist", "debtlist" };
	private int[] tabIndicatorTexts = new int[] {R.string.invest_invest_list, R.string.invest_debt_transfer};

	/**
	 * Index of the tab last switched to; it starts at 0, so the first resume refreshes the
	 * investlist tab.
	 */
	private int goingToTabIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.fragment_investment, container, false);
		tabHost = (FragmentTabHost) parent.findViewById(android.R.id.tabhost);
		tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		// The loop length follows fragments, so with one class only the first tag and text are
		// used.
		for (int i = 0, size = fragments.length; i < size; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tags[i]).setIndicator(genTabItemView(i));
			tabHost.addTab(tabSpec, fragments[i], null);
		}
		tabHost.getTabWidget().setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
		tabHost.setOnTabChangingListener(new FragmentTabHost.OnTabChangingListener() {
			@Override
			public boolean onTabChanging(int tabIndex) {
				// moveTopSelect treats the tab still reported as current as the one being left, so
				// it is called here, before the switch takes effect.
				moveTopSelect(tabIndex);
				goingToTabIndex = tabIndex;
				return true;
			}
		});

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				refreshFragment(tabId);
			}
		});

		return parent;
	}

	// 刷新数据
	private void refreshFragment(String tabId) {
		// Looks the fragment up by the tab tag used when the tab was added.
		BaseFragment baseFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(tabId);
		((MainActivity) getActivity()).canInvestmentOnResume = true;
		// The flag is raised first because FragmentInvestList.onResume reloads only while it is
		// set; the fragment is null before the tab has created it.
		if (baseFragment != null)
			baseFragment.onResume();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshFragment(tags[goingToTabIndex]);
	}

	// 设置tab的样式
	private View genTabItemView(int index) {
		View view = View.inflate(getActivity(), R.layout.item_tabhost, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.y31));
		// Weight 1 lets each tab item take an equal share of the strip.
		lp.weight = 1;
		view.setLayoutParams(lp);

		TextView tvTabText = (TextView) view.findViewById(R.id.tv_item_tabhost);
		tvTabText.setText(tabIndicatorTexts[index]);
		View vIndicator = view.findViewById(R.id.v_item_tabhost_indicator);
		// Tab 0 is drawn selected, matching the start value 0 of goingToTabIndex; the other tabs
		// start grey with their indicator hidden.
		if (index == 0) {
			tvTabText.setTextColor(getActivity().getResources().getColor(
					R.color.font_orange));
			vIndicator.setVisibility(View.VISIBLE);
		} else {
			tvTabText.setTextColor(getActivity().getResources().getColor(
					R.color.font_light_black));
			vIndicator.setVisibility(View.INVISIBLE);

		}
		return view;
	}

	public void setCurrentTab(int index) {
		tabHost.setCurrentTab(index);
	}

	// 移动顶部遮盖层
	public void moveTopSelect(int selectIndex) {
		View currentTabView = tabHost.getCurrentTabView().findViewById(R.id.v_item_tabhost_indicator);
		currentTabView.setVisibility(View.INVISIBLE);
		TextView currentTextView = (TextView) tabHost.getCurrentTabView().findViewById(R.id.tv_item_tabhost);
		currentTextView.setTextColor(getActivity().getResources().getColor(R.color.font_black));
		// getChildAt(selectIndex) relies on the tab widget's children being the tab views in tab
		// order.
		tabHost.getTabWidget().getChildAt(selectIndex).findViewById(R.id.v_item_tabhost_indicator).setVisibility(View.VISIBLE);
		TextView tv = (TextView) tabHost.getTabWidget().getChildAt(selectIndex).findViewById(R.id.tv_item_tabhost);
		tv.setTextColor(getActivity().getResources().getColor(R.color.font_orange));
	}
}
