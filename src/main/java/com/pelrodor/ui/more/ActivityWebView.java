/*
 * Shows one web page in a WebView, with a header title chosen by the "webview_from" extra. Fixed
 * pages and link pages load by URL at once. News items are first fetched through MoreBiz on a
 * background task, behind the waiting view, and then rendered from an HTML string. onDestroy
 * cancels that task if one was started.
 */
package com.pelrodor.ui.more;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrodor.R;
import com.pelrodor.WajrConfig;
import com.pelrodor.biz.MoreBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.NewsDetail;
import com.pelrodor.ui.base.BaseHeaderBarActivity;

/**
 * Shows a web page chosen by the "webview_from" extra: 1 company introduction and 4 registration
 * protocol (fixed pages on the server), 3 news and 7 company dynamics (the article "newsId"),
 * 5 banner and 9 loan contract (the "LINKURL" address).
 */
public class ActivityWebView extends BaseHeaderBarActivity {

	private WebView webView;
	/**
	 * Stays null unless the screen was opened for a news item, so onDestroy checks it first.
	 */
	BizDataAsyncTask<NewsDetail> getNewsInfoTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing the
		// URL to another app.
		webView.setWebViewClient(new WebViewClient());

		// Any other value, including the default 0 when the extra is missing, leaves the title
		// unset and the page blank.
		int from = getIntent().getIntExtra("webview_from", 0);
		switch (from) {
		case 1:
			setHeaderTitle("公司介绍");
			webView.loadUrl(WajrConfig.RECIEVE_URL + "about.html");
			break;
		case 3:
			setHeaderTitle("平台公告");
			getNewsInfo(getIntent().getStringExtra("newsId"));
			break;
		case 4:
			setHeaderTitle("注册协议");
			webView.loadUrl(WajrConfig.RECIEVE_URL + "protocol.html");
			break;
		case 5:
			setHeaderTitle("活动详情");
			webView.loadUrl(getIntent().getStringExtra("LINKURL"));
			break;
		case 7:
			setHeaderTitle("公司动态");
			getNewsInfo(getIntent().getStringExtra("newsId"));
			break;
		case 9:
			setHeaderTitle("借款合同");
			webView.loadUrl(getIntent().getStringExtra("LINKURL"));
			break;
		default:
			break;
		}
	}

	private void getNewsInfo(final String newsId) {
		getNewsInfoTask = new BizDataAsyncTask<NewsDetail>(getWaitingView()) {

			@Override
			protected void onExecuteSucceeded(NewsDetail result) {
				// The title goes in an h3 above the summary HTML. With RECIEVE_URL as the base
				// URL, relative links and images in the summary resolve against the server. On
				// failure the page stays blank.
				String html = "<h3>" + result.getTitle() + "</h3>" + result.getSummary();
				webView.loadDataWithBaseURL(WajrConfig.RECIEVE_URL, html, "text/html", "utf-8", null);
			}

			@Override
			protected void OnExecuteFailed() {
			}

			@Override
			protected NewsDetail doExecute() throws ZYException, BizFailure {
				return MoreBiz.getNewsInfo(newsId);
			}
		};
		getNewsInfoTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getNewsInfoTask != null) {
			getNewsInfoTask.cancel(true);
		}
	}
}
