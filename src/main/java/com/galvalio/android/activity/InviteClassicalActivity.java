/*
 * Offers four ways to invite the user named by the "uid" and "name" intent extras. Three buttons
 * open list screens and pass that name and uid along as extras. The fourth asks for confirmation,
 * then has the bound service send an impression invite. The service is bound in onCreate and
 * released in onDestroy. The impression result comes back through onReceiveMsgFromService, which
 * closes the wait dialog opened on confirm and records success so the next confirmation uses
 * different wording.
 */
package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpinviteImpression;
import com.galvalio.android.utils.CommonUtil;

/**
 * 邀请：邀请好友添加印象，邀请点点竞Invitation，邀请约聚party
 */
public class InviteClassicalActivity extends BaseActivity {

	/**
	 * Invitee id from the "uid" extra, -1 when the extra is absent; it is forwarded unchanged to
	 * every target.
	 */
	long uid;
	String name;
	/**
	 * Set only after a successful impression invite within this activity instance, and used only
	 * to pick the confirm dialog text.
	 */
	boolean isInviteImpression = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TAG = "InviteClassicalActivity"+CommonUtil.getRandomStr();
		setContentView(R.layout.invite_activity);

		uid = getIntent().getLongExtra("uid", -1);
		name = getIntent().getStringExtra("name");

		findViewById(R.id.back).setOnClickListener(onClickListener);
		findViewById(R.id.Invitation_isINVITATION_01).setOnClickListener(
				onClickListener);
		findViewById(R.id.Invitation_isINVITATION_02).setOnClickListener(
				onClickListener);
		findViewById(R.id.Invitation_isINVITATION_03).setOnClickListener(
				onClickListener);
		findViewById(R.id.Invitation_isINVITATION).setOnClickListener(
				onClickListener);
		// Binding comes after the listeners are set; replies to requests sent later arrive in
		// onReceiveMsgFromService.
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int action, BaseCmdPackage bcm,
			boolean isCallBack) {
		super.onReceiveMsgFromService(action, bcm, isCallBack);
		switch (action) {
		// 邀请添加印象的结果
		case HttpinviteImpression.CMD:
			dismissWaitDialog();
			// Both the callback flag and the request class's static success flag must be true;
			// otherwise the server message carried by the package is shown.
			if (isCallBack && HttpinviteImpression.isSuccess) {
				showShortToast("邀请添加印象成功");
				isInviteImpression = true;
			} else {
				showShortToast(bcm.getServerMsg());
			}
			break;
		default:
			break;
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 点点竞
			case R.id.Invitation_isINVITATION_01:
				startActivity(new Intent(InviteClassicalActivity.this,
						UserJobListActivity.class)
						.putExtra("inviteName", name)
						.putExtra("inviteUid", uid));
				break;
			// 邀请约聚
			case R.id.Invitation_isINVITATION_03:
				// Unlike the other two targets, the party list also gets isForInvite and the
				// signed-in user's own uid under "uid", next to inviteName and inviteUid.
				startActivity(new Intent(InviteClassicalActivity.this,
						UserPartyListActivity.class)
						.putExtra("inviteName", name)
						.putExtra("inviteUid", uid).putExtra("isForInvite", true).putExtra("uid", DZQPrefrence.getMyUid(getApplicationContext())));
				break;
			// 邀请答题帝
			case R.id.Invitation_isINVITATION_02:
				startActivity(new Intent(InviteClassicalActivity.this,
						UserWendaListForInvite.class).putExtra(
						"inviteName", name).putExtra(
						"inviteUid", uid));
				break;
			// 邀请印象
			case R.id.Invitation_isINVITATION:
				AlertDialog.Builder mDialog = new AlertDialog.Builder(
						InviteClassicalActivity.this);

				mDialog.setTitle("提示");
				if (isInviteImpression) {
					mDialog.setMessage("你已邀请 [" + name + "] 为我添加印象，是否再次邀请？");
				} else {
					mDialog.setMessage("邀请 [" + name + "] 为我添加印象?");
				}

				mDialog.setCancelable(true);
				mDialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								showWaitDialog();

								// The request class reads its kind from a static field, so it is
								// set just before the request is built; the uid is sent as text,
								// e.g. 1005 becomes "1005".
								HttpinviteImpression.type = 2;
								sendMsgToService(new HttpinviteImpression(
										getAppCtx(), uid + ""));
								arg0.dismiss();
							}
						});
				mDialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						});
				mDialog.show();
				break;
			case R.id.back:
				finish();
				break;
			}
		}
	};

}
