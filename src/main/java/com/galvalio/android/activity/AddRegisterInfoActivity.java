/*
 * Collects a new user's profile after sign-up and submits it to the server. In normal registration
 * only an avatar is handled: take or pick a photo, crop it, write a small thumbnail, then upload
 * it. In third-party mode the screen also requires a name, gender, industry, job category, skill
 * tags, experience and a one-line intro, prefilled from the account info passed in the intent.
 * Industry must be chosen before category, and both before skill tags. Commands go out through
 * sendMsgToService and replies come back in onReceiveMsgFromService, which chains a save into
 * SocketSetupConn and then opens RegisterSuggestionActivity.
 */
package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.SortSelect.SortModel;
import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.activity.TencentLoginActivity.TencentInfo;
import com.galvalio.android.activity.WeiboLoginActivity.SinaWeiboInfo;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.bean.resume.AllDictsBean;
import com.galvalio.android.bean.resume.AllDictsBean.Dict;
import com.galvalio.android.component.common.WeixinLogin.WeixinInfo;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpAddRegisterUserInfo;
import com.galvalio.android.procotol.HttpAddThirdLoginUserInfo;
import com.galvalio.android.procotol.HttpGetIndustry;
import com.galvalio.android.procotol.HttpUploadFileCMD;
import com.galvalio.android.procotol.HttpUploadFileCMD.UploadFileListener;
import com.galvalio.android.procotol.SocketSetupConn;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.GetBaseData;
import com.galvalio.android.utils.GetBaseData.OnLisetenerUpDateBase;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Uses BaseActivity for the wait dialog, service binding and sendMsgToService; startBindService in
 * onCreate and stopBindService in onDestroy bracket that binding.
 */
public class AddRegisterInfoActivity extends BaseActivity {

	EditText etDesc;
	ImageView ivAvatar;
	EditText realName;
	private RadioGroup radioGroup;
	TextView tv_industry;
	TextView tv_job_category;
	TextView tv_skill_label;
	TextView tv_experience;

	private static final int TAKE_PHOTO_REQUEST_CODE = 1;
	private static final int PICK_PHOTO_REQUEST_CODE = 2;
	private static final int EDIT_PHOTO_REQUEST_CODE = 3;
	/**
	 * These paths are static, so they outlive this instance. takePhoto and cropImage set them
	 * before launching an external activity, and onActivityResult and upload read them back when
	 * it returns.
	 */
	private static String photoFilePath = "";
	private static String cropFilePath = "";

	EditText one_line;

	File smallAvatarFile;

	private boolean isLoginSucc = false;

	public static boolean isInRegister = false;

	/**
	 * Stays empty until an upload succeeds or a third-party image URL is prefilled; the
	 * normal-register submit chooses its branch on whether this is empty.
	 */
	String avatarId = "";

	boolean isSina;
	SinaWeiboInfo sinaWeiboInfo;

	boolean isTencent;
	TencentInfo tencentInfo;
	boolean isWeixin;
	WeixinInfo weixinInfo;

	/**
	 * 1 means male and -1 female, as set by the radio listener; it stays 1 unless the radio group
	 * changes it.
	 */
	int gender = 1;

	/**
	 * screenCategoryId comes from the chosen industry's children and must be non-null before the
	 * category picker opens; skillTags holds the chosen tags joined by spaces.
	 */
	String screenCategoryId;
	String sign;
	String skillTags;

	/**
	 * 是否正常注册，否则是第三方帐号登录
	 */
	boolean isNormalRegister;

	File cropFile;

	Handler mHandler;

	/**
	 * Holds the dict value of the chosen experience as a string, set together with tv_experience
	 * in showListDialog.
	 */
	String work_exp;

	/**
	 * Zero means not chosen yet; the skill-tag picker opens only when both values are above zero.
	 */
	int industryId;
	int categoryId;

	/**
	 * Posts to the UI thread so it can be called from service callbacks. It starts
	 * RegisterSuggestionActivity and then finishes, so Back does not return to this screen.
	 */
	private void allDoFinish() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(AddRegisterInfoActivity.this,
						RegisterSuggestionActivity.class));
				finish();
			}
		});
	}

	/**
	 * The crop output goes to a new timestamped file in the large-image folder. It is deleted
	 * first so that the exists/length check in onActivityResult only passes for a file the crop
	 * actually wrote.
	 */
	private void cropImage(Uri uri) {

		Intent intent = AndroidUtil.getCropIntent2(this);
		intent.setDataAndType(uri, "image/*");

		File f = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, System.currentTimeMillis()
				+ ".jpg");
		f.delete();
		cropFilePath = f.getAbsolutePath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		startActivityForResult(intent, EDIT_PHOTO_REQUEST_CODE);
	}

	final void pickPhoto() {

		// 10 * 1024 * 1024 = 10,485,760 bytes; with less free space the pick is refused with a
		// toast.
		if (AndroidUtil.getSdCardAvailSize() < 10 * 1024 * 1024) {

			Toast.makeText(getApplicationContext(), "手机存储空间不足.", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_PHOTO_REQUEST_CODE);

	}

	private void setViews() {

		if (isNormalRegister) {
			setTitle("设置头像");
		} else {
			setTitle("设置个人信息");
		}

		ivAvatar = (ImageView) findViewById(R.id.ivAvatar);

		((Button) findViewById(R.id.takePhoto)).setOnClickListener(mOnClickListener);
		((Button) findViewById(R.id.pickPhoto)).setOnClickListener(mOnClickListener);

		final CheckBox cbFollowDZQ = (CheckBox) findViewById(R.id.cbFollowDZQ);
		final CheckBox cbShareDZQ = (CheckBox) findViewById(R.id.cbShareDZQ);

		setTopRightButtonListener("提交", new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View view) {

				// Normal registration: with an uploaded avatar, HttpAddRegisterUserInfo is sent
				// with single-space placeholders for position and detail. Its reply then triggers
				// SocketSetupConn in onReceiveMsgFromService.
				if (isNormalRegister) {
					/**
					 * 正常注册
					 */
					if (!CommonUtil.isEmpty(avatarId)) {

						showWaitDialog(AddRegisterInfoActivity.this, "正在保存，请稍等",
								null);

						HttpAddRegisterUserInfo httpAddRegisterUserInfo = new HttpAddRegisterUserInfo(
								getApplicationContext());
						httpAddRegisterUserInfo.avatarId = avatarId;

						httpAddRegisterUserInfo.position = " ";
						httpAddRegisterUserInfo.detail = " ";

						sendMsgToService(httpAddRegisterUserInfo);

					} else {

						// Without an avatar, the user's stored gender picks a default image: 1
						// gives male.jpg and -1 gives female.jpg, and any other value leaves
						// avatar_id unset. The save command is skipped and SocketSetupConn is sent
						// directly.
						showWaitDialog(AddRegisterInfoActivity.this, "请稍等..", null);

						long uid = DZQPrefrence.getMyUid(getApplicationContext());
						// This local gender shadows the field and is read from the stored user
						// info for the current uid.
						int gender = UserInfoBean.getUserInfoForInt(
								getApplicationContext(), "gender", uid);
						ContentValues values = new ContentValues();
						values.put("uid", uid);
						if (gender == 1) {
							values.put("avatar_id", "male.jpg");
						} else if (gender == -1) {
							values.put("avatar_id", "female.jpg");
						}
						UserInfoBean.saveOrUpdateUserInfo(getApplicationContext(),
								values);

						DZQPrefrence.setAccountType(getApplicationContext(), "dianziq");

						SocketSetupConn socketSetupConn = new SocketSetupConn(
								getApplicationContext());
						sendMsgToService(socketSetupConn);
					}
				} else {
					/**
					 * 是第三方登录
					 */
					String strName = realName.getText().toString();
					if (CommonUtil.isEmpty(strName)) {
						Toast.makeText(getApplicationContext(), "请填写名字",
								Toast.LENGTH_SHORT).show();
						return;
					}

					String strHangYe = tv_industry.getText().toString();
					if (CommonUtil.isEmpty(strHangYe)) {
						Toast.makeText(getApplicationContext(), "请选择行业",
								Toast.LENGTH_SHORT).show();
						return;
					}

					String strJob_category = tv_job_category.getText().toString();// 职能
					if (CommonUtil.isEmpty(strJob_category)) {
						Toast.makeText(getApplicationContext(), "请选择职能",
								Toast.LENGTH_SHORT).show();
						return;
					}

					String strSkillTag = tv_skill_label.getText().toString();// 具备技能标签
					if (CommonUtil.isEmpty(strSkillTag)) {
						Toast.makeText(getApplicationContext(), "请选择具备技能",
								Toast.LENGTH_SHORT).show();
						return;
					}

					String strExperience = tv_experience.getText().toString();// 工作经验
					if (CommonUtil.isEmpty(strExperience)) {
						Toast.makeText(getApplicationContext(), "请选择工作经验",
								Toast.LENGTH_SHORT).show();
						return;
					}

					String one_lineStr = one_line.getText().toString();// 一句话
					if (CommonUtil.isEmpty(one_lineStr)) {
						Toast.makeText(getApplicationContext(), "请填写介绍",
								Toast.LENGTH_SHORT).show();
						return;
					}

					HttpAddThirdLoginUserInfo httpAddThirdLoginUserInfo = new HttpAddThirdLoginUserInfo(
							getApplicationContext());

					// avatarId here is either the third-party image URL set in setViews or the id
					// returned by a later upload.
					httpAddThirdLoginUserInfo.img = avatarId;
					httpAddThirdLoginUserInfo.gender = gender;

					httpAddThirdLoginUserInfo.position = " ";

					// sign is only assigned here, so the first submission copies etDesc's text and
					// later submissions reuse that value.
					if (CommonUtil.isEmpty(sign)) {
						sign = etDesc.getText().toString();
					}
					httpAddThirdLoginUserInfo.detail = sign;

					httpAddThirdLoginUserInfo.nickName = strName;

					httpAddThirdLoginUserInfo.industry = tv_industry.getText()
							.toString();

					httpAddThirdLoginUserInfo.email = " ";

					httpAddThirdLoginUserInfo.isWeibo = isSina;
					httpAddThirdLoginUserInfo.isTencent = isTencent;
					httpAddThirdLoginUserInfo.isWeixin = isWeixin;

					httpAddThirdLoginUserInfo.job_category = tv_job_category.getText()
							.toString();
					httpAddThirdLoginUserInfo.skill_tag = tv_skill_label.getText()
							.toString();
					httpAddThirdLoginUserInfo.work_exp = work_exp + "";
					httpAddThirdLoginUserInfo.one_line = one_line.getText().toString();

					// Credentials depend on the account flag. isSina builds an Oauth2AccessToken
					// from token and expires_in, takes its expire time, and sends the follow and
					// share checkboxes as 1 or 0. isTencent and isWeixin copy openId, token and
					// expiresTime. With no flag set, the method logs, toasts and returns without
					// sending.
					if (isSina) {
						Oauth2AccessToken accessToken = new Oauth2AccessToken(
								sinaWeiboInfo.token, sinaWeiboInfo.expires_in);

						httpAddThirdLoginUserInfo.weiboUid = sinaWeiboInfo.weiboUid;
						httpAddThirdLoginUserInfo.weiboUserName = sinaWeiboInfo.weiboUserName;
						httpAddThirdLoginUserInfo.expirestime = accessToken
								.getExpiresTime();
						httpAddThirdLoginUserInfo.token = sinaWeiboInfo.token;
						httpAddThirdLoginUserInfo.o2at = accessToken;

						httpAddThirdLoginUserInfo.fdzq = cbFollowDZQ.isChecked() ? 1 : 0;
						httpAddThirdLoginUserInfo.sdzq = cbShareDZQ.isChecked() ? 1 : 0;

					} else if (isTencent) {
						httpAddThirdLoginUserInfo.weiboUid = tencentInfo.openId;
						httpAddThirdLoginUserInfo.token = tencentInfo.accessToken;
						httpAddThirdLoginUserInfo.expirestime = tencentInfo.expiresTime;
					} else if (isWeixin) {
						httpAddThirdLoginUserInfo.weiboUid = weixinInfo.openId;
						httpAddThirdLoginUserInfo.token = weixinInfo.token;
						httpAddThirdLoginUserInfo.expirestime = weixinInfo.expiresTime;
					} else {
						LogUtil.e(TAG, "未知的账号类型");
						Toast.makeText(getApplicationContext(), "提交异常，请重新注册",
								Toast.LENGTH_SHORT).show();
						return;
					}

					// The wait dialog stays up until onReceiveMsgFromService handles the reply.
					showWaitDialog(AddRegisterInfoActivity.this, "正在保存，请稍等", null);
					sendMsgToService(httpAddThirdLoginUserInfo);
				}
			}
		});

		// Only third-party mode reveals the gender radio group, the four picker rows, the one-line
		// field and the name field, and hides etDesc.
		if (!isNormalRegister) {

			radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
			radioGroup.setVisibility(View.VISIBLE);
			// The listener is attached before the prefill below, so radioGroup.check(R.id.female)
			// there fires it and sets gender to -1.
			radioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							switch (checkedId) {
								case R.id.male:
									gender = 1;
									break;
								case R.id.female:
									gender = -1;
									break;
							}
						}
					});

			findViewById(R.id.rlHangyeSelect).setOnClickListener(mOnClickListener);
			findViewById(R.id.rlZhinengSelect).setOnClickListener(mOnClickListener);
			findViewById(R.id.rlJineng).setOnClickListener(mOnClickListener);
			findViewById(R.id.rlExperience).setOnClickListener(mOnClickListener);

			one_line = (EditText) findViewById(R.id.one_line);// 一句话
			one_line.setVisibility(View.VISIBLE);

			findViewById(R.id.rlHangyeSelect).setVisibility(View.VISIBLE);
			findViewById(R.id.rlZhinengSelect).setVisibility(View.VISIBLE);
			findViewById(R.id.rlJineng).setVisibility(View.VISIBLE);
			findViewById(R.id.rlExperience).setVisibility(View.VISIBLE);

			tv_industry = (TextView) findViewById(R.id.tv_industry);// 行业
			tv_job_category = (TextView) findViewById(R.id.tv_job_category);// 职能
			tv_skill_label = (TextView) findViewById(R.id.tv_skill_label);// 具备技能标签
			tv_experience = (TextView) findViewById(R.id.tv_experience);// 工作经验

			etDesc = (EditText) findViewById(R.id.etDesc);
			etDesc.setVisibility(View.GONE);

			realName = (EditText) findViewById(R.id.realName);
			realName.setVisibility(View.VISIBLE);

			findViewById(R.id.rlHangyeSelect).setVisibility(View.VISIBLE);
			// Prefill from the account info: the name is placed with the cursor at its end, and
			// female is checked when sex is -1 (2 for isWeixin). avatarId becomes the provided
			// image, loaded at SMALL_SIZE_DIP.
			if (isSina) {
				// 新浪微博登录
				dismissWaitDialog();

				realName.setText(sinaWeiboInfo.weiboUserName);
				if (!CommonUtil.isEmpty(sinaWeiboInfo.weiboUserName))
					realName.setSelection(sinaWeiboInfo.weiboUserName.length());

				if (sinaWeiboInfo.sex == -1) {
					radioGroup.check(R.id.female);
				}

				avatarId = sinaWeiboInfo.img;

				ImageLoader.getInstance(getApplicationContext()).loadImage(
						avatarId,
						ivAvatar,
						false,
						DZQConstant.SMALL_SIZE_DIP,
						DZQConstant.SMALL_SIZE_DIP);

				isLoginSucc = true;

			} else if (isTencent) {
				dismissWaitDialog();

				realName.setText(tencentInfo.qqName);
				if (!CommonUtil.isEmpty(tencentInfo.qqName))
					realName.setSelection(tencentInfo.qqName.length());

				DZQPrefrence.setQQName(getApplicationContext(), tencentInfo.qqName);

				if (tencentInfo.sex == -1) {
					radioGroup.check(R.id.female);
				}

				avatarId = tencentInfo.img;

				ImageLoader.getInstance(getApplicationContext()).loadImage(
						avatarId,
						ivAvatar,
						false,
						DZQConstant.SMALL_SIZE_DIP,
						DZQConstant.SMALL_SIZE_DIP);

				isLoginSucc = true;

			} else if (isWeixin) {
				dismissWaitDialog();

				realName.setText(weixinInfo.weixinName);
				if (weixinInfo.weixinName != null)
					realName.setSelection(weixinInfo.weixinName.length());

				DZQPrefrence.setWxName(getApplicationContext(), weixinInfo.weixinName);

				if (weixinInfo.sex == 2) {
					radioGroup.check(R.id.female);
				}

				avatarId = weixinInfo.img;

				ImageLoader.getInstance(getApplicationContext()).loadImage(
						avatarId,
						ivAvatar,
						false,
						DZQConstant.SMALL_SIZE_DIP,
						DZQConstant.SMALL_SIZE_DIP);

				isLoginSucc = true;

			} else {
				dismissWaitDialog();
			}

		}

	}

	/**
	 * Confirming calls SettingsActivity.exit(false, this); the negative button has an empty
	 * handler, so the dialog just closes.
	 */
	final void showConfirmDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SettingsActivity.exit(false, AddRegisterInfoActivity.this);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}

	/**
	 * Cancelling this dialog leads to the cancel-login confirmation. Reload, in third-party mode
	 * only, shows a wait dialog whose cancel exits and re-sends HttpGetIndustry.
	 */
	private void showDataLoadFailDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("加载数据失败，请重试");
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				showConfirmDialog("确定要取消登录？");
			}
		});

		builder.setPositiveButton("重新加载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (!isNormalRegister) {
					showWaitDialog(AddRegisterInfoActivity.this, "加载数据中，请稍等",
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									SettingsActivity.exit(false,
											AddRegisterInfoActivity.this);
								}
							});

					sendMsgToService(new HttpGetIndustry(getApplicationContext()));
				}

			}
		});

		Dialog dlg = builder.create();
		dlg.show();

	}

	/**
	 * Labels are built in list order, so the clicked index maps straight back into dictList. The
	 * click sets both the visible label and work_exp from that entry's value.
	 */
	final void showListDialog(String title, String info,
			final List<Dict> dictList) {

		String[] strs = new String[dictList.size()];
		int i = 0;
		for (Dict dict : dictList) {
			strs[i++] = dict.getScreenName();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		builder.setItems(strs, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				tv_experience.setText(dictList.get(item).getScreenName());
				work_exp = dictList.get(item).getValue() + "";
			}
		});
		builder.show();
	}

	/**
	 * Uses the same 10 MiB free-space check as pickPhoto.
	 */
	final void takePhoto() {
		if (AndroidUtil.getSdCardAvailSize() < 10 * 1024 * 1024) {

			Toast.makeText(getApplicationContext(), "手机存储空间不足.", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The capture always targets the fixed file take_temp, deleted first so an old capture
		// cannot pass the check in onActivityResult.
		File f = new File(DZQConstant.PATH_TEMP_FILE_FOLDER, "take_temp");
		if (f.exists())
			f.delete();
		photoFilePath = f.getAbsolutePath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
	}

	/**
	 * Expects the crop file at cropFilePath and a thumbnail of the same name in the small-image
	 * folder, both written by onActivityResult. If either is missing or empty, it toasts and sends
	 * nothing.
	 */
	private void upload() {
		cropFile = new File(cropFilePath);
		smallAvatarFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
				cropFile.getName());

		if (!cropFile.exists() || cropFile.length() == 0) {
			Toast.makeText(getApplicationContext(), "加载数据异常", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!smallAvatarFile.exists() || smallAvatarFile.length() == 0) {
			Toast.makeText(getApplicationContext(), "加载数据异常", Toast.LENGTH_SHORT).show();
			return;
		}

		final HttpUploadFileCMD cmd = new HttpUploadFileCMD(this,
				cropFile.getAbsolutePath(),
				new UploadFileListener() {

					@Override
					public void onSucc(String _avatarId) {
						dismissWaitDialog();

						avatarId = _avatarId;
						// Both files are renamed to the avatar id up to its first dot: "abc.jpg"
						// becomes "abc", and "a.b.jpg" becomes "a".
						cropFile.renameTo(new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER,
								avatarId.split("\\.")[0]));
						smallAvatarFile.renameTo(new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
								avatarId.split("\\.")[0]));

						// The image load is posted through mHandler, created on the main thread in
						// onCreate, so the view is touched there whatever thread delivers onSucc.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								int size = AndroidUtil.convertDipsToPixels(
										getApplicationContext(), 140);

								ImageLoader.getInstance(getApplicationContext()).loadImage(
										avatarId,
										ivAvatar,
										true,
										size,
										size);
							}
						});
					}

					@Override
					public void onFail() {
						dismissWaitDialog();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// On failure both local files are deleted, so a retry starts from
								// a fresh photo.
								cropFile.delete();
								smallAvatarFile.delete();

								Toast.makeText(getApplicationContext(), "上传头像失败，请重试",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});

		showWaitDialog(AddRegisterInfoActivity.this, "正在上传新头像，请稍等..",
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the wait dialog only marks the command as canceled; the
						// command itself was already sent.
						cmd.setRequestCanceled(true);
					}
				});
		sendMsgToService(cmd);
	}

	/**
	 * Separate from mHandler. It receives the base-data refresh result from onLisetenerUpDateBase:
	 * 2 reloads the experience dict and shows the list, and 3 toasts the failure text carried in
	 * obj.
	 */
	Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
				case 2:

					dismissWaitDialog();
					List<Dict> dictList = AllDictsBean.getData(getActivity(),
							"experience_resume");

					showListDialog("选择工作经验", "", dictList);
					break;

				case 3:
					showShortToast((String) msg.obj);
					break;
			}
		}

	};

	/**
	 * One click dispatcher for the photo buttons and the four picker rows. Request codes 16, 17
	 * and 18 return to onActivityResult.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.takePhoto:
					takePhoto();
					break;
				case R.id.pickPhoto:
					pickPhoto();
					break;

				// 行业选择
				case R.id.rlHangyeSelect:
					startActivityForResult(new Intent(getActivity(), SortSelectActivity.class)
							.putExtra("SelectType", "induestry")
							.putExtra("Title", "行业选择")
							.putExtra("MaxSelect", 1), 16
					);
					break;
				// 职能选择
				case R.id.rlZhinengSelect:
					// A category can only be chosen after an industry, because its screen string
					// comes from the industry result.
					if (null != screenCategoryId) {
						startActivityForResult(new Intent(getActivity(), SortSelectActivity.class)
								.putExtra("SelectType", "Category")
								.putExtra("Title", "选择职能")
								.putExtra("screenString", screenCategoryId)
								.putExtra("MaxSelect", 1), 17
						);
					} else {
						showShortToast("请先选择行业");
					}

					break;
				// 具备技能标签选择
				case R.id.rlJineng:
					if (industryId > 0 && categoryId > 0) {
						startActivityForResult(new Intent(getActivity(), SkillTagSelectActivity.class)
								.putExtra("industry_id", industryId)
								.putExtra("category_id", categoryId)
								.putExtra("tagString", skillTags), 18
						);
					} else {
						showShortToast("请先选择行业和职能");
					}
					break;
				// 工作经验选择
				case R.id.rlExperience:
					// Base data is refreshed when the last update is at least 24 * 60 * 60 * 1000
					// = 86,400,000 ms (one day) old. For example, a gap of 90,000,000 ms refreshes
					// via GetBaseData and waits for the callback; a gap of 3,600,000 ms shows the
					// cached experience_resume list at once.
					long current = System.currentTimeMillis();
					long old = DZQPrefrence.getLastUpdateBaseDataTime(getApplicationContext());
					if (current - old >= 24 * 60 * 60 * 1000) {
						showWaitDialog();
						GetBaseData.startUpDateData(getActivity(), onLisetenerUpDateBase, 1);
					} else {
						List<Dict> dictList = AllDictsBean.getData(getActivity(),
								"experience_resume");
						showListDialog("选择工作经验", "", dictList);
					}

					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {

		// Any result other than RESULT_OK is ignored, so a cancelled camera, picker or crop leaves
		// every field as it was.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			// A capture or pick only feeds cropImage; the upload starts after the crop returns.
			case TAKE_PHOTO_REQUEST_CODE:
				File f = new File(photoFilePath);
				if (!f.exists() || f.length() <= 0) {
					LogUtil.e(TAG, "拍照回来获取照片失败");
					return;
				}

				cropImage(Uri.fromFile(f));

				break;

			case PICK_PHOTO_REQUEST_CODE:
				Uri uri = result.getData();
				if (uri == null) {
					LogUtil.e(TAG, "选取照片回来获取Uri失败");
					return;
				}

				cropImage(uri);

				break;

			// Crop result: decode it, cut a 52 dip square thumbnail, and store it as JPEG at
			// quality 100 under the crop file's name in the small-image folder, which is the pair
			// upload looks for.
			case EDIT_PHOTO_REQUEST_CODE:
				File cropFile = new File(cropFilePath);
				if (!cropFile.exists() || cropFile.length() <= 0) {
					LogUtil.e(TAG, "截图回来获取照片失败");
					Toast.makeText(getApplicationContext(), "截取图片失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 读取截图生成的照片
				Bitmap photo = BitmapFactory.decodeFile(cropFilePath);
				// A null decode is treated as low memory: the code requests GC, toasts and stops.
				if (photo == null) {
					LogUtil.e(TAG, "截图回来读取照片的bitmap为null");
					System.gc();
					Toast.makeText(getApplicationContext(), "手机内存不足",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// 压缩存储小头像
				int size = AndroidUtil.convertDipsToPixels(getApplicationContext(),
						52);
				Bitmap smallBitmap = ThumbnailUtils.extractThumbnail(photo, size,
						size);

				if (smallBitmap == null) {
					return;
				}

				File smallImg = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
						cropFile.getName());
				if (smallImg.exists()) {
					smallImg.delete();
				}

				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(smallImg);

					smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

					upload();

				} catch (Exception e) {
					LogUtil.e(TAG, "压缩存储小头像失败", e);
					Toast.makeText(getApplicationContext(), "数据处理异常",
							Toast.LENGTH_SHORT).show();
				} finally {

					// Closing in finally releases the stream even when compress or upload throws.
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				break;
			// Only the first returned entry is used. A new industry clears category and skill
			// tags, and setting categoryId to 0 locks the skill picker until a category is chosen
			// again.
			case 16://行业
				if (resultCode == RESULT_OK) {
					List<SortModel> backList = (List<SortModel>) result
							.getSerializableExtra("BackList");


					tv_industry.setText(backList.get(0).getName());
					screenCategoryId = backList.get(0).getChildren();
					industryId = backList.get(0).getId();

					tv_job_category.setText("");
					categoryId = 0;
					tv_skill_label.setText("");
					skillTags = "";
				}
				break;
			// A new category clears the skill tags, which depend on it.
			case 17://职能
				if (resultCode == RESULT_OK) {
					List<SortModel> backList = (List<SortModel>) result
							.getSerializableExtra("BackList");

					tv_job_category.setText(backList.get(0).getName());
					categoryId = backList.get(0).getId();

					tv_skill_label.setText("");
					skillTags = "";

				}
				break;
			// Tags are joined with spaces and the trailing space is removed: ["a", "b"] gives "a
			// b". An empty list makes deleteCharAt(-1) throw, which is caught and leaves "".
			case 18://具备技能
				if (resultCode == RESULT_OK) {

					List<String> selectList = (List<String>) result
							.getSerializableExtra("selectList");

					StringBuffer sb = new StringBuffer("");
					for (String tag : selectList) {
						sb.append(tag);
						sb.append(" ");
					}
					try {
						sb.deleteCharAt(sb.length() - 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					tv_skill_label.setText(sb.toString());
					skillTags = sb.toString();
				}
				break;
		}

	}

	/**
	 * Turns the refresh result into mhandler messages so the dialog and toast run on that
	 * handler's thread.
	 */
	OnLisetenerUpDateBase onLisetenerUpDateBase = new OnLisetenerUpDateBase() {
		@Override
		public void finish(String data, boolean succ) {
			if (succ) {
				mhandler.sendEmptyMessage(2);
			} else {
				Message msg = mhandler.obtainMessage();
				msg.what = 3;
				msg.obj = data;
				msg.sendToTarget();
			}
		}
	};

	@Override
	protected void onConnectedServiceCallBack() {

		if (!isNormalRegister) {
		}
	}

	/**
	 * TAG gets a random suffix per instance. The mode flags come from the intent, and normal
	 * registration is the default. A set account flag with missing info finishes the activity
	 * before setViews, so setViews never reads null info for a flag that is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "AddRegisterInfoActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_register_info);

		isNormalRegister = getIntent().getBooleanExtra("isNormalRegister", true);
		isTencent = getIntent().getBooleanExtra("isTencent", false);
		isSina = getIntent().getBooleanExtra("isSina", false);
		isWeixin = getIntent().getBooleanExtra("isWeixin", false);

		if (isSina) {
			sinaWeiboInfo = (SinaWeiboInfo) getIntent().getSerializableExtra(
					"sinaWeiboInfo");
			if (sinaWeiboInfo == null) {
				LogUtil.e(TAG, "sinaWeiboInfo is null");
				finish();
				return;
			}

			// The llsdzq row is shown only for isSina, the one branch that sends the follow and
			// share checkbox values.
			findViewById(R.id.llsdzq).setVisibility(View.VISIBLE);
		}

		if (isTencent) {
			tencentInfo = (TencentInfo) getIntent().getSerializableExtra("tencentInfo");
			if (tencentInfo == null) {
				LogUtil.e(TAG, "tencentInfo is null");
				finish();
				return;
			}
		}

		if (isWeixin) {
			weixinInfo = (WeixinInfo) getIntent().getSerializableExtra("weixinInfo");
			if (weixinInfo == null) {
				LogUtil.e(TAG, "weixinInfo is null");
				finish();
				return;
			}
		}

		// mHandler must exist before any upload callback posts to it.
		mHandler = new Handler();

		setViews();
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	/**
	 * Back is always consumed and asks for confirmation instead of closing the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			if (isNormalRegister) {
				showConfirmDialog("确定要取消注册？");
			} else {
				showConfirmDialog("确定要取消登录？");
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onReceiveMsgFromService(int cmdId,
			BaseCmdPackage cmdPackage, boolean succ) {

		switch (cmdId) {
		// Command id 1: on success the first-login and real-login flags are set and the flow moves
		// on through allDoFinish; on failure the wait dialog closes and a retry toast is shown.
		case 1:

			if (succ) {
				DZQPrefrence.setIsFirstLogined(getApplicationContext(), true);
				DZQPrefrence.setIsRealLogined(getApplicationContext(), true);

				dismissWaitDialog();

				allDoFinish();

			} else {
				dismissWaitDialog();
				Toast.makeText(getApplicationContext(), "保存数据失败，请重试",
						Toast.LENGTH_SHORT).show();
			}

			break;

		// 保存用户信息的结果，成功后建立连接
		case HttpAddThirdLoginUserInfo.CMD:
		case HttpAddRegisterUserInfo.CMD:

			if (succ) {
				SocketSetupConn socketSetupConn = new SocketSetupConn(
						getApplicationContext());
				sendMsgToService(socketSetupConn);
			} else {
				dismissWaitDialog();
				Toast.makeText(getApplicationContext(), cmdPackage.getServerMsg(),
						Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}

}
