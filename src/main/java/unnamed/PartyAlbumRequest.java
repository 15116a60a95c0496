/*
 * Fetches one party's album and collects the img value of each entry into albumImages. Any error
 * sets errorCode to 1.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartyAlbumRequest extends ApiRequest {
	public ArrayList<String> albumImages;
	private int partyId;

	public PartyAlbumRequest(Context ctx, int partyId) {
		super(ctx, 100016, false);
		this.partyId = partyId;
		albumImages = new ArrayList<String>();
	}

	@Override
	public void dealReturnJson(Context ctx, String jsonStr, long resultCode) {
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				// Success is decided by the body's code field, not by resultCode.
				int code = obj.getInt("code");
				if (code == 0) {
					JSONArray array = obj.getJSONArray("data");
					int length = array.length();
					
					// An empty album counts as a success: no error code is set, and albumImages
					// stays empty.
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							JSONObject img = array.getJSONObject(i);
							albumImages.add(img.getString("img"));
						}
					}
				} else {
					errorCode = 1;
					AppLog.error("HttpGetPartyAlbum", "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				AppLog.warn("HttpGetPartyAlbum", "json parse error", e);
			}
		} else {
			errorCode = 1;
			AppLog.error("HttpGetPartyAlbum", "json is null");
		}
	}

	@Override
	public String getGetUrl(Context ctx) {
		// start and limit are fixed at 0 and 50, so this request does no paging.
		return super.getGetUrl(ctx) + "/wenda/m/party/partyAction!partyAlbum.action?pid=" + partyId + "&limit=50&start=0";
	}
}
