/*
 * Loads one group's details by GET using the group id, then maps the reply's data object onto a
 * Group bean with Gson.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.bean.group.mygroup.Group;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.MyJsonObject;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 获取群Info信息
 */
public class GetGroupInfo extends BaseCmdPackage {
  private static final String TAG = "GetGroupInfo";

  public static final int CMD = 100102;
  public int      gid;
  public Group             group;

  public GetGroupInfo(Context context, int gid) {
    super(context, CMD, false);
    this.gid = gid;
  }

  @Override
  public void dealReturnJson(Context context, String resultJSONStr,
      long notifyCmd) {
    if (notifyCmd == 0) {
      try {
        MyJsonObject jsonObj = new MyJsonObject(resultJSONStr);
        // optJSONObject yields null when data is absent or is not an object, and group then stays
        // null. It also stays null when parsing throws, because the exception is only logged and
        // no errorCode is set.
        JSONObject dataObj = jsonObj.optJSONObject("data");
        if (dataObj != null) {
          group = new Gson().fromJson(dataObj.toString(), Group.class);
        }
      } catch (Exception e) {
        LogUtil.e(TAG, "json parse error", e);
      }
    }
  }

  @Override
  public String getGetUrl(Context context) {
    return super.getGetUrl(context) + "/wenda/m/group/detail.htm?id=" + gid;
  }
}
