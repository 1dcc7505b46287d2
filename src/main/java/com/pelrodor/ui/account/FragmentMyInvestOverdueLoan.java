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
import com.pelrodor.model.OverdueLoanModel;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.AbstractListViewAdapter;
import com.pelrodor.ui.widget.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资: 逾期借款 (status "6"), 20 rows per request.
 */
public class FragmentMyInvestOverdueLoan extends BaseFragment {

    private AbstractListViewAdapter<BaseModel> adapter;
    private PullToRefreshListView pullToRefreshListView;
    private int pageIndex = 0;
    private boolean isEnd = false;
    private BizDataAsyncTask<List<BaseModel>> getMyInvestOverdueLoanList;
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
        adapter = new AbstractListViewAdapter<BaseModel>(getActivity(), R.layout.item_myinvest_overdue_loan) {

            @Override
            public void initListViewItem(AbstractViewHolder viewHolder, BaseModel model) {
                OverdueLoanModel item = (OverdueLoanModel) model;
                TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_title);
                TextView tvRate = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_rate);
                TextView tvAmount = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_amount);
                TextView tvAll = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_all);
                TextView tvCapital = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_capital);
                TextView tvInterest = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_interest);
                TextView tvTime = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_time);
                TextView tvOverdue = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_overdue);
                TextView tvStatus = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_status);

                tvTitle.setText(item.getBORROW_TITLE());
                tvRate.setText("借款利率：" + item.getBORROW_RATE() + "%");
                tvAmount.setText("投标总额：" + item.getVALID_ACCOUNT_TENDER());
                tvAll.setText("应回款总额：" + item.getRECOVER_ACCOUNT_ALL());
                tvCapital.setText("应回款本金：" + item.getRECOVER_ACCOUNT_CAPITAL());
                tvInterest.setText("应回款利息：" + item.getRECOVER_ACCOUNT_INTEREST());
                tvTime.setText("应回款时间：" + item.getRECOVER_TIME());
                tvOverdue.setText("逾期天数：" + item.getOVERDUE_DAY());
                tvStatus.setText("回款状态：" + item.getRECOVER_STATUS());
            }
        };
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_fragment_my_invest);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getOverdueLoanData(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getOverdueLoanData(false, false);
            }
        });

        tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂无数据");
        getOverdueLoanData(true, true);
    }

    private void getOverdueLoanData(boolean first, final boolean isPullDown) {
        getMyInvestOverdueLoanList = new BizDataAsyncTask<List<BaseModel>>() {
            @Override
            protected List<BaseModel> doExecute() throws ZYException, BizFailure {
                return isPullDown ? AccountBiz.myInvest("6", "0", "20") : (isEnd ? new ArrayList<BaseModel>() : AccountBiz.myInvest("6", pageIndex + "", "20"));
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
            getMyInvestOverdueLoanList.setWaitingView(getWaitingView());
        }
        getMyInvestOverdueLoanList.execute();
    }
}
