/*
 * Lets the user either change an existing password or set a first one, depending on a stored
 * preference flag. setViews picks the mode: when DZQPrefrence reports an existing password, it
 * shows the old-password field and hides the tips view; otherwise it does the reverse. The submit
 * handler checks the fields, then shows a wait dialog and sends an HttpModifyPwd command through
 * the bound service. onReceiveMsgFromService dismisses that dialog and shows a result dialog that
 * closes the screen only on success. The tips view's visibility serves as the mode flag for both
 * the submit check and the result text.
 */
package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpModifyPwd;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

public class ModifyPasswordActivity extends BaseActivity {

	TextView tips;

	
	private void setViews() {
		
		
		final EditText oldPwdEdit = (EditText) findViewById(R.id.modify_pwd_old);
		final EditText newPwdEdit = (EditText) findViewById(R.id.modify_pwd_new);
		final EditText confirmPwdEdit = (EditText) findViewById(R.id.modify_pwd_confirm);
		
		
    	setTopLeftImageButtonBackAction();
    	setTopRightButtonListener("提交", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String oldPwd = oldPwdEdit.getText().toString();
				String newPwd = newPwdEdit.getText().toString();
				String confirmPwd = confirmPwdEdit.getText().toString();
				
				// The old password is required only in change mode; in set mode its field is
				// hidden, so an empty value passes this check.
				if(tips.getVisibility() != View.VISIBLE && CommonUtil.isEmpty(oldPwd)){
					Toast.makeText(getApplicationContext(), "请输入旧密码", Toast.LENGTH_SHORT).show();
				}else if(CommonUtil.isEmpty(newPwd) || CommonUtil.isEmpty(confirmPwd)){
					Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				}else if(newPwd.length() > 30 || confirmPwd.length() > 30){
					Toast.makeText(getApplicationContext(), "密码长度30位以内", Toast.LENGTH_SHORT).show();
				}else if(newPwd.length() < 6 || confirmPwd.length() < 6){
					Toast.makeText(getApplicationContext(), "密码长度6位或以上", Toast.LENGTH_SHORT).show();
				}else if(!newPwd.equals(confirmPwd)){
					Toast.makeText(getApplicationContext(), "新密码和确认密码不一致", Toast.LENGTH_SHORT).show();
				}else{
					// The wait dialog stays up until the HttpModifyPwd reply arrives and
					// dismissWaitDialog is called.
					showWaitDialog(ModifyPasswordActivity.this, "正在提交，请稍等..", null);
					sendMsgToService(new HttpModifyPwd(getApplicationContext(),oldPwd,newPwd));
					AndroidUtil.hideKeyBoard(ModifyPasswordActivity.this);
				}
			}
    	});
    	
    	
    	
		// The tips view is assigned after the submit listener is built, but the listener only
		// reads it when clicked, which is after this line has run.
		tips = (TextView) findViewById(R.id.modify_pwd_tips);
		
		if(DZQPrefrence.isHasPwdForSinaOrQQ(getApplicationContext())){
			tips.setVisibility(View.GONE);
			oldPwdEdit.setVisibility(View.VISIBLE);
			setTitle("修改密码");
		}else{
			tips.setVisibility(View.VISIBLE);
			oldPwdEdit.setVisibility(View.GONE);
			setTitle("设置密码");
		}
		
		
	}
	
	/**
	 * 提示框
	 * @param msg			要提示的消息
	 * @param isMsgNormal	消息是否正常
	 */
	private void showDialog(String msg,final boolean isMsgNormal){
		AlertDialog.Builder builder = new AlertDialog.Builder(ModifyPasswordActivity.this);
		builder.setMessage(msg);
		
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Only a success message closes the screen; after a failure the user stays on the
				// form to retry.
				if(isMsgNormal){
					finish();
				}
			}
		});

		builder.create().show();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	TAG = ModifyPasswordActivity.class.getSimpleName() + CommonUtil.getRandomStr();
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.activity_modify_password);
    	setTitle("修改密码");
    	
    	setTopLeftImageButtonBackAction();
    	
    	setViews();
    	
		startBindService();
    }
    
    
    @Override
    protected void onDestroy() {
    	// Unbinds before the base teardown, mirroring startBindService in onCreate.
    	stopBindService();
    	super.onDestroy();
    }
    
	@Override
    protected void onReceiveMsgFromService(int eventType, BaseCmdPackage eventObj,boolean isSuccess) {
    	
    	switch (eventType) {
		case HttpModifyPwd.CMD:
			
			dismissWaitDialog();
			
			if(isSuccess){
				if(tips.getVisibility() == View.VISIBLE){
					showDialog("密码设置成功", isSuccess);
				}else{
					showDialog("新密码修改成功", isSuccess);
				}
			}else{
				// The failure text comes from the reply package rather than a fixed string.
				showDialog(eventObj.getServerMsg(),isSuccess);
			}
			break;

		default:
			break;
		}
    }
}
