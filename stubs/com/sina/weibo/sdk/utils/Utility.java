// Stand-in for the Sina Weibo SDK: helpers (an identifier for each shared object).
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

	private Utility() {
	}

	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}
