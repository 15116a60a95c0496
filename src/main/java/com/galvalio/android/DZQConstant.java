/*
 * Collects fixed values shared across the app: image request sizes, a list item type and the local
 * folder tree under external storage. It also holds two mutable static fields that pass values
 * between screens.
 */
package com.galvalio.android;

import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * 全局常量：图片尺寸、本地文件夹
 */
public class DZQConstant {

	/** 设备型号，请求里的 __dm 参数 */
	public static final String DEV_MODEL = Build.MODEL;

	/** 小图（头像等）请求的像素宽高 */
	public static final int SMALL_SIZE_DIP = 100;
	/** 列表图片请求的像素宽高，不超过它的图片放进内存缓存 */
	public static final int PARTY_LIST_SIZE_DIP = 150;
	/** 大图请求的像素宽高 */
	public static final int LARGE_SIZE_DIP = 640;

	/** 动态列表中导读类型的条目 */
	public static final int DiscoveryObj_Type_Conduce = 2;

	/** sd卡根目录 */
	public static final String PATH_SD_CARD = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/** 应用根目录 */
	public static final String PATH_APP_FOLDER = PATH_SD_CARD + File.separator
			+ "galvalio";
	/**
	 * All paths are computed once when the class loads; if external storage is /sdcard, this
	 * resolves to /sdcard/galvalio/small.
	 */
	public static final String PATH_SMALL_IMAGE_FOLDER = PATH_APP_FOLDER
			+ File.separator + "small";
	public static final String PATH_LARGE_IMAGE_FOLDER = PATH_APP_FOLDER
			+ File.separator + "large";
	public static final String PATH_TEMP_FILE_FOLDER = PATH_APP_FOLDER
			+ File.separator + "temp";
	public static final String PATH_UPDATE_FOLDER = PATH_APP_FOLDER
			+ File.separator + "update";
	public static final String PATH_AD_FOLDER = PATH_APP_FOLDER
			+ File.separator + "ad";

	/** 启动时要创建的文件夹 */
	public static final String[] PATHS = { PATH_APP_FOLDER,
			PATH_SMALL_IMAGE_FOLDER, PATH_LARGE_IMAGE_FOLDER,
			PATH_TEMP_FILE_FOLDER, PATH_UPDATE_FOLDER, PATH_AD_FOLDER };

	/** 微信支付订单id，支付结果页拿它去查询 */
	public static String WX_PAY_ID;

	/**
	 * 界面间临时传递的值
	 */
	public static class Temp {
		/** 进入简历编辑时的标题 */
		public static String updateInfoName = "";
	}
}
