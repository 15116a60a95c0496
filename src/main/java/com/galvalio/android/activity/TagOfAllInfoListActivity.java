/*
 * Lists questions and shares found for one keyword, passed as the "key" intent extra and fetched
 * page by page from the service. Page 0 is requested when onConnectedServiceCallBack runs, and
 * each tap on the list's bottom view asks for currentPageIndex + 1. onReceiveMsgFromService
 * replaces datas for page 0 or appends later pages, then notifies BaguaAdapter. The adapter's row
 * count follows datas only after that notification. Tapping a row opens a question or share detail
 * screen depending on its ctype.
 */
package com.galvalio.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetQSbyTag;
import com.galvalio.android.procotol.SearchWendaAndShareCMD.WendaAndShareInfo;
import com.galvalio.android.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 通过关键字获取问答，分享的列表
 * 
 */
public class TagOfAllInfoListActivity extends BaseActivity {

	/**
	 * 请求模式
	 */
	int mode = 1;
	/**
	 * 关键字
	 */
	String outKey;
	private MyListView mListView;
	private BaguaAdapter mAdapter;
	/**
	 * Backing list shared with BaguaAdapter, which reads it directly instead of holding its own
	 * copy.
	 */
	ArrayList<WendaAndShareInfo> datas;
	/**
	 * Shown while a next page is loading and hidden when any reply for this command arrives.
	 */
	ProgressBar pbLoading;
	/**
	 * Index of the last page the server confirmed. It stays 0 until a later page arrives.
	 */
	int currentPageIndex = 0;

	private void setViews() {
		setTitle("热门关键字 - " + outKey);
		setTopLeftImageButtonBackAction();
		pbLoading = (ProgressBar) findViewById(R.id.mfzf_listview_pb_loading);
		mListView = (MyListView) findViewById(R.id.mfzf_listview);
		mListView.setNeedHeader(false);
		datas = new ArrayList<WendaAndShareInfo>();
		// datas must already exist here, because the adapter's constructor reads datas.size().
		mAdapter = new BaguaAdapter(this);
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
		mListView.setOnPullRefreshListener(new OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
			}

			@Override
			public void onBottomClick() {
				// The progress bar stays visible until the reply. With page 2 loaded, for example,
				// the request is for page 3.
				pbLoading.setVisibility(View.VISIBLE);
				HttpGetQSbyTag cmd = new HttpGetQSbyTag(
						getApplicationContext(), outKey,
						currentPageIndex + 1, mode);
				sendMsgToService(cmd);
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Positions are shifted down by one before indexing datas, so list position 1 maps
				// to datas[0].
				WendaAndShareInfo info = datas.get(position - 1);
				// ctype 0 marks a question. Any other value is treated as a share, whose id also
				// travels in the qid field.
				if (info.ctype == 0) {
					Intent intent = new Intent(
							TagOfAllInfoListActivity.this,
							QuestionDetailActivity.class);
					intent.putExtra("qid", info.qid);
					startActivity(intent);
				} else {
					Intent intent = new Intent(
							TagOfAllInfoListActivity.this,
							ShareDetailActivity.class);
					intent.putExtra("baguaId", info.qid);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onConnectedServiceCallBack() {
		showWaitDialog(getActivity(), "请稍等..", new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		// Page 0 makes the reply replace the list and scroll back to the top.
		HttpGetQSbyTag cmd = new HttpGetQSbyTag(getApplicationContext(), outKey, 0, mode);
		sendMsgToService(cmd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "TagOfAllInfoListActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_list_with_bottom_view_layout);
		// The keyword is read before setViews, which puts it in the title, and before binding,
		// whose callback sends it in the first request.
		outKey = getIntent().getStringExtra("key");
		setViews();
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int eventId, BaseCmdPackage pkg,
			boolean success) {
		switch (eventId) {
		case HttpGetQSbyTag.CMD:
			dismissWaitDialog();
			pbLoading.setVisibility(View.GONE);
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(false, null);
			}
			if (success) {
				HttpGetQSbyTag tag = (HttpGetQSbyTag) pkg;
				// The page index comes from the reply, so a failed request leaves it unchanged and
				// the next bottom click asks for the same page again.
				currentPageIndex = tag.pageIndex;
				if (currentPageIndex > 0) {
					datas.addAll(tag.datas);
					mAdapter.notifyDataSetChanged();
				} else {
					datas.clear();
					datas.addAll(tag.datas);
					mAdapter.notifyDataSetChanged();
					// After a full replace, the list jumps back to its first row.
					mListView.setSelection(0);
				}
			} else {
				Toast.makeText(getApplicationContext(), pkg.getServerMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Rows are drawn from the activity's datas list. getCount returns a cached size that only
	 * notifyDataSetChanged updates, so every change to datas must be followed by that call, or the
	 * count and the list disagree.
	 */
	class BaguaAdapter extends MyBaseAdapter {
		final TagOfAllInfoListActivity activity;
		private int size;

		public BaguaAdapter(TagOfAllInfoListActivity a) {
			activity = a;
			this.size = activity.datas.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its old contents, so every field below is set on each call,
			// including clearing the image icon.
			if (null == convertView) {
				convertView = getLayoutInflater().inflate(
						R.layout.questions_list_item_layout, parent, false);
			}
			TextView tvTitle = (TextView) convertView
					.findViewById(R.id.nq_question_item_layout_tv_title);
			TextView tvDesc = (TextView) convertView
					.findViewById(R.id.nq_question_item_layout_tv_desc);
			WendaAndShareInfo info = activity.datas.get(position);
			tvTitle.setText(info.title);
			// Entries with images get an icon at the right end of the description line.
			if (info.hasImage) {
				tvDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_wd_image, 0);
			} else {
				tvDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			// Questions show answer, forward and view counts. Shares show vote, forward and
			// comment counts.
			if (info.ctype == 0) {
				tvDesc.setText(info.answerCount + " 答案 | " + info.forwardCount
						+ " 转发 | " + info.viewCount + " 查看");
			} else {
				tvDesc.setText(info.voteCount + " 赞 | " + info.forwardCount
						+ " 转发 | " + info.commentCount + " 评论");
			}
			return convertView;
		}

		/**
		 * Refreshes the cached size from datas before the base class tells the list to redraw.
		 */
		public void notifyDataSetChanged() {
			this.size = activity.datas.size();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return size;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
