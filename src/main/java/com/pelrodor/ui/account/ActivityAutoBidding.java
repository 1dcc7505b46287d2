/*
 * Screen showing auto-bidding entries in a pull-to-refresh list, loaded page by page through
 * InvestmentBiz.getAutoBorrowList in BizDataAsyncTask jobs. A pull-down reloads from page 0 and
 * replaces the rows. A pull-up appends the page at mPageIndex until a short page sets isLast.
 * Tapping a row, or choosing the first long-press option, opens ActivityAutoBiddingSetting with
 * type "2" and the item. The header action opens it with type "1". A RESULT_OK return reloads the
 * list. The delete option calls delAutoBorrowInfo and drops the row locally. The tasks and
 * MyAdapter share mListItems, mPageIndex and isLast.
 */
package com.pelrodor.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.ExtraConfig;
import com.pelrodor.R;
import com.pelrodor.biz.InvestmentBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.AutoBidding;
import com.pelrodor.model.MyAccount;
import com.pelrodor.ui.base.BaseHeaderBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动投资
 */
public class ActivityAutoBidding extends BaseHeaderBarActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private PullToRefreshListView mPullRefreshListView;
    private ListView actualListView;
    private MyAdapter mAdapter;
    private List<AutoBidding> mListItems = new ArrayList<>();
    /**
     * Overwritten by getView on every row bind, so it holds the chosen item only just after the
     * view option assigns it.
     */
    private AutoBidding biddingItem;
    private MyAccount mMyAccount;
    /**
     * Count of pages loaded since the last pull-down, passed as the page index of the next
     * pull-up.
     */
    int mPageIndex = 0;
    /**
     * Set when a page comes back shorter than DEFAULT_PAGE_COUNT; while it is true, a pull-up
     * returns an empty list without calling the server.
     */
    boolean isLast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setHeaderTitle("自动投资");
        this.current_ui_tupe = ACTION_BAR_AUTOBIDDING;
        // The load starts before init runs, yet its success callback uses the list view, list and
        // adapter that init creates, so init must have run by the time that callback fires.
        getAutoBiddingList(0, true);
        init();
    }

    private void init() {
        // Passed on unchanged to the settings screen; it is null when the caller gave no
        // "myAccount" extra.
        mMyAccount = getIntent().getParcelableExtra("myAccount");
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_message_center);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getAutoBiddingList(0, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getAutoBiddingList(mPageIndex, false);
            }
        });
        actualListView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(actualListView);
        mListItems = new ArrayList<>();
        mAdapter = new MyAdapter(this);
        actualListView.setAdapter(mAdapter);
        actualListView.setOnItemClickListener(this);
        actualListView.setOnItemLongClickListener(this);
    }

    /**
     * Only the most recently started load is referenced, so onDestroy cancels that one alone.
     */
    BizDataAsyncTask<List<AutoBidding>> getAutoBiddingListTask;

    private void getAutoBiddingList(final int pageIndex, final boolean isPullDown) {
        getAutoBiddingListTask = new BizDataAsyncTask<List<AutoBidding>>() {
            @Override
            protected List<AutoBidding> doExecute() throws ZYException, BizFailure {
                // A pull-up past the last page skips the network. The empty result still reaches
                // onExecuteSucceeded, which keeps isLast set and adds one to mPageIndex.
                if (!isPullDown && isLast) {
                    return new ArrayList<>();
                }
                return InvestmentBiz.getAutoBorrowList(pageIndex, ExtraConfig.DEFAULT_PAGE_COUNT);
            }

            @Override
            protected void onExecuteSucceeded(List<AutoBidding> al) {
                // For example, if DEFAULT_PAGE_COUNT were 10, a page of 7 rows marks the end and
                // switches the footer labels to the no-more-data text.
                if (al.size() < ExtraConfig.DEFAULT_PAGE_COUNT) {
                    isLast = true;
                    ILoadingLayout endLabels = mPullRefreshListView
                            .getLoadingLayoutProxy(false, true);
                    endLabels.setPullLabel("没有更多数据");
                    endLabels.setRefreshingLabel("没有更多数据");
                    endLabels.setReleaseLabel("没有更多数据");
                }
                // A pull-down drops earlier rows before the new page is added; the last-page flag
                // follows this page alone.
                if (isPullDown) {
                    isLast = al.size() < ExtraConfig.DEFAULT_PAGE_COUNT;
                    mPageIndex = 0;
                    mListItems.clear();
                }
                // Pull-down: mPageIndex is reset to 0 and then becomes 1, so the next pull-up asks
                // for page 1, and the one after that for page 2.
                mPageIndex++;
                mListItems.addAll(al);
                mAdapter.notifyDataSetChanged();
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            protected void OnExecuteFailed() {
                // Clearing isLast lets the next pull-up query the server again, and it asks for
                // the same page, because mPageIndex is unchanged on failure.
                isLast = false;
                mPullRefreshListView.onRefreshComplete();
            }
        };
        // The waiting view shows for every pull-down, and for a pull-up only while more pages
        // remain; the empty shortcut after the last page runs without it.
        if (!isPullDown) {
            if (!isLast) {
                getAutoBiddingListTask.setWaitingView(getWaitingView());
            }
        } else {
            getAutoBiddingListTask.setWaitingView(getWaitingView());
        }
        getAutoBiddingListTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getAutoBiddingListTask != null) {
            getAutoBiddingListTask.cancel(true);
        }
    }

    @Override
    protected void onAutoBidding() {
        super.onAutoBidding();
        Intent intent = new Intent(this, ActivityAutoBiddingSetting.class);
        intent.putExtra("myAccount", mMyAccount);
        // Type "1" is sent with no biddingItem extra, unlike type "2" from the item handlers.
        intent.putExtra("type", "1");
        startActivityForResult(intent, ExtraConfig.RequestCode.REQUEST_CODE_FOR_AUTO_BIDDING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 0 only when the settings screen ended with RESULT_OK; a cancelled
        // screen leaves the list as it is.
        if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_AUTO_BIDDING && resultCode == Activity.RESULT_OK) {
            getAutoBiddingList(0,true);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the list position, treating the list as having one row ahead of the
        // data, so position 1 maps to mListItems index 0.
        AutoBidding biddingItem = mListItems.get(position - 1);
        Intent intent = new Intent(this, ActivityAutoBiddingSetting.class);
        intent.putExtra("myAccount", mMyAccount);
        intent.putExtra("biddingItem", biddingItem);
        intent.putExtra("type", "2");
        startActivityForResult(intent, ExtraConfig.RequestCode.REQUEST_CODE_FOR_AUTO_BIDDING);
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"查看", "删除", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                biddingItem = mListItems.get(position - 1);
                                Intent intent = new Intent(ActivityAutoBidding.this, ActivityAutoBiddingSetting.class);
                                intent.putExtra("myAccount", mMyAccount);
                                intent.putExtra("biddingItem", biddingItem);
                                intent.putExtra("type", "2");
                                startActivityForResult(intent, ExtraConfig.RequestCode.REQUEST_CODE_FOR_AUTO_BIDDING);
                                break;
                            case 1:
                                // The row is looked up when the option is tapped, so it reflects
                                // the list contents at that moment, with the same position - 1
                                // offset.
                                deleteAutoBidding(mListItems.get(position - 1));
                                break;
                            case 2:
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();
        // Returning true consumes the long press, so the context menu registered in init is not
        // opened for it.
        return true;
    }

    private void deleteAutoBidding(final AutoBidding autoBidding) {
        new BizDataAsyncTask<Void>(getWaitingView()){

            @Override
            protected Void doExecute() throws ZYException, BizFailure {
                // The entry is identified to the server only by its getSeq value.
                InvestmentBiz.delAutoBorrowInfo(autoBidding.getSeq());
                return null;
            }

            @Override
            protected void onExecuteSucceeded(Void result) {
                // Drops just this row locally without reloading, so mPageIndex and isLast keep
                // their values.
                mListItems.remove(autoBidding);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void OnExecuteFailed() {
            }
        }.execute();
    }

    // view holder pattern for listview
    public final class ViewHolder {
        public TextView tv_loan_amount;
        public TextView tv_loan_period;
        public TextView tv_rate_range;
    }

    public class MyAdapter extends BaseAdapter {
        public static final int TAG_DATA_SOURCE = R.string.female;
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mListItems.size();
        }

        @Override
        public AutoBidding getItem(int position) {
            return mListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated only when there is no view to reuse; reused views carry their
            // ViewHolder in the tag set below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_auto_bidding, null);
                holder.tv_loan_amount = (TextView) convertView.findViewById(R.id.tv_auto_bidding_loan_amount);
                holder.tv_loan_period = (TextView) convertView.findViewById(R.id.tv_auto_bidding_loan_period);
                holder.tv_rate_range = (TextView) convertView.findViewById(R.id.tv_auto_bidding_rate_range);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Also overwrites the activity's biddingItem field with the row being bound.
            biddingItem = mListItems.get(position);
            holder.tv_loan_amount.setText("￥"+biddingItem.getLoanSum());
            // Shows the period as a range; for example, begin 3 and end 12 give "3月~12月", and the
            // rate line is built the same way, such as "8%~12%".
            holder.tv_loan_period.setText(biddingItem.getPeriodBegin()+"月~"+biddingItem.getPeriodEnd()+"月");
            holder.tv_rate_range.setText(biddingItem.getRateBegin()+"%~"+biddingItem.getRateEnd()+"%");
            return convertView;
        }
    }
}
