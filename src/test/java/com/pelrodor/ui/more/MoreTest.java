/*
 * Checks the more tab and the screens around it. It covers which URL or HTML each web page loads
 * for its caller, the news and company-dynamics lists with paging, refresh and a lost server, the
 * news detail and about screens, and the invite-friend screen with copying, sharing and its friend
 * list. Its private helpers stand on their own. rows strips the header and footer wrapper from a
 * ListView's adapter, tapRow clicks a row that wrapped adapter builds and follows to the screen it
 * starts, and pull drags from the middle of the list with timed events.
 */
package com.pelrodor.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrodor.AppTestCase;
import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.WajrConfig;
import com.pelrodor.stub.StubServer;
import com.pelrodor.ui.init.ActivityRegist;
import com.pelrodor.ui.account.ActivityInviteFriend;
import com.pelrodor.ui.account.ActivityMyInvest;
import com.pelrodor.ui.widget.FragmentTabHost;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class MoreTest extends AppTestCase {

	private static MainActivity moreTab() {
		MainActivity main = start(MainActivity.class);
		// Tab 3 is the more tab.
		main.setCurrentTab(3);
		idle();
		return main;
	}

	private static String loadedUrl(Activity web) {
		// Reads the URL the screen's WebView loaded, as recorded by Robolectric's WebView shadow.
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static String loadedData(Activity web) {
		// Pages passed as HTML through loadDataWithBaseURL are read back as their data string.
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Unwraps the header and footer wrapper so positions and counts cover only data rows; an
		// adapter without the wrapper is returned as it is.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Drags the list down from its top (refresh) or up from its bottom (next page) and lets go. */
	private static void pull(PullToRefreshListView view, boolean up) {
		ListView list = view.getRefreshableView();
		// For an up pull the list scrolls half its height at a time, at most 20 times, until its
		// last item is visible, so the drag starts at the end.
		if (up) {
			for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
				list.scrollListBy(list.getHeight() / 2);
			}
		}
		// The drag starts at the centre and moves 40 px per step, 800 px over 20 steps, upward for
		// the next page and downward for a refresh.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = up ? -40 : 40;
		// Times start at the current uptime, 10 ms per move with the release at +300 ms, so the
		// events run in order from the present clock.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 20 * dy, 0));
		// Runs queued main-thread work so the caller sees the list after the release.
		idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T tapRow(Activity screen, ListView list, int row, Class<T> type) {
		// The row view built by the data adapter is clicked directly, not through the ListView's
		// item-click path.
		rows(list).getView(row, null, list).performClick();
		return follow(screen, type);
	}

	@Test
	public void webPagesLoadWhatTheirCallerNames() throws Exception {
		MainActivity main = moreTab();
		click(main, R.id.tv_company_introduce);
		String intro = loadedUrl(follow(main, ActivityWebView.class));
		assertEquals(WajrConfig.RECIEVE_URL + "about.html", intro);

		ActivityRegist regist = start(ActivityRegist.class);
		click(regist, R.id.tv_regist_protocal);
		assertEquals(WajrConfig.RECIEVE_URL + "protocol.html", loadedUrl(follow(regist, ActivityWebView.class)));

		main.setCurrentTab(0);
		idle();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) { // the carousel may have added page 0 after others
			// The child's ViewPager layout params are read by reflection for their position field
			// to find page 0.
			if ((int) ReflectionHelpers.getField(pager.getChildAt(i).getLayoutParams(), "position") == 0) {
				pager.getChildAt(i).performClick();
			}
		}
		assertEquals(WajrConfig.RECIEVE_URL + "activity.html", loadedUrl(follow(main, ActivityWebView.class)));

		login("13800000001", "abc12345");
		// The static index is set before the screen starts so it is in place when the screen is
		// created.
		WajrApp.globalWDTZIndex = 1;
		ActivityMyInvest invest = start(ActivityMyInvest.class);
		invest.findViewById(R.id.btn_my_invest_recycling_protocal).performClick();
		// Only the page name and query prefix are checked, since the borrow id follows them.
		assertTrue(loadedUrl(follow(invest, ActivityWebView.class)).contains("borrowcontract.html?borrowId="));
	}

	@Test
	public void newsAndCompanyDynamicsPageRefreshAndOpenArticles() {
		MainActivity main = moreTab();
		click(main, R.id.tv_platform_announcement);
		ActivityNewsList news = follow(main, ActivityNewsList.class);
		PullToRefreshListView view = (PullToRefreshListView) news.findViewById(R.id.lv_news);
		ListView list = view.getRefreshableView();
		assertEquals(20, rows(list).getCount());
		// An up pull loads a second page of 5, giving 25 rows, and a down pull then refreshes back
		// to the first 20.
		pull(view, true);
		assertEquals(25, rows(list).getCount());
		pull(view, false);
		assertEquals(20, rows(list).getCount());
		// The article reaches the web screen as HTML data, not as a URL.
		assertTrue(loadedData(tapRow(news, list, 0, ActivityWebView.class)).contains("关于系统升级维护的公告"));

		click(main, R.id.tv_company_dynamics);
		ActivityCompanyDynamic dynamics = follow(main, ActivityCompanyDynamic.class);
		ListView dynamicList = ((PullToRefreshListView) dynamics.findViewById(R.id.lv_news)).getRefreshableView();
		assertEquals(6, rows(dynamicList).getCount());
		assertTrue(loadedData(tapRow(dynamics, dynamicList, 0, ActivityWebView.class)).contains("公司荣获年度互联网金融创新奖"));

		// With the server gone a pull ends, leaving each list as it was.
		server.stop();
		for (Activity screen : new Activity[] {news, dynamics}) {
			PullToRefreshListView lv = (PullToRefreshListView) screen.findViewById(R.id.lv_news);
			pull(lv, false);
			// A failed load must still end the refreshing state.
			assertFalse(lv.isRefreshing());
		}
		// The news list still holds its 20 rows.
		assertEquals(20, rows(list).getCount());
		// A fresh server on the same port is stored back in the shared field for whatever runs
		// after.
		server = StubServer.start(port);
	}

	@Test
	public void detailScreensShowTheArticleTheyAreGiven() {
		Intent intent = new Intent(WajrApp.getAppContext(), ActivityNewsDetail.class);
		// The "newsId" extra selects which article the detail screen shows.
		intent.putExtra("newsId", "N125");
		ActivityNewsDetail detail = start(ActivityNewsDetail.class, intent);
		assertEquals("关于系统升级维护的公告", text(detail, R.id.tv_news_detail_title));
		assertEquals("运营部", text(detail, R.id.tv_news_detail_author));
		assertTrue(text(detail, R.id.tv_news_detail_content).contains("平台将于本周六凌晨2:00至6:00进行系统升级"));

		// Started with no extras, the announcement screen still sets its header.
		ActivityWebsiteAnnounceDetail announce = start(ActivityWebsiteAnnounceDetail.class);
		assertEquals("公告详情", text(announce, R.id.tv_header_title));
	}

	@Test
	public void aboutPageAndVersionLine() {
		MainActivity main = moreTab();
		assertEquals("1.0", text(main, R.id.tv_version_num));
		click(main, R.id.tv_contact_us);
		ActivityAboutMe about = follow(main, ActivityAboutMe.class);
		assertEquals("联系我们", text(about, R.id.tv_header_title));
		assertTrue(about.findViewById(R.id.fl_content_view).isShown());
	}

	@Test
	public void inviteFriendsShowsCopiesSharesAndListsFriends() throws Exception {
		login("13800000001", "abc12345");
		MainActivity main = start(MainActivity.class);
		main.setCurrentTab(2);
		idle();
		((GridView) main.findViewById(R.id.gv_fragment_my_account)).performItemClick(null, 11, 11);
		ActivityInviteFriend invite = follow(main, ActivityInviteFriend.class);
		assertEquals("2人", text(invite, R.id.tv_invite_friend_count));
		assertEquals("80.00元", text(invite, R.id.tv_invite_received_amount));
		String url = text(invite, R.id.tv_invite_friend_url);
		// The invite link is the registration page with the logged-in phone number as inviter.
		assertEquals(WajrConfig.RECIEVE_URL + "register.html?inviter=13800000001", url);

		click(invite, R.id.btn_invite_friend_copy);
		ClipboardManager clipboard = invite.getSystemService(ClipboardManager.class);
		// The first item of the copied clip is the same link.
		assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("邀请链接已复制", toast());

		int[] buttons = {R.id.btn_share_to_weixin, R.id.btn_share_to_moments, R.id.btn_share_to_qq};
		String[] platforms = {Wechat.NAME, WechatMoments.NAME, QQ.NAME};
		// Each round opens the share popup again, since tapping a platform closes it.
		for (int i = 0; i < 3; i++) {
			click(invite, R.id.btn_invite_friend_share);
			PopupWindow share = shadowOf(invite.getApplication()).getLatestPopupWindow();
			share.getContentView().findViewById(buttons[i]).performClick();
			idle();
			assertFalse(share.isShowing());
			// Platform.SHARES holds the share parameters sent so far, and its last entry belongs
			// to this round.
			Platform.ShareParams sent = Platform.SHARES.get(Platform.SHARES.size() - 1);
			assertEquals(platforms[i], sent.getPlatform());
			// QQ, at index 2, carries the link as its title URL, while both WeChat targets carry
			// it as their URL.
			assertEquals(url, i == 2 ? sent.getTitleUrl() : sent.getUrl());
			// The toast text ends with a space and must match exactly.
			assertEquals("分享成功 ", toast());
		}

		FragmentTabHost tabs = (FragmentTabHost) invite.findViewById(android.R.id.tabhost);
		// Tab 1 of the invite screen lists the friends.
		tabs.getTabWidget().getChildAt(1).performClick();
		idle();
		PullToRefreshListView friends = (PullToRefreshListView) invite.findViewById(R.id.prl_fragment_my_friend);
		ListView list = friends.getRefreshableView();
		assertEquals(2, rows(list).getCount());
		// Position 1 in the data adapter is the second friend.
		assertEquals("李华", text(rows(list).getView(1, null, list), R.id.tv_my_friend_name));
		assertEquals("已返利金额：80.00", text(rows(list).getView(1, null, list), R.id.tv_my_friend_yes));
	}
}
