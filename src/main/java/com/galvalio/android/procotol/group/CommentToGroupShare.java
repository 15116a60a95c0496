/*
 * Posts a comment on a group share and reads back the new comment's id. The constructor keeps the
 * share id as tid along with the text, getParams sends both, and dealReturnJson stores the integer
 * under data in groupShareCommentId.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * CommentToGroupShare 评论群分享
 */
public class CommentToGroupShare extends BaseCmdPackage {

  private static final String TAG        = "CommentToGroupShare";

  public static final int     CMD        = 110021;
  private String              content;
  public int                  groupShareCommentId;
  // 群分享ID
  private int                 tid;

  public CommentToGroupShare(Context context, int groupShareId, String content) {
    super(context, CMD, false);
    this.tid = groupShareId;
    this.content = content;
  }

  @Override
  public void dealReturnJson(Context context, String resultJSONStr,
      long notifyCmd) {
    // Parsing happens only when notifyCmd is 0. For any other value, or on a parse error,
    // groupShareCommentId keeps its prior value, which is 0 for a new instance.
    if (notifyCmd == 0) {
      try {
        JSONObject infoJObj = new JSONObject(resultJSONStr);
        groupShareCommentId = infoJObj.getInt("data");
      } catch (Exception e) {
        LogUtil.e(TAG, "json parse error", e);
      }
    }
  }

  @Override
  public ArrayList<BasicNameValuePair> getParams(Context context) {
    ArrayList<BasicNameValuePair> vals = getPostParams();
    vals.add(new BasicNameValuePair("tid", String.valueOf(tid)));
    vals.add(new BasicNameValuePair("content", content));
    return vals;
  }

  @Override
  public String getPostUrl() {
    return super.getPostUrl() + "/wenda/m/g/share/comment.htm";
  }
}
