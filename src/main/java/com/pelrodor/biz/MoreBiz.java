/*
 * Static helpers that each call one remote operation of the "EloanInfoService" service and turn
 * the reply into model objects. Each method builds a fresh SoapProcessor with the operation name
 * and a boolean flag, adds its arguments as string properties, and calls request() to get a
 * JsonElement. Gson then maps that element to a single model or, through a TypeToken, to a typed
 * list. No state is shared between calls. BizFailure and ZYException from request() pass straight
 * to the caller, for example a BizDataAsyncTask's doExecute.
 */
package com.pelrodor.biz;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.pelrodor.biz.SoapProcessor.PropertyType;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.model.InviteInfo;
import com.pelrodor.model.MessageDetail;
import com.pelrodor.model.MessageItem;
import com.pelrodor.model.MyFriend;
import com.pelrodor.model.NewsDetail;
import com.pelrodor.model.NewsItem;

import java.lang.reflect.Type;
import java.util.List;

public class MoreBiz extends BaseBiz {

	public static InviteInfo getInviteInfo() throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService", "getFriendBaseInfo", true);
		JsonElement jas = ksoap2.request();

		Gson gson = new GsonBuilder().create();
		// Gson maps the element by the model's field names or SerializedName keys.
		return gson.fromJson(jas, InviteInfo.class);
	}

	public static List<MyFriend> getMyFriendList(int pageIndex, int pageCount)
			throws BizFailure, ZYException{
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService","getFriendsList",true);
		// Paging numbers go out as decimal strings, so pageIndex 20 is sent as "20".
		ksoap2.setProperty("firstIdx", pageIndex+"", PropertyType.TYPE_STRING);
		ksoap2.setProperty("maxCount", pageCount+"", PropertyType.TYPE_STRING);
		
		JsonElement jas = ksoap2.request();
		Gson gson = new GsonBuilder().create();
		// The anonymous TypeToken subclass keeps the generic type List<MyFriend> at runtime, so
		// Gson builds MyFriend elements instead of generic maps.
		Type listType = new TypeToken<List<MyFriend>>() {}.getType();
		return gson.fromJson(jas, listType);
	}

	public static List<MessageItem> getMessageCenterList(int pageIndex, int pageCount)
			throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService",
				"getMessageInboxList", true);
		ksoap2.setProperty("firstIdx", pageIndex + "",
				PropertyType.TYPE_STRING);
		ksoap2.setProperty("maxCount", pageCount + "",
				PropertyType.TYPE_STRING);

		JsonElement jas = ksoap2.request();

		Gson gson = new GsonBuilder().create();
		// Same paging pattern as the friend list, but the elements are deserialized as
		// MessageItem.
		Type listType = new TypeToken<List<MessageItem>>() {
		}.getType();
		return gson.fromJson(jas, listType);
	}
    
	public static MessageDetail getMessageInfo(String messageId,String token) throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService",
				"getMessageInfo", false);
		// messageId and token are passed through unchanged, with no check on this side.
		ksoap2.setProperty("messageId", messageId, PropertyType.TYPE_STRING);
		ksoap2.setProperty("token", token, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();

		Gson gson = new GsonBuilder().create();
		return gson.fromJson(je, MessageDetail.class);
	}

	/**
	 * 网站公告
	 */
	public static List<NewsItem> getNoticeList(String childType,int pageIndex, int pageCount)
			throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService",
				"getArticleList", false);
		ksoap2.setProperty("firstIdx", pageIndex + "",
				PropertyType.TYPE_STRING);
		ksoap2.setProperty("maxCount", pageCount + "",
				PropertyType.TYPE_STRING);
		// childType is sent as the article type filter next to the paging values.
		ksoap2.setProperty("articleType", childType, PropertyType.TYPE_STRING);

		JsonElement jas = ksoap2.request();

		Gson gson = new GsonBuilder().create();
		Type listType = new TypeToken<List<NewsItem>>() {
		}.getType();
		return gson.fromJson(jas, listType);
	}

	public static NewsDetail getNewsInfo(String newsId) throws BizFailure, ZYException {
		SoapProcessor ksoap2 = new SoapProcessor("EloanInfoService",
				"getNewsInfo", false);
		// The single newsId property selects the article whose detail is mapped to NewsDetail.
		ksoap2.setProperty("newsId", newsId, PropertyType.TYPE_STRING);
		JsonElement je = ksoap2.request();

		Gson gson = new GsonBuilder().create();
		return gson.fromJson(je, NewsDetail.class);
	}
	
}
