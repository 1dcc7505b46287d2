/*
 * Shows one investment as a four-tab screen and loads its details once for the tabs to share.
 * onCreate builds the tabs from three parallel arrays: titles, tags and fragment classes. It then
 * starts an async fetch keyed by the "financeId" intent extra. When the fetch succeeds, the result
 * is kept in investmentInfoModel and loadData is called on each FragmentProductDetail the fragment
 * manager can find by tag. Those fragments can read financeId, the loaded model and fromIndex
 * through the public getters. moveTopSelect moves the indicator and text colour from the current
 * tab to the chosen one.
 */
package com.pelrodor.ui.invest;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.biz.InvestmentBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.InvestmentInfoModel;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.invest.detail.FragmentInvestRecord;
import com.pelrodor.ui.invest.detail.FragmentProductDetail;
import com.pelrodor.ui.widget.FragmentTabHost;

public class ActivityInvestDetailTab extends BaseHeaderBarActivity {

	private FragmentTabHost tabHost;
	private String tabIndicatorTexts[];
	public static final String INVEST_DETAIL_TAB_INDEX = "invest_detail_tab_index";
	private String tags[];
	private Class fragments[];

	/**
	 * Index of the tab the user last switched to; it is set inside the tab-changing callback.
	 */
	private int goingToTabIndex = 0;
	private String financeId = "";
	public int fromIndex = 0;
	
	public String getFinanceId() {
		return financeId;
	}
	private BizDataAsyncTask<BaseModel> getInvestmentInfo;
	private BaseModel baseModel;

	public BaseModel getBaseModel() {
		return baseModel;
	}

	public InvestmentInfoModel getInvestmentInfoModel() {
		return investmentInfoModel;
	}

	private InvestmentInfoModel investmentInfoModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_investment);
		financeId = getIntent().getStringExtra("financeId");
		setHeaderTitle(R.string.title_investment_detail);
		// The three arrays are read by the same index i, so each position must line up: the loop
		// runs to fragments.length, so tags and titles need at least that many entries.
		tabIndicatorTexts = new String[] { "产品详情", "借款资料", "风控材料", "投标记录" };
		tags = new String[] { "detail", "paper", "risk", "record" };
		// The first three tabs reuse the product-detail fragment class and differ only by tag,
		// which is how invokeFragmentLoadData tells them apart.
		fragments = new Class[] { FragmentProductDetail.class,FragmentProductDetail.class,FragmentProductDetail.class,FragmentInvestRecord.class};
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		int size = fragments.length;
		for (int i = 0; i < size; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tags[i]).setIndicator(
					genTabItemView(i));
			tabHost.addTab(tabSpec, fragments[i], null);
		}

		tabHost.getTabWidget().setBackgroundColor(
				getResources().getColor(R.color.tab_bg_color));

		tabHost.setOnTabChangingListener(new FragmentTabHost.OnTabChangingListener() {
			@Override
			public boolean onTabChanging(int index) {
				// moveTopSelect treats getCurrentTabView as the tab being left, so it depends on
				// this callback running before the host changes its current tab.
				moveTopSelect(index);
				goingToTabIndex = index;
				return true;
			}
		});

		initInvestmentInfo();
	}

	private void initInvestmentInfo() {

		getInvestmentInfo = new BizDataAsyncTask<BaseModel>() {
			@Override
			protected BaseModel doExecute() throws ZYException, BizFailure {
				return InvestmentBiz.getInvestmentInfo(financeId);
			}

			@Override
			protected void onExecuteSucceeded(BaseModel result) {
				// The cast assumes the business call returns an InvestmentInfoModel; any other
				// BaseModel subtype would throw ClassCastException here.
				investmentInfoModel = (InvestmentInfoModel) result;
				invokeFragmentLoadData();
			}

			// On failure investmentInfoModel stays null, so getInvestmentInfoModel returns null to
			// the fragments and no loadData call is made.
			@Override
			protected void OnExecuteFailed() {
			}
		};
		getInvestmentInfo.setWaitingView(getWaitingView());
		getInvestmentInfo.execute();
	}

	// 触发Fragment数据加载方法
	private void invokeFragmentLoadData() {
		for (int i = 0; i < tags.length; i++) {
			// A tag whose fragment has not been created yet gives null; null fails the instanceof
			// test below, so that tab is skipped.
			BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager()
					.findFragmentByTag(tags[i]);
			if (baseFragment instanceof FragmentProductDetail) {
				((FragmentProductDetail) baseFragment).loadData();
			}
		}
	}

	public void setCurrentTab(int index) {
		tabHost.setCurrentTab(index);
	}

	private View genTabItemView(int index) {
		View view = View.inflate(this, R.layout.item_tabhost, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(
						R.dimen.y38));
		lp.weight = 1;
		view.setLayoutParams(lp);
		view.setBackgroundColor(getResources().getColor(R.color.white));
		TextView tvTabText = (TextView) view.findViewById(R.id.tv_item_tabhost);
		tvTabText.setText(tabIndicatorTexts[index]);
		View indicator = view.findViewById(R.id.v_item_tabhost_indicator);
		// Only the first item starts with its indicator showing, which matches tab 0 being current
		// before any change.
		if (index == 0) {
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * If selectIndex is already the current tab, that tab is first cleared and then highlighted
	 * again, so it ends up selected.
	 */
	public void moveTopSelect(int selectIndex) {
		tabHost.getCurrentTabView().findViewById(R.id.v_item_tabhost_indicator)
				.setVisibility(View.INVISIBLE);
		TextView fromTv = (TextView) tabHost.getCurrentTabView()
				.findViewById(R.id.tv_item_tabhost);
		fromTv.setTextColor(getResources().getColor(R.color.font_gray));

		tabHost.getTabWidget().getChildAt(selectIndex)
				.findViewById(R.id.v_item_tabhost_indicator)
				.setVisibility(View.VISIBLE);
		TextView toTv = (TextView) tabHost.getTabWidget()
				.getChildAt(selectIndex).findViewById(R.id.tv_item_tabhost);
		
		toTv.setTextColor(getResources().getColor(R.color.font_yellow_color));
	}
	
	public int getFromIndex() {
		return fromIndex;
	}
}
