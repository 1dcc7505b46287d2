/*
 * Shows the signed-in user's account screen: four balance fields, a three-column grid of twelve
 * shortcut icons, and withdraw and recharge buttons. onActivityCreated calls init, which binds the
 * views, wires pull-to-refresh and grid clicks, fills the adapter from pic_ids and sizes the grid
 * to its rows. getMyAccount loads a MyAccount in a BizDataAsyncTask; on success it stores the
 * result in mMyAccount and calls setAllData. The canMyAccountOnResume flag on MainActivity decides
 * whether the next onResume reloads: taps clear it, and paths into screens that can change the
 * account set it again.
 */
package com.pelrodor.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.MyAccount;
import com.pelrodor.model.SignModel;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.Util;

import java.util.ArrayList;
import java.util.List;

public class FragmentAccount extends BaseFragment implements View.OnClickListener {

    private GridView gv_account;
    private Button btn_cash, btn_charge;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * These views show the account's current figures; setAllData fills them only after a
     * successful load, so until then they keep whatever the layout gives them.
     */
    private TextView tvAvailableAmount,// 可用余额
            tvFrozenAmount,// 冻结资金
            tvToBeReceiveAmount,// 待收金额
            tvExperienceAmount;// 体验金金额

    /**
     * Array order is the grid order: index i becomes adapter item i, and onItemClick maps position
     * i to a screen by the same index, so reordering this array means reordering the switch cases
     * too.
     */
    private int[] pic_ids = {R.drawable.account_my_invest,
            R.drawable.account_payment_plan,
            R.drawable.account_investment_statistics,
            R.drawable.account_auto_bidding, R.drawable.account_recharge,
            R.drawable.account_withdraw, R.drawable.account_security_center,
            R.drawable.account_bank_card, R.drawable.account_mail,
            R.drawable.account_my_red_packets, R.drawable.account_my_rate_coupon,
            R.drawable.account_invite_friend};
    private GVAdapter adapter;

    /**
     * Stays null until the first successful getMyAccount; the buttons and grid cases 0, 3, 6 and 7
     * check it before using account fields.
     */
    private MyAccount mMyAccount = null;
    /**
     * Rewritten by doUserSignIn's doExecute on each run and passed to AccountBiz.userSignIn.
     */
    private String isSave = "0";
    /**
     * Each getMyAccount or doUserSignIn call assigns a new task to these fields before executing
     * it.
     */
    private BizDataAsyncTask<MyAccount> getMyAccountTask = null;
    private BizDataAsyncTask<SignModel> doUserSignInTask = null;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned the inflated layout, so the views init binds exist.
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing null as parent means the container's layout params are not applied to the root
        // view.
        return inflater.inflate(R.layout.fragment_my_account, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when globalIndex is 2, a token is stored and the flag is set; clearing the
        // flag right after means later resumes skip the reload until a click path sets it again.
        if (WajrApp.globalIndex == 2 && !PreferenceCache.getToken().equals("") && ((MainActivity) getActivity()).canMyAccountOnResume) {
            getMyAccount(false);
            ((MainActivity) getActivity()).canMyAccountOnResume = false;
        } else if (WajrApp.globalIndex == 2 && "".equals(PreferenceCache.getToken())) {
            // With globalIndex 2 but an empty token, the login screen is shown instead of loading
            // the account.
            Util.showLogin(getActivity());
        }
        gv_account.setFocusable(false);
    }

    private void init() {
        btn_cash = (Button) findViewById(R.id.btn_withdraw);
        btn_cash.setOnClickListener(this);
        btn_charge = (Button) findViewById(R.id.btn_recharge);
        btn_charge.setOnClickListener(this);
        tvAvailableAmount = (TextView) findViewById(R.id.tv_available_amount);
        tvFrozenAmount = (TextView) findViewById(R.id.tv_frozen_amount);
        tvToBeReceiveAmount = (TextView) findViewById(R.id.tv_to_be_receive_amount);
        tvExperienceAmount = (TextView) findViewById(R.id.tv_experience_amount);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrsv_fragment_my_account_sv);
        // Only pull-from-start is enabled here, so the mode check in onRefresh passes for every
        // refresh this listener receives.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {
                    // Passing true makes both the success and failure callbacks end the
                    // pull-to-refresh animation.
                    getMyAccount(true);
                }
            }
        });
        gv_account = (GridView) findViewById(R.id.gv_fragment_my_account);
        adapter = new GVAdapter(getActivity());
        gv_account.setAdapter(adapter);
        gv_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ((MainActivity) getActivity()).canMyAccountOnResume = false;
                // Every tap first clears the reload flag; cases 6 and 7 set it again before
                // opening their screens, so returning from those reloads the account.
                switch (position) {
                    case 0:
                        // Cases 0, 3, 6 and 7 do nothing while the account is not yet loaded.
                        if (mMyAccount != null) {
                            Intent itMyInvest = new Intent();
                            itMyInvest.setClass(getActivity(), ActivityMyInvest.class);
                            startActivity(itMyInvest);
                        }
                        break;
                    case 1:
                        Intent itRepaymentPlan = new Intent();
                        itRepaymentPlan.setClass(getActivity(), ActivityRepaymentPlan.class);
                        startActivity(itRepaymentPlan);
                        break;
                    case 2:
                        Intent itInvestStatistic = new Intent();
                        itInvestStatistic.setClass(getActivity(),
                                ActivityInvestStatistics.class);
                        startActivity(itInvestStatistic);
                        break;
                    case 3:
                        if (mMyAccount != null) {
                            Intent itAutoBidding = new Intent();
                            itAutoBidding.setClass(getActivity(), ActivityAutoBidding.class);
                            // Extra keys differ by screen: "myAccount" here and for bank card and
                            // recharge screens, "MY_ACCOUNT" for the security center and withdraw
                            // screens; each receiver must read its own key.
                            itAutoBidding.putExtra("myAccount", mMyAccount);
                            startActivity(itAutoBidding);
                        }
                        break;
                    case 4:
                        Intent itRechargeRecord = new Intent();
                        itRechargeRecord.setClass(getActivity(),
                                ActivityRechargeRecord.class);
                        startActivity(itRechargeRecord);
                        break;
                    case 5:
                        Intent itWithdrawRecord = new Intent();
                        itWithdrawRecord.setClass(getActivity(),
                                ActivityWithdrawRecord.class);
                        startActivity(itWithdrawRecord);
                        break;
                    case 6:
                        if (mMyAccount != null) {
                            Intent itSecurityCenter = new Intent();
                            ((MainActivity) getActivity()).canMyAccountOnResume = true;
                            itSecurityCenter.setClass(getActivity(), ActivitySecurityCenter.class);
                            itSecurityCenter.putExtra("MY_ACCOUNT", mMyAccount);
                            startActivity(itSecurityCenter);
                        }
                        break;
                    case 7:
                        Intent itBankCard = new Intent();
                        if (mMyAccount != null) {
                            // Any REAL_FLG other than exactly "1", null included, shows the hint
                            // and opens nothing.
                            if (!"1".equals(mMyAccount.getREAL_FLG())) {
                                AlertUtil.t(getActivity(), "请先完成实名认证");
                                return;
                            } else {
                                ((MainActivity) getActivity()).canMyAccountOnResume = true;
                                // A bank flag of "1" opens the card list, any other value opens
                                // the bind-card screen; both receive the account under
                                // "myAccount".
                                if (mMyAccount.getBankFlg().equals("1")) {
                                    itBankCard.setClass(getActivity(), ActivityBankCard.class);
                                    itBankCard.putExtra("myAccount", mMyAccount);
                                } else {
                                    itBankCard.setClass(getActivity(), ActivityBindBankCard.class);
                                    itBankCard.putExtra("myAccount", mMyAccount);
                                }
                                startActivity(itBankCard);
                            }
                        }
                        break;
                    case 8:
                        Intent itEmial = new Intent();
                        itEmial.setClass(getActivity(), ActivityEmail.class);
                        startActivity(itEmial);
                        break;
                    case 9:
                        Intent itRedPackets = new Intent();
                        itRedPackets.setClass(getActivity(), ActivityMyCoupon.class);
                        startActivity(itRedPackets);
                        break;
                    case 10:
                        Intent itAddRate = new Intent();
                        itAddRate.setClass(getActivity(), ActivityMyAddRate.class);
                        startActivity(itAddRate);
                        break;
                    case 11:
                        Intent itFriend = new Intent();
                        itFriend.setClass(getActivity(), ActivityInviteFriend.class);
                        startActivity(itFriend);
                        break;
                    default:
                        break;
                }
            }

        });
        // One GVItem per drawable; only pic_id is set, so the grid has exactly pic_ids.length
        // cells.
        for (int i = 0; i < pic_ids.length; i++) {
            GVItem item = new GVItem();
            item.pic_id = pic_ids[i];
            adapter.addItem(item);
        }
        // setGridviewHeight measures cells by calling the adapter directly, so it works before the
        // grid has been laid out, as long as the items were added first.
        setGridviewHeight(gv_account);
        adapter.notifyDataSetChanged();
    }

    private void setAllData() {
        if (mMyAccount != null) {
            tvAvailableAmount.setText(mMyAccount.getBalance());

            tvFrozenAmount.setText(mMyAccount.getFrozeAmount());

            tvToBeReceiveAmount.setText(mMyAccount.getAwait());

            // The experience amount is wrapped in fixed text, e.g. a getExpAccount of "100" shows
            // as "体验金余额100元".
            tvExperienceAmount.setText("体验金余额" + mMyAccount.getExpAccount() + "元");

            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 设置GridView的高度
     *
     * @param gridView
     */
    public void setGridviewHeight(GridView gridView) {
        GVAdapter adapter = (GVAdapter) gridView.getAdapter();
        if (adapter != null) {
            int col = 3;// GridView的列数
            int totalHeight = 0;
            // Measures the first cell of each row and sums them: with 12 items and 3 columns, i
            // takes 0, 3, 6 and 9, giving four rows, which assumes all cells in a row share one
            // height.
            for (int i = 0; i < adapter.getCount(); i += col) {
                // 获取每一行的第一个item
                View listItem = adapter.getView(i, null, gridView);
                // Both measure specs are 0, i.e. UNSPECIFIED, so each cell reports its natural
                // size regardless of the grid's width.
                listItem.measure(0, 0);
                // 获取item的高度和
                totalHeight += listItem.getMeasuredHeight();
            }
            // 获取GridView的布局参数
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // 设置高度
            params.height = totalHeight;
            // 设置参数
            gridView.setLayoutParams(params);
        }
    }

    public int getGVitemHeight() {
        // Keeps a 171:141 width-to-height ratio: a measured width of 342 gives 342 * 141 / 171.0 =
        // 282; before the grid is measured the width is 0 and so is the result.
        return (int) (gv_account.getMeasuredWidth() * 141 / 171.0);
    }

    @Override
    public void onClick(View view) {
        // Both buttons do nothing until the account has loaded; once it has, the flag is set so
        // any screen opened here triggers a reload on return.
        if (mMyAccount != null) {
            ((MainActivity) getActivity()).canMyAccountOnResume = true;
            switch (view.getId()) {
                case R.id.btn_withdraw: {
                    // Checks run in order real-name, then bank card, then withdraw: REAL_FLG not
                    // "1" sends the user to the security center first.
                    if (!"1".equals(mMyAccount.getREAL_FLG())) {
                        AlertUtil.t(getActivity(), "请先到安全中心进行实名");
                        Intent itSecurityCenter = new Intent();
                        itSecurityCenter.setClass(getActivity(), ActivitySecurityCenter.class);
                        itSecurityCenter.putExtra("MY_ACCOUNT", mMyAccount);
                        this.startActivity(itSecurityCenter);
                        return;
                    } else {
                        // Only a bank flag of exactly "0" forces binding; any other value, null
                        // included, opens withdraw, whereas grid case 7 opens the bind screen for
                        // anything but "1".
                        if ("0".equals(mMyAccount.getBankFlg())) {
                            AlertUtil.t(getActivity(), "请先绑定银行卡");
                            Intent itBindBank = new Intent(getActivity(), ActivityBindBankCard.class);
                            itBindBank.putExtra("myAccount", mMyAccount);
                            this.startActivity(itBindBank);
                            return;
                        } else {
                            Intent itWithdraw = new Intent(getActivity(), ActivityWithdraw.class);
                            itWithdraw.putExtra("MY_ACCOUNT", mMyAccount);
                            startActivity(itWithdraw);
                        }
                    }
                    break;
                }
                case R.id.btn_recharge:
                    Intent itRecharge = new Intent();
                    // Same order of checks as withdraw, reusing one Intent for the security-center
                    // and recharge targets.
                    if (!"1".equals(mMyAccount.getREAL_FLG())) {
                        AlertUtil.t(getActivity(), "请先到安全中心进行实名");
                        itRecharge.setClass(getActivity(), ActivitySecurityCenter.class);
                        itRecharge.putExtra("MY_ACCOUNT", mMyAccount);
                        this.startActivity(itRecharge);
                        return;
                    } else {
                        if ("0".equals(mMyAccount.getBankFlg())) {
                            AlertUtil.t(getActivity(), "请先绑定银行卡");
                            Intent itBindBank = new Intent(getActivity(), ActivityBindBankCard.class);
                            itBindBank.putExtra("myAccount", mMyAccount);
                            this.startActivity(itBindBank);
                            return;
                        } else {
                            itRecharge.setClass(getActivity(), ActivityRecharge.class);
                            itRecharge.putExtra("myAccount", mMyAccount);
                            this.startActivity(itRecharge);
                        }
                    }

                default:
                    break;
            }
        }
    }


    /**
     * Backs the grid with a list filled once in init; item ids are simply positions.
     */
    class GVAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<GVItem> list = new ArrayList<GVItem>();

        public GVAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public void addItem(GVItem gItem) {
            list.add(gItem);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public GVItem getItem(int index) {
            return list.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int postion, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new cell inflates the item layout once and caches its image views in the tag;
            // recycled cells reuse that holder instead of looking the views up again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_myaccount_gv, null);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_item_myaccount_gv);
                convertView.setTag(viewHolder);
                viewHolder.iv_news_hint = (ImageView) convertView.findViewById(R.id.iv_news_hint);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the icon is set per position; the cell's other views keep their layout state.
            viewHolder.iv.setImageResource(list.get(postion).pic_id);
            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv;
            ImageView iv_news_hint;
        }

    }

    /**
     * One grid cell, holding the drawable shown at its position.
     */
    class GVItem {
        int pic_id;
        String pic_name;
    }


    /**
     * 获取我的账户信息
     *
     * @param fromPtrsv 判断是否是下拉刷新的信息
     */
    private void getMyAccount(final boolean fromPtrsv) {
        // The task is built with BaseFragment's waiting view; doExecute fetches the account and
        // the callbacks update this fragment's state.
        this.getMyAccountTask = new BizDataAsyncTask<MyAccount>(getWaitingView()) {


            @Override
            protected MyAccount doExecute() throws ZYException, BizFailure {
                return AccountBiz.getMyAccount();
            }

            @Override
            protected void onExecuteSucceeded(MyAccount result) {
                // The new result replaces the previous account entirely before the views are
                // refilled.
                mMyAccount = result;
                setAllData();
                // True for pull-to-refresh and for the reload after sign-in, so both end the
                // refresh animation; the onResume load passes false.
                if (fromPtrsv) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            protected void OnExecuteFailed() {
                // On failure mMyAccount and the shown figures keep their previous values; only the
                // refresh header is closed.
                if (fromPtrsv) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }
        };
        getMyAccountTask.execute();
    }

    /**
     * Signs the user in, then on success reloads the account through the same path as
     * pull-to-refresh.
     */
    private void doUserSignIn() {
        this.doUserSignInTask = new BizDataAsyncTask<SignModel>(getWaitingView()) {


            @Override
            protected SignModel doExecute() throws ZYException, BizFailure {
                // The flag is recomputed from the auto-login preference on every run, so a changed
                // setting takes effect on the next sign-in.
                if (PreferenceCache.isAutoLogin()) {
                    isSave = "1";
                } else {
                    isSave = "0";
                }
                return AccountBiz.userSignIn(isSave);
            }

            @Override
            protected void onExecuteSucceeded(SignModel result) {
                getMyAccount(true);
            }

            // A failed sign-in does nothing here, so the account is not reloaded.
            @Override
            protected void OnExecuteFailed() {


            }
        };
        doUserSignInTask.execute();
    }

}
