/*
 * Acknowledges a pushed message by sending the session lid, the message sequence number and a
 * status. The reply to this command is only logged.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketReceiptCmd extends BaseCmdPackage {

	private int msgSeq;
	private int status;
	
	public int ackCount;
	public int lastAckSeq;

	public SocketReceiptCmd(Context context, int msgSeq, int status) {
		super(context, 2, true);
		this.msgSeq = msgSeq;
		this.status = status;
	}

	@Override
	public void dealReturnJson(Context context, String content, long errorCode) {
		AppLogger.info("SocketReceipt", "回执有返回信息");
	}

	@Override
	public byte[] getByteData(Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("lid", lid);
			json.put("status", status);
			json.put("msgSeq", msgSeq);
		} catch (JSONException e) {
			AppLogger.warn("SocketReceipt", "组装推送回执异常", e);
			errorCode = 1;
			// A build failure returns null and sets errorCode to 1, the same way the other
			// commands report it.
			return null;
		}
		return super.getSendByteData(json.toString());
	}
}
