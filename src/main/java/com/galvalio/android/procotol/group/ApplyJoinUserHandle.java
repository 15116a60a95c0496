/*
 * Posts a group owner's decision on one or more join requests: the uids, the group id and the pass
 * code go to the group auth endpoint. Each constructor fills either removeUid or uidList, and
 * getParams chooses between them. The reply body is not parsed.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ApplyJoinUserHandle extends BaseCmdPackage {
  private static final String TAG = "ApplyJoinUserHandle";

  public static final int CMD = 110020;
  private int                gId;
  private String removeUid;
  public ArrayList<String> uidList;
  public int         handleCode;         // 1=接受 2=拒绝
  public static final int HANDLE_CODE_AGREED = 1;
  public static final int HANDLE_CODE_REJECT = 2;

  public int         _position;
  
  public ApplyJoinUserHandle(Context context, int gid, int handleCode,
      String removeUid) {
    super(context, CMD, false);
    this.handleCode = handleCode;
    this.removeUid = removeUid;
    gId = gid;
  }
  
  public ApplyJoinUserHandle(Context context, int gid, int handleCode,
      ArrayList<String> uidList) {
    super(context, CMD, false);
    this.handleCode = handleCode;
    this.uidList = uidList;
    gId = gid;
  }


  @Override
  public void dealReturnJson(Context context, String resultJSONStr,
      long notifyCmd) {

  }
  @Override
  public ArrayList<BasicNameValuePair> getParams(Context context) {
    ArrayList<BasicNameValuePair> vals = getPostParams();
    // A non-empty uidList takes precedence over removeUid. For ["12", "34"] the loop builds
    // "12,34," and the trailing comma is then deleted, giving "12,34". The list has at least one
    // item here, so the deletion always has a character to remove.
    if(uidList != null && uidList.size() > 0){
      // 逗号分隔的用户ID列表
      StringBuilder builder = new StringBuilder();
      for(String tmp:uidList){
        builder.append(tmp+",");
      }
      builder.deleteCharAt(builder.length()-1);
      String ids = builder.toString();
      LogUtil.i(TAG, "uids : "+ids);
      vals.add(new BasicNameValuePair("uids", ids));
    }else{
      LogUtil.i(TAG, "uids : "+removeUid);
      vals.add(new BasicNameValuePair("uids", removeUid));
    }
    vals.add(new BasicNameValuePair("id", String.valueOf(gId)));
    vals.add(new BasicNameValuePair("pass", String.valueOf(handleCode)));
    return vals;
  }
  @Override
  public String getPostUrl() {
    return super.getPostUrl() + "/wenda/m/group/auth.htm";
  }

}
