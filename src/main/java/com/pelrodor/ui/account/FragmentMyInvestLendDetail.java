/*
 * Supplies the lend-detail variant of FragmentMyInvestStatusList: the status code "4", the
 * lend-detail row layout, and a row binder. bindRow casts each model to LendDetailModel and fills
 * eight labelled fields, covering the amount lent, repayments received and pending, the total, and
 * installment progress.
 */
package com.pelrodor.ui.account;

import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.LendDetailModel;
import com.pelrodor.ui.widget.AbstractViewHolder;

/**
 * 我的投资: 借出明细账 (status "4"), 20 rows per request.
 */
public class FragmentMyInvestLendDetail extends FragmentMyInvestStatusList {

    @Override
    protected String status() {
        return "4";
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_myinvest_lend_detail;
    }

    @Override
    protected void bindRow(AbstractViewHolder viewHolder, BaseModel model) {
        // The cast assumes every row model is a LendDetailModel. Any other BaseModel subtype
        // throws ClassCastException.
        LendDetailModel item = (LendDetailModel) model;
        TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_title);
        TextView tvAmount = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_amount);
        TextView tvReceived = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_received);
        TextView tvReceivedInterest = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_received_interest);
        TextView tvWait = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_wait);
        TextView tvWaitInterest = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_wait_interest);
        TextView tvAll = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_all);
        TextView tvTimes = (TextView) viewHolder.getView(R.id.tv_my_invest_lend_detail_times);

        tvTitle.setText(item.getBORROW_TITLE());
        tvAmount.setText("金额：" + item.getVALID_ACCOUNT_TENDER());
        // Received and pending amounts are each shown twice: principal plus interest (本息) and
        // interest only (利息). All values appear as returned.
        tvReceived.setText("已收本息：" + item.getRECOVER_ACCOUNT_YES());
        tvReceivedInterest.setText("已收利息：" + item.getRECOVER_ACCOUNT_INTEREST_YES());
        tvWait.setText("待收本息：" + item.getRECOVER_ACCOUNT_WAIT());
        tvWaitInterest.setText("待收利息：" + item.getRECOVER_ACCOUNT_INTEREST_WAIT());
        tvAll.setText("合计：" + item.getRECOVER_ACCOUNT_ALL());
        // Shows installments repaid over total installments, e.g. RECOVER_TIMES 3 and
        // REPAY_ACCOUNT_TIMES 12 give "已还期数：3/12".
        tvTimes.setText("已还期数：" + item.getRECOVER_TIMES() + "/" + item.getREPAY_ACCOUNT_TIMES());
    }
}
