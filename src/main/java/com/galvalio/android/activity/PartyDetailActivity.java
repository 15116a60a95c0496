/*
 * Shows the details of one party, picked by the "pid" extra, first from a PartyBean passed in the
 * intent or read from local storage, then refreshed through the bound service. onCreate fills the
 * views at once and binds the service. onConnectedServiceCallBack then sends HttpGetPartyDetail,
 * and onReceiveMsgFromService re-renders from storage and adds notices, discussions, album and
 * location from the reply. The relWithMe value decides which action buttons appear; for the
 * publisher, the admin buttons go through showDialogDesc to send HttpAdminParty, and its reply
 * updates the status icon and the stored status. Every click goes through mOnClickListener, which
 * switches on view id and reads its data from view tags.
 */
package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.Discuss;
import com.galvalio.android.bean.Notice;
import com.galvalio.android.bean.PartyBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpAdminParty;
import com.galvalio.android.procotol.HttpGetPartyDetail;
import com.galvalio.android.service.IMService;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class PartyDetailActivity extends BaseActivity {
	
	/**
	 * Read from the "pid" extra with -1 as default; any negative id finishes the activity at once,
	 * while 0 is let through.
	 */
	int partyId;
	private Button discuss;
	private Button meetting;
	private Button signIn;
	private Button joinParty;
	private Button pause;
	private Button gohead;
	private Button btCancelParty;
	private Button btAdminApplyUser;
	
	TextView partyTitle;
	private TextView simpleDes;
	TextView partyLeaderName;
	private TextView partyType;
	private TextView partyStartTime;
	private TextView partyAddress;
	private TextView partyJoinerCount;
	private TextView discussContent1;
	private TextView discussContent2;
	private ImageView discussAvatar1;
	private ImageView discussAvatar2;
	private ImageView partyPhoto;
	private ImageView ivPartyStatus;
	private View lookAllAlbumButton;
	private View lookAllDuscussButton;
	private View controlBtContainer;
	private ProgressBar pbLoading;
	private LinearLayout noticeContainer;
	private LinearLayout albumContainer;
	private View joinerAvatarContainer;
	private TextView tvAvatar0;
	private TextView tvAvatar1;
	private TextView tvAvatar2;
	private TextView tvAvatar3;
	private TextView tvAvatar4;
	private ImageView ivAvatar0;
	private ImageView ivAvatar1;
	private ImageView ivAvatar2;
	private ImageView ivAvatar3;
	private ImageView ivAvatar4;
	private TextView myApplyCondition;
	/**
	 * When true, a successful cancel sends a "DELETE_ACTION" broadcast limited to this app's
	 * package.
	 */
	private boolean needSendBroadCastAfterDelete;
	
	/**
	 * The popup is passed back into ShareDetailActivity.showBottomView on every share tap and
	 * replaced by what it returns.
	 */
	PopupWindow shareMenu;
	IWXAPI weixinApi;
	Tencent qqApi;
	
	/**
	 * 我管理的活动-参数：
	 */
	int applyCount;
	/**
	 * applyCount and passCount stay at the int default 0 until the detail reply fills them, and
	 * are then forwarded to AdminApplyUserActivity.
	 */
	int passCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A random suffix gives each instance its own log tag, so output from two open detail
		// screens can be told apart.
		TAG = "PartyDetailActivity"+CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.party_detail_activity);
		partyId = getIntent().getIntExtra("pid", -1);
		// Any negative id ends the screen before any views or services are set up, so nothing
		// later needs to guard against a missing id.
		if(partyId < 0){
			LogUtil.e(TAG, "party id is 0");
			finish();
			return;
		}
		needSendBroadCastAfterDelete = getIntent().getBooleanExtra("needSendBroadCastAfterDelete", false);
		weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// Element 0 is the access token, 1 its expiry as a Long and 2 the open id; they are
		// applied only when both the token and the open id are non-null.
		Object[] obs = AccessTokenKeeper.readTencentAccessToken(getApplicationContext());
		if(obs[0] != null && obs[2] != null){
			qqApi.setAccessToken((String)obs[0],String.valueOf((Long)obs[1]));
			qqApi.setOpenId((String)obs[2]);
		}
		// May be null, for example when the screen is opened with only a "pid"; setViewsValue then
		// loads the bean by id.
		PartyBean partyBean = (PartyBean)getIntent().getSerializableExtra("partyBean");
		// Records which party is on screen; onDestroy sets it back to 0.
		DZQPrefrence.setLookingPID(getApplicationContext(), partyId);
		addActivity(this);
		// setViews must run first, because setViewsValue writes into the fields it looks up.
		setViews();
		setViewsValue(partyBean);
		// The full detail request waits for the service binding and goes out from
		// onConnectedServiceCallBack.
		startBindService();
		// Static IMService fields mark this party as the current target with type 1; onDestroy
		// resets them to 0 and -1.
		IMService.fqid = partyId;
		IMService.fctype = 1;
	}
	@Override
	protected void onDestroy() {
		// Each marker set in onCreate is cleared here, together with fforwardTo, so nothing still
		// points at this party after the screen closes.
		DZQPrefrence.setLookingPID(getApplicationContext(), 0);
		stopBindService();
		super.onDestroy();
		IMService.fqid = 0;
		IMService.fforwardTo = -1;
		IMService.fctype = -1;
	}
	/**
	 * 设置前五位参与成员的头像和名字
	 */
	private void initFiveAvatar(PartyBean partyBean){
		// Returns without touching the avatar slots when nobody has registered or either comma
		// list is empty, so the slots keep their layout defaults.
		if(partyBean.registCount <= 0 || CommonUtil.isEmpty(partyBean.joinerNameArray) || CommonUtil.isEmpty(partyBean.joinerImgArray)){
			return;
		}
		TextView[] tvs = new TextView[]{tvAvatar0,tvAvatar1,tvAvatar2,tvAvatar3,tvAvatar4};
		ImageView[] ivs = new ImageView[]{ivAvatar0,ivAvatar1,ivAvatar2,ivAvatar3,ivAvatar4};
		// Names and images are paired by index, for example "Ann,Bo" with "a.jpg,b.jpg" puts Ann
		// with a.jpg in slot 0 and Bo with b.jpg in slot 1.
		String[] joinerNames = partyBean.joinerNameArray.split(",");
		String[] joinerImages = partyBean.joinerImgArray.split(",");
		for(int i=0,len=joinerNames.length;i<len;i++){
			String joinerName = joinerNames[i];
			tvs[i].setText(joinerName);
			String joinerImgPath = joinerImages[i];
			ImageLoader.getInstance(getApplicationContext()).loadImage(joinerImgPath, ivs[i], false, DZQConstant.SMALL_SIZE_DIP,DZQConstant.SMALL_SIZE_DIP);
		}
	}
	/**
	 * Looks up the fixed views and attaches mOnClickListener to the ones that are always tappable.
	 * discuss and signIn get their listener in setViewsValue, and the admin buttons are looked up
	 * only in its publisher branch.
	 */
	private void setViews() {
		setTitle("活动详情");
		setTopLeftImageButtonBackAction();
		pbLoading = (ProgressBar) findViewById(R.id.progressBar);
		partyTitle = (TextView) findViewById(R.id.party_detail_title);
		discuss = (Button) findViewById(R.id.discuss);
		meetting = (Button) findViewById(R.id.meetting);
		signIn = (Button) findViewById(R.id.sign_in);
		joinParty = (Button) findViewById(R.id.join_party);
		meetting.setOnClickListener(mOnClickListener);
		joinParty.setOnClickListener(mOnClickListener);
		partyPhoto = (ImageView) findViewById(R.id.party_photo);
		partyLeaderName = (TextView) findViewById(R.id.party_leader_name);
		partyType = (TextView) findViewById(R.id.party_type);
		partyStartTime = (TextView) findViewById(R.id.party_start_time);
		partyStartTime.setOnClickListener(mOnClickListener);
		partyAddress = (TextView) findViewById(R.id.party_address);
		partyAddress.setOnClickListener(mOnClickListener);
		partyJoinerCount = (TextView) findViewById(R.id.joiners_count);
		myApplyCondition = (TextView) findViewById(R.id.my_apply_condition);
		
		controlBtContainer = findViewById(R.id.activity_control_button_container);
		joinerAvatarContainer = findViewById(R.id.joiners_member);
		tvAvatar0 = (TextView)findViewById(R.id.joiner_avatar_name_0);
		tvAvatar1 = (TextView)findViewById(R.id.joiner_avatar_name_1);
		tvAvatar2 = (TextView)findViewById(R.id.joiner_avatar_name_2);
		tvAvatar3 = (TextView)findViewById(R.id.joiner_avatar_name_3);
		tvAvatar4 = (TextView)findViewById(R.id.joiner_avatar_name_4);
		ivAvatar0 = (ImageView)findViewById(R.id.joiner_avatar_0);
		ivAvatar1 = (ImageView)findViewById(R.id.joiner_avatar_1);
		ivAvatar2 = (ImageView)findViewById(R.id.joiner_avatar_2);
		ivAvatar3 = (ImageView)findViewById(R.id.joiner_avatar_3);
		ivAvatar4 = (ImageView)findViewById(R.id.joiner_avatar_4);
		
		noticeContainer = (LinearLayout)findViewById(R.id.notice_container);
		simpleDes = (TextView)findViewById(R.id.amusement_simple_des);
		discussAvatar1 = (ImageView) findViewById(R.id.avatar1);
		discussAvatar2 = (ImageView) findViewById(R.id.avatar2);
		discussContent1 = (TextView) findViewById(R.id.discuss_content1);
		discussContent2 = (TextView) findViewById(R.id.discuss_content2);
		albumContainer = (LinearLayout)findViewById(R.id.fake_album_list);
		lookAllDuscussButton = findViewById(R.id.look_all_duscuss);
		lookAllDuscussButton.setOnClickListener(mOnClickListener);
		lookAllAlbumButton = findViewById(R.id.look_all_album_button);
		lookAllAlbumButton.setOnClickListener(mOnClickListener);
		// The joiner list button is not kept in a field; its clicks are told apart only by id in
		// mOnClickListener.
		findViewById(R.id.look_all_joiner_button).setOnClickListener(mOnClickListener);
		
		ivPartyStatus = (ImageView)findViewById(R.id.party_detail_status);
	}

	/**
	 * Runs twice: from onCreate with the intent's bean, and after the detail reply with null,
	 * which reloads the bean by partyId. Views are only changed, never reset, so values from the
	 * first run remain unless this run overwrites them.
	 */
	private void setViewsValue(PartyBean partyBean) {
		if(partyBean == null)		partyBean = PartyBean.getPartyById(getApplicationContext(), partyId);
		ImageLoader.getInstance(getApplicationContext()).loadImage(partyBean.img, partyPhoto, false, DZQConstant.PARTY_LIST_SIZE_DIP,DZQConstant.PARTY_LIST_SIZE_DIP);
		partyLeaderName.setText(partyBean.leaderName);
		partyType.setText(partyBean.partyTypeName);
		partyStartTime.setText(partyBean.startTime);
		// The time table is kept as a tag and shown in a dialog when the start time is tapped.
		partyStartTime.setTag(partyBean.timeTable);
		partyAddress.setText(partyBean.address);
		partyTitle.setText(partyBean.title);
		// The title doubles as the discussion topic passed to DiscussListActivity.
		lookAllDuscussButton.setTag(partyBean.title);
		// The description container is only ever made visible here, never hidden again.
		if(!CommonUtil.isEmpty(partyBean.simpleDes)){
			findViewById(R.id.simple_des_container).setVisibility(View.VISIBLE);
			simpleDes.setText(partyBean.simpleDes);
		}
		// Maps status to a badge; status 6 and any unknown value leave the current badge as it is.
		// The cancel, pause and resume replies store 7, 4 and 2, which map to the same badges they
		// set.
		switch (partyBean.status) {
		case 0:
			ivPartyStatus.setImageResource(R.drawable.detail_activity_zengbaomingzhong);
			break;
		case 1:
			ivPartyStatus.setImageResource(R.drawable.detail_activityzant_ingbaoming);
			break;
		case 2:
			ivPartyStatus.setImageResource(R.drawable.detail_activity_yibaoman);
			break;
		case 3:
			ivPartyStatus.setImageResource(R.drawable.detail_activity_yijieshu);
			break;
		case 4:
			ivPartyStatus.setImageResource(R.drawable.detail_activity_zantingbaoming);
			break;
		case 5:
			ivPartyStatus.setImageResource(R.drawable.detail_activity_shanchu);
			break;
		case 7:
			ivPartyStatus.setImageResource(R.drawable.detail_activity_yiquxiao);
			break;
		case 8:
			ivPartyStatus.setImageResource(R.drawable.detail_activity_paiqi);
			break;
		case 9:
			ivPartyStatus.setImageResource(R.drawable.detail_activity_dengdai);
			break;
		default:
			break;
		}
		if(partyBean.needMoneyOrNot == 0){
			partyJoinerCount.setText(partyBean.registCount+" 人"+"(免费)");
		}else{
			String fullStr = partyBean.registCount+" 人"+"(收费)　查看收费详情";
			SpannableString sb = new SpannableString(fullStr);
			sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), fullStr.length()-6,fullStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			partyJoinerCount.setText(sb);
			// Only paid parties make the count tappable; the tag holds the fee description shown
			// in a dialog.
			partyJoinerCount.setOnClickListener(mOnClickListener);
			partyJoinerCount.setTag(partyBean.needMoneyDes);
		}
		//-------------以下是发讨论----------
		discuss.setTag(partyBean.title);
		discuss.setVisibility(View.VISIBLE);
		discuss.setOnClickListener(mOnClickListener);
		//设置签到切换：
		if(!CommonUtil.isEmpty(partyBean.signCode) && !CommonUtil.isEmpty(partyBean.signCodeUrl)){
			String[] params = new String[]{partyBean.signCode,partyBean.signCodeUrl};
			signIn.setTag(params);
		}
		signIn.setOnClickListener(mOnClickListener);
		//----分享-----
		if(partyBean.status == 7 || partyBean.status == 3 || partyBean.status == 1){
			findViewById(R.id.top_right_container).setVisibility(View.INVISIBLE);
		}else{
			findViewById(R.id.top_right_container).setVisibility(View.VISIBLE);
			final String shareTitle = partyBean.title;
			// Keeps the text before the first dot of the image name, for example "abc.jpg" gives
			// "abc"; a null image stays null.
			final String sharePhotoId = partyBean.img!=null?partyBean.img.split("\\.")[0]:partyBean.img;
			final int shareId = partyBean.activityId;
			setTopRightImageButton(R.drawable.share_button_bg, new OnClickListener() {
				@Override
				public void onClick(View v) {
					String shareURL = "http://www.partyapp.example/party/detail?pid="+shareId;
					shareMenu = ShareDetailActivity.showBottomView(PartyDetailActivity.this,shareMenu,v, shareTitle, sharePhotoId, weixinApi, qqApi,shareURL, mOnClickListener);
				}
			});
		}
		// Registered: meet, sign-in and discuss show, join hides. Each relWithMe branch returns,
		// so only one applies. With zero registrants the avatar row hides and the count row loses
		// its backgrounds.
		if(partyBean.relWithMe == 1){//已报名
			myApplyCondition.setText("我已报名");
			meetting.setVisibility(View.VISIBLE);
			signIn.setVisibility(View.VISIBLE);
			joinParty.setVisibility(View.GONE);
			discuss.setVisibility(View.VISIBLE);
			initFiveAvatar(partyBean);
			controlBtContainer.setVisibility(View.GONE);
			if(partyBean.registCount>0){
				joinerAvatarContainer.setVisibility(View.VISIBLE);
			}else{
				joinerAvatarContainer.setVisibility(View.GONE);
				findViewById(R.id.joiner_count_container).setBackgroundDrawable(null);
				partyJoinerCount.setBackgroundDrawable(null);
				myApplyCondition.setBackgroundDrawable(null);
			}
			return;
		}
		// Publisher: shows the admin panel. Status 0 or 2 offers pause, 4 offers resume, and 1, 3,
		// 5, 7, 8 and 9 hide the whole panel; any other status leaves both buttons as the layout
		// has them. Joiner avatars always stay hidden for the publisher.
		if(partyBean.relWithMe == 3){
			myApplyCondition.setText("我发布的");
			meetting.setVisibility(View.VISIBLE);
			joinParty.setVisibility(View.GONE);
			signIn.setVisibility(View.GONE);
			discuss.setVisibility(View.VISIBLE);
			partyJoinerCount.setBackgroundResource(R.drawable.party_detail_item_bg_blue);
			controlBtContainer.setVisibility(View.VISIBLE);
			btAdminApplyUser = (Button)controlBtContainer.findViewById(R.id.apply_manage);
			pause = (Button)controlBtContainer.findViewById(R.id.pause);
			gohead = (Button)controlBtContainer.findViewById(R.id.go_head);
			btCancelParty = (Button)controlBtContainer.findViewById(R.id.cancle_party);
			btAdminApplyUser.setOnClickListener(mOnClickListener);
			pause.setOnClickListener(mOnClickListener);
			gohead.setOnClickListener(mOnClickListener);
			btCancelParty.setOnClickListener(mOnClickListener);
			if(partyBean.status == 2 || partyBean.status == 0){
				gohead.setVisibility(View.GONE);
				pause.setVisibility(View.VISIBLE);
			}else if(partyBean.status == 4){
				gohead.setVisibility(View.VISIBLE);
				pause.setVisibility(View.GONE);
			}else if(partyBean.status == 7){
				controlBtContainer.setVisibility(View.GONE);
			}else if(partyBean.status == 8){
				controlBtContainer.setVisibility(View.GONE);
			}else if(partyBean.status == 5){
				controlBtContainer.setVisibility(View.GONE);
			}else if(partyBean.status == 9){
				controlBtContainer.setVisibility(View.GONE);
			}else if(partyBean.status == 3){
				controlBtContainer.setVisibility(View.GONE);
			}else if(partyBean.status == 1){
				controlBtContainer.setVisibility(View.GONE);
			}
			joinerAvatarContainer.setVisibility(View.GONE);
			return;
		}
		// Not yet applied: join is offered and the status label is blank.
		if(partyBean.relWithMe == 2){
			myApplyCondition.setText("");
			meetting.setVisibility(View.GONE);
			joinParty.setVisibility(View.VISIBLE);
			signIn.setVisibility(View.GONE);
			discuss.setVisibility(View.VISIBLE);
			initFiveAvatar(partyBean);
			controlBtContainer.setVisibility(View.GONE);
			if(partyBean.registCount>0){
				joinerAvatarContainer.setVisibility(View.VISIBLE);
			}else{
				joinerAvatarContainer.setVisibility(View.GONE);
				findViewById(R.id.joiner_count_container).setBackgroundDrawable(null);
				partyJoinerCount.setBackgroundDrawable(null);
				myApplyCondition.setBackgroundDrawable(null);
			}
			return;
		}
		// Awaiting review: neither join nor sign-in is offered until a decision arrives.
		if(partyBean.relWithMe == 0){
			myApplyCondition.setText("待审核");
			meetting.setVisibility(View.GONE);
			joinParty.setVisibility(View.GONE);
			signIn.setVisibility(View.GONE);
			discuss.setVisibility(View.VISIBLE);
			initFiveAvatar(partyBean);
			controlBtContainer.setVisibility(View.GONE);
			if(partyBean.registCount>0){
				joinerAvatarContainer.setVisibility(View.VISIBLE);
			}else{
				joinerAvatarContainer.setVisibility(View.GONE);
				findViewById(R.id.joiner_count_container).setBackgroundDrawable(null);
				partyJoinerCount.setBackgroundDrawable(null);
				myApplyCondition.setBackgroundDrawable(null);
			}
			joinParty.setVisibility(View.GONE);
			return;
		}
		// Rejected: join is offered again so the user can reapply.
		if(partyBean.relWithMe == -1){
			myApplyCondition.setText("被拒绝");
			meetting.setVisibility(View.GONE);
			joinParty.setVisibility(View.VISIBLE);
			signIn.setVisibility(View.GONE);
			discuss.setVisibility(View.VISIBLE);
			initFiveAvatar(partyBean);
			controlBtContainer.setVisibility(View.GONE);
			if(partyBean.registCount>0){
				joinerAvatarContainer.setVisibility(View.VISIBLE);
			}else{
				joinerAvatarContainer.setVisibility(View.GONE);
				findViewById(R.id.joiner_count_container).setBackgroundDrawable(null);
				partyJoinerCount.setBackgroundDrawable(null);
				myApplyCondition.setBackgroundDrawable(null);
			}
			return;
		}
		// Any other relationship value is only logged; the fields, badge and share state set above
		// still stand.
		LogUtil.e(TAG, "活动与我的关系类型有异常！ relWithMe : "+partyBean.relWithMe);
	}
	
	@Override
	protected void onConnectedServiceCallBack() {
		// The spinner stays visible until the detail reply arrives and hides it.
		pbLoading.setVisibility(View.VISIBLE);
		sendMsgToService(new HttpGetPartyDetail(getApplicationContext(),partyId));
	}

	@Override
	protected void onReceiveMsgFromService(int cmd, BaseCmdPackage bcp,
			boolean ok) {
		switch (cmd) {
		// The detail reply hides the spinner, re-renders the common fields from storage, then adds
		// the sections that only the reply carries.
		case HttpGetPartyDetail.CMD:
			pbLoading.setVisibility(View.GONE);
			setViewsValue(null);
			setOthersView(bcp);
			break;
		case HttpAdminParty.CMD:
			if(ok){
				dismissWaitDialog();
				HttpAdminParty http = ((HttpAdminParty)bcp);
				// The status values match the operateType codes sent from mOnClickListener: 0
				// cancel, 1 pause, 2 resume.
				if(http.status == 0){//取消活动
					if(needSendBroadCastAfterDelete){
						Intent it = new Intent("DELETE_ACTION");
						it.setPackage(getPackageName());
						sendBroadcast(it);
					}
					controlBtContainer.setVisibility(View.GONE);
					
					ivPartyStatus.setImageResource(R.drawable.detail_activity_yiquxiao);
					// Storing status 7 means a later setViewsValue shows the cancelled badge,
					// hides sharing and hides the admin panel.
					ContentValues cv = new ContentValues();
					cv.put("activity_id", partyId);
					cv.put("status", 7);
					PartyBean.updateActivity(getApplicationContext(), cv );
					meetting.setVisibility(View.GONE);
					joinParty.setVisibility(View.GONE);
					signIn.setVisibility(View.GONE);
					discuss.setVisibility(View.GONE);
					// Collapses the share area to zero height at full width, creating layout
					// params if none exist, so the share button can no longer be reached.
					LinearLayout topContainer = (LinearLayout)findViewById(R.id.top_right_container);
					ViewGroup.LayoutParams params = topContainer.getLayoutParams();
					if(params == null)
						params = new LayoutParams(0, 0);
					params.height = 0;
					params.width = LayoutParams.FILL_PARENT;
					topContainer.setLayoutParams(params);
					Toast.makeText(getApplicationContext(), "该活动已取消", Toast.LENGTH_SHORT).show();
				}else if(http.status == 1){//暂停报名
					pause.setVisibility(View.GONE);
					gohead.setVisibility(View.VISIBLE);
					ivPartyStatus.setImageResource(R.drawable.detail_activity_zantingbaoming);
					ContentValues cv = new ContentValues();
					cv.put("activity_id", partyId);
					// Status 4 makes a later render show the resume button and the same badge set
					// just above.
					cv.put("status", 4);
					PartyBean.updateActivity(getApplicationContext(), cv );
					Toast.makeText(getApplicationContext(), "活动已暂停报名", Toast.LENGTH_SHORT).show();
				}else if(http.status == 2){//恢复报名
					pause.setVisibility(View.VISIBLE);
					gohead.setVisibility(View.GONE);
					ivPartyStatus.setImageResource(R.drawable.detail_activity_yibaoman);
					ContentValues cv = new ContentValues();
					cv.put("activity_id", partyId);
					// Status 2 makes a later render offer pause again and show the badge set
					// above.
					cv.put("status", 2);
					PartyBean.updateActivity(getApplicationContext(), cv );
					Toast.makeText(getApplicationContext(), "活动已恢复报名", Toast.LENGTH_SHORT).show();
				}else{
					LogUtil.e(TAG, "管理活动-接口参数："+"status unknow : "+http.status);
				}
			}else{
				// On failure only the wait dialog closes and a toast shows; views and stored
				// status stay as they were.
				dismissWaitDialog();
				Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fills the sections only the detail reply carries: notices, up to two discussion previews, a
	 * details link, the album strip and the map location. It also stores the two admin counts.
	 */
	private void setOthersView(BaseCmdPackage bcp) {
		HttpGetPartyDetail http = (HttpGetPartyDetail)bcp;
		int noticeSize = http.notices.size();
		if (noticeSize > 0){
			OnClickListener oc = new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = (String)v.getTag();
					showDialogDesc(null, str,-1);
				}
			};
			for (int i = 0; i < noticeSize; i++) {
				Notice notice = http.notices.get(i);
				TextView item = (TextView)getLayoutInflater().inflate(R.layout.home_notice_item, noticeContainer,false);
				item.setText(notice.time + " " + notice.content);
				// The tag puts a line break between time and content, so the dialog shows them on
				// separate lines while the list item stays on one.
				item.setTag(notice.time + " \n" + notice.content);
				item.setOnClickListener(oc);
				noticeContainer.addView(item);
			}
			noticeContainer.setVisibility(View.VISIBLE);
			showPartyNoticeViews();
		}
		int discussSize = http.discusses.size();
		// At most two discussions are previewed; the rest are reached through the look-all button.
		if (discussSize >= 2){
			initFirstDiscussViews(http);
			initSecDiscussViews(http);
		}else if(discussSize == 1){
			initFirstDiscussViews(http);
		}
		if(discussSize>0){
			findViewById(R.id.discuss_title_view).setVisibility(View.VISIBLE);
			lookAllDuscussButton.setVisibility(View.VISIBLE);
		}
		View descBt = findViewById(R.id.see_party_details);
		// The details button is shown only when the reply has detail text, which is passed on as
		// the "html" extra.
		if(!CommonUtil.isEmpty(http.partyDetail)){
			descBt.setTag(http.partyDetail);
			descBt.setVisibility(View.VISIBLE);
			descBt.setOnClickListener(mOnClickListener);
		}
		initAlbumPhoto(http);
		// Until this tag is set the address tag is null, and tapping the address shows a loading
		// toast instead of opening the map.
		partyAddress.setTag(http.address+","+http.lon+","+http.lat);
		passCount = http.passCount;
		applyCount = http.applyCount;
	}
	

	/**
	 * Adds one round image per album path and reveals the strip and its look-all button only when
	 * there is at least one path.
	 */
	private void initAlbumPhoto(HttpGetPartyDetail http) {
		if(http.albums.size()>0){
			for(String filePath : http.albums){
				ImageView avatar = (ImageView)getLayoutInflater().inflate(R.layout.circle_avatar_bt, albumContainer,false);
				ImageLoader.getInstance(getApplicationContext()).loadImage(filePath, avatar,false, DZQConstant.SMALL_SIZE_DIP,DZQConstant.SMALL_SIZE_DIP);
				albumContainer.addView(avatar);
			}
			lookAllAlbumButton.setVisibility(View.VISIBLE);
			findViewById(R.id.fake_album_container).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * An operateType of -1 makes the dialog informational only. A value of 0 or more sends
	 * HttpAdminParty after confirmation and shows a wait dialog, which response 100017
	 * dismisses.
	 */
	final void showDialogDesc(String aTitle, String aDesc,final int operateType){
		// The negative button, labelled as a confirm, is the only button; the dialog can still be
		// closed without pressing it, in which case nothing is sent.
		Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(aTitle);
		dialog.setMessage(aDesc);
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// -1 marks a dialog that only informs; 0, 1 and 2 are admin operations.
				if(operateType>=0){
					showWaitDialog(PartyDetailActivity.this, "请稍等..", null);
					sendMsgToService(new HttpAdminParty(getApplicationContext(),partyId,operateType));
				}
			}
		});
		dialog.create().show();
	}
	/**
	 * One listener serves every tappable view here and is also handed to the share menu. It
	 * switches on the view id and reads the data it needs from tags set in setViewsValue and
	 * setOthersView.
	 */
	OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.look_all_duscuss:
				String topic = (String)v.getTag();
				startActivity(new Intent(PartyDetailActivity.this,DiscussListActivity.class).putExtra("pid", partyId).putExtra("topic", topic));
				break;
			case R.id.look_all_album_button:
				startActivity(new Intent(PartyDetailActivity.this, AlbumBrowserActivity.class).putExtra("pid", partyId));
				break;
			case R.id.joiners_count:
				String content = (String) v.getTag();
				showDialogDesc("收费描述",content,-1);
				break;
			case R.id.see_party_details:
				String uri = (String)v.getTag();
				startActivity(new Intent(PartyDetailActivity.this,WebViewPartyDetailActivity.class).putExtra("html", uri));
				break;
			case R.id.party_start_time:
				String st = (String)v.getTag();
				showDialogDesc("活动时间表", st, -1);
				break;
			case R.id.party_address:
				String geo = (String)v.getTag();
				if(geo != null){
					Intent it = new Intent(PartyDetailActivity.this,MyMapActivity.class);
					it.putExtra("geo", geo);
					startActivity(it);
				}else
					Toast.makeText(getApplicationContext(), "加载中..请稍等", Toast.LENGTH_SHORT).show();
				break;
			case R.id.look_all_joiner_button:
				startActivity(new Intent(PartyDetailActivity.this, AllJoinerActivity.class).putExtra("pid", partyId));
				break;
			case R.id.join_party:
				startActivity(new Intent(PartyDetailActivity.this, WebViewApplyJoinPartyActivity.class)
				.putExtra("pid", partyId));
				break;
			case R.id.meetting:
				Intent it = new Intent(PartyDetailActivity.this, MeetActivity.class);
				it.putExtra("pid", partyId);
				startActivity(it);
				break;
			// The tag holds the sign code and its URL as a two-element array, and is null until
			// both are known.
			case R.id.sign_in:
				String[] params = (String[])v.getTag();
				if(params == null){
					Toast.makeText(getApplicationContext(), "请稍等，正在加载数据..", Toast.LENGTH_SHORT).show();
					return;
				}
				startActivity(new Intent(PartyDetailActivity.this, SignActivity.class).putExtra("params", params));
				break;
			case R.id.discuss:
				String discussTopic = (String)v.getTag();
				startActivity(new Intent(PartyDetailActivity.this,DiscussListActivity.class).putExtra("pid", partyId).putExtra("topic", discussTopic));
				break;
			// No view set up in this class has this id; the listener also reaches the share menu
			// through ShareDetailActivity.showBottomView.
			case R.id.iv_avatar:
				// 站内转发活动
				if(CommonUtil.isEmpty(partyTitle.getText().toString()))
					return;
				// The title is passed twice, once as the heading and once as the bottom content,
				// with the leader's name as the user name.
				Intent it1 = new Intent(PartyDetailActivity.this,InnerSendActivity.class);
				it1.putExtra("userName", partyLeaderName.getText().toString());
				it1.putExtra("titleStr", partyTitle.getText().toString());
				it1.putExtra("bottomContent", partyTitle.getText().toString());
				it1.putExtra("isOriginal",true);
				it1.putExtra("forwardId", partyId);
				it1.putExtra("forwardType", "party");
				startActivity(it1);
				break;
			// Pause, resume and cancel ask for confirmation with operation codes 1, 2 and 0, which
			// showDialogDesc sends as HttpAdminParty.
			case R.id.pause:
				showDialogDesc("暂停报名", "确定要暂停报名吗？", 1);
				break;
			case R.id.go_head:
				showDialogDesc("恢复报名", "确定要恢复报名吗？", 2);
				break;
			case R.id.apply_manage:
				// The counts are 0 if this is tapped before the detail reply has arrived.
				Intent detail = new Intent(PartyDetailActivity.this,AdminApplyUserActivity.class);
				detail.putExtra("pid", partyId);
				detail.putExtra("applyCount", applyCount);
				detail.putExtra("passCount", passCount);
				startActivity(detail);
				break;
			case R.id.cancle_party:
				showDialogDesc("取消活动", "取消活动后将不能恢复，确定要取消吗！？", 0);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 初始化第二条讨论
	 * @param http
	 */
	private void initSecDiscussViews(HttpGetPartyDetail http) {
		// Builds the second preview: the avatar, then the author's name with a colon in grey, then
		// the HTML body appended after it.
		Discuss discuss = http.discusses.get(1);
		discussAvatar2.setVisibility(View.VISIBLE);
		ImageLoader.getInstance(getApplicationContext()).loadImage(discuss.img, discussAvatar2,false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
		discussContent2.setVisibility(View.VISIBLE);
		String filledStr = discuss.name+": ";
		SpannableString sb = new SpannableString(filledStr);
		// For name "Tom" the text is "Tom: ", and the span from 0 to 4 colours "Tom:" but not the
		// trailing space.
		sb.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, discuss.name.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		discussContent2.setText(sb);
		// Every image tag in the discussion HTML is drawn as the same green dot at its natural
		// size, whatever its source.
		ImageGetter imgGetter = new Html.ImageGetter() { 
		    @Override 
		    public Drawable getDrawable(String source) { 
		        Drawable drawable = null; 
		        drawable = getResources().getDrawable(R.drawable.point_green); 
		        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); 
		        return drawable; 
		    } 
		};
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(discuss.contentHTML, imgGetter, null));
		discussContent2.append(spannable);
	}

	/**
	 * 初始化第一条讨论
	 * @param http
	 */
	private void initFirstDiscussViews(HttpGetPartyDetail http) {
		// Same steps as initSecDiscussViews but for the first discussion, and writing into the
		// first avatar and content views.
		Discuss discuss = http.discusses.get(0);
		discussAvatar1.setVisibility(View.VISIBLE);
		ImageLoader.getInstance(getApplicationContext()).loadImage(discuss.img, discussAvatar1,false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
		discussContent1.setVisibility(View.VISIBLE);
		String filledStr = discuss.name+": ";
		SpannableString sb = new SpannableString(filledStr);
		sb.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, discuss.name.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		discussContent1.setText(sb);
		ImageGetter imgGetter = new Html.ImageGetter() { 
		    @Override 
		    public Drawable getDrawable(String source) { 
		        Drawable drawable = null; 
		        drawable = getResources().getDrawable(R.drawable.point_green); 
		        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); 
		        return drawable; 
		    } 
		};
		// The HTML body is appended after the grey name prefix instead of replacing it.
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(discuss.contentHTML, imgGetter, null));
		discussContent1.append(spannable);
	}
	
	/**
	 * Reveals the notice heading and one more view; it runs only after at least one notice was
	 * added.
	 */
	private void showPartyNoticeViews(){
		View noticeView = findViewById(R.id.notice_title_view);
		View noticeContainer = findViewById(2131297230);
		noticeView.setVisibility(View.VISIBLE);
		noticeContainer.setVisibility(View.VISIBLE);
	}

}
