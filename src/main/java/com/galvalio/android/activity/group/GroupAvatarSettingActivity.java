/*
 * Lets a user set a group's icon, either from preset images or from a camera shot or gallery pick
 * that is then cropped, and reports the choice to the server through the bound service. A preset
 * choice stores a server file name in serverFileName. A cropped image stores its local path in
 * cropFilePath and clears serverFileName. On confirm, SetGroupAvatar is sent directly when a
 * server name is set; otherwise the crop file is uploaded first and SetGroupAvatar is sent with
 * the name the upload returns. The service reply then either returns the new image name to the
 * caller in modify mode or opens ShareGroupActivity for a newly created group.
 */
package com.galvalio.android.activity.group;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpUploadFileCMD;
import com.galvalio.android.procotol.HttpUploadFileCMD.UploadFileListener;
import com.galvalio.android.procotol.group.SetGroupAvatar;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.io.File;

public class GroupAvatarSettingActivity extends BaseActivity {

	/**
	 * Request codes for the camera, gallery and crop results; they must stay distinct from each
	 * other and from REQUEST_CODE_GET_GROUP_AVATAR (101), since onActivityResult dispatches on
	 * them alone.
	 */
	private static final int TAKE_PHOTO_REQUEST_CODE = 1;
	private static final int PICK_PHOTO_REQUEST_CODE = 2;
	private static final int EDIT_PHOTO_REQUEST_CODE = 3;

	private ImageView ivGroupAvatar;

	PopupWindow popupWindow;

	/**
	 * True when editing an existing group's icon; it picks the title, the top-bar button and what
	 * happens after the server accepts the icon.
	 */
	private boolean isModify;
	int gId;
	private String gName;
	private int gType;
	private String nowImg;
	Handler mHandler;
	public static final int REQUEST_CODE_GET_GROUP_AVATAR = 101;

	/**
	 * Camera output path, set before the capture starts and read back in onActivityResult.
	 */
	private static String photoFilePath = "";
	static String cropFilePath = "";
	/**
	 * Name of an image already on the server; group types 1 to 6 prefill it, so confirming without
	 * a new choice sends that type's default image.
	 */
	String serverFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each instance gets a distinct log tag.
		TAG = GroupAvatarSettingActivity.class.getSimpleName()
				+ CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		// cropFilePath is static, so it is reset only on a fresh start; on recreation with saved
		// state the path chosen before stays in place.
		if (savedInstanceState == null) {
			cropFilePath = "";
		}
		setContentView(R.layout.activity_im_avatr_setting);

		gId = getIntent().getIntExtra("gId", 0);
		gName = getIntent().getStringExtra("gName");
		gType = getIntent().getIntExtra("gType", 0);
		// A missing gId (default 0) or an empty name ends the activity before the handler, views
		// or service binding are set up.
		if (gId == 0 || CommonUtil.isEmpty(gName)) {
			LogUtil.e(TAG, "gid :" + gId + " gName : " + gName);
			finish();
			return;
		}

		isModify = getIntent().getBooleanExtra("isModify", false);
		nowImg = getIntent().getStringExtra("nowImg");

		mHandler = new Handler(getMainLooper());
		setViews();
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int cmdId, BaseCmdPackage cmd,
			boolean isSuccess) {

		switch (cmdId) {
		case SetGroupAvatar.CMD:
			// 设置群头像包响应包
			dismissWaitDialog();
			if (isSuccess) {
				SetGroupAvatar temp = (SetGroupAvatar) cmd;
				// In modify mode the caller receives the server's file name as "newImg"; otherwise
				// the flow continues to sharing the just-created group.
				if (isModify) {
					setResult(RESULT_OK,
							new Intent().putExtra("newImg", temp.fileName));
				} else {
					Intent intent = new Intent(getActivity(),
							ShareGroupActivity.class).putExtra("gId", gId)
							.putExtra("gName", gName)
							.putExtra("isJustCreateGroup", true);
					startActivity(intent);
				}
				finish();
			} else {
				showShortToast("图标设置失败，请重试");
			}
			break;
		}
	}

	private void setViews() {
		// -1 marks "no bundled drawable for this type".
		int resId = -1;
		if (isModify) {
			setTitle("修改圈子图标");
		} else {
			setTitle("设置圈子图标");
		}
		ivGroupAvatar = (ImageView) findViewById(R.id.iv_aivatar_type_1);
		Button btnSelectAvatar = (Button) findViewById(R.id.btn_select_avatar);
		Button btnTakePhoto = (Button) findViewById(R.id.btn_take_photo);

		// Types 1 to 6 map to a bundled drawable and its matching server file name; any other type
		// shows the current image from nowImg and leaves serverFileName unset.
		switch (gType) {
		case 1:
			resId = R.drawable.sameindustrycomunication;
			serverFileName = "sameindustrycomunication.jpg";
			break;
		case 2:
			resId = R.drawable.technologyexchange;
			serverFileName = "technologyexchange.jpg";
			break;
		case 3:
			resId = R.drawable.bugsell;
			serverFileName = "bugsell.jpg";
			break;
		case 4:
			resId = R.drawable.marketinggeneralize;
			serverFileName = "marketinggeneralize.jpg";
			break;
		case 5:
			resId = R.drawable.administrator;
			serverFileName = "administrator.jpg";
			break;
		case 6:
			resId = R.drawable.productdesign;
			serverFileName = "productdesign.jpg";
			break;
		}
		if (resId != -1) {
			ivGroupAvatar.setImageResource(resId);
		} else {
			ImageLoader.getInstance(getApplicationContext()).loadImage(nowImg,
					ivGroupAvatar, false, DZQConstant.SMALL_SIZE_DIP,
					DZQConstant.SMALL_SIZE_DIP);
		}
		btnTakePhoto.setOnClickListener(new OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				// The popup is built once on first tap and reused on later taps.
				if (popupWindow == null) {
					OnClickListener listener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The first popup item takes a photo, the second picks from the
							// gallery, and cancel falls to default; every tap closes the popup.
							switch (v.getId()) {
							case R.id.tv_platform_sina_wb:
								takePhoto();
								break;
							case R.id.tv_platform_qq_zone:
								pickPhoto();
								break;
							default:
								break;
							}
							popupWindow.dismiss();
						}
					};
					View view = getLayoutInflater().inflate(
							R.layout.popup_share_select, null);
					view.findViewById(R.id.tv_platform_sina_wb)
							.setOnClickListener(listener);
					view.findViewById(R.id.tv_platform_qq_zone)
							.setOnClickListener(listener);
					view.findViewById(R.id.tv_cancle).setOnClickListener(
							listener);
					// Full width, with a height of 165 dp converted to pixels for the screen.
					popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
							AndroidUtil.convertDipsToPixels(
									getApplicationContext(), 165));
					popupWindow.setOutsideTouchable(false);
					popupWindow.setFocusable(true);
					popupWindow.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.bg_popup_pic_selecte));
				}
				popupWindow.showAsDropDown(v);
			}
		});
		btnSelectAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(),
						GroupAvatarChoiceActivity.class),
						REQUEST_CODE_GET_GROUP_AVATAR);
			}
		});
		if (isModify) {
			setTopLeftImageButtonBackAction();
			setTopRightButtonListener("上传", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Needs a server name or a crop file. Cropping clears serverFileName and a
					// preset sets it, so whichever the user chose last decides whether the name is
					// sent directly or the file is uploaded.
					if (CommonUtil.isEmpty(serverFileName)
							&& CommonUtil.isEmpty(cropFilePath)) {
						// 未设置图标
						showShortToast("请先设置图标");
					} else {
						showWaitDialog(getActivity(), "请稍等..", null);

						if (!CommonUtil.isEmpty(serverFileName)) {
							sendMsgToService(new SetGroupAvatar(
									getApplicationContext(), gId, serverFileName));
						} else if (!CommonUtil.isEmpty(cropFilePath)) {
							upload();
						} else {
							LogUtil.e(TAG, "设置群图标逻辑错误");
						}
					}
				}
			});
		} else {
			// Outside modify mode the same confirm logic sits behind an image button instead of a
			// text button.
			setTopRightImageButtonWithPadding8(R.drawable.selector_top_bar_ok,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (CommonUtil.isEmpty(serverFileName)
									&& CommonUtil.isEmpty(cropFilePath)) {
								// 未设置图标
								showShortToast("请先设置图标");
							} else {
								showWaitDialog(getActivity(), "请稍等..", null);

								if (!CommonUtil.isEmpty(serverFileName)) {
									sendMsgToService(new SetGroupAvatar(
											getApplicationContext(), gId,
											serverFileName));
								} else if (!CommonUtil.isEmpty(cropFilePath)) {
									upload();
								} else {
									LogUtil.e(TAG, "设置群图标逻辑错误");
								}
							}
						}
					});
		}
	}

	final void pickPhoto() {
		// Requires at least 10 MB (10 × 1024 × 1024 = 10,485,760 bytes) free before starting the
		// gallery pick; takePhoto uses the same limit.
		if (AndroidUtil.getSdCardAvailSize() < 1024 * 1024 * 10) {
			Toast.makeText(getApplicationContext(), "手机存储空间不足.",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_PHOTO_REQUEST_CODE);
		}
	}

	final void takePhoto() {
		if (AndroidUtil.getSdCardAvailSize() < 1024 * 1024 * 10) {
			Toast.makeText(getApplicationContext(), "手机存储空间不足.",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			// A fixed temp file is deleted first, so the exists/length check after capture only
			// passes if the camera wrote a new photo.
			File photo = new File(DZQConstant.PATH_TEMP_FILE_FOLDER,
					"take_temp");
			if (photo.exists()) {
				photo.delete();
			}
			photoFilePath = photo.getAbsolutePath();

			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
		}
	}

	private void cropImage(Uri sourceUri) {
		Intent intent = AndroidUtil.getCropIntent(this);
		intent.setDataAndType(sourceUri, "image/*");
		// The crop output gets a new name built from the current time in milliseconds plus ".jpg",
		// and any file already there is deleted.
		File photo = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER,
				System.currentTimeMillis() + ".jpg");
		photo.delete();
		cropFilePath = photo.getAbsolutePath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		startActivityForResult(intent, EDIT_PHOTO_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case EDIT_PHOTO_REQUEST_CODE:
			// Clearing the path on a failed or cancelled crop keeps the confirm button from
			// uploading a file that was never written.
			if (resultCode != RESULT_OK) {
				cropFilePath = "";
				showShortToast("编辑图片失败，请重试");
				return;
			}

			File file = new File(cropFilePath);

			if (!file.exists() || file.length() <= 0) {
				LogUtil.e(TAG, "截图回来获取照片失败");
				Toast.makeText(getApplicationContext(), "截取图片失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// A crop file that exists but cannot be decoded is reported as low memory.
			Bitmap bitmap = BitmapFactory.decodeFile(cropFilePath);

			if (bitmap == null) {
				LogUtil.e(TAG, "截图回来读取照片的bitmap为null");
				System.gc();
				Toast.makeText(getApplicationContext(), "手机内存不足",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Clearing the server name makes confirm upload this crop instead of sending a preset.
			serverFileName = "";
			ivGroupAvatar.setImageBitmap(bitmap);
			break;
		case PICK_PHOTO_REQUEST_CODE:
			if (resultCode != RESULT_OK) {
				showShortToast("获取相册图片失败，请重试");
				return;
			}

			// The gallery returns the chosen image as a Uri, which is passed on to cropping.
			Uri uri = data.getData();
			if (uri == null) {
				LogUtil.e(TAG, "选取照片回来获取Uri失败");
				return;
			}
			cropImage(uri);
			break;
		case TAKE_PHOTO_REQUEST_CODE:
			if (resultCode != RESULT_OK) {
				showShortToast("获取拍照图片失败，请重试");
				return;
			}
			File temp = new File(photoFilePath);

			if (!temp.exists() || temp.length() <= 0) {
				LogUtil.e(TAG, "拍照回来获取照片失败");
				return;
			}
			// A captured photo is cropped just like a gallery pick.
			cropImage(Uri.fromFile(temp));
			break;
		case REQUEST_CODE_GET_GROUP_AVATAR:
			if (resultCode == RESULT_OK) {
				// 获取群默认头像成功，position为头像对应的postiton
				int position = data.getIntExtra("groupAvatarPosition", -1);

				// Positions 0 to 5 index the preset name and drawable arrays. Higher positions
				// carry an image reference in "img", used both as the server name and to load the
				// preview. -1, the default for a missing extra, is only logged.
				if (position >= 0 && position <= 5) {
					serverFileName = GroupAvatarChoiceActivity.GROUP_AVATAR_FILE_NAME[position];
					ivGroupAvatar
							.setImageResource(GroupAvatarChoiceActivity.GROUP_AVATARS_RESID[position]);

				} else if (position > 5) {
					serverFileName = data.getStringExtra("img");
					ImageLoader.getInstance(getApplicationContext()).loadImage(
							serverFileName, ivGroupAvatar, false,
							DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
				} else {
					LogUtil.e(TAG, "position is -1");
				}
			}

			break;
		}
	}

	/**
	 * Uploads the crop file, then sends SetGroupAvatar with the returned name; the wait dialog
	 * stays open until the SetGroupAvatar reply closes it or the upload fails.
	 */
	final void upload() {
		final File file = new File(cropFilePath);
		if (!file.exists() || file.length() == 0) {
			dismissWaitDialog();
			Toast.makeText(getApplicationContext(), "加载数据异常，头像文件不存在",
					Toast.LENGTH_SHORT).show();
			return;
		}

		final HttpUploadFileCMD cmd = new HttpUploadFileCMD(this,
				file.getAbsolutePath(), new UploadFileListener() {

					@Override
					public void onSucc(String fileName) {
						// Split on a literal dot keeps the part before the first one, so a
						// returned "abc.jpg" renames the local file to "abc" in the large-image
						// folder.
						serverFileName = fileName;
						file.renameTo(new File(
								DZQConstant.PATH_LARGE_IMAGE_FOLDER,
								serverFileName.split("\\.")[0]));
						sendMsgToService(new SetGroupAvatar(
								getApplicationContext(), gId, serverFileName));
					}

					@Override
					public void onFail() {
						// Posted through the main-looper handler so the dialog and toast are
						// touched on the UI thread.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								dismissWaitDialog();
								Toast.makeText(getApplicationContext(),
										"上传头像失败，请重试", Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
				});

		// Cancelling this dialog flags the upload command as cancelled.
		showWaitDialog(this, "正在上传新头像，请稍等..",
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						cmd.setRequestCanceled(true);
					}
				});
		sendMsgToService(cmd);
	}

}
