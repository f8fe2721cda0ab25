package citycard.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The app actions' rules over the seed data and the shared state, through HTTP as the app posts them. */
public class AppActionsTest {
	private final StandInServer server = StandInServer.shared();

	private JsonObject post(String action, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/app/" + action + ".action").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		return JsonParser.parseString(new String(StandInServer.readAll(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static String code(JsonObject answer) {
		return answer.getAsJsonObject("respInfo").get("result_code").getAsString();
	}

	@Test
	public void nearStoresStayInsideTheRadiusNearestFirst() throws Exception {
		String near = "{\"lat1\":32.001108,\"lng1\":118.729226,\"status\":\"2\",\"juli\":";
		JsonArray stores = post("getStoreByNear", near + "\"3000\"}").getAsJsonArray("storeAppList");
		assertEquals(5, stores.size());
		for (int i = 1; i < stores.size(); i++)
			assertTrue(stores.get(i - 1).getAsJsonObject().get("distance").getAsLong() <= stores.get(i).getAsJsonObject().get("distance").getAsLong());
		assertTrue(stores.get(4).getAsJsonObject().get("distance").getAsLong() <= 3000);
		assertEquals(2, post("getStoreByNear", near + "\"1000\"}").getAsJsonArray("storeAppList").size());
	}

	@Test
	public void pagingStopsAfterTheLastPage() throws Exception {
		String fwgg = "{\"columnCode\":\"FWGG\",\"pageSize\":10,\"pageNum\":";
		assertEquals(10, post("queryArticleByCode", fwgg + "1}").getAsJsonArray("articleList").size());
		assertEquals(2, post("queryArticleByCode", fwgg + "2}").getAsJsonArray("articleList").size());
		assertEquals(0, post("queryArticleByCode", fwgg + "3}").getAsJsonArray("articleList").size());
		JsonObject typed = post("getStoreByTypeAndDistrict", "{\"name\":\"\",\"type\":\"2\",\"districtId\":\"320105\",\"status\":\"2\",\"pageNum\":1,\"pageSize\":4}");
		assertEquals(2, typed.getAsJsonArray("storeAppList").size());
	}

	@Test
	public void rechargeOrdersComeFromTheRechargesMadeInTheRange() throws Exception {
		Accounts.User u;
		synchronized (server.accounts) {
			u = server.accounts.register("ordtest", "abcd1234", "13700000088", "赵六", "330102199001011288", "90000088", null);
			server.accounts.markOrderPaid(server.accounts.newOrder("boc", u, 5000).orderNo);
			for (int i = 0; i < 5; i++) server.accounts.recharge(u, "90000088", 1000, "ord" + i);
		}
		String today = Accounts.format("yyyy-MM-dd", System.currentTimeMillis());
		String query = "{\"logincode\":\"ordtest\",\"cardCode\":\"90000088\",\"pageSize\":4,\"startTime\":\"" + today + " 00:00:00\",\"endTime\":\"";
		JsonObject first = post("queryRechargeOrder", query + today + " 23:59:59\",\"pageNum\":1}");
		assertEquals(4, first.getAsJsonObject("rechargeOrder").getAsJsonArray("value").size());
		assertEquals(1000, first.getAsJsonObject("rechargeOrder").getAsJsonArray("value").get(0).getAsJsonObject().get("amount").getAsInt());
		assertEquals(1, post("queryRechargeOrder", query + today + " 23:59:59\",\"pageNum\":2}").getAsJsonObject("rechargeOrder").getAsJsonArray("value").size());
		assertEquals(0, post("queryRechargeOrder", query + today + " 00:00:00\",\"pageNum\":1}").getAsJsonObject("rechargeOrder").getAsJsonArray("value").size());
	}

	@Test
	public void newPhoneNeedsTheBoundPhonesSmsCode() throws Exception {
		synchronized (server.accounts) {
			server.accounts.register("teltest", "abcd1234", "13700000099", "钱七", "330102199001011277", "90000099", null);
		}
		String custuuid = server.accounts.user("teltest").custuuid;
		String change = "{\"custuuid\":\"" + custuuid + "\",\"mobile\":\"13700000099\",\"newmobile\":\"13700000100\"}";
		assertEquals("0", code(post("sendMessage", "{\"mobile\":\"13700000099\"}")));
		assertEquals("1111", code(post("updateMobile", change)));
		assertEquals("1111", code(post("validateMessage", "{\"mobile\":\"13700000099\",\"code\":\"x\"}")));
		assertEquals("0", code(post("validateMessage", "{\"mobile\":\"13700000099\",\"code\":\"" + server.lastSmsCode("13700000099") + "\"}")));
		assertEquals("0", code(post("updateMobile", change)));
		assertEquals("13700000100", server.accounts.user("teltest").mobile);
	}
}
