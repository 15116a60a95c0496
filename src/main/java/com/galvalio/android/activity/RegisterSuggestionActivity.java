/*
 * Shows a paged list of suggested users, lets the user tick which ones to follow, and sends the
 * ticked ids in one follow request. onCreate builds the list and binds the service. Once
 * connected, onConnectedServiceCallBack requests page 0, and each tap on the list's bottom view
 * requests the page after currentPageIndex. Replies arrive in onReceiveMsgFromService, which
 * appends users to mDatas and adds their uids to checkedUids. The activity, the adapter and the
 * checkbox listener all share mDatas and checkedUids, and the top-right button either opens
 * MainActivity or sends the follow request.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.bean.FilterUser;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpPayAllAttention;
import com.galvalio.android.procotol.HttpRegSuggestion;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;

import java.util.ArrayList;

public class RegisterSuggestionActivity extends BaseActivity{

	@Override
	protected void onConnectedServiceCallBack() {
		// The blocking dialog stays up until the suggestion reply reaches onReceiveMsgFromService,
		// which dismisses it on both success and failure.
		showWaitDialog(this, "请稍等..", null);
		sendMsgToService(new HttpRegSuggestion(getApplicationContext(), 0));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A random suffix gives each instance its own tag, and it is assigned before
		// super.onCreate runs.
		TAG = "RegisterSuggestionActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_suggestion);
		// isFromMain picks the right-button label and whether the top-left back action is set. It
		// also decides what a successful follow reply does.
		isFromMain = getIntent().getBooleanExtra("isFromMain", false);
		String rightText = "";
		if(isFromMain) {
			rightText = "一键关注";
			setTopLeftImageButtonBackAction();
		}else {
			rightText = "完成";
		}
		// Both lists must exist before RSAdapter is built below, because its constructor reads
		// mDatas.size().
		mDatas = new ArrayList<FilterUser>();
		checkedUids = new ArrayList<Long>();
		setTitle("推荐关注圈友");
		setTopRightButtonListener(rightText, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With nothing ticked the user goes straight to MainActivity and this screen
				// finishes. Otherwise the ticked uids are sent and the screen waits for the
				// HttpPayAllAttention reply.
				if(checkedUids.size() == 0) {
					Intent intent = new Intent(RegisterSuggestionActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}else {
					showWaitDialog(RegisterSuggestionActivity.this, "请稍等..", null);
					HttpPayAllAttention http = new HttpPayAllAttention(getApplicationContext(), checkedUids);
					sendMsgToService(http);
				}
			}
		});
		listView = (MyListView) findViewById(R.id.mainlistview);
		listView.setNeedHeader(false);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// getView stores each user's uid as the row view's tag, so the tapped row gives
				// the profile to open without a position lookup.
				long uid = (Long)view.getTag();
				Intent intent = new Intent(RegisterSuggestionActivity.this, UserProfileActivity.class);
				intent.putExtra("uid", uid);
				startActivity(intent);
			}
		});
		listView.setOnPullRefreshListener(new OnPullRefreshListener() {
			
			@Override
			public void onStartRefresh() {
			}
			
			@Override
			public void onBottomClick() {
				// currentPageIndex only moves forward when a reply arrives, so after page 2 has
				// loaded, a tap asks for page 3.
				sendMsgToService(new HttpRegSuggestion(getApplicationContext(), currentPageIndex+1));
			}
		});
		mAdapter = new RSAdapter(this);;
		listView.setAdapterWithBottomViewIfCan(mAdapter, true);
		startBindService();
	}
	
	private boolean isFromMain;
	ArrayList<FilterUser> mDatas;
	ArrayList<Long> checkedUids;
	private MyBaseAdapter mAdapter;
	private MyListView listView;
	
	/**
	 * The row count is cached in size and refreshed only in notifyDataSetChanged, so every change
	 * to mDatas must be followed by that call before the list redraws.
	 */
	class RSAdapter extends MyBaseAdapter {
		private int size;
		
		public RSAdapter(RegisterSuggestionActivity context) {
			size = context.mDatas.size();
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
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.cell_user_info, parent, false);
			}
			
			FilterUser flist =(FilterUser) mDatas.get(position);
			
			TextView conncetionScore =(TextView) view.findViewById(R.id.conncetionScore);
			ImageView gender = (ImageView) view.findViewById(R.id.gender);
			ImageView single =(ImageView) view.findViewById(R.id.single);
			ImageView verify = (ImageView) view.findViewById(R.id.verify);
			TextView userName =(TextView) view.findViewById(R.id.user_name);
			
			ImageView userHead = (ImageView) view.findViewById(R.id.user_head);
			
			ImageLoader.getInstance(getApplicationContext()).loadImage(flist.img, userHead, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
			
			userName.setText(flist.name);
			
			// A gender of 1 shows the male icon, -1 shows the female icon, and any other value
			// hides the icon.
			if (flist.gender == 1) {
				gender.setVisibility(View.VISIBLE);
				gender.setImageResource(R.drawable.male);
			} else if (flist.gender == -1) {
				gender.setVisibility(View.VISIBLE);
				gender.setImageResource(R.drawable.femal);
			} else {
				gender.setVisibility(View.GONE);
			}
			
			if (flist.singleType == 1) {
				single.setVisibility(View.VISIBLE);
			}else{
				single.setVisibility(View.GONE);
			}
			
			// Only auth types 5 and 1 have a badge. Other values hide it, which also clears a
			// badge left on a recycled row.
			if (flist.userAuthType == 5) {
				verify.setVisibility(View.VISIBLE);
				verify.setImageResource(R.drawable.verify5);
			} else if (flist.userAuthType == 1) {
				verify.setVisibility(View.VISIBLE);
				verify.setImageResource(R.drawable.verify1);
			} else {
				verify.setVisibility(View.GONE);
			}
			conncetionScore.setText(" " + flist.connectionScore);
			
			TextView cell_uname_and_desc = (TextView) view.findViewById(R.id.cell_uname_and_desc);
			TextView cell_group_desc = (TextView) view.findViewById(R.id.cell_group_desc);
			cell_uname_and_desc.setText(flist.position);
			cell_group_desc.setText(flist.simpleDesc);
			
			CheckBox cb = (CheckBox)view.findViewById(R.id.follow);
			// The plain tag holds the uid and the keyed tag holds the row position. Both are
			// rewritten on each bind because convertView rows are reused for other users.
			cb.setTag(flist.uid);
			cb.setTag(R.id.reuseCheckBox, position);
			// The listener is detached before setChecked, so restoring a recycled row's saved
			// state does not fire cbListener and change checkedUids.
			cb.setOnCheckedChangeListener(null);
			if(flist._isCheck) {
				cb.setChecked(true);
			}else {
				cb.setChecked(false);
			}
			cb.setOnCheckedChangeListener(cbListener);
			
			view.setTag(flist.uid);
			return view;
		}
		
		@Override
		public void notifyDataSetChanged() {
			size = mDatas.size();
			super.notifyDataSetChanged();
		}
		
		private OnCheckedChangeListener cbListener = new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Ticking marks the user and appends the uid. Unticking clears the mark and
				// removes one matching entry, since the boxed long selects
				// ArrayList.remove(Object) and not remove(int).
				long uid = (Long)buttonView.getTag();
				int pos = (Integer)buttonView.getTag(R.id.reuseCheckBox);
				if(isChecked) {
					mDatas.get(pos)._isCheck = true;
					checkedUids.add(uid);
				}else {
					mDatas.get(pos)._isCheck = false;
					checkedUids.remove(uid);
				}
			}
		};
	}
	
	int currentPageIndex = 0;
 	@Override
	protected void onReceiveMsgFromService(int httpType, BaseCmdPackage response,
			boolean isSccess) {
		switch(httpType) {
		case HttpRegSuggestion.CMD:
			// The list's loading state is ended before the result is checked, so it stops on
			// failure as well.
			if(listView.isRefreshing()) {
				listView.setRefreshComplete(false, null);
			}
			dismissWaitDialog();
			if (isSccess) {
				// 注册推荐用户
				HttpRegSuggestion http = (HttpRegSuggestion) response;
				// Every returned user is added to checkedUids, so a new page's users count as
				// chosen for the follow request unless they are unticked.
				for (FilterUser flist : http.datas) {
					checkedUids.add(flist.uid);
				}
				mDatas.addAll(http.datas);
				// 刷新数据
				mAdapter.notifyDataSetChanged();
				// The pageIndex from the reply becomes the base for the next bottom-view request.
				currentPageIndex = http.pageIndex;
			} else {
				// 注册推存失败
				Toast.makeText(getApplicationContext(), response.getServerMsg(),
						Toast.LENGTH_SHORT).show();
			}
			return;
		case HttpPayAllAttention.CMD:
			dismissWaitDialog();
			if(isSccess) {
				// When opened from main, the screen reports the count and closes. Otherwise it
				// opens MainActivity first. A failed reply keeps the screen open and shows the
				// server message.
				if(isFromMain){
				//统计新增关注
					HttpPayAllAttention http = (HttpPayAllAttention) response;
					showShortToast("新增关注" + http.userIdsParam.length() + "人");
				}else {
					Intent intent = new Intent(RegisterSuggestionActivity.this, MainActivity.class);
					startActivity(intent);
				}
				finish();
			}else {
				Toast.makeText(getApplicationContext(), response.getServerMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key does nothing on this screen, so leaving goes through the top
		// buttons or a successful follow reply.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
