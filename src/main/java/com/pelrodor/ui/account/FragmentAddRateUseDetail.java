/*
 * Lists how interest-rate tickets were used, one row per borrow with its added rate and time of
 * use, in a pull-to-refresh list loaded in pages. The initial load and pull-down call getUseDetail
 * to restart at page 0 and replace the rows. Pull-up calls it to append the next page. pageIndex
 * and end are shared by all these tasks and change only when a request succeeds.
 */
package com.pelrodor.ui.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelrodor.model.InterestRateUseDetail;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.AbstractListViewAdapter;
import com.pelrodor.ui.widget.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 加息券的使用明细
 */
public class FragmentAddRateUseDetail extends BaseFragment {

    /**
     * Page sent with the next pull-up. It becomes 1 after any successful reload.
     */
    private int pageIndex = 0;
    /**
     * True after a short page. Pull-up then skips AccountBiz and yields an empty list.
     */
    private boolean end = false;
    private PullToRefreshListView pullToRefreshListView;
    private AbstractListViewAdapter<InterestRateUseDetail> adapter;
    private BizDataAsyncTask<List<InterestRateUseDetail>> getUseDetailList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_rate_use_detail, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up in init, so init must follow onCreateView.
        init();
    }

    private void init() {
        adapter = new AbstractListViewAdapter<InterestRateUseDetail>(getActivity(), R.layout.item_add_rate_use_detail) {

            @Override
            public void initListViewItem(AbstractViewHolder viewHolder, InterestRateUseDetail item) {
                TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_add_rate_use_detail_title);
                TextView tvRate = (TextView) viewHolder.getView(R.id.tv_add_rate_use_detail_rate);
                TextView tvDate = (TextView) viewHolder.getView(R.id.tv_add_rate_use_detail_date);

                tvTitle.setText(item.getBORROW_TITLE());
                // For example, PERIOD_ADDRATE 1.2 is shown as "利率加成：1.2%". UPD_DATE on the next
                // line is shown unformatted.
                tvRate.setText("利率加成：" + item.getPERIOD_ADDRATE() + "%");
                tvDate.setText("使用时间：" + item.getUPD_DATE());
            }
        };
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_fragment_add_rate_use_detail);
        // BOTH lets one list take both the reload gesture and the load-more gesture.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getUseDetail(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getUseDetail(false, false);
            }
        });
        // first=true shows the waiting view for this initial load only.
        getUseDetail(true, true);
    }

    private void getUseDetail(boolean first, final boolean isPullDown) {
        getUseDetailList = new BizDataAsyncTask<List<InterestRateUseDetail>>() {

            @Override
            protected List<InterestRateUseDetail> doExecute() throws ZYException, BizFailure {
                // Pull-down always asks for page "0". Pull-up asks for the current pageIndex, e.g.
                // "2" after two full pages, unless end is already set.
                return isPullDown ? AccountBiz.getInterestRateUseDetail("0", "20")
                        : (end ? new ArrayList<InterestRateUseDetail>()
                        : AccountBiz.getInterestRateUseDetail(pageIndex + "", "20"));
            }

            @Override
            protected void onExecuteSucceeded(List<InterestRateUseDetail> result) {
                // The end check compares against ExtraConfig.DEFAULT_PAGE_COUNT, and the pull-up
                // footer labels follow that result.
                if (result.size() < ExtraConfig.DEFAULT_PAGE_COUNT) {
                    end = true;
                    pullToRefreshListView.setPullLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setReleaseLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setRefreshingLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    end = false;
                    pullToRefreshListView.setPullLabel("上拉刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setReleaseLabel("放开以刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setRefreshingLabel("正在载入", PullToRefreshBase.Mode.PULL_FROM_END);
                }
                // Rows are replaced only on a successful reload. Pull-up keeps them and appends.
                if (isPullDown) {
                    pageIndex = 0;
                    adapter.removeAll();
                }
                // Counts the successful loads since the last reload, giving the next page number.
                pageIndex++;
                adapter.addItems(result);
                adapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            protected void OnExecuteFailed() {
                // A failure changes no state, so the next pull-up retries the same page.
                pullToRefreshListView.onRefreshComplete();
            }
        };
        if (first) {
            // Gestures pass first=false, so only the initial load blocks the screen.
            getUseDetailList.setWaitingView(getWaitingView());
        }
        getUseDetailList.execute();
    }
}
