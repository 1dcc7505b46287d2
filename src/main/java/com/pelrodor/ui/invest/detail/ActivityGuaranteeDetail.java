/*
 * Shows a product's guarantee description as HTML text. The text comes from the
 * InvestmentInfoModel passed in the intent under "intent_ktz_model".
 */
package com.pelrodor.ui.invest.detail;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pelrodor.R;
import com.pelrodor.model.InvestmentInfoModel;
import com.pelrodor.ui.base.BaseHeaderBarActivity;
import com.pelrodor.utils.java.StringUtil;

/**
 * 项目担保方详情页
 */
public class ActivityGuaranteeDetail extends BaseHeaderBarActivity {

    private TextView tvGuaranteeDetail;
    private InvestmentInfoModel investmentInfoModel;//投资详情Model

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guarantee_detail);
        investmentInfoModel = (InvestmentInfoModel) getIntent().getParcelableExtra("intent_ktz_model");
        init();
    }

    private void init() {
        setHeaderTitle("担保详情");
        tvGuaranteeDetail = (TextView) findViewById(R.id.tv_guarantee_detail);
        // If the intent has no model, or the description is empty, the text view keeps whatever
        // the layout gives it.
        if (investmentInfoModel != null) {
            String strGuaranteeDetail = investmentInfoModel.getDETAIL_DESCRIPTION();
            if (StringUtil.isEmpty(strGuaranteeDetail) == false) {
                // Html.fromHtml folds plain line breaks into spaces, so each CRLF pair becomes a
                // br tag to keep the description's lines.
                strGuaranteeDetail = strGuaranteeDetail.replace("\r\n", "<br />").replace(" ", " ");
                tvGuaranteeDetail.setText(Html.fromHtml(strGuaranteeDetail));
            }
        }
    }
}
