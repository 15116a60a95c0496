/*
 * Shows the participants of one activity, picked by the "pid" intent extra, as a grid of avatars
 * and names. onCreate checks pid, builds the views and binds the service. Once the service
 * connects, onConnectedServiceCallBack shows the progress bar and sends HttpGetJoiner.
 * onReceiveMsgFromService hides the bar, appends the returned users to the list MyAdapter shares
 * and notifies it. Tapping a cell opens UserProfileActivity for the user stored in that cell's
 * tag.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetJoiner;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

/**
 * 活动参与者列表
 */
public class AllJoinerActivity extends BaseActivity {

	/**
	 * Activity id from the "pid" extra. It is -1 when the extra is absent, and onCreate closes the
	 * screen for any value of 0 or below.
	 */
	int pid;
	ProgressBar progressBar;
	/**
	 * The list is shared with MyAdapter, which holds this same instance, so results appended here
	 * appear once notifyDataSetChanged runs.
	 */
	ArrayList<UserInfoBean> joiners;
	BaseAdapter mAdapter;

	private void setViews() {
		setTitle("活动参与者");
		setTopLeftImageButtonBackAction();
		progressBar = (ProgressBar) findViewById(R.id.all_ask_progress);
		joiners = new ArrayList<UserInfoBean>();
		GridView listView = (GridView) findViewById(R.id.my_friends_gv);
		mAdapter = new MyAdapter(joiners);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// The tag is the UserInfoBean set in MyAdapter.getView, so the clicked cell
				// carries its own bean and needs no lookup by position.
				UserInfoBean userInfoBean = (UserInfoBean)arg1.getTag();
				Intent pIntent = new Intent(AllJoinerActivity.this, UserProfileActivity.class);
				pIntent.putExtra("uid", userInfoBean.uid);
				pIntent.putExtra("userInfoBean", userInfoBean);
				startActivity(pIntent);
			}
		});
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// Runs after the binding started in onCreate connects. The bar stays visible until the
		// HttpGetJoiner reply arrives.
		progressBar.setVisibility(View.VISIBLE);
		sendMsgToService(new HttpGetJoiner(this.getApplicationContext(), pid));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "AllJoinerActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_pay_list);
		pid = getIntent().getIntExtra("pid", -1);
		// With a bad extra, setViews and startBindService are skipped, so no request is ever sent.
		if (pid <= 0) { // 传值错误
			LogUtil.e(TAG, "pid is 0");
			finish();
		} else {
			setViews();
			startBindService();
		}
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int what, BaseCmdPackage bcp,
			boolean isSuccess) {
		switch (what) {
		case HttpGetJoiner.CMD:
			progressBar.setVisibility(View.INVISIBLE);
			if(isSuccess){
				HttpGetJoiner httpGetJoiner = (HttpGetJoiner)bcp;
				// Results are appended rather than replacing earlier entries. The adapter's cached
				// count only refreshes through the notify call below.
				joiners.addAll(httpGetJoiner.joiners);
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this.getApplicationContext(), "查询数据失败", 0).show();
			}
			break;
		default:
			break;
		}
	}
	
	class MyAdapter extends BaseAdapter	{
		private ArrayList<UserInfoBean> datas;
		/**
		 * Cached item count. It is set in the constructor (0 for the empty list from setViews) and
		 * refreshed only in notifyDataSetChanged, so getCount lags the list until then.
		 */
		private int size = 0;
		
		public MyAdapter(ArrayList datas){
			this.datas = datas;
			this.size = this.datas.size();
		}
		
		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused as they are, so every field below is reset each time to
			// keep a reused cell from showing the previous user's avatar, flag or name.
			if (convertView == null) { // 创建子视图
				convertView = getLayoutInflater().inflate( R.layout.people_avatar_item, parent, false);
			}
			UserInfoBean userInfoBean = datas.get(position);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.people_avatar_item_img);
			TextView textView = (TextView) convertView
					.findViewById(R.id.people_avatar_item_tv);
			
			ImageLoader.getInstance(getApplicationContext()).loadImage(
					userInfoBean.avatarId, imageView, false,
					DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
		
			// A gender of 1 shows boy_flag and -1 shows girl_flag; any other value, e.g. 0, clears
			// the right-hand drawable.
			if (userInfoBean.gender == 1) {
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.boy_flag, 0);
			} else if (userInfoBean.gender == -1) {
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.girl_flag, 0);
			} else {
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			textView.setText(userInfoBean.name);

			convertView.setTag(userInfoBean);
			return convertView;
		}
		
		@Override
		public void notifyDataSetChanged() {
			// Resync the size before the base class tells the GridView to redraw; otherwise
			// getCount would still report the old length.
			this.size = datas.size();
			super.notifyDataSetChanged();
		}
	}
}
