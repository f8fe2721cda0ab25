// Stands in for the citizen-card service (the SDK's /hpService/smkYing.action and the app's own routes) on a loopback port.
package citycard.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
	/** the key and iv as written in com.obrinor.sdk.net.ApiRequests.encryptRequest */
	static final String REQUEST_KEY = "<REQUEST_KEY>", REQUEST_IV = "0392039203920392";
	static final String SDK_PATH = "/hpService/smkYing.action";

	private static StandInServer shared;

	public final Accounts accounts = new Accounts();
	private final HttpServer server;
	private final ExecutorService pool;
	private final SdkActions sdk;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private final Map<String, AtomicInteger> asked = new ConcurrentHashMap<String, AtomicInteger>();

	/** One server per JVM on a free port; sets the system property citycard.server to its base URL. */
	public static synchronized StandInServer shared() {
		if (shared == null) {
			shared = start(0);
			System.setProperty("citycard.server", shared.baseUrl());
		}
		return shared;
	}

	public static StandInServer start(int port) {
		try {
			return new StandInServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("server stand-in cannot listen on port " + port, e);
		}
	}

	private StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(pool);
		sdk = new SdkActions(this);
		AppRoute.attach(this);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					if (ex.getRequestURI().getPath().endsWith(SDK_PATH)) handleSdk(ex);
					else reply(ex, 404, "text/plain; charset=UTF-8", "not found: " + ex.getRequestURI().getPath());
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e));
				}
			}
		});
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Adds a route for a path prefix (a longer prefix wins over "/"); the handler must answer the exchange. */
	public void addRoute(String path, HttpHandler handler) {
		server.createContext(path, handler);
	}

	/** the SDK actions, for the app's own routes that answer the same services */
	public SdkActions sdk() {
		return sdk;
	}

	/** how many times an SDK service (service_code) has been asked for */
	public int asked(String service) {
		AtomicInteger n = asked.get(service);
		return n == null ? 0 : n.get();
	}

	/** the last SMS code "sent" to a phone (no phone exists), or null */
	public String lastSmsCode(String mobile) {
		return accounts.lastSmsCode(mobile);
	}

	/** FOR TESTS ONLY: marks a bank order paid (a bank is billing; nothing else pays). */
	public void markOrderPaid(String orderNo) {
		accounts.markOrderPaid(orderNo);
	}

	// ---------- the SDK envelope ----------

	private void handleSdk(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			reply(ex, 405, "text/plain; charset=UTF-8", "POST only");
			return;
		}
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		String service = null, biz = null;
		SdkActions.Answer answer;
		try {
			JsonObject env = JsonParser.parseString(body).getAsJsonObject();
			service = text(env, "service_code");
			if (service != null) asked.computeIfAbsent(service, k -> new AtomicInteger()).incrementAndGet();
			String code = text(env, "code");
			if (code == null || code.isEmpty()) {
				answer = SdkActions.Answer.fail("0404", "参数为空或参数不正确");
			} else {
				biz = decrypt(code);
				Map<String, String> params = new LinkedHashMap<String, String>();
				JsonObject o = JsonParser.parseString(biz).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : o.entrySet())
					params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
				answer = sdk.handle(service, params, ex.getRemoteAddress().getAddress().getHostAddress());
			}
		} catch (Exception e) {
			answer = SdkActions.Answer.fail("0404", "参数为空或参数不正确");
		}
		Map<String, String> out = new LinkedHashMap<String, String>();
		out.put("resultCode", answer.resultCode);
		out.put("resultDesc", answer.resultDesc);
		String payload = answer.body instanceof String ? (String) answer.body : gson.toJson(answer.body == null ? new LinkedHashMap<String, Object>() : answer.body);
		out.put("code", Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8)));
		System.out.println("[server] " + service + " " + mask(biz) + " -> " + answer.resultCode + " " + answer.resultDesc);
		reply(ex, 200, "application/json; charset=UTF-8", gson.toJson(out));
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** AES/CBC/PKCS5Padding, key = UTF-8 bytes of the key string zero-padded or cut to 16, Base64 in */
	static String decrypt(String base64) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key16(REQUEST_KEY), "AES"), new IvParameterSpec(REQUEST_IV.getBytes(StandardCharsets.UTF_8)));
		return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
	}

	/** the inverse of decrypt, for test clients that talk like the app */
	public static String encrypt(String plain) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16(REQUEST_KEY), "AES"), new IvParameterSpec(REQUEST_IV.getBytes(StandardCharsets.UTF_8)));
		return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	private static byte[] key16(String key) {
		byte[] k = new byte[16];
		byte[] b = key.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(b, 0, k, 0, Math.min(16, b.length));
		return k;
	}

	/** hides passwords in the log line */
	private static String mask(String biz) {
		return biz == null ? "-" : biz.replaceAll("\"(password|paypassword)\"\\s*:\\s*\"[^\"]*\"", "\"$1\":\"***\"");
	}

	// ---------- plumbing ----------

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		return out.toByteArray();
	}

	public static void reply(HttpExchange ex, int status, String contentType, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StandInServer s = start(port);
		System.out.println("citizen-card server stand-in at " + s.baseUrl());
		Thread.currentThread().join();
	}
}
