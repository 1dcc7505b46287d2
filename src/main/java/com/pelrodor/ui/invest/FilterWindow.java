/*
 * Shows a drop-down filter popup under an anchor view with two spinners, one for repayment period
 * and one for loan amount. show needs the context, anchor and listener given to the three-argument
 * constructor. It seeds both indexes from its arguments and sets the spinners to match. Item
 * selections overwrite those indexes, and only the confirm button passes them to the listener
 * before dismissing. The back key and the outside area dismiss the popup without notifying the
 * listener.
 */
package com.pelrodor.ui.invest;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.pelrodor.R;

public class FilterWindow {

	private View anchorView;
	private PopupWindow mPopupWindow;
	private LayoutInflater mInflater;
	private Context context;
	private int indexPeriod;
	private int indexMoney;
	private Spinner pSpinner, pSpinner2;

	private onFilterSearchListener listener;

	public interface onFilterSearchListener {
		/**
		 * The amount index comes first and the period index second, the reverse of show's
		 * parameter order.
		 */
		void onFilter(int indexMoney, int indexPeriod);
	}

	public FilterWindow() {
		super();
	}

	public FilterWindow(Context context, View anchorView,
			onFilterSearchListener listener) {
		this.listener = listener;
		this.context = context;
		this.anchorView = anchorView;
	}

	/**
	 * repayPeriod indexes the R.array.ctype entries and borrowValue indexes the six amount labels
	 * below (0–5); both are stored before any spinner event.
	 */
	public void show(int repayPeriod, int borrowValue) {

		this.indexMoney = borrowValue;
		this.indexPeriod = repayPeriod;

		View popupView = LayoutInflater.from(context).inflate(
				R.layout.popup_window, null);

		pSpinner = (Spinner) popupView.findViewById(R.id.spinner1);
		pSpinner2 = (Spinner) popupView.findViewById(R.id.spinner2);
		String[] gradeList = { "全部", // 0
				"5万元以下", // 1
				"5万-10万元", // 2
				"10万-50万元", // 3
				"50万-100万元", // 4
				"100万元以上", }; // 5
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context,
				R.layout.spinner_item_style, gradeList);
		adapter2.setDropDownViewResource(R.layout.drop_down_item);
		pSpinner2.setAdapter(adapter2);
		pSpinner2.setSelection(borrowValue, true);

		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter
				.createFromResource(context, R.array.ctype,
						R.layout.spinner_item_style);
		adapter1.setDropDownViewResource(R.layout.drop_down_item);
		pSpinner.setAdapter(adapter1);
		pSpinner.setSelection(repayPeriod, true);

		// The popup is created focusable, so it receives key events and the spinners can open
		// their drop-downs.
		mPopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Setting a background drawable lets outside touches dismiss the popup on older platform
		// versions. Both must be set before the popup is shown.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAsDropDown(anchorView);
		mPopupWindow.update();

		popupView.setFocusable(true);
		// The indexes were already seeded from show's arguments, so they match the shown
		// selections even before any item callback fires.
		pSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				indexPeriod = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		pSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				indexMoney = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		popupView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returns true only when it actually dismissed, so other keys and a hidden popup
				// pass the event on.
				boolean isDismiss = false;
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					isDismiss = true;
				}
				return isDismiss;
			}
		});

		popupView.findViewById(R.id.btn_confrim_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Arguments go as (money, period) to match the interface; swapping them
						// would apply each index to the wrong filter.
						listener.onFilter(indexMoney, indexPeriod);
						mPopupWindow.dismiss();
					}
				});

		// 点击无关区域popupwindow消失
		popupView.findViewById(R.id.outside_view).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dismissing here drops any spinner changes, because the next show reseeds
						// both indexes from its arguments.
						mPopupWindow.dismiss();
					}
				});
	}
}
