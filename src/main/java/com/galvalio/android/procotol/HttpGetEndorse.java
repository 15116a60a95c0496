package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class HttpGetEndorse extends BaseCmdPackage {

	public static final int CMD = 200052;

	private long toUid;
	public String ctime;
	public String detail;
	public int fromUid;

    public HttpGetEndorse(Context context, long toUid) {
        super(context, CMD, false);
        this.toUid  = toUid;
    }

    /**
     * ctime, detail and fromuid are read only when code is 0; a null or missing data leaves them
     * unset. A nonzero code is only logged here (IMService.parseResponse has already set errorCode
     * to 1). A parse error sets errorCode to 1, and fields read before the failure keep their
     * values.
     */
    @Override
    public void dealReturnJson(Context context, String json, long errCode) {

		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("code") == 0) {
				JSONObject  data = jsonObject.optJSONObject("data");
				if (data != null) {
					ctime = data.getString("ctime");
					detail = data.getString("detail");
					fromUid = data.getInt("fromuid");
				}
			} else {
				LogUtil.w("HttpGetEndorse", "HttpGetEndorse jsonObject code不为0");
			}
		} catch (Exception e) {
			errorCode = 1;
			e.printStackTrace();
			LogUtil.w("HttpGetEndorse", "json解析失败");
		}
    }

    @Override
    public String getGetUrl(Context context) {
        StringBuilder url = new StringBuilder(super.getGetUrl(context));
        url.append("/job/api/resume/getEndorse.json?touid=");
        url.append(toUid);
        return url.toString();
    }

}
