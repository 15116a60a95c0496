/*
 * JSONArray whose string getters return "" for the text "null" in any case, and whose object
 * getters return SafeJsonObject instances. Each such object is rebuilt by serializing the element
 * to text and parsing it again, so changes to it don't reach the array, and nested reads keep the
 * same "null" handling.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SafeJsonArray extends JSONArray
{
	public SafeJsonArray()
	{
		super();
	}

	public SafeJsonArray(JSONTokener jsonTokener) throws JSONException
	{
		super(jsonTokener);
	}

	public SafeJsonObject getSafeObject(int index) throws JSONException
	{
		JSONObject json = super.getJSONObject(index);
		JSONTokener jsonTokener = new JSONTokener(json.toString());
		return new SafeJsonObject(jsonTokener);
	}

	/**
	 * Returns null when the element is missing or not an object; a failed reparse is printed and
	 * also gives null.
	 */
	public SafeJsonObject optSafeObject(int index)
	{
		JSONObject json = super.optJSONObject(index);
		if (json == null)
		{
			return null;
		}
		JSONTokener jsonTokener = new JSONTokener(json.toString());
		SafeJsonObject obj = null;
		try
		{
			obj = new SafeJsonObject(jsonTokener);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Base getJSONObject callers get a SafeJsonObject too.
	 */
	@Override
	public JSONObject getJSONObject(int index) throws JSONException
	{
		return getSafeObject(index);
	}

	@Override
	public String getString(int index) throws JSONException
	{
		String value = super.getString(index);
		if (value != null && value.equalsIgnoreCase("null"))
		{
			value = "";
		}

		return value;
	}

	@Override
	public JSONObject optJSONObject(int index)
	{
		return optSafeObject(index);
	}

	@Override
	public String optString(int index)
	{
		String value = super.optString(index);
		if (value != null && value.equalsIgnoreCase("null"))
		{
			value = "";
		}

		return value;
	}

	/**
	 * The default also passes through the check: a default of "NULL" comes back as "".
	 */
	@Override
	public String optString(int index, String defaultValue)
	{
		String value = super.optString(index, defaultValue);
		if (value != null && value.equalsIgnoreCase("null"))
		{
			value = "";
		}

		return value;
	}
}
