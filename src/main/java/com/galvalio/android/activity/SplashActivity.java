/*
 * Splash screen that swallows keys and touches and runs DZQConfig.initApp in onCreate. After at
 * least 1.5 s, it moves to MainActivity when a positive uid is stored and the login is real, or to
 * LoginMainActivity otherwise. Until initialisation reports success, the start task retries every
 * 200 ms.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.galvalio.android.DZQConfig;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.GetBaseData;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {
	/**
	 * Set only when DZQConfig.initApp returns true; the start task keeps polling until then.
	 */
	boolean isCompleteInit = false;
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "SplashActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		MobclickAgent.openActivityDurationTrack(false);
		setContentView(R.layout.splash);
		Runnable	startTask= new Runnable() {

			@Override
			public void run() {
                // Starts a type 6 base-data update with no listener on each run of the task,
                // including every 200 ms retry.
                GetBaseData.startUpDateData(getApplicationContext(), null, 6);
				if (isCompleteInit) {
					Intent intent = new Intent();
					if (DZQPrefrence.getMyUid(getApplicationContext())>0&&DZQPrefrence.isRealLogined(getApplicationContext())) {
						intent.setClass(SplashActivity.this, MainActivity.class);
					} else {
						intent.setClass(SplashActivity.this, LoginMainActivity.class);
					}

					startActivity(intent);
					
					finish();
				} else {
					handler.postDelayed(this, 200);
				}

			}
		};
		handler.postDelayed(startTask, 1500);
		
	
		if (DZQConfig.initApp(getApplicationContext())) {
			isCompleteInit = true;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//把所有按键事件消耗掉
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reports every touch as handled.
		return true;
	}
}
