/*
 * Shows the user's repayment plan as a paged pull-to-refresh list. A pull down reloads page 0 and
 * replaces the rows; a pull up appends page pageIndex, or, once end is set, finishes at once
 * without a server call. Both directions run through repaymentPlan, whose task updates pageIndex,
 * end and the pull-up labels on success and on failure only closes the refresh indicator. Each row
 * shows title, due time, total, principal, interest, period counts and overdue days with Chinese
 * labels.
 */
package com.pelrodor.ui.account;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.ExtraConfig;
import com.pelrodor.R;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.RepaymentPlan;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.widget.AbstractListViewAdapter;
import com.pelrodor.ui.widget.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 回款计划
 */
public class ActivityRepaymentPlan extends BaseHeaderBarActivity {

	private PullToRefreshListView pullToRefreshListView;
	private BizDataAsyncTask<List<RepaymentPlan>> getRepaymentPlan;
	/**
	 * Pages already loaded, which is also the 0-based number of the next page to request.
	 */
	private int pageIndex = 0;
	/**
	 * Set when a page holds fewer than DEFAULT_PAGE_COUNT plans; read before the next pull up.
	 */
	private boolean end = false;
	private AbstractListViewAdapter<RepaymentPlan> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_repayment_plan);

		init();
	}

	private void init() {
		setHeaderTitle(R.string.title_repayment_plan);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_activity_repayment_plan);
		adapter = new AbstractListViewAdapter<RepaymentPlan>(this, R.layout.item_repayment_plan) {

			@Override
			public void initListViewItem(AbstractViewHolder viewHolder, RepaymentPlan item) {
				TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_repayment_plan_title);
				TextView tvTime = (TextView) viewHolder.getView(R.id.tv_repayment_plan_time);
				TextView tvAll = (TextView) viewHolder.getView(R.id.tv_repayment_plan_all);
				TextView tvCapital = (TextView) viewHolder.getView(R.id.tv_repayment_plan_capital);
				TextView tvInterest = (TextView) viewHolder.getView(R.id.tv_repayment_plan_interest);
				TextView tvTimes = (TextView) viewHolder.getView(R.id.tv_repayment_plan_times);
				TextView tvOverdue = (TextView) viewHolder.getView(R.id.tv_repayment_plan_overdue);

				tvTitle.setText(item.getBORROW_TITLE());
				tvTime.setText("应回款时间：" + item.getRECOVER_TIME());
				tvAll.setText("应回款总额：" + item.getRECOVER_ACCOUNT_ALL());
				tvCapital.setText("应回款本金：" + item.getRECOVER_ACCOUNT_CAPITAL());
				tvInterest.setText("应回款利息：" + item.getRECOVER_ACCOUNT_INTEREST());
				// Joins the two counts with a slash: BORROW_TIMES "3" and REPAY_ACCOUNT_TIMES "12"
				// show 期数：3/12.
				tvTimes.setText("期数：" + item.getBORROW_TIMES() + "/" + item.getREPAY_ACCOUNT_TIMES());
				tvOverdue.setText("逾期天数：" + item.getOVERDUE_DAY());
			}
		};
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				repaymentPlan(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				repaymentPlan(false);
			}
		});

		repaymentPlan(true);
	}

	private void repaymentPlan(final boolean isPullDown) {
		getRepaymentPlan = new BizDataAsyncTask<List<RepaymentPlan>>() {

			@Override
			protected void onExecuteSucceeded(List<RepaymentPlan> result) {
				// With a page size of N, N rows leave end false and restore the normal labels;
				// fewer rows, none included, set end and show 没有更多数据 ("no more data") on pull up.
				if (result.size() < ExtraConfig.DEFAULT_PAGE_COUNT) {
					end = true;
					pullToRefreshListView.setPullLabel("没有更多数据", Mode.PULL_FROM_END);
					pullToRefreshListView.setReleaseLabel("没有更多数据", Mode.PULL_FROM_END);
					pullToRefreshListView.setRefreshingLabel("没有更多数据", Mode.PULL_FROM_END);
				} else {
					end = false;
					pullToRefreshListView.setPullLabel("上拉刷新", Mode.PULL_FROM_END);
					pullToRefreshListView.setReleaseLabel("放开以刷新", Mode.PULL_FROM_END);
					pullToRefreshListView.setRefreshingLabel("正在载入", Mode.PULL_FROM_END);
				}

				// Reset before the increment, so a reload drops the old rows and leaves pageIndex
				// at 1.
				if (isPullDown) {
					pageIndex = 0;
					adapter.removeAll();
				}
				pageIndex++;
				adapter.addItems(result);
				// Stops the refresh animation before the adapter redraws.
				pullToRefreshListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void OnExecuteFailed() {
				// On failure the rows, pageIndex and end stay as they were; only the indicator is
				// released so the user can pull again.
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			protected List<RepaymentPlan> doExecute() throws ZYException, BizFailure {
				// A pull down always asks for page 0 whatever end says; a pull up at the end
				// returns an empty list locally.
				return isPullDown ? AccountBiz.getRepaymentPlan(0, ExtraConfig.DEFAULT_PAGE_COUNT) : end ? new ArrayList<RepaymentPlan>()
						: AccountBiz.getRepaymentPlan(pageIndex, ExtraConfig.DEFAULT_PAGE_COUNT);
			}
		};
		// The waiting view is attached only when a request will really go out.
		if (!end || isPullDown) {
			getRepaymentPlan.setWaitingView(getWaitingView());
		}
		getRepaymentPlan.execute();
	}
}
