/*
 * Shows hot keywords fetched through a bound service and opens a listing for the tapped one.
 * onCreate builds the views, then binds the service; once connected, a wait dialog appears and an
 * HttpGetHotkeyList request is sent. onReceiveMsgFromService appends the reply to the shared datas
 * list and refreshes the adapter, or toasts the server message and closes. Cancelling the wait
 * dialog also closes the screen.
 */
package com.galvalio.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetHotkeyList;
import com.galvalio.android.procotol.HttpGetHotkeyList.Hotkey;
import com.galvalio.android.utils.CommonUtil;

import java.util.ArrayList;

public class HotKeyActivity extends BaseActivity {

	private HotkeyAdapter mAdapter;
	private ListView mListView;

	private String customTitle;

	private void setViews() {

		setTopLeftImageButtonBackAction();
		// Uses a fixed default title when CommonUtil.isEmpty reports the "customTitle" extra as
		// empty.
		if (CommonUtil.isEmpty(customTitle))
			setTitle("热门关键字");
		else
			setTitle(customTitle);

		mListView = (ListView) findViewById(R.id.hotkeysListView);

		// datas must exist before the adapter is built, because its constructor reads
		// datas.size(); reversing these lines throws a NullPointerException.
		datas = new ArrayList<HttpGetHotkeyList.Hotkey>();
		mAdapter = new HotkeyAdapter(HotKeyActivity.this);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long arg3) {

				Intent intent = new Intent(getActivity(), TagOfAllInfoListActivity.class);
				// pos indexes datas directly, the same mapping getView uses.
				intent.putExtra("key", datas.get(pos).key);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onConnectedServiceCallBack() {

		showWaitDialog(getActivity(), "请稍等..", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		sendMsgToService(new HttpGetHotkeyList(getApplicationContext()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		TAG = "HotKeyActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotkey_list);
		customTitle = getIntent().getStringExtra("customTitle");
		setViews();
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	ArrayList<Hotkey> datas;

	class HotkeyAdapter extends MyBaseAdapter {

		/**
		 * Cached count, 0 at construction since datas starts empty; only notifyDataSetChanged
		 * updates it, so changing datas without that call leaves getCount stale.
		 */
		private int size;

		public HotkeyAdapter(HotKeyActivity activity) {
			size = activity.datas.size();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates only when no recycled row is offered.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.hotkey_list_item, parent, false);

			Hotkey hotkey = datas.get(position);

			TextView hotView = (TextView) convertView.findViewById(R.id.hotView);
			TextView keyView = (TextView) convertView.findViewById(R.id.keyView);

			hotView.setText("热度 " + hotkey.hot);
			keyView.setText(hotkey.key);
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {

			size = datas.size();
			super.notifyDataSetChanged();
		}
	}

	@Override
	protected void onReceiveMsgFromService(int what, BaseCmdPackage bcp,
			boolean isSuccess) {

		switch (what) {

		case HttpGetHotkeyList.CMD:
			dismissWaitDialog();

			if (isSuccess) {
				HttpGetHotkeyList cmd = (HttpGetHotkeyList) bcp;
				// Appends rather than replaces, so a repeated reply would list the same keys
				// twice.
				datas.addAll(cmd.datas);
				mAdapter.notifyDataSetChanged();
			} else {
				showShortToast(bcp.getServerMsg());
				finish();
			}
			break;
		default:
			break;
		}
	}
}
