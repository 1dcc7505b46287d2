/*
 * Shows a pull-to-refresh list of investment items, filtered by the period and amount ranges
 * chosen in MainActivity, and loads it one page at a time. A pull down or a resume reloads page 0
 * and replaces the rows, while a pull up appends the page at pageIndex unless the last response
 * already reached the end. initInvestmentList builds a BizDataAsyncTask whose success handler
 * updates end, pageIndex, the footer labels and InvestListAdapter, which draws each row through
 * KTZCellController. onResume reloads only while MainActivity.canInvestmentOnResume is set and
 * then clears it, so a caller must raise that flag first, as FragmentInvestment does.
 */
package com.pelrodor.ui.invest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.ExtraConfig;
import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.InvestmentBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.InvestmentModel;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.controller.KTZCellController;
import com.pelrodor.ui.widget.controller.KTZCellOptions;
import com.pelrodor.ui.widget.controller.KTZCellViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FragmentInvestList extends BaseFragment {

	private PullToRefreshListView pullToRefreshListView;
	private InvestListAdapter adapter;
	/**
	 * Replaced by a new task on each call to initInvestmentList.
	 */
	private BizDataAsyncTask<List<InvestmentModel>> getInvestmentList;
	/**
	 * Next page to request on pull up; a successful pull down resets it to 0 and then raises it to
	 * 1, and each successful pull up raises it by one.
	 */
	private int pageIndex=0;
	private String sMoneyRange;
	private String sPeriodRange;
	/**金额区间*/
	private String[] moneyArray = { "", "0-50000", "50000-100000", "100000-500000", "500000-1000000", "1000000-999999999" };
	/**期限区间*/
	private String[] periodArray = { "", "1-1", "1-3", "3-6", "6-12", "12-36" };
	private int iMoneyIndex=0;
	private int iPeriodIndex=0;
	/**
	 * True until the first resume load, which is the only load that shows the waiting view.
	 */
	private boolean canfresh=true;
	/**
	 * Set when the last response held fewer than a full page; while it is set, a pull up returns
	 * an empty list without calling InvestmentBiz.
	 */
	private boolean end=false;
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_invest_list, null);
	}


	private void init() {
		// init runs from onActivityCreated, after onCreateView has returned the inflated layout
		// that holds this view.
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_fragment_invest_list);
		pullToRefreshListView.getRefreshableView().setSelector(android.R.color.transparent);
		adapter = new InvestListAdapter(getActivity());
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent it = new Intent(getActivity(), ActivitySubInvestment.class);
				// The list position is reduced by one before indexing the adapter, so adapter row
				// 0 is list position 1.
				it.putExtra("intent_ktz_model", adapter.getItem(position - 1).getInvestmentModel());
				startActivity(it);
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull down reloads from the first page and replaces the rows.
				initInvestmentList(false, true, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull up appends the page at pageIndex.
				initInvestmentList(false, false, false);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when the global index is 1 and MainActivity has raised its flag; the flag is
		// then cleared so later resumes do not reload until it is raised again.
		if (WajrApp.globalIndex == 1 && ((MainActivity) getActivity()).canInvestmentOnResume) {
			if (canfresh) {
				initInvestmentList(true, true, true);
				canfresh = false;
			} else {
				initInvestmentList(false, true, true);
			}
			((MainActivity) getActivity()).canInvestmentOnResume = false;
		}
	}

	public void initInvestmentList(final boolean first,final boolean isPullDown,final boolean fromOnResume) {
		getInvestmentList = new BizDataAsyncTask<List<InvestmentModel>>() {

			// The filter indices are read from MainActivity when the task executes, so a change
			// there applies to the next load. A pull down always asks for page 0; a pull up asks
			// for pageIndex, or skips the request once end is set.
			@Override
			protected List<InvestmentModel> doExecute() throws ZYException, BizFailure {
				//下拉加载
				return isPullDown ? InvestmentBiz.getInvestmentList(periodArray[((MainActivity) getActivity()).getPeriodIndex()], moneyArray[((MainActivity) getActivity()).getMoneyIndex()], "", "", "", "0", 0, ExtraConfig.DEFAULT_PAGE_COUNT)
						: end ? new ArrayList<InvestmentModel>() : InvestmentBiz.getInvestmentList(periodArray[((MainActivity) getActivity()).getPeriodIndex()], moneyArray[((MainActivity) getActivity()).getMoneyIndex()], "", "", "", "0", pageIndex, ExtraConfig.DEFAULT_PAGE_COUNT);
			}

			@SuppressLint("InflateParams")
			@Override
			protected void onExecuteSucceeded(List<InvestmentModel> result) {
				// A short page marks the end: a pull up that gets back fewer rows than
				// DEFAULT_PAGE_COUNT sets end and swaps the pull-up labels for the no-more-data
				// text. A full page clears end and restores the normal labels, so a later pull
				// down turns paging back on.
				if (result.size() < ExtraConfig.DEFAULT_PAGE_COUNT) {
					end = true;
					pullToRefreshListView.setPullLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);// 上拉刷新
					pullToRefreshListView.setReleaseLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);// 放开刷新
					pullToRefreshListView.setRefreshingLabel("没有更多数据",PullToRefreshBase.Mode.PULL_FROM_END);// 正在刷新
				} else {
					end = false;
					pullToRefreshListView.setPullLabel("上拉刷新", PullToRefreshBase.Mode.PULL_FROM_END);// 上拉刷新
					pullToRefreshListView.setReleaseLabel("放开以刷新", PullToRefreshBase.Mode.PULL_FROM_END);// 放开刷新
					pullToRefreshListView.setRefreshingLabel("正在载入",PullToRefreshBase.Mode.PULL_FROM_END);// 正在刷新
				}

				// Rows are cleared only after the response arrives, so old rows stay visible while
				// loading and stay untouched on failure.
				if (isPullDown) {
					pageIndex = 0;
					adapter.removeAll();
				}
				// After a pull down this leaves pageIndex at 1, so the next pull up asks for the
				// second page.
				pageIndex++;
				for (int i = 0; i < result.size(); i++) {
					KTZCellOptions option = new KTZCellOptions(result.get(i));
					adapter.addItem(option);
				}
				// Posted so the selection runs after the list has taken the new rows; position 1
				// is the first adapter row under the same offset used in the click handler.
				if (fromOnResume) {
					pullToRefreshListView.post(new Runnable() {
						@Override
						public void run() {
							pullToRefreshListView.getRefreshableView().setSelection(1);
						}
					});
				}
				adapter.notifyDataSetChanged();
				// Ends the pull indicator whether or not any rows were added.
				pullToRefreshListView.onRefreshComplete();
			};

			@Override
			protected void OnExecuteFailed() {
				// Only stops the indicator; rows, pageIndex and end keep their previous values.
				pullToRefreshListView.onRefreshComplete();
			}
		};
		// Only the first resume load passes first, so the waiting view appears once.
		if (first) {
			getInvestmentList.setWaitingView(getWaitingView());
		}
		getInvestmentList.execute();
	}

	@SuppressLint( "InflateParams")
	class InvestListAdapter extends BaseAdapter {

		private List<KTZCellOptions> list = new ArrayList<KTZCellOptions>();
		private LayoutInflater inflater;
		private Context context;

		public InvestListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		public void addItem(KTZCellOptions cellOptions) {
			list.add(cellOptions);
		}

		public void removeAll() {
			if (list != null && list.size() > 0) {
				// Removes from the end so that no removal has to shift later entries.
				for (int i = list.size() - 1; i >= 0; i--) {
					list.remove(i);
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public KTZCellOptions getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so an id names a different item after a reload.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			KTZCellViewHolder viewHolder = null;
			// A new holder is inflated and tagged only when there is no recycled view; a recycled
			// view brings its holder through the tag.
			if (convertView == null) {
				viewHolder = new KTZCellViewHolder();
				convertView = inflater.inflate(R.layout.item_borrow_list, null);
				viewHolder.initFromConvertView(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (KTZCellViewHolder) convertView.getTag();
			}
			// The options object gets the holder of the view now showing it, and a new controller
			// on each call fills that holder's views from the options.
			list.get(position).setViewHolder(viewHolder);
			KTZCellController ktzCellController = new KTZCellController(context);
			ktzCellController.setKTZCellOption(list.get(position));
			return convertView;
		}

	}

}
