/*
 * Displays an investment statistics summary: init binds thirteen text views and starts one
 * background task that loads the figures through AccountBiz. On success the result is kept in
 * statisticData and SetData writes each figure into its view. SetData therefore depends on both
 * steps, the views bound by init and the data stored by the task. Nothing is written to the views
 * when the load fails, because OnExecuteFailed is empty.
 */
package com.pelrodor.ui.account;

import android.os.Bundle;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.InvestStatistic;
import com.pelrodor.model.MyAccount;
import com.pelrodor.ui.base.BaseHeaderBarActivity;

public class ActivityInvestStatistics extends BaseHeaderBarActivity{
	private TextView tv_bidding_amount;//投资中
	private TextView tv_recycling_bid;
	private TextView tv_recycled_bid;
	private TextView tv_overdue_bid;
	private TextView tv_be_recycle_principal_and_interest;//待收
	private TextView tv_recycled_principal_and_interest;//已回收
	private TextView tv_advance_amount;
	private TextView tv_all_invest_amount;//投资总额
	private TextView tv_earned_interest;//已赚利息
	private TextView tv_earned_reward;
	private TextView tv_earned_penalties_interest;
	private TextView tv_average_rate;
	private TextView tv_bad_debts_rate;
	private MyAccount myAccount ;
	/**
	 * Null until the task succeeds, so SetData must not be called before then.
	 */
	private InvestStatistic statisticData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_statistics);
		setHeaderTitle("投资统计");
		init();
	}
	private void init(){
		tv_bidding_amount = (TextView)findViewById(R.id.iv_invest_statistic_bidding_amount);
		tv_recycling_bid = (TextView)findViewById(R.id.iv_invest_statistic_recycling_bid);
		tv_recycled_bid = (TextView)findViewById(R.id.iv_invest_statistic_recycled_bid);
		tv_overdue_bid = (TextView)findViewById(R.id.iv_invest_statistic_overdue_bid);
		tv_be_recycle_principal_and_interest = (TextView)findViewById(R.id.iv_invest_statistic_be_recycle_principal_and_interest);
		tv_recycled_principal_and_interest = (TextView)findViewById(R.id.iv_invest_statistic_recycled_principal_and_interest);
		tv_advance_amount = (TextView)findViewById(R.id.iv_invest_statistic_advance_amount);
		tv_all_invest_amount = (TextView)findViewById(R.id.iv_invest_statistic_all_invest_amount);
		tv_earned_interest = (TextView)findViewById(R.id.iv_invest_statistic_earned_interest);
		tv_earned_reward = (TextView)findViewById(R.id.iv_invest_statistic_earned_reward);
		tv_earned_penalties_interest = (TextView)findViewById(R.id.iv_invest_statistic_earned_penalties_interest);
		tv_average_rate = (TextView)findViewById(R.id.iv_invest_statistic_average_rate);
		tv_bad_debts_rate = (TextView)findViewById(R.id.iv_invest_statistic_bad_debts_rate);
		getInvestCount();
	}
	//获取投资统计
	private BizDataAsyncTask<InvestStatistic> getInvestCountTask = null;
	private void getInvestCount(){
		// The task is created and started once per init, and the field keeps it.
		getInvestCountTask = new BizDataAsyncTask<InvestStatistic>(getWaitingView()) {
			@Override
			protected InvestStatistic doExecute() throws ZYException, BizFailure {
				return AccountBiz.getInvestCount();
			}
			@Override
			protected void onExecuteSucceeded(InvestStatistic result) {
				statisticData = result;
				// The only call to SetData, made just after statisticData is assigned, so it never
				// sees null there.
				SetData();
			}
			@Override
			protected void OnExecuteFailed() {
			}

		};
		getInvestCountTask.execute();
	}

	/**
	 * Each label is built by string concatenation, so values print exactly as the getters return
	 * them; a getter returning null would show as ¥null.
	 */
	private void SetData(){
		tv_bidding_amount.setText("¥"+statisticData.getTENDERING_ACCOUNT());//投资中
		tv_recycling_bid.setText("¥"+statisticData.getRECOVERING_ACCOUNT());
		tv_recycled_bid.setText("¥"+statisticData.getRECOVEREND_ACCOUNT());
		tv_overdue_bid.setText("¥"+statisticData.getOVERDUE_ACCOUNT_TENDER());
		// Pending and recovered lines pair an amount with a period count, e.g. an amount of 1200
		// and a count of 3 give ¥1200/3期.
		tv_be_recycle_principal_and_interest.setText("¥"+statisticData.getRECOVER_ACCOUNT_WAIT()+"/"+statisticData.getRECOVER_ACCOUNT_WAIT_TIMES()+"期");//待收
		tv_recycled_principal_and_interest.setText("¥"+statisticData.getRECOVER_ACCOUNT_YES()+"/"+statisticData.getRECOVER_TIMES()+"期");//已回收
		tv_advance_amount.setText("¥"+statisticData.getWEB_MAT_ACCOUNT());
		tv_all_invest_amount.setText("¥"+statisticData.getVALID_ACCOUNT_TENDER());//投资总额
		tv_earned_interest.setText("¥"+statisticData.getRECOVER_ACCOUNT_INTEREST_YES());//已赚利息
		tv_earned_reward.setText("¥"+statisticData.getREWARDMONEY());
		tv_earned_penalties_interest.setText("¥"+statisticData.getOVERDUE_INTEREST());
		// The two rates get a percent suffix instead of the currency prefix, e.g. 8.5 shows as
		// 8.5%.
		tv_average_rate.setText(statisticData.getAVERAGE_INCOME()+"%");
		tv_bad_debts_rate.setText(statisticData.getBAD_RATE()+"%");
	}
}
