/*
 * Lets the user pick tags from a list the server supplies and returns the picked tags to the
 * calling screen. The "isTheme" extra chooses the title and which request is sent once the service
 * connects, and the "data" extra lists tags to show as already selected. Each entry in the reply
 * becomes a clickable TextView in the flow layout. A tag's selection state is kept twice, in the
 * view's tag and in returnData, which both the reply handler and the click listener change. The
 * top-right button sends returnData back as the "data" extra with RESULT_OK.
 */
package com.galvalio.android.activity.recruit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetFuliTagCMD;
import com.galvalio.android.procotol.recruit.HttpCompanySubject;
import com.galvalio.android.procotol.recruit.HttpCompanySubject.Subject;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;
import org.apmem.tools.layouts.FlowLayout.LayoutParams;

public class CompanyTagActivity extends BaseActivity {

	/**
	 * Tags the caller marked as selected. This is null when the extra is missing, which is why the
	 * reply handler checks for null before calling contains.
	 */
	ArrayList<String> datas;
	FlowLayout flowLayout;
	/**
	 * Holds 10dp converted to pixels. It is used as the horizontal padding and as the left and top
	 * margin of every tag view.
	 */
	int dip10;

	/**
	 * Read from the intent in onCreate before startBindService is called, so it is already set
	 * when the connection callback uses it.
	 */
	private boolean isTheme = false;

	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		if (isTheme) {
			showWaitDialog();
			sendMsgToService(new HttpCompanySubject(getApplication(), 0));
		} else {
			showWaitDialog(this);
			sendMsgToService(new GetFuliTagCMD(getApplicationContext()));
		}
	}

	// Toggles a tag between selected and unselected
	private OnClickListener mOnC = new OnClickListener() {

		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			// A non-empty view tag means the tag is selected, and null means it is not. Setting
			// the view tag and updating returnData together keeps the two in step.
			if (CommonUtil.isEmpty((String) tv.getTag())) {
				tv.setTag(tv.getText().toString());
				
				tv.setBackgroundColor(Color.parseColor("#1E90FF"));
				tv.setTextColor(Color.WHITE);
				
				returnData.add(tv.getText().toString());
			} else {
				tv.setTag(null);
				
				tv.setBackgroundColor(Color.WHITE);
				tv.setTextColor(Color.parseColor("#666666"));
				
				// ArrayList.remove(Object) removes only the first matching entry. If the server
				// sends the same text twice, the two views share entries in returnData.
				returnData.remove(tv.getText().toString());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "CompanyTagActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_fuli_tag);
		isTheme = getIntent().getBooleanExtra("isTheme", false);
		datas = getIntent().getStringArrayListExtra("data");
		dip10 = AndroidUtil.convertDipsToPixels(getApplicationContext(), 10);
		flowLayout = (FlowLayout) autoFindView(R.id.flowLayout);
		flowLayout.setOrientation(FlowLayout.HORIZONTAL);

		if (isTheme) {
			setTitle("公司主题");
		} else {
			setTitle("福利标签");
		}
		setTopLeftImageButtonBackAction();
		setTopRightButtonListener("完成", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends back the current selection: preselected tags first, then tags in the order
				// they were clicked.
				setResult(RESULT_OK,
						new Intent().putStringArrayListExtra("data", returnData));
				finish();
			}
		});
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int msgId,
			BaseCmdPackage extraCmdPackage, boolean isSuccess) {
		super.onReceiveMsgFromService(msgId, extraCmdPackage, isSuccess);

		switch (msgId) {
		case GetFuliTagCMD.CMD:
			dismissWaitDialog();
			if (isSuccess) {
				int dip4 = AndroidUtil
						.convertDipsToPixels(getApplicationContext(), 4);
				// Preselected tags are marked exactly as a click would mark them, so the first
				// click on one of them deselects it.
				for (String data : ((GetFuliTagCMD) extraCmdPackage).datas) {

					LayoutParams lp = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					TextView tv = new TextView(this);
					tv.setText(data);
					// A preselected name that the server does not return is never added to
					// returnData, so it drops out of the result.
					if (datas != null && datas.contains(data)) {
						tv.setTag(data);
						tv.setTextColor(Color.WHITE);
						tv.setBackgroundColor(Color.parseColor("#1E90FF"));
						
						returnData.add(data);
					} else {
						tv.setTextColor(Color.parseColor("#666666"));
						tv.setBackgroundColor(Color.WHITE);
					}

					tv.setTextSize(16);
					tv.setOnClickListener(mOnC);
					tv.setPadding(dip10, dip4, dip10, dip4);
					// Only left and top margins are set, so tags sit 10dp apart, with the first
					// column and first row indented from the layout's edge.
					lp.setMargins(dip10, dip10, 0, 0);
					flowLayout.addView(tv, lp);
				}
			} else {
				showShortToast(extraCmdPackage.getServerMsg());
			}
			break;
		case HttpCompanySubject.CMD:
			dismissWaitDialog();
			if (isSuccess) {
				int dip4 = AndroidUtil
						.convertDipsToPixels(getApplicationContext(), 4);
				// Builds the same tag views as the branch above, but labels, preselection and
				// returned values all come from Subject.name.
				for (Subject data : ((HttpCompanySubject) extraCmdPackage).subjectList) {

					LayoutParams lp = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					TextView tv = new TextView(this);
					tv.setText(data.name);
					if (datas != null && datas.contains(data.name)) {
						tv.setTag(data.name);
						tv.setTextColor(Color.WHITE);
						tv.setBackgroundColor(Color.parseColor("#1E90FF"));
						
						returnData.add(data.name);
					} else {
						tv.setTextColor(Color.parseColor("#666666"));
						tv.setBackgroundColor(Color.WHITE);
					}
					
					tv.setTextSize(16);
					tv.setOnClickListener(mOnC);
					tv.setPadding(dip10, dip4, dip10, dip4);
					lp.setMargins(dip10, dip10, 0, 0);
					flowLayout.addView(tv, lp);
				}
			} else {
				showShortToast(extraCmdPackage.getServerMsg());
			}
			break;
		default:
			break;
		}
	}

	ArrayList<String> returnData = new ArrayList<String>();
}
