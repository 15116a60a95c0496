/*
 * Shows the user's education entries page by page and opens AddEduActivity to add or edit one. The
 * first load runs once the service connects; pull-to-refresh asks for page 0 and the bottom view
 * asks for pageIndex + 1. A reply replaces the list when its page is 0 and appends otherwise, and
 * pageIndex follows the page the reply reports. Adding and editing share one request code, so
 * RESULT_OK from either triggers a refresh.
 */
package com.galvalio.android.activity.recruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.jsonmodel.EduListJsonModel.EduItem;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetEduListCMD;
import com.galvalio.android.utils.CommonUtil;

public class AddEduMainActivity extends BaseActivity {

	/**
	 * Shared by the add row and item clicks, so onActivityResult handles both alike.
	 */
	public static final int REQUEST_CODE_ADD_EDU = 102;

	MyListView listView;
	AutoAdapter<EduItem> adapter;
	/**
	 * Last loaded page, taken from the reply rather than the request; it starts at 0.
	 */
	int pageIndex;

	private void setViews() {
		setTitle("教育经历");
		setTopLeftImageButtonBackAction();
		listView = (MyListView) autoFindView(R.id.v_list_view);
		adapter = new MyAdapter(this, R.layout.item_holder_edu_history);
		listView.setAdapterWithBottomViewIfCan(adapter, true);
		listView.setOnPullRefreshListener(new OnPullRefreshListener() {

			@Override
			public void onBottomClick() {
				// Requests the page after the last loaded one.
				sendMsgToService(new GetEduListCMD(getAppCtx(), (pageIndex + 1)));
			}

			@Override
			public void onStartRefresh() {
				sendMsgToService(new GetEduListCMD(getAppCtx(), 0));
			}
		});

		findViewById(R.id.rl_add_edu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								AddEduActivity.class);
						startActivityForResult(intent, REQUEST_CODE_ADD_EDU);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_ADD_EDU:
			if (resultCode == Activity.RESULT_OK) {
				listView.autoRefresh();
			}
			break;
		}
	}

	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		// The first load happens here rather than in onCreate, once the service binding is up.
		listView.autoRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "AddEduMainActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_history);
		setViews();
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
		case GetEduListCMD.CMD:
			// Ends the refresh indicator whether or not the request succeeded.
			listView.setRefreshComplete();
			if (isOk) {
				GetEduListCMD uCmd = (GetEduListCMD) returnObj;
				pageIndex = uCmd.pageIndex;
				// Page 0 replaces the old data; for example a reply for page 2 appends to pages 0
				// and 1.
				if (pageIndex == 0) {
					adapter.addNewDatasAndClearBefore(uCmd.eduListJsonModel.data);
				} else {
					adapter.addNewDatas(uCmd.eduListJsonModel.data);
				}
			} else {
				showShortToast(returnObj.getServerMsg());
			}
			break;
		}
	}

	public class MyAdapter extends AutoAdapter<EduItem> {

		public MyAdapter(Context context, int layoutResID) {
			super(context, layoutResID);
		}

		@Override
		protected void bindView(int position, EduItem item, View convertView) {
			TextView tvSchoolName = (TextView) getAutoView(R.id.tv_school_name,
					convertView);
			TextView tvStime = (TextView) getAutoView(R.id.tv_stime_and_etime,
					convertView);

			tvSchoolName.setText(item.schoolName);
			tvStime.setText(item.stime + " - " + item.etime);

			// The tag carries the item so onItemClick can read it back.
			convertView.setTag(R.id.tag, item);
		}

		@Override
		protected void onItemClick(View v) {
			EduItem ee = (EduItem) v.getTag(R.id.tag);
			Intent i = new Intent(AddEduMainActivity.this.getActivity(), AddEduActivity.class);
			// Passing the item as "data" puts AddEduActivity into edit mode.
			i.putExtra("data", ee);
			AddEduMainActivity.this.startActivityForResult(i, REQUEST_CODE_ADD_EDU);
		}
	}
}
