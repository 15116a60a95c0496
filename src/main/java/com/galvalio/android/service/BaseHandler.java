/*
 * Handler that carries the tag ServiceManager sends when registering with a service.
 */
package com.galvalio.android.service;

import android.os.Handler;

public class BaseHandler extends Handler {
	public String tag;
}
