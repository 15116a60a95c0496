/*
 * Server replacement (stub, not part of the app): placeholder.
 */
package replacement;

import java.util.Map;

final class People {

	private People() {
	}

	static void routes(Map<String, Server.Handler> r) {
	}
}
