/*
 * Tests the auto-bidding list and its setting screen against the settings stored on the test
 * server. openFromAccountGrid logs in and reaches the list through grid cell 3 of the account tab.
 * row lays the list out before reading it, and choose drives the setting screen's popup menus.
 * finishInto then hands the setting's result back to the list, whose refreshed rows are checked
 * together with what InvestmentBiz reads back.
 */
package com.pelrodor.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelrodor.AppTestCase;
import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.biz.InvestmentBiz;
import com.pelrodor.model.AutoBidding;
import com.pelrodor.ui.widget.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

public class AutoBiddingTest extends AppTestCase {

	private ActivityAutoBidding openFromAccountGrid() throws Exception {
		login("13800000001", "abc12345");
		// After start, the tab indicator at index 2, the account tab, is clicked directly.
		MainActivity main = start(MainActivity.class);
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
		idle();
		GridView grid = (GridView) main.findViewById(R.id.gv_fragment_my_account);
		// Clicks the laid-out child at position 3, so the grid must already have children after
		// idle().
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		return follow(main, ActivityAutoBidding.class);
	}

	private static String row(ListView list, int item, int id) {
		// A list has no children until it is measured and laid out; 720 by 1200 leaves room for
		// the first rows, and item + 1 skips the header child.
		list.measure(0, 0);
		list.layout(0, 0, 720, 1200);
		return ((TextView) list.getChildAt(item + 1).findViewById(id)).getText().toString();
	}

	private static void choose(Activity setting, int anchor, int item) {
		click(setting, anchor);
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView menu = (ListView) popup.getContentView().findViewById(android.R.id.list);
		// Uses the popup's platform list if one is present, otherwise treats the whole content
		// view as the list.
		menu = menu != null ? menu : (ListView) popup.getContentView();
		// item is a zero-based child index, so getChildAt returns a view only once the menu has
		// been laid out.
		menu.performItemClick(menu.getChildAt(item), item, item);
		idle();
	}

	private static void finishInto(Activity child, Activity parent, Intent request) {
		// Replays the child's recorded result code and data into the parent as the answer to
		// request, as if the child had closed.
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	@Test
	public void listShowsTheUsersSettings() throws Exception {
		ActivityAutoBidding screen = openFromAccountGrid();
		ListView list = (ListView) screen.findViewById(R.id.lv_message_center).findViewById(android.R.id.list);
		// The seeded setting's amount, period range and rate range, as the row formats them.
		assertEquals("￥5000", row(list, 0, R.id.tv_auto_bidding_loan_amount));
		assertEquals("1月~6月", row(list, 0, R.id.tv_auto_bidding_loan_period));
		assertEquals("8%~12%", row(list, 0, R.id.tv_auto_bidding_rate_range));
	}

	@Test
	public void addSettingChecksInputThenStoresIt() throws Exception {
		ActivityAutoBidding screen = openFromAccountGrid();
		// The right title button adds a setting, opened for a result.
		click(screen, R.id.btn_right);
		Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
		ActivityAutoBiddingSetting setting = follow(screen, ActivityAutoBiddingSetting.class);
		assertTrue(text(setting, R.id.tv_account_balance).startsWith("¥52000"));

		// Validation runs in order: the amount first, then the bidding type.
		click(setting, R.id.btn_auto_bidding_setting_cofirm);
		assertEquals(setting.getString(R.string.msg_please_input_loan_sum), toast());
		type(setting, R.id.tv_lend_cash, "3000");
		type(setting, R.id.tv_retain_amount, "500");
		click(setting, R.id.btn_auto_bidding_setting_cofirm);
		assertEquals(setting.getString(R.string.msg_please_select_bidding_type), toast());

		// The switch turned on, the third left period, the second right rate and the pledge box
		// together make a valid setting.
		setting.findViewById(R.id.tbtn_switch).performClick();
		choose(setting, R.id.tv_loan_period_left, 2);
		choose(setting, R.id.tv_rate_right, 1);
		((android.widget.CheckBox) setting.findViewById(R.id.chk_bidding_pledge)).setChecked(true);
		click(setting, R.id.btn_auto_bidding_setting_cofirm);
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());

		List<AutoBidding> stored = InvestmentBiz.getAutoBorrowList(0, 20);
		// The new setting is stored ahead of the seeded one; with only the pledge box checked, its
		// bidding type is 3.
		assertEquals(2, stored.size());
		assertEquals("3000", stored.get(0).getLoanSum());
		assertEquals(1, stored.get(0).getUsingFlag());
		assertEquals("3", stored.get(0).getBiddingType());
		// The shown labels are the stored bounds plus their units, so label and stored value must
		// agree.
		assertEquals(text(setting, R.id.tv_loan_period_left), stored.get(0).getPeriodBegin() + "个月");
		assertEquals(text(setting, R.id.tv_rate_right), stored.get(0).getRateEnd() + "%");

		finishInto(setting, screen, request);
		ListView list = (ListView) screen.findViewById(R.id.lv_message_center).findViewById(android.R.id.list);
		assertEquals("￥3000", row(list, 0, R.id.tv_auto_bidding_loan_amount));
	}

	@Test
	public void viewChangeAndDeleteASetting() throws Exception {
		ActivityAutoBidding screen = openFromAccountGrid();
		ListView list = (ListView) screen.findViewById(R.id.lv_message_center).findViewById(android.R.id.list);
		// Called only to lay out the list, so that child 1, the first data row after the header,
		// exists.
		row(list, 0, R.id.tv_auto_bidding_loan_amount);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
		ActivityAutoBiddingSetting setting = follow(screen, ActivityAutoBiddingSetting.class);
		assertEquals("5000", text(setting, R.id.tv_lend_cash));
		assertEquals("12%", text(setting, R.id.tv_rate_right));
		type(setting, R.id.tv_lend_cash, "8000");
		click(setting, R.id.btn_auto_bidding_setting_cofirm);
		// The edit updates the existing setting in place; its type 124 and its on flag survive the
		// change of amount.
		AutoBidding changed = InvestmentBiz.getAutoBorrowList(0, 20).get(0);
		assertEquals("8000", changed.getLoanSum());
		assertEquals("an untouched switch keeps the setting on", 1, changed.getUsingFlag());
		assertEquals("124", changed.getBiddingType());

		finishInto(setting, screen, request);
		// A long press opens a dialog whose second item deletes the setting; afterwards both the
		// list and the server are empty.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView items = dialog.getListView();
		items.performItemClick(items.getChildAt(1), 1, 1);
		idle();
		// Counts data rows only, leaving out header and footer views.
		assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals(0, InvestmentBiz.getAutoBorrowList(0, 20).size());
	}
}
