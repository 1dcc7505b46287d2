package com.pelrodor.ui.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.R;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.ReceiptDetailModel;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.AbstractListViewAdapter;
import com.pelrodor.ui.widget.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资: 已收款明细账 (status "3"), 20 rows per request.
 */
public class FragmentMyInvestReceiptDetail extends BaseFragment {

    private AbstractListViewAdapter<BaseModel> adapter;
    private PullToRefreshListView pullToRefreshListView;
    private int pageIndex = 0;
    private boolean isEnd = false;
    private BizDataAsyncTask<List<BaseModel>> getMyInvestReceiptDetailList;
    private TextView tv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_invest, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        adapter = new AbstractListViewAdapter<BaseModel>(getActivity(), R.layout.item_myinvest_receipt_detail) {

            @Override
            public void initListViewItem(AbstractViewHolder viewHolder, BaseModel model) {
                ReceiptDetailModel item = (ReceiptDetailModel) model;
                TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_title);
                TextView tvRate = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_rate);
                TextView tvAll = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_all);
                TextView tvCapital = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_capital);
                TextView tvInterest = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_interest);
                TextView tvTime = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_time);
                TextView tvTimes = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_times);
                TextView tvStatus = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_status);

                tvTitle.setText(item.getBORROW_TITLE());
                tvRate.setText("借款利率：" + item.getBORROW_RATE() + "%");
                tvAll.setText("回款总额：" + item.getRECOVER_ACCOUNT_ALL());
                tvCapital.setText("已回款本金：" + item.getRECOVER_ACCOUNT_CAPITAL_YES());
                tvInterest.setText("已回款利息：" + item.getRECOVER_ACCOUNT_INTEREST_YES());
                tvTime.setText("应回款时间：" + item.getRECOVER_TIME());
                tvTimes.setText("期数：" + item.getBORROW_TIMES() + "/" + item.getREPAY_ACCOUNT_TIMES());
                tvStatus.setText("状态：" + item.getSTATUS());
            }
        };
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_fragment_my_invest);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getReceiptDetailData(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getReceiptDetailData(false, false);
            }
        });

        tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂无数据");
        getReceiptDetailData(true, true);
    }

    private void getReceiptDetailData(boolean first, final boolean isPullDown) {
        getMyInvestReceiptDetailList = new BizDataAsyncTask<List<BaseModel>>() {
            @Override
            protected List<BaseModel> doExecute() throws ZYException, BizFailure {
                return isPullDown ? AccountBiz.myInvest("3", "0", "20") : (isEnd ? new ArrayList<BaseModel>() : AccountBiz.myInvest("3", pageIndex + "", "20"));
            }

            @Override
            protected void onExecuteSucceeded(List<BaseModel> result) {
                if (result.size() < 20) {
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
                if (isPullDown) {
                    pageIndex = 0;
                    adapter.removeAll();
                }
                pageIndex++;
                adapter.addItems(result);
                adapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            protected void OnExecuteFailed() {
                pullToRefreshListView.onRefreshComplete();
            }
        };
        if (first) {
            getMyInvestReceiptDetailList.setWaitingView(getWaitingView());
        }
        getMyInvestReceiptDetailList.execute();
    }
}
