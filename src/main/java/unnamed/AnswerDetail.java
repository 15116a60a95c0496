/*
 * Fetches one answer together with its question, author details, rich content and comments, using
 * a GET URL built from the page index and answer id, and stores the results in public fields.
 * dealReturnJson parses only when sinceId is 0. Otherwise, or when "data" is absent or a
 * JSONException occurs, it sets the inherited errorCode to 1. parseContent turns the "jsonContent"
 * array into typed ContentItem entries, in array order.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerDetail extends ApiRequest {

	public String title;
	public int qid;
	public String userImage;
	public String userName;
	public String userDetail;
	public int userId;
	public int single;
	public int userType;
	public String content;
	public int voteCount;
	public int commentCount;
	public boolean voted = false;
	public boolean followUser = false;
	public ArrayList<AnswerComment> comments;

	public int pageIndex;
	public int answerId;
	
	public ArrayList<ContentItem> contentItems;

	public AnswerDetail(Context context, int pageIndex, int answerId) {
		super(context, 100125, false);
		this.pageIndex = pageIndex;
		this.answerId = answerId;
		comments = new ArrayList<AnswerComment>();
		contentItems = new ArrayList<ContentItem>();
	}
	
	/**
	 * Appends one item for each element it reaches. Types 4, 3, 2 and 1 become text, a newline, an
	 * image and a link. Any other type sets errorCode but is still appended, with empty text. A
	 * JSONException stops the loop at that element and returns, keeping the items already added.
	 */
	private void parseContent(ArrayList<ContentItem> content, JSONArray jsonArray){
		int type = 0;
		ContentItem item = null;
		int len = jsonArray.length();
		if(len <= 0){
			return;
		}
		JSONObject temp = null;
		String text = null;
		for(int i = 0; i<len; i++){
			try {
				item = new ContentItem();
				temp = jsonArray.getJSONObject(i);
				type = temp.getInt("type");
				text = "";
				switch (type) {
				case 4:
					// plain text
					text = temp.getString("text");
					break;
				case 3:
					// line break
					text = "\n";
					break;
				case 2:
					// image: internal image id, or external src
					text = temp.optString("imageId");
					if(!StringUtils.isEmpty(text)){
						item.isInternalImage = true;
					}else{
						text = temp.getString("src");
						if(StringUtils.isEmpty(text)){
							errorCode = 1;
							AppLogger.error("HttpAnswerDetail", "图片类型，内部和外部数据都为空");
							// This break leaves only the switch, so the item is still appended
							// with type 2 and empty text.
							break;
						}
						item.isInternalImage = false;
					}
					break;
				case 1:
					// link
					text = temp.getString("href");
					item.linkName = temp.optString("name");
					break;
				default:
					errorCode = 1;
					AppLogger.error("HttpAnswerDetail", "unknow type : " +type);
					break;
				}
				item.type = type;
				item.text = text;
				content.add(item);
			} catch (JSONException e) {
				errorCode = 1;
				AppLogger.warn("HttpAnswerDetail", "parse special error", e);
				return;
			}
		} 
	}

	@Override
	public void dealReturnJson(final Context context, final String result,
			final long sinceId) {
		// Replies are parsed only when sinceId is 0; any other value is treated as an error.
		if(sinceId == 0){
			try {
				JSONObject json = new JSONObject(result);
				JSONObject jData = json.optJSONObject("data");
				// A missing "data" object is reported as the last page, through setServerMsg and
				// errorCode 1.
				if(jData != null){
					//question
					JSONObject jQuestion = jData.getJSONObject("question");
					title = jQuestion.getString("title");
					qid = jQuestion.getInt("qid");
					
					//answer
					JSONObject jAnswer = jData.getJSONObject("answer");
					userImage = jAnswer.getString("userImage");
					userName = jAnswer.getString("userName");
					userDetail = jAnswer.getString("userDetail");
					userId = jAnswer.getInt("uid");
					single = jAnswer.getInt("single");
					userType = jAnswer.getInt("userType");
					content = jAnswer.getString("content");
					JSONArray array = jAnswer.getJSONArray("jsonContent");
					// parseContent catches its own JSONException, so the vote, comment and flag
					// fields below are still parsed after a content error.
					parseContent(contentItems, array);
					voteCount = jAnswer.getInt("voteCount");
					commentCount = jAnswer.getInt("commentCount");
					voted = jAnswer.getBoolean("voted");
					followUser = jAnswer.getBoolean("followUser");
					
					//comments
					JSONArray jArray = jAnswer.getJSONArray("comments");
					int len = jArray.length();
					if(len > 0){
						AnswerComment comment = null;
						JSONObject jobj = null;
						for(int i = 0; i<len; i++){
							comment = new AnswerComment();
							jobj = jArray.getJSONObject(i);
							// Fields are filled crosswise: userUrl takes "userName", name takes
							// "userImage", sort takes "cid" and id takes "uid".
							comment.userUrl = jobj.getString("userName");
							comment.description = jobj.getString("content");
							comment.name = jobj.getString("userImage");
							comment.sort = jobj.getInt("cid");
							comment.id = jobj.getLong("uid");
							comments.add(comment);
						}
					}
				}else{
					errorCode = 1;
					setServerMsg("已经是最后一页");
				}
			} catch (JSONException e) {
				errorCode = 1;
				AppLogger.warn("HttpAnswerDetail", "json parse error", e);
			}
		}else{
			errorCode = 1;
		}
	}

	@Override
	public String getGetUrl(Context context) {
		// Both values are ints, so they are appended as plain decimal text, for example
		// pageIndex=0&answerId=57.
		return super.getGetUrl(context) + "/wenda/m/question/answerdetail.action?pageIndex=" + pageIndex +"&answerId=" + answerId;
	}
}
