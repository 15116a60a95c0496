/*
 * Server replacement (stub, not part of the app): placeholder.
 */
package replacement;

import java.util.Map;

final class Feed {

	private Feed() {
	}

	static void routes(Map<String, Server.Handler> r) {
	}

	/** "刚刚", "5分钟前", ... for a time in milliseconds. */
	static String ago(long millis) {
		if (millis <= 0) {
			return "";
		}
		long s = (System.currentTimeMillis() - millis) / 1000;
		if (s < 60) {
			return "刚刚";
		}
		if (s < 3600) {
			return s / 60 + "分钟前";
		}
		if (s < 86400) {
			return s / 3600 + "小时前";
		}
		return s / 86400 + "天前";
	}
}
