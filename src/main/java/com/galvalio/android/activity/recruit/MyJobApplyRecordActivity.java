/*
 * Lists the user's job applications, filtered by a status that the user picks with a radio group,
 * and loaded page by page with GetJobApplyRecordListCMD through a bound service. The mode field is
 * shared state: the radio group sets it, every request sends it, and each response is checked
 * against it so results for an older filter are dropped. Paging works through pageIndex: a refresh
 * requests page 0, a bottom click requests the next page, page 0 replaces the list and later pages
 * are appended. Tapping a row opens PositionDetailActivity for that row's job.
 */
package com.galvalio.android.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.jsonmodel.MyJobApplyListJsonModel;
import com.galvalio.android.jsonmodel.MyJobApplyListJsonModel.MyJobApplyItem;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetJobApplyRecordListCMD;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

public class MyJobApplyRecordActivity extends BaseActivity {

	MyListView listView;
	AutoAdapter<MyJobApplyItem> adapter;
	
	int pageIndex;
	/**
	 * Holds the status filter sent with each request. It starts at 0, and the radio buttons set it
	 * to 0, 15, 87 or 90.
	 */
	int mode = 0;
	
	private void setViews() {
		setTitle("我的申请记录");
		setTopLeftImageButtonBackAction();
		
		listView = (MyListView) autoFindView(R.id.list);

		listView.getMyListView().setDividerHeight(AndroidUtil.convertDipsToPixels(getAppCtx(), 8));
		
		adapter = new AutoAdapter<MyJobApplyListJsonModel.MyJobApplyItem>(this,
				R.layout.cell_position_apply) {

			@Override
			protected void onItemClick(View view) {
				// Reads back the item that bindView stored under the same tag key, so the two keys
				// must match.
				MyJobApplyItem item = (MyJobApplyItem) view.getTag(2131427380);
				startActivity(new Intent(getActivity(), PositionDetailActivity.class).putExtra("pid", item.jobId));
				
			}

			@Override
			protected void bindView(int arg0, MyJobApplyItem item, @NonNull View view) {
				TextView title = (TextView) getAutoView(R.id.title, view);
				TextView salary = (TextView) getAutoView(2131296715, view);
				TextView desc = (TextView) getAutoView(2131296716, view);
				TextView status = (TextView) getAutoView(2131296698, view);
				TextView time = (TextView) getAutoView(R.id.time, view);
				TextView reason = (TextView) getAutoView(R.id.reason, view);

				title.setText(item.jobName);
				salary.setText("月薪 " + item.salaryName);
				desc.setText(item.requireExperienceName + "  " + item.requireDegree + "\n"
						+ item.cityName + "  " + item.companyName);
				status.setText(item.statusName);
				time.setText(item.statusTime);
				
				// The reason line shows only when the status is 87 and rejectReason is not empty.
				// Every other path hides it, so a reused row never shows an older item's reason.
				if(item.status == 87) {
					if(!CommonUtil.isEmpty(item.rejectReason)) {
						reason.setText("拒绝理由：" + item.rejectReason);
						reason.setVisibility(View.VISIBLE);
					}else {
						reason.setVisibility(View.GONE);
					}
				}else {
					reason.setVisibility(View.GONE);
				}
				
				// Stores the item on the row so onItemClick can find the job without a position
				// lookup.
				view.setTag(2131427380, item);
			}
		};

		listView.setAdapterWithBottomViewIfCan(adapter, true);
		
		listView.setOnPullRefreshListener(new OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
				sendMsgToService(new GetJobApplyRecordListCMD(getAppCtx(), 0, mode));
			}

			@Override
			public void onBottomClick() {
				// Paging keeps the current mode, so later pages use the same filter as page 0.
				sendMsgToService(new GetJobApplyRecordListCMD(getAppCtx(), pageIndex + 1, mode));
			}
		});
		
		RadioGroup radioGroup = (RadioGroup) autoFindView(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unknown id leaves mode as it was, but the list still refreshes.
				switch (checkedId) {
				case R.id.radio0:
					mode = 0;
					break;
				case R.id.radio1:
					mode = 15;
					break;
				case R.id.radio2:
					mode = 87;
					break;
				case R.id.radio3:
					mode = 90;
					break;

				default:
					break;
				}
				
				// autoRefresh leads to onStartRefresh, which requests page 0 with the new mode.
				listView.autoRefresh();
			}
		});
	}
	
	@Override
	protected void onConnectedServiceCallBack() {
		super.onConnectedServiceCallBack();
		listView.autoRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "MyJobApplyRecordActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjobapplyrecord);

		setViews();

		startBindService();
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	/**
	 * 收到service消息
	 * 
	 * @param method
	 *            服务端的逻辑key
	 * @param returnCmd
	 *            命令
	 * @param isOk
	 *            是否成功
	 */
	protected void onReceiveMsgFromService(int method, BaseCmdPackage returnCmd, boolean isOk) {
		super.onReceiveMsgFromService(method, returnCmd, isOk);

		switch (method) {
		case GetJobApplyRecordListCMD.CMD:
			GetJobApplyRecordListCMD cmd0 = (GetJobApplyRecordListCMD)returnCmd;
			// Drops a response for a filter that is no longer selected. For example, if the user
			// switches from 15 to 87 while a request for 15 is in flight, its status of 15 does
			// not match 87, so the response is ignored with no list change and no toast.
			if(mode != cmd0.status) {
				return;
			}
			listView.setRefreshComplete();
			if (isOk) {
				GetJobApplyRecordListCMD cmd = (GetJobApplyRecordListCMD) returnCmd;
				pageIndex = cmd.pageIndex;
				// Only page 0 scrolls the list back to the top and rewrites the total count label.
				if (cmd.pageIndex == 0) {
					listView.setSelection(0);
					((TextView)autoFindView(2131296468)).setText("您一共申请了" + cmd.myJobApplyListJsonModel.total + "个职位");
					adapter.addNewDatasAndClearBefore(cmd.myJobApplyListJsonModel.data);
				} else {
					adapter.addNewDatas(cmd.myJobApplyListJsonModel.data);
				}
			} else {
				// On failure, shows the server's message and keeps the current rows and pageIndex.
				showShortToast(returnCmd.getServerMsg());
			}
			break;
		}
	}
}
