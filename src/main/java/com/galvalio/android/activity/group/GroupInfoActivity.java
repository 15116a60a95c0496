/*
 * Shows one group's details and lets the viewer join, apply to join, leave or dissolve it; the
 * owner can also edit its name, description and avatar. onCreate reads the group id and binds the
 * service, onConnectedServiceCallBack requests GetGroupInfo, and onReceiveMsgFromService sends
 * each reply, by command id, to the matching UI update. setViews builds the screen once per
 * successful info reply and chooses controls by the viewer's role: 2 is the owner, 0 or 1 is a
 * member, and anything else is a non-member. Break and exit results are returned to the caller
 * through setResult before the screen closes.
 */
package com.galvalio.android.activity.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.bean.group.mygroup.Group;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.group.BreakGroup;
import com.galvalio.android.procotol.group.ExitGroup;
import com.galvalio.android.procotol.group.GetGroupInfo;
import com.galvalio.android.procotol.group.JoinGroup;
import com.galvalio.android.procotol.group.ModifyGroupInfo;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

public class GroupInfoActivity extends BaseActivity {

	/**
	 * Member thumbnail slots, filled in this order; setViews indexes up to five of them, so all
	 * five ids are needed.
	 */
	private static final int[] IMAGEVIEW_RES_ID = { R.id.iv_user_img_1_head,
			R.id.iv_user_img_2, R.id.iv_user_img_3, R.id.iv_user_img_4,
			R.id.iv_user_img_5 };
	private Button btGroupAction;
	private Handler mHandler;
	/**
	 * Set true only for the owner in setViews; it is forwarded to the content list after a
	 * successful join.
	 */
	private boolean isCanAdmin;
	/**
	 * Current avatar URL; it is passed to the avatar editor and replaced when that editor returns
	 * a new image.
	 */
	String nowImg;
	/**
	 * Group name captured in setViews and used as the title extra when a join opens the content
	 * list.
	 */
	private String gName;

	/**
	 * 从url地址跳转进入时为true，此时可点击进入帖子列表界面
	 */
	private boolean isFromUrlJump;

	TextView tvGroupName;

	TextView tvGroupDesc;

	/**
	 * Opens an edit dialog prefilled with cnt, with the cursor at its end. Confirm sends
	 * ModifyGroupInfo with key ("name" or "detail") and the typed text, even if it is empty. The
	 * visible text is not changed here; onReceiveMsgFromService updates it from the reply's key
	 * and value once the server accepts.
	 */
	final void modifyGroupInfo(final String title, final String cnt,
			final String key) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		final EditText text = new EditText(getActivity());
		text.setMaxLines(5);
		text.setMinLines(2);
		if (!CommonUtil.isEmpty(cnt)) {
			text.setText(cnt);
			text.setSelection(cnt.length());
		}
		builder.setView(text);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AndroidUtil.hideKeyBoard(getActivity(), text);
				showWaitDialog(getActivity(), "请稍等..", null);
				String contentStr = text.getText().toString();
				sendMsgToService(new ModifyGroupInfo(getApplicationContext(),
						gId, key, contentStr));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AndroidUtil.hideKeyBoard(getActivity(), text);
			}
		});
		builder.show();

		// The keyboard request is posted 150 ms after show() rather than made at once; this relies
		// on mHandler being created in onCreate.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AndroidUtil.showKeyBoard(getActivity(), text);
			}
		}, 150);
	}

	/**
	 * Group id from the launching intent; 0 means it was absent, and onCreate closes the screen.
	 */
	int gId;

	private ImageView ivGroupAvatar;
	
	/**
	 * Text kept from a failed join reply so the next apply dialog starts prefilled with it.
	 */
	private String applyMsg;

	/**
	 * Builds the whole screen from one GetGroupInfo reply. It assumes getGroupUser() and
	 * getUserItem() are non-null, and for non-members also getPreUserStatus().
	 */
	private void setViews(final Group group) {
		setTitle("圈子详情");
		setTopLeftImageButtonBackAction();
		nowImg = group.getImg();
		ivGroupAvatar = (ImageView) findViewById(R.id.iv_group_info_avatar);
		ImageLoader.getInstance(getApplicationContext()).loadImage(
				group.getImg(), ivGroupAvatar, false,
				DZQConstant.PARTY_LIST_SIZE_DIP, DZQConstant.PARTY_LIST_SIZE_DIP);
		// Only the owner gets a tappable avatar; the editor's answer comes back in
		// onActivityResult under REQUEST_CODE_MODIFY_AVATAR.
		if (group.getGroupUser().getRole() == 2) {
			ivGroupAvatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							GroupAvatarSettingActivity.class);
					intent.putExtra("gId", group.getId());
					intent.putExtra("gName", tvGroupName.getText().toString());
					intent.putExtra("isModify", true);
					intent.putExtra("nowImg", nowImg);
					startActivityForResult(intent, REQUEST_CODE_MODIFY_AVATAR);
				}
			});
		}

		ImageView ivPrivacy = (ImageView) findViewById(R.id.iv_group_info_privacy_img);
		// Privacy 10 gets the open lock and 30 the closed lock; any other value, such as 20, keeps
		// the layout's default image.
		switch (group.getPrivacy()) {
		case 10: // 立即加入
			ivPrivacy.setImageResource(R.drawable.ic_qz_info_unlock);
			break;

		case 30: // 申请加入
			ivPrivacy.setImageResource(R.drawable.ic_qz_info_lock);
			break;
		default:
			break;
		}

		TextView tvPrivacyName = (TextView) findViewById(R.id.tv_group_info_privacy_name);
		tvPrivacyName.setText(group.getPrivacyName());

		tvGroupName = (TextView) findViewById(R.id.tv_group_info_name);
		tvGroupName.setText(group.getName());
		gName = group.getName();

		ImageView ivUserAvatar = (ImageView) findViewById(R.id.iv_user_img_creator);
		ImageLoader.getInstance(getApplicationContext()).loadImage(
				group.getUserItem().getImg(), ivUserAvatar, false,
				DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);

		TextView tvUserName = (TextView) findViewById(R.id.tv_user_username_creator);
		tvUserName.setText(group.getUserItem().getName());

		tvGroupDesc = (TextView) findViewById(R.id.tv_group_info_desc);
		tvGroupDesc.setText(group.getDetail());

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_group_info_users);
		// A layout with 7 children has room for five thumbnails, otherwise four. Example: three
		// members with a limit of 4 load slots 0 to 2 and hide slot 3.
		int iMaxShowUserImgCount = 4;
		if (linearLayout.getChildCount() == 7) {
			iMaxShowUserImgCount = 5;
		}
		// A null user page or list counts as zero members, so every thumbnail slot is hidden.
		int iUserCount = group.getUsers() != null
				&& group.getUsers().getList() != null ? group.getUsers()
				.getList().size() : 0;
		for (int i = 0; i < iMaxShowUserImgCount; i++) {
			final ImageView ivUserImg = (ImageView) findViewById(IMAGEVIEW_RES_ID[i]);
			if (i < iUserCount) {
				if (group.getUsers().getList().get(i).getUser() != null) {
					String imgUrl = group.getUsers().getList().get(i)
							.getUser().getImg();
					ImageLoader.getInstance(getApplicationContext()).loadImage(
							imgUrl, ivUserImg, false,
							DZQConstant.SMALL_SIZE_DIP,
							DZQConstant.SMALL_SIZE_DIP);
				} else {
					// A null user entry leaves its slot visible but without an image.
					LogUtil.e(TAG, "userItem is null, 服务端有严重逻辑错误");
				}
			} else {
				ivUserImg.setVisibility(View.GONE);
			}
		}
		TextView tvGroupMemberCount = (TextView) findViewById(R.id.tv_group_member_count);
		// "..." is added only when the total exceeds the shown slots: a total of 12 with a limit
		// of 4 gives "...12人", a total of 3 gives "3人", and null users give "0人".
		if (group.getUsers() != null
				&& group.getUsers().getTotal() > iMaxShowUserImgCount) {
			tvGroupMemberCount.setText("..." + group.getUsers().getTotal() + "人");
		} else {
			tvGroupMemberCount.setText((group.getUsers() != null ? group
					.getUsers().getTotal() : 0) + "人");
		}

		TextView tvGradeName = (TextView) findViewById(R.id.tv_group_info_grade);
		tvGradeName.setText(group.getGradeDescription());

		TextView tvGradeType = (TextView) findViewById(R.id.tv_group_info_type);
		tvGradeType.setText(group.getTypeName());

		TextView tvGroupTopicListDesc = (TextView) findViewById(R.id.tv_group_content_list_desc);
		tvGroupTopicListDesc.setText(group.getSharecnt() + "个帖子");
		// The post list opens only when the screen was reached from a URL and the role is not -1.
		// Admin rights there come from comparing the stored uid, cast to int, with the creator
		// uid.
		if (isFromUrlJump && group.getGroupUser().getRole() != -1) {
			View gTopicList = findViewById(R.id.rl_group_info_content_check_more);
			gTopicList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							GroupInnerContentListActivity.class);
					intent.putExtra("gId", gId);
					intent.putExtra("gName", group.getName());
					intent.putExtra("isCanAdmin", ((int) DZQPrefrence
							.getMyUid(getApplicationContext())) == group
							.getCuid());
					startActivity(intent);
				}
			});
			tvGroupTopicListDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_next_gray, 0);
		}

		// The main button's label, look and enabled state depend on the role; its click handler
		// below checks the role again.
		btGroupAction = (Button) findViewById(R.id.btn_group_action);
		if (group.getGroupUser().getRole() == 2) { // 圈主
			isCanAdmin = true;
			btGroupAction.setText("残忍解散!");
			View.OnClickListener mListener = new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.ll_group_info_users:
						startActivity(new Intent(getActivity(),
								GroupMemberList.class).putExtra("gId", gId));
						break;
					case R.id.rl_group_info_descr_tag:
						modifyGroupInfo("修改圈简介", tvGroupDesc.getText()
								.toString(), "detail");
						break;
					case R.id.rl_group_info_name:
						modifyGroupInfo("修改圈名称", tvGroupName.getText()
								.toString(), "name");
						break;
					case R.id.rl_group_info_apply_admin:
						startActivity(new Intent(getActivity(), ProposerAdminActivity.class).putExtra("gId", gId));
					default:
						break;
					}
				}
			};

			tvPrivacyName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_next_gray, 0);
			tvGroupDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_next_gray, 0);
			tvGroupMemberCount.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_next_gray, 0);

			findViewById(R.id.ll_group_info_users).setOnClickListener(mListener);
			findViewById(R.id.rl_group_info_descr_tag).setOnClickListener(
					mListener);
			findViewById(R.id.rl_group_info_name).setOnClickListener(mListener);
			
			// Pending applicant count, shown only in the owner's apply-admin row.
			int pendingCnt = group.getPreucnt();
			View applyAdminView = findViewById(R.id.rl_group_info_apply_admin);
			applyAdminView.setVisibility(View.VISIBLE);
			applyAdminView.setOnClickListener(mListener);
			((TextView) applyAdminView.findViewById(R.id.tv_group_info_apply_admin)).setText("共" + pendingCnt + " 个");

		} else if (group.getGroupUser().getRole() == 0 // 0 和 1 为已加入的成员
				|| group.getGroupUser().getRole() == 1) {
			btGroupAction.setText("挥泪退出!");
			tvGroupMemberCount.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_next_gray, 0);
			findViewById(R.id.ll_group_info_users).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							startActivity(new Intent(getActivity(),
									GroupMemberList.class).putExtra("gId", gId));
						}
					});
		} else {
			// For a non-member with status 0, type 1 means an invitation that can be accepted
			// directly; any other type means an application awaiting review, so the button is
			// greyed and disabled. Otherwise privacy 30 asks to apply, 10 joins at once and 20
			// hides the button.
			if (group.getPreUserStatus().getStatus() == 0) { // 这时根据申请加入方式设置显示文字
				if (group.getPreUserStatus().getType() == 1) {
					btGroupAction.setText("应邀直接加入");
				} else {
					btGroupAction.setText("圈主审核中，请耐心等待通知^.^");
					btGroupAction
							.setBackgroundResource(R.drawable.ic_button_disabled_default);
					btGroupAction.setEnabled(false);
					btGroupAction.setTextColor(Color.parseColor("#666666"));
				}
			} else if (group.getPrivacy() == 30) {
				btGroupAction.setText("申请加入");
			} else if (group.getPrivacy() == 10) {
				btGroupAction.setText("立即加入");
			} else if (group.getPrivacy() == 20) {
				btGroupAction.setVisibility(View.GONE);
			} else {
				LogUtil.e(TAG, "unknow privacy type");
			}
		}

		// Owner leads to a confirm in mode 1 (dissolve), member to mode 2 (exit). For a
		// non-member, type 1 joins with mode 2, privacy 30 opens the apply dialog, privacy 10
		// joins with mode 1, and other cases do nothing.
		btGroupAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (group.getGroupUser().getRole() == 2) {
					showComfireDialog("确定要解散【" + group.getName() + "】吗？",
							1);
				} else if (group.getGroupUser().getRole() == 0
						|| group.getGroupUser().getRole() == 1) {
					showComfireDialog("确定要退出【" + group.getName() + "】吗？",
							2);
				} else {
					if (group.getPreUserStatus().getType() == 1) { // 应邀
						showWaitDialog(getActivity(), "请稍等..", null);
						sendMsgToService(new JoinGroup(getApplicationContext(),
								gId, null, 2));
					} else if (group.getPrivacy() == 30) {
						showApplyJoinGroupDialog();
					} else if (group.getPrivacy() == 10) {
						showWaitDialog(getActivity(), "请稍等..", null);
						sendMsgToService(new JoinGroup(getApplicationContext(),
								gId, null, 1));
					}
				}
			}
		});
	}
	
	/**
	 * Apply-to-join dialog, prefilled with applyMsg from a previous failed attempt; submit sends
	 * JoinGroup with the typed note and mode 0.
	 */
	final void showApplyJoinGroupDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		final EditText editText = new EditText(this);
		if (!CommonUtil.isEmpty(applyMsg)) {
			editText.setText(applyMsg);
		}
		editText.setMaxLines(4);
		editText.setMinLines(2);
		dialog.setTitle("加入说明");
		dialog.setView(editText);
		dialog.setPositiveButton("提交", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String msg = editText.getText().toString();
				showWaitDialog(getActivity(), "请稍等..", null);
				sendMsgToService(new JoinGroup(getApplicationContext(), gId,
						msg, 0));
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}

	/**
	 * Mode 1 sends BreakGroup and mode 2 sends ExitGroup after confirmation; the wait dialog is
	 * shown before the request goes out.
	 */
	final void showComfireDialog(final String msg, final int mode) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示");
		dialog.setMessage(msg);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				showWaitDialog(getActivity(), "请稍等..", null);
				switch (mode) {
				case 1:
					sendMsgToService(new BreakGroup(getApplicationContext(),
							gId));
					break;
				case 2:
					sendMsgToService(new ExitGroup(getApplicationContext(), gId));
					break;
				default:
					break;
				}
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}

	/**
	 * Result codes put under EXTRA_NAME_STATUS so the caller can tell dissolving from leaving.
	 */
	public static final int STATUS_BREAK = 1;
	
	public static final int STATUS_EXIT = 2;
	
	public static final String EXTRA_NAME_STATUS = "STATUS";

	/**
	 * Every handled command dismisses the wait dialog first. A failed info load shows the server
	 * message and closes the screen, since there is nothing to display.
	 */
	@Override
	protected void onReceiveMsgFromService(int cmd, BaseCmdPackage resp,
			boolean success) {
		switch (cmd) {
		case GetGroupInfo.CMD:
			dismissWaitDialog();
			if (success) {
				setViews(((GetGroupInfo) resp).group);
			} else {
				showShortToast(resp.getServerMsg());
				finish();
			}
			break;
		case JoinGroup.CMD:
			dismissWaitDialog();
			JoinGroup joinGroup = (JoinGroup) resp;
			if (success) {
				// An accepted join goes straight to the group's posts and closes this screen;
				// otherwise the request is pending, and the button gets the same disabled look as
				// in setViews.
				if (joinGroup.isAllow) {
					startActivity(new Intent(getActivity(),
							GroupInnerContentListActivity.class).putExtra("gId",
							gId).putExtra("gName", gName).putExtra("isCanAdmin", isCanAdmin));
					finish();
				} else {
					btGroupAction.setText("圈主审核中，请耐心等待通知^.^");
					btGroupAction
							.setBackgroundResource(R.drawable.ic_button_disabled_default);
					btGroupAction.setEnabled(false);
					btGroupAction.setTextColor(Color.parseColor("#666666"));
				}
			} else {
				// Keeps the rejected note so the next apply dialog starts prefilled with it.
				applyMsg = joinGroup.appleMessage;
				showShortToast(resp.getServerMsg());
			}
			break;
		case BreakGroup.CMD:
			dismissWaitDialog();
			if (success) {
				showShortToast("已成功解散圈子");
				// Flags the stored preference so the group list knows to reload, because this
				// group no longer belongs to the user.
				DZQPrefrence.setIsNeedRefreshGroupList(getApplicationContext(), true);
				setResult(RESULT_OK, new Intent().putExtra(EXTRA_NAME_STATUS, STATUS_BREAK));
				finish();
			} else {
				showShortToast(resp.getServerMsg());
			}
			break;
		case ExitGroup.CMD: 
			dismissWaitDialog();
			if (success) {
				showShortToast("已成功退出圈子");
				DZQPrefrence.setIsNeedRefreshGroupList(getApplicationContext(), true);
				setResult(RESULT_OK, new Intent().putExtra(EXTRA_NAME_STATUS, STATUS_EXIT));
				finish();
			} else {
				showShortToast(resp.getServerMsg());
			}
			break;
		case ModifyGroupInfo.CMD:
			dismissWaitDialog();
			if (success) {
				showShortToast("修改成功");
				ModifyGroupInfo req = (ModifyGroupInfo) resp;
				// The reply carries the key and value that were sent, so only the field that was
				// edited changes.
				if ("name".equals(req.key)) {
					tvGroupName.setText(req.value);
				} else if ("detail".equals(req.key)) {
					tvGroupDesc.setText(req.value);
				} else {
					LogUtil.e(TAG, "unknow key !!");
				}
			} else {
				showShortToast(resp.getServerMsg());
			}
			break;
		default:
			break;
		}
	}

	public static final int REQUEST_CODE_MODIFY_AVATAR = 101;

	/**
	 * Applies a new avatar only on RESULT_OK with a non-empty "newImg" and an avatar view that
	 * setViews has already created.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_MODIFY_AVATAR:
			if (resultCode == RESULT_OK) {
				String newImg = data.getStringExtra("newImg");
				if (ivGroupAvatar != null && !CommonUtil.isEmpty(newImg)) {
					nowImg = newImg;
					ImageLoader.getInstance(getApplicationContext())
							.loadImage(newImg, ivGroupAvatar, false,
									DZQConstant.PARTY_LIST_SIZE_DIP,
									DZQConstant.PARTY_LIST_SIZE_DIP);
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onConnectedServiceCallBack() {
		// Cancelling the wait dialog closes the screen, because nothing can be shown without the
		// info reply.
		showWaitDialog(getActivity(), "请稍等..", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				finish();
			}
		});
		sendMsgToService(new GetGroupInfo(getApplicationContext(), gId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TAG gets a random suffix, assigned before super.onCreate runs.
		TAG = "GroupInfoActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info);
		gId = getIntent().getIntExtra("gId", 0);
		if (gId == 0) {
			LogUtil.e(TAG, "gid = 0");
			finish();
			return;
		}
		isFromUrlJump = getIntent().getBooleanExtra("isFromUrlJump", false);
		// Handler on the main looper, used by modifyGroupInfo to post the delayed keyboard
		// request.
		mHandler = new Handler(getMainLooper());
		// After binding, loading continues in onConnectedServiceCallBack.
		startBindService();
	}

	@Override
	protected void onDestroy() {
		// Unbinds from the service before the base class destroys the activity.
		stopBindService();
		super.onDestroy();
	}
}
