/*
 * Uploads a map of contact names to phone numbers as one POST field. getParams turns each map
 * entry into a JSON object with "userName" and "phone", collects these in a JSON array and sends
 * the array's text as "content". The reply is ignored.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpSendContacts extends BaseCmdPackage {
	private static final String TAG = "HttpSendContacts";
	public static final int CMD = 100079;
	
	private HashMap<String, String> contacts;
	
	public HttpSendContacts(Context context, HashMap<String, String> contacts) {
		super(context, CMD, false);
		
		this.contacts = contacts;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/phone.action";
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		// Names are map keys, so each name appears once. HashMap order is unspecified, so the
		// array order can vary between calls.
		Iterator<String> i = contacts.keySet().iterator();
		JSONArray array = new JSONArray();
		try {
			while (i.hasNext()) {
				JSONObject contact = new JSONObject();
				String name = i.next();
				String number = contacts.get(name);
				contact.put("userName", name);
				contact.put("phone", number);
				array.put(contact);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "组装联系人Json异常", e);
		}
		// Sent even after an exception, holding the contacts added before it.
		params.add(new BasicNameValuePair("content", array.toString()));
		return params;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		
	}

}
