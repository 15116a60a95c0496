/*
 * Posts a self-introduction message for a party and only checks whether the server accepted it.
 * getParams adds the common post parameters, then the party id and message, and getPostUrl names
 * the endpoint. dealReturnJson sets errorCode to 1 for an empty body, a parse failure or any
 * nonzero code. Nothing is stored locally on success.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SavePartyShowCommand extends ApiRequest {
    public int partyId;
    public String message;

    public SavePartyShowCommand(Context context, int partyId, String message) {
        super(context, 100046, false);
        this.partyId = partyId;
        this.message = message;
    }

    @Override
    public void dealReturnJson(Context context, String result, long taskId) {
        if (!StringUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                // A code of 0 changes nothing, and no other response field is read.
                if (code != 0) {
                    errorCode = 1;
                    AppLog.error("HttpAddMeet", "code : " + code);
                }
            } catch (Exception e) {
                errorCode = 1;
                AppLog.warn("HttpAddMeet", "解析json异常", e);
            }
        } else {
            errorCode = 1;
            AppLog.error("HttpAddMeet", "json is null");
        }

    }

    @Override
    public ArrayList<BasicNameValuePair> getParams(Context context) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParamsForPost(params);
        params.add(new BasicNameValuePair("pid", String.valueOf(partyId)));
        params.add(new BasicNameValuePair("message", message));
        return params;
    }

    @Override
    public String getPostUrl() {
        return super.getPostUrl() + "/wenda/m/party/partyAction!savePartySelfShow.action";
    }
}
