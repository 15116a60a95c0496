package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class DiscoverInfo extends BaseCmdPackage {

    public DiscoverInfo(Context context) {
        super(context, 100133, false);
    }

    /**
     * Stores data.discover as custom JSON only when it has at least one key. Any failure,
     * including a missing key, sets errorCode 1 and leaves the stored value unchanged.
     */
    @Override
    public void dealReturnJson(Context context, String json, long errCode) {
        try {
            JSONObject jsonObject = (new JSONObject(json)).getJSONObject("data").getJSONObject("discover");

            if (jsonObject != null && jsonObject.length() > 0) {
                Logger.warn("HttpGetDiscoverInfo", "custom json set in");
                UserPrefs.setCustomJson(context, jsonObject.toString());
            }

        } catch (Exception e) {
            Logger.verbose("HttpGetDiscoverInfo", "json parse error", e);
            errorCode = 1;
            return;
        }
    }

    @Override
    public String getGetUrl(Context context) {
        StringBuilder url = new StringBuilder(super.getGetUrl(context));
        url.append("/wenda/m/ad.action?");
        return url.toString();
    }

}
