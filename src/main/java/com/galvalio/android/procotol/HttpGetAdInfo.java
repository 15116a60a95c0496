/*
 * Fetches ad configuration as a GET and parses one reply into three results: discover entries in
 * the shared static list, push tags in tagDatas, and ads in datas. The tag array, the ad version
 * and the raw ad array are also written to DZQPrefrence. Parsing runs top to bottom, so a
 * JSONException stops it partway. Earlier results and saved preferences are kept, and errorCode is
 * set to 1.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.ADBean;
import com.galvalio.android.bean.TagBean;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetAdInfo extends BaseCmdPackage {
	public static final int CMD = 100056;
	
	
	private static final String TAG = "HttpGetAdInfo";
	
	public ArrayList<ADBean> datas = new ArrayList<ADBean>();
	/**
	 * Static, so every instance shares it. Each discover parse replaces the whole list, and each
	 * item keeps a reference to the request that built it.
	 */
	public static List<DiscoverItem> discovers;
	
	public ArrayList<TagBean> tagDatas = new ArrayList<TagBean>();
	
	public HttpGetAdInfo(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String json, long errCode) {
		try {
			JSONObject jsonObject2=new JSONObject(json);
			JSONObject jsonObject=jsonObject2.getJSONObject("data");
			LogUtil.e("", "广告jsonObject:" +jsonObject);
			
			JSONObject discoverObj=jsonObject.getJSONObject("discover");
			JSONArray discoverArray=discoverObj.getJSONArray("a");
			
			discovers=new ArrayList<DiscoverItem>();
		
			for (int i = 0; i < discoverArray.length(); i++) {
				DiscoverItem di=new DiscoverItem(this);
				JSONObject object=discoverArray.getJSONObject(i);
				di.icon=object.getString("icon");
				di.name=object.getString("name");
				di.url=object.getString("url");
				
				discovers.add(di);
			}

			// 读取但不使用，缺失时抛出异常
			jsonObject.getInt("pushTagVersion");
			JSONArray tags=jsonObject.getJSONArray("pushTagValue");
			for (int i = 0; i < tags.length(); i++) {
				JSONObject object=tags.getJSONObject(i);
				String name=object.optString("name","");
				String purl=object.optString("url","");
				// tagDatas and datas are only appended to, so parsing twice on one instance
				// accumulates entries.
				tagDatas.add(new TagBean(name, purl));
			}
			DZQPrefrence.setTagJson(context, tags.toString());
			
			DZQPrefrence.setCurrentADVersion(context, jsonObject.getInt("version"));
			// 保存广告json
			JSONArray adJsonArray = jsonObject.getJSONArray("ad");
			DZQPrefrence.setAdJson(context, adJsonArray.toString());
			int length = adJsonArray.length();
			// An empty ad array counts as failure, yet that empty array has already been saved
			// above.
			if (length > 0) {
				ADBean adBean = null;
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject3 = adJsonArray.getJSONObject(i);
					// Note the mapping below: type goes into jumpType and jump goes into
					// targetIdType.
					int type = jsonObject3.getInt("type");
					int jump = jsonObject3.getInt("jump");
					int targetId = 0;
					// A missing or non-integer target_id is logged and left as 0 instead of
					// failing the whole parse.
					try {
						targetId = jsonObject3.getInt("target_id");
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.i("", "HttpGetAdInfotargetId数据类型错误");
					}
					
					String imageId = jsonObject3.getString("imageId");
					// 广告跳转的链接
					String jumpUrl = jsonObject3.getString("url");
					adBean = new ADBean();
					adBean.imgId = imageId;
					adBean.jumpType = type;
					adBean.jumpUrl = jumpUrl;
					adBean.targetId = targetId;
					adBean.targetIdType = jump;
					datas.add(adBean);
				}
			} else {
				LogUtil.e(TAG, "广告json数据长度为0");
				errorCode = 1;
			}

		} catch (JSONException e) {
			LogUtil.v(TAG, "json parse error", e);
			errorCode = 1;
			LogUtil.e("", "errorCode222:" + errorCode);
		}
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/wenda/m/ad.action?";
	}

}
