/*
 * Gives the "more" tab links to the company, news and contact screens, plus a version-update row.
 * init() wires the clicks, shows the installed version name, and reveals the new-version badge
 * when PreferenceCache's saved flag is set. Tapping the update row either warns that a download is
 * already running, or calls detectUpgrade. detectUpgrade fetches the server version, updates the
 * saved flag, and may offer a background download through DownloadService.
 */
package com.pelrodor.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrodor.DownloadService;
import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.VersionModel;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseFragment;
import com.pelrodor.ui.widget.PromptOkCancel;
import com.pelrodor.utils.android.DeviceUtil;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;

public class FragmentMore extends BaseFragment implements View.OnClickListener{



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned the inflated layout, so the row lookups in init
        // find their views.
        init();
    }

    private void init() {
        findViewById(R.id.tv_company_introduce).setOnClickListener(this);
        findViewById(R.id.tv_company_dynamics).setOnClickListener(this);
        findViewById(R.id.tv_platform_announcement).setOnClickListener(this);
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        ll_version_update = (LinearLayout) findViewById(R.id.ll_version_update);
        ll_version_update.setOnClickListener(this);
        tv_new_version = (TextView) findViewById(R.id.tv_new_version);
        tv_version_num = (TextView) findViewById(R.id.tv_version_num);
        tv_version_num.setText(DeviceUtil.getVesionName(getActivity().getApplicationContext()));
        // Only makes the badge visible when the flag is set. When the flag is false, the badge
        // keeps whatever visibility the layout gives it.
        if (PreferenceCache.hasNewVersion()) {
            tv_new_version.setVisibility(View.VISIBLE);
        }
    }

    private LinearLayout ll_version_update;
    private TextView tv_new_version;
    private TextView tv_version_num;

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_company_introduce://公司简介
                Intent itCompanyIntroduce = new Intent(getActivity(),ActivityWebView.class);
                itCompanyIntroduce.putExtra("webview_from", 1);
                startActivity(itCompanyIntroduce);
                break;
            case R.id.tv_company_dynamics://公司动态
                Intent iwenti = new Intent(getActivity(),ActivityCompanyDynamic.class);
                startActivity(iwenti);
                break;
            case R.id.tv_platform_announcement://平台公告
                startActivity(new Intent(getActivity(), ActivityNewsList.class));
                break;
            case R.id.tv_contact_us://联系我们
                startActivity(new Intent(getActivity(), ActivityAboutMe.class));
                break;
            case R.id.ll_version_update://检测版本更新
                // WajrApp.isDownload blocks a second check while a download is in progress, and
                // shows a short toast instead.
                if (WajrApp.isDownload) {
                    AlertUtil.t(getActivity().getApplicationContext(), "新版本正在下载中...", Toast.LENGTH_SHORT);
                } else {
                    detectUpgrade();
                }
                break;

        }
    }
    private void detectUpgrade() {
        new BizDataAsyncTask<VersionModel>() {

            @Override
            protected VersionModel doExecute() throws ZYException, BizFailure {
                return HomeBiz.version();
            }

            @Override
            protected void onExecuteSucceeded(final VersionModel result) {
                // A null result, or a reply after the screen was left, shows nothing and leaves the
                // saved flag unchanged.
                if (result != null && getActivity() != null) {
                    // Identical version strings mean no update. Any difference saves the flag as
                    // true before the finer comparison runs.
                    if (!DeviceUtil.getVesionName(getActivity()).equals(result.getVERSION())) {
                        //发现最新版本
                        PreferenceCache.putHasNewVersion(true);
                        // The prompt appears only when StringUtil.compareVersion returns true for
                        // (installed, server). Otherwise the strings differ but the user is told
                        // the app is current, and the flag is cleared.
                        if (StringUtil.compareVersion(DeviceUtil.getVesionName(getActivity()), result.getVERSION())) {
                            PreferenceCache.putHasNewVersion(true);
                            new PromptOkCancel(getActivity()) {
                                @Override
                                protected void onOk() {
                                    //确定更新新版本后启动service下载apk
                                    Intent intent = new Intent(getActivity(), DownloadService.class);
                                    // Hands the server's Android download link to DownloadService
                                    // under the "url" extra, which starts only if the user
                                    // confirms.
                                    intent.putExtra("url", result.getANDROID_DOWNLOAD_LINK());
                                    getActivity().startService(intent);
                                }
                            }.show(getString(R.string.new_version_detected),
                                    result.getVERSION_UPDATE_MESSAGE(),
                                    R.string.download_background,
                                    R.string.remind_me_later,
                                    "");
                        } else {
                            //当前版本是最新的 Version
                            AlertUtil.t(getActivity(), "已经是最新版本");
                            PreferenceCache.putHasNewVersion(false);
                        }
                    } else {
                        //当前版本是最新的 Device
                        AlertUtil.t(getActivity(), "已经是最新版本");
                        PreferenceCache.putHasNewVersion(false);
                    }
                }
            }

            // A failed version request shows nothing and leaves the saved flag and badge as they
            // were.
            @Override
            protected void OnExecuteFailed() {
            }
        }.execute();
    }


}
