/*
 * Loads the image list of one party by GET and appends each entry's img string to the public imgs
 * list; failures set errorCode to 1 and log.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpGetPartyAlbum extends BaseCmdPackage{

	public static final int CMD = 100016;
	/**
	 * Created in the constructor, so it is never null, only empty when nothing was parsed.
	 */
	public ArrayList<String> imgs;
	private int pid;
	private static final String TAG = "HttpGetPartyAlbum";
	
	public HttpGetPartyAlbum(Context context, int pid) {
		super(context, CMD, false);
		this.pid = pid;
		imgs = new ArrayList<>();
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				int errCode = jsonObject.getInt("code");
				if (0 == errCode) {
					JSONArray array = jsonObject.getJSONArray("data");
					int length = array.length();
					// An empty data array is not an error here; imgs simply stays empty.
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							JSONObject jsonObj = array.getJSONObject(i);
							// A missing img throws into the catch, but images already added stay
							// in imgs.
							String img = jsonObj.getString("img");
							imgs.add(img);
						}
					}
				} else {
					errorCode = 1;
					LogUtil.e(TAG, "code : " + errCode);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "json parse error", e);
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}
	
	@Override
	public String getGetUrl(Context context) {
		// The query always sends start 0 and limit 50; pid is the only part that varies.
		return super.getGetUrl(context) + "/wenda/m/party/partyAction!partyAlbum.action?pid=" + pid + "&limit=50&start=0";
	}
}
