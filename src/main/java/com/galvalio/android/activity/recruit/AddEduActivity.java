/*
 * Form screen for creating or editing one education entry. onCreate reads an optional EduItem from
 * the "data" extra; when present it pre-fills both the row labels and httpParams, and adds an "id"
 * key. Each row click stores that row's value label in tvClick and opens a text dialog, a degree
 * list or a date picker. Each dialog callback writes the chosen value to tvClick and to httpParams
 * under a fixed key. The top-right button requires all five keys before sending
 * CreateOrUpdateEduCMD, and service replies either show the degree list or finish with RESULT_OK.
 */
package com.galvalio.android.activity.recruit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.jsonmodel.CommKeyValue;
import com.galvalio.android.jsonmodel.EduListJsonModel.EduItem;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.CreateOrUpdateEduCMD;
import com.galvalio.android.procotol.recruit.GetEducationCMD;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 中文解释: 添加教育经历<br>
 */
public class AddEduActivity extends BaseActivity {

	/**
	 * Bound to the main looper; only used to delay focusing the text dialog's field and showing
	 * the keyboard.
	 */
	Handler mHandler;
	/**
	 * Value label of the row clicked last; every dialog callback writes into whatever row it
	 * points to when the callback fires, so mOnClick sets it before any dialog opens.
	 */
	TextView tvClick;
	EduItem ee;
	/**
	 * Request parameters; a key stays absent until its dialog sets it, and validation checks only
	 * for null, so an empty string typed into a text dialog counts as filled.
	 */
	HashMap<String, String> httpParams;
	/**
	 * Degree options, null until the first successful GetEducationCMD reply; later degree clicks
	 * reuse it without a new request.
	 */
	List<CommKeyValue> dataEducation;

	private void setViews() {
		ViewGroup vgSchoolName = (ViewGroup) autoFindView(R.id.rl_school_name);
		vgSchoolName.setOnClickListener(mOnClick);
		// Child index 1 of each row is taken to be the value TextView; the same index is used in
		// mOnClick.
		if (ee != null) {
			((TextView) vgSchoolName.getChildAt(1)).setText(ee.schoolName);
		}

		ViewGroup vgmajor = (ViewGroup) autoFindView(R.id.rl_major);
		vgmajor.setOnClickListener(mOnClick);
		if (ee != null) {
			((TextView) vgmajor.getChildAt(1)).setText(ee.major);
		}

		ViewGroup vgdegree = (ViewGroup) autoFindView(R.id.rl_degree);
		vgdegree.setOnClickListener(mOnClick);
		if (ee != null) {
			((TextView) vgdegree.getChildAt(1)).setText(ee.degree);
		}

		ViewGroup vgstime = (ViewGroup) autoFindView(R.id.rl_start_time);
		vgstime.setOnClickListener(mOnClick);
		if (ee != null) {
			((TextView) vgstime.getChildAt(1)).setText(ee.stime);
		}

		ViewGroup vgetime = (ViewGroup) autoFindView(R.id.rl_end_time);
		vgetime.setOnClickListener(mOnClick);
		if (ee != null) {
			((TextView) vgetime.getChildAt(1)).setText(ee.etime);
		}
		setTopRightButtonListener("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in form order and stop at the first missing key, so only one toast
				// shows per tap.
				if (httpParams.get("school_name") == null) {
					showShortToast("请填写学校名字");
					return;
				}
				if (httpParams.get("major") == null) {
					showShortToast("请填写专业");
					return;
				}
				if (httpParams.get("degree") == null) {
					showShortToast("请选择学历");
					return;
				}
				if (httpParams.get("stime") == null) {
					showShortToast("请选择入学时间");
					return;
				}
				if (httpParams.get("etime") == null) {
					showShortToast("请选择毕业时间");
					return;
				}
				// The wait dialog is dismissed in onReceiveMsgFromService when the
				// CreateOrUpdateEduCMD reply arrives.
				showWaitDialog();
				sendMsgToService(new CreateOrUpdateEduCMD(getAppCtx(),
						httpParams));
			}
		});
	}

	View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Casts the row to LinearLayout, so every clickable row must be one, with a TextView
			// as its second child.
			tvClick = (TextView) ((LinearLayout) view).getChildAt(1);
			switch (view.getId()) {
			case R.id.rl_school_name:
				showEditTextDialog("学校名字", "school_name", 1);
				break;
			case R.id.rl_major:
				showEditTextDialog("专业", "major", 1);
				break;
			case R.id.rl_degree:
				if (dataEducation != null) {
					showListDialog("学历", "degree", dataEducation);
				} else {
					// First degree tap: fetch the options; the list dialog opens from the reply
					// handler, with tvClick still pointing at this row.
					showWaitDialog(getActivity());
					sendMsgToService(new GetEducationCMD(getApplicationContext()));
				}
				break;
			case R.id.rl_start_time:
				showDatePicker("入学时间", "stime");
				break;
			case R.id.rl_end_time:
				showDatePicker("毕业时间", "etime");
				break;
			}
		}
	};

	/**
	 * typeOfINputType 1 selects plain text and 2 numbers; any other value keeps the EditText
	 * default. Every caller here passes 1.
	 */
	final void showEditTextDialog(String title, final String httpParamKey,
			int typeOfINputType) {
		final String strHadInput = tvClick.getText().toString();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		final EditText text = new EditText(this);
		if (typeOfINputType == 1) {
			text.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if (typeOfINputType == 2) {
			text.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		// Pre-fills with the label's current text and puts the cursor at its end.
		if (CommonUtil.isEmpty(strHadInput) == false) {
			text.setText(strHadInput);
			text.setSelection(strHadInput.length());
		}
		builder.setView(text);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tvClick.setText(text.getText().toString());
				httpParams.put(httpParamKey, text.getText().toString());
				AndroidUtil.hideKeyBoard(text.getContext(), text);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AndroidUtil.hideKeyBoard(text.getContext(), text);
			}
		});
		builder.show();
		// Focus and soft keyboard are requested 300 ms later, after the dialog has been shown.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				text.requestFocus();
				AndroidUtil.showKeyBoard(getActivity(), text);
			}
		}, 300);
	}

	final void showListDialog(String title, final String httpKey,
			final List<CommKeyValue> list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// ArrayAdapter labels each item with its toString(); getView only forces the text colour
		// to dark grey.
		final ArrayAdapter<CommKeyValue> adapter = new ArrayAdapter<CommKeyValue>(
				this, android.R.layout.simple_list_item_1, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView,
						parent);
				tv.setTextColor(Color.parseColor("#333333"));
				return tv;
			}
		};

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int position) {
				// Both the label and the parameter get screenName, so the display text is what is
				// sent.
				tvClick.setText(list.get(position).screenName);
				httpParams.put(httpKey, list.get(position).screenName);
			}
		});
		builder.show();
	}

	final void showDatePicker(String title, final String httpKey) {

		DatePickerDialog datePicker = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based, hence +1; no zero padding, so 5 January 2010
						// becomes "2010-1-5".
						String data = String.format("%s-%s-%s", year, monthOfYear + 1,
								dayOfMonth);
						tvClick.setText(data);
						httpParams.put(httpKey, data);
					}
				}, 2010, 0, 1);
		datePicker.setTitle(title);
		datePicker.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "AddEduActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_eduction);
		mHandler = new Handler(getMainLooper());
		// Absent extra gives null, which means create mode everywhere below.
		ee = (EduItem) getIntent().getSerializableExtra("data");
		httpParams = new HashMap<String, String>();
		if (ee != null) {
			httpParams.put("school_name", ee.schoolName);
			httpParams.put("major", ee.major);
			httpParams.put("degree", ee.degree);
			httpParams.put("stime", ee.stime);
			httpParams.put("etime", ee.etime);
			// Only edit mode sends an id.
			httpParams.put("id", String.valueOf(ee.id));
		}
		setTopLeftImageButtonBackAction();
		setTitle("添加教育经历");
		setViews();
		// Paired with stopBindService in onDestroy.
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int mQueueId,
			BaseCmdPackage returnObj, boolean isOk) {
		super.onReceiveMsgFromService(mQueueId, returnObj, isOk);
		switch (mQueueId) {
		// On success the options are cached and the list opens at once for the row tapped earlier.
		case GetEducationCMD.CMD:
			dismissWaitDialog();
			if (isOk) {
				GetEducationCMD worker = (GetEducationCMD) returnObj;
				dataEducation = worker.commKVJsonModel.data;
				showListDialog("学历", "degree", dataEducation);
			} else {
				showShortToast(returnObj.getServerMsg());
			}

			break;
		case CreateOrUpdateEduCMD.CMD:
			dismissWaitDialog();
			// RESULT_OK lets the caller refresh its list; the toast wording depends on whether an
			// entry was passed in.
			if (isOk) {
				if (ee != null) {
					showShortToast("修改完成");
				} else {
					showShortToast("创建成功");
				}
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				showShortToast(returnObj.getServerMsg());
			}
			break;
		}
	}
}
