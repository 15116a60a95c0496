/*
 * Shows a Baidu map that follows the device's live location, next to a set of text and image views
 * for a position's details. onCreate initializes the map SDK before it inflates the layout that
 * holds the MapView, then calls init. init finds the views, enables the location layer, hides the
 * map's zoom controls and starts a LocationClient that reports a fix every 1000 ms. Each fix goes
 * through MyLocationListenner onto the map, and the camera is recentred only on the first fix.
 * onDestroy stops and unregisters the client and nulls mapView, so any late callback returns
 * early.
 */
package com.galvalio.android.activity.recruit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.galvalio.android.R;

public class MetPositionActivity extends Activity {
	MapView mapView;
	private TextView position, sendResume, salary, reward, company;
	private TextView address, city, education, industry, experience;
	private TextView publishperson, companyposition, praviteChat;
	private ImageView avatar;
	private LinearLayout positionlayout;

	private LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;
	BaiduMap mBaiduMap;

	// 定位相关
	private LocationClient mLocClient;
	/**
	 * The same listener instance is registered in init and unregistered in onDestroy, so both
	 * calls must receive this one object.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * This flag is cleared by the first fix, so only that fix moves the camera. Later fixes only
	 * move the location dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private View InfoWindowView = null;

	private void init() {
		mapView = (MapView) findViewById(R.id.bmapView);
		positionlayout = (LinearLayout) findViewById(R.id.impression_lable);
		position = (TextView) findViewById(R.id.position);
		sendResume = (TextView) findViewById(R.id.sendcv);
		salary = (TextView) findViewById(2131296436);
		reward = (TextView) findViewById(R.id.reward);
		company = (TextView) findViewById(R.id.Company);
		address = (TextView) findViewById(R.id.adress);
		city = (TextView) findViewById(R.id.city);
		education = (TextView) findViewById(R.id.education);
		industry = (TextView) findViewById(R.id.industry);
		experience = (TextView) findViewById(R.id.expereice);
		avatar = (ImageView) findViewById(2131296432);
		publishperson = (TextView) findViewById(R.id.audit);
		companyposition = (TextView) findViewById(R.id.companyPosition);
		praviteChat = (TextView) findViewById(R.id.PrivateChat);

		positionlayout.setOnClickListener(onClickListener);
		sendResume.setOnClickListener(onClickListener);
		praviteChat.setOnClickListener(onClickListener);

		mBaiduMap = mapView.getMap();
		mCurrentMode = LocationMode.NORMAL;
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_geo);
		// Uses NORMAL mode with direction display turned on, and passes no custom marker.
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, null));
		// 隐藏百度自带的缩放控件
		int count = mapView.getChildCount();
		View zoom = null;
		// Stops at the first ZoomControls child found among the MapView's children.
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
		// The indices shift after the first removal, so the second call removes the view that was
		// originally at index 3, not index 2.
		mapView.removeViewAt(1);
		mapView.removeViewAt(2);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms, so onReceiveLocation keeps firing for as long as the
		// client runs.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// Starts the client only after the listener is registered and the options are set, so the
		// first request already uses GPS and bd09ll coordinates.
		mLocClient.start();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized before setContentView, because inflating met_final creates the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.met_final);
		init();
	}

	@Override
	protected void onPause() {
		// The map is paused before super.onPause and resumed after super.onResume, so the two
		// calls mirror each other.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before the map is destroyed. Setting mapView to null
		// afterwards makes any callback still in flight return at the guard in onReceiveLocation.
		mLocClient.stop();
		mLocClient.unRegisterLocationListener(myListener);
		mBaiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			// Takes accuracy from the fix radius and latitude and longitude from the fix, but
			// always sets the heading to 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;

				// newLatLng changes only the map centre, so animating to it keeps the current
				// zoom.
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}
	}

}
