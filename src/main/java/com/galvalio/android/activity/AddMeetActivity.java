/*
 * Lets the user submit text for the item whose pid comes in the intent, and closes with RESULT_OK
 * once the server accepts it. A missing pid finishes the activity at once, without binding the
 * service.
 */
package com.galvalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpAddMeet;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

/**
 * 发布一个邀请
 * 
 * 
 */
public class AddMeetActivity extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		TAG = "AddMeetActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moudle_activity_add_meet);
		// -1 is the default when the intent has no pid, which ends the screen before any view is
		// set up.
		final int pid = getIntent().getIntExtra("pid", -1);
		if (pid == -1) {
			LogUtil.e(TAG, "pid = 0");
			finish();
		} else {
			setTitle("我要偶遇");
			setTopLeftImageButtonBackAction();
			final EditText text = (EditText) findViewById(R.id.et_add_meet_content);
			setTopRightButtonListener("提交", new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final String content = text.getText().toString();
					// Empty content only shows a toast; nothing is sent.
					if (CommonUtil.isEmpty(content)) {
						Toast.makeText(getApplicationContext(), "请填写内容", Toast.LENGTH_SHORT).show();
					} else {
						showWaitDialog(AddMeetActivity.this, "正在提交..", null);
						sendMsgToService(new HttpAddMeet(getApplicationContext(), pid, content));
					}
				}
			});
			startBindService();
		}
	}

	@Override
	protected void onDestroy() {
		// Unbinds before the base class is destroyed.
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(final int cmd, final BaseCmdPackage resp, final boolean ok) {
		switch (cmd) {
		case HttpAddMeet.CMD:
			dismissWaitDialog();
			if (ok) {
				Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
				// RESULT_OK tells the calling activity that a submission was made.
				setResult(RESULT_OK);
				finish();
			} else {
				// Any failure shows the same already-posted message, and the screen stays open.
				Toast.makeText(getApplicationContext(), "您已经发表过了", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
