/*
 * Offers d, e, i, w and v logging calls, each with and without a Throwable, but every body is
 * empty, so all calls do nothing. Message arguments such as concatenated strings are still built
 * before the call.
 */
package com.galvalio.android.utils;

public class LogUtil {

	public static void d(String tag, String msg) {
    }

	public static void d(String tag, String msg, Throwable ex) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(String tag, String msg, Throwable ex) {
    }

	public static void i(String tag, String msg) {
    }

    public static void i(String tag, String msg, Throwable ex) {
    }

	public static void w(String tag, String msg) {
    }

    public static void w(String tag, String msg, Throwable ex) {
    }

    public static void v(String tag, String msg) {
    }

    public static void v(String tag, String msg, Throwable ex) {
    }
}
