/*
 * Shows a paged, pull-to-refresh list of bill entries. onCreate wires the list view to a
 * BillListAdapter and a BillPagingCallback built on this activity, then binds the service; when
 * loading finishes the list refreshes itself, and onResult fills the adapter from
 * GetBillDetailListCMD responses.
 */
package com.galvalio.android.activity.recruit;

import android.os.Bundle;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.jsonmodel.BillListJsonModel.BillItelInfo;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.GetBillDetailListCMD;
import com.galvalio.android.utils.CommonUtil;

import unnamed.BillListAdapter;
import unnamed.BillPagingCallback;

public class BillDetailListActivity extends BaseActivity{

	MyListView listView;
	/**
	 * Page index of the last successful response, copied from the command rather than tracked
	 * locally.
	 */
	public int pageIndex;
	AutoAdapter<BillItelInfo> adapter;
	@Override
	protected void onLoadFinished() {
		super.onLoadFinished();
		listView.autoRefresh();
	}
	@Override
	protected void onResult(int requestCode, BaseCmdPackage cmdPackage,
			boolean success) {
		super.onResult(requestCode, cmdPackage, success);
		switch (requestCode) {
		case GetBillDetailListCMD.CMD:
			// Stopped before the success check so the refresh indicator also ends when the request
			// fails.
			listView.setRefreshComplete();
			if(success){
				GetBillDetailListCMD cmd=(GetBillDetailListCMD) cmdPackage;
				pageIndex=cmd.pageIndex;
				// The first page replaces the list, later pages are appended
				if(pageIndex==0){
					adapter.addNewDatasAndClearBefore(cmd.billListJsonModel.data);
				}else{
					adapter.addNewDatas(cmd.billListJsonModel.data);
				}	
			}else{
				showToast(cmdPackage.getServerMsg());
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the tag is already set while the base class runs; the
		// random suffix keeps each instance's tag distinct.
		tag="BillDetailListActivity"+CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail_list);
		setTitleText("收支明细");
		initBackButton();
		listView=(MyListView) autoFindView(R.id.my_list_view);
		adapter=new BillListAdapter(this, this, R.layout.bill_item);
		listView.setAdapterWithBottomViewIfCan(adapter, true);
		listView.setOnPullRefreshListener(new BillPagingCallback(this));
		bindService();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with bindService in onCreate, released before the base teardown.
		unbindService();
		super.onDestroy();
	}
}
