/*
 * Collects a real name and an ID number and submits them for real-name verification; the "type"
 * Intent extra decides what happens around that. With type "1", success continues to
 * ActivitySetTradePwd, and both the previous button and the Back key go to MainActivity with
 * globalIndex 2 and the tips flag set. With any other type, success returns RESULT_OK to the
 * caller and Back simply finishes. The account from the "MY_ACCOUNT" extra is used only to show
 * the login name.
 */
package com.pelrodor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.MyAccount;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;
import com.pelrodor.utils.java.Util;

/**
 * 理财账户－实名认证
 */

public class ActivityRealNameCertificate extends BaseHeaderBarActivity {

    private EditText edt_real_name;
    private EditText edt_real_id_num;
    private TextView tv_login_name;
    private Spinner spSex;
    private Button btn_submit;
    private BizDataAsyncTask<Void> certificationTask;

    /**
     * Compared only against "1"; a missing extra leaves it null, which takes the non-"1" branches.
     */
    private String type;

    private MyAccount mMyAccount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_certificate);
        setHeaderTitle("实名认证");
        init();
    }

    private void init() {
        type = getIntent().getStringExtra("type");
        mMyAccount = getIntent().getParcelableExtra("MY_ACCOUNT");
        tv_login_name = (TextView) findViewById(R.id.tv_user_login_name);
        // Without the account extra, the login-name view keeps its layout text.
        if(mMyAccount != null){
            tv_login_name.setText(mMyAccount.getUSER_NAME());
        }
        edt_real_name = (EditText) findViewById(R.id.edt_real_name);
        edt_real_id_num = (EditText) findViewById(R.id.edt_real_id_num);
        spSex = (Spinner) findViewById(R.id.sp_sex);
        // The spinner offers the two fixed strings, with separate layouts for the closed item and
        // the drop-down rows.
        String[] sexList = {"男", "女"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_item_style, sexList);
        adapter.setDropDownViewResource(R.layout.drop_down_item);
        spSex.setAdapter(adapter);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                realNameCertificate();
                break;
            // For any type other than "1", this switch does nothing with the previous button,
            // leaving it to super.onClick.
            case R.id.btn_prev:
                if ("1".equals(type)) {
                    Intent it = new Intent(this, MainActivity.class);
                    // globalIndex and the tips flag are written before MainActivity is started,
                    // and Util.gotoMain is called in between.
                    WajrApp.globalIndex = 2;
                    Util.gotoMain(this);
                    PreferenceCache.putIfTips("1");
                    startActivity(it);
                }
                break;
            default:
                break;
        }
    }

    private void realNameCertificate() {
        // Only emptiness is checked, name first; the ID number's format is not checked before the
        // call.
        if (StringUtil.isEmpty(edt_real_name.getEditableText().toString())) {
            AlertUtil.t(this, "请输入真实姓名");
            edt_real_name.requestFocus();
        } else if (StringUtil.isEmpty(edt_real_id_num.getEditableText().toString())) {
            AlertUtil.t(this, "请输入身份证号码");
            edt_real_id_num.requestFocus();
        } else {
            certificationTask = new BizDataAsyncTask<Void>(getWaitingView()) {
                @Override
                protected void onExecuteSucceeded(Void model) {
                    AlertUtil.t(ActivityRealNameCertificate.this, "实名认证成功");
                    // The trade-password screen gets the stored username under
                    // "reset_pwd_phonenum" and the name as typed, untrimmed, under "userName".
                    if ("1".equals(type)) {
                        Intent it = new Intent(ActivityRealNameCertificate.this, ActivitySetTradePwd.class);
                        it.putExtra("reset_pwd_phonenum",PreferenceCache.getUsername());
                        it.putExtra("type","1");
                        it.putExtra("userName",edt_real_name.getEditableText().toString());
                        startActivity(it);
                    } else {
                        // A caller waiting for a result gets RESULT_OK only on success; Back
                        // finishes without setting one, so the caller sees the default
                        // RESULT_CANCELED.
                        ActivityRealNameCertificate.this.setResult(RESULT_OK);
                    }
                    finish();
                }

                @Override
                protected Void doExecute() throws ZYException, BizFailure {
                    // The name and ID number are trimmed before sending.
                    AccountBiz.realNameAuth(edt_real_name.getEditableText().toString().trim(),
                            edt_real_id_num.getEditableText().toString().trim());
                    return null;
                }

                @Override
                protected void OnExecuteFailed() {

                }
            };
            certificationTask.execute();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here without calling super, and the method returns false for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("1".equals(type)) {
                Intent it = new Intent(this, MainActivity.class);
                WajrApp.globalIndex = 2;
                Util.gotoMain(this);
                PreferenceCache.putIfTips("1");
                startActivity(it);
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
