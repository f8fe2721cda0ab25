package citycard.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

/** The server's money and login rules, through HTTP as the SDK talks (encrypted envelope, Base64 answer). */
public class StandInServerTest {
	private final StandInServer server = StandInServer.shared();
	private final Accounts.User u = user();

	private Accounts.User user() {
		synchronized (server.accounts) {
			Accounts.User x = server.accounts.user("srvtest");
			return x != null ? x : server.accounts.register("srvtest", "abcd1234", "13700000077", "王五", "330102199001011299", "90000077", null);
		}
	}

	/** {resultCode, decoded answer} */
	private String[] call(String service, String biz) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/hpService/smkYing.action").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		JsonObject env = new JsonObject();
		env.addProperty("channelid", "samplechannel");
		env.addProperty("request_no", "2131");
		env.addProperty("code", StandInServer.encrypt(biz));
		env.addProperty("service_code", service);
		c.getOutputStream().write(env.toString().getBytes(StandardCharsets.UTF_8));
		JsonObject o = JsonParser.parseString(new String(StandInServer.readAll(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
		return new String[] { o.get("resultCode").getAsString(),
				new String(Base64.getDecoder().decode(o.get("code").getAsString()), StandardCharsets.UTF_8) };
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		assertEquals("1111", call("login", "{\"logincode\":\"srvtest\",\"password\":\"abcd9999\"}")[0]);
		assertEquals("0000", call("login", "{\"logincode\":\"srvtest\",\"password\":\"abcd1234\"}")[0]);
	}

	@Test
	public void bankOrderStaysUnpaidAndRechargeMovesMoney() throws Exception {
		long before = u.balanceFen;
		assertEquals("0000", call("pay", "{\"userId\":\"srvtest\",\"cardCode\":\"90000077\",\"amount\":\"100\"}")[0]);
		String order = server.accounts.lastOrder("srvtest").orderNo;
		assertEquals("null", call("getRedPacketByOrder", "{\"orderNum\":\"" + order + "\"}")[1]);
		assertEquals(before, u.balanceFen);
		server.markOrderPaid(order);
		assertEquals(before + 10000, u.balanceFen);

		long card = server.accounts.card("90000077").balanceFen;
		String[] r = call("fastOrder", "{\"aliascode\":\"90000077\",\"aimaliascode\":\"90000077\",\"transamt\":\"50\",\"orderno\":\"t1\",\"password\":\"\"}");
		assertEquals("0000", r[0]);
		assertEquals(card + 5000, server.accounts.card("90000077").balanceFen);
		assertEquals(before + 5000, u.balanceFen);
		String tooMuch = Accounts.yuan((u.balanceFen / 5000 + 1) * 5000);
		assertEquals("1111", call("fastOrder", "{\"aliascode\":\"90000077\",\"aimaliascode\":\"90000077\",\"transamt\":\"" + tooMuch + "\"}")[0]);
	}
}
