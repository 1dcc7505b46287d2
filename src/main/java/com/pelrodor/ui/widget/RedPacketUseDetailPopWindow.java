/*
 * Shows a read-only popup with a block of red-packet usage text and a close button. The
 * constructor inflates the layout, puts useDetail into its text view, sizes the window to full
 * width and content height, and wires the button to dismiss. Nothing is loaded and nothing is
 * passed back to the caller.
 */
package com.pelrodor.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.model.BaseModel;
import com.pelrodor.ui.base.BaseFragment;

public class RedPacketUseDetailPopWindow extends PopupWindow {
    private AbstractListViewAdapter<BaseModel> adapter;
    private View mMenuView;
    private Button btn_close;
    private String useDetail="";
    private Activity context;
    private BaseFragment fragment;
    private TextView tvRedPacketUseRegular;
    private int pageIndex = 0;


	public RedPacketUseDetailPopWindow(final Activity context, BaseFragment Fragment, final String useDetail) {
		super();
		this.context=context;
		this.fragment=Fragment;
		this.useDetail=useDetail;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the window size comes from the setWidth and setHeight
		// calls below, not from the layout root.
		mMenuView = inflater.inflate(R.layout.popwindow_redpacket_use_detail,
				null);
		btn_close=(Button) mMenuView.findViewById(R.id.btn_popup_redpackets_select_close);
		tvRedPacketUseRegular=(TextView) mMenuView.findViewById(R.id.tv_red_packet_use_regular);
		// The text is shown as given; an empty string leaves the rules area blank.
		tvRedPacketUseRegular.setText(useDetail);

		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// Fully transparent, so only the layout's own background is visible; a background must be
		// set for the outside-touch setting above to close the window.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

		//关闭弹窗
		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
