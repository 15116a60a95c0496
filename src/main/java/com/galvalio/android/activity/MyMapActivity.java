/*
 * Shows an activity's location on a Baidu map, built from the "geo" intent extra. onCreate
 * finishes the screen at once when the extra is empty; otherwise setViews splits it on commas and
 * needs exactly three parts: address, longitude and latitude. On a valid split it initializes the
 * SDK, inflates the layout, fills in the address and centers the map on a marker. baiduMapView is
 * created only on that path, so the lifecycle methods forward calls to it only when it is
 * non-null.
 */
package com.galvalio.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.galvalio.android.R;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

/**
 * 活动地点地图页面
 *
 */
public class MyMapActivity extends BaseActivity {
	
	private MapView baiduMapView;
	private String geo;
	
	
	private void setViews() {
		
		// Example: "Main St,116.40,39.91" gives three parts; an address containing a comma gives a
		// different count and is rejected, and so does a trailing empty field, which split drops.
		String[] strings = geo.split(",");
		
		if(strings != null && strings.length == 3){
		
			LogUtil.d(TAG, strings.toString());
			//初始化百度地图
			SDKInitializer.initialize(getApplicationContext());
			
		    // The SDK is initialized before this layout is inflated, because the layout holds the
		    // MapView.
		    setContentView(R.layout.activity_party_map);
		    setTitle("活动地点");
		    setTopLeftImageButtonBackAction();
		    TextView address = (TextView) findViewById(R.id.party_map_address);
		    address.setText(strings[0]);
		    
		    baiduMapView = (MapView) findViewById(R.id.bmapView);
		    // 获取地图控制器
			BaiduMap baiduMap = baiduMapView.getMap();
	        //普通地图
	        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
	        
	       // LatLng takes latitude first, so the third part goes before the second; e.g. 116.40
	       // and 39.91 give LatLng(39.91, 116.40).
	       try {
			
	    	   // 创建经纬度坐标
			   LatLng location = new LatLng(Double.valueOf(strings[2]), Double.valueOf(strings[1]));
		       // 创建图片
		        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.actp_deliver_sign);
		        // 创建图层选项
		        MarkerOptions options = new MarkerOptions().position(location).icon(bitmap);
		        baiduMap.addOverlay(options);
		        // 改变地图状态
		        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(location));
	       } catch (Exception e) {
				// A non-numeric coordinate skips the marker and the recentering; the screen stays
				// open and still shows the address.
				LogUtil.e(TAG,"类型转换错误", e);
	       }
			
		}else{
			LogUtil.e(TAG,"geo 数组长度不正确");
			showShortToast("传入参数长度有误");
			if(baiduMapView != null){
				baiduMapView.onDestroy();
			}
			finish();
		}
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	TAG = MyMapActivity.class.getSimpleName();
    	super.onCreate(savedInstanceState);
    	
    	geo = getIntent().getStringExtra("geo");
    	if(CommonUtil.isEmpty(geo)){
			LogUtil.e(TAG,"geo is null");
			showShortToast("传入参数为null");
			if(baiduMapView != null){
				baiduMapView.onDestroy();
			}
			finish();
		}else{
			setViews();
		}
    }

    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// 参数有误时地图视图未创建
    	if(baiduMapView != null){
    		baiduMapView.onDestroy();
    	}
	}

	@Override
    protected void onResume() {
		super.onResume();
		// Forwarding is skipped when the map view was never created.
		if(baiduMapView != null){
			baiduMapView.onResume();
		}
	}
    
    @Override
    protected void onPause() {
    	super.onPause();
    	if(baiduMapView != null){
    		baiduMapView.onPause();
    	}
	}
}
