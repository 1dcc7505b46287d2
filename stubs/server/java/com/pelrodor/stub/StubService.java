/*
 * Stand-in for the app's SOAP server "EloanInfoService", which cannot be had: the operations the app
 * calls, answered from an in-memory state seeded from stub-data.json.
 * Not part of the app.
 */
package com.pelrodor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class StubService {

	/** A failure the server reports: status "0" with this message. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String msg) {
			super(msg);
		}
	}

	static final String EXPIRED = "用户名密码过期，请重新登录";
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final JsonObject db;
	final Map<String, JsonObject> tokens = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Random random = new Random();
	int nextSeq = 5001;

	StubService(String seed) {
		db = JsonParser.parseString(dates(seed)).getAsJsonObject();
	}

	/** Replaces {today}, {today+N}, {now-N} ... by dates relative to now. */
	static String dates(String text) {
		Matcher m = Pattern.compile("\\{(today|now)([+-]\\d+)?\\}").matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			long days = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
			LocalDateTime t = LocalDateTime.now().plusDays(days);
			m.appendReplacement(sb, m.group(1).equals("today") ? t.format(DAY) : t.format(TIME));
		}
		return m.appendTail(sb).toString();
	}

	// ---------------------------------------------------------------- dispatcher

	synchronized JsonElement call(String op, Map<String, String> p) {
		switch (op) {
		// HomeBiz
		case "login": return login(p);
		case "register": return register(p);
		case "getCaptchaImage": return captcha();
		case "applyVerificationCode":
		case "getVertifyCodeForBindBank":
		case "getCodeForUpdateBink":
		case "getTixianCode": return sendCode(p.get("mobile"));
		case "getVertifyCodeForForgetPassword": return forgetCode(p);
		case "confirmVerificationCode": checkCode(p.get("mobile"), p.get("verifyCode")); return str("1");
		case "resetPassword": return resetPassword(p);
		case "setPassword": setPwd(me(p), p.get("pwdType"), p.get("newPassword")); return str("1");
		case "checkIdIdentityForModifyPhone": return checkIdentity(me(p), p);
		case "getBannerList": return db.get("banners").deepCopy();
		case "getBorrowListForIndexPage": return indexPage();
		case "getVersion": return version();
		// InvestmentBiz
		case "getInvestmentList": return investmentList(p);
		case "getInvestmentInfo": return investmentInfo(p);
		case "getInvestors": return page(list(product(p.get("borrowId")), "_investors"), p);
		case "getTenderInfo": return tenderInfo(me(p), p);
		case "bidding": return tender(me(p), p, false);
		case "biddingborrowT": return tender(me(p), p, true);
		case "getAllTender": return allTender(me(p), p);
		case "getRedPackJX": return redPackJX(me(p), p);
		case "getRedCouponListForTender": return redPacketsForTender(me(p), p);
		case "getAutoBorrowList": return page(list(me(p), "autoBids"), p);
		case "getAutoBorrow": return saveAutoBid(me(p), p);
		case "delAutoBorrowInfo": return deleteAutoBid(me(p), p);
		// AccountBiz
		case "rechargeRecord":
		case "getRechargeHistory": return page(list(me(p), "recharges"), p);
		case "getWithdrawHistory": return page(list(me(p), "withdraws"), p);
		case "getVertifyCodeForModifyPhone": return newPhoneCode(p);
		case "checkPhoneVerifyCode": checkCode(p.get("mobile"), p.get("verifyCode")); return str("1");
		case "checkUserIdentityCard": checkCard(me(p), p.get("verifyIdCard")); return str("1");
		case "modifyPhoneNumber": return modifyPhone(me(p), p);
		case "changePassword": return changePassword(me(p), p);
		case "getMyInvestmentInfo": return myInvestments(me(p), p);
		case "myLoan": return page(list(me(p), "loans"), p);
		case "getRecoverPlanInfo":
		case "recoverPlan": return recoverPlan(me(p), p);
		case "userProfitAndLosses": return investCount(me(p));
		case "userProfitAndLossesDetail": return invRows(me(p), i -> !s(i, "STATUS").equals("1"), p);
		case "getPaymentDetails": return paymentDetails(p);
		case "getPaymentDetailList": return page(plan(investment(p.get("tenderId"))), p);
		case "getUserAccount": return account(me(p));
		case "withDraw": return withdraw(me(p), p);
		case "allinpayRechargeSms": return sendCode(s(me(p), "PHONE"));
		case "allinpayRecharge": return recharge(me(p), p);
		case "getAreaList": return areas(p.get("parentId"));
		case "getSiteBankList": return banks();
		case "selectTicketList":
		case "selectTicketForBorrowUse": return tickets(me(p), "0", p);
		case "getTicketUsedDetail":
		case "getUsedInterestRate": return tickets(me(p), "1", p);
		case "getLargessedInterestRate": return tickets(me(p), "2", p);
		case "getExpiredInterestRate": return tickets(me(p), "3", p);
		case "getAllInterestRate": return tickets(me(p), null, p);
		case "checkDoneeInfo": return donee(me(p), p);
		case "interestRateTransfer": return transferTicket(me(p), p);
		case "useTicket": return useTicket(me(p), p);
		case "interestRateExchange": return exchange(me(p), p, "rateCodes", "tickets");
		case "getUnusedRedCouponList": return redPackets(me(p), "0", p);
		case "getUsedRedCouponList": return redPackets(me(p), "1", p);
		case "getTimeOutRedCouponList": return redPackets(me(p), "3", p);
		case "getAllCoupon": return redPackets(me(p), null, p);
		case "couponToCash": return couponToCash(me(p), p);
		case "couponExchange": return exchange(me(p), p, "couponCodes", "redPackets");
		case "getFinanceAutoProdBaseInfo": return autoFinanceInfo(me(p));
		case "getFinanceAutoProdList": return autoFinanceList(me(p), p);
		case "setFinanceAutoProd": return autoFinanceFlag(me(p));
		case "getBankBinInfo": return bankBin(p);
		case "findPassword": setPwd(me(p), "1", p.get("newPassword")); return str("1");
		case "changeUserBankInfo": return changeBankArea(me(p), p);
		case "realNameAuth": return realNameAuth(me(p), p);
		case "bindBank": return bindBank(me(p), p);
		case "userSignIn": return signIn(me(p));
		case "getInvestCount": return investCount(me(p));
		case "uploadIdCard": me(p); return str(Base64.getDecoder().decode(nz(p.get("segment"))).length + "");
		case "getTicketJY": return ticketJY(me(p));
		case "updateEmail": return updateEmail(me(p), p);
		// MoreBiz
		case "getFriendBaseInfo": return inviteInfo(me(p));
		case "getFriendsList": return friends(me(p), p);
		case "getMessageInboxList": return messages(me(p), p);
		case "getMessageInfo": return message(me(p), p);
		case "getArticleList": return articles(p);
		case "getNewsInfo": return news(p);
		default: throw new NoSuchElementException("unknown operation " + op);
		}
	}

	// ---------------------------------------------------------------- shared helpers

	static String nz(String v) {
		return v == null ? "" : v;
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static double d(JsonObject o, String k) {
		return num(s(o, k));
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Money as the account screens show it: "52000.00". */
	static String m(double v) {
		return String.format("%.2f", v);
	}

	/** An amount as the product keys carry it: "86000", "85950.5". */
	static String amt(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : m(v);
	}

	static JsonPrimitive str(String v) {
		return new JsonPrimitive(v);
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
			else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
			else o.addProperty((String) kv[i], v == null ? "" : v.toString());
		}
		return o;
	}

	/** The array under k, created when missing; its list view is live (newest entries go first). */
	static List<JsonElement> list(JsonObject o, String k) {
		if (!o.has(k)) o.add(k, new JsonArray());
		return o.getAsJsonArray(k).asList();
	}

	/** Copy without the stand-in's own keys (those starting with "_"). */
	static JsonObject pub(JsonObject o) {
		JsonObject c = new JsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet())
			if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
		return c;
	}

	/** firstIdx is a page number: items firstIdx*maxCount .. firstIdx*maxCount+maxCount-1. */
	static JsonArray page(List<? extends JsonElement> rows, Map<String, String> p) {
		int max = (int) num(nz(p.get("maxCount")));
		if (max <= 0) max = 20;
		int from = (int) num(nz(p.get("firstIdx"))) * max;
		JsonArray out = new JsonArray();
		for (int i = from; i < rows.size() && i < from + max; i++)
			out.add(rows.get(i) instanceof JsonObject ? pub((JsonObject) rows.get(i)) : rows.get(i).deepCopy());
		return out;
	}

	static String today(long plus) {
		return LocalDate.now().plusDays(plus).format(DAY);
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String mask(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	String seq(String prefix) {
		return prefix + (nextSeq++);
	}

	/** The user of the request's "token" (added by SoapProcessor or sent explicitly); unknown or empty: expired. */
	JsonObject me(Map<String, String> p) {
		JsonObject u = tokens.get(nz(p.get("token")));
		if (u == null) throw new Fail(EXPIRED);
		return u;
	}

	JsonObject byPhone(String phone) {
		for (JsonElement e : db.getAsJsonArray("users"))
			if (s(e.getAsJsonObject(), "PHONE").equals(phone)) return e.getAsJsonObject();
		return null;
	}

	static JsonObject find(List<JsonElement> rows, String key, String value) {
		for (JsonElement e : rows)
			if (s(e.getAsJsonObject(), key).equals(nz(value))) return e.getAsJsonObject();
		return null;
	}

	JsonObject product(String id) {
		JsonObject b = find(db.getAsJsonArray("products").asList(), "BORROW_ID", id);
		if (b == null) throw new Fail("项目不存在");
		return b;
	}

	static String tradePwd(JsonObject u) {
		return s(u, "TRADE_PWD").isEmpty() ? s(u, "PASSWORD") : s(u, "TRADE_PWD");
	}

	JsonPrimitive sendCode(String phone) {
		if (nz(phone).isEmpty()) throw new Fail("请输入手机号码");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return str(code);
	}

	void checkCode(String phone, String code) {
		if (nz(code).isEmpty() || !code.equals(codes.get(nz(phone)))) throw new Fail("验证码错误");
	}

	static void checkCard(JsonObject u, String cardId) {
		if (s(u, "CARD_ID").isEmpty() || !s(u, "CARD_ID").equalsIgnoreCase(nz(cardId).trim())) throw new Fail("身份证号码不正确");
	}

	static double amount(String v, String msg) {
		double a = num(nz(v));
		if (a <= 0) throw new Fail(msg);
		return a;
	}

	// ---------------------------------------------------------------- login, registration, passwords

	JsonElement login(Map<String, String> p) {
		JsonObject u = byPhone(p.get("userName"));
		if (u == null || !s(u, "PASSWORD").equals(p.get("password"))) throw new Fail("用户名或密码错误");
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		return str(token);
	}

	JsonElement register(Map<String, String> p) {
		String phone = nz(p.get("mobile")), inviter = nz(p.get("invitePhone"));
		if (byPhone(phone) != null) throw new Fail("该手机号已注册");
		if (!inviter.isEmpty() && byPhone(inviter) == null) throw new Fail("邀请人手机号不存在");
		checkCode(phone, p.get("verifyCode"));
		db.getAsJsonArray("users").add(obj("PHONE", phone, "PASSWORD", p.get("password"), "TRADE_PWD", "", "REAL_NAME", "",
				"CARD_ID", "", "REAL_FLG", "0", "MAIL_ADDRESS", "", "MAIL_FLG", "2", "BALANCE", 0,
				"EXP_ACCOUNT", d(db, "newUserExpAccount"), "INVITER", inviter, "INS_DATE", today(0)));
		return str("注册成功");
	}

	JsonElement captcha() {
		String code = String.format("%04d", random.nextInt(10000));
		return obj("CODE", code, "BYTE_CONTENT", Base64.getEncoder().encodeToString(StubServer.png(code, 0xe8eef7)));
	}

	JsonElement forgetCode(Map<String, String> p) {
		if (byPhone(p.get("mobile")) == null) throw new Fail("该手机号未注册");
		return sendCode(p.get("mobile"));
	}

	JsonElement newPhoneCode(Map<String, String> p) {
		if (byPhone(p.get("newPhoneNumber")) != null) throw new Fail("该手机号已注册");
		return sendCode(p.get("newPhoneNumber"));
	}

	JsonElement resetPassword(Map<String, String> p) {
		JsonObject u = byPhone(p.get("mobile"));
		if (u == null) throw new Fail("该手机号未注册");
		checkCode(p.get("mobile"), p.get("verifyCode"));
		setPwd(u, p.get("pwdType"), p.get("newPassword"));
		return str("1");
	}

	/** pwdType "1" is the trade password, anything else the login password. */
	static void setPwd(JsonObject u, String pwdType, String pwd) {
		if (nz(pwd).isEmpty()) throw new Fail("请输入新密码");
		u.addProperty("1".equals(pwdType) ? "TRADE_PWD" : "PASSWORD", pwd);
	}

	static JsonElement changePassword(JsonObject u, Map<String, String> p) {
		String old = "1".equals(p.get("pwdType")) ? tradePwd(u) : s(u, "PASSWORD");
		if (!old.equals(p.get("oldPassword"))) throw new Fail("原密码错误");
		setPwd(u, p.get("pwdType"), p.get("newPassword"));
		return str("1");
	}

	static JsonElement checkIdentity(JsonObject u, Map<String, String> p) {
		if (!s(u, "PASSWORD").equals(p.get("loginPwd"))) throw new Fail("登录密码错误");
		checkCard(u, p.get("cardId"));
		return str("1");
	}

	JsonElement modifyPhone(JsonObject u, Map<String, String> p) {
		String phone = nz(p.get("newPhoneNumber"));
		if (byPhone(phone) != null) throw new Fail("该手机号已注册");
		checkCode(phone, p.get("verifyCode"));
		u.addProperty("PHONE", phone);
		tokens.values().removeIf(x -> x == u);
		return str("1");
	}

	// ---------------------------------------------------------------- products and buying

	/** A product as InvestmentModel: the stored keys plus the computed scale, amount text and ids. */
	JsonObject prod(JsonObject b) {
		JsonObject o = pub(b);
		double acc = d(b, "BORROW_ACCOUNT"), wait = d(b, "BORROW_ACCOUNT_WAIT");
		o.addProperty("BORROW_ACCOUNT_SCALE", acc <= 0 ? 0 : Math.round((acc - wait) / acc * 1000) / 10.0);
		o.addProperty("BORROW_ACCOUNT_TEXT", acc >= 10000 ? amt(acc / 10000) + "万元" : amt(acc) + "元");
		o.addProperty("FINANCE_AMOUNT_UNIT", "元");
		o.addProperty("FINANCE_AMOUNT_WAIT_UNIT", "元");
		o.addProperty("OID_PLATFORM_PRODUCTS_ID", s(b, "BORROW_ID"));
		o.addProperty("TENDER_CNT", String.valueOf(list(b, "_investors").size()));
		return o;
	}

	static boolean open(JsonObject b) {
		return "立即投资".equals(s(b, "BORROW_STATUS_CONTENT"));
	}

	/** The period in whole months (day products round up), for the "a-b" month filter. */
	static double months(JsonObject b) {
		double n = d(b, "BORROW_PERIOD");
		return "1".equals(s(b, "IS_DAY")) ? Math.ceil(n / 30) : n;
	}

	static boolean inRange(String range, double v) {
		String[] r = nz(range).split("-");
		return r.length != 2 || (v >= num(r[0]) && v <= num(r[1]));
	}

	/** VersionModel; the download link is this stand-in's own apk. */
	JsonObject version() {
		JsonObject v = db.getAsJsonObject("version").deepCopy();
		v.addProperty("ANDROID_DOWNLOAD_LINK", "{base}download/wajr.apk");
		return v;
	}

	JsonElement investmentList(Map<String, String> p) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray("products")) {
			JsonObject b = e.getAsJsonObject();
			if (inRange(p.get("borrowPeriod"), months(b)) && inRange(p.get("borrowAccount"), d(b, "BORROW_ACCOUNT"))
					&& s(b, "BORROW_TITLE").contains(nz(p.get("keyWord")))
					&& (nz(p.get("borrowType")).isEmpty() || nz(p.get("borrowType")).contains(s(b, "BORROW_TYPE")))
					&& (nz(p.get("isDay")).isEmpty() || p.get("isDay").equals(s(b, "IS_DAY"))))
				rows.add(prod(b));
		}
		return page(rows, p);
	}

	JsonElement indexPage() {
		JsonObject test = obj("BORROW_ID", "", "BORROW_ACCOUNT_SCALE", 0);
		JsonArray index = new JsonArray();
		for (JsonElement e : db.getAsJsonArray("products")) {
			JsonObject b = e.getAsJsonObject();
			if (!open(b)) continue;
			if ("7".equals(s(b, "BORROW_TYPE"))) {
				if (s(test, "BORROW_ID").isEmpty()) test = prod(b);
			} else if (index.size() < 4) {
				index.add(prod(b));
			}
		}
		return obj("TEST_BORROW", test, "INDEX_BORROWS", index);
	}

	JsonElement investmentInfo(Map<String, String> p) {
		JsonObject o = product(p.get("borrowId")).getAsJsonObject("_detail").deepCopy();
		o.addProperty("NOW_DATE", now());
		return o;
	}

	List<JsonElement> usablePackets(JsonObject u) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonElement e : list(u, "redPackets"))
			if (packetState(e.getAsJsonObject()).equals("0")) rows.add(e);
		return rows;
	}

	List<JsonElement> usableTickets(JsonObject u) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonElement e : list(u, "tickets"))
			if (ticketState(e.getAsJsonObject()).equals("0")) rows.add(e);
		return rows;
	}

	JsonElement tenderInfo(JsonObject u, Map<String, String> p) {
		JsonObject b = product(p.get("borrowId"));
		return obj("WANDER_FLG", "0", "BALANCE", m(d(u, "BALANCE")), "BALANCE_CASH", m(d(u, "BALANCE")),
				"PRODUCTS_TITLE", s(b, "BORROW_TITLE"), "FINANCE_AMOUNT", s(b, "BORROW_ACCOUNT"),
				"WAIT_AMOUNT", s(b, "BORROW_ACCOUNT_WAIT"), "STATUS", s(b, "BORROW_STATUS_CONTENT"),
				"TENDER_MIN_CAPTION", "最低投资" + s(b, "TENDER_ACCOUNT_MIN") + "元",
				"TENDER_MAX_CAPTION", "剩余可投" + s(b, "BORROW_ACCOUNT_WAIT") + "元",
				"DIRECTIONAL_PWD_FLG", !s(b, "_pwd").isEmpty(), "REDCOUPON_COUNT", String.valueOf(usablePackets(u).size()),
				"RATE_CNT", String.valueOf(usableTickets(u).size()), "EXPERIENCE_BALANCE", m(d(u, "EXP_ACCOUNT")),
				"BORROW_TYPE", s(b, "BORROW_TYPE"), "TRADE_PWD_FLG_TEXT", tradePwd(u).equals(s(u, "PASSWORD")) ? "0" : "1");
	}

	/** bidding (balance, optional red packet) and biddingborrowT (experience funds, type "7" products). */
	JsonElement tender(JsonObject u, Map<String, String> p, boolean exp) {
		JsonObject b = product(p.get("borrowId"));
		if (!open(b)) throw new Fail("该项目已停止投资");
		if (exp != "7".equals(s(b, "BORROW_TYPE"))) throw new Fail(exp ? "该项目不能使用体验金投资" : "体验标请使用体验金投资");
		if (!s(b, "_pwd").isEmpty() && !s(b, "_pwd").equals(p.get("directionalPwd"))) throw new Fail("定向密码错误");
		if (!tradePwd(u).equals(p.get("tradPwd"))) throw new Fail("交易密码错误");
		double a = amount(p.get("tenderAmount"), "请输入正确的投资金额"), wait = d(b, "BORROW_ACCOUNT_WAIT"), cost = a;
		if (a < d(b, "TENDER_ACCOUNT_MIN")) throw new Fail("投资金额不能低于" + s(b, "TENDER_ACCOUNT_MIN") + "元");
		if (a > wait) throw new Fail("投资金额超过剩余可投金额" + amt(wait) + "元");
		JsonObject packet = null;
		if (!exp && !nz(p.get("redPacketId")).isEmpty()) {
			packet = find(usablePackets(u), "SEQ", p.get("redPacketId"));
			if (packet == null) throw new Fail("红包不可用");
			if (a < d(packet, "_min")) throw new Fail("投资金额未满足红包使用条件");
			cost -= d(packet, "REDLOGBUNDLE");
		}
		String key = exp ? "EXP_ACCOUNT" : "BALANCE";
		if (cost > d(u, key) + 0.001) throw new Fail(exp ? "体验金余额不足" : "账户余额不足");
		u.addProperty(key, d(u, key) - cost);
		b.addProperty("BORROW_ACCOUNT_WAIT", amt(wait - a));
		if (wait - a < 0.005) b.addProperty("BORROW_STATUS_CONTENT", "已满标");
		if (packet != null) {
			packet.addProperty("STATE", "1");
			packet.addProperty("USED_DATE", today(0));
		}
		list(u, "investments").add(0, obj("SEQ", seq(""), "BORROW_ID", s(b, "BORROW_ID"), "STATUS", "1", "AMOUNT", a,
				"INS_DATE", now(), "PAID", 0, "ADD_RATE_FLG", "0", "AWARD", 0, "FROM", "手动投标"));
		list(b, "_investors").add(0, obj("NICK_NAME", mask(s(u, "PHONE")), "VALID_ACCOUNT_TENDER", m(a),
				"INS_DATE", now(), "TENDER_TYPE", "手动"));
		return str("投资成功");
	}

	JsonElement allTender(JsonObject u, Map<String, String> p) {
		JsonObject b = product(p.get("borrowId"));
		double avail = d(u, "7".equals(s(b, "BORROW_TYPE")) ? "EXP_ACCOUNT" : "BALANCE");
		return str(amt(Math.floor(Math.min(avail, d(b, "BORROW_ACCOUNT_WAIT")))));
	}

	JsonElement redPacketsForTender(JsonObject u, Map<String, String> p) {
		JsonObject b = product(p.get("borrowId"));
		double a = num(nz(p.get("tenderAmount")));
		JsonArray out = new JsonArray();
		for (JsonElement e : usablePackets(u)) {
			JsonObject r = packetRow(e.getAsJsonObject());
			String can = a >= d(e.getAsJsonObject(), "_min") && !"7".equals(s(b, "BORROW_TYPE")) ? "1" : "0";
			r.addProperty("CAN_USE_FLG", can);
			r.addProperty("REDPACKET_USABLE", can);
			out.add(r);
		}
		return out;
	}

	/** The largest red packet usable for this amount, "0" when none. */
	JsonElement redPackJX(JsonObject u, Map<String, String> p) {
		double best = 0;
		for (JsonElement e : redPacketsForTender(u, p).getAsJsonArray())
			if ("1".equals(s(e.getAsJsonObject(), "CAN_USE_FLG"))) best = Math.max(best, d(e.getAsJsonObject(), "REDLOGBUNDLE"));
		return str(amt(best));
	}

	JsonElement saveAutoBid(JsonObject u, Map<String, String> p) {
		JsonObject a;
		if (nz(p.get("seq")).isEmpty()) {
			a = obj("SEQ", seq("A"));
			list(u, "autoBids").add(0, a);
		} else {
			a = find(list(u, "autoBids"), "SEQ", p.get("seq"));
			if (a == null) throw new Fail("自动投标设置不存在");
		}
		a.addProperty("USING_FLG", (int) num(nz(p.get("usingFlg"))));
		a.addProperty("LOAN_AMOUNT", nz(p.get("loanAmount")));
		a.addProperty("CREDIT_BEGIN", nz(p.get("creditBegin")));
		a.addProperty("CREDIT_END", nz(p.get("creditEnd")));
		a.addProperty("CREDIT_CLASS_BEGIN", nz(p.get("creditBegin")));
		a.addProperty("CREDIT_CLASS_END", nz(p.get("creditEnd")));
		a.addProperty("PERIOD_BEGIN", nz(p.get("periodBegin")));
		a.addProperty("PERIOD_END", nz(p.get("periodEnd")));
		a.addProperty("AWARD_FLG", (int) num(nz(p.get("awardFlg"))));
		a.addProperty("BORROW_TYPE", nz(p.get("borrowType")));
		a.addProperty("RATE_BEGIN", nz(p.get("rateBegin")));
		a.addProperty("RATE_END", nz(p.get("rateEnd")));
		a.addProperty("RETAIN_AMOUNT", nz(p.get("retainAmount")));
		return str("1");
	}

	JsonElement deleteAutoBid(JsonObject u, Map<String, String> p) {
		JsonObject a = find(list(u, "autoBids"), "SEQ", p.get("seq"));
		if (a == null) throw new Fail("自动投标设置不存在");
		list(u, "autoBids").remove(a);
		return str("1");
	}

	// ---------------------------------------------------------------- my investments

	static final String[] INV_STATUS = {"", "投标中", "回收中", "已收款", "借出", "已回收", "逾期"};

	JsonObject investment(String seq) {
		for (JsonElement e : db.getAsJsonArray("users")) {
			JsonObject i = find(list(e.getAsJsonObject(), "investments"), "SEQ", seq);
			if (i != null) return i;
		}
		throw new Fail("投资记录不存在");
	}

	/** Figures of one investment: amount, interest (rate plus add-rate), periods, periods paid, received so far. */
	class Inv {
		final JsonObject i, b;
		final boolean day;
		final double a, interest, all, yes;
		final int n, paid;
		final LocalDate start;

		Inv(JsonObject i) {
			this.i = i;
			b = product(s(i, "BORROW_ID"));
			day = "1".equals(s(b, "IS_DAY"));
			a = d(i, "AMOUNT");
			double rate = d(b, "BORROW_RATE") + d(i, "ADD_RATE"), per = d(b, "BORROW_PERIOD");
			interest = a * rate / 100 * (day ? per / 365 : per / 12);
			all = a + interest;
			n = day ? 1 : (int) per;
			paid = s(i, "STATUS").equals("5") ? n : (int) d(i, "PAID");
			yes = all * paid / n;
			start = LocalDate.parse(s(i, "INS_DATE").substring(0, 10), DAY);
		}

		LocalDate due(int k) {
			return day ? start.plusDays((long) d(b, "BORROW_PERIOD")) : start.plusMonths(k);
		}

		long overdueDays() {
			return s(i, "STATUS").equals("6") ? Math.max(0, ChronoUnit.DAYS.between(due(Math.min(paid + 1, n)), LocalDate.now())) : 0;
		}

		/**
		 * One row carrying the keys of every my-investment model (Bidding, Recycling, Recycled, ...).
		 * Periods: BORROW_TIMES is the period reached (received, or the overdue one), REPAY_ACCOUNT_TIMES
		 * the number of periods, RECOVER_TIMES the periods received.
		 */
		JsonObject row() {
			String st = s(i, "STATUS");
			String period = s(b, "BORROW_PERIOD") + (day ? "天" : "个月");
			return obj("SEQ", s(i, "SEQ"), "OID_TENDER_ID", s(i, "SEQ"), "BORROW_ID", s(b, "BORROW_ID"),
					"BORROW_TITLE", s(b, "BORROW_TITLE"), "BORROW_RATE", s(b, "BORROW_RATE"), "BORROW_PERIOD", period,
					"IS_DAY", s(b, "IS_DAY"), "VALID_ACCOUNT_TENDER", m(a), "INS_DATE_FORMAT", s(i, "INS_DATE"),
					"TENDER_STATUS", INV_STATUS[(int) num(st)], "TENDER_FROM", s(i, "FROM"), "TRANSFER_CONTRACT_ID", "",
					"AWARD_ACCOUNT", m(d(i, "AWARD")), "RECOVER_ACCOUNT_ALL", m(all), "RECOVER_ACCOUNT_YES", m(yes),
					"RECOVER_ACCOUNT_WAIT", m(all - yes), "RECOVER_ACCOUNT_CAPITAL", m(a), "RECOVER_ACCOUNT_INTEREST", m(interest),
					"RECOVER_ACCOUNT_CAPITAL_YES", m(a * paid / n), "RECOVER_ACCOUNT_INTEREST_YES", m(interest * paid / n),
					"RECOVER_ACCOUNT_INTEREST_WAIT", m(interest * (n - paid) / n), "REPAY_LAST_TIME", due(n).format(DAY),
					"RECOVER_TIME", due(Math.min(paid + 1, n)).format(DAY), "RECOVER_TIME_YES", paid > 0 ? due(paid).format(DAY) : "",
					"OVERDUE_DAY", String.valueOf(overdueDays()), "BORROW_TIMES", String.valueOf(st.equals("6") ? paid + 1 : paid),
					"REPAY_ACCOUNT_TIMES", String.valueOf(n), "RECOVER_TIMES", String.valueOf(paid),
					"STATUS", INV_STATUS[(int) num(st)], "RECOVER_STATUS", INV_STATUS[(int) num(st)],
					"ADD_RATE_FLG", s(i, "ADD_RATE_FLG"), "FILE_URL", "");
		}
	}

	JsonArray invRows(JsonObject u, Predicate<JsonObject> which, Map<String, String> p) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonElement e : list(u, "investments"))
			if (which.test(e.getAsJsonObject())) rows.add(new Inv(e.getAsJsonObject()).row());
		return page(rows, p);
	}

	JsonElement myInvestments(JsonObject u, Map<String, String> p) {
		String status = nz(p.get("status"));
		return invRows(u, i -> s(i, "STATUS").equals(status), p);
	}

	/** Repayment plan rows of one investment, one per period. */
	List<JsonElement> plan(JsonObject i) {
		Inv v = new Inv(i);
		List<JsonElement> rows = new ArrayList<>();
		for (int k = 1; k <= v.n; k++)
			rows.add(obj("BORROW_TITLE", s(v.b, "BORROW_TITLE"), "RECOVER_ACCOUNT_ALL", m(v.all / v.n),
					"RECOVER_ACCOUNT_CAPITAL", m(v.a / v.n), "RECOVER_ACCOUNT_INTEREST", m(v.interest / v.n),
					"RECOVER_TIME", v.due(k).format(DAY), "BORROW_TIMES", String.valueOf(k),
					"REPAY_ACCOUNT_TIMES", String.valueOf(v.n), "OVERDUE_DAY", k == v.paid + 1 ? String.valueOf(v.overdueDays()) : "0",
					"STATUS", k <= v.paid ? "已还" : "待还"));
		return rows;
	}

	/** The periods still to be received, over every repaying or overdue investment. */
	JsonElement recoverPlan(JsonObject u, Map<String, String> p) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonElement e : list(u, "investments")) {
			if ("1".equals(s(e.getAsJsonObject(), "STATUS")) || "5".equals(s(e.getAsJsonObject(), "STATUS"))) continue;
			for (JsonElement r : plan(e.getAsJsonObject()))
				if ("待还".equals(s(r.getAsJsonObject(), "STATUS"))) rows.add(r);
		}
		return page(rows, p);
	}

	JsonElement paymentDetails(Map<String, String> p) {
		Inv v = new Inv(investment(p.get("tenderId")));
		String[] styles = {"", "等额本金", "等额本息", "到期还本付息", "先息后本"};
		return obj("PRODUCTS_TITLE", s(v.b, "BORROW_TITLE"), "RATE", s(v.b, "BORROW_RATE"), "TENDER_AMOUNT", m(v.a),
				"TENDER_AMOUNT_TRANS", "0.00", "ACTUAL_AMOUNT", m(v.yes), "PERIOD", v.row().get("BORROW_PERIOD"),
				"AWARD", m(d(v.i, "AWARD")), "REPAY_TYPE", styles[(int) d(v.b, "BORROW_STYLE")],
				"STATUS", INV_STATUS[(int) d(v.i, "STATUS")], "FAIR_VALUE", m(v.a), "SUCCESS_DATE", s(v.i, "INS_DATE"),
				"RECOVER_END_DATE", v.due(v.n).format(DAY), "TRANSFER_CONTRACT_ID", "");
	}

	/** The figures of the statistics screen, from the user's investments. */
	JsonElement investCount(JsonObject u) {
		double tendering = 0, recovering = 0, wait = 0, ended = 0, yes = 0, interestYes = 0, overdue = 0, total = 0,
				award = 0, rateSum = 0, overdueInterest = 0;
		int waitTimes = 0, times = 0;
		for (JsonElement e : list(u, "investments")) {
			Inv v = new Inv(e.getAsJsonObject());
			String st = s(v.i, "STATUS");
			total += v.a;
			award += d(v.i, "AWARD");
			rateSum += v.a * d(v.b, "BORROW_RATE");
			yes += v.yes;
			interestYes += v.interest * v.paid / v.n;
			times += v.paid;
			if (st.equals("1")) tendering += v.a;
			else if (st.equals("5")) ended += v.a;
			else {
				if (st.equals("6")) {
					overdue += v.a;
					overdueInterest += (v.all - v.yes) * 0.0005 * v.overdueDays();
				} else {
					recovering += v.a;
				}
				wait += v.all - v.yes;
				waitTimes += v.n - v.paid;
			}
		}
		return obj("TENDERING_ACCOUNT", m(tendering), "RECOVERING_ACCOUNT", m(recovering), "RECOVER_ACCOUNT_WAIT", m(wait),
				"RECOVEREND_ACCOUNT", m(ended), "RECOVER_ACCOUNT_INTEREST_YES", m(interestYes), "RECOVER_ACCOUNT_YES", m(yes),
				"OVERDUE_ACCOUNT_TENDER", m(overdue), "WEB_MAT_ACCOUNT", m(0), "RECOVER_ACCOUNT_WAIT_TIMES", String.valueOf(waitTimes),
				"VALID_ACCOUNT_TENDER", m(total), "REWARDMONEY", m(award), "BAD_RATE", m(total > 0 ? overdue / total * 100 : 0),
				"AVERAGE_INCOME", m(total > 0 ? rateSum / total : 0), "RECOVER_TIMES", String.valueOf(times),
				"OVERDUE_INTEREST", m(overdueInterest));
	}

	// ---------------------------------------------------------------- account, bank card, money

	JsonElement account(JsonObject u) {
		double frozen = 0, await = 0;
		for (JsonElement e : list(u, "investments")) {
			Inv v = new Inv(e.getAsJsonObject());
			String st = s(v.i, "STATUS");
			if (st.equals("1")) frozen += v.a;
			else if (!st.equals("5")) await += v.all - v.yes;
		}
		JsonObject k = u.has("BANK") ? u.getAsJsonObject("BANK") : null;
		String card = s(k, "CARD");
		return obj("USER_NAME", s(u, "PHONE"), "PHONE_NUMBER", s(u, "PHONE"), "REAL_NAME", s(u, "REAL_NAME"),
				"REAL_FLG", s(u, "REAL_FLG"), "CARD_ID", s(u, "CARD_ID"), "MAIL_ADDRESS", s(u, "MAIL_ADDRESS"),
				"MAIL_FLG", s(u, "MAIL_FLG"), "TRADE_UPDATE_FLG", s(u, "TRADE_PWD").isEmpty() ? "0" : "1",
				"PWD_SAME_FLG", tradePwd(u).equals(s(u, "PASSWORD")) ? "1" : "0",
				"BALANCE", m(d(u, "BALANCE")), "FROZE_AMOUNT", m(frozen), "AWAIT", m(await), "EXP_ACCOUNT", m(d(u, "EXP_ACCOUNT")),
				"WITHDRAW_MONEY", m(d(u, "BALANCE")), "BANK_FLG", k == null ? "0" : "1",
				"BANK_CARD_CODE", card.length() > 8 ? card.substring(0, 4) + " **** **** " + card.substring(card.length() - 4) : card,
				"BANK_CARD_CODE_CONTENT", card, "BANK_ID", s(k, "BANK_ID"), "BANK_REAL_NAME", s(k, "BANK_NAME"),
				"PROVINCE_ID", s(k, "PROVINCE_ID"), "PROVINCE_NAME", s(k, "PROVINCE_NAME"), "CITY_ID", s(k, "CITY_ID"),
				"CITY_NAME", s(k, "CITY_NAME"), "PROVINCE_CITY", k == null ? "" : s(k, "PROVINCE_NAME") + " " + s(k, "CITY_NAME"),
				"LOCK_CARD", k == null ? "0" : s(k, "LOCK_CARD"));
	}

	JsonElement withdraw(JsonObject u, Map<String, String> p) {
		if (!u.has("BANK")) throw new Fail("请先绑定银行卡");
		if (!tradePwd(u).equals(p.get("withdrawPwd"))) throw new Fail("交易密码错误");
		checkCode(s(u, "PHONE"), p.get("verifyCode"));
		double a = amount(p.get("withdrawMoney"), "请输入正确的提现金额");
		if (a > d(u, "BALANCE") + 0.001) throw new Fail("账户余额不足");
		u.addProperty("BALANCE", d(u, "BALANCE") - a);
		list(u, "withdraws").add(0, obj("CASH_AMOUNT", m(a), "REAL_CASH", m(a), "FEE_CASH", m(0), "CASH_STATUS", "审核中",
				"INS_DATE", now(), "VERIFY_REMARK", ""));
		return str("1");
	}

	/** The order for the payment gateway; a refusal comes back in MESSAGE. No balance change here. */
	JsonElement recharge(JsonObject u, Map<String, String> p) {
		String msg = "";
		if (nz(p.get("vercode")).isEmpty() || !p.get("vercode").equals(codes.get(s(u, "PHONE")))) msg = "验证码错误";
		else if (num(nz(p.get("rechargeAmount"))) <= 0) msg = "请输入正确的充值金额";
		String order = nz(p.get("reqSn")).isEmpty() ? seq("P") : p.get("reqSn");
		if (msg.isEmpty())
			list(u, "recharges").add(0, obj("RECHARGE_AMOUNT", m(num(p.get("rechargeAmount"))), "FEE_AMOUNT", m(0),
					"INS_DATE", now(), "RECHARGE_TYPE", "快捷支付", "STATUS", "处理中"));
		return obj("MESSAGE", msg, "NOTIFY_URL", "{base}pay/notify", "MER_ID", "0000000000", "SIGN_TYPE", "1",
				"CARD_NO", s(u.getAsJsonObject("BANK"), "CARD"), "MER_ORDER_NUM", order, "REAL_NAME", s(u, "REAL_NAME"),
				"MER_FEE_AMOUT", m(0), "TRAN_DATETIME", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")),
				"PKEY", "", "USER_ID", s(u, "PHONE"));
	}

	JsonElement areas(String parentId) {
		List<JsonElement> provinces = db.getAsJsonArray("provinces").asList();
		JsonArray out = new JsonArray();
		if ("0".equals(parentId)) {
			for (JsonElement e : provinces) out.add(obj("ID", s(e.getAsJsonObject(), "ID"), "NAME", s(e.getAsJsonObject(), "NAME")));
		} else {
			JsonObject pr = find(provinces, "ID", parentId);
			if (pr != null) out = pr.getAsJsonArray("cities").deepCopy();
		}
		return out;
	}

	JsonElement banks() {
		JsonArray out = new JsonArray();
		for (JsonElement e : db.getAsJsonArray("banks"))
			out.add(obj("BANK_NAME", s(e.getAsJsonObject(), "BANK_NAME"), "BRANCH_NAME", s(e.getAsJsonObject(), "BRANCH_NAME")));
		return out;
	}

	JsonElement bankBin(Map<String, String> p) {
		JsonObject bank = find(db.getAsJsonArray("banks").asList(), "BRANCH_NAME", p.get("bankNo"));
		return obj("BANK_CHECK", nz(p.get("cardNo")).matches("\\d{16,19}") ? "1" : "0", "BANK_LIMIT", s(bank, "BANK_LIMIT"));
	}

	/** Sets the province and city (by id) of the bound card, or of the card about to be bound. */
	void area(JsonObject k, String provinceId, String cityId) {
		JsonObject pr = find(db.getAsJsonArray("provinces").asList(), "ID", provinceId);
		JsonObject city = pr == null ? null : find(pr.getAsJsonArray("cities").asList(), "ID", cityId);
		if (city == null) throw new Fail("请选择开户行所在地");
		k.addProperty("PROVINCE_ID", provinceId);
		k.addProperty("PROVINCE_NAME", s(pr, "NAME"));
		k.addProperty("CITY_ID", cityId);
		k.addProperty("CITY_NAME", s(city, "NAME"));
	}

	JsonElement changeBankArea(JsonObject u, Map<String, String> p) {
		if (!u.has("BANK")) throw new Fail("请先绑定银行卡");
		area(u.getAsJsonObject("BANK"), p.get("provinceId"), p.get("cityId"));
		u.getAsJsonObject("BANK").addProperty("BRANCH", nz(p.get("branchName")));
		return str("1");
	}

	JsonElement realNameAuth(JsonObject u, Map<String, String> p) {
		if ("1".equals(s(u, "REAL_FLG"))) throw new Fail("您已完成实名认证");
		if (nz(p.get("realName")).trim().isEmpty()) throw new Fail("请输入真实姓名");
		if (!nz(p.get("cardId")).trim().matches("\\d{15}|\\d{17}[\\dXx]")) throw new Fail("身份证号码格式不正确");
		u.addProperty("REAL_NAME", p.get("realName").trim());
		u.addProperty("CARD_ID", p.get("cardId").trim().toUpperCase());
		u.addProperty("REAL_FLG", "1");
		return str("1");
	}

	/** Binds a card (trade password checked) or, with oldCardId, replaces it (ID number checked). */
	JsonElement bindBank(JsonObject u, Map<String, String> p) {
		if (!"1".equals(s(u, "REAL_FLG"))) throw new Fail("请先进行实名认证");
		JsonObject old = u.has("BANK") ? u.getAsJsonObject("BANK") : null;
		if (nz(p.get("oldCardId")).isEmpty()) {
			if (old != null) throw new Fail("您已绑定银行卡");
			if (!tradePwd(u).equals(p.get("tradPwd"))) throw new Fail("交易密码错误");
		} else {
			if (old == null || !s(old, "CARD").equals(p.get("oldCardId"))) throw new Fail("原银行卡信息不正确");
			if ("1".equals(s(old, "LOCK_CARD"))) throw new Fail("您进行过充值,不可以自行修改银行卡");
			checkCard(u, p.get("identityId"));
		}
		JsonObject bank = find(db.getAsJsonArray("banks").asList(), "BRANCH_NAME", p.get("bankId"));
		if (bank == null) throw new Fail("请选择开户银行");
		if (!nz(p.get("cardId")).matches("\\d{16,19}")) throw new Fail("银行卡号格式不正确");
		JsonObject k = obj("BANK_ID", s(bank, "BRANCH_NAME"), "BANK_NAME", s(bank, "BANK_NAME"), "CARD", p.get("cardId"),
				"BRANCH", nz(p.get("branchName")), "LOCK_CARD", "0");
		area(k, p.get("provinceId"), p.get("cityId"));
		checkCode(s(u, "PHONE"), p.get("verifyCode"));
		u.add("BANK", k);
		return str("1");
	}

	JsonElement signIn(JsonObject u) {
		if (!today(0).equals(s(u, "SIGN_DATE"))) {
			u.addProperty("SIGN_DAYS", today(-1).equals(s(u, "SIGN_DATE")) ? (int) d(u, "SIGN_DAYS") + 1 : 1);
			u.addProperty("SIGN_POINTS", (int) d(u, "SIGN_POINTS") + 10);
			u.addProperty("SIGN_DATE", today(0));
		}
		return obj("SIGN_POINTS", s(u, "SIGN_POINTS"), "CONTINUE_LOGIN_DATE", s(u, "SIGN_DAYS"));
	}

	JsonElement updateEmail(JsonObject u, Map<String, String> p) {
		if (!nz(p.get("email")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("邮箱格式不正确");
		u.addProperty("MAIL_ADDRESS", p.get("email"));
		u.addProperty("MAIL_FLG", "0");
		return str("1");
	}

	JsonElement autoFinanceInfo(JsonObject u) {
		double all = 0, in = 0, yesterday = 0;
		for (JsonElement e : list(u, "autoFinance")) {
			JsonObject f = e.getAsJsonObject();
			double a = d(f, "OPERATION_AMOUNT");
			String t = s(f, "OPERATION_TYPE");
			all += t.equals("2") ? -a : a;
			if (t.equals("3")) {
				in += a;
				if (s(f, "DATE").equals(today(-1))) yesterday += a;
			}
		}
		return obj("AMOUNT_ALL", m(all), "AMOUNT_IN", m(in), "AMOUNT_YESTERDAY_IN", m(yesterday));
	}

	JsonElement autoFinanceFlag(JsonObject u) {
		u.addProperty("AUTO_FINANCE_FLG", "1".equals(s(u, "AUTO_FINANCE_FLG")) ? "0" : "1");
		return str("1");
	}

	JsonElement autoFinanceList(JsonObject u, Map<String, String> p) {
		String t = nz(p.get("searchType"));
		List<JsonElement> rows = new ArrayList<>();
		for (JsonElement e : list(u, "autoFinance"))
			if (t.isEmpty() || t.equals("0") || t.equals(s(e.getAsJsonObject(), "OPERATION_TYPE"))) rows.add(e);
		return page(rows, p);
	}

	// ---------------------------------------------------------------- red packets and add-rate tickets

	/** "0" usable, "1" used, "3" expired. */
	static String packetState(JsonObject r) {
		return "0".equals(s(r, "STATE")) && s(r, "END").compareTo(today(0)) < 0 ? "3" : s(r, "STATE");
	}

	/** "0" usable, "1" used, "2" given away, "3" expired. */
	static String ticketState(JsonObject t) {
		return "0".equals(s(t, "STATE")) && s(t, "DATE_END").compareTo(today(0)) < 0 ? "3" : s(t, "STATE");
	}

	static JsonObject packetRow(JsonObject r) {
		return obj("SEQ", s(r, "SEQ"), "REDLOGBUNDLE", s(r, "REDLOGBUNDLE"), "VALID_DATE", s(r, "START") + "至" + s(r, "END"),
				"CONTENTS", s(r, "CONTENTS"), "NOTE", s(r, "NOTE"), "USE_NOTE", s(r, "USE_NOTE"), "ENDDATE", s(r, "END"),
				"RED_PACKET_DATE", s(r, "START"), "SPLIT_USE_FLG", "0", "REDPACKET_USABLE_AMOUNT", s(r, "REDLOGBUNDLE"),
				"USED_DATE", s(r, "USED_DATE"));
	}

	JsonElement redPackets(JsonObject u, String state, Map<String, String> p) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonElement e : list(u, "redPackets"))
			if (state == null || state.equals(packetState(e.getAsJsonObject()))) rows.add(packetRow(e.getAsJsonObject()));
		return page(rows, p);
	}

	JsonElement tickets(JsonObject u, String state, Map<String, String> p) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonElement e : list(u, "tickets")) {
			JsonObject t = e.getAsJsonObject(), r = pub(t);
			String st = ticketState(t);
			if (state != null && !state.equals(st)) continue;
			r.addProperty("STATUS", st.equals("0") ? "0" : "1");
			r.addProperty("RATE_COUPON_POSITION", s(t, "RATE") + "%");
			r.addProperty("COUPON_USES", "投资加息");
			r.addProperty("VALID_START_DATE", s(t, "DATE_FROM"));
			r.addProperty("END_DATE", s(t, "DATE_END"));
			rows.add(r);
		}
		return page(rows, p);
	}

	JsonElement ticketJY(JsonObject u) {
		int n = usableTickets(u).size();
		if (n == 0) throw new Fail("您没有可用的加息券");
		return str(String.valueOf(n));
	}

	JsonObject doneeOf(JsonObject u, String phone) {
		JsonObject d = byPhone(phone);
		if (d == null) throw new Fail("受赠人不存在");
		if (d == u) throw new Fail("不能赠送给自己");
		return d;
	}

	JsonElement donee(JsonObject u, Map<String, String> p) {
		JsonObject d = doneeOf(u, p.get("doneeMobile"));
		return obj("USER_ID", s(d, "PHONE"), "NICK_NAME", s(d, "REAL_NAME").isEmpty() ? mask(s(d, "PHONE")) : s(d, "REAL_NAME"));
	}

	JsonElement transferTicket(JsonObject u, Map<String, String> p) {
		JsonObject d = doneeOf(u, p.get("doneeMobile"));
		JsonObject t = find(usableTickets(u), "SEQ", p.get("rateCouponSendId"));
		if (t == null) throw new Fail("加息券不可用");
		if ("1".equals(s(t, "CANGIVE_FLG"))) throw new Fail("该加息券不能再次转赠");
		JsonObject c = t.deepCopy();
		t.addProperty("STATE", "2");
		t.addProperty("USER_DONEE", s(d, "PHONE"));
		t.addProperty("TRANSFER_DATE", today(0));
		c.addProperty("SEQ", seq("T"));
		c.addProperty("CANGIVE_FLG", "1");
		c.addProperty("COUPON_ORIGIN_AVENUE", "好友赠送");
		c.addProperty("INS_DATE", today(0));
		list(d, "tickets").add(0, c);
		return str("1");
	}

	JsonElement useTicket(JsonObject u, Map<String, String> p) {
		JsonObject t = find(usableTickets(u), "SEQ", p.get("ticketSeq"));
		if (t == null) throw new Fail("加息券不可用");
		JsonObject i = find(list(u, "investments"), "SEQ", p.get("tenderSeq"));
		if (i == null || !"1".equals(s(i, "ADD_RATE_FLG"))) throw new Fail("该投资不能使用加息券");
		t.addProperty("STATE", "1");
		t.addProperty("USED_DATE", today(0));
		t.addProperty("UPD_DATE", now());
		t.addProperty("BORROW_TITLE", s(product(s(i, "BORROW_ID")), "BORROW_TITLE"));
		t.addProperty("PERIOD_ADDRATE", s(t, "PERIOD") + "个月/" + s(t, "RATE"));
		i.addProperty("ADD_RATE", d(i, "ADD_RATE") + d(t, "RATE"));
		i.addProperty("ADD_RATE_FLG", "0");
		return str("1");
	}

	/** couponExchange / interestRateExchange: a known code, once per user, adds a red packet / a ticket. */
	JsonElement exchange(JsonObject u, Map<String, String> p, String codesKey, String into) {
		String code = nz(p.get("exchangeCode")).trim();
		JsonObject tpl = db.getAsJsonObject(codesKey).getAsJsonObject(code);
		if (tpl == null) throw new Fail("兑换码无效");
		if (list(u, "usedCodes").contains(new JsonPrimitive(code))) throw new Fail("该兑换码已使用");
		list(u, "usedCodes").add(new JsonPrimitive(code));
		JsonObject r = tpl.deepCopy();
		long days = (long) d(tpl, "_days");
		r.addProperty("STATE", "0");
		r.addProperty("INS_DATE", today(0));
		if (into.equals("tickets")) {
			r.addProperty("SEQ", seq("T"));
			r.addProperty("CANGIVE_FLG", "0");
			r.addProperty("DATE_FROM", today(0));
			r.addProperty("DATE_END", today(days));
		} else {
			r.addProperty("SEQ", seq("R"));
			r.addProperty("START", today(0));
			r.addProperty("END", today(days));
			r.addProperty("USED_DATE", "");
		}
		list(u, into).add(0, r);
		return str("1");
	}

	JsonElement couponToCash(JsonObject u, Map<String, String> p) {
		JsonObject r = find(usablePackets(u), "SEQ", p.get("redPacketLogId"));
		if (r == null) throw new Fail("红包不可用");
		r.addProperty("STATE", "1");
		r.addProperty("USED_DATE", today(0));
		u.addProperty("BALANCE", d(u, "BALANCE") + d(r, "REDLOGBUNDLE"));
		return str("1");
	}

	// ---------------------------------------------------------------- friends, messages, articles

	List<JsonObject> invitees(JsonObject u) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray("users"))
			if (s(e.getAsJsonObject(), "INVITER").equals(s(u, "PHONE"))) rows.add(e.getAsJsonObject());
		return rows;
	}

	/** The inviter's rebate on this friend is 1% of the friend's tenders, paid at once. */
	JsonObject friendRow(JsonObject f) {
		double tender = 0;
		for (JsonElement e : list(f, "investments")) tender += d(e.getAsJsonObject(), "AMOUNT");
		return obj("FRIENDS_USER_ID", mask(s(f, "PHONE")), "REAL_NAME", s(f, "REAL_NAME").isEmpty() ? "未实名" : s(f, "REAL_NAME"),
				"TENDER_ACCOUNT", m(tender), "RECOVER_ACCOUNT_WAIT", m(0), "RECOVER_ACCOUNT_YES", m(tender / 100), "INS_DATE", s(f, "INS_DATE"));
	}

	/** The reward is the sum of the friends' rebates. */
	JsonElement inviteInfo(JsonObject u) {
		double reward = 0;
		for (JsonObject f : invitees(u)) reward += d(friendRow(f), "RECOVER_ACCOUNT_YES");
		return obj("FRIEND_COUNT", String.valueOf(invitees(u).size()), "RECEIVED_AMOUNT", m(reward),
				"INVIRE_FRIEND_URL", "{base}register.html?inviter=" + s(u, "PHONE"));
	}

	JsonElement friends(JsonObject u, Map<String, String> p) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonObject f : invitees(u)) rows.add(friendRow(f));
		return page(rows, p);
	}

	JsonElement messages(JsonObject u, Map<String, String> p) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonElement e : list(u, "messages")) {
			JsonObject g = e.getAsJsonObject();
			rows.add(obj("ID", s(g, "ID"), "TITLE", s(g, "TITLE"), "OPEN_FLG", s(g, "OPEN_FLG"), "MSG_DATE", s(g, "MSG_DATE"),
					"MAIL_STATUS", "1".equals(s(g, "OPEN_FLG")) ? "已读" : "未读"));
		}
		return page(rows, p);
	}

	JsonElement message(JsonObject u, Map<String, String> p) {
		JsonObject g = find(list(u, "messages"), "ID", p.get("messageId"));
		if (g == null) throw new Fail("消息不存在");
		g.addProperty("OPEN_FLG", "1");
		return obj("TITLE", s(g, "TITLE"), "MESSAGE_CONTENT", s(g, "MESSAGE_CONTENT"), "USER_ID_FROM", s(g, "USER_ID_FROM"),
				"MSG_DATE", s(g, "MSG_DATE"));
	}

	JsonElement articles(Map<String, String> p) {
		List<JsonElement> rows = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			if (s(a, "TYPE").equals(nz(p.get("articleType"))))
				rows.add(obj("UID_ARTICLE_ID", s(a, "UID_ARTICLE_ID"), "ARTICLE_TITLE", s(a, "ARTICLE_TITLE"), "PUBLISH_TIME", s(a, "PUBLISH_TIME")));
		}
		return page(rows, p);
	}

	JsonObject article(String id) {
		return find(db.getAsJsonArray("articles").asList(), "UID_ARTICLE_ID", id);
	}

	JsonElement news(Map<String, String> p) {
		JsonObject a = article(p.get("newsId"));
		if (a == null) throw new Fail("文章不存在");
		return obj("IMG_PATH", s(a, "IMG_PATH"), "TITLE", s(a, "ARTICLE_TITLE"), "PUBLIC_DATE", s(a, "PUBLISH_TIME"),
				"AUTHOR", s(a, "AUTHOR"), "SUMMARY", s(a, "SUMMARY"));
	}
}
