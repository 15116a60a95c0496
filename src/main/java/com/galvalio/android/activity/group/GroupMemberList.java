/*
 * Shows the members of one group in a paged, searchable list and lets the viewer tick members and
 * remove them in one request. onCreate reads the group id, builds the views and binds the service,
 * and the first page is requested only once onConnectedServiceCallBack runs. Each reply arrives in
 * onReceiveMsgFromService: page 0 replaces the list, later pages append to it. Ticking a member
 * adds its uid and row position to two parallel lists, which the delete button sends to the
 * service.
 */
package com.galvalio.android.activity.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.bean.group.mygroup.GroupUser;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.MyListView.OnPullRefreshListener;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.group.GetGroupMemberList;
import com.galvalio.android.procotol.group.RemoveMember;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

public class GroupMemberList extends BaseActivity {
	int gId;
	/**
	 * Last page index the server returned; the bottom-click handler requests this plus one.
	 */
	int mPageIndex;
	EditText etSearch;
	MyListView mListView;
	Button btActionSearch;
	ProgressBar pbSearchLoading;

	View bottomCt;
	private AutoAdapter<GroupUser> mAdapter;
	/**
	 * Filled together with waitToRemovePositions, one entry each per checked row, and cleared
	 * together whenever the list is replaced or a removal succeeds.
	 */
	ArrayList<Integer> waitToRemoveUids;
	ArrayList<Integer> waitToRemovePositions;
	/**
	 * Taken from each member-list reply, and decides in bindView which rows get a checkbox; until
	 * the first reply it is 0, so no checkboxes show.
	 */
	int myRole;

	private void setViews() {
		setTopLeftImageButtonBackAction();

		bottomCt = findViewById(R.id.group_member_bottom_ct);
		bottomCt.findViewById(R.id.group_member_bottom_bt_delete)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This dialog has no cancel listener, so it stays until the RemoveMember
						// reply dismisses it.
						showWaitDialog(getActivity(), "请稍等..", null);
						sendMsgToService(new RemoveMember(
								getApplicationContext(), gId, waitToRemoveUids,
								waitToRemovePositions));

					}
				});

		etSearch = (EditText) findViewById(R.id.et_content);
		final ImageView ivCleanSearchContent = (ImageView) findViewById(R.id.iv_clean_search_content);
		btActionSearch = (Button) findViewById(R.id.bt_action_search);
		pbSearchLoading = (ProgressBar) findViewById(R.id.pb_search_loading);

		ivCleanSearchContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				etSearch.setText("");
				AndroidUtil.showKeyBoard(getActivity(), etSearch);
			}
		});
		btActionSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The spinner replaces the search button until the reply restores it, so a second
				// search can't be sent while one is pending.
				pbSearchLoading.setVisibility(View.VISIBLE);
				v.setVisibility(View.INVISIBLE);
				mListView.setSelection(0);
				// A search always restarts at page 0, so the reply replaces the list rather than
				// appending to it.
				sendMsgToService(new GetGroupMemberList(
						getApplicationContext(), gId, 0, etSearch.getText()
								.toString()));
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text hides the clear icon and disables search; each view is touched only
				// when its state actually changes.
				if (s == null || s.length() <= 0) {
					if (ivCleanSearchContent.getVisibility() == View.VISIBLE) {
						ivCleanSearchContent.setVisibility(View.INVISIBLE);
					}
					if (btActionSearch.isEnabled()) {
						btActionSearch.setEnabled(false);
					}
				} else {
					if (ivCleanSearchContent.getVisibility() != View.VISIBLE) {
						ivCleanSearchContent.setVisibility(View.VISIBLE);
					}
					if (!btActionSearch.isEnabled()) {
						btActionSearch.setEnabled(true);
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

		mListView = (MyListView) findViewById(R.id.lv_group_member_list);
		mListView.setNeedHeader(false);
		mListView.setOnPullRefreshListener(new OnPullRefreshListener() {

			@Override
			public void onStartRefresh() {

			}

			@Override
			public void onBottomClick() {
				// Paging keeps the current search text, so later pages stay within the same
				// filter.
				sendMsgToService(new GetGroupMemberList(
						getApplicationContext(), gId, mPageIndex + 1, etSearch
								.getText().toString()));
			}
		});
		mAdapter = new AutoAdapter<GroupUser>(this,
				R.layout.lv_item_group_member_list) {
			// The stored uid is narrowed to int to compare with each member's uid in bindView.
			final int myUid = (int) DZQPrefrence
					.getMyUid(getApplicationContext());
			private android.widget.CompoundButton.OnCheckedChangeListener onChangeListener = new android.widget.CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					// The tag is the row position that bindView sets just before attaching this
					// listener.
					Integer position = (Integer) buttonView.getTag();
					if (position != null) {
						LogUtil.i(GroupMemberList.this.TAG, "position : " + position);
						// Checkbox state is tracked by the user's object id, which is also the
						// value bindView looks up to restore a row's check mark.
						Integer uid = getItem(position).getUser().getObjectId(); 
						if (uid!=null && uid > 0) {
							LogUtil.i(GroupMemberList.this.TAG, "uid : " + uid);
							if (isChecked) {
								waitToRemoveUids.add(uid);
								waitToRemovePositions.add(position);
							} else {
								// uid and position are Integer objects, so remove(Object) is
								// chosen and drops the matching value, not an index; with
								// positions [3, 7], unchecking row 7 removes the value 7.
								waitToRemoveUids.remove(uid);
								waitToRemovePositions.remove(position);
							}
						} else {
							LogUtil.e(GroupMemberList.this.TAG, "uid = 0");
						}

						// The delete bar is shown only while at least one member is ticked.
						if (waitToRemoveUids.size() > 0) {
							bottomCt.setVisibility(View.VISIBLE);
						} else {
							bottomCt.setVisibility(View.GONE);
						}
					} else {
						LogUtil.e(GroupMemberList.this.TAG, "position is null");
					}

				}
			};

			@Override
			protected void bindView(int position, GroupUser bean, View mView) {

				// Stores the position under its own key for onItemClick, apart from the checkbox's
				// plain tag.
				mView.setTag(R.id.tag_first, position);
				TextView tvRole = (TextView) getAutoView(
						R.id.tv_group_member_role, mView);
				TextView vHeader = (TextView) getAutoView(
						R.id.group_member_line_header, mView);
				ImageView ivUserIcon = (ImageView) getAutoView(
						R.id.iv_user_icon, mView);
				ImageView ivUserVIcon = (ImageView) getAutoView(
						R.id.iv_user_vicon, mView);
				TextView tvUserName = (TextView) getAutoView(
						R.id.tv_user_name, mView);
				TextView tvUserPosition = (TextView) getAutoView(
						R.id.tv_user_position, mView);
				TextView tvUserDetail = (TextView) getAutoView(
						R.id.tv_user_detail, mView);
				TextView tvUserConnectionsScore = (TextView) getAutoView(
						R.id.tv_user_connections_score, mView);
				ImageView ivUserSex = (ImageView) getAutoView(
						R.id.iv_user_sex, mView);
				ImageView ivUserIsSingle = (ImageView) getAutoView(
						R.id.iv_user_is_single, mView);
				CheckBox cbCheck = (CheckBox) getAutoView(R.id.cb_check, mView);

				cbCheck.setTag(position);
				// The listener is set before the role checks, which clear it and put it back
				// around setChecked.
				cbCheck.setOnCheckedChangeListener(onChangeListener);

				// A role header appears on the first row and wherever the role differs from the
				// row above; roles 2, 1, 1, 0 give headers at rows 0, 1 and 3.
				if (position == 0) {
					tvRole.setText(bean.getMemberRoleStr());
					tvRole.setVisibility(View.VISIBLE);// 设置为可见
					vHeader.setVisibility(View.VISIBLE);// 分割线
				} else {
					if (bean.getRole() == getItem(position - 1).getRole()) {
						tvRole.setVisibility(View.GONE);
						vHeader.setVisibility(View.GONE);// 分割线
					} else {
						tvRole.setText(bean.getMemberRoleStr());
						tvRole.setVisibility(View.VISIBLE);// 设置为可见
						vHeader.setVisibility(View.VISIBLE);// 分割线
					}
				}
				ImageLoader.getInstance(getApplicationContext()).loadImage(
						bean.getUser().getImg(), ivUserIcon, false,
						DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
				// Types 1, 2 and 5 each get a badge image; any other type hides the badge, which
				// matters because rows are recycled.
				switch (bean.getUser().getType()) {

				case 1:
					ivUserVIcon.setVisibility(View.VISIBLE);
					ivUserVIcon.setImageResource(R.drawable.icon_ft);
					break;
				case 2:
					ivUserVIcon.setVisibility(View.VISIBLE);
					ivUserVIcon.setImageResource(R.drawable.icon_company);
					break;
				case 5:
					ivUserVIcon.setVisibility(View.VISIBLE);
					ivUserVIcon.setImageResource(R.drawable.icon_ad);
					break;
				default:
					ivUserVIcon.setVisibility(View.GONE);
					break;
				}
				tvUserName.setText(bean.getUser().getName());
				tvUserPosition.setText(bean.getUser().getPosition());
				tvUserDetail.setText(bean.getUser().getDetail());
				tvUserConnectionsScore.setText(String.valueOf(bean.getUser()
						.getConnectionsScore()));

				// Gender 1 and -1 pick the two icons; any other value hides the icon.
				if (bean.getUser().getGender() == 1) {
					ivUserSex.setVisibility(View.VISIBLE);
					ivUserSex.setImageResource(R.drawable.icon_male);
				} else if (bean.getUser().getGender() == -1) {
					ivUserSex.setVisibility(View.VISIBLE);
					ivUserSex.setImageResource(R.drawable.icon_female);
				} else {
					ivUserSex.setVisibility(View.GONE);
				}

				if (bean.getUser().getSingle() == 1) {
					ivUserIsSingle.setVisibility(View.VISIBLE);
				} else {
					ivUserIsSingle.setVisibility(View.GONE);
				}

				// With role 2 every row but the viewer's own can be ticked.
				if (myRole == 2) {
					// 可以删除所有人
					if (bean.getUid() == myUid) {
						cbCheck.setVisibility(View.GONE);
					} else {
						cbCheck.setVisibility(View.VISIBLE);
						if (waitToRemoveUids.contains(bean.getUser()
								.getObjectId())) {

							// The listener is detached while the checked state is restored from
							// waitToRemoveUids, so restoring a recycled row doesn't add or remove
							// entries.
							cbCheck.setOnCheckedChangeListener(null);
							cbCheck.setChecked(true);
							cbCheck.setOnCheckedChangeListener(onChangeListener);
						} else {
							cbCheck.setOnCheckedChangeListener(null);
							cbCheck.setChecked(false);
							cbCheck.setOnCheckedChangeListener(onChangeListener);
						}
					}
				} else if (myRole == 1) {
					// 只能删除普通成员
					if (bean.getRole() == 2
							|| bean.getRole() == 1) {
						cbCheck.setVisibility(View.GONE);
					} else {
						cbCheck.setVisibility(View.VISIBLE);
						if (waitToRemoveUids.contains(bean.getUser()
								.getObjectId())) {

							cbCheck.setOnCheckedChangeListener(null);
							cbCheck.setChecked(true);
							cbCheck.setOnCheckedChangeListener(onChangeListener);
						} else {
							cbCheck.setOnCheckedChangeListener(null);
							cbCheck.setChecked(false);
							cbCheck.setOnCheckedChangeListener(onChangeListener);
						}
					}
				} else {
					// 只能是普通成员，不显示
					cbCheck.setVisibility(View.GONE);
				}
			}

			@Override
			protected void onItemClick(View mView) {
				// Reads the position stored by bindView; a row that was never bound has no tag and
				// only logs an error.
				Integer position = (Integer) mView.getTag(R.id.tag_first);
				if (position != null) {
					long uid = getItem(position).getUid();
					if (uid > 0) {
						// The uid goes in as a long extra, since getUid returns a long here.
						startActivity(new Intent(getActivity(),
								UserProfileActivity.class).putExtra("uid", uid));
					} else {
						LogUtil.e(GroupMemberList.this.TAG, "uid = 0");
					}
				} else {
					LogUtil.e(GroupMemberList.this.TAG, "position is null");
				}
			}
		};

		// Attaching the adapter here lets the bottom view trigger onBottomClick for the next page.
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// Cancelling this first wait dialog closes the screen, since there is nothing to show
		// without the first page.
		showWaitDialog(getActivity(), "请稍等..", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		// The first load sends a null keyword, while searches and paging send the box's text.
		sendMsgToService(new GetGroupMemberList(getApplicationContext(), gId,
				0, null));
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A random suffix keeps log tags apart when several instances of this screen exist.
		TAG = "GroupMemberList" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_group_member_list);

		waitToRemoveUids = new ArrayList<Integer>();
		waitToRemovePositions = new ArrayList<Integer>();
		gId = getIntent().getIntExtra("gId", 0);
		// Without a group id the screen closes before views are built or the service is bound, so
		// no request is sent.
		if (gId == 0) {
			LogUtil.e(TAG, "gid = 0");
			finish();
			return;
		}

		setViews();

		startBindService();
	}

	@Override
	protected void onDestroy() {
		// Unbinds before the base class tears down.
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int cmdId, BaseCmdPackage bcp,
			boolean data) {
		switch (cmdId) {
		case GetGroupMemberList.CMD:
			dismissWaitDialog();
			// Every reply, success or failure, ends any refresh and restores the search button
			// that the search click hid.
			if (mListView.isRefreshing()) {
				mListView.setRefreshComplete(false, null);
			}
			pbSearchLoading.setVisibility(View.GONE);
			btActionSearch.setVisibility(View.VISIBLE);
			btActionSearch.setEnabled(true);
			if (data) {
				GetGroupMemberList bsp = (GetGroupMemberList) bcp;
				myRole = bsp.myRole;
				mPageIndex = bsp.pageIndex;
				// Page 0 means a new list, so old selections are cleared because their positions
				// point into the replaced data.
				if (bsp.pageIndex == 0) {
					if (bsp.datas.data != null) {
						setTitle("圈成员 (" + bsp.datas.data.total + ")");
						waitToRemoveUids.clear();
						waitToRemovePositions.clear();
						bottomCt.setVisibility(View.GONE);
						mAdapter.addNewDatasAndClearBefore(bsp.datas.data.list);
					}
				} else {
					if (bsp.datas.data != null) {
						mAdapter.addNewDatas(bsp.datas.data.list);
					}
				}
				// The keyboard is hidden only when there are rows to look at.
				if (mAdapter.getCount() > 0) {
					AndroidUtil.hideKeyBoard(getActivity(), etSearch);
				}
			} else {
				showShortToast(bcp.getServerMsg());
			}

			break;
		case RemoveMember.CMD:
			dismissWaitDialog();
			if (data) {
				RemoveMember bsp = (RemoveMember) bcp;
				// Rows are removed by the positions the RemoveMember command carries, and the
				// selection lists are then emptied.
				mAdapter.removeItems(bsp.positions);
				waitToRemoveUids.clear();
				waitToRemovePositions.clear();
				bottomCt.setVisibility(View.GONE);
			} else {
				showShortToast(bcp.getServerMsg());
			}
			break;
		default:
			break;
		}
	}

}
