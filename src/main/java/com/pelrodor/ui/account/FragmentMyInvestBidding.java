/*
 * Supplies the bidding-investment variant of FragmentMyInvestStatusList: the status code "1", the
 * bidding row layout, and a row binder. bindRow casts each model to BiddingModel and fills six
 * labelled text fields.
 */
package com.pelrodor.ui.account;

import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.BiddingModel;
import com.pelrodor.ui.widget.AbstractViewHolder;

/**
 * 我的投资: 投标中的投资 (status "1"), 20 rows per request.
 */
public class FragmentMyInvestBidding extends FragmentMyInvestStatusList {

    @Override
    protected String status() {
        return "1";
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_myinvest_bidding;
    }

    @Override
    protected void bindRow(AbstractViewHolder viewHolder, BaseModel model) {
        // The cast assumes every row model is a BiddingModel. Any other BaseModel subtype throws
        // ClassCastException.
        BiddingModel item = (BiddingModel) model;
        TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_my_invest_bidding_title);
        TextView tvAmount = (TextView) viewHolder.getView(R.id.tv_my_invest_bidding_amount);
        TextView tvRate = (TextView) viewHolder.getView(R.id.tv_my_invest_bidding_rate);
        TextView tvPeriod = (TextView) viewHolder.getView(R.id.tv_my_invest_bidding_period);
        TextView tvDate = (TextView) viewHolder.getView(R.id.tv_my_invest_bidding_date);
        TextView tvStatus = (TextView) viewHolder.getView(R.id.tv_my_invest_bidding_status);

        tvTitle.setText(item.getBORROW_TITLE());
        tvAmount.setText("投资金额：" + item.getVALID_ACCOUNT_TENDER());
        // For example, BORROW_RATE 10 shows "年利率：10%". BORROW_PERIOD and TENDER_STATUS are shown
        // with no unit or mapping.
        tvRate.setText("年利率：" + item.getBORROW_RATE() + "%");
        tvPeriod.setText("借款期限：" + item.getBORROW_PERIOD());
        tvDate.setText("投标时间：" + item.getINS_DATE_FORMAT());
        tvStatus.setText("状态：" + item.getTENDER_STATUS());
    }
}
