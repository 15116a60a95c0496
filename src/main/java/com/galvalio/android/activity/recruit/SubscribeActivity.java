/*
 * Screen for editing the user's job subscription: city, industry, functions, salary range,
 * experience and keyword. Once the service binds, the current subscription is requested and the
 * reply fills both the id fields and the visible texts. City, industry and functions are picked in
 * SortSelectActivity and come back through onActivityResult. Salary and experience come from
 * dictionary list dialogs, with the dictionary refreshed first when it is stale. Save and delete
 * go through the service, and the reply finishes the screen with a result code.
 */
package com.galvalio.android.activity.recruit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.SortSelect.SortModel;
import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.bean.resume.AllDictsBean;
import com.galvalio.android.bean.resume.AllDictsBean.Dict;
import com.galvalio.android.jsonmodel.SalaryRangeJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpDeleteSubscrib;
import com.galvalio.android.procotol.HttpGetSubscribeInfo;
import com.galvalio.android.procotol.HttpRewriteSubscribeInfo;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.GetBaseData;

import java.util.Iterator;
import java.util.List;

public class SubscribeActivity extends BaseActivity {

	/**
	 * Handler message that validates the form and submits it; codes 2 and 3 are posted by the
	 * base-data refresh callback.
	 */
	private static final int send_rewrite_code = 1;

	private LinearLayout citylayout,industrylayout,functionslayout,salarylayout,experience_layout;

	private TextView city,industry,functions, delete, confirm;

	TextView salary,experience_tv;

	private ImageView back;
	
	private TextView tv_save;
	
	AlertDialog.Builder builder = null ;

	EditText keywords;
	
	/**
	 * Ids are kept as strings; Category_idString holds space-separated ids such as "3 7". They are
	 * filled by the server reply or by the pickers.
	 */
	String Category_idString,city_id,Industry_id,salary_Range_id,experience;
	
	private List<SalaryRangeJsonModel.Salary> datasMoneyRange ;

	/**
	 * One listener serves every clickable view registered in init and dispatches on the view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_title_back:
				finish();
				break;
			// Confirm only posts a message, so validation and sending run in handleMessage.
			case R.id.btn_subscribe_confirm:
				mhandler.sendEmptyMessage(send_rewrite_code);
				break;

			case R.id.ctiylayout:
				
				// Request code 16 is matched in onActivityResult; with MaxSelect 1, only the first
				// returned entry is read.
				startActivityForResult(new Intent(getActivity() , SortSelectActivity.class)
				.putExtra("SelectType", "city")
				.putExtra("Title", "选择城市")
				.putExtra("MaxSelect", 1)
				, 16);
				break;
			case R.id.industrylayout:
				
				startActivityForResult(new Intent(getActivity() , SortSelectActivity.class)
				.putExtra("SelectType", "induestry")
				.putExtra("Title", "行业选择")
				.putExtra("MaxSelect", 1)
				, 17);
				break;
			case R.id.functionslayout:
				try {
					// Before any reply or pick Industry_id is null, and a non-numeric value cannot
					// be parsed; both cases throw, are caught below, and show the same prompt as
					// an id of 0 or less.
					int industryId = Integer.valueOf(Industry_id.toString()
							.trim());
					if (industryId > 0) {
						// Up to 10 functions can be chosen, filtered by the chosen industry id;
						// the result arrives under code 18.
						startActivityForResult(new Intent(getActivity() , SortSelectActivity.class)
						.putExtra("SelectType", "Category")
						.putExtra("Title", "选择职能")
						.putExtra("industryId", industryId)
						.putExtra("MaxSelect", 10)
						, 18);
					} else {
						showShortToast("请先选择行业");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showShortToast("请先选择行业");
				}
				break;
			case R.id.salarylayout:
				// base data older than one day is refreshed before showing the list
				if (System.currentTimeMillis()- 
						DZQPrefrence.getLastUpdateBaseDataTime(getApplicationContext()) < 86400000L) {
					List<Dict> data = AllDictsBean.getData(getActivity(), "salary_range");
					showListDialog("选择月薪范围", "", data);
					break;
				}
				// dictName tells handler case 2 which list to open once the refresh finishes.
				dictName = "salary_range";
				showWaitDialog();
				GetBaseData.startUpDateData(getActivity(), onLisetenerUpDateBase, 1);
				break;
			case R.id.experiencelayout3:
				if (System.currentTimeMillis()- 
						DZQPrefrence.getLastUpdateBaseDataTime(getApplicationContext()) < 86400000L) {
					List<Dict> data = AllDictsBean.getData(getActivity(),
							"experience_range");
					showListDialog("选择工作经验", "", data);
					break;
				}
				dictName = "experience_range";
				showWaitDialog();
				GetBaseData.startUpDateData(getActivity(), onLisetenerUpDateBase, 1);
				break;
			case R.id.btn_subscribe_delete:

				// The confirmation builder is created on the first click and reused for later
				// clicks.
				if (null == builder) {
					builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("提示");
					builder.setMessage("确定要删除订阅？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// The delete reply is handled in onReceiveMsgFromService under
									// command 200059.
									sendMsgToService(new HttpDeleteSubscrib(
											getApplicationContext(),
											DZQPrefrence
													.getMyUid(getApplicationContext())));
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					builder.show();
				} else {
					builder.show();
				}
				break;

			default:
				break;
			}
		}

	};

	String dictName ;

	/**
	 * Posting through this handler lets the base-data callback reach the views on the thread that
	 * created the activity.
	 */
	Handler  mhandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case send_rewrite_code:
				if(checkWrite()){
					// Request parameters are passed through static fields set just before the
					// request is built; the keyword may be empty.
					HttpRewriteSubscribeInfo.city = city_id;
					HttpRewriteSubscribeInfo.industry = Industry_id;
					HttpRewriteSubscribeInfo.category_id = Category_idString;
					HttpRewriteSubscribeInfo.salary_range = salary_Range_id;
					HttpRewriteSubscribeInfo.experience = experience;
					HttpRewriteSubscribeInfo.keyword = keywords.getText().toString();
					sendMsgToService(new HttpRewriteSubscribeInfo(getApplicationContext() , 0 ,
							false));
				}
				break;
			case 2:
				dismissWaitDialog();
				if (dictName.equals("experience_range")) {
					List<Dict> data = AllDictsBean.getData(getActivity(),
							"experience_range");
					showListDialog("选择工作经验", "require_experience", data);
				}else if (dictName.equals("salary_range")) {
					List<Dict> data = AllDictsBean.getData(getActivity(), "salary_range");
					showListDialog("选择月薪范围", "", data);				
				}
				break;
			case 3:
				showShortToast((String)msg.obj);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * On success, code 2 closes the wait dialog and opens the remembered list; on failure, code 3
	 * shows the error text as a toast.
	 */
	GetBaseData.OnLisetenerUpDateBase onLisetenerUpDateBase = new GetBaseData.OnLisetenerUpDateBase() {

		@Override
		public void finish(String errMsg, boolean success) {
			if(success){
				mhandler.sendEmptyMessage(2);
			}else{
				Message msg = mhandler.obtainMessage();
				msg.what = 3;
				msg.obj = errMsg;
				msg.sendToTarget();
			}
		}
	} ;

	/**
	 * City, industry and at least one function are required, while salary, experience and keyword
	 * are optional. The check stops at the first missing field and shows its toast.
	 */
	final boolean checkWrite(){
		if(city_id==null||city_id.equals("")){
			showShortToast("请选择城市");
			return false;
		}
		if(Industry_id==null||Industry_id.equals("")){
			showShortToast("请选择行业");
			return false;
		}
		if(Category_idString==null||Category_idString.equals("")){
			showShortToast("请选择期望职能");
			return false;
		}
		return true;
	}

	private void init() {
		back = (ImageView) findViewById(R.id.btn_title_back);
		tv_save = (TextView) findViewById(R.id.tv_save);

		citylayout = (LinearLayout) findViewById(R.id.ctiylayout);
		industrylayout = (LinearLayout) findViewById(R.id.industrylayout);
		functionslayout = (LinearLayout) findViewById(R.id.functionslayout);
		salarylayout = (LinearLayout) findViewById(R.id.salarylayout);
		experience_layout = (LinearLayout) findViewById(R.id.experiencelayout3);
		
		city = (TextView) findViewById(R.id.city);
		industry = (TextView) findViewById(R.id.industry);
		functions = (TextView) findViewById(R.id.functions);
		salary = (TextView) findViewById(R.id.salary);
		experience_tv = (TextView) findViewById(R.id.experience);

		keywords = (EditText) findViewById(R.id.key_word);

		delete = (TextView) findViewById(R.id.btn_subscribe_delete);
		confirm = (TextView) findViewById(R.id.btn_subscribe_confirm);

		back.setOnClickListener(onClickListener);
		tv_save.setOnClickListener(onClickListener);
		citylayout.setOnClickListener(onClickListener);
		industrylayout.setOnClickListener(onClickListener);
		functionslayout.setOnClickListener(onClickListener);
		salarylayout.setOnClickListener(onClickListener);
		experience_layout.setOnClickListener(onClickListener);
		delete.setOnClickListener(onClickListener);
		confirm.setOnClickListener(onClickListener);

	}

	/**
	 * Labels are built in list order, so the clicked index `which` maps straight to
	 * datas.get(which). The field to update is chosen by comparing the title text exactly; any
	 * other title updates nothing.
	 */
	final void showListDialog(final String title, String dictKey,
			final List<Dict> datas) {
		String[] ss = new String[datas.size()];
		Iterator<Dict> it = datas.iterator();
		int i = 0;
		while (it.hasNext()) {
			ss[i] = it.next().getScreenName();
			i++;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(ss, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (title.equals("选择月薪范围")) {
					salary.setText(datas.get(which).getScreenName());
					salary_Range_id= String.valueOf(datas.get(which).getValue());
				} else if(title.equals("选择工作经验")){
					experience_tv.setText(datas.get(which).getScreenName());
					experience= String.valueOf(datas.get(which).getValue());
				}
			}

		});
		builder.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 16:
			if(resultCode == RESULT_OK){
				// Only index 0 of the returned list is read, because the city picker allows one
				// selection.
				List<SortModel> list = (List<SortModel>)data.getSerializableExtra("BackList");
				city.setText(list.get(0).getName());
				city_id = String.valueOf(list.get(0).getId());
			}
			break;
		case 17:
			if(resultCode == RESULT_OK){
				List<SortModel> list = (List<SortModel>)data.getSerializableExtra("BackList");
				industry.setText(list.get(0).getName().trim());
				Industry_id = String.valueOf(list.get(0).getId());
				// Functions depend on the industry id, so a new industry clears both the function
				// text and the function ids.
				functions.setText("");
				Category_idString = "";
			}
			break;
		case 18:
			if(resultCode == RESULT_OK){
				List<SortModel> list = (List<SortModel>)data.getSerializableExtra("BackList");
				// Names and ids are each joined with single spaces and the trailing space is
				// removed; picks with ids 3 and 7 give "3 7".
				StringBuffer ms = new StringBuffer("");
				for (SortModel model : list) {
					ms.append(model.getName());
					ms.append(" ");
				}
				ms.deleteCharAt(ms.length()-1);
				
				StringBuffer msid = new StringBuffer("");
				for (SortModel model : list) {
					msid.append(model.getId());
					msid.append(" ");
				}
				msid.deleteCharAt(msid.length()-1);
				
				functions.setText(ms.toString());
				
				Category_idString = msid.toString();
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		sendMsgToService(new HttpGetSubscribeInfo(getApplicationContext() , 
				DZQPrefrence.getMyUid(getActivity()) , false));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, and TAG gets a random suffix
		// before the base class sees it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TAG = "SubscribeActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe);
		init();
		// Binding leads to onConnectedServiceCallBack, which loads the saved subscription.
		startBindService();
	}

	@Override
	protected void onReceiveMsgFromService(int cmdCode, BaseCmdPackage bcp,
			boolean flagOK) {
		super.onReceiveMsgFromService(cmdCode, bcp, flagOK);
		switch (cmdCode) {
		case HttpGetSubscribeInfo.CMD:
		{
			// The reply sets both the ids used for saving and the texts shown. Salary and
			// experience are turned into strings with String.valueOf, so they can be sent back
			// unchanged.
			HttpGetSubscribeInfo hgsi = (HttpGetSubscribeInfo)bcp;
			city_id = chanageText(hgsi.expectCity);
			Industry_id = chanageText(hgsi.expectIndustry);
			Category_idString = chanageText(hgsi.expectPosition);
			salary_Range_id = chanageText(String.valueOf(hgsi.expectSalary));
			experience = chanageText(String.valueOf(hgsi.experience));
			city.setText(chanageText(hgsi.expectCityValue));
			industry.setText(chanageText(hgsi.expectIndustryValue));
			functions.setText(chanageText(hgsi.expectPositionValue));
			salary.setText(chanageText(hgsi.expectSalaryValue));
			experience_tv.setText(chanageText(hgsi.experienceValue));
			keywords.setText(chanageText(hgsi.keyword));
			// Puts the cursor at the end of the restored keyword.
			keywords.setSelection(chanageText(hgsi.keyword).length());
		}
			break;
		case HttpRewriteSubscribeInfo.CMD:
			// Success is read from the request's static flag rather than flagOK; RESULT_OK tells
			// the caller the subscription was saved.
			if(HttpRewriteSubscribeInfo.isSuccess){
				setResult(RESULT_OK);
				showShortToast("订阅成功");
				finish();
			}else{
				showShortToast(bcp.getServerMsg());
			}
			break;
		case 200059:
			// Deletion needs both flagOK and the static isDelete flag. Result code 1 lets the
			// caller tell a deletion apart from a save, since RESULT_OK is -1.
			if(flagOK&&HttpDeleteSubscrib.isDelete){
				showShortToast("删除订阅成功");
				setResult(1);
				finish();
			}else{
				showShortToast(bcp.getServerMsg());
			}
			break;
			
		default:
			break;
		}
	}

}
