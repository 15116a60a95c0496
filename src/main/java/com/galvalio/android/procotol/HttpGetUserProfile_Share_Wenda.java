/*
 * Builds one request, command 100084, for a user's profile summary, and parses the reply into
 * public fields that callers read after the call. getParams sends the user id and name given to
 * the constructor, and getPostUrl appends a fixed path to the base URL. dealReturnJson reads the
 * "data" object into five counts, a list of shares, the first asked question, the first answered
 * question and the first party. It stores impression tags in a static list, so each parse replaces
 * the tags for every instance. A JSONException stops parsing and is printed, leaving fields set
 * before the failing key in place.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityInfo;
import unnamed.ArticleDraft;
import unnamed.MessageInfo;
import unnamed.NamedCount;

 public class HttpGetUserProfile_Share_Wenda extends BaseCmdPackage {
	 
	 /**
	  * Set once by the constructor and sent as "toUserId" only when greater than zero.
	  */
	 private long userId;
	 private String userName;
	 
	 /**
	  * Holds a reference to a command object through its getter and setter.
	  */
	 public class personData implements Serializable{
		 private HttpGetUserProfile_Share_Wenda data;

		 public HttpGetUserProfile_Share_Wenda getData() {
			 return data;
		 }
		 public void setData(HttpGetUserProfile_Share_Wenda data) {
			 this.data = data;
		 }
	 }
	 
	 /**
	  * Assigned only when the reply has a non-empty "shareList" array; otherwise it keeps its
	  * prior value, which is null on a new object.
	  */
	 public ArrayList<ArticleDraft> shareList;
	 
	 /**
	  * Filled from the first element of "askQuestionList" only.
	  */
	 public MessageInfo askQuestion;
	 
	 public MessageInfo answerQuestion;

	 public ActivityInfo party;
	 
	 /**
	  * Static: the screens read the tags of the last reply from the class.
	  */
	 public static ArrayList<NamedCount> impressionTags;
	 
	 /**
	  * Each count falls back to 0 when its key is absent from the reply.
	  */
	 public int shareCount;
	 public int askQuestionCount;
	 public int answerQuestionCount;
	 public int partyCount;
	 public int publishJobInfoCount;
	 
	 public HttpGetUserProfile_Share_Wenda(Context context, long userId, String userName){
		 super(context, 100084, false);
		 this.userId = userId;
		 this.userName = userName;
	 }

	@Override
	public void dealReturnJson(Context context, String returnJson, long resultcode) {
		try { 
			JSONObject rootJsonObj = new JSONObject(returnJson);
			JSONObject jsonData = rootJsonObj.getJSONObject("data");
			this.shareCount = jsonData.optInt("shareCount", 0);
			this.askQuestionCount = jsonData.optInt("askQuestionCount", 0);
			this.answerQuestionCount = jsonData.optInt("answerQuestionCount", 0);
			this.partyCount = jsonData.optInt("partyCount", 0);
			this.publishJobInfoCount = jsonData.optInt("publishJobInfoCount", 0);
			
			final String JSON_TAG_IMPRESSION_TAG_ARRAY = "impressionTags";
			// Cleared first, so a reply with no tags, or an empty tag array, leaves null rather
			// than the previous reply's tags.
			impressionTags = null;
			JSONArray impressionTagJSONArray= jsonData.optJSONArray(JSON_TAG_IMPRESSION_TAG_ARRAY);
			if (null != impressionTagJSONArray) {
				int tagsLen = impressionTagJSONArray.length();
				if (tagsLen > 0){
					impressionTags = new ArrayList<NamedCount>();
					for (int n = 0; n < tagsLen; n++) {
						NamedCount impressTag = new NamedCount();
						JSONObject impressTagObj = impressionTagJSONArray.getJSONObject(n);
						// getString and getInt throw when a key is missing, which ends the whole
						// parse with this list partly filled.
						impressTag.name = impressTagObj.getString("name");
						impressTag.count = impressTagObj.getInt("count");
						impressionTags.add(impressTag);

					}
				}
			}
			
			final String JSON_TAG_SHARE_ARRAY = "shareList";
			JSONArray shareJSONArray= jsonData.optJSONArray(JSON_TAG_SHARE_ARRAY);
			if (null != shareJSONArray) {
				int shareLen = shareJSONArray.length();
				if (shareLen > 0){
					this.shareList = new ArrayList<ArticleDraft>();
					for (int n = 0; n < shareLen; n++) {
						ArticleDraft share = new ArticleDraft();
						JSONObject shareObj = shareJSONArray.getJSONObject(n);
						// Reply keys land in ArticleDraft fields of other names, for example
						// "voteUp" in category and "title" in cover, so readers of shareList must
						// use this mapping.
						share.id = shareObj.getLong("qid");
						share.category = shareObj.getInt("voteUp");
						share.priority = shareObj.getInt("commentCount");
						share.cover = shareObj.getString("title");
						share.visibility = shareObj.getInt("forwardCount");
						share.content = shareObj.getString("ctime");
						share.status = shareObj.getInt("voteDn");
						share.title = shareObj.getString("userName");
						
						JSONArray jsonContentArray = shareObj.optJSONArray("jsonContent");
						if (null != jsonContentArray) {
							int contentsLen = jsonContentArray.length();
							if (contentsLen > 0){
								// Left unset when "jsonContent" is absent or empty.
								share.images = new ArrayList<String>();
								for (int j = 0; j < contentsLen; j++) {
									JSONObject contentObj = jsonContentArray.getJSONObject(j);
									String imageId = contentObj.optString("imageId");
									// An image id wins over an external "src"; an entry with
									// neither is logged and skipped. For example,
									// [{imageId:"a"},{src:"b"},{}] gives images ["a","b"].
									if (CommonUtil.isEmpty(imageId)) {
										String src = contentObj.optString("src");
										if (!CommonUtil.isEmpty(src))
											share.images.add(src);
										else
											LogUtil.d("HttpGetUserProfile_Share_Wenda","没有图片id或者外部图片链接");
									} else {
										share.images.add(imageId);
									}
								}
							}
						}
						shareList.add(share);
					}
				}
			}
			
			final String JSON_TAG_ASK_QUESTION_ARRAY = "askQuestionList";
			JSONArray askQuestionJSONArray= jsonData.optJSONArray(JSON_TAG_ASK_QUESTION_ARRAY);
			// Only the first question is read, and the rest of the array is ignored.
			if (null != askQuestionJSONArray && askQuestionJSONArray.length() > 0) {
				JSONObject askQuestionObj = askQuestionJSONArray.getJSONObject(0);
				this.askQuestion = new MessageInfo();
				this.askQuestion.id = askQuestionObj.getLong("qid");
				this.askQuestion.type = askQuestionObj.getInt("answerCount");
				this.askQuestion.content = askQuestionObj.getString("title");
				this.askQuestion.avatar = askQuestionObj.getString("ctime");
				this.askQuestion.sender = askQuestionObj.getString("userName");
			}
			
			final String JSON_TAG_ANSWER_QUESTION_ARRAY = "answerQuestionList";
			JSONArray answerQuestionJSONArray= jsonData.optJSONArray(JSON_TAG_ANSWER_QUESTION_ARRAY);
			if (null != answerQuestionJSONArray && answerQuestionJSONArray.length() > 0) {
				JSONObject answerQuestionObj = answerQuestionJSONArray.getJSONObject(0);
				this.answerQuestion = new MessageInfo();
				this.answerQuestion.id = answerQuestionObj.getLong("qid");
				this.answerQuestion.type = answerQuestionObj.getInt("answerCount");
				this.answerQuestion.content = answerQuestionObj.getString("title");
				this.answerQuestion.avatar = answerQuestionObj.getString("ctime");
				this.answerQuestion.sender = answerQuestionObj.getString("userName");
			}
			
			final String JSON_TAG_PARTY_ARRAY = "partyList";
			JSONArray partyJSONArray = jsonData.optJSONArray(JSON_TAG_PARTY_ARRAY);
			if (null != partyJSONArray && partyJSONArray.length() > 0) {
				JSONObject partyObj = partyJSONArray.getJSONObject(0);
				this.party = new ActivityInfo();
				this.party.id = partyObj.getLong("id");
				this.party.type = partyObj.getInt("ac");
				// The party's "img" value is stored in title and its "title" value in content.
				this.party.title = partyObj.getString("img");
				this.party.status = partyObj.getInt("status");
				this.party.content = partyObj.getString("title");

			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		// Starts from the base class's post parameters and appends the optional ones to that list.
		ArrayList<BasicNameValuePair> list = getPostParams();
		
		if ( this.userId > 0 )
			list.add(new BasicNameValuePair("toUserId", String.valueOf(this.userId)));
		
		// The name is omitted whenever CommonUtil.isEmpty reports it empty.
		if ( !CommonUtil.isEmpty(this.userName))
			list.add(new BasicNameValuePair("name", this.userName));
		
		return list;
	}
	
	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/user!list.action";
	}
	
 }
