/*
 * Caches the views of one investment row so they are looked up once and reused. Its fields are
 * package-private, so KTZCellOptions and KTZCellController, which share its package, assign and
 * read them directly.
 */
package com.pelrodor.ui.widget.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.ui.widget.CircleProgressBar;

public class KTZCellViewHolder {
    LinearLayout parent;
    ImageView iv_recommend;  //推荐标的的标识
    TextView tv_borrow_title;  //项目标题
    TextView tv_borrow_rate;  //年化收益
    TextView tv_borrow_period;  //融资期限
    TextView tv_borrow_style;  //还款方式
    TextView tv_borrow_mix_bidding_amount;  //最低起投金额
    TextView tv_borrow_amount;  //融资金额
    ImageView iv_borrow_is_ding;  //是否定向标的
    ImageView iv_borrow_is_day;  //是否天标，1代表天标，其他代表月标
    /**
     * KTZCellController also maps code 7, which additionally shows iv_recommend.
     */
    ImageView iv_borrow_type;  //标的类型  标的的类型1=信用标,2=抵押标,3=质押标,4=担保标
    CircleProgressBar cpb_progress;  //融资项目融资进度

    /**
     * The root is found as the ll_borrow_item child of convertView, and every other view is then
     * searched under it. If that id is absent, parent is null and the next lookup throws a
     * NullPointerException.
     */
    public void initFromConvertView(View convertView){
        parent=(LinearLayout) convertView.findViewById(R.id.ll_borrow_item);
        tv_borrow_title=(TextView) parent.findViewById(R.id.tv_borrow_title);
        tv_borrow_rate=(TextView) parent.findViewById(R.id.tv_borrow_rate);
        tv_borrow_period=(TextView) parent.findViewById(R.id.tv_borrow_period);
        tv_borrow_style=(TextView) parent.findViewById(R.id.tv_borrow_style);  //还款方式
        tv_borrow_mix_bidding_amount=(TextView) parent.findViewById(R.id.tv_borrow_mix_bidding_amount);
        tv_borrow_amount=(TextView) parent.findViewById(R.id.tv_borrow_amount);
        iv_recommend=(ImageView)parent.findViewById(R.id.iv_recommend);
        iv_borrow_is_ding=(ImageView)parent.findViewById(R.id.iv_borrow_is_ding);
        iv_borrow_is_day=(ImageView)parent.findViewById(R.id.iv_borrow_is_day);
        iv_borrow_type=(ImageView)parent.findViewById(R.id.iv_borrow_type);
        cpb_progress=(CircleProgressBar)parent.findViewById(R.id.cpb_progress);
    }
}
