/*
 * Supplies FragmentMyInvestStatusList with the status code, row layout and row binding for overdue
 * investments. The parent does all loading and paging, and it calls bindRow for each row the list
 * shows.
 */
package com.pelrodor.ui.account;

import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.OverdueLoanModel;
import com.pelrodor.ui.widget.AbstractViewHolder;

/**
 * 我的投资: 逾期借款 (status "6"), 20 rows per request.
 */
public class FragmentMyInvestOverdueLoan extends FragmentMyInvestStatusList {

    @Override
    protected String status() {
        return "6";
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_myinvest_overdue_loan;
    }

    @Override
    protected void bindRow(AbstractViewHolder viewHolder, BaseModel model) {
        // The cast assumes every item the parent loads for status "6" is an OverdueLoanModel; any
        // other type throws ClassCastException here. AbstractViewHolder caches each view by id, so
        // on a recycled row these lookups are a map read rather than a findViewById.
        OverdueLoanModel item = (OverdueLoanModel) model;
        TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_title);
        TextView tvRate = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_rate);
        TextView tvAmount = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_amount);
        TextView tvAll = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_all);
        TextView tvCapital = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_capital);
        TextView tvInterest = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_interest);
        TextView tvTime = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_time);
        TextView tvOverdue = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_overdue);
        TextView tvStatus = (TextView) viewHolder.getView(R.id.tv_my_invest_overdue_loan_status);

        tvTitle.setText(item.getBORROW_TITLE());
        // Each label is a fixed prefix plus the raw value with no formatting: a rate of 12.5 shows
        // as "借款利率：12.5%". A null reference value prints as the word null.
        tvRate.setText("借款利率：" + item.getBORROW_RATE() + "%");
        tvAmount.setText("投标总额：" + item.getVALID_ACCOUNT_TENDER());
        tvAll.setText("应回款总额：" + item.getRECOVER_ACCOUNT_ALL());
        tvCapital.setText("应回款本金：" + item.getRECOVER_ACCOUNT_CAPITAL());
        tvInterest.setText("应回款利息：" + item.getRECOVER_ACCOUNT_INTEREST());
        tvTime.setText("应回款时间：" + item.getRECOVER_TIME());
        tvOverdue.setText("逾期天数：" + item.getOVERDUE_DAY());
        tvStatus.setText("回款状态：" + item.getRECOVER_STATUS());
    }
}
