/*
 * Rejects an application over POST, sending its apply_id and the rejection text as detail; the
 * reply is not read.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class SetNotSuitableCMD extends BaseCmdPackage {

	public static final int CMD = 200039;
	public String rejectMsg;
	public int applyId;
	/**
	 * Stored on the command so the caller can read it back; getParams does not send it.
	 */
	public int position;

	public SetNotSuitableCMD(Context context, int applyId, int position,
			String rejectMsg) {
		super(context, CMD);
		this.applyId = applyId;
		this.position = position;
		this.rejectMsg = rejectMsg;
	}

	@Override
	public void dealReturnJson(Context context, String data, long seq) {

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nameValuePairs = getPostParams();
		nameValuePairs.add(new BasicNameValuePair("apply_id", String
				.valueOf(applyId)));
		// The rejection text is passed through unchanged, including when it is null.
		nameValuePairs.add(new BasicNameValuePair("detail", rejectMsg));
		return nameValuePairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/apply/rejectResume.json";
	}
}
