/*
 * Shows one message's title and content, fetched with the user's stored token for the id in the
 * "messageId" intent extra. A BizDataAsyncTask calls MoreBiz.getMessageInfo and fills the two text
 * views on success, while a failure leaves them empty. When the "status" extra was supplied, a
 * successful load also sets RESULT_OK for a caller that started this screen for a result.
 */
package com.pelrodor.ui.more;

import android.os.Bundle;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.biz.MoreBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.MessageDetail;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;

public class ActivityPlatformAnnDetail extends BaseHeaderBarActivity {

	private String messageId="";
	private String status="";
	private TextView messageTitle;
	private TextView messageContent;
	
	BizDataAsyncTask<MessageDetail> getMessageInfoTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);	
		setHeaderTitle(R.string.message_detail);
		init();
	}

	private void init() {
		messageId = getIntent().getStringExtra("messageId");
		// Kept only to decide below whether to report RESULT_OK; its value is never read.
		status = getIntent().getStringExtra("status");
		messageTitle = (TextView) findViewById(R.id.tv_message_detail_title);
		messageContent = (TextView) findViewById(R.id.tv_message_detail_content);
		getMessageInfo();
	}
 
	private void getMessageInfo() {
		getMessageInfoTask = new BizDataAsyncTask<MessageDetail>(
				getWaitingView()) {

			@Override
			protected void onExecuteSucceeded(MessageDetail result) {
				messageTitle.setText(result.getTitle());
				messageContent.setText(result.getMessageContent());
				// RESULT_OK is set only after the message has actually loaded, and only when the
				// caller passed "status"; otherwise the caller receives the default result.
				if(status != null) {
					setResult(RESULT_OK);
				}
			}
			
			@Override
			protected void OnExecuteFailed() {
				
			}

			@Override
			protected MessageDetail doExecute() throws ZYException, BizFailure {
				// The token is read when the task runs, so the current stored value is used.
				return MoreBiz.getMessageInfo(messageId, PreferenceCache.getToken());
			}
		};
		getMessageInfoTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the fetch if it has not finished when the activity is destroyed.
		if(getMessageInfoTask != null) {
			getMessageInfoTask.cancel(true);
		}
	}
	
}
