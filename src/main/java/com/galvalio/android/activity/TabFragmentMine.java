/*
 * Fragment for the account tab: it shows the user's header, skill and impression tags, activity
 * counts, résumé summary and an unread-apply badge, and turns taps into screen launches. Views are
 * built once in onCreateView from locally cached user info, then service binding starts. When
 * onConnectedServiceCallBack fires it stores the industry, category and tags, calls getNetData and
 * asks for the résumé overview; onResume repeats this on later visits once connected. Every reply
 * comes back through onReceiveMsgFromService, which switches on the method code and hands the data
 * to the setView helpers. Picking skill tags goes through onActivityResult, which uploads the
 * change; the modify reply then redraws the tag rows.
 */
package com.galvalio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.activity.recruit.MoneyFollowActivity;
import com.galvalio.android.activity.recruit.MyJobApplyRecordActivity;
import com.galvalio.android.activity.recruit.MyPublishPositionActivity;
import com.galvalio.android.activity.recruit.MyWalletActivity;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetUserProfile_Share_Wenda;
import com.galvalio.android.procotol.HttpModifyMyProfile;
import com.galvalio.android.procotol.HttpUnreadApplyCount;
import com.galvalio.android.procotol.SocketGetUserDetailCmd;
import com.galvalio.android.procotol.recruit.HttpGetReSumeOverView;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class TabFragmentMine extends BaseFragment {
	private ImageView userIcon;
	/**
	 * Loaded in onCreate for the stored uid; onActivityResult writes the new skill string into it
	 * to build the modify JSON, and it persists that change once the server accepts it.
	 */
	private UserInfoBean userInfoBean;
	private FlowLayout skill_tags1;
	private FlowLayout skill_tags2;

	private ImageView avatar;
	private TextView nickName;
	private TextView skillCount;
	private LinearLayout impressionlayout;
	private TextView impressionCount;

	private TextView tvDZQNum;
	/** 我的分享 */
	private TextView tvMyShare;
	/** 我的提问 */
	private TextView tvMyQuestion;
	/** 我的回答 */
	private TextView tvMyAnswer;
	/** 我的活动 */
	private TextView tvMyParty;
	private TextView tvVoteCount;
	private ImageView redDot;
	private TextView realName;
	private TextView jobStatusName;
	private TextView resumeFinishRate;
	private TextView sawMeCount;
	private FlowLayout taglayout;
	private TextView tvName;
	ProgressBar pbLoading;
	/**
	 * Counts profile requests still unanswered: getNetData adds one per request sent, and the
	 * reply handler subtracts one and hides pbLoading when it reaches zero.
	 */
	int requestCount = 0;
	/**
	 * Set on each successful profile reply; being public static, other classes can read the latest
	 * response.
	 */
	public static HttpGetUserProfile_Share_Wenda data;
	public static UserInfoBean UserInfo;
	Handler mHandler;
	/**
	 * Set at the end of onConnectedServiceCallBack; the delayed runnable in getNetData and
	 * onResume both wait on it before sending anything.
	 */
	boolean isServiceConnected = false;
	
	/**
	 * Handles the recruitment rows wired up at the end of setViews; each id opens one screen, and
	 * unknown ids do nothing.
	 */
	private View.OnClickListener mResumeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.ll_my_resume_library://我的简历库
				startActivity(new Intent(getActivity(), MoneyFollowActivity.class));
				break;
			
			case R.id.ll_sawme://谁看过我
				
				startActivity(new Intent(getActivity(),SawMeListActivity.class));
				break;
			case R.id.ll_my_reject://收到约谈
				
				startActivity(new Intent(getActivity(),MyJobApplyRecordActivity.class));
				
				break;
				
			case R.id.ll_change_resume://修改简历
				
				startActivity(new Intent(getActivity(),CreateResumeActivity.class));
				break;
				
			case R.id.ll_change_act_status:
				
				startActivity(new Intent(getActivity(),PersonalDynamicsActivity.class));
				
				break;
				
			case R.id.ll_my_wallet:
				
				startActivity(new Intent(getActivity(),MyWalletActivity.class));
				
				break;	

			}
		}
	};

	/**
	 * Shared by most of the clickable views in setViews; each case starts one activity, some with
	 * the user's uid or a type extra.
	 */
	private View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.skill_tags1:

				// industryStr and categoryStr stay null until the service connects, so until then,
				// or while either is blank, tapping the tag rows does nothing.
				if (industryStr != null && categoryStr != null
						&& industryStr.toString().trim().length() > 0 && categoryStr.toString().trim().length() > 0) {
					Intent intent = new Intent(getActivity(),SkillTagSelectActivity.class);
					intent.putExtra("industryStr", industryStr);
					intent.putExtra("categoryStr", categoryStr);
					intent.putExtra("tagString", selectTags);
					// Request code 19 must match the case in onActivityResult, which reads the
					// chosen tags back.
					startActivityForResult(intent, 19);
				}
				break;
			case R.id.skill_tags2:
				if (industryStr != null && categoryStr != null
						&& industryStr.toString().trim().length() > 0 && categoryStr.toString().trim().length() > 0) {
					Intent intent = new Intent(getActivity(),SkillTagSelectActivity.class);
					intent.putExtra("industryStr", industryStr);
					intent.putExtra("categoryStr", categoryStr);
					intent.putExtra("tagString", selectTags);
					startActivityForResult(intent, 19);
				}
				break;
			case R.id.skill_count:
				startActivity(new Intent(getActivity(), SingleSelectSkillTagsActivity.class));
				break;
			case R.id.tv_settings:
				startActivity(new Intent(getActivity(), SettingsActivity.class));
				break;
			case R.id.userinfo://我的档案
				startActivity(new Intent(getActivity(), MyProfileActivity.class));
				break;
			case R.id.tv_dzq_number:
				startActivity(new Intent(getActivity(), ShareDZQActivity.class));
				break;
			case R.id.tv_my_work:
				startActivity(new Intent(getActivity(), WebPageActivity.class).putExtra("url", "http://www.sample-site.example/user/contacts"));
				break;

			case R.id.impressionlayout:
				//我获得的印象
				Intent intent1 = new Intent(getActivity(),
						GroupImpressionDetail.class);
				// The uid is passed as a String here, while the wenda list screens below receive
				// it as a long.
				intent1.putExtra("uid", "" + DZQPrefrence.getMyUid(getActivity()));
				startActivity(intent1);
				
				break;
				
			case R.id.ll_dynamic:
				//我的回答
				startActivity(new Intent(getActivity(), UserWendaListActivity.class).putExtra("type", 2).putExtra("uid", DZQPrefrence.getMyUid(getActivity())));
				break;
				
			case R.id.tv_my_act:
				startActivity(new Intent(getActivity(), MyActActivity.class));
				break;
				
			case R.id.ll_share:
				//我的分享
				startActivity(new Intent(getActivity(), MyShareListActivity.class));
				break;
			case R.id.ll_question:
				//我的提问
				startActivity(new Intent(getActivity(), UserWendaListActivity.class).putExtra("type", 1).putExtra("uid", DZQPrefrence.getMyUid(getActivity())));
				break;
			case R.id.ll_publish_job:
				startActivity(new Intent(getActivity(), MyPublishPositionActivity.class));
				break;
			}
		}
	};


	/**
	 * Sets the profile red dot, schedules profile refreshes gated by two preference flags, reloads
	 * the avatar if one was just set, and always asks for the unread apply count.
	 */
	private void getNetData(UserInfoBean info) {
		// The dot is hidden only when the profile is complete and the user type counts as
		// verified; either failing shows it.
		if (!MainActivity.isProfileIncomplete(info) && MainActivity.isVerifiedUserType(info)) {
			redDot.setVisibility(View.GONE);
		} else {
			redDot.setVisibility(View.VISIBLE);
		}

		if (DZQPrefrence.isNeedRefreshTabMine(getActivity()) || DZQPrefrence.isNeedRefreshTabMine2(getActivity())) {
			// onConnectedServiceCallBack calls this before it sets isServiceConnected, so the
			// runnable checks the flag later on the handler and re-posts itself every 100 ms until
			// the service is connected.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isServiceConnected) {
						if (DZQPrefrence.isNeedRefreshTabMine(getActivity())) {
							DZQPrefrence.setIsNeedRefreshTabMine(getActivity(), false);
							pbLoading.setVisibility(View.VISIBLE);
							long uid = DZQPrefrence.getMyUid(getActivity());
							SocketGetUserDetailCmd cmd = new SocketGetUserDetailCmd(getActivity(), uid);
							sendMsgToService(cmd);
							// Each request sent here adds one to requestCount, so two flags set
							// means the spinner stays up until both replies arrive.
							requestCount++;
						}
						if (DZQPrefrence.isNeedRefreshTabMine2(getActivity())) {
							DZQPrefrence.setIsNeedRefreshTabMine2(getActivity(), true);
							pbLoading.setVisibility(View.VISIBLE);
							long uid = DZQPrefrence.getMyUid(getActivity());
							HttpGetUserProfile_Share_Wenda cmd = new HttpGetUserProfile_Share_Wenda(getActivity(), uid, null);
							sendMsgToService(cmd);
							requestCount++;
						}
					} else {
						// 服务未连接时稍后重试
						mHandler.postDelayed(this, 100);
					}
				}
			}, 100);
		}

		// The flag makes this a one-time reload: the URL is built from the uid rather than the
		// cached avatarId, which may still point at the old picture.
		if (DZQPrefrence.isJustSetAvatar(getActivity())) {
			DZQPrefrence.setIsJustSetAvatar(getActivity(), false);
			String url = UserInfoBean.getUserAvatarId(getActivity(), DZQPrefrence.getMyUid(getActivity()));
			ImageLoader.getInstance(getActivity()).loadImage(url, avatar, false, DZQConstant.PARTY_LIST_SIZE_DIP, DZQConstant.PARTY_LIST_SIZE_DIP);
		}

		HttpUnreadApplyCount cmd = new HttpUnreadApplyCount(getActivity(), DZQPrefrence.getMyUid(getActivity()), false);
		sendMsgToService(cmd);
	}

	/**
	 * Shrinks to 0.75 size and greys everything from index 4 on, the count after the
	 * four-character label: "我的分享 (3)" keeps the label plain and styles " (3)".
	 */
	private Spannable getSpan(String text) {
		Spannable span = new SpannableString(text);
		span.setSpan(new RelativeSizeSpan(0.75f), 4, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#777777")), 4, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 初始化印象标签组件
	 * @param activity
	 * @param ct
	 * @param tags
	 */
	
	private static void initImpressionTagViewCt(Activity activity, FlowLayout ct, String[] tags) {
		// The container is cleared first, so a null or empty list leaves it empty instead of
		// showing stale tags.
		ct.removeAllViews();
		// A blank first entry counts as no tags, which covers the single empty string produced by
		// splitting an empty text.
		if (tags != null && tags.length != 0 && tags[0].toString().trim().length() != 0) {

			AndroidUtil.convertDipsToPixels(activity, 2);
			int dip2px1 = AndroidUtil.convertDipsToPixels(activity, 8);
			ct.setVisibility(View.VISIBLE);
			for (String tag : tags) {
				FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				View copy = LayoutInflater.from(activity).inflate(R.layout.group_imprssion_content_item, null);
				TextView tv = (TextView) copy.findViewById(R.id.tv_impression_item_name);
				tv.setText(tag);
				

				// Each tag gets 8 dp of space on its left and top, so rows wrap with even gaps in
				// the FlowLayout.
				params.setMargins(dip2px1, dip2px1, 0, 0);
				ct.addView(copy, params);
			}

		}
	}

	
/**
 *   初始化技能标签组件
 * @param activity
 * @param ct
 * @param tags
 */
	public static void initTagViewCt(Activity activity, FlowLayout ct, List<String> tags) {
		// Clears and refills the container; it is public static so it can be called without an
		// instance.
		ct.removeAllViews();
		// An empty sublist such as subList(0, 0) only clears the container.
		if (tags != null && tags.size() != 0 && tags.get(0).toString().trim().length() != 0) {

			int dip2px = AndroidUtil.convertDipsToPixels(activity, 2);
			int dip2px1 = AndroidUtil.convertDipsToPixels(activity, 8);

			for (String tag : tags) {
				FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				View copy = LayoutInflater.from(activity).inflate(R.layout.group_imprssion_content_item, null);
				TextView tv = (TextView) copy.findViewById(R.id.tv_impression_item_name);
				tv.setTextColor(Color.parseColor("#ffffff"));//白色字体
				tv.setBackgroundResource(R.drawable.corner_bg_green);//边角圆圈
				// Green rounded chips with white text: 8 dp horizontal and 2 dp vertical padding,
				// plus 8 dp margins on left, top and right.
				tv.setPadding(dip2px1, dip2px, dip2px1, dip2px);
				tv.setText(tag);
				params.setMargins(dip2px1, dip2px1, dip2px1, 0);
				ct.addView(copy, params);
			}
		}
	}

	/**
	 * Fills the four activity counters and the impression summary from a profile reply; null is
	 * ignored, which happens on the first setViews call.
	 */
	private void setViewBottom(HttpGetUserProfile_Share_Wenda ret) {
		if (ret != null) {
			// Kept so setViews can redraw the bottom part from the last reply.
			mInfo = ret;
			tvMyShare.setText(getSpan("我的分享 (" + ret.shareCount + ")"));// 我的分享
			tvMyQuestion.setText(getSpan("我的提问 (" + ret.askQuestionCount + ")"));// 我的提问
			tvMyAnswer.setText(getSpan("我的回答 (" + ret.answerQuestionCount + ")"));// 我的回答
			tvMyParty.setText(getSpan("我的活动 (" + ret.partyCount + ")"));// 我的活动
			try {
				//普通印象标签
				if (HttpGetUserProfile_Share_Wenda.impressionTags != null) {
					impressionCount.setText("获得 " + HttpGetUserProfile_Share_Wenda.impressionTags.size() + " 个圈友印象");
					// At most three impressions are shown: with 5 tags show_count is 3, with 2 it
					// is 2, with 0 the loop adds nothing.
					int show_count = 3;
					if (HttpGetUserProfile_Share_Wenda.impressionTags.size() > 2) {
						show_count = 3;
					} else {
						show_count = HttpGetUserProfile_Share_Wenda.impressionTags.size();
					}
					StringBuffer temp_impressionTags = new StringBuffer("");
					for (int i = 0; i < show_count; i++) {
						temp_impressionTags.append(HttpGetUserProfile_Share_Wenda.impressionTags.get(i).name + "x" + HttpGetUserProfile_Share_Wenda.impressionTags.get(i).count);
						// The "/" test uses the full list size, so with 5 tags the third entry
						// also gets a trailing "/"; "axN/bxM/cxK/".split("/") drops the trailing
						// empty piece and still gives three labels.
						if (i < HttpGetUserProfile_Share_Wenda.impressionTags.size() - 1) {
							temp_impressionTags.append("/");
						}
					}
					initImpressionTagViewCt(getActivity(), taglayout, temp_impressionTags.toString().split("/"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.i(TAG, "没有好友印象标签");
			}

		}
	}

	/**
	 * Draws the header (avatar, nickname, skill tag rows and count, gender icon, user-type badge)
	 * from a UserInfoBean; called with cached info first and again after each refresh.
	 */
	private void setViewTop(UserInfoBean myInfo) {
		String avatarUrl = myInfo.avatarId;
		ImageLoader.getInstance(getActivity()).loadImage(avatarUrl, avatar, false, DZQConstant.PARTY_LIST_SIZE_DIP, DZQConstant.PARTY_LIST_SIZE_DIP);
		nickName.setText(myInfo.name);
		/** 技能标签，通过skill_tag获取标签数组 */
		try {
			if (myInfo.skill_tag != null) {
				String[] tags;
				// Skill tags are stored as one space-separated string.
				tags = myInfo.skill_tag.split(" ");
				int total = tags.length;
				// Tags are split into two rows, the first holding total/2: 5 tags give rows of 2
				// and 3, 7 give 3 and 4, and 9 give split 4, capped to rows of 3 and 3, with the
				// other three not shown.
				int split = total / 2;
				if (split > 3) {
					split = 3;
					total = 6;
				}
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < total; i++) {
					list.add(tags[i]);
				}

				initTagViewCt(getActivity(), skill_tags1, list.subList(0, split));
				initTagViewCt(getActivity(), skill_tags2, list.subList(split, total));

				// The count uses every tag, not only those shown; an empty string splits into one
				// blank entry, so the trim check is what makes it read 0.
				if (myInfo.skill_tag.toString().trim().length() > 0) {
					skillCount.setText("目前我具备 " + tags.length + " 项技能\n补充更多");
				} else {
					skillCount.setText("目前我具备 " + 0 + " 项技能\n补充更多");
				}
				LogUtil.e("", "userInfo:" + myInfo.tag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only 1 and -1 set an icon; any other gender value leaves the drawable as it was.
		if (myInfo.gender == 1) {// / 男性
			nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_man, 0);
		} else if (myInfo.gender == -1) {// / 女性
			nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_woman, 0);
		}

		// 用户类型对应图标显示
		if (myInfo.userType == 5) {
			userIcon.setVisibility(View.VISIBLE);
			userIcon.setImageResource(R.drawable.icon_lv);
		} else if (myInfo.userType == 1) {
			userIcon.setVisibility(View.VISIBLE);
			userIcon.setImageResource(R.drawable.icon_account);
		} else if (myInfo.userType == 2) {
			userIcon.setVisibility(View.VISIBLE);
			userIcon.setImageResource(R.drawable.icon_arch);
		} else {
			userIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the unread count as a badge when above zero.
	 */
	private void setViewUnreadApplyCount(HttpUnreadApplyCount info, TextView tv) {
		if (info.unreadCount > 0) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(info.unreadCount + "");
		} else {
			// INVISIBLE rather than GONE, so the badge keeps its space and the row layout does not
			// shift.
			tv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Looks up and wires every view once after inflation, then fills the header and counters from
	 * what is already cached, before any reply.
	 */
	private void setViews(View view) {
		setTitle(view, "我的账号");
		
		// 设置
		view.findViewById(R.id.tv_settings).setOnClickListener(mOnClick);
		redDot = (ImageView) view.findViewById(R.id.iv_right_red_dot);
		userIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
		// Locally cached info, so the header shows right away without waiting for the service.
		UserInfoBean myInfo = UserInfoBean.getMyInfo(getActivity());
		pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
		tvName = (TextView) view.findViewById(R.id.tv_name);
		tvVoteCount = (TextView) view.findViewById(R.id.tv_vote_num);
		// 我的档案
		view.findViewById(R.id.userinfo).setOnClickListener(mOnClick);

		UnreadApplyCount = (TextView) view.findViewById(R.id.tv_unread_apply_count);
		resumeFinishRate = (TextView) view.findViewById(R.id.tv_resume_finish_rate);
		realName = (TextView) view.findViewById(R.id.tv_realName);
		jobStatusName = (TextView) view.findViewById(R.id.tv_jobstatusName);
		sawMeCount = (TextView) view.findViewById(R.id.tv_sawme_count);
		// 我的分享
		
		tvMyShare = (TextView) view.findViewById(R.id.ll_share);
		// 我的提问
		tvMyQuestion = (TextView) view.findViewById(R.id.ll_question);
		// 我的回答
		tvMyAnswer = (TextView) view.findViewById(R.id.ll_dynamic);
		// 我的活动
		tvMyParty = (TextView) view.findViewById(R.id.tv_my_act);

		skill_tags1 = (FlowLayout) view.findViewById(R.id.skill_tags1);
		skill_tags2 = (FlowLayout) view.findViewById(R.id.skill_tags2);
		avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		nickName = (TextView) view.findViewById(R.id.tv_nickname);
		skillCount = (TextView) view.findViewById(R.id.skill_count);
		impressionlayout = (LinearLayout) view.findViewById(R.id.impressionlayout);
		impressionCount = (TextView) view.findViewById(R.id.impression_count);
		taglayout = (FlowLayout) view.findViewById(R.id.taglayout);
		tvMyShare.setOnClickListener(mOnClick);
		tvMyQuestion.setOnClickListener(mOnClick);
		tvMyAnswer.setOnClickListener(mOnClick);
		tvMyParty.setOnClickListener(mOnClick);
		
		impressionlayout.setOnClickListener(mOnClick);
		skill_tags1.setOnClickListener(mOnClick);
		skill_tags2.setOnClickListener(mOnClick);
		skillCount.setOnClickListener(mOnClick);
		
		view.findViewById(R.id.tv_dzq_number).setOnClickListener(mOnClick);
		view.findViewById(R.id.ll_publish_job).setOnClickListener(mOnClick);
		
		setViewTop(myInfo);
		// mInfo is still null on the first call, so this does nothing until a profile reply has
		// arrived.
		setViewBottom(mInfo);
		
		// 招聘相关按钮，由 mResumeListener 统一处理点击事件
		view.findViewById(R.id.ll_change_resume).setOnClickListener(mResumeListener);
		view.findViewById(R.id.ll_sawme).setOnClickListener(mResumeListener);
		view.findViewById(R.id.ll_my_reject).setOnClickListener(mResumeListener);
		view.findViewById(R.id.ll_my_resume_library).setOnClickListener(mResumeListener);
		view.findViewById(R.id.ll_my_wallet).setOnClickListener(mResumeListener);
		view.findViewById(R.id.ll_change_act_status).setOnClickListener(mResumeListener);
		
	}

	/**
	 * Offers to resend the same profile JSON after a network failure; the resend reply comes back
	 * to the HttpModifyMyProfile case, so repeated failures can bring the dialog back.
	 */
	private void showConfirmDialog(final String jsonString) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("保存修改信息失败，是否要重试？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				showWaitDialog(getActivity(), "保存修改信息中..", null);
				HttpModifyMyProfile cmd = new HttpModifyMyProfile(getApplicationContext(), jsonString);
				sendMsgToService(cmd);
			}
		});
		// Cancel just closes the dialog; the unsaved tags stay only in stringTags and
		// userInfoBean.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		builder.create().show();

	}

	/**
	 * Handles the skill-tag picker result: joins the chosen tags with spaces, stores them on
	 * userInfoBean and uploads the modified profile.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 19:// 选择技能标签

			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				// 从Intent中取出传递的值
				List<String> list = (List<String>) data.getSerializableExtra("selectList");
				StringBuffer sb = new StringBuffer("");
				for (String content : list) {
					sb.append(content).append(" ");
				}
				try{
				// Drops the trailing space from the join; an empty list gives length 0, so
				// deleteCharAt(-1) throws and is caught, leaving an empty string.
				sb.deleteCharAt(sb.length()-1);
				}catch(Exception e){
					e.printStackTrace();
				}
				// Kept until the modify reply arrives, where it redraws the tag rows and becomes
				// selectTags.
				stringTags = sb.toString();
				userInfoBean.setSkill_tag(sb.toString());
				String modifyJson = userInfoBean.getModifyUserInfoJson(getActivity());
				// Nothing is sent when the bean reports no modify JSON.
				if (!CommonUtil.isEmpty(modifyJson)) {
					// 上传修改后的资料
					showWaitDialog(getActivity(), "正在保存修改信息..", null);
					HttpModifyMyProfile cmd = new HttpModifyMyProfile(getApplicationContext(), modifyJson);
					sendMsgToService(cmd);
				}
			}

			break;
		}
	}

	/**
	 * Tags chosen in the picker and awaiting server confirmation.
	 */
	private String stringTags;
	private int industryId;
	private int categoryId;
	String industryStr;
	String categoryStr;
	/**
	 * Tag string handed to the picker as its preselection; refreshed from cached info and after a
	 * confirmed save.
	 */
	String selectTags;

	/**
	 * Runs once the service is bound: caches the fields the tag picker needs, starts the refresh
	 * and asks for the résumé overview.
	 */
	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		UserInfoBean myInfo = UserInfoBean.getMyInfo(getActivity());
		industryStr = myInfo.industry;
		categoryStr = myInfo.job_category;
		industryId = myInfo.industryId;
		categoryId = myInfo.job_category_id;
		selectTags = myInfo.skill_tag;

		// getNetData runs before isServiceConnected is set, which is why its requests go through
		// the delayed runnable.
		getNetData(myInfo);
		setViewTop(myInfo);
		HttpGetReSumeOverView cmd = new HttpGetReSumeOverView(this.getApplicationContext(),0);
		sendMsgToService(cmd);
		isServiceConnected = true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The random suffix gives each fragment instance its own tag string.
		TAG = "TabFragmentMine" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);

		mHandler = new Handler();
		// Both flags start true, so the first getNetData sends both profile requests.
		DZQPrefrence.setIsNeedRefreshTabMine(getActivity(), true);
		DZQPrefrence.setIsNeedRefreshTabMine2(getActivity(), true);
		userInfoBean = UserInfoBean.getUserInfo(getApplicationContext(), DZQPrefrence.getMyUid(getApplicationContext()));
		
	}

	private View view;
	private TextView UnreadApplyCount;
	private HttpGetUserProfile_Share_Wenda mInfo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The view is cached in a field and reused, so setViews and startBindService run only on
		// the first creation.
		if (view == null) {
			view = inflater.inflate(R.layout.group_account_profile, container, false);
			setViews(view);
			startBindService();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		// Drops the pending refresh runnable, which would otherwise run without an activity.
		mHandler.removeCallbacksAndMessages(null);
		stopBindService();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The cached view must leave its old parent before onCreateView can return it again for a
		// new container.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		super.onDestroyView();
	}

	@Override
	protected void onReceiveMsgFromService(int method, BaseCmdPackage cmd, boolean success) {
		switch (method) {
		case 257: {
			// The spinner is hidden only after every request counted in getNetData has replied,
			// failed or not.
			requestCount--;
			if (requestCount == 0) {
				pbLoading.setVisibility(View.GONE);
			}
			if (success) {
				// The header is redrawn from re-read cached info, and the same object is published
				// through the static UserInfo.
				setViewTop(UserInfoBean.getMyInfo(getActivity()));
				UserInfo=UserInfoBean.getMyInfo(getActivity());

			}
			break;
		}
		case 100084: {
			requestCount--;
			if (requestCount == 0) {
				pbLoading.setVisibility(View.GONE);
			}
			if (success) {
				setViewBottom((HttpGetUserProfile_Share_Wenda) cmd);
				data=(HttpGetUserProfile_Share_Wenda) cmd;
			}
			break;
		}
		case HttpModifyMyProfile.CMD: {
			dismissWaitDialog();
			HttpModifyMyProfile modify = (HttpModifyMyProfile) cmd;
			if (success) {
				userInfoBean.modifyMyProfile(getApplicationContext());
				Toast.makeText(getApplicationContext(), "保存修改信息成功", Toast.LENGTH_SHORT).show();
				// Broadcast limited to this app's package, telling other parts that settings
				// changed.
				Intent intent = new Intent("action_notify_new_settings");
				intent.setPackage(getActivity().getPackageName());
				getActivity().sendBroadcast(intent);
				
				// The saved tags become the picker's next preselection.
				selectTags = stringTags;
				if (stringTags != null) {
					String[] tags;
					
					try {
						tags = stringTags.split(" ");
					int total = tags.length;
					// Same row split as setViewTop: with 7 tags, 3 go in the first row and 4 in
					// the second.
					int split = total / 2;
					if (split > 3) {
						split = 3;
						total = 6;
					}
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < total; i++) {
						list.add(tags[i]);
					}

					if (stringTags.toString().trim().length() > 0) {
						skillCount.setText("目前我具备 " + tags.length + " 项技能\n补充更多");
					} else {
						skillCount.setText("目前我具备 " + 0 + " 项技能\n补充更多");
					}
					
					initTagViewCt(getActivity(), skill_tags1, list.subList(0, split));
					initTagViewCt(getActivity(), skill_tags2, list.subList(split, total));
					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Only this exact network error message offers a retry; any other server message
				// is shown as a long toast.
				if (cmd.getServerMsg().equals("网络不给力>_< ,请检查您的网络")) {
					showConfirmDialog(modify.modifyJson);
				} else {
					Toast.makeText(getApplicationContext(), cmd.getServerMsg(), Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
		
		case HttpUnreadApplyCount.CMD: {
			HttpUnreadApplyCount info = (HttpUnreadApplyCount) cmd;
			// The badge view is updated on every reply, whatever the success flag.
			setViewUnreadApplyCount(info, UnreadApplyCount);
			break;
		}
		case HttpGetReSumeOverView.CMD: {
			
			if (success) {

				HttpGetReSumeOverView obj = (HttpGetReSumeOverView) cmd;
				// Without résumé data the line reads 0% and still carries the prompt to fill it
				// in.
				if (obj.data == null) {
					SpannableStringBuilder builder = new SpannableStringBuilder("我的简历完整度为 " +0 + "%   立即补充");
					ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#1E90FF"));
					// The blue span covers the last four characters, "立即补充"; for a rate of 80 the
					// text is "我的简历完整度为 80%   立即补充".
					builder.setSpan(redSpan, builder.length() - 4, builder.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					resumeFinishRate.setText(builder);
				} else {
					if(obj.data.resumeFinishRate.intValue()<100){
						SpannableStringBuilder builder = new SpannableStringBuilder("我的简历完整度为 " + obj.data.resumeFinishRate + "%   立即补充");
						ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#1E90FF"));
						builder.setSpan(redSpan, builder.length() - 4, builder.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						resumeFinishRate.setText(builder);
					}else{
						// At 100% or more the prompt and its coloured span are left out.
						String builder = "我的简历完整度为 " + obj.data.resumeFinishRate + "% ";
						resumeFinishRate.setText(builder);
					}
					realName.setText(obj.data.name);
					jobStatusName.setText(obj.data.jobStatusName);
					jobStatusName.setVisibility(View.VISIBLE);
					// The viewer count shows only when above zero.
					if (obj.data.seeNumber> 0) {
						sawMeCount.setVisibility(View.VISIBLE);
						sawMeCount.setText(""+obj.data.seeNumber );
					} else {
						sawMeCount.setVisibility(View.GONE);
					}
				}
				
			} else {
				// A failed overview request leaves the previous résumé text and shows the server
				// message.
				showShortToast(cmd.getServerMsg());
			}
			
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onResume() {


		super.onResume();
		// Before the first connection this does nothing; onConnectedServiceCallBack does the same
		// work once the service is bound.
		if (isServiceConnected) {
			UserInfoBean myInfo = UserInfoBean.getMyInfo(getActivity());
			industryStr = myInfo.industry;
			categoryStr = myInfo.job_category;
			industryId = myInfo.industryId;
			categoryId = myInfo.job_category_id;
			selectTags = myInfo.skill_tag;
			getNetData(myInfo);
			setViewTop(myInfo);
			HttpGetReSumeOverView cmd = new HttpGetReSumeOverView(this.getApplicationContext(),0);
			sendMsgToService(cmd);
		}
	}
	
}
