/*
 * Sends one chat message to a target user and records the outcome on a stored chat-message row
 * identified by dbId. A reply with errorCode 0 sets send_status to 1. A non-zero reply or
 * onSendFail sets it to 2. The first send and resends build the same payload and differ only in
 * isResend (0 or 1). Because stime is fixed at construction, a resend keeps the original
 * timestamp.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.ChatMsgBean;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class SocketSendChatMsgCmd extends BaseCmdPackage{

	public static final int CMD_SEND_CHAT_MSG = 0x200;
	
	private static final String TAG = "HttpSendChatMsg";
	
	private long targetUid;
	private String msgContent;
	private int contentType;
	private long timeStamp;
	/**
	 * Row id updated on reply or failure. The caller must set it before a reply arrives, otherwise
	 * the update targets whatever value the field holds.
	 */
	public long dbId;
	
	public SocketSendChatMsgCmd(Context context, long targetUid, String msgContent) {
		super(context, CMD_SEND_CHAT_MSG, true);
		this.targetUid = targetUid;
		this.msgContent = msgContent;
		// Plain messages use content type 0. The image subclass passes 1 through the other
		// constructor.
		contentType = 0;
		// Captured once, so every send and resend of this command reports the same stime.
		timeStamp = System.currentTimeMillis();
	}

	
	
	public SocketSendChatMsgCmd(Context context, long targetUid, String msgContent, int contentType) {
		super(context, CMD_SEND_CHAT_MSG, true);
		this.targetUid = targetUid;
		this.msgContent = msgContent;
		this.contentType = contentType;
		timeStamp = System.currentTimeMillis();
	}



	@Override
	public void dealReturnJson(Context context, String res, long errorCode) {
		ContentValues values = new ContentValues();
		if(errorCode==0){
			values.put("send_status", 1);
		}else{
			values.put("send_status", 2);
			this.errorCode = 1;
			LogUtil.e(TAG, "发送聊天消息返回code不正常 - serverErrorCode:"+errorCode);
		}
		ChatMsgBean.updateChatMsg(context, values, dbId);
	}
	
	@Override
	protected byte[] getResendByteData(){
		JSONObject json = new JSONObject();
		byte[] data = null;
		try {
			json.put("tuid", targetUid);
			json.put("msg", msgContent);
			json.put("lid", this.lid);
			json.put("ctype", contentType);
			json.put("isResend", 1);
			json.put("stime", this.timeStamp);
			String jsonStr = json.toString();
			data = super.getSendByteData(jsonStr);
		} catch (Exception e) {
			LogUtil.e(TAG, "组装重发聊天信息异常", e);
			errorCode = 1;
		}
		return data;
	}
	
	@Override
	public byte[] getByteData(Context mContext) {
		JSONObject json = new JSONObject();
		byte[] data = null;
		try {
			json.put("tuid", targetUid);
			json.put("msg", msgContent);
			json.put("lid", this.lid);
			json.put("ctype", contentType);
			json.put("isResend", 0);
			json.put("stime", this.timeStamp);
			String jsonStr = json.toString();
			data = super.getSendByteData(jsonStr);
		} catch (Exception e) {
			LogUtil.e(TAG, "组装发送聊天信息异常", e);
			errorCode = 1;
		}
		return data;
	}
	
	@Override
	public void onSendFail(Context context){
		super.onSendFail(context);
		ContentValues values = new ContentValues();
		values.put("send_status", 2);
		ChatMsgBean.updateChatMsg(context, values, dbId);
	}

	/**
	 * Lets a subclass swap the content after construction. The image command uses it to send the
	 * uploaded file name instead of the local one.
	 */
	protected void setMsgContent(String content){
		this.msgContent = content;
	}

}
