/*
 * Collects the first page of a job posting (company, title, city, industry, function, skill tags,
 * salary, experience, degree, head count, address, site, benefits, work environment and free-text
 * fields) into one string map keyed by request field names, plus a ForSaveO of display labels and
 * a benefit tag list. Clicks on form rows either open an edit or list dialog or start a picker
 * activity, and picker results come back through onActivityResult, keyed by request code.
 * onDestroy writes the three objects to storage and onCreate reads them back, so an unfinished
 * form reappears next time. "下一步" checks required keys, asks the service for the poster's work
 * info, and passes everything to SetMoneyActivity, first prompting for company, position and email
 * if any of them is empty.
 */
package com.galvalio.android.activity.recruit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.SortSelect.SortModel;
import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.PublicPositionCompanyActivity;
import com.galvalio.android.activity.SkillTagSelectActivity;
import com.galvalio.android.bean.resume.AllDictsBean;
import com.galvalio.android.bean.resume.AllDictsBean.Dict;
import com.galvalio.android.jsonmodel.CommKeyValue;
import com.galvalio.android.list.CompanyIntruduceList.data.companyDetail;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetWorkInfoBeforePublishJobCMD;
import com.galvalio.android.procotol.recruit.SendWorkInfoBaforePublishJobCMD;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.GetBaseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/* 发布职位界面1 */
public class PublishJobActivity extends BaseActivity {
    /**
     * REQUEST_PICK_FULI_TAG feeds the benefit tag list and REQUEST_THEME_TAG the work-environment
     * row. Other pickers use the literal codes 16 to 20, each handled by its own case in
     * onActivityResult.
     */
    public static final int REQUEST_PICK_CATE = 101;
    public static final int REQUEST_PICK_FULI_TAG = 102;
    public static final int REQUEST_THEME_TAG = 103;
    TextView tvClick;
    /**
     * Request parameters keyed by server field names. Rows with an id or number store that here,
     * and onCreate reads labels back from it after a restore. It is replaced wholesale in
     * onCreate, so it must be set before any view reads it.
     */
    HashMap<String, String> httpParams;
    /**
     * Benefit tags shown as chips in flowLayout. They are handed to CompanyTagActivity for editing
     * and to SetMoneyActivity on success.
     */
    ArrayList<String> tagArray;
    /**
     * Display labels for rows whose map value is an id or range (city, industry, function, salary,
     * degree, skill tags, environment), so a restored form can show text instead of ids.
     */
    PublishJobActivity.ForSaveO forSaveO;
    List<CommKeyValue> dataEducation;
    /**
     * Dictionary whose list dialog should open once a base-data refresh finishes. mhandler reads
     * it in message 0.
     */
    String dictName;
    // 这是上次选择的行业 职能子项，这次选择行业的时候就更新
    String screenCategoryId = null;
    /**
     * Zero means not chosen yet. The skill tag row checks for that before opening its picker.
     */
    int industryId;   //如果是行业和职业id配置了，从服务器获取tag时候要用到
    int categoryId;
    EditText positiontemptation;    //职位诱惑
    EditText etResponsibilities;
    EditText etCompanyDesc;
    /**
     * Main-looper handler created in onCreate; showEditTextDialog posts its delayed focus task
     * here, so that dialog can only run after onCreate.
     */
    private Handler mHandler;
    private android.view.View.OnClickListener mOnClick = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            // Each clickable row is a LinearLayout whose child at index 1 shows the value. Dialogs
            // and several onActivityResult cases write into tvClick, so a result always lands in
            // the row clicked last.
            tvClick = (TextView) ((LinearLayout) v).getChildAt(1);


            if (v.getId() == R.id.rl_publish_job_CompanyName) {            //公司名称
                startActivityForResult(new Intent(getActivity(), PublicPositionCompanyActivity.class), 20);

            } else if (v.getId() == R.id.rl_publish_job_jobName) {           // 职位名称
                showEditTextDialog("职位名称", "name", tvClick.getText().toString(), 1);

            } else if (v.getId() == R.id.rl_publish_job_jobNature) {           // 职能
                // Function choices are limited to the children of the chosen industry. Until case
                // 17 sets screenCategoryId, the picker cannot be opened.
                if (screenCategoryId == null) {
                    showShortToast("请先选择行业");
                } else {
                    startActivityForResult(new Intent(getActivity(), SortSelectActivity.class).putExtra("SelectType", "Category").putExtra("Title", "选择职能").putExtra("screenString", screenCategoryId).putExtra("MaxSelect", 1), 18);
                }

            } else if (v.getId() == R.id.rl_publish_job_monthlyWagesRange) {           // 月薪
                // Refreshes base data when at least 24 * 60 * 60 * 1000 = 86,400,000 ms have
                // passed since the last update. The list is then shown later by mhandler, once the
                // refresh reports back, instead of here.
                if (!(System.currentTimeMillis() - DZQPrefrence.getLastUpdateBaseDataTime(getActivity()) < (24 * 60 * 60 * 1000))) {
                    dictName = "salary_range";
                    showWaitDialog();
                    GetBaseData.startUpDateData(getActivity(), onLisetenerUpDateBase, 1);

                } else {
                    List<Dict> data = AllDictsBean.getData(getActivity(),
                            "salary_range");
                    // For salary, showListDialog branches on the title and writes salary_min and
                    // salary_max, so the key passed here is not what it stores.
                    showListDialog("选择月薪范围", "require_experience", data);
                }

            } else if (v.getId() == R.id.rl_publish_job_workExperience) {           // 工作经验
                if (!(System.currentTimeMillis() - DZQPrefrence.getLastUpdateBaseDataTime(getActivity()) < (24 * 60 * 60 * 1000))) {
                    dictName = "experience_require";
                    showWaitDialog();
                    GetBaseData.startUpDateData(getActivity(), onLisetenerUpDateBase, 1);

                } else {
                    List<Dict> data = AllDictsBean.getData(getActivity(), "experience_require");
                    showListDialog("工作经验年限", "require_experience", data);
                }

            } else if (v.getId() == R.id.rl_publish_job_education) {           // 学历
                // 基础数据检测
                if (!(System.currentTimeMillis() - DZQPrefrence.getLastUpdateBaseDataTime(getActivity()) < (24 * 60 * 60 * 1000))) {
                    dictName = "edu_degree";
                    showWaitDialog();
                    GetBaseData.startUpDateData(getActivity(), onLisetenerUpDateBase, 1);

                } else {
                    List<Dict> data = AllDictsBean.getData(getActivity(), "edu_degree");
                    showListDialog("学历", "require_degree", data);
                }

            } else if (v.getId() == R.id.rl_publish_job_recruitmentNumber) {           //招聘人数
                // Mode 3 is a numeric field whose accepted value is 1 to 20 people; the row text
                // such as "5人" has its suffix cut off before editing.
                showEditTextDialog("招聘人数", "hiring_number", tvClick.getText().toString(), 3);

            } else if (v.getId() == R.id.rl_publish_job_city) {            // 工作城市
                startActivityForResult(new Intent(getActivity(), SortSelectActivity.class).putExtra("SelectType", "city").putExtra("Title", "选择城市").putExtra("MaxSelect", 1), 16);

            } else if (v.getId() == R.id.rl_publish_job_industry) {           //面向行业
                startActivityForResult(new Intent(getActivity(), SortSelectActivity.class).putExtra("SelectType", "induestry").putExtra("Title", "行业选择").putExtra("MaxSelect", 1), 17);

            } else if (v.getId() == R.id.rl_publish_job_skillTags) {           //技能标签
                // Skill tags are fetched for one industry and function pair, so both ids must be
                // positive. Cases 17 and 18 reset the tags whenever either changes.
                if (industryId > 0 && categoryId > 0) {
                    startActivityForResult(new Intent(getActivity(), SkillTagSelectActivity.class).putExtra("industry_id", industryId).putExtra("category_id", categoryId).putExtra("tagString", forSaveO.skillTags), 19);
                } else {
                    showShortToast("请先选择行业和职能");
                }

            } else if (v.getId() == R.id.rl_publish_job_jobAddress) {           //详细地址
                showEditTextDialog("详细地址", "address", tvClick.getText().toString(), 1);

            } else if (v.getId() == R.id.rl_publish_job_companyUrl) {            //官方网址
                showEditTextDialog("官方网址", "company_url", tvClick.getText().toString(), 1);

            } else if (v.getId() == R.id.rl_publish_job_workEnvironment) {           //工作环境
                // Sends the current environment tags so the picker can start from them. The reply
                // replaces companySubject in the REQUEST_THEME_TAG case.
                startActivityForResult(new Intent(getActivity(), CompanyTagActivity.class).putStringArrayListExtra("data", companySubject).putExtra("isTheme", true), REQUEST_THEME_TAG);

            }
        }
    };

    /**
     * Rebuilds every benefit chip from tagArray, so callers change the list first and then call
     * this. Despite their names, horizontalSpacing (4dp) is the chip's top and bottom padding and
     * verticalSpacing (10dp) its left and right padding and its left and top margin.
     */
    private void initTagViewCt() {
        int horizontalSpacing = AndroidUtil.convertDipsToPixels(getApplicationContext(), 4);
        int verticalSpacing = AndroidUtil.convertDipsToPixels(getApplicationContext(), 10);
        // Clearing first keeps repeated calls from duplicating chips.
        flowLayout.removeAllViews();
        for (String tag : tagArray) {
            org.apmem.tools.layouts.FlowLayout.LayoutParams layoutParams = new org.apmem.tools.layouts.FlowLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tagText = new TextView(PublishJobActivity.this);
            tagText.setTextColor(Color.WHITE);
            tagText.setBackgroundColor(Color.parseColor("#1E90FF"));
            tagText.setTextSize(16);
            tagText.setPadding(verticalSpacing, horizontalSpacing,
                    verticalSpacing, horizontalSpacing);
            tagText.setText(tag);
            layoutParams.setMargins(verticalSpacing, verticalSpacing, 0, 0);
            flowLayout.addView(tagText, layoutParams);
        }
    }

    /**
     * Turns the base-data refresh result into a message for mhandler: what 0 on success, or what 1
     * carrying the error text as obj.
     */
    GetBaseData.OnLisetenerUpDateBase onLisetenerUpDateBase = new GetBaseData.OnLisetenerUpDateBase() {

        @Override
        public void finish(String data, boolean isOk) {
            if (isOk) {
                mhandler.sendEmptyMessage(0);
            } else {
                Message message = mhandler.obtainMessage();
                message.what = 1;
                message.obj = data;
                message.sendToTarget();
            }
        }
    };
    /**
     * Message 0 dismisses the wait dialog and opens the list that dictName names, now read from
     * the refreshed data. Message 1 only shows the error text.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    dismissWaitDialog();
                    if (dictName.equals("experience_require")) {
                        List<Dict> data = AllDictsBean.getData(getActivity(), "experience_require");
                        showListDialog("工作经验年限", "require_experience", data);

                    } else if (dictName.equals("edu_degree")) {
                        List<Dict> data = AllDictsBean.getData(getActivity(), "edu_degree");
                        showListDialog("学历", "require_degree", data);

                    } else if (dictName.equals("salary_range")) {
                        List<Dict> data = AllDictsBean.getData(getActivity(), "salary_range");
                        // The empty key is fine here because showListDialog picks the salary
                        // branch by title.
                        showListDialog("选择月薪范围", "", data);
                    }
                    break;

                case 1:
                    showShortToast((String) msg.obj);
                    break;
            }
        }
    };
    /**
     * Work-environment tags. onCreate fills it by splitting the saved label on spaces, and the
     * picker result replaces it.
     */
    ArrayList<String> companySubject = new ArrayList<String>();
    /**
     * Kept so both the cancel button and a successful SendWorkInfoBaforePublishJobCMD reply can
     * dismiss it.
     */
    Dialog supplementDialog;
    private TextView tv_city;
    private FlowLayout flowLayout;           //职位福利

    /**
     * Shows a single-field dialog whose value goes into tvClick and into httpParams under httpKey.
     * inputType 1 is plain text; 3 is a head count, where the number is stored without its suffix
     * and the label gets "人" added. AlertDialog buttons close the dialog on any click, so rejected
     * input is lost after its toast.
     */
    final void showEditTextDialog(String title, final String httpKey, String defaultString,
                                  final int inputType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PublishJobActivity.this);
        builder.setTitle(title);
        final EditText editText = new EditText(PublishJobActivity.this);
        if (inputType == 1) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

        } else if (inputType == 2) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        } else if (inputType == 3) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // An empty or null default leaves the field blank. Otherwise the cursor is placed after
        // the prefilled text.
        if (!CommonUtil.isEmpty(defaultString)) {
            if (inputType == 2) {
                if (defaultString.indexOf("年") > 0) {
                    String substring = defaultString.substring(0, defaultString.indexOf("年"));
                    editText.setText(substring);
                    editText.setSelection(substring.length());

                } else {
                    editText.setText(defaultString);
                    editText.setSelection(defaultString.length());
                }

            } else if (inputType == 3) {
                // Takes the part before "人", e.g. "5人" -> "5". Text without "人" is kept whole.
                editText.setText(defaultString.split("人")[0]);
                editText.setSelection(defaultString.split("人")[0].length());

            } else {
                editText.setText(defaultString);
                editText.setSelection(defaultString.length());
            }
        }

        builder.setView(editText);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String s = editText.getText().toString();
                if (s.length() > 0 && s != null) {
                    if (inputType == 2) {
                        String inputString = editText.getText().toString();
                        int year;
                        try {
                            year = Integer.parseInt(inputString);
                        } catch (NumberFormatException e) {
                            year = 21;
                        }
                        if (year < 21) {
                            tvClick.setText(editText.getText().toString() + "年以上");
                            PublishJobActivity.this.httpParams.put(httpKey, inputString);

                            AndroidUtil.hideKeyBoard(editText.getContext(), editText);

                        } else {
                            Toast.makeText(getActivity(), "工作经验年限请限制在20年以内", Toast.LENGTH_LONG).show();
                        }

                    } else if (inputType == 3) {
                        // Example: "25" parses to 25 and fails the 1..20 range, so it gets a
                        // toast. "abc" becomes 0 and fails too. "5" passes, the row shows "5人" and
                        // hiring_number becomes "5".
                        String inputString = editText.getText().toString().split("人")[0];
                        int count;
                        try {
                            count = Integer.parseInt(inputString);
                        } catch (NumberFormatException e) {
                            count = 0;
                        }
                        if (count < 21 && count > 0) {
                            tvClick.setText(editText.getText().toString().split("人")[0] + "人");
                            PublishJobActivity.this.httpParams.put(httpKey, inputString);

                            AndroidUtil.hideKeyBoard(editText.getContext(), editText);

                        } else {
                            Toast.makeText(getActivity(), "招聘人数请限制在1~20人", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Plain text is stored as typed, with no length or format check.
                        tvClick.setText(editText.getText().toString());
                        PublishJobActivity.this.httpParams.put(httpKey,
                                editText.getText().toString());

                        AndroidUtil.hideKeyBoard(editText.getContext(), editText);
                    }
                } else {
                    Toast.makeText(getActivity(), "填写数据不能为空", Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidUtil.hideKeyBoard(editText.getContext(), editText);

            }
        });
        builder.show();
        // Runs 300 ms after show(). It takes focus from the two multi-line fields, which could
        // otherwise keep it, and gives it to the dialog's field before opening the keyboard.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                etResponsibilities.clearFocus();
                etCompanyDesc.clearFocus();
                editText.requestFocus();
                // 自动打开软键盘
                AndroidUtil.showKeyBoard(getActivity(), editText);
            }
        }, 300);
    }

    /**
     * Shows dicts as a single-choice list. The chosen index selects both the label in names and
     * the Dict, so the two arrays must keep the same order. The label goes to tvClick in every
     * case.
     */
    final void showListDialog(final String title, final String httpKey, final List<Dict> dicts) {
        final String[] names = new String[dicts.size()];
        int i = 0;
        for (Dict dict : dicts) {
            names[i] = dict.getScreenName();
            i++;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                PublishJobActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvClick.setText(names[which]);
                // Salary stores the range bounds under two keys instead of one value. The "下一步"
                // check only looks at salary_min because both are always written together here.
                if (title.equals("选择月薪范围")) {
                    forSaveO.moneyRangeSName = dicts.get(which).getScreenName();
                    httpParams.put("salary_min", String.valueOf(dicts.get(which).getRangeLow()));
                    httpParams.put("salary_max", String.valueOf(dicts.get(which).getRangeUp()));

                } else {
                    // Degree also keeps its label in forSaveO for redisplay. Experience stores
                    // only its number, which onCreate turns back into text.
                    if (httpKey.contains("require_degree")) {
                        forSaveO.degreeSName = dicts.get(which).getScreenName();
                    }
                    PublishJobActivity.this.httpParams.put(httpKey,
                            String.valueOf(dicts.get(which).getValue()));
                }

            }
        });
        builder.show();
    }

    /**
     * Prefills the three fields with what the server returned. Submitting sends all three in
     * SendWorkInfoBaforePublishJobCMD, and its reply is handled in onReceiveMsgFromService.
     */
    private void showSupplementDialog(String company, String position, String email) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                PublishJobActivity.this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_joblist_supplement, null);
        final EditText etCompany = (EditText) layout.findViewById(R.id.et_publish_job_company);
        final EditText etPosition = (EditText) layout.findViewById(R.id.et_publish_job_position);
        final EditText etEmail = (EditText) layout.findViewById(R.id.et_publish_job_email);
        etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etCompany.setText(company);
        etPosition.setText(position);
        etEmail.setText(email);
        layout.findViewById(R.id.tv_supplement_basicInfo).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String suCompany = etCompany.getText().toString();
                String suPosition = etPosition.getText().toString();
                String suEmail = etEmail.getText().toString();
                // All three must be non-empty; no format check is made on the email here.
                if (!CommonUtil.isEmpty(suCompany) && !CommonUtil.isEmpty(suPosition) && !CommonUtil.isEmpty(suEmail)) {
                    showWaitDialog();
                    SendWorkInfoBaforePublishJobCMD cmd = new SendWorkInfoBaforePublishJobCMD(getApplicationContext());
                    cmd.company = suCompany;
                    cmd.position = suPosition;
                    cmd.email = suEmail;
                    sendMsgToService(cmd);
                } else {
                    showShortToast("请填写完整的个人信息");
                }
            }
        });
        layout.findViewById(R.id.tv_supplement_cancel).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                supplementDialog.dismiss();
            }
        });
        builder.setView(layout);
        supplementDialog = builder.create();
        supplementDialog.show();
    }

    /**
     * Handles picker results by request code. -1 is Activity.RESULT_OK; cancelled pickers change
     * nothing. Each pick updates the row text, the label in forSaveO and the id in httpParams, and
     * resets any fields that depend on it. Cases 16 to 19 read list.get(0), relying on MaxSelect 1
     * and a non-empty list.
     */
    @Override
    @SuppressWarnings({"unchecked", "deprecation"})
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 16:             //工作城市
                if (resultCode == -1) {
                    List<SortModel> list = (List<SortModel>) data.getSerializableExtra("BackList");
                    tv_city.setText(list.get(0).getName());
                    forSaveO.citySName = list.get(0).getName();
                    httpParams.put("city", String.valueOf(list.get(0).getId()));
                }
                break;

            // Industry writes its own row by id rather than through tvClick, then clears function
            // and skill tags because both depend on it. screenCategoryId is also stored as
            // industryChildren so the function filter survives a restore.
            case 17:            //面向行业
                if (resultCode == -1) {
                    List<SortModel> list = (List<SortModel>) data.getSerializableExtra("BackList");
                    forSaveO.industrySName = list.get(0).getName();
                    ((TextView) ((ViewGroup) autoFindView(R.id.rl_publish_job_industry)).getChildAt(1)).setText(list.get(0).getName());
                    // 更新职能的可选范围
                    screenCategoryId = list.get(0).getChildren();
                    httpParams.put("industry", String.valueOf(list.get(0).getId()));
                    httpParams.put("industryChildren", screenCategoryId);
                    industryId = list.get(0).getId();
                    // 并清空职能和技能标签
                    ((TextView) ((ViewGroup) autoFindView(R.id.rl_publish_job_jobNature)).getChildAt(1)).setText("");
                    forSaveO.jobNatureSName = "";
                    httpParams.put("category_id", "");
                    categoryId = 0;
                    ((TextView) ((ViewGroup) autoFindView(R.id.rl_publish_job_skillTags)).getChildAt(1)).setText("");
                    forSaveO.skillTags = "";
                    httpParams.put("job_common_tag_cid", "");
                }

                break;

            // A new function clears the skill tags, which were chosen for the old industry and
            // function pair.
            case 18:            //职能
                if (resultCode == -1) {
                    List<SortModel> list = (List<SortModel>) data.getSerializableExtra("BackList");
                    tvClick.setText(list.get(0).getName());
                    forSaveO.jobNatureSName = list.get(0).getName();
                    httpParams.put("category_id", String.valueOf(list.get(0).getId()));
                    categoryId = list.get(0).getId();
                    // 清空 技能标签
                    ((TextView) ((ViewGroup) autoFindView(R.id.rl_publish_job_skillTags)).getChildAt(1)).setText("");
                    forSaveO.skillTags = "";
                    httpParams.put("job_common_tag_cid", "");
                }
                break;

            case 19:            //技能标签
                if (resultCode == -1) {
                    List<String> list = (List<String>) data.getSerializableExtra("selectList");
                    // Joins tags with single spaces: ["Java","SQL"] gives "Java SQL " and the
                    // trailing space is then removed. For an empty list, deleteCharAt(-1) throws,
                    // the catch logs it, and the value becomes "".
                    StringBuffer buffer = new StringBuffer("");
                    for (String string : list) {
                        buffer.append(string).append(" ");
                    }
                    try {
                        buffer.deleteCharAt(buffer.length() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tvClick.setText(buffer.toString());
                    forSaveO.skillTags = buffer.toString();
                    httpParams.put("job_common_tag_cid", buffer.toString());
                }
                break;

            // Clears every company-derived field first so details from a previously chosen company
            // do not linger. A null companyDetail means only a typed name came back, so only
            // company_name is set.
            case 20:             //公司名称
                if (resultCode == -1) {
                    companyDetail companyObject = (companyDetail) data.getSerializableExtra("companyDetailObject");
                    String companyName = data.getStringExtra("companyName");
                    etCompanyDesc.setText("");
                    ((TextView) ((ViewGroup) autoFindView(R.id.rl_publish_job_jobAddress)).getChildAt(1)).setText("");
                    ((TextView) ((ViewGroup) autoFindView(R.id.rl_publish_job_companyUrl)).getChildAt(1)).setText("");
                    httpParams.put("company_name", "");
                    httpParams.put("company_detail", "");
                    httpParams.put("company_url", "");
                    httpParams.put("address", "");
                    if (companyObject == null) {
                        tvClick.setText(companyName);
                        httpParams.put("company_name", companyName);

                    } else {
                        tvClick.setText(chanageText(companyObject.getFullname()));
                        httpParams.put("company_name", chanageText(companyObject.getFullname()));
                        etCompanyDesc.setText(chanageText(companyObject.getDetail()));
                        httpParams.put("company_detail", chanageText(companyObject.getDetail()));
                        ((TextView) ((ViewGroup) autoFindView(R.id.rl_publish_job_jobAddress)).getChildAt(1)).setText(chanageText(companyObject.getAddress()));
                        httpParams.put("address", chanageText(companyObject.getAddress()));

                        // A website of "无" is treated as absent, which leaves the URL row and
                        // company_url empty.
                        if (!companyObject.getWebsite().equals("无")) {
                            ((TextView) ((ViewGroup) autoFindView(R.id.rl_publish_job_companyUrl)).getChildAt(1)).setText(chanageText(companyObject.getWebsite()));
                            httpParams.put("company_url", chanageText(chanageText(companyObject.getWebsite())));
                        }
                    }
                }

                break;

            case REQUEST_PICK_FULI_TAG:            //职位福利
                if (resultCode == RESULT_OK) {
                    ArrayList<String> dataF = data.getStringArrayListExtra("data");
                    if (dataF != null) {
                        // Replaces the list in place rather than assigning a new one, then redraws
                        // the chips.
                        tagArray.clear();
                        tagArray.addAll(dataF);
                        initTagViewCt();
                    }
                }
                break;

            // Only the label is kept in forSaveO; onCreate rebuilds companySubject from it by
            // splitting on spaces.
            case REQUEST_THEME_TAG:            //工作环境
                if (resultCode == RESULT_OK) {
                    ArrayList<String> dataT = data.getStringArrayListExtra("data");
                    if (dataT != null) {
                        companySubject.clear();
                        companySubject.addAll(dataT);
                        StringBuffer buffer = new StringBuffer("");
                        for (String string : dataT) {
                            buffer.append(string).append(" ");
                        }
                        // The length check skips trimming when the list is empty, so an empty list
                        // gives an empty label.
                        if (buffer.length() > 0) {
                            buffer.deleteCharAt(buffer.length() - 1);
                        }
                        tvClick.setText(buffer.toString());
                        forSaveO.workEnvironmment = buffer.toString();
                    }
                }
                break;
        }
    }

    /**
     * Restores saved state, wires every row to mOnClick, fills row texts from httpParams and
     * forSaveO, and sets up the text watchers and the "下一步" check. The restored objects have to be
     * assigned before any row reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets TAG before super.onCreate so it is ready when the base class starts.
        TAG = PublishJobActivity.class.getSimpleName() + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_job);

        // Each object is null when nothing has been saved yet, and the code below then starts it
        // empty.
        HashMap  hashmap  = (HashMap) AndroidUtil.getObject(this, "FILE_NAME_HASHMAP");
        ArrayList tagarray = (ArrayList) AndroidUtil.getObject(this, "FILE_NAME_TAG_ARRAY");
        PublishJobActivity.ForSaveO fso = (PublishJobActivity.ForSaveO) AndroidUtil.getObject(this, "FILE_NAME_FOR_OBJECT");

        if (fso != null) {
            forSaveO = fso;
        } else {
            forSaveO = new ForSaveO();
        }
        if (hashmap != null) {
            httpParams =  hashmap;
        } else {
            httpParams = new HashMap<String, String>();
        }
        mHandler = new Handler(getMainLooper());
        addActivity(this);
        setTitle("发布职位");
        setTopLeftImageButtonBackAction();

        tv_city = (TextView) findViewById(R.id.tv_city);
        ViewGroup rl_publish_job_city = (ViewGroup) autoFindView(R.id.rl_publish_job_city);//工作城市
        rl_publish_job_city.setOnClickListener(mOnClick);
        tv_city.setText(forSaveO.citySName);
        ViewGroup ll_customview = (ViewGroup) autoFindView(R.id.rl_publish_job_CompanyName);//公司名称
        ll_customview.setOnClickListener(mOnClick);
        TextView tv_posiCompanyName = (TextView) ll_customview.getChildAt(1);
        tv_posiCompanyName.setText(httpParams.get("company_name"));
        ViewGroup ll_publish_job_jobName = (ViewGroup) autoFindView(R.id.rl_publish_job_jobName);//职位名称
        ll_publish_job_jobName.setOnClickListener(mOnClick);
        // The job title is cleared on every open, even when a saved form is restored, so it must
        // be entered again.
        httpParams.put("name", "");
        ViewGroup ll_publish_job_jobNature = (ViewGroup) autoFindView(R.id.rl_publish_job_jobNature);//职能
        ll_publish_job_jobNature.setOnClickListener(mOnClick);
        TextView tv_publish_jobNature_item_rightText = (TextView) ll_publish_job_jobNature.getChildAt(1);
        tv_publish_jobNature_item_rightText.setText(forSaveO.jobNatureSName);

        ViewGroup rl_publish_job_monthlyWagesRange = (ViewGroup) autoFindView(R.id.rl_publish_job_monthlyWagesRange);//月薪范围
        rl_publish_job_monthlyWagesRange.setOnClickListener(mOnClick);
        TextView tv_item_right = (TextView) rl_publish_job_monthlyWagesRange.getChildAt(1);
        tv_item_right.setText(forSaveO.moneyRangeSName);
        ViewGroup rl_publish_job_workExperience = (ViewGroup) autoFindView(R.id.rl_publish_job_workExperience);//工作经验
        rl_publish_job_workExperience.setOnClickListener(mOnClick);
        if (CommonUtil.isEmpty(httpParams.get("require_experience"))) {
            TextView tv = (TextView) rl_publish_job_workExperience.getChildAt(1);
            tv.setText(httpParams.get("require_experience"));
        } else {
            TextView tv = (TextView) rl_publish_job_workExperience.getChildAt(1);
            // A stored 0 is shown as "不限" and any other number n as "n年以上". A non-numeric value
            // throws in Integer.valueOf, is caught, and leaves the layout's text.
            try {
                if (Integer.valueOf(httpParams.get("require_experience")) == 0) {
                    tv.setText("不限");
                } else {
                    tv.setText(httpParams.get("require_experience") + "年以上");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ViewGroup rl_publish_job_education = (ViewGroup) autoFindView(R.id.rl_publish_job_education);//学历
        rl_publish_job_education.setOnClickListener(mOnClick);
        TextView tv_item_right2 = (TextView) rl_publish_job_education.getChildAt(1);
        tv_item_right2.setText(forSaveO.degreeSName);
        ViewGroup rl_publish_job_recruitmentNumber = (ViewGroup) autoFindView(R.id.rl_publish_job_recruitmentNumber);//招聘人数
        rl_publish_job_recruitmentNumber.setOnClickListener(mOnClick);
        // Defaults the head count to "1" with label "1人". A missing key makes the first equals
        // call throw, and the catch applies the same default.
        try {
            if (!httpParams.get("hiring_number").equals("") && httpParams.get("hiring_number") != null && !httpParams.get("hiring_number").equals("null")) {
                ((TextView) rl_publish_job_recruitmentNumber.getChildAt(1)).setText(httpParams.get("hiring_number") + "人");
            } else {
                ((TextView) rl_publish_job_recruitmentNumber.getChildAt(1)).setText("1人");
                httpParams.put("hiring_number", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((TextView) rl_publish_job_recruitmentNumber.getChildAt(1)).setText("1人");
            httpParams.put("hiring_number", "1");
        }

        ViewGroup rl_publish_job_industry = (ViewGroup) autoFindView(R.id.rl_publish_job_industry);//面向行业
        rl_publish_job_industry.setOnClickListener(mOnClick);
        TextView tv_item_right3 = (TextView) rl_publish_job_industry.getChildAt(1);
        tv_item_right3.setText(forSaveO.industrySName);
        screenCategoryId = httpParams.get("industryChildren");

        // A missing or empty id throws and leaves that field at 0. Because industryId is parsed
        // first, a saved industry with no function keeps its id while categoryId stays 0.
        try {
            industryId = Integer.valueOf(httpParams.get("industry"));
            categoryId = Integer.valueOf(httpParams.get("category_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewGroup rl_publish_job_skillTags = (ViewGroup) autoFindView(R.id.rl_publish_job_skillTags);//技能标签
        rl_publish_job_skillTags.setOnClickListener(mOnClick);
        TextView tv_item_right4 = (TextView) rl_publish_job_skillTags.getChildAt(1);
        tv_item_right4.setText(forSaveO.skillTags);

        ViewGroup rl_publish_job_jobAddress = (ViewGroup) autoFindView(R.id.rl_publish_job_jobAddress);//详细地址
        rl_publish_job_jobAddress.setOnClickListener(mOnClick);
        TextView tv_item_right5 = (TextView) rl_publish_job_jobAddress.getChildAt(1);
        tv_item_right5.setText(httpParams.get("address"));

        ViewGroup rl_publish_job_companyUrl = (ViewGroup) autoFindView(R.id.rl_publish_job_companyUrl);//官网网址
        rl_publish_job_companyUrl.setOnClickListener(mOnClick);
        TextView tv_item_right6 = (TextView) rl_publish_job_companyUrl.getChildAt(1);
        tv_item_right6.setText(httpParams.get("company_url"));

        ViewGroup rl_publish_job_workEnvironment = (ViewGroup) autoFindView(R.id.rl_publish_job_workEnvironment);//工作环境
        rl_publish_job_workEnvironment.setOnClickListener(mOnClick);
        // On a fresh form workEnvironmment is null and split throws. The catch leaves
        // companySubject empty and the row text unset.
        try {
            String[] split = forSaveO.workEnvironmment.split(" ");
            for (String string : split) {
                companySubject.add(string);
            }
            TextView tv_item_right7 = (TextView) rl_publish_job_workEnvironment.getChildAt(1);
            tv_item_right7.setText(forSaveO.workEnvironmment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must be assigned before initTagViewCt runs at the end of onCreate.
        flowLayout = (org.apmem.tools.layouts.FlowLayout) autoFindView(R.id.culturelayout);
        findViewById(R.id.tv_add_fuli).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(),
                                CompanyTagActivity.class)
                                .putStringArrayListExtra("data", tagArray),
                        REQUEST_PICK_FULI_TAG);
            }
        });


        positiontemptation = (EditText) autoFindView(R.id.et_publish_positiontemptation_Temptation);      //职位诱惑
        etResponsibilities = (EditText) autoFindView(R.id.et_publish_positiontemptation_responsibilities);     //岗位职责
        etCompanyDesc = (EditText) autoFindView(R.id.et_publish_companyIntroduce);        //公司详细描述
        // Restores the three free-text fields. The watchers are added afterwards, so these setText
        // calls do not fire them.
        positiontemptation.setText(httpParams.get("job_highlight"));
        etResponsibilities.setText(httpParams.get("responsive"));
        etCompanyDesc.setText(httpParams.get("company_detail"));

        // Each watcher copies the field into httpParams on every change, mapping empty text to "".
        // onDestroy then saves the latest text even if "下一步" is never pressed.
        positiontemptation.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    httpParams.put("job_highlight", s.toString());

                } else {
                    httpParams.put("job_highlight", "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        etResponsibilities.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    httpParams.put("responsive", s.toString());

                } else {
                    httpParams.put("responsive", "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCompanyDesc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    httpParams.put("company_detail", s.toString());

                } else {
                    httpParams.put("company_detail", "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Checks required keys in a fixed order and toasts the first one missing. After that,
        // responsibilities must be non-empty; then both text fields are copied into httpParams
        // again and the service is asked for the poster's work info.
        setTopRightButtonListener("下一步", new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtil.isEmpty(httpParams.get("name"))) {
                    showShortToast("请填写职位名称");

                } else if (CommonUtil.isEmpty(httpParams.get("company_name"))) {
                    showShortToast("请填写公司");

                } else if (CommonUtil.isEmpty(httpParams.get("city"))) {
                    showShortToast("请选择城市");

                } else if (CommonUtil.isEmpty(httpParams.get("hiring_number"))) {
                    showShortToast("请填写招聘人数");

                } else if (CommonUtil.isEmpty(httpParams.get("industry"))) {
                    showShortToast("请选择面向行业");

                } else if (CommonUtil.isEmpty(httpParams.get("category_id"))) {
                    showShortToast("请选择职能");

                } else if (CommonUtil.isEmpty(httpParams.get("job_common_tag_cid"))) {
                    showShortToast("请选择技能标签");

                } else if (CommonUtil.isEmpty(httpParams.get("salary_min"))) {
                    showShortToast("请填写薪酬范围");

                } else if (CommonUtil.isEmpty(httpParams.get("require_experience"))) {
                    showShortToast("请填写工作经验年限");

                } else if (CommonUtil.isEmpty(httpParams.get("require_degree"))) {
                    showShortToast("请选择学历要求");

                } else {
                    String responsibilities = etResponsibilities.getText().toString();
                    if (!CommonUtil.isEmpty(responsibilities)) {
                        httpParams.put("responsive", responsibilities);
                        httpParams.put("company_detail", etCompanyDesc.getText().toString());
                        showWaitDialog(getActivity());
                        sendMsgToService(new GetWorkInfoBeforePublishJobCMD(getApplicationContext()));
                    } else {
                        showShortToast("请填写岗位职责.");
                    }
                }

            }
        });
        // Restored last; the chips need flowLayout, which was assigned above.
        if (tagarray != null) {
            tagArray  = tagarray;
            initTagViewCt();
        } else {
            tagArray = new ArrayList<String>();
        }
        // Connects to the service that sends the commands and delivers onReceiveMsgFromService.
        startBindService();
    }

    /**
     * Serializable so AndroidUtil.saveObject can write it and it can ride as an Intent extra to
     * SetMoneyActivity.
     */
    public static class ForSaveO implements Serializable {
        public String citySName;
        public String recruitmentNumber;
        public String degreeSName;
        public String industrySName;
        public String jobNatureSName;
        public String moneyRangeSName;
        public String skillTags;
        public String workEnvironmment;
    }

    /**
     * Saves the form on every destroy, including after finish() on success or on the back-key
     * confirmation, under the same names onCreate reads.
     */
    @Override
    protected void onDestroy() {
        AndroidUtil.saveObject(this, tagArray, "FILE_NAME_TAG_ARRAY");
        AndroidUtil.saveObject(this, httpParams, "FILE_NAME_HASHMAP");
        AndroidUtil.saveObject(this, forSaveO, "FILE_NAME_FOR_OBJECT");
        stopBindService();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back asks before leaving. Confirming calls finish(), which still saves the form in
        // onDestroy; cancelling does nothing. Returning true consumes the key either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PublishJobActivity.this);
            builder.setTitle("提示");
            builder.setMessage("放弃发布职位？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Handles both service replies. Each dismisses the wait dialog, and on failure shows the
     * server message. On success, the form moves on to SetMoneyActivity carrying httpParams,
     * tagArray and forSaveO, and this activity finishes.
     */
    @Override
    protected void onReceiveMsgFromService(int msgSubType,
                                           BaseCmdPackage cmdPackage, boolean isHttpSuccessful) {
        super.onReceiveMsgFromService(msgSubType, cmdPackage, isHttpSuccessful);
        switch (msgSubType) {
            case GetWorkInfoBeforePublishJobCMD.CMD:
                dismissWaitDialog();
                if (isHttpSuccessful) {
                    GetWorkInfoBeforePublishJobCMD workInfoCmd = (GetWorkInfoBeforePublishJobCMD) cmdPackage;
                    // The next step needs company, position and email on record. If any is empty,
                    // the supplement dialog collects them and the next page waits for that reply.
                    if (!CommonUtil.isEmpty(workInfoCmd.company) && !CommonUtil.isEmpty(workInfoCmd.position) && !CommonUtil.isEmpty(workInfoCmd.email)) {
                        Intent intent = new Intent(getActivity(), SetMoneyActivity.class);
                        intent.putExtra("data", httpParams);
                        intent.putExtra("tagArray", tagArray);
                        intent.putExtra("forSaveO", forSaveO);
                        startActivity(intent);
                        finish();
                    } else {
                        showSupplementDialog(workInfoCmd.company, workInfoCmd.position, workInfoCmd.email);
                    }
                } else {
                    showShortToast(cmdPackage.getServerMsg());
                }
                break;
            case SendWorkInfoBaforePublishJobCMD.CMD:
                dismissWaitDialog();
                if (isHttpSuccessful) {
                    // Needs supplementDialog to be set, which holds because this command is only
                    // sent from that dialog's submit button.
                    supplementDialog.dismiss();
                    Intent intent = new Intent(getActivity(), SetMoneyActivity.class);
                    intent.putExtra("data", httpParams);
                    intent.putExtra("tagArray", tagArray);
                    intent.putExtra("forSaveO", forSaveO);
                    startActivity(intent);
                    finish();
                } else {
                    showShortToast(cmdPackage.getServerMsg());
                }
                break;
        }
    }
}
