/*
 * Loads one page of questions for a domain and turns each entry into a Question added to datas.
 * The constructors set the page (and the domain), getGetUrl builds the GET query from them, and
 * dealReturnJson fills datas only when the result code is 0. datas is created in the constructor,
 * so reusing an instance appends to it.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.JsonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpFindQuestionByDomain extends BaseCmdPackage {
	public static final int CMD = 100124;

	public int domainId;
	public ArrayList<Question> datas;
	public int pageIndex;

	public HttpFindQuestionByDomain(Context context, int domainId, int pageIndex) {
		super(context, CMD, false);
		this.domainId = domainId;
		datas = new ArrayList<Question>();
		this.pageIndex = pageIndex;
	}

	/**
	 * Lets a caller pass its own command number. domainId keeps its default of 0 unless it is
	 * assigned later through the public field.
	 */
	public HttpFindQuestionByDomain(Context mContext, int cmd, Integer pageIndex) {
		super(mContext, cmd, false);
		datas = new ArrayList<Question>();
		this.pageIndex = pageIndex;
	}

	@Override
	public void dealReturnJson(Context mContext, String json, long code) {
		if (code == 0) {
			try {
				JSONObject dataJsonObj = new JSONObject(json);
				// A JSONException stops the loop and is only logged. Questions parsed before it
				// remain in datas, and errorCode is left unchanged.
				JSONArray dataJa = dataJsonObj.getJSONArray("data");
				int length = dataJa.length();
				for (int i = 0; i < length; i++) {
					JSONObject jo = dataJa.getJSONObject(i);
					Question q = new Question();
					// Text fields go through JsonUtil.getString. The numeric and boolean fields
					// use org.json getters, which throw when the key is missing.
					q.answerContent = JsonUtil.getString(jo, "answerContent");
					q.answerId = jo.getInt("answerId");
					q.qid = jo.getInt("qid");
					q.title = JsonUtil.getString(jo, "title");
					q.triggerOperate = JsonUtil.getString(jo, "triggerOperate");
					q.triggerUid = jo.getInt("triggerUid");
					q.triggerUserImage = JsonUtil.getString(jo, "triggerUserImage");
					q.triggerUserName = JsonUtil.getString(jo, "triggerUserName");
					q.isVoted = jo.getBoolean("vote");
					q.voteCount = jo.getInt("voteCount");
					q.answerCount = jo.getInt("answerCount");
					datas.add(q);
				}
			} catch (JSONException e) {
				LogUtil.e(HttpFindQuestionByDomain.class.getSimpleName(), "json parse error", e);
			}
		}

	}

	@Override
	public String getGetUrl(Context mContext) {
		return super.getGetUrl(mContext) + "/wenda/m/domain/list.action" + "?id=" + domainId + "&pageIndex=" + pageIndex;
	}

	public static class Question {
		public String answerContent;
		public int answerId;
		public String title;
		public int qid;
		public int answerCount;
		public String triggerOperate;
		public int triggerUid;
		public String triggerUserImage;
		public String triggerUserName;
		//是否赞
		public boolean isVoted;
		public int voteCount;
	}

}
