/*
 * Every method here has an empty body, so log calls in these files produce no output and their
 * arguments, throwables included, are dropped.
 */
package unnamed;

public class LogUtil {

	public static void verbose(String tag, String msg) {

	}

	public static void verbose(String tag, String msg, Throwable tr) {

	}

	public static void info(String tag, String msg) {

	}

	public static void info(String tag, String msg, Throwable tr) {

	}

	public static void warn(String tag, String msg) {
	}

	public static void warn(String tag, String msg, Throwable tr) {

	}

	public static void debug(String tag, String msg) {
	}

	public static void error(String tag, String msg) {
	}

}
