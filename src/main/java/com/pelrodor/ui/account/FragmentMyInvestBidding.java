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
import com.pelrodor.model.BiddingModel;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.AbstractListViewAdapter;
import com.pelrodor.ui.widget.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资: 投标中的投资 (status "1"), 20 rows per request.
 */
public class FragmentMyInvestBidding extends BaseFragment {

    private AbstractListViewAdapter<BaseModel> adapter;
    private PullToRefreshListView pullToRefreshListView;
    private int pageIndex = 0;
    private boolean isEnd = false;
    private BizDataAsyncTask<List<BaseModel>> getMyInvestBiddingList;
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
        adapter = new AbstractListViewAdapter<BaseModel>(getActivity(), R.layout.item_myinvest_bidding) {

            @Override
            public void initListViewItem(AbstractViewHolder viewHolder, BaseModel model) {
                BiddingModel item = (BiddingModel) model;
                TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_my_invest_bidding_title);
                TextView tvAmount = (TextView) viewHolder.getView(R.id.tv_my_invest_bidding_amount);
                TextView tvRate = (TextView) viewHolder.getView(R.id.tv_my_invest_bidding_rate);
                TextView tvPeriod = (TextView) viewHolder.getView(R.id.tv_my_invest_bidding_period);
                TextView tvDate = (TextView) viewHolder.getView(R.id.tv_my_invest_bidding_date);
                TextView tvStatus = (TextView) viewHolder.getView(R.id.tv_my_invest_bidding_status);

                tvTitle.setText(item.getBORROW_TITLE());
                tvAmount.setText("投资金额：" + item.getVALID_ACCOUNT_TENDER());
                tvRate.setText("年利率：" + item.getBORROW_RATE() + "%");
                tvPeriod.setText("借款期限：" + item.getBORROW_PERIOD());
                tvDate.setText("投标时间：" + item.getINS_DATE_FORMAT());
                tvStatus.setText("状态：" + item.getTENDER_STATUS());
            }
        };
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_fragment_my_invest);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getBiddingData(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getBiddingData(false, false);
            }
        });

        tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂无数据");
        getBiddingData(true, true);
    }

    private void getBiddingData(boolean first, final boolean isPullDown) {
        getMyInvestBiddingList = new BizDataAsyncTask<List<BaseModel>>() {
            @Override
            protected List<BaseModel> doExecute() throws ZYException, BizFailure {
                return isPullDown ? AccountBiz.myInvest("1", "0", "20") : (isEnd ? new ArrayList<BaseModel>() : AccountBiz.myInvest("1", pageIndex + "", "20"));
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
            getMyInvestBiddingList.setWaitingView(getWaitingView());
        }
        getMyInvestBiddingList.execute();
    }
}
