package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.NotifyBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyTextView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpDeleteNotify;
import com.galvalio.android.procotol.HttpSetAllMsgReaded;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.NotificationUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Tab3MsgFragment extends BaseFragment {

	MyBaseAdapter mRecentListAdapter;
	ArrayList<UserInfoBean> mRecentChatFriendsDatas;
	ArrayList<NotifyBean> mDatas;

	class RecentChatListAdapter extends MyBaseAdapter {

		final Tab3MsgFragment fragment;
		private LayoutInflater layoutInflater;
		private ArrayList<UserInfoBean> users;
		private int count;
		private SimpleDateFormat sdf;

		public RecentChatListAdapter(Tab3MsgFragment context,
				LayoutInflater layoutInflater, ArrayList users) {
			super();
			this.fragment = context;
			this.layoutInflater = layoutInflater;
			this.users = users;
			this.count = users.size();
			sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.item_chat_friend_0507, parent, false);
			}
			UserInfoBean bean = users.get(position);
			convertView.setTag(bean.uid);
			convertView.setTag(R.id.tag_position,  bean.unReadChatCount);
			TextView tv1 = (TextView) convertView.findViewById(R.id.tv_name);
			tv1.setText(bean.name);
			TextView tv2 = (TextView) convertView
					.findViewById(R.id.tv_lastChatMsg);
			FaceUtil.replace(tv2, bean.lastChatMsg);
			ImageView iv1 = (ImageView) convertView.findViewById(R.id.iv_chat);
			iv1.setTag(bean.uid);
			iv1.setOnClickListener(mOnClickListener);
			ImageLoader.getInstance(fragment.getActivity()).loadImage(
					bean.avatarId, iv1, false, DZQConstant.SMALL_SIZE_DIP,
					DZQConstant.SMALL_SIZE_DIP);

			TextView tv3 = (TextView) convertView
					.findViewById(R.id.tv_lastChatTime);
			tv3.setText(sdf.format(new Date(bean.lastChatMsgTime)));

			TextView tv4 = (TextView) convertView
					.findViewById(R.id.unRead_chat_count);
			if (bean.unReadChatCount > 0) {
				if (bean.unReadChatCount > 99)
					tv4.setText("...");
				else
					tv4.setText(String.valueOf(bean.unReadChatCount));
				tv4.setVisibility(View.VISIBLE);
			} else {
				tv4.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			this.count = users.size();
			super.notifyDataSetChanged();
		}

		private OnClickListener mOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				long uid = (Long) v.getTag();
				switch (v.getId()) {
				case R.id.iv_chat:
					Intent intent = new Intent(fragment.getActivity(),
							UserProfileActivity.class);
					intent.putExtra("uid", uid);
					fragment.startActivity(intent);
					break;
				}
			}
		};
	}

	private View view;
	ListView lvRecentChatOrNotify;
	MyTextView tvNewChatCount;
	private MyTextView tvNewNotifyCount;

	private TextView tvRedAtme; // 有人@我
	private TextView tvRedComment; // 新评论
	private TextView tvRedGood; // 新赞
	private TextView tvRedParty; // 活动
	private TextView tvRedSystem; // 系统
	private TextView tvRedFans; // 新粉丝
	private TextView tvRedInvite; // 邀请

	int currentMode = 1;// 1-近期联系人,2-通知
	String ntGroup = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TAG = "Tab1MsgFragment";
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("notifyclearread");
		filter.setPriority(Integer.MAX_VALUE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(myReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(myReceiver, filter);
		}

		mRecentChatFriendsDatas = new ArrayList<UserInfoBean>();
		mRecentListAdapter = new RecentChatListAdapter(this,
				getLayoutInflater(savedInstanceState), mRecentChatFriendsDatas);
		startBindService();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		if (view == null) {
			View tView = inflater.inflate(R.layout.tab3_messagecenter_0527,
					container, false);
			this.view = tView;
			setTitle(tView, "消息");
			final View notify_container = tView
					.findViewById(R.id.notify_container);

			View at_me = notify_container
					.findViewById(R.id.linear_msg_type_at_me);
			at_me.setOnClickListener(mOnNTClick);
			at_me.setOnLongClickListener(mOnLongClick);
			View comment = notify_container
					.findViewById(R.id.linear_msg_type_comment);
			comment.setOnClickListener(mOnNTClick);
			comment.setOnLongClickListener(mOnLongClick);
			View vote = notify_container
					.findViewById(R.id.linear_msg_type_vote);
			vote.setOnClickListener(mOnNTClick);
			vote.setOnLongClickListener(mOnLongClick);
			View party = notify_container
					.findViewById(R.id.linear_msg_type_party);
			party.setOnClickListener(mOnNTClick);
			party.setOnLongClickListener(mOnLongClick);
			View system = notify_container
					.findViewById(R.id.linear_msg_type_system);
			system.setOnClickListener(mOnNTClick);
			system.setOnLongClickListener(mOnLongClick);
			View fans = notify_container
					.findViewById(R.id.linear_msg_type_fans);
			fans.setOnClickListener(mOnNTClick);
			fans.setOnLongClickListener(mOnLongClick);
			View invited = notify_container
					.findViewById(R.id.linear_msg_type_invited);
			invited.setOnClickListener(mOnNTClick);
			invited.setOnLongClickListener(mOnLongClick);

			tvRedAtme = (TextView) notify_container
					.findViewById(R.id.unread_number_for_msg_type_at_me);
			tvRedComment = (TextView) notify_container
					.findViewById(R.id.unread_number_for_msg_type_comment);
			tvRedGood = (TextView) notify_container
					.findViewById(R.id.unread_number_for_msg_type_vote);
			tvRedParty = (TextView) notify_container
					.findViewById(R.id.unread_number_for_msg_type_party);
			tvRedSystem = (TextView) notify_container
					.findViewById(R.id.unread_number_for_msg_type_system);
			tvRedFans = (TextView) notify_container
					.findViewById(R.id.unread_number_for_msg_type_fans);
			tvRedInvite = (TextView) notify_container
					.findViewById(R.id.unread_number_for_msg_type_invited);
			lvRecentChatOrNotify = (ListView) tView.findViewById(R.id.lv_list);
			lvRecentChatOrNotify.setOnItemLongClickListener(mOnItemLongClickListener);

			RadioGroup rg = (RadioGroup) tView.findViewById(R.id.rg_header_tab);
			rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.rb_recent_chat_tab:
						currentMode = 1;
						mRecentChatFriendsDatas.clear();
						mRecentChatFriendsDatas.addAll(UserInfoBean
								.getRecentChatUsers(getActivity()));
						lvRecentChatOrNotify.setAdapter(mRecentListAdapter);
						lvRecentChatOrNotify
								.setOnItemClickListener(mOnChatItemClickListener);
						lvRecentChatOrNotify.setOnItemLongClickListener(mOnItemLongClickListener);
						mRecentListAdapter.notifyDataSetChanged();
						notify_container.setVisibility(View.GONE);
						break;
					case R.id.rb_notify_tab:
						currentMode = 2;
						setNewNotifyView();

						notify_container.setVisibility(View.VISIBLE);
						break;

					default:
						break;
					}
				}
			});

			MyTextView.TextContentChangedListener listener = new MyTextView.TextContentChangedListener() {

				@Override
				public void onChanged(TextView tv) {
					try {
						int newCount = Integer
								.parseInt((tv.getText().toString()));
						if (newCount > 99) {
							tv.setText("...");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			tvNewChatCount = (MyTextView) tView
					.findViewById(R.id.tv_new_chat_hint);
			tvNewNotifyCount = (MyTextView) tView
					.findViewById(R.id.tv_new_notify_hint);
			tvNewChatCount.setTextContentChangedListener(listener);
			tvNewNotifyCount.setTextContentChangedListener(listener);

			int newNotifyCount = NotifyBean.getAllUnreadNotifyCount(getActivity());
			if (newNotifyCount > 0) {
				tvNewNotifyCount.setText(String.valueOf(newNotifyCount));
				tvNewNotifyCount.setVisibility(View.VISIBLE);
			} else {
				tvNewNotifyCount.setVisibility(View.GONE);
			}
			
			DZQPrefrence.setIsNeedReloadRecentChat(getActivity(), true);
			
			MobclickAgent.onEventBegin(getActivity(), "msg_notify_time");
		}

		return this.view;
	}

	private void resetTopTabRedPointView() {
		int newNotifyCount = NotifyBean.getAllUnreadNotifyCount(getActivity());
		if (newNotifyCount > 0) {
			tvNewNotifyCount.setText(String.valueOf(newNotifyCount));
			tvNewNotifyCount.setVisibility(View.VISIBLE);
		} else {
			tvNewNotifyCount.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(myReceiver);
		stopBindService();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MobclickAgent.onEventEnd(getActivity(), "msg_notify_time");
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
	}

	@Override
	protected void onReceiveMsgFromService(int requestCode, BaseCmdPackage bcp,
			boolean success) {
		switch (requestCode) {
		// 刷新消息列表
		case 100039:
			resetTopTabRedPointView();
			if (currentMode == 2)
				setNewNotifyView();
			break;

		// 刷新近期联系人
		case 100040:
			resetTopTabRedPointView();
			if (currentMode == 1) {
				mRecentChatFriendsDatas.clear();
				mRecentChatFriendsDatas.addAll(UserInfoBean
						.getRecentChatUsers(getActivity()));
				mRecentListAdapter.notifyDataSetChanged();
			}
			break;
		// 删除通知
		case 100052:
		    HttpDeleteNotify hdn = (HttpDeleteNotify)bcp;
			dismissWaitDialog();
			if(success){
				if(hdn.notifyId > 0){
					NotifyBean nb = mDatas.remove(hdn._position);
					NotifyBean.deleteNotifyById(getApplicationContext(), nb.notifyId);
					if(nb.unread > 0){
					    DZQPrefrence.setIsNeedReloadNotify(getApplicationContext(), true);
					}
				}
				else{//删除全部
					mDatas.clear();
					NotifyBean.deleteAllNotifyByGroup(getApplicationContext(), ntGroup);
					DZQPrefrence.setIsNeedReloadNotify(getApplicationContext(), true);
				}	
			}
			else{
				Toast.makeText(getApplicationContext().getApplicationContext(),"删除通知失败", Toast.LENGTH_SHORT).show();
			}
			break;
		// 设置通知已读
		case HttpSetAllMsgReaded.CMD:
			dismissWaitDialog();
			if(success){
				Intent intent = new Intent("action_notify_new_msg");
				intent.setPackage(getActivity().getPackageName());
				getActivity().sendBroadcast(intent);
				setNewNotifyView();
				if (tvNewNotifyCount != null && tvNewNotifyCount.getVisibility() == View.VISIBLE)
					tvNewNotifyCount.setVisibility(View.GONE);
			}else{
                Toast.makeText(getActivity(), bcp.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (DZQPrefrence.isNeedReloadRecentChat(getActivity())) {
			DZQPrefrence.setIsNeedReloadRecentChat(getActivity(), false);
			if (currentMode == 1) {
				mRecentChatFriendsDatas.clear();
				mRecentChatFriendsDatas.addAll(UserInfoBean
						.getRecentChatUsers(getActivity()));
				lvRecentChatOrNotify.setAdapter(mRecentListAdapter);
				lvRecentChatOrNotify
						.setOnItemClickListener(mOnChatItemClickListener);
				mRecentListAdapter.notifyDataSetChanged();
			}
			
			int newCount = UserInfoBean.getAllUnReadChatMsgCount(getActivity());
			if (newCount > 0) {
				tvNewChatCount.setText(String.valueOf(newCount));
				tvNewChatCount.setVisibility(View.VISIBLE);
			} else {
				tvNewChatCount.setVisibility(View.GONE);
			}
		}
		if (DZQPrefrence.isNeedReloadNotify(getActivity())) {
			DZQPrefrence.setIsNeedReloadNotify(getActivity(), false);

			// 发广播
			Intent intent = new Intent("action_notify_new_msg");
			intent.setPackage(getActivity().getPackageName());
			getActivity().sendBroadcast(intent);

			if (currentMode == 2) {
				setNewNotifyView();
			}
			resetTopTabRedPointView();
		}

		// 清除通知栏通知
		NotificationUtils.clearNotification(getApplicationContext());
	}

	AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        	int unRead =(Integer) view.getTag(R.id.tag_position);
        	onLongC(unRead,position); 	
            return true;
        }
    };
    
    /* 近期联系人长按：删除私信 / 删除全部私信 */
	final void onLongC(int isNewMsg, int position){ 
		if (currentMode != 1)
			return;
		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		String[] strs = null;
			if(currentMode ==1){
				ab.setTitle(mRecentChatFriendsDatas.get(position).name);
				strs = new String[]{
						 "删除私信",
						 "删除全部私信"
			 	};
			}
			
			ab.setAdapter(new ArrayAdapter<String>(getActivity(),
							android.R.layout.select_dialog_item, strs),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(currentMode ==1){
								//删除私信
								if(which==0){
									UserInfoBean uib = mRecentChatFriendsDatas.remove(position);																				
									ContentValues cv = new ContentValues();
									cv.put("last_chat_msg", "");
									cv.put("last_chat_msg_time", 0L);
									cv.put("unread_chat_count", 0);	
									 long __uid = uib.uid;
									UserInfoBean.updateUserInfo(getActivity(), cv, __uid);
									
									//clear chat notification
									 long mCurrentNotificationUid = DZQPrefrence.getCurrentNotificationUid(getActivity());
									 if(mCurrentNotificationUid == __uid){
										 NotificationUtils.clearNotification(getActivity().getApplicationContext());
									 }
								}
								//删除全部私信
								else if(which ==1){
									mRecentChatFriendsDatas.clear();
									UserInfoBean.clearAllLastChatMsg(getActivity());
									//clear chat notification
									NotificationUtils.clearNotification(getActivity().getApplicationContext());
								}			
								mRecentListAdapter.notifyDataSetChanged();
								
								if (isNewMsg > 0 ||which==1){
									int newCount = UserInfoBean.getAllUnReadChatMsgCount(getActivity());	
									if (newCount > 0) {
										tvNewChatCount.setText(String.valueOf(newCount));
									} else {
										tvNewChatCount.setVisibility(View.GONE);
									}						
									Intent intent = new Intent("action_notify_new_msg");
									intent.setPackage(getActivity().getPackageName());
									getActivity().sendBroadcast(intent);
								}	
							}		
						}
					});
		ab.create().show();
	}
	

	private OnClickListener mOnNTClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), NotifyActivity.class);
			switch (v.getId()) {
			case R.id.linear_msg_type_at_me:
				intent.putExtra("nt_type", "at");
				break;
			case R.id.linear_msg_type_comment:
				intent.putExtra("nt_type", "comment");
				break;
			case R.id.linear_msg_type_vote:
				intent.putExtra("nt_type", "vote");
				break;
			case R.id.linear_msg_type_party:
				intent.putExtra("nt_type", "party");
				break;
			case R.id.linear_msg_type_system:
				intent.putExtra("nt_type", "system");
				break;
			case R.id.linear_msg_type_fans:
				intent.putExtra("nt_type", "fans");
				break;
			case R.id.linear_msg_type_invited:
				intent.putExtra("nt_type", "invited");
				break;
			}

			if (intent.getComponent() != null) {
				startActivity(intent);
			}
		}
	};
	
	private OnLongClickListener mOnLongClick = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.linear_msg_type_at_me:
				showSetReadedDialog("at");
				break;
			case R.id.linear_msg_type_comment:
				showSetReadedDialog("comment");
				break;
			case R.id.linear_msg_type_vote:
				showSetReadedDialog("vote");
				break;
			case R.id.linear_msg_type_party:
				showSetReadedDialog("party");
				break;
			case R.id.linear_msg_type_system:
				showSetReadedDialog("system");
				break;
			case R.id.linear_msg_type_fans:
				showSetReadedDialog("fans");
				break;
			case R.id.linear_msg_type_invited:
				showSetReadedDialog("invited");
				break;
			}
			return true;
		}
	};

	final void showSetReadedDialog(final String group) {
		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		ab.setItems(new String[] { "忽略未读" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (NotifyBean.getAllUnreadNotifyCountByGroup(getActivity(), group) > 0) {
							showWaitDialog(getActivity(), "请稍等..", null);								
							HttpSetAllMsgReaded httpSetAllMsgReaded = new HttpSetAllMsgReaded(getActivity(),group);
							sendMsgToService(httpSetAllMsgReaded);
						} else
							Toast.makeText(getActivity(), "全部已读", Toast.LENGTH_SHORT).show();
					}
				});
		ab.show();
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ntGroup = intent.getStringExtra("ntGroup");
			Log.e(TAG, "ntGroup:" + ntGroup);
			if (ntGroup != null) {
		    	// 将该分组的通知全部设为已读
				int ntCount = NotifyBean.getAllUnreadNotifyCountByGroup(getActivity(), ntGroup);	
				if (ntCount > 0) {
					HttpSetAllMsgReaded http = new HttpSetAllMsgReaded(getActivity(), ntGroup);
					sendMsgToService(http);
					mDatas = NotifyBean.getAllNotify(context, ntGroup);
				}
			}
		}
	};

	public void setNewNotifyView() {
		setText(NotifyBean.getUnreadCountByGroup(getActivity(), "at"), tvRedAtme);// 有人@我
		setText(NotifyBean.getUnreadCountByGroup(getActivity(), "comment"), tvRedComment);// 新评论
		setText(NotifyBean.getUnreadCountByGroup(getActivity(), "party"), tvRedParty);// 活动
		setText(NotifyBean.getUnreadSystemCountByGroup(getActivity()), tvRedSystem);// 系统
		setText(NotifyBean.getUnreadCountByGroup(getActivity(), "vote"), tvRedGood);// 新赞
		setText(NotifyBean.getUnreadCountByGroup(getActivity(), "fans"), tvRedFans);// 新粉丝
		setText(NotifyBean.getUnreadCountByGroup(getActivity(), "invited"), tvRedInvite);// 邀请
	}

	private void setText(int count, TextView tv) {
		if (tv != null) {
			if (count == 0) {
				tv.setVisibility(View.GONE);
			} else if (count > 0 && count < 100) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(String.valueOf(count));
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText("...");
			}
		} else {
			LogUtil.e(TAG, "unread red point textview is null");
		}
	}

	AdapterView.OnItemClickListener mOnChatItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			long uid = (Long) view.getTag();
			Intent intent = new Intent(Tab3MsgFragment.this.getActivity(),
					ChatActivity.class);
			intent.putExtra("uid", uid);
			intent.putExtra("isFromRecentChat", true);
			startActivity(intent);

			TextView tv = (TextView) view
					.findViewById(R.id.unRead_chat_count);
			if (tv.getVisibility() == View.VISIBLE) {
				tv.setVisibility(View.GONE);
				ContentValues cv = new ContentValues();
				cv.put("unread_chat_count", 0);
				// 把未读聊天数量置为0
				UserInfoBean.updateUserInfo(getActivity(), cv, uid);
				mRecentChatFriendsDatas.get(position).unReadChatCount = 0;
				mRecentListAdapter.notifyDataSetChanged();
				int newChatMsgCntTemp = UserInfoBean.getAllUnReadChatMsgCount(getActivity());
				if (newChatMsgCntTemp > 0) {
					tvNewChatCount.setText(String.valueOf(newChatMsgCntTemp));
					tvNewChatCount.setVisibility(View.VISIBLE);
				} else {
					tvNewChatCount.setVisibility(View.GONE);
				}
				// 发广播
				Intent i = new Intent("action_notify_new_msg");
				i.setPackage(getActivity().getPackageName());
				getActivity().sendBroadcast(i);

				// clear chat notification
				NotificationUtils.clearNotification(getActivity().getApplicationContext());
			}

		}
	};
}
