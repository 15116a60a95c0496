package com.galvalio.android.activity.group;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpInviteReportCMD;
import com.galvalio.android.procotol.HttpSendContacts;
import com.galvalio.android.procotol.group.GetInviteMatchContacts;
import com.galvalio.android.procotol.group.InviteFriendToGroup;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.util.HashMap;

public class ContactsInviteToGroupActivity extends BaseActivity {

	public static String getGroupInviteUrl(Context context, String facebookURF, int gid){
		return "http://www.circle-app.example/group/otherdetail.htm?uid=" + DZQPrefrence.getMyUid(context) + "&" + getURF(context, facebookURF) + "&id=" + gid;
	}
	
	int gId; 
	private String gName;
	
	// 屏幕
	private MyListView mListView;
	private AutoAdapter<UserInfoBean> mAdapter;
	
	int mPageIndex;
	
	private HashMap<String, String> mContactsHashMap = new HashMap<String, String>(); // 通讯录

	final HashMap<String, String> getPhoneContacts() {
		// A non-empty map is cached and returned as is, so the contacts are read only once per
		// activity; an empty result is queried again on every call.
		if (mContactsHashMap.size() > 0) {
			return mContactsHashMap;
		}
		// 得到手机通讯录联系人信息
		ContentResolver resolver = getContentResolver();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { Contacts._ID, Contacts.HAS_PHONE_NUMBER,
						Contacts.DISPLAY_NAME }, null, null, null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 得到联系人ID
				long contactId = phoneCursor.getLong(0);
				int hasPhoneNumber = phoneCursor.getInt(1);

				String contactName = phoneCursor.getString(2);

				if (hasPhoneNumber == 1) {
					Cursor pCur = resolver
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									new String[] { Phone.NUMBER },
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ "=" + contactId
											+ " AND " + Phone.TYPE + "="
											+ Phone.TYPE_MOBILE, null, null);
					if (pCur != null) {
						while (pCur.moveToNext()) {
							String phoneNumber = pCur.getString(0);
							// The map is keyed by display name, so contacts sharing a name
							// overwrite each other, and a contact with several mobile numbers
							// keeps only the last one read.
							mContactsHashMap.put(contactName, phoneNumber);
						}
						pCur.close();
					}
				}
			}
			phoneCursor.close();
		}
		return mContactsHashMap;
	}
	
	final void sendSmsToInviteFriendToGroup(String mobile){
		// 上报邀请事件
		sendMsgToService(new HttpInviteReportCMD(getApplicationContext(), 1, mobile, getURF("gsm")));
		String smsBody = "邀请您加入我的圈子【" + gName + "】，一起交流，认识更多新朋友，点短信链接即可查看。　" + getGroupInviteUrl(getApplicationContext(), "gsm", gId);
		// ACTION_SENDTO with an smsto: URI opens the SMS composer for this number, and the
		// sms_body extra fills in the message text.
		Uri uri = Uri.parse("smsto:" + mobile);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", smsBody);
		this.startActivity(it);
	}
	
	private void setViews() {
		setTitle("通讯录邀请");
		setTopLeftImageButtonBackAction();

		//listview
		mListView = (MyListView) findViewById(R.id.listview);
		mListView.setNeedHeader(false); 
		mListView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener(){

		  @Override
		  public void onStartRefresh() {
		  }
		  @Override
		  public void onBottomClick() {
			  sendMsgToService(new GetInviteMatchContacts(getApplicationContext(), gId, mPageIndex + 1));
		  }
		});
		mAdapter = new AutoAdapter<UserInfoBean>(this, R.layout.friends_list_item){

			private View.OnClickListener onBtClick = new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					// Remembered so the 100107 response can update this button; that handler
					// expects its tag to be the Integer row position.
					clickButton = (Button) paramView;
					try{
						// The tag type picks the action: an Integer position marks a registered
						// user invited through the server, and a String mobile marks a plain
						// contact invited by SMS.
						if(paramView.getTag() instanceof Integer){
							Integer index = (Integer)paramView.getTag();
							if(index != null){
								showWaitDialog(getActivity(), "请稍等..", null);
								sendMsgToService(new InviteFriendToGroup(getApplicationContext(), gId, String.valueOf(getItem(index).uid)));
								return;
							}
						}else if(paramView.getTag() instanceof String){
							String mobile = (String)paramView.getTag();
							if(mobile != null){
								sendSmsToInviteFriendToGroup(mobile);
								return;
							}
						}
						LogUtil.e(ContactsInviteToGroupActivity.this.TAG, "逻辑错误");
					}catch(Exception err){
						err.printStackTrace();
					}
				}
			};
			
			@Override
			protected void bindView(int position, UserInfoBean data, View view) {
				ImageView avatar = (ImageView) getAutoView(R.id.avatar, view);
				TextView name = (TextView) getAutoView(R.id.name, view);
				TextView position_description = (TextView) getAutoView(R.id.position_description, view);
				TextView from_description = (TextView) getAutoView(R.id.from_description, view);
				Button invite = (Button) getAutoView(R.id.invite, view);
				TextView connectionsCount = (TextView) getAutoView(R.id.connectionsCount, view);
				ImageView genderImg = (ImageView) getAutoView(R.id.gender_img, view);
				ImageView aloneImg = (ImageView) getAutoView(R.id.img_is_alone, view);
				ImageView vipimg = (ImageView) getAutoView(R.id.img_vip, view);
				
				ImageView contact_identity_icon = (ImageView) getAutoView(R.id.contact_identity_icon, view);
				TextView contact_name = (TextView) getAutoView(R.id.contact_name, view);
				Button contact_invite = (Button) getAutoView(R.id.contact_invite, view);
				
				View findfriend_item_dzquser_layout = getAutoView(R.id.findfriend_item_dzquser_layout, view);
				View findfriend_item_contact_layout = getAutoView(R.id.findfriend_item_contact_layout, view);
				// A uid of 0 marks a phone contact with no account. Rows are recycled, so each
				// branch sets every visibility and button state both ways.
				if(data.uid == 0){
					// 联系人
					findfriend_item_dzquser_layout.setVisibility(View.GONE);
					findfriend_item_contact_layout.setVisibility(View.VISIBLE);
					
					contact_identity_icon.setVisibility(View.GONE);
					contact_name.setText("通讯录名字：" + data._fromDesc + "\n通讯录号码：" + data.mobile);
					
					contact_invite.setOnClickListener(onBtClick);
					contact_invite.setTag(data.mobile);
					
					view.setTag(R.id.uid, null);
					
					if(data._inviteToGroupApplyId > 0){
						contact_invite.setBackgroundResource(R.drawable.button_style_gray);
						contact_invite.setText("已邀请");
						contact_invite.setEnabled(false);
					}else{
						contact_invite.setBackgroundResource(R.drawable.contacts_friends_invite);
						contact_invite.setText("邀请加入");
						contact_invite.setEnabled(true);
					}
					
				}else{
					findfriend_item_dzquser_layout.setVisibility(View.VISIBLE);
					findfriend_item_contact_layout.setVisibility(View.GONE);
					
					ImageLoader.getInstance(getApplicationContext()).loadImage(data.avatarId, avatar, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
					name.setText(data.name);
					// A gender of 1 shows the boy icon and -1 the girl icon; any other value hides
					// it.
					if (data.gender == 1) {
						genderImg.setVisibility(View.VISIBLE);
						genderImg.setImageResource(R.drawable.ico_sex_boy);
					} else if (data.gender == -1) {
						genderImg.setVisibility(View.VISIBLE);
						genderImg.setImageResource(R.drawable.ico_sex_girl);
					} else {
						genderImg.setVisibility(View.GONE);
					}
					if (data.aloneType == 1) {
						aloneImg.setVisibility(View.VISIBLE);
					} else {
						aloneImg.setVisibility(View.GONE);
					}

					// Only user types 5, 1 and 2 show a badge, each with its own icon.
					if (data.userType == 5) {
						vipimg.setVisibility(View.VISIBLE);
						vipimg.setImageResource(R.drawable.ic_official_account_a);
					} else if (data.userType == 1) {
						vipimg.setVisibility(View.VISIBLE);
						vipimg.setImageResource(R.drawable.ico_marking_v);
					} else if (data.userType == 2) {
						vipimg.setVisibility(View.VISIBLE);
						vipimg.setImageResource(R.drawable.ic_dealer);
					} else {
						vipimg.setVisibility(View.GONE);
					}
					connectionsCount.setText(" " + data.connectionsCount);
					position_description.setText(data.position);
					from_description.setText("通讯录名字：" + data._fromDesc);
					
					invite.setOnClickListener(onBtClick);
					invite.setTag(position);
					
					// tag绑定
					view.setTag(R.id.uid, data.uid);
					
					if(data._inviteToGroupApplyId > 0){
						invite.setBackgroundResource(R.drawable.button_style_gray);
						invite.setText("已邀请");
						invite.setEnabled(false);
					}else{
						invite.setBackgroundResource(R.drawable.contacts_friends_invite);
						invite.setText("邀请加入");
						invite.setEnabled(true);
					}
				}
			}

			@Override
			protected void onItemClick(View paramView) {
				Long uid = (Long) paramView.getTag(R.id.uid);
				if(uid != null){
					startActivity(new Intent(getActivity(), UserProfileActivity.class).putExtra("uid", uid.longValue()));
				}
			}
			
			
		};
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so any use of TAG during the base class's onCreate already
		// sees this value.
		TAG = "ContactsInviteActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_invite_to_group);
		
		gId = getIntent().getIntExtra("gId", 0);
		gName = getIntent().getStringExtra("gName");
		
		// Finishing here returns before setViews and startBindService, so no list is built and no
		// service is bound.
		if(gId == 0 || CommonUtil.isEmpty(gName)){
			LogUtil.e(TAG, "gid == 0 or gName is null");
			finish();
			return;
		}
		
		setViews();
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		
		super.onDestroy();
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// Cancelling the wait dialog closes the screen, because nothing can be shown until the
		// upload and match finish.
		showWaitDialog(getActivity(), "请稍等..",  new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		// The contacts query runs off the UI thread, and the result is handed back to the UI
		// thread before any view or service work.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final HashMap<String, String> map = getPhoneContacts();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// No mobile numbers means nothing to upload or match, so the screen
						// closes.
						if (map.size() > 0) {
							HttpSendContacts sendPhoneContact = new HttpSendContacts(getApplicationContext(), map);
							sendMsgToService(sendPhoneContact);
						} else {
							dismissWaitDialog();
							Toast.makeText(getApplicationContext(), "您还没有联系人", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				});
			}
		}).start();
	}

	@Override
	protected void onReceiveMsgFromService(int cmdType, BaseCmdPackage cmd, boolean success) {
		switch (cmdType) {
		case HttpSendContacts.CMD:
			if (success) {
				// 联系人上传成功
				sendMsgToService(new GetInviteMatchContacts(getApplicationContext(), gId, 0));
			} else {
				dismissWaitDialog();
				showUploadContactFailDialog(cmd.getServerMsg());
			}
			break;
		case GetInviteMatchContacts.CMD: // 获取匹配联系人列表
		{
			dismissWaitDialog();
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(false, null);
			}
			GetInviteMatchContacts c = (GetInviteMatchContacts) cmd;
			if (success) {
				// The page index advances only on success, so a bottom click after a failed page
				// asks for that same page again.
				mPageIndex = c.pageIndex;
				// Page 0 replaces the list, as after the first load or a retry; later pages are
				// appended.
				if (c.pageIndex == 0) {
					mAdapter.addNewDatasAndClearBefore(c.datas);
				} else {
					mAdapter.addNewDatas(c.datas);
				}
			} else {
				// A failed first page leaves the list empty, so a dialog offers a retry or closes
				// the screen; later pages only show a toast.
				if (c.pageIndex == 0) {
					showGetContactMatchFailDialog(cmd.getServerMsg());
				} else {
					showShortToast(cmd.getServerMsg());
				}
			}	
		}
			break;
		case InviteFriendToGroup.CMD:
		{
			dismissWaitDialog();
			if(success){
				try {
					Integer index = (Integer) clickButton.getTag();
					if (index != null) {
						UserInfoBean item = mAdapter.getItem(index);
						// Marking the item keeps the row in the invited state when it is bound
						// again.
						item._inviteToGroupApplyId = 1;
						clickButton.setEnabled(false);
						clickButton.setText("已邀请");
						clickButton.setBackgroundResource(R.drawable.button_style_gray);
					}
				} catch (Exception err) {
					err.printStackTrace();
				}
			}else{
				showShortToast(cmd.getServerMsg());
			}
		}
			
			break;
		}

	}
	
	
	Button clickButton;
	
	private void showGetContactMatchFailDialog(String error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(error);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showWaitDialog(getActivity(), "请稍等..", new DialogInterface.OnCancelListener(){

					@Override
					public void onCancel(DialogInterface paramDialogInterface) {
						finish();
					}
				});
				// Retrying asks for page 0 again, which replaces whatever the list held.
				sendMsgToService(new GetInviteMatchContacts(getApplicationContext(), gId, 0));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}
	
	private void showUploadContactFailDialog(String error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(error + ",请重试");
		builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The upload only fails after a non-empty map was sent, so this returns the cached
				// map without querying again.
				HashMap<String, String> map = getPhoneContacts();
				showWaitDialog(getActivity(), "请稍等..", new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				HttpSendContacts sendPhoneContact = new HttpSendContacts(getApplicationContext(), map);
				sendMsgToService(sendPhoneContact);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}
}
