/*
 * Exercises the invest list, its filter popup, the home page's recommended products, and the
 * product detail screens with their guarantee, pictures and investor records. It also holds the
 * static helpers InvestBuyTest builds on. investTab opens MainActivity on its invest tab,
 * openFromList taps a product row and follows it to the detail, popup fetches the newest popup
 * window, and pull fakes a drag on a pull-to-refresh list. Each list's inner ListView carries a
 * loading header at position 0 and a footer at its end, so product n sits at position n + 1 and
 * record counts subtract 2. Full pages hold 20 rows, and a shorter page ends paging.
 */
package com.pelrodor.ui.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.AppTestCase;
import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.ui.invest.detail.ActivityBorrowRecords;
import com.pelrodor.ui.invest.detail.ActivityGuaranteeDetail;
import com.pelrodor.ui.invest.detail.ActivityInvestDetailPicture;
import com.pelrodor.ui.invest.detail.ImagePagerActivity;
import com.pelrodor.ui.widget.controller.KTZCellOptions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class InvestTest extends AppTestCase {

	/** Drags the list down from its top (refresh) or up from its end (next page) and lets go. */
	static void pull(PullToRefreshListView ptr, boolean down) {
		ListView list = ptr.getRefreshableView();
		// The last position before the footer is count − 2, so an up pull starts at the end of the
		// list and a down pull starts at position 0.
		list.setSelection(down ? 0 : list.getAdapter().getCount() - 2);
		// Gives the selection time to settle before the touch sequence starts.
		wait(Duration.ofMillis(100));
		// Down drags start 10 px from the top and move 60 px per step, 600 px over ten steps; up
		// drags start 10 px above the bottom and move −60 px per step.
		float from = down ? 10 : ptr.getHeight() - 10, by = down ? 60 : -60;
		// Event times 0, 1 to 10 and 11 only keep the sequence in order; the coordinates carry the
		// gesture.
		ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 10, from + by * i, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(0, 11, MotionEvent.ACTION_UP, 10, from + by * 10, 0));
		// Gives the release time to take effect before the caller counts rows.
		wait(Duration.ofMillis(100));
	}

	/** Titles of the product rows the list holds (header and footer rows left out). */
	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		// The header and footer counts bound the loop, so only product rows, each a
		// KTZCellOptions, are read.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add(((KTZCellOptions) list.getItemAtPosition(i)).getInvestmentModel().getBORROW_TITLE());
		}
		return out;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static PopupWindow popup() {
		// Returns the newest popup window the application recorded, whichever screen opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static MainActivity investTab() {
		MainActivity main = start(MainActivity.class);
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
		idle();
		return main;
	}

	/** Taps row n (0 = first product) of the invest list and opens the detail it asks for. */
	static ActivitySubInvestment openFromList(MainActivity main, int n) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.prl_fragment_invest_list)).getRefreshableView();
		// Position and id are both n + 1 because position 0 is the loading header.
		list.performItemClick(null, n + 1, n + 1);
		return follow(main, ActivitySubInvestment.class);
	}

	@Test
	public void listShowsPagesPullsUpToShortPageAndRefreshes() {
		MainActivity main = investTab();
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.prl_fragment_invest_list);
		ListView list = ptr.getRefreshableView();
		assertEquals(20, titles(list).size());
		// Position 1 is the first product.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("新手体验标", text(row, R.id.tv_borrow_title));
		assertEquals("12.0%", text(row, R.id.tv_borrow_rate));
		assertEquals("5天", text(row, R.id.tv_borrow_period));
		assertEquals("100元起投", text(row, R.id.tv_borrow_mix_bidding_amount));
		assertEquals("6个月", text(list.getAdapter().getView(4, null, list), R.id.tv_borrow_period));
		((KTZCellOptions) list.getItemAtPosition(2)).getInvestmentModel().setBORROW_ACCOUNT_SCALE(null); // sent without its scale
		assertEquals("0.0%", ReflectionHelpers.getField(list.getAdapter().getView(2, null, list).findViewById(R.id.cpb_progress), "text"));
		assertEquals("0.0", text(openFromList(main, 1), R.id.tv_borrow_schedule));

		// Pulling up adds a short page of 2, giving 22 rows, and the last title is checked.
		pull(ptr, false);
		assertEquals(22, titles(list).size());
		assertEquals("净值贷 第2023022期", titles(list).get(21));
		pull(ptr, false); // the short page ended the list: nothing more is asked for
		assertEquals(22, titles(list).size());
		// The refresh replaces the 22 rows with a fresh first page of 20.
		pull(ptr, true);
		assertEquals(20, titles(list).size());
		assertEquals("新手体验标", titles(list).get(0));
	}

	@Test
	public void filterReloadsListWithProductsInRanges() {
		MainActivity main = investTab();
		click(main, R.id.btn_right);
		View window = popup().getContentView();
		((Spinner) window.findViewById(R.id.spinner1)).setSelection(2); // 1-3个月
		((Spinner) window.findViewById(R.id.spinner2)).setSelection(2); // 5万-10万元
		// Lets the spinner selections settle before the confirm button is pressed.
		idle();
		window.findViewById(R.id.btn_confrim_search).performClick();
		idle();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.prl_fragment_invest_list)).getRefreshableView();
		// Only the products inside both chosen ranges remain.
		assertEquals(List.of("短期担保贷 第2024006期", "车贷宝 第2024011期"), titles(list));
		// MainActivity keeps the chosen spinner positions after the popup confirms.
		assertEquals(2, main.getPeriodIndex());
		assertEquals(2, main.getMoneyIndex());
	}

	@Test
	public void homeRecommendedOpensDetailAndAllProjectsShowsLoadedList() {
		MainActivity main = start(MainActivity.class);
		ViewGroup slot1 = (ViewGroup) main.findViewById(R.id.ll_fragment_first_tjxm1);
		ViewGroup newUser = (ViewGroup) main.findViewById(R.id.ll_fragment_first_tiyan);
		// Resuming the home fragment again reloads it; the slot must still hold exactly one card,
		// not one per load.
		main.getSupportFragmentManager().findFragmentByTag("home").onResume(); // a second home load
		idle();
		assertEquals(1, slot1.getChildCount());
		assertEquals("车贷宝 第2024002期", text(slot1, R.id.tv_borrow_title));
		assertTrue(newUser.isShown());
		assertEquals("新手体验标", text(newUser, R.id.tv_borrow_title));

		slot1.performClick();
		ActivitySubInvestment detail = follow(main, ActivitySubInvestment.class);
		assertEquals("车贷宝 第2024002期", text(detail, R.id.tv_borrow_detail_title));
		newUser.performClick();
		assertEquals("新手体验标", text(follow(main, ActivitySubInvestment.class), R.id.tv_borrow_detail_title));

		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// The invest tab is shown once here, so its list is already loaded when the all-project
		// link switches back to it.
		tabs.getTabWidget().getChildTabViewAt(1).performClick(); // the invest tab seen once before
		tabs.getTabWidget().getChildTabViewAt(0).performClick();
		idle();
		// The all-project link switches to tab 1, sets WajrApp.globalIndex to 1 and shows the 20
		// rows already loaded.
		click(main, R.id.tv_all_project);
		assertEquals(1, tabs.getCurrentTab());
		assertEquals(1, WajrApp.globalIndex);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.prl_fragment_invest_list)).getRefreshableView();
		assertEquals(20, titles(list).size());
	}

	@Test
	public void detailShowsFiguresCountdownGuaranteePicturesAndRecords() throws Exception {
		ActivitySubInvestment detail = openFromList(investTab(), 1);
		assertEquals("车贷宝 第2024002期", text(detail, R.id.tv_borrow_detail_title));
		assertEquals("1月", text(detail, R.id.tv_borrow_perioid));
		assertEquals("8.0", text(detail, R.id.tv_borrow_rate));
		assertEquals("57.0", text(detail, R.id.tv_borrow_schedule));
		// 86000 is the amount still open on B002, which InvestBuyTest reduces through purchases.
		assertEquals("86000", text(detail, R.id.tv_surplus_amount));
		assertTrue(text(detail, R.id.tv_borrow_contents).contains("借款用途：资金周转"));
		String countdown = text(detail, R.id.tv_borrow_surplus_time);
		// The countdown may already have ticked once when it is read, so either the full 5 days or
		// a value just under it is accepted.
		assertTrue(countdown, countdown.startsWith("4天23时59分") || countdown.equals("5天00时00分00秒"));
		// Sleeping past one second lets the countdown tick, and because every field is zero-padded
		// to a fixed width, a smaller string means less time left.
		Thread.sleep(1200);
		idle();
		assertTrue(text(detail, R.id.tv_borrow_surplus_time).compareTo(countdown) < 0);

		click(detail, R.id.tv_guarantee_detail);
		assertEquals("由示例融资担保有限公司提供本息全额担保。",
				text(follow(detail, ActivityGuaranteeDetail.class), R.id.tv_guarantee_detail).trim());

		click(detail, R.id.tv_related_picture);
		ActivityInvestDetailPicture pictures = follow(detail, ActivityInvestDetailPicture.class);
		AdapterView<?> grid = (AdapterView<?>) pictures.findViewById(R.id.gridView_detail);
		assertEquals(3, grid.getCount());
		// Picture position 1 opens the pager on item 1, shown as 2/3 because the indicator counts
		// from 1.
		grid.performItemClick(null, 1, 1);
		ImagePagerActivity pager = follow(pictures, ImagePagerActivity.class);
		assertEquals("2/3", text(pager, com.velbetix.demo.image.R.id.indicator));
		assertEquals(1, ((ViewPager) pager.findViewById(com.velbetix.demo.image.R.id.pager)).getCurrentItem());

		click(detail, R.id.tv_borrow_record);
		ActivityBorrowRecords records = follow(detail, ActivityBorrowRecords.class);
		ListView rows = ((PullToRefreshListView) records.findViewById(R.id.ptrlv_activity_borrow_record)).getRefreshableView();
		// Position 1 is the first record after the header.
		View first = rows.getAdapter().getView(1, null, rows);
		assertEquals("138****0001", text(first, R.id.tv_item_transaction_record_c0));
		assertEquals("10000.00", text(first, R.id.tv_item_transaction_record_c1));
		// Subtracting the header and footer leaves 3 records.
		assertEquals(3, rows.getCount() - 2);
	}

	@Test
	public void investorRecordsPageUntilShortPage() {
		// Started directly with a borrow id whose records fill a full page of 20 and then 3 more.
		ActivityBorrowRecords records = start(ActivityBorrowRecords.class,
				new Intent(WajrApp.getAppContext(), ActivityBorrowRecords.class).putExtra("Borrow_Id", "B013"));
		PullToRefreshListView ptr = (PullToRefreshListView) records.findViewById(R.id.ptrlv_activity_borrow_record);
		assertEquals(20, ptr.getRefreshableView().getCount() - 2);
		pull(ptr, false);
		assertEquals(23, ptr.getRefreshableView().getCount() - 2);
		// After the short page of 3, a further pull adds nothing.
		pull(ptr, false);
		assertEquals(23, ptr.getRefreshableView().getCount() - 2);
	}

	@Test
	public void detailTabsShowDescriptionsPagerAndInvestorRecords() {
		ActivityInvestDetailTab tabs = start(ActivityInvestDetailTab.class,
				new Intent(WajrApp.getAppContext(), ActivityInvestDetailTab.class).putExtra("financeId", "B002"));
		assertEquals("<p>由示例融资担保有限公司提供本息全额担保。</p>", text(tabs, R.id.tv_fragment_product_detail_des));
		ViewPager vp = (ViewPager) tabs.findViewById(R.id.vp_fragment_product_detail);
		// The description pager has two picture pages, and the side buttons wrap around them.
		assertEquals(2, vp.getAdapter().getCount());
		click(tabs, R.id.ib_fragment_product_detail_right);
		assertEquals(1, vp.getCurrentItem());
		// Right from the last page wraps to page 0, and left from page 0 wraps to page 1.
		click(tabs, R.id.ib_fragment_product_detail_right);
		assertEquals(0, vp.getCurrentItem());
		click(tabs, R.id.ib_fragment_product_detail_left);
		assertEquals(1, vp.getCurrentItem());
		Set<Integer> opened = new TreeSet<>();
		// Each pager child opens the image screen with both URLs and its own index; the set proves
		// that the two children open indices 0 and 1.
		for (int i = 0; i < vp.getChildCount(); i++) {
			vp.getChildAt(i).performClick();
			Intent image = shadowOf(tabs).getNextStartedActivity();
			assertEquals(2, image.getStringArrayExtra("image_urls").length);
			opened.add(image.getIntExtra("image_index", -1));
		}
		assertEquals(Set.of(0, 1), opened);

		// Tab 2 holds the fragment tagged "risk", and tab 3 holds the investor records.
		tabs.setCurrentTab(2);
		idle();
		assertEquals("车辆已办理抵押登记并安装定位装置。", text(tabs.getSupportFragmentManager().findFragmentByTag("risk").getView(),
				R.id.tv_fragment_product_detail_des));
		tabs.setCurrentTab(3);
		idle();
		ListView rows = ((PullToRefreshListView) tabs.findViewById(R.id.ptrlv_fragment_invest_record)).getRefreshableView();
		// These are the same 3 records shown by this product's record screen.
		assertEquals(3, rows.getCount() - 2);
		assertEquals("138****0001", text(rows.getAdapter().getView(1, null, rows), R.id.tv_item_tablerow_c0));
	}
}
