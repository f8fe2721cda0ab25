// Stands in for the citizen-card service's content queries (articles, columns, banners, questions, search, stores) and its static pages and images.
package citycard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Content queries filter and page the seed files content.json and stores.json. Seed texts that
 * start with "/static/" are answered as full addresses on this server, which serves the pages
 * (an entry's "body") and a plain coloured PNG for every image name.
 */
final class ContentActions {
	static final String STATIC = "/static/";
	private final AppRoute route;
	private final JsonObject content = AppRoute.load("content.json"), stores = AppRoute.load("stores.json");
	/** page path (after /static/page/) -> html */
	private final Map<String, String> pages = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();

	private ContentActions(AppRoute route) {
		this.route = route;
	}

	static void install(AppRoute route) {
		ContentActions c = new ContentActions(route);
		for (String part : new String[] { "articles", "banners", "menus", "questions", "pages" })
			for (JsonElement e : c.content.getAsJsonArray(part)) c.addPage(e.getAsJsonObject());
		for (JsonElement e : c.stores.getAsJsonArray("stores")) {
			JsonObject s = e.getAsJsonObject();
			if (s.has("activityUrl") && !s.get("activityUrl").getAsString().isEmpty())
				c.pages.put(s.get("activityUrl").getAsString().substring((STATIC + "page/").length()), html(s.get("name").getAsString(), s.get("activity").getAsString()));
			// the details page loads the summary as a page
			String summary = "store-" + s.get("id").getAsString() + "-summary.html";
			c.pages.put(summary, html(s.get("name").getAsString(), s.get("summary").getAsString()));
			s.addProperty("summary", STATIC + "page/" + summary);
		}
		route.on("queryArticleByCode", c::queryArticleByCode);
		route.on("queryArticleByCodeOrder", c::queryArticleByCodeOrder);
		route.on("querySYLBT", c::querySYLBT);
		route.on("queryClassByFather", c::queryClassByFather);
		route.on("selectAllCommonProblemByCode", c::selectAllCommonProblemByCode);
		route.on("queryCommonProblemById", c::queryCommonProblemById);
		route.on("searchStoreAndArticle", c::searchStoreAndArticle);
		route.on("getStoreType", c::getStoreType);
		route.on("getDistrictById", c::getDistrictById);
		route.on("getStoreByTypeAndDistrict", c::getStoreByTypeAndDistrict);
		route.on("getStoreById", c::getStoreById);
		route.on("getStoreByNear", c::getStoreByNear);
		route.server.addRoute(STATIC, c::serveStatic);
	}

	/** an entry with "id" and "body" gets a page; its URL points there unless the seed names one */
	private void addPage(JsonObject e) {
		if (!e.has("id") || !e.has("body")) return;
		String title = e.has("TITLE") ? e.get("TITLE").getAsString() : e.get("title").getAsString();
		pages.put(e.get("id").getAsString() + ".html", html(title, e.get("body").getAsString()));
		if (!e.has("URL")) e.addProperty("URL", STATIC + "page/" + e.get("id").getAsString() + ".html");
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
				+ body + "</p></body></html>";
	}

	// ---------- articles and columns ----------

	/** {columnCode, pageNum, pageSize}: the column's articles, newest first, one page */
	private JsonObject queryArticleByCode(JsonObject body) {
		String column = AppRoute.text(body, "columnCode");
		if (column == null || !content.getAsJsonObject("columns").has(column)) return AppRoute.answer("1111", "栏目不存在");
		List<JsonObject> list = select(content.getAsJsonArray("articles"), a -> column.equals(a.get("column").getAsString()));
		list.sort(Comparator.comparing((JsonObject a) -> a.get("onTime").getAsString()).reversed());
		return paged(body, list, "articleList");
	}

	/** {columnCode}: all entries of a menu/banner/brand/insurance column in their order */
	private JsonObject queryArticleByCodeOrder(JsonObject body) {
		String column = AppRoute.text(body, "columnCode");
		List<JsonObject> list = select(content.getAsJsonArray("menus"), m -> m.get("column").getAsString().equals(column));
		if (list.isEmpty()) return AppRoute.answer("1111", "栏目不存在");
		list.sort(Comparator.comparingInt((JsonObject m) -> m.get("sort").getAsInt()));
		return list(AppRoute.answer("0", "查询成功"), "articleList", list);
	}

	/** {pageNum, pageSize}: the home banners */
	private JsonObject querySYLBT(JsonObject body) {
		return paged(body, select(content.getAsJsonArray("banners"), b -> true), "articleList");
	}

	/** {columnCode}: the child columns (code, title, image) of a column */
	private JsonObject queryClassByFather(JsonObject body) {
		JsonElement children = content.getAsJsonObject("classes").get(String.valueOf(AppRoute.text(body, "columnCode")));
		if (children == null) return AppRoute.answer("1111", "栏目不存在");
		return list(AppRoute.answer("0", "查询成功"), "articleList", select(children.getAsJsonArray(), c -> true));
	}

	/** {columnCode, pageNum, pageSize}: the question classes (cms_classid, other, COVER) of a column */
	private JsonObject selectAllCommonProblemByCode(JsonObject body) {
		String column = AppRoute.text(body, "columnCode");
		List<JsonObject> list = select(content.getAsJsonArray("problemClasses"), c -> c.get("father").getAsString().equals(column));
		if (list.isEmpty()) return AppRoute.answer("1111", "栏目不存在");
		return paged(body, list, "articleList");
	}

	/** {fatherId, pageNum, pageSize}: the questions of one class */
	private JsonObject queryCommonProblemById(JsonObject body) {
		String father = AppRoute.text(body, "fatherId");
		if (select(content.getAsJsonArray("problemClasses"), c -> c.get("cms_classid").getAsString().equals(father)).isEmpty())
			return AppRoute.answer("1111", "问题分类不存在");
		List<JsonObject> list = select(content.getAsJsonArray("questions"), q -> q.get("classid").getAsString().equals(father));
		list.sort(Comparator.comparingInt((JsonObject q) -> q.get("sort").getAsInt()));
		return paged(body, list, "articleList");
	}

	/** {searchSpace, pageNum, pageSize}: shops (type "1", id) then articles (type "2", url) whose names hold the text */
	private JsonObject searchStoreAndArticle(JsonObject body) {
		String word = AppRoute.text(body, "searchSpace");
		String w = word == null ? "" : word.trim();
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject s : select(stores.getAsJsonArray("stores"), s -> s.get("name").getAsString().contains(w))) {
			JsonObject h = new JsonObject();
			h.addProperty("type", "1");
			h.addProperty("id", s.get("id").getAsInt());
			h.addProperty("name", s.get("name").getAsString());
			hits.add(h);
		}
		for (JsonObject a : select(content.getAsJsonArray("articles"), a -> a.get("TITLE").getAsString().contains(w))) {
			JsonObject h = new JsonObject();
			h.addProperty("type", "2");
			h.addProperty("name", a.get("TITLE").getAsString());
			h.addProperty("url", a.get("URL").getAsString());
			hits.add(h);
		}
		return paged(body, hits, "serachSpaceList");
	}

	// ---------- stores ----------

	/** {status}: the shop ("2") or hall ("1") types as {name, value} */
	private JsonObject getStoreType(JsonObject body) {
		String status = AppRoute.text(body, "status");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject t : select(stores.getAsJsonArray("types"), t -> t.get("status").getAsString().equals(status))) {
			JsonObject o = new JsonObject();
			o.add("name", t.get("name"));
			o.add("value", t.get("value"));
			list.add(o);
		}
		if (list.isEmpty()) return AppRoute.answer("1111", "没有该类商户");
		return list(AppRoute.answer("0", "查询成功"), "storeTypeList", list);
	}

	/** {cityId}: the city's districts as {districtId, districtName} */
	private JsonObject getDistrictById(JsonObject body) {
		String city = AppRoute.text(body, "cityId");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject d : select(stores.getAsJsonArray("districts"), d -> d.get("cityId").getAsString().equals(city))) {
			JsonObject o = new JsonObject();
			o.add("districtId", d.get("districtId"));
			o.add("districtName", d.get("districtName"));
			list.add(o);
		}
		if (list.isEmpty()) return AppRoute.answer("1111", "城市不存在");
		return list(AppRoute.answer("0", "查询成功"), "districtAppList", list);
	}

	/** {name, type, districtId, status, pageNum, pageSize}: "" for name, type or districtId means any */
	private JsonObject getStoreByTypeAndDistrict(JsonObject body) {
		String name = orEmpty(AppRoute.text(body, "name")), type = orEmpty(AppRoute.text(body, "type"));
		String district = orEmpty(AppRoute.text(body, "districtId")), status = orEmpty(AppRoute.text(body, "status"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject s : select(stores.getAsJsonArray("stores"), s -> s.get("status").getAsString().equals(status)
				&& s.get("name").getAsString().contains(name) && (type.isEmpty() || s.get("typeValue").getAsString().equals(type))
				&& (district.isEmpty() || s.get("districtId").getAsString().equals(district))))
			list.add(store(s));
		return paged(body, list, "storeAppList");
	}

	/** {storeId}: one store as "store" */
	private JsonObject getStoreById(JsonObject body) {
		String id = AppRoute.text(body, "storeId");
		List<JsonObject> found = select(stores.getAsJsonArray("stores"), s -> s.get("id").getAsString().equals(id));
		if (found.isEmpty()) return AppRoute.answer("1111", "商户不存在");
		JsonObject answer = AppRoute.answer("0", "查询成功");
		answer.add("store", exported(store(found.get(0))));
		return answer;
	}

	/** {lat1, lng1, juli (metres), status}: the stores within juli of the point, nearest first, each with "distance" in metres */
	private JsonObject getStoreByNear(JsonObject body) {
		double lat, lng, radius;
		try {
			lat = Double.parseDouble(AppRoute.text(body, "lat1"));
			lng = Double.parseDouble(AppRoute.text(body, "lng1"));
			radius = Double.parseDouble(AppRoute.text(body, "juli"));
		} catch (RuntimeException e) {
			return AppRoute.answer("1111", "坐标不正确");
		}
		String status = orEmpty(AppRoute.text(body, "status"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject s : select(stores.getAsJsonArray("stores"), s -> s.get("status").getAsString().equals(status))) {
			long d = Math.round(distance(lat, lng, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble()));
			if (d > radius) continue;
			JsonObject o = store(s);
			o.addProperty("distance", d);
			list.add(o);
		}
		list.sort(Comparator.comparingLong((JsonObject o) -> o.get("distance").getAsLong()));
		return list(AppRoute.answer("0", "查询成功"), "storeAppList", list);
	}

	/** metres between two points on the earth (haversine) */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** a store as the app reads it: "type" is the type's name (the map picks its marker by it) */
	private JsonObject store(JsonObject s) {
		JsonObject o = s.deepCopy();
		String value = s.get("typeValue").getAsString();
		for (JsonObject t : select(stores.getAsJsonArray("types"), t -> t.get("value").getAsString().equals(value)))
			o.add("type", t.get("name"));
		return o;
	}

	// ---------- helpers ----------

	private static String orEmpty(String s) {
		return s == null ? "" : s.trim();
	}

	private static List<JsonObject> select(JsonArray all, Predicate<JsonObject> keep) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : all)
			if (keep.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
		return list;
	}

	/** one page (pageNum from 1, pageSize; default 1 and 10) of the list under key; past the end an empty list */
	private JsonObject paged(JsonObject body, List<JsonObject> all, String key) {
		int page = number(AppRoute.text(body, "pageNum"), 1), size = number(AppRoute.text(body, "pageSize"), 10);
		if (page < 1 || size < 1) return AppRoute.answer("1111", "分页参数不正确");
		return list(AppRoute.answer("0", "查询成功"), key, SdkActions.page(all, page, size));
	}

	static int number(String text, int otherwise) {
		return text == null || text.trim().isEmpty() ? otherwise : SdkActions.number(text.trim(), -1);
	}

	/** adds the entries under key, without seed-only fields, with "/static/" texts made full addresses */
	private JsonObject list(JsonObject answer, String key, List<JsonObject> entries) {
		JsonArray out = new JsonArray();
		for (JsonObject e : entries) out.add(exported(e));
		answer.add(key, out);
		return answer;
	}

	JsonObject exported(JsonObject e) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> p : e.entrySet()) {
			String k = p.getKey();
			if (k.equals("body") || k.equals("column") || k.equals("father") || k.equals("classid") || k.equals("typeValue")) continue;
			JsonElement v = p.getValue();
			if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith(STATIC))
				o.addProperty(k, route.server.baseUrl() + v.getAsString());
			else o.add(k, v);
		}
		return o;
	}

	// ---------- static pages and images ----------

	private void serveStatic(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(STATIC.length());
		if (path.startsWith("page/") && pages.containsKey(path.substring(5))) {
			StandInServer.reply(ex, 200, "text/html; charset=UTF-8", pages.get(path.substring(5)));
		} else if (path.startsWith("img/") && path.endsWith(".png")) {
			byte[] png = images.computeIfAbsent(path, ContentActions::png);
			ex.getResponseHeaders().set("Content-Type", "image/png");
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			ex.getResponseBody().close();
		} else {
			StandInServer.reply(ex, 404, "text/plain; charset=UTF-8", "not found: " + path);
		}
	}

	/** a plain 96x64 PNG whose colour follows from the name, so different images look different */
	static byte[] png(String name) {
		int w = 96, h = 64, rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < w; x++, i += 3) {
				raw[i] = (byte) (rgb >> 16);
				raw[i + 1] = (byte) (rgb >> 8);
				raw[i + 2] = (byte) rgb;
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
	}
}
