/*
 * Shows the user's activities in two tabs, joined (mode 1) and published (mode 3), using locally
 * stored PartyBean rows and refreshing them from the server. The adapter holds mData by reference,
 * so refilling mData and then calling notifyDataSetChanged updates the screen. Pull-to-refresh
 * asks the service for the first 20 items of the current mode, and the bottom view asks for 20
 * more from startIndex. Each reply for the current mode goes to dealRec, which reloads mData from
 * local storage rather than reading the reply's items. The first refresh runs only once the
 * service connection is up.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.bean.PartyBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetMyJoinPartys;
import com.galvalio.android.procotol.HttpGetMyPublishPartys;
import com.galvalio.android.procotol.HttpGetPartys;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

/**
 * 我的活动 页面
 *
 */
public class MyActActivity extends BaseActivity {
	
	MyPartyAdapter mPartyAdapter;
	MyListView mListView;
	ArrayList<PartyBean> mData;
	
	/**当前模式*/
	int currentMode = 1;
	/**
	 * This is both the offset for the next bottom-click request and the number of local rows
	 * shown; a tab switch or a reply without more data resets it to 20.
	 */
	int startIndex = 20;
	/**
	 * Created on the main thread in onCreate and used to delay the auto-refresh after a tab
	 * switch.
	 */
	Handler mHandler;
	
	
	private void dealRec(int eventType, BaseCmdPackage eventObj,boolean isSuccess) {
		
		// The refresh indicator is ended on success and on failure alike.
		mListView.setRefreshComplete(true,null);
		
		if(isSuccess){
			
			HttpGetPartys partys = (HttpGetPartys) eventObj;
			// mData is emptied in place and never reassigned, because the adapter keeps this same
			// list reference.
			mData.clear();
			//是否有更多
			if(partys.isMore){
				// Example: startIndex 20 becomes 40 and 40 local rows are reloaded, so the next
				// bottom click asks the server from offset 40.
				startIndex += 20;
				ArrayList<PartyBean> list = PartyBean.getPartysByRelWithMe(getApplicationContext(),currentMode, startIndex);
				mData.addAll(list);
			}else{
				// Without more data the window shrinks back to the first 20 rows.
				startIndex = 20;
				ArrayList<PartyBean> list = PartyBean.getPartysByRelWithMe(getApplicationContext(),currentMode, 20);
				mData.addAll(list);
			}
			mPartyAdapter.notifyDataSetChanged();
		}else{
			// On failure mData is left unchanged.
			Toast.makeText(getApplicationContext(), "查无数据", Toast.LENGTH_SHORT).show();
		}
		
	}

	private void setViews() {
		setTitle("我的活动");
		setTopLeftImageButtonBackAction();
		
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.my_act_radio_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Switching tabs restarts paging from the first 20 rows of the new mode.
				startIndex = 20;
				mData.clear();
				
				switch (checkedId) {
				
				case R.id.my_act_radio_join:
					currentMode = 1;
					ArrayList<PartyBean> joinPartys = PartyBean.getPartysByRelWithMe(getApplicationContext(), 1, 20);
					mData.addAll(joinPartys);
					break;
					
				case R.id.my_act_radio_create:
					currentMode = 3;
					ArrayList<PartyBean> publishPartys = PartyBean.getPartysByRelWithMe(getApplicationContext(), 3, 20);
					mData.addAll(publishPartys);
					break;

				default:
					break;
				}
				
				mPartyAdapter.notifyDataSetChanged();
				// A refresh still running belongs to the previous tab, so it is ended before the
				// new tab's refresh starts.
				if(mListView.isRefreshing()){
					mListView.setRefreshComplete(false, null);
				}
				mListView.setSelection(0);
				// autoRefresh is posted 100 ms later on the main thread, after the new data and
				// the scroll to the top have been queued to the list.
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mListView.autoRefresh();
					}
				}, 100L);
				
				
			}
		});
		
		// The screen starts on the joined tab, matching currentMode 1; the rows are loaded before
		// the adapter is built, so the adapter's cached size starts correct.
		mData = PartyBean.getPartysByRelWithMe(getApplicationContext(), 1, 20);
		
		mListView = (MyListView) findViewById(R.id.my_act_listview);
		mListView.setDividerHeight(AndroidUtil.convertDipsToPixels(getApplicationContext(), 6.0F));
		mPartyAdapter = new MyPartyAdapter(this,mData);
		mListView.setAdapterWithBottomViewIfCan(mPartyAdapter, true);
		
		
		mListView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {
			
			@Override
			public void onStartRefresh() {
				// Refresh always asks for offset 0 with the flag false; a mode other than 1 or 3
				// sends nothing.
				if(currentMode == 1){
					sendMsgToService(new HttpGetMyJoinPartys(getApplicationContext(),0, 20,false));
				}else if(currentMode == 3){
					sendMsgToService(new HttpGetMyPublishPartys(getApplicationContext(),0, 20,false));
				}
			}
			
			@Override
			public void onBottomClick() {
				// Load-more asks for 20 items from startIndex with the flag true.
				if(currentMode == 1){
						sendMsgToService(new HttpGetMyJoinPartys(getApplicationContext(),startIndex, 20,true));
				}else if(currentMode == 3){
						sendMsgToService(new HttpGetMyPublishPartys(getApplicationContext(),startIndex, 20,true));
				}
			}
		});

	}
	
	/**
	 * Shows partysData in reverse order and keeps a cached item count.
	 */
	static class MyPartyAdapter extends MyBaseAdapter{
		
		final MyActActivity activity;
		private ArrayList<PartyBean> partysData;
		/**
		 * getCount returns this cached count, which only the notifyDataSetChanged override below
		 * brings in step with partysData, so every change to the list must be followed by that
		 * call.
		 */
		private int size;

		public MyPartyAdapter(MyActActivity activity,ArrayList partysData) {
			this.activity = activity;
			this.partysData = partysData;
			this.size = partysData.size();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public long getItemId(int position) {
			
			return partysData.get(position).activityId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView == null){
				convertView = activity.getLayoutInflater().inflate(R.layout.item_user_party, parent, false);
			}
			
			// Rows are shown last to first: with 5 items, position 0 shows index 4 and position 4
			// shows index 0.
			final PartyBean data = partysData.get(size - position - 1);
			
			TextView title = (TextView) convertView.findViewById(R.id.item_user_party_title);
			TextView partyType = (TextView) convertView.findViewById(R.id.item_user_party_party_type);
			TextView startTime = (TextView) convertView.findViewById(R.id.item_user_party_start_time);
			TextView location = (TextView) convertView.findViewById(R.id.item_user_party_location);
			TextView status = (TextView) convertView.findViewById(R.id.item_user_party_status);
			TextView joinCount = (TextView) convertView.findViewById(R.id.item_user_party_join_count);
			TextView discussCount = (TextView) convertView.findViewById(R.id.item_user_party_discuss_count);
			ImageView icon = (ImageView) convertView.findViewById(R.id.item_user_party_icon);
			
			
			ImageLoader.getInstance(activity.getApplicationContext()).loadImage(data.img, icon, false, DZQConstant.PARTY_LIST_SIZE_DIP, DZQConstant.PARTY_LIST_SIZE_DIP);
			
			
			title.setText(data.title);
			partyType.setText(data.partyTypeName);
			startTime.setText(data.startTime);
			location.setText(data.address);
			
			// Maps the status code to a badge color and label; codes 5 and 7 share the gray badge
			// but get different text.
			switch (data.status) {
			case 0:
				status.setBackgroundResource(R.drawable.sign_orange);
				status.setText("刚刚创建");
				break;
			case 1:
				status.setBackgroundResource(R.drawable.sign_orange);
				status.setText("等待审核");
				break;
			case 2:
				status.setBackgroundResource(R.drawable.sign_green);
				status.setText("正在报名");
				break;
			case 3:
				status.setBackgroundResource(R.drawable.sign_red);
				status.setText("审核不过");
				break;
			case 4:
				status.setBackgroundResource(R.drawable.sign_yellow);
				status.setText("报名暂停");
				break;
			case 5:
			case 7:
				status.setBackgroundResource(R.drawable.sign_gray);
				status.setText(data.status == 5 ? "活动结束" :"活动取消");
				break;
			case 8:
				status.setBackgroundResource(R.drawable.sign_yellow);
				status.setText("报名结束");
				break;
			case 9:
				status.setBackgroundResource(R.drawable.sign_green);
				status.setText("正在举行");
				break;
			// An unknown code is only logged, so the badge keeps the text and background the view
			// already had.
			default:
				LogUtil.e(((MyActActivity)activity).TAG,"未知活动状态  status code:" + data.status);
				break;
			}
			
			
			joinCount.setText(String.valueOf(data.registCount) + " 报名");
			discussCount.setText(String.valueOf(data.discussCount) + " 讨论");
			
			// The row's tag carries the activity id, so one shared click listener can serve every
			// row.
			convertView.setTag(data.activityId);
			convertView.setOnClickListener(mOnClickListener);
			
			return convertView;
		}
		
		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Reads the id stored by getView and opens the detail screen with it as the pid
				// extra.
				int pid = (Integer) v.getTag();
				activity.startActivity(new Intent(activity,PartyDetailActivity.class)
											  .putExtra("pid", pid));
			}
		};

		@Override
		public void notifyDataSetChanged() {
			// The size is refreshed before the base notification so that getCount reports the new
			// length when the list redraws.
			size = partysData.size();
			super.notifyDataSetChanged();
		}
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	TAG = MyActActivity.class.getSimpleName() + CommonUtil.getRandomStr();
    	super.onCreate(savedInstanceState);
    	
    	
    	setContentView(R.layout.activity_my_act);
    	
    	// Created before setViews so the tab listener's delayed refresh has a handler to post to.
    	mHandler = new Handler();
    	
		setViews();
		
		startBindService();
    }
    
    
    @Override
    protected void onDestroy() {
    	stopBindService();
    	super.onDestroy();
    }
    
	@Override
    protected void onReceiveMsgFromService(int eventType, BaseCmdPackage eventObj,boolean isSuccess) {
    	
    	switch (eventType) {
		case HttpGetMyJoinPartys.CMD:
			
			// Replies for the other tab are dropped; e.g. a joined-list reply that arrives after
			// switching to published is ignored.
			if(currentMode == 1){
				dealRec(eventType, eventObj, isSuccess);
			}
			break;
		case HttpGetMyPublishPartys.CMD:
			
			if(currentMode == 3){
				dealRec(eventType, eventObj, isSuccess);
			}
			
			break;

		default:
			break;
		}
    }


	@Override
	protected void onConnectedServiceCallBack() {
		
		// The first server load waits for the service connection, since every request is sent
		// through it.
		mListView.autoRefresh();
	}
}
