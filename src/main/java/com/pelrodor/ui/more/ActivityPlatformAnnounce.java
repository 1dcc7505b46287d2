/*
 * Shows a paged list of announcement messages from MoreBiz.getMessageCenterList, with pull-down
 * reloading from page 0 and pull-up appending the next page. mListItems, mPageIndex and isLast are
 * shared by the load callbacks and the adapter, so each finished load decides both what the list
 * shows and which page the next pull-up asks for. Tapping a row records its position and opens the
 * detail screen for a result. When that screen returns RESULT_OK, the recorded row is marked read
 * and redrawn.
 */
package com.pelrodor.ui.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.ExtraConfig;
import com.pelrodor.R;
import com.pelrodor.biz.MoreBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.MessageItem;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.android.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台公告列表，支持下拉刷新和上拉加载更多
 */
public class ActivityPlatformAnnounce extends BaseHeaderBarActivity{

    private List<MessageItem> mListItems = new ArrayList<MessageItem>();
    private PullToRefreshListView mPullRefreshListView;
    private ListView actualListView;
    private MyAdapter mAdapter;
    /**
     * Index of the next page to request. After a pull-down succeeds it is 1 (reset to 0, then
     * incremented), and each later pull-up that succeeds adds one more.
     */
    int mPageIndex = 0;
    /**
     * True once a page comes back shorter than DEFAULT_PAGE_COUNT. While it is set, a pull-up
     * skips the server call and the waiting view and receives an empty list.
     */
    boolean isLast = false;
    /**
     * Row of the last tapped item, read back in onActivityResult to mark that item read.
     */
    private int clickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setHeaderTitle(R.string.website_announcement_item);
        getMessageCenterList(0, true);
        init();

    }

    private void init() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_message_center);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                getMessageCenterList(0, true);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                getMessageCenterList(mPageIndex, false);
            }

        });

        actualListView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(actualListView);
        mListItems = new ArrayList<MessageItem>();
        mAdapter = new MyAdapter(this);
        actualListView.setAdapter(mAdapter);

    }

    BizDataAsyncTask<List<MessageItem>> getMessageListTask;
    private void getMessageCenterList(final int pageIndex,final boolean isPullDown){
        getMessageListTask = new BizDataAsyncTask<List<MessageItem>>() {
            @Override
            protected void onExecuteSucceeded(List<MessageItem> al) {
                // A short page is taken as the last one, so the footer labels are switched to a
                // "no more data" text. This also covers the empty list a pull-up gets while isLast
                // is already true.
                if (al.size() < ExtraConfig.DEFAULT_PAGE_COUNT) {
                    isLast = true;
                    ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
                    endLabels.setPullLabel("没有更多数据");// 刚下拉时，显示的提示
                    endLabels.setRefreshingLabel("没有更多数据");// 刷新时
                    endLabels.setReleaseLabel("没有更多数据");// 下来达到一定距离时，显示的提示
                }
                // A pull-down restarts paging: old items are dropped and the index is reset before
                // this page is counted; the last-page flag follows this page alone.
                if (isPullDown) {
                    isLast = al.size() < ExtraConfig.DEFAULT_PAGE_COUNT;
                    mPageIndex = 0;
                    mListItems.clear();
                }
                // Counts the page just received. For example, a pull-down leaves the index at 1,
                // and two pull-ups then ask for pages 1 and 2 and leave it at 3.
                mPageIndex++;
                mListItems.addAll(al);
                mAdapter.notifyDataSetChanged();
                // Ends the refresh indicator whether the page was appended or replaced the list.
                mPullRefreshListView.onRefreshComplete();
            }
            @Override
            protected List<MessageItem> doExecute() throws ZYException, BizFailure {
                // A pull-down always asks the server. A pull-up asks only while isLast is false,
                // and otherwise returns an empty list with no request.
                return isPullDown ? MoreBiz.getMessageCenterList(pageIndex, ExtraConfig.DEFAULT_PAGE_COUNT) : (!isLast ? MoreBiz.getMessageCenterList(pageIndex, ExtraConfig.DEFAULT_PAGE_COUNT) : new ArrayList<MessageItem>());
            }
            @Override
            protected void OnExecuteFailed() {

                // After a failure the next pull-up goes to the server again, even if the last page
                // had been reached.
                isLast = false;
               mPullRefreshListView.onRefreshComplete();
            }
        };
        // The waiting view is attached only when a real request will be made, that is on a
        // pull-down, or on a pull-up before the last page.
        if(!isPullDown){
            if(!isLast){
                getMessageListTask.setWaitingView(getWaitingView());
            }
        }else{
            getMessageListTask.setWaitingView(getWaitingView());
        }
        getMessageListTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("Account Fragment requestCode:"+requestCode+"  resultCode:"+resultCode);
        if((requestCode==ExtraConfig.RequestCode.REQUEST_CODE_FOR_MESSAGE_INFO)&&(resultCode == RESULT_OK)){
            // Sets the tapped item's open flag to "1", which getView draws with the status icon
            // hidden and normal type.
            mListItems.get(clickPosition).setOpenFlg("1");//修改所点击的条目状态为已读
            actualListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last started load so its callback does not touch this destroyed screen's
        // views.
        if(getMessageListTask != null)
            getMessageListTask.cancel(true);
    }

    public class MyAdapter extends BaseAdapter {
        public static final int TAG_DATA_SOURCE = R.string.female;
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mListItems.size();
        }

        @Override
        public MessageItem getItem(int position) {
            return mListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, so ids follow list order rather than message
            // identity.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates and looks up the two child views only for a new row. A recycled row reuses
            // the holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.listview_message_center_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.iv_message_status);
                holder.name = (TextView) convertView.findViewById(R.id.tv_message_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MessageItem messageItem = mListItems.get(position);
            if("1".equals(messageItem.getOpenFlg())){ //1已读
                holder.img.setVisibility(View.INVISIBLE);
                holder.name.setTypeface(null,Typeface.NORMAL);
            }else{
                holder.img.setVisibility(View.VISIBLE);
                holder.name.setTypeface(null,Typeface.BOLD);
            }
            holder.name.setText(messageItem.getTitle());
            // Replaces the click listener on every bind, so a recycled row always opens the item
            // at its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageItem messageItem =  mListItems.get(position);
                    clickPosition = position;
                    Intent intent = new Intent(ActivityPlatformAnnounce.this,ActivityPlatformAnnDetail.class);
                    intent.putExtra("messageId",messageItem.getId());
                    // The "status" extra is added only when the mail status text contains "未读".
                    // Otherwise the detail screen receives only the message id.
                    if( messageItem.getMailStatus().contains("未读"))
                        intent.putExtra("status",messageItem.getMailStatus());
                    startActivityForResult(intent,ExtraConfig.RequestCode.REQUEST_CODE_FOR_MESSAGE_INFO);
                }
            });
            return convertView;
        }


    }
    /**
     * Caches the status icon and title view of one inflated row, so binding does not search the
     * layout again.
     */
    public final class ViewHolder {
        public ImageView img;
        public TextView name;
    }
}
