/*
 * Fetches the hot search keywords and collects the name field of each data element into
 * groupHotKeyList, in order. A missing or empty data array is treated as a server-data error. An
 * element without a name string, or bad JSON, is logged and sets errorCode to 1.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * comment:用于搜索
 */ 

public class GetTagForSearch extends BaseCmdPackage{
	public static final int CMD = 110002;

	private static final String TAG = "GetTagForSearch";

	/**
	 * Created empty per instance and only appended to, never cleared.
	 */
	public List<String> groupHotKeyList = new ArrayList<String>();

	public GetTagForSearch(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String json, long serverCode) {
		if (serverCode == 0) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray data = jsonObject.optJSONArray("data");
				// An empty array counts as an error here, not an empty result, and page number
				// plays no part because the request is not paged.
				if (data != null && data.length() > 0){
					for(int i = 0,n = data.length();i<n;i++){
						JSONObject jo = data.getJSONObject(i);
						// getString throws on the first element that lacks name; the names read
						// before it stay in the list.
						String name = jo.getString("name");
						groupHotKeyList.add(name);
					}
				} else {
					errorCode = 1;
					setServerMsg("服务器数据异常");
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "json parse error", e);
			}
		}
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/wenda/m/group/hotkey.htm?";
	}
}
