/*
 * Lets the user bind a bank card. The owner name and phone come from the MyAccount extra. The bank
 * and province lists load in the background at start, and the city list loads each time the city
 * field is tapped, for the chosen province. Picking a row in the shared drop-down popup fills the
 * field and records the matching id, which invokebindBank later sends. Requesting a verification
 * code starts a once-a-second Timer whose ticks reach mHandler and drive a 60-second countdown on
 * the button. When the type extra is "1", success, the back key and btn_prev lead to MainActivity;
 * otherwise success and back finish the screen.
 */
package com.pelrodor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrodor.ExtraConfig;
import com.pelrodor.MainActivity;
import com.pelrodor.R;
import com.pelrodor.WajrApp;
import com.pelrodor.biz.AccountBiz;
import com.pelrodor.biz.HomeBiz;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.biz.task.BizDataAsyncTask;
import com.pelrodor.model.Bank;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.City;
import com.pelrodor.model.MyAccount;
import com.pelrodor.model.Province;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.AlertUtil;
import com.pelrodor.utils.java.StringUtil;
import com.pelrodor.utils.java.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定银行卡页面
 *
 */
public class ActivityBindBankCard extends BaseHeaderBarActivity {

    private TextView tvCardOwner;
    private TextView tvBelongBank;
    private TextView tvBelongPrivonce;
    private TextView tvBelongCity;
    private EditText edtBankCardNum;
    private EditText edtRepeatBankCardNum;
    private TextView tvPhoneNum;
    private Button btnGetVerifyCode;
    private EditText edtVerifyCode;
    private EditText edtPaymentPwd;
    private Button btnConfirm;

    /**
     * Seconds left on the verification countdown; resetTimer sets it back to 60.
     */
    private int count = 60;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Built with the looper of the thread that constructs the activity, so the Timer's background
     * ticks are handled there before the button is touched. Each tick shows count and then lowers
     * it. Starting from 60, ticks 1 to 61 show "60s" down to "0s", and tick 62, with count at -1,
     * calls resetTimer.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            if (count >= 0) {
                btnGetVerifyCode.setText(count + "s");
                btnGetVerifyCode.setClickable(false);
                count--;
            } else {
                resetTimer();

            }
        }
    };

    /**
     * A new popup and adapter are built on each field tap and shared by the bank, province and
     * city pickers; onItemClick dismisses whichever popup bankPopup holds last.
     */
    private PopupWindow bankPopup;
    private ArrayAdapter<String> bankListAdapter;
    /**
     * Names and ids are parallel lists: the row index picked in the popup indexes both.
     */
    private List<String> bankNames = new ArrayList<String>();
    private List<String> bankIds = new ArrayList<String>();
    /**
     * Stays empty until a row is picked; an empty provinceId keeps the city list from opening.
     */
    private String bankId = new String();

    private List<String> provinceNames = new ArrayList<String>();
    private List<String> provinceIds = new ArrayList<String>();
    private String provinceId = new String();

    /**
     * Replaced with a new list on each city load, while cityIds is cleared in place; both are
     * filled in the same loop, so their indices match.
     */
    private List<String> cityNames;
    private List<String> cityIds = new ArrayList<String>();
    private String cityId = new String();

    private BizDataAsyncTask<List<Bank>> getBankNameList;
    private BizDataAsyncTask<List<City>> getCityList;
    private BizDataAsyncTask<List<BaseModel>> getProvinceList;
    private BizDataAsyncTask<String> verificationTask;
    private BizDataAsyncTask<String> bindBankTask;
    private MyAccount mMyAccount;
    private Bank mBank;
    private City mCity;
    private Province mProvince;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        setHeaderTitle("绑定银行卡");
        init();
        initData();
    }

    private void init() {

        // The myAccount extra is read at once for the owner name and phone below, so the starting
        // Intent must carry it. A type of "1" selects the return-to-main paths.
        mMyAccount = getIntent().getParcelableExtra("myAccount");
        type = getIntent().getStringExtra("type");
        tvCardOwner = (TextView) findViewById(R.id.tv_card_owner);
        tvBelongBank = (TextView) findViewById(R.id.tv_belong_bank);
        tvBelongPrivonce = (TextView) findViewById(R.id.tv_belong_privonce);
        tvBelongCity = (TextView) findViewById(R.id.tv_belong_city);
        edtBankCardNum = (EditText) findViewById(R.id.edt_bank_card_num);
        edtRepeatBankCardNum = (EditText) findViewById(R.id.tv_repeat_bank_card);
        tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
        btnGetVerifyCode = (Button) findViewById(R.id.btn_get_verify_code);
        edtVerifyCode = (EditText) findViewById(R.id.edt_verifiy_code);
        edtPaymentPwd = (EditText) findViewById(R.id.edt_payment_pwd);
        btnConfirm = (Button) findViewById(R.id.btn_bind_bank_card_confirm);

        tvBelongBank.setOnClickListener(this);
        tvBelongPrivonce.setOnClickListener(this);
        tvBelongCity.setOnClickListener(this);
        btnGetVerifyCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        Log.d("aaaa", mMyAccount.getPhoneNumber());

        tvCardOwner.setText(mMyAccount.getREAL_NAME());
        tvPhoneNum.setText(mMyAccount.getPhoneNumber());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tap on bank or province builds a fresh popup from the lists as loaded so far and
        // drops it below the tapped field.
        switch (v.getId()) {
            case R.id.tv_belong_bank:
                initBelongBankPopup(tvBelongBank, bankNames, 0);
                bankPopup.showAsDropDown(tvBelongBank);
                break;
            case R.id.tv_belong_privonce:
                initBelongBankPopup(tvBelongPrivonce, provinceNames, 1);
                bankPopup.showAsDropDown(tvBelongPrivonce);
                break;
            case R.id.tv_belong_city:
                // Cities depend on the chosen province, so they are fetched on each tap, and their
                // popup opens from the fetch's success callback.
                if (provinceId.equals(""))
                    AlertUtil.t(this, "请选择省份", Toast.LENGTH_SHORT);
                else
                    initCityList();
                break;
            case R.id.btn_get_verify_code:
                applyVerificationCode();
                break;
            case R.id.btn_bind_bank_card_confirm:
                // The bind request is sent only when every field passes emptyCheck.
                if (emptyCheck())
                    invokebindBank();
                break;
            case R.id.btn_prev:
                // With type "1", leaving goes to MainActivity with globalIndex 2 and the tips flag
                // set to "1"; other types do nothing here.
                if ("1".equals(type)) {
                    Intent it = new Intent(ActivityBindBankCard.this,
                            MainActivity.class);
                    WajrApp.globalIndex = 2;
                    Util.gotoMain(ActivityBindBankCard.this);
                    PreferenceCache.putIfTips("1");
                    startActivity(it);
                }
                break;
        }
    }

    // kind: 0 = bank, 1 = province, 2 = city
    private void initBelongBankPopup(final TextView textView,
                                     final List<String> names, final int kind) {
        bankListAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, names);
        View view = LayoutInflater.from(this).inflate(
                R.layout.popup_bind_bank_card, null);
        // The popup's width matches the tapped field. A background drawable is set so that, with
        // outside touches enabled, tapping elsewhere dismisses it.
        bankPopup = new PopupWindow(view, textView.getWidth(),
                LayoutParams.WRAP_CONTENT, true);
        ListView lvBank = (ListView) view.findViewById(R.id.lv_popup_bind_bank_card);
        lvBank.setAdapter(bankListAdapter);
        bankPopup.setBackgroundDrawable(getResources().getDrawable(
                R.color.bg_gray_divider));
        bankPopup.setOutsideTouchable(true);
        lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                textView.setText(names.get(i));
                // When the picked province id differs from the stored one, the city text is
                // cleared, so emptyCheck asks for a city again before binding.
                if (kind == 1) {
                    if (provinceId != provinceIds.get(i)) {
                        provinceId = provinceIds.get(i);
                        tvBelongCity.setText("");
                    }
                } else if (kind == 2)
                    cityId = cityIds.get(i);
                else
                    bankId = bankIds.get(i);
                bankPopup.dismiss();
            }
        });
    }

    private void initData() {
        // Both lists load once per activity and are appended to. Failures do nothing, which leaves
        // that picker empty.
        getBankNameList = new BizDataAsyncTask<List<Bank>>() {
            @Override
            protected void onExecuteSucceeded(List<Bank> result) {
                for (Bank bank : result) {
                    bankNames.add(bank.getBankName());
                    bankIds.add(bank.getBranchName());
                }
            }

            @Override
            protected List<Bank> doExecute()
                    throws ZYException, BizFailure {
                return AccountBiz.getBankList();
            }

            @Override
            protected void OnExecuteFailed() {
            }
        };
        getProvinceList = new BizDataAsyncTask<List<BaseModel>>() {
            @Override
            protected void onExecuteSucceeded(List<BaseModel> result) {
                for (BaseModel baseModel : result) {
                    provinceNames.add(((Province)baseModel).getName());
                    provinceIds.add(((Province)baseModel).getId());
                }
            }

            @Override
            protected List<BaseModel> doExecute()
                    throws ZYException, BizFailure {
                return AccountBiz.getProvinceList();
            }

            @Override
            protected void OnExecuteFailed() {
            }
        };
        getBankNameList.execute();
        getProvinceList.execute();
    }

    private void initCityList() {
        getCityList = new BizDataAsyncTask<List<City>>() {
            @Override
            protected void onExecuteSucceeded(List<City> result) {
                cityNames = new ArrayList<String>();
                cityIds.clear();
                for (City city : result) {
                    cityNames.add(city.getName());
                    cityIds.add(city.getId());
                }
                // The popup opens only once the cities for the current provinceId have arrived.
                initBelongBankPopup(tvBelongCity, cityNames, 2);
                bankPopup.showAsDropDown(tvBelongCity);
            }

            @Override
            protected List<City> doExecute()
                    throws ZYException, BizFailure {
                return AccountBiz.getCityList(provinceId);
            }

            @Override
            protected void OnExecuteFailed() {
            }
        };
        getCityList.execute();
    }

    /**
     * Checks fields in screen order and shows a toast for the first one that fails; it returns
     * true only when all pass. Emptiness is tested on trimmed text, but the two card numbers must
     * match exactly as typed.
     */
    private boolean emptyCheck() {
        if (StringUtil.isEmpty(tvBelongBank.getText().toString().trim())) {
            AlertUtil.t(this, "请选择银行");
        } else if (StringUtil.isEmpty(tvBelongPrivonce.getText().toString().trim())) {
            AlertUtil.t(this, "请选择省份");
        } else if (StringUtil.isEmpty(tvBelongCity.getText().toString().trim())) {
            AlertUtil.t(this, "请选择城市");
        } else if (StringUtil.isEmpty(edtBankCardNum.getEditableText().toString().trim())) {
            AlertUtil.t(this, "请输入银行卡号");
        } else if (StringUtil.isEmpty(edtRepeatBankCardNum.getEditableText().toString().trim())) {
            AlertUtil.t(this, "请再次输入银行卡号");
        } else if (!edtBankCardNum.getEditableText().toString().equals(edtRepeatBankCardNum.getEditableText().toString())) {
            AlertUtil.t(this, "两次输入的卡号不一致");
        } else if (StringUtil.isEmpty(edtVerifyCode.getText().toString().trim())) {
            AlertUtil.t(this, "请输入验证码");
        } else if (StringUtil.isEmpty(edtPaymentPwd.getText().toString().trim())) {
            AlertUtil.t(this, "请输入交易密码");
        }else return true;
        return false;
    }

    private void runTimerTask() {
        // Cancelling any running timer first keeps two timers from both posting ticks, which would
        // make the countdown drop two seconds per second.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        // The first tick comes after 1 s, then one every 1 s.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Restores the button label and clickability, sets count back to 60, and stops and drops the
     * timer. It runs when the countdown ends and from onDestroy, so no timer thread keeps posting
     * once the activity is gone.
     */
    private void resetTimer() {
        btnGetVerifyCode.setText(R.string.find_getverifycode);
        btnGetVerifyCode.setClickable(true);
        count = 60;
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null)
            timer.cancel();
        timerTask = null;
        timer = null;
    }

    private void applyVerificationCode() {
        verificationTask = new BizDataAsyncTask<String>(
                getWaitingView()) {
            @Override
            protected void onExecuteSucceeded(String result) {
                // The countdown starts only after the request succeeds; a failure leaves the
                // button usable.
                tvPhoneNum.setClickable(false);
                runTimerTask();
            }

            @Override
            protected String doExecute()
                    throws ZYException, BizFailure {
                // The code is requested for the phone number shown on screen, which comes from the
                // account extra.
                return HomeBiz.getVertifyCodeForBindBank(tvPhoneNum.getText().toString().trim());
            }

            @Override
            protected void OnExecuteFailed() {
            }
        };
        verificationTask.execute();
    }

    private void invokebindBank() {
        bindBankTask = new BizDataAsyncTask<String>(
                getWaitingView()) {
            @Override
            protected String doExecute()
                    throws ZYException, BizFailure {
                // Sends the ids recorded by the pickers, the untrimmed card number and password,
                // and the trimmed code; the empty strings fill the remaining parameters.
                return AccountBiz.bindBank(PreferenceCache.getToken(),
                        bankId, provinceId, cityId, "",
                        edtBankCardNum.getText().toString(),
                        edtPaymentPwd.getText().toString(), "", "",
                        edtVerifyCode.getText().toString().trim());
            }

            @Override
            protected void onExecuteSucceeded(String result) {
                AlertUtil.t(ActivityBindBankCard.this, "绑定银行卡成功 ");
                // With type "1" the flow returns to MainActivity on tab index 2; otherwise
                // RESULT_OK tells the caller that a card was bound. The activity finishes in both
                // cases.
                if ("1".equals(type)) {
                    Intent it = new Intent(ActivityBindBankCard.this,
                            MainActivity.class);
                    WajrApp.globalIndex = 2;
                    Util.gotoMain(ActivityBindBankCard.this);
                    startActivity(it);
                } else
                    setResult(RESULT_OK);
                ActivityBindBankCard.this.finish();
            }

            @Override
            protected void OnExecuteFailed() {
            }
        };
        bindBankTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes this screen when an activity started with the add-bank-card request code
        // reports success.
        if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_ADD_BANK_CARD && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like btn_prev for type "1" and otherwise just finishes; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("1".equals(type)) {
                Intent it = new Intent(ActivityBindBankCard.this,
                        MainActivity.class);
                WajrApp.globalIndex = 2;
                Util.gotoMain(ActivityBindBankCard.this);
                PreferenceCache.putIfTips("1");
                startActivity(it);
            } else
                finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
