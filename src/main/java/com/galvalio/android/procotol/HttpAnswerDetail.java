/*
 * Fetches one answer with its question title, author details, vote and comment counts, structured
 * content and one page of comments. dealReturnJson fills the public fields, hands the jsonContent
 * array to parseSpecialJson to build jsonDatas, and appends each comment to datas. Nothing is
 * stored locally; callers read the fields after the request completes.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.AnswerComment;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpAnswerDetail extends BaseCmdPackage {
	private static final String TAG = "HttpAnswerDetail";
	public static final int CMD = 100125;
	public String qTitle;
	public int qid;
	public String answerSimple;
	public String userName;
	public String userImg;
	public int uid;
	public int single;
	public String userSign;
	public int userType;
	public int voteCount;
	public int commentCount;
	public boolean isVoted = false;
	public boolean isFollow = false;
	public int pageIndex;
	public int answerId;
	public ArrayList<AnswerComment> datas;
	public ArrayList<HttpGetQuestionDetail.QuestionInfo> jsonDatas;

	public HttpAnswerDetail(Context c, int pageIndex, int answerId) {
		super(c, CMD, false);
		this.pageIndex = pageIndex;
		this.answerId = answerId;
		this.datas = new ArrayList<AnswerComment>();
		this.jsonDatas = new ArrayList<HttpGetQuestionDetail.QuestionInfo>();
	}

	/**
	 * Converts each content item by type. 4 is text, 3 becomes a newline, 2 is an image taken from
	 * imageId (marked inner) or else from src, and 1 is a link with href as value and name as link
	 * name. Items are added even when the type is unknown or both image sources are empty; those
	 * cases only set errorCode to 1. A JSONException stops the loop, and items already added stay.
	 */
	private void parseSpecialJson(ArrayList<HttpGetQuestionDetail.QuestionInfo> jsonDatas,
			JSONArray jArray) {
		int size = jArray.length();
		if (size > 0) {
			try {
				for (int i = 0; i < size; i++) {
					HttpGetQuestionDetail.QuestionInfo qi = new HttpGetQuestionDetail.QuestionInfo();
					JSONObject jo = jArray.getJSONObject(i);
					int type = jo.getInt("type");
					String value = "";
					switch (type) {
					case 4:
						value = jo.getString("text");
						break;
					case 3:
						value = "\n";
						break;
					case 2:
						value = jo.optString("imageId");
						if (!CommonUtil.isEmpty(value)) {
							// 内部图片路径
							qi.isImgInner = true;
						} else {
							value = jo.getString("src");
							if (CommonUtil.isEmpty(value)) {
								errorCode = 1;
								LogUtil.e(TAG, "图片类型，内部和外部数据都为空");
							} else {
								qi.isImgInner = false;
							}
						}
						break;
					case 1:
						value = jo.getString("href");
						qi.linkName = jo.optString("name");
						break;
					default:
						errorCode = 1;
						LogUtil.e(TAG, "unknow type : " + type);
						break;
					}
					qi.type = type;
					qi.value = value;
					jsonDatas.add(qi);
				}
			} catch (JSONException e) {
				errorCode = 1;
				LogUtil.e(TAG, "parse special error", e);
			}
		}
	}

	@Override
	public void dealReturnJson(Context c, String json, long _id) {
		// Parsing runs only when _id is 0; any other id sets errorCode to 1 without reading json.
		if (_id == 0) {
			try {
				JSONObject jo = new JSONObject(json);
				// A missing data object is treated as paging past the end: errorCode becomes 1 and
				// the server message says it is the last page.
				JSONObject data = jo.optJSONObject("data");
				if (data != null) {
					JSONObject question = data.getJSONObject("question");
					qTitle = question.getString("title");
					qid = question.getInt("qid");
					JSONObject answer = data.getJSONObject("answer");
					userImg = answer.getString("userImage");
					userName = answer.getString("userName");
					userSign = answer.getString("userDetail");
					uid = answer.getInt("uid");
					single = answer.getInt("single");
					userType = answer.getInt("userType");
					answerSimple = answer.getString("content");

					JSONArray jArray = answer.getJSONArray("jsonContent");
					// parseSpecialJson catches its own JSONException. A bad content item therefore
					// sets errorCode without skipping the vote, follow and comment parsing that
					// follows.
					parseSpecialJson(jsonDatas, jArray);
					voteCount = answer.getInt("voteCount");
					commentCount = answer.getInt("commentCount");
					// 是否已点赞
					isVoted = answer.getBoolean("voted");
					// 是否关注作者
					isFollow = answer.getBoolean("followUser");
					JSONArray ja = answer.getJSONArray("comments");
					int size = ja.length();
					if (size > 0) {
						// Each comment needs all five keys. A missing one throws into the outer
						// catch, and comments added before it stay in datas.
						for (int i = 0; i < size; i++) {
							AnswerComment ac = new AnswerComment();
							JSONObject comment = ja.getJSONObject(i);
							ac.name = comment.getString("userName");
							ac.content = comment.getString("content");
							ac.avatarId = comment.getString("userImage");
							ac.commentId = comment.getInt("cid");
							ac.uid = comment.getLong("uid");
							datas.add(ac);
						}
					}
				} else {
					errorCode = 1;
					setServerMsg("已经是最后一页");
				}
			} catch (JSONException e) {
				errorCode = 1;
				LogUtil.e(TAG, "json parse error", e);
				return;
			}
		} else {
			errorCode = 1;
		}
		return;
	}

	@Override
	public String getGetUrl(Context c) {
		// Both values go into the query as plain integers.
		String url = super.getGetUrl(c)
				+ "/wenda/m/question/answerdetail.action?pageIndex=" + pageIndex
				+ "&answerId=" + answerId;
		return url;
	}

}
