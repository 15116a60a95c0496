/*
 * Sends a GET with the ad version read from UserPrefs at construction and the given url appended
 * unchanged to the query string; the response body is ignored.
 */
package unnamed;

import android.content.Context;

public class AdIndexRequest extends BaseCmdPackage {

	private int adVersion;
	private String url;

	public AdIndexRequest(Context context, String url) {
		super(context, 100078, false);
		adVersion = UserPrefs.getAdVersion(context);
		this.url = url;
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context)
				+ "/wenda/m/stat!indexAd.action?adVersion=" + adVersion
				+ "&url=" + url;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
	}

}
