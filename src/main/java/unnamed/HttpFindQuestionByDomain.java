/*
 * Fetches one page of question answers for a domain and collects them as DomainAnswer objects. The
 * constructor fixes the domain id and page index, which getGetUrl puts into the query string.
 * dealReturnJson parses only when hashId is 0 and appends to answers, which starts empty.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpFindQuestionByDomain extends BaseCmdPackage {

    /**
     * Created empty in the constructor and only appended to, so it is never null; a second parse
     * on the same instance adds to the earlier entries.
     */
    public ArrayList<DomainAnswer> answers;
    public int domainId;
    public int pageIndex;

    public HttpFindQuestionByDomain(Context context, int domainId, int pageIndex) {
        super(context, 100124, false);
        this.domainId = domainId;
        this.answers = new ArrayList<DomainAnswer>();
        this.pageIndex = pageIndex;
    }

    @Override
    public void dealReturnJson(Context context, String data, long hashId) {
        // A hashId other than 0 leaves answers empty and touches nothing else.
        if (hashId == 0) {
            try {
                JSONObject json = new JSONObject(data);
                JSONArray j_data = json.getJSONArray("data");
                int size = j_data.length();
                for (int i = 0; i < size; i++) {
                    JSONObject o = j_data.getJSONObject(i);
                    DomainAnswer a = new DomainAnswer();
                    // Text fields go through JsonUtils.getStringSafe, while answerId, qid,
                    // triggerUid, vote, voteCount and answerCount use plain getters that throw on
                    // a missing key.
                    a.answerContent = JsonUtils.getStringSafe(o, "answerContent");
                    a.answerId = o.getInt("answerId");
                    a.qid = o.getInt("qid");
                    a.title = JsonUtils.getStringSafe(o, "title");
                    a.triggerOperate = JsonUtils.getStringSafe(o, "triggerOperate");
                    a.triggerUid = o.getInt("triggerUid");
                    a.triggerUserImage = JsonUtils.getStringSafe(o, "triggerUserImage");
                    a.triggerUserName = JsonUtils.getStringSafe(o, "triggerUserName");
                    a.vote = o.getBoolean("vote");
                    a.voteCount = o.getInt("voteCount");
                    a.answerCount = o.getInt("answerCount");
                    answers.add(a);
                }
                 
            } catch (JSONException e) {
                // A parse failure is only logged: errorCode is not set, and entries added before
                // the failing one stay in answers.
                AppLogger.warn("HttpFindQuestionByDomain", "json parse error", e);
            }
        }
    }

    @Override
    public String getGetUrl(Context context) {
        return super.getGetUrl(context) + "/wenda/m/domain/list.action" + "?id=" + domainId + "&pageIndex=" + pageIndex;
    }
}
