/*
 * Wraps operations of a SOAP service named "EloanInfoService" as independent static methods; the
 * class keeps no fields and no state passes between calls. Each method builds a fresh
 * SoapProcessor with the operation name, sets string properties such as paging bounds, ids, codes
 * or passwords, and calls request() to get a JsonElement reply. It then discards that reply,
 * returns it with getAsString, or maps it with a new default Gson into one model object or a typed
 * list. Several method pairs call one operation and differ only in a fixed property value, in one
 * extra property, or in how the reply is read.
 */
package com.pelrodor.biz;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.model.AutoFinanceBaseInfo;
import com.pelrodor.model.AutoFinanceItem;
import com.pelrodor.model.Bank;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.BiddingModel;
import com.pelrodor.model.ChargeRecordModel;
import com.pelrodor.model.City;
import com.pelrodor.model.CouponNoUseModel;
import com.pelrodor.model.CouponOverdue;
import com.pelrodor.model.CouponUsed;
import com.pelrodor.model.HuiKuanDetailModel;
import com.pelrodor.model.InterestRateDonee;
import com.pelrodor.model.InterestRateNoUseModel;
import com.pelrodor.model.InterestRateOverdue;
import com.pelrodor.model.InterestRateSent;
import com.pelrodor.model.InterestRateUseDetail;
import com.pelrodor.model.InterestRateUsed;
import com.pelrodor.model.InvestStatistic;
import com.pelrodor.model.LendDetailModel;
import com.pelrodor.model.LineCardBinInfo;
import com.pelrodor.model.MyAccount;
import com.pelrodor.model.MyLoan;
import com.pelrodor.model.OrderInfoModel;
import com.pelrodor.model.OverdueLoanModel;
import com.pelrodor.model.Province;
import com.pelrodor.model.ReceiptDetailModel;
import com.pelrodor.model.RechargeRecord;
import com.pelrodor.model.RecoverPlan;
import com.pelrodor.model.RecycledModel;
import com.pelrodor.model.RecyclingModel;
import com.pelrodor.model.RepaymentPlan;
import com.pelrodor.model.SignModel;
import com.pelrodor.model.TenderDetail;
import com.pelrodor.model.UserProfitAndLosses;
import com.pelrodor.model.UserProfitAndLossesItem;
import com.pelrodor.model.WithdrawRecord;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AccountBiz extends BaseBiz
{

    /**
     * Sends token, firstIdx and maxCount exactly as given to the "rechargeRecord" operation and
     * returns that page as a new ArrayList whose elements Gson builds as ChargeRecordModel
     * objects. The paging strings are not checked or converted here, so their format is whatever
     * the caller supplies.
     */
    public static List<BaseModel> getChargeRecord(String token, String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        List<BaseModel> cmds = null;
        // The third constructor argument is false here, and the token goes in as an explicit
        // property. In this class, processors built with true never set a token property
        // themselves, while most built with false do.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "rechargeRecord", false);
        ksoap2.setProperty("token", token, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        // All properties are set before request() runs, and the returned JsonElement is the only
        // input to the parsing that follows. Nothing in this class catches BizFailure or
        // ZYException, so either one reaches the caller unchanged.
        JsonElement je = ksoap2.request();

        // Each call makes its own Gson with default settings, so no field naming policy or custom
        // adapter applies to the reply.
        Gson gson = new GsonBuilder().create();
        // The empty anonymous subclass keeps the generic argument List<ChargeRecordModel> at run
        // time despite erasure. Because of that, Gson builds ChargeRecordModel elements instead of
        // generic map objects.
        Type listType = new TypeToken<List<ChargeRecordModel>>()
        {
        }.getType();
        // cmds is declared List<BaseModel>, and Gson's generic fromJson takes that as its result
        // type, so no cast is needed. The elements themselves are still built from the
        // ChargeRecordModel token. If the reply is JSON null, Gson returns null and the addAll
        // below throws NullPointerException.
        cmds = gson.fromJson(je, listType);

        // Copying into a new ArrayList gives the caller a mutable list of its own, separate from
        // the list Gson created.
        List<BaseModel> bms = new ArrayList<BaseModel>();
        bms.addAll(cmds);
        return bms;
    }

    /**
     * Same paging pattern as getChargeRecord, but against the "getWithdrawHistory" operation, with
     * elements parsed as WithdrawRecord and copied into a fresh ArrayList typed as BaseModel.
     */
    public static List<BaseModel> getWithdrawHistory(String token, String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        List<BaseModel> cmds = null;
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getWithdrawHistory", true);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();

        Gson gson = new GsonBuilder().create();
        // The token is what makes Gson build WithdrawRecord objects; swapping it for a raw List
        // would leave map objects in a list that callers read as BaseModel.
        Type listType = new TypeToken<List<WithdrawRecord>>()
        {
        }.getType();
        cmds = gson.fromJson(je, listType);

        List<BaseModel> bms = new ArrayList<BaseModel>();
        bms.addAll(cmds);
        return bms;
    }

    /**
     * Sends the number under the property name "newPhoneNumber" and returns the reply as text.
     * Gson's getAsString works on a primitive or a one-element array, but throws for a JSON object
     * or JSON null reply.
     */
    public static String getVertifyCodeForModifyPhone(String mobile) throws BizFailure, ZYException
    {
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getVertifyCodeForModifyPhone", false);
        ksoap2.setProperty("newPhoneNumber", mobile, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        return je.getAsString();
    }

    /**
     * Sends mobile, operateType and verifyCode and discards the reply. The only sign of success is
     * that the method returns without one of the declared exceptions.
     */
    public static void checkPhoneVerifyCode(String mobile, String operateType, String verifyCode)
            throws BizFailure, ZYException
    {
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "checkPhoneVerifyCode", false);
        ksoap2.setProperty("mobile", mobile, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("operateType", operateType, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("verifyCode", verifyCode, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.request();
    }

    /**
     * Sends the given card string to "checkUserIdentityCard" and ignores the reply; as with the
     * other void methods, success means returning without an exception.
     */
    public static void checkUserIdentityCard(String verifyIdCard) throws BizFailure, ZYException
    {
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "checkUserIdentityCard", true);
        ksoap2.setProperty("verifyIdCard", verifyIdCard, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.request();
    }

    /**
     * Sends the token, the new number and the code together to "modifyPhoneNumber" and returns the
     * reply text. getVertifyCodeForModifyPhone uses the same "newPhoneNumber" property name for
     * its single argument.
     */
    public static String modifyPhoneNumber(String token, String newPhoneNumber, String verifyCode)
            throws BizFailure, ZYException
    {
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "modifyPhoneNumber", false);
        ksoap2.setProperty("token", token, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("newPhoneNumber", newPhoneNumber, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("verifyCode", verifyCode, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        return je.getAsString();
    }

    /**
     * Both password methods call the "changePassword" operation with the same properties; only
     * pwdType tells them apart. Here it is the fixed string "0".
     */
    public static void changeLoginPassword(String oldPassword, String newPassword) throws BizFailure, ZYException
    {
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "changePassword", true);
        ksoap2.setProperty("oldPassword", oldPassword, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("newPassword", newPassword, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("pwdType", "0", SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.request();
    }

    /**
     * Identical to changeLoginPassword except that pwdType is "1". Changing either constant
     * changes which password the shared operation is asked to update.
     */
    public static void changePayPassword(String oldPassword, String newPassword) throws BizFailure, ZYException
    {
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "changePassword", true);
        ksoap2.setProperty("oldPassword", oldPassword, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("newPassword", newPassword, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("pwdType", "1", SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.request();
    }

    // status selects the model type the result list is parsed into
    public static List<BaseModel> myInvest(String status, String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        // cmds is filled by exactly one branch below; every path assigns it before the copy.
        List<BaseModel> cmds = null;
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getMyInvestmentInfo", true);
        ksoap2.setProperty("status", status, SoapProcessor.PropertyType.TYPE_STRING);
        // keyWord, borrowPeriod, borrowType and isDay always go out as empty strings, so this
        // method never filters on them; only status and the paging bounds vary between calls.
        ksoap2.setProperty("keyWord", "", SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("borrowPeriod", "", SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("borrowType", "", SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("isDay", "", SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);

        JsonElement je = ksoap2.request();

        Gson gson = new GsonBuilder().create();
        Type token = null;
        // status is compared by exact string equality, so a null status throws
        // NullPointerException here. That happens after the request has already been sent with it.
        // Trace: "1" gives BiddingModel, "2" RecyclingModel, "3" ReceiptDetailModel, "4"
        // LendDetailModel, "5" RecycledModel.
        if (status.equals("1"))
        {
            token = new TypeToken<List<BiddingModel>>()
            {
            }.getType();
            cmds = gson.fromJson(je, token);
        }
        else
        {
            if (status.equals("2"))
            {
                token = new TypeToken<List<RecyclingModel>>()
                {
                }.getType();
                cmds = gson.fromJson(je, token);
            }
            else
            {
                if (status.equals("3"))
                {
                    token = new TypeToken<List<ReceiptDetailModel>>()
                    {
                    }.getType();
                    cmds = gson.fromJson(je, token);
                }
                else
                {
                    if (status.equals("4"))
                    {
                        token = new TypeToken<List<LendDetailModel>>()
                        {
                        }.getType();
                        cmds = gson.fromJson(je, token);
                    }
                    else
                    {
                        if (status.equals("5"))
                        {
                            token = new TypeToken<List<RecycledModel>>()
                            {
                            }.getType();
                            cmds = gson.fromJson(je, token);
                        }
                        else
                        {
                            // This final branch takes every status other than "1" to "5", for
                            // example "6", "", " 3" or "03", so any such value is parsed as
                            // OverdueLoanModel.
                            token = new TypeToken<List<OverdueLoanModel>>()
                            {
                            }.getType();
                            cmds = gson.fromJson(je, token);
                        }
                    }
                }
            }
        }

        // The parsed list, whichever model it holds, is copied into one ArrayList typed as
        // BaseModel. Callers therefore get one return type and must check element classes
        // themselves.
        List<BaseModel> bms = new ArrayList<BaseModel>();
        bms.addAll(cmds);
        return bms;
    }

    /**
     * Takes int paging bounds and turns them into strings with "" + value, so firstIdx 0 and
     * maxCount 20 are sent as "0" and "20", and a negative value as "-5". The Gson list goes back
     * without copying.
     */
    public static List<MyLoan> getMyLoan(int firstIdx, int maxCount) throws BizFailure, ZYException
    {
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "myLoan", true);
        ksoap2.setProperty("firstIdx", "" + firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", "" + maxCount, SoapProcessor.PropertyType.TYPE_STRING);

        JsonElement je = ksoap2.request();

        Gson gson = new GsonBuilder().create();
        Type token = new TypeToken<List<MyLoan>>()
        {
        }.getType();

        // The TypeToken argument fixes the element class, and the method's return type supplies
        // the list type, so no cast is needed.
        return gson.fromJson(je, token);
    }

    public static List<RepaymentPlan> getRepaymentPlan(int firstIdx, int maxCount) throws BizFailure, ZYException
    {
        // Calls the "getRecoverPlanInfo" operation and parses RepaymentPlan elements;
        // getRecoverPlan calls a different operation, "recoverPlan", with a different model.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getRecoverPlanInfo", true);

        // status and the four filter fields are sent empty, matching the filter set that myInvest
        // sends. There is no branching on status here, so the reply is always parsed as
        // RepaymentPlan.
        ksoap2.setProperty("status", "", SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("keyWord", "", SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("borrowPeriod", "", SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("borrowType", "", SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("isDay", "", SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("firstIdx", "" + firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", "" + maxCount, SoapProcessor.PropertyType.TYPE_STRING);

        JsonElement je = ksoap2.request();

        Gson gson = new GsonBuilder().create();
        Type token = new TypeToken<List<RepaymentPlan>>()
        {
        }.getType();

        return gson.fromJson(je, token);
    }

    public static List<RecoverPlan> getRecoverPlan(int firstIdx, int maxCount) throws BizFailure, ZYException
    {
        // Sends only the two paging bounds, converted from int as in getMyLoan, and parses
        // RecoverPlan elements.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "recoverPlan", true);
        ksoap2.setProperty("firstIdx", "" + firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", "" + maxCount, SoapProcessor.PropertyType.TYPE_STRING);

        JsonElement je = ksoap2.request();

        Gson gson = new GsonBuilder().create();
        Type token = new TypeToken<List<RecoverPlan>>()
        {
        }.getType();

        return gson.fromJson(je, token);
    }

    public static UserProfitAndLosses getUserProfitAndLosses() throws BizFailure, ZYException
    {
        // No properties are set, so the request carries only the operation name and whatever the
        // processor adds because of the true flag.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "userProfitAndLosses", true);

        JsonElement je = ksoap2.request();

        Gson gson = new GsonBuilder().create();

        // The reply is one object, so the Class overload of fromJson is enough and no TypeToken is
        // needed.
        return gson.fromJson(je, UserProfitAndLosses.class);
    }

    /**
     * Paged companion to getUserProfitAndLosses: it sends int bounds as strings and returns
     * UserProfitAndLossesItem entries without copying them.
     */
    public static List<UserProfitAndLossesItem> getUserProfitAndLossesDetail(int firstIdx, int maxCount)
            throws BizFailure, ZYException
    {
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "userProfitAndLossesDetail", true);
        ksoap2.setProperty("firstIdx", "" + firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", "" + maxCount, SoapProcessor.PropertyType.TYPE_STRING);

        JsonElement je = ksoap2.request();

        Gson gson = new GsonBuilder().create();
        Type token = new TypeToken<List<UserProfitAndLossesItem>>()
        {
        }.getType();

        return gson.fromJson(je, token);
    }

    /**
     * Returns List<BaseModel> straight from Gson without copying. The return type supplies the
     * inferred list type, while the token makes each element a RechargeRecord.
     */
    public static List<BaseModel> getRechargeHistory(String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getRechargeHistory", true);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);

        JsonElement je = ksoap2.request();

        Gson gson = new GsonBuilder().create();
        Type token = new TypeToken<List<RechargeRecord>>()
        {
        }.getType();

        return gson.fromJson(je, token);
    }

    /**
     * Sends tenderId and tenderType and maps the single reply object to HuiKuanDetailModel. For
     * this to compile against the BaseModel return type, HuiKuanDetailModel must be a subtype of
     * BaseModel.
     */
    public static BaseModel getPaymentDetails(String tenderId, String tenderType)
            throws BizFailure, ZYException
    {
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getPaymentDetails", false);
        ksoap2.setProperty("tenderId", tenderId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("tenderType", tenderType, SoapProcessor.PropertyType.TYPE_STRING);

        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(je, HuiKuanDetailModel.class);
    }

    /**
     * Takes the same tenderId and tenderType as getPaymentDetails plus paging bounds, and returns
     * a page of TenderDetail entries copied into a fresh ArrayList.
     */
    public static List<BaseModel> getPaymentDetailList(String tenderId, String tenderType, String firstIdx,
                                                       String maxCount) throws BizFailure, ZYException
    {
        List<BaseModel> cmds = null;
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getPaymentDetailList", false);
        ksoap2.setProperty("tenderId", tenderId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("tenderType", tenderType, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);

        JsonElement je = ksoap2.request();

        Gson gson = new GsonBuilder().create();
        Type token = new TypeToken<List<TenderDetail>>()
        {
        }.getType();
        cmds = gson.fromJson(je, token);

        List<BaseModel> bms = new ArrayList<BaseModel>();
        bms.addAll(cmds);
        return bms;
    }

    public static MyAccount getMyAccount() throws BizFailure, ZYException
    {
        // Takes no arguments and maps the reply to one MyAccount object; JSON null in the reply
        // gives a null result rather than an exception.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getUserAccount", true);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(je, MyAccount.class);
    }

    /**
     * Sends token, withdrawPwd, withdrawMoney and verifyCode as plain strings and returns the
     * reply text. The amount is passed on unformatted and unvalidated, so its decimal format is
     * whatever the caller supplies.
     */
    public static String withDraw(String token, String withdrawPwd, String withdrawMoney, String verifyCode)
            throws BizFailure, ZYException
    {
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "withDraw", false);
        ksoap2.setProperty("token", token, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("withdrawPwd", withdrawPwd, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("withdrawMoney", withdrawMoney, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("verifyCode", verifyCode, SoapProcessor.PropertyType.TYPE_STRING);

        JsonElement je = ksoap2.request();
        return je.getAsString();
    }

    /**
     * 取得充值验证码
     *
     * @throws BizFailure
     * @throws ZYException
     */
    public static String getvVercode(String token, String reqSn) throws BizFailure, ZYException
    {
        // Calls "allinpayRechargeSms" with the token and reqSn and returns the reply text.
        // getOrderInfo and getOrderInfoNew send a property with the same name, reqSn, to
        // "allinpayRecharge".
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "allinpayRechargeSms", false);
        ksoap2.setProperty("token", token, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("reqSn", reqSn, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        return je.getAsString();
    }

    /**
     * Sends the amount under the property name "rechargeAmount", together with token, vercode,
     * reqSn and port, and maps the reply object to OrderInfoModel.
     */
    public static OrderInfoModel getOrderInfo(String token, String amount, String vercode, String reqSn,
                                              String port) throws BizFailure, ZYException
    {
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "allinpayRecharge", false);
        ksoap2.setProperty("token", token, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("rechargeAmount", amount, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("vercode", vercode, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("reqSn", reqSn, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("port", port, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(je, OrderInfoModel.class);
    }

    /**
     * Builds exactly the same "allinpayRecharge" request as getOrderInfo but returns the reply
     * with getAsString instead of mapping it. An object reply would therefore throw here, while a
     * primitive reply would come back as plain text.
     */
    public static String getOrderInfoNew(String token, String amount, String vercode, String reqSn,
                                         String port) throws BizFailure, ZYException
    {
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "allinpayRecharge", false);
        ksoap2.setProperty("token", token, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("rechargeAmount", amount, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("vercode", vercode, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("reqSn", reqSn, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("port", port, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        return je.getAsString();
    }

    public static List<BaseModel> getProvinceList() throws BizFailure, ZYException
    {
        // Uses the "getAreaList" operation with the fixed parentId "0"; getCityList calls the same
        // operation with a caller-supplied parent id.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getAreaList", false);
        ksoap2.setProperty("parentId", "0", SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();
        Type token = new TypeToken<List<Province>>()
        {
        }.getType();
        // Returns List<BaseModel> through type inference with Province elements and no copy.
        // Callers that need Province fields must cast each element.
        return gson.fromJson(je, token);
    }

    public static List<City> getCityList(String provinceId) throws BizFailure, ZYException
    {
        // The province id is passed as parentId unchanged, so the list returned depends entirely
        // on that id; elements are parsed as City.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getAreaList", false);
        ksoap2.setProperty("parentId", provinceId, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();
        Type token = new TypeToken<List<City>>()
        {
        }.getType();
        return gson.fromJson(je, token);
    }

    public static List<Bank> getBankList() throws BizFailure, ZYException
    {
        // Sends no properties and parses the whole reply as a list of Bank objects.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getSiteBankList", false);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();
        Type token = new TypeToken<List<Bank>>()
        {
        }.getType();
        return gson.fromJson(je, token);
    }

    public static List<InterestRateNoUseModel> getUnusedInterestRate(String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        // Fetches a page from "selectTicketList" and returns it copied into a fresh ArrayList of
        // InterestRateNoUseModel. selectTicketForBorrowUse parses that same model from a different
        // operation.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "selectTicketList", true);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();

        Type token = new TypeToken<List<InterestRateNoUseModel>>()
        {
        }.getType();
        List<InterestRateNoUseModel> fs = gson.fromJson(je, token);

        List<InterestRateNoUseModel> bms = new ArrayList<InterestRateNoUseModel>();
        bms.addAll(fs);
        return bms;
    }

    public static List<InterestRateUseDetail> getInterestRateUseDetail(String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        // Same paging and copy pattern, against "getTicketUsedDetail", with InterestRateUseDetail
        // elements.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getTicketUsedDetail", true);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();

        Type token = new TypeToken<List<InterestRateUseDetail>>()
        {
        }.getType();
        List<InterestRateUseDetail> fs = gson.fromJson(je, token);

        List<InterestRateUseDetail> bms = new ArrayList<InterestRateUseDetail>();
        bms.addAll(fs);
        return bms;
    }

    public static List<InterestRateUsed> getAllInterestRate(String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        // Returns InterestRateUsed entries from "getAllInterestRate"; getUsedInterestRate parses
        // the same model from its own operation, so the two lists share one element class.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getAllInterestRate", true);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();

        Type token = new TypeToken<List<InterestRateUsed>>()
        {
        }.getType();
        List<InterestRateUsed> fs = gson.fromJson(je, token);

        List<InterestRateUsed> bms = new ArrayList<InterestRateUsed>();
        bms.addAll(fs);
        return bms;
    }

    public static List<InterestRateUsed> getUsedInterestRate(String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        // Same element class as getAllInterestRate, but calls the "getUsedInterestRate" operation.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getUsedInterestRate", true);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();

        Type token = new TypeToken<List<InterestRateUsed>>()
        {
        }.getType();
        List<InterestRateUsed> fs = gson.fromJson(je, token);

        List<InterestRateUsed> bms = new ArrayList<InterestRateUsed>();
        bms.addAll(fs);
        return bms;
    }

    public static List<InterestRateOverdue> getExpiredInterestRate(String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        // Parses the "getExpiredInterestRate" page as InterestRateOverdue and copies it.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getExpiredInterestRate", true);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();

        Type token = new TypeToken<List<InterestRateOverdue>>()
        {
        }.getType();
        List<InterestRateOverdue> fs = gson.fromJson(je, token);

        List<InterestRateOverdue> bms = new ArrayList<InterestRateOverdue>();
        bms.addAll(fs);
        return bms;
    }

    public static List<BaseModel> getLargessedInterestRate(String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        // Unlike the other interest-rate lists, this one returns Gson's list directly, typed as
        // BaseModel, with InterestRateSent elements and no copy.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getLargessedInterestRate", true);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();

        Type token = new TypeToken<List<InterestRateSent>>()
        {
        }.getType();
        return gson.fromJson(je, token);
    }

    public static InterestRateDonee checkDoneeInfo(String doneeMobile) throws BizFailure, ZYException
    {
        // Looks up the recipient by doneeMobile and maps the reply to InterestRateDonee.
        // interestRateTransfer sends a property with the same name, doneeMobile, along with the
        // coupon id.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "checkDoneeInfo", true);
        ksoap2.setProperty("doneeMobile", doneeMobile, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(je, InterestRateDonee.class);
    }

    public static void interestRateTransfer(String doneeMobile, String rateCouponSendId)
            throws BizFailure, ZYException
    {
        // Sends doneeMobile and rateCouponSendId to "interestRateTransfer" and discards the reply;
        // returning without an exception is the only result.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "interestRateTransfer", true);
        ksoap2.setProperty("doneeMobile", doneeMobile, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("rateCouponSendId", rateCouponSendId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.request();
    }

    public static void useInterestRate(String userId, String ticketSeq, String borrowId, String tenderSeq,
                                       String addRate, String overLayflg) throws BizFailure, ZYException
    {
        // Calls the same "useTicket" operation as useTicket below, with one difference: userId is
        // sent as well. The other five properties go out as strings, unchanged.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "useTicket", true);
        ksoap2.setProperty("userId", userId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("ticketSeq", ticketSeq, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("borrowId", borrowId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("tenderSeq", tenderSeq, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("addRate", addRate, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("overLayflg", overLayflg, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.request();
    }

    public static void interestRateExchange(String exchangeCode) throws BizFailure, ZYException
    {
        // Uses the same property name, exchangeCode, as couponExchange, but a different operation,
        // "interestRateExchange".
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "interestRateExchange", true);
        ksoap2.setProperty("exchangeCode", exchangeCode, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.request();
    }

    public static List<CouponNoUseModel> getUnusedCoupon(String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        // Fetches a page from "getUnusedRedCouponList" and copies it as CouponNoUseModel entries.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getUnusedRedCouponList", true);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();

        Type token = new TypeToken<List<CouponNoUseModel>>()
        {
        }.getType();
        List<CouponNoUseModel> fs = gson.fromJson(je, token);

        List<CouponNoUseModel> bms = new ArrayList<CouponNoUseModel>();
        bms.addAll(fs);

        return bms;
    }

    public static List<CouponUsed> getAllCoupon(String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        // Returns CouponUsed entries from "getAllCoupon"; getUsedCoupon parses the same class from
        // "getUsedRedCouponList".
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getAllCoupon", true);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();

        Type token = new TypeToken<List<CouponUsed>>()
        {
        }.getType();
        List<CouponUsed> fs = gson.fromJson(je, token);

        List<CouponUsed> bms = new ArrayList<CouponUsed>();
        bms.addAll(fs);

        return bms;
    }

    public static List<CouponUsed> getUsedCoupon(String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        // Same element class as getAllCoupon, but from the "getUsedRedCouponList" operation.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getUsedRedCouponList", true);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();

        Type token = new TypeToken<List<CouponUsed>>()
        {
        }.getType();
        List<CouponUsed> fs = gson.fromJson(je, token);

        List<CouponUsed> bms = new ArrayList<CouponUsed>();
        bms.addAll(fs);

        return bms;
    }

    public static List<CouponOverdue> getExpiredCoupon(String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        // The "getTimeOutRedCouponList" operation is parsed as CouponOverdue and copied into a
        // fresh ArrayList.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getTimeOutRedCouponList", true);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();

        Type token = new TypeToken<List<CouponOverdue>>()
        {
        }.getType();
        List<CouponOverdue> fs = gson.fromJson(je, token);

        List<CouponOverdue> bms = new ArrayList<CouponOverdue>();
        bms.addAll(fs);

        return bms;
    }

    public static void couponToCash(String redPacketTempletId, String redPacketLogId)
            throws BizFailure, ZYException
    {
        // Sends both redPacketTempletId and redPacketLogId to "couponToCash" and ignores the
        // reply.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "couponToCash", true);
        ksoap2.setProperty("redPacketTempletId", redPacketTempletId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("redPacketLogId", redPacketLogId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.request();
    }

    public static void couponExchange(String exchangeCode) throws BizFailure, ZYException
    {
        // Sends the exchange code to "couponExchange" and ignores the reply; the call succeeds if
        // no exception is thrown.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "couponExchange", true);
        ksoap2.setProperty("exchangeCode", exchangeCode, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.request();
    }

    public static AutoFinanceBaseInfo getFinanceAutoProdBaseInfo() throws BizFailure, ZYException
    {
        // Takes no arguments and maps the reply object to AutoFinanceBaseInfo.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getFinanceAutoProdBaseInfo", true);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(je, AutoFinanceBaseInfo.class);
    }

    public static List<AutoFinanceItem> getFinanceAutoProdList(String searchType, String firstIdx, String maxCount)
            throws BizFailure, ZYException
    {
        // Sends searchType as given alongside the paging bounds and returns AutoFinanceItem
        // entries copied into a fresh list.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getFinanceAutoProdList", true);
        ksoap2.setProperty("searchType", searchType, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("firstIdx", firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();

        Type token = new TypeToken<List<AutoFinanceItem>>()
        {
        }.getType();
        List<AutoFinanceItem> fs = gson.fromJson(je, token);

        List<AutoFinanceItem> bms = new ArrayList<AutoFinanceItem>();
        bms.addAll(fs);

        return bms;
    }

    public static void setFinanceAutoProd() throws BizFailure, ZYException
    {
        // Sends no properties and ignores the reply, so each call is just the bare
        // "setFinanceAutoProd" operation.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "setFinanceAutoProd", true);
        ksoap2.request();
    }

    public static LineCardBinInfo getBankBinInfo(String cardNo, String bankNo)
            throws BizFailure, ZYException
    {
        // Sends cardNo and bankNo with the processor flag false and maps the reply to one
        // LineCardBinInfo.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getBankBinInfo", false);
        ksoap2.setProperty("cardNo", cardNo, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("bankNo", bankNo, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(je, LineCardBinInfo.class);
    }

    public static void findPayPassword(String newPassword) throws BizFailure, ZYException
    {
        // Sends only newPassword to "findPassword"; unlike the two change methods, there is no old
        // password or pwdType.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "findPassword", true);
        ksoap2.setProperty("newPassword", newPassword, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.request();
    }

    public static void changeUserBankInfo(String provinceId, String cityId, String branchName)
            throws BizFailure, ZYException
    {
        // Sends provinceId, cityId and branchName; getProvinceList and getCityList return lists
        // from the same "getAreaList" operation.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "changeUserBankInfo", true);
        ksoap2.setProperty("provinceId", provinceId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("cityId", cityId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("branchName", branchName, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.request();
    }

    public static void realNameAuth(String realName, String cardId) throws BizFailure, ZYException
    {
        // Sends realName and cardId to "realNameAuth" and discards the reply.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "realNameAuth", true);
        ksoap2.setProperty("realName", realName, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("cardId", cardId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.request();
    }

    public static String bindBank(String token, String bankId, String provinceId, String cityId,
                                  String branchName, String cardId, String tradPwd, String oldCardId, String identityId, String verifyCode) throws BizFailure, ZYException
    {
        // Sends all ten arguments as string properties under the names shown, including the old
        // and new card ids and a verification code, and returns the reply text. No argument is
        // checked for null or empty here.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "bindBank", false);
        ksoap2.setProperty("token", token, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("bankId", bankId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("provinceId", provinceId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("cityId", cityId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("branchName", branchName, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("cardId", cardId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("tradPwd", tradPwd, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("oldCardId", oldCardId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("identityId", identityId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("verifyCode", verifyCode, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        return je.getAsString();
    }


    public static SignModel userSignIn(String isSave) throws BizFailure, ZYException
    {
        // Sends the isSave string as given and maps the reply object to SignModel.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "userSignIn", true);
        ksoap2.setProperty("isSave", isSave, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(je, SignModel.class);
    }

    /**
     * 提取投资统计信息
     *
     * @throws BizFailure
     * @throws ZYException
     */
    public static InvestStatistic getInvestCount() throws BizFailure, ZYException
    {
        // Takes no arguments and maps the reply to one InvestStatistic object.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getInvestCount", true);
        JsonElement je = ksoap2.request();
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(je, InvestStatistic.class);
    }

    public static String uploadPic(String targetPath, String fileName, byte[] segment, int length)
            throws BizFailure, ZYException
    {
        // This is the only method that sends properties other than strings: segment goes as
        // TYPE_OBJECT and length as TYPE_INTEGER. length travels as its own property and is not
        // checked against segment.length here.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "uploadIdCard", true);
        ksoap2.setProperty("targetPath", targetPath, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("fileName", fileName, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("segment", segment, SoapProcessor.PropertyType.TYPE_OBJECT);
        ksoap2.setProperty("length", length, SoapProcessor.PropertyType.TYPE_INTEGER);
        JsonElement je = ksoap2.request();
        return je.getAsString();
    }

    /**
     * 投标使用加息券查询
     *
     * @throws BizFailure
     * @throws ZYException
     */
    public static List<BaseModel> selectTicketForBorrowUse(String borrowId, int firstIdx, int maxCount)
            throws BizFailure, ZYException
    {
        // Sends borrowId plus int paging bounds turned into strings. The reply is parsed as
        // InterestRateNoUseModel, the class getUnusedInterestRate uses, and returned through type
        // inference as List<BaseModel> without copying.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "selectTicketForBorrowUse", true);
        ksoap2.setProperty("borrowId", borrowId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("firstIdx", "" + firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", "" + maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();

        Gson gson = new GsonBuilder().create();

        Type token = new TypeToken<List<InterestRateNoUseModel>>()
        {
        }.getType();
        return gson.fromJson(je, token);
    }

    public static void useTicket(String ticketSeq, String borrowId, String tenderSeq, String addRate,
                                 String overLayflg) throws BizFailure, ZYException
    {
        // Sends the same "useTicket" properties as useInterestRate except userId, leaving it out
        // of the request entirely.
        SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "useTicket", true);
        ksoap2.setProperty("ticketSeq", ticketSeq, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("borrowId", borrowId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("tenderSeq", tenderSeq, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("addRate", addRate, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("overLayflg", overLayflg, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.request();
    }

	public static String getTicketJY(String borrowId, int firstIdx, int maxCount) throws BizFailure, ZYException {
		// Takes the same three arguments as selectTicketForBorrowUse and converts the ints the
		// same way, but returns the reply as text instead of a parsed list.
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getTicketJY", true);
        ksoap2.setProperty("borrowId", borrowId, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("firstIdx", "" + firstIdx, SoapProcessor.PropertyType.TYPE_STRING);
        ksoap2.setProperty("maxCount", "" + maxCount, SoapProcessor.PropertyType.TYPE_STRING);
        JsonElement je = ksoap2.request();
        return je.getAsString();
	}

	/**
	 * 修改邮箱
	 * @throws BizFailure
	 * @throws ZYException
	 */
    public static String updateEmail(String email) throws BizFailure, ZYException
    {
    	// Sends the email string unchanged and returns the reply text; an object reply would make
    	// getAsString throw.
    	SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "updateEmail", true);
    	ksoap2.setProperty("email", email, SoapProcessor.PropertyType.TYPE_STRING);
    	JsonElement je = ksoap2.request();
    	return je.getAsString();
    }
}
