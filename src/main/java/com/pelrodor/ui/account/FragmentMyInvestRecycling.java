/*
 * Lists borrow records with rate, period, tendered amount, reward, receivable and received totals
 * and last repayment time, as returned by AccountBiz.myInvest for the type argument "2". It uses
 * the same paging scheme as the recycled list: getRecyclingData builds a BizDataAsyncTask per
 * load, and the shared pageIndex and isEnd fields decide whether a pull-up fetches another page.
 * Rows whose ADD_RATE_FLG is "1" show an extra button. That button first runs getTicketJY's task
 * and, on success, opens a MyAddRatePopWindow given this fragment, the borrow id and the sequence.
 * refreshData lets callers holding the fragment run the same reload as a pull-down.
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
import com.pelrodor.model.RecyclingModel;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.more.ActivityWebView;
import com.pelrodor.ui.widget.MyAddRatePopWindow;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyInvestRecycling extends BaseFragment {

    private MyInvestRecyclingAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;

    /**
     * Inflates fragment_my_invest with no parent; init looks up its list after onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_invest, null);
    }

    /**
     * init needs the inflated layout, so it runs only after onCreateView has returned it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        adapter = new MyInvestRecyclingAdapter(getActivity());
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_fragment_my_invest);
        // BOTH enables pull-down reload and pull-up paging on the same list.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRecyclingData(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRecyclingData(false, false);
            }
        });

        // Empty-state label, attached only when a pull-down load returns zero rows.
        tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂无数据");
        // The initial load is a pull-down with first=true, so only this load shows the waiting
        // view.
        getRecyclingData(true, true);
    }

    /**
     * Same as a pull-down gesture: clears the rows and reloads page "0", without the waiting view.
     */
    public void refreshData() {
        getRecyclingData(false, true);
    }

    /**
     * Next page to request on pull-up; it is 1 after every successful reload.
     */
    private int pageIndex = 0;
    /**
     * True after a result shorter than DEFAULT_PAGE_COUNT; pull-ups then return an empty list
     * without calling AccountBiz.
     */
    private boolean isEnd = false;
    private BizDataAsyncTask<List<BaseModel>> getMyInvestRecyclingList;
    /**
     * Keeps the newest add-rate popup created by getTicketJY.
     */
    private MyAddRatePopWindow popwindow;
    private TextView tv;

    /**
     * Creates a new task per call; isPullDown selects reload versus append, and first only decides
     * whether the waiting view is attached.
     */
    private void getRecyclingData(boolean first, final boolean isPullDown) {
        getMyInvestRecyclingList = new BizDataAsyncTask<List<BaseModel>>() {
            @Override
            protected List<BaseModel> doExecute() throws ZYException, BizFailure {
                // A pull-down requests page "0", a pull-up past the end gives an empty list
                // locally, and other pull-ups request page pageIndex.
                return isPullDown ? AccountBiz.myInvest("2", "0", "20") : (isEnd ? new ArrayList<BaseModel>() : AccountBiz.myInvest("2", pageIndex + "", "20"));
            }

            @Override
            protected void onExecuteSucceeded(final List<BaseModel> result) {
                // A short page marks the end and switches the pull-up labels to the no-more-data
                // text; a full page resets isEnd and restores the normal labels.
                if (result.size() < ExtraConfig.DEFAULT_PAGE_COUNT) {
                    isEnd = true;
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
                // Clearing happens before appending so a reload replaces the rows instead of
                // adding page 0 after them.
                if (isPullDown) {
                    pageIndex = 0;
                    adapter.removeAll();
                }
                // Example: after a reload pageIndex is 1; a pull-up fetches page "1" and moves it
                // to 2. Empty pull-ups past the end increment it too.
                pageIndex++;

                for (int i = 0; i < result.size(); i++) {
                    // Each element must be a RecyclingModel, or the cast throws
                    // ClassCastException.
                    adapter.addItem((RecyclingModel) result.get(i));
                }
                adapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }

            // Failure only stops the refresh indicator; rows and paging state are unchanged.
            @Override
            protected void OnExecuteFailed() {
                pullToRefreshListView.onRefreshComplete();
            }
        };
        if (first) {
            getMyInvestRecyclingList.setWaitingView(getWaitingView());
        }
        getMyInvestRecyclingList.execute();
    }

    /*
    * 查询加息券，成功后弹出加息窗口
    */
    BizDataAsyncTask<String> getTicketJYTask;

    /**
     * Runs with the waiting view. AccountBiz.getTicketJY receives the borrow id, 0 and
     * DEFAULT_PAGE_COUNT, and its returned string is not used. The popup is shown only on success,
     * centred over ll_my_invest; failure shows nothing.
     */
    private void getTicketJY(final String borrowId, final String Seq) {
        getTicketJYTask = new BizDataAsyncTask<String>(getWaitingView()) {
            @Override
            protected void onExecuteSucceeded(String result) {
                popwindow = new MyAddRatePopWindow(getActivity(), FragmentMyInvestRecycling.this, borrowId, Seq);
                popwindow.showAtLocation(FragmentMyInvestRecycling.this.findViewById(R.id.ll_my_invest), Gravity.CENTER, 0, 0);
            }

            @Override
            protected String doExecute() throws ZYException, BizFailure {
                return AccountBiz.getTicketJY(borrowId, 0, ExtraConfig.DEFAULT_PAGE_COUNT);
            }

            @Override
            protected void OnExecuteFailed() {
            }
        };
        getTicketJYTask.execute();
    }

    /**
     * Holds rows in insertion order; the fragment updates it through addItem and removeAll and
     * then calls notifyDataSetChanged.
     */
    class MyInvestRecyclingAdapter extends BaseAdapter {
        private List<RecyclingModel> list;
        private LayoutInflater inflater;
        private Context context;

        public MyInvestRecyclingAdapter(Context context) {
            super();
            this.list = new ArrayList<>();
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        public void addItem(RecyclingModel holdingItem) {
            this.list.add(holdingItem);
        }

        /**
         * Removes items from the last index down to 0; a null or empty list is skipped.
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
        public RecyclingModel getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // ViewHolder recycling: a freshly inflated row stores its looked-up views in its tag,
            // and a reused row reads them back.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_myinvest_recycling, null);
                viewHolder.tv_recycling_title = (TextView) convertView.findViewById(R.id.tv_my_invest_recycling_title);
                viewHolder.tv_recycling_rate = (TextView) convertView.findViewById(R.id.tv_my_invest_recycling_rate);
                viewHolder.tv_recycling_period = (TextView) convertView.findViewById(R.id.tv_my_invest_recycling_period);
                viewHolder.tv_recycling_amount = (TextView) convertView.findViewById(R.id.tv_my_invest_recycling_amount);
                viewHolder.tv_recycling_earned_reward = (TextView) convertView.findViewById(R.id.tv_my_invest_recycling_earned_reward);
                viewHolder.tv_recycling_receivable_principal_and_interest = (TextView) convertView.findViewById(R.id.tv_my_invest_recycling_receivable_principal_and_interest);
                viewHolder.tv_recycling_received_principal_and_interest = (TextView) convertView.findViewById(R.id.tv_my_invest_recycling_received_principal_and_interest);
                viewHolder.tv_recycling_repayment_date = (TextView) convertView.findViewById(R.id.tv_my_invest_recycling_repayment_date);
                viewHolder.btn_recycling_protocal = (Button) convertView.findViewById(R.id.btn_my_invest_recycling_protocal);
                viewHolder.btn_recycling_add_rate = (Button) convertView.findViewById(R.id.btn_my_invest_recycling_add_rate);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final RecyclingModel item = this.list.get(position);
            viewHolder.tv_recycling_title.setText(item.getBORROW_TITLE());
            viewHolder.tv_recycling_rate.setText(item.getBORROW_RATE() + "%");
            viewHolder.tv_recycling_period.setText(item.getBORROW_PERIOD());
            viewHolder.tv_recycling_amount.setText(item.getVALID_ACCOUNT_TENDER());
            viewHolder.tv_recycling_earned_reward.setText(item.getAWARD_ACCOUNT());
            viewHolder.tv_recycling_receivable_principal_and_interest.setText(item.getRECOVER_ACCOUNT_ALL());
            viewHolder.tv_recycling_received_principal_and_interest.setText(item.getRECOVER_ACCOUNT_YES());
            viewHolder.tv_recycling_repayment_date.setText(item.getREPAY_LAST_TIME());

            // The add-rate button is visible only when the flag is exactly "1"; a null or any
            // other value hides it with GONE, so the row takes no space for it.
            if ("1".equals(item.getADD_RATE_FLG())) {
                viewHolder.btn_recycling_add_rate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btn_recycling_add_rate.setVisibility(View.GONE);
            }

            // The listener is rebound on every call so recycled rows open the contract of their
            // current item.
            viewHolder.btn_recycling_protocal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent itlinkUrl = new Intent(getActivity(), ActivityWebView.class);
                    // The address joins the item's borrow id, the token from PreferenceCache and
                    // the item's sequence value.
                    String url = "https://www.p2p-lending.example/iloan-WebService/borrowcontract.html?borrowId=" + item.getBORROW_ID() + "&token=" + PreferenceCache.getToken() + "&seq=" + item.getSEQ();
                    itlinkUrl.putExtra("LINKURL", url);
                    itlinkUrl.putExtra("webview_from", 9);
                    startActivity(itlinkUrl);
                }
            });

            // Unlike the contract button, this listener reads the row from list by position when
            // clicked, not from the captured item.
            viewHolder.btn_recycling_add_rate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getTicketJY(list.get(position).getBORROW_ID(), list.get(position).getSEQ());
                }
            });

            return convertView;
        }

        /**
         * Caches the row's views; the add-rate button's visibility is set on each bind because
         * recycled rows keep the previous state.
         */
        class ViewHolder {
            private TextView tv_recycling_title;
            private TextView tv_recycling_rate;
            private TextView tv_recycling_period;
            private TextView tv_recycling_amount;
            private TextView tv_recycling_earned_reward;
            private TextView tv_recycling_receivable_principal_and_interest;
            private TextView tv_recycling_received_principal_and_interest;
            private TextView tv_recycling_repayment_date;
            private Button btn_recycling_protocal;
            private Button btn_recycling_add_rate;
        }
    }
}
