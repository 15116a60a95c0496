/*
 * Screen for either replying to an existing comment or posting a new comment on a topic, with the
 * mode chosen from the intent extras. onCreate stores the mode in index (1 reply, 2 publish),
 * fills the matching header views and wires the submit button to send an HttpReplyDiscuss or
 * HttpPublishDiscuss request through the bound service. Replies arrive in onReceiveMsgFromService
 * under the two what codes declared here; on success the screen returns RESULT_OK to its caller
 * and finishes.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.bean.Discuss;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpPublishDiscuss;
import com.galvalio.android.procotol.HttpReplyDiscuss;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.ImageLoader;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

public class AddDiscussActivity extends BaseActivity {
	private static final int WHAT_REPLY_DISCUSS = 100021;
	private static final int WHAT_PUBLISH_DISCUSS = 100022;
	/**
	 * Mode flag read by the submit listener: -1 until onCreate picks a mode, then 1 for reply or 2
	 * for publish.
	 */
	int index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The random suffix gives each instance of this screen a distinct log tag.
		TAG = "AddDiscussActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_discuss);
		final Discuss discuss = (Discuss) getIntent().getSerializableExtra(
				"discuss");
		final int pid = getIntent().getIntExtra("pid", -1);
		String topic = getIntent().getStringExtra("topic");
		final EditText etContent = (EditText) findViewById(R.id.et_discuss);
		// A reply needs a Discuss with no pid (absent pid defaults to -1) and no topic; a publish
		// needs a positive pid and a topic with no Discuss. Any other mix, such as pid 0 or both a
		// Discuss and a topic, logs an error and closes the screen.
		if (discuss != null && pid < 0 && topic == null) {
			index = 1;
			setTitle("回复评论");
			View horizontalReplyLayout = findViewById(R.id.rl_horizontal_reply);
			horizontalReplyLayout.setVisibility(View.VISIBLE);
			etContent.setHint("回复..");
			ImageView ivReplyIcon = (ImageView) horizontalReplyLayout
					.findViewById(R.id.iv_img);
			TextView tvName = (TextView) horizontalReplyLayout
					.findViewById(R.id.tv_name);
			TextView tvTime = (TextView) horizontalReplyLayout
					.findViewById(R.id.tv_time);
			TextView tvContent = (TextView) horizontalReplyLayout
					.findViewById(R.id.tv_content);
			ImageLoader.getInstance(getApplicationContext()).loadImage(
					discuss.img, ivReplyIcon, false,
					DZQConstant.SMALL_SIZE_DIP,
					DZQConstant.SMALL_SIZE_DIP);
			tvName.setText(discuss.name + ":");
			tvTime.setText(discuss.ctime);
			if (!CommonUtil.isEmpty(discuss.contentHTML)) {
				final ArrayList<ClickableSpan> spanList = new ArrayList<ClickableSpan>();
				// fromHtml calls the ImageGetter once per image in document order, so spanList
				// holds one click span per image, each opening DiscussImgActivity with that
				// image's url, while the text shows a default drawable.
				Spannable sp = Spannable.Factory.getInstance().newSpannable(
						Html.fromHtml(discuss.contentHTML, new Html.ImageGetter() {
							@Override
							public Drawable getDrawable(final String url) {
								ClickableSpan span = new ClickableSpan() {
									@Override
									public void onClick(View widget) {
										LogUtil.v(TAG,
												"click textview url : " + url);
										Intent intent = new Intent(
												AddDiscussActivity.this,
												DiscussImgActivity.class);
										intent.putExtra("url", url);
										startActivity(intent);
									}
								};
								spanList.add(span);
								Drawable d = getResources().getDrawable(
										R.drawable.default_img);
								d.setBounds(0, 0, d.getIntrinsicWidth(),
										d.getIntrinsicHeight());
								return d;
							}
						}, null));
				// each image becomes a \uFFFC placeholder; attach its click span in order
				int fStart = 0;
				String temp = sp.toString();
				int i = 0;
				while (true) {
					// This local shadows the mode field, which is left unchanged.
					int index = temp.indexOf("\uFFFC");
					if (index != -1) {
						fStart += index;
						sp.setSpan(spanList.get(i), fStart, fStart + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						fStart++;
						temp = temp.substring(index + 1);
						i++;
					} else {
						// Trailing whitespace is cut off, and LinkMovementMethod is what lets the
						// ClickableSpans receive taps.
						tvContent.setText(sp.subSequence(0,
								TextUtils.getTrimmedLength(sp)));
						tvContent.setMovementMethod(LinkMovementMethod
								.getInstance());
						break;
					}
				}
			} else {
				tvContent.setText("");
			}
			// Gender 1 shows the boy icon, -1 the girl icon, and any other value shows none.
			if (discuss.gender == 1) {
				tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.sex_boy,
						0);
			} else if (discuss.gender == -1) {
				tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.sex_girl,
						0);
			}
		} else if (discuss == null && pid > 0 && topic != null) {
			index = 2;
			setTitle("发表评论");
			TextView tvTopic = (TextView) findViewById(R.id.tv_topic);
			tvTopic.setVisibility(View.VISIBLE);
			tvTopic.setText(topic);
			etContent.setHint("评论..");
		} else {
			LogUtil.e(TAG, "传值不正确");
			finish();
			return;
		}
		setTopLeftImageButtonBackAction();
		// Empty input is rejected with a toast before anything is sent; otherwise the wait dialog
		// stays up until onReceiveMsgFromService dismisses it.
		setTopRightButtonListener("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = etContent.getText().toString();
				if (CommonUtil.isEmpty(content)) {
					Toast.makeText(getApplicationContext(), "内容不能为空", 0)
							.show();
					return;
				}
				showWaitDialog(AddDiscussActivity.this, "正在提交，请稍等..", null);
				if (index == 1) {
					sendMsgToService(new HttpReplyDiscuss(
							getApplicationContext(), discuss.id, content));
				} else if (index ==2){
					sendMsgToService(new HttpPublishDiscuss(
							getApplicationContext(), pid, content));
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
		// The keyboard is hidden whenever the screen is paused, not only after a successful
		// submit.
		AndroidUtil.hideKeyBoard(this);
		super.onPause();
	}
	
	@Override
	protected void onReceiveMsgFromService(int what, BaseCmdPackage msgObj,
			boolean success) {
		switch (what) {
		case WHAT_REPLY_DISCUSS:
			dismissWaitDialog();
			if (success) {
				AndroidUtil.hideKeyBoard(this);
				HttpReplyDiscuss replyDiscuss = (HttpReplyDiscuss) msgObj;
				Intent intent = new Intent();
				// The caller gets the reply text under the key as spelled here, while a publish
				// returns no data. On failure the screen stays open with the typed text kept for a
				// retry.
				intent.putExtra("replayContent", replyDiscuss.content);
				setResult(RESULT_OK,intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "提交失败，请重试", 0).show();
			}
			break;
		case WHAT_PUBLISH_DISCUSS:
			dismissWaitDialog();
			if (success) {
				AndroidUtil.hideKeyBoard(this);
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "提交失败，请重试", 0).show();
			}
			break;
		}
	}
}
