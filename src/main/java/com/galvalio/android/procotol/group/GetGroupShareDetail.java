/*
 * Fetches one group share's detail by GET using its tid, then maps the whole reply onto DataModel3
 * with Gson.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.group.model.DataModel3;
import com.galvalio.android.utils.LogUtil;
import com.google.gson.Gson;

public class GetGroupShareDetail extends BaseCmdPackage {
  private static final String TAG = "GetGroupShareDetail";

  public static final int CMD = 110014;
  public DataModel3            datas;
  private int                  tid;

  public GetGroupShareDetail(Context context, int tid) {
    super(context, CMD, false);
    this.tid = tid;
  }

  @Override
  public void dealReturnJson(Context context, String resultJSONStr,
      long notifyCmd) {
    if (notifyCmd == 0) {
      datas = new Gson().fromJson(resultJSONStr, DataModel3.class);
      // A reply without a data object counts as a failure: errorCode is set to 1, a server error
      // is logged, and the user gets a no-data message.
      if (datas.data == null) {
        errorCode = 1;
        LogUtil.e(TAG, "服务器异常，圈子存在但是没有圈子详情");
        setServerMsg("查无数据");
      }
    }
  }

  @Override
  public String getGetUrl(Context context) {
    return super.getGetUrl(context) + "/wenda/m/g/share/detail.htm?tid=" + tid;
  }
}
