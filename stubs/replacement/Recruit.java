/*
 * Server replacement (stub, not part of the app): placeholder.
 */
package replacement;

import java.util.Map;

final class Recruit {

	private Recruit() {
	}

	static void routes(Map<String, Server.Handler> r) {
	}
}
