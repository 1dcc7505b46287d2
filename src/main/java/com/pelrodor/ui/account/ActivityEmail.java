/*
 * Shows the message list in a pull-to-refresh list with paged loading: pulling down reloads page 0
 * and replaces the rows, and pulling up appends the next page. mPageIndex and isLast are shared by
 * the pull handlers and the task callbacks; they track the next page to ask for and whether the
 * server has returned a short page. Tapping a row opens ActivityEmailDetail for a result. A
 * RESULT_OK return marks that row opened, so the adapter redraws it in normal type without its
 * status icon.
 */
package com.pelrodor.ui.account;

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
 * @description:消息中心大厅页面
 */
public class ActivityEmail extends BaseHeaderBarActivity {
    private PullToRefreshListView mPullRefreshListView;
    private List<MessageItem> mListItems = new ArrayList<MessageItem>();
    private ListView actualListView; // 展示的lisview
    /**
     * Index of the last tapped row, set by the row's click listener and read in onActivityResult.
     */
    private int clickPosition;

    private MyAdapter mAdapter; // listview的adapter

    BizDataAsyncTask<List<MessageItem>> getMessageListTask;
    /**
     * Index of the next page to fetch; once a refresh loads page 0 it becomes 1.
     */
    int mPageIndex = 0; // 当前页
    /**
     * Set when a page comes back smaller than DEFAULT_PAGE_COUNT; from then on a pull-up returns
     * an empty list without calling the server.
     */
    boolean isLast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setHeaderTitle(R.string.message_center_item);
        getMessageCenterList(0, true);
        init();
    }

    private void init() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_message_center);
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        getMessageCenterList(0, true);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        getMessageCenterList(mPageIndex, false);
                    }
                });
        actualListView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(actualListView);
        mListItems = new ArrayList<MessageItem>();
        mAdapter = new MyAdapter(this);
        actualListView.setAdapter(mAdapter);
    }

    private void getMessageCenterList(final int pageIndex, final boolean isPullDown) {
        getMessageListTask = new BizDataAsyncTask<List<MessageItem>>() {
            @Override
            protected void onExecuteSucceeded(List<MessageItem> result) {
                // A page shorter than DEFAULT_PAGE_COUNT means the server has no more, so the
                // footer labels switch to the no-more-data text.
                if (result.size() < ExtraConfig.DEFAULT_PAGE_COUNT) {
                    isLast = true;
                    ILoadingLayout endLabels = mPullRefreshListView
                            .getLoadingLayoutProxy(false, true);
                    endLabels.setPullLabel("没有更多数据");
                    endLabels.setRefreshingLabel("没有更多数据");
                    endLabels.setReleaseLabel("没有更多数据");
                }
                // A pull-down restarts paging: the index is set to 0, and the increment below
                // makes it 1, while the rows are replaced rather than appended. Example: a refresh
                // loads page 0 and leaves mPageIndex at 1; a pull-up then fetches page 1 and
                // leaves 2.
                if (isPullDown) {
                    isLast = result.size() < ExtraConfig.DEFAULT_PAGE_COUNT;
                    mPageIndex = 0;
                    mListItems.clear();
                }
                mPageIndex++;
                mListItems.addAll(result); // 数据追加到集合
                mAdapter.notifyDataSetChanged(); // 更新adapter
                mPullRefreshListView.onRefreshComplete(); // 重置
            }

            @Override
            protected List<MessageItem> doExecute() throws ZYException, BizFailure {
                if (!isPullDown && isLast)
                    return new ArrayList<MessageItem>();
                return MoreBiz.getMessageCenterList(pageIndex,
                        ExtraConfig.DEFAULT_PAGE_COUNT);
            }

            @Override
            protected void OnExecuteFailed() {
                // A failure clears isLast, so the next pull-up asks the server again, and it stops
                // the refresh indicator.
                isLast = false;
                mPullRefreshListView.onRefreshComplete(); // 重置
            }
        };
        // The waiting view shows on every pull-down, and on a pull-up only while more pages may
        // exist, so the empty load after the last page shows none.
        if (!isPullDown) {
            if (!isLast)
                getMessageListTask.setWaitingView(getWaitingView());
        } else {
            getMessageListTask.setWaitingView(getWaitingView());
        }
        getMessageListTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("Account Fragment requestCode:" + requestCode
                + "  resultCode:" + resultCode);
        // Request code 2 comes from a row tap. The tapped row is marked opened with "1" and
        // redrawn where the list stands.
        if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_MESSAGE_INFO && resultCode == RESULT_OK) {
            mListItems.get(clickPosition).setOpenFlg("1");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a load still in flight, so its callbacks do not touch the views of a destroyed
        // screen.
        if (getMessageListTask != null)
            getMessageListTask.cancel(true);
    }

    public final class ViewHolder {
        public ImageView img;
        public TextView name;
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public static final int TAG_DATA_SOURCE = R.string.female;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mListItems.size();// 返回数组的长度
        }

        @Override
        public MessageItem getItem(int position) {
            return mListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            ViewHolder holder;
            // convertView为null的时候初始化convertView。
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.listview_message_center_item, null);
                holder.img = (ImageView) convertView
                        .findViewById(R.id.iv_message_status);
                holder.name = (TextView) convertView
                        .findViewById(R.id.tv_message_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MessageItem messageItem = mListItems.get(position);

            // An openFlg of "1" marks a read message: the status icon is hidden and the title is
            // in normal type; any other value shows the icon and a bold title.
            if ("1".equals(messageItem.getOpenFlg())) {
                holder.img.setVisibility(View.INVISIBLE);
                holder.name.setTypeface(null, Typeface.NORMAL);
            } else {
                holder.img.setVisibility(View.VISIBLE);
                holder.name.setTypeface(null, Typeface.BOLD);
            }
            holder.name.setText(messageItem.getTitle());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MessageItem messageItem = mListItems.get(position);
                    // The position is recorded so onActivityResult knows which row to mark opened.
                    clickPosition = position;
                    Intent intent = new Intent(ActivityEmail.this, ActivityEmailDetail.class);
                    intent.putExtra("messageId", messageItem.getId());
                    // The status extra is passed only when the mail status contains "未读" (unread).
                    if (messageItem.getMailStatus().contains("未读"))
                        intent.putExtra("status", messageItem.getMailStatus());
                    startActivityForResult(intent, ExtraConfig.RequestCode.REQUEST_CODE_FOR_MESSAGE_INFO);
                }
            });
            return convertView;
        }
    }
}
