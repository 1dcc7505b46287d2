/*
 * Lists the user's withdrawal records page by page in a pull-to-refresh list. The first load in
 * init and every pull-down fetch page "0" and replace the list, while a pull-up fetches the page
 * at pageIndex and appends it. Each successful load sets end when fewer than
 * ExtraConfig.DEFAULT_PAGE_COUNT records arrive. While end is set, pull-ups skip the server and
 * append nothing. pageIndex, end and the adapter change only in the success callback.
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
import com.pelrodor.model.WithdrawRecord;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.widget.AbstractListViewAdapter;
import com.pelrodor.ui.widget.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class ActivityWithdrawRecord extends BaseHeaderBarActivity {

	private PullToRefreshListView pullToRefreshListView;
	private BizDataAsyncTask<List<BaseModel>> getTransactionRecord;
	/**
	 * Number of pages loaded so far, which is also the page index sent on the next pull-up.
	 */
	private int pageIndex = 0;
	private boolean end = false;
	private AbstractListViewAdapter<BaseModel> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_withdraw_record);

		init();
	}

	private void init() {
		setHeaderTitle(R.string.title_withdraw_record);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_activity_withdraw_record);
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

				// Every item must be a WithdrawRecord, or these casts throw ClassCastException.
				tv0_up.setText(((WithdrawRecord) item).getSTATUS());
				tv0_down.setText(((WithdrawRecord) item).getINS_DATE());
				tv1.setText(((WithdrawRecord) item).getCASH_AMOUNT());
				tv2.setText(((WithdrawRecord) item).getREAL_CASH());
				tv3.setText(((WithdrawRecord) item).getFEE_CASH());
			}
		};
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				withdrawRecord(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				withdrawRecord(false);
			}
		});

		withdrawRecord(true);
	}

	private void withdrawRecord(final boolean isPullDown) {
		getTransactionRecord = new BizDataAsyncTask<List<BaseModel>>() {

			@Override
			protected void onExecuteSucceeded(List<BaseModel> result) {
				// A short page marks the end and changes the pull-up labels to say there is no
				// more data. A full page restores the normal labels, so a later pull-down can undo
				// an earlier end.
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

				// Example: a pull-down success sets pageIndex to 0, clears the list, then
				// pageIndex becomes 1; the next pull-up asks for "1" and leaves pageIndex at 2.
				if (isPullDown) {
					pageIndex = 0;
					adapter.removeAll();
				}
				pageIndex++;
				adapter.addItems(result);
				// Called on both success and failure so the pull indicator always stops.
				pullToRefreshListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void OnExecuteFailed() {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			protected List<BaseModel> doExecute() throws ZYException, BizFailure {
				// A pull-down always requests page "0". A pull-up requests pageIndex unless end is
				// set, in which case it returns an empty list, which still increments pageIndex.
				return isPullDown ? AccountBiz.getWithdrawHistory(PreferenceCache.getToken(), "0",
						"20") : end ? new ArrayList<BaseModel>() : AccountBiz.getWithdrawHistory(
						PreferenceCache.getToken(), pageIndex + "", "20");
			}
		};
		// The waiting view appears only when a server request will actually be made.
		if (!end || isPullDown) {
			getTransactionRecord.setWaitingView(getWaitingView());
		}
		getTransactionRecord.execute();
	}
}
