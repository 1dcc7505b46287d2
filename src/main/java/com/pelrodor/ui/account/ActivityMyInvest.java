/*
 * Six-page investment screen: a ViewPager of six fragments linked to a row of tab views that
 * scrolls sideways. Each tab is one third of the screen width, so three fit across. The start page
 * comes from the "my_invest_index" extra (default 0) and is stored in WajrApp.globalWDTZIndex,
 * which onPageSelected keeps current. Tapping a tab moves the pager, and the page listener then
 * calls selectTab, which scrolls the row toward the chosen tab and recolours every tab.
 */
package com.pelrodor.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.ui.base.BaseHeaderBarActivity;

import java.util.ArrayList;

public class ActivityMyInvest extends BaseHeaderBarActivity {
	private FragmentMyInvestBidding fragmentBidding;
	private FragmentMyInvestRecycling fragmentRecycling;
	private FragmentMyInvestRecycled fragmentRecycled;
	private FragmentMyInvestReceiptDetail fragmentReceiptDetail;
	private FragmentMyInvestLendDetail fragmentLendDetail;
	private FragmentMyInvestOverdueLoan fragmentOverdueLoan;
	private ViewPager vp;
	private NewsFragmentPagerAdapter adapter;
	private HorizontalScrollView horizontalScrollView;
	private int mScreenWidth;
	private int mItemWidth;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	public ImageView shade_left;
	public ImageView shade_right;
	/**
	 * Tab labels; their order must match the order of fragmentList, since tab i and page i are
	 * linked by index.
	 */
	String[] names = new String[] {"投标中",
			"回收中", "回收完", "已收款明细账", "借出明细账", "逾期借款" };
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinvest);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// Example: a 1080 px wide screen gives tabs 360 px wide.
		mItemWidth = (int)(mScreenWidth/3.0);
		// Set before init because init's final selectTab reads it.
		WajrApp.globalWDTZIndex = getIntent().getIntExtra("my_invest_index", 0);
		init();
	}

	private void init() {
		setHeaderTitle("我的投资");
		vp = (ViewPager) findViewById(R.id.vp_fragment_investment_v);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_fragment_investment_hsv);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.ll_fragment_investment_radiogroup_content);
		rl_column = (RelativeLayout) findViewById(R.id.rl_fragment_investment_column);
        // Runs after onCreate has set mItemWidth, which every tab's layout params use.
        initTabColumn();
		fragmentBidding = new FragmentMyInvestBidding();
		fragmentRecycling = new FragmentMyInvestRecycling();
		fragmentRecycled = new FragmentMyInvestRecycled();
		fragmentReceiptDetail = new FragmentMyInvestReceiptDetail();
		fragmentLendDetail= new FragmentMyInvestLendDetail();
		fragmentOverdueLoan = new FragmentMyInvestOverdueLoan();
		// Added in the same order as names, so pager page i is the page for tab i.
		fragmentList.add(fragmentBidding);
		fragmentList.add(fragmentRecycling);
		fragmentList.add(fragmentRecycled);
		fragmentList.add(fragmentReceiptDetail);
		fragmentList.add(fragmentLendDetail);
		fragmentList.add(fragmentOverdueLoan);

		adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		vp.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		vp.setOnPageChangeListener(pageListener);
		// The index must lie in 0–5; otherwise getChildAt inside selectTab returns null.
		selectTab(WajrApp.globalWDTZIndex);
	}

	public void setCurrentTab(int index)
	{
		selectTab(index);
	}
	private void initTabColumn() {
		mRadioGroup_content.removeAllViews();
		int count = names.length;
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_tabhost, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView tv = (TextView)view.findViewById(R.id.tv_item_tabhost);
			tv.setText(names[i]);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The loop index equals the tab's child position, which equals its pager page
					// because tabs were added in names order.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v){
							localView.setSelected(false);
						}
						else {
							localView.setSelected(true);
							vp.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(view, i, params);
		}
	}


	/**
	 * Every pass of the first loop scrolls to the same tab. The target centres that tab on screen:
	 * left 720, width 360 and screen 1080 give 720 + 180 − 540 = 360.
	 */
	private void selectTab(int tab_postion) {
		vp.setCurrentItem(tab_postion);
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			int scrollX = left + width / 2 - mScreenWidth / 2;
			horizontalScrollView.smoothScrollTo(scrollX, 0);
		}
		// The chosen tab gets red text and a visible underline; all others get black text and a
		// hidden underline.
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			if (j == tab_postion) {
				checkView.findViewById(R.id.v_item_tabhost_indicator).setVisibility(View.VISIBLE);
				((TextView)(checkView.findViewById(R.id.tv_item_tabhost))).setTextColor(getResources().getColor(R.color.font_red));
			} else {
				checkView.findViewById(R.id.v_item_tabhost_indicator).setVisibility(View.INVISIBLE);
				((TextView)(checkView.findViewById(R.id.tv_item_tabhost))).setTextColor(getResources().getColor(R.color.font_black));
			}
		}
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Sets the page the pager has just selected, then records it globally and refreshes
			// the tab row.
			vp.setCurrentItem(position);
			WajrApp.globalWDTZIndex = position;
			selectTab(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
}
