/*
 * Marks every unread notification of a group as read, first on the push server and then in local
 * storage. getParams sends status "2" and the unread sequence numbers from NotifyBean. When the
 * call's code is 0, dealReturnJson marks the group read locally; otherwise it sets errorCode to 1.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.NotifyBean;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpSetAllMsgReaded extends BaseCmdPackage {
	public static final int CMD = 100093;
	private String group;
	
	public HttpSetAllMsgReaded(Context context, String group) {
		super(context, CMD, false);
		
		this.group = group;
	}

	@Override
	public String getPostUrl() {
		if ("www".equals("alpha")) {
			return "http://" + ProtocolConstants.SOCKET_HOST_NAME + ":8888/push/status/update";
		} else {
			return "http://" + ProtocolConstants.SOCKET_HOST_NAME + "/push/status/update";
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("status", "2"));
		int[] seqs = NotifyBean.getAllUnreadNotifySeqByGroup(context, group);
		// With no unread items, msgSeq is omitted. The loop leaves a trailing comma that
		// deleteCharAt removes: seqs {3, 7, 9} give "3,7,9," and then "3,7,9".
		if (seqs.length > 0) {
			StringBuilder builder = new StringBuilder();
			for (int seq : seqs) {
				builder.append(seq);
				builder.append(",");
			}
			builder.deleteCharAt(builder.length() - 1);
			params.add(new BasicNameValuePair("msgSeq", builder.toString()));
		}
		
		return params;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (code == 0) {
			NotifyBean.updateAllMsgReadedByGroup(context, group);
		} else {
			errorCode = 1;
		}
	}

}
