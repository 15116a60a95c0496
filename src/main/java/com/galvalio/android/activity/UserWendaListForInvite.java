/*
 * Reuses the parent's question-list screen for the current user's questions and adds a row click
 * that confirms and then sends an invite request. The reply comes back through
 * onReceiveMsgFromService, which handles only the invite command and passes everything else to the
 * parent.
 */
package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpInviteToAnswer;

/**
 * 邀请答题：列出我的问题，选中一个后邀请 "inviteUid" 来回答
 */
public class UserWendaListForInvite extends UserWendaListActivity {

	long inviteUid;
	String inviteName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set to -1 when the extra is missing; it is narrowed to int when the request is built.
		inviteUid = getIntent().getLongExtra("inviteUid", -1);
		inviteName = getIntent().getStringExtra("inviteName");
		// 列出的是我的问题
		getIntent().putExtra("uid", DZQPrefrence.getMyUid(getApplicationContext()));
		getIntent().putExtra("type", 1);
		// The extras above are written before this call so they are in place while the parent's
		// onCreate runs.
		super.onCreate(savedInstanceState);
		// The parent may already have finished the activity; in that case no further setup is
		// done.
		if (isFinishing()) {
			return;
		}
		setTitle("选择邀请回答的问题");
		MyListView listView = (MyListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Each row view's tag must hold the question id as an Integer.
				final int qid = (Integer) view.getTag();
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("提示");
				builder.setMessage("邀请 [" + inviteName + "] 回答这个问题?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showWaitDialog();
						sendMsgToService(new HttpInviteToAnswer(getAppCtx(), (int) inviteUid, qid, position));
					}
				});
				builder.setNegativeButton("取消", null);
				builder.show();
			}
		});
	}

	@Override
	protected void onReceiveMsgFromService(int cmd, BaseCmdPackage cp,
			boolean success) {
		if (cmd == HttpInviteToAnswer.CMD) {
			dismissWaitDialog();
			if (success) {
				showShortToast("已邀请 [" + inviteName + "] 回答");
			} else {
				showShortToast(cp.getServerMsg());
			}
			return;
		}
		super.onReceiveMsgFromService(cmd, cp, success);
	}
}
