/*
 * Supplies FragmentMyInvestStatusList with the status code, row layout and row binding for
 * received repayments. The parent loads the pages and calls bindRow for each row the list shows.
 */
package com.pelrodor.ui.account;

import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.ReceiptDetailModel;
import com.pelrodor.ui.widget.AbstractViewHolder;

/**
 * 我的投资: 已收款明细账 (status "3"), 20 rows per request.
 */
public class FragmentMyInvestReceiptDetail extends FragmentMyInvestStatusList {

    @Override
    protected String status() {
        return "3";
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_myinvest_receipt_detail;
    }

    @Override
    protected void bindRow(AbstractViewHolder viewHolder, BaseModel model) {
        // The cast assumes the parent's items for status "3" are ReceiptDetailModel objects; any
        // other type throws ClassCastException.
        ReceiptDetailModel item = (ReceiptDetailModel) model;
        TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_title);
        TextView tvRate = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_rate);
        TextView tvAll = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_all);
        TextView tvCapital = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_capital);
        TextView tvInterest = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_interest);
        TextView tvTime = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_time);
        TextView tvTimes = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_times);
        TextView tvStatus = (TextView) viewHolder.getView(R.id.tv_my_invest_receipt_detail_status);

        tvTitle.setText(item.getBORROW_TITLE());
        tvRate.setText("借款利率：" + item.getBORROW_RATE() + "%");
        tvAll.setText("回款总额：" + item.getRECOVER_ACCOUNT_ALL());
        // Capital and interest come from the _YES getters, so they show amounts already received,
        // while the total line uses RECOVER_ACCOUNT_ALL.
        tvCapital.setText("已回款本金：" + item.getRECOVER_ACCOUNT_CAPITAL_YES());
        tvInterest.setText("已回款利息：" + item.getRECOVER_ACCOUNT_INTEREST_YES());
        tvTime.setText("应回款时间：" + item.getRECOVER_TIME());
        // The two counts are joined with a slash: BORROW_TIMES 3 and REPAY_ACCOUNT_TIMES 12 give
        // "期数：3/12".
        tvTimes.setText("期数：" + item.getBORROW_TIMES() + "/" + item.getREPAY_ACCOUNT_TIMES());
        tvStatus.setText("状态：" + item.getSTATUS());
    }
}
