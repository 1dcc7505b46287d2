/*
 * Drives the product buy screen through the app's own views under Robolectric and checks what a
 * purchase changes. It covers the figures shown, the red-packet choice and the order of validation
 * toasts, then reads the balance, remaining amount and packet count back through
 * InvestmentBiz.getTenderInfo. The buyScreen and choosePacket helpers build on InvestTest's list
 * and popup helpers. buyScreen expects a login beforehand, because without one the buy button
 * leads to ActivityLogin, as the first test shows.
 */
package com.pelrodor.ui.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.AppTestCase;
import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.biz.InvestmentBiz;
import com.pelrodor.model.TenderInfoModel;
import com.pelrodor.ui.account.ActivityRecharge;
import com.pelrodor.ui.init.ActivityLogin;

import org.junit.Test;

public class InvestBuyTest extends AppTestCase {

	/** Opens the buy screen of list row n from its detail, as a logged-in user. */
	static ActivityInvestBuy buyScreen(int n) {
		ActivitySubInvestment detail = InvestTest.openFromList(InvestTest.investTab(), n);
		// Pressing the detail's buy button reaches the buy screen only after a login; follow then
		// returns the started ActivityInvestBuy.
		click(detail, R.id.btn_borrow_now);
		return follow(detail, ActivityInvestBuy.class);
	}

	/** Opens the red-packet window with the given view, taps packet row n (0 = first) and confirms. */
	static void choosePacket(ActivityInvestBuy buy, int opener, int n) {
		click(buy, opener);
		View window = InvestTest.popup().getContentView();
		ListView packets = ((PullToRefreshListView) window.findViewById(R.id.lv_popup_redpackets_select)).getRefreshableView();
		// Position n + 1 skips the loading header at position 0, and the tap goes to the row's
		// inner layout rather than to the row view itself.
		packets.getAdapter().getView(n + 1, null, packets).findViewById(R.id.ll_item_popup_redpackets_select).performClick();
		window.findViewById(R.id.btn_popup_redpackets_select_confirm).performClick();
		// Runs queued main-thread work so the caller's assertions see the updated buy screen.
		idle();
	}

	@Test
	public void buyWithRedPacketAfterLoginLowersBalanceAndRemaining() throws Exception {
		ActivitySubInvestment detail = InvestTest.openFromList(InvestTest.investTab(), 1);
		click(detail, R.id.btn_borrow_now);
		follow(detail, ActivityLogin.class);
		// Logging in leaves the detail in place, so the same button is pressed again and this time
		// reaches the buy screen.
		login("13800000001", "abc12345");
		click(detail, R.id.btn_borrow_now);
		ActivityInvestBuy buy = follow(detail, ActivityInvestBuy.class);
		// 52000.00 is the cash balance this user starts with, which the purchase below lowers.
		assertEquals("52000.00元", text(buy, R.id.tv_activity_invest_buy_rest_money_v));
		assertEquals("您有3个红包", text(buy, R.id.tv_hongbao_number));

		type(buy, R.id.et_activity_invest_buy_invest_value_v, "5000");
		choosePacket(buy, R.id.iv_activity_invest_select_redbag, 0);
		// Packet row 0 is worth 50 for this user.
		assertEquals("¥50", text(buy, R.id.ll_used_hongbao_value));
		// Cancelling hides the used-packet row; choosing again through the count text shows that
		// either view opens the same window.
		click(buy, R.id.tv_cancel_select_redpackets);
		assertFalse(buy.findViewById(R.id.ll_used_hongbao).isShown());
		choosePacket(buy, R.id.tv_hongbao_number, 0);
		assertTrue(buy.findViewById(R.id.ll_used_hongbao).isShown());
		type(buy, R.id.et_activity_invest_buy_trade_pwd_v, "pay12345");
		click(buy, R.id.btn_activity_invest_buy_buy_v);
		assertEquals("购买成功", toast());
		assertEquals(MainActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());

		// Worked figures: balance 52000 − 5000 + 50 = 47050, remaining 86000 (shown on B002's
		// detail) − 5000 = 81000, packets 3 − 1 = 2.
		TenderInfoModel after = InvestmentBiz.getTenderInfo("B002");
		assertEquals("47050.00", after.getBALANCE());
		assertEquals("81000", after.getWAIT_AMOUNT());
		assertEquals("2", after.getREDCOUPON_COUNT());
	}

	@Test
	public void redPacketWindowPullUpAddsNoCopies() throws Exception {
		server.addRedPackets("13800000001", 17); // 20 usable: a full first load
		login("13800000001", "abc12345");
		ActivityInvestBuy buy = buyScreen(1);
		click(buy, R.id.tv_hongbao_number);
		PullToRefreshListView window = (PullToRefreshListView) InvestTest.popup().getContentView().findViewById(R.id.lv_popup_redpackets_select);
		ListView packets = window.getRefreshableView();
		assertEquals(22, packets.getCount()); // 20 packets and the loading header and footer
		// Pulling up after a full first page asks for more, yet the count must stay 22 with no
		// packet listed twice.
		InvestTest.pull(window, false);
		assertEquals(22, packets.getCount());
	}

	@Test
	public void investAllKeepsPacketAndDirectionalProductNeedsItsPassword() throws Exception {
		login("13800000001", "abc12345");
		ActivityInvestBuy buy = buyScreen(3); // B004, directional
		// The directional-password row is shown for this product.
		assertTrue(buy.findViewById(R.id.rl_directpwd).isShown());
		type(buy, R.id.et_activity_invest_buy_invest_value_v, "52000");
		choosePacket(buy, R.id.tv_hongbao_number, 2);
		// Investing all refills the amount with the whole 52000 balance and keeps the packet
		// chosen before it, worth 100.
		click(buy, R.id.iv_activity_invest_buy_invest_all_v);
		assertEquals("52000", text(buy, R.id.et_activity_invest_buy_invest_value_v));
		assertEquals("¥100", text(buy, R.id.ll_used_hongbao_value));
		assertTrue(buy.findViewById(R.id.ll_used_hongbao).isShown());

		type(buy, R.id.et_activity_invest_buy_trade_pwd_v, "pay12345");
		click(buy, R.id.btn_activity_invest_buy_buy_v);
		// With the trade password typed, the buy is still refused until the directional password
		// is entered too.
		assertEquals("请输入定向密码", toast());
		type(buy, R.id.et_activity_invest_buy_pwd_v, "666666");
		click(buy, R.id.btn_activity_invest_buy_buy_v);
		assertEquals("购买成功", toast());
		TenderInfoModel after = InvestmentBiz.getTenderInfo("B004");
		// 52000 − 52000 + 100 from the packet leaves a balance of 100.00.
		assertEquals("100.00", after.getBALANCE());
		assertEquals("368000", after.getWAIT_AMOUNT());
	}

	@Test
	public void experienceProductIsBoughtWithExperienceFunds() throws Exception {
		login("13800000001", "abc12345");
		ActivityInvestBuy buy = buyScreen(0); // B001, BORROW_TYPE 7
		// For this product the hint shows the 5000.00 experience funds rather than the cash
		// balance, and the ll_activity_invest_rl1 row is hidden.
		assertEquals("5000.00元", text(buy, R.id.tv_error_hint));
		assertFalse(buy.findViewById(R.id.ll_activity_invest_rl1).isShown());
		type(buy, R.id.et_activity_invest_buy_invest_value_v, "1000");
		type(buy, R.id.et_activity_invest_buy_trade_pwd_v, "pay12345");
		click(buy, R.id.btn_activity_invest_buy_buy_v);
		assertEquals("购买成功", toast());
		TenderInfoModel after = InvestmentBiz.getTenderInfo("B001");
		// 5000 − 1000 leaves 4000 experience funds, the cash balance stays 52000.00 and the
		// remaining amount also drops by 1000.
		assertEquals("4000.00", after.getEXPERIENCE_BALANCE());
		assertEquals("52000.00", after.getBALANCE());
		assertEquals("649000", after.getWAIT_AMOUNT());
	}

	@Test
	public void buyErrorsShowTheirMessagesAndRechargeIsOffered() throws Exception {
		login("13800000003", "abc12345"); // balance 8000, no red packets
		ActivityInvestBuy buy = buyScreen(1);
		// With no packets the tap only raises a toast.
		click(buy, R.id.tv_hongbao_number);
		assertEquals("没有可用红包", toast());
		// Each press hits the next unmet check in turn, amount, trade password, its correctness,
		// then balance, so fixing one input reveals the next message.
		click(buy, R.id.btn_activity_invest_buy_buy_v);
		assertEquals("请输入金额", toast());
		type(buy, R.id.et_activity_invest_buy_invest_value_v, "9000");
		click(buy, R.id.btn_activity_invest_buy_buy_v);
		assertEquals("请输入交易密码", toast());
		type(buy, R.id.et_activity_invest_buy_trade_pwd_v, "pay00000");
		click(buy, R.id.btn_activity_invest_buy_buy_v);
		assertEquals("交易密码错误", toast());
		type(buy, R.id.et_activity_invest_buy_trade_pwd_v, "pay12345");
		click(buy, R.id.btn_activity_invest_buy_buy_v);
		// 9000 exceeds the 8000 balance, so the buy fails after the password passes.
		assertEquals("账户余额不足", toast());
		click(buy, R.id.iv_activity_invest_buy_charge_v);
		assertEquals(ActivityRecharge.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
		// None of the failed attempts changed the balance.
		assertEquals("8000.00", InvestmentBiz.getTenderInfo("B002").getBALANCE());
	}
}
