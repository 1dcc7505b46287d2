/*
 * Lists recharge records page by page in a pull-to-refresh list: pulling down reloads from page 0
 * and replaces the rows, pulling up appends the next page. pageIndex counts the pages loaded and
 * end records that the last page came back short; onExecuteSucceeded keeps both, and the next
 * request reads them. Each row shows status, date, amount, fee and type, using the row layout of
 * the withdraw records.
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
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.RechargeRecord;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.widget.AbstractListViewAdapter;
import com.pelrodor.ui.widget.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class ActivityRechargeRecord extends BaseHeaderBarActivity {

	private PullToRefreshListView pullToRefreshListView;
	private BizDataAsyncTask<List<BaseModel>> getRechargeRecord;
	/**
	 * The next page to ask for; pages are 0-based, so after the first load it is 1.
	 */
	private int pageIndex = 0;
	/**
	 * True once a page came back with fewer than DEFAULT_PAGE_COUNT rows; only a pull down can
	 * clear it.
	 */
	private boolean end = false;
	private AbstractListViewAdapter<BaseModel> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recharge_record);

		init();
	}

	private void init() {
		setHeaderTitle(R.string.title_recharge_record);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_activity_recharge_record);
		adapter = new AbstractListViewAdapter<BaseModel>(this, R.layout.item_withdraw_record) {

			@Override
			public void initListViewItem(AbstractViewHolder viewHolder, BaseModel item) {
				TextView tv0_up = (TextView) viewHolder
						.getView(R.id.tv_item_transaction_record_c0_up);
				TextView tv0_down = (TextView) viewHolder
						.getView(R.id.tv_item_transaction_record_c0_down);
				TextView tv1 = (TextView) viewHolder.getView(R.id.tv_item_transaction_record_c1);
				TextView tv2 = (TextView) viewHolder.getView(R.id.tv_item_transaction_record_c2);
				TextView tv3 = (TextView) viewHolder.getView(R.id.tv_item_transaction_record_c3);

				// Every item must be a RechargeRecord; the cast fails for any other BaseModel that
				// getRechargeHistory returns.
				tv0_up.setText(((RechargeRecord) item).getSTATUS());
				tv0_down.setText(((RechargeRecord) item).getINS_DATE());
				tv1.setText(((RechargeRecord) item).getRECHARGE_AMOUNT());
				tv2.setText(((RechargeRecord) item).getFEE_AMOUNT());
				tv3.setText(((RechargeRecord) item).getRECHARGE_TYPE());
			}
		};
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				rechargeRecord(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				rechargeRecord(false);
			}
		});

		rechargeRecord(true);
	}

	private void rechargeRecord(final boolean isPullDown) {
		getRechargeRecord = new BizDataAsyncTask<List<BaseModel>>() {

			@Override
			protected void onExecuteSucceeded(List<BaseModel> result) {
				// A short page means nothing more: the pull-up labels switch to 没有更多数据 ("no more
				// data") until a full page arrives.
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

				// A pull down replaces the list: reset to page 0 first, then the increment below
				// makes the next pull up ask for page 1.
				if (isPullDown) {
					pageIndex = 0;
					adapter.removeAll();
				}
				pageIndex++;
				adapter.addItems(result);
				pullToRefreshListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void OnExecuteFailed() {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			protected List<BaseModel> doExecute() throws ZYException, BizFailure {
				// At the end, a pull up makes no server call and yields an empty list, which keeps
				// end true and adds no rows; pageIndex still advances, but only a pull down, which
				// resets it, asks the server again.
				return isPullDown ? AccountBiz.getRechargeHistory("0", "20") : end ? new ArrayList<BaseModel>()
						: AccountBiz.getRechargeHistory(pageIndex + "", "20");
			}
		};
		// No waiting view for that empty pull up, so it completes without showing one.
		if (!end || isPullDown) {
			getRechargeRecord.setWaitingView(getWaitingView());
		}
		getRechargeRecord.execute();
	}
}
