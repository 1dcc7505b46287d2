/*
 * Screen for changing the bank card bound to an account. onCreate takes a MyAccount from the
 * intent, fills the form and the current bank, province and city ids from it, then loads the bank
 * and province lists in the background. Tapping bank or province opens a dropdown popup built from
 * those lists. Tapping city first loads the cities of the selected province and shows the popup
 * when they arrive. Requesting a code starts a countdown on the button, and confirming validates
 * the form, submits the selected ids with the typed fields, and finishes with RESULT_OK on
 * success.
 */
package com.pelrodor.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrodor.R;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityBankCardModify extends BaseHeaderBarActivity {
    private TextView tv_card_owner;
    private EditText edt_id_card;
    private TextView tv_belong_bank;
    private TextView tv_phone_num;
    private EditText edt_verifiy_code;
    private EditText edt_bank_card_num;
    private EditText edt_repeat_bank_card;
    private Button btn_modify_bank_card_confirm;
    private Button btn_get_verify_code;
    private TextView tv_belong_privonce;
    private TextView tv_belong_city;

    /**
     * Read from the "myAccount" intent extra; init dereferences it without a check, so the
     * launching intent must carry it.
     */
    private MyAccount mMyAccount;

    /**
     * A new task object is built each time a request runs; these fields only hold the most recent
     * one.
     */
    private BizDataAsyncTask<List<Bank>> getBankNameList;
    private BizDataAsyncTask<String> verificationTask;
    private BizDataAsyncTask<String> bindBankTask;
    private BizDataAsyncTask<List<BaseModel>> getProvinceList;
    private BizDataAsyncTask<List<City>> getCityList;

    /**
     * Shared by the bank, province and city dropdowns; every initBelongBankPopup call replaces it,
     * so callers must show it right after building it.
     */
    private PopupWindow bankPopup;
    private ArrayAdapter<String> bankListAdapter;
    private List<String> cityNames;

    /**
     * Seconds left on the verification button; the handler decrements it once per tick and
     * resetTimer puts it back to 60.
     */
    private int count = 60;
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_modify);
        setHeaderTitle("修改银行卡");
        mMyAccount = getIntent().getParcelableExtra("myAccount");
        init();
        initList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_belong_bank:
                // bankNames is filled by the background task in initList, so the popup lists
                // nothing until that task has succeeded.
                initBelongBankPopup(tv_belong_bank, bankNames, 0);
                bankPopup.showAsDropDown(tv_belong_bank);
                break;
            case R.id.tv_belong_privonce:
                initBelongBankPopup(tv_belong_privonce, provinceNames, 1);
                bankPopup.showAsDropDown(tv_belong_privonce);
                break;
            case R.id.tv_belong_city:
                // provinceId starts as the account's province and changes when a province is
                // picked; an empty value means none is chosen, and cities cannot be loaded without
                // it.
                if (provinceId.equals("")) {
                    AlertUtil.t(this, "请选择省份", Toast.LENGTH_SHORT);
                } else {
                    // The city popup is not shown here; the city task's success callback builds
                    // and shows it once the list has loaded.
                    initCityList();
                }
                break;
            case R.id.btn_get_verify_code:
                applyVerificationCode();
                break;
            case R.id.btn_modify_bank_card_confirm:
                // emptyCheck shows a toast for the first missing or mismatched field and returns
                // false, so nothing is submitted until every check passes.
                if (emptyCheck()) {
                    invokebindBank();
                }
                break;
            default:
                break;
        }
    }

    private void init() {
        tv_card_owner = (TextView) findViewById(R.id.tv_card_owner);
        edt_id_card = (EditText) findViewById(R.id.edt_id_card);
        tv_belong_bank = (TextView) findViewById(R.id.tv_belong_bank);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        edt_verifiy_code = (EditText) findViewById(R.id.edt_verifiy_code);
        edt_bank_card_num = (EditText) findViewById(R.id.edt_bank_card_num);
        edt_repeat_bank_card = (EditText) findViewById(R.id.edt_repeat_bank_card);
        btn_modify_bank_card_confirm = (Button) findViewById(R.id.btn_modify_bank_card_confirm);
        btn_get_verify_code = (Button) findViewById(R.id.btn_get_verify_code);
        tv_belong_privonce = (TextView) findViewById(R.id.tv_belong_privonce);
        tv_belong_city = (TextView) findViewById(R.id.tv_belong_city);


        tv_belong_bank.setOnClickListener(this);
        btn_modify_bank_card_confirm.setOnClickListener(this);
        btn_get_verify_code.setOnClickListener(this);
        tv_belong_privonce.setOnClickListener(this);
        tv_belong_city.setOnClickListener(this);

        tv_card_owner.setText(mMyAccount.getREAL_NAME());
        tv_phone_num.setText(mMyAccount.getPhoneNumber());
        tv_belong_bank.setText(mMyAccount.getBankRealName());
        tv_belong_privonce.setText(mMyAccount.getProvinceName());
        tv_belong_city.setText(mMyAccount.getCityName());
        // Copying the current ids means confirming without touching a dropdown resends the
        // account's existing bank, province and city.
        provinceId = mMyAccount.getProvinceId();
        cityId = mMyAccount.getCityId();
        bankId = mMyAccount.getBankId();
    }

    /**
     * bankNames and bankIds are parallel lists: the row at index i in the popup maps to
     * bankIds.get(i). The same pairing holds for provinceNames/provinceIds and for
     * cityNames/cityIds.
     */
    private List<String> bankNames = new ArrayList<>();
    private List<String> bankIds = new ArrayList<>();
    private String bankId = new String();

    private List<String> provinceNames = new ArrayList<>();
    private List<String> provinceIds = new ArrayList<>();
    private String provinceId = new String();
    private List<String> cityIds = new ArrayList<>();
    private String cityId = new String();


    /**
     * type selects which id is updated on a pick: 0 for bank, 1 for province, 2 for city. The
     * popup is as wide as its anchor view and is focusable, so it takes touches until dismissed.
     */
    private void initBelongBankPopup(final TextView textView, final List<String> names, final int type) {
        bankListAdapter = new ArrayAdapter<>(ActivityBankCardModify.this, android.R.layout.simple_list_item_1, names);

        View view = LayoutInflater.from(ActivityBankCardModify.this).inflate(R.layout.popup_bind_bank_card, null);
        bankPopup = new PopupWindow(view, textView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView lvBank = (ListView) view.findViewById(R.id.lv_popup_bind_bank_card);
        lvBank.setAdapter(bankListAdapter);
        bankPopup.setBackgroundDrawable(getResources().getDrawable(R.color.bg_gray_divider));
        bankPopup.setOutsideTouchable(true);//设置外部点击关闭PopupWindow
        lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (type == 1) {
                    // Picking a different province blanks the city text, and emptyCheck then
                    // demands a new city; choosing the same province again leaves the city as it
                    // was.
                    if (!provinceIds.get(i).equals(provinceId)) {
                        provinceId = provinceIds.get(i);
                        tv_belong_city.setText("");
                    }
                } else if (type == 2) {
                    cityId = cityIds.get(i);
                } else {
                    bankId = bankIds.get(i);
                }
                // names is the list backing the adapter, so index i names the same row that was
                // tapped.
                textView.setText(names.get(i));
                bankPopup.dismiss();
            }
        });

    }

    private void initList() {
        getBankNameList = new BizDataAsyncTask<List<Bank>>() {
            @Override
            protected void onExecuteSucceeded(List<Bank> result) {
                // The lists are only appended to; initList runs once from onCreate, so entries are
                // not duplicated. bankIds receives each bank's getBranchName value.
                for (Bank bank : result) {
                    bankNames.add(bank.getBankName());
                    bankIds.add(bank.getBranchName());
                }
            }

            @Override
            protected List<Bank> doExecute() throws ZYException, BizFailure {
                return AccountBiz.getBankList();
            }

            // Failures are not handled here, so a failed load simply leaves the matching dropdown
            // empty.
            @Override
            protected void OnExecuteFailed() {
            }
        };
        getProvinceList = new BizDataAsyncTask<List<BaseModel>>() {
            @Override
            protected void onExecuteSucceeded(List<BaseModel> result) {
                for (BaseModel baseModel : result) {
                    // Every element is cast to Province; any other BaseModel subtype in the result
                    // would throw ClassCastException.
                    provinceNames.add(((Province) baseModel).getName());
                    provinceIds.add(((Province) baseModel).getId());
                }
            }

            @Override
            protected List<BaseModel> doExecute() throws ZYException, BizFailure {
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
                // A fresh name list and a cleared id list on each load keep the indexes matched to
                // the current province and stop repeated taps from stacking entries.
                cityNames = new ArrayList<>();
                cityIds.clear();
                for (City city : result) {
                    cityNames.add(city.getName());
                    cityIds.add(city.getId());
                }
                initBelongBankPopup(tv_belong_city, cityNames, 2);
                bankPopup.showAsDropDown(tv_belong_city);
            }

            @Override
            protected List<City> doExecute() throws ZYException, BizFailure {
                // provinceId is read when the task runs, so the cities follow whichever province
                // was selected at the tap.
                return AccountBiz.getCityList(provinceId);
            }

            @Override
            protected void OnExecuteFailed() {
            }
        };
        getCityList.execute();
    }

    private boolean emptyCheck() {
        String bank_name = tv_belong_bank.getText().toString().trim();
        String province_name = tv_belong_privonce.getText().toString().trim();
        String city_name = tv_belong_city.getText().toString().trim();

        // The trimmed values are used only for the empty checks; the equality test below compares
        // the raw text, so "1234 " and "1234" count as different.
        String bank_card_num = edt_bank_card_num.getEditableText().toString().trim();
        String bank_card_num2 = edt_repeat_bank_card.getEditableText().toString().trim();
        String verifyCode = edt_verifiy_code.getText().toString().trim();
        String identity_card = edt_id_card.getText().toString().trim();
        //1、银行 、2、省关联城市 ；、3、填写银行卡跟身份证号码，验证码

        if (StringUtil.isEmpty(bank_name)) {
            AlertUtil.t(this, "请选择银行");
        } else if (StringUtil.isEmpty(province_name)) {
            AlertUtil.t(this, "请选择省份");
        } else if (StringUtil.isEmpty(city_name)) {
            AlertUtil.t(this, "请选择城市");
        } else if (StringUtil.isEmpty(bank_card_num)) {
            AlertUtil.t(this, "请输入银行卡号");
        } else if (StringUtil.isEmpty(bank_card_num2)) {
            AlertUtil.t(this, "请再次输入银行卡号");
        } else if (!edt_bank_card_num.getEditableText().toString().equals(edt_repeat_bank_card.getEditableText().toString())) {
            AlertUtil.t(this, "两次输入的卡号不一致");
        } else if (StringUtil.isEmpty(verifyCode)) {
            AlertUtil.t(this, "请输入验证码");
        } else if (StringUtil.isEmpty(identity_card)) {
            AlertUtil.t(this, "请输入身份证号码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * button 延时处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Handler() is created with the activity, so this runs on the main thread while the
            // TimerTask posts from the timer thread. With count at 60 the first tick shows "60s";
            // the tick that shows "0s" leaves count at -1, and the next tick resets the button,
            // roughly 62 seconds after the request.
            if (count >= 0) {
                btn_get_verify_code.setText(count + "s");
                btn_get_verify_code.setClickable(false);
                count--;
            } else {
                resetTimer();
            }
        }
    };

    private void runTimerTask() {
        // Cancelling the old timer first stops two timers from ticking the shared count twice per
        // second.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        // The first tick comes after a one-second delay and then repeats every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    private void resetTimer() {
        btn_get_verify_code.setText(R.string.find_getverifycode);
        btn_get_verify_code.setClickable(true);
        // Restoring count to 60 makes the next code request start a full countdown.
        count = 60;
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timerTask = null;
        timer = null;
    }

    private void applyVerificationCode() {
        verificationTask = new BizDataAsyncTask<String>(getWaitingView()) {

            @Override
            protected void onExecuteSucceeded(String result) {
                // The countdown starts only after the server has accepted the request, so a failed
                // request leaves the button usable.
                tv_phone_num.setClickable(false);
                runTimerTask();
                // The string returned by the request is stored in PreferenceCache.
                PreferenceCache.puttVertifyCodeForBindBank(result);
            }

            @Override
            protected void OnExecuteFailed() {
            }

            @Override
            protected String doExecute() throws ZYException, BizFailure {
                // The phone number sent is the one displayed, which came from the account and
                // cannot be edited here.
                return HomeBiz.getCodeForUpdateBink(tv_phone_num.getText().toString().trim());
            }
        };
        verificationTask.execute();
    }

    private void invokebindBank() {
        bindBankTask = new BizDataAsyncTask<String>(getWaitingView()) {
            @Override
            protected String doExecute() throws ZYException, BizFailure {
                // Sends the token, the selected bank, province and city ids, two empty strings,
                // the untrimmed card number, the account's BANK_CARD_CODE_CONTENT, the ID card and
                // the code as typed.
                return AccountBiz.bindBank(PreferenceCache.getToken(), bankId, provinceId, cityId, "", edt_bank_card_num.getText().toString(), "", mMyAccount.getBANK_CARD_CODE_CONTENT(),
                        edt_id_card.getText().toString(), edt_verifiy_code.getText().toString());
            }

            @Override
            protected void onExecuteSucceeded(String result) {
                AlertUtil.t(ActivityBankCardModify.this, "绑定银行卡成功 ");
                // RESULT_OK is set before finish so the activity that opened this screen can tell
                // the card was changed.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void OnExecuteFailed() {

            }
        };
        bindBankTask.execute();
    }


}
