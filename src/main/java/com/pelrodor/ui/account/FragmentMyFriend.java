/*
 * Lists the friends this user has invited, with registration date, amount invested and rebates
 * pending and received, in a paged pull-to-refresh list. The initial load and pull-down call
 * getMyFriend to restart at page 0 and replace the rows. Pull-up appends page pageIndex. pageIndex
 * and end are updated only on success and decide what the next pull-up requests.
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
import com.pelrodor.biz.MoreBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.MyFriend;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.AbstractListViewAdapter;
import com.pelrodor.ui.widget.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友: the friends this user has invited, 20 per page.
 */
public class FragmentMyFriend extends BaseFragment {

    /**
     * Page index sent on pull-up. It is 1 after any successful reload.
     */
    private int pageIndex = 0;
    /**
     * True once a page has fewer rows than ExtraConfig.DEFAULT_PAGE_COUNT. Pull-up then yields an
     * empty list without calling MoreBiz.
     */
    private boolean end = false;
    private PullToRefreshListView pullToRefreshListView;
    private AbstractListViewAdapter<MyFriend> adapter;
    private BizDataAsyncTask<List<MyFriend>> getMyFriendList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_friend, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init depends on the inflated layout, so it runs after onCreateView.
        init();
    }

    private void init() {
        adapter = new AbstractListViewAdapter<MyFriend>(getActivity(), R.layout.item_my_friend) {

            @Override
            public void initListViewItem(AbstractViewHolder viewHolder, MyFriend item) {
                TextView tvName = (TextView) viewHolder.getView(R.id.tv_my_friend_name);
                TextView tvDate = (TextView) viewHolder.getView(R.id.tv_my_friend_date);
                TextView tvTender = (TextView) viewHolder.getView(R.id.tv_my_friend_tender);
                TextView tvWait = (TextView) viewHolder.getView(R.id.tv_my_friend_wait);
                TextView tvYes = (TextView) viewHolder.getView(R.id.tv_my_friend_yes);

                // REAL_NAME, INS_DATE and the three amounts are shown as returned, each after a
                // fixed label.
                tvName.setText(item.getREAL_NAME());
                tvDate.setText("注册时间：" + item.getINS_DATE());
                tvTender.setText("投资金额：" + item.getTENDER_ACCOUNT());
                tvWait.setText("待返利金额：" + item.getRECOVER_ACCOUNT_WAIT());
                tvYes.setText("已返利金额：" + item.getRECOVER_ACCOUNT_YES());
            }
        };
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_fragment_my_friend);
        // BOTH enables reload at the top and load-more at the bottom.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyFriend(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyFriend(false, false);
            }
        });
        // Initial load. It blocks with the waiting view and starts at page 0.
        getMyFriend(true, true);
    }

    private void getMyFriend(boolean first, final boolean isPullDown) {
        getMyFriendList = new BizDataAsyncTask<List<MyFriend>>() {

            @Override
            protected List<MyFriend> doExecute() throws ZYException, BizFailure {
                // Here the page index and size are passed as ints, and the requested size is the
                // same constant the end check compares against. So only a page shorter than
                // requested ends the list.
                return isPullDown ? MoreBiz.getMyFriendList(0, ExtraConfig.DEFAULT_PAGE_COUNT)
                        : (end ? new ArrayList<MyFriend>()
                        : MoreBiz.getMyFriendList(pageIndex, ExtraConfig.DEFAULT_PAGE_COUNT));
            }

            @Override
            protected void onExecuteSucceeded(List<MyFriend> result) {
                // For example, a full page keeps end false. Any shorter page, or the empty list
                // produced once end is set, sets it and shows the no-more-data footer.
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
                // A successful reload resets the counter and drops the old rows before the new
                // page is added.
                if (isPullDown) {
                    pageIndex = 0;
                    adapter.removeAll();
                }
                // Counts successful loads since the last reload, so it names the next page to
                // request.
                pageIndex++;
                adapter.addItems(result);
                adapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            protected void OnExecuteFailed() {
                // Failure only stops the refresh indicator. State is untouched, so the same page
                // is retried.
                pullToRefreshListView.onRefreshComplete();
            }
        };
        if (first) {
            // Only the initial load uses the waiting view.
            getMyFriendList.setWaitingView(getWaitingView());
        }
        getMyFriendList.execute();
    }
}
