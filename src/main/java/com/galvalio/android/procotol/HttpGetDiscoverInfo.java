/*
 * Fetches the discover configuration and caches it. getGetUrl targets the ad action on the base
 * host, and dealReturnJson stores the nested data.discover object as a JSON string in preferences
 * through DZQPrefrence.setCustomJson.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class HttpGetDiscoverInfo extends BaseCmdPackage {

    public static final int CMD = ProtocolConstants.LOCAL_CMD_GET_DISCOVER_INFO;

    public HttpGetDiscoverInfo(Context context) {
        super(context, CMD, false);
    }

    /**
     * Stores data.discover as custom JSON only when it has at least one key. Any failure,
     * including a missing key, sets errorCode 1 and leaves the stored value unchanged.
     */
    @Override
    public void dealReturnJson(Context context, String json, long errCode) {
        try {
            // getJSONObject throws instead of returning null when a key is missing or is not an
            // object, so a real absence lands in the catch and the null check below only guards.
            JSONObject jsonObject = (new JSONObject(json)).getJSONObject("data").getJSONObject("discover");

            if (jsonObject != null && jsonObject.length() > 0) {
                LogUtil.w("HttpGetDiscoverInfo", "custom json set in");
                DZQPrefrence.setCustomJson(context, jsonObject.toString());
            }

        } catch (Exception e) {
            LogUtil.v("HttpGetDiscoverInfo", "json parse error", e);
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
