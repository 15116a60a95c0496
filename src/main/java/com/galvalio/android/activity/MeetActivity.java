/*
 * Shows a paged list of meet entries for the party id passed in the "pid" extra, and finishes at
 * once when that extra is missing. When the base class reports that loading has finished, the list
 * refreshes itself. Each HttpGetMeetList result either replaces the items and resets paging, or
 * appends a page. The adapter is built over the same items list, so notifying it is enough to
 * redraw.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.bean.MeetBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetMeetList;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import unnamed.AddMeetClickListener;
import unnamed.MeetLoadCallback;
import unnamed.MeetRefreshTask;
import unnamed.MeetListAdapter;

public class MeetActivity extends BaseActivity {

	private int partyId;
	public static int getPartyId(MeetActivity act) {
		return act.partyId;
	}

	private Handler handler;

	/**
	 * Number of pages held. It is reset to 1 on a fresh load and raised by one for each appended
	 * page, so a fresh load followed by two more-pages leaves it at 3.
	 */
	private int pageIndex = 1;
	public static int getPageIndex(MeetActivity act) {
		return act.pageIndex;
	}
	
	private MyListView listView;
	public static MyListView getListView(MeetActivity act) {
		return act.listView;
	}
	
	private MyBaseAdapter adapter;
	
	private ArrayList<MeetBean> items;
	
	@Override
	protected void onLoadFinished() {
		listView.autoRefresh();
	}

	@Override
	protected void onResult(int requestCode, BaseCmdPackage cmdPkg,
			boolean success) {
		switch (requestCode) {
		case HttpGetMeetList.CMD:
			// Ends the pull-refresh state before the success check, so it also stops on failure.
			listView.setRefreshComplete(true, null);
			if (success) {
				HttpGetMeetList pslr = (HttpGetMeetList)cmdPkg;
				// isMore false marks a first page, so the list is replaced rather than appended.
				if (!pslr.isMore) {
					pageIndex = 1;
					items.clear();
					items.addAll(pslr.datas);
					adapter.notifyDataSetChanged();
				} else {
					pageIndex ++;
					items.addAll(pslr.datas);
					adapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(getApplicationContext(), cmdPkg.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;
		
		switch (requestCode) {
		case 1:
			if (listView.isRefreshing()) {
				listView.setRefreshComplete(false, null);
			}
			// Only request 1 with RESULT_OK gets here. A refresh still running is ended first, and
			// the new one is posted 100 ms later through the handler made in onCreate.
			handler.postDelayed(new MeetRefreshTask(this), 100);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// tag is assigned before super.onCreate, so it already holds this screen's value while the
		// base class's onCreate runs; the random suffix gives each instance its own tag.
		tag = "MeetActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meet_layout);
		
		partyId = getIntent().getIntExtra("pid", -1);
		// -1 is the default when the extra is absent. finish plus return skip the rest of setup,
		// including bindService.
		if (partyId == -1) {
			LogUtil.e(tag, "pid = -1");
			finish();
			return;
		}
		
		setTitleText("偶遇列表");
		initBackButton();
		setTopRightText("我要偶遇", new AddMeetClickListener(this));
		
		handler = new Handler();
		
		listView = (MyListView)findViewById(R.id.lv_meet);
		items = new ArrayList<MeetBean>();
		
		adapter = new MeetListAdapter(this, items);
		listView.setAdapterWithBottomViewIfCan(adapter, true);
		listView.setOnPullRefreshListener(new MeetLoadCallback(this));
		
		bindService();
	}

	@Override
	protected void onDestroy() {
		unbindService();
		super.onDestroy();
	}
	
}
