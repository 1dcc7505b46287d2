/*
 * Shows the user's unused coupons in a pull-to-refresh list whose pages come from
 * AccountBiz.getUnusedCoupon, and lets the user redeem a code typed into an edit field. init sets
 * up the exchange button, the list and its pull listeners, then starts the first load. Each load
 * builds a new BizDataAsyncTask whose success callback updates the shared pageIndex and end fields
 * and refills the adapter. Pulling down starts again from page "0" and replaces the rows, while
 * pulling up appends the page named by pageIndex. A successful redemption clears the field and
 * reloads the list from the start.
 */
package com.pelrodor.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.pelrodor.model.CouponNoUseModel;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.RedPacketUseDetailPopWindow;
import com.pelrodor.utils.java.AlertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券未使用
 */
public class FragmentCouponNoUse extends BaseFragment implements View.OnClickListener {


    /**
     * Holds the code that couponExchange sends; it is emptied after a successful exchange.
     */
    private EditText exchangeCode;
    private Button exchangeBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null root; init later finds the list and the exchange controls inside
        // this view.
        return inflater.inflate(R.layout.activity_coupon_no_use_layout,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned, so every view that init looks up already exists.
        init();
    }


    private PullToRefreshListView pullToRefreshListView;
    private CouponNoUseAdapter adapter;
    /**
     * Set once a page returns fewer than ExtraConfig.DEFAULT_PAGE_COUNT items; while it is true,
     * pull-up returns an empty list without calling AccountBiz.
     */
    private boolean end = false;
    /**
     * Page number for the next pull-up; it is 1 after each successful pull-down and goes up on
     * every successful load, including empty ones.
     */
    private int pageIndex = 0;

    private void init() {

        exchangeCode = (EditText) findViewById(R.id.exchangeCode);
        exchangeBtn = (Button) findViewById(R.id.exchangeBtn);
        // The fragment itself handles the click, and onClick dispatches on the view id.
        exchangeBtn.setOnClickListener(this);
        adapter = new CouponNoUseAdapter(getActivity());
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);

        // BOTH turns on pull-down (reload from page "0") and pull-up (append the next page) on the
        // same list.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getUnusedCoupon(false, true);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getUnusedCoupon(false, false);
            }
        });
        // The initial load counts as a pull-down and as first, so it fetches page "0" behind the
        // waiting view.
        getUnusedCoupon(true, true);
    }

    private BizDataAsyncTask<List<CouponNoUseModel>> getUnusedCouponList;

    /**
     * first only decides whether the waiting view is shown; isPullDown picks reload or append, and
     * the task's callbacks capture it.
     */
    private void getUnusedCoupon(boolean first, final boolean isPullDown) {
        getUnusedCouponList = new BizDataAsyncTask<List<CouponNoUseModel>>() {

            @Override
            protected List<CouponNoUseModel> doExecute()
                    throws ZYException, BizFailure {
                // Example: a pull-down requests page "0", and on success pageIndex goes from 0 to
                // 1. The next pull-up then requests page "1" and the one after that page "2", each
                // with size "20", unless end has been set in between.
                return (isPullDown ? AccountBiz.getUnusedCoupon("0", "20")
                        : (end ? new ArrayList<CouponNoUseModel>()
                        : AccountBiz.getUnusedCoupon(pageIndex + "", "20")));
            }

            @Override
            protected void onExecuteSucceeded(List<CouponNoUseModel> result) {
                // A short page marks the end and sets the pull-from-end labels to "no more data".
                // A full page clears end and restores the normal pull-up labels.
                if (result.size() < ExtraConfig.DEFAULT_PAGE_COUNT) {
                    end = true;
                    pullToRefreshListView.setPullLabel("没有更多数据",
                            PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setReleaseLabel("没有更多数据",
                            PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setRefreshingLabel("没有更多数据",
                            PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    end = false;
                    pullToRefreshListView.setPullLabel("上拉刷新",
                            PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setReleaseLabel("放开以刷新",
                            PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setRefreshingLabel("正在载入",
                            PullToRefreshBase.Mode.PULL_FROM_END);
                }
                // Old rows are dropped only after a successful pull-down, so a failed refresh
                // keeps them on screen.
                if (isPullDown) {
                    pageIndex = 0;
                    adapter.removeAll();
                }
                pageIndex++;
                for (int i = 0; i < result.size(); i++) {
                    adapter.addItem(result.get(i));
                }
                adapter.notifyDataSetChanged();
                // The refresh indicator is stopped on both success and failure; otherwise the list
                // would stay in its refreshing state.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            protected void OnExecuteFailed() {
                pullToRefreshListView.onRefreshComplete();
            }

        };
        if (first) {
            // Only the first load shows the waiting view; pull gestures use the list's own
            // indicator.
            getUnusedCouponList.setWaitingView(getWaitingView());
        }
        getUnusedCouponList.execute();
    }

    private BizDataAsyncTask<Void> couponExchangeTask;

    /**
     * Sends the edit field's current text as the code, with the waiting view shown for the whole
     * request.
     */
    private void couponExchange() {
        couponExchangeTask = new BizDataAsyncTask<Void>() {
            @Override
            protected Void doExecute() throws ZYException, BizFailure {
                AccountBiz.couponExchange(exchangeCode.getEditableText().toString());
                return null;
            }

            @Override
            protected void onExecuteSucceeded(Void result) {
                AlertUtil.t(getActivity(), "优惠码兑换成功");
                exchangeCode.setText("");
                // Reloads as a first pull-down: the waiting view appears, page "0" is fetched and
                // the old rows are replaced.
                getUnusedCoupon(true, true);
            }

            @Override
            protected void OnExecuteFailed() {

            }
        };
        couponExchangeTask.setWaitingView(getWaitingView());
        couponExchangeTask.execute();
    }

    private BizDataAsyncTask<Void> couponToCashTask;

    private void couponToCash(final String redPacketTempletId, final String redPacketLogId) {
        couponToCashTask = new BizDataAsyncTask<Void>() {
            @Override
            protected Void doExecute() throws ZYException, BizFailure {
                AccountBiz.couponToCash(redPacketTempletId, redPacketLogId);
                return null;
            }

            @Override
            protected void onExecuteSucceeded(Void result) {
                AlertUtil.t(getActivity(), "红包兑现成功");
                getUnusedCoupon(true, true);
            }

            @Override
            protected void OnExecuteFailed() {

            }
        };
        couponToCashTask.setWaitingView(getWaitingView());
        couponToCashTask.execute();
    }

    @Override
    public void onClick(View v) {
        // Only the exchange button registers this listener; any other id falls through the switch
        // with no action.
        switch (v.getId()) {
            case R.id.exchangeBtn:
                couponExchange();
                break;
        }
    }

    private RedPacketUseDetailPopWindow popwindow;


    /**
     * Adapter over an in-memory list that the load callbacks fill through addItem and removeAll;
     * the caller must call notifyDataSetChanged afterwards.
     */
    class CouponNoUseAdapter extends BaseAdapter {
        private List<CouponNoUseModel> list = new ArrayList<CouponNoUseModel>();
        private LayoutInflater inflater;
        private Context context;
        public  CouponNoUseAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        public void addItem(CouponNoUseModel item) {
            list.add(item);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Removes entries from the last index down, which leaves the list empty; an empty list is
         * left as it is.
         */
        public void removeAll() {
            if (list != null && list.size() > 0) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    list.remove(i);
                }
            }
        }

        @Override
        public CouponNoUseModel getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row carries its ViewHolder as a tag, so the child lookups happen only
            // when a row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_coupon_usable, null);
                viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
                // The holder names differ from the ids: tv_date is bound to tv_usable_period and
                // tv_regular to tv_use_detail.
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_usable_period);
                viewHolder.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
                viewHolder.tv_regular = (TextView) convertView.findViewById(R.id.tv_use_detail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CouponNoUseModel item = list.get(position);
            viewHolder.tv_amount.setText("¥" + item.getREDLOGBUNDLE());
            viewHolder.tv_date.setText(item.getVALID_DATE());
            viewHolder.tv_from.setText(item.getCONTENTS());
            // The listener is set again on every bind, so a recycled row always refers to the
            // position it currently shows.
            viewHolder.tv_regular.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup shows that coupon's USE_NOTE, centred over the fragment's
                    // noUserLayout view.
                    popwindow = new RedPacketUseDetailPopWindow(getActivity(),
                            FragmentCouponNoUse.this, list
                            .get(position).getUSE_NOTE());
                    popwindow.showAtLocation(findViewById(R.id.noUserLayout),
                            Gravity.CENTER, 0, 0);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tv_amount;
            TextView tv_date;
            TextView tv_from;
            TextView tv_regular;
        }
    }

}
