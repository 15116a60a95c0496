/*
 * Posts an error log as the "stackTrace" field and sets the static sendSuccess flag when the
 * reply's code is 0.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpSendErrorLogToNet extends BaseCmdPackage {

    public static final int CMD = 200056;
    /**
     * Shared by all instances. Only dealReturnJson writes it, and only to true, so it stays true
     * after the first success.
     */
    public static boolean sendSuccess = false;

    private String log;

    public HttpSendErrorLogToNet(Context context, String log, boolean wifiFlag) {
        super(context, CMD, false);
        this.log = log;

    }

    @Override
    public String getPostUrl() {
        return super.getPostUrl() + "/job/api/misc/reportError.json?";
    }

    @Override
    public ArrayList<BasicNameValuePair> getParams(Context context) {
        // The list starts empty and holds only the log text.
        ArrayList<BasicNameValuePair> arrayList = new ArrayList<BasicNameValuePair>();
        arrayList.add(new BasicNameValuePair("stackTrace", log));
        return arrayList;
    }

    @Override
    public void dealReturnJson(Context context, String json, long code) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.getInt("code") == 0) {
                sendSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
