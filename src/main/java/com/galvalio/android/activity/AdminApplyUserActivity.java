/*
 * Shows the people who applied to the party given by the "pid" intent extra, and lets the admin
 * approve or reject each one. Every network step goes through the bound service. The activity
 * sends HttpGetApplyUsers or HttpPassPartyApplyUser commands with sendMsgToService, and the
 * replies arrive in onReceiveMsgFromService. That handler edits mApplyUsers, the list instance
 * that the inner adapter also holds. The adapter caches the list size, so each change to the list
 * must be followed by notifyDataSetChanged. Nothing loads until the service connects and triggers
 * autoRefresh.
 */
package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.bean.ApplyUser;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetApplyUsers;
import com.galvalio.android.procotol.HttpPassPartyApplyUser;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminApplyUserActivity extends BaseActivity {

	/**
	 * Party id read from the intent; the default of -1 marks it as missing.
	 */
	int pid;
	ArrayList<ApplyUser> mApplyUsers;
	MyListView mListView;
	MyBaseAdapter mAdapter;
	/**
	 * Offset of the next "load more" page. It starts at PAGE_SIZE because a refresh always fetches
	 * from offset 0, and each appended page moves it on by PAGE_SIZE, e.g. 20, then 40 after one
	 * load-more.
	 */
	int startIndex = 20;
	private final static int PAGE_SIZE = 20;

	@Override
	protected void onCreate(Bundle paramBundle) {
		// A random suffix tells apart the log tags of separate instances of this activity.
		TAG = "AdminApplyUser" + CommonUtil.getRandomStr();
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_listview);
		pid = getIntent().getIntExtra("pid", -1);
		// Without a pid no request can be built, so the activity closes without binding the
		// service.
		if (pid == -1) {
			LogUtil.e(TAG, "pid is -1");
			finish();
		} else {
			setViews();
			// The first load is not started here but in onConnectedServiceCallBack, once the
			// service is bound.
			startBindService();
		}
	}

	private void setViews() {
		setTopLeftImageButtonBackAction();
		setTitle("报名管理");
		mApplyUsers = new ArrayList<ApplyUser>();
		mListView = (MyListView) findViewById(R.id.listView1);
		mAdapter = new MyAdapter(this, mApplyUsers);
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
		mListView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
				// Pull-to-refresh asks for the first page from offset 0; the reply handler then
				// replaces the whole list.
				sendMsgToService(new HttpGetApplyUsers(getApplicationContext(),
						pid, 0, PAGE_SIZE, false));
			}

			@Override
			public void onBottomClick() {
				// Asks for the page starting at startIndex, passing true where the refresh passes
				// false; the handler appends rows when the reply's isMore is set.
				sendMsgToService(new HttpGetApplyUsers(getApplicationContext(),
						pid, startIndex, PAGE_SIZE, true));
			}
		});
	}

	/**
	 * Lists the applicant's info map as key/value rows in a dialog. The keys are copied into os
	 * once, so row n shows the n-th key in the map's iteration order at that moment.
	 */
	final void showInfo(final ApplyUser applyUser) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("报名信息");
		final Object[] os = applyUser.info.keySet().toArray();
		builder.setAdapter(new BaseAdapter() {
			// Captured together with os, so getCount matches the key array the rows index into.
			final int size = applyUser.info.size();
			final HashMap<String, String> datas = applyUser.info;
		
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.listitem_two, parent, false);
				}
		
				TextView tvKey = (TextView) convertView
						.findViewById(R.id.tv_key);
				TextView tvValue = (TextView) convertView
						.findViewById(R.id.tv_value);
		
				String key = (String) os[position];
				tvKey.setText(key);
				tvValue.setText(datas.get(key));
		
				return convertView;
			}
		
			@Override
			public long getItemId(int position) {
				return 0;
			}
		
			@Override
			public Object getItem(int position) {
				return null;
			}
		
			@Override
			public int getCount() {
				return size;
			}
		}, null);
		// The OK button only hides the soft keyboard; the dialog closes itself on a button click.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AndroidUtil.hideKeyBoard(AdminApplyUserActivity.this);
			}
		});
		builder.create().show();
	}

	/**
	 * Reads the activity's own mApplyUsers. The cached size is updated only in
	 * notifyDataSetChanged, so edits to the list are not seen by getCount until then.
	 */
	class MyAdapter extends MyBaseAdapter {

		final AdminApplyUserActivity activity;

		private ArrayList<ApplyUser> applyUsers;
		private int size;

		public MyAdapter(AdminApplyUserActivity activity,
				ArrayList<ApplyUser> applyUsers) {
			super();
			this.activity = activity;
			this.applyUsers = applyUsers;
			this.size = applyUsers.size();
		}

		/**
		 * Reads the uid and row position from the tags set in getView, shows the wait dialog, and
		 * sends an approve request with pass 1. The position travels with the request so the reply
		 * can remove that row.
		 */
		private View.OnClickListener mPassOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String uid = String.valueOf(v.getTag());
				int position = (Integer)v.getTag(R.id.position);
				activity.showWaitDialog(activity, "请稍等..", null);
				HttpPassPartyApplyUser httpPassPartyApplyUser = new HttpPassPartyApplyUser(
						activity.getApplicationContext());
				httpPassPartyApplyUser.pid = activity.pid;
				httpPassPartyApplyUser.uids = uid;
				httpPassPartyApplyUser.pass = 1;
				httpPassPartyApplyUser.position = position;
				activity.sendMsgToService(httpPassPartyApplyUser);
			}
		};

		/**
		 * Asks for an optional refusal reason and sends a request with pass -1 for the given uid
		 * and row position.
		 */
		private void showDialog(final String uid,final int position) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			final EditText text = new EditText(activity);
			text.setMaxLines(3);
			text.setHint("拒绝原因");
			builder.setView(text);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					activity.showWaitDialog(activity, "请稍等..", null);
					HttpPassPartyApplyUser httpPassPartyApplyUser = new HttpPassPartyApplyUser(
							activity.getApplicationContext());
					httpPassPartyApplyUser.pid = activity.pid;
					httpPassPartyApplyUser.uids = uid;
					httpPassPartyApplyUser.pass = -1;
					// An empty reason is sent as a single space rather than an empty string.
					if(CommonUtil.isEmpty(text.getText().toString())){
						httpPassPartyApplyUser.reason = " ";
					}else{
						httpPassPartyApplyUser.reason = text.getText().toString();
					}
					httpPassPartyApplyUser.position = position;
					activity.sendMsgToService(httpPassPartyApplyUser);
				}
			});
			// Cancel closes the dialog without sending any request.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
		}

		private View.OnClickListener mRefuseOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String uid = String.valueOf(v.getTag());
				final int position = (Integer)v.getTag(R.id.position);
				showDialog(uid,position);
			}
		};

		/**
		 * A row click opens showInfo for the ApplyUser stored as that row's tag.
		 */
		private View.OnClickListener mOnItemClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ApplyUser applyUser = (ApplyUser) v.getTag();
				activity.showInfo(applyUser);
			}
		};

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * All rows share the same three listeners, so each bind writes the user's uid and position
		 * into the button tags and the ApplyUser into the row tag. A recycled view would otherwise
		 * still carry the values of the row it showed before.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.listitem_auser, parent, false);
			}
			ApplyUser applyUser = applyUsers.get(position);
			ImageView ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
			Button btnPass = (Button) convertView.findViewById(R.id.btn_pass);
			Button btnRefuse = (Button) convertView
					.findViewById(R.id.btn_refuse);

			// The avatar is loaded as a small square, SMALL_SIZE_DIP on each side.
			ImageLoader.getInstance(activity.getApplicationContext())
					.loadImage(applyUser.img, ivImg, false, 
							DZQConstant.SMALL_SIZE_DIP,DZQConstant.SMALL_SIZE_DIP);
			tvName.setText(applyUser.name);

			btnPass.setOnClickListener(mPassOnClickListener);
			btnPass.setTag(applyUser.uid);
			btnPass.setTag(R.id.position, position);
			btnRefuse.setOnClickListener(mRefuseOnClickListener);
			btnRefuse.setTag(applyUser.uid);
			btnRefuse.setTag(R.id.position, position);

			convertView.setTag(applyUser);
			convertView.setOnClickListener(mOnItemClick);

			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			// The size is refreshed before the base class tells the list to redraw, so getCount is
			// already current when that happens.
			size = applyUsers.size();
			super.notifyDataSetChanged();
		}

	}

	@Override
	protected void onDestroy() {
		// Unbinds the service bound in onCreate.
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// Pulls the first page once the service is ready to take commands.
		mListView.autoRefresh();
	}

	@Override
	protected void onReceiveMsgFromService(int cmdId, BaseCmdPackage cmd,
			boolean isSuccess) {
		switch (cmdId) {
		case HttpGetApplyUsers.CMD:
			
			// The refresh indicator is stopped whether the request succeeded or failed.
			mListView.setRefreshComplete(true,null);
			
			if (isSuccess) {
				HttpGetApplyUsers applyUsers = (HttpGetApplyUsers) cmd;
				// When isMore is set, the page is appended and the offset moves on; otherwise the
				// list is replaced and the offset resets to PAGE_SIZE, the start of the second
				// page.
				if (applyUsers.isMore) {
					mApplyUsers.addAll(applyUsers.applyUsers);
					startIndex += PAGE_SIZE;
				} else {
					mApplyUsers.clear();
					mApplyUsers.addAll(applyUsers.applyUsers);
					startIndex = PAGE_SIZE;
				}
				// An empty result still notifies the adapter so that old rows disappear, then
				// shows a hint toast.
				if (mApplyUsers.size() == 0) {
					mAdapter.notifyDataSetChanged();
					Toast.makeText(getApplicationContext(), "暂时没还没有人报名哦~", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getApplicationContext(), "加载数据失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case HttpPassPartyApplyUser.CMD:
			// Closes the wait dialog that the approve or reject action opened.
			dismissWaitDialog();
			if (isSuccess) {
				Toast.makeText(getApplicationContext(), "操作成功",
						Toast.LENGTH_SHORT).show();
				// the answered request carries the list position of the handled user
				HttpPassPartyApplyUser httpPassPartyApplyUser = (HttpPassPartyApplyUser) cmd;
				// The row is removed only when the stored position is inside the current list; any
				// other position is logged and nothing is removed.
				if (mApplyUsers.size() > httpPassPartyApplyUser.position) {
					mApplyUsers.remove(httpPassPartyApplyUser.position);
					mAdapter.notifyDataSetChanged();
				} else {
					LogUtil.e(TAG, "逻辑错误");
				}
			} else {
				Toast.makeText(getApplicationContext(), "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

}
