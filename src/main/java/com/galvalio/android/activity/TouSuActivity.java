/*
 * Lets the user submit a written complaint about the job whose id arrives in the launching
 * intent's "job_id" extra. A missing or negative id ends the screen at once. Otherwise the back
 * and send buttons are wired up and the screen binds to the service. Sending works only after
 * onConnectedServiceCallBack has set isHttpConnect. The service's reply then closes the wait
 * dialog, shows a toast and finishes the screen, whether it succeeded or failed.
 */
package com.galvalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.recruit.TouSuCMD;
import com.galvalio.android.utils.CommonUtil;

public class TouSuActivity extends BaseActivity {

	private TextView send;
	private ImageView back;
	EditText content;
	boolean isHttpConnect = false;

	int job_id;

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_iv:
				finish();
				break;
			case R.id.right_tv:

				// isHttpConnect becomes true only in onConnectedServiceCallBack, so a tap before
				// the bind completes shows the network toast and sends nothing.
				if (isHttpConnect) {
					if (content.getText().toString().trim().length() > 0) {

						showWaitDialog();

						// The text goes through a static field of TouSuCMD, so it must be set
						// before the command is sent; whitespace-only text was rejected above, but
						// non-blank text is sent untrimmed.
						TouSuCMD.content = content.getText().toString();
						sendMsgToService(new TouSuCMD(getApplicationContext(),
								job_id));

					} else {
						showShortToast("投诉内容不能为空");
					}
				} else {
					showShortToast("投诉失败，请检查网络链接");
				}
				break;

			}
		}
	};

	protected void onConnectedServiceCallBack() {
		isHttpConnect = true;
		super.onConnectedServiceCallBack();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.left_iv);

		send = (TextView) findViewById(R.id.right_tv);
		content = (EditText) findViewById(R.id.tousu_content_et);
		back.setOnClickListener(onClickListener);
		send.setOnClickListener(onClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.TAG = "TouSuActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_head_content);

		// The -1 default puts an absent extra into the same rejected branch as a negative id.
		job_id = getIntent().getIntExtra("job_id", -1);
		if (job_id < 0) {
			showShortToast("投诉失败");
			finish();
		} else {
			init();
			startBindService();
		}

	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();

	}

	@Override
	protected void onReceiveMsgFromService(int handlerCode, BaseCmdPackage cmd,
			boolean isSuccess) {

		super.onReceiveMsgFromService(handlerCode, cmd, isSuccess);
		switch (handlerCode) {

		case TouSuCMD.CMD:
			dismissWaitDialog();
			if (isSuccess) {
				showShortToast("已投诉到电子圈");
				content.setText("");
				finish();

			} else {
				showShortToast(cmd.getServerMsg());
				finish();
			}
			break;

		}

	}

}
