/*
 * Uploads a name-to-phone map as a single JSON array in one 'content' form field, added after the
 * common post parameters. The response is ignored.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsUploadRequest extends BaseCmdPackage {

	private HashMap<String, String> contacts;

	public ContactsUploadRequest(Context context,
			HashMap<String, String> contacts) {
		super(context, 100079, false);
		this.contacts = contacts;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/phone.action";
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		// Keys come out in HashMap order, so the array order is unspecified. Each name appears
		// only once because map keys are unique.
		Iterator<String> names = contacts.keySet().iterator();
		JSONArray jArr = new JSONArray();
		try {
			while (names.hasNext()) {
				JSONObject jObj = new JSONObject();
				String name = names.next();
				String phone = contacts.get(name);
				jObj.put("userName", name);
				jObj.put("phone", phone);
				jArr.put(jObj);
			}
		} catch (Exception e) {
			// If building the array fails partway, the entries added before the failure are still
			// sent.
			Logger.warn("HttpSendContacts", "组装联系人Json异常", e);
		}
		params.add(new BasicNameValuePair("content", jArr.toString()));
		return params;
	}

}
