/*
 * Shows one news article whose id arrives in the "newsId" intent extra. init() finds the text and
 * image views, then starts a BizDataAsyncTask that fetches the article through MoreBiz. On success
 * the result is stored in newsDetail and setContent() fills the views; on failure they stay empty.
 */
package com.pelrodor.ui.more;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.biz.MoreBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.NewsDetail;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.StringUtil;

public class ActivityNewsDetail extends BaseHeaderBarActivity {

	private String newsId = "";
	private TextView newsTitle;
	private TextView newsDate;
	private TextView newsAuthor;
	private TextView newsContent;
	private ImageView newsImg;
	private NewsDetail newsDetail;
	BizDataAsyncTask<NewsDetail> getNewsInfoTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_website_announce_detail);
		setHeaderTitle(R.string.website_announcement_detail);
		init();
	}

	private void init() {
		// May be null if the starting intent has no "newsId" extra; it is passed as-is to
		// MoreBiz.getNewsInfo.
		newsId = getIntent().getStringExtra("newsId");
		newsImg = (ImageView) findViewById(R.id.iv_new_img);
		newsTitle = (TextView) findViewById(R.id.tv_news_detail_title);
		newsDate = (TextView) findViewById(R.id.tv_news_detail_date);
		newsAuthor = (TextView) findViewById(R.id.tv_news_detail_author);
		newsContent = (TextView) findViewById(R.id.tv_news_detail_content);
		getMessageInfo();
	}

	private void getMessageInfo() {
		getNewsInfoTask = new BizDataAsyncTask<NewsDetail>(getWaitingView()) {

			@Override
			protected void onExecuteSucceeded(NewsDetail result) {
				newsDetail = result;
				// setContent() reads newsDetail, so the result has to be stored before this call.
				setContent();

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

	private void setContent() {
		// The image view is only made visible when the article has a non-empty image path.
		if (!StringUtil.isEmpty(newsDetail.getImgPath())) {
			newsImg.setVisibility(View.VISIBLE);
		}
		newsTitle.setText(newsDetail.getTitle());
		newsDate.setText(newsDetail.getPublicDate());
		newsAuthor.setText(newsDetail.getAuthor());
		// The summary is rendered as HTML, so markup in it shows as formatting rather than raw
		// tags.
		newsContent.setText(Html.fromHtml(newsDetail.getSummary()));
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the fetch if it is still pending when the activity goes away.
		if (getNewsInfoTask != null) {
			getNewsInfoTask.cancel(true);
		}
	}

}
