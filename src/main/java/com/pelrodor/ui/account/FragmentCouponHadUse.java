/*
 * Shows the user's used coupons in a pull-to-refresh list whose pages come from
 * AccountBiz.getUsedCoupon. init sets up the list and its two pull listeners, then starts the
 * first load. Each load builds a new BizDataAsyncTask. Its success callback updates the shared
 * pageIndex and end fields, refills the adapter and resets the pull-up footer labels. Pulling down
 * starts again from page "0" and replaces the rows, while pulling up appends the page named by
 * pageIndex; tapping a row's detail text opens a popup with that coupon's usage note.
 */
package com.pelrodor.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pelrodor.model.CouponUsed;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.RedPacketUseDetailPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券已用的列表
 */
public class FragmentCouponHadUse extends BaseFragment {

    /**
     * Next page number to request on pull-up; it is 1 after any successful pull-down and goes up
     * by one on every successful load.
     */
    private int pageIndex = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the container is not used to resolve the layout root's
        // parameters.
        return inflater.inflate(R.layout.activity_coupon_has_used_layout,null);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned, so the list view that init looks up already
        // exists.
        init();
    }


    private PullToRefreshListView pullToRefreshListView;
    private CouponUsedAdapter adapter;
    /**
     * True once a page came back shorter than ExtraConfig.DEFAULT_PAGE_COUNT; while it is set,
     * pull-up loads skip AccountBiz and yield an empty list.
     */
    private boolean end = false;

    private void init() {

        adapter = new CouponUsedAdapter(getActivity());
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_fragment_holding);
        // BOTH turns on pull-down (reload from the first page) and pull-up (load the next page) on
        // the same list.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);

        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getUsedCoupon(false, true);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getUsedCoupon(false, false);
            }
        });
        // The initial load is treated as a pull-down, so it starts at page "0". It is also marked
        // first, so the waiting view is shown.
        getUsedCoupon(true, true);
    }

    /**
     * Holds the latest load task; each call replaces it with a new instance.
     */
    private BizDataAsyncTask<List<CouponUsed>> getUsedCouponList;

    /**
     * first only decides whether the waiting view is shown; isPullDown chooses between reloading
     * page 0 and appending the next page, and the task's callbacks capture it.
     */
    private void getUsedCoupon(boolean first, final boolean isPullDown) {
        getUsedCouponList = new BizDataAsyncTask<List<CouponUsed>>() {

            @Override
            protected List<CouponUsed> doExecute()
                    throws com.pelrodor.biz.exception.ZYException, BizFailure {
                // pageIndex and end are fields, so their values are read when doExecute runs, not
                // when the task is built. Example: after the first load pageIndex is 1, so a
                // pull-up asks for page "1" with size "20" unless end is set.
                return (isPullDown ? AccountBiz.getUsedCoupon("0", "20")
                        : (end ? new ArrayList<CouponUsed>()
                        : AccountBiz.getUsedCoupon(pageIndex + "", "20")));
            }

            @Override
            protected void onExecuteSucceeded(List<CouponUsed> result) {
                // A page shorter than the default count ends paging: end is set and all three
                // pull-from-end labels read "no more data". A full page restores the normal
                // pull-up labels. An empty result from an already ended list also lands here, so
                // end stays true.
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
                // The list is cleared only after a successful pull-down, so a failed refresh
                // leaves the old rows visible.
                if (isPullDown) {
                    pageIndex = 0;
                    adapter.removeAll();
                }
                // This also runs when end short-circuited to an empty list, so pageIndex can move
                // past the last real page.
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
            // Only the initial load shows the waiting view; pull gestures rely on the list's own
            // refresh indicator.
            getUsedCouponList.setWaitingView(getWaitingView());
        }
        getUsedCouponList.execute();
    }


    /**
     * Holds the most recently opened usage-note popup.
     */
    private RedPacketUseDetailPopWindow popwindow;


    /**
     * Adapter over an in-memory list that the load callbacks fill through addItem and removeAll;
     * the caller must call notifyDataSetChanged after changing it.
     */
    class CouponUsedAdapter extends BaseAdapter {
        public  CouponUsedAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }
        private List<CouponUsed> list = new ArrayList<CouponUsed>();
        private LayoutInflater inflater;
        private Context context;

        public void addItem(CouponUsed holdingItem) {
            list.add(holdingItem);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Removes entries from the last index down, which leaves the list empty; an already empty
         * list is left as it is.
         */
        public void removeAll() {
            if (list != null && list.size() > 0) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    list.remove(i);
                }
            }
        }

        @Override
        public CouponUsed getItem(int position) {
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
            // A recycled row carries its ViewHolder as a tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_coupon_hadused, null);
                viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
                viewHolder.tv_usable_period = (TextView) convertView.findViewById(R.id.tv_usable_period);
                viewHolder.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
                viewHolder.tv_use_detail = (TextView) convertView.findViewById(R.id.tv_use_detail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CouponUsed item = list.get(position);
            viewHolder.tv_amount.setText(item.getREDLOGBUNDLE());
            viewHolder.tv_from.setText(item.getCONTENTS());
            viewHolder.tv_usable_period.setText(item.getVALID_DATE());
            // The listener is set again on every bind, so a recycled row's detail text always
            // refers to the position it now shows.
            viewHolder.tv_use_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup shows that coupon's USE_NOTE, centred over the fragment's
                    // ll_redpacket_used view.
                    popwindow = new RedPacketUseDetailPopWindow(getActivity(),
                            FragmentCouponHadUse.this, list
                            .get(position).getUSE_NOTE());
                    popwindow.showAtLocation(findViewById(R.id.ll_redpacket_used),
                            Gravity.CENTER, 0, 0);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_amount;
            TextView tv_from;
            TextView tv_usable_period;
            TextView tv_use_detail;
        }
    }
}
