/*
 * Shows a paged list of people applying to join the group whose id arrives as the "gId" intent
 * extra, and lets an admin approve or reject them. onCreate builds the views and binds the
 * service; once the service connects, the list auto-refreshes, which sends GetProposer for page 0
 * with the current handleType filter, and onReceiveMsgFromService fills the adapter. Approving
 * from a row button, or approving or rejecting from the detail dialog, sends ApplyJoinUserHandle
 * carrying the row position. The reply sets that item's status and restyles the button remembered
 * in clickButton. The radio group changes handleType, clears the adapter and refreshes again.
 */
package com.galvalio.android.activity.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.bean.group.mygroup.GroupPreuser;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.group.ApplyJoinUserHandle;
import com.galvalio.android.procotol.group.GetProposer;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.lang.ref.WeakReference;

public class ProposerAdminActivity extends BaseActivity {

	MyListView mListView;
	AutoAdapter<GroupPreuser> mAdapter;

	/**
	 * Group id from the intent extra, 0 when the extra is absent; every request sent by this
	 * screen carries it.
	 */
	int gId;
	// -1=全部 0=待处理 1=已处理
	int handleType;
	/**
	 * Index of the last page loaded successfully; after pages 0 and 1 it is 1, so the next bottom
	 * click asks for page 2.
	 */
	int mPageIndex;
	/**
	 * Row button whose approve or reject request is in flight: set just before sending
	 * ApplyJoinUserHandle, then read and cleared by the reply handler. The row button and the
	 * dialog share this single slot.
	 */
	Button clickButton;

	private void setViews() {
		setTitle("加圈申请");
		setTopLeftImageButtonBackAction();
		mListView = (MyListView) findViewById(R.id.listview);
		mAdapter = new AutoAdapter<GroupPreuser>(this, R.layout.adapter_proposer) {

			@Override
			protected void onItemClick(View concertView) {
				// Both tags are written in bindView: root_view holds the position, button_view a
				// WeakReference to that row's button, which is handed on to the dialog.
				Integer position = (Integer) concertView.getTag(R.id.root_view);
				WeakReference<Button> button = (WeakReference<Button>) concertView.getTag(R.id.button_view);
				if (position != null) {
					showUserInfo(position, button.get());
				} else {
					LogUtil.e(ProposerAdminActivity.this.TAG, "position is null");
				}
			}

			// Approves (handle code 1) directly from the row, reading the position back from the
			// button tag set in bindView.
			private View.OnClickListener onAgreeButtonClick = new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Integer position = (Integer) arg0.getTag();
					if (position != null) {
						// The wait dialog stays up until the ApplyJoinUserHandle reply calls
						// dismissWaitDialog.
						showWaitDialog(getActivity(), "请稍等..", null);
						clickButton = (Button) arg0;
						int uid = getItem(position).getUid();
						ApplyJoinUserHandle cmd = new ApplyJoinUserHandle(getApplicationContext(), gId, 1,
								String.valueOf(uid));
						// The position travels with the command, so the reply can find the item
						// without relying on the current click state.
						cmd._position = position;
						sendMsgToService(cmd);
					}
				}
			};

			@Override
			protected void bindView(int position, GroupPreuser item, View v) {
				ImageView iconView = (ImageView) v.findViewById(R.id.icon_image_view);
				TextView nameView = (TextView) v.findViewById(R.id.name_text_view);

				TextView supportsView = (TextView) v.findViewById(R.id.school_text_view);
				TextView reasonView = (TextView) v.findViewById(R.id.reason_text_view);
				// 0=待处理 1=已同意 2=已拒绝
				Button ahreeButton = (Button) v.findViewById(R.id.button);

				v.setTag(R.id.root_view, position);
				v.setTag(R.id.button_view, new WeakReference<Button>(ahreeButton));

				TextView tvRecommend = (TextView) v.findViewById(R.id.tv_recommend_icon_and_recommend_num_age_gender);
				ImageView ivGender = (ImageView) v.findViewById(R.id.gender_image_view);
				ImageView ivSingle = (ImageView) v.findViewById(R.id.tv_single);
				ImageView ivIdentityTag = (ImageView) v.findViewById(R.id.tv_identity_tag);
				ImageLoader.getInstance(getApplicationContext()).loadImage(item.getItem().getImg(), iconView, false,
						DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);

				nameView.setText(item.getItem().getName());

				// Gender 1 shows the male icon, -1 the female icon; any other value hides the
				// icon. showUserInfo uses the same mapping.
				if (item.getItem().getGender() == 1) {
					ivGender.setVisibility(View.VISIBLE);
					ivGender.setImageResource(R.drawable.icon_male);
				} else if (item.getItem().getGender() == -1) {
					ivGender.setVisibility(View.VISIBLE);
					ivGender.setImageResource(R.drawable.icon_female);
				} else {
					ivGender.setVisibility(View.GONE);
				}
				if (item.getItem().getSingle() == 1) {
					ivSingle.setVisibility(View.VISIBLE);
				} else {
					ivSingle.setVisibility(View.GONE);
				}

				// Type 5, 1 and 2 each select an identity icon; any other type hides it, as in the
				// dialog.
				if (item.getItem().getType() == 5) {
					ivIdentityTag.setVisibility(View.VISIBLE);
					ivIdentityTag.setImageResource(R.drawable.icon_tuijianren_user);
				} else if (item.getItem().getType() == 1) {
					ivIdentityTag.setVisibility(View.VISIBLE);
					ivIdentityTag.setImageResource(R.drawable.group_admin);
				} else if (item.getItem().getType() == 2) {
					ivIdentityTag.setVisibility(View.VISIBLE);
					ivIdentityTag.setImageResource(R.drawable.icon_founder);
				} else {
					ivIdentityTag.setVisibility(View.GONE);
				}

				tvRecommend.setText(" " + item.getItem().getConnectionsScore());
				supportsView.setText(item.getItem().getDetail());
				reasonView.setText("来自：" + item.getSource());
				// The button tag carries the adapter position. The click listener reads it back, and
				// every bind rewrites it for recycled rows.
				ahreeButton.setTag(position);

				// Only status 0 gets the green button with the approve listener; statuses 1 and 2
				// get a gray button with the listener removed, so an already handled row sends
				// nothing when tapped.
				if (item.getStatus() == 0) {
					ahreeButton.setText("通过");
					ahreeButton.setBackgroundResource(R.drawable.btn_green_selector);
					ahreeButton.setEnabled(true);
					ahreeButton.setOnClickListener(onAgreeButtonClick);
				} else {
					if (item.getStatus() == 1) {
						ahreeButton.setText("已通过");
					} else if (item.getStatus() == 2) {
						ahreeButton.setText("已拒绝");
					}
					ahreeButton.setBackgroundResource(R.drawable.btn_gray_selector);
					ahreeButton.setOnClickListener(null);
				}

			}
		};
		mListView.setAdapterWithBottomViewIfCan(mAdapter, true);

		mListView.setOnPullRefreshListener(new MyListView.OnPullRefreshListener() {
			@Override
			public void onStartRefresh() {
				// Pull-to-refresh always asks for page 0, which the reply handler treats as a
				// replacement of the whole list.
				sendMsgToService(new GetProposer(getApplicationContext(), gId, handleType, 0));
			}

			@Override
			public void onBottomClick() {
				// Loading more asks for the page after the last one that arrived successfully.
				sendMsgToService(new GetProposer(getApplicationContext(), gId, handleType, mPageIndex + 1));
			}
		});

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the buttons to the filter codes -1, 0 and 1; an unknown id leaves
				// handleType as it was, but the list is still cleared and refreshed.
				switch (checkedId) {
				case R.id.radio_button_all:
					handleType = -1;
					break;
				case R.id.radio_button_pending:
					handleType = 0;
					break;
				case R.id.radio_button_resolved:
					handleType = 1;
					break;
				default:
					break;
				}
				// Clearing first keeps rows loaded under the previous filter from showing while
				// the new page 0 request is pending.
				mAdapter.clearAllData();
				mListView.autoRefresh();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TAG is set before super.onCreate so it is in place for the base class; the random suffix
		// tells apart instances in the log.
		TAG = ProposerAdminActivity.class.getSimpleName() + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proposer);
		gId = getIntent().getIntExtra("gId", 0);
		setViews();
		// Bound only after setViews, because the connection callback uses mListView.
		startBindService();
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// The first load waits for the service connection, since every request goes through
		// sendMsgToService.
		mListView.autoRefresh();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int pram, BaseCmdPackage pack, boolean succes) {
		switch (pram) {
		case GetProposer.CMD:
			GetProposer cmd = (GetProposer) pack;
			// Replies for a filter other than the current one are dropped. For example, switching
			// from all (-1) to pending (0) while the -1 request is in flight means the -1 reply
			// fills nothing.
			if (handleType == cmd.status) {
				if (mListView.isRefreshing()) {
					mListView.setRefreshComplete(true, null);
				}
				if (succes) {
					// The page index moves only on success, so a failed load-more asks for the
					// same page again next time.
					mPageIndex = cmd.pageIndex;
					// A page 0 reply replaces the list; any later page is appended.
					if (cmd.pageIndex == 0) {
						mAdapter.addNewDatasAndClearBefore(cmd.dataModel.data.list);
					} else {
						mAdapter.addNewDatas(cmd.dataModel.data.list);
					}
				} else {
					showShortToast(pack.getServerMsg());
				}
			}
			break;
		case ApplyJoinUserHandle.CMD:
			dismissWaitDialog();
			if (succes) {
				// Closes the detail dialog on success, whether the request came from the dialog or
				// from a row button.
				if (userSimpleInfoDialog != null && userSimpleInfoDialog.isShowing()) {
					userSimpleInfoDialog.dismiss();
				}
				ApplyJoinUserHandle cmd2 = (ApplyJoinUserHandle) pack;
				if (clickButton != null) {
					Integer position = cmd2._position;
					if (position != null) {
						// handleCode is 1 or 2, the same status values bindView reads, so rows
						// rebound later show the same label as the button restyled here.
						mAdapter.getItem(position).setStatus(cmd2.handleCode);
						clickButton.setBackgroundResource(R.drawable.btn_gray_selector);
						clickButton.setEnabled(false);
						if (cmd2.handleCode == 1) {
							clickButton.setText("已通过");
						} else if (cmd2.handleCode == 2) {
							clickButton.setText("已拒绝");
						}
						mAdapter.notifyDataSetChanged();
					} else {
						LogUtil.e(TAG, "逻辑错误 position is null");
					}
					// Cleared so that a later reply with no new click takes the data-only branch
					// below.
					clickButton = null;
				} else {
					// No button is remembered, so only the item status is updated and the list is
					// rebound from the data.
					LogUtil.w(TAG, "button in itemView tag is recycle");
					mAdapter.getItem(cmd2._position).setStatus(cmd2.handleCode);
					mAdapter.notifyDataSetChanged();
				}
			} else {
				showShortToast(pack.getServerMsg());
			}
			break;
		}
	}

	/**
	 * Kept as a field so the ApplyJoinUserHandle reply can dismiss it.
	 */
	private Dialog userSimpleInfoDialog;

	@SuppressLint("InflateParams")
	protected void showUserInfo(int position, Button itemButton) {
		userSimpleInfoDialog = new Dialog(ProposerAdminActivity.this, R.style.CustomProgressDialog);
		View layout = getLayoutInflater().inflate(R.layout.dialog_user_simple_info, null);

		final GroupPreuser item = mAdapter.getItem(position);

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// This id sends handle code 1, and the agree_button id below sends code 2; both
				// remember the row button and position just as the row's approve click does.
				case R.id.button:// 同意
					showWaitDialog(getActivity(), "请稍等..", null);
					clickButton = itemButton;
					ApplyJoinUserHandle cmd = new ApplyJoinUserHandle(getApplicationContext(), gId, 1,
							String.valueOf(item.getUid()));
					cmd._position = position;
					sendMsgToService(cmd);
					break;
				case R.id.agree_button:// 拒绝
					showWaitDialog(getActivity(), "请稍等..", null);
					clickButton = itemButton;
					ApplyJoinUserHandle cmd2 = new ApplyJoinUserHandle(getApplicationContext(), gId, 2,
							String.valueOf(item.getUid()));
					cmd2._position = position;
					sendMsgToService(cmd2);
					break;
				case R.id.goto_user_profile_button:
					// The uid is widened to long for the profile screen's extra.
					startActivity(new Intent(getActivity(), UserProfileActivity.class).putExtra("uid", (long) item
							.getUid()));
					break;
				default:
					break;
				}
			}
		};
		layout.findViewById(R.id.goto_user_profile_button).setOnClickListener(onClickListener);
		ImageView iconView = (ImageView) layout.findViewById(R.id.icon_image_view);
		TextView nameView = (TextView) layout.findViewById(R.id.name_text_view);
		TextView schoolView = (TextView) layout.findViewById(R.id.school_text_view);

		TextView tvRecommend = (TextView) layout.findViewById(R.id.tv_recommend_icon_and_recommend_num_age_gender);
		ImageView ivGender = (ImageView) layout.findViewById(R.id.gender_image_view);
		ImageView ivSingle = (ImageView) layout.findViewById(R.id.tv_single);
		ImageView ivIdentityTag = (ImageView) layout.findViewById(R.id.tv_identity_tag);

		ImageLoader.getInstance(getApplicationContext()).loadImage(item.getItem().getImg(), iconView, false,
				DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
		nameView.setText(item.getItem().getName());

		if (item.getItem().getGender() == 1) {
			ivGender.setVisibility(View.VISIBLE);
			ivGender.setImageResource(R.drawable.icon_male);
		} else if (item.getItem().getGender() == -1) {
			ivGender.setVisibility(View.VISIBLE);
			ivGender.setImageResource(R.drawable.icon_female);
		} else {
			ivGender.setVisibility(View.GONE);
		}
		if (item.getItem().getSingle() == 1) {
			ivSingle.setVisibility(View.VISIBLE);
		} else {
			ivSingle.setVisibility(View.GONE);
		}

		if (item.getItem().getType() == 5) {
			ivIdentityTag.setVisibility(View.VISIBLE);
			ivIdentityTag.setImageResource(R.drawable.icon_tuijianren_user);
		} else if (item.getItem().getType() == 1) {
			ivIdentityTag.setVisibility(View.VISIBLE);
			ivIdentityTag.setImageResource(R.drawable.group_admin);
		} else if (item.getItem().getType() == 2) {
			ivIdentityTag.setVisibility(View.VISIBLE);
			ivIdentityTag.setImageResource(R.drawable.icon_founder);
		} else {
			ivIdentityTag.setVisibility(View.GONE);
		}

		tvRecommend.setText(" " + item.getItem().getConnectionsScore());
		// The dialog shows the common-friend count where the row shows the detail text.
		schoolView.setText(item.getItem().getCfrc() + " 个共同好友");
		TextView tvHowToKnow = (TextView) layout.findViewById(R.id.tv_how_to_know);
		TextView tvverificationMessage = (TextView) layout.findViewById(R.id.tv_verification_message);
		tvHowToKnow.setText(item.getSource());
		tvverificationMessage.setText(item.getMsg());
		Button agreeButton = (Button) layout.findViewById(R.id.button);
		Button rejectButton = (Button) layout.findViewById(R.id.agree_button);
		// Approve and reject are wired only under the pending filter (0); under the all and
		// resolved filters both buttons are hidden, even for items whose status is still 0.
		if (handleType == 0) {// 待处理
			agreeButton.setOnClickListener(onClickListener);
			rejectButton.setOnClickListener(onClickListener);
		} else {
			agreeButton.setVisibility(View.GONE);
			rejectButton.setVisibility(View.GONE);
		}

		// The inflated layout is added with full width and wrapped height before the dialog is
		// shown.
		userSimpleInfoDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		userSimpleInfoDialog.show();
	}
}
