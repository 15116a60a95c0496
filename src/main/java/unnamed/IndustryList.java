/*
 * Fetches the industry options and stores them through IndustryDao. The response must carry code 0
 * and a data object whose keys are industry ids and whose values are their names. Each pair
 * becomes one ContentValues row, and the whole list is saved in a single call. An empty body, a
 * nonzero code or any exception sets errorCode to 1. The errCode argument is not consulted.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class IndustryList extends BaseCmdPackage {

    public IndustryList(Context context) {
        super(context, 100015, false);
    }

    @Override
    public void dealReturnJson(Context context, String json, long errCode) {

        if (StringUtil.isEmpty(json)) {
            errorCode = 1;
            Logger.error("HttpGetIndustry", "json is null");
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(json);
            int code = jsonObj.getInt("code");
            if (code == 0) {
                JSONObject data = jsonObj.getJSONObject("data");
                
                Iterator<String> keys = data.keys();
                ArrayList<ContentValues> list = new ArrayList<ContentValues>();
                while (keys.hasNext()) {
                    // Each key is used as the industry id, and its string value is used as the
                    // name.
                    String key = keys.next();
                    String value = data.getString(key);
                    
                    ContentValues cv = new ContentValues();
                    cv.put("industry_id", key);
                    cv.put("industry_name", value);
                    list.add(cv);
                }
                
                // Saving happens only after every key has been read, so an exception midway saves
                // nothing.
                IndustryDao.saveIndustries(context, list);
                
                Logger.warn("HttpGetIndustry", "更新行业选项成功");

            } else {
                errorCode = 1;
                Logger.error("HttpGetIndustry", "code : " + code);
            }
        } catch (Exception e) {
            errorCode = 1;
            Logger.warn("HttpGetIndustry", "parse json execption", e);
        }
    }

    @Override
    public String getGetUrl(Context context) {
        StringBuilder url = new StringBuilder(super.getGetUrl(context));
        url.append("/wenda/m/base!industry.action?");
        return url.toString();
    }
}
