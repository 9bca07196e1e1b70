/*
 * Stand-in for the app's REST backend ("restcomponent/service/..."): a small JDK HttpServer on a free
 * loopback port, with in-memory state seeded from data.json beside this class, and the placeholder
 * images it serves under /images/. It sends no SMS (codes are printed to stdout) and charges nothing
 * (recharge is an unpaid billing stand-in unless a test sets it to pay).
 */
package com.ll.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The app's server, as the app's HttpFactory calls it: {@code <url>/restcomponent/service/<name>[/<arg>]},
 * reads by GET with a query string, changes by POST with a form body; calls for the logged-in user carry
 * {@code username} and {@code password}, and a wrong login gives HTTP 401 "error". Replies are JSON or a
 * plain word ("success", "error", "isExist", "isExpired", ...).
 *
 * <p>API for tests and Launch (all state is per instance):
 * <ul>
 * <li>{@link #start()} a fresh server seeded from data.json on 127.0.0.1, free port; {@link #url()}
 * (what Constant.URL is set to); {@link #stop()}.</li>
 * <li>{@link #lastSmsCode(String)} the last SMS code "sent" to a mobile (register or find password).</li>
 * <li>{@link #setRechargePays(boolean)} billing stand-in: recharge answers "unpaid" and credits nothing
 * unless a test sets this to true.</li>
 * <li>{@link #setVersion(String)} the androidCode the version check answers (seed "1.0").</li>
 * <li>{@link #fail(String)} a service (e.g. "listRegion") answers HTTP 500 "error" from now on.</li>
 * <li>{@link #addUser(String, String)} a new user (balances 0); {@link #user(String)} a user's live record:
 * the profile fields, {@code password}, {@code passwordQuestion}/{@code passwordAnswer}, {@code favorites}
 * (shop parentIds, newest first), {@code transactions} (newest first), {@code invoiceTitles}.</li>
 * <li>{@link #shop(String)} a shop's live record by productId ({@code appraisals}: the scores given);
 * {@link #order(String)} a merchant order's live record by code ({@code paid}); {@link #feedback()},
 * {@link #invoices()}, {@link #recharges()}: what was stored.</li>
 * </ul>
 * The live records may be changed by a test (e.g. {@code user(m).put("accountBalance", "10.00")}) while
 * no request is running.
 */
public class StubServer {
	private static final String SERVICE = "/restcomponent/service/";
	private static final String[] PERSON_FIELDS = {"partyId", "mobile", "personName", "gender", "birthday",
			"email", "personCode", "accountBalance", "gameBalance", "hbRegion", "workOrganization"};
	private static final String[] SHOP_FIELDS = {"productId", "parentId", "supplierId", "productName",
			"groupName", "storeName", "imagePath", "address", "perAmount", "description", "specialDesc",
			"gradeNumber", "returnNumber", "discountNumber", "toTime", "mapAddressX", "mapAddressY"};
	private static final String[] DETAIL_FIELDS = {"storeName", "productName", "description", "imagePath",
			"address", "phone", "mapAddressX", "mapAddressY"};

	private final HttpServer server;
	private final JSONObject data;
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, Integer> paperOffsets = new HashMap<String, Integer>();
	private final JSONArray feedback = new JSONArray();
	private final JSONArray invoices = new JSONArray();
	private final JSONArray recharges = new JSONArray();
	private final Random random = new Random();
	private final List<String> failing = new ArrayList<String>();
	private boolean rechargePays = false;
	private int serial = 1000;

	private StubServer() throws IOException {
		data = JSON.parseObject(read(StubServer.class.getResourceAsStream("data.json")), Feature.OrderedField);
		for (Object u : data.getJSONArray("users")) {
			withLists((JSONObject) u);
			serial = Math.max(serial, Integer.parseInt(((JSONObject) u).getString("partyId").substring(2)));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
	}

	/** A fresh server, seeded from data.json, on a free loopback port. */
	public static StubServer start() {
		try {
			return new StubServer();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** e.g. "http://127.0.0.1:PORT": what Constant.URL is set to. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String lastSmsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	public synchronized void setRechargePays(boolean pays) {
		rechargePays = pays;
	}

	public synchronized void setVersion(String androidCode) {
		data.getJSONObject("version").put("androidCode", androidCode);
	}

	public synchronized void fail(String service) {
		failing.add(service);
	}

	/** Adds a user with empty profile and zero balances; returns its live record. */
	public synchronized JSONObject addUser(String mobile, String password) {
		JSONObject u = new JSONObject(true);
		u.put("mobile", mobile);
		u.put("password", password);
		u.put("partyId", "PT" + (++serial));
		for (String f : new String[] {"personName", "gender", "birthday", "email", "personCode", "hbRegion",
				"workOrganization", "age", "passwordQuestion", "passwordAnswer"}) {
			u.put(f, "");
		}
		u.put("accountBalance", "0.00");
		u.put("gameBalance", "0");
		data.getJSONArray("users").add(withLists(u));
		return u;
	}

	public synchronized JSONObject user(String mobile) {
		return findBy("users", "mobile", mobile);
	}

	public synchronized JSONObject shop(String productId) {
		return findBy("shops", "productId", productId);
	}

	public synchronized JSONObject order(String code) {
		return findBy("orders", "code", code);
	}

	public synchronized JSONArray feedback() {
		return feedback;
	}

	public synchronized JSONArray invoices() {
		return invoices;
	}

	public synchronized JSONArray recharges() {
		return recharges;
	}

	// ---------------------------------------------------------------- HTTP

	private static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static Reply word(String word) {
		return new Reply(200, "text/plain; charset=UTF-8", utf8(word));
	}

	private static Reply json(Object o) {
		return new Reply(200, "application/json; charset=UTF-8", utf8(JSON.toJSONString(o)));
	}

	private static Reply status(int status) {
		return new Reply(status, "text/plain; charset=UTF-8", utf8("error"));
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> p = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			boolean post = "POST".equals(ex.getRequestMethod());
			if (post) {
				parse(read(ex.getRequestBody()), p);
			}
			if (path.startsWith("/images/")) {
				reply = image(path.substring("/images/".length()));
			} else if (path.startsWith(SERVICE)) {
				String rest = path.substring(SERVICE.length());
				int slash = rest.indexOf('/');
				String name = slash < 0 ? rest : rest.substring(0, slash);
				String arg = slash < 0 ? "" : URLDecoder.decode(rest.substring(slash + 1), "UTF-8");
				synchronized (this) {
					reply = route(name, arg, post, p);
				}
			} else {
				reply = status(404);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = status(500);
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private Reply image(String name) throws IOException {
		InputStream in = name.contains("/") ? null : StubServer.class.getResourceAsStream("images/" + name);
		if (in == null) {
			return status(404);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return new Reply(200, "image/png", out.toByteArray());
	}

	private Reply route(String name, String arg, boolean post, Map<String, String> p) {
		if (failing.contains(name)) {
			return status(500);
		} else if (name.equals("sms") && post) {
			return sms(p);
		} else if (name.equals("register") && post) {
			return register(p);
		} else if (name.equals("passwordQuestions")) {
			return listOf("questionName", data.getJSONArray("passwordQuestions"));
		} else if (name.equals("login") && post) {
			JSONObject u = login(p);
			return u == null ? word("error") : json(person(u));
		} else if (name.equals("smsforfindpassword") && post) {
			return smsForFindPassword(p);
		} else if (name.equals("password1") && post) {
			return password1(p);
		} else if (name.equals("password2") && post) {
			return password2(p);
		} else if (name.equals("banben")) {
			JSONObject v = data.getJSONObject("version");
			JSONObject r = new JSONObject(true);
			r.put("androidCode", v.getString("androidCode"));
			r.put("androidAddress", url() + v.getString("androidAddress"));
			return json(r);
		} else if (name.equals("citys")) {
			return json(data.getJSONArray("cities"));
		} else if (name.equals("areas")) {
			JSONArray areas = data.getJSONObject("areas").getJSONArray(arg);
			return json(areas == null ? new JSONArray() : areas);
		} else if (name.equals("category")) {
			JSONObject r = new JSONObject(true);
			r.put("list", data.getJSONArray("categories"));
			return json(r);
		} else if (name.equals("products")) {
			return products(p);
		} else if (name.equals("product")) {
			return product(arg, p);
		} else if (name.equals("listRegion")) {
			JSONObject r = new JSONObject(true);
			r.put("list", data.getJSONArray("regions"));
			return json(r);
		} else if (name.equals("listWorkOrgTo")) {
			return organizations(p.get("region"));
		} else if (name.equals("listAge")) {
			return listOf("name", data.getJSONArray("ages"));
		} else if (name.equals("pagers")) {
			return pagers(p.get("region"));
		} else if (name.equals("pager")) {
			return pager(arg);
		} else if (name.equals("merchantInvoices")) {
			JSONObject contents = data.getJSONObject("invoiceContents");
			JSONArray list = contents.getJSONArray(arg);
			return listOf("invoiceContent", list == null ? contents.getJSONArray("default") : list);
		}

		// the rest is for the logged-in user
		JSONObject u = login(p);
		if (u == null) {
			return status(401);
		}
		if (name.equals("password") && post) {
			return arg.equals(u.getString("mobile")) ? changePassword(u, p) : word("error");
		} else if (name.equals("person") && !post) {
			return arg.equals(u.getString("mobile")) ? json(person(u)) : status(401);
		} else if (name.equals("person") && post) {
			return arg.equals(u.getString("partyId")) ? updatePerson(u, p) : word("error");
		} else if (name.equals("suggest") && post) {
			JSONObject f = new JSONObject(true);
			f.put("mobile", u.getString("mobile"));
			f.put("description", p.get("description"));
			f.put("time", now());
			feedback.add(f);
			return word("success");
		} else if (name.equals("bookmark") && post) {
			return bookmark(u, p);
		} else if (name.equals("bookmarks")) {
			List<Object> list = new ArrayList<Object>();
			for (Object parentId : u.getJSONArray("favorites")) {
				JSONObject s = findBy("shops", "parentId", (String) parentId);
				if (s != null) {
					list.add(project(s, SHOP_FIELDS));
				}
			}
			return json(page(list, p));
		} else if (name.equals("order") && !post) {
			JSONObject o = findBy("orders", "code", arg);
			if (o == null) {
				return word("error");
			}
			return o.getBooleanValue("paid") ? word("isExpired") : json(orderInfo(o));
		} else if (name.equals("order") && post) {
			return pay(u, findBy("orders", "orderId", arg));
		} else if (name.equals("recharge") && post) {
			return recharge(u, p);
		} else if (name.equals("transaction")) {
			return json(page(u.getJSONArray("transactions"), p));
		} else if (name.equals("appraise") && post) {
			return appraise(p);
		} else if (name.equals("invoiceCompanies")) {
			List<Object> titles = new ArrayList<Object>(u.getJSONArray("invoiceTitles"));
			for (Object t : data.getJSONArray("invoiceTitles")) {
				if (!titles.contains(t)) {
					titles.add(t);
				}
			}
			return listOf("invoiceHeader", titles);
		} else if (name.equals("invoice") && post) {
			return invoice(u, p);
		} else if (name.equals("registerGame") && post) {
			return registerGame(u, p);
		} else if (name.equals("createImpGameBalance") && post) {
			u.put("gameBalance", String.valueOf(u.getIntValue("gameBalance") + 1));
			return word("success");
		} else if (name.equals("gameScore")) {
			return gameScore(u, p.get("region"), p.get("workOrganization"));
		}
		return status(404);
	}

	// ---------------------------------------------------------------- account

	private static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("1[0-9]{10}");
	}

	private String newSmsCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("[StubServer] SMS code for " + mobile + ": " + code + " (not sent)");
		return code;
	}

	private Reply sms(Map<String, String> p) {
		String mobile = p.get("mobile");
		if (!isMobile(mobile)) {
			return word("error");
		}
		if (user(mobile) != null) {
			return word("userIsExist");
		}
		newSmsCode(mobile);
		return word("success");
	}

	private Reply smsForFindPassword(Map<String, String> p) {
		String mobile = p.get("mobile");
		if (!isMobile(mobile)) {
			return word("failure");
		}
		if (user(mobile) == null) {
			return word("userNotExist");
		}
		newSmsCode(mobile);
		return word("success");
	}

	/** Uses up the last code sent to the mobile if it matches. */
	private boolean takeCode(String mobile, String code) {
		String sent = smsCodes.get(mobile);
		if (sent == null || !sent.equals(code)) {
			return false;
		}
		smsCodes.remove(mobile);
		return true;
	}

	private Reply register(Map<String, String> p) {
		String mobile = p.get("mobile");
		if (user(mobile) != null) {
			return word("isExist");
		}
		if (!isMobile(mobile) || empty(p.get("password")) || !takeCode(mobile, p.get("verifCode"))) {
			return word("error");
		}
		JSONObject u = addUser(mobile, p.get("password"));
		for (String f : new String[] {"personName", "personCode", "gender", "passwordQuestion", "passwordAnswer"}) {
			u.put(f, value(p.get(f)));
		}
		return word("success");
	}

	private JSONObject login(Map<String, String> p) {
		JSONObject u = user(p.get("username"));
		return u != null && u.getString("password").equals(p.get("password")) ? u : null;
	}

	private Reply password1(Map<String, String> p) {
		String mobile = p.get("mobile");
		JSONObject u = user(mobile);
		if (u == null || !takeCode(mobile, p.get("verifCode"))) {
			return word("error");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, mobile);
		JSONObject r = new JSONObject(true);
		r.put("token", token);
		r.put("passwordQuestion", u.getString("passwordQuestion"));
		return json(r);
	}

	private Reply password2(Map<String, String> p) {
		String mobile = tokens.get(p.get("token"));
		JSONObject u = user(mobile);
		if (u == null || !mobile.equals(p.get("mobile")) || empty(p.get("newPassword"))
				|| !u.getString("passwordAnswer").equals(p.get("passwordAnswer"))) {
			return word("error");
		}
		tokens.remove(p.get("token"));
		u.put("password", p.get("newPassword"));
		return word("success");
	}

	private Reply changePassword(JSONObject u, Map<String, String> p) {
		if (!u.getString("password").equals(p.get("oldPassword")) || empty(p.get("newPassword"))) {
			return word("error");
		}
		u.put("password", p.get("newPassword"));
		return word("success");
	}

	private Reply updatePerson(JSONObject u, Map<String, String> p) {
		String birthday = p.get("birthday");
		if (!empty(birthday)) {
			try {
				SimpleDateFormat in = new SimpleDateFormat("MM/dd/yyyy");
				in.setLenient(false);
				birthday = new SimpleDateFormat("yyyy-MM-dd").format(in.parse(birthday));
			} catch (ParseException e) {
				return word("error");
			}
			u.put("birthday", birthday);
		}
		for (String f : new String[] {"personName", "gender", "email", "personCode", "workOrganization"}) {
			if (!empty(p.get(f))) {
				u.put(f, p.get(f));
			}
		}
		return word("success");
	}

	private static JSONObject person(JSONObject u) {
		return project(u, PERSON_FIELDS);
	}

	// ---------------------------------------------------------------- shops

	private static String appraise(JSONObject shop) {
		JSONArray scores = shop.getJSONArray("appraisals");
		if (scores.isEmpty()) {
			return "0";
		}
		BigDecimal sum = BigDecimal.ZERO;
		for (Object s : scores) {
			sum = sum.add(new BigDecimal(s.toString()));
		}
		return sum.divide(new BigDecimal(scores.size()), 0, RoundingMode.HALF_UP).toPlainString();
	}

	private static JSONObject shopItem(JSONObject shop) {
		JSONObject r = project(shop, SHOP_FIELDS);
		r.put("appraise", appraise(shop));
		return r;
	}

	private Reply products(Map<String, String> p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		String keyword = value(p.get("keyword"));
		for (Object o : data.getJSONArray("shops")) {
			JSONObject s = (JSONObject) o;
			if (matches(s, "cityId", p) && matches(s, "areaId", p) && matches(s, "circleId", p)
					&& matches(s, "categoryId", p)
					&& (keyword.length() == 0 || s.getString("groupName").contains(keyword)
							|| s.getString("productName").contains(keyword) || s.getString("address").contains(keyword))) {
				list.add(s);
			}
		}
		final String order = value(p.get("order"));
		final double lon = number(p.get("lon"));
		final double lat = number(p.get("lat"));
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				if (order.equals("-isRecommend")) {
					return Integer.compare(b.getIntValue("isRecommend"), a.getIntValue("isRecommend"));
				} else if (order.equals("-appraise")) {
					return Double.compare(number(appraise(b)), number(appraise(a)));
				} else if (order.equals("-perAmount")) {
					return Double.compare(number(b.getString("perAmount")), number(a.getString("perAmount")));
				} else if (order.equals("perAmount")) {
					return Double.compare(number(a.getString("perAmount")), number(b.getString("perAmount")));
				} else if (order.equals("-recently")) {
					return Double.compare(distance(lat, lon, a), distance(lat, lon, b));
				}
				return 0;
			}
		});
		List<Object> items = new ArrayList<Object>();
		for (JSONObject s : list) {
			items.add(shopItem(s));
		}
		JSONObject r = new JSONObject(true);
		r.put("list", page(items, p));
		return json(r);
	}

	private static boolean matches(JSONObject shop, String field, Map<String, String> p) {
		String want = p.get(field);
		return empty(want) || want.equals(shop.getString(field));
	}

	/** Great-circle distance in km from (lat, lon) to the shop. */
	private static double distance(double lat, double lon, JSONObject shop) {
		double lat2 = Math.toRadians(number(shop.getString("mapAddressY")));
		double lat1 = Math.toRadians(lat);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(number(shop.getString("mapAddressX")) - lon);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	private Reply product(String productId, Map<String, String> p) {
		JSONObject s = findBy("shops", "productId", productId);
		if (s == null) {
			return status(404);
		}
		JSONObject r = project(s, DETAIL_FIELDS);
		r.put("appraise", appraise(s));
		JSONObject u = login(p);
		r.put("isFavorites", String.valueOf(u != null && u.getJSONArray("favorites").contains(s.getString("parentId"))));
		return json(r);
	}

	private Reply bookmark(JSONObject u, Map<String, String> p) {
		String parentId = empty(p.get("parentId")) ? p.get("productId") : p.get("parentId");
		if (findBy("shops", "parentId", parentId) == null) {
			return word("error");
		}
		JSONArray favorites = u.getJSONArray("favorites");
		if ("delete".equals(p.get("operate"))) {
			return word(favorites.remove(parentId) ? "success" : "error");
		}
		if (!favorites.contains(parentId)) {
			favorites.add(0, parentId);
		}
		return word("success");
	}

	private Reply appraise(Map<String, String> p) {
		JSONObject s = findBy("shops", "supplierId", p.get("supplierId"));
		double score = number(p.get("appraise"));
		if (s == null || !(score > 0 && score <= 5)) {
			return word("error");
		}
		s.getJSONArray("appraisals").add(new BigDecimal(p.get("appraise")));
		return word("success");
	}

	// ---------------------------------------------------------------- pay

	private JSONObject orderInfo(JSONObject o) {
		JSONObject r = new JSONObject(true);
		r.put("orderId", o.getString("orderId"));
		r.put("supplierId", o.getString("supplierId"));
		JSONObject s = findBy("shops", "supplierId", o.getString("supplierId"));
		r.put("storeName", s == null ? "" : s.getString("storeName"));
		r.put("grandTotalAmount", o.getString("grandTotalAmount"));
		if (o.containsKey("adjustmentAmount")) {
			r.put("adjustmentAmount", o.getString("adjustmentAmount"));
		}
		return r;
	}

	private Reply pay(JSONObject u, JSONObject o) {
		if (o == null) {
			return word("error");
		}
		if (o.getBooleanValue("paid")) {
			return word("isExpired");
		}
		BigDecimal balance = new BigDecimal(u.getString("accountBalance"));
		BigDecimal total = new BigDecimal(o.getString("grandTotalAmount"));
		BigDecimal rebate = o.containsKey("adjustmentAmount") ? new BigDecimal(o.getString("adjustmentAmount"))
				: BigDecimal.ZERO;
		if (balance.compareTo(total) < 0) {
			return word("insufficient");
		}
		balance = balance.subtract(total).add(rebate).setScale(2, RoundingMode.HALF_UP);
		u.put("accountBalance", balance.toPlainString());
		o.put("paid", true);
		JSONObject t = new JSONObject(true);
		t.put("journalId", "J" + (++serial));
		t.put("amountSymbol", "minus");
		t.put("orderId", o.getString("orderId"));
		JSONObject s = findBy("shops", "supplierId", o.getString("supplierId"));
		t.put("groupName", s == null ? "" : s.getString("groupName"));
		t.put("grandTotalAmount", o.getString("grandTotalAmount"));
		if (o.containsKey("adjustmentAmount")) {
			t.put("adjustmentAmount", o.getString("adjustmentAmount"));
		}
		t.put("paymentTime", now());
		t.put("accountBalance", balance.toPlainString());
		u.getJSONArray("transactions").add(0, t);
		return word("success");
	}

	private Reply recharge(JSONObject u, Map<String, String> p) {
		BigDecimal amount;
		try {
			amount = new BigDecimal(p.get("amount")).setScale(2, RoundingMode.HALF_UP);
		} catch (RuntimeException e) {
			return word("error");
		}
		if (amount.signum() <= 0) {
			return word("error");
		}
		String journalId = "J" + (++serial);
		JSONObject r = new JSONObject(true);
		r.put("journalId", journalId);
		r.put("mobile", u.getString("mobile"));
		r.put("amount", amount.toPlainString());
		r.put("paid", rechargePays);
		r.put("time", now());
		recharges.add(r);
		if (!rechargePays) {
			return word("unpaid");
		}
		BigDecimal balance = new BigDecimal(u.getString("accountBalance")).add(amount);
		u.put("accountBalance", balance.toPlainString());
		JSONObject t = new JSONObject(true);
		t.put("journalId", journalId);
		t.put("amountSymbol", "add");
		t.put("paymentMethodDescription", "充值");
		t.put("changeAmout", amount.toPlainString());
		t.put("paymentTime", now());
		t.put("accountBalance", balance.toPlainString());
		u.getJSONArray("transactions").add(0, t);
		return word("success");
	}

	private Reply invoice(JSONObject u, Map<String, String> p) {
		String header = p.get("invoiceHeader");
		if (empty(header) || empty(p.get("invoiceContent"))) {
			return word("error");
		}
		JSONObject i = new JSONObject(true);
		i.put("mobile", u.getString("mobile"));
		i.put("orderId", value(p.get("orderId")));
		i.put("invoiceHeader", header);
		i.put("invoiceContent", p.get("invoiceContent"));
		i.put("time", now());
		invoices.add(i);
		JSONArray titles = u.getJSONArray("invoiceTitles");
		titles.remove(header);
		titles.add(0, header);
		return word("success");
	}

	// ---------------------------------------------------------------- quiz

	/** A region by name or baseId. */
	private JSONObject region(String region) {
		JSONObject r = findBy("regions", "baseId", region);
		return r != null ? r : findBy("regions", "name", region);
	}

	private Reply organizations(String region) {
		JSONArray list = new JSONArray();
		JSONObject r = region(region);
		if (r != null) {
			for (Object org : data.getJSONObject("organizations").getJSONArray(r.getString("baseId"))) {
				JSONObject o = new JSONObject(true);
				o.put("orgName", org);
				list.add(o);
			}
		}
		return json(list);
	}

	private Reply registerGame(JSONObject u, Map<String, String> p) {
		JSONObject r = region(p.get("region"));
		for (String f : new String[] {"personName", "workOrganization", "gender", "age"}) {
			if (empty(p.get(f))) {
				return word("error");
			}
		}
		if (r == null) {
			return word("error");
		}
		u.put("personName", p.get("personName"));
		u.put("hbRegion", r.getString("name"));
		u.put("workOrganization", p.get("workOrganization"));
		u.put("gender", p.get("gender"));
		u.put("age", p.get("age"));
		return word("success");
	}

	private Reply pagers(String region) {
		JSONArray list = new JSONArray();
		JSONObject r = region(region);
		for (Object o : data.getJSONArray("papers")) {
			JSONObject paper = (JSONObject) o;
			if (r != null && r.getString("baseId").equals(paper.getString("region"))) {
				JSONObject item = new JSONObject(true);
				item.put("pagerId", paper.getString("pagerId"));
				list.add(item);
			}
		}
		return json(list);
	}

	/** "<pagerId>/<n>": the next n questions of the paper, going round it. */
	private Reply pager(String arg) {
		int slash = arg.lastIndexOf('/');
		String pagerId = slash < 0 ? arg : arg.substring(0, slash);
		int n = slash < 0 ? 5 : (int) number(arg.substring(slash + 1));
		JSONArray list = new JSONArray();
		JSONObject paper = findBy("papers", "pagerId", pagerId);
		if (paper != null) {
			JSONArray questions = paper.getJSONArray("questions");
			Integer offset = paperOffsets.get(pagerId);
			int start = offset == null ? 0 : offset;
			for (int i = 0; i < n && i < questions.size(); i++) {
				list.add(questions.get((start + i) % questions.size()));
			}
			paperOffsets.put(pagerId, (start + n) % questions.size());
		}
		JSONObject r = new JSONObject(true);
		r.put("list", list);
		return json(r);
	}

	private Reply gameScore(JSONObject me, String region, String org) {
		List<JSONObject> players = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			if (!empty(region) && region.equals(u.getString("hbRegion")) && value(org).equals(u.getString("workOrganization"))) {
				players.add(u);
			}
		}
		Collections.sort(players, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Integer.compare(b.getIntValue("gameBalance"), a.getIntValue("gameBalance"));
			}
		});
		JSONArray list = new JSONArray();
		String myRank = "-";
		for (int i = 0; i < players.size(); i++) {
			JSONObject u = players.get(i);
			JSONObject item = new JSONObject(true);
			item.put("rank", String.valueOf(i + 1));
			item.put("personName", u.getString("personName"));
			item.put("score", u.getString("gameBalance"));
			list.add(item);
			if (u == me) {
				myRank = String.valueOf(i + 1);
			}
		}
		JSONObject r = new JSONObject(true);
		r.put("region", value(region));
		r.put("workOrganization", value(org));
		r.put("myRank", myRank);
		r.put("myScore", me.getString("gameBalance"));
		r.put("list", list);
		return json(r);
	}

	// ---------------------------------------------------------------- helpers

	private static JSONObject withLists(JSONObject u) {
		for (String f : new String[] {"favorites", "transactions", "invoiceTitles"}) {
			if (!u.containsKey(f)) {
				u.put(f, new JSONArray());
			}
		}
		return u;
	}

	private JSONObject findBy(String table, String field, String value) {
		if (value == null) {
			return null;
		}
		for (Object o : data.getJSONArray(table)) {
			if (value.equals(((JSONObject) o).getString(field))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static JSONObject project(JSONObject from, String[] fields) {
		JSONObject r = new JSONObject(true);
		for (String f : fields) {
			r.put(f, from.getString(f));
		}
		return r;
	}

	/** {list: [{field: value}, ...]} */
	private static Reply listOf(String field, List<Object> values) {
		JSONArray list = new JSONArray();
		for (Object v : values) {
			JSONObject item = new JSONObject(true);
			item.put(field, v);
			list.add(item);
		}
		JSONObject r = new JSONObject(true);
		r.put("list", list);
		return json(r);
	}

	/** The 0-based page "page" of "size" items (all when no size is given). */
	private static List<Object> page(List<Object> list, Map<String, String> p) {
		int size = empty(p.get("size")) ? list.size() : (int) number(p.get("size"));
		int from = (int) number(p.get("page")) * size;
		if (size <= 0 || from < 0 || from >= list.size()) {
			return new ArrayList<Object>();
		}
		return new ArrayList<Object>(list.subList(from, Math.min(from + size, list.size())));
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	private static String value(String s) {
		return s == null ? "" : s;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static void parse(String form, Map<String, String> into) throws IOException {
		if (empty(form)) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] utf8(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return new String(out.toByteArray(), "UTF-8");
	}
}
