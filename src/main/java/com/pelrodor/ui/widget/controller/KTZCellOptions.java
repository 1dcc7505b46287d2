/*
 * Pairs an InvestmentModel with the KTZCellViewHolder of its row, the two inputs
 * KTZCellController.setKTZCellOption reads. The holder is supplied through setViewHolder or built
 * by initFromConvertView.
 */
package com.pelrodor.ui.widget.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.model.InvestmentModel;
import com.pelrodor.ui.widget.CircleProgressBar;

public class KTZCellOptions  {
    private InvestmentModel investmentModel;

    public InvestmentModel getInvestmentModel() {
        return investmentModel;
    }

    public void setInvestmentModel(InvestmentModel investmentModel) {
        this.investmentModel = investmentModel;
    }

    private KTZCellViewHolder viewHolder ;

    public KTZCellViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(KTZCellViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * The context is not stored, so both fields stay null until the setters or initFromConvertView
     * fill them.
     */
    public KTZCellOptions(Context  context){

    }
    public KTZCellOptions(InvestmentModel model){
        this.investmentModel = model;
    }

    /**
     * Unlike KTZCellViewHolder.initFromConvertView, this treats convertView itself as the row
     * LinearLayout. Any other view type makes the cast throw a ClassCastException. The holder's
     * package-private fields are assigned directly, which works because both classes share a
     * package.
     */
    public void initFromConvertView(View convertView){
        viewHolder = new KTZCellViewHolder();
        viewHolder.parent=(LinearLayout)convertView;
        viewHolder.tv_borrow_title=(TextView) viewHolder.parent.findViewById(R.id.tv_borrow_title);
        viewHolder.tv_borrow_rate=(TextView) viewHolder.parent.findViewById(R.id.tv_borrow_rate);
        viewHolder.tv_borrow_period=(TextView) viewHolder.parent.findViewById(R.id.tv_borrow_period);
        viewHolder.tv_borrow_amount=(TextView) viewHolder.parent.findViewById(R.id.tv_borrow_amount);
        viewHolder.tv_borrow_style=(TextView) viewHolder.parent.findViewById(R.id.tv_borrow_style);  //还款方式=1=等额本金;2=等额本息;3=到期还本付息;4=先息后本
        viewHolder.tv_borrow_mix_bidding_amount=(TextView) viewHolder.parent.findViewById(R.id.tv_borrow_mix_bidding_amount);
        viewHolder.iv_recommend=(ImageView)viewHolder.parent.findViewById(R.id.iv_recommend);
        viewHolder.iv_borrow_is_day=(ImageView)viewHolder.parent.findViewById(R.id.iv_borrow_is_day);
        viewHolder.iv_borrow_is_ding=(ImageView)viewHolder.parent.findViewById(R.id.iv_borrow_is_ding);
        viewHolder.iv_borrow_type=(ImageView)viewHolder.parent.findViewById(R.id.iv_borrow_type);
        viewHolder.cpb_progress=(CircleProgressBar)viewHolder.parent.findViewById(R.id.cpb_progress);
    }

}
