/*
 * Shows the screen that follows publishing a job. It reads the job's details from the launching
 * intent, fills the summary views, and lists candidates from PublishPositionCMD.mlist, each row
 * with an invite button. Sharing goes through ShareDetailActivity.showBottomView, with a message
 * chosen by whether the job carries a reward. An invite is confirmed in a dialog, the row's button
 * is stored in inviteButton, and HttpInviteHandResume is sent through the bound service;
 * onReceiveMsgFromService marks that button as invited on success. onCreate sets IMService's
 * static fqid and fctype before binding, and onDestroy resets them before unbinding.
 */
package com.galvalio.android.activity.recruit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpInviteHandResume;
import com.galvalio.android.procotol.recruit.PublishPositionCMD;
import com.galvalio.android.procotol.recruit.PublishPositionCMD.resumeList;
import com.galvalio.android.service.IMService;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.view.ListViewForScrollView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class PublishFinishActivity extends BaseActivity {

	private String companyName;

	private String city;

	private String require_experience;

	private String salary;

	/**
	 * Shown through string concatenation, so a reward of 50 appears as "50.0".
	 */
	private double RewardMoney;
	
	/**
	 * Replaced in onCreate by the static PublishPositionCMD.mlist, and the adapter receives that
	 * same list reference.
	 */
	private List<resumeList> list=new ArrayList<resumeList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs; the random suffix makes the tag differ between instances
		// of this activity.
		TAG = PublishFinishActivity.class.getSimpleName() + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_publish_finish);
		// Defaults to -1 when the extra is absent, which the check below treats as no job.
		jobId = getIntent().getIntExtra("jobId", -1);
		jobName = getIntent().getStringExtra("jobName");
		companyName = getIntent().getStringExtra("companyName");
		isHaveMoney = getIntent().getBooleanExtra("isHaveMoney", false);
		city = getIntent().getStringExtra("city");
		require_experience = getIntent().getStringExtra("require_experience");
		salary = getIntent().getStringExtra("salary");
		RewardMoney = getIntent().getDoubleExtra("RewardMoney", 0);

		list=PublishPositionCMD.mlist;
		if (jobId < 0) {
			finish();
		}
		super.addActivity(this);

		super.setTitle("职位扩散");

		TextView tv_jobName = (TextView) findViewById(R.id.tv_job_name);
		TextView tv_company_name = (TextView) findViewById(R.id.tv_job_company_name);
		TextView tv_job_city = (TextView) findViewById(R.id.tv_jobCity);
		TextView tv_job_EXP = (TextView) findViewById(R.id.tv_require_experience);
		TextView tv_salary = (TextView) findViewById(R.id.tv_salary);
		TextView tv_RewardMoney = (TextView) findViewById(R.id.tv_reward_money);
		TextView tv_redpage = (TextView) findViewById(R.id.tv_redpage);

		tv_jobName.setText(jobName);
		tv_job_city.setText(city);
		// The unit is appended to the raw value, so "3" is shown as "3年".
		tv_job_EXP.setText(require_experience + "年");
		tv_salary.setText(salary);
		tv_RewardMoney.setText("" + RewardMoney);
		tv_company_name.setText(companyName);
		
		// The view is cast to ListViewForScrollView but held as a plain ListView.
		ListView listview=(ListViewForScrollView) findViewById(R.id.listview);
		listview.setAdapter(new Adapter(this, this, list));
		
		tv_redpage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// Opens ModifyPositionActivity for the same jobId.
				Intent intent = new Intent(PublishFinishActivity.this,ModifyPositionActivity.class);
				intent.putExtra("jobId", jobId);
				startActivity(intent);

			}
		});

		super.setTopRightButtonListener("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finishAddActivity();
			}
		});

		findViewById(R.id.ll_publish_job).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a new publish flow and closes this screen.
				startActivity(new Intent(getActivity(), PublishJobActivity.class));
				finish();
			}
		});

		weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");

		qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// Index 0 is used as the token, index 1 as a Long converted to a string for expiry, and
		// index 2 as the open id; they are applied only when 0 and 2 are both present.
		Object[] params = AccessTokenKeeper.readTencentAccessToken(getApplicationContext());
		if (params[0] != null && params[2] != null) {
			qqApi.setAccessToken((String) params[0], String.valueOf((Long) params[1]));
			qqApi.setOpenId((String) params[2]);
		}

		// Built once here and reused on every share tap; for company "Acme" and job "Engineer"
		// with a reward it reads "【好机会！有奖金】Acme的【Engineer】等你来加入！".
		if (isHaveMoney) {
			str = "【好机会！有奖金】" + companyName + "的【" + jobName + "】等你来加入！";
		} else {
			str = "【快抢好机会】" + companyName + "的【" + jobName + "】等你来加入！";
		}

		findViewById(R.id.ll_share_friend).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(getActivity(), "share_pos");
				// The link embeds the job id, so job 42 gives "...job_id=42".
				String url = "http://www.jobsite.example/job/detail?job_id=" + jobId;
				// The previous popup is passed in and the returned one is kept, so shareMenuParam
				// is reassigned on each tap.
				shareMenuParam = ShareDetailActivity.showBottomView(getActivity(), shareMenuParam, v, str, null,
						weixinApi, qqApi, url, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										com.galvalio.android.activity.InnerSendActivity.class);
								long myUid = DZQPrefrence.getMyUid(getAppCtx());
								String true_name = UserInfoBean.getUserInfoForString(getAppCtx(), myUid, "true_name");
								// Uses the user's true_name when it is not empty, otherwise the
								// user name looked up by uid.
								intent.putExtra("userName", CommonUtil.isEmpty(true_name) ? UserInfoBean
										.getUserNameByUid(getAppCtx(), myUid) : true_name);
								intent.putExtra("titleStr", "分享一则招聘信息【" + jobName + "】");
								intent.putExtra("bottomContent", "");
								intent.putExtra("isOriginal", true);// 是否是原创
								// forwardId together with forwardType "job" identifies the shared
								// job to the in-app post screen.
								intent.putExtra("forwardId", jobId);
								intent.putExtra("forwardType", "job");
								startActivity(intent);
							}
						});

			}
		});

		// These static fields are set before startBindService so they are already in place when
		// binding starts.
		IMService.fqid = jobId;
		IMService.fctype = 3;
		startBindService();
	}

	@Override
	protected void onDestroy() {
		// Reset before stopBindService; fforwardTo is reset here as well, although this class
		// never sets it.
		IMService.fqid = 0;
		IMService.fforwardTo = -1;
		IMService.fctype = -1;
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int seq, BaseCmdPackage cmd, boolean success) {

		// The base class handles the message first; only the invite reply is handled here.
		super.onReceiveMsgFromService(seq, cmd, success);
		switch (seq) {
		case HttpInviteHandResume.CMD:
			
			// Requires both delivery success and the static HttpInviteHandResume.isSuccess flag,
			// and then updates the button that the confirm dialog last stored.
			if(success&&HttpInviteHandResume.isSuccess)
			{
				inviteButton.setText("已邀请");
				inviteButton.setBackgroundResource(R.drawable.already_invited);
				// Padding is applied after the background because setting a background can replace
				// a view's padding.
				inviteButton.setPadding(10, 10, 8, 8);
				showShortToast("邀请成功");
			}

			break;
		default:
			break;
		}
	}

	PopupWindow shareMenuParam;

	IWXAPI weixinApi;

	Tencent qqApi;

	@SuppressWarnings("deprecation")
	public void initTagViewCt(Activity context, FlowLayout flowLayout, String[] tags) {
		// A null or empty array returns early and leaves the layout's current children in place.
		if (tags == null || tags.length == 0) {
			return;
		}
		int tag_h_padding = AndroidUtil.convertDipsToPixels(context, 2);
		int tag_v_margin = AndroidUtil.convertDipsToPixels(context, 8);
		// Cleared first so a recycled row shows only the current row's tags.
		flowLayout.removeAllViews();
		for (String tag : tags) {
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
					FlowLayout.LayoutParams.WRAP_CONTENT);
			View v = LayoutInflater.from(context).inflate(R.layout.flow_layout_item_textview, null);
			TextView tv = (TextView) v.findViewById(R.id.tv_big_tag);

			tv.setText(tag);

			// Each tag gets an 8dp left and top margin and none on the right or bottom.
			params.setMargins(tag_v_margin, tag_v_margin, 0, 0);
			flowLayout.addView(v, params);
		}
	}
	
	
	String str;
	boolean isHaveMoney = false;
	int jobId;
	String jobName;
	Button inviteButton;

	/**
	 * Binds each candidate to a row, showing avatar, name, position, company, intro and skill
	 * tags, and wires the invite and profile taps back to the enclosing activity.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		List<resumeList> list;
		Context context;
		final PublishFinishActivity activity;

		public Adapter(PublishFinishActivity activity, Context context, List<resumeList> list) {
			this.activity = activity;
			inflater = LayoutInflater.from(context);
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the candidate object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated only when no recycled view is given, and their child views are
			// cached in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.activity_single_hand_item, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.nickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
				holder.positionCompany = (TextView) convertView.findViewById(R.id.tv_position_company);
				holder.profile = (TextView) convertView.findViewById(R.id.tv_profile);
				holder.flowlayout = (FlowLayout) convertView.findViewById(R.id.flowlayout);
				holder.invite = (Button) convertView.findViewById(R.id.btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The default avatar is set first so that a recycled row does not show the previous
			// candidate's image while the new one loads.
			holder.avatar.setImageResource(R.drawable.ic_avatar_default_round);
			ImageLoader.getInstance(context).loadImage(list.get(position).image, holder.avatar, false,
					DZQConstant.PARTY_LIST_SIZE_DIP, DZQConstant.PARTY_LIST_SIZE_DIP);
			holder.nickName.setText(activity.chanageText(list.get(position).name));
			holder.positionCompany.setText(activity.chanageText(list.get(position).currentWorkPosition) + " | "
					+ activity.chanageText(list.get(position).currentWorkCompany));
			holder.profile.setText("简介：" + activity.chanageText(list.get(position).introduce));
			// The tags are rejected when they are null, the literal text "null", or blank after
			// chanageText; "Java,SQL" splits into two tags.
			if (list.get(position).skillTags != null && !list.get(position).skillTags.equals("null")
					&& activity.chanageText(list.get(position).skillTags).trim().length() > 0)
			{
				activity.initTagViewCt(activity, holder.flowlayout,
						activity.chanageText(list.get(position).skillTags).split(","));
			} else {
				// Rows without tags still clear the layout, because a recycled view keeps its old
				// tags.
				holder.flowlayout.removeAllViews();
			}
					

			// A handStatus of 0 shows the invite prompt, and 1 shows the invited state.
			if (list.get(position).handStatus == 0) {
				holder.invite.setText("邀请Ta投递");
				holder.invite.setBackgroundResource(R.drawable.gray_shape);
				holder.invite.setPadding(10, 10, 8, 8);
			} else if (list.get(position).handStatus == 1) {
				holder.invite.setText("已邀请");
				holder.invite.setBackgroundResource(R.drawable.already_invited);
				holder.invite.setPadding(10, 10, 8, 8);

			}

			
			// A final copy lets the dialog callback reach this row's button.
			final ViewHolder finalHolder = holder;
			holder.invite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					// The prompt names both the candidate and the activity's job.
					builder.setMessage("确认邀请" + list.get(position).name + "投递 ["+activity.jobName+"] 的简历？");
					builder.setCancelable(true);
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							

							// Must be stored before the request is sent, because the reply handler
							// updates whichever button is stored here.
							activity.inviteButton=finalHolder.invite;
							// The request carries the invited user's uid and the job id as a
							// string.
							activity.sendMsgToService(new HttpInviteHandResume(context, list.get(position).uid,
									String.valueOf(activity.jobId)));
						
							dialog.dismiss();
						}
					});
					builder.show();

				}
			});
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the candidate's profile with their uid, their name and the current
					// jobId.
					activity.startActivity(new Intent(activity, UserProfileActivity.class).putExtra("uid",
							list.get(position).uid).putExtra("nickName", list.get(position).name)
							.putExtra("jobId", activity.jobId));
				}
			});

			return convertView;
		}
	}

	/**
	 * Static, so it holds no reference to the activity; it caches one row's child views to avoid
	 * repeated findViewById calls.
	 */
	static class ViewHolder {
		LinearLayout layout;
		ImageView avatar;
		TextView nickName;
		TextView positionCompany;
		TextView profile;
		Button invite;
		FlowLayout flowlayout;
	}
	private void showDialog(Context context)
	{
	   
	}
}
