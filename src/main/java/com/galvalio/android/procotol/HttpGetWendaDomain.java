/*
 * Fetches the domain list and turns each id and name entry of the data array into a KeyBean
 * appended to keys. getGetUrl adds the domains action to the base host, and dealReturnJson parses
 * only when its last argument is 0. Parse errors are logged and never set errorCode, so on a first
 * parse an empty keys list is the only sign of failure.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetWendaDomain extends BaseCmdPackage{

	public static final int CMD = 100123;

	/**
	 * Entries accumulate. The list is never cleared, so repeated parses append duplicates.
	 */
	public ArrayList<KeyBean> keys = new ArrayList<KeyBean>();
	
	public HttpGetWendaDomain(Context context) {
		super(context, CMD, false);
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {

		// Only requestId 0 is parsed. Other values leave keys unchanged.
		if(requestId==0){
			JSONObject content;
			try {
				content = new JSONObject(json);
				JSONArray dataBean = content.getJSONArray("data");
				
				// A malformed entry throws and ends the loop, keeping the keys added before it.
				for (int i = 0; i < dataBean.length(); i++) {
					JSONObject jsonObject = dataBean.getJSONObject(i);
					// Both keys are required. getInt and getString throw when a key is missing,
					// and that ends the loop.
					int id = jsonObject.getInt("id");
					String name = jsonObject.getString("name");

					keys.add(new KeyBean(id, name));
				}

			} catch (JSONException e) {
				LogUtil.w("HttpGetWendaDomain", "json parse error", e);
			}
		}
	}
	
	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getGetUrl(context));
		// The trailing "?" carries no parameters of its own.
		sb.append("/wenda/m/domain/domains.action?");
		return sb.toString();
	}

	/**
	 * Id and name pair built from one entry of the domain list response.
	 */
	public static class KeyBean {
		public int id;
		public String name;
		public KeyBean(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

}
