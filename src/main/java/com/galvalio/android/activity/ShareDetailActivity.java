/*
 * Shows one share post: the author header, the rich title and body, and a paged list below that
 * switches between comments, likers and forwarders. Requests go to a bound service through
 * sendMsgToService, and replies come back in onReceiveMsgFromService, keyed by command id. The
 * service binding starts only after the views exist; its connect callback starts a pull refresh,
 * which loads page 0 of the detail. The fields tabMode and currentPage and the shared datas list
 * decide which reply is applied and how the adapter draws rows. The static helpers build a bottom
 * share menu that sends the post to WeChat, QQ, QZone, SinaShareActivity or an in-app forward,
 * taking the activity and SDK handles as arguments.
 */
package com.galvalio.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.group.GroupShareDetailActivity;
import com.galvalio.android.activity.recruit.PositionDetailActivity;
import com.galvalio.android.bean.BaguaComment;
import com.galvalio.android.bean.ShareBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.GoodUserListCMD;
import com.galvalio.android.procotol.HttpCommentVote;
import com.galvalio.android.procotol.HttpDeleteShare;
import com.galvalio.android.procotol.HttpGetBaguaDetail;
import com.galvalio.android.procotol.TurnSendUserListCMD;
import com.galvalio.android.service.IMService;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.BitmapUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.FileDownloader;
import com.galvalio.android.utils.ImageIdUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.view.AutoLinkTextView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ShareDetailActivity extends BaseActivity{
	
	/**
	 * Broadcast action sent after a QQ or QZone share completes; setPackage keeps it inside this
	 * app's package.
	 */
	public static final String ACTION_FORWARD = "action_forward";
	
	/**
	 * Request codes for onActivityResult: 1 reloads the detail after a new comment, 2 inserts a
	 * local reply row, and 3 raises the shown forward count by one.
	 */
	private static final int REQUEST_CODE_BAGUA_COMMENT = 1;
	
	private static final int REQUEST_CODE_REPLY_COMMENT = 2;
	
	private static final int REQUEST_CODE_FORWARD = 3;
	//=========== 一些应用中使用的对象
	IWXAPI weixinApi;
	/**
	 * The QQ SDK handle; onCreate restores a saved access token and open id into it when both are
	 * present.
	 */
	Tencent qqApi;
	//=========== end
	ProgressBar pbLoading;
	/**
	 * Built on first use by showBottomView and kept so later taps only show or hide the same
	 * window; onPause dismisses it.
	 */
	PopupWindow shareMenu;
	//--------------------------
	int shareId;
	//分享内容
	String shareTitleStr;
	//转发时的分享内容
	String shareCotnentStr;
	//分享的图片
	String shareImg;
	//转发ID及类型（如果有的话）
	int forwardId;
	/**
	 * Set from every successful detail reply. forwardId > 0 marks this post as a forward of
	 * another item; forwardType then picks the activity that the bottom forward bar opens.
	 */
	String forwardType;
	//分享内容，用来转发
	String titleStr;
	/**
	 * Overwritten on every detail reply, even a failed one, and passed to the comment editor as
	 * strValue.
	 */
	String baguaTitleStr;
	/**
	 * Text of the first TextView in the rendered body; sent as bottomContent when forwarding
	 * inside the app.
	 */
	String contentStr;
	//保存分享图片的数组列表，用来在点击后查看大图
	ArrayList<String> imgs;
	//============
	
	MyListView mListView;
	/**
	 * One list shared by all three tabs. The adapter caches its size, so every change must be
	 * followed by mAdapter.notifyDataSetChanged before the list redraws.
	 */
	ArrayList<BaguaComment> datas;
	private BaguaCommentAdapter mAdapter;
	
	//------ 数据加载中
	//当前加载到第几页
	int currentPage;
	/**
	 * Used only to post the delayed scroll after a liker or forwarder page arrives.
	 */
	private Handler mHandler;
	
	//------
	//三个tab,三个progress
	View agreeTab, shareTab, commentTab;
	/**
	 * These stay null until the first setHeaderViews, which is why the reply handlers check them
	 * for null before hiding them.
	 */
	ProgressBar agreeProgress, shareProgress, commentProgress;
	//当前显示的状态，赞，转发，评论 分别是 1,2,3
	int tabMode = 3; 
	
	/**
	 * Read from the intent; when true, a successful delete also sends the package-local
	 * DELETE_ACTION broadcast.
	 */
	private boolean needSendBroadCastAfterDelete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "ShareDetailActivity"+CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_bagua_detail);
		// 0 is the default when the extra is missing, so a launch without a baguaId closes the
		// activity at once.
		shareId = getIntent().getIntExtra("baguaId", 0);
		if(shareId == 0){
			LogUtil.e(TAG, "baguaId is 0");
			finish();
			return;
		}
		mHandler = new Handler();
		needSendBroadCastAfterDelete = getIntent().getBooleanExtra("needSendBroadCastAfterDelete", false);
		// The URL is built from shareId at tap time. A forwarded post shares shareCotnentStr and
		// an original one shares shareTitleStr; while that text is still empty, showBottomView
		// only shows a toast. Passing mOnClickListener keeps the in-app forward entry visible.
		setTopRightImageButton(R.drawable.top_btn_share, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String strUrl = "http://www.share-site.example/share/detail?qid=" + shareId;
				if(forwardId > 0){
					shareMenu = showBottomView(ShareDetailActivity.this, shareMenu, v, shareCotnentStr, shareImg, weixinApi, qqApi,  strUrl, mOnClickListener);
				}else{
					shareMenu = showBottomView(ShareDetailActivity.this, shareMenu, v, shareTitleStr, shareImg, weixinApi, qqApi,  strUrl, mOnClickListener);
				}
			}});
		imgs = new ArrayList<String>();
		// The WeChat handle is created and registered here, before any share tap can reach
		// shareToPengYouQ.
		weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		// The array is read by index: 0 is the token, 1 the expiry as a Long and 2 the open id.
		// The QQ session is restored only when both the token and the open id are non-null.
		Object[] tenCentTokenInfo = AccessTokenKeeper.readTencentAccessToken(getApplicationContext());
		if (tenCentTokenInfo[0] != null && tenCentTokenInfo[2] != null) {
			qqApi.setAccessToken((String)tenCentTokenInfo[0], String.valueOf((Long)tenCentTokenInfo[1]));
			qqApi.setOpenId((String)tenCentTokenInfo[2]);
		}
		// 设置要查看的ID
		IMService.fqid = shareId;
		// Process-wide static fields in IMService that name the item being viewed; onDestroy puts
		// them back to 0 and -1.
		IMService.fctype = 0;
		
		// setViews must run before startBindService, because the connect callback calls
		// mListView.autoRefresh on the list created there.
		setViews();
		startBindService();
	}
	

	/**
	 * The first load waits for the service connection, since every request goes through
	 * sendMsgToService. autoRefresh then ends up in onStartRefresh.
	 */
	@Override
	protected void onConnectedServiceCallBack() {
		//连接服务成功后刷新数据
		mListView.autoRefresh();
	}


	private void setViews() {
		setTopLeftImageButtonBackAction();
		setTitle("分享详情");
		pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
		
		mListView = (MyListView) findViewById(R.id.lv_bagua);
		// A pull refresh always asks for detail page 0, whatever the tab. If the likers or
		// forwarders tab is active, the reply only stops the spinner and is then dropped.
		mListView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {
			@Override
			public void onStartRefresh() {
				pbLoading.setVisibility(View.VISIBLE);
				sendMsgToService(new HttpGetBaguaDetail(getApplicationContext(), shareId, 0));
			}
			@Override
			public void onBottomClick() {
				if(tabMode == 1){
					sendMsgToService(new GoodUserListCMD(getApplicationContext(), shareId, currentPage + 1));
				}else if(tabMode == 2){
					sendMsgToService(new TurnSendUserListCMD(getApplicationContext(), shareId, currentPage + 1));
				}else if(tabMode == 3){
					sendMsgToService(new HttpGetBaguaDetail(getApplicationContext(), shareId, currentPage + 1));
				}
			}
		});
		// The header is inflated against the list so it gets proper layout params, but it is not
		// attached; addHeaderView attaches it.
		headerView = getLayoutInflater().inflate(R.layout.header_bagua_detail, mListView.getMyListView(), false);
		mListView.addHeaderView(headerView);
		ivAvatar = (ImageView) headerView.findViewById(R.id.iv_sender_image);
		// ivAvatar gets its uid tag only in setHeaderViews. Before the detail arrives, the tag is
		// null, unboxing it throws, and the catch shows a "still loading" toast instead.
		headerView.findViewById(R.id.ll_user_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					long uid = (Long) ivAvatar.getTag();
					startActivity(new Intent(ShareDetailActivity.this,
							UserProfileActivity.class)
							.putExtra("uid", uid));
				} catch (Exception e) {
					e.printStackTrace();
					showShortToast("操作太急了>_<,正在努力加载...");
				}
			}
		});
		tvUserName = (TextView) headerView.findViewById(R.id.tv_sender_name);
		tvUserPosition = (TextView) headerView.findViewById(R.id.tv_position);
		titleContainer = (LinearLayout) headerView.findViewById(R.id.ll_title_content);
		contentContainer = (LinearLayout) headerView.findViewById(R.id.ll_content_content);
		tvBaguaDate = (TextView) headerView.findViewById(R.id.tv_bagua_date);
		// The agree, comment and delete buttons live in the activity layout, not in the list
		// header, so they are found on the activity.
		btAgree = (Button) findViewById(R.id.bt_agree);
		btAgree.setOnClickListener(mOnClickListener);
		btComment = (Button) findViewById(R.id.bt_comment);
		btComment.setOnClickListener(mOnClickListener);
		btDeleteShare = (Button) findViewById(R.id.bt_delete_share);
		// mOnClickListener has no case for the delete button, so a tap does nothing until
		// setHeaderViews swaps in a listener that opens the delete dialog, and only for allowed
		// users.
		btDeleteShare.setOnClickListener(mOnClickListener);

		
		agreeTab = headerView.findViewById(R.id.tab_agree);
		shareTab = headerView.findViewById(R.id.tab_share);
		commentTab = headerView.findViewById(R.id.tab_comment);
		//------------
		datas = new ArrayList<BaguaComment>();
		// The adapter reads tabMode and datas straight from this activity, so those fields decide
		// which row layout is drawn.
		mAdapter = new BaguaCommentAdapter(this);
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Rows built by BaguaCommentAdapter carry an Integer tag: 3 for comment rows and
				// 12 for liker or forwarder rows. A null tag means the click is ignored.
				Integer tag = (Integer) arg1.getTag();
				if(tag != null){
					// 列表前两项不是数据项
					int dataIndex = position - 2;
					BaguaComment bagua_comment = datas.get(dataIndex);
					if(tag.intValue() == 3){
						//点击文字，回复
						if(bagua_comment.uid != DZQPrefrence.getMyUid(getApplicationContext())){
							Intent intent = new Intent(ShareDetailActivity.this, CommonReplyActivity.class);
							intent.putExtra("title", bagua_comment.userName);
							intent.putExtra("position", dataIndex);
							intent.putExtra("shareId", shareId);
							intent.putExtra("replyTargetUid", bagua_comment.uid);
							intent.putExtra("commentId", bagua_comment.commentId);
							startActivityForResult(intent, REQUEST_CODE_REPLY_COMMENT);
						}
					}else if(tag.intValue() == 12){
						Intent intent = new Intent(ShareDetailActivity.this,
								UserProfileActivity.class);
						intent.putExtra("uid", bagua_comment.uid);
						startActivity(intent);
					}
				}
			}});
	}


	/**
	 * Handles the service replies by command id. Each list reply first checks tabMode, so a reply
	 * that arrives after the user has switched tabs cannot overwrite the list now on screen.
	 */
	@Override
	protected void onReceiveMsgFromService(int cmdId, BaseCmdPackage cmd,
			boolean result) {
		switch (cmdId) {
		case HttpGetBaguaDetail.CMD:
			// The refresh indicator and loading bar are stopped before the tab check, so a detail
			// reply dropped for another tab still ends the pull refresh.
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(true, null);
			}
			if(pbLoading != null && pbLoading.getVisibility() == View.VISIBLE){
				pbLoading.setVisibility(View.GONE);
			}
			if(tabMode != 3){
				//当前不是详情这一页时，不处理
				return;
			}
			//隐藏加载框
			if(agreeProgress != null){
				agreeProgress.setVisibility(View.GONE);
			}
			if(shareProgress != null){
				shareProgress.setVisibility(View.GONE);
			}
			if(commentProgress != null){
				commentProgress.setVisibility(View.GONE);
			}
			HttpGetBaguaDetail http_cmd = (HttpGetBaguaDetail) cmd;
			// Copied before checking result, so a failed reply can leave the comment editor's
			// strValue set to whatever that reply carried.
			baguaTitleStr = http_cmd.baguaTitleStr;
			if (result) {
				//------ header view
				forwardId = http_cmd.forwardId;
				forwardType = http_cmd.forwardType;
				int size = http_cmd.datas.size();
				// Page 0 rebuilds the header and the share text. For example, a first load with 5
				// comments sets currentPage to 0 and replaces datas with those 5. A later page
				// with rows appends them and moves currentPage to that page.
				if(http_cmd.pageIndex == 0){
					//获取分享内容
					shareTitleStr = http_cmd.baguaTitleStr;
					shareCotnentStr = http_cmd.getShareContentStr();
					setHeaderViews(http_cmd);
					if(size != 0){
						currentPage = http_cmd.pageIndex;
						datas.clear();
						datas.addAll(http_cmd.datas);
						mAdapter.notifyDataSetChanged();
					}
				}else{
					// An empty later page shows the server message and leaves currentPage
					// unchanged. With currentPage 2, the next bottom click asks for page 3 again.
					if(size == 0){
						Toast.makeText(getApplicationContext(), cmd.getServerMsg(), Toast.LENGTH_SHORT).show();
					}else{
						currentPage = http_cmd.pageIndex;
						datas.addAll(http_cmd.datas);
						mAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// Any failed detail request empties the shared list, even when earlier pages were
				// on screen.
				datas.clear();
				mAdapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), cmd.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		// This branch handles the vote reply, which it casts to HttpCommentVote. On success the
		// agree button is marked, and clickDown = true adds one to the shown agree count.
		case 100065:
			dismissWaitDialog();
			if (result) {
				HttpCommentVote vote_cmd = (HttpCommentVote) cmd;
				changeVoteStatus(vote_cmd.voteType, true);
			}else{
				Toast.makeText(getApplicationContext(), cmd.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		// This branch reacts to a finished delete: on success it sends the optional broadcast,
		// sets the preference flag that asks for a share refresh, and closes this screen.
		case 100091:
			dismissWaitDialog();
			if(result){
				if(needSendBroadCastAfterDelete){
					// 发送删除广播
					Intent intent = new Intent("DELETE_ACTION");
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
				}
				Toast.makeText(getApplicationContext(), "删除完成", Toast.LENGTH_SHORT).show();
				DZQPrefrence.setIsNeedRefreshShare(getApplicationContext(), true);
				finish();
			}else{
				Toast.makeText(getApplicationContext(), cmd.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		case TurnSendUserListCMD.CMD:
			if(tabMode != 2){
				return;
			}
			//隐藏加载框
			if(agreeProgress != null){
				agreeProgress.setVisibility(View.GONE);
			}
			if(shareProgress != null){
				shareProgress.setVisibility(View.GONE);
			}
			if(commentProgress != null){
				commentProgress.setVisibility(View.GONE);
			}
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(true, null);
			}
			pbLoading.setVisibility(View.GONE);
			TurnSendUserListCMD ts_cmd = (TurnSendUserListCMD)cmd;
			if(result){
				// Page 0 replaces the list and later pages append. Position 2 is selected after
				// 100 ms so the list scrolls to the first data row below the header. The post lets
				// notifyDataSetChanged take effect first.
				if (ts_cmd.datas.size() > 0) {
					currentPage = ts_cmd.pageIndex;
					if (ts_cmd.pageIndex == 0) {
						datas.clear();
					}
					datas.addAll(ts_cmd.datas);
					mAdapter.notifyDataSetChanged();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mListView.setSelection(2);
						}
					}, 100);
				} else {
					Toast.makeText(getApplicationContext(), "已经是最后一页", Toast.LENGTH_SHORT).show();
				}
			} else {
				datas.clear();
				mAdapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), cmd.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		// Same flow as the forwarder list, but for likers, and applied only while the likers tab
		// (tabMode 1) is active.
		case GoodUserListCMD.CMD:
			if(tabMode != 1){
				return;
			}
			//隐藏加载框
			if(agreeProgress != null){
				agreeProgress.setVisibility(View.GONE);
			}
			if(shareProgress != null){
				shareProgress.setVisibility(View.GONE);
			}
			if(commentProgress != null){
				commentProgress.setVisibility(View.GONE);
			}
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(true, null);
			}
			pbLoading.setVisibility(View.GONE);
			GoodUserListCMD g_cmd = (GoodUserListCMD)cmd;
			if(result){
				if (g_cmd.datas.size() > 0) {
					currentPage = g_cmd.pageIndex;
					if (g_cmd.pageIndex == 0) {
						datas.clear();
					}
					datas.addAll(g_cmd.datas);
					mAdapter.notifyDataSetChanged();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mListView.setSelection(2);
						}
					}, 100);
				} else {
					Toast.makeText(getApplicationContext(), "已经是最后一页",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				datas.clear();
				mAdapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), cmd.getServerMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	//头部对象
	private View headerView;
	ImageView ivAvatar;
	TextView tvUserName;
	private TextView tvUserPosition, tvBaguaDate;
	private TextView tvComment, tvAgree, tvShareCount;
	private LinearLayout titleContainer, contentContainer;
	private Button btComment, btAgree, btDeleteShare;
	
	/**
	 * Builds the Bundle for a Tencent share; both branches use req_type 1 and the same title and
	 * summary. They differ in the query tag they append and in the image keys: QZone gets an
	 * "imageUrl" list, while QQ friends get either "imageLocalUrl" or "imageUrl".
	 */
	private static Bundle getParams(Context context, String title, String shareImg, String qqUrl, boolean isQzone){
		Bundle params = null;
		if(isQzone){
			String targetUrl = qqUrl;
			String urf = "sqqs";
			String imageUrl = "http://img.share-site.example/img/app_logo.jpg";
			params = new Bundle();
			params.putString("appName", "示例应用");
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary",  "示例应用.");
			// A URL that already contains "urf" is left as is. Otherwise the getURF result for the
			// tag is joined with "&" when a query string exists and with "?" when none does.
			if(!targetUrl.contains("urf")){
				if(targetUrl.contains("?")){
					targetUrl += "&" + getURF(context, urf);
				}else{
					targetUrl += "?" + getURF(context, urf);
				}
			}
			params.putString("targetUrl", targetUrl);
			ArrayList<String> imgs = new ArrayList<String>();
			// A non-empty shareImg is treated as a file name in the small image folder and sent as
			// an absolute local path; without one, the app logo URL is used.
			if(!CommonUtil.isEmpty(shareImg)){
				shareImg = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, shareImg).getAbsolutePath();
				imgs.add(shareImg);
				params.putStringArrayList("imageUrl", imgs);
			}else{
				imgs.add(imageUrl);
				params.putStringArrayList("imageUrl", imgs);
			}
			LogUtil.d("ShareDetailActivity", "qzone img url : " + imgs.get(0));
		}else{
			String targetUrl = qqUrl;
			String urf = "sqqf";
			String imageUrl = "http://img.share-site.example/img/app_logo.jpg";
			params = new Bundle();
			params.putString("appName", "示例应用");
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary",  "示例应用.");
			if(!targetUrl.contains("urf")){
				if(targetUrl.contains("?")){
					targetUrl += "&" + getURF(context, urf);
				}else{
					targetUrl += "?" + getURF(context, urf);
				}
			}
			params.putString("targetUrl", targetUrl);
			if(!CommonUtil.isEmpty(shareImg)){
				shareImg = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, shareImg).getAbsolutePath();
				params.putString("imageLocalUrl", shareImg);
			}else{
				params.putString("imageUrl", imageUrl);
			}
			LogUtil.d("ShareDetailActivity", "qq friend img url : " + params.get("imageUrl"));
		}
		return params;
	}
	
	/**
	 * Chooses the QZone or QQ friend entry of the SDK. Only onComplete has an effect beyond
	 * logging: it broadcasts ACTION_FORWARD within this package, while cancel and error are only
	 * logged.
	 */
	static void shareToQQ(final Activity context, boolean isQzone, Tencent qqApi, String title, String shareImg, String qqUrl) {
		if(isQzone){
			qqApi.shareToQzone(context, getParams(context, title, shareImg, qqUrl, isQzone), new IUiListener() {
				@Override
				public void onCancel() {
					LogUtil.i("shareToQzone()", "onCancel()");
				}

				@Override
				public void onComplete(Object arg0) {
					LogUtil.i("shareToQzone()", "onComplete()");
					Intent intent = new Intent(ACTION_FORWARD);
					intent.setPackage(context.getPackageName());
					context.sendBroadcast(intent);
				}

				@Override
				public void onError(UiError e) {
					LogUtil.e("shareToQzone()", e.errorMessage);
				}
				
			});
		}else{
			qqApi.shareToQQ(context, getParams(context, title, shareImg, qqUrl, isQzone), new IUiListener() {
				@Override
				public void onCancel() {
					LogUtil.i("shareToQQ()", "onCancel()");
				}
	
				@Override
				public void onComplete(Object arg0) {
					LogUtil.i("shareToQQ()", "onComplete()");
					Intent intent = new Intent(ACTION_FORWARD);
					intent.setPackage(context.getPackageName());
					context.sendBroadcast(intent);
				}
	
				@Override
				public void onError(UiError e) {
					LogUtil.e("shareToQQ()", e.errorMessage);
				}
				
			});
		}
	}
	
	/**
	 * Gives each WeChat request a fresh transaction id: the type followed by the current
	 * milliseconds, or just the milliseconds when type is null.
	 */
	private static String buildTransaction(final String type) {  
		 return (type == null) ? String.valueOf(System.currentTimeMillis()) : type  
		  + System.currentTimeMillis();  
	}
	
	/**
	 * Sends a webpage message to a WeChat chat or, when isPengYouQ is true, to Moments. The URL
	 * gets the tag "swxq" for Moments or "swxf" for chats, joined the same way as in getParams.
	 */
	static void shareToPengYouQ(Context context, boolean  isPengYouQ, IWXAPI weixinApi, String title, String shareImg, String weixinUrl ){
		// A null URL skips tagging and is handed to WXWebpageObject unchanged.
		if( weixinUrl != null){
			String urf = "swxf";
			if(isPengYouQ){
				urf = "swxq";
			}
			if(!weixinUrl.contains("urf")){
				if(weixinUrl.contains("?")){
					weixinUrl += "&" + getURF(context, urf);
				}else{
					weixinUrl += "?" + getURF(context, urf);
				}
			}
		}
		if (weixinApi.isWXAppInstalled()) {
			WXWebpageObject webpage = new WXWebpageObject(weixinUrl);
			LogUtil.e("URL", weixinUrl);
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			Bitmap shareImgBitmap = null;
			LogUtil.d("ShareDetailActivity", "shareImg " + shareImg);
			// The thumbnail falls back to the app_logo resource when no image id is given, or when
			// the cached file is missing or empty.
			if(CommonUtil.isEmpty(shareImg)){
				shareImgBitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo);
			}else{
				File smallThumpFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, shareImg);
				if(smallThumpFile.exists() && smallThumpFile.length() > 0){
					shareImgBitmap = BitmapUtil.getBitmap(smallThumpFile.getAbsolutePath());
				}else{
					LogUtil.e("ShareDetailActivity", "bitmap file not exsit");
					shareImgBitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo);
				}
			}
			if(shareImgBitmap != null){
				LogUtil.d("ShareDetailActivity", "set shareImg bitmap");
				msg.setThumbImage(shareImgBitmap);
			}else{
				LogUtil.e("ShareDetailActivity", "ThumbImage is null");
			}
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			
			// 支持朋友圈的最低微信版本
			if (weixinApi.getWXAppSupportAPI() >= 553779201) {
				if(isPengYouQ){
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}else{
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				// 调用api接口发送数据到微信
				weixinApi.sendReq(req);
			} else {
				if(isPengYouQ){
					Toast.makeText(context, "微信客户端版本太旧，请先升级微信到最新版本", Toast.LENGTH_LONG).show();
				}else{
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				// 调用api接口发送数据到微信
				weixinApi.sendReq(req); 
			}
		}else{
			Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Toggles the share menu. With no cached window it builds one, or returns null after a toast
	 * if title is still empty. A cached hidden window is shown again and a visible one is
	 * dismissed. The caller stores the result, so the window keeps the title and URL it was built
	 * with.
	 */
	@SuppressLint("InflateParams") 
	public static PopupWindow showBottomView(
			final Activity activity, PopupWindow shareMenu, View view,
			final String title, final String shareImg, final IWXAPI weixinApi, final Tencent qqApi, 
			final String actionUrl, final View.OnClickListener listener) {
		if (shareMenu == null) {
			if (CommonUtil.isEmpty(title)) {
				// 还没有获取到数值，点击时提醒
				Toast.makeText(activity, "请稍等，正在加载数据..", Toast.LENGTH_SHORT)
						.show();
				return shareMenu;
			}
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			View inflaterView = layoutInflater.inflate(R.layout.view_menu_share,
					null);
			int height = 0;
			// 没有转发监听时
			if(listener == null){
				// 隐藏转发的选项
				inflaterView.findViewById(R.id.tv_forward).setVisibility(View.GONE);
				height = AndroidUtil.convertDipsToPixels(activity, 270);
			}else{
				height = AndroidUtil.convertDipsToPixels(activity, 390);
			}
			// 宽度填充屏幕
			final PopupWindow popupWindow = new PopupWindow(inflaterView, ViewGroup.LayoutParams.MATCH_PARENT, height);
			// Each channel first sets IMService.fforwardTo to its own number, then starts the
			// share. Every click, including cancel, which matches no case, dismisses the window.
			android.view.View.OnClickListener mClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.iv_sina:
						// 新浪微博
						IMService.fforwardTo = 0;
						Intent intent = new Intent(activity,SinaShareActivity.class);
						intent.putExtra("flag", 2);
						intent.putExtra("sTitle", title);
						intent.putExtra("sImg", shareImg);
						intent.putExtra("url", actionUrl);
						activity.startActivity(intent);
						break;
					case R.id.iv_friends:
						//朋友
						IMService.fforwardTo = 2;
						shareToPengYouQ(activity, false, weixinApi, title, shareImg, actionUrl); 
						break;
					case R.id.iv_pengyouquan:
						// 朋友圈
						IMService.fforwardTo = 3;
						shareToPengYouQ(activity, true, weixinApi, title, shareImg, actionUrl); 
						break;
					case R.id.iv_qq_friend:
						// QQ朋友
						IMService.fforwardTo = 5;
						shareToQQ(activity, false, qqApi, title, shareImg, actionUrl);
						break;
					case R.id.iv_qzone:
						//QQ空间
						IMService.fforwardTo = 4;
						shareToQQ(activity, true, qqApi, title, shareImg, actionUrl);
						break;
					case R.id.iv_avatar:
						// An in-app forward sets fforwardTo to 9 when the URL contains "/g/share"
						// and to 8 otherwise. It then passes the avatar view to the caller's
						// listener, so that listener sees the id iv_avatar; this is how
						// mOnClickListener's forward case is reached.
						if(actionUrl.contains("/g/share")){
							IMService.fforwardTo = 9;
						} else {
							IMService.fforwardTo = 8;
						}
						if(listener != null){
							listener.onClick(view);
						}
						break;
					}
					popupWindow.dismiss();
				}
			};
			
			inflaterView.findViewById(R.id.iv_sina).setOnClickListener(
					mClickListener);
			inflaterView.findViewById(R.id.iv_friends).setOnClickListener(
					mClickListener);
			inflaterView.findViewById(R.id.iv_pengyouquan).setOnClickListener(
					mClickListener);
			inflaterView.findViewById(R.id.iv_qq_friend).setOnClickListener(
					mClickListener);
			inflaterView.findViewById(R.id.iv_qzone).setOnClickListener(
					mClickListener);
			inflaterView.findViewById(R.id.tv_cancel).setOnClickListener(mClickListener);
			
			// The menu shows the current user: infos[0] is the avatar id loaded into the image and
			// infos[1] is the name.
			String[] infos = UserInfoBean.getUserInfoForString(activity, DZQPrefrence.getMyUid(activity), "avatar_id", "name");
			TextView tvName = (TextView) inflaterView.findViewById(R.id.tv_name);
			ImageView ivAvatar = (ImageView) inflaterView.findViewById(R.id.iv_avatar);
			ivAvatar.setOnClickListener(mClickListener);
			ImageLoader.getInstance(activity).loadImage(infos[0], ivAvatar, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
			tvName.setText(infos[1]);
			
			// Outside-touchable and focusable, together with a background drawable, let a tap
			// outside the window or the back key close it.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(R.style.MenuAnimationFade);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent_80));
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			shareMenu = popupWindow;
		} else if (!shareMenu.isShowing()) {
			shareMenu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		} else {
			shareMenu.dismiss();
		}
		return shareMenu;
	}
	
	
	/**
	 * Fills the header from a page-0 detail reply and binds the count views and progress bars that
	 * the reply handlers and tab listener use later. It also decides delete rights and the vote
	 * button state.
	 */
	private void setHeaderViews(final HttpGetBaguaDetail cmd){
		tvUserName.setText(cmd.name);
		ivAvatar.setTag(cmd.cUid);
		titleStr = cmd.baguaTitleStr;
		//自己或者用户类型为3、4时显示删除按钮
		int type = UserInfoBean.getUserInfoForInt(getApplicationContext(), "user_type", DZQPrefrence.getMyUid(getApplicationContext()));
		if(cmd.cUid == DZQPrefrence.getMyUid(getApplicationContext()) || type == 4 || type == 3){
			btDeleteShare.setVisibility(View.VISIBLE);
			btDeleteShare.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showDeleteDialog(shareId);
				}});
		}
		
		int withAndHeight = AndroidUtil.convertDipsToPixels(getApplicationContext(),  36);
		ImageLoader.getInstance(getApplicationContext()).loadImage(cmd.img, ivAvatar, false, withAndHeight, withAndHeight);
		
		int automationResId = ListUserInfoActivity.getIndustryIconResId(cmd.userIndustry);
		int sexResId = 0;
		// Gender 1 picks the male icon, -1 the female icon, and any other value no icon. The
		// industry icon goes on the right side of the position text.
		if(cmd.gender == 1){
			sexResId = R.drawable.btn_icon_man_xs;
		}else if(cmd.gender == -1){
			sexResId = R.drawable.btn_icon_woman_xs;
		}
		tvUserPosition.setCompoundDrawablesWithIntrinsicBounds(sexResId, 0, automationResId, 0);
		
		titleContainer.removeAllViews();
		// Title and body are each cleared, rebuilt from their segments, then passed through the
		// face and link conversion.
		setSpecialContent(titleContainer, cmd.baguaTitles, true, cmd._imgCount, false);
		//对容器中TextView的特殊标记进行转换
		replaceFaceAndLinkFromContainer(titleContainer);
		
		contentContainer.removeAllViews();
		setSpecialContent(contentContainer, cmd.baguaContents, false, cmd._imgCount, false);
		replaceFaceAndLinkFromContainer(contentContainer);
		// A forwarded post shows the bottom forward bar, which opens the original item through
		// mOnClickListener, and gets a grey body background.
		if(forwardId > 0){
			View bottomForwardView = findViewById(R.id.ll_bottom_forward);
			bottomForwardView.setVisibility(View.VISIBLE);
			// 设置点击事件
			bottomForwardView.setOnClickListener(mOnClickListener);
			// 修改背景颜色
			contentContainer.setBackgroundColor(Color.parseColor("#e0e0e0"));
		}
		//分享内容，用来分享转发
		for(int i = 0; i < contentContainer.getChildCount(); i++){
			View view = contentContainer.getChildAt(i);
			if(view instanceof TextView){
				contentStr = ((TextView) view).getText().toString();
				break;
			}
		}
		String dateStr = cmd.baguaDateStr;
		tvBaguaDate.setText(dateStr);
		
		//----------------
		agreeProgress = (ProgressBar) headerView.findViewById(R.id.pb_agree);
		shareProgress = (ProgressBar) headerView.findViewById(R.id.pb_share);
		commentProgress = (ProgressBar) headerView.findViewById(R.id.pb_comment);
		
		tvAgree = (TextView) headerView.findViewById(R.id.tv_agree);
		tvComment = (TextView) headerView.findViewById(R.id.tv_comment);
		tvShareCount = (TextView) headerView.findViewById(R.id.tv_share);
		
		tvAgree.setText(String.valueOf(cmd.agreeCount));
		tvShareCount.setText(String.valueOf(cmd.shareCount));
		tvComment.setText(String.valueOf(cmd.commentCount));
		
		// A tab becomes clickable only when its count is above zero; the comment tab is also
		// highlighted as the active tab.
		if(cmd.agreeCount > 0){
			agreeTab.setOnClickListener(mThreeTabClickListener);			
		}
		if(cmd.shareCount > 0){
			shareTab.setOnClickListener(mThreeTabClickListener);			
		}
		if(cmd.commentCount > 0){
			commentTab.setBackgroundResource(R.drawable.btn_bg_share_tag);
			commentTab.setOnClickListener(mThreeTabClickListener);
		}
		
		changeVoteStatus(cmd.voteType, false);
	}

	/**
	 * voteType 1 means liked and -1 disliked; both disable the button. Any other value re-enables
	 * it. With clickDown true and a liked vote, a shown count of "12" becomes "13"; text that is
	 * not a number is logged and left as is.
	 */
	private void changeVoteStatus(int voteType, boolean clickDown){
		if(voteType == 1){
			btAgree.setText("已赞");
			btAgree.setBackgroundColor(Color.parseColor("#dddddd"));
			btAgree.setOnClickListener(null);
			if(clickDown){
				try{
					int count = Integer.parseInt(tvAgree.getText().toString());
					tvAgree.setText(String.valueOf(count + 1));
				}catch(Exception e){
					LogUtil.e(TAG, "设置投票数异常", e);
				}
			}
		}else if(voteType == -1){
			btAgree.setText("已踩");
			btAgree.setBackgroundColor(Color.parseColor("#dddddd"));
			btAgree.setOnClickListener(null);
		}else{
			btAgree.setOnClickListener(mOnClickListener);
		}
	}
	
	/**
	 * A one-item dialog that copies the given text through the legacy text ClipboardManager.
	 */
	final void showClipDialog(final String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(new CharSequence[] { "复制" }, new DialogInterface.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				c.setText(text);
			}
		});
		builder.show();
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// While the loading bar is visible, every action here is refused with a toast.
			if (pbLoading.getVisibility() == View.VISIBLE) {
				Toast.makeText(getApplicationContext(), "正在加载数据..", Toast.LENGTH_SHORT).show();
				return;
			}
			switch (v.getId()) {
			case R.id.bt_agree:
				showWaitDialog(ShareDetailActivity.this, "请稍等..", null);
				// The vote request always sends type 1, a like; the reply branch for the vote
				// updates the button.
				sendMsgToService(new HttpCommentVote(getApplicationContext(), shareId, 1));
				break;
			case R.id.bt_comment:
				Intent intent = new Intent(ShareDetailActivity.this, TextEditCommonActivity.class);
				// Opens the editor in mode 4 for this share. A RESULT_OK return reloads detail
				// page 0 through REQUEST_CODE_BAGUA_COMMENT.
				intent.putExtra("mode", 4);
				intent.putExtra("targetId", shareId);
				intent.putExtra("strValue", baguaTitleStr);
				startActivityForResult(intent, REQUEST_CODE_BAGUA_COMMENT);
				break;
			case R.id.ll_bottom_forward:
				// Each known forward type opens its own detail screen with that screen's id extra
				// (baguaId, qid, pid or tid). Unknown types are only logged, and a null type does
				// nothing.
				if(forwardType != null){
					if(forwardType.equals("share")){
						//指定分享
						intent = new Intent(ShareDetailActivity.this, ShareDetailActivity.class);
						intent.putExtra("baguaId", forwardId);
						startActivity(intent);
					}else if(forwardType.equals("question")){
						intent = new Intent(ShareDetailActivity.this, QuestionDetailActivity.class);
						intent.putExtra("qid", forwardId);
						startActivity(intent);
					}else if(forwardType.equals("party")){
						intent = new Intent(ShareDetailActivity.this, PartyDetailActivity.class);
						intent.putExtra("pid", forwardId);
						startActivity(intent);
					} else if(forwardType.equals("group-share")) {
						intent = new Intent(ShareDetailActivity.this, GroupShareDetailActivity.class);
						intent.putExtra("tid", forwardId);
						startActivity(intent);
					} else if(forwardType.equals("job")) {
						intent = new Intent(getActivity(), PositionDetailActivity.class);
						intent.putExtra("pid", forwardId);
						startActivity(intent);
					} else {
						LogUtil.e(TAG, "unknow forwardType : " + forwardType);
					}
				}
				break;
			case R.id.iv_avatar:
				// The in-app forward needs titleStr, which only a loaded detail sets. A post that
				// is itself a forward passes the original item plus currentId; an original post
				// forwards itself as type "share" with isOriginal set.
				if(!CommonUtil.isEmpty(titleStr)){
					intent = new Intent(ShareDetailActivity.this, InnerSendActivity.class);
					intent.putExtra("userName", tvUserName.getText().toString());
					intent.putExtra("titleStr", titleStr);
					intent.putExtra("bottomContent", contentStr);
					if(forwardId > 0 && !CommonUtil.isEmpty(forwardType)){
						//有指定的分享
						LogUtil.e(TAG, "转转");
						intent.putExtra("forwardId", forwardId);
						intent.putExtra("forwardType", forwardType);
						intent.putExtra("currentId", shareId);
					}else{
						LogUtil.e(TAG, "首转");
						intent.putExtra("isOriginal", true);
						intent.putExtra("forwardId", shareId);
						intent.putExtra("forwardType", "share");
					}
					startActivityForResult(intent, REQUEST_CODE_FORWARD);
				}
				break;
			}
		}};
	
	// 删除确认对话框
	final void showDeleteDialog(final int deleteId) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(ShareDetailActivity.this);
		builder.setTitle("确定要删除？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				showWaitDialog(ShareDetailActivity.this, "请稍等..", null);
				sendMsgToService(new HttpDeleteShare(getApplicationContext(), deleteId));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		builder.show();
	}

	private View.OnClickListener mThreeTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Tab switches are refused while the loading bar is visible. currentPage goes back to
			// 0 on any tap, even on the tab already active.
			if (pbLoading.getVisibility() == View.VISIBLE) {
				return;
			}
			currentPage = 0;
			switch (view.getId()) {
			// Switching only happens when the tab differs from tabMode. The tab's background and
			// progress bar are set, and its page 0 is requested; the reply replaces datas.
			case R.id.tab_agree:
				if(tabMode != 1){
					tabMode = 1;
					agreeTab.setBackgroundResource(R.drawable.btn_bg_share_tag);
					shareTab.setBackgroundDrawable(null);
					commentTab.setBackgroundDrawable(null);
					agreeProgress.setVisibility(View.VISIBLE);
					shareProgress.setVisibility(View.GONE);
					commentProgress.setVisibility(View.GONE);
					sendMsgToService(new GoodUserListCMD(getApplicationContext(), shareId, 0));
				}
				break;
			case R.id.tab_share:
				if(tabMode != 2){
					tabMode = 2;
					agreeTab.setBackgroundDrawable(null);
					shareTab.setBackgroundResource(R.drawable.btn_bg_share_tag);
					commentTab.setBackgroundDrawable(null);
					agreeProgress.setVisibility(View.GONE);
					shareProgress.setVisibility(View.VISIBLE);
					commentProgress.setVisibility(View.GONE);
					sendMsgToService(new TurnSendUserListCMD(getApplicationContext(), shareId, 0));
				}
				break;
			case R.id.tab_comment:
				if(tabMode != 3){
					tabMode = 3;
					agreeTab.setBackgroundDrawable(null);
					shareTab.setBackgroundDrawable(null);
					commentTab.setBackgroundResource(R.drawable.btn_bg_share_tag);
					agreeProgress.setVisibility(View.GONE);
					shareProgress.setVisibility(View.GONE);
					commentProgress.setVisibility(View.VISIBLE);
					sendMsgToService(new HttpGetBaguaDetail(getApplicationContext(), shareId, 0));
				}
				break;
			}
		}};
	
	private View.OnClickListener mOnPictureClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The tag is the image's index in imgs, set in setSpecialContent, so the browser opens
			// at the tapped picture.
			Object tagObject = v.getTag();
			if(tagObject != null){
				Intent intent = new Intent(ShareDetailActivity.this, NewPhotoBrowser.class);
				intent.putExtra("imgs", imgs);
				// 当前点击的图片在数组中的位置
				intent.putExtra("index", ((Integer)tagObject).intValue());
				startActivity(intent);
			}
		}};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, including a cancel, is ignored.
		if(resultCode != RESULT_OK){
			return;
		}
		if (requestCode == REQUEST_CODE_BAGUA_COMMENT) {
			pbLoading.setVisibility(View.VISIBLE);
			sendMsgToService(new HttpGetBaguaDetail(getApplicationContext(), shareId, 0));
		}else if(requestCode == REQUEST_CODE_REPLY_COMMENT){
			// position is the dataIndex sent to CommonReplyActivity. The reply is shown at once as
			// a local row at the top, for example "回复 Alice : thanks" dated today as yyyy-MM-dd,
			// and the shown comment count goes up by one without a reload.
			int position = data.getIntExtra("position", 0);
			String replyContent = data.getStringExtra("replyContent");
			BaguaComment tempComment = datas.get(position);
			BaguaComment addReplyComment = new BaguaComment();
			addReplyComment.uid = DZQPrefrence.getMyUid(getApplicationContext());
			UserInfoBean userInfo = UserInfoBean.getUserInfo(getApplicationContext(), addReplyComment.uid);
			addReplyComment.userImg = userInfo.avatarId;
			addReplyComment.userName = userInfo.name;
			addReplyComment.commentContent = "回复 " + tempComment.userName + " : " + replyContent;
			addReplyComment.dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
			datas.add(0, addReplyComment);
			mAdapter.notifyDataSetChanged();
			try {
				if(tvComment != null){
					int count = Integer.parseInt(tvComment.getText().toString());
					tvComment.setText(String.valueOf(count + 1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(requestCode == REQUEST_CODE_FORWARD){
			try {
				// A finished in-app forward raises the shown forward count by one; text that is
				// not a number is only logged.
				tvShareCount.setText(String.valueOf(Integer.parseInt(tvShareCount.getText().toString()) + 1));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Lays out ordered content segments in linearLayout. Text segments join the last child when it
	 * is a TextView, and otherwise start a new TextView. Images all go into one horizontal row
	 * created at the first image. The same call also refills imgs and sets shareImg from the first
	 * image.
	 */
	private void setSpecialContent(LinearLayout linearLayout, ArrayList<ShareBean.BaguaContentInfo> contents, boolean isTitle, int shareImgSize, boolean isForward){
		final int imgWidthAndHeight = AndroidUtil.convertDipsToPixels(getApplicationContext(), 70);
		int marginLeft = AndroidUtil.convertDipsToPixels(getApplicationContext(), 10);
		LinearLayout ll = null;
		LinearLayout.LayoutParams lp = null;
		int imgIndex = 0;
		if(imgs != null){
			imgs.clear();
		}
		for(final ShareBean.BaguaContentInfo baguaContentInfo : contents){
			String value = null;
			switch (baguaContentInfo.type) {
			case 1:
				View tempView = linearLayout.getChildAt(linearLayout.getChildCount() - 1);
				if(tempView instanceof TextView){
					final TextView textView = (TextView) tempView;
					// A link segment is written as literal anchor markup, the href being value and
					// the text linkName; replaceFaceAndLinkFromContainer processes it later.
					if(!CommonUtil.isEmpty(baguaContentInfo.linkName)){
						textView.append("<a href=\""+baguaContentInfo.value+"\">"+ baguaContentInfo.linkName +"</a>");
					}else{
						textView.append(baguaContentInfo.value);
					}
				}else{
					final TextView textView = getTextView(isTitle, isForward);
					if(!CommonUtil.isEmpty(baguaContentInfo.linkName)){
						textView.setText("<a href=\""+baguaContentInfo.value+"\">"+ baguaContentInfo.linkName +"</a>");
					}else{
						textView.setText(baguaContentInfo.value);
					}
					linearLayout.addView(textView);
				}
				break;
			case 4:
				tempView = linearLayout.getChildAt(linearLayout.getChildCount() - 1);
				if(tempView instanceof TextView){
					final TextView textView = (TextView) tempView;
					textView.append(baguaContentInfo.value);
				}else{
					final TextView textView = getTextView(isTitle, isForward);
					textView.setText(baguaContentInfo.value);
					linearLayout.addView(textView);
				}
				break;
			// A line break segment is stored as the text "<br>", so consecutive segments stay in
			// one TextView and the later conversion handles the markup.
			case 3:
				tempView = linearLayout.getChildAt(linearLayout.getChildCount() - 1);
				if(tempView instanceof TextView){
					final TextView textView = (TextView)tempView;
					textView.append("<br>");
				}else{
					final TextView textView = getTextView(isTitle, isForward);
					textView.setText("<br>");
					linearLayout.addView(textView);
				}
				break;
			case 2:
				final ImageView iv = getImageView();
				// imgIndex counts every image of this call, so the tag matches the image's index
				// in imgs for the picture browser.
				iv.setTag(imgIndex);
				iv.setOnClickListener(mOnPictureClick);
				imgs.add(baguaContentInfo.value);
				imgIndex++;
				// For app-hosted images, shareImg is the value up to its first dot. For external
				// URLs the file name is used instead: a value ending in "/abc.jpg" gives "abc",
				// which becomes both the cache file name and, for the first image, shareImg.
				if(baguaContentInfo.isImgInner){ //内部图片
					if(imgIndex == 1){
						shareImg = baguaContentInfo.value.split("\\.")[0];
					}
					value = baguaContentInfo.value;
					ImageLoader.getInstance(getApplicationContext()).loadImage(baguaContentInfo.value, iv, false, imgWidthAndHeight, imgWidthAndHeight);
				}else{
					int index = baguaContentInfo.value.lastIndexOf("/") + 1;
					String imgId = baguaContentInfo.value.substring(index).split("\\.")[0];
					value = imgId;
					if(imgIndex == 1){
						shareImg = imgId;
					}
					final File file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, imgId);
					// A non-empty cached file is decoded directly. Otherwise a background thread
					// downloads the image and fills in the view when done.
					if (file.exists() && file.length() > 0) {
						Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						if (bitmap != null) {
							iv.setImageBitmap(bitmap);
						} else {
							LogUtil.w(TAG, "file exists but bitmap is null");
						}
					} else {
						new Thread(new Runnable() {
							// The thread holds the view and file only through weak references, so
							// a closed screen is not kept alive by a slow download.
							final WeakReference<ImageView> imageViewRef = new WeakReference<ImageView>(
									iv);
							final WeakReference<File> fileRef = new WeakReference<File>(
									file);

							@Override
							public void run() {
								new FileDownloader().getForBytes2(
										baguaContentInfo.value,
										2,
										1000,
										new FileDownloader.HttpDownloadListener() {

											@Override
											public void onDownloadFinish(
													byte[] data, String name,
													boolean success,
													String fileLocation) {
												BitmapFactory.Options opts = new BitmapFactory.Options();
												opts.inJustDecodeBounds = true;
												BitmapFactory.decodeByteArray(
														data, 0, data.length,
														opts);
												// The bitmap is sampled down toward the 70 dp box.
												// With a 140 px box and a 1000x600 image, maxEdge is
												// 1000, scale is about 7.14, and inSampleSize
												// becomes 7.
												int maxEdge = opts.outWidth > opts.outHeight ? opts.outWidth
														: opts.outHeight;
												if (maxEdge > imgWidthAndHeight) {
													float scale = (float) maxEdge
															/ (float) imgWidthAndHeight;
													opts.inSampleSize = Math
															.round(scale);
												}
												opts.inInputShareable = true;
												opts.inPurgeable = true;
												opts.inPreferredConfig = Bitmap.Config.RGB_565;
												opts.inJustDecodeBounds = false;
												final Bitmap bitmap = BitmapUtil
														.getBitmap(data, opts);
												if (bitmap != null) {
													FileOutputStream fos = null;
													try {
														// The cache file is deleted and rewritten as a JPEG
														// at quality 100, so the next render takes the
														// cached-file branch.
														if (fileRef.get() != null) {
															fileRef.get()
																	.delete();
															fos = new FileOutputStream(
																	fileRef.get());
															bitmap.compress(
																	Bitmap.CompressFormat.JPEG,
																	100,
																	fos);
														}
														if (imageViewRef.get() != null) {
															// Views may only be changed on the main thread; the
															// reference is checked again there because the view
															// may have been collected meanwhile.
															runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	ImageView view = imageViewRef.get();
																	if (view != null)
																		view.setImageBitmap(bitmap);
																}
															});
														}
													} catch (Exception e) {
														e.printStackTrace();
													} finally {
														if (fos != null) {
															try {
																fos.close();
															} catch (IOException e) {
																e.printStackTrace();
															}
														}
													}
												} else {
													LogUtil.w(TAG,
															"下载的问答图片有异常，不能转换为bitmap");
												}
											}

											@Override
											public void onDownloadFail(
													String errorMessage) {
												LogUtil.e(TAG,
														"下载外部图片失败");
											}
										});

							}
						}).start();
					}
				}
				// The row is created once per call and inserted where the first image occurs, with
				// a 10 dp top margin; all later images of the call go into the same row.
				if(ll == null){
					ll = new LinearLayout(this);
					ViewGroup.LayoutParams up = ll.getLayoutParams();
					if(up == null){
						up = new LinearLayout.LayoutParams(0, 0);
					}
					up.width = LinearLayout.LayoutParams.MATCH_PARENT;
					up.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					ll.setLayoutParams(up);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, marginLeft, 0, 0);
					linearLayout.addView(ll, lp);
				}
				// The row takes at most four images. Later ones are still listed in imgs and get
				// listeners, but are not added to the layout. After the first image, each one is a
				// 70 dp cropped square with a 10 dp left gap.
				if(ll.getChildCount() < 4){
					if(ll.getChildCount() > 0){
						lp = new LinearLayout.LayoutParams(imgWidthAndHeight, imgWidthAndHeight);
						lp.setMargins(marginLeft, 0, 0, 0);
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						ll.addView(iv, lp);
					}else{
						// A single-image post keeps the image's aspect ratio inside a 160 dp box.
						// Dimensions {800, 400} give 160x80 dp, {300, 600} give 80x160 dp, and
						// unknown dimensions keep 160x160 dp.
						if(shareImgSize == 1){
							//只有一张图的显示这张图
							int[] widthAndHeight = ImageIdUtil.getWidthAndHeightFromImgId(value);
							int width = 160;
							int height = 160;
							if(widthAndHeight != null){
								if(widthAndHeight[0] > widthAndHeight[1]){
									height = Math.round(160f * ((float)widthAndHeight[1] / (float)widthAndHeight[0]));
								}else{
									width = Math.round(160f *  ((float)widthAndHeight[0] / (float)widthAndHeight[1]));
								}
							}
							lp = new LinearLayout.LayoutParams(
									AndroidUtil.convertDipsToPixels(getApplicationContext(), width),
									AndroidUtil.convertDipsToPixels(getApplicationContext(), height));
							iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
						}else{
							lp = new LinearLayout.LayoutParams(imgWidthAndHeight,imgWidthAndHeight);
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
						ll.addView(iv, lp);
					}					
				}
				break;
			}
		}
	}
	
	private ImageView getImageView() {
		ImageView ivTemp = new ImageView(this);
		ViewGroup.LayoutParams imageParams = ivTemp.getLayoutParams();
		if(imageParams == null){
			imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}else{
			imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		ivTemp.setLayoutParams(imageParams);
		ivTemp.setMaxHeight(AndroidUtil.convertDipsToPixels(getApplicationContext(), AndroidUtil.convertDipsToPixels(getApplicationContext(), 240)));
		ivTemp.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return ivTemp;
	}
	
	/**
	 * isBigSize picks the 18 sp dark title style over the 15 sp grey body style. setAutoLink turns
	 * plain web URLs into links. A long press offers to copy the whole text, and the movement
	 * method makes link spans clickable.
	 */
	private TextView getTextView(boolean isBigSize, boolean setAutoLink){
		TextView tv = new TextView(this);
		tv.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				TextView tv = (TextView) v;
				showClipDialog(tv.getText().toString());
				return true;
			}});
		ViewGroup.LayoutParams textParams = tv.getLayoutParams();
		if(textParams == null){
			textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}else{
			textParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			textParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		tv.setLayoutParams(textParams);
		if(setAutoLink){
			tv.setAutoLinkMask(Linkify.WEB_URLS);
		}
		tv.setMovementMethod(LinkMovementMethod
				.getInstance());
		if(isBigSize){
			tv.setTextSize(18);
			tv.setTextColor(Color.parseColor("#222222"));
		}else{
			tv.setTextSize(15);
			tv.setTextColor(Color.parseColor("#666666"));
		}
		return tv;
	}
	
	/**
	 * Runs FaceUtil's face and link conversion on each direct TextView child; views nested inside
	 * the image row are not visited.
	 */
	public static void replaceFaceAndLinkFromContainer(ViewGroup parent){
		for(int i = 0; i < parent.getChildCount(); i++){
			View view = parent.getChildAt(i);
			if(view instanceof TextView){
				TextView tv = (TextView) view;
				FaceUtil.replaceFaceAndLinkURLSpan(tv, tv.getText().toString(), null);
			}
		}
	}
	
	/**
	 * Runs only FaceUtil's URL span conversion, and only on direct AutoLinkTextView children.
	 */
	public static void replaceFaceFromContainer(ViewGroup parent){
		for(int i = 0; i < parent.getChildCount(); i++){
			View view = parent.getChildAt(i);
			if(view instanceof AutoLinkTextView){
				AutoLinkTextView tv = (AutoLinkTextView) view;
				FaceUtil.replaceURLSpan(tv, tv.getText().toString());
			}
		}
	}
	
	/**
	 * Serves rows from the activity's datas. It keeps its own size copy, which only
	 * notifyDataSetChanged refreshes, so a change to datas is not drawn until that call.
	 */
	class BaguaCommentAdapter extends MyBaseAdapter{
		
		private int size;
		
		final ShareDetailActivity activity;
		public BaguaCommentAdapter(ShareDetailActivity activity){
			this.activity = activity;
			size = activity.datas.size();
		}
		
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
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row layout depends on tabMode. Comment rows are tagged 3 and liker or forwarder rows
			// 12. A recycled view whose tag does not match the current mode is inflated again,
			// because the two layouts have different child views.
			if(activity.tabMode == 3){
				//详情评论模式，带回复功能
				if(convertView == null){
					convertView = activity.getLayoutInflater().inflate(R.layout.list_item_bagua, parent, false);
					convertView.setTag(3);
				}else{
					Integer tag = (Integer) convertView.getTag();
					if(tag != null){
						boolean isCorrectedView = (tag == 3);
						if(!isCorrectedView){
							convertView = activity.getLayoutInflater().inflate(R.layout.list_item_bagua, parent, false);
							convertView.setTag(3);
						}
					}else{
						convertView = activity.getLayoutInflater().inflate(R.layout.list_item_bagua, parent, false);
						convertView.setTag(3);
					}
				}
				BaguaComment comment = activity.datas.get(position);
				ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.iv_sender_image);
				ivAvatar.setTag(comment.uid);
				ivAvatar.setOnClickListener(avatarClick);
				TextView tvSenderName = (TextView) convertView.findViewById(R.id.tv_comment_user_name);
				TextView tvDate = (TextView) convertView.findViewById(R.id.tv_comment_date);
				final TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_bagua_title);
				tvSenderName.setText(comment.userName);
				tvDate.setText(comment.dateStr);
				// FaceUtil.replace puts the comment text, with its face markers converted, into
				// the title view.
				FaceUtil.replace(tvTitle, comment.commentContent);
				int imgWithAndHeight = AndroidUtil.convertDipsToPixels(getApplicationContext(), 36);
				ImageLoader.getInstance(getApplicationContext()).loadImage(comment.userImg, ivAvatar, false, imgWithAndHeight, imgWithAndHeight);
			}else if(activity.tabMode == 1 || activity.tabMode == 2){
				//喜欢和转发的用户
				if(convertView == null){
					convertView = activity.getLayoutInflater().inflate(R.layout.list_item_share_comment, parent, false);
					convertView.setTag(12);
				}else{
					Integer tag = (Integer) convertView.getTag();
					if(tag != null){
						boolean isCorrectedView = (tag == 12);
						if(!isCorrectedView){
							convertView = activity.getLayoutInflater().inflate(R.layout.list_item_share_comment, parent, false);
							convertView.setTag(12);
						}
					}else{
						convertView = activity.getLayoutInflater().inflate(R.layout.list_item_share_comment, parent, false);
						convertView.setTag(12);
					}
				}
				BaguaComment comment = activity.datas.get(position);
				ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.iv_sender_image);
				ivAvatar.setTag(comment.uid);
				ivAvatar.setOnClickListener(avatarClick);
				ImageLoader.getInstance(getApplicationContext()).loadImage(comment.userImg, ivAvatar, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
				TextView tvSenderName = (TextView) convertView.findViewById(R.id.tv_user_name);
				tvSenderName.setText(comment.userName);
				// Forwarder rows can carry a source, which is shown on a second line under the
				// name.
				if(!CommonUtil.isEmpty(comment.source)){
					tvSenderName.append("\n转发到  " + comment.source);
				}
				TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
				tvDate.setText(comment.dateStr);
			}else{
				LogUtil.e(TAG, "tabMode unexpect. tabMode = " + activity.tabMode);
			}
			return convertView;
		}
		
		@Override
		public void notifyDataSetChanged() {
			// The size must be synced before super notifies the list; otherwise getCount would
			// still report the old length.
			size = activity.datas.size();
			super.notifyDataSetChanged();
		}

		private View.OnClickListener avatarClick = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The avatar tag is the row's uid, set as a Long in getView.
				long uid = (Long) v.getTag();
				activity.startActivity(new Intent(activity, UserProfileActivity.class).putExtra("uid", uid));
			}};
	}
	
	@Override
	protected void onPause() {
		// 关闭弹出窗
		if(shareMenu != null && shareMenu.isShowing()){
			shareMenu.dismiss();
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// The service is unbound and the IMService statics set in onCreate are reset; fforwardTo
		// goes back to -1 along with fctype.
		stopBindService();
		// 重置IMService中的状态
		IMService.fqid = 0;
		IMService.fforwardTo = -1;
		IMService.fctype = -1;
		super.onDestroy();
	}
}
