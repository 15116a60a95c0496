// Stand-in for the Baidu map SDK: initialisation has nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

	private SDKInitializer() {
	}

	/**
	 * Does nothing here, while the real call sets up the map SDK and must run before a MapView is
	 * made; leaving it out goes unnoticed here.
	 */
	public static void initialize(Context context) {
	}
}
