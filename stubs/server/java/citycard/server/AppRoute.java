// Stands in for the citizen-card service's app actions (BASE/app/ACTION.action) and the push upload (/getui/savePhoneInfo.action).
package citycard.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Answers the app's requests: a POSTed JSON body (the caller's fields plus "action") goes to the
 * handler registered for the action name ("getCardInfo" for /app/getCardInfo.action,
 * "getui/savePhoneInfo" for /getui/savePhoneInfo.action); its JSON answer is sent back. Answers
 * carry {"respInfo":{"result_code","result_desc"}} ("0" success) as the app's beans read;
 * an unknown action answers "1111". Other areas add their actions with on(...) from their own
 * files, called in the constructor below.
 */
public class AppRoute implements HttpHandler {
	private static final Map<StandInServer, AppRoute> ROUTES = new ConcurrentHashMap<StandInServer, AppRoute>();

	public final StandInServer server;
	/** what the push upload received, by clientID */
	public final Map<String, JsonObject> phones = new ConcurrentHashMap<String, JsonObject>();
	private final Map<String, Function<JsonObject, JsonObject>> actions = new ConcurrentHashMap<String, Function<JsonObject, JsonObject>>();
	private final JsonObject weather;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private AppRoute(StandInServer server) {
		this.server = server;
		weather = load("weather.json");
		on("getui/savePhoneInfo", this::savePhoneInfo);
		on("weather", this::weather);
		ContentActions.install(this);
		UserActions.install(this);
	}

	/** Creates the route of this server and adds its paths (one line in StandInServer). */
	public static AppRoute attach(StandInServer server) {
		AppRoute route = new AppRoute(server);
		ROUTES.put(server, route);
		server.addRoute("/app/", route);
		server.addRoute("/getui/", route);
		return route;
	}

	/** the route of a running server */
	public static AppRoute of(StandInServer server) {
		return ROUTES.get(server);
	}

	/** Registers (or replaces) the handler of an action: request body in, whole answer out. */
	public void on(String action, Function<JsonObject, JsonObject> handler) {
		actions.put(action, handler);
	}

	/** {"respInfo":{"result_code":code,"result_desc":desc}}, to which a handler adds its parts */
	public static JsonObject answer(String code, String desc) {
		JsonObject info = new JsonObject();
		info.addProperty("result_code", code);
		info.addProperty("result_desc", desc);
		JsonObject answer = new JsonObject();
		answer.add("respInfo", info);
		return answer;
	}

	/** a body field as text, null when absent */
	public static String text(JsonObject body, String key) {
		JsonElement e = body.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String action = path.replaceFirst("^/(app/)?", "").replaceFirst("\\.action$", "");
		JsonObject answer;
		String body = new String(StandInServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		try {
			JsonElement parsed = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
			Function<JsonObject, JsonObject> handler = actions.get(action);
			if (!parsed.isJsonObject()) {
				answer = answer("1111", "参数不正确");
			} else if (handler == null) {
				answer = answer("1111", "未知的操作: " + action);
			} else {
				answer = handler.apply(parsed.getAsJsonObject());
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = answer("1111", "参数不正确");
		}
		JsonElement info = answer.get("respInfo");
		System.out.println("[server] app " + action + " -> " + (info != null ? info : "answered"));
		StandInServer.reply(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer));
	}

	/** Keeps the device's details under its push client id. */
	private JsonObject savePhoneInfo(JsonObject body) {
		String clientId = text(body, "clientID");
		if (clientId == null || clientId.isEmpty()) {
			return answer("1111", "clientID为空");
		}
		phones.put(clientId, body);
		return answer("0", "保存成功");
	}

	/** HeWeather 3.0 answer for body.city from the seed data; an unknown city gets status "unknown city". */
	private JsonObject weather(JsonObject body) {
		String city = text(body, "city");
		JsonObject entry = new JsonObject();
		JsonElement seed = city == null ? null : weather.get(city);
		if (seed != null) {
			entry = seed.getAsJsonObject().deepCopy();
			entry.addProperty("status", "ok");
		} else {
			entry.addProperty("status", "unknown city");
		}
		JsonArray list = new JsonArray();
		list.add(entry);
		JsonObject answer = new JsonObject();
		answer.add("HeWeather data service 3.0", list);
		return answer;
	}

	/** a seed data file that ships beside this class */
	static JsonObject load(String name) {
		InputStream in = AppRoute.class.getResourceAsStream(name);
		if (in == null) {
			throw new IllegalStateException("seed data missing: " + name);
		}
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("seed data unreadable: " + name, e);
		}
	}
}
