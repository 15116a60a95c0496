/*
 * Runs a real-name verification form: it loads the user's current verification record, fills the
 * text fields, the industry and job selectors and up to three photo slots, and on submit uploads
 * new photos before sending the form. Each photo is chosen by camera or gallery, passes through
 * EditImgActivity, which writes a large and a small copy, and is then tracked per slot in three
 * sparse maps keyed 1 to 3. Submission runs on a background thread that uploads every slot not yet
 * uploaded, joins the server file names in slot order and sends them with the form fields.
 * Cancelling the wait dialog clears goFlag and aborts the current HttpPost.
 */
package com.galvalio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.EditImgActivity;
import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.SortSelect.SortModel;
import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpNewUserOauthInfo;
import com.galvalio.android.procotol.HttpRealNameAuth2;
import com.galvalio.android.procotol.ProtocolConstants;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.BitmapUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.HttpUtil;
import com.galvalio.android.utils.HttpUtil.HttpUploadListener;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.io.File;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class TrueNameOauthActivity extends BaseActivity {

  /**
   * Request codes handled in onActivityResult; the industry and job selectors use the literal
   * codes 17 and 18 instead.
   */
  private static final int TAKE_PHOTO_REQUEST_CODE = 0x1;
  private static final int PICK_PHOTO_REQUEST_CODE = 0x2;
  private static final int EDIT_PHOTO_REQUEST_CODE = 0x3;

  private View topRight;
  private TextView topTips;

  ImageView iv1;
  ImageView iv2;
  ImageView iv3;

  EditText etTrueName;
  EditText etCity;
  EditText etCompany;
  EditText etDepartment;
  EditText etPosition;

  private LinearLayout industry_layout;
  private LinearLayout job_category_layout;

  private TextView tvIndustry;
  private TextView tvJobnature;

  /**
   * Slot number to the file name the server holds for that slot; filled from the record on load or
   * from an upload response, and joined into the submitted image list.
   */
  SparseArray<String> finalImgIds;
  /**
   * Slot number to the photo currently chosen for that slot, either a local file name from the
   * editor or an id from the server; its size is the number of filled slots.
   */
  SparseArray<String> imgIds;
  /**
   * Slot number to true once that slot's photo is on the server; a slot missing here reads as
   * false and is uploaded on submit.
   */
  SparseBooleanArray imgUploadState;
  /**
   * Slot chosen by the last photo tap; onActivityResult reads it to decide which slot an edited
   * photo fills.
   */
  int pressIndex;// 1 2 3

  /**
   * Camera output path, kept between takePhoto and the camera's result.
   */
  private static String photoFilePath = "";

  /**
   * File name the editor writes, kept between editImage and the edit result so the small copy can
   * be found.
   */
  private static String outPutFileName = "";

  private String[] industryDatas, jobnatureDatas;

  String userChoiceIndustry;
  String userChoiceJobnature;

  /**
   * Request currently uploading, written from the upload callback on the worker thread and read by
   * the wait dialog's cancel listener, so it is volatile.
   */
  volatile HttpPost httpPost;

  /**
   * Photo slots record their number in pressIndex before opening the choice dialog; the two
   * selectors open SortSelectActivity allowing one choice, and onActivityResult reads the first
   * entry of the returned list.
   */
  private OnClickListener mOnClickListener = new OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.iv1:
          pressIndex = 1;
          showPhotoChoiceDialog();
          break;
        case R.id.iv2:
          pressIndex = 2;
          showPhotoChoiceDialog();
          break;
        case R.id.iv3:
          pressIndex = 3;
          showPhotoChoiceDialog();
          break;

        case R.id.industry_layout:
          startActivityForResult(
              new Intent(getActivity(), SortSelectActivity.class)
                  .putExtra("SelectType", "induestry")
                  .putExtra("Title", "行业选择").putExtra("MaxSelect", 1),
              17);
          break;
        case R.id.job_category_layout:
          startActivityForResult(new Intent(getActivity(), SortSelectActivity.class)
              .putExtra("SelectType", "Category").putExtra("Title", "选择职能")
              .putExtra("isAllCategory", true).putExtra("MaxSelect", 1),
              18);
          break;
        default:
          break;
      }

    }
  };

  /**
   * 编辑图片
   * 
   * @param imageUri
   */
  private void editImage(Uri imageUri) {

    Intent intent = new Intent(this, EditImgActivity.class);

    intent.setData(imageUri);

    // 输出文件地址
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

    // Both copies share the same time-based name in different folders; any old file with that name
    // is deleted first so a file found later must come from this edit.
    intent.putExtra("outPutLargeFilePath", outPutLargeFilePath);
    intent.putExtra("outPutSmallFilePath", outPutSmallFilePath);

    startActivityForResult(intent, EDIT_PHOTO_REQUEST_CODE);
  }

  final void pickPhoto() {
    // Picking is refused unless getSdCardAvailSize reports at least 10 × 1024 × 1024 = 10,485,760;
    // takePhoto applies the same threshold.
    if (AndroidUtil.getSdCardAvailSize() < 10 * 1024 * 1024) {
      Toast.makeText(getApplicationContext(), "手机存储空间不足.", Toast.LENGTH_SHORT).show();
      return;
    }

    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("image/*");
    startActivityForResult(intent, PICK_PHOTO_REQUEST_CODE);
  }

  /**
   * Copies a loaded record into the form and the chosen values; because the slots it fills are
   * marked uploaded, a record with two image ids can be resubmitted without uploading anything.
   */
  private void setValue(HttpNewUserOauthInfo protocol) {

    etTrueName.setText(protocol.realName);
    etCity.setText(protocol.city);
    etCompany.setText(protocol.company);
    etDepartment.setText(protocol.department);
    etPosition.setText(protocol.position);

    tvIndustry.setText(protocol.industry);
    tvJobnature.setText(protocol.jobnature);

    userChoiceIndustry = protocol.industry;
    userChoiceJobnature = protocol.jobnature;

    // 填充图片
    String ids[] = protocol.verify_img.split(",");

    // Server ids fill the slots in order: ids[0] goes to slot 1 (iv1), ids[1] to slot 2, and so
    // on; an empty id fills none. Each is marked as uploaded, with its id used as the final id,
    // so a submit does not upload it again.
    if (ids != null && ids.length > 0) {

      View views[] = new View[] { iv1, iv2, iv3 };
      int imgWidth = AndroidUtil.convertDipsToPixels(getApplicationContext(),
          62.0F);

      for (int i = 0; i < ids.length; i++) {
        if (CommonUtil.isEmpty(ids[i])) {
          continue;
        }

        ImageLoader.getInstance(getApplicationContext()).loadImage(ids[i],
            views[i], false, imgWidth, imgWidth);

        imgIds.put(i + 1, ids[i]);
        imgUploadState.put(i + 1, true);
        finalImgIds.put(i + 1, ids[i]);
      }

    }

  }

  /**
   * Sets up the title and the submit button and looks up every view; the tap listeners for photos
   * and selectors are attached later by setViews2, so the form stays inert until the record is
   * loaded.
   */
  private void setViews() {
    setTitle("实名认证");
    setTopLeftImageButtonBackAction();

    topRight = findViewById(R.id.top_bar_btn_right);

    if (topRight != null) {
      topRight.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {

          String trueName = etTrueName.getText().toString();
          String city = etCity.getText().toString();
          String company = etCompany.getText().toString();
          String department = etDepartment.getText().toString();
          String position = etPosition.getText().toString();

          // Checks run in order: all five text fields, then industry, then job type, then at least
          // one photo; only the first failure is reported.
          if (CommonUtil.isEmpty(trueName) || CommonUtil.isEmpty(city)
              || CommonUtil.isEmpty(company) || CommonUtil.isEmpty(department)
              || CommonUtil.isEmpty(position)) {
            Toast.makeText(getApplicationContext(), "请填写完整的验证信息",
                Toast.LENGTH_SHORT).show();
            return;
          } else if (CommonUtil.isEmpty(userChoiceIndustry)) {
            Toast
                .makeText(getApplicationContext(), "请选择您的行业", Toast.LENGTH_SHORT)
                .show();
            return;
          } else if (CommonUtil.isEmpty(userChoiceJobnature)) {
            Toast.makeText(getApplicationContext(), "请选择您的职位类型",
                Toast.LENGTH_SHORT).show();
            return;
          } else if (imgIds.size() == 0) {
            Toast
                .makeText(getApplicationContext(), "请设置认证照片", Toast.LENGTH_SHORT)
                .show();
            return;
          }

          // The wait dialog stays up through upload and sending; cancelling it stops the upload
          // loop before the next slot and aborts the request in progress.
          showWaitDialog(TrueNameOauthActivity.this, "正在提交认证信息..",
              new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                  goFlag = false;
                  if (httpPost != null) {
                    synchronized (httpPost) {
                      httpPost.abort();
                    }
                  }
                }
              });

          HttpRealNameAuth2 messageToSend = new HttpRealNameAuth2(
              getApplicationContext());
          messageToSend.realName = trueName;
          messageToSend.city = city;
          messageToSend.company = company;
          messageToSend.department = department;
          messageToSend.position = position;
          messageToSend.industry = userChoiceIndustry;
          messageToSend.jobnature = userChoiceJobnature;

          uploadPhotos(messageToSend);

        }
      });
      topRight.setVisibility(View.VISIBLE);
      ((TextView) topRight).setText("提交");
    }

    topTips = ((TextView) findViewById(R.id.tips));

    etTrueName = (EditText) findViewById(R.id.et_trueName);
    etCity = (EditText) findViewById(R.id.et_city);
    etCompany = (EditText) findViewById(R.id.et_company);
    etDepartment = (EditText) findViewById(R.id.et_department);
    etPosition = (EditText) findViewById(R.id.et_position);
    tvIndustry = (TextView) findViewById(R.id.tv_select_industry);
    tvJobnature = (TextView) findViewById(R.id.tv_select_job_category);

    industry_layout = (LinearLayout) findViewById(R.id.industry_layout);
    job_category_layout = (LinearLayout) findViewById(R.id.job_category_layout);

    iv1 = (ImageView) findViewById(R.id.iv1);
    iv2 = (ImageView) findViewById(R.id.iv2);
    iv3 = (ImageView) findViewById(R.id.iv3);

  }

  /**
   * Called only for record types 1, 3 and 4, so photos and selectors stay untappable for other
   * types.
   */
  private void setViews2() {

    industry_layout.setOnClickListener(mOnClickListener);
    job_category_layout.setOnClickListener(mOnClickListener);
    iv1.setOnClickListener(mOnClickListener);
    iv2.setOnClickListener(mOnClickListener);
    iv3.setOnClickListener(mOnClickListener);

  }

  /**
   * 选择拍照或者选择图片
   */
  final void showPhotoChoiceDialog() {
    AlertDialog.Builder photoChoiceAD = new AlertDialog.Builder(this);

    // A filled slot gets the extra delete item, which moves cancel to the fourth position.
    final String fileNameValue = imgIds.get(pressIndex);

    String[] itemStrings;

    if (CommonUtil.isEmpty(fileNameValue)) {
      itemStrings = new String[] { "拍照", "从相册选择", "取消" };
    } else {
      itemStrings = new String[] { "拍照", "从相册选择", "删除", "取消" };
    }

    photoChoiceAD.setItems(itemStrings, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) { // 某项被选中

        // With three items, position 2 is cancel, so a delete needs the slot to be filled as well.
        if (which == 0) {
          takePhoto();
        } else if (which == 1) {
          pickPhoto();
        } else if (which == 2 && !CommonUtil.isEmpty(fileNameValue)) {
          // 删除该照片

          // 1 删除图片状态
          imgUploadState.delete(pressIndex);
          imgIds.remove(pressIndex);
          finalImgIds.delete(pressIndex);

          // 2 删除文件
          File smallFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, fileNameValue);
          // Clears the slot's entries from all three maps, deletes local copies under the slot's
          // name, and blanks the image view.
          smallFile.delete();
          File larFile = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, fileNameValue);
          larFile.delete();

          // 3 清空图片ui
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
            default:
              break;
          }

        }

      }
    });
    photoChoiceAD.show();
  }

  final void takePhoto() {
    if (AndroidUtil.getSdCardAvailSize() < 10 * 1024 * 1024) {
      Toast.makeText(getApplicationContext(), "手机存储空间不足.", Toast.LENGTH_SHORT).show();
      return;
    }

    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    // The camera always writes to the same temp file, removed first so a stale photo is never
    // taken as the new result.
    File pFile = new File(DZQConstant.PATH_TEMP_FILE_FOLDER, "take_temp");
    if (pFile.exists()) {
      pFile.delete();
    }

    photoFilePath = pFile.getAbsolutePath();
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pFile));
    startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
  }

  /**
   * Cleared by cancelling the wait dialog; checked between uploads and again before sending the
   * form.
   */
  volatile boolean goFlag = true;

  /**
   * 上传3个图
   * 
   * @param messageToSend
   */
  final void uploadPhotos(final HttpRealNameAuth2 messageToSend) {
    // Reset on each submit so an earlier cancel does not stop this one.
    goFlag = true;

    if (imgIds.size() > 0) {
      // Uploads go on a new thread; the result is judged afterwards by comparing map sizes rather
      // than by a failure callback.
      new Thread(new Runnable() {

        @Override
        public void run() {

          // 上传图片
          for (int i = 1; i <= 3 && goFlag; i++) {
            final int index = i;
            final String fileName = imgIds.get(i);
            // Slots already uploaded or loaded from the server are skipped.
            if (fileName != null && imgUploadState.get(i) == false) {

              String url = ProtocolConstants.BASE_UPLOAD_URL;
              File fileToUpload = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, fileName);
              HttpUtil.postFileForString2(getApplicationContext(), url,
                  fileToUpload, 2, 1000, new HttpUploadListener() {

                    @Override
                    public void progress(int percent) {
                      // do nothing

                    }

                    @Override
                    public void onUploadFinish(String response) {

                      try {
                        // The server's "filename" becomes the slot's final id and the slot is
                        // marked uploaded, then both local copies are deleted; a response without
                        // that key leaves the slot not uploaded, which makes the size check below
                        // fail.
                        JSONObject json = new JSONObject(response);
                        String fileName1 = json.getString("filename");
                        imgUploadState.put(index, true);
                        finalImgIds.put(index, fileName1);

                        File larFile = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER,
                            fileName);
                        larFile.delete();
                        File smallFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
                            fileName);
                        smallFile.delete();

                      } catch (JSONException e) {
                        LogUtil.e(TAG, "json parse error", e);
                      }

                    }

                    @Override
                    public void onUploadFail() {

                    }

                    @Override
                    public void onHttpPostInited(HttpPost httpPost1) {
                      // Exposes the request so cancel can abort it.
                      httpPost = httpPost1;
                    }
                  });
            }
          }

          if (goFlag) {

            // Every filled slot must have both an upload state and a final id; then ids are joined
            // in ascending slot order, for example slots 1 and 3 holding "a" and "c" give "a,c",
            // and the trailing comma is removed.
            if (imgIds.size() == finalImgIds.size()
                && finalImgIds.size() == imgUploadState.size()) {
              StringBuilder str = new StringBuilder();
              // 按位置顺序拼接所有已上传的图片
              for (int i = 0; i < finalImgIds.size(); i++) {
                str.append(finalImgIds.valueAt(i));
                str.append(",");
              }
              str.deleteCharAt(str.length() - 1);
              String temp = str.toString();

              messageToSend.imgs = temp;

              sendMsgToService(messageToSend);

            } else {
              // 上传失败
              runOnUiThread(new Runnable() {

                @Override
                public void run() {
                  dismissWaitDialog();

                  Toast.makeText(getApplicationContext(), "上传图片失败，请重试",
                      Toast.LENGTH_SHORT).show();
                }
              });

            }

          } else {
            LogUtil.w(TAG, "用户取消了实名认证(上传图片)");
          }

        }
      }).start();
    } else {

      Toast.makeText(getApplicationContext(), "请先设置认证照片",
          Toast.LENGTH_SHORT).show();
    }

  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode,
      final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Any result other than OK, including a cancelled camera, picker or editor, only logs and
    // leaves every slot unchanged.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case TAKE_PHOTO_REQUEST_CODE:
          File pFile = new File(photoFilePath);
          // An empty file counts as a failed capture.
          if (pFile.exists() && pFile.length() > 0) {
            editImage(Uri.fromFile(pFile));
          } else {
            LogUtil.e(TAG, "拍照回来获取照片失败");
          }
          break;
        case PICK_PHOTO_REQUEST_CODE:
          Uri imageContentUri = data.getData();
          if (imageContentUri != null) {
            editImage(imageContentUri);
          } else {
            LogUtil.e(TAG, "选取照片回来获取Uri失败");
          }
          break;
        case EDIT_PHOTO_REQUEST_CODE:// 编辑完照片

          // On success the small copy is decoded for display; the slot then holds the new local
          // name, and its upload state and final id are cleared so the next submit uploads it.
          boolean isSuccess = data.getBooleanExtra("isSuccess", false);

          if (isSuccess) {

            File smallFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, outPutFileName);
            if (smallFile.exists() && smallFile.length() > 0) {
              String path = smallFile.getAbsolutePath();

              Bitmap bit = BitmapUtil.getBitmap(path);
              if (bit != null) {
                imgIds.put(pressIndex, outPutFileName);
                imgUploadState.delete(pressIndex);
                finalImgIds.delete(pressIndex);

                if (pressIndex == 1) {
                  iv1.setImageBitmap(bit);
                } else if (pressIndex == 2) {
                  iv2.setImageBitmap(bit);
                } else if (pressIndex == 3) {
                  iv3.setImageBitmap(bit);
                }
              } else {
                LogUtil.e(TAG, "小图bitmap is null");
              }
            } else {
              LogUtil.e(TAG, "小图查找不到");
            }
          } else {
            Toast.makeText(getApplicationContext(), "编辑图片失败，请重试",
                Toast.LENGTH_SHORT).show();
          }

          break;


        // The industry selector allows one choice, so the first returned entry is the selection;
        // request code 18 does the same for job type.
        case 17:
          List<SortModel> modelList = (List<SortModel>) data
              .getSerializableExtra("BackList");
          tvIndustry.setText(modelList.get(0).getName());
          userChoiceIndustry = modelList.get(0).getName();
          break;
        case 18:

          List<SortModel> modelList1 = (List<SortModel>) data
              .getSerializableExtra("BackList");
          tvJobnature.setText(modelList1.get(0).getName());
          userChoiceJobnature = modelList1.get(0).getName();

          break;
        default:
          break;
      }

    } else {
      LogUtil.v(TAG, "取消照相或者选择图片或者编辑图片 requestCode:" + requestCode);
    }

  }

  @Override
  protected void onConnectedServiceCallBack() {
    // Loads the current record once the service is connected; cancelling this wait closes the
    // screen.
    showWaitDialog(this, "加载数据中，请稍等", new OnCancelListener() {

      @Override
      public void onCancel(DialogInterface dialog) {
        finish();
      }
    });

    HttpNewUserOauthInfo protocol = new HttpNewUserOauthInfo(
        getApplicationContext());
    sendMsgToService(protocol);

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // TAG is set before super.onCreate runs, with a random suffix per instance.
    TAG = "TrueNameOauthActivity" + CommonUtil.getRandomStr();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_true_name_oauth);

    imgIds = new SparseArray<String>();
    imgUploadState = new SparseBooleanArray();
    finalImgIds = new SparseArray<String>();

    setViews();

    startBindService();
  }

  @Override
  protected void onDestroy() {
    stopBindService();
    super.onDestroy();
  }

  @Override
  protected void onReceiveMsgFromService(int cmd, BaseCmdPackage protocol,
      boolean isSuccess) {
    switch (cmd) {
      case HttpNewUserOauthInfo.CMD: {
        dismissWaitDialog();
        if (isSuccess) {
          HttpNewUserOauthInfo response = (HttpNewUserOauthInfo) protocol;

          // Type 2 fills the form read-only: text fields lose focus and click, the submit button
          // is greyed out, and setViews2 is not called. Types 1, 3 and 4 fill the form and enable
          // taps; any other type only logs.
          if (response.type == 2) {
            // 审核中
            topTips.setText("您的资料正在进行审核中");

            setValue(response);

            etTrueName.setClickable(false);
            etCity.setClickable(false);
            etCompany.setClickable(false);
            etDepartment.setClickable(false);
            etPosition.setClickable(false);
            etTrueName.setFocusable(false);
            etCity.setFocusable(false);
            etCompany.setFocusable(false);
            etDepartment.setFocusable(false);
            etPosition.setFocusable(false);

            industry_layout.setClickable(false);
            job_category_layout.setClickable(false);

            iv1.setClickable(false);
            iv2.setClickable(false);
            iv3.setClickable(false);

            // Disables the submit button that setViews made visible.
            topRight.setClickable(false);
            topRight.setBackgroundResource(R.drawable.btn_gray_rectangle);

          } else if (response.type == 1) {
            // 已经是认证用户
            topTips.setText("您已经是实名认证用户");
            setValue(response);
            setViews2();

          } else if (response.type == 3
              || response.type == 4) {
            topTips.setText("请填写真实姓名，以便核实");

            setValue(response);
            setViews2();

          } else {
            LogUtil.e(TAG, "unknow type");
          }

        } else {
          Toast.makeText(getApplicationContext(), protocol.getServerMsg(),
              Toast.LENGTH_SHORT).show();

          finish();
        }
      }

        break;

      case HttpRealNameAuth2.CMD: {

        dismissWaitDialog();
        if (isSuccess) {

          // 取消键盘
          AndroidUtil.hideKeyBoard(this);

          // 重新获取信息
          DZQPrefrence.setIsNameOauthChanged(getApplicationContext(), true);

          // After a successful submit the local user record gets user_type 0 and a preference flag
          // is set, then the screen closes with RESULT_OK.
          ContentValues values = new ContentValues();
          values.put("user_type", 0);
          UserInfoBean.updateUserInfo(getApplicationContext(), values,
              DZQPrefrence.getMyUid(getApplicationContext()));

          Toast.makeText(getApplicationContext(), "认证信息提交成功，请等待审核",
              Toast.LENGTH_LONG).show();

          // 设置返回值
          setResult(RESULT_OK);
          finish();

        } else {
          // On failure the screen stays open; slots that already uploaded keep their state, so a
          // retry sends only the rest.
          Toast.makeText(getApplicationContext(), protocol.getServerMsg(),
              Toast.LENGTH_SHORT).show();
        }
      }
        break;
    }
  }
}
