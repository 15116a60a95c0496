/*
 * Loads the hot keyword list and turns each entry into a Hotkey. Each Hotkey pairs a tag name with
 * one popularity number, and the entries are appended to datas in server order.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.MyJsonArray;
import com.galvalio.android.utils.MyJsonObject;

import java.util.ArrayList;

import org.json.JSONException;

public class HttpGetHotkeyList extends BaseCmdPackage {
	public static final int CMD = 100130;
	private static final String TAG = "HttpGetHotkeyList";

	public ArrayList<Hotkey> datas;

	public HttpGetHotkeyList(Context context) {
		super(context, CMD, false);
		datas = new ArrayList<Hotkey>();
	}

	@Override
	public void dealReturnJson(Context context, String json, long resultCode) {
		// A nonzero resultCode sets errorCode to 1 without reading the body.
		if (resultCode == 0) {
			try {
				MyJsonArray jsonArray = new MyJsonObject(json)
						.getJSONArray("data");
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					MyJsonObject jsonObj = jsonArray.getJSONObject(i);
					// The hot value is the sum of three counts. For example, questionCount 3,
					// followCount 5 and shareCount 2 give hot 10. If a later entry fails to parse,
					// the entries added before it stay in datas.
					datas.add(new Hotkey(jsonObj.getInt("questionCount")
							+ jsonObj.getInt("followCount")
							+ jsonObj.getInt("shareCount"), jsonObj
							.getString("tagName")));
				}
			} catch (JSONException e) {
				errorCode = 1;
				LogUtil.e(TAG, "json parse fail", e);
			}
		} else {
			errorCode = 1;
		}

	}

	@Override
	public String getGetUrl(Context context) {
		StringBuilder url = new StringBuilder(super.getGetUrl(context));
		url.append("/wenda/m/hotkey.action?");
		return url.toString();
	}

	/**
	 * A plain holder pairing a tag name (key) with its summed popularity count (hot).
	 */
	public static class Hotkey {
		public int hot;

		public String key;

		public Hotkey(int hot, String key) {
			this.hot = hot;
			this.key = key;
		}
	}
}
