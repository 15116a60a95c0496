/*
 * Pages through the shares posted inside a group. The constructor fixes the group id, agreeCount
 * and page index, and getGetUrl turns them into a GET query. When the reply's data array has
 * entries, dealReturnJson maps the whole reply onto DataModel0 with Gson.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.group.model.DataModel0;
import com.galvalio.android.utils.LogUtil;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetGroupInnerContentList extends BaseCmdPackage {
  private static final String TAG = "GetGroupInnerContent";

  public static final int CMD = 110011;
  public DataModel0            dataModel;
  private int                  gid;
  public int agreeCount;
  public int                   pageIndex;

  public GetGroupInnerContentList(Context context, int gid, int agreeCount,int pageIndex) {
    super(context, CMD, false);
    this.gid = gid;
    this.pageIndex = pageIndex;
    this.agreeCount = agreeCount;
  }

  @Override
  public void dealReturnJson(Context context, String resultJSONStr,
      long notifyCmd) {
    if (notifyCmd == 0) {
      try {
        JSONObject infoJObj = new JSONObject(resultJSONStr);
        JSONArray dataJSONArr = infoJObj.optJSONArray("data");
        // The array only decides whether to parse. An absent or empty data array sets errorCode 1
        // with the last-page message, even on page 0.
        if (dataJSONArr != null && dataJSONArr.length() > 0) {
          dataModel = new Gson().fromJson(resultJSONStr, DataModel0.class);
        } else {
          errorCode = 1;
          setServerMsg("已经是最后一页");
        }
      } catch (Exception e) {
        errorCode = 1;
        LogUtil.e(TAG, "json parse error", e);
      }
    }
  }

  /**
   * start is pageIndex times 20, so pageIndex 2 asks for items from offset 40.
   */
  @Override
  public String getGetUrl(Context context) {
    // 每页 20 条
    return super.getGetUrl(context) + "/wenda/m/g/share.htm?gid=" + gid 
            + "&agreecount="+agreeCount+"&start=" + pageIndex * 20;
  }
}
