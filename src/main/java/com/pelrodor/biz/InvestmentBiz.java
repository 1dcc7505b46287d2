/*
 * Wraps EloanInfoService operations for product lists and details, investors, buying, red packets
 * and automatic bidding settings. Each method fills a SoapProcessor with string properties in a
 * fixed order, calls request, and converts the data element with Gson or getAsString. Calls built
 * with addToken true send the stored login token as the first property, so they act for the stored
 * user. Integer paging arguments are turned into text before sending.
 */
package com.pelrodor.biz;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.pelrodor.biz.SoapProcessor.PropertyType;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.model.AutoBidding;
import com.pelrodor.model.BaseModel;
import com.pelrodor.model.InvestmentInfoModel;
import com.pelrodor.model.InvestmentInvestorsModel;
import com.pelrodor.model.InvestmentModel;
import com.pelrodor.model.TenderInfoModel;
import com.pelrodor.model.ValidUnusedRedPacketModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Products, buying and automatic bidding. Calls that act on the user's money or settings carry
 * the stored token; list and detail reads do not.
 */
public class InvestmentBiz extends BaseBiz {

	/**
	 * period and amount are ranges such as "1-3" (months) and "0-50000"; "" means any.
	 */
	public static List<InvestmentModel> getInvestmentList(String period, String amount, String keyWord,
			String borrowType, String isDay, String status, int firstIdx, int maxCount)
			throws BizFailure, ZYException {
		// false: the product list needs no token. A null filter is sent as an empty element, the
		// same as "".
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getInvestmentList", false);
		ksoap2.setProperty("borrowPeriod", period, PropertyType.TYPE_STRING);
		ksoap2.setProperty("borrowAccount", amount, PropertyType.TYPE_STRING);
		ksoap2.setProperty("keyWord", keyWord, PropertyType.TYPE_STRING);
		ksoap2.setProperty("borrowType", borrowType, PropertyType.TYPE_STRING);
		ksoap2.setProperty("isDay", isDay, PropertyType.TYPE_STRING);
		ksoap2.setProperty("status", status, PropertyType.TYPE_STRING);
		// int paging values go out as text, so firstIdx 20 becomes "20".
		ksoap2.setProperty("firstIdx", firstIdx + "", PropertyType.TYPE_STRING);
		ksoap2.setProperty("maxCount", maxCount + "", PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();

		Gson gson = new GsonBuilder().create();
		// The anonymous TypeToken captures List<InvestmentModel>, so Gson fills InvestmentModel
		// objects rather than maps.
		Type listType = new TypeToken<List<InvestmentModel>>() {
		}.getType();
		return gson.fromJson(je, listType);
	}

	/**
	 * The product's detail, an InvestmentInfoModel.
	 */
	public static BaseModel getInvestmentInfo(String borrowId) throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getInvestmentInfo", false);
		ksoap2.setProperty("borrowId", borrowId, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();

		Gson gson = new GsonBuilder().create();
		// The static return type is BaseModel, so the detail fields need a cast to
		// InvestmentInfoModel.
		return gson.fromJson(je, InvestmentInfoModel.class);
	}

	public static List<InvestmentInvestorsModel> getInvestors(String borrowId, String firstIdx, String maxCount)
			throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getInvestors", false);
		ksoap2.setProperty("borrowId", borrowId, PropertyType.TYPE_STRING);
		// Unlike getInvestmentList, paging arrives here already as strings and goes out unchanged.
		ksoap2.setProperty("firstIdx", firstIdx, PropertyType.TYPE_STRING);
		ksoap2.setProperty("maxCount", maxCount, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();

		Gson gson = new GsonBuilder().create();
		Type listType = new TypeToken<List<InvestmentInvestorsModel>>() {
		}.getType();
		return gson.fromJson(je, listType);
	}

	/**
	 * What the buy screen needs: balances, limits and flags for this product and user.
	 */
	public static TenderInfoModel getTenderInfo(String borrowId) throws BizFailure, ZYException {
		// true: the token goes first, so balances and limits are those of the stored user.
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getTenderInfo", true);
		ksoap2.setProperty("borrowId", borrowId, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();

		Gson gson = new GsonBuilder().create();
		return gson.fromJson(je, TenderInfoModel.class);
	}

	/**
	 * 投资. redPacketId is "" when no red packet is used.
	 */
	public static String bidding(String borrowId, String amount, String directionalPwd, String tradePwd,
			String redPacketId) throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "bidding", true);
		ksoap2.setProperty("borrowId", borrowId, PropertyType.TYPE_STRING);
		ksoap2.setProperty("tenderAmount", amount, PropertyType.TYPE_STRING);
		ksoap2.setProperty("directionalPwd", directionalPwd, PropertyType.TYPE_STRING);
		// The trade password goes out under the element name tradPwd. Element names, not Java
		// parameter names, form the request, so this spelling must stay as it is.
		ksoap2.setProperty("tradPwd", tradePwd, PropertyType.TYPE_STRING);
		// A null redPacketId is sent as an empty element, the same as "".
		ksoap2.setProperty("redPacketId", redPacketId, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();
		return je.getAsString();
	}

	/**
	 * 体验金投资 (BORROW_TYPE "7").
	 */
	public static String biddingborrowT(String borrowId, String amount, String directionalPwd, String tradePwd)
			throws BizFailure, ZYException {
		// The same properties as bidding, without a red packet, sent to the biddingborrowT
		// operation.
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "biddingborrowT", true);
		ksoap2.setProperty("borrowId", borrowId, PropertyType.TYPE_STRING);
		ksoap2.setProperty("tenderAmount", amount, PropertyType.TYPE_STRING);
		ksoap2.setProperty("directionalPwd", directionalPwd, PropertyType.TYPE_STRING);
		ksoap2.setProperty("tradPwd", tradePwd, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();
		return je.getAsString();
	}

	/**
	 * The largest amount the user can invest in this product now.
	 */
	public static String getAllTender(String borrowId) throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getAllTender", true);
		ksoap2.setProperty("borrowId", borrowId, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();
		// getAsString accepts a numeric primitive as well as a string, so an amount sent as a JSON
		// number still comes back as text.
		return je.getAsString();
	}

	public static String getRedPackJX(String borrowId, String amount) throws BizFailure, ZYException {
		// Product and amount go out after the token; the data primitive is returned as text.
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getRedPackJX", true);
		ksoap2.setProperty("borrowId", borrowId, PropertyType.TYPE_STRING);
		ksoap2.setProperty("tenderAmount", amount, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();
		return je.getAsString();
	}

	/**
	 * The user's red packets for this purchase, as ValidUnusedRedPacketModel.
	 */
	public static List<BaseModel> getRedCouponListForTender(String borrowId, String amount)
			throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getRedCouponListForTender", true);
		ksoap2.setProperty("borrowId", borrowId, PropertyType.TYPE_STRING);
		ksoap2.setProperty("tenderAmount", amount, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();

		Gson gson = new GsonBuilder().create();
		// The list is parsed as List<ValidUnusedRedPacketModel> and returned as List<BaseModel>.
		// This compiles because fromJson with a Type infers its result type from the assignment.
		Type listType = new TypeToken<List<ValidUnusedRedPacketModel>>() {
		}.getType();
		return gson.fromJson(je, listType);
	}

	public static List<AutoBidding> getAutoBorrowList(int firstIdx, int maxCount) throws BizFailure, ZYException {
		// int paging values become text, so firstIdx 0 and maxCount 10 are sent as "0" and "10".
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getAutoBorrowList", true);
		ksoap2.setProperty("firstIdx", firstIdx + "", PropertyType.TYPE_STRING);
		ksoap2.setProperty("maxCount", maxCount + "", PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();

		Gson gson = new GsonBuilder().create();
		Type listType = new TypeToken<List<AutoBidding>>() {
		}.getType();
		return gson.fromJson(je, listType);
	}

	/**
	 * Saves an automatic bidding setting; seq "" creates a new one.
	 */
	public static void getAutoBorrow(String seq, String usingFlg, String loanAmount, String creditBegin,
			String creditEnd, String periodBegin, String periodEnd, String awardFlg, String borrowType,
			String rateBegin, String rateEnd, String retainAmount) throws BizFailure, ZYException {
		// All twelve setting properties go out after the token, in this order, each as text; null
		// values become empty elements.
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getAutoBorrow", true);
		ksoap2.setProperty("seq", seq, PropertyType.TYPE_STRING);
		ksoap2.setProperty("usingFlg", usingFlg, PropertyType.TYPE_STRING);
		ksoap2.setProperty("loanAmount", loanAmount, PropertyType.TYPE_STRING);
		ksoap2.setProperty("creditBegin", creditBegin, PropertyType.TYPE_STRING);
		ksoap2.setProperty("creditEnd", creditEnd, PropertyType.TYPE_STRING);
		ksoap2.setProperty("periodBegin", periodBegin, PropertyType.TYPE_STRING);
		ksoap2.setProperty("periodEnd", periodEnd, PropertyType.TYPE_STRING);
		ksoap2.setProperty("awardFlg", awardFlg, PropertyType.TYPE_STRING);
		ksoap2.setProperty("borrowType", borrowType, PropertyType.TYPE_STRING);
		ksoap2.setProperty("rateBegin", rateBegin, PropertyType.TYPE_STRING);
		ksoap2.setProperty("rateEnd", rateEnd, PropertyType.TYPE_STRING);
		ksoap2.setProperty("retainAmount", retainAmount, PropertyType.TYPE_STRING);
		// The reply data is discarded; a non-1 status still throws BizFailure from request.
		ksoap2.request();
	}

	public static void delAutoBorrowInfo(String seq) throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "delAutoBorrowInfo", true);
		// seq picks the setting to delete, the same key getAutoBorrow takes.
		ksoap2.setProperty("seq", seq, PropertyType.TYPE_STRING);
		ksoap2.request();
	}
}
