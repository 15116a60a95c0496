/*
 * Sends a heartbeat with no body. When a reply arrives, its curMsgSeq is passed to handleSeq,
 * which checks it against the client sequence in preferences, records any gap through SeqBean and
 * then adopts the server value. The inherited lastSendTime and the local lastRecTime, set on every
 * reply, form an unanswered-send check. Building the next heartbeat while a send is still
 * unanswered throws DZQException.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.DZQException;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.SeqBean;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳包，登录或建立连接成功后定时发送
 */
public class SocketHeartBeatCmd extends BaseCmdPackage {

	public static final Integer SEQ_ID = 10002;
	/**
	 * lastRecTime starts at 0 and is reset to 0 along with lastSendTime whenever the
	 * unanswered-send check fails.
	 */
	private long lastRecTime = 0;

	public SocketHeartBeatCmd(Context context) {
		super(context, 7, true, 100000L);
		// Fixed sequence id, distinct from SocketLoginCmd (10001) and SocketSetupConn (10003).
		seqId = SEQ_ID;
	}

	/**
	 * 服务器返回的服务器消息序列号与客户端当前消息序列号比对
	 */
	public static void handleSeq(Context context, long serverMsgSeq) {
		// 检验序列号
		if (serverMsgSeq > 0) {
			// Only positive server sequences are compared. Whatever the outcome, the server value
			// becomes the new client sequence.
			long clientMsgSeq = DZQPrefrence.getClientSeqId(context);
			// Equal values mean no gap, so nothing is recorded and only the stored value is
			// rewritten.
			if (serverMsgSeq != clientMsgSeq) {
				LogUtil.e("HeartBeatCmd",
						"心跳、登录、连接       检测返回的序列号发现有丢失的消息, serverMsgSeq : "
								+ serverMsgSeq + " *** clientMsgSeq : "
								+ clientMsgSeq);
				if (serverMsgSeq > clientMsgSeq) {
					// 把有序列号间隙的起始编号与结束编号存到断层表中
					LogUtil.e("HeartBeatCmd", "有序列号间隙");
					ContentValues cv;
					// Example: client 100 and server 150 give diff 50, i 1 and m 10, so the ranges
					// 101–150 and 101–110 are recorded.
					long diff = serverMsgSeq - clientMsgSeq;
					int i = (int) (diff / 40L);
					if(i == 0 || i == 1){
						cv = new ContentValues();
						cv.put("begin", clientMsgSeq + 1l);
						cv.put("end", serverMsgSeq);
						SeqBean.saveSeq(context, cv);
						int m = (int) (diff % 40L);
						// m is used only when i is 1. With client 100 and server 140, diff is 40,
						// i is 1 and m is 0, so only 101–140 is recorded. With server 120, i is 0
						// and only 101–120 is recorded.
						if(i == 1 && m > 0){
							cv = new ContentValues();
							cv.put("begin", clientMsgSeq + 1l);
							cv.put("end", serverMsgSeq - 40L);
							SeqBean.saveSeq(context, cv);
						}
					}else{
						// A diff of 80 or more records only the last 40. For example, server 200
						// records 161–200, plus 0–160.
						cv = new ContentValues();
						cv.put("begin",
								serverMsgSeq - 40L + 1);
						cv.put("end", serverMsgSeq);
						SeqBean.saveSeq(context, cv);
						cv = new ContentValues();
						cv.put("begin", 0);
						cv.put("end", serverMsgSeq - 40L);
						SeqBean.saveSeq(context, cv);
					}
				} else {
					// 序列号乱序了
					LogUtil.e("HeartBeatCmd", "序列号乱序了");
					// Server behind client: records the range 0 to server + 100000. For example,
					// server 5 records 0–100005.
					ContentValues cv = new ContentValues();
					cv.put("begin", 0);
					cv.put("end", serverMsgSeq
							+ 100000L);
					SeqBean.saveSeq(context, cv);
				}
			}
			// Runs even after a gap is recorded, so a later call with the same server value finds
			// no gap.
			DZQPrefrence.setClientSeqId(context, serverMsgSeq);
		} else {
			LogUtil.e("HeartBeatCmd", "server seq is " + serverMsgSeq);
		}
	}

	/**
	 * 心跳回应
	 */
	@Override
	public void dealReturnJson(Context context, String content, long errorCode) {
		LogUtil.v("HeartBeatCmd", "============> 心跳回应了");
		// Set before the error check, so any reply, even a failed one, counts as answered.
		lastRecTime = System.currentTimeMillis();
		// The parameter errorCode hides the inherited field, so this tests the reply code and
		// never changes the field.
		if (errorCode == 0) {
			try {
				JSONObject obj = new JSONObject(content);
				// optLong gives 0 when curMsgSeq is missing, and handleSeq only logs a value that
				// is not positive.
				long serverMsgSeq = obj.optLong("curMsgSeq");
				handleSeq(context, serverMsgSeq);
			} catch (JSONException e) {
				LogUtil.w("HeartBeatCmd", "解析心跳json异常", e);
			}
		}
	}

	@Override
	public byte[] getByteData(Context context) throws DZQException {
		LogUtil.v("HeartBeatCmd", "============gb1" + " lastSendTime "
				+ lastSendTime + " lastRecTime " + lastRecTime);
		/** 上次发送后还没收到心跳回应时，重置时间并抛出异常 */
		if (lastSendTime > lastRecTime) {
			// lastRecTime is written only in dealReturnJson. A send with no reply since then makes
			// this build throw, and zeroing both times lets the next attempt go out.
			lastSendTime = 0;
			lastRecTime = 0;
			throw new DZQException();
		} else {
			LogUtil.v("HeartBeatCmd", "<============= 发送心跳, uid: "
					+ uid);
			// The heartbeat has no JSON body, so null is passed to getSendByteData.
			return super.getSendByteData(null);
		}

	}

	@Override
	public byte[] getBuffer() throws DZQException {
		LogUtil.v("HeartBeatCmd", "============gb2" + " lastSendTime "
				+ lastSendTime + " lastRecTime " + lastRecTime);
		/** 上次发送后还没收到心跳回应时，重置时间并抛出异常 */
		if (lastSendTime > lastRecTime) {
			// Same check as getByteData, for the buffered send path.
			lastSendTime = 0;
			lastRecTime = 0;
			throw new DZQException();
		} else {
			LogUtil.v("HeartBeatCmd", "<============= 发送心跳, uid: "
					+ uid);
			return super.getBuffer();
		}
	}

	@Override
	public boolean isNeedRemove() {
		return false;
	}
}
