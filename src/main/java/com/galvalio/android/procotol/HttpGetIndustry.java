/*
 * Downloads the industry id-to-name map and stores it locally through IndustryBean.saveOrUpdate.
 * Nothing is kept on the instance; the only results are the stored rows, errorCode and log output.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.IndustryBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class HttpGetIndustry extends BaseCmdPackage {
	public static final int CMD = 100015;
	private static final String TAG = "HttpGetIndustry";

	public HttpGetIndustry(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String json, long resultCode) {
		if (!CommonUtil.isEmpty(json)) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(json);
				int code = obj.getInt("code");
				if (code == 0) {
					JSONObject tempObj = (JSONObject) obj.getJSONObject("data");
					// Each key of the data object is an industry id, and its string value is the
					// display name. One ContentValues row is built per key.
					Iterator<String> i = tempObj.keys();
					String id;
					String name;
					ArrayList<ContentValues> list = new ArrayList<ContentValues>();
					while (i.hasNext()) {
						id = i.next();
						name = (String) tempObj.getString(id);
						ContentValues contentValues = new ContentValues();
						contentValues.put("industry_id", id);
						contentValues.put("industry_name",
								name);
						list.add(contentValues);
					}
					// Rows are saved only after every key has been read. A parse failure partway
					// through therefore saves none of them. An empty data object passes an empty
					// list.
					IndustryBean.saveOrUpdate(context, list);
					LogUtil.i(TAG, "更新行业选项成功");
				} else {
					// A nonzero server code sets errorCode and logs the code, and nothing is
					// saved.
					errorCode = 1;
					LogUtil.e(TAG, "code : "+code);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "parse json execption",e);
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {
		StringBuilder url = new StringBuilder(super.getGetUrl(context));
		url.append("/wenda/m/base!industry.action?");
		return url.toString();
	}

}
