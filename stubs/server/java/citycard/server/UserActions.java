// Stands in for the citizen-card service's user actions for the app: card info, gesture and login/pay passwords, phone, profile, recharge orders, medical insurance.
package citycard.server;

import citycard.server.Accounts.Txn;
import citycard.server.Accounts.User;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Works on the same users and cards as the SDK's actions (server.accounts); answers carry
 * respInfo.result_code "0" on success. The medical actions answer as that service does: a
 * top-level "code" "0000" without respInfo on success, else respInfo with the reason. Medical
 * accounts and their records come from the seed file medical.json; a record's "month" is counted
 * from the current month (0 this month, -1 the month before).
 */
final class UserActions {
	private final AppRoute route;
	private final Accounts accounts;
	private final JsonObject medical = AppRoute.load("medical.json");

	private UserActions(AppRoute route) {
		this.route = route;
		this.accounts = route.server.accounts;
	}

	static void install(AppRoute route) {
		UserActions u = new UserActions(route);
		route.on("getCardInfo", u::getCardInfo);
		route.on("getGesturePassword", u::getGesturePassword);
		route.on("updateGesturePassword", u::updateGesturePassword);
		route.on("userLogin", u::userLogin);
		route.on("updatePassword", u::updatePassword);
		route.on("updateZFPassword", u::updateZFPassword);
		route.on("sendMessage", u::sendMessage);
		route.on("validateMessage", u::validateMessage);
		route.on("updateMobile", u::updateMobile);
		route.on("getUserInfo", u::getUserInfo);
		route.on("modifyUserInfo", u::modifyUserInfo);
		route.on("getCardCode", u::getCardCode);
		route.on("queryRechargeOrder", u::queryRechargeOrder);
		route.on("queryMedicalConsumeForApp", b -> u.medicalRecords(b, "consume"));
		route.on("queryMedicalRechargeForApp", b -> u.medicalRecords(b, "recharge"));
		route.on("medicalVerifyForApp", u::medicalVerifyForApp);
	}

	private static String s(JsonObject body, String key) {
		String v = AppRoute.text(body, key);
		return v == null ? "" : v.trim();
	}

	/** by custuuid, else by aliascode */
	private User user(JsonObject body) {
		User u = accounts.userByCustuuid(s(body, "custuuid"));
		return u != null ? u : accounts.userByAlias(s(body, "aliascode"));
	}

	// ---------- cards ----------

	/** {loginid, aliascode, mobile}: {"code":"0000","value":[card info as the SDK's getCardInfo]} */
	private JsonObject getCardInfo(JsonObject body) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("aliascode", s(body, "aliascode"));
		p.put("logincode", s(body, "loginid"));
		p.put("mobile", s(body, "mobile"));
		SdkActions.Answer a = route.server.sdk().handle("getCardInfo", p, "127.0.0.1");
		JsonObject answer = AppRoute.answer("0000".equals(a.resultCode) ? "0" : a.resultCode, a.resultDesc);
		answer.addProperty("code", a.resultCode);
		if (a.body != null) answer.add("value", new Gson().toJsonTree(a.body).getAsJsonObject().get("value"));
		return answer;
	}

	/** {custuuid}: the user's card numbers as "values" */
	private JsonObject getCardCode(JsonObject body) {
		synchronized (accounts) {
			User u = accounts.userByCustuuid(s(body, "custuuid"));
			if (u == null) return AppRoute.answer("1111", "用户不存在");
			JsonArray values = new JsonArray();
			for (String card : u.cards) values.add(card);
			JsonObject answer = AppRoute.answer("0", "查询成功");
			answer.add("values", values);
			return answer;
		}
	}

	/**
	 * {logincode, cardCode, startTime, endTime ("yyyy-MM-dd HH:mm:ss"), pageNum, pageSize}: the
	 * quick recharges from the user's account to that card made between the two times, newest
	 * first, as rechargeOrder.value [{orderid, intime, amount (fen)}].
	 */
	private JsonObject queryRechargeOrder(JsonObject body) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setLenient(false);
		long start, end;
		try {
			start = f.parse(s(body, "startTime")).getTime();
			end = f.parse(s(body, "endTime")).getTime();
		} catch (ParseException e) {
			return AppRoute.answer("1111", "时间格式不正确");
		}
		int page = ContentActions.number(AppRoute.text(body, "pageNum"), 1), size = ContentActions.number(AppRoute.text(body, "pageSize"), 10);
		if (page < 1 || size < 1) return AppRoute.answer("1111", "分页参数不正确");
		String card = s(body, "cardCode");
		List<Txn> found = new ArrayList<Txn>();
		synchronized (accounts) {
			User u = accounts.user(s(body, "logincode"));
			if (u == null) return AppRoute.answer("1111", "用户不存在");
			if (!u.cards.contains(card)) return AppRoute.answer("1111", "该卡未绑定");
			for (Txn t : accounts.fastOrders(u.aliascode))
				if (card.equals(t.card) && t.time >= start && t.time <= end) found.add(t);
		}
		JsonArray value = new JsonArray();
		for (Txn t : SdkActions.page(found, page, size)) {
			JsonObject o = new JsonObject();
			o.addProperty("orderid", t.orderNo);
			o.addProperty("intime", Accounts.format("yyyy-MM-dd HH:mm:ss", t.time));
			o.addProperty("amount", t.fen);
			value.add(o);
		}
		JsonObject order = new JsonObject();
		order.add("value", value);
		JsonObject answer = AppRoute.answer("0", "查询成功");
		answer.add("rechargeOrder", order);
		return answer;
	}

	// ---------- gesture and passwords ----------

	/** {custuuid}: the stored pattern as "code"; "1111" when none is set */
	private JsonObject getGesturePassword(JsonObject body) {
		synchronized (accounts) {
			User u = accounts.userByCustuuid(s(body, "custuuid"));
			if (u == null) return AppRoute.answer("1111", "用户不存在");
			if (u.gesture == null || u.gesture.isEmpty()) return AppRoute.answer("1111", "未设置手势密码");
			JsonObject answer = AppRoute.answer("0", "查询成功");
			answer.addProperty("code", u.gesture);
			return answer;
		}
	}

	/** {custuuid, code}: stores the pattern (3 to 9 of the cells 0-8) */
	private JsonObject updateGesturePassword(JsonObject body) {
		String code = s(body, "code");
		synchronized (accounts) {
			User u = accounts.userByCustuuid(s(body, "custuuid"));
			if (u == null) return AppRoute.answer("1111", "用户不存在");
			if (!code.matches("[0-8]{3,9}")) return AppRoute.answer("1111", "手势密码不正确");
			accounts.setGesture(u.loginid, code);
			JsonObject answer = AppRoute.answer("0", "设置成功");
			answer.addProperty("code", code);
			return answer;
		}
	}

	/** {custuuid, logincode, password}: checks the login password of that user */
	private JsonObject userLogin(JsonObject body) {
		synchronized (accounts) {
			User u = accounts.login(s(body, "logincode"), AppRoute.text(body, "password"));
			if (u == null) return AppRoute.answer("1111", "用户名或密码错误");
			if (!s(body, "custuuid").isEmpty() && !s(body, "custuuid").equals(u.custuuid)) return AppRoute.answer("1111", "账户信息不符");
			return AppRoute.answer("0", "登录成功");
		}
	}

	/** {custuuid, aliascode, oldpassword, newpassword} */
	private JsonObject updatePassword(JsonObject body) {
		String old = s(body, "oldpassword"), pwd = s(body, "newpassword");
		synchronized (accounts) {
			User u = user(body);
			if (u == null) return AppRoute.answer("1111", "用户不存在");
			if (!old.equals(u.password)) return AppRoute.answer("1111", "原密码错误");
			if (!SdkActions.Rules.password(pwd)) return AppRoute.answer("1111", "密码必须是8位数字与字母组合");
			accounts.setPassword(u, pwd);
			return AppRoute.answer("0", "密码修改成功");
		}
	}

	/** {aliascode, oldpassword, newpassword (6 digits)} */
	private JsonObject updateZFPassword(JsonObject body) {
		String old = s(body, "oldpassword"), pwd = s(body, "newpassword");
		synchronized (accounts) {
			User u = accounts.userByAlias(s(body, "aliascode"));
			if (u == null) return AppRoute.answer("1111", "账户不存在");
			if (u.payPassword == null || u.payPassword.isEmpty()) return AppRoute.answer("1111", "尚未设置支付密码");
			if (!old.equals(u.payPassword)) return AppRoute.answer("1111", "原支付密码错误");
			if (!pwd.matches("[0-9]{6}")) return AppRoute.answer("1111", "支付密码必须是6位数字");
			accounts.setPayPassword(u, pwd);
			return AppRoute.answer("0", "支付密码修改成功");
		}
	}

	// ---------- phone ----------

	/** {mobile}: "sends" an SMS code (printed; StandInServer.lastSmsCode reads it) */
	private JsonObject sendMessage(JsonObject body) {
		String mobile = s(body, "mobile");
		if (!SdkActions.Rules.mobile(mobile)) return AppRoute.answer("1111", "手机号码格式不正确");
		accounts.sendSms(mobile);
		return AppRoute.answer("0", "验证码已发送，请注意查收");
	}

	/** {mobile, code}: checks the last code sent to that phone */
	private JsonObject validateMessage(JsonObject body) {
		String mobile = s(body, "mobile"), code = s(body, "code");
		if (mobile.isEmpty() || code.isEmpty()) return AppRoute.answer("1111", "请填写手机号码和验证码");
		if (!accounts.checkSms(mobile, code)) return AppRoute.answer("1111", "验证码错误");
		return AppRoute.answer("0", "验证成功");
	}

	/** {custuuid, aliascode, mobile, newmobile}: needs the bound phone's SMS code checked first (validateMessage) */
	private JsonObject updateMobile(JsonObject body) {
		String mobile = s(body, "mobile"), newMobile = s(body, "newmobile");
		synchronized (accounts) {
			User u = user(body);
			if (u == null) return AppRoute.answer("1111", "用户不存在");
			if (!mobile.equals(u.mobile)) return AppRoute.answer("1111", "原手机号码不符");
			if (!SdkActions.Rules.mobile(newMobile)) return AppRoute.answer("1111", "新手机号码格式不正确");
			if (newMobile.equals(u.mobile)) return AppRoute.answer("1111", "新手机号码与原号码相同");
			if (accounts.userByMobile(newMobile) != null) return AppRoute.answer("1111", "该手机号码已被注册");
			if (!accounts.takeVerified(mobile)) return AppRoute.answer("1111", "请先验证原手机号码");
			accounts.setMobile(u, newMobile);
			return AppRoute.answer("0", "手机号码修改成功");
		}
	}

	// ---------- profile ----------

	/** {custuuid, aliascode}: userApp {mobile, realName, email, gender ("1" male, "2" female), address} */
	private JsonObject getUserInfo(JsonObject body) {
		synchronized (accounts) {
			User u = user(body);
			if (u == null) return AppRoute.answer("1111", "用户不存在");
			JsonObject app = new JsonObject();
			app.addProperty("mobile", u.mobile);
			app.addProperty("realName", u.custname);
			app.addProperty("email", u.info.containsKey("email") ? u.info.get("email") : "");
			app.addProperty("gender", u.custsex);
			app.addProperty("address", u.address);
			JsonObject answer = AppRoute.answer("0", "查询成功");
			answer.add("userApp", app);
			return answer;
		}
	}

	/** {custuuid, custname, sextype ("1"/"2"), birthdate, address, email} */
	private JsonObject modifyUserInfo(JsonObject body) {
		String name = s(body, "custname"), sex = s(body, "sextype"), email = s(body, "email");
		synchronized (accounts) {
			User u = accounts.userByCustuuid(s(body, "custuuid"));
			if (u == null) return AppRoute.answer("1111", "用户不存在");
			if (name.isEmpty()) return AppRoute.answer("1111", "姓名不能为空");
			if (!sex.matches("[12]")) return AppRoute.answer("1111", "性别不正确");
			if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return AppRoute.answer("1111", "邮箱格式不正确");
			u.custname = name;
			u.custsex = sex;
			u.address = s(body, "address");
			if (!s(body, "birthdate").isEmpty()) u.birthdate = s(body, "birthdate");
			u.info.put("email", email);
			return AppRoute.answer("0", "保存成功");
		}
	}

	// ---------- medical insurance ----------

	private JsonObject medicalAccount(String aliascode) {
		for (JsonElement e : medical.getAsJsonArray("accounts"))
			if (e.getAsJsonObject().get("aliascode").getAsString().equals(aliascode)) return e.getAsJsonObject();
		return null;
	}

	private static JsonObject medicalFailure(String desc) {
		JsonObject answer = AppRoute.answer("1111", desc);
		answer.addProperty("code", "1111");
		return answer;
	}

	/**
	 * {aliascode, password, pwdflag, date (yyyyMM), pageNum, pageSize}: the account's records of one
	 * kind in that month, newest first, as RESCONTENTLIST [{TITLE, TIME, MONEY, TYPE, NUMBER, MODE}];
	 * a page with no records has no RESCONTENTLIST.
	 */
	private JsonObject medicalRecords(JsonObject body, String kind) {
		String alias = s(body, "aliascode"), pwd = s(body, "password"), month = s(body, "date");
		if (alias.isEmpty() || pwd.isEmpty()) return medicalFailure("账号和密码不能为空");
		JsonObject account = medicalAccount(alias);
		if (account == null || !pwd.equals(account.get("password").getAsString())) return medicalFailure("账号或密码错误");
		if (!month.matches("[0-9]{4}(0[1-9]|1[0-2])")) return medicalFailure("查询月份不正确");
		int page = ContentActions.number(AppRoute.text(body, "pageNum"), 1), size = ContentActions.number(AppRoute.text(body, "pageSize"), 10);
		if (page < 1 || size < 1) return medicalFailure("分页参数不正确");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : account.getAsJsonArray("records")) {
			JsonObject r = e.getAsJsonObject();
			if (!kind.equals(r.get("kind").getAsString())) continue;
			JsonObject o = new JsonObject();
			o.addProperty("TITLE", r.get("TITLE").getAsString());
			o.addProperty("TIME", recordTime(r));
			o.addProperty("MONEY", r.get("MONEY").getAsString());
			o.addProperty("TYPE", r.get("TYPE").getAsString());
			o.addProperty("NUMBER", r.get("NUMBER").getAsString());
			o.addProperty("MODE", r.get("MODE").getAsString());
			if (o.get("TIME").getAsString().replace("-", "").startsWith(month)) found.add(o);
		}
		found.sort((a, b) -> b.get("TIME").getAsString().compareTo(a.get("TIME").getAsString()));
		JsonObject answer = new JsonObject();
		answer.addProperty("code", "0000");
		List<JsonObject> rows = SdkActions.page(found, page, size);
		if (!rows.isEmpty()) {
			JsonArray list = new JsonArray();
			for (JsonObject o : rows) list.add(o);
			answer.add("RESCONTENTLIST", list);
		}
		return answer;
	}

	/** "yyyy-MM-dd HH:mm:ss" of a seed record: its month counted from now, its day cut to that month's length */
	private static String recordTime(JsonObject r) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, r.get("month").getAsInt());
		c.set(Calendar.DAY_OF_MONTH, Math.min(r.get("day").getAsInt(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + r.get("time").getAsString();
	}

	/** {aliascode, psgncode}: the account's balance as ACCBALANCE */
	private JsonObject medicalVerifyForApp(JsonObject body) {
		JsonObject account = medicalAccount(s(body, "aliascode"));
		if (account == null) return medicalFailure("账户不存在");
		JsonObject answer = new JsonObject();
		answer.addProperty("code", "0000");
		answer.addProperty("ACCBALANCE", account.get("ACCBALANCE").getAsString());
		return answer;
	}
}
