/*
 * Keeps the application context in a static field and starts crash handling on create, then runs
 * one-shot Baidu location requests. startLoc builds one LocationClient on first use, with GPS on
 * and bd09ll coordinates. Its listener hands every result to onLocation, which stops the client,
 * so each start yields one fix. onLocation takes and clears the pending listener before reporting,
 * and on success saves the position and city to preferences. startLoc needs mContext, so it must
 * run after onCreate.
 */
package com.galvalio.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.CrashUtil;
import com.galvalio.android.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 应用入口：全局上下文、数据库连接计数、定位
 */
public class DZQApplication extends Application {

	private static final String TAG = "DZQApplication";

	/** 全局上下文 */
	public static Context mContext;

	/** 正在使用数据库的连接数，由 DZQSqliteOpenHelper 维护 */
	public static int userCount = 0;

	/**
	 * Held weakly so the application does not keep the activity alive; getMainActivity returns
	 * null before it is set or after the activity is collected.
	 */
	private WeakReference<Activity> mainActivity;

	private LocationClient mLocClient;
	private LocListener locListener;

	/**
	 * 定位结果回调，可能不在主线程
	 */
	public interface LocListener {
		void onGetLocSuccess(String lon, String lat, String currentCity);

		void onGetLocFail();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		CrashUtil.getInstance().init(mContext);
	}

	/**
	 * 主界面创建时刷新一次位置
	 */
	public void onMainActivityCreate() {
		startLoc();
	}

	public void setMainActivity(Activity activity) {
		mainActivity = new WeakReference<Activity>(activity);
	}

	public Activity getMainActivity() {
		return mainActivity == null ? null : mainActivity.get();
	}

	/**
	 * 设置回调并请求一次定位，新的回调替换旧的；传 null 只刷新保存的位置
	 */
	public void setLocListener(LocListener listener) {
		this.locListener = listener;
		startLoc();
	}

	/**
	 * 退出登录时停止定位
	 */
	public void stopReportLoc() {
		locListener = null;
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	private void startLoc() {
		// Built only once; later calls just restart the existing client.
		if (mLocClient == null) {
			mLocClient = new LocationClient(mContext);
			mLocClient.registerLocationListener(new BDLocationListener() {

				@Override
				public void onReceiveLocation(BDLocation location) {
					onLocation(location);
				}
			});
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			mLocClient.setLocOption(option);
		}
		mLocClient.start();
	}

	/**
	 * 定位结果：保存为 "经度,纬度" 和城市，再交给回调，一次定位后停止
	 */
	private void onLocation(BDLocation location) {
		// The listener is cleared before the callback runs, so a listener installed from inside
		// the callback is kept for the next request.
		LocListener listener = locListener;
		locListener = null;
		mLocClient.stop();
		if (location == null || !isLocSuccess(location.getLocType())) {
			LogUtil.w(TAG, "定位失败");
			if (listener != null) {
				listener.onGetLocFail();
			}
			return;
		}
		String lat = String.valueOf(location.getLatitude());
		String lon = String.valueOf(location.getLongitude());
		String city = location.getCity();
		// Longitude comes first: lon 116.4 and lat 39.9 are saved as "116.4,39.9", the same order
		// the success callback receives.
		DZQPrefrence.setMyLoc(mContext, lon + "," + lat);
		if (!CommonUtil.isEmpty(city)) {
			DZQPrefrence.setMyCity(mContext, city);
		}
		if (listener != null) {
			listener.onGetLocSuccess(lon, lat, city);
		}
	}

	private static boolean isLocSuccess(int type) {
		return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
				|| type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation;
	}
}
