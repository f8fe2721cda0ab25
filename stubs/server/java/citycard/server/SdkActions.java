// Stands in for the citizen-card service's SDK actions (service_code of /hpService/smkYing.action) on the Accounts state.
package citycard.server;

import citycard.server.Accounts.User;

import java.util.LinkedHashMap;
import java.util.Map;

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

	Answer handle(String service, Map<String, String> p, String clientIp) {
		synchronized (accounts) {
			if ("login".equals(service)) return login(p);
			if ("register".equals(service)) return register(p);
			if ("sendSms".equals(service)) return sendSms(p);
			if ("validateCode".equals(service)) return validateCode(p);
			if ("userValidateReg".equals(service)) return userValidateReg(p);
			if ("resetPassword".equals(service)) return resetPassword(p);
			if ("openAccount".equals(service)) return openAccount(p);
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
