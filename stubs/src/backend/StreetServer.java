// Stand-in for the app's PHP backend (not the real server): a small working replacement for tests and local runs.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A stand-in for the app's PHP backend, for tests and local runs. It answers
 * {@code POST <url()>/index.php?m=..&a=..} (url-encoded or multipart) with {"flag":100,"message":...},
 * refusals with flag 101 and a message, and an empty page with the message {}. It serves the
 * placeholder files of stubs/files/ and uploaded pictures under {@code <url()>/files/<name>}.
 * State lives in memory: each start() reads stubs/seed.json afresh (paths are relative to the
 * working directory, the project root) and every request reads or changes that state.
 */
public class StreetServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final File DIR = new File("stubs");
	private static final File UPLOADS = new File(System.getProperty("java.io.tmpdir"), "street-uploads");
	private static final int PAGE = 10;

	private final NanoHTTPD http;
	private JsonObject db;

	/** A refusal: answered with flag 101 and its message. */
	private static class No extends RuntimeException {
		No(String message) {
			super(message);
		}
	}

	private StreetServer(int port) {
		http = new NanoHTTPD("127.0.0.1", port) {
			@Override
			public Response serve(IHTTPSession session) {
				return handle(session);
			}
		};
	}

	/** Starts on 127.0.0.1:port (0 = a free port) with fresh state from stubs/seed.json. */
	public static StreetServer start(int port) {
		StreetServer s = new StreetServer(port);
		try {
			s.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
			String seed = new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), StandardCharsets.UTF_8);
			s.db = s.absolute(JsonParser.parseString(seed)).getAsJsonObject();
		} catch (IOException e) {
			s.http.stop();
			throw new UncheckedIOException(e);
		}
		return s;
	}

	/** The base the app uses as StaticURL.URL (system property street.url). */
	public String url() {
		return "http://127.0.0.1:" + http.getListeningPort() + "/app";
	}

	public void stop() {
		http.stop();
	}

	/** java backend.StreetServer PORT: starts, prints the URL and runs until killed. */
	public static void main(String[] args) throws InterruptedException {
		StreetServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.url());
		Thread.sleep(Long.MAX_VALUE);
	}

	// ---- HTTP ----

	private synchronized Response handle(IHTTPSession s) {
		String uri = s.getUri();
		if (uri.startsWith("/app/files/")) {
			return file(uri.substring("/app/files/".length()));
		}
		if (!uri.equals("/app/index.php")) {
			return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "404");
		}
		JsonObject reply = new JsonObject();
		try {
			// NanoHTTPD decodes multipart text with the request's charset (US-ASCII if none): the app sends UTF-8
			String ct = s.getHeaders().get("content-type");
			if (ct != null && !ct.toLowerCase().contains("charset")) {
				s.getHeaders().put("content-type", ct + "; charset=UTF-8");
			}
			Map<String, String> files = new HashMap<>();
			if (s.getMethod() == NanoHTTPD.Method.POST) {
				s.parseBody(files);
			}
			Map<String, String> p = new HashMap<>();
			for (Map.Entry<String, List<String>> e : s.getParameters().entrySet()) {
				p.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
			}
			Map<String, String> up = new TreeMap<>(); // uploaded files: field -> URL, sorted by field
			for (Map.Entry<String, String> e : files.entrySet()) {
				File tmp = new File(e.getValue()); // NanoHTTPD leaves the path "" for an empty part
				if (ct == null || !ct.startsWith("multipart/")) {
					continue; // "postData" of a non-form body
				} else if (p.get(e.getKey()) == null) {
					// a part with a Content-Type but no file name (httpmime's StringBody): a text field
					p.put(e.getKey(), tmp.isFile() ? new String(Files.readAllBytes(tmp.toPath()), StandardCharsets.UTF_8) : "");
				} else if (tmp.isFile()) {
					up.put(e.getKey(), save(tmp, p.get(e.getKey())));
				}
			}
			reply.addProperty("flag", 100);
			reply.add("message", dispatch(p.get("m") + "/" + p.get("a"), p, up));
		} catch (No e) {
			reply.addProperty("flag", 101);
			reply.addProperty("message", e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			reply.addProperty("flag", 101);
			reply.addProperty("message", "请求出错：" + e);
		}
		return NanoHTTPD.newFixedLengthResponse(Status.OK, "application/json; charset=UTF-8", GSON.toJson(reply));
	}

	/** Copies an uploaded temp file into UPLOADS and returns its URL. */
	private String save(File tmp, String original) throws IOException {
		String ext = original.matches(".*\\.[A-Za-z0-9]{1,5}") ? original.substring(original.lastIndexOf('.')).toLowerCase() : ".png";
		String name = "up" + Long.toString(System.nanoTime(), 36) + ext;
		UPLOADS.mkdirs();
		Files.copy(tmp.toPath(), new File(UPLOADS, name).toPath());
		return url() + "/files/" + name;
	}

	private Response file(String name) {
		File f = new File(DIR, "files/" + name);
		if (!f.isFile()) {
			f = new File(UPLOADS, name);
		}
		if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") || !f.isFile()) {
			return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "404");
		}
		try {
			return NanoHTTPD.newFixedLengthResponse(Status.OK, NanoHTTPD.getMimeTypeForFile(name), new FileInputStream(f), f.length());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---- endpoints ----

	private JsonElement dispatch(String call, Map<String, String> p, Map<String, String> up) {
		String uid = p.getOrDefault("user_id", "");
		switch (call) {
		case "Login/doregister":
			for (JsonObject u : all("users")) {
				if (str(u, "username").equals(p.get("username")) && str(u, "password").equals(p.get("password"))) {
					return person(u);
				}
			}
			throw new No("用户名或密码错误");
		case "Index/index":
			return obj("ad_image", images("ad_image"), "cat", db.get("home_cat"));
		case "Index/cat_list": {
			JsonElement l = db.getAsJsonObject("sub_cat").get(p.getOrDefault("id", ""));
			return l == null ? new JsonObject() : obj("list", l);
		}
		case "Index/article_list":
		case "Index/file_list":
			return page(newest("articles", a -> str(a, "cat_id").equals(p.get("id"))),
					a -> pick(a, "id", "title", "add_time", "url"), p);
		case "Index/detail":
			return pick(need(find("articles", "id", p.get("id")), "文章不存在"), "id", "title", "add_time", "content", "url");

		case "Index/dynamics":
			return page(newest("posts", x -> str(author(x), "type").equals(p.get("type"))), x -> post(x, p.get("id")), p);
		case "Index/dynamics_detail": {
			JsonObject x = need(find("posts", "id", p.get("id")), "动态不存在");
			bump(x, "scanned", 1);
			return obj("detail", post(x, uid), "comment_list", comments(x));
		}
		case "Index/collect": {
			me(p, "user_id");
			JsonObject x = need(find("posts", "id", p.get("id")), "动态不存在");
			return txt(toggle(x.getAsJsonArray("collectors"), uid) ? "收藏成功" : "已取消收藏");
		}
		case "Index/comment":
			comment(need(find("posts", "id", p.get("id")), "动态不存在"), me(p, "user_id"), p.get("content"));
			return txt("评论成功");
		case "Index/delete_dynamics": {
			JsonObject x = need(find("posts", "id", p.get("id")), "动态不存在");
			need(str(x, "user_id").equals(uid), "只能删除自己发布的动态");
			arr("posts").remove(x);
			return txt("删除成功");
		}
		case "Index/announce": {
			me(p, "user_id");
			need(!blank(p.get("content")), "请填写动态内容");
			JsonArray images = new JsonArray();
			for (String u : up.values()) {
				images.add(u);
			}
			arr("posts").add(obj("id", nextId("posts"), "user_id", uid, "content", p.get("content"), "add_time", now(),
					"image", images, "scanned", "0", "comments", new JsonArray(), "collectors", new JsonArray()));
			return txt("发布成功");
		}

		case "Index/corner": {
			JsonArray cate = new JsonArray();
			for (JsonElement c : arr("corner_cat")) {
				List<JsonObject> l = newest("articles", a -> str(a, "cat_id").equals(c.getAsString()));
				JsonArray art = new JsonArray();
				for (JsonObject a : l.subList(0, Math.min(PAGE, l.size()))) {
					art.add(pick(a, "id", "title", "thumb"));
				}
				cate.add(obj("cat_id", c.getAsString(), "art_list", art));
			}
			return obj("ad_image", images("corner_ad"), "cate", cate);
		}
		case "Index/corner_list":
			return page(newest("articles", a -> str(a, "cat_id").equals(p.get("cat_id"))), this::book, p);
		case "Index/corner_detail":
			return book(need(find("articles", "id", p.get("id")), "书籍不存在"));

		case "Index/wish_list":
			return page(newest("wishes", w -> true), w -> wish(w, p.get("id")), p);
		case "Index/wish_detail": {
			JsonObject w = need(find("wishes", "id", p.get("id")), "心愿不存在");
			bump(w, "scanned", 1);
			JsonObject o = wish(w, uid);
			o.add("content", w.get("content"));
			o.add("comment", comments(w));
			return o;
		}
		case "Index/wish_like": {
			me(p, "user_id");
			JsonObject w = need(find("wishes", "id", p.get("id")), "心愿不存在");
			return txt(toggle(w.getAsJsonArray("likes"), uid) ? "点赞成功" : "已取消点赞");
		}
		case "Index/wish_check":
			comment(need(find("wishes", "id", p.get("id")), "心愿不存在"), me(p, "user_id"), p.get("content"));
			return txt("评论成功");
		case "Index/wish_announce":
			me(p, "id");
			need(!blank(p.get("title")) && !blank(p.get("content")), "请填写心愿标题和内容");
			arr("wishes").add(obj("id", nextId("wishes"), "user_id", p.get("id"), "title", p.get("title"), "add_time", now(),
					"content", p.get("content"), "scanned", "0", "likes", new JsonArray(), "comments", new JsonArray()));
			return txt("心愿发布成功");
		case "User/my_wish":
			return page(newest("wishes", w -> str(w, "user_id").equals(p.get("id"))), w -> wish(w, p.get("id")), p);
		case "User/delete_wish": {
			JsonObject w = need(find("wishes", "id", p.get("id")), "心愿不存在");
			need(str(w, "user_id").equals(uid), "只能删除自己发布的心愿");
			arr("wishes").remove(w);
			return txt("删除成功");
		}

		case "Index/task_list":
			return page(newest("tasks", t -> true), t -> t, p);
		case "Index/task_send": {
			JsonObject u = me(p, "user_id");
			JsonObject t = need(find("tasks", "id", p.get("id")), "任务不存在");
			JsonArray done = arrayIn(u, "tasks_done");
			need(!done.contains(t.get("id")), "该任务的积分已领取过");
			done.add(t.get("id"));
			bump(u, "points", Integer.parseInt(str(t, "points")));
			return txt("获得" + str(t, "points") + "积分");
		}
		case "Index/guide":
			return obj("list", arr("questions"));
		case "Index/guide_send": {
			JsonObject u = me(p, "user_id");
			Map<String, String> last = new LinkedHashMap<>(); // ad_id -> last answer given
			for (JsonElement e : JsonParser.parseString(p.getOrDefault("ids", "[]")).getAsJsonArray()) {
				last.put(str(e, "ad_id"), str(e, "key"));
			}
			JsonArray attempt = new JsonArray();
			int right = 0;
			for (Map.Entry<String, String> e : last.entrySet()) {
				JsonObject q = find("questions", "ad_id", e.getKey());
				if (q != null) {
					attempt.add(e.getKey());
					right += str(q, "key").equals(e.getValue()) ? 1 : 0;
				}
			}
			int earned = right * db.get("quiz_points").getAsInt();
			bump(u, "points", earned);
			arrayIn(u, "attempts").add(attempt);
			return txt("共答" + attempt.size() + "题，答对" + right + "题，获得" + earned + "积分。");
		}
		case "User/my_guide": {
			Set<String> seen = new HashSet<>();
			for (JsonElement a : arrayIn(me(p, "user_id"), "attempts")) {
				for (JsonElement id : a.getAsJsonArray()) {
					seen.add(id.getAsString());
				}
			}
			JsonArray l = new JsonArray();
			for (JsonObject q : all("questions")) {
				if (seen.contains(str(q, "ad_id"))) {
					l.add(q);
				}
			}
			return l.size() == 0 ? new JsonObject() : obj("list", l);
		}

		case "User/personal":
			return person(me(p, "user_id"));
		case "User/top_list": {
			List<JsonObject> users = all("users");
			users.sort((a, b) -> Integer.parseInt(str(b, "points")) - Integer.parseInt(str(a, "points")));
			JsonArray list = new JsonArray();
			JsonArray top = new JsonArray();
			for (JsonObject u : users) {
				if (top.size() < 3) {
					top.add(person(u));
				}
				list.add(person(u));
			}
			return obj("list", list, "top_list", top);
		}
		case "User/group":
			return arr("groups");
		case "User/connection": {
			String type = p.getOrDefault("type", "0");
			String mine = str(user(uid), "type");
			List<JsonObject> users = all("users");
			users.removeIf(u -> !type.equals("0") && !str(u, "group_id").equals(type));
			return page(users, u -> {
				JsonObject o = person(u);
				o.addProperty("status", str(u, "type").equals(mine) ? 1 : 0);
				return o;
			}, p);
		}
		case "User/updateinfo": {
			JsonObject u = me(p, "id");
			if (p.containsKey("sign")) {
				u.addProperty("sign", p.get("sign"));
			}
			if (up.containsKey("picture")) {
				u.addProperty("picture", up.get("picture"));
			}
			return txt("修改成功");
		}
		case "User/get_password": {
			JsonObject u = me(p, "id");
			String n = p.getOrDefault("new_password", "");
			need(str(u, "password").equals(p.get("old_password")), "原密码错误");
			need(!n.isEmpty(), "新密码不能为空");
			need(n.equals(p.get("confirm_password")), "两次输入的新密码不一致");
			u.addProperty("password", n);
			return txt("密码修改成功");
		}
		case "User/collect_list":
			me(p, "user_id");
			return page(newest("posts", x -> x.getAsJsonArray("collectors").contains(new JsonPrimitive(uid))), x -> post(x, uid), p);
		case "User/my_dynamics":
			me(p, "user_id");
			return page(newest("posts", x -> str(x, "user_id").equals(uid)), x -> post(x, uid), p);
		case "User/my_branch": {
			String type = str(me(p, "user_id"), "type");
			return page(newest("posts", x -> str(author(x), "type").equals(type)), x -> post(x, uid), p);
		}
		default:
			throw new No("未知接口：" + call);
		}
	}

	// ---- views ----

	/** A user as the app sees it (no password); group is the name of the third-level group. */
	private JsonObject person(JsonObject u) {
		JsonObject o = pick(u, "id", "username", "job", "points", "sign", "picture", "mobile", "type", "group_id");
		for (JsonObject g : all("groups")) {
			for (JsonElement s : g.getAsJsonArray("second_list")) {
				for (JsonElement t : s.getAsJsonObject().getAsJsonArray("third_list")) {
					if (str(t, "id").equals(str(u, "group_id"))) {
						o.add("group", t.getAsJsonObject().get("cat_name"));
					}
				}
			}
		}
		return o;
	}

	private JsonObject post(JsonObject x, String viewer) {
		JsonObject o = pick(x, "id", "user_id", "content", "add_time", "scanned");
		o.addProperty("username", str(author(x), "username"));
		o.addProperty("user_picture", str(author(x), "picture"));
		o.addProperty("commented", String.valueOf(x.getAsJsonArray("comments").size()));
		o.addProperty("collect", x.getAsJsonArray("collectors").contains(new JsonPrimitive(String.valueOf(viewer))) ? 1 : 0);
		JsonArray image = new JsonArray();
		for (JsonElement e : x.getAsJsonArray("image")) {
			image.add(obj("picture", e));
		}
		o.add("image", image);
		return o;
	}

	private JsonObject wish(JsonObject w, String viewer) {
		JsonObject o = pick(w, "id", "user_id", "title", "add_time", "scanned");
		o.addProperty("username", str(author(w), "username"));
		o.addProperty("commented", String.valueOf(w.getAsJsonArray("comments").size()));
		o.addProperty("is_like", w.getAsJsonArray("likes").contains(new JsonPrimitive(String.valueOf(viewer))) ? 1 : 0);
		return o;
	}

	private JsonObject book(JsonObject a) {
		JsonObject o = pick(a, "id", "title", "author", "source", "content", "thumb", "url");
		o.add("appear_time", a.get("add_time"));
		return o;
	}

	private JsonArray comments(JsonObject item) {
		JsonArray l = new JsonArray();
		for (JsonObject c : list(item.getAsJsonArray("comments"))) {
			JsonObject o = pick(c, "content", "add_time");
			o.addProperty("username", str(author(c), "username"));
			o.addProperty("user_picture", str(author(c), "picture"));
			l.add(o);
		}
		return l;
	}

	private void comment(JsonObject item, JsonObject user, String content) {
		need(!blank(content), "请填写评论内容");
		item.getAsJsonArray("comments").add(obj("user_id", user.get("id"), "content", content, "add_time", now()));
	}

	private JsonArray images(String key) {
		JsonArray l = new JsonArray();
		for (JsonElement e : arr(key)) {
			l.add(obj("ad_image", e));
		}
		return l;
	}

	/** {list:[view of the page's items]}, 10 a page from page 1; {} past the end. */
	private static JsonElement page(List<JsonObject> items, Function<JsonObject, JsonObject> view, Map<String, String> p) {
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").trim()));
		int from = (page - 1) * PAGE;
		if (from >= items.size()) {
			return new JsonObject();
		}
		JsonArray l = new JsonArray();
		for (JsonObject o : items.subList(from, Math.min(items.size(), from + PAGE))) {
			l.add(view.apply(o));
		}
		return obj("list", l);
	}

	// ---- state helpers ----

	private JsonArray arr(String key) {
		return db.getAsJsonArray(key);
	}

	private List<JsonObject> all(String key) {
		return list(arr(key));
	}

	private static List<JsonObject> list(JsonArray a) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	/** The matching items, newest (highest id) first. */
	private List<JsonObject> newest(String key, Predicate<JsonObject> f) {
		List<JsonObject> l = all(key);
		l.removeIf(f.negate());
		l.sort((a, b) -> Integer.parseInt(str(b, "id")) - Integer.parseInt(str(a, "id")));
		return l;
	}

	private JsonObject find(String key, String field, String value) {
		for (JsonObject o : all(key)) {
			if (str(o, field).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private JsonObject user(String id) {
		return find("users", "id", id);
	}

	private JsonObject author(JsonObject item) {
		return user(str(item, "user_id"));
	}

	/** The user whose id is in field key, or a refusal. */
	private JsonObject me(Map<String, String> p, String key) {
		return need(user(p.get(key)), "请先登录");
	}

	private String nextId(String key) {
		int max = 0;
		for (JsonObject o : all(key)) {
			max = Math.max(max, Integer.parseInt(str(o, "id")));
		}
		return String.valueOf(max + 1);
	}

	private static void bump(JsonObject o, String field, int by) {
		o.addProperty(field, String.valueOf(Integer.parseInt(str(o, field)) + by));
	}

	/** Adds v to the set or takes it out; true when added. */
	private static boolean toggle(JsonArray set, String v) {
		JsonPrimitive e = new JsonPrimitive(v);
		if (set.remove(e)) {
			return false;
		}
		set.add(e);
		return true;
	}

	private static JsonArray arrayIn(JsonObject o, String key) {
		if (!o.has(key)) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}

	/** Turns the seed's "files/x" paths into absolute URLs of this server. */
	private JsonElement absolute(JsonElement e) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
				f.setValue(absolute(f.getValue()));
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				a.set(i, absolute(a.get(i)));
			}
		} else if (e.isJsonPrimitive() && e.getAsString().startsWith("files/")) {
			return new JsonPrimitive(url() + "/" + e.getAsString());
		}
		return e;
	}

	// ---- small JSON helpers ----

	private static String str(JsonElement o, String key) {
		JsonElement e = o != null && o.isJsonObject() ? o.getAsJsonObject().get(key) : null;
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			if (from.has(k)) {
				o.add(k, from.get(k));
			}
		}
		return o;
	}

	/** obj(key, value, key, value...): values are JsonElements or Strings. */
	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : new JsonPrimitive(String.valueOf(kv[i + 1])));
		}
		return o;
	}

	private static JsonPrimitive txt(String s) {
		return new JsonPrimitive(s);
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static void need(boolean ok, String refusal) {
		if (!ok) {
			throw new No(refusal);
		}
	}

	private static <T> T need(T o, String refusal) {
		need(o != null, refusal);
		return o;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
