/*
 * Fetches a user's job subscription state and pending count with a GET request that puts the uid
 * in the query string.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import org.json.JSONObject;

public class HttpSearchSubcribeState extends BaseCmdPackage {
    /**
     * Stays -1 unless a reply with code 0 and a "data" object is parsed; on a non-zero code only
     * the server message is stored.
     */
    public int states = -1;
    public int pendingCount;
    public static final int CMD = 200060;
    private long uid;

    public HttpSearchSubcribeState(Context context, long uid) {
        super(context, CMD, false);
        this.uid = uid;
    }

    @Override
    public void dealReturnJson(Context context, String json, long code) {
        try {
            JSONObject jobj = new JSONObject(json);
            int coder = jobj.getInt("code");
            if (coder == 0) {
                // optJSONObject gives null when "data" is absent, and the getInt call on it then
                // throws. The catch below swallows that, leaving states at -1 and pendingCount at
                // 0.
                JSONObject dataObj = jobj.optJSONObject("data");
                states = dataObj.getInt("state");
                pendingCount = dataObj.getInt("pendingCount");
            } else {
                setServerMsg(jobj.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getGetUrl(Context context) {
        return super.getGetUrl(context) + "/job/api/job/jobSubscribeStateAndPendingCount.json?" + "uid=" + uid;
    }

}
