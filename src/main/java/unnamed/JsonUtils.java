/*
 * Reads a string from a JSONObject, turning the text "null" in any letter case into "".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{

	public static String getStringSafe(JSONObject json, String key) throws JSONException
	{
		String value = json.getString(key);
		if (value != null && value.equalsIgnoreCase("null"))
		{
			value = "";
		}

		return value;
	}

}
