/*
 * Fetches one page of a group's members by POST, optionally filtered by keyword, and finds the
 * current user's role in the group. getParams sends the id, the keyword when it is non-empty, and
 * start = pageIndex * 20, so page 1 starts at 20. dealReturnJson maps the reply onto DataModel2
 * and, on the first page only, scans the list for the stored uid.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.group.mygroup.GroupUser;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.group.model.DataModel2;
import com.galvalio.android.utils.CommonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class GetGroupMemberList extends BaseCmdPackage {
  public static final int CMD = 100109;
  private int             gid;
  public int              pageIndex;
  private String keyword;
  public DataModel2       datas;
  public int              myRole = 0;    // 我的身份

  public GetGroupMemberList(Context context, int gid, int pageIndex,
      String keyword) {
    super(context, CMD, false);
    this.gid = gid;
    this.pageIndex = pageIndex;
    this.keyword = keyword;
  }

  @Override
  public void dealReturnJson(Context context, String resultJSONStr,
      long notifyCmd) {
    if (notifyCmd == 0) {
      if (!CommonUtil.isEmpty(resultJSONStr)) {
        datas = new Gson().fromJson(resultJSONStr, DataModel2.class);
        // An absent or empty member list sets errorCode 1. The message is "no data" on page 0 and
        // "last page" on later pages.
        if (datas.data == null || datas.data.list == null
            || datas.data.list.size() == 0) {
          errorCode = 1;
          if (pageIndex == 0) {
            setServerMsg("查无数据");
          } else {
            setServerMsg("已经是最后一页");
          }
        } else {
          if (pageIndex == 0) {
            // The stored uid is narrowed to int before it is compared with each member's uid.
            int myUid = (int) (DZQPrefrence.getMyUid(context));
            for (GroupUser user : datas.data.list) {
              // The loop does not stop on a match, so if the uid appears more than once the last
              // entry's role wins; with no match, myRole stays 0.
              if (user.getUid() == myUid) {
                myRole = user.getRole();
              }
            }
          }
        }
      }
    }
  }

  @Override
  public ArrayList<BasicNameValuePair> getParams(Context context) {
    ArrayList<BasicNameValuePair> vals = getPostParams();
    vals.add(new BasicNameValuePair("id", String.valueOf(gid)));
    if (!CommonUtil.isEmpty(keyword)) {
      vals.add(new BasicNameValuePair("keyword", keyword));
    }
    vals.add(new BasicNameValuePair("start", String.valueOf(pageIndex
        * 20)));
    return vals;
  }

  @Override
  public String getPostUrl() {
    return super.getPostUrl() + "/wenda/m/group/members.htm";
  }
}
