/*
 * Hosts the app's four-tab main screen, a version check at startup and the download and install of
 * a new APK. onCreate picks the header mode, builds the tabs in init and starts detectUpgrade. Tab
 * selection flows through the tab host listeners, setCurrentTab and refreshFragment, all keyed on
 * the shared static WajrApp.globalIndex, which also decides the header title and right icon. The
 * account tab (index 2) is gated: moving to it without the skip-login flag or a token opens the
 * login screen. A confirmed upgrade goes through downloadApk, which uses Updater above API 23 and
 * otherwise an HTTP download with a progress notification, then installApk.
 */
package com.pelrodor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.biz.task.EasyLocalTask;
import com.pelrodor.biz.updateapk.ProgressListener;
import com.pelrodor.biz.updateapk.Updater;
import com.pelrodor.model.VersionModel;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.account.FragmentAccount;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.ui.firstpage.FragmentFirstPage;
import com.pelrodor.ui.init.ActivityLogin;
import com.pelrodor.ui.invest.FilterWindow;
import com.pelrodor.ui.invest.FragmentInvestList;
import com.pelrodor.ui.more.FragmentMore;
import com.pelrodor.ui.widget.FragmentTabHost;
import com.pelrodor.ui.widget.PromptOkCancel;
import com.pelrodor.utils.android.CheckPermissionsUtil;
import com.pelrodor.utils.android.DeviceUtil;
import com.pelrodor.utils.android.HttpUtil;
import com.pelrodor.utils.android.LogUtil;
import com.pelrodor.utils.java.StringUtil;
import com.pelrodor.utils.java.Util;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MainActivity extends BaseHeaderBarActivity implements FilterWindow.onFilterSearchListener {

    /**
     * Public flags that refreshFragment sets to true when the account tab (2) or the invest tab
     * (1) is refreshed; this class never sets them back to false.
     */
    public boolean canMyAccountOnResume = true;
    public boolean canInvestmentOnResume = false;

    /**
     * Notification layout, created on the first call to notification() and kept for later calls.
     */
    RemoteViews view = null;//自定义视图

    private NotificationManager notificationManager;
    /**
     * Last download percentage, written by the pre-API-24 download path.
     */
    private int progress;
    private Notification notification;
    private Updater updater;

    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press always
     * show it.
     */
    long lastBackKeyDownTime = 0;
    private FragmentTabHost tabHost;
    /**
     * These four arrays are parallel and indexed by tab position 0 to 3. init loops over
     * fragments.length and reads the same index from the others, and refreshFragment looks
     * fragments up by tags[globalIndex], so all four must keep the same length and order.
     */
    private Class[] fragments = {FragmentFirstPage.class, FragmentInvestList.class, FragmentAccount.class, FragmentMore.class};
    private int[] tabIndicatorDrawables = {R.drawable.tab_home_selector, R.drawable.tab_borrow_selector,
            R.drawable.tab_my_account_selector, R.drawable.tab_more_selector};
    private String[] tags = {"home", "borrow", "account", "more"};
    private int[] tabIndicatorTexts = {R.string.home, R.string.borrow, R.string.account, R.string.more};
    private RelativeLayout rl_header_bar;

    /**
     * 理财时，默认0 表示全部
     */
    private int mMoneyIndex = 0;
    /**
     * Period filter choice handed to FilterWindow; like mMoneyIndex it starts at 0.
     */
    private int mPeriodIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the home tab with a stored token gets no header action; any other start uses the
        // login header. onResume may replace the mode afterwards.
        if (WajrApp.globalIndex == 0&&!PreferenceCache.getToken().equals("")) {
            current_ui_tupe = ACTION_BAR_NONE;
        } else {
            current_ui_tupe = ACTION_BAR_LOGIN;
        }
        setContentView(R.layout.activity_main);
        init();
        detectUpgrade();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest intent; the tab itself is restored
        // from the shared index, not from the intent.
        setIntent(intent);
        if (WajrApp.globalIndex >= 0) {
            setCurrentTab(WajrApp.globalIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only tabs 0 and 2 change the header mode here; on tabs 1 and 3 the previous mode is
        // kept.
        if (WajrApp.globalIndex == 0) {
            current_ui_tupe = ACTION_BAR_HOME;
        } else if (WajrApp.globalIndex == 2) {
            current_ui_tupe = ACTION_BAR_MYACCOUNT;
        }
        setHeaderTitleRightIconType(current_ui_tupe);
        ifTips = PreferenceCache.getIfTips();
        // "1" marks a pending one-time popup; putting "" back afterwards stops it from showing on
        // the next resume.
        if ("1".equals(ifTips)) {
            AlertDialog dlg = new AlertDialog.Builder(this).create();
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.regist_suc_popwindow_view);
            Button cancel = (Button) window.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });
            PreferenceCache.putIfTips("");
        }
    }

    @Override
    protected void queryFromOnResume() {
        super.queryFromOnResume();
        // Back from a login: the tab that asked for it (globalIndex) is the one to show.
        setCurrentTab(WajrApp.globalIndex);
        refreshFragment();
    }

    /**
     * Marks the current tab's fragment for reload and calls its onResume directly. A fragment that
     * has not been created yet is not found, and the call is then skipped.
     */
    private void refreshFragment() {
        if (WajrApp.globalIndex == 2) {
            canMyAccountOnResume = true;
        } else if (WajrApp.globalIndex == 1) {
            canInvestmentOnResume = true;
        }
        BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tags[WajrApp.globalIndex]);
        if (baseFragment != null) {
            baseFragment.onResume();
        }
    }

    private void init() {
        //首页header栏
        setHeaderTitleLeftBtnVisible(View.INVISIBLE);
        setTitleByIndex(WajrApp.globalIndex);

        // needPermissions is a field initializer, so it is already filled in when onCreate calls
        // init.
        CheckPermissionsUtil.getInstance(this, needPermissions).requestPermisson();

        rl_header_bar = (RelativeLayout) findViewById(R.id.rl_general_header_bar);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab so that the tabs attach to this fragment manager and to the
        // realtabcontent container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        int size = fragments.length;

        for (int i = 0; i < size; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tags[i]).setIndicator(genTabItemView(i));
            tabHost.addTab(tabSpec, fragments[i], null);
        }
        tabHost.getTabWidget().setBackgroundColor(getResources().getColor(R.color.tab_bg_color));

        tabHost.setOnTabChangingListener(new FragmentTabHost.OnTabChangingListener() {
            @Override
            public boolean onTabChanging(int index) {
                WajrApp.globalIndex = index;
                boolean flag = true;
                if (index == 2) {
                    boolean skip = PreferenceCache.ifSkipLogin();
                    if (!skip) {
                        Util.showLogin(MainActivity.this);
                        flag = false;
                    }

                }
                if (flag) {
                    setTitleByIndex(index);
                }
                return flag;
            }
        });
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // A second guard for the account tab: with an empty token the login screen opens
                // instead of a refresh.
                if (PreferenceCache.getToken().equals("") && WajrApp.globalIndex == 2) {
                    startActivity(new Intent().setClass(MainActivity.this, ActivityLogin.class));
                } else {
                    refreshFragment();
                }
            }
        });
    }

    /**
     * Maps a tab index to its header title and right icon type; an index outside 0 to 3 changes
     * nothing.
     */
    private void setTitleByIndex(int index) {
        switch (index) {
            case 0:
                setHeaderTitle(getResources().getString(R.string.title_main));
                setHeaderTitleRightIconType(ACTION_BAR_HOME);
                break;
            case 1:
                setHeaderTitle(getResources().getString(R.string.borrow));
                setHeaderTitleRightIconType(ACTION_BAR_BORROW);
                break;
            case 2:
                setHeaderTitle(getResources().getString(R.string.title_myaccount));
                setHeaderTitleRightIconType(ACTION_BAR_MYACCOUNT);
                break;
            case 3:
                setHeaderTitle(getResources().getString(R.string.title_more));
                setHeaderTitleRightIconType(ACTION_BAR_NONE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one tab indicator from the icon and the label at the same index of the parallel
     * arrays.
     */
    private View genTabItemView(int index) {
        View view = View.inflate(this, R.layout.tab_item, null);
        ImageView ivTabIcon = (ImageView) view.findViewById(R.id.iv_tab_icon);
        ivTabIcon.setImageResource(tabIndicatorDrawables[index]);
        TextView tvTabText = (TextView) view.findViewById(R.id.tv_tab_text);
        tvTabText.setText(tabIndicatorTexts[index]);
        return view;
    }

    @Override
    protected void onReceiveBroadcast(Intent intent) {
        super.onReceiveBroadcast(intent);
        // A tab-change broadcast always selects the invest list tab, index 1.
        if (intent.getAction().equals(ExtraConfig.BaseReceiverAction.ACTION_TAB_CHANGE)) {
            setCurrentTab(1);
        }
    }

    /**
     * Keeps the tab host, the header and the shared index in step; onNewIntent, queryFromOnResume
     * and the broadcast handler all go through here.
     */
    public void setCurrentTab(int index) {
        tabHost.setCurrentTab(index);
        setTitleByIndex(index);
        WajrApp.globalIndex = index;
    }

    @Override
    public void onBackPressed() {
        // For example, a press at time T shows the toast and stores T. A second press at T+1500 ms
        // falls within 2000 ms, so the activity finishes and the process is killed. A second press
        // at T+2500 ms only shows the toast again.
        if (System.currentTimeMillis() - lastBackKeyDownTime > 2 * 1000) {
            Toast.makeText(MainActivity.this, R.string.double_tap_to_exit, Toast.LENGTH_SHORT).show();
            lastBackKeyDownTime = System.currentTimeMillis();
        } else {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Without auto-login the token is cleared on every finish, so the next start needs a fresh
        // login.
        if (!PreferenceCache.isAutoLogin()) {
            PreferenceCache.putToken("");
        }
    }

    /**
     * Fetches the server version off the UI thread and records in PreferenceCache whether a newer
     * version exists. Every path writes that flag, including a null result and a failed request.
     */
    private void detectUpgrade() {
        new BizDataAsyncTask<VersionModel>() {
            @Override
            protected VersionModel doExecute() throws ZYException, BizFailure {
                return HomeBiz.version();
            }

            @Override
            protected void onExecuteSucceeded(final VersionModel result) {
                if (result != null) {
                    // Any difference between the installed and server version strings enters this
                    // branch. A force flag of "1" sets the flag and offers the download in a
                    // prompt.
                    if (!DeviceUtil.getVesionName(MainActivity.this).equals(result.getVERSION())) {
                        if ("1".equals(result.getFORCE_UPDATE_FLAG())) {
                            PreferenceCache.putHasNewVersion(true);
                            new PromptOkCancel(MainActivity.this) {
                                protected void onOk() {
                                    LogUtil.e(result.getANDROID_DOWNLOAD_LINK());
                                    downloadApk(result.getANDROID_DOWNLOAD_LINK());

                                };
                            }.show(getString(R.string.new_version_detected), result.getVERSION_UPDATE_MESSAGE(), R.string.download_background, R.string.remind_me_later, result.getFORCE_UPDATE_FLAG());
                        } else {

                            // Without the force flag, the result of compareVersion(installed,
                            // server) alone decides the flag and no prompt is shown.
                            if (StringUtil.compareVersion(DeviceUtil.getVesionName(MainActivity.this), result.getVERSION())) {
                                PreferenceCache.putHasNewVersion(true);
                            } else {
                                PreferenceCache.putHasNewVersion(false);
                            }

                        }
                    } else {
                        PreferenceCache.putHasNewVersion(false);
                    }
                } else {
                    PreferenceCache.putHasNewVersion(false);
                }
            }

            @Override
            protected void OnExecuteFailed() {
                PreferenceCache.putHasNewVersion(false);
            }
        }.execute();
    }

    /**
     * isDownload stays true until the download reports 100 percent on the Updater path, or until
     * the background task ends on the older path.
     */
    private void downloadApk(final String url) {
        WajrApp.isDownload = true;
        if (Build.VERSION.SDK_INT > 23) {
            // The Updater is built once and reused on later calls; onDestroy unregisters its
            // receiver.
            if (updater == null) {
                updater = new Updater.Builder(this)
                        .setDownloadUrl(url)
                        .setApkFileName("wajr.apk")
                        .create();
            }
            updater.registerDownloadReceiver();
            updater.start();

            ProgressListener progressListener = new ProgressListener() {

                @Override
                public void onProgressChange(long transferedBytes, long totalBytes, float percent) {

                    // At 100 percent the task is removed from the DownloadManager after a 1000 ms
                    // delay on a Timer thread, and isDownload is cleared at once.
                    if (percent == 100d) {
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                updater.getDownloadManager().remove(updater.getmTaskId());//取消下载
                            }
                        }, 1000);

                        WajrApp.isDownload = false;

                    }

                }
            };
            updater.addProgressListener(progressListener);
        } else {
            new EasyLocalTask<Void, File>() {
                @Override
                protected File doInBackground(Void... params) {
                    // The APK is written into the app cache directory under WajrConfig.APK_NAME.
                    File file = new File(WajrApp.CACHE_ROOT_CACHE_DIR + File.separator + WajrConfig.APK_NAME);
                    try {
                        LogUtil.e(url);
                        notification();
                        HttpUtil.downloadFile(url, file, new HttpUtil.IDownloadCallback() {
                            // Holds the last tenth of progress that was pushed to the
                            // notification.
                            int i = 0;

                            @Override
                            public void onProgress(long currentSize, long totalSize) {
                                // For example, 3 MB of 10 MB gives 30, and 30/10 = 3 is greater
                                // than i, so the notification updates and i becomes 3. At 35
                                // percent the result is 3 again, so nothing is posted.
                                progress = (int) ((float) currentSize / (float) totalSize * 100);
                                // 每增长10%才刷新一次通知栏
                                if (progress / 10 > i) {
                                    i = progress / 10;

                                    // The bar's maximum and position are bytes divided by 1024 and
                                    // then by 1000 in integer math; 5,120,000 total bytes gives a
                                    // maximum of 5, and 2,560,000 done gives 2.
                                    notification.contentView.setProgressBar(R.id.progress, (int) (totalSize / 1024 / 1000), (int) (currentSize / 1024 / 1000), false);
                                    // Uses the same id 101 that onPostExecute cancels.
                                    notificationManager.notify(101, notification);
                                }
                            }
                        });
                    } catch (IOException e) {
                        // A null result makes onPostExecute skip the install.
                        file = null;
                    }
                    return file;
                }

                protected void onPostExecute(File result) {

                    super.onPostExecute(result);
                    // Runs whether the download succeeded or failed, so the notification is always
                    // removed.
                    notificationManager.cancel(101);
                    WajrApp.isDownload = false;
                    if (result != null) {
                        installApk(result);
                    }

                };
            }.execute();
        }

    }

    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW on the file with the APK MIME type hands it to the system package installer;
        // NEW_TASK starts it in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Builds and posts the download notification with a custom layout whose progress bar starts at
     * 0 of 100, and shows the current time on a 12-hour clock.
     */
    private void notification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification(R.drawable.ic_launcher, "下载新版本", System.currentTimeMillis());

        if (view == null) {
            view = new RemoteViews(getPackageName(), R.layout.notification);
            notification.contentView = view;
            notification.contentView.setProgressBar(R.id.progress, 100, 0, false);
        }

        //指定内容意图
        PendingIntent contentIntent = PendingIntent.getActivity(MainActivity.this, R.string.app_name, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        //将下载任务添加到任务栏中
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        //自定义时间
        Time t = new Time();
        t.setToNow();
        int hour = t.hour;
        int minute = t.minute;
        String min = minute + "";
        // Pads the minutes to two digits: 5 becomes "05".
        if (min.length() == 1) {
            min = "0" + min;
        }
        // For example, 15:05 shows "下午3:05", 12:30 stays "下午12:30" and 9:07 shows "上午9:07". Hour 0
        // is shown as 0.
        if (hour >= 12) {
            if (hour == 12) {
                notification.contentView.setTextViewText(R.id.time, "下午" + hour + ":" + min);
            } else {
                notification.contentView.setTextViewText(R.id.time, "下午" + (hour - 12) + ":" + min);
            }
        } else {
            notification.contentView.setTextViewText(R.id.time, "上午" + hour + ":" + min);
        }
        notificationManager.notify(101, notification);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                // The filter opens only in the invest header mode, anchored under the header bar
                // and preset to the current choices.
                if (current_ui_tupe == ACTION_BAR_BORROW) {//理财
                    (new FilterWindow(this, rl_header_bar, this)).show(mPeriodIndex, mMoneyIndex);
                }
                break;
            default:
                break;
        }
    }

    public int getMoneyIndex() {
        return mMoneyIndex;
    }

    public int getPeriodIndex() {
        return mPeriodIndex;
    }

    @Override
    public void onFilter(int sumRange, int periodRange) {
        // Reloads only when either choice changed. The new indices are stored before the reload,
        // so getMoneyIndex and getPeriodIndex already return them.
        if (mMoneyIndex != sumRange || mPeriodIndex != periodRange) {
            mMoneyIndex = sumRange;
            mPeriodIndex = periodRange;
            // Finds the invest fragment by tags[1], "borrow".
            FragmentInvestList fragment = (FragmentInvestList) getSupportFragmentManager().findFragmentByTag(tags[1]);
            fragment.initInvestmentList(true, true, false);
        }
    }

    private String[] needPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET
    };

    /**
     * Holds the popup flag read in onResume.
     */
    private String ifTips = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // updater exists only after a download has started on API levels above 23.
        if (updater != null) {
            updater.unRegisterDownloadReceiver();
        }
    }

}
