/*
 * Lists users who can be invited into one group, filtered by a three-way mode and an optional
 * keyword, with an invite button on each row. Requests go out through sendMsgToService as
 * GetInviteFriends or InviteFriendToGroup packages, and replies come back in
 * onReceiveMsgFromService, keyed by command number. The current page index, the mode and myDatas
 * (the list behind the adapter) change only when those replies arrive. clickButton holds the
 * tapped row button across the invite round trip, so the reply can mark it as invited.
 */
package com.galvalio.android.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.CommonUserListActivity.CommonAdapter;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.group.GetInviteFriends;
import com.galvalio.android.procotol.group.InviteFriendToGroup;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

public class InviteFriendToGroupActivity extends BaseActivity {

	int gId;
	private String gName;
	MyListView lvInviteFriends;

	Button btSearch;

	// the button whose invitation is currently being sent
	Button clickButton;

	/**
	 * Holds 1, 2 or 3, picked by the radio buttons rb_1 to rb_3. It is sent with every list
	 * request, and replies whose mode differs are ignored.
	 */
	int mode = 1;

	/**
	 * Holds the index of the last page loaded successfully. Load more asks for the next index, so
	 * after a reply for page 2 the next request is for page 3.
	 */
	int mPageIndex;

	ProgressBar pbSearch;

	private Handler mHandler;

	private ArrayList<UserInfoBean> myDatas;
	private CommonAdapter commonAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TAG is assigned before super.onCreate, so the base onCreate already sees this value.
		TAG = "InviteFriendToGroupActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friend_to_group);
		gId = getIntent().getIntExtra("gId", 0);
		gName = getIntent().getStringExtra("gName");
		// Both extras are required. A missing id (which reads as 0) or an empty name is logged,
		// and the screen finishes before any views are set up or the service is bound.
		if (gId == 0 || CommonUtil.isEmpty(gName)) {
			LogUtil.e(TAG, "gid :" + gId + " gName : " + gName);
			finish();
			return;
		}
		// Runs on the main looper and is used only for the delayed scroll back to the top.
		mHandler = new Handler(getMainLooper());
		setViews();
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	private void setViews() {
		setTitle("邀请加入【" + gName + "】");
		setTopLeftImageButtonBackAction();

		final EditText etSearchFriend = (EditText) super
				.findViewById(R.id.et_search_friend);
		final ImageView ivCleanSearchText = (ImageView) super
				.findViewById(R.id.iv_clean_search_text);
		btSearch = (Button) super.findViewById(R.id.bt_search);
		pbSearch = (ProgressBar) super.findViewById(R.id.pb_search);
		btSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = etSearchFriend.getText().toString();
				// The spinner stands in for the button until a reply that carries a non-empty
				// keyword restores it.
				pbSearch.setVisibility(View.VISIBLE);
				btSearch.setVisibility(View.INVISIBLE);
				// Any pull-refresh still in progress is closed before a fresh first-page request.
				if (lvInviteFriends.isRefreshing()) {
					lvInviteFriends.setRefreshComplete(false, null);
				}
				sendMsgToService(new GetInviteFriends(getApplicationContext(),
						gId, 0, mode, keyword));
			}
		});
		etSearchFriend.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button is enabled only while the box has text, so a search always sends a
				// non-empty keyword, which the reply handler needs to bring the button back.
				if (s != null && s.length() > 0) {
					if (ivCleanSearchText.getVisibility() != View.VISIBLE) {
						ivCleanSearchText.setVisibility(View.VISIBLE);
					}
					if (!btSearch.isEnabled()) {
						btSearch.setEnabled(true);
					}
				} else {
					if (ivCleanSearchText.getVisibility() == View.VISIBLE) {
						ivCleanSearchText.setVisibility(View.INVISIBLE);
					}
					if (btSearch.isEnabled()) {
						btSearch.setEnabled(false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ivCleanSearchText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearchFriend.setText("");
				AndroidUtil.showKeyBoard(getActivity(), etSearchFriend);
			}
		});

		lvInviteFriends = (MyListView) super.findViewById(R.id.lv_invite_friends);
		lvInviteFriends.setOnPullRefreshListener(new OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {
			}

			@Override
			public void onBottomClick() {// load more
				// Uses whatever text is in the box now, which may differ from the keyword that
				// produced the pages already shown.
				sendMsgToService(new GetInviteFriends(getApplicationContext(),
						gId, mPageIndex + 1, mode, etSearchFriend.getText()
								.toString()));
			}
		});
		myDatas = new ArrayList<UserInfoBean>();
		commonAdapter = new CommonAdapter(this, myDatas,
				R.layout.activity_common_user_list_item) {

			private View.OnClickListener onClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showWaitDialog(getActivity(), "请稍等..", null);
					// setButton stored the uid as the plain tag and the row position under
					// add_tag_position.
					long uid = (Long) v.getTag();
					// Only one pending button is tracked, so a second tap before the reply
					// replaces it.
					clickButton = (Button) v;
					sendMsgToService(new InviteFriendToGroup(
							getApplicationContext(), gId, String.valueOf(uid)));
				}
			};

			@Override
			public boolean setButton(Button button, UserInfoBean data,
					int position) {
				// A zero apply id means not yet invited. Any other value draws the invited state
				// and removes the click listener.
				if (data._inviteToGroupApplyId == 0) {
					button.setTag(data.uid);
					button.setTag(R.id.add_tag_position, position);
					button.setOnClickListener(onClick);
					button.setText("邀请加入");
					button.setBackgroundResource(R.drawable.btn_1_selector);
				} else {// 已邀请
					button.setOnClickListener(null);
					button.setText("已邀请");
					button.setBackgroundResource(R.drawable.btn_2_selector);
				}
				return true;
			}
		};
		lvInviteFriends.setNeedHeader(false);
		lvInviteFriends.setAdapterWithBottomViewIfCan(commonAdapter, true);
		RadioGroup radiogroup = (RadioGroup) super.findViewById(R.id.radioGroup1);
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// An unmatched id leaves mode as it was, but the list is still reloaded
						// below.
						switch (checkedId) {
							case R.id.rb_1 :
								mode = 1;
								break;
							case R.id.rb_2 :
								mode = 2;
								break;
							case R.id.rb_3 :
								mode = 3;
								break;
						}
						pbSearch.setVisibility(View.GONE);
						btSearch.setVisibility(View.VISIBLE);
						btSearch.setEnabled(true);
						// Clearing the text fires the watcher above, which disables the search
						// button again because the box is now empty.
						etSearchFriend.setText("");
						showWaitDialog(getActivity(), "请稍等..", null);
						if (lvInviteFriends.isRefreshing()) {
							lvInviteFriends.setRefreshComplete(false, null);
						}
						// The null keyword means the reply leaves the search button as it is.
						sendMsgToService(new GetInviteFriends(
								getApplicationContext(), gId, 0, mode, null));
					}
				});
	}

	@Override
	protected void onReceiveMsgFromService(int cmd, BaseCmdPackage pack,
			boolean result) {
		switch (cmd) {
			case 110005 :
				GetInviteFriends getInviteFriends = (GetInviteFriends) pack;
				// A reply for a mode the user has since left is dropped completely, and the wait
				// dialog stays open.
				if (mode == getInviteFriends.mode) {
					dismissWaitDialog();
					if (lvInviteFriends.isRefreshing()) {
						lvInviteFriends.setRefreshComplete(false, null);
					}
					if (!CommonUtil.isEmpty(getInviteFriends.keyword)) {
						pbSearch.setVisibility(View.GONE);
						btSearch.setVisibility(View.VISIBLE);
						btSearch.setEnabled(true);
					}
					if (result) {
						mPageIndex = getInviteFriends.pageIndex;
						// Page 0 replaces the list and any later page appends to it.
						if (getInviteFriends.pageIndex == 0) {// 首页,重新加载
							myDatas.clear();
						}
						myDatas.addAll(getInviteFriends.datas);
						commonAdapter.notifyDataSetChanged();
						if (myDatas.size() > 0) {
							AndroidUtil.hideKeyBoard(getActivity());
						}
						if (getInviteFriends.pageIndex == 0) {
							// After a first-page reload, the list scrolls back to the top 100 ms
							// later.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									lvInviteFriends.setSelection(0);
								}
							}, 100);
						}
					} else {
						// A failed first page empties the list, while a failed later page keeps
						// the rows already shown.
						if (getInviteFriends.pageIndex == 0) {
							myDatas.clear();
							commonAdapter.notifyDataSetChanged();
						}
						showShortToast(pack.getServerMsg());
					}
				}
				break;
			case 100107 :
				dismissWaitDialog();
				if (result) {
					if (clickButton != null) {
						// The stored position locates the row's bean. Setting its apply id to 1
						// makes setButton redraw the invited state when the row is rebound.
						int positionTag = (Integer) clickButton
								.getTag(R.id.add_tag_position);
						UserInfoBean user = (UserInfoBean) commonAdapter
								.getItem(positionTag);
						user._inviteToGroupApplyId = 1;

						clickButton.setText("已邀请");
						clickButton.setBackgroundResource(R.drawable.btn_2_selector);
					}
				} else {
					showShortToast(pack.getServerMsg());
				}
				break;
		}
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// Loads the first page for the current mode, 1 by default, with no keyword, once the
		// service is connected.
		showWaitDialog(getActivity(), "请稍等..", null);
		sendMsgToService(new GetInviteFriends(getApplicationContext(), gId, 0,
				mode, null));
	}
}
