/*
 * Builds the screen for finding and inviting friends from outside the app, in one of three modes
 * read from the "mode" extra: 1 for phone contacts, 2 for Weibo friends, 3 for QQ and WeChat
 * sharing. In mode 1 the contacts are read on a background thread, uploaded, and then the server's
 * suggestions are shown together with the local contacts. Mode 2 first makes sure a Sina token
 * exists and then loads suggestions page by page. Server requests go out through sendMsgToService
 * and their replies come back in onReceiveMsgFromService. Each successful invite, whether by SMS,
 * Weibo, QQ or WeChat, is also reported to the server.
 */
package com.galvalio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpCancelAttention;
import com.galvalio.android.procotol.HttpInviteReportCMD;
import com.galvalio.android.procotol.HttpPayAttention;
import com.galvalio.android.procotol.HttpSendContacts;
import com.galvalio.android.procotol.HttpSuggestionUser;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mode 1 and mode 2 share one list; mode 3 uses the share panel instead. Both are picked in
 * setViews from thisMode.
 */
public class AddFriendFromOutsideActivity extends BaseActivity {
	/**
	 * Defaults to 1, the contacts mode, when the "mode" extra is missing.
	 */
	int thisMode = 1;
	/**
	 * The Weibo callbacks check this reference, so they only act while it still resolves to the
	 * activity.
	 */
	WeakReference<AddFriendFromOutsideActivity> mContext;

	private MyListView listView;
	private MyBaseAdapter mAdapter;
	private View allQQWeixinCt;

	// 通讯录中的联系人，用于短信邀请
	private ArrayList<UserInfoBean> mContacts;
	/**
	 * Rows that the list shows. ContactsAdapter counts them only when notifyDataSetChanged runs,
	 * so every change here must be followed by that call.
	 */
	ArrayList<UserInfoBean> datas;
	/**
	 * Maps a display name to a mobile number. It is both the upload payload and the cache that
	 * getPhoneContacts uses.
	 */
	private HashMap<String, String> mContactsHashMap;
	private static final int REQUEST_CODE_BIND_WEIBO = 1;

	private IWXAPI weixinApi;
	private Tencent qqApi;

	private static final String QQ_WX_TITLE = "推荐一个好玩的APP：芯友汇！";
	private static final String QQ_WX_CONTENT = "我已经成为芯友汇的用户，这是一个电子行业人士的社交平台，在这里不仅可以扩展人脉，还可以和同行进行交流合作。邀请你也来加入，下载注册很简单，几分钟就搞定。";
	private static final String QQ_WX_URL = "http://www.app-site.example/invite/weixin?";

	// 支持分享到朋友圈的最低微信版本
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * A null type gives only the current millisecond count. "webpage" gives "webpage" followed by
	 * that count, so each request gets its own transaction id.
	 */
	private String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The random suffix gives each instance of this activity its own log tag.
		TAG = AddFriendFromOutsideActivity.class.getSimpleName() + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend_from_outside);
		thisMode = getIntent().getIntExtra("mode", 1);
		mContext = new WeakReference<AddFriendFromOutsideActivity>(this);

		mContacts = new ArrayList<UserInfoBean>();
		datas = new ArrayList<UserInfoBean>();
		mContactsHashMap = new HashMap<String, String>();

		weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);

		// 将该app注册到微信
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");

		qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		// Index 0 holds the token, index 1 a Long expiry and index 2 the open id. The QQ session
		// is restored only when the token and open id are both present.
		Object[] qqAccess = AccessTokenKeeper.readTencentAccessToken(getApplicationContext());

		if (qqAccess[0] != null && qqAccess[2] != null) {
			qqApi.setAccessToken((String) qqAccess[0], String.valueOf((Long) qqAccess[1]));
			qqApi.setOpenId((String) qqAccess[2]);
		}

		setViews();

		// Binding starts here. The work for each mode begins in onConnectedServiceCallBack once
		// the connection is up.
		startBindService();
	}

	/**
	 * Returns the cached map when it already has entries, so later calls neither query again nor
	 * add duplicate rows to mContacts. An empty result, from no contacts or a denied permission,
	 * is queried again on the next call.
	 */
	final HashMap<String, String> getPhoneContacts() {
		if (mContactsHashMap.size() > 0) {
			return mContactsHashMap;
		}

		try {
			Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI,
					new String[] { Contacts._ID, Contacts.HAS_PHONE_NUMBER, Contacts.DISPLAY_NAME }, null, null, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					// ContactID
					long contactId = cursor.getLong(0);
					// HAS_PHONE_NUMBER
					int phone = cursor.getInt(1);

					String name = cursor.getString(2);

					// Only contacts flagged as having a number get the second query, which keeps
					// just the mobile-type numbers of that contact.
					if (phone == 1) {
						Cursor phones = getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.DATA1 },
								Phone.CONTACT_ID + "=" + contactId + " AND " + Phone.DATA2 + "=" + Phone.TYPE_MOBILE,
								null, null);

						if (phones != null) {
							while (phones.moveToNext()) {
								String tmpPhone = phones.getString(0);
								// A contact with two mobile numbers adds two rows to mContacts.
								// The map keeps only the last number for each name, and contacts
								// that share a name overwrite each other in it.
								mContactsHashMap.put(name, tmpPhone);
								UserInfoBean ru = new UserInfoBean();
								ru.name = name;
								ru._isPhoneContact = true;
								ru.mobile = tmpPhone;
								mContacts.add(ru);
							}

							phones.close();
						}
					}
				}

				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("read contacts", "主动捕获异常防止部分手机权限拒绝导致程序闪退");
		}
		return mContactsHashMap;
	}

	/**
	 * Type 1 asks for 80 suggestions for the contacts flow and type 2 asks for 20 for Weibo. The
	 * start is 0 in both cases, so the reply replaces the list rather than adding to it.
	 */
	private void getMatchFriend(int type) {
		showWaitDialog(this, "请稍等..", null);
		HttpSuggestionUser getKey = new HttpSuggestionUser(getApplicationContext(),
				1, 0, type == 1 ? 80 : 20, false);
		getKey.type = type;

		sendMsgToService(getKey);
	}

	/**
	 * The two variants differ only in the referral tag of targetUrl ("iqqs" or "iqqf") and in
	 * imageUrl. QQ Zone takes a list of images and QQ takes a single image string.
	 */
	private Bundle getParams(boolean isZone) {
		Bundle params = new Bundle();

		if (isZone) {
			params.putString("appName", "芯友汇");
			params.putInt("req_type", 1);
			params.putString("title", QQ_WX_TITLE);
			params.putString("summary", QQ_WX_CONTENT);
			params.putString("targetUrl",
					QQ_WX_URL + "uid=" + DZQPrefrence.getMyUid(getApplicationContext()) + "&" + getURF("iqqs"));

			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add("http://img.app-site.example/img/app_logo.jpg");
			params.putStringArrayList("imageUrl", imageUrls);
		} else {
			params.putString("appName", "芯友汇");
			params.putInt("req_type", 1);
			params.putString("title", QQ_WX_TITLE);
			params.putString("summary", QQ_WX_CONTENT);
			params.putString("targetUrl",
					QQ_WX_URL + "uid=" + DZQPrefrence.getMyUid(getApplicationContext()) + "&" + getURF("iqqf"));
			params.putString("imageUrl", "http://img.app-site.example/img/app_logo.jpg");
		}

		return params;
	}

	/**
	 * Only a completed QQ share is reported to the server, with channel value 5 and the "iqqf"
	 * referral tag. A cancel or an error is only logged.
	 */
	private IUiListener qqListener = new IUiListener() {
		@Override
		public void onCancel() {
			LogUtil.i(TAG, "onCancel()");
		}

		@Override
		public void onComplete(Object response) {
			LogUtil.i(TAG, "onComplete()");
			HttpInviteReportCMD invite = new HttpInviteReportCMD(getApplicationContext(), 5, "", getURF("iqqf"));
			sendMsgToService(invite);
		}

		@Override
		public void onError(UiError e) {
			LogUtil.e(TAG, e.errorMessage);
		}
	};

	/**
	 * QQ Zone results are only logged and are never reported as invites.
	 */
	private IUiListener qzoneListener = new IUiListener() {

		@Override
		public void onComplete(Object response) {
			LogUtil.i(TAG, "onComplete()");
		}

		@Override
		public void onError(UiError e) {
			LogUtil.e(TAG, e.errorMessage);
		}

		@Override
		public void onCancel() {
			LogUtil.i(TAG, "onCancel()");
		}
	};

	final void shareToQQ(boolean isZone) {
		if (isZone) {
			qqApi.shareToQzone(this, getParams(isZone), qzoneListener);
		} else {
			qqApi.shareToQQ(this, getParams(isZone), qqListener);
		}
	}

	/**
	 * Nothing is sent, not even the invite report, unless the WeChat client is installed. The link
	 * carries "iwxq" for Moments and "iwx" for a chat.
	 */
	final void shareToWeixin(boolean isMoment) {
		if (weixinApi.isWXAppInstalled()) {
			String appDownloadUrl = QQ_WX_URL + "uid=" + DZQPrefrence.getMyUid(getApplicationContext()) + "&" + getURF((isMoment ? "iwxq" : "iwx"));

			LogUtil.i(TAG, "share url : " + appDownloadUrl);
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject(appDownloadUrl);

			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = QQ_WX_TITLE;
			msg.description = QQ_WX_CONTENT;

			// The thumbnail is attached only if the drawable decodes.
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.dzq_logo_small_rounded);
			if (thumb != null) {
				msg.setThumbImage(thumb);
			}

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;

			// The Moments scene is chosen only when the client's API level is at least
			// TIMELINE_SUPPORTED_VERSION. On older clients a chat share still gets the session
			// scene explicitly.
			if (weixinApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
				if (isMoment) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				} else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				weixinApi.sendReq(req);
			} else {
				if (isMoment) {
					Toast.makeText(getApplicationContext(), "微信客户端版本太旧，请先升级微信到最新版本", Toast.LENGTH_LONG).show();
				} else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				weixinApi.sendReq(req);
			}
			// The report goes out right after sendReq, without waiting for a WeChat callback. It
			// uses channel 6 and the "iwx" tag for both scenes.
			HttpInviteReportCMD invite = new HttpInviteReportCMD(getApplicationContext(), 6, "", getURF("iwx"));
			sendMsgToService(invite);
		} else {
			Toast.makeText(getApplicationContext(), "请先安装微信客户端", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Used when the Weibo authorization has lapsed. Confirming opens WeiboLoginActivity for
	 * REQUEST_CODE_BIND_WEIBO, so onActivityResult reloads Weibo suggestions on success or closes
	 * this screen otherwise.
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent(AddFriendFromOutsideActivity.this, WeiboLoginActivity.class);
				intent.putExtra("isLogin", false);
				startActivityForResult(intent, REQUEST_CODE_BIND_WEIBO);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		AlertDialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Opens the system SMS composer with the invite text and the referral link filled in. It then
	 * reports an invite with channel 1 and the phone number straight away, whether or not the user
	 * sends the message.
	 */
	final void showSmsEditDialog(String phone) {
		String url = QQ_WX_URL + "uid=" + DZQPrefrence.getMyUid(getApplicationContext()) + "&" + getURF("ism");
		String smsBodyText = "我在用芯友汇，一个电子行业的真实社交平台，很不错哦，里面有不少同行及各种活动交流，一起来玩吧 " + url;

		Uri smsToUri = Uri.parse("smsto:" + phone);
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsBodyText);
		startActivity(intent);
		HttpInviteReportCMD invite = new HttpInviteReportCMD(getApplicationContext(), 1, phone, getURF("ism"));
		sendMsgToService(invite);

	}

	/**
	 * Prefills an editable post that mentions the friend's nick. The text is checked only when the
	 * user confirms, and the server is told only after the post succeeds.
	 */
	final void showWeiboEditDialog(String nick, final String weiboId) {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		final EditText et = new EditText(this);
		String url = QQ_WX_URL + "uid=" + DZQPrefrence.getMyUid(getApplicationContext()) + "&" + getURF("iwb");
		et.setText("@" + nick + "，我已经成为@芯友汇  圈友了，里面有不少电子行业的同行及各种活动交流，你也来看看吧！" + url);
		ab.setTitle("微博邀请");
		ab.setView(et);
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String weiboContent = et.getText().toString();
				// Posts must have 1 to 140 characters. At 141 the dialog closes with a toast and
				// nothing is posted.
				if (CommonUtil.isEmpty(weiboContent) || weiboContent.length() > 140) {
					Toast.makeText(getApplicationContext(), "字数限制1-140", Toast.LENGTH_SHORT).show();
				} else {
					showWaitDialog(AddFriendFromOutsideActivity.this, "请稍等..", null);

					Oauth2AccessToken accessToken = AccessTokenKeeper.readSinaAccessToken(getApplicationContext());
					StatusesAPI api = new StatusesAPI(AddFriendFromOutsideActivity.this, "YOUR_WEIBO_APP_KEY", accessToken);
					api.update(weiboContent, "0.0", "0.0", new RequestListener() {
						@Override
						public void onComplete(String arg0) {
							// The listener can be called off the main thread, so the report and
							// the toast go through runOnUiThread.
							if (mContext.get() != null) {
								dismissWaitDialog();
								runOnUiThread(new Runnable() {
									public void run() {
										HttpInviteReportCMD invite = new HttpInviteReportCMD(getApplicationContext(), 0, weiboId, getURF("iwb"));
										sendMsgToService(invite);
										Toast.makeText(getApplicationContext(), "发送到微博成功", Toast.LENGTH_LONG).show();
									}
								});
							}
						}

						@Override
						public void onWeiboException(WeiboException arg0) {
							if (mContext.get() != null) {
								dismissWaitDialog();
								LogUtil.e(TAG, "sendWeiboAPI.send() error.");
								String messge = arg0.getLocalizedMessage();

								// The error message is expected to be JSON with an error_code
								// field. A message that does not parse lands in the catch block
								// and shows the same generic failure toast.
								try {
									JSONObject toastMsg = new JSONObject(messge);
									int errorCode = toastMsg.getInt("error_code");

									// 21327: 授权过期
									if (errorCode == 21327) {

										// Clearing the stored token with an expiry of 0 makes the
										// mode 2 startup check send the user to login again next
										// time.
										AccessTokenKeeper.keepSinaAccessTokenFromDZQ(getApplicationContext(), "", 0L, "");

										runOnUiThread(new Runnable() {
											public void run() {
												showDialog("微博授权过期，是否要重新授权？");
											}
										});
									} else {
										runOnUiThread(new Runnable() {
											public void run() {
												Toast.makeText(getApplicationContext(), "发送微博失败，请重试", Toast.LENGTH_SHORT).show();
											}
										});
									}
								} catch (Exception e) {
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(getApplicationContext(), "发送微博失败，请重试", Toast.LENGTH_SHORT).show();
										}
									});

									LogUtil.e(TAG, "weibo error json parse exception", e);
								}
							}
						}
					});
				}
			}
		});

		ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		ab.show();
	}

	/**
	 * Modes 1 and 2 show the list and modes 3 and up show the share panel. A mode other than 1, 2
	 * or 3 keeps the default title.
	 */
	private void setViews() {
		switch (thisMode) {
		case 1:
			setTitle("通讯录好友");
			break;
		case 2:
			setTitle("微博好友");
			break;
		case 3:
			setTitle("QQ微信好友");
			break;
		}

		setTopLeftImageButtonBackAction();
		if (thisMode == 1
				|| thisMode == 2) {
			listView = (MyListView) findViewById(R.id.lv_add_friend_from_outside);
			listView.setVisibility(View.VISIBLE);
			listView.setNeedHeader(false);
			mAdapter = new ContactsAdapter(this);
			listView.setAdapterWithBottomViewIfCan(mAdapter, true);

			listView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {
				@Override
				public void onStartRefresh() {
				}

				@Override
				public void onBottomClick() {
					// Asks for the next page of 20 from the last start the server returned. For
					// example, start 0 gives 20 here, and that reply sets startIndex to its own
					// start. The final true flag is what makes the reply append instead of
					// replace.
					HttpSuggestionUser getKey = new HttpSuggestionUser(getApplicationContext(), 1, startIndex + 20, 20, true);
					getKey.type = 2;

					sendMsgToService(getKey);
				}
			});
			// Only Weibo mode offers the load-more footer, because the contact suggestions come in
			// one batch.
			if (thisMode == 1) {
				listView.hideBottomView();
			} else if (thisMode == 2) {
				listView.showBottomView();
			}
		} else {
			allQQWeixinCt = findViewById(R.id.allQQWeixinCt);
			
			allQQWeixinCt.setVisibility(View.VISIBLE);
			
			// 1.点击 QQ 好友，分享给QQ好友
			allQQWeixinCt.findViewById(R.id.qqFriendCt).setOnClickListener(onTab3ItemClick);
			
			// 2.点击 QQ 空间，分享到QQ空间
			allQQWeixinCt.findViewById(R.id.qqZoneCt).setOnClickListener(onTab3ItemClick);

			// 3.点击 微信好友，分享给微信好友
			allQQWeixinCt.findViewById(R.id.weixinFriendCt).setOnClickListener(onTab3ItemClick);

			// 4.点击 微信朋友圈，分享到微信朋友圈
			allQQWeixinCt.findViewById(R.id.weixinCircleCt).setOnClickListener(onTab3ItemClick);
			
		}
	}

	@Override
	protected void onConnectedServiceCallBack() {
		switch (thisMode) {
		case 1:
			// Cancelling the wait dialog closes the activity while contacts are still being read.
			showWaitDialog(AddFriendFromOutsideActivity.this, "请稍等..", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AddFriendFromOutsideActivity.this.finish();
				}
			});
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The contacts query runs on this worker thread. Only the upload decision is
					// posted back to the UI thread.
					final HashMap<String, String> contacts = getPhoneContacts();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (contacts.size() > 0) {
								HttpSendContacts cmd = new HttpSendContacts(getApplicationContext(), contacts);
								// The reply arrives as HttpSendContacts.CMD, which then triggers
								// getMatchFriend(1).
								sendMsgToService(cmd);
							} else {
								dismissWaitDialog();
								Toast.makeText(getApplicationContext(), "暂无联系人数据,请检查获取通讯录权限是否开启", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}).start();
			break;
		case 2:
			Oauth2AccessToken accessToken = AccessTokenKeeper.readSinaAccessToken(getApplicationContext());
			// A blank token or an expiry of 0, which is what an expired-token reset stores, counts
			// as not bound and starts the Weibo login.
			if (CommonUtil.isEmpty(accessToken.getToken()) || accessToken.getExpiresTime() == 0) {
				Intent intent = new Intent(this, WeiboLoginActivity.class);
				intent.putExtra("isLogin", false);
				startActivityForResult(intent, REQUEST_CODE_BIND_WEIBO);
			} else {
				getMatchFriend(2);
			}
			break;
		// The share panel needs no server data, so mode 3 does nothing here.
		case 3:
			break;
		}
	}

	private View.OnClickListener onTab3ItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.qqFriendCt:
				shareToQQ(false);
				break;
			case R.id.qqZoneCt:
				shareToQQ(true);
				break;
			case R.id.weixinFriendCt:
				shareToWeixin(false);
				break;
			case R.id.weixinCircleCt:
				shareToWeixin(true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The row's tag is its position in datas. Only rows with a positive uid open a profile, and
	 * the others are only logged.
	 */
	private View.OnClickListener onItemClick = new View.OnClickListener() {
		public void onClick(View v) {
			Integer index = (Integer) v.getTag();
			if (index != null) {
				try {
					UserInfoBean ru = (UserInfoBean) datas.get(index);
					if (ru.uid > 0) {
						startActivity(new Intent(AddFriendFromOutsideActivity.this, UserProfileActivity.class).putExtra("uid", ru.uid));
					} else {
						LogUtil.e(TAG, "没有uid");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * The start of the last suggestions page the server returned. onBottomClick builds the next
	 * request from it.
	 */
	int startIndex = 0;

	/**
	 * Holds its own row count, taken from datas when it is built and again on each
	 * notifyDataSetChanged, so the list never sees datas change in between.
	 */
	class ContactsAdapter extends MyBaseAdapter {
		final AddFriendFromOutsideActivity activity;
		private int dataSize = 0;

		public ContactsAdapter(AddFriendFromOutsideActivity activity) {
			this.activity = activity;
			this.dataSize = this.activity.datas.size();
		}

		public int getCount() {
			return this.dataSize;
		}

		public View getView(int position, View cView, ViewGroup parent) {
			View view = null;

			if (cView == null) {
				view = activity.getLayoutInflater().inflate(R.layout.view_add_friend_list_item, parent, false);
			} else {
				view = cView;
			}

			UserInfoBean rowItem = (UserInfoBean) this.activity.datas.get(position);

			final ImageView portrait = (ImageView) view.findViewById(R.id.portrait);
			TextView name = ((TextView) view.findViewById(R.id.name));
			TextView desc = (TextView) view.findViewById(R.id.desc);
			Button inviteBtn = (Button) view.findViewById(R.id.inviteBtn);
			// The button keeps the row position under the tag_position key and its action in the
			// plain tag, so the two values do not overwrite each other. The actions are 1 for an
			// SMS invite, 2 for unfollow, 3 for follow and 4 for a Weibo invite.
			inviteBtn.setOnClickListener(onActionClick);
			inviteBtn.setTag(R.id.tag_position, position);

			// In contacts mode a row from the server is a user who can be followed, and a phone
			// contact row can only be invited by SMS.
			if (AddFriendFromOutsideActivity.this.thisMode == 1) {
				if (!rowItem._isPhoneContact) {
					name.setText(rowItem.name);
					name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					desc.setText(rowItem._fromDesc);
					desc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lewang_smile, 0, 0, 0);
					desc.setVisibility(View.VISIBLE);
					portrait.setVisibility(View.VISIBLE);
					ImageLoader.getInstance(getApplicationContext()).loadImage(rowItem.avatarId, portrait, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
					if (rowItem.isMyAttention == 1) {
						inviteBtn.setText("取消关注");
						inviteBtn.setBackgroundResource(R.drawable.bg_grayf4_border_gray4);
						inviteBtn.setTag(2);
					} else {
						inviteBtn.setText("关注");
						inviteBtn.setBackgroundResource(R.drawable.bg_red_border_red);
						inviteBtn.setTag(3);
					}

				} else {
					desc.setVisibility(View.GONE);
					portrait.setVisibility(View.GONE);
					name.setText(rowItem.name);
					name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lewang_smile, 0, 0, 0);
					inviteBtn.setText("短信邀请");
					inviteBtn.setTag(1);

				}
			} else {
				// In Weibo mode a row with a name is a registered user. Without a name, _fromDesc
				// becomes the title and the button offers a Weibo invite.
				if (!CommonUtil.isEmpty(rowItem.name)) {
					name.setText(rowItem.name);
					name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					desc.setText(rowItem._fromDesc);
					desc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sina_small, 0, 0, 0);
					desc.setVisibility(View.VISIBLE);
					portrait.setVisibility(View.VISIBLE);
					ImageLoader.getInstance(getApplicationContext()).loadImage(rowItem.avatarId, portrait, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
					if (rowItem.isMyAttention == 1) {
						inviteBtn.setText("取消关注");
						inviteBtn.setBackgroundResource(R.drawable.bg_grayf4_border_gray4);
						inviteBtn.setTag(2);
					} else {
						inviteBtn.setText("关注");
						inviteBtn.setBackgroundResource(R.drawable.bg_red_border_red);
						inviteBtn.setTag(3);
					}
				} else {
					desc.setVisibility(View.GONE);
					portrait.setVisibility(View.GONE);
					name.setText(rowItem._fromDesc);
					name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sina_small, 0, 0, 0);
					inviteBtn.setText("微博邀请");
					inviteBtn.setTag(4);

				}
			}

			// 让每一行都可以点击，存储每一行的位置
			view.setTag(position);
			view.setOnClickListener(onItemClick);

			return view;
		}

		private View.OnClickListener onActionClick = new View.OnClickListener() {
			public void onClick(View v) {
				// Both tags were set in getView, so the action and the row index come from the
				// same render.
				Integer type = (Integer) v.getTag();
				Integer index = (Integer) v.getTag(R.id.tag_position);
				UserInfoBean rowItem = datas.get(index);
				long uid = rowItem.uid;

				switch (type) {
				case 1:
					showSmsEditDialog(datas.get(index).mobile);
					break;
				case 2:
					showWaitDialog(activity, "请稍等..", null);
					// The row index travels with the request and comes back as _position, which
					// tells the reply handler which row's follow state to change.
					HttpCancelAttention cancel = new HttpCancelAttention(activity.getApplicationContext(), uid, index);
					sendMsgToService(cancel);
					break;
				case 3:
					showWaitDialog(activity, "请稍等..", null);
					HttpPayAttention pay = new HttpPayAttention(activity.getApplicationContext(), uid, index, "");
					sendMsgToService(pay);
					break;
				case 4:
					showWeiboEditDialog(datas.get(index).weibo, datas.get(index).weiboId);
					break;
				}
			}
		};

		@Override
		public void notifyDataSetChanged() {
			this.dataSize = activity.datas.size();
			super.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_BIND_WEIBO:
			// Any other result means the Weibo binding did not happen. The screen closes, because
			// mode 2 cannot go on without it.
			if (resultCode == Activity.RESULT_OK) {
				getMatchFriend(2);
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	protected void onReceiveMsgFromService(int cmd, BaseCmdPackage bcp, boolean isOK) {
		switch (cmd) {
		case HttpSendContacts.CMD:
			if (isOK) {
				// Suggestions are requested only after the contacts upload succeeds, so the server
				// can match against them.
				getMatchFriend(1);
			} else {
				dismissWaitDialog();
				Toast.makeText(getApplicationContext(), bcp.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		case HttpSuggestionUser.CMD:
			dismissWaitDialog();
			if (listView.isRefreshing()) {
				listView.setRefreshComplete(false, null);
			}
			HttpSuggestionUser cmdResult = (HttpSuggestionUser) bcp;

			if (isOK) {
				// The returned start is kept, so the next bottom click asks for start plus 20.
				startIndex = cmdResult.start;
				if (cmdResult.type == 1) {
					// The contacts reply is a full rebuild: server suggestions first, then all
					// local phone contacts appended after them.
					datas.clear();
					datas.addAll(cmdResult.datas);
					datas.addAll(mContacts);
					listView.setSelection(0);
					mAdapter.notifyDataSetChanged();
				} else if (cmdResult.type == 2) {
					// A first Weibo page clears the list and scrolls to the top, while a load-more
					// page (isMore) is appended.
					if (!cmdResult.isMore) {
						datas.clear();
						listView.setSelection(0);
					}
					datas.addAll(cmdResult.datas);

					mAdapter.notifyDataSetChanged();
				}
			} else {
				// When the failure is due to the Weibo token, the user goes back through login
				// instead of seeing the server message.
				if (cmdResult.isTokenNormal) {
					Toast.makeText(getApplicationContext(), bcp.getServerMsg(), Toast.LENGTH_SHORT).show();
				} else {
					Intent sinaIntent = new Intent(this, WeiboLoginActivity.class);
					sinaIntent.putExtra("isLogin", false);
					startActivityForResult(sinaIntent, REQUEST_CODE_BIND_WEIBO);
				}
			}
			break;
		case HttpPayAttention.CMD:
			dismissWaitDialog();
			if (isOK) {
				HttpPayAttention payCmd = (HttpPayAttention) bcp;
				// Only the affected row's flag changes. After the adapter refreshes, its button
				// becomes 取消关注 with action 2.
				datas.get(payCmd._position).isMyAttention = 1;
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getApplicationContext(), bcp.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		case HttpCancelAttention.CMD:
			dismissWaitDialog();
			if (isOK) {
				HttpCancelAttention cancelCmd = (HttpCancelAttention) bcp;
				datas.get(cancelCmd._position).isMyAttention = 0;
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getApplicationContext(), bcp.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with startBindService in onCreate.
		stopBindService();
		System.gc();
		super.onDestroy();
	}
}
