/*
 * Wraps JSONObject string getters so that a value reading "null" in any letter case comes back as
 * an empty string.
 */
package com.galvalio.android.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	/**
	 * A missing name still throws JSONException. In optStringWithDefaultValue, a default of "null"
	 * also becomes "".
	 */
	public static String getString(JSONObject obj, String name) throws JSONException{
		String s = obj.getString(name);
		if(s != null && s.equalsIgnoreCase("null")){
			return "";
		}
		return s;
	}
	
	public static String optString(JSONObject obj, String name){
		String s = obj.optString(name);
		if(s != null && s.equalsIgnoreCase("null")){
			return "";
		}
		return s;
	}
	
	public static String optStringWithDefaultValue(JSONObject obj, String name, String defaultValue){
		String s = obj.optString(name, defaultValue);
		if(s != null && s.equalsIgnoreCase("null")){
			return "";
		}
		return s;
	}
}
