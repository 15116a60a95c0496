/*
 * Server replacement (stub, not part of the app): the replacement server's in-memory data. Rows are
 * plain maps of JDK values kept in named tables, so the data can be read from any class loader
 * (Robolectric may load this class once per sandbox): the root map lives in the system properties.
 */
package replacement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

	static final String ROOT_KEY = "replacement.server.store";

	final Map<String, Object> root;

	private Store(Map<String, Object> root) {
		this.root = root;
	}

	/** The store shared by every class loader of this JVM. */
	@SuppressWarnings("unchecked")
	public static Store get() {
		synchronized (System.class) {
			Object o = System.getProperties().get(ROOT_KEY);
			if (!(o instanceof Map)) {
				o = new ConcurrentHashMap<String, Object>();
				System.getProperties().put(ROOT_KEY, o);
			}
			return new Store((Map<String, Object>) o);
		}
	}

	/** The lock every change and every multi-row read takes. */
	public Object lock() {
		return root;
	}

	@SuppressWarnings("unchecked")
	<T> T part(String key, Class<T> type) {
		Object o = root.get(key);
		if (o == null) {
			try {
				o = List.class.equals(type) ? new ArrayList<Object>() : new LinkedHashMap<Object, Object>();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			root.put(key, o);
		}
		return (T) o;
	}

	/** A table of rows; created empty on first use. */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> table(String name) {
		return (List<Map<String, Object>>) (List<?>) part("t." + name, List.class);
	}

	/** The next id of a counter, from 1 (tables may seed their own start). */
	public long nextId(String counter) {
		synchronized (lock()) {
			Map<String, Object> ids = part("ids", Map.class);
			Long n = (Long) ids.get(counter);
			long v = n == null ? 1 : n + 1;
			ids.put(counter, v);
			return v;
		}
	}

	/** Adds a row with a new id under "id"; returns the row. */
	public Map<String, Object> insert(String table, Map<String, Object> row) {
		synchronized (lock()) {
			if (!row.containsKey("id")) {
				row.put("id", nextId(table));
			}
			if (!row.containsKey("ctime")) {
				row.put("ctime", System.currentTimeMillis());
			}
			table(table).add(row);
			return row;
		}
	}

	public Map<String, Object> byId(String table, long id) {
		synchronized (lock()) {
			for (Map<String, Object> r : table(table)) {
				if (num(r.get("id")) == id) {
					return r;
				}
			}
			return null;
		}
	}

	/** Rows whose fields equal the given key/value pairs, in insertion order. */
	public List<Map<String, Object>> where(String table, Object... kv) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		synchronized (lock()) {
			for (Map<String, Object> r : table(table)) {
				if (matches(r, kv)) {
					out.add(r);
				}
			}
		}
		return out;
	}

	public Map<String, Object> first(String table, Object... kv) {
		List<Map<String, Object>> l = where(table, kv);
		return l.isEmpty() ? null : l.get(0);
	}

	public int count(String table, Object... kv) {
		return where(table, kv).size();
	}

	public boolean delete(String table, Object... kv) {
		synchronized (lock()) {
			boolean any = false;
			for (Map<String, Object> r : new ArrayList<Map<String, Object>>(table(table))) {
				if (matches(r, kv)) {
					table(table).remove(r);
					any = true;
				}
			}
			return any;
		}
	}

	static boolean matches(Map<String, Object> r, Object[] kv) {
		for (int k = 0; k + 1 < kv.length; k += 2) {
			if (!same(r.get((String) kv[k]), kv[k + 1])) {
				return false;
			}
		}
		return true;
	}

	static boolean same(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			return ((Number) a).doubleValue() == ((Number) b).doubleValue();
		}
		return a == null ? b == null : a.equals(b);
	}

	/** Newest rows first. */
	public static List<Map<String, Object>> newest(List<Map<String, Object>> l) {
		List<Map<String, Object>> c = new ArrayList<Map<String, Object>>(l);
		Collections.reverse(c);
		return c;
	}

	/** A page of a list: items [from, from+size). */
	public static <T> List<T> page(List<T> l, int from, int size) {
		if (from < 0) {
			from = 0;
		}
		if (from >= l.size() || size <= 0) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(l.subList(from, Math.min(l.size(), from + size)));
	}

	public static long num(Object o) {
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		if (o instanceof String) {
			try {
				return Long.parseLong(((String) o).trim());
			} catch (NumberFormatException e) {
				try {
					return (long) Double.parseDouble(((String) o).trim());
				} catch (NumberFormatException e2) {
					return 0;
				}
			}
		}
		if (o instanceof Boolean) {
			return ((Boolean) o) ? 1 : 0;
		}
		return 0;
	}

	public static double dbl(Object o) {
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		try {
			return o == null ? 0 : Double.parseDouble(o.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	/** A new map from key/value pairs. */
	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k + 1 < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}
}
