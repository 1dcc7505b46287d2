/*
 * Lists borrow records (title, period, tendered amount, received amount, rate) that
 * AccountBiz.myInvest returns for the type argument "5", using a pull-to-refresh list. init
 * connects the list, the adapter and the refresh listener, then starts the first load.
 * getRecycledData creates a new BizDataAsyncTask for each load, and that task's success callback
 * appends rows to MyInvestRecycledAdapter. The pageIndex and isEnd fields are shared by all these
 * tasks: a pull-down reloads page "0" and clears the adapter, and a pull-up asks for the next page
 * unless the last page came back short. Each row's button opens that record's contract page in
 * ActivityWebView.
 */
package com.pelrodor.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.ExtraConfig;
import com.pelrodor.R;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.RecycledModel;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.more.ActivityWebView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyInvestRecycled extends BaseFragment {

    private MyInvestRecycledAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;

    /**
     * Inflates fragment_my_invest with no parent; the list inside it is looked up later in init,
     * not here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_invest, null);
    }

    /**
     * init needs the inflated layout, so it runs here, after onCreateView has returned it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        adapter = new MyInvestRecycledAdapter(getActivity());
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_fragment_my_invest);
        // BOTH turns on both gestures: pulling down reloads from the first page and pulling up
        // appends the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRecycledData(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRecycledData(false, false);
            }
        });

        // Empty-state label; it is attached to the list only when a pull-down load returns zero
        // rows.
        tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂无数据");
        // The first load is treated as a pull-down, with first=true so the waiting view is shown
        // only this once.
        getRecycledData(true, true);
    }

    /**
     * Page number the next pull-up requests; after any successful pull-down it is 1.
     */
    private int pageIndex = 0;
    /**
     * Set when the last result was shorter than ExtraConfig.DEFAULT_PAGE_COUNT; while it is true,
     * pull-ups skip the server call.
     */
    private boolean isEnd = false;
    private BizDataAsyncTask<List<BaseModel>> getMyInvestRecycledList;
    private TextView tv;

    /**
     * Builds and runs a fresh task each time; the field keeps only the newest task. isPullDown
     * chooses between reload and append, and first only controls whether the waiting view is
     * attached.
     */
    private void getRecycledData(boolean first, final boolean isPullDown) {
        getMyInvestRecycledList = new BizDataAsyncTask<List<BaseModel>>() {
            @Override
            protected List<BaseModel> doExecute() throws ZYException, BizFailure {
                // Three cases: a pull-down always asks for page "0", a pull-up after the end
                // returns an empty list without calling AccountBiz, and any other pull-up asks for
                // page pageIndex.
                return isPullDown ? AccountBiz.myInvest("5", "0", "20") : (isEnd ? new ArrayList<BaseModel>() : AccountBiz.myInvest("5", pageIndex + "", "20"));
            }

            @Override
            protected void onExecuteSucceeded(final List<BaseModel> result) {
                // A page shorter than DEFAULT_PAGE_COUNT is treated as the last one, so the
                // pull-up labels change to the no-more-data text.
                if (result.size() < ExtraConfig.DEFAULT_PAGE_COUNT) {
                    isEnd = true;
                    // Only a pull-down with no rows shows the empty label; a short pull-up page
                    // keeps the rows already loaded.
                    if (isPullDown && result.size() == 0) {
                        pullToRefreshListView.setEmptyView(tv);
                    }
                    pullToRefreshListView.setPullLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setReleaseLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setRefreshingLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    isEnd = false;
                    pullToRefreshListView.setPullLabel("上拉刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setReleaseLabel("放开以刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setRefreshingLabel("正在载入", PullToRefreshBase.Mode.PULL_FROM_END);
                }
                // Clearing must come before the append below; otherwise a reload would put page 0
                // after the old rows.
                if (isPullDown) {
                    pageIndex = 0;
                    adapter.removeAll();
                }
                // Runs on every success. Example: a pull-down resets to 0 and then increments to
                // 1, so the next pull-up requests page "1" and leaves pageIndex at 2. An empty
                // pull-up after the end still increments it.
                pageIndex++;

                for (int i = 0; i < result.size(); i++) {
                    // Every element must be a RecycledModel, or this cast throws
                    // ClassCastException.
                    adapter.addItem((RecycledModel) result.get(i));
                }
                adapter.notifyDataSetChanged();
                // Stops the pull indicator only after the adapter has been notified, so the new
                // rows are already in the list.
                pullToRefreshListView.onRefreshComplete();
            }

            // On failure the rows, pageIndex and isEnd stay as they were; only the refresh
            // indicator is stopped.
            @Override
            protected void OnExecuteFailed() {
                pullToRefreshListView.onRefreshComplete();
            }
        };
        if (first) {
            getMyInvestRecycledList.setWaitingView(getWaitingView());
        }
        getMyInvestRecycledList.execute();
    }

    /**
     * Keeps rows in insertion order; the fragment fills it with addItem and removeAll and must
     * then call notifyDataSetChanged.
     */
    class MyInvestRecycledAdapter extends BaseAdapter {
        private List<RecycledModel> list;
        private LayoutInflater inflater;
        private Context context;

        public MyInvestRecycledAdapter(Context context) {
            super();
            this.list = new ArrayList<>();
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        public void addItem(RecycledModel holdingItem) {
            this.list.add(holdingItem);
        }

        /**
         * Empties the list by removing from the last index down to 0; an empty or null list is
         * left alone.
         */
        public void removeAll() {
            if (list != null) {
                if (list.size() > 0) {// 存在数据
                    for (int i = list.size() - 1; i >= 0; i--) {
                        list.remove(i);
                    }
                }
            }

        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public RecycledModel getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycles convertView: new rows get a ViewHolder stored as the tag, and reused rows
            // read it back, so findViewById runs once per inflated row.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_myinvest_recycled, null);
                viewHolder.tv_recycled_title = (TextView) convertView.findViewById(R.id.tv_my_invest_recycled_title);
                viewHolder.tv_recycled_period = (TextView) convertView.findViewById(R.id.tv_my_invest_recycled_period);
                viewHolder.tv_recycled_amount = (TextView) convertView.findViewById(R.id.tv_my_invest_recycled_amount);
                viewHolder.tv_recycled_received_amount = (TextView) convertView.findViewById(R.id.tv_my_invest_recycled_received_amount);
                viewHolder.tv_recycled_annual_rate = (TextView) convertView.findViewById(R.id.tv_my_invest_recycled_annual_rate);
                viewHolder.btn_recycled_protocal = (Button) convertView.findViewById(R.id.btn_my_invest_recycled_protocal);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final RecycledModel item = this.list.get(position);
            viewHolder.tv_recycled_title.setText(item.getBORROW_TITLE());
            viewHolder.tv_recycled_period.setText(item.getBORROW_PERIOD());
            viewHolder.tv_recycled_amount.setText(item.getVALID_ACCOUNT_TENDER());
            viewHolder.tv_recycled_received_amount.setText(item.getRECOVER_ACCOUNT_YES());
            viewHolder.tv_recycled_annual_rate.setText(item.getBORROW_RATE() + "%");

            // The listener is set again on every bind, so a reused row opens the contract of the
            // item it shows now.
            viewHolder.btn_recycled_protocal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent itlinkUrl = new Intent(getActivity(), ActivityWebView.class);
                    // The page address combines the item's borrow id, the token from
                    // PreferenceCache and the item's sequence value.
                    String url = "https://www.p2p-lending.example/iloan-WebService/borrowcontract.html?borrowId=" + item.getBORROW_ID() + "&token=" + PreferenceCache.getToken() + "&seq=" + item.getSEQ();
                    itlinkUrl.putExtra("LINKURL", url);
                    itlinkUrl.putExtra("webview_from", 9);
                    startActivity(itlinkUrl);
                }
            });

            return convertView;
        }

        /**
         * Holds the row's views so rebinding a recycled row needs no lookups.
         */
        class ViewHolder {
            private TextView tv_recycled_title;
            private TextView tv_recycled_period;
            private TextView tv_recycled_amount;
            private TextView tv_recycled_received_amount;
            private TextView tv_recycled_annual_rate;
            private Button btn_recycled_protocal;
        }
    }
}
