/*
 * Shows the signed-in user's resume and saves each field to the server as soon as it is edited.
 * Once the background service is bound, the resume is fetched, setViews fills the rows and wires
 * their click handlers, and each row opens a text, date, list or picker dialog whose choice goes
 * out as an UpdateResumeBaseInfoCMD. Replies come back through onReceiveMsgFromService, which
 * closes the wait dialog and writes the returned screen name into clickTextView, the row tapped
 * last. A popup also shares a recommendation-request link through WeChat, QQ, e-mail or SMS, using
 * the static share helpers below.
 */
package com.galvalio.android.activity.recruit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.SortSelect.SortModel;
import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.EndorseListActivity;
import com.galvalio.android.bean.BaseModel;
import com.galvalio.android.bean.resume.AllDictsBean;
import com.galvalio.android.http.ObserverCallBack;
import com.galvalio.android.jsonmodel.CategoryJsonModel;
import com.galvalio.android.jsonmodel.CommKeyValue;
import com.galvalio.android.jsonmodel.ProvincesJsonModel;
import com.galvalio.android.jsonmodel.ResumeDetailJsonModel;
import com.galvalio.android.jsonmodel.SalaryRangeJsonModel;
import com.galvalio.android.list.JobStatusList;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetCategoryCMD;
import com.galvalio.android.procotol.recruit.GetCityCMD;
import com.galvalio.android.procotol.recruit.GetIndustryCMD;
import com.galvalio.android.procotol.recruit.GetProvincesCMD;
import com.galvalio.android.procotol.recruit.GetResumeDetailCMD;
import com.galvalio.android.procotol.recruit.GetSalaryRangeCMD;
import com.galvalio.android.procotol.recruit.UpdateResumeBaseInfoCMD;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.BitmapUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.DateUtil;
import com.galvalio.android.utils.GetBaseData;
import com.galvalio.android.utils.LogUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 简历基本信息编辑
 */
public class CreateResumeActivity extends BaseActivity {
	/**
	 * Self-introduction box; every change is saved through introduceWatcher while the service is
	 * connected.
	 */
	EditText etMySelftDesc;
	/**
	 * Saves the introduction as it is typed; it is detached before the loaded text is set and
	 * attached again afterwards.
	 */
	private TextWatcher introduceWatcher;

	/**
	 * Request code for TwoLevelChoiceActivity; its result is handled in onActivityResult beside
	 * the picker codes 9, 16 and 17.
	 */
	public static final int REQUEST_PICK_CATE = 101;// 选择职能

	/**
	 * Set once the service connection callback has run; the introduction watcher and onResume send
	 * nothing while it is false.
	 */
	public boolean isConnect = false;
	private boolean picked; // a picker answered: its update is on the way
	TextView tvRealName, job_status, tv_gender, tv_birthday, tv_mobile,
			tv_email, tv_work_experience_year, tv_now_company, tv_now_position,
			tv_now_work_time, tv_like_city, tv_like_industry, tv_like_function,
			tv_like_money_count, tv_work_experience, tv_edu_condition;
	/**
	 * Row that receives the screen name from the next successful UpdateResumeBaseInfoCMD reply;
	 * each click handler sets it before opening its dialog.
	 */
	TextView clickTextView;

	// 行业
	List<CommKeyValue> dataIndustry;
	/**
	 * Id of the first industry in the latest industry pick on this screen, 0 until one is made; it
	 * is passed to the function picker.
	 */
	private int industryId;

	// 省份一、二级
	List<ProvincesJsonModel.Provinces> datasP, datasC;
	/**
	 * Province id of the current province/city choice, set when a province is tapped and again
	 * when its city list arrives.
	 */
	int pid;

	// 职能一、二级
	List<CategoryJsonModel.Category> dataCategory;
	/**
	 * Categories chosen in the last TwoLevelChoiceActivity result, sent back to it so the next
	 * opening shows them as selected.
	 */
	ArrayList<CategoryJsonModel.Category> choiceDatas;

	// 字典
	String dictName;

	// 薪水
	private List<SalaryRangeJsonModel.Salary> datasMoneyRange;
	/**
	 * Bound to the main looper; used to post the delayed soft-keyboard request for the text
	 * dialogs.
	 */
	private Handler mHandler;

	/**
	 * WeChat SDK handle, created and registered in onCreate and passed to shareToPengYouQ.
	 */
	IWXAPI weixinApi;

	/**
	 * QQ SDK handle; onCreate gives it the stored token and open id when both are present.
	 */
	Tencent qqApi;

	private TextView endorseCount;
	private TextView invite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A random suffix keeps the tag of each instance distinct.
		TAG = "CreateResume" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_resume);
		setTitle("我的简历");
		setTopLeftImageButtonBackAction();
		mHandler = new Handler(getMainLooper());
		weixinApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WEIXIN_APP_ID", true);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// The array holds the token, its expiry as a Long and the open id, in that order; the
		// token is set only when the token and open id are both non-null.
		Object[] objs = AccessTokenKeeper
				.readTencentAccessToken(getApplicationContext());

		if (objs[0] != null && objs[2] != null) {
			qqApi.setAccessToken((String) objs[0],
					String.valueOf((Long) objs[1]));
			qqApi.setOpenId((String) objs[2]);
		}
		// Binding is asynchronous; the resume is requested later, in onConnectedServiceCallBack.
		startBindService();
	}

	/**
	 * Builds the WeChat request transaction id: the type followed by the current time in
	 * milliseconds, or the milliseconds alone when the type is null.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		// Unbinds the service bound in onCreate before the base class tears down.
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int event, BaseCmdPackage cmd,
			boolean success) {
		// Dispatches service replies by command id; each case first closes the wait dialog that
		// its request opened.
		super.onReceiveMsgFromService(event, cmd, success);
		switch (event) {
		case GetResumeDetailCMD.CMD:
			dismissWaitDialog();
			if (success) {
				GetResumeDetailCMD getResumeDetailCMD = (GetResumeDetailCMD) cmd;
				// A failed fetch closes the screen after the toast, since none of the rows can be
				// filled without the resume.
				ResumeDetailJsonModel.ResumeDetail resumeDetail = getResumeDetailCMD.resumeBaseInfoJsonModel.data;
				setViews(resumeDetail);
			} else {
				showShortToast(cmd.getServerMsg());
				finish();
			}
			break;
		case GetProvincesCMD.CMD:
			dismissWaitDialog();
			if (success) {
				GetProvincesCMD provincesCMD = (GetProvincesCMD) cmd;
				// The province list is kept and shown as a type 1 dialog; tapping a province then
				// requests its cities.
				datasP = provincesCMD.provincesJsonModel.data;
				showProvincesDialog(1, provincesCMD.provincesJsonModel.data);
			} else {
				showShortToast(cmd.getServerMsg());
			}
			break;
		case GetCityCMD.CMD:
			dismissWaitDialog();
			if (success) {
				GetCityCMD getCityCMD = (GetCityCMD) cmd;
				// The reply carries the province id it was asked for, so pid matches the city list
				// shown.
				pid = getCityCMD.provinceId;
				datasC = getCityCMD.provincesJsonModel.data;
				showProvincesDialog(2, getCityCMD.provincesJsonModel.data);
			} else {
				showShortToast(cmd.getServerMsg());
			}
			break;
		case GetIndustryCMD.CMD:
			dismissWaitDialog();
			if (success) {
				// The list is kept so checks made in the multi-choice dialog stay on its items.
				dataIndustry = ((GetIndustryCMD) cmd).commKVJsonModel.data;
				showMoreChoiceListDialog("期望行业", "expect_industry", dataIndustry);
			} else {
				showShortToast(cmd.getServerMsg());
			}
			break;
		case GetCategoryCMD.CMD:
			dismissWaitDialog();
			if (success) {
				dataCategory = ((GetCategoryCMD) cmd).categoryJsonModel.data;

				// The previous choices go with the category list so the picker can preselect them;
				// the answer returns under REQUEST_PICK_CATE.
				startActivityForResult(
						new Intent(getActivity(), TwoLevelChoiceActivity.class)
								.putExtra("datas", (ArrayList) dataCategory)
								.putExtra("choiceMode", 1)
								.putExtra("choiceDatas", choiceDatas),
						REQUEST_PICK_CATE);
			} else {
				showShortToast(cmd.getServerMsg());
			}
			break;
		case UpdateResumeBaseInfoCMD.CMD:
			dismissWaitDialog();
			if (success) {
				UpdateResumeBaseInfoCMD updateResumeBaseInfoCMD = (UpdateResumeBaseInfoCMD) cmd;
				// Only replies carrying a screen name change the screen; the tapped row shows that
				// name.
				if (!CommonUtil.isEmpty(updateResumeBaseInfoCMD
						.getScreenName())) {
					if (clickTextView != null) {
						if (clickTextView.getId() == R.id.tv_work_experience_year) {

							// Work experience is stored as a number of years: "0" shows as the
							// fresh-graduate label, any other value gets the 年 suffix, so "3"
							// shows as "3年".
							if (updateResumeBaseInfoCMD.getScreenName()
									.equals("0")) {
								clickTextView.setText("应届毕业生");
							} else {
								clickTextView
										.setText(updateResumeBaseInfoCMD
												.getScreenName() + "年");
							}
						} else {
							clickTextView.setText(updateResumeBaseInfoCMD
									.getScreenName());
						}
					}
				}
			} else {
				showShortToast(cmd.getServerMsg());
			}
			break;
		case GetSalaryRangeCMD.CMD:
			dismissWaitDialog();
			if (success) {
				showListDialog2("月薪范围",
						((GetSalaryRangeCMD) cmd).salaryRangeJsonModel.data);
			} else {
				showShortToast(cmd.getServerMsg());
			}
			break;
		default:
			break;
		}
	}

	private boolean checkInput() {
		// Checks the fields in screen order and toasts only the first empty one; returns true only
		// when every field is filled and neither summary still holds the "请填写" placeholder.
		if (tvRealName.getText().toString().trim().length() <= 0) {
			showShortToast("请填写真实姓名");
		} else if (tv_gender.getText().toString().trim().length() <= 0) {
			showShortToast("请选择性别");
		} else if (tv_birthday.getText().toString().trim().length() <= 0) {
			showShortToast("请选择出生年月");
		} else if (tv_mobile.getText().toString().trim().length() <= 0) {
			showShortToast("请填写联系电话");
		} else if (tv_email.getText().toString().trim().length() <= 0) {
			showShortToast("请填写邮箱");
		} else if (tv_work_experience_year.getText().toString().trim().length() <= 0) {
			showShortToast("请填写工作经验");
		} else if (tv_now_company.getText().toString().trim().length() <= 0) {
			showShortToast("请填写公司");
		} else if (tv_now_position.getText().toString().trim().length() <= 0) {
			showShortToast("请填写职位");
		} else if (tv_now_work_time.getText().toString().trim().length() <= 0) {
			showShortToast("请填写入职时间");
		} else if (tv_like_city.getText().toString().trim().length() <= 0) {
			showShortToast("请填写期望城市");
		} else if (tv_like_industry.getText().toString().trim().length() <= 0) {
			showShortToast("请填写期望行业");
		} else if (tv_like_function.getText().toString().trim().length() <= 0) {
			showShortToast("请选择期望职能");
		} else if (tv_like_money_count.getText().toString().trim().length() <= 0) {
			showShortToast("请选择期望月薪");
		} else if (tv_work_experience.getText().toString().trim().length() <= 0|| tv_work_experience.getText().toString().trim().equals("请填写")) {
			showShortToast("请添加工作经历");
		} else if (tv_edu_condition.getText().toString().trim().length() <= 0|| tv_edu_condition.getText().toString().trim().equals("请填写")) {
			showShortToast("请添加教育经历");
		} else {
			return true;
		}
		return false;
	}

	// 第一次设置视图时，同时回复编辑前的状态
	private void setViews(ResumeDetailJsonModel.ResumeDetail resumeDetail) {
		// Runs on every resume-detail reply, on connection and on each return to the screen, so
		// views are looked up and listeners set again each time.
		tvRealName = (TextView) autoFindView(R.id.tv_real_name);
		tv_gender = (TextView) autoFindView(R.id.tv_gender);
		tv_birthday = (TextView) autoFindView(R.id.tv_birthday);
		tv_mobile = (TextView) autoFindView(R.id.tv_mobile);
		tv_email = (TextView) autoFindView(R.id.tv_email);
		tv_work_experience_year = (TextView) autoFindView(R.id.tv_work_experience_year);
		endorseCount = (TextView) findViewById(R.id.endorseCount);
		job_status = (TextView) findViewById(R.id.job_status);
		LogUtil.e("", "resumeDetail.jobStatusName:"+resumeDetail.jobStatusName);
		job_status.setText(resumeDetail.jobStatusName);
		tvRealName.setText(resumeDetail.name);
		// Gender 1 shows as 男 and any other value as 女.
		tv_gender.setText(resumeDetail.gender == 1 ? "男" : "女");
		tv_birthday.setText(resumeDetail.birthday);
		tv_mobile.setText(resumeDetail.mobile);
		tv_email.setText(resumeDetail.email);
		// The work-experience row is left untouched when the server sends no value.
		if (resumeDetail.experienceName != null) {
			if (resumeDetail.experienceName.equals("0")) {
				tv_work_experience_year.setText("应届毕业生");
			} else {
				tv_work_experience_year
						.setText(resumeDetail.experienceName + "年");
			}
		}

		tv_now_company = (TextView) autoFindView(R.id.tv_now_company);
		tv_now_position = (TextView) autoFindView(R.id.tv_now_position);
		tv_now_work_time = (TextView) autoFindView(R.id.tv_now_work_time);
		tv_now_company.setText(resumeDetail.currentWorkCompany);
		tv_now_position.setText(resumeDetail.currentWorkPosition);
		tv_now_work_time.setText(resumeDetail.currentWorkStime);

		tv_like_city = (TextView) autoFindView(R.id.tv_like_city);
		tv_like_industry = (TextView) autoFindView(R.id.tv_like_industry);
		tv_like_function = (TextView) autoFindView(R.id.tv_like_function);
		tv_like_money_count = (TextView) autoFindView(R.id.tv_like_money_count);
		tv_like_city.setText(resumeDetail.expectCityNames);
		tv_like_industry.setText(resumeDetail.expectIndustryName);
		tv_like_function.setText(resumeDetail.expectCategoryName);
		tv_like_money_count.setText(resumeDetail.expectSalaryName);

		tv_work_experience = (TextView) autoFindView(R.id.tv_work_experience);
		tv_edu_condition = (TextView) autoFindView(R.id.tv_edu_condition);
		tv_work_experience.setText(resumeDetail.workSummary);
		tv_edu_condition.setText(resumeDetail.educationSummary);

		findViewById(R.id.ll_back).setOnClickListener(onClickListener);

		findViewById(R.id.ll_real_name).setOnClickListener(onClickListener);
		findViewById(R.id.ll_gender).setOnClickListener(onClickListener);
		findViewById(R.id.ll_birthday).setOnClickListener(onClickListener);
		findViewById(R.id.ll_mobile).setOnClickListener(onClickListener);
		findViewById(R.id.ll_email).setOnClickListener(onClickListener);
		findViewById(R.id.ll_work_experience_year)
				.setOnClickListener(onClickListener);

		findViewById(R.id.ll_now_company).setOnClickListener(onClickListener);
		findViewById(R.id.ll_now_position).setOnClickListener(onClickListener);
		findViewById(R.id.ll_now_work_time).setOnClickListener(onClickListener);

		findViewById(R.id.ll_like_city).setOnClickListener(onClickListener);
		findViewById(R.id.ll_like_industry).setOnClickListener(onClickListener);
		findViewById(R.id.ll_like_function).setOnClickListener(onClickListener);
		findViewById(R.id.ll_like_money_count).setOnClickListener(
				onClickListener);

		findViewById(R.id.finish).setOnClickListener(onClickListener);
		findViewById(R.id.add_work_experience).setOnClickListener(
				onClickListener);
		// the work and education summaries open their lists
		CreateResumeItemClickListener itemClickListener = new CreateResumeItemClickListener(this);
		findViewById(R.id.addexp).setOnClickListener(itemClickListener);
		findViewById(R.id.addedu).setOnClickListener(itemClickListener);

		etMySelftDesc = (EditText) autoFindView(R.id.et_my_self_desc);
		// The watcher is removed before the loaded introduction is set, so filling the box does
		// not send an "introduce" update back to the server.
		etMySelftDesc.removeTextChangedListener(introduceWatcher);

		// An empty introduction leaves whatever the box already holds.
		if (!CommonUtil.isEmpty(resumeDetail.introduce)) {
			etMySelftDesc.setText(resumeDetail.introduce);
		}

		invite = (TextView) findViewById(R.id.invite);

		findViewById(R.id.invite).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The popup needs the user id for the share link and the name for the
						// share title.
						showBottonPopuWindow(CreateResumeActivity.this,
								resumeDetail.userId, resumeDetail.name);
					}
				});
		// The count text and the endorsement-list click handler are set inside one try, so a
		// failure here is only logged and the rest of the setup goes on.
		try {
			endorseCount.setText("查看" + resumeDetail.endorseCount  + "位圈友的推荐信 >>");

			endorseCount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(CreateResumeActivity.this,
							EndorseListActivity.class);
					intent.putExtra("rid", resumeDetail.rid);
					intent.putExtra("headImg", resumeDetail.headImgUrl);
					intent.putExtra("name", resumeDetail.name);
					intent.putExtra("birthday",
							DateUtil.getAge(resumeDetail.birthday) + "");
					// The list screen gets the degree of the last education entry and the company
					// of the last work entry, and only when those lists are not empty.
					if (resumeDetail.educationExperiences.size() > 0) {
						intent.putExtra("education",
								resumeDetail.educationExperiences
										.get(resumeDetail.educationExperiences
												.size() - 1).degreeName);
					}
					if (resumeDetail.workExperiences.size() > 0) {
						intent.putExtra("company",
								resumeDetail.workExperiences
										.get(resumeDetail.workExperiences
												.size() - 1).companyName);
					}
					intent.putExtra("uid", resumeDetail.userId);
					startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, "resumeDetail.endorseCount有误");
		}

		introduceWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit sends the whole text as the new introduction, so typing "abc" sends
				// three updates: "a", "ab", "abc".
				if (isConnect) {
					UpdateResumeBaseInfoCMD cmd = new UpdateResumeBaseInfoCMD(
							getAppCtx(), "introduce", s.toString());
					sendMsgToService(cmd);
				}
			}
		};
		// Attached only after the loaded text has been set.
		etMySelftDesc.addTextChangedListener(introduceWatcher);
	}

	/**
	 * 分享到朋友圈
	 */
	static void shareToPengYouQ(Context ctx, boolean isPengYouQuan,
			IWXAPI weixinApi, String title, String imgURL, String shareURL) {
		// A link that does not yet contain "urf" gets getURF's string for this channel appended:
		// after "&" if it already has a query, after "?" otherwise; "swxq" is used for the
		// timeline and "swxf" for a friend chat.
		if (shareURL != null) {
			if (isPengYouQuan) {
				if (!shareURL.contains("urf")) { // 未携带参数
					if (shareURL.contains("?")) {
						shareURL = shareURL + "&" + getURF(ctx, "swxq");
					} else {
						shareURL = shareURL + "?" + getURF(ctx, "swxq");
					}
				}
			} else {
				if (!shareURL.contains("urf")) { // 未携带参数
					if (shareURL.contains("?")) {
						shareURL = shareURL + "&" + getURF(ctx, "swxf");
					} else {
						shareURL = shareURL + "?" + getURF(ctx, "swxf");
					}
				}
			}
		}

		// Nothing is sent when WeChat is not installed; the user only sees a toast.
		if (weixinApi.isWXAppInstalled()) {
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject(shareURL);
			LogUtil.e("URL", shareURL);

			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			Bitmap thumb = null;

			LogUtil.d("ShareDetailActivity", "shareImg " + imgURL);
			// The thumbnail is read from the small-image folder; with no image name, a missing
			// file or an empty file, the app's share icon is used instead.
			if (CommonUtil.isEmpty(imgURL)) {
				// 分享的图片不存在，设置默认图片
				thumb = BitmapFactory.decodeResource(ctx.getResources(),
						R.drawable.icon_share_dzq);
			} else {
				File file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
						imgURL);
				if (file.exists() && file.length() > 0) {
					thumb = BitmapUtil.getBitmap(file.getAbsolutePath());
				} else {
					LogUtil.e("ShareDetailActivity", "bitmap file not exsit");
					thumb = BitmapFactory.decodeResource(ctx.getResources(),
							R.drawable.icon_share_dzq);
				}
			}

			// A thumbnail that fails to decode is only logged; the message still goes out without
			// it.
			if (thumb != null) {
				LogUtil.d("ShareDetailActivity", "set shareImg bitmap");
				msg.setThumbImage(thumb);
			} else {
				LogUtil.e("ShareDetailActivity", "ThumbImage is null");
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// 微信客户端是否支持分享到朋友圈
			if (weixinApi.getWXAppSupportAPI() >= 553779201) {
				if (isPengYouQuan) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				} else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				weixinApi.sendReq(req);
			} else {
				if (isPengYouQuan) {
					Toast.makeText(ctx, "微信客户端版本太旧，请先升级微信到最新版本",
							Toast.LENGTH_LONG).show();
				} else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				weixinApi.sendReq(req);
			}
		} else {
			Toast.makeText(ctx, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends a web-page share through the QQ SDK, to QQ Zone when toQzone is true and to a QQ
	 * friend otherwise; both listeners report cancel, success or the SDK error message as a long
	 * toast.
	 */
	static void shareToQQ(Activity activity, boolean toQzone,
			Tencent tencentAPi, String title, String imgUrl, String webUrl) {
		IUiListener listener = null;
		if (toQzone) {
			listener = new IUiListener() {
				private void showResult(String msg) {
					Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
				}

				@Override
				public void onCancel() {
					showResult("取消分享");
				}

				@Override
				public void onComplete(Object response) {
					showResult("分享成功");
				}

				@Override
				public void onError(UiError e) {
					showResult("分享失败:" + e.errorMessage);
				}
			};
			tencentAPi.shareToQzone(activity,
					getParams(activity, title, imgUrl, webUrl, toQzone),
					listener);
		} else {
			listener = new IUiListener() {
				private void showResult(String msg) {
					Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
				}

				@Override
				public void onCancel() {
					showResult("取消分享");
				}

				@Override
				public void onComplete(Object response) {
					showResult("分享成功");
				}

				@Override
				public void onError(UiError e) {
					showResult("分享失败:" + e.errorMessage);
				}
			};
			tencentAPi.shareToQQ(activity,
					getParams(activity, title, imgUrl, webUrl, toQzone),
					listener);
		}
	}

	/**
	 * Builds the share bundle for the two QQ targets: both carry the app name, request type 1, the
	 * title, a fixed summary and the target link tagged through getURF ("sqqs" for Zone, "sqqf"
	 * for a friend) unless it already contains "urf".
	 */
	private static Bundle getParams(Context ctx, String title, String imgUrl,
			String targetUrl, boolean shareQzone) {
		Bundle params = new Bundle();
		if (shareQzone) {
			params.putString("appName", "样例招聘");
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", "样例招聘.");
			if (!targetUrl.contains("urf")) { // 未携带参数
				if (targetUrl.contains("?")) {
					targetUrl = targetUrl + "&" + getURF(ctx, "sqqs");
				} else {
					targetUrl = targetUrl + "?" + getURF(ctx, "sqqs");
				}
			}
			params.putString("targetUrl", targetUrl);

			// QQ Zone takes its images as a list: the local file path of the named image, or the
			// fixed app-logo link when no image is named.
			ArrayList<String> list = new ArrayList<String>();
			if (!CommonUtil.isEmpty(imgUrl)) {
				File file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
						imgUrl);
				list.add(file.getAbsolutePath());
				params.putStringArrayList("imageUrl", list);
			} else {
				list.add("http://img.resumeapp.example/img/app_logo.jpg");
				params.putStringArrayList("imageUrl", list);
			}
			LogUtil.d("ShareDetailActivity", "qzone img url : " + list.get(0));
		} else {
			params.putString("appName", "样例招聘");
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", "样例招聘.");
			if (!targetUrl.contains("urf")) { // 未携带参数
				if (targetUrl.contains("?")) {
					targetUrl = targetUrl + "&" + getURF(ctx, "sqqf");
				} else {
					targetUrl = targetUrl + "?" + getURF(ctx, "sqqf");
				}
			}
			params.putString("targetUrl", targetUrl);

			// A QQ friend share takes a named image as a local file path and otherwise the
			// app-logo link as a single remote URL.
			if (!CommonUtil.isEmpty(imgUrl)) {
				File file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
						imgUrl);
				params.putString("imageLocalUrl",
						file.getAbsolutePath());
			} else {
				params.putString("imageUrl",
						"http://img.resumeapp.example/img/app_logo.jpg");
			}
			LogUtil.d("ShareDetailActivity",
					"qq friend img url : " + params.get("imageUrl"));
		}
		return params;
	}

	/**
	 * Opens the share popup at the bottom of the screen and dims the window behind it to half
	 * opacity; the dismiss listener restores full opacity.
	 */
	final void showBottonPopuWindow(final Context ctx, final int uid,
			final String userName) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_share_invite_endorse, null);

		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent background together with outside-touch and focus settings lets a touch
		// outside close the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popuStyle);

		final String title = "【求推荐】认识您是我的运气，跪求您一个中肯的评价，助我一臂之力！【"
				+ userName + "】";

		// The share link carries the user id, so the one who opens it writes a recommendation for
		// this user.
		final String shareURL = "http://www.resumeapp.example/job/endorse/write?uid="
				+ uid;

		View.OnClickListener shareEndorse_listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every button, cancel included, closes the popup once its case has run; buttons
				// without a case only close it.
				switch (v.getId()) {
				case R.id.sharePengYouQuan_btn:
					shareToPengYouQ(ctx, true, weixinApi, title, null, shareURL);
					break;
				case R.id.shareFriend_btn:
					shareToPengYouQ(ctx, false, weixinApi, title, null,
							shareURL); // 微信好友
					break;
				case R.id.shareEmail_email:// 邮件
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CreateResumeActivity.this);
					// The user picks the e-mail body: the title alone, or the title followed by
					// the link.
					final String[] texts = new String[2];
					texts[0] = title;
					texts[1] = title + " " + shareURL;
					builder.setTitle("分享内容").setIcon(android.R.drawable.ic_dialog_alert)
							.setItems(texts, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent emailIntent = new Intent(
											Intent.ACTION_SENDTO);
									// A mailto URI with no address lets the mail app ask for the
									// recipient.
									emailIntent.setData(Uri
											.parse("mailto:" + ""));
									emailIntent.putExtra(
											android.content.Intent.EXTRA_SUBJECT,
											"【样例招聘】"); // 主题
									emailIntent.putExtra(
											android.content.Intent.EXTRA_TEXT,
											texts[which]); // 内容
									startActivity(emailIntent);
								}
							}).create().show();
					break;
				case R.id.shareSMS_email:// 短息
					// Opens the SMS app with a body made of the prefix, the title and the link.
					Intent mmsIntent = new Intent(Intent.ACTION_VIEW);
					mmsIntent.putExtra("mms_body", "【样例招聘】" + title + " "
							+ shareURL);
					mmsIntent.setType("vnd.android-dir/mms-sms");
					startActivity(mmsIntent);
					break;
				case R.id.shareQQ_friend:
					// The QQ shares are sent with no image name, so getParams falls back to the
					// app logo.
					CreateResumeActivity.shareToQQ(CreateResumeActivity.this,
							false, qqApi, "【样例招聘】", null, shareURL); // qq好友
					break;
				case R.id.shareQQ_qzone:
					CreateResumeActivity.shareToQQ(CreateResumeActivity.this,
							true, qqApi, "【样例招聘】", null, shareURL); // qq空间
					break;
				default:
					break;
				}
				popupWindow.dismiss();

			}
		};

		view.findViewById(R.id.share_cancel).setOnClickListener(
				shareEndorse_listener);
		view.findViewById(R.id.sharePengYouQuan_btn).setOnClickListener(
				shareEndorse_listener);
		view.findViewById(R.id.shareFriend_btn).setOnClickListener(
				shareEndorse_listener);
		view.findViewById(R.id.shareEmail_weibo).setOnClickListener(
				shareEndorse_listener);
		view.findViewById(R.id.shareEmail_email).setOnClickListener(
				shareEndorse_listener);
		view.findViewById(R.id.shareSMS_email).setOnClickListener(
				shareEndorse_listener);
		view.findViewById(R.id.shareQQ_friend).setOnClickListener(
				shareEndorse_listener);
		view.findViewById(R.id.shareQQ_qzone).setOnClickListener(
				shareEndorse_listener);

		popupWindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow()
						.getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		popupWindow.showAtLocation((View) invite.getParent(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Shared click handler for the rows and buttons wired in setViews; before opening a dialog,
	 * each row sets clickTextView so the update reply lands on it.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.finish:
				// checkInput runs only when the global update label equals "完善简历"; when the dialog
				// isn't shown, the screen closes.
				if (DZQConstant.Temp.updateInfoName.equals("完善简历")
						&& checkInput()) {
					new AlertDialog.Builder(CreateResumeActivity.this)
							.setMessage("简历基本信息已完善，是否添加工作经历？")
							.setPositiveButton("添加工作经历",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											startActivity(new Intent(
													CreateResumeActivity.this,
													AddWorkExperienceActivity.class));
											finish();
										}
									})
							.setNegativeButton("取消", null)
							.show();
				} else {
					finish();
				}
				break;
			case R.id.add_work_experience:
				startActivity(new Intent(CreateResumeActivity.this,
						AddWorkExperienceActivity.class));
				break;
			case R.id.ll_real_name:
				clickTextView = tvRealName;
				showEditTextDialog("真实姓名", "name", 0);
				break;
			case R.id.ll_gender:// 性别
				clickTextView = tv_gender;
				showEditTextDialog("性别", "gender", 0);
				break;
			case R.id.ll_birthday:// 出生年月
				clickTextView = tv_birthday;
				// The date pickers start from the date shown in the row, parsed in showDatePicker.
				showDatePicker("出生年月", "birthday", tv_birthday.getText().toString()
						.trim());
				break;
			case R.id.ll_mobile:// 联系电话
				clickTextView = tv_mobile;
				showEditTextDialog("联系电话", "mobile", 2);
				break;
			case R.id.ll_email:// 邮箱
				clickTextView = tv_email;
				showEditTextDialog("邮箱", "email", 1);
				break;
			case R.id.ll_work_experience_year:// 工作经验(年)
				clickTextView = tv_work_experience_year;
				showEditTextDialog("工作经验(年)", "work_exp", 2);
				break;
			case R.id.ll_now_company:// 目前公司
				clickTextView = tv_now_company;
				showEditTextDialog("目前公司", "now_company", 1);
				break;
			case R.id.ll_now_position:// 目前职位
				clickTextView = tv_now_position;
				showEditTextDialog("目前职位", "now_position", 1);
				break;
			case R.id.ll_now_work_time:// 入职时间
				clickTextView = tv_now_work_time;
				showDatePicker("入职时间", "now_work_time", (String) tv_now_work_time
						.getText().toString());
				break;
			case R.id.ll_like_city:
				clickTextView = tv_like_city;
				Intent intentCityPicker = new Intent(CreateResumeActivity.this,
						SortSelectActivity.class).putExtra("SelectType", "city")
						.putExtra("Title", "选择城市").putExtra("MaxSelect", 1);
				// The city picker allows one choice and returns under request code 9.
				startActivityForResult(intentCityPicker, 9);
				break;
			case R.id.ll_like_industry:
				clickTextView = tv_like_industry;
				Intent intentIndustryPicker = new Intent(
						CreateResumeActivity.this, SortSelectActivity.class)
						.putExtra("SelectType", "induestry").putExtra("Title", "行业选择")
						.putExtra("MaxSelect", 5);
				// The industry picker allows up to five choices and returns under request code 16.
				startActivityForResult(intentIndustryPicker, 16);
				break;
			case R.id.ll_like_function:
				clickTextView = tv_like_function;
				Intent intent11 = new Intent(CreateResumeActivity.this,
						SortSelectActivity.class).putExtra("SelectType", "Category")
						.putExtra("Title", "选择职能").putExtra("MaxSelect", 10);
				// The function list depends on the industry, so the picker opens only once the
				// industry row holds text; up to ten functions can be chosen and they return under
				// 17.
				if (tv_like_industry.getText().toString().trim().length() <= 0) {
					Toast.makeText(CreateResumeActivity.this, "请先选择行业",
							Toast.LENGTH_LONG).show();
				} else {
					intent11.putExtra("industryId", industryId);
					startActivityForResult(intent11, 17);
				}
				break;
			case R.id.ll_like_money_count:// 月薪范围
				clickTextView = tv_like_money_count;
				// The salary ranges are fetched first; the GetSalaryRangeCMD reply opens
				// showListDialog2.
				showWaitDialog();
				sendMsgToService(new GetSalaryRangeCMD(getAppCtx()));
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		// First resume fetch; isConnect is set here, and later fetches come from onResume.
		sendMsgToService(new GetResumeDetailCMD(getAppCtx()));
		showWaitDialog();
		isConnect = true;
	}

	/**
	 * Fetches the resume again on every return to this screen, so summaries edited in the screens
	 * opened from here show up. Before the service is bound, isConnect is false and the fetch is
	 * left to onConnectedServiceCallBack. After a picker's answer the fetch would go out beside its
	 * update and could read the resume before the update lands, blanking the pick: it is left out.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isConnect && !picked) {
			sendMsgToService(new GetResumeDetailCMD(getAppCtx()));
			showWaitDialog();
		}
		picked = false;
	}

	// 单选列表
	final void showListDialog(String title, final String argName,
			final List<CommKeyValue> data) {
		// Single-choice list that saves the tapped item's id under argName and carries its screen
		// name so the reply can update clickTextView.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		ArrayAdapter<CommKeyValue> arrayAdapter = new ArrayAdapter<CommKeyValue>(
				this, android.R.layout.simple_list_item_1, data) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view;
				tv.setText(data.get(position).screenName);
				return view;
			}
		};
		builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UpdateResumeBaseInfoCMD cmd = new UpdateResumeBaseInfoCMD(
						getAppCtx(), argName,
						String.valueOf(data.get(which).id));
				cmd.screenName = data.get(which).screenName;
				showWaitDialog();
				sendMsgToService(cmd);
			}
		});
		builder.show();
	}

	// 月薪列表选择
	private void showListDialog2(String title,
			List<SalaryRangeJsonModel.Salary> datasMoneyRange) {

		// The ranges are kept in a field; a tap saves the range's value as expect_salary and
		// carries its screen name for the reply.
		this.datasMoneyRange = datasMoneyRange;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CreateResumeActivity.this);

		builder.setTitle(title);

		ArrayAdapter<SalaryRangeJsonModel.Salary> arrayAdapter = new ArrayAdapter<SalaryRangeJsonModel.Salary>(
				this, android.R.layout.simple_list_item_1, datasMoneyRange) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view;
				tv.setText(datasMoneyRange.get(position).screenName);
				return view;
			}
		};

		builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UpdateResumeBaseInfoCMD cmd = new UpdateResumeBaseInfoCMD(
						getAppCtx(), "expect_salary",
						String.valueOf(datasMoneyRange.get(which).value));
				cmd.screenName = datasMoneyRange.get(which).screenName;
				showWaitDialog();
				sendMsgToService(cmd);
			}
		});
		builder.show();
	}

	// 多选列表
	private void showMoreChoiceListDialog(String title, final String argName,
			final List<CommKeyValue> data) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CreateResumeActivity.this);
		builder.setTitle(title);
		// Items and their check marks come from the list; each toggle is written back to its item,
		// so the checks last while the same list is kept.
		String[] items = new String[data.size()];
		boolean[] checks = new boolean[data.size()];
		int i = 0;
		for (CommKeyValue kv : data) {
			items[i] = kv.screenName;
			checks[i] = kv.isChecked;
			i++;
		}
		builder.setMultiChoiceItems(items, checks,
				new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int whichButton,
							boolean isChecked) {
						data.get(whichButton).isChecked = isChecked;

					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				String ids = "", names = "";
				// Joins the checked items: ids with spaces and names with "、". Ids 3 and 7 named A
				// and B give " 3 7", trimmed to "3 7", and "、A、B", cut to "A、B".
				for (CommKeyValue kv : data) {
					if (kv.isChecked) {
						ids += " " + kv.id;
						names += "、" + kv.screenName;
					}
				}
				// With nothing checked the dialog closes and nothing is sent.
				if (names.length() == 0) {
					return;
				}
				showWaitDialog();
				// The update is always sent under "expect_industry", whatever argName was passed.
				UpdateResumeBaseInfoCMD cmd = new UpdateResumeBaseInfoCMD(
						getAppCtx(), "expect_industry", ids.trim());
				cmd.screenName = names.substring(1);
				sendMsgToService(cmd);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	// 字典单选
	final void showListDialog1(final String title, final String argName,
			final List<AllDictsBean.Dict> data) {
		// Dictionary choice: a tap records the dialog title in dictName and saves the entry's
		// value under argName along with its screen name.
		String[] items = new String[data.size()];
		int i = 0;
		for (AllDictsBean.Dict dict : data) {
			items[i] = dict.getScreenName();
			i++;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CreateResumeActivity.this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dictName = title;
				UpdateResumeBaseInfoCMD cmd = new UpdateResumeBaseInfoCMD(
						getAppCtx(), argName,
						String.valueOf(data.get(which).getValue()));
				cmd.screenName = data.get(which).getScreenName();
				showWaitDialog();
				sendMsgToService(cmd);
			}
		});
		builder.show();
	}

	// 求职状态选择
	final void showMoreChoiceListDialog1(String title,
			final List<JobStatusList.data> data) {
		final String[] items = new String[data.size()];
		int i = 0;
		for (JobStatusList.data status : data) {
			items[i] = status.getName();
			i++;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CreateResumeActivity.this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// clickTextView is pointed at the job-status row only when an item is tapped, so
				// the reply's name lands there.
				clickTextView = job_status;
				UpdateResumeBaseInfoCMD cmd = new UpdateResumeBaseInfoCMD(
						getAppCtx(), "job_status",
						String.valueOf(data.get(which).getId()));
				cmd.screenName = items[which];
				showWaitDialog();
				sendMsgToService(cmd);
			}
		});
		builder.show();
	}

	// 选择省份/城市
	final void showProvincesDialog(final int type,
			final List<ProvincesJsonModel.Provinces> data1) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Type 1 lists provinces and type 2 lists the cities of one province; the title follows
		// the type.
		builder.setTitle(type == 1 ? "省份" : "城市");
		ArrayAdapter<ProvincesJsonModel.Provinces> arrayAdapter = new ArrayAdapter<ProvincesJsonModel.Provinces>(
				this, android.R.layout.simple_list_item_1, data1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view;
				tv.setText(data1.get(position).name);
				return view;
			}
		};
		builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// A province tap fetches its cities, which come back as a type 2 dialog; a city
				// tap saves the city id as expect_city and closes the dialog.
				if (type == 1) {
					pid = data1.get(which).id;
					sendMsgToService(new GetCityCMD(getAppCtx(), data1.get(
							which).id));
				} else if (type == 2) { // 设置省+市
					sendMsgToService(new UpdateResumeBaseInfoCMD(getAppCtx(),
							"expect_city", String.valueOf(data1.get(which).id)));
					dialog.dismiss();
				}

			}
		});

		builder.show();
	}

	// 弹出对话框（title,类型，填充数据）
	final void showEditTextDialog(String title, final String argName,
			int inputType) {

		String text;
		// Prefills the box with the row's current text cut at the first 年, so a work experience of
		// "5年" is edited as "5".
		text = clickTextView.getText().toString();
		text = text.split("年")[0];

		AlertDialog.Builder alert = new AlertDialog.Builder(CreateResumeActivity.this);
		alert.setTitle(title); // 设置对话框标题

		final EditText editTextId = new EditText(CreateResumeActivity.this);
		// Input type 1 is plain text and 2 is numbers; any other value keeps the EditText's
		// default.
		if (inputType == 1) {
			editTextId.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 2) {
			editTextId.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (inputType == 3) {
			editTextId.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
		}

		// The cursor is placed after the prefilled text.
		if (!CommonUtil.isEmpty(text)) {
			editTextId.setText(text);
			editTextId.setSelection(text.length());
		}
		alert.setView(editTextId);

		alert.setPositiveButton("确定",
				new DialogInterface.OnClickListener() { // 设置"确定"按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = editTextId.getText().toString().trim();
						// An empty or blank entry closes the dialog without sending anything.
						if (!CommonUtil.isEmpty(text)) {
							UpdateResumeBaseInfoCMD cmd = new UpdateResumeBaseInfoCMD(
									getAppCtx(), argName, text);
							showWaitDialog();
							sendMsgToService(cmd);
						}
					}
				});

		alert.setNegativeButton("取消",
				new DialogInterface.OnClickListener() { // 设置"取消"按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel hides the keyboard that the delayed request opened.
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editTextId.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						dialog.dismiss();
					}
				});
		alert.show();
		// 延迟弹出软键盘
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editTextId
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editTextId, 0);
			}
		}, 300);
	}

	// 日期对话框
	final void showDatePicker(final String title, final String varName,
			String defaultString) {
		String[] strs = null;
		int year = 1900, month = 0, day = 1;

		// Parses "yyyy-MM-dd" into picker values with a 0-based month: "1990-05-12" gives 1990, 4,
		// 12. Anything that fails to parse, an empty row included, falls back below.
		try {
			strs = defaultString.split("-");
			year = Integer.parseInt(strs[0]);
			month = Integer.parseInt(strs[1]) - 1;
			day = Integer.parseInt(strs[2]);
		} catch (Exception e) {
			e.printStackTrace();
			// A birthday falls back to 1900-01-01; the other dates fall back to today.
			if (varName.equals("birthday")) {
				year = 1900;
				month = 0;
				day = 1;
			} else {
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				strs = simpleDateFormat.format(date).split("-");
				year = Integer.valueOf(strs[0]);
				month = Integer.valueOf(strs[1]) - 1;
				day = Integer.valueOf(strs[2]);
			}
		}

		DatePickerDialog dialog = new DatePickerDialog(CreateResumeActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The picked date is sent without zero padding: 12 May 1990 goes out as
						// "1990-5-12".
						sendMsgToService(new UpdateResumeBaseInfoCMD(
								getAppCtx(), varName, year + "-"
										+ (monthOfYear + 1) + "-"
										+ dayOfMonth));
						showWaitDialog();
					}
				}, year, month, day);
		dialog.setTitle(title);
		dialog.show();
	}

	/**
	 * In onSuccess, state 0 offers to open CreateResumeActivity. States 1 and 2 show the same
	 * question, and "修改" only closes the dialog.
	 */
	GetBaseData.OnLisetenerUpDateBase onLisetenerUpDateBase = new GetBaseData.OnLisetenerUpDateBase() {
		// The base data refresh only closes the wait dialog, through mhandler.
		@Override
		public void finish(String Msg, boolean upDateOK) {
			mhandler.sendEmptyMessage(0);
		}

		public void onSuccess(BaseModel data) {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					CreateResumeActivity.this);
			if (data.data.state == 0) {
				alert.setMessage("您还没有该职位的简历，是否需要合成一份？")
						.setPositiveButton("合成",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										startActivity(new Intent(
												CreateResumeActivity.this,
												CreateResumeActivity.class));
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
									}
								});
				alert.create().show();
			} else if (data.data.state == 1) {
				alert.setMessage("您还有校园招聘投递在招聘者邮箱阅读中，是否需要修改简历信息？")
						.setPositiveButton("修改",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
									}
								});
				alert.create().show();
			} else if (data.data.state == 2) {
				alert.setMessage("您还有校园招聘投递在招聘者邮箱阅读中，是否需要修改简历信息？")
						.setPositiveButton("修改",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
									}
								});
				alert.create().show();
			} else {
				showShortToast("");
			}
		}
	};

	/**
	 * Created without a looper argument, so it runs on the thread that builds the activity; every
	 * message only closes the wait dialog.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissWaitDialog();
		}
	};

	// 刷新
	ObserverCallBack observerCallBack = new ObserverCallBack() {
		// The reply is read as the job-status list, and the choice opens on the main thread.
		@Override
		public void back(final String result, int requestCode, String msg) {
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					// A null or unreadable result opens no dialog.
					JobStatusList list = result == null ? null : new Gson().fromJson(result, JobStatusList.class);
					if (list != null && list.getData() != null) {
						showMoreChoiceListDialog1("刷新简历", list.getData());
					}
				}
			});
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// onActivityResult runs before the onResume that follows, so this flag, set for every
		// request code that returns RESULT_OK, stops that onResume from refetching.
		picked = resultCode == RESULT_OK;
		switch (requestCode) {
		case 9:
			if (resultCode == RESULT_OK) {
				List<SortModel> ls = (List<SortModel>) data.getSerializableExtra("BackList");
				// Only the first pick is used, its name is shown at once, and it is saved as
				// expect_city by name.
				tv_like_city.setText(ls.get(0).getName());
				sendMsgToService(new UpdateResumeBaseInfoCMD(getAppCtx(), "expect_city",String.valueOf(ls.get(0).getName())));
			}
			break;
		case 16:
			if (resultCode == RESULT_OK) {
				List<SortModel> ls = (List<SortModel>) data.getSerializableExtra("BackList");
				// The first industry's id is kept for the function picker, and the names are
				// joined with spaces, the last space dropped: "IT" and "金融" give "IT 金融".
				industryId = ls.get(0).getId();
				StringBuffer sb = new StringBuffer("");
				for (SortModel sortModel : ls) {
					sb.append(sortModel.getName()).append(" ");
				}
				sb.deleteCharAt(sb.length()-1);
				tv_like_industry.setText(sb.toString());
				// Functions depend on the industry, so the function row is cleared when a new
				// industry is picked.
				tv_like_function.setText("");
				sendMsgToService(new UpdateResumeBaseInfoCMD(getAppCtx(), "expect_industry",sb.toString()));
			}
			break;
		case 17:
			if (resultCode == RESULT_OK) {
				List<SortModel> ls = (List<SortModel>) data.getSerializableExtra("BackList");
				StringBuffer sb = new StringBuffer("");
				for (SortModel sortModel : ls) {
					sb.append(sortModel.getName()).append(" ");
				}
				sb.deleteCharAt(sb.length()-1);
				// Function names are joined with spaces the same way, shown at once and saved as
				// expect_category.
				tv_like_function.setText(sb.toString());
				sendMsgToService(new UpdateResumeBaseInfoCMD(getAppCtx(), "expect_category",sb.toString()));
			}
			break;
		case REQUEST_PICK_CATE:
			if (resultCode == RESULT_OK) {
				// Both lists are kept, so the next GetCategoryCMD reply passes these choices back
				// to the picker as its preselection.
				dataCategory = (ArrayList<CategoryJsonModel.Category>) data
						.getSerializableExtra("datas");
				choiceDatas = (ArrayList<CategoryJsonModel.Category>) data
						.getSerializableExtra("choiceDatas");
				// With no categories chosen nothing is sent; otherwise the ids are joined with
				// spaces and the names with "、", as in the industry dialog.
				if (choiceDatas != null && choiceDatas.size() > 0) {
					String ids = "", names = "";
					for (CategoryJsonModel.Category category : choiceDatas) {
						ids += " " + category.cid;
						names += "、" + category.name;
					}
					showWaitDialog();
					UpdateResumeBaseInfoCMD cmd = new UpdateResumeBaseInfoCMD(
							getAppCtx(), "expect_category", ids.trim());
					cmd.screenName = names.substring(1);
					sendMsgToService(cmd);
				}
			}
			break;
		default:
			break;
		}
	}
}
