/*
 * Lists the user's expired coupons in a paged pull-to-refresh list, reusing the used-coupon
 * screen's layout and row layout. Each row shows the amount, validity and source, and its
 * use-detail link opens a popup with the coupon's USE_NOTE. getExpiredCoupon restarts at page 0 on
 * the initial load and on pull-down, and appends page pageIndex on pull-up. It stops requesting
 * once a page comes back shorter than ExtraConfig.DEFAULT_PAGE_COUNT.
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
import com.pelrodor.model.CouponOverdue;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.AbstractListViewAdapter;
import com.pelrodor.ui.widget.AbstractViewHolder;
import com.pelrodor.ui.widget.RedPacketUseDetailPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券已过期的列表. It shares the used-coupon layouts.
 */
public class FragmentCouponOverdue extends BaseFragment {

    /**
     * Next page for pull-up. A successful reload leaves it at 1.
     */
    private int pageIndex = 0;
    /**
     * Set by a short page. While true, pull-up returns an empty list without calling AccountBiz.
     */
    private boolean end = false;
    private PullToRefreshListView pullToRefreshListView;
    private AbstractListViewAdapter<CouponOverdue> adapter;
    private BizDataAsyncTask<List<CouponOverdue>> getExpiredCouponList;
    /**
     * Holds the most recent use-detail popup. Each click replaces it.
     */
    private RedPacketUseDetailPopWindow popwindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This layout must contain prl_fragment_holding and ll_redpacket_used, which init and the
        // row click look up.
        return inflater.inflate(R.layout.activity_coupon_has_used_layout, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs the inflated view, so it runs here rather than in onCreateView.
        init();
    }

    private void init() {
        adapter = new AbstractListViewAdapter<CouponOverdue>(getActivity(), R.layout.item_coupon_hadused) {

            @Override
            public void initListViewItem(AbstractViewHolder viewHolder, final CouponOverdue item) {
                TextView tvAmount = (TextView) viewHolder.getView(R.id.tv_amount);
                TextView tvUsablePeriod = (TextView) viewHolder.getView(R.id.tv_usable_period);
                TextView tvFrom = (TextView) viewHolder.getView(R.id.tv_from);
                TextView tvUseDetail = (TextView) viewHolder.getView(R.id.tv_use_detail);

                // REDLOGBUNDLE, VALID_DATE and CONTENTS are shown as returned, with no formatting.
                tvAmount.setText(item.getREDLOGBUNDLE());
                tvUsablePeriod.setText(item.getVALID_DATE());
                tvFrom.setText(item.getCONTENTS());
                // A listener is set on every bind, replacing the one left by any earlier item the
                // row showed.
                tvUseDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is final, so the handler shows the USE_NOTE of the coupon bound
                        // when the listener was set.
                        popwindow = new RedPacketUseDetailPopWindow(getActivity(),
                                FragmentCouponOverdue.this, item.getUSE_NOTE());
                        // The popup is centred over ll_redpacket_used from the shared used-coupon
                        // layout.
                        popwindow.showAtLocation(findViewById(R.id.ll_redpacket_used),
                                Gravity.CENTER, 0, 0);
                    }
                });
            }
        };
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_fragment_holding);
        // BOTH gives pull-down for reloading and pull-up for the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getExpiredCoupon(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getExpiredCoupon(false, false);
            }
        });
        // Initial load. It shows the waiting view and starts at page 0.
        getExpiredCoupon(true, true);
    }

    private void getExpiredCoupon(boolean first, final boolean isPullDown) {
        getExpiredCouponList = new BizDataAsyncTask<List<CouponOverdue>>() {

            @Override
            protected List<CouponOverdue> doExecute() throws ZYException, BizFailure {
                // Pull-down asks for page "0". Pull-up asks for pageIndex as a string, e.g. "1"
                // after the first full page, or returns an empty list once end is set.
                return isPullDown ? AccountBiz.getExpiredCoupon("0", "20")
                        : (end ? new ArrayList<CouponOverdue>()
                        : AccountBiz.getExpiredCoupon(pageIndex + "", "20"));
            }

            @Override
            protected void onExecuteSucceeded(List<CouponOverdue> result) {
                // A short page marks the end and switches the footer labels. A full page clears
                // end and restores the pull-up labels.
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
                // Only a successful reload clears the old rows. A failed one keeps them.
                if (isPullDown) {
                    pageIndex = 0;
                    adapter.removeAll();
                }
                // After a reload this yields 1, and each appended page adds one.
                pageIndex++;
                adapter.addItems(result);
                adapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            protected void OnExecuteFailed() {
                // Failure only ends the refresh animation. No counters change, so the same page is
                // retried.
                pullToRefreshListView.onRefreshComplete();
            }
        };
        if (first) {
            // Pull gestures skip the waiting view and use the list's header or footer instead.
            getExpiredCouponList.setWaitingView(getWaitingView());
        }
        getExpiredCouponList.execute();
    }
}
