/*
 * JSONObject whose string getters return "" for the text "null" in any case, and whose object and
 * array getters return SafeJsonObject and SafeJsonArray copies rebuilt from serialized text. The
 * base getJSONObject, getJSONArray, optJSONObject and optJSONArray are overridden to use these
 * copies, so the behavior carries into nested values.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SafeJsonObject extends JSONObject {
	public SafeJsonObject() {
		super();
	}

	public SafeJsonObject(String jsonString) throws JSONException {
		super(jsonString);
	}

	public SafeJsonObject(JSONTokener jsonTokener) throws JSONException {
		super(jsonTokener);
	}

	public SafeJsonObject getSafeObject(String key) throws JSONException {
		JSONObject json = super.getJSONObject(key);
		JSONTokener jsonTokener = new JSONTokener(json.toString());
		return new SafeJsonObject(jsonTokener);
	}

	/**
	 * A missing or non-object key gives a null json; the NullPointerException from toString is
	 * caught and printed, and null is returned.
	 */
	public SafeJsonObject optSafeObject(String key) {
		JSONObject json = super.optJSONObject(key);
		SafeJsonObject obj = null;
		try {
			JSONTokener jsonTokener = new JSONTokener(json.toString());
			obj = new SafeJsonObject(jsonTokener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * A missing key throws from the base getter; a failed reparse is printed and returns null
	 * instead of throwing.
	 */
	public SafeJsonArray getSafeArray(String key) throws JSONException {
		JSONArray jsonArray = super.getJSONArray(key);
		JSONTokener jsonTokener = new JSONTokener(jsonArray.toString());
		SafeJsonArray safeJsonArray = null;
		try {
			safeJsonArray = new SafeJsonArray(jsonTokener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return safeJsonArray;
	}

	/**
	 * Uses the throwing base getter, so a missing key, a non-array value or a failed reparse is
	 * caught and printed and gives null.
	 */
	public SafeJsonArray optSafeArray(String key) {
		SafeJsonArray safeJsonArray = null;
		try {
			JSONArray jsonArray = super.getJSONArray(key);
			JSONTokener jsonTokener = new JSONTokener(jsonArray.toString());
			safeJsonArray = new SafeJsonArray(jsonTokener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return safeJsonArray;
	}

	@Override
	public JSONArray getJSONArray(String key) throws JSONException {
		return getSafeArray(key);
	}

	@Override
	public JSONObject getJSONObject(String key) throws JSONException {
		return getSafeObject(key);
	}

	/**
	 * "NULL" or "Null" stored as text comes back as "".
	 */
	@Override
	public String getString(String key) throws JSONException {
		String value = super.getString(key);
		if (value != null && value.equalsIgnoreCase("null")) {
			value = "";
		}

		return value;
	}

	@Override
	public JSONArray optJSONArray(String key) {
		return optSafeArray(key);
	}

	@Override
	public JSONObject optJSONObject(String key) {
		return optSafeObject(key);
	}

	@Override
	public String optString(String key) {
		String value = super.optString(key);
		if (value != null && value.equalsIgnoreCase("null")) {
			value = "";
		}

		return value;
	}

	/**
	 * The default is checked too: optString("k", "null") on a missing key returns "".
	 */
	@Override
	public String optString(String key, String defaultValue) {
		String value = super.optString(key, defaultValue);
		if (value != null && value.equalsIgnoreCase("null")) {
			value = "";
		}

		return value;
	}

}
