/*
 * Acknowledges one pushed message by its sequence number, with a status of RECEIVED (1) or READED
 * (2). The payload holds the inherited lid, the status and the sequence. The server's reply is
 * only logged and changes no state.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketReceipt extends BaseCmdPackage{

	public static final int CMD = 0x002;
	public static final int RECEIVED = 1;
	public static final int READED = 2;
	private static final String TAG = "SocketReceipt";
	

	private int status;
	/**
	 * Sequence number of the message being acknowledged, sent as "msgSeq".
	 */
	private int _seqId;
	public int _position;
	public int _notifyId;
	
	public SocketReceipt(Context context, int seqID, int status) {
		super(context, CMD, true);
		this._seqId = seqID;
		this.status = status;
	}
	

	@Override
	public void dealReturnJson(Context context, String res, long errorCode) {
		LogUtil.d(TAG, "回执有返回信息");
	}

	@Override
	public byte[] getByteData(Context mContext) {
		JSONObject json = new JSONObject();
		byte[] data = null;
		try {
			json.put("lid", this.lid);
			json.put("status", this.status);
			json.put("msgSeq", _seqId);
			String jsonStr = json.toString();
			data = super.getSendByteData(jsonStr);
		} catch (JSONException e) {
			LogUtil.e(TAG, "组装推送回执异常", e);
			// A JSON build error leaves data null and marks the command failed.
			errorCode = 1;
		}
		return data;
	}

}
