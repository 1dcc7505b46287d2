/*
 * Loads the user's investments for the status a subclass names, using AccountBiz.myInvest, 20 rows
 * per request, into a pull-to-refresh list. Pulling down reloads page 0 and replaces the rows.
 * Pulling up appends the page that pageIndex points at. pageIndex and isEnd carry the paging state
 * between requests: each success advances pageIndex, and a short page sets isEnd, which makes the
 * next pull-up an empty load with no request. The adapter calls the subclass's bindRow for each
 * row.
 */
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
import com.pelrodor.ExtraConfig;
import com.pelrodor.R;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.BaseModel;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.AbstractListViewAdapter;
import com.pelrodor.ui.widget.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资: one status of the user's investments, 20 rows per request. A subclass names the status,
 * its row layout and how a row is filled.
 */
public abstract class FragmentMyInvestStatusList extends BaseFragment {

    private AbstractListViewAdapter<BaseModel> adapter;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * The next page to request on pull-up. It is 0 before any load and 1 after the first success,
     * because every success increments it.
     */
    private int pageIndex = 0;
    /**
     * Set when a page came back shorter than ExtraConfig.DEFAULT_PAGE_COUNT. While it is true,
     * pull-up does not call the server.
     */
    private boolean isEnd = false;
    private BizDataAsyncTask<List<BaseModel>> getMyInvestList;
    private TextView tv;

    /** The status sent to getMyInvestmentInfo. */
    protected abstract String status();

    protected abstract int itemLayout();

    protected abstract void bindRow(AbstractViewHolder viewHolder, BaseModel model);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_invest, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here, not in onCreateView, because findViewById goes through getView(), and
        // getView() is only non-null after onCreateView has returned.
        init();
    }

    private void init() {
        adapter = new AbstractListViewAdapter<BaseModel>(getActivity(), itemLayout()) {

            @Override
            public void initListViewItem(AbstractViewHolder viewHolder, BaseModel model) {
                bindRow(viewHolder, model);
            }
        };
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_fragment_my_invest);
        // BOTH enables pull-down, which reloads, and pull-up, which fetches the next page; the two
        // listener methods below map to these.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(false, false);
            }
        });

        // The empty-state view is built before the first request so that onExecuteSucceeded can
        // attach it when a reload returns no rows.
        tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂无数据");
        getData(true, true);
    }

    private void getData(boolean first, final boolean isPullDown) {
        getMyInvestList = new BizDataAsyncTask<List<BaseModel>>() {
            @Override
            protected List<BaseModel> doExecute() throws ZYException, BizFailure {
                // Trace: the first load and every pull-down ask for page "0". After that success
                // pageIndex is 1, so the next pull-up asks for "1", then "2". Once isEnd is set,
                // pull-up returns an empty list without a request.
                return isPullDown ? AccountBiz.myInvest(status(), "0", "20") : (isEnd ? new ArrayList<BaseModel>() : AccountBiz.myInvest(status(), pageIndex + "", "20"));
            }

            @Override
            protected void onExecuteSucceeded(List<BaseModel> result) {
                // A page shorter than DEFAULT_PAGE_COUNT counts as the last one. The pull-up
                // labels then read 没有更多数据 until a full page clears isEnd and restores the normal
                // labels.
                if (result.size() < ExtraConfig.DEFAULT_PAGE_COUNT) {
                    isEnd = true;
                    // The empty view is attached only after a reload that returns zero rows; an
                    // empty pull-up leaves the list as it is.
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
                // A reload resets the counter and drops the old rows before appending, so the list
                // holds only the fresh first page. The increment that follows makes the next
                // pull-up ask for page 1.
                if (isPullDown) {
                    pageIndex = 0;
                    adapter.removeAll();
                }
                pageIndex++;
                adapter.addItems(result);
                adapter.notifyDataSetChanged();
                // onRefreshComplete runs on both success and failure, so the pull header stops
                // spinning either way.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            protected void OnExecuteFailed() {
                pullToRefreshListView.onRefreshComplete();
            }
        };
        // Only the first load covers the screen with the host activity's waiting view; later pulls
        // show just the list's own refresh header.
        if (first) {
            getMyInvestList.setWaitingView(getWaitingView());
        }
        getMyInvestList.execute();
    }
}
