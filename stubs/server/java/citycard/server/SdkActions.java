// Stands in for the citizen-card service's SDK actions (service_code of /hpService/smkYing.action) on the Accounts state.
package citycard.server;

import citycard.server.Accounts.Card;
import citycard.server.Accounts.Order;
import citycard.server.Accounts.Txn;
import citycard.server.Accounts.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.GsonBuilder;

public class SdkActions {

	/** resultCode "0000" ok, "1111" refused, "0403" phone already registered, "0404" bad parameters */
	public static class Answer {
		public final String resultCode, resultDesc;
		/** a Map/List turned into JSON, or a String sent as is */
		public final Object body;

		Answer(String resultCode, String resultDesc, Object body) {
			this.resultCode = resultCode;
			this.resultDesc = resultDesc;
			this.body = body;
		}

		static Answer ok(String desc, Object body) {
			return new Answer("0000", desc, body);
		}

		static Answer fail(String code, String desc) {
			return new Answer(code, desc, null);
		}

		static Answer fail(String desc) {
			return new Answer("1111", desc, null);
		}
	}

	private final StandInServer server;
	private final Accounts accounts;

	SdkActions(StandInServer server) {
		this.server = server;
		this.accounts = server.accounts;
	}

	/** Runs one action on the biz parameters; the app's own routes may call it too. */
	public Answer handle(String service, Map<String, String> p, String clientIp) {
		synchronized (accounts) {
			if ("login".equals(service)) return login(p);
			if ("register".equals(service)) return register(p);
			if ("sendSms".equals(service)) return sendSms(p);
			if ("validateCode".equals(service)) return validateCode(p);
			if ("userValidateReg".equals(service)) return userValidateReg(p);
			if ("resetPassword".equals(service)) return resetPassword(p);
			if ("openAccount".equals(service)) return openAccount(p);
			if ("resetZfPassword".equals(service)) return resetZfPassword(p);
			if ("getCardInfo".equals(service)) return getCardInfo(p);
			if ("cardBind".equals(service)) return cardBind(p);
			if ("cardUnbind".equals(service)) return cardUnbind(p);
			if ("fastOrder".equals(service)) return fastOrder(p);
			if ("getFastOrder".equals(service)) return getFastOrder(p);
			if ("queryAllBalance".equals(service)) return queryAllBalance(p);
			if ("rechargeHistory".equals(service)) return rechargeHistory(p, false);
			if ("rechargeHistory2".equals(service)) return rechargeHistory(p, true);
			if ("pay".equals(service)) return pay(p, "boc", clientIp);
			if ("payByCCB".equals(service)) return pay(p, "ccb", clientIp);
			if ("payByIcbc".equals(service)) return pay(p, "icbc", clientIp);
			if ("payByYFB".equals(service)) return pay(p, "yfb", clientIp);
			if ("getRedPacketByOrder".equals(service)) return getRedPacketByOrder(p);
			if ("getRedPacketCount".equals(service)) return getRedPacketCount(p);
			if ("verifyRedPacket".equals(service)) return verifyRedPacket(p);
			return Answer.fail("未知的服务: " + service);
		}
	}

	private static String s(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	static Map<String, Object> userInfo(User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("CUSTUUID", u.custuuid);
		m.put("MOBILE", u.mobile);
		m.put("LOGINID", u.loginid);
		m.put("ALIASCODE", u.aliascode);
		m.put("CUSTNAME", u.custname);
		m.put("CUSTSEX", u.custsex);
		m.put("SOCIALCODE", u.socialcode);
		m.put("LOGINTIME", u.lastLoginTime);
		m.put("LOGINCOUNT", String.valueOf(u.loginCount));
		return m;
	}

	// ---------- account ----------

	private Answer login(Map<String, String> p) {
		String name = s(p, "logincode"), pwd = p.get("password");
		if (name.isEmpty() || pwd == null || pwd.isEmpty()) return Answer.fail("用户名和密码不能为空");
		User u = accounts.login(name, pwd);
		if (u == null) return Answer.fail("用户名或密码错误");
		Map<String, Object> m = userInfo(u);
		m.put("desc", "登录成功");
		m.put("code", "0000");
		return Answer.ok("登录成功", m);
	}

	private Answer register(Map<String, String> p) {
		String loginid = s(p, "loginid"), pwd = p.get("password"), mobile = s(p, "mobile"), alias = s(p, "aliascode");
		String name = s(p, "custname"), social = s(p, "socialcode");
		if (loginid.isEmpty() || pwd == null || pwd.isEmpty() || mobile.isEmpty() || alias.isEmpty() || name.isEmpty() || social.isEmpty())
			return Answer.fail("0404", "注册信息不完整");
		if (!Rules.password(pwd)) return Answer.fail("密码必须是8位数字与字母组合");
		if (social.length() != 18) return Answer.fail("身份证号为18位");
		String refusal = accounts.registerRefusal(loginid, mobile, alias);
		if (refusal != null) return Answer.fail(refusal);
		if (!accounts.takeVerified(mobile)) return Answer.fail("请先验证手机号码");
		User u = accounts.register(loginid, pwd, mobile, name, social, alias, p.get("referrer"));
		if (!s(p, "sextype").isEmpty()) u.custsex = s(p, "sextype");
		u.birthdate = s(p, "birthdate");
		u.address = s(p, "address");
		u.socialtype = s(p, "socialtype");
		return Answer.ok("注册成功，请设置支付密码", userInfo(u));
	}

	private Answer sendSms(Map<String, String> p) {
		String mobile = s(p, "mobile");
		if (!Rules.mobile(mobile)) return Answer.fail("手机号码格式不正确");
		accounts.sendSms(mobile);
		return Answer.ok("验证码已发送，请注意查收", null);
	}

	/** A registered phone answers "0403" unless it is in a password recovery (find-password step one, or a logged-in user). */
	private Answer validateCode(Map<String, String> p) {
		String mobile = s(p, "mobile"), code = s(p, "code");
		if (mobile.isEmpty() || code.isEmpty()) return Answer.fail("0404", "请填写手机号码和验证码");
		if (!accounts.checkSms(mobile, code)) return Answer.fail("验证码错误");
		if (accounts.userByMobile(mobile) != null && !accounts.inRecovery(mobile)) return Answer.fail("0403", "该手机号码已被注册");
		return Answer.ok("验证成功", null);
	}

	private Answer userValidateReg(Map<String, String> p) {
		User u = accounts.user(s(p, "loginid"));
		if (u == null) u = accounts.userByMobile(s(p, "mobile"));
		if (u == null) u = accounts.userByAlias(s(p, "aliascode"));
		if (u == null) return Answer.fail("用户不存在");
		accounts.startRecovery(u.mobile);
		return Answer.ok("用户验证成功", userInfo(u));
	}

	/** needs the phone's SMS code checked first (validateCode) */
	private Answer resetPassword(Map<String, String> p) {
		String mobile = s(p, "mobile"), pwd = p.get("password");
		User u = accounts.userByMobile(mobile);
		if (u == null) return Answer.fail("用户不存在");
		if (pwd == null || !Rules.password(pwd)) return Answer.fail("密码必须是8位数字与字母组合");
		if (!accounts.takeVerified(mobile)) return Answer.fail("请先验证手机号码");
		accounts.setPassword(u, pwd);
		return Answer.ok("密码重置成功", null);
	}

	/** opens the smart account's payment service: sets the pay password */
	private Answer openAccount(Map<String, String> p) {
		User u = accounts.userByAlias(s(p, "aliascode"));
		if (u == null) return Answer.fail("账户不存在");
		String pwd = p.get("password");
		if (pwd == null || pwd.isEmpty()) return Answer.fail("0404", "请填写支付密码");
		if (!s(p, "socialcode").isEmpty() && !s(p, "socialcode").equals(u.socialcode)) return Answer.fail("身份信息不符");
		accounts.setPayPassword(u, pwd);
		return Answer.ok("支付密码设置成功", null);
	}

	/** sets a new pay password for a phone whose SMS code was checked */
	private Answer resetZfPassword(Map<String, String> p) {
		String mobile = s(p, "mobile"), pwd = p.get("password");
		User u = accounts.userByMobile(mobile);
		if (u == null) return Answer.fail("用户不存在");
		if (pwd == null || pwd.isEmpty()) return Answer.fail("0404", "请填写支付密码");
		if (!accounts.takeVerified(mobile)) return Answer.fail("请先验证手机号码");
		accounts.setPayPassword(u, pwd);
		return Answer.ok("支付密码重置成功", null);
	}

	// ---------- cards ----------

	private User account(Map<String, String> p) {
		User u = accounts.userByAlias(s(p, "aliascode"));
		if (u == null) u = accounts.user(s(p, "logincode"));
		if (u == null) u = accounts.userByMobile(s(p, "mobile"));
		return u;
	}

	Map<String, Object> cardInfo(User u, Card c) {
		boolean home = c.alias.equals(u.aliascode);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("CUSTSTATUS", "0");
		m.put("CARDSTATUS", "0");
		m.put("CARDBALANCE", Accounts.yuan(c.balanceFen));
		m.put("CUSTCLASS", "01");
		m.put("MASTERCARDFLAG", home ? "1" : "0");
		m.put("ACCBALANCE", home ? Accounts.yuan(u.balanceFen) : "0.00");
		m.put("PSGNCODE", u.custuuid);
		m.put("LOSSSTATUS", "0");
		m.put("ALIASCODE", c.alias);
		m.put("CARDCLASS", home ? "001" : "002");
		m.put("ISSETPWD", u.payPassword == null || u.payPassword.isEmpty() ? "0" : "1");
		return m;
	}

	private Answer getCardInfo(Map<String, String> p) {
		User u = account(p);
		if (u == null) return Answer.fail("账户不存在");
		List<Object> list = new ArrayList<Object>();
		for (Card c : accounts.cardsOf(u)) list.add(cardInfo(u, c));
		return Answer.ok("查询成功", value(list));
	}

	private User bindingUser(Map<String, String> p) {
		User u = accounts.userByAlias(s(p, "aliascode"));
		if (u != null && !s(p, "custuuid").isEmpty() && !s(p, "custuuid").equals(u.custuuid)) return null;
		return u;
	}

	private Answer cardBind(Map<String, String> p) {
		User u = bindingUser(p);
		if (u == null) return Answer.fail("账户信息不符");
		String card = s(p, "bindaliascode");
		if (!card.matches("[0-9]{6,20}")) return Answer.fail("智汇卡号不正确");
		String refusal = accounts.bind(u, card);
		if (refusal != null) return Answer.fail(refusal);
		return Answer.ok("绑定成功", cardInfo(u, accounts.card(card)));
	}

	private Answer cardUnbind(Map<String, String> p) {
		User u = bindingUser(p);
		if (u == null) return Answer.fail("账户信息不符");
		String refusal = accounts.unbind(u, s(p, "bindaliascode"));
		if (refusal != null) return Answer.fail(refusal);
		return Answer.ok("解除绑定成功", null);
	}

	// ---------- money ----------

	/** quick recharge: account -> card, in multiples of 50 yuan */
	private Answer fastOrder(Map<String, String> p) {
		User u = accounts.userByAlias(s(p, "aliascode"));
		if (u == null) return Answer.fail("账户不存在");
		long fen = Accounts.fen(s(p, "transamt"));
		if (fen <= 0) return Answer.fail("金额必须大于0元");
		if (fen % 5000 != 0) return Answer.fail("金额必须是50的倍数");
		String pwd = s(p, "password");
		if (!pwd.isEmpty() && !pwd.equals(u.payPassword)) return Answer.fail("支付密码错误");
		String card = s(p, "aimaliascode");
		String refusal = accounts.recharge(u, card, fen, s(p, "orderno"));
		if (refusal != null) return Answer.fail(refusal);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("AIMALIASCODE", card);
		m.put("TRANSAMT", Accounts.yuan(fen));
		m.put("ACCBALANCE", Accounts.yuan(u.balanceFen));
		return Answer.ok("充值成功", m);
	}

	private Answer getFastOrder(Map<String, String> p) {
		User u = accounts.userByAlias(s(p, "aliascode"));
		if (u == null) return Answer.fail("账户不存在");
		List<Object> list = new ArrayList<Object>();
		for (Txn t : accounts.fastOrders(u.aliascode)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("ORDERSTATUS", "0");
			m.put("ORDERSEQ", t.orderNo);
			m.put("TRANSTIME", Accounts.format("yyyy-MM-dd HH:mm:ss", t.time));
			m.put("TRANSAMT", Accounts.yuan(t.fen));
			m.put("CDTALIAS", t.card);
			m.put("ORDERSTAYUS", "0");
			list.add(m);
		}
		return Answer.ok("查询成功", value(list));
	}

	/** the account's money movements, paged (page from 1), amounts in fen */
	private Answer queryAllBalance(Map<String, String> p) {
		User u = accounts.user(s(p, "userId"));
		if (u == null) return Answer.fail("用户不存在");
		int page = number(s(p, "page"), 1), size = number(s(p, "pagesize"), 10);
		if (page < 1 || size < 1) return Answer.fail("0404", "参数不正确");
		List<Txn> all = accounts.accountTxns(u.aliascode);
		List<Object> list = new ArrayList<Object>();
		for (Txn t : page(all, page, size)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("facID", "");
			m.put("status", "1");
			m.put("direction", "recharge".equals(t.kind) ? "1" : "0");
			m.put("ppayid", "");
			m.put("remarks", "recharge".equals(t.kind) ? "快充至" + t.card : "bonus".equals(t.kind) ? "红包" : "账户转入");
			m.put("sessionid", "");
			m.put("cardCode", t.card == null ? u.aliascode : t.card);
			m.put("factorage", "0");
			m.put("currency", "CNY");
			m.put("amount", String.valueOf(t.fen));
			m.put("userID", u.loginid);
			m.put("fcID", "");
			m.put("ID", String.valueOf(t.id));
			m.put("verificationid", "");
			m.put("payWay", t.payWay);
			m.put("sysRemarks", "");
			m.put("orderid", t.orderNo);
			m.put("modifyTime", Accounts.format("yyyy-MM-dd HH:mm:ss", t.time));
			m.put("intime", Accounts.format("yyyy-MM-dd HH:mm:ss", t.time));
			m.put("backurl", "");
			list.add(m);
		}
		Map<String, Object> body = value(list);
		body.put("totalPageCount", (all.size() + size - 1) / size);
		return Answer.ok("查询成功", body);
	}

	/** a card's records of one type in one month: recharges/taxi/shops (Record), or bus/metro (RecordTransit) */
	private Answer rechargeHistory(Map<String, String> p, boolean transit) {
		String card = s(p, "aliascode"), month = s(p, "year"), type = s(p, "transtype");
		if (accounts.card(card) == null) return Answer.fail("卡号不存在");
		if (!month.matches("[0-9]{6}")) return Answer.fail("0404", "查询月份不正确");
		if (transit ? !type.matches("[23]") : !type.matches("[145]")) return Answer.fail("0404", "交易类型不正确");
		int page = number(s(p, "pageindex"), 1), size = number(s(p, "pagesize"), 10);
		if (page < 1 || size < 1) return Answer.fail("0404", "参数不正确");
		List<Object> list = new ArrayList<Object>();
		for (Txn t : page(accounts.cardTxns(card, type, month), page, size)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			String time = Accounts.format("yyyyMMddHHmmss", t.time);
			if (transit) {
				m.put("getOnOffDatetime", time);
				m.put("payMentamount", Accounts.yuan(t.fen));
			} else {
				m.put("TRANSADDR", t.addr);
				m.put("TRANSTYPE", t.transtype);
				m.put("TRANSTIME", time);
				m.put("TRANSAMT", Accounts.yuan(t.fen));
			}
			list.add(m);
		}
		return Answer.ok("查询成功", value(list));
	}

	// ---------- bank top-up ----------

	static final String SIGN_KEY = "stand-in-merchant-key";

	/** creates an unpaid bank order for the account and answers the bank form's fields */
	private Answer pay(Map<String, String> p, String bank, String clientIp) {
		User u = accounts.user(s(p, "userId"));
		if (u == null) return Answer.fail("用户不存在");
		if (!s(p, "cardCode").equals(u.aliascode)) return Answer.fail("账户信息不符");
		long fen = Accounts.fen(s(p, "amount"));
		if (fen < 100) return Answer.fail("金额不能小于1元");
		if (fen > 500000) return Answer.fail("单日交易额不能超过5000元");
		Order o = accounts.newOrder(bank, u, fen);
		String time = Accounts.format("yyyyMMddHHmmss", o.time), amount = Accounts.yuan(fen);
		String notify = server.baseUrl() + "/pay/" + bank + "/notify";
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if ("boc".equals(bank)) {
			m.put("merchantNo", "104330100000001");
			m.put("payType", "1");
			m.put("orderNo", o.orderNo);
			m.put("curCode", "001");
			m.put("orderAmount", amount);
			m.put("orderTime", time);
			m.put("orderNote", "智汇账户转入");
			m.put("orderUrl", notify);
			m.put("spMobile", u.mobile);
			m.put("orderTimeoutDate", Accounts.format("yyyyMMddHHmmss", o.time + 30 * 60 * 1000L));
			m.put("signData", hmac(o.orderNo + "|" + time + "|001|" + amount + "|104330100000001"));
		} else if ("ccb".equals(bank)) {
			m.put("merchantId", "105330100000001");
			m.put("posId", "000000001");
			m.put("branchId", "330000000");
			m.put("orderId", o.orderNo);
			m.put("payMent", amount);
			m.put("curCode", "01");
			m.put("txCode", "520100");
			m.put("remark1", u.loginid);
			m.put("remark2", u.aliascode);
			m.put("type", "1");
			m.put("gateWay", "");
			m.put("clientIp", clientIp);
			m.put("regInfo", "");
			m.put("proInfo", "");
			m.put("referer", "");
			m.put("mac", md5("MERCHANTID=105330100000001&POSID=000000001&BRANCHID=330000000&ORDERID=" + o.orderNo + "&PAYMENT=" + amount
					+ "&CURCODE=01&TXCODE=520100&REMARK1=" + u.loginid + "&REMARK2=" + u.aliascode + "&PUB=" + SIGN_KEY));
		} else if ("icbc".equals(bank)) {
			String tran = "<orderid>" + o.orderNo + "</orderid><amount>" + fen + "</amount><curType>001</curType><merURL>" + notify
					+ "</merURL><orderDate>" + time + "</orderDate>";
			m.put("interfaceName", "ICBC_WAPB_B2C");
			m.put("interfaceVersion", "1.0.0.6");
			m.put("clientType", "0");
			m.put("orderId", o.orderNo);
			m.put("tranData", Base64.getEncoder().encodeToString(tran.getBytes(StandardCharsets.UTF_8)));
			m.put("merSignMsg", hmac(tran));
			m.put("merCert", "");
		} else {
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("outOrderNo", o.orderNo);
			List<Object> orders = new ArrayList<Object>();
			orders.add(order);
			m.put("buyerIp", clientIp);
			m.put("buyerMerchantLoginName", u.loginid);
			m.put("buyerMerchantUserNo", u.custuuid);
			m.put("inputCharset", "UTF-8");
			m.put("merchantDomain", server.baseUrl());
			m.put("merchantNo", "70000001");
			m.put("notifyUrl", notify);
			m.put("publicKeyIndex", "0001");
			m.put("returnUrl", notify);
			m.put("signAlgorithm", "HmacSHA256");
			m.put("signature", hmac(o.orderNo + "|" + amount + "|" + time));
			m.put("submitTime", time);
			m.put("version", "1.0");
			m.put("orders", orders);
		}
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("message", new GsonBuilder().disableHtmlEscaping().create().toJson(m));
		return Answer.ok("订单已生成", body);
	}

	/** "null" while the order is unknown or unpaid (only a test marks it paid), else status 2 and the amount in fen */
	private Answer getRedPacketByOrder(Map<String, String> p) {
		Order o = accounts.order(s(p, "orderNum"));
		if (o == null || !o.paid) return Answer.ok("订单未支付", "null");
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", 2);
		m.put("amount", String.valueOf(o.fen));
		return Answer.ok("转入成功", m);
	}

	private Answer getRedPacketCount(Map<String, String> p) {
		String bank = s(p, "controlId");
		if (!bank.matches("boc|ccb")) return Answer.fail("0404", "活动不存在");
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("redPacketCount", accounts.redPacketStock(bank));
		return Answer.ok("查询成功", m);
	}

	/** status 0 may get one, 1 got one today already, 2 none left */
	private Answer verifyRedPacket(Map<String, String> p) {
		User u = accounts.user(s(p, "userName"));
		if (u == null) return Answer.fail("用户不存在");
		String bank = s(p, "bankId");
		if (!bank.matches("boc|ccb")) return Answer.fail("0404", "活动不存在");
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", accounts.redPacketStock(bank) <= 0 ? 2 : accounts.redPacketsToday(u.aliascode, bank) > 0 ? 1 : 0);
		return Answer.ok("查询成功", m);
	}

	// ---------- helpers ----------

	static Map<String, Object> value(List<Object> list) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("value", list);
		return m;
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		int from = (page - 1) * size;
		if (from >= all.size()) return new ArrayList<T>();
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static String hmac(String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** the rules the SDK's screens announce */
	static class Rules {
		static boolean password(String pwd) {
			return pwd.matches("[A-Za-z0-9]{8,16}") && pwd.matches(".*[A-Za-z].*") && pwd.matches(".*[0-9].*");
		}

		static boolean mobile(String m) {
			return m.matches("1[0-9]{10}");
		}
	}
}
