/*
 * Reports a party cancellation to the server for one party with a status code, then mirrors the
 * result into local storage. The constructor sets the party id and status, and getGetUrl puts both
 * into the query. On a response code of 0, dealReturnJson writes a mapped status for that activity
 * through PartyBean.updateActivity. Any other code, an empty body or a parse error sets errorCode
 * to 1 and stores nothing.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.PartyBean;

import org.json.JSONObject;

public class PartyApplyCancelTask extends ApiRequest {
    private int partyId;
    public int status = 0;

    public PartyApplyCancelTask(Context context, int partyId, int status) {
        super(context, 100017, false);

        this.partyId = partyId;
        this.status = status;
    }

    @Override
    public void dealReturnJson(Context context, String result, long taskId) {
        if (!StringUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                if (code == 0) {
                    ContentValues values = new ContentValues();
                    values.put("activity_id", partyId);
                    // The request status maps to the stored status: 0 becomes 7, 1 becomes 4, and
                    // 2 stays 2. Any other value writes only activity_id.
                    if (status == 0) {
                        values.put("status", 7);
                    } else if (status == 1) {
                        values.put("status", 4);
                    } else if (status == 2) {
                        values.put("status", 2);
                    }
                    PartyBean.updateActivity(context, values);
                } else {
                    errorCode = 1;
                    AppLog.error("HttpCancelParty", "code : " + code);
                }
            } catch (Exception e) {
                errorCode = 1;
                AppLog.warn("HttpCancelParty", "解析json异常", e);
            }
        } else {
            errorCode = 1;
            AppLog.error("HttpCancelParty", "json is null");
        }

    }

    @Override
    public String getGetUrl(Context context) {
        return super.getGetUrl(context) + "/wenda/m/party/partyAction!cancelParty.action?pid=" +
                partyId + "&status=" + status;
    }
}
