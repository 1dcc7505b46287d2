/*
 * Tests the red packet and rate-ticket screens reached from the account grid. fromGrid logs in,
 * opens the account tab and clicks a grid position; tabs and popups are then read by flattening
 * each row into its texts joined by bars. Calls made outside the screens, such as a purchase
 * through InvestmentBiz or a second login, change server state that the screens show after a tab
 * switch.
 */
package com.pelrodor.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.AppTestCase;
import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.InvestmentBiz;
import com.pelrodor.model.InterestRateNoUseModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

public class CouponTest extends AppTestCase {

	/** Logs in the seeded user and opens the account grid's item at position. */
	private static <T extends Activity> T fromGrid(int position, Class<T> type) throws Exception {
		login("13800000001", "abc12345");
		MainActivity main = start(MainActivity.class);
		main.setCurrentTab(2);
		idle();
		GridView grid = (GridView) main.findViewById(R.id.gv_fragment_my_account);
		// Clicks with a null view, so the grid's listener must act on the position alone; 9 opens
		// red packets and 10 rate tickets.
		grid.performItemClick(null, position, position);
		return follow(main, type);
	}

	/** The rows of a pull-to-refresh list, each as its texts joined by "|". */
	private static List<String> rows(Activity activity, int listId) {
		ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		// Header and footer views are excluded, so only data rows are read, each as a freshly
		// inflated adapter view.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	private static View row(Activity activity, int listId, int index) {
		ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		// index counts from the first data row, starting at 0.
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}

	private static String texts(View view) {
		// Depth-first: each TextView yields its text plus a bar, groups join their children in
		// order, and other views add nothing; a row showing 20 and then a label reads "20|label|".
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	private static void tab(Activity activity, int index) {
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		// idle() lets the newly selected tab load its list before rows are read.
		idle();
	}

	private static PopupWindow popup() {
		// The latest popup in the application, so it must be read right after the click that opens
		// it.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String joined(List<String> rows) {
		return String.join("\n", rows);
	}

	@Test
	public void redPacketTabsListByStateAndUseRuleAndPurchaseMovesPacketToUsed() throws Exception {
		ActivityMyCoupon coupons = fromGrid(9, ActivityMyCoupon.class);
		List<String> unused = rows(coupons, R.id.listview);
		// The seeded user starts with three unused packets and one overdue one.
		assertEquals(3, unused.size());
		assertTrue(joined(unused).contains("¥20|活动红包|"));
		row(coupons, R.id.listview, 1).findViewById(R.id.tv_use_detail).performClick();
		assertEquals("单笔投资满1000元可用",
				((TextView) popup().getContentView().findViewById(R.id.tv_red_packet_use_regular)).getText().toString());
		popup().dismiss();

		tab(coupons, 2);
		List<String> overdue = rows(coupons, R.id.prl_fragment_holding);
		assertEquals(1, overdue.size());
		assertTrue(overdue.get(0).contains("签到红包"));

		// A purchase that spends a packet; tabs reload when switched, so the used tab now lists
		// two and the unused tab drops to two.
		InvestmentBiz.bidding("B003", "1000", "", "pay12345", "R102");
		tab(coupons, 1);
		List<String> used = rows(coupons, R.id.prl_fragment_holding);
		assertEquals(2, used.size());
		assertTrue(used.get(0).startsWith("20|元|活动红包|"));
		tab(coupons, 0);
		unused = rows(coupons, R.id.listview);
		assertEquals(2, unused.size());
		assertFalse(joined(unused).contains("活动红包"));
	}

	@Test
	public void exchangeCodeAddsRedPacketAndBadCodesShowMessage() throws Exception {
		ActivityMyCoupon coupons = fromGrid(9, ActivityMyCoupon.class);
		// An invalid code shows a toast and leaves the three unused packets untouched.
		type(coupons, R.id.exchangeCode, "NOPE");
		click(coupons, R.id.exchangeBtn);
		assertEquals("兑换码无效", toast());
		assertEquals(3, rows(coupons, R.id.listview).size());

		// A valid code adds a packet at the top of the list; redeeming the same code again gives a
		// different toast.
		type(coupons, R.id.exchangeCode, "HB888");
		click(coupons, R.id.exchangeBtn);
		assertEquals("优惠码兑换成功", toast());
		List<String> unused = rows(coupons, R.id.listview);
		assertEquals(4, unused.size());
		assertTrue(unused.get(0).contains("兑换码红包"));
		type(coupons, R.id.exchangeCode, "HB888");
		click(coupons, R.id.exchangeBtn);
		assertEquals("该兑换码已使用", toast());
	}

	@Test
	public void addRateTabsListUnusedTicketsAndUseDetail() throws Exception {
		ActivityMyAddRate rates = fromGrid(10, ActivityMyAddRate.class);
		List<String> unused = rows(rates, R.id.prl_fragment_add_rate);
		assertEquals(2, unused.size());
		// The first unused ticket is the 1.0% one, which the give test hands over.
		assertTrue(unused.get(0).startsWith("1.0%|"));
		assertTrue(unused.get(0).contains("可投标的期限：3个月|可叠加使用|"));
		tab(rates, 1);
		List<String> used = rows(rates, R.id.prl_fragment_add_rate_use_detail);
		assertEquals(1, used.size());
		assertTrue(used.get(0).startsWith("企业经营贷 第2024009期|利率加成：6个月/1.5%|"));
	}

	@Test
	public void giveTicketChecksDoneeAndMovesTicket() throws Exception {
		ActivityMyAddRate rates = fromGrid(10, ActivityMyAddRate.class);
		// The give link of the first ticket opens a popup in which a phone is looked up before the
		// gift can be submitted.
		row(rates, R.id.prl_fragment_add_rate, 0).findViewById(R.id.tv_add_rate_give).performClick();
		View window = popup().getContentView();
		((TextView) window.findViewById(R.id.et_phoneNum)).setText("13900000000");
		// An unknown phone shows a toast and the alert line; a known one sets the alert to
		// INVISIBLE and shows the donee's name.
		window.findViewById(R.id.sureBtn).performClick();
		idle();
		assertEquals("受赠人不存在", toast());
		assertEquals(View.VISIBLE, window.findViewById(R.id.tv_alertMsg).getVisibility());

		((TextView) window.findViewById(R.id.et_phoneNum)).setText("13800000003");
		window.findViewById(R.id.sureBtn).performClick();
		idle();
		assertEquals(View.INVISIBLE, window.findViewById(R.id.tv_alertMsg).getVisibility());
		assertEquals("受赠人姓名：李华", ((TextView) window.findViewById(R.id.tv_send_name)).getText().toString());
		// Submitting closes the popup and leaves one ticket, the 0.5% one.
		window.findViewById(R.id.submitBtn).performClick();
		idle();
		assertEquals("赠送成功", toast());
		assertFalse(popup().isShowing());
		List<String> unused = rows(rates, R.id.prl_fragment_add_rate);
		assertEquals(1, unused.size());
		assertTrue(unused.get(0).startsWith("0.5%|"));

		// Logging in as the donee shows the ticket moved over, with rate 1.0 and its give flag
		// still 1.
		login("13800000003", "abc12345");
		List<InterestRateNoUseModel> doneeTickets = AccountBiz.getUnusedInterestRate("0", "20");
		assertEquals(1, doneeTickets.size());
		assertEquals("1.0", doneeTickets.get(0).getRATE());
		assertEquals("1", doneeTickets.get(0).getCANGIVE_FLG());
	}
}
