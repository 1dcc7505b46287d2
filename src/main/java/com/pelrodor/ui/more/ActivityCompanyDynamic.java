/*
 * Shows a paged list of company news items, with pull-down to reload from the start and pull-up to
 * load the next page. Each fetch runs as a BizDataAsyncTask that asks MoreBiz for category "08" at
 * a given page index. On success it appends or replaces the shared mListItems and refreshes
 * MyNewsAdapter, which reads that same list directly. Tapping a row opens ActivityWebView with the
 * item's id.
 */
package com.pelrodor.ui.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.ExtraConfig;
import com.pelrodor.R;
import com.pelrodor.biz.MoreBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.NewsItem;
import com.pelrodor.ui.base.BaseHeaderBarActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityCompanyDynamic extends BaseHeaderBarActivity {

	private PullToRefreshListView mNewsPullRefreshListView;
	private MyNewsAdapter mAdapter;
	private ListView actualListView;
	private List<NewsItem> mListItems = new ArrayList<NewsItem>();
	/**
	 * Counts the pages loaded so far, and so is also the index of the next page to request.
	 */
	int mPageIndex = 0;
	BizDataAsyncTask<List<NewsItem>> getNewsListTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		setHeaderTitle(R.string.company_dynamic);
		// The first request is started before init(), but its success callback uses mListItems and
		// mAdapter, so it must not run until init() has set them.
		getNewsList(0, true);
		init();
	}

	private void init() {

		mNewsPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_news);
		mNewsPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getNewsList(0, true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Asks for the page after the last one loaded; if that request fails,
						// mPageIndex stays the same and the next pull retries that page.
						getNewsList(mPageIndex, false);
					}
				});
		actualListView = mNewsPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);
		// Replaces the initial ArrayList, so from here on the adapter and the fetch callbacks
		// share this list.
		mListItems = new LinkedList<NewsItem>();
		mAdapter = new MyNewsAdapter(this);
		actualListView.setAdapter(mAdapter);

	}

	/**
	 * pageIndex is fixed when the task is created, so a later change to mPageIndex does not alter
	 * a request already in flight.
	 */
	private void getNewsList(final int pageIndex, final boolean isPullDown) {
		getNewsListTask = new BizDataAsyncTask<List<NewsItem>>(
				getWaitingView()) {

			@Override
			protected void onExecuteSucceeded(List<NewsItem> result) {
				if (result.size() < ExtraConfig.DEFAULT_PAGE_COUNT)
					;
				// Example: after a first load mPageIndex is 1; a pull-up fetches page 1 and leaves
				// it at 2, while a pull-down clears the list, resets to 0 and leaves it at 1.
				if (isPullDown) {
					mPageIndex = 0;
					mListItems.clear();
				}
				mPageIndex++;
				mListItems.addAll(result);
				mAdapter.notifyDataSetChanged();
				mNewsPullRefreshListView.onRefreshComplete();
			}

			@Override
			protected List<NewsItem> doExecute() throws ZYException,
					BizFailure {
				return MoreBiz.getNoticeList("08", pageIndex,
						ExtraConfig.DEFAULT_PAGE_COUNT);
			}

			@Override
			protected void OnExecuteFailed() {
				// On failure the list is left unchanged, but the refresh indicator still has to be
				// stopped.
				mNewsPullRefreshListView.onRefreshComplete();
			}

		};

		getNewsListTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getNewsListTask != null) {
			// Cancels any request still pending when the activity is destroyed.
			getNewsListTask.cancel(true);
		}
	}

	public final class ViewHolder {
		public TextView time;
		public TextView summary;
	}

	public class MyNewsAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public final static int TAG_DATA_SOURCE = R.string.female;

		public MyNewsAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mListItems.size();
		}

		@Override
		public NewsItem getItem(int position) {
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses a recycled row's holder when given one, and inflates a new row only when
			// there is none.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.listview_news_item,
						null);
				holder.time = (TextView) convertView
						.findViewById(R.id.tv_announce_time);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			final NewsItem newsItem = mListItems.get(position);
			// The row's time field is filled with the item's title.
			holder.time.setText(newsItem.getTitle());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the item at the position bound when the row was last drawn; each new
					// bind replaces the listener.
					NewsItem newsItem = mListItems.get(position);
					Intent i = new Intent(ActivityCompanyDynamic.this,
							ActivityWebView.class);
					i.putExtra("newsId", newsItem.getId());
					i.putExtra("webview_from", 7);
					startActivity(i);
				}
			});
			return convertView;
		}
	}
}
