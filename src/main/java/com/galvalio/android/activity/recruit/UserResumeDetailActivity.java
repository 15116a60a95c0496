/*
 * Shows one applicant's resume for a posted job and lets the recruiter reject the applicant or
 * confirm the hire. onCreate stores the apply id and reward details from the Intent and binds the
 * service. onConnectedServiceCallBack then requests the detail, and onReceiveMsgFromService routes
 * each reply by command id: a detail reply fills the screen through setViews, and a confirm or
 * reject reply greys out both action buttons. The two buttons get their values only in setViews,
 * so the confirm and reject replies rely on the detail having loaded first.
 */
package com.galvalio.android.activity.recruit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.activity.EndorseListActivity;
import com.galvalio.android.jsonmodel.ApplyResumeDetailJsonModel.ApplyResume;
import com.galvalio.android.jsonmodel.Education;
import com.galvalio.android.jsonmodel.RecResumeListJsonModel;
import com.galvalio.android.jsonmodel.Work;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.ComfireInCMD;
import com.galvalio.android.procotol.recruit.GetApplyResumeDetailCMD;
import com.galvalio.android.procotol.recruit.SetNotSuitableCMD;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;

/**
 * 职位被投递的简历详情
 */
public class UserResumeDetailActivity extends BaseActivity {

	/**
	 * Built on the main looper in onCreate; used only to delay showing the soft keyboard in the
	 * reject dialog.
	 */
	Handler						mHandler;

	Button						btReject;

	/**
	 * Comes from the "applyId" extra, defaulting to 0, and is sent with every command this screen
	 * issues.
	 */
	int							applyId;
	/**
	 * This field and the next four come from Intent extras and are read only when building the
	 * confirm dialog's message.
	 */
	private String				name;
	private String				jobName;
	private String				recommendUser;
	private double				rewardIntroducer;
	private int					reward;
	private Button btNotifyInterview;
	private TextView beishu;
	private RecResumeListJsonModel.RecResumeItem itemdata;

	/**
	 * Turns null or "" into "", so the confirm message never shows the literal text "null"; any
	 * other string is returned unchanged.
	 */
	private String changeText(String str) {
		if (str == null || str.equals("")) {
			return "";
		} else {
			return str;
		}
	}

	private void setViews(final ApplyResume applyResume) {
		 // Tapping this label opens the endorsement list for the resume, passing its rid and the
		 // applicant's name as nickname.
		 beishu = (TextView) findViewById(R.id.uda_tv_beishu);
        beishu.setOnClickListener(new View.OnClickListener() {  
              
             @Override  
             public void onClick(View v) {  
                  
            	 startActivity(new Intent(UserResumeDetailActivity.this,EndorseListActivity.class)
            	 .putExtra("rid", applyResume.rid).putExtra("nickname", applyResume.name));
             }  
        });  
		// A reply without data closes the screen instead of showing an empty resume.
		if (applyResume == null) {
			this.finish();
		} else {

			setTitle("简历详情");
			setTopLeftImageButtonBackAction();
			// Both avatars are loaded as 52dp squares converted to pixels for the current screen
			// density.
			final int px52 = AndroidUtil.convertDipsToPixels(getAppCtx(), 52);

			ImageView applyIcon = (ImageView) autoFindView(R.id.uda_iv_apply_icon);
			TextView applyName = (TextView) autoFindView(R.id.uda_tv_apply_name);
			TextView applyGA = (TextView) autoFindView(R.id.uda_tv_apply_gender);
			Button applyChat = (Button) autoFindView(R.id.uda_bt_apply_chat);
			Button applyCall = (Button) autoFindView(R.id.uda_bt_apply_call);
			TextView applyMobile = (TextView) autoFindView(R.id.uda_tv_apply_mobile);
			TextView applyEmail = (TextView) autoFindView(R.id.uda_tv_apply_email);
			TextView applyExper = (TextView) autoFindView(R.id.uda_tv_apply_experience);
			ImageLoader.getInstance(getAppCtx()).loadImage(applyResume.img, applyIcon, false, px52, px52);
			applyName.setText(applyResume.name);
			// Gender 1 gives the male label and any other value the female label, followed by the
			// age and a years suffix.
			applyGA.setText((applyResume.gender == 1 ? "男 " : "女 ") + applyResume.age + "岁");
			applyChat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The uid is cast to long because ChatActivity receives it under the "uid"
					// extra as a long.
					startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("uid", (long) applyResume.uid).putExtra(
							"userName", applyResume.name));
				}
			});
			applyCall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_CALL dials the number directly rather than opening the dialer, which
					// on Android needs the CALL_PHONE permission.
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + applyResume.mobile)));
				}
			});
			applyMobile.setText("联系电话 " + applyResume.mobile);
			applyEmail.setText("联系邮箱 " + applyResume.email);
			applyExper.setText("工作年限 " + applyResume.experience + "年以上");

			TextView applySource = (TextView) autoFindView(R.id.uda_tv_apply_source);
			ImageView recommenderIcon = (ImageView) autoFindView(R.id.uda_iv_recommender_icon);
			TextView recommenderName = (TextView) autoFindView(R.id.uda_tv_recommender_name);
			TextView recommenderCV = (TextView) autoFindView(R.id.uda_tv_recommender_company_and_position);
			// With a recommender, the source row shows the recommender's name, company and
			// position; without one, the whole source row is hidden.
			if (applyResume.recommendUser != null) {
				applySource.setText("简历来源 " + applyResume.recommendUser.name + " " + applyResume.recommendFrom);
				ImageLoader.getInstance(getAppCtx()).loadImage(applyResume.recommendUser.img, recommenderIcon, false, px52, px52);
				recommenderName.setText(applyResume.recommendUser.name);
				recommenderCV.setText(applyResume.recommendUser.company + "/" + applyResume.recommendUser.position);
			} else {
				findViewById(R.id.uda_tr_apply_source).setVisibility(View.GONE);
			}

			TextView currentCompanyName = (TextView) autoFindView(R.id.uda_tv_current_company_name);
			TextView currentCompanyPosition = (TextView) autoFindView(R.id.uda_tv_current_company_position);
			TextView currentCompanyTime = (TextView) autoFindView(R.id.uda_tv_current_company_time);
			currentCompanyName.setText(applyResume.currentWorkCompany);
			currentCompanyPosition.setText(applyResume.currentWorkPosition);
			currentCompanyTime.setText(applyResume.currentWorkStime + " 至今");

			TextView expectCity = (TextView) autoFindView(R.id.uda_tv_desire_city);
			TextView expectIndustry = (TextView) autoFindView(R.id.uda_tv_desire_industry);
			TextView expectCategory = (TextView) autoFindView(R.id.uda_tv_desire_category);
			TextView expectSalary = (TextView) autoFindView(R.id.uda_tv_desire_salary);
			expectCity.setText(applyResume.expectCityNames);
			expectIndustry.setText(applyResume.expectIndustryName);
			expectCategory.setText(applyResume.expectCategoryName);
			expectSalary.setText(applyResume.expectSalaryName);

			LinearLayout mLLworks = (LinearLayout) autoFindView(R.id.uda_ll_work_detail);
			// Each work entry adds two TextViews: a dark 18sp heading with time range, company and
			// title, and a lighter 14sp detail block.
			if (applyResume.works != null && applyResume.works.size() > 0) {
				for (Work work : applyResume.works) {
					TextView companyName = new TextView(this);
					companyName.setTextColor(Color.parseColor("#333333"));
					companyName.setTextSize(18);
					companyName.setText(work.timeRange + "\n" + work.companyName + "/" + work.title);

					// The params start at 0x0 and are then set to full width, content height and a
					// 1px top margin; one instance is shared by both views of an entry.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
					params.topMargin = 1;
					params.width = LinearLayout.LayoutParams.FILL_PARENT;
					params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					mLLworks.addView(companyName, params);

					TextView companyDetail = new TextView(this);
					companyDetail.setTextColor(Color.parseColor("#666666"));
					companyDetail.setTextSize(14);
					// The leading newline puts a blank line between the heading and the detail
					// text.
					companyDetail.setText("\n" + work.detail);
					mLLworks.addView(companyDetail, params);
				}
			}

			LinearLayout mLLeducations = (LinearLayout) autoFindView(R.id.uda_ll_education_detail);
			// Each education entry becomes one TextView, with a blank line between the time range
			// and the school, major and degree.
			if (applyResume.educations != null && applyResume.educations.size() > 0) {
				for (Education education : applyResume.educations) {
					TextView tvEAD = new TextView(this);
					tvEAD.setTextColor(Color.parseColor("#333333"));
					tvEAD.setTextSize(18);
					tvEAD.setText(education.timeRange + "\n\n" + education.schoolName + " " + education.major + " " + education.degree);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
					params.topMargin = 1;
					params.width = LinearLayout.LayoutParams.FILL_PARENT;
					params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					mLLeducations.addView(tvEAD, params);
				}
			}

			TextView myIntro = (TextView) autoFindView(R.id.uda_tv_applicant_self_introduction);
			myIntro.setText(applyResume.introduce);

			 btReject = (Button) autoFindView(R.id.uda_bt_reject);
			btReject.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Position is always 0 here; it is passed through unchanged into the command.
					showUnsuitableDialog(applyId, 0);
				}
			});
			 btNotifyInterview = (Button) autoFindView(R.id.uda_bt_notify_interview);
			btNotifyInterview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showComfireDialog(applyId, 0);
				}
			});
			//申请状态为87或90时，按钮一律置灰
			if (applyResume.applyStatus == 87 || applyResume.applyStatus == 90) {
				// The same greyed, disabled state is applied after a successful confirm or reject
				// reply.
				btReject.setEnabled(false);
				btReject.setBackgroundColor(0xffBDBDBD);
				btReject.setTextColor(0xff666666);
				btNotifyInterview.setBackgroundColor(0xffBDBDBD);
				btNotifyInterview.setTextColor(0xff666666);
				btNotifyInterview.setEnabled(false);
			}
		}
	}

	/**
	 * Builds the message from the Intent fields: the recommender is paid rewardIntroducer and the
	 * new hire the rest. For example, reward 1000 and rewardIntroducer 300.0 show 300.0 and 700.0.
	 * Confirming shows a wait dialog and sends ComfireInCMD, whose reply is handled in
	 * onReceiveMsgFromService.
	 */
	final void showComfireDialog(final int applyId, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确认入职吗？");
		builder.setMessage("入职人：" + changeText(name) + "\n入职职位：" + changeText(jobName) + "\n\n需要支付推荐奖金：\n推荐人："
				+ changeText(recommendUser) + " " + rewardIntroducer + "元\n入职人：" + changeText(name) + " " + ((float) reward - rewardIntroducer)
				+ "元");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showWaitDialog();
				sendMsgToService(new ComfireInCMD(getAppCtx(), applyId, position));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	/**
	 * The reason typed into the EditText is sent as entered, even when empty. Both buttons hide
	 * the keyboard so it does not stay open after the dialog closes.
	 */
	final void showUnsuitableDialog(final int applyId, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("不合适理由");
		final EditText etMsg = new EditText(this);
		builder.setView(etMsg);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String reason = etMsg.getText().toString();
				showWaitDialog();
				sendMsgToService(new SetNotSuitableCMD(getAppCtx(), applyId, position, reason));
				AndroidUtil.hideKeyBoard(getActivity(), etMsg);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				AndroidUtil.hideKeyBoard(getActivity(), etMsg);
			}
		});
		builder.show();
		// The keyboard is requested 200 ms after show() on the main thread, giving the dialog time
		// to appear with its EditText.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				AndroidUtil.showKeyBoard(getActivity(), etMsg);
			}
		}, 200L);
	}

	/**
	 * Cancelling this wait dialog closes the screen, since nothing can be shown until the detail
	 * arrives.
	 */
	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		showWaitDialog(this, "请稍等..", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		// The detail request waits until the service connection exists, rather than being sent
		// from onCreate.
		sendMsgToService(new GetApplyResumeDetailCMD(getAppCtx(), applyId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A random suffix makes it unlikely that two instances of this screen share one tag.
		TAG = "UserResumeDetailActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_resume_detail);
		mHandler = new Handler(getMainLooper());
		applyId = getIntent().getIntExtra("applyId", 0);
		name = getIntent().getStringExtra("name");
		jobName = getIntent().getStringExtra("jobName");
		recommendUser = getIntent().getStringExtra("recommendUser");
		// Missing extras default to 0, which the confirm dialog then shows as 0.0 for the
		// recommender.
		rewardIntroducer = getIntent().getDoubleExtra("rewardIntroducer", 0);
		reward = getIntent().getIntExtra("reward", 0);
		// Binding is paired with stopBindService in onDestroy.
		startBindService();
	}

	@Override
	protected void onDestroy() {
		// Unbinds before the base class tears down, matching the bind in onCreate.
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int cmdId, final BaseCmdPackage cmd, boolean success) {
		super.onReceiveMsgFromService(cmdId, cmd, success);
		// Command ids other than the three below are left to the base class call above.
		switch (cmdId) {
		// 简历详情
		case GetApplyResumeDetailCMD.CMD:
			dismissWaitDialog();
			if (success) {
				// The cast is valid because this branch is reached only for
				// GetApplyResumeDetailCMD replies. On failure the server message is shown and the
				// screen closes, since there is nothing to display.
				setViews(((GetApplyResumeDetailCMD) cmd).applyResumeDetailJsonModel.data);
			} else {
				showShortToast(cmd.getServerMsg());
				this.finish();
			}
			break;
		case ComfireInCMD.CMD:
			dismissWaitDialog();
			// Success greys out and disables both buttons so neither action can be sent again. On
			// failure only the server message is shown, and the buttons stay usable for a retry.
			if (success) {
				btReject.setEnabled(false);
				btReject.setBackgroundColor(0xffBDBDBD);
				btReject.setTextColor(0xff666666);
				btNotifyInterview.setBackgroundColor(0xffBDBDBD);
				btNotifyInterview.setTextColor(0xff666666);
				btNotifyInterview.setEnabled(false);
			} else {
				showShortToast(cmd.getServerMsg());
			}
			break;
		case SetNotSuitableCMD.CMD:
			dismissWaitDialog();
			// A successful reject reply leaves the same final button state as a confirmed hire.
			if (success) {
				btReject.setEnabled(false);
				btReject.setBackgroundColor(0xffBDBDBD);
				btReject.setTextColor(0xff666666);
				btNotifyInterview.setBackgroundColor(0xffBDBDBD);
				btNotifyInterview.setTextColor(0xff666666);
				btNotifyInterview.setEnabled(false);
			} else {
				showShortToast(cmd.getServerMsg());
			}
			break;
		}
	}

}
