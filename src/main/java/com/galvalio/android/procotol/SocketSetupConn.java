/*
 * Re-establishes a socket session using the stored lid instead of the account and password. It
 * sends the same client version, device key and OS fields as login. A successful reply updates the
 * friend-list change time and the message sequence. Any error sets errorCode to 1. Sending is
 * capped by sendCount the same way as for login, and the command never reports itself as
 * removable.
 */
package com.galvalio.android.procotol;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galvalio.android.DZQException;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketSetupConn extends BaseCmdPackage{

	public static final int CMD = 0x1;
	/**
	 * Fixed sequence id given to every connection-setup command.
	 */
	public static final Integer SEQ_ID = 10003;
	
	private static final String TAG = "SocketSetupConn";
	
	
	public SocketSetupConn(Context context) {
		super(context, CMD, true);
		this.seqId = SEQ_ID;
	}
	

	@Override
	public void dealReturnJson(Context context, String res, long errorCode) {
		try{
			// The body is parsed before errorCode is checked, so a non-JSON failure reply is
			// reported through the catch block.
			JSONObject json = new JSONObject(res);
			if(errorCode==0){
				
				long friendChangeAt = json.getLong("friendChangeAt");
				long curMsgSeq = json.getLong("curMsgSeq");
				
				DZQPrefrence.setFriendListChangeTime(context, friendChangeAt);
				SocketHeartBeatCmd.handleSeq(context, curMsgSeq);
			}else{
				this.errorCode = 1;
				LogUtil.e(TAG, "无法建立连接");
			}
		}catch(Exception e){
			this.errorCode = 1;
			LogUtil.e(TAG, "解析建立连接返回json异常", e);
		}
	}

	@Override
	public byte[] getByteData(Context mContext) throws DZQException{
		LogUtil.d(TAG, "login send count:"+sendCount);
		// Once sendCount passes 6 it is reset to zero and DZQException is thrown, ending this
		// attempt.
		if(sendCount>6)
		{
			sendCount = 0;
			throw new DZQException();
		}
		JSONObject json = new JSONObject();
		byte[] data = null;
		try {
			
			json.put("lid", this.lid);
			json.put("at", 1);
			json.put("clientVersion", String.valueOf(2.30f));
			String key = DZQPrefrence.getAppDeviceId(mContext);
			// Reuses the stored device key, or else creates one from the telephony id or a random
			// UUID and saves it, so login and connection setup share the same key.
			if(CommonUtil.isEmpty(key)){
				key = ((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				if(CommonUtil.isEmpty(key)){
					key = UUID.randomUUID().toString();
				}
				DZQPrefrence.setAppDeviceId(mContext, key);
			}
			json.put("key", key);
			json.put("os", "android-"+android.os.Build.VERSION.SDK_INT);
			String jsonStr = json.toString();
			data = super.getSendByteData(jsonStr);
		} catch (JSONException e) {
			LogUtil.e(TAG, "组装json异常", e);
			errorCode = 1;
		}
		return data;
	}

	@Override
	public boolean isNeedRemove() {
		return false;
	}
	
	@Override
	public byte[] getBuffer() throws DZQException {
		LogUtil.d(TAG, "setup conn send count:"+sendCount);
		if(sendCount>6)
		{
			sendCount = 0;
			throw new DZQException();
		}
		return super.getBuffer();
	}

	
	
}
