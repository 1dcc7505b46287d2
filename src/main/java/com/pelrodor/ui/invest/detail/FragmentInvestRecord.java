/*
 * Investor-record tab inside ActivityInvestDetailTab. It lists who invested in the product, with a
 * nickname, tender amount and time on each row, and loads the list page by page with
 * pull-to-refresh. onActivityCreated reads the product id from the host activity and then calls
 * init, which binds the rows, wires both pull directions and starts the first load. Each load is a
 * fresh background task built by initInvestorList, and the shared fields pageIndex and end carry
 * paging state between those tasks. A pull-down reloads from page zero and replaces the rows; a
 * pull-up appends the next page until a short page marks the end.
 */
package com.pelrodor.ui.invest.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.ExtraConfig;
import com.pelrodor.R;
import com.pelrodor.biz.InvestmentBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.InvestmentInvestorsModel;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.invest.ActivityInvestDetailTab;
import com.pelrodor.ui.widget.AbstractListViewAdapter;
import com.pelrodor.ui.widget.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FragmentInvestRecord extends BaseFragment {
    private PullToRefreshListView pullToRefreshListView;
    private AbstractListViewAdapter<InvestmentInvestorsModel> adapter;
    private BizDataAsyncTask<List<InvestmentInvestorsModel>> getInvestorsList;
    /**
     * Page number the next pull-up sends. It is 1 after any successful pull-down and grows by one
     * with each later successful load.
     */
    private int pageIndex = 0;
    private String financeId = "";
    private List<InvestmentInvestorsModel> data = new ArrayList<>();
    /**
     * True once a page shorter than ExtraConfig.DEFAULT_PAGE_COUNT has arrived; a later full page
     * from a pull-down clears it again.
     */
    private boolean end = false;//判断是否加载完毕

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be ActivityInvestDetailTab; any other host throws
        // ClassCastException here, before init runs.
        financeId = ((ActivityInvestDetailTab) getActivity()).getFinanceId();
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invest_record, null);
    }

    private void init() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_fragment_invest_record);
        // Each row fills three text cells from one investor record: nickname, valid tender amount
        // and insert date.
        adapter = new AbstractListViewAdapter<InvestmentInvestorsModel>(getActivity(), R.layout.item_tablerow) {

            @Override
            public void initListViewItem(AbstractViewHolder viewHolder, InvestmentInvestorsModel item) {
                LinearLayout linearLayout = (LinearLayout)viewHolder.getView(R.id.ll_item_tablerow);
                TextView tv_item_tablerow_c0 = (TextView)viewHolder.getView(R.id.tv_item_tablerow_c0);
                TextView tv_item_tablerow_c1 = (TextView)viewHolder.getView(R.id.tv_item_tablerow_c1);
                TextView tv_item_tablerow_c2 = (TextView)viewHolder.getView(R.id.tv_item_tablerow_c2);
                tv_item_tablerow_c0.setText(item.getNICK_NAME());
                tv_item_tablerow_c1.setText(item.getVALID_ACCOUNT_TENDER());
                tv_item_tablerow_c2.setText(item.getINS_DATE());
            }
        };


        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        // Pull-down maps to a full reload and pull-up to the next page. Neither shows the waiting
        // view, because the list's own pull indicator covers them.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initInvestorList(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initInvestorList(false, false);
            }
        });

        // Only this initial load passes first=true, so only it shows the fragment's waiting view.
        initInvestorList(true, true);
    }

    private void initInvestorList(boolean first, final boolean isPullDown) {
        getInvestorsList = new BizDataAsyncTask<List<InvestmentInvestorsModel>>() {

            @Override
            protected List<InvestmentInvestorsModel> doExecute() throws ZYException, BizFailure {
                // A pull-down always requests page "0". A pull-up requests pageIndex, unless end
                // is set, in which case it returns an empty list without a request. Both requests
                // use the fixed page size string "20".
                return isPullDown ? InvestmentBiz.getInvestors(financeId, "0", "20") : end ? new ArrayList<InvestmentInvestorsModel>() : InvestmentBiz.getInvestors(financeId, pageIndex + "", "20");
            }

            @Override
            protected void onExecuteSucceeded(List<InvestmentInvestorsModel> result) {
                // The result size drives the footer labels. A short or empty result keeps end set
                // and shows the no-more-data text in every pull-up state; a full one clears end
                // and restores the pull, release and loading texts.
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
                // Rows are cleared only once new data is in hand, so a failed reload leaves the
                // old rows. Trace: a pull-down resets pageIndex to 0 and the increment makes it 1;
                // the next pull-up fetches page 1 and leaves it at 2.
                if (isPullDown) {
                    pageIndex = 0;
                    adapter.removeAll();
                }
                pageIndex++;
                adapter.addItems(result);
                pullToRefreshListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void OnExecuteFailed() {
                // Stops the pull indicator on failure; the rows and the paging state stay as they
                // were.
                pullToRefreshListView.onRefreshComplete();
            }
        };
        if (first) {
            getInvestorsList.setWaitingView(getWaitingView());
        }
        getInvestorsList.execute();
    }

    /**
     * Inflates a new table-row layout with no parent and returns its root view.
     */
    public RelativeLayout getRelativeLayout(InvestmentInvestorsModel investmentInvestorsModel) {
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_tablerow, null);
        LinearLayout layout = (LinearLayout) rl.findViewById(R.id.ll_item_tablerow);
        return rl;
    }
}
