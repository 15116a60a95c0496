/*
 * Shows a paged list of suggested users in one of three modes taken from the launching intent, and
 * each mode has its own title. Loading starts when onConnectedServiceCallBack runs, which asks for
 * the first 20 users. Each tap on the list's bottom view asks for the next 20 after the last
 * confirmed start offset. All replies come back through onReceiveMsgFromService, which merges them
 * into datas and refreshes the adapter the list shares.
 */
package com.galvalio.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpCancelAttention;
import com.galvalio.android.procotol.HttpPayAttention;
import com.galvalio.android.procotol.HttpSuggestionUser;
import com.galvalio.android.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SuggestionActivity extends BaseActivity {
	private MyListView mListView;
	private MyBaseAdapter mAdapter;
	private ArrayList<UserInfoBean> datas;
	/**
	 * Start offset of the last page the server confirmed. The next bottom-click request asks for
	 * this value plus 20.
	 */
	int cursorStart;
	/**
	 * Expected to be 1, 2 or 3, read from the "mode" extra. Any other value leaves the title unset
	 * and uses the plain adapter.
	 */
	int mCurrentMode = 1;

	private void setViews() {
		mCurrentMode = getIntent().getIntExtra("mode", 1);
		switch (mCurrentMode) {
		case 1:
			setTitle("可能感兴趣");
			break;
		case 2:
			setTitle("专家达人");
			break;
		case 3:
			// The title appends the current user's stored industry value, looked up by the uid
			// saved in preferences.
			long myUid = DZQPrefrence.getMyUid(getApplicationContext());
			setTitle("同行 - "
					+ UserInfoBean.getUserInfoForString(getApplicationContext(),
							myUid, "industry"));
			break;
		}
		setTopLeftImageButtonBackAction();
		datas = new ArrayList<UserInfoBean>();
		mListView = (MyListView) findViewById(R.id.my_list_view);
		// Only mode 1 overrides the row texts, showing the user's position and the source
		// description. Other modes keep the adapter's default text.
		if (mCurrentMode == 1) {
			mAdapter = new CommonUserListActivity.CommonAdapter(this, datas, R.layout.mygz_item) {

				@Override
				protected String getText1(UserInfoBean data) {
					return data.position;
				}

				@Override
				protected String getText2(UserInfoBean data) {
					return "来自：" + data._fromDesc;
				}
			};
		} else
			mAdapter = new CommonUserListActivity.CommonAdapter(this, datas, R.layout.mygz_item);
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
		mListView.setNeedHeader(false);
		mListView.setOnPullRefreshListener(new OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
			}

			@Override
			public void onBottomClick() {
				// Asks for the page after the last confirmed one with isMore set, so the reply is
				// appended. For example, after the first page (start 0) this asks for start 20,
				// count 20.
				HttpSuggestionUser cmd = new HttpSuggestionUser(
						getApplicationContext(), mCurrentMode,
						cursorStart + 20, 20, true);
				sendMsgToService(cmd);
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// The row view's tag must hold a Long. It is unboxed and passed as the uid extra
				// to the profile screen.
				long uid = (Long)view.getTag();
				Intent intent = new Intent(SuggestionActivity.this,
						UserProfileActivity.class);
				intent.putExtra("uid", uid);
				startActivity(intent);
			}

		});
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// Cancelling the wait dialog closes the screen instead of leaving it empty.
		showWaitDialog(getActivity(), "请稍等..", new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		// First page is start 0, count 20, isMore false, so its reply replaces whatever datas
		// holds.
		HttpSuggestionUser cmd = new HttpSuggestionUser(getApplicationContext(), mCurrentMode, 0, 20, false);
		sendMsgToService(cmd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The random suffix gives each instance its own TAG value, assigned before super.onCreate
		// runs.
		TAG = "SuggestionActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		// The layout must be set before setViews, whose findViewById calls need it. Binding starts
		// only after the list and adapter exist, because replies use them.
		setContentView(R.layout.commons_user_list_layout);
		setViews();
		startBindService();
		// Starts a timed analytics event that onDestroy ends, so it spans the life of the screen.
		MobclickAgent.onEventBegin(this, "suggestion_user_time");
	}

	@Override
	protected void onDestroy() {
		MobclickAgent.onEventEnd(this, "suggestion_user_time");
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int eventId, BaseCmdPackage pkg,
			boolean success) {
		switch (eventId) {
		case HttpPayAttention.CMD:
			dismissWaitDialog();
			if (success) {
				HttpPayAttention cmd = (HttpPayAttention) pkg;
				// The command carries the row index of the user. That row's isMyAttention flag
				// becomes 1 here and 0 in the cancel case below, then the adapter redraws.
				datas.get(cmd._position).isMyAttention = 1;
				mAdapter.notifyDataSetChanged();
			} else
				showShortToast(pkg.getServerMsg());
			break;
		case HttpCancelAttention.CMD:
			dismissWaitDialog();
			if (success) {
				HttpCancelAttention cmd = (HttpCancelAttention) pkg;
				datas.get(cmd._position).isMyAttention = 0;
				mAdapter.notifyDataSetChanged();
			} else
				showShortToast(pkg.getServerMsg());
			break;
		case HttpSuggestionUser.CMD:
			dismissWaitDialog();
			// The refresh state is ended before the mode check, so even a discarded reply
			// completes it.
			mListView.setRefreshComplete(true, null);
			HttpSuggestionUser cmd = (HttpSuggestionUser) pkg;
			// Replies issued for a different mode than the one now shown are dropped.
			if (cmd.mode != mCurrentMode)
				break;
			if (success) {
				// The cursor moves only on success, so after a failed bottom click the next tap
				// retries the same offset.
				cursorStart = cmd.start;
				if (!cmd.isMore) {
					datas.clear();
					datas.addAll(cmd.datas);
					mAdapter.notifyDataSetChanged();
					break;
				}
				datas.addAll(cmd.datas);
				mAdapter.notifyDataSetChanged();
			} else
				Toast.makeText(getApplicationContext(), pkg.getServerMsg(),
						Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
