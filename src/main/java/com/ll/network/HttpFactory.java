package com.ll.network;

import android.content.Context;

import com.ll.util.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 各个接口的请求。地址为 Constant.URL + "/" + HttpType.X (+ 后缀);
 * 查询用 GET (参数在查询串中), 提交和修改用 POST (参数在表单中)。
 * 为登录用户发出的请求带上 Constant.username 和 Constant.password (username, password)。
 * 每个方法返回已经开始的请求, 最后一个参数 threadName 在回调中原样交回。
 */
public class HttpFactory {

	private static String url(String type) {
		return Constant.URL + "/" + type;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * 拼接参数: name1, value1, name2, value2 ...
	 */
	private static String params(String... pairs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(pairs[i]).append('=').append(encode(pairs[i + 1]));
		}
		return sb.toString();
	}

	/**
	 * 参数前加上登录用户的用户名和密码
	 */
	private static String login(String... pairs) {
		String login = params("username", Constant.username, "password", Constant.password);
		String rest = params(pairs);
		return rest.length() == 0 ? login : login + "&" + rest;
	}

	private static HttpRequest get(HttpCallback callback, String url, String query, String threadName) {
		if (query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return new HttpRequest(callback, url, null, threadName);
	}

	private static HttpRequest post(HttpCallback callback, String url, String form, String threadName) {
		return new HttpRequest(callback, url, form, threadName);
	}

	// ---------------- 账户 ----------------

	/** 注册时请求短信验证码 */
	public static HttpRequest smsRequest(Context context, HttpCallback callback, String mobile, String threadName) {
		return post(callback, url(HttpType.SMS), params("mobile", mobile), threadName);
	}

	/** 注册 */
	public static HttpRequest registerRequest(Context context, HttpCallback callback, String mobile, String personName,
			String personCode, String password, String gender, String verifCode, String passwordQuestion,
			String passwordAnswer, String threadName) {
		return post(callback, url(HttpType.REGISTER), params("mobile", mobile, "personName", personName, "personCode",
				personCode, "password", password, "gender", gender, "verifCode", verifCode, "passwordQuestion",
				passwordQuestion, "passwordAnswer", passwordAnswer), threadName);
	}

	/** 密保问题列表 */
	public static HttpRequest getQuestionsRequest(Context context, HttpCallback callback, String threadName) {
		return get(callback, url(HttpType.PASSWORDQUESTIONS), "", threadName);
	}

	/** 登录: 用户名 name, 密码取自 Constant.password */
	public static HttpRequest loginRequest(Context context, HttpCallback callback, String name, String threadName) {
		return post(callback, url(HttpType.LOGIN), params("username", name, "password", Constant.password), threadName);
	}

	/** 找回密码时请求短信验证码 */
	public static HttpRequest smsforfindpasswordsmsRequest(Context context, HttpCallback callback, String mobile,
			String threadName) {
		return post(callback, url(HttpType.SMSFORFINDPASSWORD), params("mobile", mobile), threadName);
	}

	/** 找回密码第一步: 验证码换取 token 和密保问题 */
	public static HttpRequest changePswd1Request(Context context, HttpCallback callback, String verifCode, String mobile,
			String threadName) {
		return post(callback, url(HttpType.PASSWORD1), params("verifCode", verifCode, "mobile", mobile), threadName);
	}

	/** 找回密码第二步: token 和密保答案, 设置新密码 */
	public static HttpRequest changePswd2Request(Context context, HttpCallback callback, String mobile, String token,
			String passwordAnswer, String newPassword, String threadName) {
		return post(callback, url(HttpType.PASSWORD2), params("mobile", mobile, "token", token, "passwordAnswer",
				passwordAnswer, "newPassword", newPassword), threadName);
	}

	/** 修改登录用户的密码; 第一个参数调用方总是传空, 不发送 */
	public static HttpRequest passwordRequest(Context context, HttpCallback callback, String unused, String newPassword,
			String oldPassword, String threadName) {
		return post(callback, url(HttpType.PASSWORD) + encode(Constant.username),
				login("newPassword", newPassword, "oldPassword", oldPassword), threadName);
	}

	// ---------------- 个人信息 ----------------

	/** 个人信息 */
	public static HttpRequest personRequest(Context context, HttpCallback callback, String mobile, String threadName) {
		return get(callback, url(HttpType.PERSON) + encode(mobile), login(), threadName);
	}

	/**
	 * 修改个人信息: 非空的参数替换对应的资料; birthday 为 MM/dd/yyyy。
	 * 第四个参数调用方总是传空, 不发送。
	 */
	public static HttpRequest personUpdateRequest(Context context, HttpCallback callback, String partyId,
			String personName, String gender, String unused, String birthday, String email, String personCode,
			String threadName, String workOrganization) {
		return post(callback, url(HttpType.PERSON_UPDATE) + encode(partyId), login("personName", personName, "gender",
				gender, "birthday", birthday, "email", email, "personCode", personCode, "workOrganization",
				workOrganization), threadName);
	}

	/** 意见反馈 */
	public static HttpRequest suggestRequest(Context context, HttpCallback callback, String description,
			String threadName) {
		return post(callback, url(HttpType.SUGGEST), login("description", description), threadName);
	}

	/** 最新版本 */
	public static HttpRequest versionRequest(Context context, HttpCallback callback, String threadName) {
		return get(callback, url(HttpType.BANBEN), "", threadName);
	}

	// ---------------- 商户 ----------------

	/** 城市列表; 第一个参数调用方总是传空, 不发送 */
	public static HttpRequest citysRequest(Context context, HttpCallback callback, String unused, String threadName) {
		return get(callback, url(HttpType.CITYS), "", threadName);
	}

	/** 城市的行政区域和商圈 */
	public static HttpRequest geoRequest(Context context, HttpCallback callback, String cityId, String threadName) {
		return get(callback, url(HttpType.GEO) + encode(cityId), "", threadName);
	}

	/** 商户分类 */
	public static HttpRequest categoryRequest(Context context, HttpCallback callback, String threadName) {
		return get(callback, url(HttpType.CATEGORY), "", threadName);
	}

	/**
	 * 商户列表的一页 (page 从 0 开始, 每页 size 个); 空的条件不过滤。
	 * order 为 -isRecommend, -appraise, -perAmount, perAmount 或 -recently (按与 lon/lat 的距离)。
	 * 第三个参数调用方总是传空, 不发送。
	 */
	public static HttpRequest productsRequest(Context context, HttpCallback callback, String page, String size,
			String unused, String cityId, String areaId, String circleId, String keyword, String lon, String lat,
			String categoryId, String order, String threadName) {
		return get(callback, url(HttpType.PRODUCTS), params("page", page, "size", size, "cityId", cityId, "areaId",
				areaId, "circleId", circleId, "keyword", keyword, "lon", lon, "lat", lat, "categoryId", categoryId,
				"order", order), threadName);
	}

	/** 商户详情 (带上登录用户, 以得到是否已收藏) */
	public static HttpRequest productRequest(Context context, HttpCallback callback, String productId,
			String threadName) {
		return get(callback, url(HttpType.PRODUCT) + encode(productId), login(), threadName);
	}

	/** 收藏商户 */
	public static HttpRequest bookmarkRequest(Context context, HttpCallback callback, String productId,
			String parentId, String threadName) {
		return post(callback, url(HttpType.BOOKMARK), login("operate", "add", "productId", productId, "parentId",
				parentId), threadName);
	}

	/** 取消收藏 */
	public static HttpRequest deleteBookmark(Context context, HttpCallback callback, String productId,
			String parentId, String threadName) {
		return post(callback, url(HttpType.BOOKMARK), login("operate", "delete", "productId", productId, "parentId",
				parentId), threadName);
	}

	/** 我的收藏的一页 */
	public static HttpRequest bookmarksRequest(Context context, HttpCallback callback, String page, String size,
			String threadName) {
		return get(callback, url(HttpType.BOOKMARKS), login("page", page, "size", size), threadName);
	}

	// ---------------- 支付 ----------------

	/** 扫码得到的商户订单号查询订单 */
	public static HttpRequest queryOrderRequest(Context context, HttpCallback callback, String code,
			String threadName) {
		return get(callback, url(HttpType.QUERYORDER) + encode(code), login(), threadName);
	}

	/** 用余额支付订单 */
	public static HttpRequest sendOrderRequest(Context context, HttpCallback callback, String orderId,
			String threadName) {
		return post(callback, url(HttpType.SENDORDER) + encode(orderId), login(), threadName);
	}

	/** 充值 amount */
	public static HttpRequest rechargeRequest(Context context, HttpCallback callback, String amount,
			String threadName) {
		return post(callback, url(HttpType.RECHARGE), login("amount", amount), threadName);
	}

	/** 交易记录的一页, 新的在前 */
	public static HttpRequest transactionRecordsRequest(Context context, HttpCallback callback, String page,
			String size, String threadName) {
		return get(callback, url(HttpType.ORDERS2), login("page", page, "size", size), threadName);
	}

	/** 给商户评分 */
	public static HttpRequest appraiseRequest(Context context, HttpCallback callback, String supplierId,
			String appraise, String threadName) {
		return post(callback, url(HttpType.APPRAISE), login("supplierId", supplierId, "appraise", appraise),
				threadName);
	}

	/** 用过的发票抬头 */
	public static HttpRequest getInvoiceTitleRequest(Context context, HttpCallback callback, String username,
			String password, String threadName) {
		return get(callback, url(HttpType.INVOICECOMPANIES), params("username", username, "password", password),
				threadName);
	}

	/** 商户的发票内容 */
	public static HttpRequest getInvoiceContentRequest(Context context, HttpCallback callback, String supplierId,
			String threadName) {
		return get(callback, url(HttpType.MERCHANTINVOICES) + encode(supplierId), "", threadName);
	}

	/** 为订单申请发票 */
	public static HttpRequest sendInvoiceRequest(Context context, HttpCallback callback, String orderId,
			String invoiceHeader, String invoiceContent, String threadName) {
		return post(callback, url(HttpType.INVOICE), login("orderId", orderId, "invoiceHeader", invoiceHeader,
				"invoiceContent", invoiceContent), threadName);
	}

	// ---------------- 答题竞赛 ----------------

	/** 赛区列表 */
	public static HttpRequest getListRegionRequest(Context context, HttpCallback callback, String threadName) {
		return get(callback, url(HttpType.LISTREGION), "", threadName);
	}

	/** 赛区的工作单位; query 为 "?region=..." */
	public static HttpRequest orgRequest(Context context, HttpCallback callback, String query, String threadName) {
		return get(callback, url(HttpType.LISTWORKORG) + query, "", threadName);
	}

	/** 年龄段列表 */
	public static HttpRequest getListAgeRequest(Context context, HttpCallback callback, String threadName) {
		return get(callback, url(HttpType.LISTAGE), "", threadName);
	}

	/** 报名参赛 */
	public static HttpRequest registerGameRequest(Context context, HttpCallback callback, String personName,
			String region, String workOrganization, String gender, String age, String threadName) {
		return post(callback, url(HttpType.REGISTERGAME), login("personName", personName, "region", region,
				"workOrganization", workOrganization, "gender", gender, "age", age), threadName);
	}

	/** 赛区的试卷 */
	public static HttpRequest getPageId(Context context, HttpCallback callback, String region, String threadName) {
		return get(callback, url(HttpType.PAGERSID), params("region", region), threadName);
	}

	/** 试卷的题目; path 为 "<pageid>/<题数>" */
	public static HttpRequest pagerRequest(Context context, HttpCallback callback, String path, String threadName) {
		return get(callback, url(HttpType.PAGER) + path, "", threadName);
	}

	/** 闯关成功, 趣点值加一 */
	public static HttpRequest addScoreRequest(Context context, HttpCallback callback, String threadName) {
		return post(callback, url(HttpType.ADDSCORE), login(), threadName);
	}

	/** 赛区和单位的排行 */
	public static HttpRequest GameScoreRequest(Context context, HttpCallback callback, String region,
			String workOrganization, String threadName) {
		return get(callback, url(HttpType.GAMESCORE), login("region", region, "workOrganization", workOrganization),
				threadName);
	}
}
