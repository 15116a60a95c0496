/*
 * Requests a user's impression tags by user id and fills public fields from the JSON reply. These
 * hold the user's name, detail and image, the impression tags with their counts, and the tags
 * others gave the user, each with a time and an author. Results are read from the fields after
 * dealReturnJson runs. A non-zero code or a parse failure is only logged.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的印象标签
 *
 */
public class UserImpressionTagsRequest extends BaseCmdPackage {

    /** 用户ID*/
    private long userId;
    
    /** 响应参数*/
    public String name, detail, img;
    public ArrayList<ImpressionTag> impressionTags;
    public ArrayList<UserTag> userTags;
    
    public UserImpressionTagsRequest(Context context, long userId) {
        super(context, 200053,false);
        this.userId = userId;
    }
    
    @Override
    public void dealReturnJson(Context context, String res, long contentLength) {
        try {
            JSONObject json = new JSONObject(res);
            // Any thrown exception is caught below, so fields set before the failure keep their
            // values.
            if (json.getInt("code") == 0) {
                JSONObject data = json.getJSONObject("data");
                JSONObject userInfo = data.getJSONObject("userInfo");
                name = userInfo.getString("name");
                detail = userInfo.getString("detail");
                img = userInfo.getString("img");
                JSONArray impressionTagss = data.optJSONArray("impressionTags");
                // impressionTags is only assigned when the array has entries. An absent or empty
                // array leaves it as it was, which is null at first.
                if(impressionTagss != null && impressionTagss.length() >0)
                {
                	impressionTags = new ArrayList<ImpressionTag>();
					for (int i = 0; i < impressionTagss.length(); i++) {
						ImpressionTag tag = new ImpressionTag();
						JSONObject curtag = impressionTagss
								.getJSONObject(i);
						tag.name = curtag.getString("name");
						tag.count = curtag.getInt("count");
						impressionTags.add(tag);
					}
                }
                JSONArray usertags = data.optJSONArray("userTagsList");
                // Unlike impressionTags, userTags is replaced with a fresh list each time parsing
                // reaches this point.
                userTags = new ArrayList<UserTag>();
                for (int i = 0; i < usertags.length(); i++) {
                	UserTag userTag = new UserTag();
                	JSONObject curUserTag = usertags.getJSONObject(i);
                	userTag.time = curUserTag.getString("timeStr");
                	userTag.tag = curUserTag.getString("tag");
                	JSONObject curUser = curUserTag.getJSONObject("userInfo");
                	userTag.id = curUser.getInt("id");
                	userTag.img = curUser.getString("img");
                	userTags.add(userTag);
				}
            } else {
                Logger.warn("userImpressionTags", "网络获取数据code不为o");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("userImpressionTags", "数据解析失败");
        }
    }
    
    @Override
    public String getGetUrl(Context context) {
        // Example: a userId of 42 appends /job/api/profile/userImpressionTags.json?userId=42 to
        // the base URL.
        return super.getGetUrl(context) + "/job/api/profile/userImpressionTags.json?"
                + "userId=" + userId ;
    }

}
