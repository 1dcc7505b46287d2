/*
 * Shows a paged, pull-to-refresh list of investor records for one item, whose id arrives in the
 * launching intent under "Borrow_Id". onCreate reads the id and calls init, which binds each row's
 * nickname, tender amount and date, wires the two pull directions and starts the first load. Every
 * load goes through initInvestorList, which builds a new background task. The fields pageIndex and
 * end are shared between those tasks and decide which page a pull-up asks for, and whether it asks
 * at all. A pull-down always restarts from page zero and replaces the rows.
 */
package com.pelrodor.ui.invest.detail;

import android.os.Bundle;
import android.widget.ListView;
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
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.widget.AbstractListViewAdapter;
import com.pelrodor.ui.widget.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActivityBorrowRecords extends BaseHeaderBarActivity {
    private PullToRefreshListView pullToRefreshListView;
    private AbstractListViewAdapter<InvestmentInvestorsModel> adapter;
    /**
     * Holds only the most recently started load task; each call to initInvestorList replaces it.
     */
    private BizDataAsyncTask<List<InvestmentInvestorsModel>> getInvestorsList;
    /**
     * Next page a pull-up requests. A successful pull-down leaves it at 1, so the first pull-up
     * asks for page "1", the next for "2", and so on.
     */
    private int pageIndex = 0;
    private String financeId = "";
    /**
     * Set when a page comes back shorter than ExtraConfig.DEFAULT_PAGE_COUNT; while it is set, a
     * pull-up returns an empty list without sending a request.
     */
    private boolean end = false;//判断是否加载完毕

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_records);
        setHeaderTitle(R.string.invest_invest_record);
        // getStringExtra yields null when the extra is absent, and that value is passed as is to
        // the investor query.
        financeId = getIntent().getStringExtra("Borrow_Id");
        init();
    }

    private void init() {
        setHeaderTitle(R.string.invest_invest_record);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_activity_borrow_record);
        adapter = new AbstractListViewAdapter<InvestmentInvestorsModel>(ActivityBorrowRecords.this, R.layout.item_borrow_record) {

            @Override
            public void initListViewItem(AbstractViewHolder viewHolder, InvestmentInvestorsModel item) {
                TextView tv_item_transaction_record_c0 = (TextView) viewHolder.getView(R.id.tv_item_transaction_record_c0);
                TextView tv_item_transaction_record_c1 = (TextView) viewHolder.getView(R.id.tv_item_transaction_record_c1);
                TextView tv_item_transaction_record_c2 = (TextView) viewHolder.getView(R.id.tv_item_transaction_record_c2);
                tv_item_transaction_record_c0.setText(item.getNICK_NAME());
                tv_item_transaction_record_c1.setText(item.getVALID_ACCOUNT_TENDER());
                tv_item_transaction_record_c2.setText(item.getINS_DATE());
            }
        };

        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        // OnRefreshListener2 gives a separate callback for each pull direction, so pull-down
        // reloads from the start and pull-up appends the next page.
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

        // Only this initial load passes first=true, so it alone shows the screen's waiting view.
        initInvestorList(true, true);
    }

    /**
     * first controls the waiting view, and isPullDown chooses between restarting at page 0 and
     * appending at pageIndex. The anonymous task reads pageIndex and end when it runs, not when it
     * is built.
     */
    private void initInvestorList(boolean first, final boolean isPullDown) {
        getInvestorsList = new BizDataAsyncTask<List<InvestmentInvestorsModel>>() {

            @Override
            protected List<InvestmentInvestorsModel> doExecute() throws ZYException, BizFailure {
                return isPullDown ? InvestmentBiz.getInvestors(financeId, "0", "20") : end ? new ArrayList<InvestmentInvestorsModel>() : InvestmentBiz.getInvestors(financeId, pageIndex + "", "20");
            }

            @Override
            protected void onExecuteSucceeded(List<InvestmentInvestorsModel> result) {
                // A short result, including the empty list returned once end is set, keeps end
                // true and sets every footer label to the no-more-data text. A full page clears
                // end and restores the pull, release and loading labels.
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
                // The reset waits until a result has arrived, so a failed reload keeps the old
                // rows. Trace: a pull-down sets pageIndex to 0 and the increment makes it 1; a
                // pull-up then loads page 1 and leaves it at 2.
                if (isPullDown) {
                    pageIndex = 0;
                    adapter.removeAll();
                }
                // The index advances after every success, including the empty result returned once
                // the end is reached.
                pageIndex++;
                adapter.addItems(result);
                pullToRefreshListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void OnExecuteFailed() {
                // Without this call a failed pull would leave the header or footer indicator
                // spinning.
                pullToRefreshListView.onRefreshComplete();
            }
        };
        if (first) {
            getInvestorsList.setWaitingView(getWaitingView());
        }
        getInvestorsList.execute();
    }
}
