/*
 * Loads a question's detail page by page. The first page (pageIndex 0) also fills the asker's
 * profile, the title, tags, answer count, trimmed creation time and the question body; every page
 * appends its answers, each held in a ConversationInfo whose fields carry answer data.
 * parseContent turns a JSON content array into ContentBlock items and serves both the question
 * body and each answer.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetailRequest extends ApiRequest {

	public boolean answered;
	public long createUserId;
	public String createUserName, createUserImg, createUserPosition, createUserIndustry;
	public int createUserGender;

	public String questionTitle, createTime;
	public int pageIndex, extraFlag;
	public ArrayList<ConversationInfo> answers;
	public ArrayList<ContentBlock> questionContent;
	public String[] tags;
	
	public boolean hasLoadedFlag;	
	public int answerCount;

	private int questionId;

	public QuestionDetailRequest(Context context, int questionId, int pageIndex) {
		super(context, 100058, false);

		this.hasLoadedFlag = false;
		this.extraFlag = 0;
		this.questionId = questionId;
		this.pageIndex = pageIndex;
		answers = new ArrayList<ConversationInfo>();
		questionContent = new ArrayList<ContentBlock>();
	}
	
	/**
	 * Builds one ContentBlock per element and appends it even when its type or image data is bad,
	 * setting errorCode to 1 in those cases; a JSONException stops the loop and keeps the blocks
	 * added so far.
	 */
	private void parseContent(ArrayList<ContentBlock> ary, JSONArray contentJson, ConversationInfo ci) {
		int len = contentJson.length();
		if (len > 0) {
			final int type4value = 4;
			try {
				for (int i = 0; i < len; i++) {
					ContentBlock cb = new ContentBlock();
					JSONObject obj = contentJson.getJSONObject(i);
					int type = obj.getInt("type");
					String value = "";
					switch (type) {
					case 1:
						value = obj.getString("href");
						cb.linkName = obj.optString("name");
						break;
					// An image prefers imageId, marked internal, and falls back to src, marked
					// external. Any image in an answer sets ci.deleted.
					case 2: {
						value = obj.optString("imageId");
						if (StringUtil.isEmpty(value)) {
							value = obj.getString("src");
							if (StringUtil.isEmpty(value)) {
								this.errorCode = 1;
								Logger.error("HttpGetQuestionDetail", "图片类型，内部和外部数据都为空");
							} else {
								cb.isInternalImage = false;
							}
						} else {
							cb.isInternalImage = true;
						}
						if (ci != null) {
							ci.deleted = true;
						}
						break;
					}
					case 3:
						value = "\n";
						break;
					case type4value:
						value = obj.getString("text");
						break;
					default:
						this.errorCode = 1;
						Logger.error("HttpGetQuestionDetail", "unknow type : " + type);
						break;
					}
					cb.type = type;
					cb.text = value;
					ary.add(cb);
				}
			} catch (JSONException e) {
				this.errorCode = 1;
				Logger.warn("HttpGetQuestionDetail", "parse special error", e);
			}
		}
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		// The third argument is treated as a status code here; when it is nonzero nothing is
		// parsed and errorCode is left as it was.
		if (code == 0) {
			try {
				JSONObject rootJson = new JSONObject(json);
				JSONObject dataJson = rootJson.getJSONObject("data");
				if (pageIndex == 0) {
					JSONObject createJson = dataJson.getJSONObject("createUser");
					createUserId = createJson.getInt("id");
					createUserImg = createJson.getString("img");
					createUserName = createJson.getString("name");
					createUserPosition = createJson.getString("position");
					createUserIndustry = createJson.optString("industry");
					createUserGender = createJson.getInt("gender");
					// A missing avatar is replaced by a default file name for gender 1 or -1; any
					// other gender keeps it empty.
					if (StringUtil.isEmpty(createUserImg)) {
						if (createUserGender == 1) {
							createUserImg = "male.jpg";
						} else if (createUserGender == -1) {
							createUserImg = "female.jpg";
						}
					}
					
					answered = dataJson.getBoolean("isAnswered");
					
					JSONObject questionJson = dataJson.getJSONObject("question");
					JSONArray ary = questionJson.getJSONArray("content");
					parseContent(questionContent, ary, null);
					questionTitle = questionJson.getString("title");
					answerCount = questionJson.getInt("answerCount");
					createTime = questionJson.getString("ctime");
					String tagString = JsonUtils.getStringSafe(questionJson, "tags");
					if (!StringUtil.isEmpty(tagString)) {
						tags = tagString.split(" ");
					} else {
						tags = new String[0];
					}
					try {
						// From yyyy-MM-dd HH:mm:ss the first step keeps MM-dd HH:mm:ss and the
						// second MM-dd HH:mm; if ctime lacks enough separators the index error
						// restores the raw value.
						createTime = createTime.split("-")[1] + "-" + createTime.split("-")[2];
						createTime = createTime.split(":")[0] + ":" + createTime.split(":")[1];
					} catch (Exception e) {
						createTime = questionJson.getString("ctime");
					}
				}

				JSONArray answerArray = dataJson.getJSONArray("answers");
				final int len = answerArray.length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						// Field mapping: type holds the answer id, status the comment count, draft
						// the trimmed time, updateTime the user id, avatar the user name, title
						// the user image, unreadCount the vote count and muted whether voted.
						ConversationInfo ci = new ConversationInfo();
						JSONObject obj = answerArray.getJSONObject(i);
						ci.type = obj.getInt("aid");
						ci.status = obj.getInt("commentCount");
						ci.lastMessage = obj.getString("content");
						
						JSONArray ci_ary = obj.getJSONArray("jsonContent");
						// The answer's content blocks go into ci.participants.
						parseContent(ci.participants, ci_ary, ci);
						
						String strtime = obj.getString("ctime");
						try {
							strtime = strtime.split("-")[1] + "-" + strtime.split("-")[2];
							strtime = strtime.split(":")[0] + ":" + strtime.split(":")[1];
						} catch (Exception e) {
							strtime = obj.getString("ctime");
						}
						ci.draft = strtime;
						ci.updateTime = obj.getLong("uid");
						ci.avatar = obj.getString("userName");
						ci.title = obj.getString("userImage");
						ci.unreadCount = obj.getInt("voteCount");
						ci.muted = obj.getBoolean("voted");
						answers.add(ci);
					}
				} else if (pageIndex > 0) {
					this.errorCode = 1;					
					setServerMsg("已经是最后一页了");
				}
			} catch (Exception e) {
				errorCode = 1;
				Logger.warn("HttpGetQuestionDetail", "json parse error", e);
			}
		} else {
			Logger.error("HttpGetQuestionDetail", "code :" + code);
		}

	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/wenda/m/question/detail.action"
				+ "?qid=" + questionId + "&pageIndex=" + pageIndex;
	}

}
