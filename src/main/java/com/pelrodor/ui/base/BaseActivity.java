package com.pelrodor.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelrodor.ExtraConfig;
import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.widget.WaitingView;
import com.pelrodor.utils.java.Util;

/**
 * Root of every app screen: receives the app's own broadcasts (tab change, token expiry) and
 * reloads a screen that comes back to the front after a login.
 */
public class BaseActivity extends FragmentActivity {

  /** Screens that load their data from onResume read and clear this themselves. */
  protected boolean canQueryFromResume = true;

  private boolean firstResume = true;
  private boolean resumed = false;

  private BroadcastReceiver baseReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      onReceiveBroadcast(intent);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentFilter filter = new IntentFilter();
    filter.addAction(ExtraConfig.BaseReceiverAction.ACTION_TAB_CHANGE);
    filter.addAction(ExtraConfig.BaseReceiverAction.ACTION_TOKEN_EXPIRE);
    if (Build.VERSION.SDK_INT >= 33) {
      registerReceiver(baseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(baseReceiver, filter);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;
    // ActivityLogin sets the flag when it opens. The screen it was opened over sees it on its
    // next resume, after the login; the first resume of a screen just created does not count.
    if (!firstResume && WajrApp.canQueryFromOnResume) {
      WajrApp.canQueryFromOnResume = false;
      queryFromOnResume();
      resumeFromLogin();
    }
    firstResume = false;
  }

  @Override
  protected void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(baseReceiver);
  }

  public WaitingView getWaitingView() {
    return (WaitingView) findViewById(R.id.waiting_view);
  }

  protected void queryFromOnResume() {
  }

  protected void resumeFromLogin() {
  }

  protected void onReceiveBroadcast(Intent intent) {
    // Every open screen receives the expiry; only the one in front opens the login screen.
    if (ExtraConfig.BaseReceiverAction.ACTION_TOKEN_EXPIRE.equals(intent.getAction()) && resumed) {
      PreferenceCache.putToken("");
      Util.showLogin(this);
    }
  }
}
