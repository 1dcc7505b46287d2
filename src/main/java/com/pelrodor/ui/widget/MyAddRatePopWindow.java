/*
 * A full-screen popup that lists the interest-rate coupons usable on one investment. It supports
 * pull-down reload, pull-up paging, single selection, and a confirm button that applies the chosen
 * coupon. The constructor builds the adapter, binds the layout, wires the listeners and starts the
 * first load with a waiting view. selectTicketForBorrowUse fetches pages through BizDataAsyncTask
 * and, on success, updates pageIndex, end and the adapter. useTicket sends the selected coupon,
 * asks the fragment to refresh and closes the popup. currentBaseModel holds the selection shared
 * by row binding, the confirm button and useTicket.
 */
package com.pelrodor.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.ExtraConfig;
import com.pelrodor.R;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.InterestRateNoUseModel;
import com.pelrodor.ui.account.FragmentMyInvestRecycling;
import com.pelrodor.utils.java.AlertUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAddRatePopWindow extends PopupWindow {
	private WaitingView waitingView;
	private Activity context;
	private Button btn_close, btn_confirm;
	private BizDataAsyncTask<List<BaseModel>> selectTicketTask;
	private BizDataAsyncTask<Void> useTicketTask;

	private PullToRefreshListView pullToRefreshListView;
	private View mMenuView;
	private AbstractListViewAdapter<BaseModel> adapter;
	/**
	 * Next page to request. A reload resets it to 0, and each successful load increments it, so
	 * after the first load it is 1.
	 */
	private int pageIndex = 0;
	private String borrowId = "";
	private String tenderSeq = "";
	/**
	 * Set when a page returns fewer than the page count; later pull-ups then return an empty list
	 * without calling the server.
	 */
	private boolean end = false;
	/**
	 * The selected coupon, or null. Rows are matched to it by SEQ, so at most one row appears
	 * checked.
	 */
	private BaseModel currentBaseModel;
	private FragmentMyInvestRecycling fragment;

	public MyAddRatePopWindow(final Activity context, FragmentMyInvestRecycling Fragment, String borrowId, String tenderSeq) {
		super();
		this.context = context;
		this.fragment = Fragment;
		this.borrowId = borrowId;
		this.tenderSeq = tenderSeq;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Every item is cast to InterestRateNoUseModel when bound.
		adapter = new AbstractListViewAdapter<BaseModel>(context, R.layout.item_popup_redpackets_select) {

			@Override
			public void initListViewItem(AbstractViewHolder viewHolder, final BaseModel item) {

				LinearLayout ll = (LinearLayout) viewHolder.getView(R.id.ll_item_popup_redpackets_select);
				final CheckBox iv = (CheckBox) viewHolder.getView(R.id.iv_item_popup_redpackets_select);
				TextView tv_title1 = (TextView) viewHolder.getView(R.id.tv_item_popup_redpackets_select_title1);
				TextView tv_title2 = (TextView) viewHolder.getView(R.id.tv_item_popup_redpackets_select_title2);
				TextView tv_title3 = (TextView) viewHolder.getView(R.id.tv_item_popup_redpackets_select_title3);

				TextView tv_value1 = (TextView) viewHolder.getView(R.id.tv_item_popup_redpackets_select_value1);
				TextView tv_value2 = (TextView) viewHolder.getView(R.id.tv_item_popup_redpackets_select_value2);
				TextView tv_value3 = (TextView) viewHolder.getView(R.id.tv_item_popup_redpackets_select_value3);
				
				tv_title1.setText("加息劵 :");
				tv_title2.setText("有效期 :");
				tv_title3.setText("可投标的期限 :");
				
				tv_value1.setText(((InterestRateNoUseModel) item).getRATE()+"%");
				tv_value2.setText(((InterestRateNoUseModel) item).getDATE_FROM()+"至"+((InterestRateNoUseModel) item).getDATE_END());
				tv_value3.setText(((InterestRateNoUseModel) item).getPERIOD()+"个月");

				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox ck = (CheckBox) v.findViewById(R.id.iv_item_popup_redpackets_select);

						// Tapping a checked row clears the selection; tapping an unchecked row
						// makes this item the selection. notifyDataSetChanged then rebinds every
						// row so the old row shows as unchecked.
						if (ck.isChecked()) {
							ck.setChecked(false);
							currentBaseModel = null;
							ck.setBackgroundResource(R.drawable.red_unselect);
						} else {
							ck.setChecked(true);
							currentBaseModel = item;
							ck.setBackgroundResource(R.drawable.red_select);
						}
						notifyDataSetChanged();
					}
				});
				// With a selection, each bound row is checked only when its SEQ equals the
				// selection's SEQ.
				if (currentBaseModel != null) {
					if (((InterestRateNoUseModel) currentBaseModel).getSEQ().equals(((InterestRateNoUseModel) item).getSEQ())) {
						iv.setChecked(true);
						iv.setBackgroundResource(R.drawable.red_select);
					} else {
						iv.setChecked(false);
						iv.setBackgroundResource(R.drawable.red_unselect);
					}
				}
			}
		};

		/** 设置弹出窗体的View */
		mMenuView = inflater.inflate(R.layout.popup_redpackets_select, null);

		waitingView = (WaitingView) mMenuView.findViewById(R.id.waiting_view);
		btn_close = (Button) mMenuView.findViewById(R.id.btn_popup_redpackets_select_close);

		btn_confirm = (Button) mMenuView.findViewById(R.id.btn_popup_redpackets_select_confirm);
		pullToRefreshListView = (PullToRefreshListView) mMenuView.findViewById(R.id.lv_popup_redpackets_select);

		pullToRefreshListView.getRefreshableView().setAdapter(adapter);

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Pull-down reloads from page 0 and pull-up asks for the next page; neither
				// attaches the waiting view.
				selectTicketForBorrowUse(false, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				selectTicketForBorrowUse(false, false);
			}
		});

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Together with the background drawable set below, this lets a touch outside the window
		// dismiss the popup.
		this.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁弹出框
				MyAddRatePopWindow.this.dismiss();
			}
		});

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With nothing selected, confirm only closes the popup and sends no request.
				if (currentBaseModel != null) {
					useTicket();
				} else {
					MyAddRatePopWindow.this.dismiss();
				}
			}
		});

		// first is true only here, so only the initial load shows the waiting view.
		selectTicketForBorrowUse(true, true);
	}

	private void selectTicketForBorrowUse(boolean first, final boolean isPullDown) {

		selectTicketTask = new BizDataAsyncTask<List<BaseModel>>() {
			@Override
			protected List<BaseModel> doExecute() throws ZYException, BizFailure {
				// Pull-down always fetches page 0. Pull-up returns an empty list once end is set,
				// otherwise it fetches pageIndex. After the first load pageIndex is 1, so the
				// first pull-up requests page 1.
				return isPullDown ? AccountBiz.selectTicketForBorrowUse(borrowId, 0, ExtraConfig.DEFAULT_PAGE_COUNT) : end ? new ArrayList<BaseModel>() : AccountBiz
						.selectTicketForBorrowUse(borrowId, pageIndex, ExtraConfig.DEFAULT_PAGE_COUNT);
			}

			@Override
			protected void onExecuteSucceeded(List<BaseModel> result) {

				// A short page sets end and switches the pull-up labels to a no-more-data text; a
				// full page clears end and restores the normal labels. Example: page count 10 with
				// 7 results sets end.
				if (result.size() < ExtraConfig.DEFAULT_PAGE_COUNT) {
					end = true;
					pullToRefreshListView.setPullLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
					pullToRefreshListView.setReleaseLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
					pullToRefreshListView.setRefreshingLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);

				} else {

					end = false;
					pullToRefreshListView.setPullLabel("上拉刷新", PullToRefreshBase.Mode.PULL_FROM_END);
					pullToRefreshListView.setReleaseLabel("放开以刷新", PullToRefreshBase.Mode.PULL_FROM_END);
					pullToRefreshListView.setRefreshingLabel("正在载入", PullToRefreshBase.Mode.PULL_FROM_END);
				}

				// A reload clears the list and zeroes the index before the increment below, so a
				// reload always leaves pageIndex at 1.
				if (isPullDown) {
					pageIndex = 0;
					adapter.removeAll();
				}
				pageIndex++;
				adapter.addItems(result);
				pullToRefreshListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void OnExecuteFailed() {
				// On failure only the refresh indicator stops; the list, pageIndex and end are
				// left as they were.
				pullToRefreshListView.onRefreshComplete();

			}

		};

		if (first) {
			selectTicketTask.setWaitingView(waitingView);
		}

		selectTicketTask.execute();
	}

	private void useTicket() {

		useTicketTask = new BizDataAsyncTask<Void>() {

			@Override
			protected Void doExecute() throws ZYException, BizFailure {
				// Sends the selection's SEQ, rate and overlay flag along with the borrow id and
				// tender sequence; the confirm button calls this only when a selection exists.
				AccountBiz.useTicket(((InterestRateNoUseModel) currentBaseModel).getSEQ(), borrowId, tenderSeq, ((InterestRateNoUseModel) currentBaseModel).getRATE(), ((InterestRateNoUseModel) currentBaseModel).getOVERLAY_FLG());
				return null;
			}

			@Override
			protected void onExecuteSucceeded(Void result) {
				AlertUtil.t(context, "加息劵使用成功");
				// The fragment reloads its data before the popup closes.
				fragment.refreshData();
				MyAddRatePopWindow.this.dismiss();

			}

			@Override
			protected void OnExecuteFailed() {
			}

		};

		useTicketTask.execute();

	}

}
