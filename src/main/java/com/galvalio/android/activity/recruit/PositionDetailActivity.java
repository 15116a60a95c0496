/*
 * Shows the detail page of one job posting, chosen by the integer "pid" extra, and lets the user
 * apply, share, chat with the poster, report the post or open related screens. Once the background
 * service is bound, onConnectedServiceCallBack sends a GetJobDetailCMD. Its reply comes back
 * through onReceiveMsgFromService, which fills the page through setViews, fills the
 * recommended-job list through mAdapter, and then reveals the scroll view that onCreate hid.
 * Applying sends a SendMyResumeCMD; its reply either hides the apply button or, on code 1100,
 * offers to open CreateResumeActivity with request code 16, and returning from that screen
 * requests the detail again. The static IMService fields set in onCreate are reset in onDestroy.
 */
package com.galvalio.android.activity.recruit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.activity.CompanyDetailActivity;
import com.galvalio.android.activity.InnerSendActivity;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.TouSuActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.jsonmodel.JobDetailJsonModel.JobDetail;
import com.galvalio.android.jsonmodel.JobDetailJsonModel.recommendList;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetJobDetailCMD;
import com.galvalio.android.procotol.recruit.SendMyResumeCMD;
import com.galvalio.android.service.IMService;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.URLSpanUtil;
import com.galvalio.android.view.JZADScoreTextView;
import com.galvalio.android.view.ListViewForScrollView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class PositionDetailActivity extends BaseActivity{

	/**
	 * Popup returned by ShareDetailActivity.showBottomView and handed back to it on each later
	 * share tap, so the same reference is carried across taps.
	 */
	PopupWindow shareMenuParam;
	/**
	 * Both share clients are created in onCreate and passed to the share menu when the recommend
	 * button is tapped.
	 */
	IWXAPI weixinApi;
	Tencent qqApi;
	/**
	 * Assigned in setViews rather than onCreate, so onReceiveMsgFromService must call setViews
	 * before it sets the adapter on this list.
	 */
	private ListViewForScrollView mlistview;
	ScrollView mScrollView;
	private LinearLayout bottom_bar_container;
	private LinearLayout job_status_layout;
	
	/**
	 * Job id from the intent, or 0 when the extra is absent; it is used for the detail request,
	 * the report screen and IMService.fqid.
	 */
	int pid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The random suffix gives each instance its own tag. It is set before super.onCreate so it
		// is already in place when BaseActivity.onCreate runs.
		TAG = "PositionDetailActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_position_desc);

		this.pid = this.getIntent().getIntExtra("pid", 0);
		
		mScrollView=(ScrollView)autoFindView(R.id.position_detail_scrollview);
		// Kept invisible until the detail reply has filled the layout; onReceiveMsgFromService
		// makes it visible.
		mScrollView.setVisibility(View.INVISIBLE);
		bottom_bar_container = (LinearLayout) autoFindView(R.id.bottom_bar_container);
		job_status_layout = (LinearLayout) autoFindView(R.id.job_status_layout);
		
		weixinApi = WXAPIFactory.createWXAPI(this,
				"WEIXIN_APP_ID", true);
		weixinApi.registerApp("WEIXIN_APP_ID");

		qqApi = Tencent.createInstance(
				"QQ_APP_ID", getApplicationContext());

		// The stored array holds the token at index 0, the expiry at 1 and the open id at 2. It is
		// restored into the QQ client only when the token and the open id are both present, and
		// the expiry is passed on as a String.
		Object[] obj = AccessTokenKeeper.readTencentAccessToken(getApplicationContext());
		if (obj[0] != null && obj[2] != null) {
			qqApi.setAccessToken((String) obj[0],String.valueOf((Long) obj[1]));
			qqApi.setOpenId((String) obj[2]);
		}
		// Static fields shared with IMService point it at this job, with type 3, while the page is
		// open; onDestroy puts them back to 0 and -1.
		IMService.fqid = pid;
		IMService.fctype = 3;

		this.setTitle("职位介绍");

		this.setTopLeftImageButtonBackAction();

		// Binding leads to onConnectedServiceCallBack, which makes the first detail request.
		this.startBindService();
	}

	@Override
	protected void onDestroy() {
		IMService.fqid = 0;
		// fforwardTo is reset here even though this class never sets it.
		IMService.fforwardTo = -1;
		IMService.fctype = -1;
		this.stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 16 is the request code showDialog uses when it opens CreateResumeActivity. Any result
		// code reloads the detail, so the applied state and the buttons are refreshed. Cancelling
		// the wait dialog closes the page.
		if (requestCode == 16) {
			this.showWaitDialog(this, "请稍等..", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					PositionDetailActivity.this.finish();
				}
			});
			this.sendMsgToService(new GetJobDetailCMD(getApplicationContext(),
					pid));
		}
	}

	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		this.showWaitDialog(this, "请稍等..", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				PositionDetailActivity.this.finish();
			}
		});
		this.sendMsgToService(new GetJobDetailCMD(getApplicationContext(),
				pid));
	}
	
	@Override
	protected void onReceiveMsgFromService(int msgType, BaseCmdPackage bcp,
			boolean isOk) {
		super.onReceiveMsgFromService(msgType, bcp, isOk);
		switch (msgType) {
		// Reply to the detail request; the wait dialog is dismissed whether the request succeeded
		// or failed.
		case GetJobDetailCMD.CMD: {
			this.dismissWaitDialog();
			if (isOk) {

				GetJobDetailCMD cmd = (GetJobDetailCMD) bcp;
				this.setViews(cmd.jobDetailJsonModel.data);
				// With a recommended list, the adapter is set first; 200 ms later the page is
				// scrolled to the top and revealed in one step. Without a list, the page is shown
				// at once.
				if(cmd.jobDetailJsonModel.data.recommendPositionList != null){
					mlistview.setAdapter(new mAdapter(this, getActivity(),cmd.jobDetailJsonModel.data.recommendPositionList));
					mScrollView.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mScrollView.scrollTo(0, 0);
							mScrollView.setVisibility(View.VISIBLE);
						}
					}, 200);
				}else{
					mScrollView.setVisibility(View.VISIBLE);
				}
			} else {
				// On failure only the server message is shown, and the scroll view stays
				// invisible.
				showShortToast(bcp.getServerMsg());
			}
			break;
		}
		// Reply to an application. On success the apply button is hidden, so the user cannot send
		// the same application again from this page.
		case SendMyResumeCMD.CMD: {
			this.dismissWaitDialog();
			if (isOk) {
				Button mApplyButton = (Button) autoFindView(R.id.btn_apply);
				mApplyButton.setVisibility(View.GONE);
				showShortToast("投递成功");
			} else {
				// Code 1100 opens a dialog offering to create a resume; any other failure code
				// shows the server message as a toast.
				if (((SendMyResumeCMD) bcp).code == 1100) {
					// 提示用户去布置简历
					this.showDialog(bcp.getServerMsg());
				} else {
					// 提示不正常的信息
					showShortToast(bcp.getServerMsg());
				}
			}
			break;
		}
		}
	}

	/**
	 * Confirm opens CreateResumeActivity for a result with request code 16, which onActivityResult
	 * handles by reloading the detail; cancel only closes the dialog.
	 */
	private void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				PositionDetailActivity.this.startActivityForResult(new Intent(
						PositionDetailActivity.this, CreateResumeActivity.class), 16);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * Fills every section of the page from one JobDetail and attaches the click handlers. A null
	 * job leaves the page untouched.
	 */
	private void setViews(final JobDetail job) {
		if (job != null) {

			TextView positionName = (TextView) autoFindView(R.id.position_name);
			TextView positionSalary = (TextView) autoFindView(R.id.salary_name);
			TextView rewardMoneyView = (TextView) autoFindView(R.id.position_ward);
			TextView city = (TextView) autoFindView(R.id.position_city);
			TextView requireDegree = (TextView) autoFindView(R.id.position_requireDegree);
			TextView requireWorkYear = (TextView) autoFindView(R.id.position_requireWorkYear);
			TextView industry = (TextView) autoFindView(R.id.company_industry);
			TextView company_name = (TextView) autoFindView(R.id.company_name);
			TextView store = (TextView) autoFindView(R.id.position_store);
			FlowLayout flowlayout = (FlowLayout) autoFindView(R.id.postion_desc_flowlayout);
			LinearLayout rewardlayout = (LinearLayout) autoFindView(R.id.reward_layout);
			TextView rewardDescText = (TextView) autoFindView(R.id.reward_desc);
			TextView responsiveteam = (TextView) autoFindView(R.id.position_responsive);
			TextView hrName = (TextView) autoFindView(R.id.hr_name);
			TextView hrCompany = (TextView) autoFindView(R.id.hr_company);
			TextView hrPosition = (TextView) autoFindView(R.id.hr_position);
			TextView company_name_other = (TextView) autoFindView(R.id.company_name_other);
			TextView company_decribe_other = (TextView) autoFindView(R.id.company_decribe_other);
			LinearLayout hrLayout = (LinearLayout) autoFindView(R.id.hr_info);
			ImageView mView = (ImageView) autoFindView(R.id.hr_portrait);
			TextView reportView = (TextView) autoFindView(R.id.ex_report);
			TextView chatView = (TextView) autoFindView(R.id.chat_with_HR);
			TextView js_link_tv = (TextView) autoFindView(R.id.JS_link);
			TextView address_new = (TextView) autoFindView(R.id.address_new);
			TextView company_url_other = (TextView) autoFindView(R.id.company_url_other);
			// Looked up here so onReceiveMsgFromService can set its adapter right after this call.
			mlistview = (ListViewForScrollView)autoFindView(R.id.company_list);
			View gs_jianjie_div = autoFindView(R.id.gs_jianjie_div);
			LinearLayout gs_jianjie = (LinearLayout)autoFindView(R.id.gs_jianjie);
			// A positive newCompanyId shows the company intro block, whose JS_link opens
			// CompanyDetailActivity with that id; the description is limited to four lines with an
			// ellipsis at the end.
			if(job.newCompanyId > 0){
				//显示更多
				 company_decribe_other.setMaxLines(4);
					company_decribe_other.setEllipsize(TextUtils.TruncateAt.END);
				 gs_jianjie_div.setVisibility(View.VISIBLE);
				 gs_jianjie.setVisibility(View.VISIBLE);
			}else{
				//隐藏掉
				 gs_jianjie_div.setVisibility(View.GONE);
				 gs_jianjie.setVisibility(View.GONE);
			}

			// Status 1 shows the bottom action bar and status 2 shows the status notice instead;
			// any other status leaves both views as the layout defines them.
			if (job.status == 1) {
				bottom_bar_container.setVisibility(View.VISIBLE);
				job_status_layout.setVisibility(View.GONE);
			}else if (job.status == 2) {
				bottom_bar_container.setVisibility(View.GONE);
				job_status_layout.setVisibility(View.VISIBLE);
			}
			
			ImageLoader
					.getInstance(getApplicationContext())
					.loadImage(
							job.user.img,
							mView,
							false,
							DZQConstant.PARTY_LIST_SIZE_DIP,
							DZQConstant.PARTY_LIST_SIZE_DIP);
			positionName.setText(job.name);
			positionSalary.setText(job.salaryName);

			// With a positive reward, for example 500, the amount is shown as "￥500", and the
			// description lists the total, the introducer's share and the value CommonUtil.jianFa
			// returns for the two amounts. A reward of 0 or less hides both views.
			if (job.reward > 0) {
				rewardMoneyView.setVisibility(View.VISIBLE);
				rewardlayout.setVisibility(View.VISIBLE);
				rewardMoneyView.setText("￥" + job.reward);
				rewardDescText.setText("推荐奖金" + job.reward + "元, 推荐人"
						+ job.rewardIntroducer + "元, 被推荐人"
						+ CommonUtil.jianFa(job.reward, job.rewardIntroducer)
						+ "元");
			} else {
				rewardMoneyView.setVisibility(View.GONE);
				rewardlayout.setVisibility(View.GONE);
			}

			city.setText("工作城市：" + job.cityName);
			requireDegree.setText("学历要求：" + job.requireDegreeName);
			requireWorkYear.setText("工作经验：" + job.requireExperienceName);

			// Industry and company name are set only when their text is non-blank after trimming;
			// otherwise the views keep their layout text and stay visible.
			if (job.industry != null
					&& job.industry.toString().trim().length() > 0)
				industry.setText("所在行业：" + job.industry);

			if (job.companyName != null
					&& job.companyName.toString().trim().length() > 0)
				company_name.setText("用人公司：" + job.companyName);

			if(!CommonUtil.isEmpty(job.companyName)){
				company_name_other.setText(job.companyName);
			}else{
				company_name_other.setVisibility(View.GONE);
			}
			LogUtil.e("", "jobDetail.newCompanyId:"+job.newCompanyId);
			// Like the company name above, an empty description hides its view instead of leaving
			// it blank.
			if(!CommonUtil.isEmpty(job.companyDetail)){
				company_decribe_other.setText(job.companyDetail);
			}else{
				company_decribe_other.setVisibility(View.GONE);
			}
			if (job.address != null
					&& job.address.toString().trim().length() > 0) {
				address_new.setText("公司地址：" + chanageText((job.address)));
			}else{
				address_new.setVisibility(View.GONE);
			}
			if (job.companyUrl != null
					&& job.companyUrl.toString().trim().length() > 0) {
				// URLSpanUtil.setSyle is relied on to put the labelled URL text into
				// company_url_other, since the visibility checks below read that view's text.
				URLSpanUtil.setSyle(
						getActivity(),
						"公司网址：" + chanageText(job.companyUrl),
						company_url_other);
			}else{
				company_url_other.setVisibility(View.GONE);
			}
			// Each check reads the views' current text, not the job fields, so a hidden view that
			// still has layout text counts too. The dz block shows when any of the four has text;
			// inside it, name_decribe follows the name and description, and address_url follows
			// the address and URL.
			if(address_new.getText().toString().trim().length() > 0 || company_url_other.getText().toString().trim().length() > 0 || 
				company_name_other.getText().toString().trim().length() > 0 || company_decribe_other.getText().toString().trim().length() > 0){
				autoFindView(R.id.dz).setVisibility(View.VISIBLE);
				if(company_name_other.getText().toString().trim().length() > 0 || company_decribe_other.getText().toString().trim().length() > 0){
					autoFindView(R.id.name_decribe).setVisibility(View.VISIBLE);
				}else{
					autoFindView(R.id.name_decribe).setVisibility(View.GONE);
				}
				if(address_new.getText().toString().trim().length() > 0 || company_url_other.getText().toString().trim().length() > 0){
					autoFindView(R.id.address_url).setVisibility(View.VISIBLE);
				}else{
					autoFindView(R.id.address_url).setVisibility(View.GONE);
				}
			}else{
				autoFindView(R.id.dz).setVisibility(View.GONE);
			}
			store.setText(job.recommendCount + " 转发推荐　" + job.viewCount
					+ " 阅读　" + job.refreshTime + " 发布");

			// Welfare tags are split on single spaces, and each part becomes a tag view in the
			// flow layout. An empty value hides the tag icon and the layout.
			if (!CommonUtil.isEmpty(job.tagWelfare)) {
				MainRecruitFragment.initTagViewCt(this, flowlayout,
						job.tagWelfare.split(" "));
			} else {
				findViewById(R.id.tag_iv).setVisibility(View.GONE);
				flowlayout.setVisibility(View.GONE);
			}

			responsiveteam.setText(job.responsive);

			hrName.setText(job.user.name);
			hrCompany.setText(job.user.company);
			hrPosition.setText(job.user.position);

			// User types 2, 5 and 1 each put a badge drawable to the right of the HR name; any
			// other type clears the drawables.
			switch (job.user.type) {
			case 2:
				hrName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.v_dls, 0);
				break;
			case 5:
				hrName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.v_org, 0);
				break;
			case 1:
				hrName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.v_person, 0);
				break;
			default:
				hrName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			}

			final Button mApplyButton = (Button) autoFindView(R.id.btn_apply);
			// An already applied job hides the apply button; otherwise the button keeps its layout
			// visibility.
			if (job.applied) { // 如果已经投放过就隐藏掉
				mApplyButton.setVisibility(View.GONE);
			}

			final Button recommendButton = (Button) autoFindView(R.id.btn_recommend);
			// The reward changes only the button label here; the same test also picks the share
			// text prefix in the click handler.
			if (job.reward > 0) {
				recommendButton.setText("推荐给朋友,拿奖金");
			} else {
				recommendButton.setText("推荐给朋友");
			}

			// One listener serves all seven views wired below and chooses its action by view id;
			// it reads the final job captured from setViews.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.reward_desc: {
						PositionDetailActivity.this.startActivity(new Intent(
								PositionDetailActivity.this.getActivity(),
								GetMoneyDescActivity.class).putExtra("jobId",
								job.jobId));
						break;
					}
					case R.id.hr_info: {
						startActivity(new Intent(getActivity(),
								UserProfileActivity.class).putExtra("uid",
								job.user.id));
						break;
					}
					// The report screen gets pid from the intent, not job.jobId.
					case R.id.ex_report: {
						PositionDetailActivity.this.startActivity(new Intent(PositionDetailActivity.this, TouSuActivity.class).putExtra("job_id", pid));
						break;
					}
					// Applying first asks for confirmation. Confirming shows the wait dialog and
					// sends SendMyResumeCMD, whose reply is handled in onReceiveMsgFromService.
					case R.id.btn_apply: {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								PositionDetailActivity.this.getActivity());
						builder.setTitle("提示");
						builder.setMessage("确认投递 [" + job.name + "] 职位？");
						builder.setCancelable(true);
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										PositionDetailActivity.this
												.showWaitDialog();
										PositionDetailActivity.this
												.sendMsgToService(new SendMyResumeCMD(
														getAppCtx(), job.jobId));
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.show();
						break;
					}
					case R.id.btn_recommend: {
						// The prefix depends on whether the job carries a reward; the company and
						// job names are then built into the share text.
						String randAppend = job.reward > 0 ? "【好机会！有奖金】"	: "【快抢好机会】";
						String shareText =randAppend + job.companyName + "的【"
								+ job.name + "】等你来加入！";

						// The Umeng event "share_pos" is logged on every tap, before the share
						// menu opens.
						MobclickAgent.onEvent(
								PositionDetailActivity.this.getActivity(),
								"share_pos");

						// No image is shared; the link is built from job.jobId.
						final String shareImageUrl = null, shareUrl = "http://www.recruit-app.example/job/detail?job_id="
								+ job.jobId;
						shareMenuParam = ShareDetailActivity.showBottomView(
								PositionDetailActivity.this.getActivity(),
								shareMenuParam, v, shareText, shareImageUrl,
								weixinApi, qqApi, shareUrl,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getActivity(),
												InnerSendActivity.class);
										intent.putExtra("userName",job.user.name);
										intent.putExtra("titleStr", "分享一则招聘信息【" + job.name+ "】");
										intent.putExtra("bottomContent", "");
										intent.putExtra("isOriginal", true);
										intent.putExtra("forwardId", job.jobId);
										intent.putExtra("forwardType", "job");
										PositionDetailActivity.this
												.startActivity(intent);
									}
								});
						break;
					}
					// Opens a chat with the posting user, with isFromUserProfile set to false.
					case R.id.chat_with_HR: {
						Intent intent = new Intent(PositionDetailActivity.this.getActivity(), ChatActivity.class);
						intent.putExtra("uid", job.user.id);
						intent.putExtra("isFromUserProfile", false);
						PositionDetailActivity.this.startActivity(intent);
						break;
					}
					case R.id.JS_link: {
						PositionDetailActivity.this.startActivity(new Intent(PositionDetailActivity.this.getActivity(), CompanyDetailActivity.class).putExtra("companyId", job.newCompanyId));
						break;
					}
					
					}
				}
			};

			rewardDescText.setOnClickListener(onClickListener);
			hrLayout.setOnClickListener(onClickListener);
			mApplyButton.setOnClickListener(onClickListener);
			recommendButton.setOnClickListener(onClickListener);
			chatView.setOnClickListener(onClickListener);
			reportView.setOnClickListener(onClickListener);
			js_link_tv.setOnClickListener(onClickListener);
		}
	}
	/**
	 * Caches the row views of item_sub. Only the name and salary are filled per row; the other
	 * parts are hidden once, when the row is inflated.
	 */
	static class ViewHolder {
		TextView position_name;
		TextView position_money;
		JZADScoreTextView ward_money;
		FlowLayout tag;
		LinearLayout subscribelayout;
		LinearLayout morelayout;
		LinearLayout overInfo_layout;
		View divideline;
		TextView companyInfo;
	}
	/**
	 * Lists the recommended jobs from the detail reply; the list is used as given, with no copy.
	 */
	class mAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		List<recommendList> list;
		private Context context;
		mAdapter(PositionDetailActivity activity,Context context,List lst){
			this.context = context;
			this.list = lst;
			this.inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when no recycled view is offered. The extra parts are
			// hidden at that point, and a recycled row keeps them hidden.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_sub, null);
	            holder.tag = (FlowLayout) convertView.findViewById(R.id.flow_apply);
	            holder.subscribelayout = (LinearLayout) convertView.findViewById(R.id.subscribers);
	            holder.morelayout = (LinearLayout) convertView.findViewById(R.id.gs_jianjie);
	            holder.overInfo_layout = (LinearLayout) convertView.findViewById(R.id.over_sub);
	            holder.ward_money = (JZADScoreTextView) convertView.findViewById(R.id.ward_money);
	            holder.divideline = convertView.findViewById(R.id.divide_line);
	            holder.companyInfo = (TextView) convertView.findViewById(R.id.position_user_company);
	            holder.tag.setVisibility(View.GONE);
	            holder.subscribelayout.setVisibility(View.GONE);
	            holder.morelayout.setVisibility(View.GONE);
	            holder.ward_money.setVisibility(View.GONE);
	            holder.divideline.setVisibility(View.GONE);
	            holder.overInfo_layout.setVisibility(View.GONE);
	            holder.companyInfo.setVisibility(View.GONE);
				holder.position_name = (TextView) convertView.findViewById(R.id.position_name);
				holder.position_money = (TextView) convertView.findViewById(R.id.position_salary);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.position_name.setText(list.get(position).name);
			holder.position_money.setText(list.get(position).salaryDisplay);
			// The listener is replaced on every bind, so a recycled row opens the job at its
			// current position. It starts another PositionDetailActivity with that jobId as "pid",
			// on top of this one.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PositionDetailActivity.this.startActivity(new Intent(PositionDetailActivity.this.getActivity(), PositionDetailActivity.class).putExtra("pid", list.get(position).jobId));
				}
			}); 
			return convertView;
		}
		
	}
}
