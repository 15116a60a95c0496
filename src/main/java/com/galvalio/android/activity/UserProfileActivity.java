/*
 * Shows one user's profile page, either another user's or the viewer's own, and lets the viewer
 * follow, chat, invite or open the user's lists. onCreate reads the uid and other extras, binds
 * the views and starts the service binding. Once the service connects, two requests go out: a
 * socket user-detail command and an HTTP share/Q&A count query. onReceiveMsgFromService routes the
 * replies into mhandler, which fills the views. The follow button's tag (1, 2 or 3) is the state
 * that the handler, the click listener and the follow/unfollow replies read and write.
 */
package com.galvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpCancelAttention;
import com.galvalio.android.procotol.HttpGetUserProfile_Share_Wenda;
import com.galvalio.android.procotol.HttpPayAttention;
import com.galvalio.android.procotol.SocketGetUserDetailCmd;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.apmem.tools.layouts.FlowLayout.LayoutParams;

public class UserProfileActivity extends BaseActivity {
	/**
	 * What codes for mhandler: SET_USER_INFO carries a UserInfoBean, and SET_WENDA_INFO carries
	 * the share/Q&A reply package.
	 */
	private static final int SET_USER_INFO  = 1 ; 
	private static final int  SET_WENDA_INFO = 2 ;
	
	TextView title, attentionCount, impressionCount, nickName,
			 industry, company, position, shareCount,
			questionsCount, eventsCount, pay_attention, positionCount, praiseCount,fansCount;
	private TextView praviteChat;
	TextView tv_connections_score;
	private FlowLayout skill_tags1, skill_tags2;
	/**
	 * Read from the "jobId" extra, defaulting to -1; only a value above 0 makes the invite button
	 * open the job list with that job preselected.
	 */
	int jobId = -1;
	ImageView userIcon, avatar;
	private ImageView back;
	private TextView invite;
	LinearLayout  buttonLayout;
	LinearLayout layout;
	private TextView report;
	private LinearLayout positionlayout, sharelayout;
	private LinearLayout questionslayout, eventslayout, impressionlayout;
	private LinearLayout profileDetail;
	private TextView skillCount;
	/**
	 * These three are copied from the loaded bean in the 257 reply branch; the skill-tag click
	 * only opens the tag screen once industryStr and categoryStr are both non-blank.
	 */
	String industryStr;
	String categoryStr ;
	String selectTags ;
	private int categoryId;
	private int industryId;
	private String stringTags;
	private String outNickName;
	
	boolean isFromChatActivity ;   //从聊天页面跳转而来
	
	/**
	 * Avatar URLs handed to NewPhotoBrowser; each SET_USER_INFO message appends the current
	 * avatarId.
	 */
	ArrayList<String> imgs = new ArrayList<String>() ;
	
	/**
	 * One listener is shared by every clickable view set up in init, and it dispatches on the view
	 * id.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.attention_btn:
				// The tag is set by mhandler or by the follow replies: 1 or 2 means the viewer
				// already follows, so a click unfollows; 3 means not followed, so a click follows.
				Integer tag = (Integer) v.getTag();
				if (tag == 1 || tag == 2) {
					showWaitDialog();
					HttpCancelAttention cancelAttention = new HttpCancelAttention(
							getApplicationContext(), uid, 0);
					sendMsgToService(cancelAttention);
				} else if (tag == 3) {
					showWaitDialog();
					HttpPayAttention purAttention = new HttpPayAttention(
							getApplicationContext(), uid, 0, "");
					sendMsgToService(purAttention);
				}
				break;
			case R.id.btnBack:
				finish();
				break;
			case R.id.position_layout:
				// userInfo is only assigned once SET_USER_INFO has been handled, and these list
				// screens are keyed by its uid and name.
				startActivity(new Intent(UserProfileActivity.this, UserJobListActivity.class).putExtra("inviteUid", userInfo.uid)
						.putExtra("inviteName", userInfo.name).putExtra("isFromUserProfile", true));
				break;
				
			case R.id.invite_layout:
				// With a positive jobId from the caller, the invite goes to the job list for that
				// job; otherwise the generic invite screen opens.
				if (jobId > 0){
					startActivity(new Intent(UserProfileActivity.this, UserJobListActivity.class).putExtra("inviteUid", userInfo.uid)
							.putExtra("inviteName", userInfo.name).putExtra("inviteJobId", jobId));
				}else{
					startActivity(new Intent(UserProfileActivity.this, InviteClassicalActivity.class).putExtra("uid", userInfo.uid).putExtra("name", userInfo.name));
				}
				break;

			case R.id.share_layout:
				startActivity(new Intent(UserProfileActivity.this, UserShareListActivity.class)
						.putExtra("uid", userInfo.uid).putExtra("name", userInfo.name));
				break;

			case R.id.questions_layout:
				startActivity(new Intent(UserProfileActivity.this, UserWendaListActivity.class)
				.putExtra("uid", userInfo.uid).putExtra("name", userInfo.name).putExtra("type",1));
				break;

			case R.id.events_layout:
				startActivity(new Intent(UserProfileActivity.this, UserPartyListActivity.class)
				.putExtra("uid", userInfo.uid).putExtra("name", userInfo.name));
				break;
			case R.id.profile_detail:
				startActivity(new Intent(UserProfileActivity.this, UserProfileDetailActivity.class)
				.putExtra("uid", userInfo.uid).putExtra("name", userInfo.name));
				break;
			case R.id.private_chat:
				
				if(isFromChatActivity)  //如果是从聊天页面跳转而来：就关闭当前页面就好了
				{
					finish() ; 
				}else{   //如果从其他页面而来：就跳转到聊天页面
					// A zero uid (no "uid" extra) shows a wait toast instead of opening chat.
					if(uid > 0){
						Intent intent = new Intent(UserProfileActivity.this, ChatActivity.class);
						intent.putExtra("uid", uid);
						intent.putExtra("isFromUserProfile", true);
						startActivity(intent);
					}else{
						Toast.makeText(getApplicationContext(), "请稍等", Toast.LENGTH_SHORT).show();
					}
				}
				
				break;
			case R.id.skill_tags1:
			case R.id.skill_tags2:
			case R.id.skillCount:
					// Both strings must be non-null and non-blank. The tag screen then opens
					// read-only ("OnlyShow") with the current tags, under request code 19.
					if(industryStr!=null && industryStr.toString().trim().length()>0 && categoryStr!=null&& categoryStr.toString().trim().length()>0)
						{
							startActivityForResult(new Intent(getActivity(),SkillTagSelectActivity.class)
							.putExtra("industryStr", industryStr).putExtra("categoryStr", categoryStr)
							.putExtra("OnlyShow", true).putExtra("tagString", selectTags)
							,  19);
						}
				break;
			case R.id.avatar: {
				Intent intent = new Intent(UserProfileActivity.this, NewPhotoBrowser.class);
				intent.putExtra("imgs", imgs);
				intent.putExtra("index", 0);
				startActivity(intent);
				break;
			}
			case R.id.impression_list: {
				// The uid is passed as a String here, unlike the long uid extras used elsewhere.
				startActivity(new Intent(UserProfileActivity.this, ImpressionForFriendActivity.class)
				.putExtra("uid", userInfo.uid+""));
				break;
			}
			default:
				break;
			}
		}
	}; 
	UserInfoBean userInfo;
	/**
	 * Runs on the thread that created the activity, so all view updates for the replies happen
	 * here.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SET_USER_INFO:
				layout.setVisibility(View.VISIBLE);
				userInfo = (UserInfoBean) msg.obj;
				// Viewing someone else gives "TA" wording and shows the follow/chat button row;
				// viewing oneself keeps that row GONE, as init set it, and uses "我" wording.
				if (uid != DZQPrefrence.getMyUid(getActivity())) {
					title.setText(userInfo.name + "的个人资料");
					buttonLayout.setVisibility(View.VISIBLE);
					tv_connections_score.setText("TA的人脉");
				}else{
					title.setText("我的个人资料");
					tv_connections_score.setText("我的人脉");
				}
				// The contacts link is rebuilt on every SET_USER_INFO, and its web page address
				// embeds the uid.
				tv_connections_score.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(uid > 0 ){
							String url = "http://www.circle-site.example/user/contacts?uid=" + uid ; 
							startActivity(new Intent(getActivity(), WebPageActivity.class).putExtra("url", url));
						}else{
							showShortToast("加载数据中，请稍等..");
						}
					}
				});
				
				imgs.add(userInfo.avatarId);
				avatar.setTag((String) userInfo.avatarId);
				ImageLoader.getInstance(getApplicationContext())
				.loadImage(userInfo.avatarId, avatar, false,
						DZQConstant.PARTY_LIST_SIZE_DIP,
						DZQConstant.PARTY_LIST_SIZE_DIP);
				nickName.setText(userInfo.name);
				// Gender 1 gets the male icon and -1 the female icon; any other value leaves the
				// drawable unchanged.
				if (userInfo.gender == 1) {
					nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.icon_man, 0);
				} else if (userInfo.gender == -1) {
					nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.icon_woman, 0);
				}
				// userType 5, 1 and 2 each have a badge image; every other type hides the badge.
				if (userInfo.userType==5) {
					userIcon.setVisibility(View.VISIBLE);
					userIcon.setImageResource(R.drawable.userleve5_bg);
				}else if (userInfo.userType==1) {
					userIcon.setVisibility(View.VISIBLE);
					userIcon.setImageResource(R.drawable.userleve1_bg);
				}else if (userInfo.userType==2) {
					userIcon.setVisibility(View.VISIBLE);
					userIcon.setImageResource(R.drawable.userleve2_bg);
				}else{
					userIcon.setVisibility(View.GONE);
				}
				
				attentionCount.setText(String
						.valueOf(userInfo.attentionCount));
				
				fansCount.setText(String.valueOf(userInfo.fansCount));
				
				praiseCount.setText(String.valueOf(userInfo.voteUpCount));
				// The company line is only written when both the visibility flag and the company
				// are non-null. "S" always hides the company, "A" always shows it, and "F" shows
				// it only when the three relation flags are all 1.
				if(userInfo.isShowCompany != null && userInfo.company != null ){
					if (userInfo.isShowCompany.equals("S")) { 
						//公司保密
						company.setText("公司：保密");
					}else if(userInfo.isShowCompany.equals("A")){
						company.setText("公司："+userInfo.company);
					}else if(userInfo.isShowCompany.equals("F")){
						if(userInfo.isMyFriend == 1 && userInfo.isMyFans== 1 && userInfo.isMyAttention== 1){
							company.setText("公司："+userInfo.company);
						}else {
							company.setText("公司：保密");
						}
					}
				}
				industry.setText("行业：" + userInfo.industry);
				position.setText("职位：" + userInfo.position);

				// The three flags all 1 give tag 1, following only gives tag 2, and anything else
				// gives tag 3 and a "follow" button.
				if (userInfo.isMyAttention == 1 && userInfo.isMyFans == 1
						&& userInfo.isMyFriend == 1) {
					
					pay_attention.setText("取消关注");
					pay_attention.setBackgroundResource(R.drawable.cancel_attention);
					pay_attention.setTag(1);

				} else if (userInfo.isMyAttention == 1) {
					pay_attention.setText("取消关注");
					pay_attention.setBackgroundResource(R.drawable.cancel_attention);
					pay_attention.setTag(2);
				} else {
					
					pay_attention.setText("关注");
					pay_attention.setBackgroundResource(R.drawable.pay_attention);
					pay_attention.setTag(3);
				}
				break;

			case SET_WENDA_INFO:
				HttpGetUserProfile_Share_Wenda userWendaInfo = (HttpGetUserProfile_Share_Wenda) msg.obj;
				// Own profile gets "我的" labels, anyone else gets "TA的" labels; for example, a
				// shareCount of 4 renders as "TA的分享(4)".
				if (uid == DZQPrefrence.getMyUid(getActivity())) {
					shareCount.setText("我的分享(" + userWendaInfo.shareCount + ")");
					questionsCount.setText("我的提问(" + userWendaInfo.askQuestionCount + ")");
					eventsCount.setText("我的活动(" + userWendaInfo.partyCount + ")");
					positionCount.setText("我发布职位(" + userWendaInfo.publishJobInfoCount + ")");
				}else{
					shareCount.setText("TA的分享(" + userWendaInfo.shareCount  + ")");
					questionsCount.setText("TA的提问(" + userWendaInfo.askQuestionCount + ")");
					eventsCount.setText("TA的活动(" + userWendaInfo.partyCount + ")");
					positionCount.setText("TA发布职位(" + userWendaInfo.publishJobInfoCount + ")");
				}
				
				try {
					// impressionTags is read as a static field of the reply class; if that read
					// throws, the trace is printed and the count text stays as it was.
					impressionCount.setText(HttpGetUserProfile_Share_Wenda.impressionTags.size() + "");
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			}
		}

	};

	/**
	 * Rebuilds the flow layout from scratch each call. Nothing is added when the list is null,
	 * empty, or its first entry is blank.
	 */
	public static void initTagViewCt(Activity context, FlowLayout ctFlowLayout,
			List<String> tags) {
		ctFlowLayout.removeAllViews();
		if (tags != null && tags.size() != 0
				&& tags.get(0).toString().trim().length() != 0) {
			int pdDips = 2;
			int mgDips = 8;
			// Each tag gets 2dip vertical and 8dip horizontal padding, plus 8dip margins on the
			// left, top and right with none at the bottom.
			int pdPixels = AndroidUtil.convertDipsToPixels(context, pdDips);
			int mgPixels = AndroidUtil.convertDipsToPixels(context, mgDips);
			for (String tag : tags) {
				final LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				View tagView = LayoutInflater.from(context).inflate(
						R.layout.item_tag, null);
				TextView tagTextView = (TextView) tagView
						.findViewById(R.id.tag_txt);
				tagTextView.setTextColor(Color.parseColor("#ffffff"));
				tagTextView.setBackgroundResource(R.drawable.fen);
				tagTextView.setPadding(mgPixels, pdPixels, mgPixels, pdPixels);
				tagTextView.setText(tag);
				params.setMargins(mgPixels, mgPixels, mgPixels, 0);
				ctFlowLayout.addView(tagView, params);
			}
		}
	}


	/**
	 * Splits the space-separated skill_tag string into two rows of tags and writes the skill count
	 * text; it also reloads the avatar and name that mhandler sets.
	 */
	private void setViewTop(UserInfoBean userInfo) {
		//设置头像
		ImageLoader.getInstance(getActivity()).loadImage(userInfo.avatarId, avatar, false, DZQConstant.PARTY_LIST_SIZE_DIP, DZQConstant.PARTY_LIST_SIZE_DIP);
		// 设置昵称
		nickName.setText(userInfo.name);
		// 设置专有技能标签
		if(userInfo.skill_tag !=  null){
			String [] tags = userInfo.skill_tag.split(" ");
			int len = tags.length ; // 总个数
			// Example: 3 tags give a first row of 1 and a second row of 2. 8 tags give eachLineNum
			// 4, which is capped to 3 with len 6, so rows of 3 and 3 and the last two tags are
			// dropped. 7 tags give rows of 3 and 4.
			int eachLineNum = tags.length / 2 ;	// 每行的个数
			if(eachLineNum > 3 ){ //  如果每行的个数多于3个， 则每列只显示3个
				eachLineNum = 3 ; 
				len = 6 ; 
			}
			
			List<String> lists = new ArrayList<String>();
			for (int i = 0; i < len; i++) {
				lists.add(tags[i]);
			}		
			initTagViewCt(getActivity(), skill_tags1, lists.subList(0, eachLineNum));
			initTagViewCt(getActivity(), skill_tags2, lists.subList(eachLineNum, len));
			// An empty skill_tag splits to a single blank entry, so len is 1 and eachLineNum is 0.
			// initTagViewCt then draws nothing, and this branch reports 0 skills.
			if (userInfo.skill_tag.toString().trim().length()>0) {
				skillCount.setText("TA拥有 " + tags.length + "  项专属技能\n棒棒哒");
			}else{
				skillCount.setText("TA拥有 0 项专属技能\n棒棒哒");
			}
		}
		
	}

	/**
	 * Looks up every view and attaches the shared click listener. The main layout starts INVISIBLE
	 * and is shown only when SET_USER_INFO arrives.
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		report = (TextView) findViewById(R.id.report);
		layout = (LinearLayout) findViewById(R.id.user_main_layout);
		layout.setVisibility(View.INVISIBLE);
		buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
		buttonLayout.setVisibility(View.GONE);
		profileDetail = (LinearLayout) findViewById(R.id.profile_detail);
		avatar = (ImageView) findViewById(R.id.avatar);
		nickName = (TextView) findViewById(R.id.nickName);
		
		userIcon = (ImageView) findViewById(R.id.user_icon);
		attentionCount = (TextView) findViewById(R.id.attentionCount);
		industry = (TextView) findViewById(R.id.industry);
		company = (TextView) findViewById(R.id.company);
		position = (TextView) findViewById(R.id.position);

		impressionCount = (TextView) findViewById(R.id.impressionCount) ; 
		impressionlayout = (LinearLayout) findViewById(R.id.impression_list);

		positionlayout = (LinearLayout) findViewById(R.id.position_layout);

		sharelayout = (LinearLayout) findViewById(R.id.share_layout);
		questionslayout = (LinearLayout) findViewById(R.id.questions_layout);
		eventslayout = (LinearLayout) findViewById(R.id.events_layout);

		positionCount = (TextView) findViewById(R.id.positionCount);
		
		tv_connections_score = (TextView) findViewById(R.id.tv_connections_score);
		
		shareCount = (TextView) findViewById(R.id.shareCount);
		questionsCount = (TextView) findViewById(R.id.questionsCount);
		eventsCount = (TextView) findViewById(R.id.eventsCount);

		invite = (TextView) findViewById(R.id.invite_layout);

		pay_attention = (TextView) findViewById(R.id.attention_btn);
		praviteChat = (TextView) findViewById(R.id.private_chat);
		skill_tags1 = (FlowLayout) findViewById(R.id.skill_tags1);
		skill_tags2 = (FlowLayout) findViewById(R.id.skill_tags2);
		skillCount = (TextView) findViewById(R.id.skillCount);

		attentionCount = (TextView) findViewById(R.id.attentionCount);
		fansCount = (TextView) findViewById(R.id.fansCount);
		praiseCount = (TextView) findViewById(R.id.praiseCount);

		back.setOnClickListener(onClickListener);

		positionlayout.setOnClickListener(onClickListener);
		sharelayout.setOnClickListener(onClickListener);
		questionslayout.setOnClickListener(onClickListener);
		eventslayout.setOnClickListener(onClickListener);
		impressionlayout.setOnClickListener(onClickListener);
		pay_attention.setOnClickListener(onClickListener);
		profileDetail.setOnClickListener(onClickListener);
		praviteChat.setOnClickListener(onClickListener);
		invite.setOnClickListener(onClickListener);
		skill_tags1.setOnClickListener(onClickListener);
		skill_tags2.setOnClickListener(onClickListener);
		skillCount.setOnClickListener(onClickListener);
		avatar.setOnClickListener(onClickListener);
	}
	/**
	 * Set from the "uid" extra with a default of 0; a zero uid means no profile requests are sent
	 * at all.
	 */
	long uid;

	/**
	 * Called after the service binding started in onCreate connects. Both requests go out
	 * together, and their replies are handled independently in onReceiveMsgFromService.
	 */
	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		// 发送获取资料的命令给服务：
		if(uid!=0)
		{
			showWaitDialog();
			SocketGetUserDetailCmd cmd = new SocketGetUserDetailCmd(getApplicationContext(), uid);
			sendMsgToService(cmd);
			
			HttpGetUserProfile_Share_Wenda httpwendcmd = new HttpGetUserProfile_Share_Wenda(getActivity(), uid,null);
			sendMsgToService(httpwendcmd);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView below; Android rejects it
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// TAG gets a random suffix, so each instance of this screen carries a distinct tag.
		TAG = "UserProfileActivity" + CommonUtil.getRandomStr() ; 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userprofile);
		uid = getIntent().getLongExtra("uid", 0);
		jobId = getIntent().getIntExtra("jobId", -1);
		outNickName = getIntent().getStringExtra("nickName");
		isFromChatActivity = getIntent().getBooleanExtra("isFromChatActivity", false) ; 
		// init must run before startBindService, because the connection callback and the replies
		// write into the views that init looks up.
		init();
		startBindService();
	}

	/**
	 * Each reply branch, except the 100084 one, dismisses the wait dialog and toasts the server
	 * message on failure.
	 */
	@Override
	protected void onReceiveMsgFromService(int cmd, BaseCmdPackage cmdPk,
			boolean isSuccess) {
		super.onReceiveMsgFromService(cmd, cmdPk, isSuccess);
		switch (cmd) {
		case 257:
			dismissWaitDialog();
			if (isSuccess) {
				// 读取用户数据：
				if(uid > 0)
				{
					// On success the 257 branch reads the user from UserInfoBean.getUserInfo by
					// uid rather than from the reply package.
					UserInfoBean bean = UserInfoBean.getUserInfo(getApplicationContext(), uid);
					Message msg = mhandler.obtainMessage();
					msg.what = SET_USER_INFO;
					msg.obj = bean;
					msg.sendToTarget();
					
					// These fields are filled here, before the handler message is processed, so
					// the skill-tag click can use them; setViewTop then draws the tags directly.
					industryId = bean.industryId;
					categoryId =  bean.job_category_id;
					industryStr = bean.industry;
					categoryStr = bean.job_category;
					selectTags = bean.skill_tag;
					
					setViewTop(bean);
					
				}
			} else {
				showShortToast(cmdPk.getServerMsg());
			}
			break;
		case HttpPayAttention.CMD: {
			dismissWaitDialog();
			HttpPayAttention attention = (HttpPayAttention) cmdPk;
			if (isSuccess) {
				// After a follow, _isFriend 1 gives tag 1 and anything else gives tag 2; both show
				// "取消关注", so the next click unfollows.
				if (attention._isFriend == 1) {
					pay_attention.setText("取消关注");
					pay_attention.setBackgroundResource(R.drawable.cancel_attention);
					pay_attention.setTag(1);
				} else {
					pay_attention.setText("取消关注");
					pay_attention.setBackgroundResource(R.drawable.cancel_attention);
					pay_attention.setTag(2);
				}
			} else {
				Toast.makeText(
						getApplicationContext(),
						cmdPk.getServerMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case HttpCancelAttention.CMD: {
			dismissWaitDialog();
			if (isSuccess) {
				// A successful unfollow resets the button to tag 3, so the next click follows
				// again.
				pay_attention.setText("关注");
				pay_attention.setBackgroundResource(R.drawable.pay_attention);
				pay_attention.setTag(3);
			} else {
				Toast.makeText(
						getApplicationContext(),
						cmdPk.getServerMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

		case 100084: { //个人全资料信息II
			if (isSuccess) {
				if(uid > 0)
				{
					
					// The reply package itself is forwarded, and the handler casts it to
					// HttpGetUserProfile_Share_Wenda to read the counts.
					Message msg = mhandler.obtainMessage();
					msg.what = SET_WENDA_INFO;
					msg.obj = cmdPk ;
					msg.sendToTarget();
					
				}
			} else {
				showShortToast(cmdPk.getServerMsg());
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The service binding is released before the base class tears down.
	 */
	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}
}
