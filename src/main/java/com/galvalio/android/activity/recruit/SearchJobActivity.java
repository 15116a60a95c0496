/*
 * Builds a job-search filter screen: each filter row is a LinearLayout whose second child shows
 * the chosen value, and each choice is stored in httpParams under the request parameter name.
 * Education, experience and salary options are fetched from the bound service on first click,
 * cached in fields, and shown in a list dialog. City, industry and category are picked in
 * SortSelectActivity and come back through onActivityResult. A category can only be picked after
 * an industry, because the industry result supplies the category picker's screen string. The
 * search button adds the keyword and hands the whole map to SearchResultListActivity.
 */
package com.galvalio.android.activity.recruit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.SortSelect.SortModel;
import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.jsonmodel.CommKeyValue;
import com.galvalio.android.jsonmodel.SalaryRangeJsonModel.Salary;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetEducationCMD;
import com.galvalio.android.procotol.recruit.GetExperienceRangeCMD;
import com.galvalio.android.procotol.recruit.GetSalaryRangeCMD;
import com.galvalio.android.utils.CommonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchJobActivity extends BaseActivity {

    /**
     * Kept as fields because choosing a new industry must also clear the category text.
     */
    private TextView industry_tv, category_tv;
    /**
     * Value TextView of the row clicked most recently; the dialog callbacks write into it,
     * including a dialog opened later by a service reply.
     */
    TextView textViewShow;
    Handler mHandler;
    /**
     * Cached option lists, null until the matching service reply arrives; once set, later clicks
     * open the dialog with no new request.
     */
    List<CommKeyValue> dataEducation;
    List<Salary> datasMoneyRange, datasExperienceRange;

    /**
     * Search parameters sent to the results screen, keyed by names such as degree, experience,
     * salary_range, city, industry, category_id and keyword, with ids stored as strings; a later
     * pick overwrites the earlier value under the same key.
     */
    Map<String, String> httpParams = new HashMap<String, String>();

    int pid;
    /**
     * Children string of the chosen industry; null until an industry is picked, which blocks
     * category selection.
     */
    String screenCategoryId = null;

    private View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cast assumes every clicked row is a LinearLayout with its value TextView at
            // child index 1.
            textViewShow = (TextView) ((LinearLayout) v).getChildAt(1);
            switch (v.getId()) {
                case R.id.ll_edu_level: //学历筛选
                    if (dataEducation != null) {
                        showListDialog("学历", "degree", dataEducation);

                    } else {
                        // No cached list yet: show a wait dialog and request it;
                        // onReceiveMsgFromService caches the reply and opens the dialog.
                        showWaitDialog(getActivity());
                        sendMsgToService(new GetEducationCMD(getApplicationContext()));
                    }
                    break;
                case R.id.ll_experience_range: //经验
                    if (datasExperienceRange != null) {
                        showListDialog2("选择经验范围", "experience", datasExperienceRange);
                    } else {
                        showWaitDialog();
                        sendMsgToService(new GetExperienceRangeCMD(getAppCtx()));
                    }
                    break;
                case R.id.ll_salary_range: //月薪
                    if (datasMoneyRange != null) {
                        showListDialog2("选择月薪范围", "salary_range", datasMoneyRange);
                    } else {
                        showWaitDialog();
                        sendMsgToService(new GetSalaryRangeCMD(getAppCtx()));
                    }
                    break;
                case R.id.ll_job_category: // 选择职能
                    if (screenCategoryId != null) {
                        // The category picker is filtered by the industry's children string,
                        // allows one pick, and returns under request code 18.
                        startActivityForResult(new Intent(getActivity(), SortSelectActivity.class).putExtra("SelectType", "Category").putExtra("Title", "选择职能").putExtra("screenString", screenCategoryId)
                                .putExtra("MaxSelect", 1), 18);
                    } else {
                        showShortToast("请先选择行业");
                    }


                    break;
                case R.id.ll_industry_filter: //  行业筛选
                    // Request code 17 is handled as the industry result in onActivityResult.
                    startActivityForResult(new Intent(getActivity(), SortSelectActivity.class).putExtra("SelectType", "induestry").putExtra("Title", "行业选择").putExtra("MaxSelect", 1), 17);
                    break;
                case R.id.ll_city_filter: // 城市筛选
                    // Request code 16 is handled as the city result in onActivityResult.
                    startActivityForResult(new Intent(getActivity(), SortSelectActivity.class).putExtra("SelectType", "city").putExtra("Title", "选择城市").putExtra("MaxSelect", 1), 16);


                    break;
            }
        }
    };

    /**
     * Lists CommKeyValue items with ArrayAdapter, which labels each row with the item's
     * toString(). Tapping a row shows its screenName in textViewShow and stores its value under
     * requestKey. For example, picking an item with value 3 while requestKey is "degree" puts
     * degree=3.
     */
    final void showListDialog(String showTitle, final String requestKey, final List<CommKeyValue> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置对话框标题
        builder.setTitle(showTitle);
        //设置对话框内容
        builder.setAdapter(new ArrayAdapter<CommKeyValue>(this, android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text1 = (TextView) super.getView(position, convertView, parent);
                // Each row's text colour is overridden with a fixed colour.
                text1.setTextColor(Color.parseColor("#333333"));
                return text1;
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textViewShow.setText(list.get(which).screenName);
                httpParams.put(requestKey, String.valueOf(list.get(which).value));
            }
        });
        builder.show();
    }

    /**
     * Same as showListDialog but for Salary items, used for both the experience and the salary
     * ranges.
     */
    final void showListDialog2(String showTitle, final String requestKey, final List<Salary> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置对话框标题
        builder.setTitle(showTitle);
        //设置对话框内容
        builder.setAdapter(new ArrayAdapter<Salary>(this, android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text1 = (TextView) super.getView(position, convertView, parent);
                text1.setTextColor(Color.parseColor("#333333"));
                return text1;
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textViewShow.setText(list.get(which).screenName);
                httpParams.put(requestKey, String.valueOf(list.get(which).value));

            }
        });
        builder.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Routes by request code: 16 city, 17 industry, 18 category. A result other than RESULT_OK
        // changes neither the display nor the parameters.
        switch (requestCode) {
            case 16:
                if (resultCode == RESULT_OK) {  //获取城市

                    @SuppressWarnings("unchecked")
                    List<SortModel> list = (List<SortModel>) data.getSerializableExtra("BackList");
                    // Finds the city row's value view by the same child-index-1 layout that
                    // mOnClick relies on.
                    TextView tx = (TextView) (((ViewGroup) autoFindView(R.id.ll_city_filter)).getChildAt(1));
                    tx.setText(list.get(0).getName());
                    httpParams.put("city", String.valueOf(list.get(0).getId()));


                }
                break;

            case 17:  // 行业返回
                if (resultCode == RESULT_OK) {

                    @SuppressWarnings("unchecked")
                    List<SortModel> list = (List<SortModel>) data.getSerializableExtra("BackList");
                    industry_tv.setText(list.get(0).getName());
                    // Saved for the category picker's screenString extra.
                    screenCategoryId = list.get(0).getChildren();
                    httpParams.put("industry", String.valueOf(list.get(0).getId()));
                    // The old category belonged to the previous industry, so its text is cleared
                    // and category_id is reset to an empty string.
                    category_tv.setText("");
                    httpParams.put("category_id", "");

                }
                break;
            case 18:  //  职能标签

                if (resultCode == RESULT_OK) {

                    @SuppressWarnings("unchecked")
                    List<SortModel> list = (List<SortModel>) data.getSerializableExtra("BackList");
                    category_tv.setText(list.get(0).getName());
                    httpParams.put("category_id", String.valueOf(list.get(0).getId()));

                }
                break;


            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tag combines the class name with a random string, so each instance gets its own tag.
        TAG = SearchJobActivity.class.getSimpleName() + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_job);
        mHandler = new Handler(getMainLooper());
        setTitle("搜索工作");
        setTopLeftImageButtonBackAction();

        final EditText textSearch = (EditText) autoFindView(R.id.et_key_search);
        // sex_salary_label holds the city filter row. All six rows share mOnClick, which tells
        // them apart by view id.
        View sex_salary_label = autoFindView(R.id.ll_city_filter), salary_range = autoFindView(R.id.ll_salary_range), education_degree_label = autoFindView(R.id.ll_edu_level), experience_range = autoFindView(R.id.ll_experience_range), industry_label = autoFindView(R.id.ll_industry_filter),job_category = autoFindView(R.id.ll_job_category);
        industry_tv = (TextView) findViewById(R.id.tv_industry);
        category_tv = (TextView) findViewById(R.id.tv_category);
        sex_salary_label.setOnClickListener(mOnClick);
        salary_range.setOnClickListener(mOnClick);
        education_degree_label.setOnClickListener(mOnClick);
        experience_range.setOnClickListener(mOnClick);
        industry_label.setOnClickListener(mOnClick);
        job_category.setOnClickListener(mOnClick);
        findViewById(R.id.bt_search_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The keyword is written on every search, as an empty string when blank, so an
                // earlier keyword never lingers in the map.
                String string = textSearch.getText().toString();
                if (!CommonUtil.isEmpty(string)) {
                    httpParams.put("keyword", string);
                } else {
                    httpParams.put("keyword", "");
                }

                if (httpParams.size() == 0) {
                    showShortToast("请先设置搜索条件");
                } else {
                    // The map goes in as Serializable under "data", which SearchResultListActivity
                    // reads back as a HashMap.
                    startActivity(new Intent(getActivity(), SearchResultListActivity.class).putExtra("data", (Serializable) httpParams));
                }
            }
        });

        // Binds the service that carries the option-list requests; onDestroy unbinds it.
        startBindService();
    }

    @Override
    protected void onDestroy() {
        // Unbinds before the base class tears down.
        stopBindService();
        super.onDestroy();
    }

    @Override
    protected void onReceiveMsgFromService(int commandId, BaseCmdPackage baseResult, boolean success) {
        super.onReceiveMsgFromService(commandId, baseResult, success);
        // Each reply closes the wait dialog. On success it caches the list and opens its dialog.
        // On failure it shows the server message and leaves the cache null, so the next click
        // sends the request again.
        switch (commandId) {
            case GetEducationCMD.CMD: // 学历列表
                dismissWaitDialog();
                if (success) {
                    GetEducationCMD tmpResult = ((GetEducationCMD) baseResult);
                    dataEducation = tmpResult.commKVJsonModel.data;
                    showListDialog("学历", "degree", dataEducation);
                } else {
                    showShortToast(baseResult.getServerMsg());
                }
                break;
            case GetSalaryRangeCMD.CMD: // 月薪范围
                dismissWaitDialog();
                if (success) {
                    GetSalaryRangeCMD tmpResult = ((GetSalaryRangeCMD) baseResult);
                    datasMoneyRange = tmpResult.salaryRangeJsonModel.data;
                    showListDialog2("月薪范围", "salary_range", datasMoneyRange);
                } else {
                    showShortToast(baseResult.getServerMsg());
                }
                break;
            case GetExperienceRangeCMD.CMD: // 经验范围
                dismissWaitDialog();
                if (success) {
                    GetExperienceRangeCMD tmpResult = ((GetExperienceRangeCMD) baseResult);
                    // Experience ranges arrive in salaryRangeJsonModel, so they are Salary items
                    // shown with showListDialog2.
                    datasExperienceRange = tmpResult.salaryRangeJsonModel.data;
                    showListDialog2("工作经验范围", "experience", datasExperienceRange);
                } else {
                    showShortToast(baseResult.getServerMsg());
                }
                break;
        }
    }


}
