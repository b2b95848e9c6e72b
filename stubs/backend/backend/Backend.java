/*
 * Stand-in for the app's backend server: a small working server on the JDK's HttpServer, answering
 * from in-memory data seeded from stubs/backend/data.json. The app reaches it through the JVM's
 * proxy settings, as a phone's proxy setting would route it, so no URL in the app changes: plain
 * http comes to the HttpServer in absolute form; https comes as CONNECT to a small socket listener
 * that pipes the bytes to an HttpsServer with the same handler, its key made by keytool and given
 * to the client as its trust store. Paths are case-insensitive; each area's routes stand in a class
 * of their own (Search, News, Community, ...) and its seed data in a file of its own beside data.json. Replies are
 * {"code":"0","msg":"...","data":...}; /img/<name>.png on any host is a solid-colour placeholder.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the app's requests inside this JVM instead of on the hosts its URLs name. start() points
 * the JDK proxy properties at a loopback HttpServer for http, and at a CONNECT tunnel into a
 * loopback HttpsServer for https. Both servers call handle, which looks up the lowercased path in
 * ROUTES and runs the route under the class lock. Routes work on in-memory tables that are read
 * fresh from the seed files at each start, so nothing a test changes carries over to the next
 * start().
 */
public class Backend {

	/** 应用代码里的 https 主机，写进证书的 SAN */
	private static final String HTTPS_HOSTS = "dns:api.campus.example,dns:api.example,dns:api.school.example,dns:api.circle.example";
	/** 种子数据：此目录下每个 .json 文件的顶层键合在一起 */
	private static final File DATA = new File("stubs/backend");
	private static final File STORE = new File("target/backend.p12");
	private static final String PASS = "backend";
	/** 首页热点资讯、家长热帖的条数 */
	private static final int HOT = 3;

	interface Route {
		JSONObject answer(Map<String, String> p) throws Exception;
	}

	/** 路径（小写）到处理 */
	private static final Map<String, Route> ROUTES = new HashMap<String, Route>();

	static {
		// 首页
		route("/index/Carousel", p -> ok(select(items("banners"), "title", "img", "url")));
		route("/index/GetHotInform", p -> ok(select(hot(items("news")), "id", "title", "add_time", "img", "content", "assess")));
		route("/index/GetHotArticle", p -> ok(select(hot(items("articles")), "id", "title", "content", "add_time",
				"user_name", "circle_name", "collect", "assess", "comment_num")));
		route("/School/HotSchoolList", p -> ok(select(where(items("schools"), "is_hot", "1"),
				"school_id=sid", "title=s_name", "image=logo", "content")));
		Search.routes();
		News.routes();
		Community.routes();
		Account.routes();
		Circles.routes();
		Personal.routes();
		MyLists.routes();
	}

	/** 已回复的请求数，启动程序据此等待 */
	public static final AtomicInteger answered = new AtomicInteger();
	private static JSONObject data;
	/** 上传的图片，按 /up/<n>.png 存 */
	private static final Map<String, byte[]> UPLOADS = new HashMap<String, byte[]>();
	private static ExecutorService pool;
	private static HttpServer http;
	private static HttpsServer https;
	private static ServerSocket tunnel;

	/** Starts the server on fresh data and points the JVM's proxy and trust-store properties at it. */
	public static synchronized void start() throws Exception {
		data = read();
		UPLOADS.clear();
		InetAddress loopback = InetAddress.getLoopbackAddress();
		pool = Executors.newCachedThreadPool();
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", Backend::handle);
		http.setExecutor(pool);
		http.start();
		if (!STORE.exists())
			makeKey();
		https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
		https.createContext("/", Backend::handle);
		https.setExecutor(pool);
		https.start();
		tunnel = new ServerSocket(0, 50, loopback);
		new Thread(Backend::accept).start();

		System.setProperty("http.proxyHost", loopback.getHostAddress());
		System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
		System.setProperty("https.proxyHost", loopback.getHostAddress());
		System.setProperty("https.proxyPort", "" + tunnel.getLocalPort());
		System.setProperty("javax.net.ssl.trustStore", STORE.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASS);
	}

	public static synchronized void stop() throws IOException {
		tunnel.close();
		https.stop(0);
		http.stop(0);
		pool.shutdown();
		for (String key : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
				"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword" })
			System.clearProperty(key);
	}

	/** 定位替身的城市：data.json 的 city（name, code, latitude, longitude） */
	public static JSONObject city() throws IOException, JSONException {
		return read().getJSONObject("city");
	}

	static void route(String path, Route route) {
		ROUTES.put(path.toLowerCase(), route);
	}

	/** 种子数据：各 .json 文件的顶层键合在一起 */
	public static JSONObject read() throws IOException, JSONException {
		JSONObject all = new JSONObject();
		File[] files = DATA.listFiles((dir, name) -> name.endsWith(".json"));
		Arrays.sort(files);
		for (File file : files) {
			JSONObject one = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			for (Iterator<String> keys = one.keys(); keys.hasNext();) {
				String key = keys.next();
				all.put(key, one.get(key));
			}
		}
		return all;
	}

	// ---- 回复与数据 ----

	static JSONObject ok(Object data) throws JSONException {
		return new JSONObject().put("code", "0").put("msg", "成功").put("data", data);
	}

	/** code 不为 "0" 的回复，data 为空数组 */
	static JSONObject fail(String msg) throws JSONException {
		return new JSONObject().put("code", "1").put("msg", msg).put("data", new JSONArray());
	}

	/** 可改动的数据表（没有时建一个空的） */
	static JSONArray table(String name) throws JSONException {
		if (!data.has(name))
			data.put(name, new JSONArray());
		return data.getJSONArray(name);
	}

	/** 此刻的一张表，给测试看界面、页面存下的数据 */
	public static synchronized JSONArray live(String name) throws JSONException {
		return table(name);
	}

	/** 加一条并给它一个新的 id（已有 id 的最大值加一），返回这条 */
	static JSONObject add(String name, JSONObject item) throws JSONException {
		// Ids are strings one above the highest numeric id in the table. For example, ids "1", "2"
		// and "5" give "6". After the highest row is removed, its id is handed out again.
		int id = 0;
		for (JSONObject o : items(name))
			id = Math.max(id, o.optInt("id"));
		table(name).put(item.put("id", "" + (id + 1)));
		return item;
	}

	/** 删去 key 等于 value 的各条，返回删去的条数 */
	static int remove(String name, String key, String value) throws JSONException {
		JSONArray array = table(name);
		int removed = 0;
		for (int i = array.length() - 1; i >= 0; i--)
			if (array.getJSONObject(i).optString(key).equals(value)) {
				array.remove(i);
				removed++;
			}
		return removed;
	}

	/** 第 page 页（从 1 起，没有时为 1），每页 size 条 */
	static List<JSONObject> page(List<JSONObject> list, String page, int size) {
		int from = (Math.max(1, page == null || page.isEmpty() ? 1 : Integer.parseInt(page)) - 1) * size;
		return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	static List<JSONObject> items(String name) throws JSONException {
		JSONArray array = table(name);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.optJSONObject(i));
		return list;
	}

	static List<JSONObject> where(List<JSONObject> list, String key, String value) {
		return list.stream().filter(o -> o.optString(key).equals(value)).collect(Collectors.toList());
	}

	/** 阅读数（assess）最多的 HOT 条 */
	static List<JSONObject> hot(List<JSONObject> list) {
		return list.stream().sorted(Comparator.comparingInt((JSONObject o) -> o.optInt("assess")).reversed())
				.limit(HOT).collect(Collectors.toList());
	}

	/** 每条只留给出的字段；"回复字段=数据字段" 改名 */
	static JSONArray select(List<JSONObject> list, String... fields) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject item : list) {
			JSONObject o = new JSONObject();
			for (String field : fields) {
				String[] names = field.split("=");
				o.put(names[0], item.opt(names[names.length - 1]));
			}
			out.put(o);
		}
		return out;
	}

	// ---- HTTP ----

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().toLowerCase();
		Route route = ROUTES.get(path);
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		try {
			if (path.startsWith("/img/")) {
				type = "image/png";
				body = png(path);
			} else if (path.startsWith("/up/") && UPLOADS.containsKey(path)) {
				type = "image/png";
				body = UPLOADS.get(path);
			} else if (route != null) {
				String contentType = ex.getRequestHeaders().getFirst("Content-Type");
				Map<String, String> params = contentType != null && contentType.startsWith("multipart/form-data")
						? multipart(ex.getRequestBody(), contentType.substring(contentType.indexOf("boundary=") + 9))
						: form(ex.getRequestBody());
				synchronized (Backend.class) {
					body = route.answer(params).toString().getBytes("UTF-8");
				}
			} else {
				status = 404;
				type = "text/plain";
				body = ("no route: " + path).getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain";
			body = e.toString().getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
		answered.incrementAndGet();
	}

	/** form-urlencoded 请求体 */
	private static Map<String, String> form(InputStream in) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : new String(in.readAllBytes(), "UTF-8").split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return params;
	}

	/**
	 * multipart 请求体：文本部分按名字放进参数；文件部分存下，由 /up/<n>.png 送回，参数里放它的地址
	 */
	private static Map<String, String> multipart(InputStream in, String boundary) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		byte[] body = in.readAllBytes();
		String text = new String(body, "ISO-8859-1");
		String delimiter = "--" + boundary;
		for (int at = text.indexOf(delimiter); at >= 0;) {
			int next = text.indexOf("\r\n" + delimiter, at + delimiter.length());
			int head = text.indexOf("\r\n\r\n", at);
			if (next < 0 || head < 0 || head > next)
				break;
			String headers = text.substring(at, head);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				byte[] content = Arrays.copyOfRange(body, head + 4, next);
				if (headers.contains("filename=")) {
					// Uploaded files are kept only in memory and numbered by how many are stored.
					// The parameter becomes an address on img.school.example, which the proxy
					// settings bring back here to the /up/ branch of handle.
					String url = "/up/" + (UPLOADS.size() + 1) + ".png";
					UPLOADS.put(url, content);
					params.put(name.group(1), "http://img.school.example" + url);
				} else
					params.put(name.group(1), new String(content, "UTF-8"));
			}
			at = next + 2;
		}
		return params;
	}

	/** 占位图：按名字取一个浅色的纯色 PNG */
	private static byte[] png(String name) throws IOException {
		int w = 160, h = 120;
		int[] pixels = new int[w * h];
		// Every /img/ path gives a 160×120 image in one colour, taken from the path's hashCode
		// with each channel kept in 0x80–0xFF. The same name therefore always gives the same pale
		// colour, whatever picture the name refers to.
		Arrays.fill(pixels, 0x808080 | name.hashCode() & 0x7f7f7f);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, w, h, pixels, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---- HTTPS：CONNECT 隧道接到 HttpsServer ----

	private static void makeKey() throws Exception {
		STORE.getParentFile().mkdirs();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "backend", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=backend",
				"-ext", "SAN=" + HTTPS_HOSTS, "-storetype", "PKCS12", "-keystore", STORE.getPath(),
				"-storepass", PASS, "-keypass", PASS).inheritIO().start();
		if (keytool.waitFor() != 0)
			throw new IOException("keytool failed");
	}

	private static SSLContext serverContext() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(STORE)) {
			store.load(in, PASS.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, PASS.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private static void accept() {
		try {
			while (true) {
				Socket client = tunnel.accept();
				new Thread(() -> connect(client)).start();
			}
		} catch (IOException e) {
			// stop() 关闭了监听
		}
	}

	/** 读完 CONNECT 请求头，回 200，再把两边的字节对接 */
	private static void connect(Socket client) {
		try {
			InputStream in = client.getInputStream();
			for (int n = 0, c; n < 4 && (c = in.read()) >= 0;)
				n = c == '\r' || c == '\n' ? n + 1 : 0;
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
			Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
			new Thread(() -> pipe(server, client)).start();
			pipe(client, server);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// 一边已关闭
		}
		try {
			from.close();
			to.close();
		} catch (IOException e) {
		}
	}
}
