/*
 * Lets the user post a comment on the activity given by the "pid" and "topic" extras. onCreate
 * checks both extras, shows the topic, binds the service and adds a submit button. A non-empty
 * text shows a wait dialog and sends HttpAskQuestion. onReceiveMsgFromService then closes the
 * dialog and shows a toast only on failure.
 */
package com.galvalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpAskQuestion;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

public class AskQuestionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "AskQuestionActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_question);
		// Declared final so the submit listener below can capture it.
		final int pid = getIntent().getIntExtra("pid", -1);
		String topic = getIntent().getStringExtra("topic");
		// A missing or non-positive pid, or a null topic, ends the screen before any view is set
		// up or the service is bound.
		if (pid <= 0 || topic == null) { // 传值错误
			LogUtil.e(TAG, "传值不正确");
			finish();
			return;
		}
		setTitle("发表评论");
		((TextView) findViewById(R.id.room_question_topic)).setText(topic);
		final EditText editText = (EditText) findViewById(R.id.room_question_et);

		setTopLeftImageButtonBackAction();
		
		setTopRightButtonListener("提交", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String content = editText.getText().toString();
				// Empty text is rejected before any request, so no wait dialog opens for it.
				if (CommonUtil.isEmpty(content)) {
					Toast.makeText(getApplicationContext(), "内容不能为空", 0).show();
				} else {
					showWaitDialog(AskQuestionActivity.this, "正在提交，请稍等..", null);
					sendMsgToService(new HttpAskQuestion(getApplication(), pid,
							content));
				}
			}
		});
		
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Hide the soft keyboard opened by the EditText before the screen leaves the foreground.
		AndroidUtil.hideKeyBoard(this);
		super.onPause();
	}
	@Override
	protected void onReceiveMsgFromService(int what, BaseCmdPackage bcp,
			boolean isSuccess) {
		switch (what) {
		// Only this message code dismisses the wait dialog. On success the screen stays open and
		// the typed text is left in place.
		case 100021:
			dismissWaitDialog();
			if(!isSuccess){
				Toast.makeText(getApplicationContext(), "提交失败，请重试", 0).show();
			}
			break;
		default:
			break;
		}
	}
}
