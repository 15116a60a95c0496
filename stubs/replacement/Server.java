/*
 * Server replacement (stub, not part of the app): stands in for the app's own servers, which can't
 * be had. One JVM-wide server on loopback: HTTP on port 80 for every host name the app names (the
 * hosts file stubs/hosts maps them to 127.0.0.1), and the IM socket on port 8898 (see Im). Its
 * replies follow what the app's protocol classes read; its data is kept in memory (Store) and its
 * reference lists are read from stubs/replacement/data.
 *
 * The WeChat open API the app calls itself is answered over HTTPS on 443 (see Weixin).
 *
 * Start: Server.start() (safe to call again, also from another class loader), or run main().
 * SMS codes are "sent" by keeping them: Server.smsCode(mobile), a log line on stdout and
 * target/replacement-sms.log.
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Server {

	public static final int HTTP_PORT = 80;
	public static final int IM_PORT = 8898;
	static final String RUNNING_KEY = "replacement.server.running";
	static final String MARK = "X-Replacement-Server";

	/** One request handler; returns a Map/List (sent as JSON) or a Req.Raw. */
	public interface Handler {
		Object handle(Req q) throws Exception;
	}

	static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
	static final SecureRandom RANDOM = new SecureRandom();
	private static Map<String, Object> ref;

	private Server() {
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("[replacement] server running: http 127.0.0.1:" + HTTP_PORT + ", im 127.0.0.1:" + IM_PORT);
		Thread.currentThread().join();
	}

	/** Starts the server once per JVM; a later call (any class loader) finds it running. */
	public static void start() {
		synchronized (System.class) {
			if (System.getProperty(RUNNING_KEY) != null) {
				return;
			}
			try {
				routes();
				Store db = Store.get();
				Accounts.seed(db);
				HttpServer http;
				try {
					http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTP_PORT), 50);
				} catch (BindException e) {
					if (!ours()) {
						throw new IllegalStateException("port " + HTTP_PORT + " is taken by another program", e);
					}
					System.setProperty(RUNNING_KEY, "reused");
					return;
				}
				http.createContext("/", new HttpHandler() {
					@Override
					public void handle(HttpExchange ex) throws IOException {
						serve(ex);
					}
				});
				http.setExecutor(Executors.newFixedThreadPool(8, daemons("replacement-http")));
				Im.listen(IM_PORT);
				Weixin.listen();
				// the dispatcher thread takes its daemon flag from the thread that starts it
				Thread starter = new Thread(http::start, "replacement-http-start");
				starter.setDaemon(true);
				starter.start();
				starter.join();
				System.setProperty(RUNNING_KEY, "started");
				log("started: http " + HTTP_PORT + ", im " + IM_PORT);
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException("replacement server failed to start", e);
			}
		}
	}

	/** Ends every IM connection, as a restart of this server would (a test's end). */
	public static void closeImConnections() {
		Im.closeAll();
	}

	/** Whether the program on the HTTP port is an earlier start of this server. */
	private static boolean ours() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + HTTP_PORT + "/").openConnection(Proxy.NO_PROXY);
			c.setConnectTimeout(2000);
			c.setReadTimeout(2000);
			c.getResponseCode();
			return c.getHeaderField(MARK) != null;
		} catch (IOException e) {
			return false;
		}
	}

	static ThreadFactory daemons(final String name) {
		return new ThreadFactory() {
			int n;

			@Override
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, name + "-" + (++n));
				t.setDaemon(true);
				return t;
			}
		};
	}

	private static void routes() {
		Accounts.routes(ROUTES);
		Feed.routes(ROUTES);
		Parties.routes(ROUTES);
		Groups.routes(ROUTES);
		People.routes(ROUTES);
		Recruit.routes(ROUTES);
	}

	/** The last SMS code the server "sent" to a mobile number, or null. */
	public static String smsCode(String mobile) {
		Object c = Store.get().part("sms", Map.class).get(mobile);
		return c == null ? null : c.toString();
	}

	/** A copy of a table of the server's data, taken under the store's lock, for tests that check what the server holds. */
	public static List<Map<String, Object>> table(String name) {
		return Store.get().where(name);
	}

	/** Adds an account (email or mobile) with a password, as registration does; returns its id. */
	public static long addUser(String account, String password, String name) {
		Store db = Store.get();
		synchronized (db.lock()) {
			return Store.num(Accounts.create(db, account, password, name).get("id"));
		}
	}

	/**
	 * Runs one of the app's requests (path and parameters) as a user, as that user's own app would
	 * send it; for tests that need what other users post. Returns the reply; a refusal throws.
	 */
	public static Map<String, Object> as(long uid, String path, String... kv) throws Exception {
		Store db = Store.get();
		synchronized (db.lock()) {
			Req q = new Req("www.app-server.example", path, db);
			for (int k = 0; k + 1 < kv.length; k += 2) {
				q.p.put(kv[k], kv[k + 1]);
			}
			q.p.put("lid", Accounts.newSession(db, Accounts.user(db, uid)));
			@SuppressWarnings("unchecked")
			Map<String, Object> reply = (Map<String, Object>) ROUTES.get(path).handle(q);
			return reply;
		}
	}

	/**
	 * Marks a wallet top-up order paid, as the payment service would after a real payment, and
	 * credits the user's balance. Only a test calls this: the app's payment stand-ins never pay.
	 */
	public static void payOrder(long orderId) {
		Store db = Store.get();
		synchronized (db.lock()) {
			Recruit.pay(db, orderId);
		}
	}

	/** Sends (keeps) a new random 6-digit code for a mobile number. */
	@SuppressWarnings("unchecked")
	static String sendSms(Store db, String mobile, String why) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		db.part("sms", Map.class).put(mobile, code);
		String line = "[replacement] SMS to " + mobile + " (" + why + "): code " + code;
		System.out.println(line);
		appendFile("replacement-sms.log", line);
		return code;
	}

	/** Checks and uses up an SMS code. */
	@SuppressWarnings("unchecked")
	static boolean checkSms(Store db, String mobile, String code) {
		Map<String, Object> sms = db.part("sms", Map.class);
		Object c = sms.get(mobile);
		if (c != null && code != null && c.equals(code.trim())) {
			sms.remove(mobile);
			return true;
		}
		return false;
	}

	static void log(String s) {
		appendFile("replacement-server.log", s);
	}

	private static void appendFile(String name, String line) {
		try {
			File dir = new File(System.getProperty("replacement.logdir", "target"));
			dir.mkdirs();
			try (FileOutputStream o = new FileOutputStream(new File(dir, name), true)) {
				o.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			// logging is best effort
		}
	}

	static String token(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x & 0xff));
		}
		return s.toString();
	}

	/** The reference lists (industries, cities, dictionaries, ...) from data/reference.json. */
	@SuppressWarnings("unchecked")
	static synchronized Map<String, Object> ref() {
		if (ref == null) {
			ref = (Map<String, Object>) Json.parse(new String(dataFile("reference.json"), StandardCharsets.UTF_8));
		}
		return ref;
	}

	@SuppressWarnings("unchecked")
	static <T> T ref(String key) {
		return (T) ref().get(key);
	}

	static byte[] dataFile(String name) {
		try {
			String dir = System.getProperty("replacement.data");
			if (dir != null) {
				return Files.readAllBytes(new File(dir, name).toPath());
			}
			for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
				File f = new File(d, "stubs/replacement/data/" + name);
				if (f.isFile()) {
					return Files.readAllBytes(f.toPath());
				}
			}
			InputStream in = Server.class.getResourceAsStream("data/" + name);
			if (in != null) {
				return readAll(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read server data " + name, e);
		}
		throw new IllegalStateException("server data not found: " + name + " (set -Dreplacement.data=dir)");
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	// ---------------------------------------------------------------- HTTP

	private static void serve(HttpExchange ex) throws IOException {
		Object reply;
		Store db = Store.get();
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
		String path = ex.getRequestURI().getRawPath();
		String query = ex.getRequestURI().getRawQuery();
		// A URL built without "?" gets the common fields glued on with "&".
		int amp = path.indexOf('&');
		if (amp >= 0) {
			query = path.substring(amp + 1) + (query == null ? "" : "&" + query);
			path = path.substring(0, amp);
		}
		path = decode(path);
		Req q = new Req(host, path, db);
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
			q.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
		}
		String cookie = q.headers.get("cookie");
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				int eq = c.indexOf('=');
				if (eq > 0) {
					q.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
				}
			}
		}
		byte[] body = readAll(ex.getRequestBody());
		form(q.p, query);
		String type = q.headers.get("content-type");
		if (body.length > 0 && (type == null || !type.startsWith("multipart/"))) {
			form(q.p, new String(body, StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().add(MARK, "1");
		try {
			if (host.startsWith("up.")) {
				reply = Uploads.upload(q, type, body);
			} else if (host.startsWith("img.") || path.startsWith("/img/")) {
				reply = Uploads.download(q);
			} else if (path.startsWith("/download/")) {
				reply = Uploads.appFile(q);
			} else {
				Handler h = ROUTES.get(path);
				if (h == null) {
					reply = Uploads.page(q);
				} else {
					synchronized (db.lock()) {
						reply = h.handle(q);
					}
				}
			}
		} catch (Req.Fail f) {
			reply = Store.map("code", f.code, "msg", f.getMessage());
		} catch (Exception e) {
			log("error on " + path + ": " + e);
			e.printStackTrace();
			reply = Store.map("code", 500, "msg", "服务器错误：" + e);
		}
		log(ex.getRequestMethod() + " " + host + path + " " + q.p.keySet() + " -> "
				+ (reply instanceof Req.Raw ? ((Req.Raw) reply).status + " " + ((Req.Raw) reply).type : abbreviate(Json.write(reply))));
		byte[] out;
		int status = 200;
		if (reply instanceof Req.Raw) {
			Req.Raw r = (Req.Raw) reply;
			out = r.body;
			status = r.status;
			ex.getResponseHeaders().add("Content-Type", r.type);
			for (Map.Entry<String, String> h : r.headers.entrySet()) {
				ex.getResponseHeaders().add(h.getKey(), h.getValue());
			}
		} else {
			out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
		}
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.sendResponseHeaders(status, -1);
		} else {
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			OutputStream o = ex.getResponseBody();
			o.write(out);
			o.close();
		}
		ex.close();
	}

	private static String abbreviate(String s) {
		return s.length() > 300 ? s.substring(0, 300) + "..." : s;
	}

	static void form(Map<String, String> into, String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) {
				continue;
			}
			int eq = kv.indexOf('=');
			String k = decode(eq < 0 ? kv : kv.substring(0, eq));
			String v = eq < 0 ? "" : decode(kv.substring(eq + 1));
			if (!k.isEmpty()) {
				into.put(k, v);
			}
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static String b64(String s) {
		try {
			return new String(Base64.getMimeDecoder().decode(s.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	static Map<String, Object> copy(Map<String, Object> m) {
		return new LinkedHashMap<String, Object>(m);
	}
}
