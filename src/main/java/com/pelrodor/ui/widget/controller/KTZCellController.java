/*
 * Fills the views of one investment list row, held in a KTZCellViewHolder, from the
 * InvestmentModel carried by a KTZCellOptions. setKTZCellOption must run first: it stores the
 * holder that every other setter reads, so calling them earlier throws a NullPointerException. It
 * then calls the individual setters in turn to write title, minimum amount, rate, amount, period,
 * progress and icons. setUIType is not part of that sequence, so the caller must call it
 * separately to set the row background and margins.
 */
package com.pelrodor.ui.widget.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrodor.R;
import com.pelrodor.utils.java.StringUtil;
import com.pelrodor.utils.java.Util;

@SuppressLint("NewApi")
public class KTZCellController {
    public final static int ITEM_TOUZI_TYPE_BEAUTY  =0;
    public final static int ITEM_TOUZI_TYPE_HOUSE   =1;
    public final static int ITEM_TOUZI_TYPE_NET     =2;

    private Context context ;
    public KTZCellController(Context context) {
        this.context=context;
    }

    /**
     * Shared by all setters and replaced on each setKTZCellOption call, so one controller can be
     * reused for successive rows.
     */
    private KTZCellViewHolder viewHolder;

    public void setKTZCellOption(KTZCellOptions rowCellOptions){
        viewHolder = rowCellOptions.getViewHolder();
        // 设置融资项目名称
        viewHolder.tv_borrow_title.setText(rowCellOptions.getInvestmentModel().getBORROW_TITLE());
        // 设置起投金额
        viewHolder.tv_borrow_mix_bidding_amount.setText(rowCellOptions.getInvestmentModel().getTENDER_ACCOUNT_MIN()+"元起投");
        // 设置年化收益
        setProfitPerYear(rowCellOptions.getInvestmentModel().getBORROW_RATE());
        // 设置融资金额
        setRZJE(rowCellOptions.getInvestmentModel().getBORROW_ACCOUNT_TEXT(),rowCellOptions.getInvestmentModel().getFINANCE_AMOUNT_UNIT());
        // 设置融资期限
        setRZQX(rowCellOptions.getInvestmentModel().getBORROW_PERIOD(),rowCellOptions.getInvestmentModel().getIS_DAY());

        // 设置筹标百分比
        setCurrentPercent(rowCellOptions.getInvestmentModel().getBORROW_ACCOUNT_SCALE(),rowCellOptions.getInvestmentModel().getBORROW_STATUS());
        // 设置标关键字
        setSpecialType(rowCellOptions.getInvestmentModel().getBORROW_TYPE(),rowCellOptions.getInvestmentModel().getIS_DAY(),rowCellOptions.getInvestmentModel().getDIRECTIONAL_PWD(),rowCellOptions.getInvestmentModel().getBORROW_STYLE());
    }

    public void setStatusImage(String status){

    }
    /**
     * The two newcomer labels get their own backgrounds and a 7dp left margin, while any other
     * label, including null, gets the default background and a 10dp left margin. The right margin
     * is 10dp in every case. The cast requires parent to sit inside a LinearLayout.
     */
    public void setUIType(String investMark){
        if(investMark != null&&investMark.equals("新手专享")){
            viewHolder.parent.setBackgroundResource(R.drawable.bg_item_touzi_xszx);
            LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)viewHolder.parent.getLayoutParams();
            lp.leftMargin= Util.Dp2Px(context,7);
            lp.rightMargin= Util.Dp2Px(context,10);
            viewHolder.parent.setLayoutParams(lp);
        }else if(investMark != null&&investMark.equals("新手推荐")){
            viewHolder.parent.setBackgroundResource(R.drawable.bg_item_touzi_xbtj);
            LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)viewHolder.parent.getLayoutParams();
            lp.leftMargin= Util.Dp2Px(context,7);
            lp.rightMargin= Util.Dp2Px(context,10);
            viewHolder.parent.setLayoutParams(lp);
        }
        else {
            viewHolder.parent.setBackgroundResource(R.drawable.bg_item_touzi);
            LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)viewHolder.parent.getLayoutParams();
            lp.leftMargin= Util.Dp2Px(context,10);
            lp.rightMargin= Util.Dp2Px(context,10);
            viewHolder.parent.setLayoutParams(lp);
        }
    }
    /**
     * Appends a percent sign (for example "8.5" becomes "8.5%") and passes the current text size
     * to Util.getGlobalSpanString to build the displayed text.
     */
    public void setProfitPerYear(String profit){
        viewHolder.tv_borrow_rate.setText(Util.getGlobalSpanString(viewHolder.tv_borrow_rate.getTextSize(), profit + "%"));
    }
    /**
     * Only type "1" means days, so "30" becomes "30天". Any other type, including null, is shown as
     * months, for example "3个月".
     */
    public void setRZQX(String rzqx,String type){
       if("1".equals(type)){
           viewHolder.tv_borrow_period.setText(rzqx+"天");
       }else{
           viewHolder.tv_borrow_period.setText(rzqx+"个月");
       }
    }
    public void setRZJE(String rzje, String type){
        viewHolder.tv_borrow_amount.setText(rzje);
    }
    /**
     * Only the exact status "立即投资" shows the percentage, in red. Any other status, including null,
     * shows the status text itself in grey. The progress arc is set from percent either way.
     */
    public void setCurrentPercent(Float percent, String status){
        if(!"立即投资".equals(status)){
            viewHolder.cpb_progress.setText(status);
            viewHolder.cpb_progress.setTextSize(11);
            viewHolder.cpb_progress.setTextColor(Color.parseColor("#cacaca"));
        }else{
            // A null percent falls back to 0f, which is unboxed to a float and prints as "0.0%". A
            // value of 45.5 prints as "45.5%".
            viewHolder.cpb_progress.setText((null != percent ? percent : 0f)+"%");
            viewHolder.cpb_progress.setTextSize(11);
            viewHolder.cpb_progress.setTextColor(Color.parseColor("#e74444"));
        }
        if(null != percent){
            viewHolder.cpb_progress.setProgress(percent);
        }else{
            viewHolder.cpb_progress.setProgress(0);
        }

    }
    /**
     * Icons and repayment text are set from the model's string codes. The day icon is shown only
     * for isDay "1", and the directional icon is shown unless StringUtil.isEmpty reports isDing
     * empty.
     */
    public void setSpecialType(String type,String isDay,String isDing,String borrowStyle){
       if("1".equals(isDay)){
           viewHolder.iv_borrow_is_day.setVisibility(View.VISIBLE);
       }else{
           viewHolder.iv_borrow_is_day.setVisibility(View.GONE);
       }
        if(StringUtil.isEmpty(isDing)){
            viewHolder.iv_borrow_is_ding.setVisibility(View.GONE);
        }else{
            viewHolder.iv_borrow_is_ding.setVisibility(View.VISIBLE);
        }
        // The recommend mark is hidden first so a recycled row never keeps it from an earlier
        // model; only type "7" turns it back on.
        viewHolder.iv_recommend.setVisibility(View.GONE);
        // A type code not listed here leaves iv_borrow_type showing whatever image it had before.
        if("4".equals(type)){
            viewHolder.iv_borrow_type.setImageResource(R.drawable.icon_dan);
        }else if("2".equals(type)){
            viewHolder.iv_borrow_type.setImageResource(R.drawable.icon_ya);
        }else if("1".equals(type)){
            viewHolder.iv_borrow_type.setImageResource(R.drawable.icon_xin);
        }else if("3".equals(type)){
            viewHolder.iv_borrow_type.setImageResource(R.drawable.icon_zhi);
        }else if("7".equals(type)){
            viewHolder.iv_borrow_type.setImageResource(R.drawable.icon_ti);
            viewHolder.iv_recommend.setVisibility(View.VISIBLE);
        }
        //1=等额本金;2=等额本息;3=到期还本付息;4=先息后本
        if("1".equals(borrowStyle)){
            viewHolder.tv_borrow_style.setText("等额本金");
        }else if ("2".equals(borrowStyle)){
            viewHolder.tv_borrow_style.setText("等额本息");
        }else if("3".equals(borrowStyle)){
            viewHolder.tv_borrow_style.setText("到期还本付息");
        }else if("4".equals(borrowStyle)){
            viewHolder.tv_borrow_style.setText("先息后本");
        }
    }
}
