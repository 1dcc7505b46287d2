/*
 * Shows the user's unused interest-rate tickets in a pull-to-refresh list that loads in pages.
 * init builds the adapter and wires pull-down to reload from page 0 and pull-up to fetch the next
 * page. Both gestures go through getAddRate, which shares pageIndex and end with every task it
 * starts. A row whose ticket can be given away opens a give-away popup, and refreshData lets that
 * popup reload the list. A failed request only stops the refresh indicator and leaves the rows
 * already shown in place.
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
import com.pelrodor.model.InterestRateNoUseModel;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.AbstractListViewAdapter;
import com.pelrodor.ui.widget.AbstractViewHolder;
import com.pelrodor.ui.widget.MyCouponPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 未使用的加息券. A ticket not yet given away (CANGIVE_FLG "0") can be given to another user
 * through MyCouponPopWindow, which calls refreshData() after the transfer.
 */
public class FragmentAddRate extends BaseFragment {

    /**
     * Page requested by the next pull-up. A successful pull-down leaves it at 1, because it is
     * reset to 0 and then incremented.
     */
    private int pageIndex = 0;
    /**
     * Set once a page comes back shorter than ExtraConfig.DEFAULT_PAGE_COUNT. While it is true,
     * pull-up returns an empty list and AccountBiz is not called.
     */
    private boolean end = false;
    private PullToRefreshListView pullToRefreshListView;
    private AbstractListViewAdapter<InterestRateNoUseModel> adapter;
    private BizDataAsyncTask<List<InterestRateNoUseModel>> getAddRateList;
    private MyCouponPopWindow popwindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's layout_* attributes are not applied
        // against the container.
        return inflater.inflate(R.layout.fragment_add_rate, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init looks its views up by id, so it can only run after onCreateView has produced the
        // layout.
        init();
    }

    private void init() {
        adapter = new AbstractListViewAdapter<InterestRateNoUseModel>(getActivity(), R.layout.item_add_rate) {

            @Override
            public void initListViewItem(AbstractViewHolder viewHolder, final InterestRateNoUseModel item) {
                TextView tvRate = (TextView) viewHolder.getView(R.id.tv_add_rate_rate);
                TextView tvDate = (TextView) viewHolder.getView(R.id.tv_add_rate_date);
                TextView tvPeriod = (TextView) viewHolder.getView(R.id.tv_add_rate_period);
                TextView tvOverlay = (TextView) viewHolder.getView(R.id.tv_add_rate_overlay);
                TextView tvGive = (TextView) viewHolder.getView(R.id.tv_add_rate_give);

                // RATE is shown as returned with a percent sign appended, e.g. 0.5 becomes "0.5%".
                tvRate.setText(item.getRATE() + "%");
                tvDate.setText("有效期：" + item.getDATE_FROM() + "至" + item.getDATE_END());
                tvPeriod.setText("可投标的期限：" + item.getPERIOD() + "个月");
                // Only the exact string "Y" counts as stackable. Any other value, including null,
                // shows the not-stackable text.
                tvOverlay.setText("Y".equals(item.getOVERLAY_FLG()) ? "可叠加使用" : "不可叠加使用");
                // Only CANGIVE_FLG "0" shows the give button. Both branches set the visibility, so
                // a row bound again never keeps the previous item's button state.
                if ("0".equals(item.getCANGIVE_FLG())) {
                    tvGive.setVisibility(View.VISIBLE);
                    tvGive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new popup is built on each click with this fragment and the
                            // ticket's SEQ, then centred over ll_add_rate.
                            popwindow = new MyCouponPopWindow(getActivity(), FragmentAddRate.this, item.getSEQ());
                            popwindow.showAtLocation(findViewById(R.id.ll_add_rate), Gravity.CENTER, 0, 0);
                        }
                    });
                } else {
                    tvGive.setVisibility(View.GONE);
                }
            }
        };
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_fragment_add_rate);
        // BOTH enables pull-down (reload) and pull-up (next page) on the same list.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getAddRate(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getAddRate(false, false);
            }
        });
        // Initial load. first=true adds the blocking waiting view, and isPullDown=true starts at
        // page 0 and replaces the rows.
        getAddRate(true, true);
    }

    /**
     * Reloads the list from page 0, e.g. after a ticket has been given away.
     */
    public void refreshData() {
        // This is the same call as the initial load, so the waiting view is shown and the old rows
        // are replaced only once the reload succeeds.
        getAddRate(true, true);
    }

    /**
     * first only controls the waiting view. isPullDown chooses between restarting at page 0 and
     * appending page pageIndex.
     */
    private void getAddRate(boolean first, final boolean isPullDown) {
        getAddRateList = new BizDataAsyncTask<List<InterestRateNoUseModel>>() {

            @Override
            protected List<InterestRateNoUseModel> doExecute() throws ZYException, BizFailure {
                // pageIndex and end are read when the task runs, not when it is built. For
                // example, after a first full page pageIndex is 1, so pull-up asks for page "1".
                // Once end is set, pull-up yields an empty list and makes no request.
                return isPullDown ? AccountBiz.getUnusedInterestRate("0", "20")
                        : (end ? new ArrayList<InterestRateNoUseModel>()
                        : AccountBiz.getUnusedInterestRate(pageIndex + "", "20"));
            }

            @Override
            protected void onExecuteSucceeded(List<InterestRateNoUseModel> result) {
                // A short page, including the empty list produced while end is set, switches the
                // footer to the no-more-data text. A full page restores the normal pull-up labels.
                if (result.size() < ExtraConfig.DEFAULT_PAGE_COUNT) {
                    end = true;
                    // The labels are set only for PULL_FROM_END, so the pull-down header keeps its
                    // own text.
                    pullToRefreshListView.setPullLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setReleaseLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setRefreshingLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    end = false;
                    pullToRefreshListView.setPullLabel("上拉刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setReleaseLabel("放开以刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                    pullToRefreshListView.setRefreshingLabel("正在载入", PullToRefreshBase.Mode.PULL_FROM_END);
                }
                // Old rows are cleared only after a reload succeeds, so a failed pull-down leaves
                // the list intact.
                if (isPullDown) {
                    pageIndex = 0;
                    adapter.removeAll();
                }
                // Advanced after every success, so a pull-down leaves it at 1 and each appended
                // page moves it on by one.
                pageIndex++;
                adapter.addItems(result);
                adapter.notifyDataSetChanged();
                // Ends the gesture's refreshing state on success. OnExecuteFailed does the same on
                // failure.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            protected void OnExecuteFailed() {
                // On failure, pageIndex, end and the rows stay unchanged, so the next pull-up
                // requests the same page again.
                pullToRefreshListView.onRefreshComplete();
            }
        };
        if (first) {
            // Only the initial load and refreshData block with the waiting view. Pull gestures
            // rely on the list's own indicator.
            getAddRateList.setWaitingView(getWaitingView());
        }
        getAddRateList.execute();
    }
}
