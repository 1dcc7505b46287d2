/*
 * Shows a popup listing provinces loaded in the background and reports the one the user taps. The
 * constructor builds the row adapter, inflates the layout and attaches the adapter to the
 * pull-to-refresh list. It sets the window's size and touch behaviour, and only then starts the
 * load, so the task callbacks find the list and adapter already in place. Rows are appended when
 * the task succeeds. A tap on a row passes index 0 and that row's model to the listener, then
 * closes the popup.
 */
package com.pelrodor.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.R;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.Province;
import com.pelrodor.ui.widget.listener.IPopWindowSelected;

import java.util.List;

public class ProvincePopupWindow extends PopupWindow { 
    private PullToRefreshListView pullToRefreshListView;
    private AbstractListViewAdapter<BaseModel> adapter;
    private BizDataAsyncTask<List<BaseModel>> getProvinceListTask;
    private WaitingView waitingView; 
    private Context context;
    
    public ProvincePopupWindow(Context context,final IPopWindowSelected listener) {  
    	this.context=context;
		// Each row casts its item to Province, so every model added to this adapter must be a
		// Province or binding throws ClassCastException.
		this.adapter = new AbstractListViewAdapter<BaseModel>(context,R.layout.item_province) {
			@Override
			public void initListViewItem(AbstractViewHolder viewHolder,final BaseModel item) {
				LinearLayout ll=(LinearLayout) viewHolder.getView(R.id.ll_item_popup_province);
        		TextView tv_title1=(TextView) viewHolder.getView(R.id.tv_province_content);
        		
        		tv_title1.setText(((Province)item).getName());
        		
        		ll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The index is always 0 here, and item is the final parameter captured per
						// row, so each row's click reports its own model.
						listener.onPopWindowSelected(0, item);
						dismiss();
					}
				});
			}
		};
		
        // Inflated with a null parent, so the root's layout params are dropped and the
        // setWidth/setHeight calls below decide the window size.
        View view = LayoutInflater.from(context).inflate(R.layout.province_pop_window, null);
        waitingView = (WaitingView) view.findViewById(R.id.waiting_view);

		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_popup_province);      
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        
        // 设置弹出窗体的View  
        this.setContentView(view);  
        // 设置弹出窗体的宽  
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
        // 设置弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT );  
        // 设置弹出窗体可点击  
        this.setFocusable(true);  
        // Together with the focusable flag and the background drawable set below, lets a touch
        // outside the window close it.
        this.setOutsideTouchable(true);  
        // 实例化一个透明的ColorDrawable  
        ColorDrawable dw = new ColorDrawable(0x00000000);  
        // 设置弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
        // Called last so the adapter and list exist before any result callback can touch them.
        getProvinceList();
    }


    private void getProvinceList() {
        getProvinceListTask = new BizDataAsyncTask<List<BaseModel>>() {
            @Override
            protected void onExecuteSucceeded(List<BaseModel> result) {
				// addItems appends to what is already shown, so each load adds rows rather than
				// replacing them.
				adapter.addItems(result);
                pullToRefreshListView.onRefreshComplete();
                adapter.notifyDataSetChanged();  
            }  
  
            @Override  
            protected List<BaseModel> doExecute() throws ZYException, BizFailure {
            	return AccountBiz.getProvinceList();
            }  
  
            @Override
            protected void OnExecuteFailed() {
            	// The refresh indicator is ended on failure as well as on success, so the list
            	// never stays in its refreshing state.
            	pullToRefreshListView.onRefreshComplete();
            }  
        };
  
        getProvinceListTask.setWaitingView(waitingView);  
        getProvinceListTask.execute();  
    }
    
}
