package com.pelrodor.ui.more;

import static org.junit.Assert.assertEquals;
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
import com.pelrodor.ui.init.ActivityRegist;
import com.pelrodor.ui.account.ActivityInviteFriend;
import com.pelrodor.ui.account.ActivityMyInvest;
import com.pelrodor.ui.widget.FragmentTabHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class MoreTest extends AppTestCase {

	private static MainActivity moreTab() {
		MainActivity main = start(MainActivity.class);
		main.setCurrentTab(3);
		idle();
		return main;
	}

	private static String loadedUrl(Activity web) {
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static String loadedData(Activity web) {
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Drags the list down from its top (refresh) or up from its bottom (next page) and lets go. */
	private static void pull(PullToRefreshListView view, boolean up) {
		ListView list = view.getRefreshableView();
		if (up) {
			list.setSelection(list.getCount() - 1);
			list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
			list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		}
		System.out.println("DBG h=" + view.getHeight() + " last=" + list.getLastVisiblePosition() + " count=" + list.getCount() + " lh=" + list.getHeight()+ " mode=" + view.getMode());
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = up ? -40 : 40;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 20 * dy, 0));
		idle();
	}

	private static <T extends Activity> T tapRow(Activity screen, ListView list, int row, Class<T> type) {
		rows(list).getView(row, null, list).performClick();
		return follow(screen, type);
	}

	@Test
	public void webPagesLoadWhatTheirCallerNames() throws Exception {
		MainActivity main = moreTab();
		click(main, R.id.tv_company_introduce);
		String intro = loadedUrl(follow(main, ActivityWebView.class));
		assertEquals(WajrConfig.RECIEVE_URL + "about.html", intro);
		assertTrue(fetch(intro).contains("公司简介"));

		ActivityRegist regist = start(ActivityRegist.class);
		click(regist, R.id.tv_regist_protocal);
		String protocol = loadedUrl(follow(regist, ActivityWebView.class));
		assertTrue(fetch(protocol).contains("注册协议"));

		main.setCurrentTab(0);
		idle();
		((ViewPager) main.findViewById(R.id.viewPager)).getChildAt(0).performClick();
		String banner = loadedUrl(follow(main, ActivityWebView.class));
		assertEquals("http://127.0.0.1:" + port + "/iloan-WebService/activity.html", banner);

		login("13800000001", "abc12345");
		WajrApp.globalWDTZIndex = 1;
		ActivityMyInvest invest = start(ActivityMyInvest.class);
		invest.findViewById(R.id.btn_my_invest_recycling_protocal).performClick();
		assertTrue(loadedUrl(follow(invest, ActivityWebView.class)).contains("borrowcontract.html?borrowId="));
	}

	@Test
	public void newsAndCompanyDynamicsPageRefreshAndOpenArticles() {
		System.out.println("DBG t0 " + System.currentTimeMillis());
		MainActivity main = moreTab();
		System.out.println("DBG t1 " + System.currentTimeMillis());
		click(main, R.id.tv_platform_announcement);
		ActivityNewsList news = follow(main, ActivityNewsList.class);
		PullToRefreshListView view = (PullToRefreshListView) news.findViewById(R.id.lv_news);
		ListView list = view.getRefreshableView();
		assertEquals(20, rows(list).getCount());
		pull(view, true);
		assertEquals(25, rows(list).getCount());
		pull(view, false);
		assertEquals(20, rows(list).getCount());
		assertTrue(loadedData(tapRow(news, list, 0, ActivityWebView.class)).contains("关于系统升级维护的公告"));

		click(main, R.id.tv_company_dynamics);
		ActivityCompanyDynamic dynamics = follow(main, ActivityCompanyDynamic.class);
		ListView dynamicList = ((PullToRefreshListView) dynamics.findViewById(R.id.lv_news)).getRefreshableView();
		assertEquals(6, rows(dynamicList).getCount());
		assertTrue(loadedData(tapRow(dynamics, dynamicList, 0, ActivityWebView.class)).contains("公司荣获年度互联网金融创新奖"));
	}
}
