/*
 * Loads push tags and ads, keeping parsed copies in tagList and adList and saving the raw arrays
 * through UserPrefs. The tag array is stored and parsed only when it has at least four entries,
 * and then only the first four become KeyValue items. The ad array is saved before it is parsed,
 * so the stored copy is kept even if an entry then fails. errorCode is set to 1 when the ad array
 * is empty or any JSON step throws.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetAdInfo extends BaseCmdPackage {

    public ArrayList<ChatItemInfo> adList;

    public ArrayList<KeyValue> tagList;

    public HttpGetAdInfo(Context context) {
        super(context, 100056, false);
        adList = new ArrayList<ChatItemInfo>();
        tagList = new ArrayList<KeyValue>();
    }

    @Override
    public void dealReturnJson(Context context, String data, long hashId) {

        try {
            JSONObject json = new JSONObject(data);
            JSONObject json_data = json.getJSONObject("data");
            @SuppressWarnings("unused")
            int tagVersion = json_data.getInt("pushTagVersion");
            JSONArray json_data_tags = json_data.getJSONArray("pushTagValue");

            // With three or fewer tags nothing is added or saved; with six tags, all six are saved
            // but only the first four are parsed.
            if (json_data_tags.length() >= 4) {
                for (int i = 0; i < 4; i++) {
                    JSONObject o = json_data_tags.getJSONObject(i);
                    // optString with "" defaults means a tag without name or url still yields an
                    // entry.
                    tagList.add(new KeyValue(o.optString("name", ""), o.optString("url", "")));
                }
                UserPrefs.saveTagList(context, json_data_tags.toString());
            } else {
                AppLogger.error("HttpGetAdInfo", "tag size <= 4");
            }

            @SuppressWarnings("unused")
            int aVersion = json_data.getInt("version");
            JSONArray json_data_ads = json_data.getJSONArray("ad");
            UserPrefs.saveAdList(context, json_data_ads.toString());

            int len = json_data_ads.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {

                    JSONObject o = json_data_ads.getJSONObject(i);
                    // The JSON keys map onto ChatItemInfo as follows: "type" goes to startTime,
                    // "jump" to endTime, "target_id" to type, "imageId" to title and "url" to
                    // content.
                    int star_time = o.getInt("type");
                    int end_time = o.getInt("jump");
                    int type = o.getInt("target_id");
                    String title = o.getString("imageId");
                    String content = o.getString("url");
                    
                    ChatItemInfo item = new ChatItemInfo();
                    item.title = title;
                    item.startTime = star_time;
                    item.content = content;
                    item.type = type;
                    item.endTime = end_time;
                    adList.add(item);
                }
            } else {
                AppLogger.error("HttpGetAdInfo", "广告json数据长度为0");
                errorCode = 1;
            }

        } catch (JSONException e) {
            AppLogger.verbose("HttpGetAdInfo", "json parse error", e);
            errorCode = 1;
        }
    }

    @Override
    public String getGetUrl(Context context) {
        return super.getGetUrl(context) + "/wenda/m/ad.action" + "?";
    }
}
