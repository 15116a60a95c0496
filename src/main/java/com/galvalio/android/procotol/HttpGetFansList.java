/*
 * Fetches one page of a user's followers over GET and turns each entry into a UserInfoBean.
 * getGetUrl puts toUid, pageIndex and limit into the query. dealReturnJson appends the parsed
 * users to datas and signals failure through the inherited errorCode. Callers check errorCode
 * after parsing; an empty page also sets it, together with a last-page message.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches one page of the followers of toUid, with limit entries per page.
 */
public class HttpGetFansList extends BaseCmdPackage {
    public static final int CMD = 100003;
    public int pageIndex;
    public ArrayList<UserInfoBean> datas;
    private int limit;
    private long toUid;
    public boolean isMore;

    public HttpGetFansList(Context context, int pageIndex, int limit, long toUid, boolean isMore) {
        super(context, CMD, false);
        this.pageIndex = pageIndex;
        this.limit = limit;
        this.toUid = toUid;
        this.isMore = isMore;

        // Created once here and only ever appended to, so parsing a second response on the same
        // instance adds to the earlier users.
        datas = new ArrayList<UserInfoBean>();
    }

    /**
     * Needs code 0 and a data array. Any failure sets errorCode 1 and keeps the users added before
     * the failing entry.
     */
    @Override
    public void dealReturnJson(Context context, String json, long errCode) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            // Success is judged by the code field in the body; the errCode argument is not
            // consulted.
            int code = jsonObj.getInt("code");
            if (code == 0) {
                // getJSONArray throws when data is missing or not an array, which the catch below
                // turns into errorCode 1.
                JSONArray dataArr = jsonObj.getJSONArray("data");
                int size = dataArr.length();
                if (size > 0) {
                    for (int i = 0; i < size; ++i) {
                        JSONObject userObj = dataArr.getJSONObject(i);
                        // id and name are required; a missing one throws and stops the page at
                        // this entry.
                        int id = userObj.getInt("id");
                        String name = userObj.getString("name");
                        // Optional keys fall back to 0 or an empty string. company, position,
                        // industry, single, connectionsScore, isFollow and isFans are required,
                        // and a missing one aborts the parse.
                        int gender = userObj.optInt("gender", 0);
                        String avatar = userObj.optString("img", "");
                        int status = userObj.optInt("status", 0);
                        String sign = userObj.optString("detail", "");
                        double lon = userObj.optDouble("lon", 0);
                        double lat = userObj.optDouble("lat", 0);
                        String company = userObj.getString("company");
                        String position = userObj.getString("position");
                        String industry = userObj.getString("industry");
                        int alone = userObj.getInt("single");
                        // When userType is present, type is ignored and a non-numeric userType
                        // gives 0; otherwise type is required.
                        int userType = userObj.has("userType") ? userObj.optInt("userType") : userObj.getInt("type");
                        double connectionsScore = userObj.getDouble("connectionsScore");
                        // 是否关注
                        int isFollow = userObj.getInt("isFollow");

                        int isFans = userObj.getInt("isFans");
                        
                        
                        UserInfoBean user = new UserInfoBean();
                        user.uid = id;
                        user.name = name;
                        user.gender = gender;
                        user.avatarId = avatar;
                        user.onlineStatus = status;
                        user.sign = sign;
                        user.lon = lon;
                        user.lat = lat;
                        user.company = company;
                        user.position = position;
                        user.industry = industry;
                        user.aloneType = alone;
                        user.userType = userType;
                        // The server's connectionsScore is stored in connectionsCount unchanged.
                        user.connectionsCount = connectionsScore;
                        // isFans and isFollow are stored as the ints the server sent, not
                        // converted to booleans.
                        user.isMyFans = isFans;
                        user.isMyAttention = isFollow;
                        datas.add(user);
                    }
                } else {
                    // An empty page reports the last page and also counts as an error.
                    this.setServerMsg("已经是最后一页");
                    errorCode = 1;
                }
            } else {
                // A nonzero code adds nothing to datas; its value is only logged.
                errorCode = 1;
                LogUtil.e("HttpGetFansList", "server return code: " + code);
            }

            
        } catch (Exception e) {
            errorCode = 1;
            LogUtil.w("HttpGetFansList", "解析获取关注列表json异常", e);
        }
    }

    @Override
    public String getGetUrl(Context context) {
        StringBuilder url = new StringBuilder(super.getGetUrl(context));
        // Example: toUid 42, pageIndex 1 and limit 20 give
        // "/wenda/m/user/fans!list.action?toUid=42&pageIndex=1&limit=20" after the base URL. All
        // three values are numbers, so no encoding is applied.
        url.append("/wenda/m/user/fans!list.action?toUid=");
        url.append(toUid);
        url.append("&pageIndex=");
        url.append(pageIndex);
        url.append("&limit=");
        url.append(limit);
        return url.toString();
    }

}
