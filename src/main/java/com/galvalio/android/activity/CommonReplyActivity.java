/*
 * Lets the user compose a reply of up to 140 characters, with a tappable face grid alongside the
 * keyboard, and submits it through the bound service as one of three request types. Intent extras
 * choose the request: a positive groupShareCommentId sends a group comment reply; otherwise
 * position -1 sends an answer reply and any other position sends a HttpBaguaComment. When the
 * service answers, onReceiveMsgFromService clears the wait dialog and either returns RESULT_OK
 * with request-specific extras and finishes, or shows the server message and keeps the screen open
 * for another try.
 */
package com.galvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpBaguaComment;
import com.galvalio.android.procotol.HttpReplyCommentInAnswer;
import com.galvalio.android.procotol.group.ReplyToCommentForGroup;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.LogUtil;

public class CommonReplyActivity extends BaseActivity {

	EditText etReplyContent;
	int groupShareCommentId;
	int position;
	/**
	 * Latest editor text, updated by the text watcher in setViews; it stays null until the first
	 * text change and is what the submit button sends.
	 */
	String mCurrentInput;
	private FaceGridViewAdapter mAdapter;

	private void setViews(){
		etReplyContent = (EditText)findViewById(R.id.et_reply_content);
		final ImageView btnChangeFace = (ImageView)findViewById(R.id.btn_change_face);
		final TextView tvCharNumberTips = (TextView)findViewById(R.id.tv_char_number_tips);
		final GridView gvFaceBoard = (GridView)findViewById(R.id.gv_face_board);
		// The activity is passed twice to the adapter, once as a Context.
		mAdapter = new FaceGridViewAdapter(this, this);
		gvFaceBoard.setAdapter(mAdapter);
		gvFaceBoard.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the tapped grid index to FaceUtil.append, which edits etReplyContent
				// directly.
				FaceUtil.append(etReplyContent, position, false);
			}

		});
		etReplyContent.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Tapping the editor hides the face grid so it does not share the screen with the
				// soft keyboard.
				gvFaceBoard.setVisibility(View.GONE);
			}

		});
		btnChangeFace.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Toggles between the face grid and the keyboard, so at most one of them is shown
				// after each tap.
				if (gvFaceBoard.getVisibility()==View.VISIBLE) {
					gvFaceBoard.setVisibility(View.GONE);
					AndroidUtil.showKeyBoard(CommonReplyActivity.this, etReplyContent);
				}else {
					gvFaceBoard.setVisibility(View.VISIBLE);
					AndroidUtil.hideKeyBoard(CommonReplyActivity.this, etReplyContent);
				}

			}

		});
		etReplyContent.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mCurrentInput = s.toString();
				if (s!=null) {
					// The counter only reports the length; the 140 limit itself is enforced at
					// submit time.
					tvCharNumberTips.setText("已输入: "+s.length()+"/140");
				}
			}

		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = CommonReplyActivity.class.getSimpleName()+CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply);
		// Stretches the window to fill the screen in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// Missing extras default to 0, so the group route is taken only when a positive
		// groupShareCommentId is supplied.
		groupShareCommentId = getIntent().getIntExtra("groupShareCommentId", 0);
		LogUtil.i(TAG, "groupShareCommentId : " + groupShareCommentId);
		final int shareId = getIntent().getIntExtra("shareId", 0);
		position = getIntent().getIntExtra("position", 0);
		String title = getIntent().getStringExtra("title");
		final long replyTargetUid = getIntent().getLongExtra("replyTargetUid", 0);
		final int replyTargetCommentId = getIntent().getIntExtra("commentId", 0);
		this.setTitle("回复　"+title);
		setTopLeftImageButtonBackAction();

		setTopRightButtonListener("提交", new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Length counts UTF-16 chars, so a 141-char reply is rejected here and never
				// reaches the service.
				if (CommonUtil.isEmpty(mCurrentInput)) {
					Toast.makeText(getApplicationContext(), "请填写回复内容", Toast.LENGTH_SHORT).show();
				}else if(mCurrentInput.length()>140){
					Toast.makeText(getApplicationContext(), "字数限制140字以内", Toast.LENGTH_SHORT).show();
				}else {
					showWaitDialog(CommonReplyActivity.this, "请稍等..", null);
					// Example: groupShareCommentId 0 and position -1 send
					// HttpReplyCommentInAnswer; groupShareCommentId 0 and position 3 send
					// HttpBaguaComment, whose reply later returns position 3 with the text.
					if (groupShareCommentId > 0) {
						sendMsgToService(new ReplyToCommentForGroup(getApplicationContext(), groupShareCommentId, mCurrentInput));
					}else {
						if (position == -1) {
							HttpReplyCommentInAnswer request = new HttpReplyCommentInAnswer(
									getApplicationContext(),
									shareId,
									mCurrentInput,
									replyTargetUid,
									replyTargetCommentId);
							sendMsgToService(request);
						}else {
							HttpBaguaComment request = new HttpBaguaComment(getApplicationContext(),
									shareId,
									mCurrentInput,
									replyTargetUid,
									replyTargetCommentId);
							sendMsgToService(request);
						}
					}

				}
			}

		});
		setViews();
		// Binding starts after the views and submit listener are set; onDestroy stops it.
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int cmdId, BaseCmdPackage basePackage,
			boolean isSuccess) {
		// Each handled command dismisses the wait dialog; other command ids fall through untouched
		// and leave the dialog showing.
		switch (cmdId) {
		case HttpBaguaComment.CMD:
			dismissWaitDialog();
			if (isSuccess) {
				AndroidUtil.hideKeyBoard(this, etReplyContent);
				Intent intent = new Intent();
				// The caller gets back the position it passed in plus the sent text.
				intent.putExtra("position", position);
				intent.putExtra("replyContent", mCurrentInput);
				setResult(Activity.RESULT_OK,intent);
				finish();
			}else {
				Toast.makeText(getApplicationContext(), basePackage.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		case HttpReplyCommentInAnswer.CMD:
			dismissWaitDialog();
			if (isSuccess) {
				AndroidUtil.hideKeyBoard(this, etReplyContent);
				Intent intent = new Intent();
				// This route returns RESULT_OK with an empty intent.
				setResult(Activity.RESULT_OK,intent);
				finish();
			}else {
				Toast.makeText(getApplicationContext(), basePackage.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		case ReplyToCommentForGroup.CMD:
			dismissWaitDialog();
			if (isSuccess) {
				AndroidUtil.hideKeyBoard(this, etReplyContent);
				// The returned package is cast to the request type to read the comment id it
				// carries.
				ReplyToCommentForGroup b = (ReplyToCommentForGroup)basePackage;
				Intent intent = new Intent();
				intent.putExtra("commentId", b.groupShareCommentId);
				setResult(Activity.RESULT_OK,intent);
				finish();
			}else {
				showShortToast(basePackage.getServerMsg());
			}
			break;
		}
	}

}
