/*
 * Server replacement (stub, not part of the app): the small web pages the app opens.
 */
package replacement;

final class Pages {

	private Pages() {
	}

	static String title(Req q) {
		return "电子圈";
	}

	static String body(Req q) {
		return "";
	}
}
