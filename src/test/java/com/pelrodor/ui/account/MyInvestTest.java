/*
 * Robolectric tests for the account screens that the main activity's account tab opens: the
 * investment list tabs, a recycling row's contract link and add-rate ticket popup, the repayment
 * plan, the investment statistics and the message inbox. Each test logs in through accountTab and
 * opens a grid cell through grid. It then reads list rows with rowViews and rows, which flatten
 * each bound row into its visible texts joined by "|". pull triggers a list's private
 * OnRefreshListener2 the way releasing a finger would, and back replays a child activity's result
 * into its parent. The expected titles, counts and amounts are fixed figures that the seeded data
 * produces, so changing that data means changing them here too.
 */
package com.pelrodor.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.AppTestCase;
import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.InvestmentBiz;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.InterestRateNoUseModel;
import com.pelrodor.model.InvestmentModel;
import com.pelrodor.ui.invest.ActivityInvestBuy;
import com.pelrodor.ui.more.ActivityPlatformAnnDetail;
import com.pelrodor.ui.more.ActivityPlatformAnnounce;
import com.pelrodor.ui.more.ActivityWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** My investments, repayment plan, investment statistics and messages (account grid 0, 1, 2, 8). */
public class MyInvestTest extends AppTestCase {

	/** Logs in as the seeded investor and opens the account tab. */
	private static MainActivity accountTab() throws Exception {
		// login runs before MainActivity starts, so the account tab opens on the logged-in
		// account; LoginTest shows that the same tab otherwise leads to the login screen.
		login("13800000001", "abc12345");
		MainActivity main = start(MainActivity.class);
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
		// The posted work from the tab click is flushed here so the account fragment and its grid
		// exist before a caller looks them up.
		idle();
		return main;
	}

	/**
	 * The position is used both as the clicked child index and as the item id; the tests use 0 for
	 * investments, 1 for the repayment plan, 2 for statistics and 8 for messages. getChildAt
	 * counts only laid-out children, so the cell has to be on screen.
	 */
	private static <T extends Activity> T grid(MainActivity main, int position, Class<T> type) {
		GridView grid = (GridView) main.findViewById(R.id.gv_fragment_my_account);
		grid.performItemClick(grid.getChildAt(position), position, position);
		idle();
		// follow is handed the main activity and the expected screen class, and its result is what
		// the tests drive next.
		return follow(main, type);
	}

	/** The rows the list's adapter binds now (loading header and footer left out). */
	static List<View> rowViews(ListView list) {
		// Each row is built with getView and a null convertView, so it is a fresh view bound from
		// the adapter's current data, not the one on screen. A later call rebinds, which is how
		// tests see a row change after an action.
		ListAdapter adapter = list.getAdapter();
		List<View> out = new ArrayList<>();
		// A ListView with header or footer views wraps its adapter, and those positions report a
		// negative item view type, so this filter keeps only data rows and leaves out the
		// pull-to-refresh loading layouts.
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItemViewType(i) >= 0) out.add(adapter.getView(i, null, list));
		return out;
	}

	/** Each row's visible texts joined by "|". */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		// For a row whose visible texts are "A" and "B", the entry is "A|B|". The trailing bar
		// lets tests match a whole field with startsWith(title + "|") or contains("|value|").
		for (View row : rowViews(list)) {
			StringBuilder sb = new StringBuilder();
			texts(row, sb);
			out.add(sb.toString());
		}
		return out;
	}

	/**
	 * The walk is depth-first and in child order. Visibility is checked only on TextViews, so
	 * children of a hidden ViewGroup are still visited. Buttons are TextViews too, so button
	 * labels such as "使用加息券" show up in the joined text.
	 */
	static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** What releasing a pull does: calls the list's OnRefreshListener2, if its mode allows that pull. */
	@SuppressWarnings("unchecked")
	static void pull(PullToRefreshBase<ListView> view, boolean up) throws Exception {
		// up means a pull from the end, which shows the footer and loads more, and down means a
		// pull from the start, which refreshes. The assertion fails if the list's mode does not
		// allow that direction.
		assertTrue(up ? view.getMode().showFooterLoadingLayout() : view.getMode().showHeaderLoadingLayout());
		// The listener is read by the library's private field name, so only a listener set through
		// setOnRefreshListener(OnRefreshListener2) is found; for any other listener type the field
		// is null and the call below throws NullPointerException.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view);
		if (up) listener.onPullUpToRefresh(view);
		else listener.onPullDownToRefresh(view);
		idle();
	}

	/** Finishes {@code child} and hands its result to {@code parent}, as returning from it does. */
	static void back(Activity parent, Activity child) {
		// The child's shadow is taken before finish so that the result code and intent it set can
		// still be read afterwards.
		ShadowActivity shadow = shadowOf(child);
		child.finish();
		// getNextStartedActivityForResult consumes the parent's pending request, which gives the
		// request code the parent used. Each startActivityForResult can therefore be answered only
		// once, and tests that open the child must only peek at that request.
		shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent, shadow.getResultCode(),
				shadow.getResultIntent());
		idle();
	}

	/**
	 * tab is both the index of the radio-group child clicked and the pager page read. The
	 * assertion proves that the click moved the pager, and the page's fragment must already have
	 * its view, which the idle after the click makes sure of.
	 */
	private static PullToRefreshListView investList(ActivityMyInvest invest, int tab) {
		((ViewGroup) invest.findViewById(R.id.ll_fragment_investment_radiogroup_content)).getChildAt(tab).performClick();
		idle();
		ViewPager pager = (ViewPager) invest.findViewById(R.id.vp_fragment_investment_v);
		assertEquals(tab, pager.getCurrentItem());
		View page = ((NewsFragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
		return (PullToRefreshListView) page.findViewById(R.id.prl_fragment_my_invest);
	}

	@Test
	public void myInvestTabsListEachStatusAndAPurchaseAppearsUnderBidding() throws Exception {
		MainActivity main = accountTab();
		// b003 is searched for in the first 20 investable loans with status "0"; if B003 is not
		// among them, it stays null and the buy screen receives a null extra.
		InvestmentModel b003 = null;
		for (InvestmentModel m : InvestmentBiz.getInvestmentList("", "", "", "", "", "0", 0, 20))
			if ("B003".equals(m.getBORROW_ID())) b003 = m;
		ActivityInvestBuy buy = start(ActivityInvestBuy.class, new Intent(main, ActivityInvestBuy.class).putExtra("intent_ktz_model", b003));
		// The purchase goes through the buy screen's own checks and server call, so the success
		// toast means the new investment exists before My Investments is opened.
		type(buy, R.id.et_activity_invest_buy_invest_value_v, "1000");
		type(buy, R.id.et_activity_invest_buy_trade_pwd_v, "pay12345");
		click(buy, R.id.btn_activity_invest_buy_buy_v);
		assertEquals("购买成功", toast());

		ActivityMyInvest invest = grid(main, 0, ActivityMyInvest.class);
		// Each inner array lists, in order, the titles expected on one of the six tabs. The first
		// bidding row is the loan just bought, which the final assertion checks by its 1000.00
		// amount.
		String[][] expected = {{"信用贷 第2024003期", "车贷宝 第2024002期", "房产抵押贷 第2024004期"},
				{"企业经营贷 第2024009期", "信用贷 第2024010期"}, {"车贷宝 第2024011期"}, {"信用贷 第2024010期"},
				{"企业经营贷 第2024009期"}, {"净值贷 第2024012期"}};
		// Every tab is pulled up once before its rows are read, so its content comes from a page
		// load the test itself triggered.
		for (int tab = 0; tab < 6; tab++) {
			PullToRefreshListView list = investList(invest, tab);
			pull(list, true);
			List<String> rows = rows(list.getRefreshableView());
			// The full row list is the failure message, so a mismatch shows what the tab actually
			// held.
			assertEquals(rows.toString(), expected[tab].length, rows.size());
			for (int i = 0; i < rows.size(); i++)
				assertTrue(rows.get(i), rows.get(i).startsWith(expected[tab][i] + "|"));
		}
		assertTrue(rows(investList(invest, 0).getRefreshableView()).get(0).contains("投资金额：1000.00|"));
	}

	@Test
	public void recyclingRowOpensContractAndUsesAnAddRateTicket() throws Exception {
		// Tab 1 is the recycling tab, whose first row is the loan that the contract link below
		// points to as B009.
		ActivityMyInvest invest = grid(accountTab(), 0, ActivityMyInvest.class);
		ListView list = investList(invest, 1).getRefreshableView();
		View row = rowViews(list).get(0);
		row.findViewById(R.id.btn_my_invest_recycling_protocal).performClick();
		Intent web = shadowOf(invest).getNextStartedActivity();
		assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
		assertEquals(9, web.getIntExtra("webview_from", 0));
		// The token part is matched by \w+ because it comes from the login session, while the loan
		// id and the seq value 1003 come from the seeded investment.
		assertTrue(web.getStringExtra("LINKURL").matches(".*/borrowcontract\\.html\\?borrowId=B009&token=\\w+&seq=1003"));

		row.findViewById(R.id.btn_my_invest_recycling_add_rate).performClick();
		idle();
		// The add-rate chooser is a PopupWindow rather than an activity, so it is found through
		// the application shadow's latest popup.
		PopupWindow popup = shadowOf((Application) WajrApp.getAppContext()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		@SuppressWarnings("unchecked")
		PullToRefreshListView tickets = (PullToRefreshListView) popup.getContentView().findViewById(R.id.lv_popup_redpackets_select);
		pull(tickets, false); // a refresh reloads the first page
		List<View> ticketRows = rowViews(tickets.getRefreshableView());
		// The popup lists two unused tickets, and the first shows a rate of 1.0%.
		assertEquals(2, ticketRows.size());
		assertTrue(rows(tickets.getRefreshableView()).get(0).contains("|1.0%|"));
		// A ticket is selected by clicking its row, and only the confirm button applies it and
		// closes the popup.
		ticketRows.get(0).findViewById(R.id.ll_item_popup_redpackets_select).performClick();
		popup.getContentView().findViewById(R.id.btn_popup_redpackets_select_confirm).performClick();
		idle();
		assertEquals("加息劵使用成功", toast());
		assertFalse(popup.isShowing());

		// The row is read again from the adapter, so it reflects the data after the ticket was
		// used: the button is gone and the amount receivable has grown.
		List<String> rows = rows(list);
		assertFalse(rows.get(0), rows.get(0).contains("使用加息券"));
		assertTrue(rows.get(0), rows.get(0).contains("应收本息：|31650.00|")); // 30000 at 10% + 1% for 6 months
		// None of the first 20 unused tickets still has SEQ T101.
		for (BaseModel t : AccountBiz.getUnusedInterestRate("0", "20"))
			assertFalse("T101".equals(((InterestRateNoUseModel) t).getSEQ()));
	}

	@Test
	public void repaymentPlanListsComingRepaymentsPaged() throws Exception {
		// Unlike the investment tabs, the repayment plan loads its first page without a pull, so
		// 20 rows are there at once.
		ActivityRepaymentPlan plan = grid(accountTab(), 1, ActivityRepaymentPlan.class);
		PullToRefreshListView list = (PullToRefreshListView) plan.findViewById(R.id.ptrlv_activity_repayment_plan);
		List<String> rows = rows(list.getRefreshableView());
		assertEquals(20, rows.size());
		// The first row's figures add up as principal plus interest: 5000.00 + 250.00 = 5250.00,
		// for period 3 of 6 with no overdue days.
		assertTrue(rows.get(0), rows.get(0).matches("企业经营贷 第2024009期\\|应回款时间：\\d{4}-\\d\\d-\\d\\d\\|应回款总额：5250\\.00\\|"
				+ "应回款本金：5000\\.00\\|应回款利息：250\\.00\\|期数：3/6\\|逾期天数：0\\|"));
		// Pulling up loads the next page, which holds the last 2 repayments, making 22. That
		// matches the "/22期" count on the statistics screen.
		pull(list, true);
		rows = rows(list.getRefreshableView());
		assertEquals(22, rows.size());
		assertTrue(rows.get(21), rows.get(21).startsWith("净值贷 第2024012期|"));
	}

	@Test
	public void investStatisticsShowsTheFiguresOfTheInvestments() throws Exception {
		// The total invested is the sum of the four status amounts: 30000 + 54000 + 20000 + 15000
		// = 119000. The bad-debt rate is overdue over total: 15000 / 119000 = 0.12605, which is
		// shown as 12.61%.
		ActivityInvestStatistics stats = grid(accountTab(), 2, ActivityInvestStatistics.class);
		assertEquals("¥30000.00", text(stats, R.id.iv_invest_statistic_bidding_amount));
		assertEquals("¥54000.00", text(stats, R.id.iv_invest_statistic_recycling_bid));
		assertEquals("¥20000.00", text(stats, R.id.iv_invest_statistic_recycled_bid));
		assertEquals("¥15000.00", text(stats, R.id.iv_invest_statistic_overdue_bid));
		assertEquals("¥119000.00", text(stats, R.id.iv_invest_statistic_all_invest_amount));
		assertEquals("¥50.00", text(stats, R.id.iv_invest_statistic_earned_reward));
		assertEquals("¥0.00", text(stats, R.id.iv_invest_statistic_advance_amount));
		assertEquals("12.61%", text(stats, R.id.iv_invest_statistic_bad_debts_rate));
		// Amounts that depend on interest calculations are checked only by format, while the
		// period counts 22 and 9 are exact.
		assertTrue(text(stats, R.id.iv_invest_statistic_be_recycle_principal_and_interest).matches("¥\\d+\\.\\d\\d/22期"));
		assertTrue(text(stats, R.id.iv_invest_statistic_recycled_principal_and_interest).matches("¥\\d+\\.\\d\\d/9期"));
		assertTrue(text(stats, R.id.iv_invest_statistic_earned_interest).matches("¥\\d+\\.\\d\\d"));
		assertTrue(text(stats, R.id.iv_invest_statistic_earned_penalties_interest).matches("¥\\d+\\.\\d\\d"));
		assertTrue(text(stats, R.id.iv_invest_statistic_average_rate).matches("\\d+\\.\\d\\d%"));
	}

	@Test
	public void messagesArePagedAndOpeningOneMarksItRead() throws Exception {
		// Grid cell 8 opens the inbox, and the pull up below loads its three messages.
		ActivityEmail email = grid(accountTab(), 8, ActivityEmail.class);
		ListView list = ((PullToRefreshListView) email.findViewById(R.id.lv_message_center)).getRefreshableView();
		pull((PullToRefreshListView) email.findViewById(R.id.lv_message_center), true);
		assertEquals(3, rowViews(list).size());
		View first = rowViews(list).get(0);
		// An unread message shows its status icon and a bold title, and the third message is
		// already read, with its icon INVISIBLE.
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_message_status).getVisibility());
		assertEquals(Typeface.BOLD, ((TextView) first.findViewById(R.id.tv_message_title)).getTypeface().getStyle());
		assertEquals(View.INVISIBLE, rowViews(list).get(2).findViewById(R.id.iv_message_status).getVisibility());

		first.performClick();
		// The detail screen is built from the intent the row click started, using peek so the
		// pending request stays for back to consume.
		ActivityEmailDetail detail = start(ActivityEmailDetail.class, shadowOf(email).peekNextStartedActivityForResult().intent);
		assertEquals("投资成功通知", text(detail, R.id.tv_email_detail_title));
		assertTrue(text(detail, R.id.tv_email_detail_content).startsWith("您投资的“车贷宝 第2024002期”"));
		assertEquals("发件人：系统管理员", text(detail, R.id.tv_sender));
		assertTrue(text(detail, R.id.tv_send_time).matches("发送时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// The returned result makes the inbox rebind, and the first message's status icon turns
		// INVISIBLE.
		back(email, detail);
		assertEquals(View.INVISIBLE, rowViews(list).get(0).findViewById(R.id.iv_message_status).getVisibility());

		// The platform message list shows the same inbox, now with the first one read on the stand-in.
		ActivityPlatformAnnounce announce = start(ActivityPlatformAnnounce.class);
		// The announcement screen uses the same list id, and its first row already shows as read,
		// so the read state came from the server and not from the earlier screen.
		ListView annList = ((PullToRefreshListView) announce.findViewById(R.id.lv_message_center)).getRefreshableView();
		assertEquals(View.INVISIBLE, rowViews(annList).get(0).findViewById(R.id.iv_message_status).getVisibility());
		rowViews(annList).get(1).performClick();
		// The same peek-then-back sequence is used here, and it marks the second message read.
		ActivityPlatformAnnDetail annDetail = start(ActivityPlatformAnnDetail.class,
				shadowOf(announce).peekNextStartedActivityForResult().intent);
		assertEquals("回款到账通知", text(annDetail, R.id.tv_message_detail_title));
		assertTrue(text(annDetail, R.id.tv_message_detail_content).contains("第2期回款已到账"));
		back(announce, annDetail);
		assertEquals(View.INVISIBLE, rowViews(annList).get(1).findViewById(R.id.iv_message_status).getVisibility());
	}
}
