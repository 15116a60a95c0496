/*
 * Creates a group by POST and returns its new id. The constructor takes none of the group's
 * settings, so the caller must set gName, gDesc, gPrivacy and gType on the public fields before
 * getParams runs. dealReturnJson then reads data.gid into gId.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroup extends BaseCmdPackage {
  private static final String TAG = "CreateGroup";

  public static final int CMD = 100101;
  public String            gName;
  public String            gDesc;
  public int               gPrivacy;
  public int               gType;
  public int               gId;

  public CreateGroup(Context context) {
    super(context, CMD, false);
  }

  @Override
  public void dealReturnJson(Context context, String resultJSONStr,
      long notifyCmd) {
    if (notifyCmd == 0) {
      try {
        JSONObject infoJObj = new JSONObject(resultJSONStr);
        JSONObject dObj = infoJObj.getJSONObject("data");
        gId = dObj.getInt("gid");
      } catch (JSONException e) {
        // Only JSONException is caught here; it marks the request failed with errorCode 1 and
        // leaves gId unchanged.
        errorCode = 1;
        LogUtil.e(TAG, "json parse error", e);
      }
    }
  }

  @Override
  public ArrayList<BasicNameValuePair> getParams(Context context) {
    ArrayList<BasicNameValuePair> vals = getPostParams();
    vals.add(new BasicNameValuePair("name", gName));
    vals.add(new BasicNameValuePair("detail", gDesc));
    vals.add(new BasicNameValuePair("privacy", String.valueOf(gPrivacy)));
    vals.add(new BasicNameValuePair("type", String.valueOf(gType)));
    // 位置格式为 "lon,lat"
    String locations = DZQPrefrence.getMyLoc(context);
    // The stored location is sent only when it splits into exactly two parts. For example,
    // "116.4,39.9" gives lon=116.4 and lat=39.9, while an empty value or any other number of parts
    // sends no coordinates.
    if (!CommonUtil.isEmpty(locations)) {
      String[] location = locations.split(",");
      if (location != null && location.length == 2) {
        vals.add(new BasicNameValuePair("lon", String.valueOf(location[0])));
        vals.add(new BasicNameValuePair("lat", String.valueOf(location[1])));
      }
    }
    return vals;
  }

  @Override
  public String getPostUrl() {
    return super.getPostUrl() + "/wenda/m/group/create.htm";
  }
}
