// Stands in for the citizen-card service's state: users, SMS codes, cards, balances, transactions, bank orders.
package citycard.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** Thread-safe: every method locks this object; callers that read several values lock it too. */
public class Accounts {

	/** A registered user; aliascode is the smart account, which is also the home card's number. */
	public static class User {
		public String loginid, password, mobile, custname, custsex = "1", socialcode, socialtype = "1", birthdate = "", address = "",
				referrer, aliascode, custuuid, payPassword, gesture, lastLoginTime = "";
		public int loginCount;
		/** the smart account's balance in fen */
		public long balanceFen;
		/** other profile fields (email, nickname, ...) that the app edits */
		public final Map<String, String> info = new LinkedHashMap<String, String>();
		/** card numbers bound to this account, home card first */
		public final List<String> cards = new ArrayList<String>();
	}

	public static class Card {
		public String alias, owner; // owner: the account's aliascode, or null when unbound
		public long balanceFen;
	}

	/** One movement of money. kind: "topup" (bank -> account), "recharge" (account -> card), "bonus" (red packet), "use" (card spent). */
	public static class Txn {
		public long id;
		public long time;
		public String kind, account, card, orderNo, payWay = "0", transtype, addr;
		public long fen;
	}

	/** A bank order for a top-up; stays unpaid: the bank is billing. */
	public static class Order {
		public String orderNo, bank, loginid, aliascode;
		public long fen, time;
		public boolean paid;
	}

	public static final long WELCOME_BONUS_FEN = 10000, NEW_CARD_FEN = 2000;

	private final Map<String, User> users = new LinkedHashMap<String, User>(); // by loginid
	private final Map<String, Card> cards = new HashMap<String, Card>(); // by card number
	private final Map<String, String> smsCodes = new HashMap<String, String>(); // mobile -> code
	private final Set<String> recovering = new HashSet<String>(); // mobiles in a password recovery
	private final Set<String> verified = new HashSet<String>(); // mobiles whose SMS code was checked
	private final List<Txn> txns = new ArrayList<Txn>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final Map<String, Integer> redPacketStock = new HashMap<String, Integer>();
	private final Random random = new Random();
	private long seq = 1;

	public Accounts() {
		redPacketStock.put("boc", 100);
		redPacketStock.put("ccb", 100);
		seedDemoUser();
	}

	/** A demo account to try the app with: demo / abcd1234, pay password 123456. */
	private void seedDemoUser() {
		User u = register("demo", "abcd1234", "13800000000", "张三", "330102199001011234", "10000001", null);
		u.payPassword = "123456";
		cards.get("10000001").balanceFen = 8000;
		u.balanceFen += WELCOME_BONUS_FEN;
		Txn t = txn("bonus", u.aliascode, null, WELCOME_BONUS_FEN, System.currentTimeMillis());
		t.payWay = "8";
		t.orderNo = nextNo();
		long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
		addCardUse("10000001", "2", 200, "1路公交", now - 2 * day);
		addCardUse("10000001", "3", 400, "地铁1号线", now - 3 * day);
		addCardUse("10000001", "5", 1550, "便民超市", now - 5 * day);
		addCardUse("10000001", "4", 1300, "出租车", now - 35 * day);
	}

	// ---------- users ----------

	public synchronized User user(String loginid) {
		return loginid == null ? null : users.get(loginid);
	}

	public synchronized User userByMobile(String mobile) {
		if (mobile == null || mobile.isEmpty()) return null;
		for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
		return null;
	}

	public synchronized User userByAlias(String aliascode) {
		if (aliascode == null || aliascode.isEmpty()) return null;
		for (User u : users.values()) if (aliascode.equals(u.aliascode)) return u;
		return null;
	}

	public synchronized User userByCustuuid(String custuuid) {
		if (custuuid == null || custuuid.isEmpty()) return null;
		for (User u : users.values()) if (custuuid.equals(u.custuuid)) return u;
		return null;
	}

	/** login by login id or mobile; null when unknown or the password is wrong */
	public synchronized User login(String logincode, String password) {
		User u = user(logincode);
		if (u == null) u = userByMobile(logincode);
		if (u == null || password == null || !password.equals(u.password)) return null;
		u.loginCount++;
		u.lastLoginTime = format("yyyyMMddHHmmss", System.currentTimeMillis());
		recovering.add(u.mobile); // a logged-in user may recover the pay password with this phone
		return u;
	}

	/** Why a registration would be refused, or null when it may go ahead. */
	public synchronized String registerRefusal(String loginid, String mobile, String aliascode) {
		if (users.containsKey(loginid)) return "用户名已存在";
		if (userByMobile(mobile) != null) return "该手机号码已被注册";
		Card c = cards.get(aliascode);
		if (c != null && c.owner != null) return "该智汇卡已被绑定";
		return null;
	}

	/** Creates the user with a home card (some balance on it) and an empty account. */
	public synchronized User register(String loginid, String password, String mobile, String custname, String socialcode, String aliascode,
			String referrer) {
		User u = new User();
		u.loginid = loginid;
		u.password = password;
		u.mobile = mobile;
		u.custname = custname;
		u.socialcode = socialcode;
		u.aliascode = aliascode;
		u.referrer = referrer;
		u.custuuid = String.format("%012d", 100000000000L + users.size() + 1);
		users.put(loginid, u);
		Card home = cards.get(aliascode);
		if (home == null) {
			home = new Card();
			home.alias = aliascode;
			home.balanceFen = NEW_CARD_FEN;
			cards.put(aliascode, home);
		}
		home.owner = aliascode;
		u.cards.add(aliascode);
		return u;
	}

	public synchronized void setPassword(User u, String password) {
		u.password = password;
	}

	public synchronized void setPayPassword(User u, String password) {
		u.payPassword = password;
	}

	public synchronized void setMobile(User u, String mobile) {
		recovering.remove(u.mobile);
		u.mobile = mobile;
	}

	public synchronized void setGesture(String loginid, String gesture) {
		User u = user(loginid);
		if (u != null) u.gesture = gesture;
	}

	public synchronized String gesture(String loginid) {
		User u = user(loginid);
		return u == null ? null : u.gesture;
	}

	// ---------- SMS ----------

	/** "Sends" a new 6-digit code: there is no phone, so it is printed and kept. */
	public synchronized String sendSms(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		verified.remove(mobile);
		System.out.println("[server] SMS to " + mobile + ": verification code " + code);
		return code;
	}

	public synchronized String lastSmsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** true when code is the last one sent to mobile; marks the phone verified */
	public synchronized boolean checkSms(String mobile, String code) {
		String sent = smsCodes.get(mobile);
		if (sent == null || !sent.equals(code)) return false;
		verified.add(mobile);
		return true;
	}

	/** takes the verified mark (one reset per checked code) */
	public synchronized boolean takeVerified(String mobile) {
		return verified.remove(mobile);
	}

	public synchronized void startRecovery(String mobile) {
		recovering.add(mobile);
	}

	public synchronized boolean inRecovery(String mobile) {
		return recovering.contains(mobile);
	}

	// ---------- cards ----------

	public synchronized Card card(String alias) {
		return alias == null ? null : cards.get(alias);
	}

	public synchronized List<Card> cardsOf(User u) {
		List<Card> list = new ArrayList<Card>();
		for (String a : u.cards) list.add(cards.get(a));
		return list;
	}

	/** null when bound, else why not */
	public synchronized String bind(User u, String alias) {
		Card c = cards.get(alias);
		if (c == null) {
			c = new Card();
			c.alias = alias;
			cards.put(alias, c);
		}
		if (u.aliascode.equals(c.owner)) return "该卡已绑定";
		if (c.owner != null) return "该卡已被其他账户绑定";
		c.owner = u.aliascode;
		u.cards.add(alias);
		return null;
	}

	/** null when unbound, else why not */
	public synchronized String unbind(User u, String alias) {
		if (alias == null || !u.cards.contains(alias)) return "该卡未绑定";
		if (alias.equals(u.aliascode)) return "主卡不能解除绑定";
		cards.get(alias).owner = null;
		u.cards.remove(alias);
		return null;
	}

	/** Moves money from the account to a card; null when done, else why not. */
	public synchronized String recharge(User u, String card, long fen, String orderNo) {
		Card c = cards.get(card);
		if (c == null) return "卡号不存在";
		if (fen <= 0) return "金额必须大于0元";
		if (u.balanceFen < fen) return "账户余额不足，请充值";
		u.balanceFen -= fen;
		c.balanceFen += fen;
		Txn t = txn("recharge", u.aliascode, card, fen, System.currentTimeMillis());
		t.orderNo = orderNo;
		t.transtype = "1";
		t.addr = "智汇账户快充";
		return null;
	}

	/** Records money spent with a card (type 2 bus, 3 metro, 4 taxi, 5 shop); for seeds and tests. */
	public synchronized Txn addCardUse(String card, String type, long fen, String addr, long time) {
		Card c = cards.get(card);
		if (c != null) c.balanceFen -= fen;
		Txn t = txn("use", c == null ? null : c.owner, card, fen, time);
		t.transtype = type;
		t.addr = addr;
		t.orderNo = nextNo();
		return t;
	}

	// ---------- transactions ----------

	private Txn txn(String kind, String account, String card, long fen, long time) {
		Txn t = new Txn();
		t.id = seq++;
		t.kind = kind;
		t.account = account;
		t.card = card;
		t.fen = fen;
		t.time = time;
		txns.add(t);
		return t;
	}

	/** the account's money movements, newest first */
	public synchronized List<Txn> accountTxns(String aliascode) {
		List<Txn> list = new ArrayList<Txn>();
		for (Txn t : txns)
			if (aliascode.equals(t.account) && !"use".equals(t.kind)) list.add(0, t);
		return list;
	}

	/** a card's records of one type (1 recharge, 2-5 spending) in month yyyyMM, newest first */
	public synchronized List<Txn> cardTxns(String card, String type, String month) {
		List<Txn> list = new ArrayList<Txn>();
		for (Txn t : txns)
			if (card.equals(t.card) && type.equals(t.transtype) && format("yyyyMM", t.time).equals(month)) list.add(0, t);
		return list;
	}

	/** quick recharges from this account, newest first */
	public synchronized List<Txn> fastOrders(String aliascode) {
		List<Txn> list = new ArrayList<Txn>();
		for (Txn t : txns)
			if ("recharge".equals(t.kind) && aliascode.equals(t.account)) list.add(0, t);
		return list;
	}

	// ---------- bank orders ----------

	public synchronized Order newOrder(String bank, User u, long fen) {
		Order o = new Order();
		o.orderNo = nextNo();
		o.bank = bank;
		o.loginid = u.loginid;
		o.aliascode = u.aliascode;
		o.fen = fen;
		o.time = System.currentTimeMillis();
		orders.put(o.orderNo, o);
		return o;
	}

	public synchronized Order order(String orderNo) {
		return orderNo == null ? null : orders.get(orderNo.trim());
	}

	/** FOR TESTS ONLY: the bank is billing, so nothing else pays an order. Credits the account once. */
	public synchronized void markOrderPaid(String orderNo) {
		Order o = orders.get(orderNo);
		if (o == null) throw new IllegalArgumentException("no order " + orderNo);
		if (o.paid) return;
		o.paid = true;
		User u = userByAlias(o.aliascode);
		if (u != null) u.balanceFen += o.fen;
		Txn t = txn("topup", o.aliascode, null, o.fen, System.currentTimeMillis());
		t.orderNo = o.orderNo;
		t.payWay = "ccb".equals(o.bank) ? "3" : "icbc".equals(o.bank) ? "2" : "1";
	}

	/** the newest order of a user, or null; lets tests find what to mark paid */
	public synchronized Order lastOrder(String loginid) {
		Order last = null;
		for (Order o : orders.values()) if (o.loginid.equals(loginid)) last = o;
		return last;
	}

	public synchronized int redPacketStock(String bank) {
		Integer n = redPacketStock.get(bank);
		return n == null ? 0 : n;
	}

	/** red packets this account got today from one bank's promotion */
	public synchronized int redPacketsToday(String aliascode, String bank) {
		int n = 0;
		String today = format("yyyyMMdd", System.currentTimeMillis());
		for (Txn t : txns)
			if ("bonus".equals(t.kind) && aliascode.equals(t.account) && bank.equals(t.addr) && format("yyyyMMdd", t.time).equals(today)) n++;
		return n;
	}

	// ---------- helpers ----------

	private String nextNo() {
		return format("yyyyMMddHHmmss", System.currentTimeMillis()) + String.format("%04d", seq++ % 10000);
	}

	public static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** "12.30" from 1230 fen */
	public static String yuan(long fen) {
		return BigDecimal.valueOf(fen, 2).toPlainString();
	}

	/** fen from a yuan text such as "50" or "12.3"; -1 when it is no amount */
	public static long fen(String yuan) {
		try {
			return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
