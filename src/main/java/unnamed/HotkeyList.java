/*
 * Requests the hot-tag list and turns each entry of the response's "data" array into a Hotkey
 * appended to hotkeys. The base class is built with command id 100130, and getGetUrl adds the
 * hotkey path to the base URL. dealReturnJson fills the list only when errCode is zero; otherwise
 * it sets errorCode to 1.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;

public class HotkeyList extends BaseCmdPackage {

    public ArrayList<Hotkey> hotkeys;

    public HotkeyList(Context context) {
        super(context, 100130, false);
        hotkeys = new ArrayList<Hotkey>();
    }

    @Override
    public void dealReturnJson(Context context, String json, long errCode) {
        if (errCode == 0L) {
            try {
                SafeJsonArray arr = (new SafeJsonObject(json)).getSafeArray("data");
                int size = arr.length();

                for (int i = 0; i < size; ++i) {
                    SafeJsonObject key = arr.getSafeObject(i);
                    // The count is the sum of the three counters, e.g. 3 questions, 5 follows and
                    // 2 shares give 10.
                    Hotkey hotkey = new Hotkey(key.getInt("questionCount") + key.getInt("followCount") + key.getInt("shareCount"), key.getString("tagName")); 
                    hotkeys.add(hotkey);
                }
            } catch (JSONException e) {
                // Hotkeys added before the failing entry stay in the list.
                errorCode = 1;
                Logger.warn("HttpGetHotkeyList", "json parse fail", e);
                return;
            }
        } else {
            errorCode = 1;
        }

    }

    @Override
    public String getGetUrl(Context context) {
        StringBuilder sb = new StringBuilder(super.getGetUrl(context));
        sb.append("/wenda/m/hotkey.action?");

        return sb.toString();
    }

}
