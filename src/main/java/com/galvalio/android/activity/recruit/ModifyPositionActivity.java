/*
 * Loads an existing job posting by the id passed in the intent, shows it as a form and sends the
 * edited fields back to the server. Once the bound service connects, the job detail is requested.
 * initViews fills each row, seeds httpParams and tagArray with the stored values, and attaches the
 * click and text handlers. Row clicks open input dialogs, list dialogs filled from service
 * replies, or picker activities whose results come back in onActivityResult; each choice updates
 * the clicked row's text through tvClick and the matching httpParams key. Every service reply
 * arrives in onReceiveMsgFromService and is dispatched by command code. Save posts the whole map
 * with the tag list as ModifyPositionCMD.
 */
package com.galvalio.android.activity.recruit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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
import com.galvalio.android.jsonmodel.CategoryJsonModel;
import com.galvalio.android.jsonmodel.CommKeyValue;
import com.galvalio.android.jsonmodel.JobDetailJsonModel;
import com.galvalio.android.jsonmodel.ProvincesJsonModel;
import com.galvalio.android.jsonmodel.SalaryRangeJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetCityCMD;
import com.galvalio.android.procotol.recruit.GetEducationCMD;
import com.galvalio.android.procotol.recruit.GetIndustryCMD;
import com.galvalio.android.procotol.recruit.GetJobDetailCMD;
import com.galvalio.android.procotol.recruit.GetProvincesCMD;
import com.galvalio.android.procotol.recruit.GetSalaryRangeCMD;
import com.galvalio.android.procotol.recruit.GetWorkInfoBeforePublishJobCMD;
import com.galvalio.android.procotol.recruit.ModifyPositionCMD;
import com.galvalio.android.procotol.recruit.SendWorkInfoBaforePublishJobCMD;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class ModifyPositionActivity extends BaseActivity {
	public static final int REQUEST_PICK_CATE=101;
	public static final int REQUEST_PICK_FULI_TAG=102; // 选择福利标签

	/**
	 * Server id of the job being edited, read from the "jobId" extra (0 when absent); used for
	 * both the detail request and the modify command.
	 */
	int jobId;
	private Handler mHandler;
	/**
	 * Holds the welfare tags that go out with the save. It is seeded from the stored detail and
	 * replaced by the tag picker's result; the same list object is passed to CompanyTagActivity.
	 */
	ArrayList<String> tagArray = new ArrayList<String>();// 福利标签的
	private FlowLayout flowLayout;
	/**
	 * Set by the two description watchers and by picker results. The watchers assign it from
	 * whichever field changed last, so it does not mean "any edit happened".
	 */
	boolean isChanged = false;
	EditText etResponsibilities;  // 工作职责的EditText
	EditText etCompanyDesc;// 公司介绍的EditText

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG="ModifyPositionActivity"+CommonUtil.getRandomStr(); //每次都为了进行区别！
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_position);
		// Defaults to 0 when the extra is missing.
		jobId=getIntent().getIntExtra("jobId",0);
		
		// Bound to the main looper so the delayed keyboard tasks in the input dialog run on the UI
		// thread.
		mHandler=new Handler(getMainLooper());
		
		setTitle("修改职位");
		setTopLeftImageButtonBackAction();
		
		setTopRightButtonListener("保存", new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Before the detail reply arrives, httpParams is empty and only isChanged can pass
				// this check. After initViews it already holds six keys.
				if(httpParams.size()>0||isChanged){
					// The whole parameter map is sent with the current tag list. initViews seeds
					// both, so unchanged fields and existing welfare tags go out with the edit,
					// with the two texts as they now stand.
					httpParams.put("responsive", etResponsibilities.getText().toString());
					httpParams.put("company_detail", etCompanyDesc.getText().toString());
					ModifyPositionCMD modifyPositionCMD=new ModifyPositionCMD(getApplicationContext(),httpParams,tagArray);
					// The job id is set on the command after construction rather than passed to
					// its constructor.
					modifyPositionCMD.jobIdParam=jobId;
					sendMsgToService(modifyPositionCMD);
					
				}else{
					showShortToast("请先修改职位信息");
				}
				
			}});
		
		
		// The detail request waits for onConnectedServiceCallBack, so nothing is sent before the
		// binding is up.
		startBindService();
	}

	@Override
	protected void onDestroy() {
		// Unbinds before the base class tears down, so replies stop arriving for a finishing
		// activity.
		stopBindService();
		super.onDestroy();
	}
	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		
		// This wait dialog is dismissed in the GetJobDetailCMD branch of onReceiveMsgFromService,
		// on both success and failure.
		showWaitDialog();
		sendMsgToService(new GetJobDetailCMD(getApplicationContext(), jobId));
	}
	@Override
	protected void onReceiveMsgFromService(int CmdCode, BaseCmdPackage cmdPackage,
			boolean bSuccessful) {
		super.onReceiveMsgFromService(CmdCode, cmdPackage, bSuccessful);
		
		// Each branch except ModifyPositionCMD dismisses the wait dialog, because only the save
		// path sends without showing one. A failure shows the server message and otherwise leaves
		// the form as it is.
		switch (CmdCode) {
		case GetProvincesCMD.CMD: // 省份
			dismissWaitDialog();
			if (!bSuccessful) {
				showShortToast(cmdPackage.getServerMsg());
			} else {			
				GetProvincesCMD getProvincesCMD = (GetProvincesCMD) cmdPackage;
				// The province list is cached in datasP because the dialog's click handler reads
				// the choice from datasP by index, not from the list passed in.
				datasP=getProvincesCMD.provincesJsonModel.data;
				showProvincesDialog(1, getProvincesCMD.provincesJsonModel.data);
			}
			break;
		case GetCityCMD.CMD: // 城市
			dismissWaitDialog();
			if (!bSuccessful) {
				showShortToast(cmdPackage.getServerMsg());
			} else {
				GetCityCMD getCityCMD = ((GetCityCMD) cmdPackage);
				// Remembers which province these cities belong to, and caches the cities in datasC
				// for the same index lookup.
				pid=getCityCMD.provinceId;
				datasC=getCityCMD.provincesJsonModel.data;
				showProvincesDialog(2, getCityCMD.provincesJsonModel.data);
			}
			break;
		case GetIndustryCMD.CMD: // 行业
			dismissWaitDialog();
			if (!bSuccessful) {
				showShortToast(cmdPackage.getServerMsg());
			} else {
				GetIndustryCMD getIndustryCMD = (GetIndustryCMD) cmdPackage;
				dataIndustry=getIndustryCMD.commKVJsonModel.data;
				showListDialog("面向行业", "industry", getIndustryCMD.commKVJsonModel.data);
			}
			break;
		case GetEducationCMD.CMD: // 学历
			dismissWaitDialog();
			if (!bSuccessful) {
				showShortToast(cmdPackage.getServerMsg());
			} else {
				GetEducationCMD getEducationCMD = (GetEducationCMD) cmdPackage;
				// Cached so later taps on the education row open the list at once, without another
				// request.
				dataEducation=getEducationCMD.commKVJsonModel.data;
				showListDialog("学历", "require_degree", getEducationCMD.commKVJsonModel.data);
			}
			break;
		case GetSalaryRangeCMD.CMD: // 月薪范围
			dismissWaitDialog();
			if (!bSuccessful) {
				showShortToast(cmdPackage.getServerMsg());
			} else {
				GetSalaryRangeCMD getSalaryRangeCMD = (GetSalaryRangeCMD) cmdPackage;
				// The salary list is handed to the dialog without caching here, and every salary
				// tap sends a fresh request.
				showListDialog2("月薪范围", getSalaryRangeCMD.salaryRangeJsonModel.data);
			}
			break;
		case GetJobDetailCMD.CMD: // 职位详情
			dismissWaitDialog();
			if (!bSuccessful) {
				showShortToast(cmdPackage.getServerMsg());
				// Without the detail the form would have nothing to edit, so the screen closes.
				finish();
			} else {
				GetJobDetailCMD getJobDetailCMD = ((GetJobDetailCMD)cmdPackage);
				initViews(getJobDetailCMD.jobDetailJsonModel.data);
			}
			
			break;
		// No wait dialog to dismiss: the save button sends without showing one. On success the
		// edit screen closes.
		case ModifyPositionCMD.CMD: // 修改职位
			if (!bSuccessful) {
				showShortToast(cmdPackage.getServerMsg());
			} else {
				showShortToast("修改完成");
				finish();
			}
			break;
		case GetWorkInfoBeforePublishJobCMD.CMD: // 发布职位前的工作信息
			dismissWaitDialog();
			if (!bSuccessful) {
				showShortToast(cmdPackage.getServerMsg());				
			} else {
				GetWorkInfoBeforePublishJobCMD getWorkInfoBeforePublishJobCMD=((GetWorkInfoBeforePublishJobCMD)cmdPackage);
				// All three of company, position and email must be non-empty to continue. If any
				// is empty, the dialog opens prefilled with whatever was returned.
				if(CommonUtil.isEmpty(getWorkInfoBeforePublishJobCMD.company)||CommonUtil.isEmpty(getWorkInfoBeforePublishJobCMD.position)||CommonUtil.isEmpty(getWorkInfoBeforePublishJobCMD.email)){
					showSupplementDialog(getWorkInfoBeforePublishJobCMD.company,getWorkInfoBeforePublishJobCMD.position,getWorkInfoBeforePublishJobCMD.email);
				}else{
					// Hands the current field map and tags on to SetMoneyActivity and closes this
					// screen.
					startActivity(new Intent(getActivity(),SetMoneyActivity.class).putExtra("data", httpParams).putExtra("tagArray", tagArray));
					finish();
				}
			}
			break;
		case SendWorkInfoBaforePublishJobCMD.CMD: // 补充工作信息
			dismissWaitDialog();
			if(!bSuccessful){
				showShortToast(cmdPackage.getServerMsg());
			}else{
				// supplementDialog is the one opened by showSupplementDialog. Its confirm button
				// sends this command, so the dialog stays open until the server accepts the data.
				supplementDialog.dismiss();
				startActivity(new Intent(getActivity(),SetMoneyActivity.class).putExtra("data", httpParams).putExtra("tagArray", tagArray));
				finish();
			}
			break;
		}	
	}

	CategoryJsonModel.Category choiceCategory;
	/**
	 * Every row is a ViewGroup whose value TextView is child 1. mOnClick, the dialogs and
	 * onActivityResult all read or write that same child, so the layout order must keep it there.
	 */
	private void initViews(final JobDetailJsonModel.JobDetail jobDetail){
		ViewGroup viewGroup = (ViewGroup)autoFindView(R.id.layoutJobName);//职位名称
		viewGroup.setOnClickListener(mOnClick);
		((TextView)viewGroup.getChildAt(1)).setText(jobDetail.name);
		
		viewGroup = (ViewGroup)autoFindView(R.id.layoutJobIndustry); // 选择行业
		viewGroup.setOnClickListener(mOnClick);
		((TextView)viewGroup.getChildAt(1)).setText(jobDetail.industry);
		
		viewGroup = (ViewGroup)autoFindView(R.id.layoutJobType); // 选择类别
		viewGroup.setOnClickListener(mOnClick);
		((TextView)viewGroup.getChildAt(1)).setText(jobDetail.categoryName);
		
		viewGroup = (ViewGroup)autoFindView(R.id.layoutJobSalary); // 选择月薪
		viewGroup.setOnClickListener(mOnClick);
		((TextView)viewGroup.getChildAt(1)).setText(jobDetail.salaryName);
		
		viewGroup = (ViewGroup)autoFindView(R.id.layoutJobWorkYear);// 选择工作经验
		viewGroup.setOnClickListener(mOnClick);
		((TextView)viewGroup.getChildAt(1)).setText(jobDetail.requireExperience+"年以上");
		
		viewGroup = (ViewGroup)autoFindView(R.id.layoutJobEducation);// 选择学历要求
		viewGroup.setOnClickListener(mOnClick);
		((TextView)viewGroup.getChildAt(1)).setText(jobDetail.requireDegreeName);
		
		
		// These six keys carry the stored values, so a save sends them unchanged unless a dialog
		// overwrites them. industry is not seeded and goes out only after a pick; String.valueOf
		// turns a null field into the text "null".
		httpParams.put("name", String.valueOf(jobDetail.name));
		httpParams.put("require_degree", String.valueOf(jobDetail.requireDegree));
		httpParams.put("category_id", String.valueOf(jobDetail.categoryId));
		httpParams.put("salary_min", String.valueOf(jobDetail.salaryMin));
		httpParams.put("salary_max", String.valueOf(jobDetail.salaryMax));
		httpParams.put("require_experience", String.valueOf(jobDetail.requireExperience));
		
		flowLayout = (FlowLayout) autoFindView(R.id.flowLay);
		// Tags are split on single spaces. "a  b" gives "a", "", "b": the whole array goes to the
		// display helper, but empty pieces are kept out of tagArray.
		if (!(chanageText(jobDetail.tagWelfare)).equals("")) {// 如果有福利标签，就显示出来，并且把它传到标签里面保证下次提交不会去掉
			String[] welfareLabels = jobDetail.tagWelfare.split(" ");
			MainRecruitFragment.initTagViewCt(this, flowLayout, welfareLabels);
			if (welfareLabels != null && welfareLabels.length > 0) {
				for (String string : welfareLabels) {
					if (!CommonUtil.isEmpty(string)) {
						tagArray.add(string);
					}
				}
			}
		}
		// The picker gets the current tags, and its result arrives under REQUEST_PICK_FULI_TAG.
		// The supplement line is hidden once the user opens it.
		findViewById(R.id.layoutRecNew).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CompanyTagActivity.class).putStringArrayListExtra("data", tagArray);
				findViewById(R.id.lineSupplement).setVisibility(View.GONE);
				startActivityForResult(intent, REQUEST_PICK_FULI_TAG);
				
			}
		});

		etResponsibilities = (EditText) autoFindView(R.id.edEducationDesc); //工作职责信息
		etCompanyDesc = (EditText) autoFindView(R.id.edCompanyDesc);       // 公司介绍信息
		// Both watchers set isChanged to true for non-empty text and false for empty text. For
		// example, typing in responsibilities and then clearing the company text leaves it false.
		etResponsibilities.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && !s.toString().equals("")) {
					isChanged = true;
				} else {
					isChanged = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s != null && !s.toString().equals("")) {
					isChanged = true;
				} else {
					isChanged = false;
				}

			}

		});
		etCompanyDesc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && !s.toString().equals("")) {
					isChanged = true;
				} else {
					isChanged = false;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && !s.toString().equals("")) {
					isChanged = true;
				} else {
					isChanged = false;
				}

			}

		});
		// The text is set after the watchers are attached, so a non-empty stored value already
		// sets isChanged to true when the form loads.
		etResponsibilities.setText(jobDetail.responsive);
		
		// With no stored company text, the field stays empty and shows a grey hint instead, so the
		// watcher is not triggered.
		if(chanageText(jobDetail.companyDetail).equals("")){
			etCompanyDesc.setHintTextColor(0xFF969696);
			etCompanyDesc.setHint("该职位还未填写公司介绍");
		}else{
			etCompanyDesc.setText(jobDetail.companyDetail);
		}
	}
	
	
	/**
	 * Shared by all six rows. Each case either opens a dialog directly or starts a request or
	 * picker whose reply opens it.
	 */
	private View.OnClickListener mOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// 记住被点击的那一项的值TextView，对话框选择后更新它
			tvClick = (TextView) ((ViewGroup) v).getChildAt(1);
			// Name and experience use the input dialog with the row's current text as the preset
			// value: type 1 is free text and type 2 is numeric.
			switch(v.getId()){
			case R.id.layoutJobName:
				showEditTextDialog("职位名称","name",((TextView)((ViewGroup)autoFindView(R.id.layoutJobName)).getChildAt(1)).getText().toString(),1);
				break;
			case R.id.layoutJobIndustry:
				// Request code 17 is for the industry pick and 18 for the category pick. Both open
				// SortSelectActivity with a single pick, and onActivityResult tells them apart by
				// the code.
				Intent intent = new Intent().putExtra("mode", "single").putExtra("SelectType", "induestry").putExtra("Title", "行业选择").putExtra("MaxSelect", 1);
				// Request code 17 (industry) and 18 (category) both open SortSelectActivity with a
				// single pick. onActivityResult tells them apart by the code.
				startActivityForResult(intent.setClass(getActivity(), SortSelectActivity.class), 17);
				break;
			case R.id.layoutJobType:
				Intent intent2 = new Intent().putExtra("mode", "single").putExtra("SelectType", "Category").putExtra("Title", "选择职能").putExtra("isAllCategory", true).putExtra("MaxSelect", 1);
				startActivityForResult(intent2.setClass(getActivity(), SortSelectActivity.class), 18);
				break;
			case R.id.layoutJobSalary:
				// Salary always fetches the range list again; the reply opens showListDialog2.
				showWaitDialog();
				sendMsgToService(new GetSalaryRangeCMD(getActivity()));
				break;
			case R.id.layoutJobWorkYear:
				showEditTextDialog("工作经验", "require_experience",((TextView)(((ViewGroup)autoFindView(R.id.layoutJobWorkYear)).getChildAt(1))).getText().toString(), 2);
				break;
			case R.id.layoutJobEducation:
				// Education reuses the list cached by an earlier reply, and fetches it only on the
				// first tap.
				if (dataEducation != null) {
					showListDialog("学历", "require_degree", dataEducation);
				} else {
					showWaitDialog();
					sendMsgToService(new GetEducationCMD(getApplicationContext()));
				}
				break;
			}
		}};

	/**
	 * Field values keyed by their server names. They are seeded by initViews, changed by the
	 * dialogs and picker results, sent on save, and passed to SetMoneyActivity.
	 */
	HashMap<String, String> httpParams = new HashMap<String, String>();
	Dialog supplementDialog;
	/**
	 * type 1 gives a text keyboard and type 2 a number keyboard. Confirm writes the typed value
	 * both to tvClick and to httpParams under httpParamKey; an empty entry stores an empty string.
	 */
	final void showEditTextDialog(String title,final String httpParamKey,final String perVlaue,final int type) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(title);
		final EditText et = new EditText(this);
		if(type==1){
			et.setInputType(InputType.TYPE_CLASS_TEXT);
		}else if (type==2) {
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		if(!com.galvalio.android.utils.CommonUtil.isEmpty(perVlaue)){
			if(type==2){
				// The suffix is stripped only when "年" comes after at least one character. "5年以上"
				// prefills "5", while a value starting with "年" or lacking it is used whole.
				if(perVlaue.indexOf("年")>0){
					String request_experience=perVlaue.substring(0, perVlaue.indexOf("年"));
					et.setText(request_experience);
					et.setSelection(request_experience.length());
				}else{
					et.setText(perVlaue);
					et.setSelection(perVlaue.length());
				}
				
				
			}else {
				et.setText(perVlaue);
				et.setSelection(perVlaue.length());
			}
		}
		
		b.setView(et);
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(type==2){
					String value=et.getText().toString();
					// For experience the row gets the suffix back but the map keeps the bare
					// number: 7 shows as "7年以上" and stores "7".
					tvClick.setText(value+"年以上");
					httpParams.put(httpParamKey, value);
				}else{
					tvClick.setText(et.getText().toString());
					httpParams.put(httpParamKey, et.getText().toString());
				}		
				AndroidUtil.hideKeyBoard(et.getContext(), et);
			}
		});
		b.setNegativeButton("取消", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AndroidUtil.hideKeyBoard(et.getContext(), et);
			}
		});
		b.show();
		// 对话框显示后再弹出键盘
		mHandler.postDelayed(new Runnable(){
			public void run(){
				etResponsibilities.clearFocus();
				etCompanyDesc.clearFocus();
				et.requestFocus();
				AndroidUtil.showKeyBoard(getActivity(), et);
			}
		}, 300);
	}

	/**
	 * The value TextView of the row last tapped. Every dialog writes into it, so each dialog has
	 * to be opened from a row click.
	 */
	TextView tvClick;
	List<CommKeyValue> dataIndustry;
	List<CommKeyValue> dataEducation;
	List<CategoryJsonModel.Category> dataCategory;
	List<SalaryRangeJsonModel.Salary> datasMoneyRange;
	List<ProvincesJsonModel.Provinces> datasP;
	List<ProvincesJsonModel.Provinces> datasC;
	/**
	 * The list rows show each item's string form. A pick writes screenName to the clicked row and
	 * value to httpKey, for example the degree id under "require_degree".
	 */
	final void showListDialog(String title,final String httpKey,List<CommKeyValue> datas) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(title);
		final List<CommKeyValue> dataList = datas;
		ArrayAdapter<CommKeyValue> ad = new ArrayAdapter<CommKeyValue>(this, android.R.layout.simple_list_item_1, dataList){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// The text is forced dark so the items read on the dialog's background.
				view.setTextColor(Color.parseColor("#333333"));
				return view;
			}};
		b.setAdapter(ad, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tvClick.setText(dataList.get(which).screenName);				
				httpParams.put(httpKey, String.valueOf(dataList.get(which).value));
			}
		});
		b.show();
	}
	/**
	 * One salary choice sets two keys: rangeLow becomes salary_min and rangeUp becomes salary_max.
	 */
	final void showListDialog2(String title,final List<SalaryRangeJsonModel.Salary> datas) {
		this.datasMoneyRange=datas;
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(title);
		ArrayAdapter<SalaryRangeJsonModel.Salary> ad = new ArrayAdapter<SalaryRangeJsonModel.Salary>(this, android.R.layout.simple_list_item_1, datas){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(Color.parseColor("#333333"));
				return view;
			}};
		b.setAdapter(ad, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tvClick.setText(datas.get(which).screenName);				
				httpParams.put("salary_min", String.valueOf(datas.get(which).rangeLow));
				httpParams.put("salary_max", String.valueOf(datas.get(which).rangeUp));
			}
		});
		b.show();
	}
	/**
	 * pType 1 lists provinces and any other value lists cities. Both write to the same tvClick, so
	 * the city text replaces the province text on the row.
	 */
	final void showProvincesDialog(final int pType,List<ProvincesJsonModel.Provinces> datas ) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		String title=pType==1?"省份":"城市";
		b.setTitle(title);
		final List<ProvincesJsonModel.Provinces> dataList = datas;
		ArrayAdapter<ProvincesJsonModel.Provinces> ad = new ArrayAdapter<ProvincesJsonModel.Provinces>(this, android.R.layout.simple_list_item_1, dataList){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(Color.parseColor("#333333"));
				return view;
			}};
		b.setAdapter(ad, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(pType==1){
					tvClick.setText(datasP.get(which).value);
					// Picking a province stores company_location and chains a city request. The
					// GetCityCMD reply reopens this dialog with pType 2, and the pick there stores
					// "city".
					httpParams.put("company_location", String.valueOf(datasP.get(which).key));
					showWaitDialog();
					sendMsgToService(new GetCityCMD(getApplicationContext(), datasP.get(which).key));
				}else{
					tvClick.setText(datasC.get(which).value);
					httpParams.put("city", String.valueOf(datasC.get(which).key));
				}
				
			}
		});
		b.show();
	}
	// 范围编辑方法 
	private void showRangeEditDialog(String fuLiTitle,String value){
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(fuLiTitle);
		LinearLayout linearLayout=new LinearLayout(this);
		linearLayout.setPadding(AndroidUtil.convertDipsToPixels(getApplicationContext(), 10), 0, 0, 0);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		final EditText etMin=new EditText(this);
		etMin.setSingleLine();
		etMin.setMinEms(4);
		etMin.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		TextView tvSign=new TextView(this);
		tvSign.setText(" - ");
		tvSign.setTextSize(18F);
		
		
		final TextView tvMax=new TextView(this);
		tvMax.setSingleLine();
		
		linearLayout.addView(etMin);
		linearLayout.addView(tvSign);
		linearLayout.addView(tvMax);
		
		etMin.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					tvMax.setText((Integer.parseInt(s.toString())+2000)+"");
				} else {
					tvMax.setText("");
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			public void afterTextChanged(Editable s) {
			}
		});
		
		if(!CommonUtil.isEmpty(value)){
			String[] fuLi=value.split(" - ");
			etMin.setText(fuLi[0]);
			etMin.setSelection(fuLi[0].length());
			tvMax.setText(fuLi[1]);
		}
		
		b.setView(linearLayout);
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tvClick.setText(etMin.getText()+" - "+tvMax.getText());// 改变UI的显示情况			
				httpParams.put("tag_welfare", etMin.getText().toString());
			}
		});
		b.setNegativeButton("取消", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AndroidUtil.hideKeyBoard(etMin.getContext(), etMin);
			}
		});
		b.show();
		
		mHandler.postDelayed(new Runnable(){
			public void run(){
				etCompanyDesc.clearFocus();
				etResponsibilities.clearFocus();
				etMin.requestFocus();
				AndroidUtil.showKeyBoard(getActivity(), etMin);
			}
		}, 300);
	}
// 选择标签后的事件
	private void initTagViewCt() {
		// Padding is given in dp and converted to pixels: 4 dp vertical and 10 dp horizontal.
		int paddingV = AndroidUtil.convertDipsToPixels(getApplicationContext(), 4F);
		int padding = AndroidUtil.convertDipsToPixels(getApplicationContext(), 10F);
		flowLayout.removeAllViews();
		for (String welfare : tagArray) {
			FlowLayout.LayoutParams lps = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
			TextView tv = new TextView(this);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor(Color.parseColor("#1E90FF"));
			tv.setTextSize(16F);
			tv.setPadding(padding, paddingV, padding, paddingV);
			tv.setText(welfare);
			// Only left and top margins are set, so the chips are spaced from their neighbours and
			// the row above.
			lps.setMargins(padding, padding, 0, 0);
			flowLayout.addView(tv, lps);
		}
	}
	
	
	/**
	 * Asks for the company, position and email that GetWorkInfoBeforePublishJobCMD found missing,
	 * prefilled with the values it did return.
	 */
	private void showSupplementDialog(String company,String position,String email){
		AlertDialog.Builder b=new AlertDialog.Builder(this);
		View supplementView=getLayoutInflater().inflate(R.layout.dialog_supplement, null);
		final EditText etCompany=(EditText)supplementView.findViewById(R.id.edCompany);
		final EditText etPosition=(EditText)supplementView.findViewById(R.id.edPosition);
		final EditText etEmail=(EditText)supplementView.findViewById(R.id.edEmail);
		etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		etCompany.setText(company);
		etPosition.setText(position);
		etEmail.setText(email);
		supplementView.findViewById(R.id.tvPerfect).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three fields must be non-empty before anything is sent. The dialog stays
				// open here and is closed by the success reply.
				if(CommonUtil.isEmpty(etCompany.getText().toString())||CommonUtil.isEmpty(etPosition.getText().toString())||CommonUtil.isEmpty(etEmail.getText().toString())){
					showShortToast("请先将您的公司、职位、邮箱填写完整");
				}else{
					SendWorkInfoBaforePublishJobCMD cmd = new SendWorkInfoBaforePublishJobCMD(getApplicationContext());
					cmd.company = etCompany.getText().toString();
					cmd.position = etPosition.getText().toString();
					cmd.email = etEmail.getText().toString();
					sendMsgToService(cmd);
				}
			}
		});
		supplementView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// supplementDialog is assigned by create() below before the dialog is shown, so it
				// is set by the time this button can be tapped.
				supplementDialog.dismiss();
			}
		});
		b.setView(supplementView);
		supplementDialog=b.create();
		supplementDialog.show();
	}
	
	/**
	 * Set from the GetCityCMD reply to the province whose cities were last loaded.
	 */
	int pid;// 所选省份的ID
	

	// 选择行业、类别和福利标签的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 17: // 行业
			if (resultCode == RESULT_OK) {
				@SuppressWarnings("unchecked")
				List<SortModel> list = (List<SortModel>) data.getSerializableExtra("BackList");
				ViewGroup viewGroup = (ViewGroup)autoFindView(R.id.layoutJobIndustry); // 选择行业
				viewGroup.setOnClickListener(mOnClick);
				((TextView)viewGroup.getChildAt(1)).setText(list.get(0).getName());
				// The row shows the picked name, while the map stores its id under the server key.
				httpParams.put("industry", String.valueOf(list.get(0).getId()));
				isChanged = true;
			}
			break;
		case 18: // 类别
			if (resultCode == RESULT_OK) {
				@SuppressWarnings("unchecked")
				List<SortModel> list = (List<SortModel>) data.getSerializableExtra("BackList");
				ViewGroup viewGroup = (ViewGroup)autoFindView(R.id.layoutJobType); // 选择类别
				viewGroup.setOnClickListener(mOnClick);
				((TextView)viewGroup.getChildAt(1)).setText(list.get(0).getName());
				httpParams.put("category_id", String.valueOf(list.get(0).getId()));
				isChanged = true;
			}
			break;
		case REQUEST_PICK_FULI_TAG: // 福利标签
			if (resultCode == RESULT_OK) {
				// A null list leaves the current tags as they are. Otherwise the contents are
				// replaced in place, keeping the same list object that the save and the tag picker
				// use.
				ArrayList<String> sare=data.getStringArrayListExtra("data");
				if(sare==null){
					break;
				}
				tagArray.clear();
				tagArray.addAll(sare);

				initTagViewCt();
				isChanged = true;
			}
			break;
		}
	}

}
