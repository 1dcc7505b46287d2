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
import com.pelrodor.model.LendDetailModel;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.AbstractListViewAdapter;
import com.pelrodor.ui.widget.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资: 借出明细账 (status "4"), 20 rows per request.
 */
public class FragmentMyInvestLendDetail extends BaseFragment {

    private AbstractListViewAdapter<BaseModel> adapter;
    private PullToRefreshListView pullToRefreshListView;
    private int pageIndex = 0;
    private boolean isEnd = false;
    private BizDataAsyncTask<List<BaseModel>> getMyInvestLendDetailList;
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
        adapter = new AbstractListViewAdapter<BaseModel>(getActivity(), R.layout.item_myinvest_lend_detail) {

            @Override
            public void initListViewItem(AbstractViewHolder viewHolder, BaseModel model) {
                LendDetailModel item = (LendDetailModel) model;
                TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_title);
                TextView tvAmount = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_amount);
                TextView tvReceived = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_received);
                TextView tvReceivedInterest = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_received_interest);
                TextView tvWait = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_wait);
                TextView tvWaitInterest = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_wait_interest);
                TextView tvAll = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_all);
                TextView tvTimes = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_times);

                tvTitle.setText(item.getBORROW_TITLE());
                tvAmount.setText("金额：" + item.getVALID_ACCOUNT_TENDER());
                tvReceived.setText("已收本息：" + item.getRECOVER_ACCOUNT_YES());
                tvReceivedInterest.setText("已收利息：" + item.getRECOVER_ACCOUNT_INTEREST_YES());
                tvWait.setText("待收本息：" + item.getRECOVER_ACCOUNT_WAIT());
                tvWaitInterest.setText("待收利息：" + item.getRECOVER_ACCOUNT_INTEREST_WAIT());
                tvAll.setText("合计：" + item.getRECOVER_ACCOUNT_ALL());
                tvTimes.setText("已还期数：" + item.getRECOVER_TIMES() + "/" + item.getREPAY_ACCOUNT_TIMES());
            }
        };
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_fragment_my_invest);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getLendDetailData(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getLendDetailData(false, false);
            }
        });

        tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂无数据");
        getLendDetailData(true, true);
    }

    private void getLendDetailData(boolean first, final boolean isPullDown) {
        getMyInvestLendDetailList = new BizDataAsyncTask<List<BaseModel>>() {
            @Override
            protected List<BaseModel> doExecute() throws ZYException, BizFailure {
                return isPullDown ? AccountBiz.myInvest("4", "0", "20") : (isEnd ? new ArrayList<BaseModel>() : AccountBiz.myInvest("4", pageIndex + "", "20"));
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
            getMyInvestLendDetailList.setWaitingView(getWaitingView());
        }
        getMyInvestLendDetailList.execute();
    }
}
