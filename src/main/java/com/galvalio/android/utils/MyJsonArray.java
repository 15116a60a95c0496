/*
 * Extends JSONArray so that nested objects come back as MyJsonObject and string reads turn "null"
 * in any case into "". Each nested object is converted by serializing it with toString and parsing
 * the text again, so the result is a separate copy whose changes the array does not see.
 */
package com.galvalio.android.utils;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyJsonArray extends JSONArray{
	
	public MyJsonArray() {
    }

	public MyJsonArray(String json) throws JSONException {
        super(json);
    }

    public MyJsonArray(Collection copyFrom) {
        super(copyFrom);
    }

    public MyJsonArray(JSONTokener readFrom) throws JSONException {
        super(readFrom);
    }

	/**
	 * Throws if the index is out of range or the element is not an object.
	 */
	public MyJsonObject getJSONObject(int index) throws JSONException {
		JSONObject obj = super.getJSONObject(index);
		return new MyJsonObject(new JSONTokener(obj.toString()));
	}

	public String getString(int index) throws JSONException {
		String s = super.getString(index);
		if(s != null && s.equalsIgnoreCase("null")){
			return "";
		}
		return s;
	}
	
	/**
	 * Returns null when the index holds no object. If reparsing fails, the trace is printed and
	 * null is returned.
	 */
	public MyJsonObject optJSONObject(int index){
		JSONObject obj = super.optJSONObject(index);
		if(obj == null){
			return null;
		}
		MyJsonObject o = null;
		try {
			o = new MyJsonObject(new JSONTokener(obj.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}
	
	public String optString(int index){
		String s = super.optString(index);
		if(s != null && s.equalsIgnoreCase("null")){
			return "";
		}
		return s;
	}
	
	/**
	 * A fallback of "null" is also returned as "".
	 */
	public String optString(int index, String fallback){
		String s = super.optString(index, fallback);
		if(s != null && s.equalsIgnoreCase("null")){
			return "";
		}
		return s;
	}
	
}
