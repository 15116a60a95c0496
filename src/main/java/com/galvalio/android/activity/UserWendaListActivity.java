/*
 * Lists one user's questions (type 1) or answers (type 2), fetched page by page from the bound
 * service. onCreate reads the uid and type extras and builds the list. The first page is requested
 * only once the service connects. Each reply goes through onReceiveMsgFromService into the shared
 * datas list. WendaAdapter renders datas but reports a cached count, so the view only sees new
 * rows after the adapter's notifyDataSetChanged runs.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.bean.WendaBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetUserWendaList;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

public class UserWendaListActivity extends BaseActivity {

	private long uid;
	private MyListView mListView;
	/**
	 * Page index of the last page received; the bottom button asks for currentPageIndex + 1.
	 */
	int currentPageIndex;// 当前显示页
	private WendaAdapter mAdapter;
	ArrayList<WendaBean> datas;
	int type;
	ProgressBar pbLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "UserWendaListActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_wenda_list);

		uid = getIntent().getLongExtra("uid", -1);
		type = getIntent().getIntExtra("type", -1);

		// A missing extra falls back to -1, so the activity closes before any view is built or the
		// service is bound; the return keeps setViews from running.
		if (uid == -1 || type == -1) {
			LogUtil.e(TAG, "uid == -1 或者 type == -1");
			finish();
			return;
		}
		setViews(uid);

		startBindService();
	}

	private void setViews(final long uid) {
		String name = getIntent().getStringExtra("name");
		// With no name extra the title is built from "我" instead.
		if (CommonUtil.isEmpty(name)) {
			name = "我";
		}
		// Any type other than 1 or 2 leaves the default title.
		if (type == 1) {
			// 问题
			setTitle(name + "的问题");
		} else if (type == 2) {
			// 回答
			setTitle(name + "的回答");
		}
		setTopLeftImageButtonBackAction();

		pbLoading = (ProgressBar) findViewById(R.id.pb_loading);

		mListView = (MyListView) findViewById(R.id.listview);

		mListView.setDividerHeight(AndroidUtil.convertDipsToPixels(
				getApplicationContext(), 6));
		mListView.setNeedHeader(false);

		// datas must exist before the adapter is built, because the WendaAdapter constructor reads
		// datas.size() to seed its cached count.
		datas = new ArrayList<WendaBean>();
		mAdapter = new WendaAdapter(this);
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
		mListView
				.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {

					@Override
					public void onStartRefresh() {

					}

					@Override
					public void onBottomClick() {
						// The spinner stays visible until onReceiveMsgFromService handles the
						// reply.
						pbLoading.setVisibility(View.VISIBLE);
						sendMsgToService(new HttpGetUserWendaList(
								getApplicationContext(), currentPageIndex + 1,
								uid, type));
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tag is the row's questionId, stored by WendaAdapter.getView when the row was
				// bound.
				int qid = (Integer) view.getTag();

				Intent intent = new Intent(UserWendaListActivity.this,
						QuestionDetailActivity.class);
				intent.putExtra("qid", qid);
				startActivity(intent);
			}

		});
	}

	@Override
	protected void onConnectedServiceCallBack() {
		pbLoading.setVisibility(View.VISIBLE);
		// The first request asks for page 0, which onReceiveMsgFromService treats as a full
		// reload.
		sendMsgToService(new HttpGetUserWendaList(getApplicationContext(), 0,
				uid, type));
	}

	@Override
	protected void onReceiveMsgFromService(int cmd, final BaseCmdPackage cp,
			final boolean _success) {
		switch (cmd) {
		case HttpGetUserWendaList.CMD:
			HttpGetUserWendaList data = (HttpGetUserWendaList) cp;
			// Any pull-refresh in progress is closed whether the request succeeded or failed.
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(false, null);
			}
			pbLoading.setVisibility(View.GONE);
			if (_success) {
				// Page 0 replaces the list and later pages append to it. For example, after pages
				// 0 and 1 are loaded, a reply for page 2 adds rows and sets currentPageIndex to 2.
				currentPageIndex = data.pageIndex;
				if (data.pageIndex == 0) {
					datas.clear();
				}
				datas.addAll(data.datas);
				mAdapter.notifyDataSetChanged();
			} else {
				// On failure datas and currentPageIndex stay unchanged, so the next bottom click
				// asks for the same page again.
				Toast.makeText(getApplicationContext(), cp.getServerMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	class WendaAdapter extends MyBaseAdapter {
		/**
		 * Cached row count, refreshed only in notifyDataSetChanged; changing datas without that
		 * call leaves getCount stale.
		 */
		private int size;

		public WendaAdapter(UserWendaListActivity activity) {
			super();
			size = activity.datas.size();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused and all four text fields are overwritten below.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_home_question, parent, false);
			}
			WendaBean wendaBean = datas.get(position);
			TextView tvTitleName = (TextView) convertView
					.findViewById(R.id.tv_name);
			TextView tvDate = (TextView) convertView.findViewById(R.id.tv_data);
			TextView tvAsk = (TextView) convertView
					.findViewById(R.id.tv_question);
			TextView tvAnsAndConn = (TextView) convertView
					.findViewById(R.id.tv_ans_and_conn);

			tvTitleName.setText(wendaBean.questionTitle);
			tvDate.setText(wendaBean.questionDateStr);
			tvAsk.setText("答案 " + wendaBean.answerCount);
			tvAnsAndConn.setText(wendaBean.userName);

			convertView.setTag(wendaBean.questionId);
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			// The count is updated before the base notification so the list reads the new size.
			this.size = datas.size();
			super.notifyDataSetChanged();
		}
	}

}
