/*
 * Forwards a shared item with an optional comment. onCreate reads the forward id, type and text
 * from the intent and prefills either a quoted line below the editor or a "//@user : text" chain
 * inside it. Tapping the top-right button sends a HttpPublishShare through the bound service.
 * Typing "@" opens a picker of saved at-users, or the friend list screen when there are none, and
 * inserts the chosen name at the cursor. The original author and each name returned from the
 * friend list are collected in atNames and sent with the request; success closes the screen with
 * RESULT_OK.
 */
package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.bean.AtUserBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpPublishShare;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

/**
 * 圈内发表
 */
public class InnerSendActivity extends BaseActivity{
	/**
	 * Request code tying the friend-list startActivityForResult calls to onActivityResult.
	 */
	private static final int CODE_GET_USER_NAME = 1;
	
	EditText etTop;
	/**
	 * Created in onCreate before any insertion; holds the original author plus each name returned
	 * by the friend list screen.
	 */
	ArrayList<String> atNames;
	
	/**
	 * When getAllAtUser returns null, the dialog is skipped and the friend list opens directly.
	 */
	final void showAtUserDialog() {
		final CharSequence[] allAtUser = AtUserBean.getAllAtUser(getApplicationContext());
		if(allAtUser != null) {
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
	        builder.setItems(allAtUser, new android.content.DialogInterface.OnClickListener() {						
				@Override
				public void onClick(DialogInterface arg0, int at) {
					// Inserts the picked name plus a space at the cursor and moves the cursor
					// after it, e.g. cursor 4 and name "Tom" gives selection 4+3+1=8. When the
					// cursor is at the end, append is used instead.
					int start = etTop.getSelectionStart();
					String oldText = etTop.getText().toString();
					if(start >= oldText.length()) {
						etTop.append(allAtUser[at] + " ");
						etTop.setSelection(start + allAtUser[at].length() + 1);
					} else {
						etTop.setText(oldText.subSequence(0, start) + 
								allAtUser[at].toString() + " " + oldText.substring(start));
						etTop.setSelection(start + allAtUser[at].length() + 1);
					}
					
				}
			});
	        builder.setTitle("请选择");
	        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
	        builder.setPositiveButton("查找好友列表", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(InnerSendActivity.this, ListUserInfoActivity.class);
					intent.putExtra("isFindForAt", true);
					intent.putExtra("queryType", 1);
					startActivityForResult(intent, CODE_GET_USER_NAME);
				}
			});
			AlertDialog setDialog = builder.create();
			setDialog.show();
		} else {
			Intent intent = new Intent(this, ListUserInfoActivity.class);
			intent.putExtra("isFindForAt", true);
			intent.putExtra("queryType", 1);
			startActivityForResult(intent, CODE_GET_USER_NAME);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results for this request code are handled; a cancelled pick leaves the text
		// unchanged.
		if(CODE_GET_USER_NAME == requestCode && RESULT_OK == resultCode) {
			String userName = data.getStringExtra("userNameForAt");
			atNames.add(userName);
			int start = etTop.getSelectionStart();
			String oldText = etTop.getText().toString();
			if(start >= oldText.length()) {
				etTop.append(userName + " ");
				etTop.setSelection(userName.length() + start + 1);
			} else {
				etTop.setText(oldText.subSequence(0, start) + userName + 
						" " + oldText.substring(start));
				etTop.setSelection(userName.length() + start + 1);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "InnerSendActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_send_new);
		
		atNames = new ArrayList<String>();;		
		
		String userName = getIntent().getStringExtra("userName");
		String feedsContent = getIntent().getStringExtra("titleStr");
		String preContent = getIntent().getStringExtra("bottomContent");
		final int forwardId = getIntent().getIntExtra("forwardId", 0);
		final String forwardType = getIntent().getStringExtra("forwardType");
		boolean isOriginal = getIntent().getBooleanExtra("isOriginal", false);
		final int currentId = getIntent().getIntExtra("currentId", 0);
		
		// Without a forward id and type there is nothing to forward, so the screen closes before
		// any view is set up.
		if(forwardId == 0 || CommonUtil.isEmpty(forwardType)) {
			LogUtil.e(TAG, "forwardId : " + forwardId + " forwardType : " + forwardType);
			finish();
			return;
		}
		
		etTop = (EditText) findViewById(R.id.etInnerSend);		
		TextView tvMid = (TextView) findViewById(R.id.txtIncludeContent);
		
		// A one-element array lets the anonymous filter write to a local variable.
		final String[] content = {""};
		// The filter only watches the input and returns null, so text is accepted unchanged; a
		// source of exactly "@" opens the picker.
		etTop.setFilters(new InputFilter[]{
				new InputFilter(){

					@Override
					public CharSequence filter(CharSequence source,
							int arg1, int arg2, Spanned arg3, int arg4, int arg5) {
						// 输入 @ 时弹出选择用户的对话框
						content[0] = source.toString();
						if(content[0] != null && content[0].equals("@")) {
							showAtUserDialog();
						}
						return null;
					}
				}
		});
		// For an original item the quote goes into the read-only view; otherwise the chain is
		// prefilled in the editor with the cursor at its end, and the earlier content is shown
		// below.
		if(isOriginal) {
			tvMid.setText("@" + userName + " " + feedsContent);
		} else {
			etTop.setText(" //@" + userName + " : " + feedsContent);
			etTop.setSelection(etTop.getText().toString().length());
			tvMid.setText(preContent);
		}	
		
		// The original author is always in the at list, even if the user removes the name from the
		// text.
		atNames.add(userName);
		
		//按钮监听事件
		setTitle("转发分享");
		setTopLeftImageButtonBackAction();
		setTopRightButtonListener("发送", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showWaitDialog(InnerSendActivity.this, "请稍等..", null);
				// The request is built at tap time, so it carries the editor text as edited.
				HttpPublishShare innerSendIMO = new HttpPublishShare(getApplicationContext(), etTop.getText().toString(), 
						null, 5, forwardId, forwardType);
				innerSendIMO.innserSendAtUsers = atNames;
				innerSendIMO.currentId = currentId;
				sendMsgToService(innerSendIMO);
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
	protected void onReceiveMsgFromService(int cmdType, BaseCmdPackage bcp,
			boolean isSuccess) {
		switch (cmdType) {
		case HttpPublishShare.CMD:
			dismissWaitDialog();
			if(isSuccess) {
				Toast.makeText(getApplicationContext(), "转发成功", Toast.LENGTH_SHORT).show();
				// RESULT_OK tells the caller the forward went through; on failure the server
				// message is shown and the screen stays open for another try.
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), bcp.getServerMsg(), 
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}		
	}
}
