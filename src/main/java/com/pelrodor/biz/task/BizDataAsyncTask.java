/*
 * Runs a subclass's doExecute off the UI thread and sends the outcome to typed callbacks.
 * onPreExecute shows the optional WaitingView. doInBackground stores either the result or the
 * caught ZYException or BizFailure in fields and returns a success flag. onPostExecute hides the
 * view and, unless the task was cancelled, calls onExecuteSucceeded or the handler matching the
 * stored error. Each default handler shows a toast and then calls OnExecuteFailed. Exceptions
 * other than these two types are not caught here.
 */
package com.pelrodor.biz.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.NetWorkNotAvailableException;
import com.pelrodor.biz.exception.OperationTimeOutException;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.ui.widget.WaitingView;

public abstract class BizDataAsyncTask<Result> extends AsyncTask<Void, Void, Boolean> {
	
	private WaitingView mWaitingView;
	private Result mResult;
	/**
	 * Set only when doExecute threw a ZYException; the catch blocks leave at most one of
	 * mException and mFailure set.
	 */
	private ZYException mException;
	private BizFailure mFailure;

	public BizDataAsyncTask() {

	}

	public BizDataAsyncTask(WaitingView waitingView) {
		mWaitingView = waitingView;
	}
	
	public void setWaitingView(WaitingView waitingView) {
		mWaitingView = waitingView;
	}

	/**
	 * Final, so subclasses cannot skip the capture of the result and the error that onPostExecute
	 * depends on.
	 */
	@Override
	protected final Boolean doInBackground(Void... args) {
		try {
			mResult = doExecute();
			return true;
		} catch (ZYException e) {
			mException = e;
			return false;
		} catch (BizFailure failure) {
			mFailure = failure;
			return false;
		}
	}

	@Override
	protected void onCancelled() {
		// Hides the waiting view on cancel, so the spinner does not stay on screen when
		// onPostExecute's callbacks are skipped.
		super.onCancelled();
		if (mWaitingView != null) {
			mWaitingView.hide();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mWaitingView != null) {
			mWaitingView.show();
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (mWaitingView != null) {
			mWaitingView.hide();
		}
		// A cancelled task gets no success or failure callback.
		if (!isCancelled()) {
			if (result) {
				onExecuteSucceeded(mResult);
			} else {
				// The subtypes are tested before the general ZYException case; otherwise network
				// and timeout errors would reach onExecuteException.
				if (mException instanceof NetWorkNotAvailableException) {
					onNetworkNotAvailable();
				} else if (mException instanceof OperationTimeOutException) {
					onOperationTimeout();
				} else if (mException != null) {
					onExecuteException(mException);
				}
				// A BizFailure is checked on its own, since the catch that stored it left
				// mException null.
				if (mFailure != null) {
					onExecuteFailure(mFailure);
				}
			}
		}
	}

	protected void onNetworkNotAvailable() {

		Toast.makeText(WajrApp.getAppContext(),
				R.string.network_not_available,
				Toast.LENGTH_SHORT).show();
		
		OnExecuteFailed();
	}

	protected void onExecuteException(ZYException exception) {
		Toast.makeText(WajrApp.getAppContext(),
				R.string.opreation_failure,
				Toast.LENGTH_SHORT).show();
		
		OnExecuteFailed();
	}

	protected void onExecuteFailure(BizFailure failure) {
		// A message containing the expired-credentials text shows the auth_expire toast and
		// broadcasts "wajr.action.token.expire". Any other message is shown as a centered toast.
		if (mFailure.getMessage().contains("用户名密码过期")) {
			Toast.makeText(WajrApp.getAppContext(), R.string.auth_expire, Toast.LENGTH_LONG).show();
			
			Intent intent = new Intent("wajr.action.token.expire");
			WajrApp.getAppContext().sendBroadcast(intent);
		} else {
			Toast toast = Toast.makeText(WajrApp.getAppContext(), failure.getMessage(), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();
		}
		
		OnExecuteFailed();
	}

	protected void onOperationTimeout() {

		Toast.makeText(WajrApp.getAppContext(),
				R.string.msg_opreation_timeout,
				Toast.LENGTH_SHORT).show();
	
		OnExecuteFailed();
	}

	/**
	 * Every default error handler calls this last, so an overriding handler must call it itself to
	 * keep that behavior.
	 */
	protected abstract void OnExecuteFailed();

	protected abstract Result doExecute() throws ZYException, BizFailure;

	protected abstract void onExecuteSucceeded(Result result);
}
