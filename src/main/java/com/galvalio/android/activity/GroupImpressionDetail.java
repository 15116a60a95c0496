/*
 * Shows the signed-in user's impression tags and the friends who left them, and lets the user
 * share an invitation link. onCreate reads the user's own uid from preferences, wires the views
 * and grid adapter through init, sets up the WeChat and QQ share clients, then binds the service.
 * Once the service connects, a UserImpressionTags request goes out for that uid. Its reply fills
 * the header, rebuilds the tag layout and replaces userTagsList, which the adapter reads directly.
 * The invite button opens a bottom popup whose channels go through the static share helpers below.
 */
package com.galvalio.android.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.UserImpressionTags;
import com.galvalio.android.procotol.UserImpressionTags.Tag;
import com.galvalio.android.procotol.UserImpressionTags.userTag;
import com.galvalio.android.service.IMService;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.BitmapUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.view.mGridView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class GroupImpressionDetail extends  BaseActivity {
	private GridViewAdapter adapter;
	private TextView invite;
	/**
	 * collectCount shows how many tag entries the reply carried (impressionTags.size()), not a sum
	 * of their counts.
	 */
	private TextView person_txt,collectCount;
	private ImageView avatar_img,back;
	/**
	 * Holds one inflated tag_item_view per tag and is rebuilt by initTagViewCt on each reply.
	 */
	private FlowLayout fuli_tag_ct;
	private mGridView gridview;
	private TextView nickname;
	private  LinearLayout userlayout;
	/**
	 * Null until the first UserImpressionTags reply sets it; the share text and the profile launch
	 * read it.
	 */
	String myname;
	/**
	 * Starts empty so getCount is 0 before the reply; the reply replaces the reference rather than
	 * appending, and the adapter always reads this field.
	 */
	ArrayList<userTag> userTagsList = new ArrayList<userTag>();
	
	IWXAPI weixinApi ;
	Tencent qqApi;
	/**
	 * The user's own uid, used for the tag request, the share URL and the profile launch.
	 */
	long Uid;
	
	private OnClickListener onClick = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.backIv:
				finish();
				break;
			case R.id.invite:
				showBottonPopuWindow(GroupImpressionDetail.this);
				break;
			case R.id.userlayout:
				// Uid+"" parsed back gives the same long, so UserProfileActivity receives the uid
				// extra as a long.
				startActivity(new Intent(GroupImpressionDetail.this, UserProfileActivity.class).putExtra("nickName",myname).putExtra("uid", Long.parseLong(Uid+"")));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Appends the current millisecond count to the type, e.g. "webpage" followed by the digits; a
	 * null type yields only the digits.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	/**
	 * Builds the QQ SDK Bundle; both branches set the same app name, req_type, title and summary
	 * and differ in the tracking tag ("sqqs" or "sqqf") and how the image is passed: a list under
	 * imageUrl for Qzone, or imageLocalUrl or imageUrl as a single string for friends.
	 */
	private static Bundle getParams(Context context,String title,String shareImg,String url,boolean isqzone) {
		Bundle params = new Bundle();
		if(isqzone){
		    params.putString("appName","示例应用");
		    params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", "示例应用.");
			
			// A URL already containing "urf" is left alone; otherwise "&" or "?" joins the getURF
			// result depending on whether a query already exists, so ".../write?uid=7" gets "&".
			if(!url.contains("urf")){
				if(url.contains("?")){
					url += "&"+getURF(context, "sqqs");
				}else{
					url += "?"+getURF(context, "sqqs");
				}
			}
			
			params.putString("targetUrl",url);
			ArrayList<String> imageUrls = new ArrayList<String>();
			// A non-empty shareImg names a file in the small-image folder; otherwise the hosted
			// logo is used.
			if(!CommonUtil.isEmpty(shareImg)){
				imageUrls.add(new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,shareImg).getAbsolutePath());
				params.putStringArrayList("imageUrl", imageUrls);
			}else{
				imageUrls.add("http://img.sample-app.example/img/app_logo.jpg");
				params.putStringArrayList("imageUrl", imageUrls);
			}
			LogUtil.d("ShareDetailActivity", "qzone img url : "+imageUrls.get(0));
		}else{
		    params.putString("appName","示例应用");
		    params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", "示例应用.");
			
			if(!url.contains("urf")){
				if(url.contains("?")){
					url += "&"+getURF(context, "sqqf");
				}else{
					url += "?"+getURF(context, "sqqf");
				}
			}
			
			params.putString("targetUrl", url);
			if(!CommonUtil.isEmpty(shareImg)){
				params.putString("imageLocalUrl", new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,shareImg).getAbsolutePath());
			}else{
				params.putString("imageUrl", "http://img.sample-app.example/img/app_logo.jpg");
			}
			LogUtil.d("ShareDetailActivity", "qq friend img url : "+params.get("imageUrl"));
		}

		return params;
	}
	
	/**
	 * Must run after setContentView; the adapter is created only once and bound to the grid.
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.backIv);
		invite = (TextView) findViewById(R.id.invite);
		fuli_tag_ct = (FlowLayout) findViewById(R.id.fuli_tag_ct);
		avatar_img = (ImageView) findViewById(R.id.avatar_img);
		collectCount = (TextView) findViewById(R.id.collectCount);
		nickname = (TextView) findViewById(R.id.nickname);
		person_txt = (TextView) findViewById(R.id.person_txt);
		gridview = (mGridView) findViewById(R.id.gridview);
		userlayout = (LinearLayout) findViewById(R.id.userlayout);
		if (adapter == null) {
			adapter = new GridViewAdapter(this);
		}
		gridview.setAdapter(adapter);
		back.setOnClickListener(onClick);
		invite.setOnClickListener(onClick);
		userlayout.setOnClickListener(onClick);

	}

	/**
	 * Null or empty names return early and leave the current children in place; otherwise each
	 * name becomes one inflated tag view.
	 */
	public static void initTagViewCt(Activity context, FlowLayout fl,
			String[] names) {
		if (names == null || names.length == 0) {
			return;
		}
		int fourthDip = AndroidUtil.convertDipsToPixels(context, 2);
		int halfDip = AndroidUtil.convertDipsToPixels(context, 8);
		// Cleared first so repeated replies don't stack duplicate tags.
		fl.removeAllViews();
		for (String name : names) {
			FlowLayout.LayoutParams flp = new FlowLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			View inflate = LayoutInflater.from(context).inflate(
					R.layout.tag_item_view, null);
			TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
			tv_name.setText(name);
			// halfDip (8 dp) on left and top only, spacing tags within a row and between rows.
			flp.setMargins(halfDip, halfDip, 0, 0);
			fl.addView(inflate, flp);
		}
	}
	
	/**
	 * isf true targets the WeChat timeline with tag "swxq", false a chat session with "swxf"; a
	 * null url skips tagging.
	 */
	static void shareToPengYouQ(Context context,boolean isf,IWXAPI weixinApi,String shareContent,String shareImg,String url2) {
		String url = url2;
		
		if(url!=null){
			if(isf){
				if(!url.contains("urf")){
					if(url.contains("?")){
						url += "&"+getURF(context, "swxq");
					}else{
						url += "?"+getURF(context, "swxq");
					}
				}
			}else{
				if(!url.contains("urf")){
					if(url.contains("?")){
						url += "&"+getURF(context, "swxf");
					}else{
						url += "?"+getURF(context, "swxf");
					}
				}
			}
		}
		

		// Without WeChat installed only a toast is shown and nothing is sent.
		if(weixinApi.isWXAppInstalled()){
			WXWebpageObject localWXWebpageObject = new WXWebpageObject(url);
			LogUtil.e("URL", url);
			WXMediaMessage localWXMediaMessage = new WXMediaMessage(
					localWXWebpageObject);
			localWXMediaMessage.title = shareContent;

			Bitmap bitmap = null;
			LogUtil.d("ShareDetailActivity", "shareImg " + shareImg);
			if (CommonUtil.isEmpty(shareImg)) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.app_logo2);
			} else {
				File f = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, shareImg);
				// A missing or zero-length file falls back to the bundled app_logo2, as does an
				// empty shareImg.
				if (f.exists() && f.length() > 0) {
					bitmap = BitmapUtil.getBitmap(f.getAbsolutePath());
				} else {
					LogUtil.e("ShareDetailActivity", "bitmap file not exsit");
					bitmap = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.app_logo2);
				}
			}
			if (bitmap != null) {
				LogUtil.d("ShareDetailActivity", "set shareImg bitmap");
				localWXMediaMessage.setThumbImage(bitmap);
			} else {
				LogUtil.e("ShareDetailActivity", "ThumbImage is null");
			}

			SendMessageToWX.Req localReq = new SendMessageToWX.Req();
			localReq.transaction = buildTransaction("webpage");
			localReq.message = localWXMediaMessage;
			// At or above this support level the scene follows isf. Below it, a timeline share
			// shows an upgrade toast and a chat share sets the session scene; sendReq runs in both
			// cases.
			if (weixinApi.getWXAppSupportAPI() >= 553779201) {
				if (isf)
					localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
				else {
					localReq.scene = SendMessageToWX.Req.WXSceneSession;
				}
				weixinApi.sendReq(localReq);
			} else {
				if (isf)
					Toast.makeText(context, "微信客户端版本太旧，请先升级微信到最新版本", Toast.LENGTH_LONG)
							.show();
				else {
					localReq.scene = SendMessageToWX.Req.WXSceneSession;
				}
				weixinApi.sendReq(localReq);
			}
		}else{
			Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * isqzone picks Qzone or a QQ friend share; both listeners log errors and cancels, and on
	 * completion broadcast "action_forward" limited by setPackage to this app's own receivers.
	 */
	static void shareToQQ(final Activity activity,boolean isqzone,Tencent qqApi,String title, String imageUrl,String url) {
		if(isqzone){
			qqApi.shareToQzone(activity, getParams(activity, title ,imageUrl,url,isqzone), new IUiListener() {
				
				@Override
				public void onError(UiError arg0) {
					LogUtil.e("shareToQzone()", arg0.errorMessage);
				}
				
				@Override
				public void onComplete(Object arg0) {
					LogUtil.i("shareToQzone()", "onComplete()");
					Intent forward = new Intent("action_forward");
					forward.setPackage(activity.getPackageName());
					activity.sendBroadcast(forward);
				}
				
				@Override
				public void onCancel() {
					LogUtil.i("shareToQzone()", "onCancel()");
				}
			});
		}else{
			qqApi.shareToQQ(activity, getParams(activity, title ,imageUrl,url,isqzone), new IUiListener() {
				
				@Override
				public void onError(UiError arg0) {
					LogUtil.e("shareToQQ()", arg0.errorMessage);
				}
				
				@Override
				public void onComplete(Object arg0) {
					LogUtil.i("shareToQQ()", "onComplete()");
					Intent forward = new Intent("action_forward");
					forward.setPackage(activity.getPackageName());
					activity.sendBroadcast(forward);
				}
				
				@Override
				public void onCancel() {
					LogUtil.i("shareToQQ()", "onCancel()");
					
				}
			});
		}
	}
	
	
	/**
	 * Dims this activity's window to alpha 0.5 while the popup shows; onDismiss restores 1.0.
	 */
	final void showBottonPopuWindow(final Context context) {
		final View popView = LayoutInflater.from(this).inflate(
				R.layout.sina_share_dialog, null);
		final PopupWindow pw = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a background drawable for outside touches to dismiss it; a fully
		// transparent colour keeps the layout's look.
		pw.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5F;
		getWindow().setAttributes(params);
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Empty, so WeChat shares use the app_logo2 drawable and QQ shares use the hosted logo.
		final String shareImage = "";
		final String shareContent = "我的好友印象墙，写下我在你眼里的样子，么么哒【" + myname
				+ "】";
		// Link to the page where friends write impressions of this Uid.
		final String shareUrl = "http://www.sample-app.example/user/impression/write?uid="
				+ Uid;

		OnClickListener l = new OnClickListener() {

			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onClick(View v) {
				// Every share channel first sets the static IMService.fforwardTo to its own value
				// (Qzone 4, QQ 5, chat 2, timeline 3, SinaShareActivity 0); copy and invite leave
				// it unchanged.
				switch (v.getId()) {
				case R.id.v_qzone:
					IMService.fforwardTo = 4;
					shareToQQ((Activity)context, true, qqApi, shareContent, shareImage, shareUrl);
					break;
				case R.id.v_qq:
					IMService.fforwardTo = 5;
					shareToQQ((Activity)context, false, qqApi, shareContent, shareImage, shareUrl);
					break;
				case R.id.v_wx:
					IMService.fforwardTo = 2;
					shareToPengYouQ(context, false, weixinApi, shareContent, shareImage, shareUrl);
					break;
				case R.id.v_wxq:
					IMService.fforwardTo = 3;
					shareToPengYouQ(context, true, weixinApi, shareContent, shareImage, shareUrl);
					break;
				case R.id.v_wb:
					IMService.fforwardTo = 0;
					Intent i = new Intent(context, SinaShareActivity.class);
					i.putExtra("flag", 2);
					i.putExtra("sTitle", shareContent);
					i.putExtra("sImg", shareImage);
					i.putExtra("url", shareUrl);
					context.startActivity(i);
					break;
				case R.id.v_copy:
					try {
						// Below API 12 the older text clipboard is used; otherwise a plain-text
						// ClipData. Any exception shows the failure toast instead of the success
						// toast.
						if (Integer.valueOf(Build.VERSION.SDK_INT) < 12) {
							android.text.ClipboardManager c = (android.text.ClipboardManager) GroupImpressionDetail.this
									.getSystemService(Context.CLIPBOARD_SERVICE);
							c.setText(shareUrl);
							if (c.hasText()) {
								c.getText();
							}
						} else {
							android.content.ClipboardManager c = (android.content.ClipboardManager) GroupImpressionDetail.this
									.getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData mClipData = ClipData.newPlainText(null,
									shareUrl);
							c.setPrimaryClip(mClipData);
							if (c.hasPrimaryClip()) {
								c.getPrimaryClip().getItemAt(0).getText();
							}
						}
						showShortToast("已复制到系统剪切板");
					} catch (Exception e) {
						e.printStackTrace();
						showShortToast("复制失败");
					}
					break;
				case R.id.v_invite:
					startActivity(new Intent(GroupImpressionDetail.this, InviteFriendsListActivity.class).putExtra("type", 2));
					break;
				case R.id.v_cancel:

					break;
				default:
					break;
				}
				// Runs for every button, cancel included, and dismissing fires onDismiss, which
				// restores the window alpha.
				pw.dismiss();
			}
		};

		popView.findViewById(R.id.v_cancel).setOnClickListener(l);
		popView.findViewById(R.id.v_invite).setOnClickListener(l);
		popView.findViewById(R.id.v_wb).setOnClickListener(l);
		popView.findViewById(R.id.v_qq).setOnClickListener(l);
		popView.findViewById(R.id.v_qzone).setOnClickListener(l);
		popView.findViewById(R.id.v_wxq).setOnClickListener(l);
		popView.findViewById(R.id.v_wx).setOnClickListener(l);
		popView.findViewById(R.id.v_copy).setOnClickListener(l);

		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.alpha = 1.0F;
				getWindow().setAttributes(params);
			}
		});
		// Anchored to the invite button's parent and pinned to the bottom edge.
		pw.showAtLocation((View) invite.getParent(), Gravity.BOTTOM,
				0, 0);
	}

	/**
	 * Called once the bound service is connected; the wait dialog stays up until
	 * onReceiveMsgFromService handles the reply.
	 */
	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		showWaitDialog();
		sendMsgToService(new UserImpressionTags( getActivity(),Uid));
	}
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		// The random suffix gives each instance its own TAG.
		TAG = "GroupImpressionDetail" + CommonUtil.getRandomStr();
		// Must come before setContentView, or the window feature can't be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.group_impression_detail);
		// Read before binding so the request sent on connect carries the right uid.
		Uid = DZQPrefrence.getMyUid(GroupImpressionDetail.this);
		init();
		weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		weixinApi.registerApp("YOUR_WECHAT_APP_ID");

		qqApi = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		Object[] token = AccessTokenKeeper
				.readTencentAccessToken(getApplicationContext());
		// The stored token is applied only when token[0] and token[2] are present; token[1] is
		// passed as the decimal string of its Long.
		if (token[0] != null && token[2] != null) {
			qqApi.setAccessToken((String) token[0],
					String.valueOf((Long) token[1]));
			qqApi.setOpenId((String) token[2]);
		}
		// Binding completes asynchronously and leads to onConnectedServiceCallBack.
		startBindService();

	}

	@Override
	protected void onDestroy() {
		// Unbinds before super.onDestroy so the connection ends while the activity is still valid.
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int arg0, BaseCmdPackage arg1,
			boolean arg2) {
		super.onReceiveMsgFromService(arg0, arg1, arg2);
		// Only the UserImpressionTags reply is handled; other commands fall to default.
		switch (arg0) {
		// reply to the UserImpressionTags request
		case UserImpressionTags.CMD:
			UserImpressionTags cp = (UserImpressionTags) arg1;
			dismissWaitDialog();
			ImageLoader.getInstance(getActivity()).loadImage(cp.img, avatar_img, false, DZQConstant.PARTY_LIST_SIZE_DIP,DZQConstant.PARTY_LIST_SIZE_DIP);
			nickname.setText(cp.nickname);
			// A null detail keeps whatever text the layout already shows.
			if(cp.detail != null){
				person_txt.setText(cp.detail);
			}
			myname = cp.nickname;

			ArrayList<Tag> impressionTags = cp.impressionTags;
			try {
				collectCount.setText(impressionTags.size() + "");
				StringBuffer sb = new StringBuffer("");
				// Each tag becomes "name x count" with no spaces, joined by "/" and split back
				// into an array; tags ("kind",3) and ("funny",1) give "kindx3/funnyx1", then
				// ["kindx3","funnyx1"].
				for (int i = 0; i < impressionTags.size(); i++) {
					sb.append(impressionTags.get(i).name + "x"
							+ impressionTags.get(i).count);
					if(i<impressionTags.size()-1)
						sb.append("/");
				}
				GroupImpressionDetail.initTagViewCt(this,
						fuli_tag_ct, sb.toString().split("/"));
				userTagsList = cp.userTagsList;
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.i(TAG, "没有好友印象标签");
			}
			// Outside the try, so the grid refreshes even when the tag parsing failed.
			adapter.notifyDataSetChanged();

			break;

		default:
			break;
		}
	}
	
	

	/**
	 * Reads the outer userTagsList on every call, so a reassigned list followed by
	 * notifyDataSetChanged is enough; getItem returns the position, not the element.
	 */
	class GridViewAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		public GridViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return userTagsList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Standard holder reuse: views are looked up once per inflated row and cached in its
			// tag.
			if (convertView == null) {
				vh = new ViewHolder();

				convertView = inflater.inflate(R.layout.impression_about_item,
						null);
				vh.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
				vh.icon_img = (ImageView) convertView
						.findViewById(R.id.icon_img);
				vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			ImageLoader.getInstance(getActivity()).loadImage(
					userTagsList.get(position).img, vh.icon_img, false,
					DZQConstant.PARTY_LIST_SIZE_DIP,
					DZQConstant.PARTY_LIST_SIZE_DIP);
			vh.tv_date.setText(userTagsList.get(position).timeStr);
			
			// Set on every bind so a recycled row opens the friend at its current position; that
			// friend's id goes out as a String extra.
			vh.item_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GroupImpressionDetail.this,ImpressionForFriendActivity.class);
					intent.putExtra("uid", userTagsList.get(position).id+"");
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Caches one row's child views to avoid repeated findViewById calls.
	 */
	static class ViewHolder {
		ImageView icon_img;
		LinearLayout item_layout;
		TextView tv_date;
	}
}
