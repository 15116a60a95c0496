/*
 * Fetches one page of the users who voted on a question and collects them as CommentItem entries.
 * The constructor stores the question id and page index, and getGetUrl builds the GET query from
 * them. dealReturnJson then appends one CommentItem for each element of the response's data array
 * to users. Parse failures are only logged and leave errorCode untouched, so users may hold a
 * partial page.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodListRequest extends ApiRequest {
    private int qid;
    public int pageIndex;
    public ArrayList<CommentItem> users;

    public GoodListRequest(Context context, int qid, int pageIndex) {
        super(context, 100097, false);
        users = new ArrayList<>();
        this.qid = qid;
        this.pageIndex = pageIndex;
    }

    @Override
    public void dealReturnJson(Context context, String result, long taskId) {
        try {
            JSONArray comments = new JSONObject(result).getJSONArray("data");
            // An empty data array returns with users left empty. A missing data key makes
            // getJSONArray throw, so that case ends in the catch block rather than here.
            if (comments == null || comments.length() <= 0)
                return;
            int itemCount = comments.length();
            for (int k = 0; k < itemCount; ++k) {
                JSONObject item = (JSONObject) comments.getJSONObject(k);
                String createTimeDiff = item.getString("createTimeDiff");
                int uid = item.getInt("id");
                String avatarImg = item.getString("img");
                String name = item.getString("name");
                CommentItem bean = new CommentItem();
                bean.id = uid;
                bean.createTimeDiff = createTimeDiff;
                bean.img = avatarImg;
                bean.name = name;
                users.add(bean);
            }
        } catch (JSONException e) {
            AppLog.warn("GoodUserListCMD", "GoodUserListCMD paese json error", e);
        }
    }

    @Override
    public String getGetUrl(Context context) {
        return super.getGetUrl(context) + "/wenda/m/share/share!voteUsers.action?qid=" +
                qid + "&pageIndex=" + pageIndex;
    }
}
