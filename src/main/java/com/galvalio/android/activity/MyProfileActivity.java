/*
 * Shows the signed-in user's profile from a locally stored UserInfoBean and lets the user edit it
 * in place, saving all edits in one request when leaving the screen. Edits come from text dialogs,
 * list dialogs and child activities (industry, category, skill tags, real-name verification,
 * camera, gallery, crop), and each one is written into userInfoBean through its setters. On back,
 * getModifyUserInfoJson collects the pending changes; if there are any, an HttpModifyMyProfile
 * command goes through the bound service, and its reply in onReceiveMsgFromService commits
 * locally, broadcasts and finishes. A new avatar goes camera or gallery → crop → thumbnail →
 * upload → HttpModifyMyProfileForSingle → rename of the local files to the server id. setViews
 * must run before onResume and before the service callback, because both use views that it binds.
 */
package com.galvalio.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.SortSelect.SortModel;
import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.activity.recruit.TwoLevelChoiceActivity;
import com.galvalio.android.bean.IndustryBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.jsonmodel.CategoryJsonModel.Category;
import com.galvalio.android.jsonmodel.CommKeyValue;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpModifyMyProfile;
import com.galvalio.android.procotol.HttpModifyMyProfileForSingle;
import com.galvalio.android.procotol.HttpUploadFileCMD;
import com.galvalio.android.procotol.SocketGetUserDetailCmd;
import com.galvalio.android.procotol.recruit.GetCategoryCMD;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.RegExpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds on BaseActivity members used throughout: TAG, startBindService, sendMsgToService,
 * onConnectedServiceCallBack, onReceiveMsgFromService, the wait dialog helpers and showShortToast.
 */
public class MyProfileActivity extends BaseActivity
{
    /**
     * The avatar flow chains three request codes: camera (1) and gallery (2) each end in
     * cropImage, whose result returns with 3. The literal codes 16, 17 and 18 used in the click
     * listener are the industry, category and skill-tag pickers.
     */
    private static final int EDIT_PHOTO_REQUEST_CODE = 3;
    private static final int PICK_PHOTO_REQUEST_CODE = 2;
    /**
     * Used only when a visibility dialog needs real-name data that is still empty; on return, the
     * name, company and department are read again from storage.
     */
    private static final int REQUEST_CODE_REAL_NAME_AUTH = 99;
    /**
     * Used for TwoLevelChoiceActivity, which is started once GetCategoryCMD returns its category
     * tree.
     */
    public static final int REQUEST_PICK_CATE = 100;
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;

    /**
     * Created in onCreate. It delays showing the keyboard by 150 ms after a dialog opens and
     * delays the back-key save by 300 ms.
     */
    private Handler mHandler;
    /**
     * Set just before the camera or crop activity starts and read back in onActivityResult. Being
     * static, each path is shared by every instance of this activity.
     */
    private static String photoFilePath = "";
    private static String cropFilePath = "";

    private ImageView ivMySmallAvatar;
    private TextView tvAddress, tvSign, tvNickName,
                     tvSchool, tvContactAddress, quan_num,
                     tvPosition, skill;
    /**
     * tvRealNameIcon holds the verification badge; its text is also compared with the unverified
     * label to decide whether editing the city needs a confirmation first.
     */
    TextView tvRealName, tvIndustry, tvCompany, tvDepartment, tvRealNameIcon, job_category;
    /**
     * These labels show the field name plus a second line with the current visibility setting,
     * built from the S, A or F codes.
     */
    TextView labelCompany, labelDepartment, labelRealName;

    /**
     * Reloaded from storage on each setViews call. Its setters record edits, and
     * getModifyUserInfoJson later turns them into the save request.
     */
    UserInfoBean userInfoBean;
    /**
     * Space-separated tag string. It is passed to SkillTagSelectActivity as "tagString" and
     * cleared whenever the industry or the category changes.
     */
    String skillTags;
    private int industryId;
    private int categoryId;
    /**
     * Taken from the chosen industry's getChildren value when the industry picker returns.
     */
    private String screenCategoryId;
    private Category choiceCategory;
    private List<Category> dataCategory;
    /**
     * Assigned in upload(). They are renamed after the avatar id when the profile update succeeds,
     * and deleted when the upload fails.
     */
    File cropFile;
    File smallAvatarFile;

    /**
     * Its right-hand drawable is yellow while the avatar id is empty or one of the two default
     * names, and green otherwise.
     */
    private TextView tvAvatarRedDot;

    /**
     * Also acts as the flag for setViews: views are bound and listeners attached only while this
     * is still null.
     */
    private ProgressBar pbLoading;

    /**
     * One listener serves every editable row and the three popup buttons, branching on the clicked
     * view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            switch (v.getId())
            {
            // Every popup button dismisses the popup before it acts, so the popup is never left
            // open over the camera or gallery.
            case R.id.personal_profile_take_photo:
                popWindows.dismiss();
                takePhoto();
                break;
            case R.id.personal_profile_pick_photo:
                popWindows.dismiss();
                pickPhoto();
                break;
            case R.id.personal_profile_cancel:
                popWindows.dismiss();
                break;
            // The image's tag holds the avatar id, set in setViews and again after a successful
            // upload. It is wrapped in a one-item list for the photo browser.
            case R.id.all_information_small_avatar:
                Intent intent = new Intent(getActivity(), NewPhotoBrowser.class);
                ArrayList<String> imgs = new ArrayList<String>();
                imgs.add((String) v.getTag());
                intent.putExtra("imgs", imgs);
                startActivity(intent);
                break;
            case R.id.all_information_push_smallavatar_img://点击头像
                // The popup is built on the first tap and reused afterwards. It is full width and
                // 165 dp tall, and it is anchored below the tapped row.
                if (popWindows == null)
                {
                    View popView = getLayoutInflater().inflate(R.layout.personal_profile_choice_photo, null);
                    popView.findViewById(R.id.personal_profile_take_photo).setOnClickListener(this);
                    popView.findViewById(R.id.personal_profile_pick_photo).setOnClickListener(this);
                    popView.findViewById(R.id.personal_profile_cancel).setOnClickListener(this);

                    popWindows = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.convertDipsToPixels(getApplicationContext(), 165));
                    popWindows.setOutsideTouchable(false);
                    popWindows.setFocusable(true);
                    popWindows.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_with_board_new));
                }
                popWindows.showAsDropDown(v);
                break;
            case R.id.all_information_top_my_gender://点击性别
                // The values "1" and "-1" are parsed to int in showListDialog and match the gender
                // values that setViews turns into labels.
                List<CommKeyValue> datas = new ArrayList<CommKeyValue>();
                datas.add(new CommKeyValue("男", "1"));
                datas.add(new CommKeyValue("女", "-1"));
                showListDialog("性别", "gender", datas);
                break;
            case R.id.all_information_top_my_nickname://点击修改昵称
                // Tag 4 selects the nickname rules in showDialog: the field must not be empty and
                // must pass the nickname pattern.
                showDialog("昵称", (TextView) v.findViewById(R.id.all_information_top_my_nickname_txt), 4);
                break;
            case R.id.all_information_push_alone://点击是否单身
                showAloneChoiceDialog((TextView) v.findViewById(R.id.my_information_job_alone_txt));
                break;
            case R.id.all_information_push_address://点击修改常在地区
                // When the badge reads anything other than the unverified label, a confirmation is
                // shown first, and only its positive button opens the city editor.
                if (!tvRealNameIcon.getText().toString().equals("未认证"))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("修改常在地区，实名认证将要重新申请，是否修改？");
                    builder.setPositiveButton("修改", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            showDialog("常在地区", (TextView) v.findViewById(R.id.my_information_job_address_txt), 3);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                else
                {
                    showDialog("常在地区", (TextView) v.findViewById(R.id.my_information_job_address_txt), 3);
                }
                break;
            case R.id.all_information_push_contact_address:
                // Tags 5, 6, 0 and 1 select the contact address, school, sign and position
                // branches of showDialog; each rejects empty input.
                showDialog("联系地址", (TextView) v.findViewById(R.id.contact_address_txt), 5);
                break;
            case R.id.all_information_push_school:
                showDialog("毕业学校", (TextView) v.findViewById(R.id.my_information_job_school_txt), 6);
                break;
            case R.id.all_information_push_sign:
                showDialog("修改个人简介", (TextView) v.findViewById(R.id.all_information_push_sign_txt), 0);
                break;
            case R.id.all_information_push_position://点击修改职位
                showDialog("修改职位", (TextView) v.findViewById(R.id.all_information_push_position_txt), 1);
                break;
            case R.id.sortselect_layout://点击选择行业
                // Single-choice industry picker. The result returns under code 16 as a "BackList"
                // list whose first element is used.
                startActivityForResult(new Intent(getActivity(), SortSelectActivity.class)
                        .putExtra("SelectType", "induestry")
                        .putExtra("Title", "行业选择")
                        .putExtra("MaxSelect", 1), 16);

                break;
            case R.id.sortselect_layout_type:
                // The category picker needs an industry first and receives the industry's display
                // name, not its id. The result returns under code 17.
                if (!tvIndustry.getText().toString().trim().equals(""))

                    startActivityForResult(new Intent(getActivity(), SortSelectActivity.class)
                            .putExtra("SelectType", "Category")
                            .putExtra("Title", "选择职能")
                            .putExtra("industryStr", tvIndustry.getText()
                                    .toString())
                            .putExtra("MaxSelect", 1),
                            17);
                else
                {
                    showShortToast("请先选择行业");
                }
                break;
            case R.id.tag_layout:
                // Skill tags depend on both industry and category, so both texts must be
                // non-empty. The current tag string is handed over, and the result returns under
                // code 18.
                if (!tvIndustry.getText().toString().trim().equals("") && !job_category
                        .getText()
                        .toString()
                        .trim()
                        .equals(""))
                {
                    Intent intent1 = new Intent(getActivity(), SkillTagSelectActivity.class);
                    intent1.putExtra("industryStr", tvIndustry.getText().toString());
                    intent1.putExtra("categoryStr", job_category.getText()
                            .toString());

                    intent1.putExtra("tagString", skillTags);
                    startActivityForResult(intent1, 18);
                }
                else
                {
                    showShortToast("请先选择行业和职能");
                }
                break;
            case R.id.all_information_push_real_name:
                // Index 3 selects the real-name mode of showDialogWithLayout. If the stored
                // visibility flag is null, that method only logs and shows no dialog.
                showDialogWithLayout("真实姓名可见性", tvRealName, userInfoBean.isShowRealName, 3,labelRealName);

                break;
                
            case R.id.all_information_push_department://所在部门
                
                showDialogWithLayout("修改部门", tvDepartment, userInfoBean.isShowDepartment, 0,labelDepartment);
                break;
            case R.id.all_information_push_company:// 所在公司
                showDialogWithLayout("修改公司", tvCompany, userInfoBean.isShowCompany, 1,labelCompany);
                break;
            case R.id.my_gerenzhao_dz_layout:
                // 启动实名认证
                startActivity(new Intent(getActivity(), TrueNameOauthActivity.class));
                break;
            }
        }
    };

    /**
     * Asks the crop activity to write into a new file in the large-image folder, named after the
     * current time in milliseconds. Any file with that name is deleted first. The path goes into
     * cropFilePath, and the EDIT_PHOTO result handler reads it back.
     */
    private void cropImage(Uri data)
    {
        Intent intent = AndroidUtil.getCropIntent2(this);
        intent.setDataAndType(data, "image/*");
        File file = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, System.currentTimeMillis() + ".jpg");
        file.delete();
        cropFilePath = file.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, EDIT_PHOTO_REQUEST_CODE);
    }

    /**
     * Opens the system image picker. Its Uri comes back under PICK_PHOTO_REQUEST_CODE and is sent
     * to cropImage.
     */
    final void pickPhoto()
    {
        // The same free-space check as takePhoto: below 10485760 (10 × 1024 × 1024) only a toast
        // is shown and nothing is launched.
        if (AndroidUtil.getSdCardAvailSize() < 10485760L)
        {
            Toast.makeText(getApplicationContext(), "手机存储空间不足.", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // 调用图库来选图片
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_PHOTO_REQUEST_CODE);
        }
    }

    /**
     * Works in two phases. Views are bound and listeners attached once, while pbLoading is still
     * null. After that, every call reloads userInfoBean and fills the views from it, both from
     * onCreate and after a successful refresh (message 257).
     */
    private void setViews()
    {
        // Reassigning the bean here means later setters and getModifyUserInfoJson act on the
        // freshly loaded copy.
        userInfoBean = UserInfoBean.getUserInfo(getApplicationContext(), DZQPrefrence.getMyUid(getApplicationContext()));
        // 初始化ui
        if (pbLoading == null)
        {
            pbLoading = (ProgressBar) findViewById(R.id.all_information_progressbar);
            // The top-left back button follows the same save path as the back key, but without the
            // 300 ms delay. With no pending changes it finishes at once.
            setTopLeftImageButtonBackAction(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // 保存，然后结束
                    String modifyJson = userInfoBean.getModifyUserInfoJson(MyProfileActivity.this);
                    if (!CommonUtil.isEmpty(modifyJson))
                    {
                        showWaitDialog(MyProfileActivity.this, "正在保存修改信息..", null);
                        BaseCmdPackage bcp2 = new HttpModifyMyProfile(getApplicationContext(), modifyJson);
                        sendMsgToService(bcp2);
                    }

                    else
                    {
                        finish();
                    }

                }
            });
            
             tvRealNameIcon = (TextView) findViewById(R.id.all_information_push_dzqicon_txt);
             // Types 1, 2 and 5 each get their own icon, label and green marker; any other type
             // gets the unverified label with a yellow marker. onResume repeats this mapping from
             // storage.
             switch (userInfoBean.userType)
             {
             case 1:
                 tvRealNameIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhuanjiaicon, 0, R.drawable.greenright, 0);
                 tvRealNameIcon.setText("专家认证");
                 break;
             case 2:
                 tvRealNameIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyeicon, 0, R.drawable.greenright, 0);
                 tvRealNameIcon.setText("企业认证");
                 break;
             case 5:
                 tvRealNameIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shimingicon, 0, R.drawable.greenright, 0);
                 tvRealNameIcon.setText("实名认证");
                 break;
             default:
                 tvRealNameIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yellowright, 0);
                 tvRealNameIcon.setText("未认证");
                 break;
             }
            tvAvatarRedDot = (TextView) this.findViewById(R.id.all_information_top_my_gender_photo_txt2);
            // The default avatar file names count as having no personal avatar, so the row keeps
            // its yellow marker.
            if (CommonUtil.isEmpty(userInfoBean.avatarId) || userInfoBean.avatarId.equals("male.jpg") || userInfoBean.avatarId.equals("female.jpg"))
            {
                tvAvatarRedDot.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yellowright, 0);
            }
            else
            {
                tvAvatarRedDot.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greenright, 0);
            }
            labelDepartment = (TextView)findViewById(R.id.all_information_push_department_name);
            labelCompany  = (TextView)findViewById(R.id.all_information_push_company_name);
            labelRealName = (TextView)findViewById(R.id.all_information_push_real_name_name);
            ivMySmallAvatar = (ImageView) findViewById(R.id.all_information_small_avatar);
            tvRealName = (TextView) findViewById(R.id.all_information_top_my_true_name_content);
            tvGender = (TextView) findViewById(R.id.all_information_top_my_gender_content_str);
            tvAlone = (TextView) findViewById(R.id.my_information_job_alone_txt);
            tvAddress = (TextView) findViewById(R.id.my_information_job_address_txt);
            tvContactAddress = (TextView) findViewById(R.id.contact_address_txt);
            tvSchool = (TextView) findViewById(R.id.my_information_job_school_txt);
            quan_num = (TextView) findViewById(R.id.quan_num);
            tvSign = (TextView) findViewById(R.id.all_information_push_sign_txt);
            tvNickName = (TextView) findViewById(R.id.all_information_top_my_nickname_txt);
            job_category = (TextView) findViewById(R.id.jop_category);
            tvIndustry = (TextView) findViewById(R.id.industry);
            tvPosition = (TextView) findViewById(R.id.all_information_push_position_txt);
            tvCompany = (TextView) findViewById(R.id.all_information_push_company_txt);
            tvDepartment = (TextView) findViewById(R.id.all_information_push_department_txt);
            skill = (TextView)findViewById(R.id.skill);

            ivMySmallAvatar.setOnClickListener(mOnClickListener);
            // The tag row gets the same listener twice further down; the second call only replaces
            // it with the same object.
            findViewById(R.id.all_information_push_smallavatar_img).setOnClickListener(mOnClickListener);
            findViewById(R.id.all_information_push_real_name).setOnClickListener(mOnClickListener);
            findViewById(R.id.all_information_push_sign).setOnClickListener(mOnClickListener);
            findViewById(R.id.all_information_top_my_gender).setOnClickListener(mOnClickListener);
            findViewById(R.id.all_information_top_my_nickname).setOnClickListener(mOnClickListener);
            findViewById(R.id.all_information_push_alone).setOnClickListener(mOnClickListener);
            findViewById(R.id.all_information_push_address).setOnClickListener(mOnClickListener);
            findViewById(R.id.all_information_push_contact_address).setOnClickListener(mOnClickListener);
            findViewById(R.id.all_information_push_school).setOnClickListener(mOnClickListener);
            findViewById(R.id.all_information_push_position).setOnClickListener(mOnClickListener);
            findViewById(R.id.sortselect_layout).setOnClickListener(mOnClickListener);
            findViewById(R.id.sortselect_layout_type).setOnClickListener(mOnClickListener);
            findViewById(R.id.tag_layout).setOnClickListener(mOnClickListener);
            findViewById(R.id.all_information_push_department).setOnClickListener(mOnClickListener);
            findViewById(R.id.all_information_push_company).setOnClickListener(mOnClickListener);
            findViewById(R.id.my_gerenzhao_dz_layout).setOnClickListener(mOnClickListener);
            findViewById(R.id.tag_layout).setOnClickListener(mOnClickListener);

        }

        // 根据个人信息设置显示
        if (userInfoBean.avatarId != null)
        {

            // The tag is what the avatar tap passes to NewPhotoBrowser. The image is loaded at the
            // small size in both dimensions.
            ivMySmallAvatar.setTag(userInfoBean.avatarId);

            ImageLoader.getInstance(getApplicationContext()).loadImage(userInfoBean.avatarId, ivMySmallAvatar, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
        }
        
        // Visibility codes map to label suffixes: S secret, A public, F friends only. An unknown
        // code leaves only the field name, and null leaves the label as it was.
        if (userInfoBean.isShowRealName != null)
        {
        	labelRealName.setText("真实姓名");
        	if (userInfoBean.isShowRealName.equals("S"))
            	labelRealName.append("\n(保密)");
        	else if (userInfoBean.isShowRealName.equals("A"))
            	labelRealName.append("\n(公开)");
        	else if (userInfoBean.isShowRealName.equals("F"))
            	labelRealName.append("\n(好友可见)");
        }
        if (userInfoBean.trueName != null)
        {
            tvRealName.setText(userInfoBean.trueName);
        }
        // Only 1 and -1 set a label; any other gender value leaves the text unchanged.
        if (userInfoBean.gender == 1)
        {
            tvGender.setText("男");
        }
        else if (userInfoBean.gender == -1)
        {
            tvGender.setText("女");
        }
        
        // The uid is shown as plain text; concatenation with "" turns the number into a String.
        quan_num.setText(""+userInfoBean.uid);
        // aloneType 1 shows yes, and 2 or 3 both show no. Any other value, 0 included, leaves the
        // text as it is and only sets the yellow marker.
        if (userInfoBean.aloneType == 1)
        {
            tvAlone.setText("是");
        }
        else if (userInfoBean.aloneType == 3)
        {
            tvAlone.setText("否");
        }
        else if (userInfoBean.aloneType == 2)
        {
            tvAlone.setText("否");
        }
        else if (userInfoBean.aloneType == 0)
        {
            tvAlone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yellowright, 0);
        }
        else
        {
            tvAlone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yellowright, 0);
        }
        tvAddress.setText(userInfoBean.city);
        tvContactAddress.setText(userInfoBean.contactAddress);
        tvSign.setText(userInfoBean.sign);
        tvNickName.setText(userInfoBean.name);
        tvSchool.setText(userInfoBean.college);
        job_category.setText(userInfoBean.job_category);

        // Empty fields get a yellow marker. Non-empty fields keep the drawable from the layout, or
        // from an earlier call that set green.
        if (CommonUtil.isEmpty(userInfoBean.city))
        {
            tvAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yellowright, 0);
        }
        if (CommonUtil.isEmpty(userInfoBean.contactAddress))
        {
            tvContactAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yellowright, 0);
        }
        if (CommonUtil.isEmpty(userInfoBean.sign))
        {
            tvSign.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yellowright, 0);
        }
        if (CommonUtil.isEmpty(userInfoBean.name))
        {
            tvNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yellowright, 0);
        }
        if (CommonUtil.isEmpty(userInfoBean.college))
        {
            tvSchool.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yellowright, 0);
        }
        tvPosition.setText(userInfoBean.position);
        job_category.setText(userInfoBean.job_category);

        tvIndustry.setText(userInfoBean.industry);
        tvDepartment.setText(userInfoBean.department);
        tvCompany.setText(userInfoBean.company);
        skill.setText(userInfoBean.skill_tag);
        // The local copies of tags, industry id and category id start from the stored profile and
        // are later overwritten by the picker results.
        skillTags = userInfoBean.skill_tag; // 技能标签
        industryId = userInfoBean.industryId; // 行业id
        categoryId = userInfoBean.job_category_id; // 职能id

        // Same label scheme as for the real name, applied to the department and company visibility
        // codes.
        if (userInfoBean.isShowDepartment != null)
        {
        	labelDepartment.setText("所在部门");
        	if (userInfoBean.isShowDepartment.equals("S"))
        		labelDepartment.append("\n(保密)");
        	else if (userInfoBean.isShowDepartment.equals("A"))
            	labelDepartment.append("\n(公开)");
        	else if (userInfoBean.isShowDepartment.equals("F"))
        		labelDepartment.append("\n(好友可见)");
        }
        if (userInfoBean.isShowCompany != null)
        {
        	labelCompany.setText("所在公司");
        	if (userInfoBean.isShowCompany.equals("S"))
            	labelCompany.append("\n(保密)");
        	else if (userInfoBean.isShowCompany.equals("A"))
            	labelCompany.append("\n(公开)");
        	else if (userInfoBean.isShowCompany.equals("F"))
            	labelCompany.append("\n(好友可见)");
        }

    }

    /**
     * Two choices map to stored codes: index 0 gives aloneType 1 and index 1 gives aloneType 2,
     * the same codes setViews reads. The row turns green once a choice is made.
     */
    final void showAloneChoiceDialog(final TextView v)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否单身");
        final CharSequence[] array = new CharSequence[]
        { "是", "否" };
        builder.setItems(array, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                v.setText(array[which]);
                switch (which)
                {
                case 0:
                    userInfoBean.setAloneType(1);
                    v.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greenright, 0);
                    break;
                case 1:
                    userInfoBean.setAloneType(2);
                    v.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greenright, 0);
                    break;
                case 2:
                    userInfoBean.setAloneType(0);
                    break;
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data)
    {
        // Each branch checks for success first. The -1 comparisons equal Activity.RESULT_OK, so a
        // cancelled picker changes nothing.
        switch (requestCode)
        {
        case TAKE_PHOTO_REQUEST_CODE:
            // The camera writes into the file named in photoFilePath. A crop starts only if that
            // file exists and is not empty.
            if (resultCode == -1)
            {
                File file = new File(photoFilePath);
                if (file.exists() && file.length() > 0)
                {
                    cropImage(Uri.fromFile(file));
                }
                else
                {
                    LogUtil.e(TAG, "拍照回来获取照片失败");
                }
            }

            break;
        case PICK_PHOTO_REQUEST_CODE:
            // The gallery returns a content Uri in the result intent, which is cropped directly
            // without copying.
            if (resultCode == -1)
            {
                Uri uri = data.getData();
                if (uri != null)
                {
                    cropImage(uri);
                }
                else
                {
                    LogUtil.e(TAG, "选取照片回来获取Uri失败");
                }
            }

            break;
        case EDIT_PHOTO_REQUEST_CODE:
            // The crop output is decoded, reduced to a square thumbnail and written as a JPEG into
            // the small-image folder under the same file name. upload() then checks both files.
            if (resultCode == -1)
            {
                File file = new File(cropFilePath);
                if (file.exists() && file.length() > 0)
                {
                    Bitmap bitmap = BitmapFactory.decodeFile(cropFilePath);
                    if (bitmap != null)
                    {
                        // 52 dp converted to pixels gives both sides of the thumbnail. If the
                        // conversion yields 104, extractThumbnail scales and center-crops the
                        // image to 104 × 104.
                        int widthAndHeight = AndroidUtil.convertDipsToPixels(getApplicationContext(), 52);
                        Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, widthAndHeight, widthAndHeight);
                        if (thumbBitmap != null)
                        {
                            // The thumbnail uses the crop file's name, because upload() finds it
                            // again by taking that name in the small-image folder.
                            File thumbFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, file.getName());
                            if (thumbFile.exists())
                            {
                                thumbFile.delete();
                            }
                            FileOutputStream fos = null;
                            try
                            {
                                fos = new FileOutputStream(thumbFile);
                                thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                // upload() opens both files again by path and only proceeds when
                                // each of them exists with a non-zero length.
                                upload();
                            }
                            catch (Exception e)
                            {
                                LogUtil.e(TAG, "压缩存储小头像失败", e);
                                Toast.makeText(getApplicationContext(), "数据处理异常", Toast.LENGTH_SHORT).show();
                            }
                            finally
                            {
                                if (fos != null)
                                {
                                    try
                                    {
                                        fos.close();
                                    }
                                    catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // A null bitmap here is treated as a memory problem: a collection is
                        // requested and the user is told memory is low.
                        LogUtil.e(TAG, "截图回来读取照片的bitmap为null");
                        System.gc();
                        Toast.makeText(getApplicationContext(), "手机内存不足", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    LogUtil.e(TAG, "截图回来获取照片失败");
                    Toast.makeText(getApplicationContext(), "截取图片失败", Toast.LENGTH_SHORT).show();
                }

            }
            break;
        case 16: // 选择行业
            // MaxSelect was 1, so only element 0 is read. Category and skill tags depend on the
            // industry, so they are cleared both in the views and in the bean.
            if (resultCode == RESULT_OK)
            {
                List<SortModel> list = (List<SortModel>) data.getSerializableExtra("BackList");
                tvIndustry.setText(list.get(0).getName());
                screenCategoryId = list.get(0).getChildren();
                industryId = list.get(0).getId();
                userInfoBean.setIndustry(list.get(0).getName());
                userInfoBean.setIndustryId(list.get(0).getId());

                job_category.setText("");
                categoryId = 0;
                skill.setText("");
                skillTags = "";
                userInfoBean.setJob_category("");
                userInfoBean.setJob_category_id(0);
                userInfoBean.setSkill_tag("");
            }

            break;
        case 17: // 选择职能
            // A new category invalidates the skill tags, so they are cleared in the view, the
            // local copy and the bean.
            if (resultCode == RESULT_OK)
            {
                List<SortModel> list = (List<SortModel>) data.getSerializableExtra("BackList");
                job_category.setText(list.get(0).getName());
                categoryId = list.get(0).getId();// 职能id
                userInfoBean.setJob_category(list.get(0).getName());
                userInfoBean.setJob_category_id(list.get(0).getId());

                skill.setText("");
                skillTags = "";
                userInfoBean.setSkill_tag("");
            }

            break;
        case 18: // 选择技能标签
            // Tags are joined with one space each and the trailing space is removed: ["A","B"]
            // gives "A B " and then "A B". An empty list throws on deleteCharAt(-1), which is
            // caught, and the result is "".
            if (resultCode == RESULT_OK)
            {
                List<String> tags = (List<String>) data.getSerializableExtra("selectList");
                StringBuffer sb = new StringBuffer("");
                for (String tag : tags)
                {
                    sb.append(tag);
                    sb.append(" ");
                }
                try
                {
                    sb.deleteCharAt(sb.length() - 1);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                skill.setText(sb.toString());
                skillTags = sb.toString();
                userInfoBean.setSkill_tag(sb.toString());
            }

            break;

        case REQUEST_CODE_REAL_NAME_AUTH:
            // Only non-empty stored values replace the shown text, so a field that is still empty
            // after verification keeps its old display.
            if (resultCode == -1)
            {
                // 设置新内容
                String[] result = UserInfoBean.getUserInfoForString(getActivity(), DZQPrefrence.getMyUid(getActivity()), "true_name", "company", "department");
                if (!CommonUtil.isEmpty(result[0]))
                {
                    tvRealName.setText(result[0]);
                }
                if (!CommonUtil.isEmpty(result[1]))
                {
                    tvCompany.setText(result[1]);
                }
                if (!CommonUtil.isEmpty(result[2]))
                {
                    tvDepartment.setText(result[2]);
                }
            }
            break;
        case REQUEST_PICK_CATE:
            // The full category list and the chosen category both come back from
            // TwoLevelChoiceActivity. Only the category name is written into the bean, not its id.
            if (resultCode == -1)
            {
                dataCategory = (List<Category>) data.getSerializableExtra("datas");
                choiceCategory = (Category) data.getSerializableExtra("data");
                job_category.setText(choiceCategory.name);
                userInfoBean.setJob_category(choiceCategory.name);

            }
            break;
        default:
            break;
        }
    }

    /**
     * Uploads the cropped image. On success, the returned file id is sent as a single-field
     * profile update, and the wait dialog stays open until that update's reply arrives. On
     * failure, both local files are deleted and the user is told to retry.
     */
    private void upload()
    {

        cropFile = new File(cropFilePath);
        smallAvatarFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, cropFile.getName());
        if (cropFile.exists() && cropFile.length() != 0 && smallAvatarFile.exists() && smallAvatarFile.length() != 0)
        {
            final HttpUploadFileCMD httpUploadFileCMD = new HttpUploadFileCMD(this, cropFile.getAbsolutePath(), new HttpUploadFileCMD.UploadFileListener()
            {
                @Override
                public void onSucc(String fileId)
                {
                    BaseCmdPackage bcp2 = new HttpModifyMyProfileForSingle(getApplicationContext(), fileId);
                    sendMsgToService(bcp2);
                }

                @Override
                public void onFail()
                {
                    // The failure callback hands its work to the UI thread, because it dismisses a
                    // dialog and shows a toast.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dismissWaitDialog();
                            cropFile.delete();
                            smallAvatarFile.delete();
                            Toast.makeText(getApplicationContext(), "上传头像失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            // Cancelling the wait dialog marks the upload command as cancelled; the command itself
            // is already queued through sendMsgToService.
            showWaitDialog(this, "正在上传新头像，请稍等..", new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface arg0)
                {
                    httpUploadFileCMD.setRequestCanceled(true);
                }
            });
            sendMsgToService(httpUploadFileCMD);
        }
        else
        {
            Toast.makeText(getApplicationContext(), "加载数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs once the service is bound. The refresh flag is cleared before the request is sent, so
     * the request goes out at most once per set flag. The reply arrives as message 257 and hides
     * the progress bar.
     */
    @Override
    protected void onConnectedServiceCallBack()
    {
        // 如果个人信息需要刷新
        if (DZQPrefrence.isNeedRefreshMyInfo(getApplicationContext()))
        {
            DZQPrefrence.setIsNeedRefreshMyInfo(getApplicationContext(), false);
            pbLoading.setVisibility(View.VISIBLE);
            sendMsgToService(new SocketGetUserDetailCmd(getApplicationContext(), DZQPrefrence.getMyUid(getApplicationContext())));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // TAG gets a random suffix before super.onCreate, presumably so each instance's log lines
        // and service messages can be told apart.
        TAG = "MyProfileActivity" + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        setTitle("我的资料");
        mHandler = new Handler();
        // setViews runs before startBindService, so pbLoading exists before
        // onConnectedServiceCallBack can use it.
        setViews();
        startBindService();
    }

    @Override
    protected void onResume()
    {
        // The user type and avatar id are read from storage again, so changes made while another
        // screen was on top show up here.
        super.onResume();
        switch ((int) UserInfoBean.getUserInfoForLong(getActivity(), "user_type", DZQPrefrence.getMyUid(getActivity())))
        {
        case 1:
            tvRealNameIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhuanjiaicon, 0, R.drawable.greenright, 0);
            tvRealNameIcon.setText("专家认证");
            break;
        case 2:
            tvRealNameIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyeicon, 0, R.drawable.greenright, 0);
            tvRealNameIcon.setText("企业认证");
            break;
        case 5:
            tvRealNameIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shimingicon, 0, R.drawable.greenright, 0);
            tvRealNameIcon.setText("实名认证");
            break;
        default:
            tvRealNameIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yellowright, 0);
            tvRealNameIcon.setText("未认证");
            break;
        }
        String userAvatarId = UserInfoBean.getUserAvatarId(getActivity(), DZQPrefrence.getMyUid(getActivity()));
        if (CommonUtil.isEmpty(userAvatarId) || userAvatarId.equals("male.jpg") || userAvatarId.equals("female.jpg"))
        {
            tvAvatarRedDot.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yellowright, 0);
        }
        else
        {
            tvAvatarRedDot.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greenright, 0);
        }
    }

    @Override
    protected void onDestroy()
    {
        // The service is unbound before the superclass teardown runs.
        stopBindService();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back first closes an open avatar popup and consumes the key without saving.
            if (popWindows != null && popWindows.isShowing())
            {
                popWindows.dismiss();
                return result;
            }
            
            // 保存，然后结束
            final String modifyJson = userInfoBean.getModifyUserInfoJson(this);
            if (!CommonUtil.isEmpty(modifyJson))
            {
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showWaitDialog(MyProfileActivity.this, "正在保存修改信息..", null);
                        BaseCmdPackage bcp2 = new HttpModifyMyProfile(getApplicationContext(), modifyJson);
                        sendMsgToService(bcp2);
                    }
                }, 300);

                return result;
            }
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Closes the popup when the activity pauses, for example while the camera or gallery is in
        // front.
        if (popWindows != null && popWindows.isShowing())
        {
            popWindows.dismiss();
        }
    }

    @Override
    protected void onReceiveMsgFromService(int serviceMsgId, BaseCmdPackage bp, boolean isSucc)
    {
        switch (serviceMsgId)
        {
        // A successful refresh fills the views again and sends a broadcast limited to this app's
        // package through setPackage.
        case 257: // 获取个人详情
            pbLoading.setVisibility(View.GONE);
            if (isSucc)
            {
                // 不论有无更改，都去刷新
                setViews();
                Intent intent = new Intent("action_notify_new_settings");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
            else
            {
                Toast.makeText(getApplicationContext(), "刷新失败，请重试", Toast.LENGTH_SHORT).show();
            }
            break;

        // The wait dialog opened by upload() is closed here, whichever way the single-field update
        // ended.
        case HttpModifyMyProfileForSingle.CMD: // 修改头像
            dismissWaitDialog();
            if (isSucc)
            {
                String avatarId = ((HttpModifyMyProfileForSingle) bp).avatarId;

                // The local files are renamed to the avatar id without its extension: "photo.jpg"
                // split on "." gives "photo". An id with no dot is used whole.
                File dst = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, avatarId.split("\\.")[0]);

                File smallDst = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, avatarId.split("\\.")[0]);

                if (!cropFile.renameTo(dst))
                {
                    LogUtil.e(TAG, "头像上传成功，但是大头像改名失败！");
                }

                if (!smallAvatarFile.renameTo(smallDst))
                {
                    LogUtil.e(TAG, "头像上传成功，但是小头像改名失败！");
                }

                // The new avatar id is written to the local user row, shown at once and marked
                // green. The preference flag records that an avatar was just set.
                ContentValues value = new ContentValues();
                value.put("avatar_id", avatarId);
                UserInfoBean.updateUserInfo(getApplicationContext(), value, DZQPrefrence.getMyUid(getApplicationContext()));

                ivMySmallAvatar.setTag(avatarId);
                ImageLoader.getInstance(getApplicationContext()).loadImage(avatarId, ivMySmallAvatar, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
                tvAvatarRedDot.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greenright, 0);

                Toast.makeText(getApplicationContext(), "设置新头像成功", Toast.LENGTH_SHORT).show();

                // 标记刚设置过头像
                DZQPrefrence.setIsJustSetAvatar(getApplicationContext(), true);
            }
            else
            {
                Toast.makeText(getApplicationContext(), "上传头像失败，请重试", Toast.LENGTH_SHORT).show();
            }

            break;

        case HttpModifyMyProfile.CMD: // 保存个人资料
            dismissWaitDialog();

            HttpModifyMyProfile httpModifyMyProfile = (HttpModifyMyProfile) bp;
            // On success the pending edits are committed to local storage with modifyMyProfile,
            // others are notified by broadcast, and the activity finishes.
            if (isSucc)
            {
                userInfoBean.modifyMyProfile(getApplicationContext());
                Toast.makeText(getApplicationContext(), "保存修改信息成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("action_notify_new_settings");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
            else
            {
                // One specific network-failure message brings up a retry dialog with the same
                // JSON; any other server message is shown as a long toast.
                if (bp.getServerMsg().equals("网络不给力>_< ,请检查您的网络"))
                {
                    showConfirmDialog(httpModifyMyProfile.modifyJson);
                }
                else
                    Toast.makeText(getApplicationContext(), bp.getServerMsg(), Toast.LENGTH_LONG).show();
            }

            break;

        case 100015: // 获取行业
            dismissWaitDialog();
            if (isSucc)
            {
                // The industry list dialog uses index 0, so the chosen name goes to setIndustry
                // and appears in the industry view.
                showChoiceDialog("选择行业", IndustryBean.getAllIndustry(getApplicationContext()), (TextView) findViewById(R.id.industry), 0);
            }
            else
            {
                Toast.makeText(getApplicationContext(), "加载数据失败，请重试", Toast.LENGTH_SHORT).show();
            }
            break;

        case GetCategoryCMD.CMD: // 获取职能分类
            dismissWaitDialog();
            if (isSucc)
            {
                // The parsed category tree is kept and passed to TwoLevelChoiceActivity as a
                // Serializable ArrayList; it comes back with the choice under REQUEST_PICK_CATE.
                dataCategory = ((GetCategoryCMD)bp).categoryJsonModel.data;
                
                startActivityForResult(new Intent(getActivity(), TwoLevelChoiceActivity.class).putExtra("datas", (ArrayList<Category>)dataCategory), REQUEST_PICK_CATE);
            }
            else
            {
                showShortToast(bp.getServerMsg());
            }
        }
    }

    /**
     * Created lazily by the avatar row tap. onKeyDown and onPause check it for null before
     * dismissing it.
     */
    PopupWindow popWindows;

    /**
     * The camera writes a full-size image into one fixed temporary file, which is deleted first so
     * each capture starts fresh. Its path is stored for the TAKE_PHOTO result.
     */
    final void takePhoto()
    {
        if (AndroidUtil.getSdCardAvailSize() < 10485760L)
        {
            Toast.makeText(getApplicationContext(), "手机存储空间不足.", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");

            File takePhotoFile = new File(DZQConstant.PATH_TEMP_FILE_FOLDER, "take_temp");
            if (takePhotoFile.exists())
            {
                takePhotoFile.delete();
            }
            photoFilePath = takePhotoFile.getAbsolutePath();
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takePhotoFile));
            startActivityForResult(getImageByCamera, TAKE_PHOTO_REQUEST_CODE);
        }
    }

    /**
     * Retry sends the same JSON again. Cancel finishes the activity without the local commit that
     * a successful save performs.
     */
    private void showConfirmDialog(final String localJson)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("保存修改信息失败，是否要重试？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // 重新保存
                showWaitDialog(MyProfileActivity.this, "保存修改信息中..", null);
                BaseCmdPackage bcp2 = new HttpModifyMyProfile(getApplicationContext(), localJson);
                sendMsgToService(bcp2);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        });
        builder.create().show();
    }

    // 单选列表：0 行业，1 职业性质
    private void showChoiceDialog(String title, String[] datas, final TextView v, final int index)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        final String[] array = datas;
        builder.setItems(array, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                v.setText(array[which]);
                v.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greenright, 0);
                switch (index)
                {
                case 0: // 行业
                    userInfoBean.setIndustry(array[which]);
                    break;
                case 1: // 职业性质
                    userInfoBean.setJobnature(array[which]);
                    break;
                }

                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * These fields are shared by showDialog and showDialogWithLayout and are overwritten each time
     * one of them opens, so they always belong to the most recently opened dialog.
     */
    String userCheck = "", defaultCheck = "", defaultInput = "", finalLableText = "";
    TextView tvGender = null;
    private TextView tvAlone = null;

    /**
     * 
     * @param tag
     *            0:个人简介 1:职位 2:邮箱 3:常在地区 4:昵称 5:联系地址 6:毕业学校
     * @param dialogTitle
     */
    final void showDialog(String dialogTitle, final TextView view, final int tag)
    {
        // The snapshot is taken before the dialog opens and compared on OK to detect a real
        // change.
        defaultInput = view.getText().toString();
        if (CommonUtil.isEmpty(defaultInput))
        {
            defaultInput = "";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(dialogTitle);
        final EditText text1 = new EditText(this);
        text1.setMaxLines(2);
        text1.setText(view.getText());
        text1.setSelection(view.getText().length());
        builder.setView(text1);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                AndroidUtil.hideKeyBoard(MyProfileActivity.this, text1);
                String input = text1.getText().toString();
                if (CommonUtil.isEmpty(input))
                {
                    input = "";
                }

                // Leaving the text unchanged skips every setter, so pressing OK without editing
                // adds nothing to the save request.
                if (input.equals(defaultInput))
                {
                    return;
                }

                switch (tag)
                {
                case 0: // 个人简介
                    if (CommonUtil.isEmpty(input))
                    {
                        Toast.makeText(getApplicationContext(), "请填写个人简介", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    userInfoBean.setSign(input);
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greenright, 0);

                    break;
                case 1: // 职位
                    if (CommonUtil.isEmpty(input))
                    {
                        Toast.makeText(getApplicationContext(), "请填写职位", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    userInfoBean.setPosition(input);
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greenright, 0);
                    break;
                case 2: // 邮箱
                    if (CommonUtil.isEmpty(input))
                    {
                        Toast.makeText(getApplicationContext(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Accepts optional surrounding spaces, a word-character local part with dot-
                    // or hyphen-joined segments, "@", dot- or hyphen-joined domain labels and a
                    // final alphabetic suffix; "a.b@x-y.com" matches.
                    if (!RegExpUtil.matches(input, "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$"))
                    {
                        Toast.makeText(getApplicationContext(), "请填写正确格式的邮箱", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Unlike the other tags, the email branch sets no green marker on the view.
                    userInfoBean.setEmail(input);

                    break;
                case 3: // 常在地区
                    if (CommonUtil.isEmpty(input))
                    {
                        Toast.makeText(getApplicationContext(), "常在城市不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    userInfoBean.setCity(input);
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greenright, 0);
                    break;
                case 4: // 昵称
                    if (CommonUtil.isEmpty(input))
                    {
                        Toast.makeText(getApplicationContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The first character must be a CJK ideograph (U+4E00–U+9FA5) or a Latin
                    // letter, and the last may also be a digit; the middle also allows "_", "."
                    // and "-". So "a" fails because two characters are needed, "1ab" fails and
                    // "ab_1" matches.
                    if (!RegExpUtil.matches(input, "^[\\u4E00-\\u9FA5A-Za-z][\\u4E00-\\u9FA5A-Za-z0-9_.-]*[\\u4E00-\\u9FA5A-Za-z0-9]$"))
                    {
                        Toast.makeText(getApplicationContext(), "昵称只允许中英文", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    userInfoBean.setNickName(input);
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greenright, 0);
                    break;
                case 5: // 联系地址
                    if (CommonUtil.isEmpty(input))
                    {
                        Toast.makeText(getApplicationContext(), "联系地址不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    userInfoBean.setContactAddress(input);
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greenright, 0);
                    break;
                case 6: // 毕业学校
                    if (CommonUtil.isEmpty(input))
                    {
                        Toast.makeText(getApplicationContext(), "毕业学校不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    userInfoBean.setSchool(input);
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greenright, 0);
                    break;
                }

                view.setText(input);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                AndroidUtil.hideKeyBoard(MyProfileActivity.this, text1);
            }
        });
        builder.show();

        // Focus and keyboard are requested 150 ms later, once the dialog is shown and the EditText
        // is attached.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                text1.requestFocus();
                AndroidUtil.showKeyBoard(getActivity(), text1);
            }
        }, 150);

    }

    // 带可见性单选项的对话框
    // 0 所在部门 1 所在公司 2 手机 3 真实姓名
    @SuppressLint("InflateParams")
    final void showDialogWithLayout(String dialogTitle, final TextView view, final String defaultCheck, final int index, final TextView label)
    {
        if (defaultCheck == null)
        {
            LogUtil.e(TAG, "isShow is null");
        }
        else
        {
            userCheck = "";
            finalLableText = "";
            // The parameter hides the field of the same name, so it is copied into
            // this.defaultCheck, which the OK handler reads back through MyProfileActivity.this.
            this.defaultCheck = defaultCheck;
            defaultInput = view.getText().toString();
            if (CommonUtil.isEmpty(defaultInput))
            {
                defaultInput = "";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(dialogTitle);
            final View layout = getLayoutInflater().inflate(R.layout.holderview_dialog_with_checkbox, null);

            final EditText text1 = (EditText) layout.findViewById(R.id.my_information_edit_txt1);
            if (index == 2)
            {
                text1.setVisibility(View.GONE);
            }
            text1.setText(view.getText());
            text1.setSelection(view.getText().length());

            final RadioGroup group = (RadioGroup) layout.findViewById(R.id.my_section_group);
            // One slot per mode: index 3 uses flags[0], index 0 uses flags[1] and index 1 uses
            // flags[2]. 0 means the stored value is empty and verification is needed. The array is
            // final so the listeners below can read it.
            final int[] flags = new int[3];
            String finalText = "确定";
            if (index == 3)
            {
            	text1.setVisibility(View.GONE);
            	if (CommonUtil.isEmpty(UserInfoBean.getUserInfoForString(getApplicationContext(), DZQPrefrence.getMyUid(getActivity()), "true_name")))
            	{
            		group.setVisibility(View.GONE);
            		finalText = "去实名认证";
            		builder.setTitle("请先实名认证");
            		flags[0] = 0;
            	}
            	else
            	{
            		flags[0] = 1;
            	}
            }
            else if (index == 0)
            {
            	text1.setVisibility(View.GONE);
            	if (CommonUtil.isEmpty(UserInfoBean.getUserInfoForString(getApplicationContext(), DZQPrefrence.getMyUid(getActivity()), "department")))
            	{
            		group.setVisibility(View.GONE);
            		finalText = "去实名认证";
            		builder.setTitle("请先实名认证");
            		flags[1] = 0;
            	}
            	else
            	{
            		flags[1] = 1;
            	}
            }
            else if (index == 1)
            {
            	text1.setVisibility(View.GONE);
            	if (CommonUtil.isEmpty(UserInfoBean.getUserInfoForString(getApplicationContext(), DZQPrefrence.getMyUid(getActivity()), "company")))
            	{
            		group.setVisibility(View.GONE);
            		builder.setTitle("请先实名认证");
            		flags[2] = 0;
            		finalText = "去实名认证";
            	}
            	else
            	{
            		flags[2] = 1;
            	}
            }
            // The radio is preselected before the change listener is attached below, so the
            // preselection leaves userCheck empty; only a real change by the user fills it. An
            // unknown code starts on public.
            if (defaultCheck.equals("A"))
            {
                group.check(R.id.my_section_public);
            }
            else
            if (defaultCheck.equals("S"))
            {
                group.check(R.id.my_section_secret);
            }
            else
            if (defaultCheck.equals("F"))
            {
                group.check(R.id.my_section_friend);
            }
            else
            {
                group.check(R.id.my_section_public);

            }
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // Builds the label for the new choice: index 1 with secret checked gives the
                    // company name line plus the secret suffix, and sets userCheck to "S".
                    StringBuilder sb = new StringBuilder();
                    switch (index)
                    {
                    case 0:
                        sb.append("所在部门");
                        break;
                    case 1:
                        sb.append("所在公司");
                        break;
                    case 2:
                        sb.append("手机");
                        break;
                    case 3:
                        sb.append("真实姓名");
                        break;
                    }
                    if (checkedId == R.id.my_section_secret)
                    {
                        userCheck = "S";
                        sb.append("\n(保密)");
                    }
                    else
                    if (checkedId == R.id.my_section_public)
                    {
                        userCheck = "A";
                        sb.append("\n(公开)");
                    }
                    else
                    if (checkedId == R.id.my_section_friend)
                    {
                        userCheck = "F";
                        sb.append("\n(好友可见)");
                    }
                    finalLableText=sb.toString();
                }

            });

            builder.setView(layout);

            builder.setPositiveButton(finalText, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                	// When the stored value is still empty, OK starts verification with a result
                	// code, and the result handler reloads the three fields.
                	if (index == 3 && flags[0] == 0)
                	{
                		 startActivityForResult(new Intent(getActivity(), TrueNameOauthActivity.class), REQUEST_CODE_REAL_NAME_AUTH);
                	}
                	else
                    if (index == 0 && flags[1] == 0)
                    {
                    	 startActivityForResult(new Intent(getActivity(), TrueNameOauthActivity.class), REQUEST_CODE_REAL_NAME_AUTH);
                    }
                    else
                    if (index == 1 && flags[2] == 0)
                    {
                    	 startActivityForResult(new Intent(getActivity(), TrueNameOauthActivity.class), REQUEST_CODE_REAL_NAME_AUTH);
                    }
                    else
                    {
                    	AndroidUtil.hideKeyBoard(MyProfileActivity.this, text1);
                        String input = text1.getText().toString();
                        if (CommonUtil.isEmpty(input))
                        {
                            input = "";
                        }

                        // 真实姓名不修改内容
                        if (index != 3)
                        {
                            if (!input.equals(defaultInput))
                            {
                                if (index == 0)
                                {
                                    if (CommonUtil.isEmpty(input))
                                    {
                                        Toast.makeText(getApplicationContext(), "请填写部门信息", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    userInfoBean.setDepartment(input);
                                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greenright, 0);

                                }
                                else
                                if (index == 1)
                                {
                                    if (CommonUtil.isEmpty(input))
                                    {
                                        Toast.makeText(getApplicationContext(), "请填写公司信息", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    userInfoBean.setCompany(input);
                                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.greenright, 0);
                                }
                                else
                                if (index == 2)
                                {
                                    if (CommonUtil.isEmpty(input))
                                    {
                                        Toast.makeText(getApplicationContext(), "请填写手机号码", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Eleven digits are required: a leading 1, then 3, 5, 8 or 4,
                                    // then nine more digits. "13812345678" passes and
                                    // "12812345678" fails.
                                    if (!RegExpUtil.matches(input, "^[1][3584]\\d{9}$"))
                                    {
                                        Toast.makeText(getApplicationContext(), "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    userInfoBean.setMobile(input);
                                }
                                else
                                {
                                    LogUtil.e(TAG, "unknow index : " + index);
                                }

                                view.setText(input);
                            }
                        }

                        // Visibility is saved only when the user changed the radio during this
                        // dialog, and only to a code different from the one it opened with. The
                        // label then shows the text built by the listener.
                        if (!CommonUtil.isEmpty(userCheck))
                        {
                            if (!userCheck.equals(MyProfileActivity.this.defaultCheck))
                            {
                                if (index == 0)
                                {
                                    userInfoBean.setIsShowDepartment(userCheck);
                                }
                                else
                                if (index == 1)
                                {
                                    userInfoBean.setIsShowCompany(userCheck);
                                }
                                else
                                if (index == 2)
                                {
                                    userInfoBean.setIsShowMobile(userCheck);
                                }
                                else
                                if (index == 3)
                                {
                                    userInfoBean.setIsShowRealName(userCheck);
                                }
                                else
                                {
                                    LogUtil.e(TAG, "unknow index : " + index);
                                }
                                label.setText(finalLableText);
                            }
                        }
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    AndroidUtil.hideKeyBoard(MyProfileActivity.this, text1);
                }
            });
            builder.show();

            // 未实名认证时不弹键盘
            mHandler.postDelayed(new Runnable()
            {
                public void run()
                {
                	// The keyboard is skipped only for the real-name mode while verification is
                	// still pending; in the other modes focus is requested even when the box is
                	// hidden.
                	if (index != 3 || flags[0] != 0)
                	{
                		text1.requestFocus();
                        AndroidUtil.showKeyBoard(getActivity(), text1);
                	}
                }
            }, 150);

        }
    }

    /**
     * 列表框，选择后设置性别
     * 
     * @param dialogTitle
     * @param tag
     *            字段名（未使用）
     * @param datas
     *            选项
     */
    final void showListDialog(String dialogTitle, String tag, final List<CommKeyValue> datas)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(dialogTitle);

        ArrayAdapter<CommKeyValue> listAdapter = new ArrayAdapter<CommKeyValue>(this, android.R.layout.simple_list_item_1, datas)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                // 文本颜色设为深灰
                textView.setTextColor(Color.parseColor("#333333"));
                return textView;
            }
        };
        builder.setAdapter(listAdapter, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                // Integer.valueOf turns "-1" into -1 and "1" into 1. A value that is not numeric
                // would throw NumberFormatException before the label is updated.
                userInfoBean.setGender(Integer.valueOf(datas.get(which).getValue()));
                tvGender.setText(datas.get(which).screenName);

            }
        });
        builder.show();

    }

}
