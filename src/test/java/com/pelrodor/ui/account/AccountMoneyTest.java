/*
 * Exercises the account tab's money screens against the test server. Each test logs in a seeded
 * user, opens the account tab through accountTab, then reaches recharge, withdraw, record lists,
 * card binding and card changes by clicking, typing and following started activities. The mainCtl
 * controller is kept so that backToMain can pause and resume the same main screen; this is how
 * fresh balances appear after a child screen closes. Pull lists are read past one header row, and
 * popups through the application's latest popup window.
 */
package com.pelrodor.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misavik.mobilenewpay.NewPayActivity;
import com.pelrodor.AppTestCase;
import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.WajrConfig;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.widget.WithDrawPopWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.HashMap;

/** Account tab money screens: overview, recharge, withdraw, their records, bank cards. */
public class AccountMoneyTest extends AppTestCase {

	/** Robolectric's WebView keeps no record of a POST; this one keeps the last. */
	@Implements(WebView.class)
	public static class PostRecordingWebView extends ShadowWebView {
		/**
		 * Last URL passed to postUrl; it stays null until the page posts.
		 */
		String postedUrl;
		String postedBody;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedBody = new String(postData);
		}
	}

	/**
	 * Set by accountTab and reused by backToMain, so accountTab must run first; calling accountTab
	 * again replaces it.
	 */
	private ActivityController<MainActivity> mainCtl;

	/** Logs in and opens the account tab. */
	private MainActivity accountTab(String phone) throws Exception {
		login(phone, "abc12345");
		// Built through a controller rather than start, so the same instance can be paused and
		// resumed later.
		mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainCtl.get();
		// Index 2 is the account tab; idle() lets its content load before anything is read.
		main.setCurrentTab(2);
		idle();
		// Forgets what the main screen asked to open on its way up (the permission request).
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		return main;
	}

	/** Back on the main screen after another screen: it pauses and resumes. */
	private MainActivity backToMain() {
		// The pause and resume is what makes the main screen reload the account; the balance
		// assertions made after a child screen closes rely on it.
		mainCtl.pause().resume();
		idle();
		return mainCtl.get();
	}

	private static <T extends Activity> T grid(MainActivity main, int position, Class<T> type) {
		GridView gv = (GridView) main.findViewById(R.id.gv_fragment_my_account);
		// Clicks through a freshly made adapter view rather than a laid-out child, so it works
		// before layout; the position doubles as the item id.
		gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, position);
		idle();
		return follow(main, type);
	}

	/** Drags down from the top (reload) or up from the end (next page) and lets go. */
	private static void pull(PullToRefreshBase<?> ptr, boolean down) {
		// Only list views are scrolled first; other pull containers are dragged as they are.
		if (ptr instanceof PullToRefreshListView) {
			// Scrolls the list to the end it is pulled from.
			ListView list = ((PullToRefreshListView) ptr).getRefreshableView();
			// Scrolls half a view height per step, up to 50 steps, until the first row sits fully
			// at the top (pull down) or the last row is visible (pull up); the cap stops a list
			// that cannot scroll from looping forever.
			for (int i = 0; i < 50 && (down ? list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0
					: list.getLastVisiblePosition() < list.getCount() - 1); i++) {
				list.scrollListBy((down ? -1 : 1) * list.getHeight() / 2);
			}
		}
		// The drag starts 10 px inside the pulled edge and moves 60 px per event, 600 px over ten
		// moves; for a pull up on a view 1000 px high, it runs from 990 down to 390.
		float from = down ? 10 : ptr.getHeight() - 10, by = down ? 60 : -60;
		// Every event shares down time t and is stamped one millisecond after the last, so the
		// events form a single gesture.
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, from + by * i, 0));
		}
		// The up event at the final position releases the pull, and idle() then lets the refresh
		// request and its reply finish.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 10, from + by * 10, 0));
		idle();
	}

	/** Rows of a pull list (without its header and footer). */
	private static int rows(Activity screen, int id) {
		// A list with 20 data rows counts 22 in its refreshable view, hence the subtraction.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView().getCount() - 2;
	}

	private static String row(Activity screen, int id, int row, int cell) {
		ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
		// row + 1 skips the header, so row 0 is the first data row; the view is freshly inflated
		// from the adapter rather than taken from the screen.
		View v = list.getAdapter().getView(row + 1, null, list);
		return ((TextView) v.findViewById(cell)).getText().toString();
	}

	/** Picks a row of the list the screen's latest popup shows. */
	private static void pick(int listId, int position) {
		// Takes the application's most recent popup, so the click that opens it must come directly
		// before this call.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private String sms(Activity screen, int button, String phone) throws InterruptedException {
		// After the code button has been tapped, the server is asked for the code it sent to that
		// phone, which the caller then types in.
		tapCodeTwice(screen, button);
		return server.sentCode(phone);
	}

	private static <T extends View> T find(View v, Class<T> type) {
		// Depth-first search of the view tree that returns the first view of the type, the root
		// included, or null when there is none.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void overviewShowsAccountAndReloadsOnPullDown() throws Exception {
		MainActivity main = accountTab("13800000001");
		assertEquals("52000.00", text(main, R.id.tv_available_amount));
		assertEquals("体验金余额5000.00元", text(main, R.id.tv_experience_amount));
		assertFalse(text(main, R.id.tv_frozen_amount).isEmpty());
		assertFalse(text(main, R.id.tv_to_be_receive_amount).isEmpty());
		// The account menu grid holds 12 cells.
		assertEquals(12, ((GridView) main.findViewById(R.id.gv_fragment_my_account)).getAdapter().getCount());

		// The balance changes elsewhere; a pull-down shows it.
		HomeBiz.getTixianCode("13800000001");
		// Withdrawing 2000 straight through AccountBiz moves the server balance from 52000.00 to
		// 50000.00 without touching the screen, so only the pull-down can show the new value.
		AccountBiz.withDraw(PreferenceCache.getToken(), "pay12345", "2000", server.sentCode("13800000001"));
		pull((PullToRefreshBase<?>) main.findViewById(R.id.ptrsv_fragment_my_account_sv), true);
		assertEquals("50000.00", text(main, R.id.tv_available_amount));
	}

	@Test
	@Config(shadows = PostRecordingWebView.class)
	public void rechargePostsTheOrderToTheGatewayAndLeavesTheBalance() throws Exception {
		MainActivity main = accountTab("13800000001");
		click(main, R.id.btn_recharge);
		ActivityRecharge recharge = follow(main, ActivityRecharge.class);
		assertEquals("52000.00", text(recharge, R.id.tv_available_amount));
		assertEquals("6222 **** **** 3445", text(recharge, R.id.tv_bank_card));

		click(recharge, R.id.btn_recharge_confirm);
		assertEquals("请输入充值金额", toast());
		// A zero amount is refused with the same message as an empty one, and no pay screen opens.
		type(recharge, R.id.edt_recharge_amount, "0");
		click(recharge, R.id.btn_recharge_confirm);
		assertEquals("请输入充值金额", toast());
		assertNull(shadowOf(recharge).getNextStartedActivity());

		type(recharge, R.id.edt_recharge_amount, "100");
		type(recharge, R.id.edt_verify_code, sms(recharge, R.id.tv_get_verify_code, "13800000001"));
		click(recharge, R.id.btn_recharge_confirm);
		// The pay screen is started for a result, with the order in the AuthInfo extra; the amount
		// is passed as typed and the card number unmasked.
		Intent payIntent = shadowOf(recharge).peekNextStartedActivityForResult().intent;
		@SuppressWarnings("unchecked")
		HashMap<String, String> auth = (HashMap<String, String>) payIntent.getSerializableExtra("AuthInfo");
		assertEquals("100", auth.get("tranAmt"));
		assertEquals("6222020200112233445", auth.get("cardNo"));
		NewPayActivity pay = follow(recharge, NewPayActivity.class);
		WebView web = find(pay.getWindow().getDecorView(), WebView.class);
		// Shadow.extract yields the PostRecordingWebView installed by the Config annotation.
		PostRecordingWebView posted = Shadow.extract(web);
		assertEquals("https://gateway.paysvc.example/Trans/MobileClientAction.do", posted.postedUrl);
		// The body is form-encoded, so the holder's name appears percent-encoded in UTF-8 between
		// ampersands.
		assertTrue(posted.postedBody.contains("&tranAmt=100&") && posted.postedBody.contains("&buyerName=%E5%BC%A0%E6%98%8E&"));

		// The gateway sends the user back to the return page: the pay screen and the recharge close.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, auth.get("returnUrl"));
		assertTrue(pay.isFinishing());
		// Even a cancelled result from the pay screen makes the recharge finish with RESULT_OK.
		shadowOf(recharge).receiveResult(payIntent, Activity.RESULT_CANCELED, null);
		assertTrue(recharge.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
		// No money arrives through the gateway in this test, so the reloaded balance stays
		// 52000.00.
		assertEquals("52000.00", text(backToMain(), R.id.tv_available_amount));
		assertTrue(auth.get("returnUrl").startsWith(WajrConfig.RECIEVE_URL));
	}

	@Test
	public void rechargeAndWithdrawRecordsPage() throws Exception {
		MainActivity main = accountTab("13800000001");
		// Grid index 4 opens recharge records and index 5 withdraw records.
		ActivityRechargeRecord recharges = grid(main, 4, ActivityRechargeRecord.class);
		int list = R.id.ptrlv_activity_recharge_record;
		// The first page holds 20 rows; pulling up appends the next page for 22 in all, and
		// pulling down reloads only the first page, back to 20.
		assertEquals(20, rows(recharges, list));
		assertEquals("20000.00", row(recharges, list, 0, R.id.tv_item_transaction_record_c1));
		pull((PullToRefreshBase<?>) recharges.findViewById(list), false);
		assertEquals(22, rows(recharges, list));
		pull((PullToRefreshBase<?>) recharges.findViewById(list), true);
		assertEquals(20, rows(recharges, list));

		ActivityWithdrawRecord withdraws = grid(main, 5, ActivityWithdrawRecord.class);
		assertEquals(2, rows(withdraws, R.id.ptrlv_activity_withdraw_record));
		assertEquals("审核中", row(withdraws, R.id.ptrlv_activity_withdraw_record, 0, R.id.tv_item_transaction_record_c0_up));
	}

	@Test
	public void withdrawLowersTheBalanceAndRefusesBadInput() throws Exception {
		MainActivity main = accountTab("13800000001");
		click(main, R.id.btn_withdraw);
		ActivityWithdraw withdraw = follow(main, ActivityWithdraw.class);
		assertEquals("张明", text(withdraw, R.id.tv_house_holder));
		assertEquals("52000.00", text(withdraw, R.id.tv_available_amount));
		// One SMS code serves every attempt below; the two refused confirms do not use it up,
		// since the last confirm succeeds with it.
		type(withdraw, R.id.edt_verify_code, sms(withdraw, R.id.tv_get_verify_code, "13800000001"));

		type(withdraw, R.id.edt_withdraw_amount, "1000");
		// Each bad input only shows a toast and keeps the screen open: first a wrong payment
		// password, then an amount above the 52000.00 balance.
		type(withdraw, R.id.edt_payment_pwd, "wrong");
		click(withdraw, R.id.btn_withdraw_confirm);
		assertEquals("交易密码错误", toast());
		type(withdraw, R.id.edt_withdraw_amount, "60000");
		type(withdraw, R.id.edt_payment_pwd, "pay12345");
		click(withdraw, R.id.btn_withdraw_confirm);
		assertEquals("账户余额不足", toast());
		assertFalse(withdraw.isFinishing());

		type(withdraw, R.id.edt_withdraw_amount, "1000");
		click(withdraw, R.id.btn_withdraw_confirm);
		// The accepted withdrawal closes the screen; on resume the balance reads 52000 minus 1000,
		// and the records grow from 2 to 3 with the new one listed first.
		assertEquals("提现成功,待审核", toast());
		assertTrue(withdraw.isFinishing());
		main = backToMain();
		assertEquals("51000.00", text(main, R.id.tv_available_amount));
		ActivityWithdrawRecord records = grid(main, 5, ActivityWithdrawRecord.class);
		assertEquals(3, rows(records, R.id.ptrlv_activity_withdraw_record));
		assertEquals("1000.00", row(records, R.id.ptrlv_activity_withdraw_record, 0, R.id.tv_item_transaction_record_c1));
	}

	@Test
	public void bindBankCardThenTheOverviewShowsIt() throws Exception {
		login("13800000002", "abc12345");
		// The second user first gets a real name and a payment password through the business
		// layer; the binding screen shows that name and is confirmed with that password.
		AccountBiz.realNameAuth("王芳", "110101199202023456");
		HomeBiz.setPassword(PreferenceCache.getToken(), "pay22222", 1);
		MainActivity main = accountTab("13800000002");
		// Grid index 7 opens binding for a user without a card, and the card view once a card
		// exists.
		ActivityBindBankCard bind = grid(main, 7, ActivityBindBankCard.class);
		assertEquals("王芳", text(bind, R.id.tv_card_owner));

		click(bind, R.id.tv_belong_bank);
		// Popup rows are zero-based: row 1 of the bank list, then row 2 of provinces and row 1 of
		// that province's cities.
		pick(R.id.lv_popup_bind_bank_card, 1);
		assertEquals("中国农业银行", text(bind, R.id.tv_belong_bank));
		// The city list refuses to open until a province has been chosen.
		click(bind, R.id.tv_belong_city);
		assertEquals("请选择省份", toast());
		click(bind, R.id.tv_belong_privonce);
		pick(R.id.lv_popup_bind_bank_card, 2);
		click(bind, R.id.tv_belong_city);
		pick(R.id.lv_popup_bind_bank_card, 1);
		assertEquals("深圳市", text(bind, R.id.tv_belong_city));
		type(bind, R.id.edt_bank_card_num, "6228480012345678");
		// The repeat field differs in its last digit, so the first confirm is refused while every
		// other field stays filled for the retry.
		type(bind, R.id.tv_repeat_bank_card, "6228480012345679");
		type(bind, R.id.edt_verifiy_code, sms(bind, R.id.btn_get_verify_code, "13800000002"));
		type(bind, R.id.edt_payment_pwd, "pay22222");
		click(bind, R.id.btn_bind_bank_card_confirm);
		assertEquals("两次输入的卡号不一致", toast());
		type(bind, R.id.tv_repeat_bank_card, "6228480012345678");
		click(bind, R.id.btn_bind_bank_card_confirm);
		assertTrue(bind.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

		ActivityBankCard card = grid(backToMain(), 7, ActivityBankCard.class);
		// The card number is masked down to its first and last four digits.
		assertEquals("6228 **** **** 5678", text(card, R.id.tv_bank_card_num));
		assertEquals("中国农业银行", text(card, R.id.tv_belong_bank));
		assertEquals("广东省 深圳市", text(card, R.id.tv_card_locus));
	}

	@Test
	public void changeTheBankCardUnlessItIsLocked() throws Exception {
		MainActivity main = accountTab("13800000001");
		ActivityBankCard card = grid(main, 7, ActivityBankCard.class);
		assertEquals("中国工商银行", text(card, R.id.tv_belong_bank));
		// This button opens the card change screen for a result.
		click(card, R.id.btn_auto_bidding_setting_cofirm);
		ActivityBankCardModify modify = follow(card, ActivityBankCardModify.class);
		assertEquals("北京市", text(modify, R.id.tv_belong_privonce));
		click(modify, R.id.tv_belong_bank);
		pick(R.id.lv_popup_bind_bank_card, 4);
		// Row 4 of the bank list picks the bank that the card view shows afterwards.
		type(modify, R.id.edt_id_card, "110101199001011234");
		type(modify, R.id.edt_bank_card_num, "6225880011112222");
		type(modify, R.id.edt_repeat_bank_card, "6225880011112222");
		type(modify, R.id.edt_verifiy_code, sms(modify, R.id.btn_get_verify_code, "13800000001"));
		click(modify, R.id.btn_modify_bank_card_confirm);
		assertTrue(modify.isFinishing());
		// Handing RESULT_OK from the change screen back to the card view closes it, and the
		// reopened card view shows the new card.
		shadowOf(card).receiveResult(shadowOf(card).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertTrue(card.isFinishing());
		card = grid(backToMain(), 7, ActivityBankCard.class);
		assertEquals("6225 **** **** 2222", text(card, R.id.tv_bank_card_num));
		assertEquals("招商银行", text(card, R.id.tv_belong_bank));

		main = accountTab("13800000003");
		card = grid(main, 7, ActivityBankCard.class);
		// The third seeded user is refused with a toast, and no change screen opens.
		click(card, R.id.btn_auto_bidding_setting_cofirm);
		assertEquals("您进行过充值,不可以自行修改银行卡，如需修改请联系客服", toast());
		assertNull(shadowOf(card).getNextStartedActivity());

		ActivityBankCard blank = start(ActivityBankCard.class); // opened without the account: nothing to change
		click(blank, R.id.btn_auto_bidding_setting_cofirm);
		assertNull(shadowOf(blank).getNextStartedActivity());
	}

	@Test
	public void modifyCardScreenListsProvincesAndNeedsABankAndWithdrawPopupCloses() throws Exception {
		login("13800000001", "abc12345");
		// The change screen takes the account as the myAccount extra, loaded here through
		// AccountBiz after login.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityModifyBankCard.class);
		intent.putExtra("myAccount", AccountBiz.getMyAccount());
		ActivityModifyBankCard modify = start(ActivityModifyBankCard.class, intent);
		click(modify, R.id.tv_belong_bank);
		PopupWindow provinces = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The province popup is a pull list, so its count holds 5 provinces plus a header and a
		// footer.
		assertEquals(5 + 2, ((PullToRefreshListView) provinces.getContentView().findViewById(R.id.lv_popup_province))
				.getRefreshableView().getCount());
		click(modify, R.id.btn_modify_bank_card_confirm);
		assertEquals("请选择银行", toast());

		// The popup renders its text as HTML, so the bold tags are absent from the shown text.
		WithDrawPopWindow popup = new WithDrawPopWindow(modify, "每笔提现<b>免费</b>");
		popup.showAtLocation(modify.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		assertEquals("每笔提现免费", ((TextView) popup.getContentView().findViewById(R.id.tv_cash_explain)).getText().toString());
		// The cancel view dismisses the popup.
		popup.getContentView().findViewById(R.id.cancel).performClick();
		assertFalse(popup.isShowing());
	}
}
