/*
 * Sends a socket request for offline one-to-one messages between begin and end, with the fixed
 * SEQ_ID as its sequence id. The reply body is not processed in this class.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

/***
 * 
 * type:0（单聊），1（群聊），2（聊天室） queryId：当type=0，填uid，当type=1，填groupId，
 * 当type=2，填roomId begin：起始时间 end：终止时间 filterOption：1(取数据库已有数据的后面一截)、
 * 2(取数据库已有数据的前面一截)
 * 
 */
public class SocketGetOfflineMsg extends BaseCmdPackage {

	public long begin;
	public long end;
	/**
	 * Every instance uses this seqId, so only one pull is pending at a time.
	 */
	public static final Integer SEQ_ID = 10004;

	public SocketGetOfflineMsg(Context context, long begin, long end) {
		super(context, 514, true);
		this.begin = begin;
		this.end = end;
		// seqId is assigned after the super call, so every instance carries SEQ_ID whatever the
		// base constructor set.
		this.seqId = SEQ_ID;
	}

	/**
	 * The response is ignored.
	 */
	@Override
	public void dealReturnJson(Context context, String jsonData, long resultCode) {

	}

	@Override
	public byte[] getByteData(Context context) {
		byte[] data = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("lid", lid);
			// Always a one-to-one query with the own uid as queryId. filterOption 1 asks for the
			// part after the data already stored.
			json.put("type", 0);
			json.put("queryId", uid);
			// begin and end are sent exactly as given to the constructor, with no check of their
			// order.
			json.put("begin", begin);
			json.put("end", end);
			json.put("filterOption", 1);
			// The JSON text goes to the inherited getSendByteData, which produces the bytes that
			// are returned.
			data = super.getSendByteData(json.toString());
		} catch (Exception e) {
			// On failure this returns null and leaves errorCode unchanged.
			LogUtil.w("SocketGetOfflineMsg", "组装拉取离线消息json异常", e);
		}
		return data;
	}

}
