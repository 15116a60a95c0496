/*
 * Server replacement (stub, not part of the app): one HTTP request to the replacement server, with
 * its parameters (query and form, plus the common fields the app adds: uid, lid, source, version,
 * __dm, __devid, custom_key) and the logged-in user found from lid or the LID cookie.
 */
package replacement;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {

	/** A refusal: becomes {"code": code, "msg": msg}. */
	public static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		public Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A reply that is not JSON (files, pages). */
	public static final class Raw {
		final String type;
		final byte[] body;
		final int status;
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Raw(String type, byte[] body) {
			this(type, body, 200);
		}

		public Raw(String type, byte[] body, int status) {
			this.type = type;
			this.body = body;
			this.status = status;
		}
	}

	public final String host;
	public final String path;
	public final Map<String, String> p = new LinkedHashMap<String, String>();
	public final Map<String, String> cookies = new LinkedHashMap<String, String>();
	public final Map<String, String> headers = new LinkedHashMap<String, String>();
	public final Store db;

	Req(String host, String path, Store db) {
		this.host = host;
		this.path = path;
		this.db = db;
	}

	public String s(String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	public boolean has(String k) {
		return p.get(k) != null && !p.get(k).isEmpty();
	}

	public long l(String k, long def) {
		String v = p.get(k);
		if (v == null || v.trim().isEmpty() || "null".equals(v.trim())) {
			return def;
		}
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(v.trim());
			} catch (NumberFormatException e2) {
				return def;
			}
		}
	}

	public int i(String k, int def) {
		return (int) l(k, def);
	}

	public double d(String k, double def) {
		try {
			return Double.parseDouble(s(k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The string or fails with the message. */
	public String need(String k, String msg) {
		String v = s(k).trim();
		if (v.isEmpty()) {
			throw new Fail(1, msg);
		}
		return v;
	}

	/** The logged-in user or null. */
	public Map<String, Object> meOrNull() {
		String lid = has("lid") ? s("lid") : cookies.get("LID");
		Map<String, Object> u = Accounts.bySession(db, lid);
		if (u == null && cookies.get("LID") != null && !cookies.get("LID").equals(lid)) {
			u = Accounts.bySession(db, cookies.get("LID"));
		}
		return u;
	}

	/** The logged-in user, or a refusal asking to log in. */
	public Map<String, Object> me() {
		Map<String, Object> u = meOrNull();
		if (u == null) {
			throw new Fail(1001, "登录已过期，请重新登录");
		}
		return u;
	}

	public long myId() {
		return Store.num(me().get("id"));
	}

	/** Page index from pageIndex, or from start / limit. */
	public int pageIndex(int size) {
		if (has("pageIndex")) {
			return Math.max(0, i("pageIndex", 0));
		}
		return Math.max(0, i("start", 0)) / Math.max(1, size);
	}

	public static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", 0);
		m.put("msg", "");
		for (int k = 0; k + 1 < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}

	public static Map<String, Object> data(Object data) {
		return ok("data", data);
	}

	/** {"code":0,"data":[page]} for a list paged by pageIndex or start. */
	public Map<String, Object> list(List<?> all, int size) {
		int from = has("pageIndex") || !has("start") ? pageIndex(size) * size : Math.max(0, i("start", 0));
		return data(Store.page(all, from, size));
	}
}
