/*
 * Composes a text post with up to four images and publishes it either as a personal share (gId 0)
 * or into a group (gId > 0), where a group admin may also send a text-only notice. The four image
 * slots are numbered 1 to 4 and three sparse arrays share that key: imgIds holds the local image,
 * imgUploadState marks slots already uploaded, and finalImgIds holds the server file name. Tapping
 * a slot leads through the camera and EditImgActivity, or through the image picker, into
 * onActivityResult, which fills the slot. Publishing runs uploadPhotos, which uploads pending
 * slots on a worker thread and then hands a command to the bound service. onReceiveMsgFromService
 * closes the dialogs, empties the temp folder and finishes on success. Unsent text is saved as a
 * draft in onDestroy and restored by setViews.
 */
package com.galvalio.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.EditImgActivity;
import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.AtUserBean;
import com.galvalio.android.imagepickerplus.ImagePickerPlusActivity;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpPublishShare;
import com.galvalio.android.procotol.ProtocolConstants;
import com.galvalio.android.procotol.group.SendGroupNotify;
import com.galvalio.android.procotol.group.SendGroupShare;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.CompressImage;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.HttpUtil;
import com.galvalio.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class SendTextWithImageActivity extends BaseActivity {
	private static final int TAKE_PHOTO_REQUEST_CODE = 1;
	private static final int PICK_PHOTO_REQUEST_CODE = 2;
	private static final int EDIT_PHOTO_REQUEST_CODE = 3;
	private static final int CODE_GET_USER_NAME = 11;
	/**
	 * Suffix of camera capture files; after an upload, a marked path containing it is deleted as a
	 * temporary capture.
	 */
	private static final String FILE_TEMP_NAME = "_take_temp.jpg";
	/**
	 * Prefix put in front of a full path in imgIds. Such an entry is uploaded from that path.
	 * Unmarked entries are bare file names that live in the large and small image folders.
	 */
	private static final String SP_STR = "%[x]%";
	
	/**
	 * Static, so it is shared by every instance of this activity in the process. takePhoto sets it
	 * and the TAKE_PHOTO result reads it.
	 */
	private static String photoFilePath = "";
	/**
	 * Name given to EditImgActivity's outputs; the EDIT_PHOTO result looks for it in the small
	 * image folder.
	 */
	private static String outPutFileName = "";
	
	boolean isForbidForward = false;
	boolean isSyncMyShare = false;
	
	TextView tvChoice;
	EditText etBaguaContent;
	String currentInput;
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	ImageView iv4;
	
	Handler mHandler;
	PopupWindow mFacePopwin;
	
	private int menuType;
	
	/**
	 * Parallel to choiceItem: the label at index i is sent as type choiceParam[i]. menuType 1 to 4
	 * picks the same index in setViews.
	 */
	final static Integer choiceParam[] = {5, 1, 2, 3, 4};
	final static String choiceItem[] = { "个人分享", "圈内杂谈", "资料分享", "供求与合作", "求职与招聘" };
	
	/**
	 * Slot (1..4) to local image: either a folder file name or SP_STR plus a full path. Its size
	 * is the number of filled slots.
	 */
	SparseArray<String> imgIds;
	/**
	 * Slot to true once that slot's upload has returned a server file name; cleared whenever the
	 * slot's image changes so it is uploaded again.
	 */
	SparseBooleanArray imgUploadState;
	/**
	 * Slot to the "filename" returned by the upload server; this is the array handed to the
	 * publish commands.
	 */
	SparseArray<String> finalImgIds;
	/**
	 * Slot last tapped; the choice dialog and the activity results act on this slot.
	 */
	int pressIndex;
	
	private AlertDialog pbImgUploadDialog;
	/** 发布进度条 **/
	ProgressBar pbSendShare;
	/** 单图上传进度条 **/
	ProgressBar pbUploadImg;
	/** 全部文本框 **/
	TextView tvAllP;
	/** 单图文本框 **/
	TextView tvImgP;
	
	/**
	 * 0 means a personal share; any positive value is the group the post goes to.
	 */
	int gId;
	boolean isCanAdmin;
	boolean isNotify = false;
	
	/**
	 * Written on the UI thread when a dialog is cancelled and read by the upload thread before
	 * each slot and after the loop, hence volatile.
	 */
	volatile boolean goFlag = true;
	/**
	 * Last request object handed back by HttpUtil, kept so cancelling the progress dialog can
	 * abort the running upload.
	 */
	volatile HttpPost httpPost;
	
	/**
	 * Safe to call when no dialog was created or it is already closed.
	 */
	final void dismissMyProgressDialog() {
		if ((pbImgUploadDialog != null) && (pbImgUploadDialog.isShowing())) {
			pbImgUploadDialog.dismiss();
		}
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hide the keyboard before the slot dialog opens; every slot click then opens the same
			// dialog for the recorded slot.
			AndroidUtil.hideKeyBoard(SendTextWithImageActivity.this);
			
			switch (v.getId()) {
			case R.id.iv1:
				pressIndex = 1;
				break;
			case R.id.iv2:
				pressIndex = 2;
				break;
			case R.id.iv3:
				pressIndex = 3;
				break;
			case R.id.iv4:
				pressIndex = 4;
				break;
			}
			
			showChoiceDialog();
		}
	};
	
	private void editImage(Uri uri) {
		Intent intent = new Intent(this, EditImgActivity.class);
		intent.setData(uri);
		
		// Timestamp name, so each edit gets fresh output files; any leftover files with that name
		// are removed first.
		outPutFileName = System.currentTimeMillis() + ".jpg";
		
		File outPutLargeFile = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, outPutFileName);
		if (outPutLargeFile.exists()) {
			outPutLargeFile.delete();
		}
		String outPutLargeFilePath = outPutLargeFile.getAbsolutePath();
		
		File outPutSmallFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, outPutFileName);
		if (outPutSmallFile.exists()) {
			outPutSmallFile.delete();
		}
		String outPutSmallFilePath = outPutSmallFile.getAbsolutePath();
		
		intent.putExtra("outPutLargeFilePath", outPutLargeFilePath);
		intent.putExtra("outPutSmallFilePath", outPutSmallFilePath);
		
		// The EDIT_PHOTO result reads the small file back by outPutFileName to fill the slot.
		startActivityForResult(intent, EDIT_PHOTO_REQUEST_CODE);
	}
	
	private Bitmap getResizeBitmap(String path) {
		/** 最佳结果 **/
		int bestSize = screenWidth / 4;
		
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inInputShareable = true;
		o.inPurgeable = true;
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		// First pass reads only the dimensions; no pixels are decoded.
		o.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, o);
		
		if (o.outWidth > bestSize || o.outHeight > bestSize) {
			// Scale by the longer side. For example, screenWidth 1080 gives bestSize 270, and a
			// 4000x3000 image gives round(4000/270) = 15. The decoder may lower a non power-of-two
			// factor.
			o.inSampleSize = Math.round((o.outWidth > o.outHeight ? o.outWidth : o.outHeight) / (float) bestSize);
		}
		
		o.inJustDecodeBounds = false;
		// Second pass decodes the pixels with the chosen sample size; the result is null if the
		// file cannot be decoded.
		return BitmapFactory.decodeFile(path, o);
	}
	
	final void pickPhoto() {
		// Refuses to start when AndroidUtil reports less than 10485760 (10 × 1024 × 1024)
		// available.
		if (AndroidUtil.getSdCardAvailSize() < 10485760L) {
			Toast.makeText(getApplicationContext(), "手机存储空间不足.", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Intent i = new Intent(getActivity(), ImagePickerPlusActivity.class);
		// Lets the picker return only as many photos as there are empty slots; with one slot
		// filled, 3 are allowed.
		i.putExtra("pick_count", 4 - imgIds.size());
		startActivityForResult(i, PICK_PHOTO_REQUEST_CODE);
	}
	
	private void saveDraft() {
		// Nothing is stored for empty input; personal and group drafts are kept apart according to
		// gId.
		if (!CommonUtil.isEmpty(currentInput)) {
			if (gId == 0) {
				DZQPrefrence.setShareContent(getApplicationContext(), currentInput);
			} else {
				DZQPrefrence.setGroupShareContent(getApplicationContext(), currentInput);
			}
			
			Toast.makeText(getApplicationContext(), "输入内容已存为草稿", Toast.LENGTH_SHORT).show();
		}
	}
	
	/** 发布分享 **/
	@SuppressLint("InflateParams")
	private void setViews() {
		setTopLeftImageButtonBackAction();
		
		tvChoice = (TextView) findViewById(R.id.tvChoice);
		
		// menuType 1 to 4 preselects that category. Any other value tags -1, which blocks
		// publishing a personal share until a type is chosen.
		switch (menuType) {
		case 1:
			tvChoice.setTag(choiceParam[1]);
			tvChoice.setText(choiceItem[1]);
			break;
		case 2:
			tvChoice.setTag(choiceParam[2]);
			tvChoice.setText(choiceItem[2]);
			break;
		case 3:
			tvChoice.setTag(choiceParam[3]);
			tvChoice.setText(choiceItem[3]);
			break;
		case 4:
			tvChoice.setTag(choiceParam[4]);
			tvChoice.setText(choiceItem[4]);
			break;
		default:
			tvChoice.setTag(-1);
			break;
		}
		
		tvChoice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showChoiceDialog(tvChoice);
			}
		});
		
		// Group posting: no category, but forward, sync and, for admins, notify options are shown.
		if (gId > 0) {//从圈内点击发帖来
			setTitle("发布圈内帖子");
			tvChoice.setVisibility(View.GONE);
			
			final View forbidForwardCt = findViewById(R.id.forbidForwardCt);
			final View syncToMyShareCt = findViewById(R.id.syncToMyShareCt);
			final View notifyCt = findViewById(R.id.notifyCt);
			forbidForwardCt.setVisibility(View.VISIBLE);
			syncToMyShareCt.setVisibility(View.VISIBLE);
			
			if (isCanAdmin) {
				notifyCt.setVisibility(View.VISIBLE);
			}
			
			final CheckBox cbForbidForward = (CheckBox) forbidForwardCt.findViewById(R.id.cbForbidForward);
			// The checkboxes ignore touches; each container's click toggles both the box and its
			// flag, so the two never drift apart.
			cbForbidForward.setClickable(false);
			cbForbidForward.setFocusable(false);
			
			final CheckBox cbSyncMyShare = (CheckBox) syncToMyShareCt.findViewById(R.id.cbSyncToMyShare);
			cbSyncMyShare.setClickable(false);
			cbSyncMyShare.setFocusable(false);
			
			final CheckBox cbNotify = (CheckBox) notifyCt.findViewById(R.id.cbForNotify);
			cbNotify.setClickable(false);
			cbNotify.setFocusable(false);
			
			forbidForwardCt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cbForbidForward.isChecked()) {
						cbForbidForward.setChecked(false);
						isForbidForward = false;
					} else {
						cbForbidForward.setChecked(true);
						isForbidForward = true;
					}
				}
			});
			
			syncToMyShareCt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cbSyncMyShare.isChecked()) {
						cbSyncMyShare.setChecked(false);
						isSyncMyShare = false;
						
						// Syncing to the user's own shares and sending a notice are exclusive:
						// checking sync hides the notify option for admins, unchecking shows it
						// again.
						if (isCanAdmin) {
							notifyCt.setVisibility(View.VISIBLE);
						}
					} else {
						cbSyncMyShare.setChecked(true);
						isSyncMyShare = true;
						
						if (isCanAdmin) {
							notifyCt.setVisibility(View.GONE);
						}
					}
				}
			});
			
			final View tips = findViewById(R.id.tips);
			final View ivContainer = findViewById(R.id.ivContainer);
			
			notifyCt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A notice carries text only, so checking it hides the forward and sync
					// options, the tips and the image slots, and unchecking restores them.
					if (cbNotify.isChecked()) {
						cbNotify.setChecked(false);
						isNotify = false;
						
						syncToMyShareCt.setVisibility(View.VISIBLE);
						forbidForwardCt.setVisibility(View.VISIBLE);
						tips.setVisibility(View.VISIBLE);
						ivContainer.setVisibility(View.VISIBLE);
					} else {
						cbNotify.setChecked(true);
						isNotify = true;
						
						syncToMyShareCt.setVisibility(View.GONE);
						forbidForwardCt.setVisibility(View.GONE);
						tips.setVisibility(View.GONE);
						ivContainer.setVisibility(View.GONE);
					}
				}
			});
		} else {
			setTitle("我也分享");
		}
		
		setTopRightButtonListener("发布", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks in order: the text must be non-empty and at most 400 chars, and a
				// personal share must have a category tag other than -1.
				if (CommonUtil.isEmpty(currentInput)) {
					Toast.makeText(getApplicationContext(), "请填写内容", Toast.LENGTH_SHORT).show();
				} else if (currentInput.length() > 400) {
					Toast.makeText(getApplicationContext(), "字数限制400字以内", Toast.LENGTH_SHORT).show();
				} else {
					final Integer choiceType = (Integer) tvChoice.getTag();
					if ((gId == 0) && ((choiceType == null) || (choiceType == -1))) {
						AndroidUtil.hideKeyBoard(getActivity(), etBaguaContent);
						Toast.makeText(getApplicationContext(), "请选择分享类型", Toast.LENGTH_SHORT).show();
					} else {
						AndroidUtil.hideKeyBoard(SendTextWithImageActivity.this);
						
						// Without images a plain wait dialog is enough. With images the counting
						// progress dialog is shown, and cancelling it also aborts the running
						// request and resets the per-image bar.
						if (imgIds.size() == 0) {
							showWaitDialog(SendTextWithImageActivity.this, "正在发布..", new DialogInterface.OnCancelListener() {
								
								@Override
								public void onCancel(DialogInterface dialog) {
									goFlag = false;
								}
							});
						} else {
							showMyProgressDialog(new DialogInterface.OnCancelListener() {
								
								@Override
								public void onCancel(DialogInterface dialog) {
									goFlag = false;
									
									if (httpPost != null) {
										synchronized(httpPost) {
											httpPost.abort();
										}
									}
									
									tvImgP.setText("0%");
									pbUploadImg.setProgress(0);
								}
							});
						}
						
						// An admin notice skips uploading altogether and goes straight to the
						// service.
						if (gId > 0 && isNotify) {
							sendMsgToService(new SendGroupNotify(getApplicationContext(), gId, currentInput, atNames));
						} else {
							uploadPhotos(choiceType);//有些可以不上传照片
						}
					}
				}
			}
		});
		
		final TextView tvInputCount = (TextView) findViewById(R.id.tvInputCount);
		etBaguaContent = (EditText) findViewById(R.id.etContent);
		etBaguaContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// currentInput is the single copy of the text used by publishing, draft saving and
				// the 400 limit.
				currentInput = s.toString();
				tvInputCount.setText("已输入: " + currentInput.length() + "/400");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		if (gId == 0) {
			/** 个人分享 **/
			etBaguaContent.setHint("你可以发布你的个人分享，如发布合作或物料供求内容请记得选择分享类型哦。");
		}
		
		// One-element array so the anonymous filter can store the last inserted text.
		final String[] lastInput = new String[1];
		etBaguaContent.setFilters(new InputFilter[] { new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				/** 捕获输入@的逻辑 **/
				lastInput[0] = source.toString();
				// Fires only when the inserted chunk is exactly "@", that is, a typed at sign, not
				// a paste containing one.
				if ((lastInput[0] != null) && lastInput[0].equals("@")) {
					showAtUserDialog();
				}
				
				// Returning null keeps the input unchanged; the filter only watches.
				return null;
			}
		} });
		
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		
		iv1.setOnClickListener(mOnClickListener);
		iv2.setOnClickListener(mOnClickListener);
		iv3.setOnClickListener(mOnClickListener);
		iv4.setOnClickListener(mOnClickListener);
		
		View ivFace = findViewById(R.id.ivFace);
		ivFace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				// The face popup is built once and reused on later clicks.
				if (mFacePopwin == null) {
					GridView faceView = (GridView) getLayoutInflater().inflate(R.layout.gridview_face, null);
					faceView.setAdapter(new FaceGridViewAdapter(getApplicationContext()));
					faceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View v, int position, long id) {
							FaceUtil.append(etBaguaContent, position, false);
						}
					});
					
					mFacePopwin = new PopupWindow(faceView,
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					mFacePopwin.setFocusable(true);
					mFacePopwin.setOutsideTouchable(false);
					mFacePopwin.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwin_bg));
				}
				
				if (!mFacePopwin.isShowing()) {
					AndroidUtil.hideKeyBoard(SendTextWithImageActivity.this, etBaguaContent);
					
					// Shown 250 ms after asking the keyboard to hide, rather than at once.
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mFacePopwin.showAsDropDown(view);
						}
					}, 250);
				}
			}
		});
		
		/** 草稿恢复处理逻辑 **/
		String tmp;
		if (gId == 0) {
			tmp = DZQPrefrence.getShareContent(getApplicationContext());
		} else {
			tmp = DZQPrefrence.getGroupShareContent(getApplicationContext());
		}
		
		// A restored draft is cleared from storage right away, so it is restored once; onDestroy
		// saves the current text again if it is still unsent.
		if (!CommonUtil.isEmpty(tmp)) {
			FaceUtil.replace(etBaguaContent, tmp);
			currentInput = tmp;
			
			if (gId == 0) {
				DZQPrefrence.setShareContent(getApplicationContext(), "");
			} else {
				DZQPrefrence.setGroupShareContent(getApplicationContext(), "");
			}
		}
	}
	
	/** 输入@自动弹出的功能 **/
	final void showAtUserDialog() {
		// When no names are known yet, the user list opens directly; otherwise the known names are
		// offered, with a button that opens the same list.
		final CharSequence[] allAtUser = AtUserBean.getAllAtUser(getApplicationContext());
		if (allAtUser == null) {
			final Intent i = new Intent(this, ListUserInfoActivity.class);
			i.putExtra("isFindForAt", true);
			i.putExtra("queryType", 1);
			startActivityForResult(i, CODE_GET_USER_NAME);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(allAtUser, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					int selectionStart = etBaguaContent.getSelectionStart();
					String currentContent = etBaguaContent.getText().toString();
					
					// Cursor at the end appends the name; otherwise the name is spliced in at the
					// cursor. In both cases a space follows and the cursor moves past it. For
					// example, cursor 3 and name "Li" leave the cursor at 6.
					if (selectionStart >= currentContent.length()) {
						etBaguaContent.append(allAtUser[which] + " ");
						etBaguaContent.setSelection(selectionStart + allAtUser[which].length() + 1);
					} else {
						etBaguaContent.setText(currentContent.subSequence(0, selectionStart) + allAtUser[which].toString() + " " + currentContent.substring(selectionStart));
						etBaguaContent.setSelection(selectionStart + allAtUser[which].length() + 1);
					}
				}
			});
			builder.setTitle("请选择");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setPositiveButton("查找好友列表", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					final Intent i = new Intent(SendTextWithImageActivity.this, ListUserInfoActivity.class);
					i.putExtra("isFindForAt", true);
					i.putExtra("queryType", 1);
					startActivityForResult(i, CODE_GET_USER_NAME);
				}
			});
			builder.create().show();
		}
	}
	
	ArrayList<String> atNames = new ArrayList<String>();
	
	final void showChoiceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// A filled slot offers deletion; an empty one offers camera or picker.
		final String fileName = imgIds.get(pressIndex);
		String[] items;
		if (fileName != null) {
			items = new String[] {"删除", "取消"};
		} else {
			items = new String[] {"拍照", "从相册选择", "取消"};
		}
		
		builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (fileName != null) { //删除图片
					if (which == 0) {
						// All three arrays are cleared for the slot, so a later publish neither
						// uploads nor sends it.
						imgUploadState.delete(pressIndex);
						imgIds.remove(pressIndex);
						finalImgIds.delete(pressIndex);
						
						// Only unmarked entries name files in the app's image folders; marked
						// paths point elsewhere and are left on disk.
						if (!fileName.startsWith(SP_STR)) {
							new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, fileName).delete();
							new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, fileName).delete();
						}
						
						switch (pressIndex) {
						case 1:
							iv1.setImageDrawable(null);
							break;
						case 2:
							iv2.setImageDrawable(null);
							break;
						case 3:
							iv3.setImageDrawable(null);
							break;
						case 4:
							iv4.setImageDrawable(null);
							break;
						}
					}
				} else {
					if (which == 0) {
						takePhoto();
					} else if (which == 1) {
						pickPhoto();
					}
				}
				
			}
		});
		builder.show();
	}
	
	final void showChoiceDialog(final TextView view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle("选择分享类型")
		.setItems(choiceItem, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The tag carries the type value sent with a personal share; the visible label is
				// only for display.
				view.setTag(choiceParam[which]);
				view.setText(choiceItem[which]);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	
	@SuppressLint("InflateParams")
	final void showMyProgressDialog(DialogInterface.OnCancelListener onCancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		final View view = getLayoutInflater().inflate(R.layout.dialog_img_upload_count, null);
		
		tvAllP = (TextView) view.findViewById(R.id.tvAllP);
		// Shows the image being worked on. With 1 of 3 uploaded it reads "2/3"; once all are
		// uploaded it shows the full count and the publish bar.
		if (finalImgIds.size() < imgIds.size()) {
			tvAllP.setText((finalImgIds.size() + 1) + "/" + imgIds.size());
		} else {
			tvAllP.setText(finalImgIds.size() + "/" + imgIds.size());
		}
		
		tvImgP = (TextView) view.findViewById(R.id.tvImgP);
		tvImgP.setText("0%");
		pbUploadImg = (ProgressBar) view.findViewById(R.id.pbUploadImg);
		pbUploadImg.setProgress(0);
		pbSendShare = (ProgressBar) view.findViewById(R.id.pbSendShare);
		
		if (imgIds.size() == finalImgIds.size()) {
			pbSendShare.setVisibility(View.VISIBLE);
		}
		
		builder.setOnCancelListener(onCancelListener);
		pbImgUploadDialog = builder.create();
		
		// setView with zero padding is applied after create() and before show().
		pbImgUploadDialog.setView(view, 0, 0, 0, 0);
		pbImgUploadDialog.show();
	}
	
	final void takePhoto() {
		if (AndroidUtil.getSdCardAvailSize() < 10485760L) {
			Toast.makeText(getApplicationContext(), "手机存储空间不足.", Toast.LENGTH_SHORT).show();
			return;
		}
		
		//调用相机拍照
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		//存放照相后的照片
		File file = new File(DZQConstant.PATH_TEMP_FILE_FOLDER, System.currentTimeMillis() + FILE_TEMP_NAME);
		if (file.exists()) {
			file.delete();
		}
		
		photoFilePath = file.getAbsolutePath();
		Uri uri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
	}
	
	/**
	 * 主线程默认开启异步线程
	 */
	final void uploadPhotos(final Integer choiceType) {
		// Reset here so a publish after an earlier cancel can run.
		goFlag = true;
		if (imgIds.size() > 0) {//有图才上传照片
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Slots are walked 1 to 4. Empty slots and slots already uploaded on an
					// earlier attempt are skipped, so a retry only sends what is still missing.
					for (int i = 1, len = 4; i <= len; i++) {
						/** 每一次都要检查一下，看是否取消了 **/
						if (!goFlag) {
							break;
						}
						
						final int imgPosition = i;
						final String fileName = imgIds.get(i);
						if (fileName != null) {
							boolean hasUpload = imgUploadState.get(i);
							if (!hasUpload) {
								File file;
								try {
									// Marked entries compress from the stored full path after
									// stripping the prefix; others pass the stored name.
									if (fileName.startsWith(SP_STR)) {
										/** 上传原图 **/
										file = CompressImage.compressImage(fileName.substring(SP_STR.length()));
									} else {
										/** 上传小图 **/
										file = CompressImage.compressImage(fileName);
									}
								} catch (Exception e) {
									e.printStackTrace();
									file = null;
								}
								// A slot whose compression failed is skipped; the size check after
								// the loop then reports failure.
								if (file == null) {
									continue;
								}
								
								HttpUtil.postFileForString2(getApplicationContext(), ProtocolConstants.BASE_UPLOAD_URL, file, 1, 1000, new HttpUtil.HttpUploadListener() {
									
									@Override
									public void onUploadFinish(String result) {
										try {
											JSONObject jRoot = new JSONObject(result);
											String respFileName = jRoot.getString("filename");
											// State and server name are written together, which
											// keeps the three-way size check after the loop
											// consistent.
											imgUploadState.put(imgPosition, true);
											finalImgIds.put(imgPosition, respFileName);
											
											// After a successful upload the local copy is removed:
											// a marked camera capture, or an edited image's large
											// and small files.
											if (fileName.startsWith(SP_STR)) {
												String tmp = fileName.substring(SP_STR.length());
												if (tmp.contains(FILE_TEMP_NAME)) {
													new File(tmp).delete();
												}
											} else {
												new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, fileName).delete();
												new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, fileName).delete();
											}
										} catch (JSONException e) {
											LogUtil.e(TAG, "json parse error", e);
										}
									}
									
									@Override
									public void onUploadFail() {
									}
									
									@Override
									public void progress(int progress) {
										LogUtil.d(TAG, "progress " + progress);
										// Progress reaches the main-thread handler as arg1, which
										// drives the per-image bar and the counter.
										mHandler.obtainMessage(0, progress, 0).sendToTarget();
									}

									@Override
									public void onHttpPostInited(HttpPost hp) {
										httpPost = hp;
									}
								});
							}
						}
					}
					
					if (goFlag) {
						// Publish only if every filled slot has both a server name and an upload
						// flag; any gap shows a retry toast and leaves finished slots marked for
						// the next attempt.
						if (imgIds.size() == finalImgIds.size() && finalImgIds.size() == imgUploadState.size()) {
							if (gId == 0) {
								// Sent from the worker thread; the service's reply arrives in
								// onReceiveMsgFromService.
								sendMsgToService(new HttpPublishShare(getApplicationContext(), currentInput, finalImgIds, choiceType, 0, null));
							} else {
								if (isNotify) {
									sendMsgToService(new SendGroupNotify(getApplicationContext(), gId, currentInput, atNames));
								} else {
									// Sync is sent as 1 or 0; forward is sent as -1 when forbidden
									// and 1 otherwise.
									sendMsgToService(new SendGroupShare(getApplicationContext(), gId, currentInput, finalImgIds, isSyncMyShare ? 1 : 0, isForbidForward ? -1 : 1, atNames));
								}
							}
						} else {
							dismissMyProgressDialog();

							runOnUiThread(new Runnable() {
				    			public void run() {
				    				Toast.makeText(getApplicationContext(), "上传图片失败，请重试", Toast.LENGTH_SHORT).show();
				    			}
							});
						}
					} else {
						LogUtil.w(TAG, "用户取消了发布分享(上传图片)");
					}
					
					LogUtil.d(TAG, "thread end ...");
				}
			}).start();
		} else {
			// No images: send the command right away on the calling thread with the empty
			// finalImgIds.
			if (gId == 0) {
				sendMsgToService(new HttpPublishShare(getApplicationContext(), currentInput, finalImgIds, choiceType, 0, null));
			} else {
				if (isNotify) {
					sendMsgToService(new SendGroupNotify(getApplicationContext(), gId, currentInput, atNames));
				} else {
					sendMsgToService(new SendGroupShare(getApplicationContext(), gId, currentInput, finalImgIds, isSyncMyShare ? 1 : 0, isForbidForward ? -1 : 1, atNames));
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CODE_GET_USER_NAME:
			if (resultCode == RESULT_OK) {
				String nickName = data.getStringExtra("userNameForAt");
				// Names picked from the list are kept in atNames, which is sent with group posts
				// and notices.
				atNames.add(nickName);
				
				int selectionStart = etBaguaContent.getSelectionStart();
				String currentContent = etBaguaContent.getText().toString();
				
				if (selectionStart >= currentContent.length()) {
					etBaguaContent.append(nickName + " ");
					etBaguaContent.setSelection(selectionStart + nickName.length() + 1);
				} else {
					etBaguaContent.setText(currentContent.subSequence(0, selectionStart) + nickName + " " + currentContent.substring(selectionStart));
					etBaguaContent.setSelection(selectionStart + nickName.length() + 1);
				}
			}
			break;
		case EDIT_PHOTO_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				String filePath = data.getStringExtra("filePath");
				boolean isSuccess = data.getBooleanExtra("isSuccess", false);
				boolean isUploadOri = data.getBooleanExtra("isUploadOri", false);
				
				// The editor's small output must exist, be non-empty and decode before the slot is
				// filled. Otherwise the slot stays unchanged and only a log is written.
				if (isSuccess) {
					File file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, outPutFileName);
					if (file.exists() && file.length() > 0) {
						Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						if (bitmap != null) {
							// Uploading the original stores the editor's filePath under the
							// marker. Otherwise the edited file name is stored and resolved
							// against the image folders.
							if (isUploadOri) {
								imgIds.put(pressIndex, SP_STR + filePath);
							} else {
								imgIds.put(pressIndex, outPutFileName);
							}
							
							// Clear earlier upload results so a replaced image is uploaded again.
							imgUploadState.delete(pressIndex);
							finalImgIds.delete(pressIndex);

							if (pressIndex == 1) {
								iv1.setImageBitmap(bitmap);
							} else if (pressIndex == 2) {
								iv2.setImageBitmap(bitmap);
							} else if (pressIndex == 3) {
								iv3.setImageBitmap(bitmap);
							} else {
								iv4.setImageBitmap(bitmap);
							}
						} else {
							LogUtil.e(TAG, "小图bitmap is null");
						}
					} else {
						LogUtil.e(TAG, "小图查找不到");
					}
				}
			} else {
				LogUtil.w(TAG, "取消编辑图片");
			}
			break;
		case PICK_PHOTO_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				LogUtil.i(TAG, "选取照片回来了");
				final ArrayList<String> tmps = data.getStringArrayListExtra("photos");
				final ArrayList<String> photoIds = data.getStringArrayListExtra("photoIds");
				final ArrayList<String> photoRotates = data.getStringArrayListExtra("photoRotates");
				if (tmps != null && photoIds != null) {
					if (tmps.size() == photoIds.size()) {
						Iterator<String> it1 = tmps.iterator();
						Iterator<String> it2 = photoIds.iterator();
						Iterator<String> it3 = photoRotates.iterator();
						BitmapFactory.Options o = new BitmapFactory.Options();
						o.inPreferredConfig = Bitmap.Config.RGB_565;
						o.inInputShareable = true;
						o.inPurgeable = true;
						ImageView[] ivs = new ImageView[] {iv1, iv2, iv3, iv4};
						// Picked photos fill empty slots in ascending order. For example, with
						// slot 2 filled and two photos picked, they go to slots 1 and 3, and slot
						// 4 logs the exhausted iterator.
						for (int i = 0, len = 4; i < len; i++) {
							if (imgIds.get(i + 1) == null) {
								if (!it1.hasNext() || !it2.hasNext() || !it3.hasNext()) {
									LogUtil.e(TAG, "有逻辑错误! next() is null");
									continue;
								}
								
								try {
									String tmp = it1.next();
									LogUtil.e(TAG, "path " + tmp);
									
									Bitmap bmp = getResizeBitmap(tmp);
									// If decoding the path fails, the MediaStore mini thumbnail
									// for the photo's id is used.
									if (bmp == null) {
										bmp = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), Long.valueOf(it2.next()), MediaStore.Images.Thumbnails.MINI_KIND, o);
									}
									
									/** 图片要旋转纠正 **/
									if (bmp != null) {
										String nextRotate = it3.next();
										int nextRotate2 = Integer.parseInt(nextRotate);
										// Only angles strictly between 0 and 360 are applied; 0 or
										// other values leave the preview as decoded.
										if (nextRotate2 > 0 && nextRotate2 < 360) {
											Matrix matrix = new Matrix();
											matrix.setRotate(nextRotate2);
											bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
										}
									}
									
									ivs[i].setImageBitmap(bmp);
									// Picked photos are always stored as marked full paths, so
									// they are uploaded from where they are and never deleted from
									// the image folders.
									imgIds.put(i + 1, SP_STR + tmp);
									/** 如果第一次上传失败，但是曾经改变过图片，那么换成最新的去上传咯 **/
									imgUploadState.delete(i + 1);
									finalImgIds.delete(i + 1);
								} catch (Exception e) {
									LogUtil.e(TAG, "PICK_PHOTO_REQUEST_CODE back try in for()", e);
								}
							}
						}
					} else {
						LogUtil.e(TAG, "path count != img id count");
					}
				} else {
					LogUtil.e(TAG, "photoFilePaths is null or photoIds is null");
				}
			} else {
				LogUtil.w(TAG, "取消了选取图片");
			}
			break;
		case TAKE_PHOTO_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				File file = new File(photoFilePath);
				if (file.exists() && file.length() > 0) {
					// A non-empty capture goes to the editor; the slot is only filled when the
					// edit result returns.
					editImage(Uri.fromFile(file));
				} else {
					LogUtil.e(TAG, "拍照回来获取照片失败");
				}
			} else {
				LogUtil.w(TAG, "取消拍照");
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A random suffix makes this instance's log tag distinct.
		TAG = "SendTextWithImageActivity" + CommonUtil.getRandomStr();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_text_with_image);
		
		gId = getIntent().getIntExtra("gId", 0);
		isCanAdmin = getIntent().getBooleanExtra("isCanAdmin", false);
		menuType = getIntent().getIntExtra("menuType", 0);
		
		// Runs on the main thread, so it can touch the dialog views that showMyProgressDialog
		// created.
		mHandler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg1) {
				tvImgP.setText(msg1.arg1 + "%");
				pbUploadImg.setProgress(msg1.arg1);
				
				// At 100% the counter moves to the next image while some remain, or shows the
				// publish bar once every image has a server name.
				if (msg1.arg1 == 100) {
					if (finalImgIds.size() < imgIds.size()) {
						tvAllP.setText((finalImgIds.size() + 1) + "/" + imgIds.size());
						tvImgP.setText("0%");
						pbUploadImg.setProgress(0);
					} else if (finalImgIds.size() == imgIds.size()) {
						tvAllP.setText(finalImgIds.size() + "/" + imgIds.size());
						pbSendShare.setVisibility(View.VISIBLE);
					} else {
						LogUtil.e(TAG, "逻辑错误，马上检查");
					}
				}
			};
		};
		
		// Created before setViews wires the listeners that read them.
		imgIds = new SparseArray<String>();
		imgUploadState = new SparseBooleanArray();
		finalImgIds = new SparseArray<String>();
		
		setViews();
		
		startBindService();
	}
	
	@Override
	protected void onDestroy() {
		// Saves unsent text; after a successful publish currentInput is empty, so nothing is
		// stored.
		saveDraft();
		
		stopBindService();
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// The face popup is closed whenever the activity leaves the foreground.
		if (mFacePopwin != null && mFacePopwin.isShowing()) {
			mFacePopwin.dismiss();
		}
		
		super.onPause();
		AndroidUtil.hideKeyBoard(getActivity());
	}
	
	@Override
	protected void onReceiveMsgFromService(int flag,
			BaseCmdPackage baseCmdPackage, boolean isSuccess) {
		switch (flag) {
		case HttpPublishShare.CMD:
			dismissWaitDialog();
			dismissMyProgressDialog();
			
			/** 删除临时文件 **/
			final File fileInstance = new File(DZQConstant.PATH_TEMP_FILE_FOLDER);
			final File[] listFiles = fileInstance.listFiles();
			if (listFiles.length > 0) {
				for (File f : listFiles) {
					if (f.exists()) {
						f.delete();
					}
				}
			}
			
			// Success clears the personal draft and returns RESULT_OK; failure keeps the screen
			// open and shows the server's message so the user can retry.
			if (isSuccess) {
				currentInput = "";
				DZQPrefrence.setShareContent(getApplicationContext(), "");
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), baseCmdPackage.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		case SendGroupNotify.CMD:
			dismissWaitDialog();
			dismissMyProgressDialog();
			
			/** 删除临时文件 **/
			File fileInstance2 = new File(DZQConstant.PATH_TEMP_FILE_FOLDER);
			File[] listFiles2 = fileInstance2.listFiles();
			if (listFiles2.length > 0) {
				for (File f : listFiles2) {
					if (f.exists()) {
						f.delete();
					}
				}
			}
			
			// A notice clears no stored draft, but the emptied currentInput keeps onDestroy from
			// saving one.
			if (isSuccess) {
				currentInput = "";
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), baseCmdPackage.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		case SendGroupShare.CMD:
			dismissWaitDialog();
			dismissMyProgressDialog();
			
			/** 删除临时文件 **/
			File fileInstance3 = new File(DZQConstant.PATH_TEMP_FILE_FOLDER);
			File[] listFiles3 = fileInstance3.listFiles();
			if (listFiles3.length > 0) {
				for (File f : listFiles3) {
					if (f.exists()) {
						f.delete();
					}
				}
			}
			
			if (isSuccess) {
				currentInput = "";
				// A group post clears the group draft, not the personal one.
				DZQPrefrence.setGroupShareContent(getApplicationContext(), "");
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), baseCmdPackage.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * Grid adapter showing one cell per entry of FaceUtil.FACE_RES_ID; the position is what the
	 * item click passes to FaceUtil.append.
	 */
	class FaceGridViewAdapter extends BaseAdapter {
		private final LayoutInflater layoutInflater;
		private final int faceCount;
		
		public FaceGridViewAdapter(Context context) {
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			faceCount = FaceUtil.FACE_RES_ID.length;
		}
		
		@Override
		public int getCount() {
			return faceCount;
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
			// Recycled cells are reused and only their image resource is replaced.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.gridview_item_face, parent, false);
			}
			
			ImageView ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
			ivImg.setImageResource(FaceUtil.FACE_RES_ID[position]);
			
			return convertView;
		}
	}
}
