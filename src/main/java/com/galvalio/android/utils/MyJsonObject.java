/*
 * Extends JSONObject so that nested arrays and objects come back as MyJsonArray and MyJsonObject.
 * Chained lookups therefore keep the rule that a "null" string in any case reads as "". Nested
 * values are copied by serializing and reparsing, so edits to them do not reach this object.
 */
package com.galvalio.android.utils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyJsonObject extends JSONObject{
	
	public MyJsonObject() {
    }

    public MyJsonObject(String json) throws JSONException {
        super(json);
    }

    public MyJsonObject(Map copyFrom) {
        super(copyFrom);
    }

    public MyJsonObject(JSONObject copyFrom, String[] names) throws JSONException {
        super(copyFrom, names);
    }

    public MyJsonObject(JSONTokener readFrom) throws JSONException {
        super(readFrom);
    }

	/**
	 * A missing or non-array value throws from super. If reparsing fails, the trace is printed and
	 * null is returned.
	 */
	public MyJsonArray getJSONArray(String name) throws JSONException {
		JSONArray a = super.getJSONArray(name);
		MyJsonArray o = null;
		try {
			o = new MyJsonArray(new JSONTokener(a.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	public MyJsonObject getJSONObject(String name) throws JSONException {
		JSONObject o = super.getJSONObject(name);
		return new MyJsonObject(new JSONTokener(o.toString()));
	}

	public String getString(String name) throws JSONException {
		String s = super.getString(name);
		if(s != null && s.equalsIgnoreCase("null")){
			return "";
		}
		return s;
	}

	/**
	 * Unlike JSONObject's own optJSONArray, this calls getJSONArray and catches any exception. A
	 * missing or wrong-typed name therefore yields null along with a printed stack trace.
	 */
	public MyJsonArray optJSONArray(String name) {
		MyJsonArray o = null;
		try {
			JSONArray a = super.getJSONArray(name);
			o = new MyJsonArray(new JSONTokener(a.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * For an absent name, super returns null and json.toString() throws. The catch turns that into
	 * a printed trace and a null result.
	 */
	public MyJsonObject optJSONObject(String name) {
		JSONObject json = super.optJSONObject(name);
		MyJsonObject o = null;
		try {
			o = new MyJsonObject(new JSONTokener(json.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	public String optString(String name) {
		String s = super.optString(name);
		if(s != null && s.equalsIgnoreCase("null")){
			return "";
		}
		return s;
	}

	/**
	 * A fallback of "null" is also returned as "".
	 */
	public String optString(String name, String fallback) {
		String s = super.optString(name, fallback);
		if(s != null && s.equalsIgnoreCase("null")){
			return "";
		}
		return s;
	}
	
}
