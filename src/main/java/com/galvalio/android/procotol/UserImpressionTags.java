/*
 * Fetches one user's profile card and impression tags by GET, then parses the reply into public
 * fields for the caller to read. The constructor stores the user id, and getGetUrl builds the
 * query from it. When the reply's code is 0, dealReturnJson fills nickname, detail, img,
 * impressionTags and userTagsList. All parsing runs top to bottom inside one try block, so a
 * missing required key stops it at that point and leaves any fields already set as they are.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserImpressionTags extends BaseCmdPackage {
    private static final String TAG = "userImpressionTags";
    public static final int CMD = 200053;
    /**
     * Stays null when the reply has no impressionTags array or the array is empty; otherwise it
     * holds one Tag per array element, in reply order.
     */
    public ArrayList<Tag> impressionTags;
    // 用户昵称
    public String nickname;
    // 用户个人简介
    public String detail;
    // 用户头像
    public String img;
    /**
     * Each entry pairs a tag's text with the id and img of the user who applied it, read from that
     * entry's nested userInfo object.
     */
    public ArrayList<userTag> userTagsList;

    public static class Tag {
        // 印象标签
        public String name;
        public int count;
    }

    public static class userTag {
        // 时间
        public String timeStr;
        // 打标签的用户
        public int id;
        public String img;
        // 所打的印象标签
        public String tag;
    }

    private long userid;

    public UserImpressionTags(Context context, long userid) {
        super(context, CMD, false);
        this.userid = userid;
    }

    @Override
    public void dealReturnJson(Context context, String resultJSONStr,
            long notifyCmd) {
        try {
            JSONObject jsonObj = new JSONObject(resultJSONStr);
            int code = jsonObj.getInt("code");

            // Any non-zero code is only logged, and every result field keeps its earlier value.
            if (code == 0) {
                JSONObject jsonData = jsonObj.getJSONObject("data");

                JSONObject userInfo = jsonData.getJSONObject("userInfo");
                nickname = userInfo.getString("name");
                detail = userInfo.getString("detail");
                img = userInfo.getString("img");

                JSONArray tagsArray = jsonData.optJSONArray("impressionTags");
                if (tagsArray != null && tagsArray.length() > 0) {
                    impressionTags = new ArrayList<Tag>();
                    for (int i = 0; i < tagsArray.length(); i++) {
                        Tag tag = new Tag();
                        JSONObject subJsonObj = tagsArray.getJSONObject(i);
                        tag.name = subJsonObj.getString("name");
                        tag.count = subJsonObj.getInt("count");
                        impressionTags.add(tag);
                    }
                }

                JSONArray userTags = jsonData.optJSONArray("userTagsList");
                // The list is replaced before the loop, so a parse failure partway through leaves
                // only the entries read before it.
                userTagsList = new ArrayList<userTag>();
                for (int i = 0; i < userTags.length(); i++) {
                    userTag userTag = new userTag();
                    JSONObject subJsonObj = userTags.getJSONObject(i);
                    userTag.timeStr = subJsonObj.getString("timeStr");
                    userTag.tag = subJsonObj.getString("tag");

                    JSONObject subUserInfo = subJsonObj.getJSONObject("userInfo");
                    userTag.id = subUserInfo.getInt("id");
                    userTag.img = subUserInfo.getString("img");

                    userTagsList.add(userTag);
                }
            } else {
                LogUtil.i(TAG, "网络获取数据code不为o");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "数据解析失败");
        }
    }

    @Override
    public String getGetUrl(Context context) {
        return super.getGetUrl(context)
                + "/job/api/profile/userImpressionTags.json?userId=" + userid;
    }

}
