/*
 * Collects the fields of one work-experience entry and sends them to the bound service through
 * CreateOrUpdateWorkExpCMD. An existing entry may arrive as the "data" extra, and then its values
 * prefill the screen. Every edit goes into httpParams, keyed by the server field names, while the
 * second child TextView of the matching row shows the value. Text rows open an input dialog, date
 * rows a date picker, and the function row starts SortSelectActivity for a result. Each row click
 * first stores that row's TextView in tvClick, which the dialog callbacks and onActivityResult
 * later write to, so they rely on that click having happened. The top-right button checks the
 * fields in order and sends the command, and a successful reply finishes with RESULT_OK.
 */
package com.galvalio.android.activity.recruit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.SortSelect.SortModel;
import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.jsonmodel.CategoryJsonModel;
import com.galvalio.android.jsonmodel.WorkExperienceListJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.CreateOrUpdateWorkExpCMD;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddWorkExperienceActivity extends BaseActivity {

	/**
	 * Null when creating a new entry; when non-null, its values prefill both httpParams and the
	 * rows, its id is added to the parameters, and the success toast differs.
	 */
	WorkExperienceListJsonModel.WorkExperience we;

	EditText etWorkDesc;
	HashMap<String, String> httpParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "AddWorkExperienceActivity"+CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_work_exp);

		// Used by showEditTextDialog to delay moving focus and showing the keyboard.
		mHandler = new Handler(getMainLooper());

		we = (WorkExperienceListJsonModel.WorkExperience) getIntent()
				.getSerializableExtra("data");

		httpParams = new HashMap<String, String>();
		// Prefilling means untouched fields still pass the finish button's checks; category_id is
		// a non-empty string here because it comes from String.valueOf.
		if (we != null) {
			httpParams.put("company_name", we.companyName);
			httpParams.put("department", we.department);
			httpParams.put("category_id", String.valueOf(we.categoryId));
			httpParams.put("title", we.title);
			httpParams.put("stime", we.stime);
			httpParams.put("etime", we.etime);
			httpParams.put("detail", we.detail);
			httpParams.put("id", String.valueOf(we.id));
		}

		setTopLeftImageButtonBackAction();
		setTitle("添加工作经验");
		setViews();
		
		startBindService();
	}

	private void setViews() {
		ViewGroup llCompanyName = (ViewGroup) autoFindView(R.id.ll_editwx_company_name);
		llCompanyName.setOnClickListener(mOnClick);
		// getChildAt(1) assumes each row layout holds its value TextView as the second child, and
		// mOnClick relies on the same layout.
		if (we != null)
			((TextView) llCompanyName.getChildAt(1)).setText(we.companyName);

		ViewGroup llDepartment = (ViewGroup) autoFindView(R.id.ll_editwx_department);
		llDepartment.setOnClickListener(mOnClick);
		if (we != null)
			((TextView) llDepartment.getChildAt(1)).setText(we.department);

		ViewGroup llZhiNeng = (ViewGroup) autoFindView(R.id.ll_editwx_zhineng);
		llZhiNeng.setOnClickListener(mOnClick);
		if (we != null)
			((TextView) llZhiNeng.getChildAt(1)).setText(we.categoryName);

		ViewGroup llPosition = (ViewGroup) autoFindView(R.id.ll_editwx_position);
		llPosition.setOnClickListener(mOnClick);
		if (we != null)
			((TextView) llPosition.getChildAt(1)).setText(we.title);

		ViewGroup llBeginDate = (ViewGroup) autoFindView(R.id.ll_editwx_begin_date);
		llBeginDate.setOnClickListener(mOnClick);
		if (we != null)
			((TextView) llBeginDate.getChildAt(1)).setText(we.stime);

		ViewGroup llEndDate = (ViewGroup) autoFindView(R.id.ll_editwx_end_date);
		llEndDate.setOnClickListener(mOnClick);
		if (we != null)
			((TextView) llEndDate.getChildAt(1)).setText(we.etime);

		etWorkDesc = (EditText) autoFindView(R.id.et_edit_work_desc);
		if (we != null) {
			etWorkDesc.setText(we.detail);
		}

		setTopRightButtonListener("完成", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run from company to description and stop at the first missing field,
				// showing that field's toast. A value counts as missing if it is absent or blank
				// after trim, so "  " fails.
				if (httpParams.get("company_name") != null
						&& ("" + httpParams.get("company_name")).toString()
								.trim().length() != 0) {
					if (httpParams.get("department") != null
							&& ("" + httpParams.get("department")).toString()
									.trim().length() != 0) {
						if (httpParams.get("category_id") != null
								&& ("" + httpParams.get("category_id"))
										.toString().trim().length() != 0) {
							if (httpParams.get("title") != null
									&& ("" + httpParams.get("title")).toString()
											.trim().length() != 0) {
								if (httpParams.get("stime") != null
										&& ("" + httpParams.get("stime"))
												.toString().trim().length() != 0) {
									if (httpParams.get("etime") != null
											&& ("" + httpParams.get("etime"))
													.toString().trim()
													.length() != 0) {
										// The description is read from etWorkDesc only at submit
										// time, unlike the other fields, which are written into
										// httpParams as soon as they are edited.
										String workDesc = etWorkDesc.getText()
												.toString();
										if (!CommonUtil.isEmpty(workDesc)) {
											httpParams
													.put("detail", workDesc);

											showWaitDialog();
											sendMsgToService(new CreateOrUpdateWorkExpCMD(
													getAppCtx(), httpParams));

										} else {
											showShortToast("请填写工作内容");
										}
									} else {
										showShortToast("请选择离职时间");
									}
								} else {
									showShortToast("请选择入职时间");
								}
							} else {
								showShortToast("请填写职位名称");
							}
						} else {
							showShortToast("请选择职能");
						}
					} else {
						showShortToast("请填写部门");
					}
				} else {
					showShortToast("请填写公司");
				}

			}
		});
	}

	OnClickListener mOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cast requires every row handled here to be a LinearLayout whose second child is
			// a TextView.
			tvClick = (TextView) ((LinearLayout) v).getChildAt(1);

			switch (v.getId()) {
			case R.id.ll_editwx_company_name:
				showEditTextDialog("公司名字", "company_name", 1);

				break;
			case R.id.ll_editwx_department:
				showEditTextDialog("部门", "department", 1);
				break;
			case R.id.ll_editwx_zhineng:
				// Request code 18 is handled in onActivityResult; MaxSelect 1 matches that
				// handler, which reads only the first selected item.
				startActivityForResult(
						new Intent(getActivity(), SortSelectActivity.class)
								.putExtra("SelectType", "Category")
								.putExtra("Title", "选择职能")
								.putExtra("isAllCategory", true)
								.putExtra("MaxSelect", 1), 18);
				break;
			case R.id.ll_editwx_position:
				showEditTextDialog("职位", "title", 1);
				break;
			case R.id.ll_editwx_begin_date:
				showDatePicker("入职时间", "stime");
				break;
			case R.id.ll_editwx_end_date:
				showDatePicker("离职时间", "etime");
				break;
			}
		}
	};

	TextView tvClick;

	/**
	 * Opens on January 1, 2010 (month index 0) each time rather than on the row's current value.
	 * The picker's month is zero-based, so 1 is added and nothing is padded: year 2015, month
	 * index 2 and day 7 become "2015-3-7", which is stored under httpKey and shown in tvClick.
	 */
	final void showDatePicker(String title, final String httpKey) {

		DatePickerDialog dateDialog = new DatePickerDialog(this,
				new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String date = year + "-" + (monthOfYear + 1) + "-"
								+ dayOfMonth;
						tvClick.setText(date);
						httpParams.put(httpKey, date);
					}
				}, 2010, 0, 1);
		dateDialog.setTitle(title);
		dateDialog.show();
	}

	/**
	 * editType 1 gives a text keyboard and 2 a numeric one; any other value keeps the EditText
	 * default. The row's current text prefills the field, with the cursor placed at its end.
	 */
	final void showEditTextDialog(String title, final String httpParamKey,
			int editType) {
		String text = tvClick.getText().toString();
		AlertDialog.Builder ed = new AlertDialog.Builder(this);
		ed.setTitle(title);
		final EditText et = new EditText(this);
		if (editType == 1) {
			et.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if (editType == 2) {
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		if (!CommonUtil.isEmpty(text)) {
			et.setText(text);
			CharSequence charSequence = et.getText();
			if (charSequence instanceof Spannable) {
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, text.length());
			}
		}
		ed.setView(et);

		ed.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				tvClick.setText(et.getText().toString());

				// Blank input is still stored here; the finish button's trim check rejects it
				// later.
				httpParams.put(httpParamKey, et.getText().toString());
				AndroidUtil.hideKeyBoard(et.getContext(), et);
			}
		});

		ed.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AndroidUtil.hideKeyBoard(et.getContext(), et);
					}
				});

		ed.show();
		// After 300 ms, focus moves from the description field to the dialog's field and the
		// keyboard is shown, by which time the dialog shown just above is on screen.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				etWorkDesc.clearFocus();
				et.requestFocus();
				AndroidUtil.showKeyBoard(getActivity(), et);

			}
		}, 300);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 18:
			// On cancel, the row and category_id stay unchanged; on success the first selected
			// item supplies both the shown name and the stored id.
			if (resultCode == RESULT_OK) {
				List<SortModel> list = (List<SortModel>) data
						.getSerializableExtra("BackList");

				tvClick.setText(list.get(0).getName());
				httpParams.put("category_id",
						String.valueOf(list.get(0).getId()));
			}
			break;

		}

	}

	Handler mHandler;
	public static final int REQUEST_PICK_CATE = 0x65;

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	ArrayList<CategoryJsonModel.Category> dataCategory;

	@Override
	protected void onReceiveMsgFromService(int msgId,
			BaseCmdPackage cmdPackage, boolean isSuccess) {
		super.onReceiveMsgFromService(msgId, cmdPackage, isSuccess);
		switch (msgId) {
		case CreateOrUpdateWorkExpCMD.CMD:
			dismissWaitDialog();
			if (isSuccess) {
				if (we != null) {
					showShortToast("修改完成");
				} else {
					showShortToast("创建成功");
				}
				// The caller gets RESULT_OK with no extras; on failure the screen stays open and
				// shows the server's message, with all entered values still in httpParams for
				// another try.
				setResult(RESULT_OK);
				finish();
			} else {
				showShortToast(cmdPackage.getServerMsg());
			}
			break;
		}
	}

}
