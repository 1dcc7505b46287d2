/*
 * Shows one message's detail: onCreate inflates the layout and calls init, which reads the
 * messageId and status extras, binds four text views and starts one background load. The task
 * fetches the message with that id and the stored token and fills the views on success. onDestroy
 * cancels the task if it was created.
 */
package com.pelrodor.ui.account;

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

public class ActivityEmailDetail extends BaseHeaderBarActivity {
	private TextView messageTitle, messageContent, messageSender, messageSendTime;
	private String messageId = "";
	private String status = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_detail);
		setHeaderTitle(R.string.message_detail);
		init();
	}
	private void init(){
		messageId = getIntent().getStringExtra("messageId");
		// getStringExtra yields null when the opener passed no status, and only that null check
		// matters later, so even an empty string counts as present.
		status = getIntent().getStringExtra("status");
		messageTitle = (TextView)findViewById(R.id.tv_email_detail_title);
		messageContent = (TextView)findViewById(R.id.tv_email_detail_content);
		messageSender = (TextView)findViewById(R.id.tv_sender);
		messageSendTime = (TextView)findViewById(R.id.tv_send_time);
		getMessageInfo();
	}
	BizDataAsyncTask<MessageDetail> getMessageInfoTask;
	private void getMessageInfo(){
		getMessageInfoTask = new BizDataAsyncTask<MessageDetail>(getWaitingView()) {

			@Override
			protected MessageDetail doExecute() throws ZYException, BizFailure {
				// Runs off the main thread; messageId goes to MoreBiz as read from the intent,
				// null included.
				return MoreBiz.getMessageInfo(messageId,PreferenceCache.getToken());
			}

			@Override
			protected void onExecuteSucceeded(MessageDetail result) {
				messageTitle.setText(result.getTitle());
				messageContent.setText(result.getMessageContent());
				messageSender.setText("发件人：" + result.getUSER_ID_FROM());
				messageSendTime.setText("发送时间：" + result.getMSG_DATE());
				// Only an opener that passed a status extra gets RESULT_OK after a successful
				// load; otherwise the result code is left unchanged.
				if (status != null) {
					setResult(RESULT_OK);
				}
			}

			@Override
			protected void OnExecuteFailed() {

			}
		};
		getMessageInfoTask.execute();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a load still pending so it does not outlive the activity.
		if (null != getMessageInfoTask)
			getMessageInfoTask.cancel(true);
	}
}
