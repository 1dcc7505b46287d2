/*
 * Groups the two home-page parts Gson decodes, a list of InvestmentModel entries and one single
 * InvestmentModel entry; either is null when its key is absent.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Field names differ from the JSON keys: BULLETED_LIST is read from INDEX_BORROWS and
 * NEW_RECOMMEND_INFO from TEST_BORROW, so match server data by key.
 */
public class HomePageModel extends BaseModel {
    /**
     * 推荐理财项目
     */
    @SerializedName("INDEX_BORROWS")
    private List<InvestmentModel> BULLETED_LIST;
    /**
     * 新人专享项目
     */
    @SerializedName("TEST_BORROW")
    private InvestmentModel NEW_RECOMMEND_INFO;


    public List<InvestmentModel> getBULLETED_LIST() {
        return BULLETED_LIST;
    }

    public void setBULLETED_LIST(List<InvestmentModel> bULLETED_LIST) {
        BULLETED_LIST = bULLETED_LIST;
    }

    public InvestmentModel getNEW_RECOMMEND_INFO() {
        return NEW_RECOMMEND_INFO;
    }

    public void setNEW_RECOMMEND_INFO(InvestmentModel mNEW_RECOMMEND_INFO) {
        NEW_RECOMMEND_INFO = mNEW_RECOMMEND_INFO;
    }
}
