/*
 * Fetches one page of suggested users after registration via GET, and turns each JSON entry into a
 * FilterUser appended to datas. Pages are 20 users wide.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.FilterUser;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRegSuggestion extends BaseCmdPackage {

	private static final String TAG = "HttpRegSuggestion";

	public static final int CMD = 100083;

	public int pageIndex;

	public ArrayList<FilterUser> datas = new ArrayList<FilterUser>();

	public HttpRegSuggestion(Context context, int pageIndex) {
		super(context, CMD, false);
		this.pageIndex = pageIndex;
	}

	@Override
	public void dealReturnJson(Context context, String result, long lastModified) {
		try {
			JSONObject jObj = new JSONObject(result);

			JSONArray array = jObj.getJSONArray("data");

			// An empty data array is treated as being past the last page: errorCode becomes 1 and
			// the server message is set to the last-page text. A parse error is reported the same
			// way.
			if (array != null && array.length() > 0) {
				int size = array.length();
				for (int i = 0; i < size; i++) {
					JSONObject obj = array.getJSONObject(i);
					FilterUser temp = new FilterUser();
					temp.simpleDesc = obj.getString("detail");
					temp.fanCount = obj.getInt("fansCount");
					temp.gender = obj.getInt("gender");
					temp.img = obj.getString("img");
					temp.name = obj.getString("name");
					temp.position = obj.getString("position");
					temp.uid = obj.getLong("uid");
					temp.userAuthType = obj.getInt("userType");
					temp.connectionScore = obj.getDouble("connectionsScore");
					temp.singleType = obj.getInt("single");
					// Every suggestion starts checked and not yet followed.
					temp._isCheck = true;
					temp._isMyAttention = false;
					datas.add(temp);
				}
			} else {
				errorCode = 1;
				setServerMsg("已经是最后一页");
				LogUtil.e(TAG, "HttpRegSuggestion 没有数据过来");
			}

		} catch (Exception e) {
			errorCode = 1;
			setServerMsg("已经是最后一页");
			LogUtil.e(TAG, "HttpRegSuggestion", e);
		}
	}

	@Override
	public String getGetUrl(Context context) {
		// pageIndex is zero-based: page 0 requests start=0 and page 2 requests start=40, each with
		// limit=20, so the multiplier must stay equal to the limit.
		int startPos = pageIndex * 20;
		return super.getGetUrl(context) + "/wenda/m/register!regAfterRecom.action?" 
						+ "start=" + startPos 
						+ "&limit=20";
	}

}
