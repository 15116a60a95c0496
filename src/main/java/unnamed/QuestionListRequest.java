/*
 * Fetches one page of a question list chosen by mode and appends each item to questions as a
 * RecordInfo.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答列表请求（最新问答，热门问答，分页）
 */
public class QuestionListRequest extends ApiRequest {

	/**
	 * 最新：1，热门：2，订阅：3
	 */
	public int mode;
	public int pageIndex;
	/**
	 * Never created here; the caller must assign it before a non-empty reply is parsed.
	 */
	public ArrayList<RecordInfo> questions;
	public boolean noData;
	public boolean reachedEnd = false;

	public QuestionListRequest(Context context, int requestCode, boolean performRequest) {
		super(context, requestCode, performRequest);
		noData = false;
	}

	@Override
	public void dealReturnJson(Context context, String json, final long beginTime) {
		try {
			JSONObject rootJson = new JSONObject(json);
			JSONArray array = rootJson.optJSONArray("data");
			final int len = array != null ? array.length() : 0;
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					JSONObject obj = array.getJSONObject(i);
					int answerCount = obj.getInt("answerCount");
					String strtime = obj.getString("ctime");
					// Only the part before the first space is kept, dropping the clock time.
					if (strtime.contains(" ")) {
						strtime = strtime.split(" ")[0];
					}
					int questionId = obj.getInt("qid");
					String title = obj.getString("title");
					int userId = obj.getInt("uid");
					String userName = obj.getString("userName");

					// RecordInfo fields carry question data: seq the answer count, content the
					// date, type the question id, name the title, time the user id and timeText
					// the user name.
					RecordInfo ri = new RecordInfo();
					ri.seq = answerCount;
					ri.content = strtime;
					ri.type = questionId;
					ri.name = title;
					ri.time = userId;
					ri.timeText = userName;
					
					questions.add(ri);
				}
			} else if (pageIndex > 0) {
				reachedEnd = true;
				setServerMsg("已经是最后一页");
			} else {
				this.errorCode = 1;
				noData = true;
				setServerMsg("没有数据");
				Logger.error("HttpGetQuestionList", "服务端没有返回数据");
			}
		} catch (JSONException e) {
			this.errorCode = 1;
			Logger.warn("HttpGetQuestionList", "json parse error", e);
		}
	}

	@Override
	public String getGetUrl(Context context) {
		// An unknown mode is logged and yields an empty URL.
		String url = "";
		if (mode == 1) {
			url = super.getGetUrl(context) + "/wenda/m/question/list!latest.action"
					+ "?pageIndex=" + pageIndex;
		} else if (mode == 2) {
			url = super.getGetUrl(context) + "/wenda/m/question/list!hot.action" 
					+ "?pageIndex=" + pageIndex;
		} else if (mode == 3) {
			url = super.getGetUrl(context) + "/wenda/m/question/list!myFeed.action"
					+ "?pageIndex=" + pageIndex;
		} else {
			Logger.error("HttpGetQuestionList", "error url, unknow mode " + mode);
		}
		return url;
	}

}
