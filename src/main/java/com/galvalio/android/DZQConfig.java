/*
 * Prepares the app at start-up: it makes the app folders, adds a home-screen shortcut on first run
 * and starts the address import on a background thread without waiting, so it always returns true.
 */
package com.galvalio.android;

import android.content.Context;

import com.galvalio.android.bean.AddressBean;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.LogUtil;

/**
 * 启动页调用的初始化
 */
public class DZQConfig {

	private static final String TAG = "DZQConfig";

	/**
	 * 创建文件夹、桌面快捷方式，第一次启动时在子线程导入地址库
	 * 
	 * @return 初始化完成可以进入下一个界面时返回true
	 */
	public static boolean initApp(Context context) {
		final Context appContext = context.getApplicationContext();
		if (!AndroidUtil.createApplicationFolder(appContext)) {
			LogUtil.w(TAG, "sd卡不可用，文件夹没有创建");
		}
		if (!DZQPrefrence.isShortcutCreated(appContext)) {
			if (!AndroidUtil.isShortcutExsit(appContext)) {
				AndroidUtil.createShortcut(appContext);
			}
			// Set even if a shortcut already existed, so later launches skip the check.
			DZQPrefrence.setIsShortcutCreated(appContext, true);
		}
		if (!DZQPrefrence.isInitedAddress(appContext)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (AddressBean.initAddress(appContext)) {
						// Set only on success, so a failed import is retried on the next launch.
						DZQPrefrence.setIsInitedAddress(appContext, true);
					} else {
						LogUtil.e(TAG, "地址库初始化失败");
					}
				}
			}).start();
		}
		return true;
	}
}
