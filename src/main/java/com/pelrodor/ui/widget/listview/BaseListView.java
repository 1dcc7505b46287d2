/*
 * Adds asynchronous pull-to-refresh and page loading on top of XListView. The header pull, the
 * footer click and the last-item-visible callback all end in refresh with REFRESH_NEW or
 * REFRESH_FOOTER. refresh runs doRefreshNew or doRefreshFooter in a BizDataAsyncTask. On success
 * it merges the page into listData, the list taken from the adapter's getBaseModelList, and calls
 * notifyDataSetChanged. Subclasses override the two do methods, whose base versions return null.
 * The context must be an Activity and the adapter a ZYAdapter, because both are cast without a
 * check.
 */
package com.pelrodor.ui.widget.listview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.pelrodor.R;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.BaseModel;
import com.pelrodor.ui.base.BaseFragment;

import java.util.List;

@SuppressLint("HandlerLeak")
public abstract class BaseListView extends XListView {
	protected Activity activity;
	protected BizDataAsyncTask<List<BaseModel>> refreshTask;

	public static final int REFRESH_NEW = 1;
	public static final int REFRESH_FOOTER = 3;
	/**
	 * Page size used to detect the last page: with 20, a page of 20 items keeps the footer and
	 * auto load-more on, while 19 or fewer turns both off.
	 */
	public static final int PAGE_COUNT = 20;

	// list view 必须关联的数据adapter
	protected BaseAdapter adapter;

	protected List<BaseModel> listData;

	protected BaseFragment fragment;

	public BaseListView(Context context) {
		super(context);
		// Throws ClassCastException when the view is built with any context that is not an
		// Activity.
		activity = (Activity) context;
		init();
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		init();
	}

	private void init() {
		this.setDivider(null);
		this.setScrollbarFadingEnabled(true);
		this.setCacheColorHint(Color.TRANSPARENT);
		this.setHeaderDividersEnabled(false);
		this.setFooterDividersEnabled(false);
		// These callbacks go straight to refresh rather than refreshNew or loadMore, because
		// XListView sets mPullRefreshing or mPullLoading before calling them, and those guards
		// would then reject the call.
		this.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				Log.i("msg", "onRefresh----22------");
				refresh(REFRESH_NEW);
			}

			@Override
			public void onLoadMore() { 
				Log.i("msg", "onLoadMore---22-------");
				refresh(REFRESH_FOOTER);
			}
		});

		this.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Auto-loads only when a footer exists and the last page was full; loadMore also
				// ignores the call while a refresh or load is running.
				if (mFooterView != null && mAutoLoadMoreEnable) {
					loadMore();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Both casts assume the adapter is a ZYAdapter; any other ListAdapter throws here.
		this.adapter = (BaseAdapter) adapter;
		// 注意：adapter必须继承自ZYAdapter，这里为了方便，使用了强制转换
		listData = ((ZYAdapter) adapter).getBaseModelList();

		// isSupplyLoadMoreEnable being true also guarantees that XListView created mFooterView, so
		// the footer calls here cannot hit a null footer.
		if (isSupplyLoadMoreEnable()) {
			// 有数据时才显示底部
			if (listData.size() > 0) {
				mFooterView.setVisibility(View.VISIBLE);
			} else {
				mFooterView.setVisibility(View.GONE);
			}
		}

		// Attaching an adapter whose list is empty starts loading the first page at once, showing
		// the header as if the user had pulled.
		if (listData.size() == 0) {
			refreshNew();
		}
	}

	/**
	 * 刷新前的操作
	 * 
	 * @param operateType
	 */
	protected void onPreRefresh(int operateType) {

	}

	/**
	 * 刷新后的操作
	 * 
	 * @param operateType
	 */
	protected void onPostRefresh(int operateType) {
		switch (operateType) {
		case REFRESH_NEW:
			stopRefresh();
			break;
		case REFRESH_FOOTER:
			stopLoadMore();
			break;
		default:
			break;
		}
	}

	/*
	 * 刷新操作
	 */
	protected void refresh(final int operateType) {
		// A new refresh hides the footer until the page size is known; a footer load shows it so
		// its loading state is visible.
		if (isSupplyLoadMoreEnable() && operateType == REFRESH_NEW) {
			mFooterView.setVisibility(View.GONE);
		} else if (isSupplyLoadMoreEnable() && operateType == REFRESH_FOOTER) {
			mFooterView.setVisibility(View.VISIBLE);
		}
		// Each call builds a new task and overwrites refreshTask, so cancelRefreshTask can only
		// reach the most recent one.
		refreshTask = new BizDataAsyncTask<List<BaseModel>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				onPreRefresh(operateType);
			}

			@Override
			protected List<BaseModel> doExecute() throws ZYException, BizFailure {
				List<BaseModel> list = null;

				// Any operateType other than the two constants makes the task return null.
				switch (operateType) {
				case REFRESH_NEW:
					list = doRefreshNew();
					break;
				case REFRESH_FOOTER:
					list = doRefreshFooter();
					break;
				default:
					break;
				}

				return list;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				onPostRefresh(operateType);
				if (!result) {
					onRefreshFailed(operateType);
				}
			}

			@Override
			protected void onExecuteSucceeded(List<BaseModel> result) {
				onRefreshSucceed(result, operateType);
			}

			@Override
			protected void OnExecuteFailed() {

			}
		};
		refreshTask.execute();
	}

	/**
	 * 显示下拉刷新头部并刷新数据
	 */
	public void refreshNew() {
		// This guard keeps one task at a time. The header is opened to its full dimension height
		// and set to refreshing before the task starts, so the UI looks the same as a user pull.
		if (mPullRefreshing == false && mPullLoading == false) {
			setSelection(0);
			mPullRefreshing = true;
			mHeaderView.setVisiableHeight(getContext().getResources().getDimensionPixelSize(R.dimen.xlistview_header_height));
			mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
			refresh(REFRESH_NEW);
		}
	}

	/**
	 * 加载下一页数据
	 */
	public void loadMore() {
		// The footer goes to its loading state before the task starts; stopLoadMore returns it to
		// normal when onPostRefresh runs.
		if (mPullRefreshing == false && mPullLoading == false) {
			mPullLoading = true;
			mFooterView.setState(XListViewFooter.STATE_LOADING);
			refresh(REFRESH_FOOTER);
		}
	}

	/**
	 * 刷新操作成功后更新数据list
	 */
	protected void updateListDataOnRefreshSucceed(List<BaseModel> baseModels, int operateType) {
		if (isSupplyLoadMoreEnable()) {
			// The page size decides whether more pages may exist, and so whether the footer and
			// the last-item auto load stay active.
			if (baseModels.size() < PAGE_COUNT) {
				mFooterView.setVisibility(View.GONE);
				mAutoLoadMoreEnable = false;
			} else {
				mFooterView.setVisibility(View.VISIBLE);
				mAutoLoadMoreEnable = true;
			}
		}
		switch (operateType) {
		case REFRESH_NEW:
			// A new refresh replaces the whole list and warns when it is empty; a footer load only
			// appends the page to the end.
			listData.clear();
			listData.addAll(baseModels);
			promptNoData();
			break;

		case REFRESH_FOOTER:
			listData.addAll(baseModels);
			break;

		default:
			break;
		}
	}

	/**
	 * 无数据时提示
	 */
	protected void promptNoData() {
		if (listData.size() == 0) {
			Toast.makeText(activity, R.string.msg_no_data, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 更新新消息计数（如果有的话）
	 * 
	 * @param operateType
	 * @param baseModels
	 */
	protected void updateNewMsgCountOnRefreshSucceed(int operateType, List<BaseModel> baseModels) {

	}

	/**
	 * 当刷新成功时
	 * 
	 * @param baseModels
	 * @param operateType
	 */
	protected void onRefreshSucceed(List<BaseModel> baseModels, int operateType) {
		// update listData
		updateListDataOnRefreshSucceed(baseModels, operateType);

		// The adapter must be told after listData changes, because it is modified in place rather
		// than replaced.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 刷新失败时
	 * 
	 * @param operateType
	 */
	protected void onRefreshFailed(int operateType) {
	}

	/**
	 * 执行刷新新数据操作，子类需要继承
	 * 
	 * @return
	 * @throws BizFailure
	 * @throws ZYException
	 */
	protected List<BaseModel> doRefreshNew() throws BizFailure, ZYException {
		return null;
	}

	/**
	 * 执行刷新下一页数据操作，子类需要继承
	 * 
	 * @return
	 * @throws BizFailure
	 * @throws ZYException
	 */
	protected List<BaseModel> doRefreshFooter() throws BizFailure, ZYException {
		return null;
	}

	/**
	 * 设置fragment
	 * 
	 * @param fragment
	 */
	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 取消刷新、加载更多等task
	 */
	public void cancelRefreshTask() {
		// After cancelling, the header and footer are reset directly, so the UI leaves its loading
		// state even when the task never reports back.
		if (refreshTask != null)
			refreshTask.cancel(true);
		stopRefresh();
		stopLoadMore();
	}

}
