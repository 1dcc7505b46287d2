/*
 * Lets the user pick at most one usable red packet for an investment and returns the choice when
 * Confirm is tapped. The constructor builds the row adapter and inflates the layout. It creates a
 * code-built empty-state text, hooks pull-down and pull-up to getUsableRedPackets, sizes the
 * window full-screen and starts the first load with the waiting view. Each load's success callback
 * updates the end flag, the pull-up labels, pageIndex and the adapter rows. The current choice
 * lives in currentBaseModel, which row clicks, row binding, setCurrentBaseModel and the confirm
 * button all share.
 */
package com.pelrodor.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelrodor.biz.InvestmentBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.InvestmentModel;
import com.pelrodor.model.ValidUnusedRedPacketModel;
import com.pelrodor.ui.widget.listener.IPopWindowSelected;

import java.util.ArrayList;
import java.util.List;

public class RedPacketsSelectWindow extends PopupWindow { 
    private PullToRefreshListView pullToRefreshListView;
    private WaitingView waitingView;
    private Button btn_close;
    private Button btn_confirm;
    private AbstractListViewAdapter<BaseModel> adapter;
    private BizDataAsyncTask<List<BaseModel>> getRedPackets;
    private Context context;
    private int pageIndex = 0;
	/**
	 * baseModel is the investment whose borrow id goes into the request; currentBaseModel is the
	 * packet currently chosen, or null when none is.
	 */
	private BaseModel baseModel,currentBaseModel;
	private String Money;
	/**
	 * True once a load returns fewer than ExtraConfig.DEFAULT_PAGE_COUNT items; reset to false by
	 * a full page.
	 */
	private boolean end = false;
	/**
	 * Empty-state message, attached to the list only when a pull-down load returns no packets.
	 */
	private TextView tv;

    /*** 
     *  
     * @param context 
     * @param type 标识不同的页面 
     * @param listener 
     */  
    public RedPacketsSelectWindow(Context context,final int type,final IPopWindowSelected listener,BaseModel baseModel,String Money) {  
    	this.context=context;
    	this.baseModel=baseModel;
    	this.Money=Money;
		this.adapter = new AbstractListViewAdapter<BaseModel>(context,R.layout.item_popup_redpackets_select) {
			@Override
			@SuppressLint("ResourceAsColor")
			public void initListViewItem(AbstractViewHolder viewHolder, final BaseModel item) {
        		final LinearLayout layout = (LinearLayout) viewHolder.getView(R.id.layout);
        		final LinearLayout ll = (LinearLayout) viewHolder.getView(R.id.ll_item_popup_redpackets_select);
        		final CheckBox iv = (CheckBox) viewHolder.getView(R.id.iv_item_popup_redpackets_select);
        		TextView tv_title1 = (TextView) viewHolder.getView(R.id.tv_item_popup_redpackets_select_title1);
        		TextView tv_title2 = (TextView) viewHolder.getView(R.id.tv_item_popup_redpackets_select_title2);
        		TextView tv_title3 = (TextView) viewHolder.getView(R.id.tv_item_popup_redpackets_select_title3);
        		TextView tv_value1 = (TextView) viewHolder.getView(R.id.tv_item_popup_redpackets_select_value1);
        		TextView tv_value2 = (TextView) viewHolder.getView(R.id.tv_item_popup_redpackets_select_value2);
        		TextView tv_value3 = (TextView) viewHolder.getView(R.id.tv_item_popup_redpackets_select_value3);        		
        		
        		tv_title1.setText("金额 :");
        		tv_title2.setText("有效期至 :");
        		tv_title3.setText("使用条件 :");
        		
        		// CAN_USE_FLG of "1" marks a usable packet with a white row; any other value, null
        		// included, gives the red_no_select background, and the click handler below
        		// ignores such rows.
        		if ("1".equals(((ValidUnusedRedPacketModel)item).getCAN_USE_FLG())){
        			layout.setBackgroundResource(R.color.white);
        			
        		}else{
        			layout.setBackgroundResource(R.color.red_no_select);
        		}
        		tv_value1.setText("¥"+((ValidUnusedRedPacketModel)item).getREDLOGBUNDLE());
        		tv_value2.setText(((ValidUnusedRedPacketModel)item).getEND_DATE());
        		tv_value3.setText(((ValidUnusedRedPacketModel)item).getUSE_NOTE());
        		// The click toggles a single choice: tapping the checked row clears
        		// currentBaseModel, and tapping another usable row replaces it with that row's
        		// item.
        		ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
		        		// Found from the clicked view rather than the captured iv, so the state
		        		// read is that of the view actually tapped.
		        		CheckBox ck = (CheckBox) view.findViewById(R.id.iv_item_popup_redpackets_select);
		        		if ("1".equals(((ValidUnusedRedPacketModel)item).getCAN_USE_FLG())){
		        			if (ck.isChecked()){
		        				ck.setChecked(false);
		        				currentBaseModel=null;
		        				ck.setBackgroundResource(R.drawable.red_unselect);
		        			}else{
		        				ck.setChecked(true);
		        				currentBaseModel=item;
		        				ck.setBackgroundResource(R.drawable.red_select);
		        			}
		        			// Rebinding every row is what unchecks the packet chosen before,
		        			// through the SEQ comparison below.
		        			notifyDataSetChanged();
		        		}
					}
				});
        		// Rows are matched to the choice by SEQ, not by object identity, so a model given
        		// through setCurrentBaseModel also marks its packet after a reload. For example, a
        		// choice with SEQ "12" checks only the row whose SEQ is "12". getSEQ on the
        		// current choice must not return null.
        		if (currentBaseModel!=null){
        			if(((ValidUnusedRedPacketModel) currentBaseModel).getSEQ().equals(((ValidUnusedRedPacketModel)item).getSEQ())){
        				iv.setChecked(true);
        				iv.setBackgroundResource(R.drawable.red_select);
        			}else{
        				iv.setChecked(false);
        				iv.setBackgroundResource(R.drawable.red_unselect);
            		}
        		}
			}
		};
		
        View view = LayoutInflater.from(context).inflate(R.layout.popup_redpackets_select, null);
        waitingView = (WaitingView) view.findViewById(R.id.waiting_view);

        btn_close=(Button) view.findViewById(R.id.btn_popup_redpackets_select_close);
        btn_confirm=(Button) view.findViewById(R.id.btn_popup_redpackets_select_confirm);
        // Built in code and kept until a pull-down load comes back empty, when it becomes the
        // list's empty view.
        tv=new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText("没有满足使用条件的红包，请重新确认");
        tv.setTextColor(Color.parseColor("#e74444"));
        tv.setTextSize(20.0f);
        
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_popup_redpackets_select);      
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down reloads from scratch: isPullDown true makes doExecute fetch and
				// makes the success path clear the adapter first.
				getUsableRedPackets(false,true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-up passes isPullDown false, so doExecute returns an empty list. Existing
				// rows stay, and the pull-up labels switch to the no-more-data text, provided
				// DEFAULT_PAGE_COUNT is above zero.
				getUsableRedPackets(false,false);
			}
		});
		  
        // 设置弹出窗体的View  
        this.setContentView(view);  
        // 设置弹出窗体的宽  
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
        // 设置弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT );  
        // 设置弹出窗体可点击  
        this.setFocusable(true);  
        this.setOutsideTouchable(true);  
        // 实例化一个透明的ColorDrawable  
        ColorDrawable dw = new ColorDrawable(0x00000000);  
        // 设置弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
       
        btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
        btn_confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// currentBaseModel is null when nothing is chosen, so the listener must accept
				// null. type is the page marker given to the constructor and is passed back
				// unchanged.
				listener.onPopWindowSelected(type, currentBaseModel);
				RedPacketsSelectWindow.this.dismiss();
			}
		});
        
        // first=true attaches the waiting view; isPullDown=true makes this a real fetch that
        // starts from an empty adapter.
        getUsableRedPackets(true,true);
    }  
  
	private void getUsableRedPackets(final boolean first,final boolean isPullDown) {
		getRedPackets = new BizDataAsyncTask<List<BaseModel>>() {
            @Override
            protected void onExecuteSucceeded(List<BaseModel> result) {
            	// For example, if DEFAULT_PAGE_COUNT were 10, a result of 3 packets sets end and
            	// shows the no-more-data labels. A result of 0 on a pull-down also installs the
            	// empty view.
            	if (result.size() < ExtraConfig.DEFAULT_PAGE_COUNT) {
    				end = true;
    				if (isPullDown&&result.size()==0) pullToRefreshListView.setEmptyView(tv);
    				// These labels apply only to the PULL_FROM_END mode, that is, the pull-up
    				// footer.
    				pullToRefreshListView.setPullLabel("没有更多数据",PullToRefreshBase.Mode.PULL_FROM_END);
    				pullToRefreshListView.setReleaseLabel("没有更多数据",PullToRefreshBase.Mode.PULL_FROM_END);
    				pullToRefreshListView.setRefreshingLabel("没有更多数据",PullToRefreshBase.Mode.PULL_FROM_END);
        		} else {
    				end = false;
        			pullToRefreshListView.setPullLabel("上拉刷新",PullToRefreshBase.Mode.PULL_FROM_END);
    				pullToRefreshListView.setReleaseLabel("放开以刷新",PullToRefreshBase.Mode.PULL_FROM_END);
    				pullToRefreshListView.setRefreshingLabel("正在载入",PullToRefreshBase.Mode.PULL_FROM_END);
        		}
        		// A pull-down resets pageIndex and drops the shown rows before the new result is
        		// appended, so a reload does not duplicate packets; a pull-up only appends.
        		if (isPullDown) {
    				pageIndex = 0;
    				adapter.removeAll();
    			}

    			// Counts loads since the last pull-down: 1 after a reload, 2 after a following
    			// pull-up.
    			pageIndex++;
				adapter.addItems(result);
                pullToRefreshListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
            }  
  
            @Override  
            protected List<BaseModel> doExecute() throws ZYException, BizFailure {
            	// The request carries only the borrow id and Money, no page, so a load gets every
            	// packet and a pull-up returns an empty list without calling the server. baseModel
            	// must be an InvestmentModel.
            	return  isPullDown?InvestmentBiz.getRedCouponListForTender(((InvestmentModel) baseModel).getBORROW_ID(), Money):new ArrayList<BaseModel>();
            }  
  
            @Override
            protected void OnExecuteFailed() {
            	pullToRefreshListView.onRefreshComplete();
            }  
        };
  
        // Only the first load shows the waiting view; later loads show the list's own pull
        // indicator instead.
        if (first) {
        	getRedPackets.setWaitingView(waitingView);  
        }  
        getRedPackets.execute();  
	}
    
    /**
     * Pre-selects a packet; it takes effect when rows are next bound, because this setter does not
     * refresh the adapter. The value must be a ValidUnusedRedPacketModel, since binding casts it
     * and compares its SEQ.
     */
    public void setCurrentBaseModel(BaseModel currentBaseModel) {
		this.currentBaseModel = currentBaseModel;
	}
    
}
