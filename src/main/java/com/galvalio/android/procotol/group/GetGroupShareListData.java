/*
 * Pages through the interactions on one group share, selected by listMode, by GET. The constructor
 * stores the mode, the share id and the page. getGetUrl picks the agrees, forwards or comments
 * endpoint with start = pageIndex * 20, and dealReturnJson maps the reply onto DataModel4 with
 * Gson.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.group.model.DataModel4;
import com.google.gson.Gson;

public class GetGroupShareListData extends BaseCmdPackage {
  public static final int CMD = 110015;
  public DataModel4            dataModel;                    // 存放
                                                          // 群互动列表
                                                          // 返回数据(赞、转发、评论)
  public int              tid;
  public int                   listMode;
  public int                   pageIndex;

  public GetGroupShareListData(Context context,int listMode, int tid, int pageIndex) {
    super(context, CMD, false);
    this.tid = tid;
    this.pageIndex = pageIndex;
    this.listMode = listMode;
  }

  @Override
  public void dealReturnJson(Context context, String resultJSONStr,
      long notifyCmd) {
    if (notifyCmd == 0) {
      dataModel = new Gson().fromJson(resultJSONStr, DataModel4.class);
      // An empty or absent list counts as the last page only after page 0; an empty first page is
      // not marked as an error.
      if ((dataModel.data == null || dataModel.data.size() == 0)
          && pageIndex > 0) {
        errorCode = 1;
        setServerMsg("已经是最后一页");
      }
    }
  }

  @Override
  public String getGetUrl(Context context) {
    // listMode: 1=赞 2=转发 3=评论，每页 20 条
    String  url = "";
    switch (listMode) {
    case 1:
      // For tid 7 and pageIndex 1, this appends agrees.htm?tid=7&start=20 to the base URL.
      url = super.getGetUrl(context) + "/wenda/m/g/share/agrees.htm?tid=" + tid
      + "&start=" + pageIndex
      * 20;
      break;
    case 2:
      url = super.getGetUrl(context) + "/wenda/m/g/share/forwards.htm?tid=" + tid
      + "&start=" + pageIndex
      * 20;
      break;
    case 3:
      url = super.getGetUrl(context) + "/wenda/m/g/share/comments.htm?tid=" + tid
      + "&start=" + pageIndex
      * 20;
      break;

    // Any other listMode leaves url as the empty string.
    default:
      break;
    }
    return url;
  }
}
