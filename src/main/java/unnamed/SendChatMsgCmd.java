/*
 * Sends a chat message to one user and records its delivery state in the local chat table. The
 * message row is found by localMsgId, which the caller sets after construction. dealReturnJson
 * marks the row sent (1) or failed (2) according to the server code, and onSendFail marks it
 * failed. First sends and resends build the same JSON and differ only in the isResend flag.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import org.json.JSONObject;

public class SendChatMsgCmd extends BaseCmdPackage {

	private String content;
	private long toUserId;

	/**
	 * This must be set before a reply or a send failure is handled; otherwise the row update uses
	 * the default value 0.
	 */
	public long localMsgId;
	/**
	 * 聊天类型，默认为0，图片消息为1
	 */
	private int chatType;
	
	/**
	 * The send time is taken once at construction, so resends carry the original send time in
	 * milliseconds.
	 */
	private long sendTime;

	public SendChatMsgCmd(Context context, long toUserId, String content) {
		super(context, 512, true);
		this.toUserId = toUserId;
		this.content = content;
		this.chatType = 0;
		sendTime = System.currentTimeMillis();
	}
	
	public SendChatMsgCmd(Context context, long toUserId, String content,int chatType) {
		super(context, 512, true);
		this.toUserId = toUserId;
		this.content = content;
		this.chatType = chatType;
		sendTime = System.currentTimeMillis();
	}
	
	/**
	 * The image subclass uses this to swap in the server file name once its upload finishes.
	 */
	protected void setContent(String content){
		this.content = content;
	}

	@Override
	public void dealReturnJson(Context context, String content, long errorCode) {
		// 更新db上此条消息状态，成功为已发送，失败为失败
		ContentValues cv = new ContentValues();
		if (errorCode == 0) {
			cv.put("send_status", 1);
		} else {
			cv.put("send_status", 2);
			this.errorCode = 1;
			AppLogger.error("HttpSendChatMsg", "发送聊天消息返回code不正常 - serverErrorCode:" + errorCode);
		}

		// The row is updated on both outcomes, so a message never stays in its pending state after
		// a reply arrives.
		ChatMsgDao.updateChatMsg(context, cv, localMsgId);
	}

	@Override
	public byte[] getByteData(Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("tuid", toUserId);
			json.put("msg", content);
			json.put("lid", lid);
			json.put("ctype", chatType);
			json.put("isResend", 0);
			json.put("stime", sendTime);
			return super.getSendByteData(json.toString());
		} catch (Exception e) {
			errorCode = 1;
			AppLogger.warn("HttpSendChatMsg", "组装发送聊天信息异常", e);
			return null;
		}
	}

	@Override
	protected byte[] getResendByteData() {
		JSONObject json = new JSONObject();
		try {
			json.put("tuid", toUserId);
			json.put("msg", content);
			json.put("lid", lid);
			json.put("ctype", chatType);
			// The only difference from getByteData is that isResend is 1.
			json.put("isResend", 1);
			json.put("stime", sendTime);
			return super.getSendByteData(json.toString());
		} catch (Exception e) {
			errorCode = 1;
			AppLogger.warn("HttpSendChatMsg", "组装重发聊天信息异常", e);
			return null;
		}
	}

	@Override
	public void onSendFail(Context context) {
		super.onSendFail(context);
		ContentValues cv = new ContentValues();
		cv.put("send_status", 2);
		ChatMsgDao.updateChatMsg(context, cv, localMsgId);
	}
}
