/*
 * Hosts the app's bottom-tab home screen. onCreate builds five tab indicator views from parallel
 * title and icon arrays, attaches one fragment class per tab to a FragmentTabHost, and fills two
 * badges: one with the unread chat plus notification count, one as a red dot driven by the profile
 * checks. Two broadcast receivers are registered in onCreate and unregistered in onDestroy, so
 * those two methods must stay paired. Public static accessors hand the tab host, tab index and
 * badge views to code outside the class. The two static profile predicates are shared with
 * MyMainActivity, which applies the same rule to its own red dot.
 */
package com.galvalio.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.DZQApplication;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.NotifyBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.activity.recruit.MainRecruitFragment;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;


import unnamed.MainNotifyReceiver;
import unnamed.MainTabChangeListener;
import unnamed.SearchReceiver2;

public class MainActivity extends FragmentActivity {

	/**
	 * Set to true in onCreate; unlike isAppOpening, nothing in this class sets it back to false.
	 */
	public static boolean mainCreated = false;
	/** True while this screen exists, between onCreate and onDestroy. */
	public static boolean isAppOpening = false;
	
    /**
     * Tags passed to newTabSpec by position; setCurrentTab uses the order of the addTab calls, not
     * these strings.
     */
    private static final String[] tabIds = {"0", "1", "2", "3", "4", "5"};
    
    /**
     * The title, unselected-icon and selected-icon arrays are parallel: entry i belongs to the tab
     * added i-th in onCreate, so reordering tabs means reordering all three together.
     */
    private static final int[] tabTitleResIds = {
    	R.string.tab_0_title_name,
    	R.string.tab_2_title_name,
    	R.string.tab_1_title_name,
    	R.string.tab_3_title_name,
    	R.string.tab_4_title_name
    };
    private static final int[] tabIconUnselectedResIds = {
        	R.drawable.tab_icon_default01,
        	R.drawable.people_resource_uc,
        	R.drawable.chance_uc,
        	R.drawable.tab_icon_default02,
        	R.drawable.tab_icon_default04
    };
    
    private static final int[] tabIconSelectedResIds = {
    	R.drawable.tab_icon_over01,
    	R.drawable.people_resource_c,
    	R.drawable.chance_c,
    	R.drawable.tab_icon_over02,
    	R.drawable.tab_icon_over04
    };
    
    public static FragmentTabHost getTabHost(MainActivity act) {
		return act.tabHost;
	}
    private FragmentTabHost tabHost;
	private BroadcastReceiver notifyReceiver = new MainNotifyReceiver(this);
	
	/**
	 * Only setTabIndex changes this; onCreate leaves it at 0, which matches the tab made current
	 * at the end of onCreate.
	 */
	private int tabIndex = 0;
	public static int getTabIndex(MainActivity act) {
		return act.tabIndex;
	}
	/**
	 * Returns the value it was given, so a caller can store and use the index in one expression.
	 */
	public static int setTabIndex(MainActivity act, int tabIndex) {
		act.tabIndex = tabIndex;
		return tabIndex;
	}
	public static String pendingTag = null;
	
	/**
	 * A missing profile counts as incomplete, and the null test comes first so the field reads
	 * after it never run on null. Otherwise any empty text field, an aloneType of 0, or an
	 * avatarId equal to "male.jpg" or "female.jpg" makes it incomplete. For example, a user with
	 * every field filled but avatarId "female.jpg" returns true.
	 */
	public static boolean isProfileIncomplete(UserInfoBean userInfo) {
		return userInfo == null
				|| CommonUtil.isEmpty(userInfo.avatarId) || userInfo.avatarId.equals("male.jpg") 
				|| userInfo.avatarId.equals("female.jpg")
				|| CommonUtil.isEmpty(userInfo.name) || CommonUtil.isEmpty(userInfo.city) 
				|| (userInfo.aloneType == 0)
				|| CommonUtil.isEmpty(userInfo.contactAddress) || CommonUtil.isEmpty(userInfo.sign)
				|| CommonUtil.isEmpty(userInfo.position) || CommonUtil.isEmpty(userInfo.jobnature)
				|| CommonUtil.isEmpty(userInfo.department)
				|| CommonUtil.isEmpty(userInfo.company) || CommonUtil.isEmpty(userInfo.industry)
				|| CommonUtil.isEmpty(userInfo.college);
	}
	
	/**
	 * True only for userType 1 through 5; any other value, such as 0, counts as unverified.
	 * Expects a non-null userInfo, so callers test the profile first, as onCreate does by putting
	 * isProfileIncomplete on the left of ||.
	 */
	public static boolean isVerifiedUserType(UserInfoBean userInfo) {
		return userInfo.userType == 5
				|| userInfo.userType == 1
				|| userInfo.userType == 3
				|| userInfo.userType == 2
				|| userInfo.userType == 4;
	}
	
	/**
	 * Both getters return the arrays themselves rather than copies, so a caller that writes into
	 * one changes the icons for every later use.
	 */
	public static int[] getTabIconUnselectedResIds() {
		return tabIconUnselectedResIds;
	}
	
	public static int[] getTabIconSelectedResIds() {
		return tabIconSelectedResIds;
	}
	

	/**
	 * Registered for the "AndroidUtilReceive" action at the start of onCreate and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver androidUtilReceiver = new SearchReceiver2(this);
	
	public static TextView getChatBadgeView(MainActivity act) {
		return act.chatBadgeView;
	}
	
	public static TextView getMineBadgeView(MainActivity act) {
		return act.mineBadgeView;
	}
	
	private TextView chatBadgeView;
	private TextView mineBadgeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction("AndroidUtilReceive");
		// 设置最大的优先权
		ifilter.setPriority(Integer.MAX_VALUE);
		// The priority only matters for ordered broadcasts, where Android delivers to
		// higher-priority receivers first.
		registerReceiver(androidUtilReceiver, ifilter);

		// 需要时层叠显示使用说明界面
		if (DZQPrefrence.isNeedShowTeacher(getApplicationContext())) {
			// The flag is cleared before the guide starts, so the guide shows only once. It opens
			// on top while this screen keeps building underneath.
			DZQPrefrence.setIsNeedShowTeacher(getApplicationContext(), false);
			startActivity(new Intent(this, TeachUserActivity.class));
		}
		setContentView(R.layout.activity_main);
		// Both flags are set after setContentView; isAppOpening returns to false in onDestroy.
		mainCreated = true;
		isAppOpening = true;
		tabHost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);
		// setup must run before any addTab call; it ties the tab host to the support fragment
		// manager and the android.R.id.tabcontent container.
		tabHost.setup(this, this.getSupportFragmentManager(), android.R.id.tabcontent);

		// 设置tab数据
		View tabView0 = getLayoutInflater().inflate(R.layout.tab_item, null);
		TextView tvName0 = (TextView) tabView0.findViewById(R.id.tv_tab_name);
		// Tab 0 starts with its selected icon and highlight colour because setCurrentTab(0) is the
		// last step of onCreate; the other tabs start with unselected icons.
		tvName0.setText(tabTitleResIds[0]);
		tvName0.setTextColor(Color.parseColor("#72ccff"));
		ImageView ivImg0 = (ImageView) tabView0.findViewById(R.id.iv_tab_img);
		ivImg0.setImageResource(tabIconSelectedResIds[0]);
		
		View tabView1 = getLayoutInflater().inflate(R.layout.tab_item, null);
		TextView tvName1 = (TextView) tabView1.findViewById(R.id.tv_tab_name);
		tvName1.setText(tabTitleResIds[1]);
		ImageView ivImg1 = (ImageView) tabView1.findViewById(R.id.iv_tab_img);
		ivImg1.setImageResource(tabIconUnselectedResIds[1]);

		View tabView2 = getLayoutInflater().inflate(R.layout.tab_item, null);
		TextView tvName2 = (TextView) tabView2.findViewById(R.id.tv_tab_name);
		tvName2.setText(tabTitleResIds[2]);
		ImageView ivImg2 = (ImageView) tabView2.findViewById(R.id.iv_tab_img);
		ivImg2.setImageResource(tabIconUnselectedResIds[2]);

		View tabView3 = getLayoutInflater().inflate(R.layout.tab_item, null);
		TextView tvName3 = (TextView) tabView3.findViewById(R.id.tv_tab_name);
		tvName3.setText(tabTitleResIds[3]);
		ImageView ivImg3 = (ImageView) tabView3.findViewById(R.id.iv_tab_img);
		ivImg3.setImageResource(tabIconUnselectedResIds[3]);
		
		// 初始化消息提醒的数据
		chatBadgeView = (TextView) tabView3.findViewById(R.id.tv_news);
		int msgCount = UserInfoBean.getAllUnReadChatMsgCount(getApplicationContext()) + NotifyBean.getAllUnreadNotifyCount(getApplicationContext());
		// Counts above 99 show "..." instead of a number: 150 unread shows "...", 7 shows "7", and
		// 0 hides the badge with GONE so it takes no space.
		final int MAX_MSG_COUNT_TO_SHOW = 99;
		if (msgCount > 0) {
			if (msgCount > MAX_MSG_COUNT_TO_SHOW)
				chatBadgeView.setText("...");
			else
				chatBadgeView.setText(String.valueOf(msgCount));
			
			chatBadgeView.setVisibility(View.VISIBLE);
		} else {
			chatBadgeView.setVisibility(View.GONE);
		}

		View tabView4 = getLayoutInflater().inflate(R.layout.tab_item, null);
		TextView tvName4 = (TextView) tabView4.findViewById(R.id.tv_tab_name);
		tvName4.setText(tabTitleResIds[4]);
		ImageView ivImg4 = (ImageView) tabView4.findViewById(R.id.iv_tab_img);
		ivImg4.setImageResource(tabIconUnselectedResIds[4]);
		
		// The tv_news view in tab 4 is used as a plain dot: it gets no text here, only a fixed
		// 10dp square size.
		mineBadgeView = (TextView) tabView4.findViewById(R.id.tv_news);
		ViewGroup.LayoutParams params = mineBadgeView.getLayoutParams();
		// 将小红点的宽、高设为10dp
		if (params == null) {
			// Guards against getLayoutParams returning null by creating FrameLayout params before
			// the size is set.
			params = new FrameLayout.LayoutParams(0, 0);
		}
		params.width = AndroidUtil.convertDipsToPixels(getApplicationContext(), 10f);
		params.height = AndroidUtil.convertDipsToPixels(getApplicationContext(), 10f);
		mineBadgeView.setLayoutParams(params);

		// These five addTab calls give tabs indices 0 to 4, and their order must match the three
		// resource arrays and the indicator views built above.
		tabHost.addTab(tabHost.newTabSpec(tabIds[0]).setIndicator(tabView0), Tab0DTFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec(tabIds[1]).setIndicator(tabView1), MyPersonResourceFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec(tabIds[2]).setIndicator(tabView2), MainRecruitFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec(tabIds[3]).setIndicator(tabView3), Tab3MsgFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec(tabIds[4]).setIndicator(tabView4), TabFragmentMine.class, null);
		
		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));

		IntentFilter filter = new IntentFilter("action_notify_new_msg");
		filter.addAction("action_notify_new_settings");
		filter.addAction("action_notify_exit_app");
		// One receiver handles all three actions; it is unregistered in onDestroy.
		registerReceiver(notifyReceiver, filter);
		
		((DZQApplication)getApplication()).onMainActivityCreate();
		((DZQApplication)getApplication()).setMainActivity(this);
		
		// setPackage limits delivery to receivers inside this app's own package.
		sendBroadcast(new Intent("action_dzq_clock").setPackage(getPackageName()));
		
		// The dot reflects the stored profile at creation time. isProfileIncomplete returns true
		// on null, so isVerifiedUserType is only reached with a non-null profile.
		UserInfoBean userInfo = UserInfoBean.getMyInfo(getApplicationContext());
		// 资料不完整或用户类型未认证
		if (isProfileIncomplete(userInfo) || !isVerifiedUserType(userInfo)) {
			// 显示红点
			mineBadgeView.setVisibility(View.VISIBLE);
		} else {
			mineBadgeView.setVisibility(View.GONE);
		}
		
		tabHost.setCurrentTab(0);
	}

	@Override
	protected void onDestroy() {
		// Both receivers are unregistered without a check, which relies on onCreate registering
		// both on every path.
		unregisterReceiver(androidUtilReceiver);
		unregisterReceiver(notifyReceiver);
		isAppOpening = false;
		super.onDestroy();
	}
	
	@Override
    protected void onPause() {
		LogUtil.v("MainActivity", "onPause()");
        super.onPause();
        // Hiding the keyboard on pause keeps it from staying open over the next screen.
        MobclickAgent.onPause(this);
        // 退出该界面时收掉软键盘
        AndroidUtil.hideKeyBoard(this);
    }
	
	@Override
    protected void onResume() {
		LogUtil.v("MainActivity", "onResume()");
        super.onResume();
        MobclickAgent.onResume(this);
    }
	
	@Override
    protected void onStart() {
		LogUtil.v("MainActivity", "onStart()");
        super.onStart();
    }
	
	@Override
    protected void onStop() {
		LogUtil.v("MainActivity", "onStop()");
        super.onStop();
    }
}
