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

/**
 * Paged website announcement list for channel "05", 20 items per page. It works the same way as
 * ActivityCompanyDynamic.
 */
public class ActivityNewsList extends BaseHeaderBarActivity{

	private PullToRefreshListView mNewsPullRefreshListView;
	private MyNewsAdapter mAdapter;
	private ListView actualListView;
	private List<NewsItem> mListItems = new ArrayList<NewsItem>();
	int mPageIndex = 0;
	BizDataAsyncTask<List<NewsItem>> getNewsListTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		setHeaderTitle(R.string.website_announcement_item);
		// The success callback needs the adapter and refresh view that init creates below.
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
						// The next page equals the number of pages already loaded. After two loads
						// this asks for page 2.
						getNewsList(mPageIndex, false);
					}
				});
		actualListView = mNewsPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);
		mListItems = new LinkedList<NewsItem>();
		mAdapter = new MyNewsAdapter(this);
		actualListView.setAdapter(mAdapter);
		
	}
	
	private void getNewsList(final int pageIndex, final boolean isPullDown) {
		getNewsListTask = new BizDataAsyncTask<List<NewsItem>>(
				getWaitingView()) {

			@Override
			protected void onExecuteSucceeded(List<NewsItem> result) {
				if (result.size() < ExtraConfig.DEFAULT_PAGE_COUNT)
					;
				// A pull-down restarts at page 0 and clears the list before appending. A failed
				// request leaves mPageIndex unchanged, so a later pull-up asks for the same page
				// again.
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
				return MoreBiz.getNoticeList("05", pageIndex,
						ExtraConfig.DEFAULT_PAGE_COUNT);
			}

			@Override
			protected void OnExecuteFailed() {
				mNewsPullRefreshListView.onRefreshComplete();
			}
			
		};
		
		getNewsListTask.execute();
	} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the last task started is cancelled; earlier requests are no longer referenced.
		if(getNewsListTask != null) {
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
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.listview_news_item,
						null);
				// Only time is bound, and it is filled with the title.
				holder.time = (TextView) convertView
						.findViewById(R.id.tv_announce_time);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			final NewsItem newsItem = mListItems.get(position);
			holder.time.setText(newsItem.getTitle());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The item is re-read by position at click time rather than taken from bind
					// time.
					NewsItem newsItem = mListItems.get(position);
					Intent i = new Intent(ActivityNewsList.this, ActivityWebView.class);
					i.putExtra("newsId", newsItem.getId());
					// ActivityWebView receives 3 here. ActivityCompanyDynamic passes 7.
					i.putExtra("webview_from", 3);
					startActivity(i);
				}
			});
			return convertView;
		}
	}
}
