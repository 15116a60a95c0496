/*
 * Tells the server to give the account's unread notifications status 2. On a zero reply code it
 * marks that account's group read locally, and any other code sets errorCode to 1. The account is
 * fixed at construction and is used both to look up the ids and to mark them read.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 通知Server更新推送消息的状态
 * 
 */
public class PushStatusUpdate extends BaseCmdPackage {

	private String account;

	public PushStatusUpdate(Context context, String account) {
		super(context, 100093, false);
		this.account = account;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (code == 0) {
			NotifyBean.markGroupRead(context, account);
		} else {
			errorCode = 1;
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> paramsArray = getPostParams();
		paramsArray.add(new BasicNameValuePair("status", "2"));
		// Unread ids are read when the parameters are built. If there are none, msgSeq is left out
		// and only status is sent.
		int[] seqIds = NotifyBean.unreadSeqIds(context, account);
		if (seqIds.length > 0) {
			StringBuilder sb = new StringBuilder();
			for (int id : seqIds) {
				sb.append(id);
				sb.append(",");
			}
			// Removes the trailing comma, e.g. ids 3 and 7 give "3,7," and then "3,7". This runs
			// only after at least one id was added, so there is always a comma to drop.
			sb.deleteCharAt(sb.length() - 1);
			paramsArray.add(new BasicNameValuePair("msgSeq", sb.toString()));
		}

		return paramsArray;
	}

	@Override
	public String getPostUrl() {
		// The host comes from ServerConfig.imHost, not from the inherited post URL.
		String url = "www".equals("alpha") ? "http://"
				+ ServerConfig.imHost + ":8888/push/status/update" : "http://"
				+ ServerConfig.imHost + "/push/status/update";
		return url;
	}

}
