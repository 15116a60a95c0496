/*
 * Builds the request for feed command 100099 and turns the JSON reply into typed feed items. The
 * constructor stores the feed type and time window, and getGetUrl puts them into the query string
 * with a fixed page size of 20. dealReturnJson reads the window and total the server reports, then
 * adds one object to datas for each item whose type it recognises. It uses parseSpecialJson to
 * split rich-text arrays into segments. Any parse failure sets errorCode to 1, and items added
 * before the failure stay in datas.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议名称：100099 获取动态列表
 * 接口地址：/wenda/m/feed.action
 */
public class GetDTListCMD extends BaseCmdPackage {
	private static final String TAG = "GetDTListCMD";
	
	public static final String SHARE_FROM_TYPE_PARTY = "party"; // 来自活动
	public static final String SHARE_FROM_TYPE_QUESTION = "question"; // 来自问答
	public static final String SHARE_FROM_TYPE_JOB = "job"; // 来自工作
	public static final String SHARE_FROM_TYPE_SHARE = "share"; // 来自原创&转发
	
	public static final int CMD = 100099;
	
	public static final int DT_TYPE_NEW_DT = 1;
	/**
	 * 好友的动态
	 */
	public static final int DT_TYPE_FRIEND_DT = 3;
	/**
	 * 个人动态
	 */
	public static final int DT_TYPE_MY_DT = 4;
	
	/**
	 * 修改模式
	 */
	public boolean isChangeMode = false;
	
	/**
	 * 动态类型 --> 可能认识的人
	 */
	public static final int CONTENT_TYPE_SUGGESTION_USER = 0;
	/**
	 * 动态类型 --> 提问题
	 */
	public static final int CONTENT_TYPE_ASK_QUESTION = 1;
	/**
	 * 动态类型 --> 答问题
	 */
	public static final int CONTENT_TYPE_ANSWER_QUESTION = 2;
	/**
	 * 动态类型 --> 创建活动
	 */
	public static final int CONTENT_TYPE_CREATE_PARTY = 9;
	/**
	 * 动态类型 --> 参加活动
	 */
	public static final int CONTENT_TYPE_JOIN_PARTY = 10;
	
	/**
	 * 动态类型 --> 分享
	 */
	public static final int CONTENT_TYPE_SHARE = 7;
	
	/**
	 * 动态类型 --> 加入圈子
	 */
	public static final int CONTENT_TYPE_JOIN_GROUP = 20; 
	/**
	 * 动态类型 --> 创建圈子
	 */
	public static final int CONTENT_TYPE_CREATE_GROUP = 21; 
	
	/**
	 * Every CONTENT_TYPE value is compared with each item's "type"; items whose type matches none
	 * of them are logged and dropped.
	 */
	public static final int CONTENT_TYPE_JOB = 22;
	
	private int dtType;
	/**
	 * The request window bounds are copied unchanged into the query string by getGetUrl.
	 */
	private int fromTime;
	private int toTime;
	public boolean isMore;
	
	/**
	 * These are set from the data object before any item is parsed, so they hold the server's
	 * values even when a later item makes parsing fail.
	 */
	public int serverFromTime;
	public int serverToTime;
	public int total;
	/**
	 * Items are appended in server order and never cleared here, so calling dealReturnJson twice
	 * on one instance adds to the same list.
	 */
	public ArrayList<MyObject> datas = new ArrayList<MyObject>();
	
	/**
	 * Only stores its arguments; the request URL is built later by getGetUrl.
	 */
	public GetDTListCMD(Context c, int dtType, int fromTime, int toTime, boolean isMore, boolean isChangeMode) {
		super(c, CMD, false);
		this.dtType = dtType;
		this.fromTime = fromTime;
		this.toTime = toTime;
		this.isMore = isMore; 
		this.isChangeMode = isChangeMode;
	}
	
	
	@Override
	public void dealReturnJson(Context c, String dataStr, long startTime) {
		JSONObject rootJson;
		try {
			rootJson = new JSONObject(dataStr);
			JSONObject dataJson = rootJson.getJSONObject("data");
			serverFromTime = dataJson.getInt("fromTime");
			serverToTime = dataJson.getInt("toTime");
			total = dataJson.getInt("total");
			JSONArray dataJsonArray = dataJson.getJSONArray("items");
			if(null != dataJsonArray) {
				int len = dataJsonArray.length();
				for(int i=0; i<len; i++) {
					JSONObject json = dataJsonArray.getJSONObject(i);
					// The shared fields are read with get*, so one missing key aborts the whole
					// reply. groupId and groupName use opt* and default to 0 and "".
					String date = json.getString("ctime");
					int groupId = json.optInt("groupId");
					String groupName = json.optString("groupName");
					int contentType = json.getInt("type");
					int userId = json.getInt("userId");
					String userImg = json.getString("userImg");
					String userName = json.getString("userName");
					boolean isPush = json.getBoolean("push");
					int jumpId = json.getInt("jumpId");
					
					MyObject object = null;
					// Only the first element of the nested items array is used; an empty array
					// throws and ends parsing.
					if(contentType == CONTENT_TYPE_SUGGESTION_USER) {
						object = new SuggestionUser();
						int fromType = json.getInt("fromType");
						String fromTitle = json.getString("fromTitle");
						JSONArray subJsonArray = json.getJSONArray("items");
						JSONObject subJson = subJsonArray.getJSONObject(0);
						String fromInfo = subJson.getString("fromInfo");
						String img = subJson.getString("img");
						String industry = subJson.getString("industry");
						String name = subJson.getString("name");
						String position = subJson.getString("position");
						int suggestionUid = subJson.getInt("userId");
						
						SuggestionUser dt = (SuggestionUser)object;
						dt.fromType = fromType;
						dt.fromTitle = fromTitle;
						dt.fromInfo = fromInfo;
						dt.img = img;
						dt.industry = industry;
						dt.name = name;
						dt.position = position;
						dt.suggestionUid = suggestionUid;
						// Setting goToId to the suggested user's id means the jumpId fallback
						// below applies only when that id is 0.
						dt.goToId = dt.suggestionUid;
					} else if(contentType == CONTENT_TYPE_ASK_QUESTION) {
						object = new QuestionData();
						String title = json.getString("title");
						JSONArray subJsonArray = json.getJSONArray("content");
						
						int answerCount = json.getInt("answerCount");
						int forwardCount = json.getInt("forwardCount");
						
						// voted and voteupCount are optional. If either is missing, the exception
						// is caught and neither is assigned, because both assignments follow both
						// reads, so the item keeps false and 0.
						try{
							boolean voted = json.getBoolean("voted");
							int voteupCount = json.getInt("voteupCount");
							
							QuestionData dt = (QuestionData)object;
							dt.voted = voted;
							dt.voteupCount = voteupCount;
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						QuestionData dt = (QuestionData)object;
						dt.title = title;
						parseSpecialJson(dt.questionContents, subJsonArray);
						dt.answerCount = answerCount;
						dt.forwardCount = forwardCount;
					} else if(contentType == CONTENT_TYPE_ANSWER_QUESTION) {
						// Answer items reuse QuestionData but read answerContent instead of
						// content, and they point goToId at the answer.
						object = new QuestionData();
						String title = json.getString("title");
						JSONArray subJsonArray = json.getJSONArray("answerContent");
						int answerCount = json.getInt("answerCount");
						int forwardCount = json.getInt("forwardCount");
						int answerId = json.getInt("answerId");
						
						QuestionData dt = (QuestionData)object;
						dt.title = title;
						parseSpecialJson(dt.questionContents, subJsonArray);
						dt.answerCount = answerCount;
						dt.forwardCount = forwardCount;
						dt.goToId = answerId;
					} else if(contentType == CONTENT_TYPE_SHARE) {
						object = new ShareData();
						String title = json.getString("title");
						JSONArray subJsonArray = json.getJSONArray("content");
						int commentCount = json.getInt("commentCount");
						int forwardCount = json.getInt("forwardCount");
						int forwardId = json.getInt("forwardId");
						String forwardType = json.getString("forwardType");
						boolean voted = json.getBoolean("voted");
						int voteupCount = json.getInt("voteupCount");
						
						ShareData dt = (ShareData)object;
						dt.title = title;
						// The number of image segments found in content is kept as _imgCount.
						int imgCount = parseSpecialJson(dt.shareContents, subJsonArray);
						dt.commentCount = commentCount;
						dt.forwardCount = forwardCount;
						dt.oriShareId = forwardId;
						dt.forwardType = forwardType;
						dt.voted = voted;
						dt.voteupCount = voteupCount;
						
						dt._imgCount = imgCount;
					} else if(contentType == CONTENT_TYPE_CREATE_PARTY || contentType == CONTENT_TYPE_JOIN_PARTY) {
						object = new PartyData();
						String partyImg = json.getString("partyImg");
						String title = json.getString("title");
						int attendCount = json.getInt("attendCount");
						boolean joined = json.getBoolean("joined");
						
						PartyData dt = (PartyData)object;
						dt.partyImg = partyImg;
						dt.title = title;
						dt.attendCount = attendCount;
						dt.joined = joined;
					} else if(contentType == CONTENT_TYPE_CREATE_GROUP || contentType == CONTENT_TYPE_JOIN_GROUP) {
						object = new GroupData();
						String groupImg = json.getString("groupImg");
						String joinedGroupName = json.getString("groupName");
						int groupType = json.getInt("groupType");
						int groupUserCount = json.getInt("groupUserCount");
						int groupShareCount = json.getInt("groupShareCount");
						
						GroupData dt = (GroupData)object;
						dt.groupImg = groupImg;
						dt.groupName = joinedGroupName;
						dt.groupType = groupType;
						dt.groupUserCount = groupUserCount;
						dt.groupShareCount = groupShareCount;
						
						// joined is optional; if it is absent the field keeps its default of
						// false.
						try {
							boolean joined = json.getBoolean("joined");
							dt.joined = joined;
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if(contentType == CONTENT_TYPE_JOB) {
						object = new JobData();
						String jobName = json.getString("jobName");
						int requireExperience = json.getInt("requireExperience");
						String degree = json.getString("degree");
						String city = json.getString("city");
						String tagWelfare = json.getString("tagWelfare");
						String company = json.getString("companyName");
						
						JobData dt = (JobData)object;
						dt.jobName = jobName;
						dt.requireExperience = requireExperience;
						dt.degree = degree;
						dt.city = city;
						dt.tagWelfare = tagWelfare;
						dt.company = company;
					} else {
						LogUtil.e(TAG, "unknow content type : "+contentType);
						continue;
					}
					
					object.date = date;
					object.groupId = groupId;
					object.groupName = groupName;
					object.contentType = contentType;
					object.uid = userId;
					object.userImg = userImg;
					object.userName = userName;
					object.isPush = isPush;
					// jumpId is used only when the branch left goToId at 0. For example, an answer
					// with answerId 0 and jumpId 77 gets goToId 77, while a suggestion for user
					// 512 keeps 512.
					if(object.goToId == 0) {
						object.goToId = jumpId;
					}
					
					datas.add(object);
				}
			}
		} catch (Exception e) {
			// Items parsed before the failure stay in datas.
			errorCode = 1;
			LogUtil.e(TAG, "GetDTListCMD parse error.", e);
		}
	}
	
	/**
	 * 解析富文本内容，返回其中图片的数量
	 */
	private int parseSpecialJson(ArrayList<RichContentInfo> contents, JSONArray subJsonArray) {
		// Counts image segments actually added; skipped images are not counted.
		int rtn = 0;
		int len = subJsonArray.length();
		// An empty array adds nothing, returns 0 and leaves errorCode untouched.
		if(len > 0) {
			try {
				for(int i=0; i<len; i++) {
					RichContentInfo info = new RichContentInfo();
					JSONObject subJson = subJsonArray.getJSONObject(i);
					int type = subJson.getInt("type");
					String value = "";
					switch(type) {
					case 1 : // 链接
						// A link segment stores the href as its value and an optional display
						// name.
						value = subJson.getString("href");
						info.linkName = subJson.optString("name");
						break;
					case 4 : // 文字
						value = subJson.getString("text");
						break;
					case 2 : // 图片
						// An inner imageId is preferred; the code falls back to an external src
						// and sets isImgInner to match. If both are empty, continue drops the
						// segment before the counter is incremented.
						value = subJson.optString("imageId");
						if(CommonUtil.isEmpty(value)) {
							info.isImgInner = false;
							value = subJson.optString("src");
							if(CommonUtil.isEmpty(value)) {
								LogUtil.e(TAG, "图片类型，内部和外部数据都为空");
								continue;
							}
						} else {
							info.isImgInner = true;
						}
						rtn++;
						break;
					case 3 : // 换行
						// A line-break segment carries "\n" so it can be rendered like text.
						value = "\n";
						break;
					default: 
						// An unknown segment type flags the error but is still added with an empty
						// value.
						errorCode = 1;
						value = "";
						LogUtil.e(TAG, "unknow type : "+type);
						break;
					}
					
					info.type = type;
					info.value = value;
					contents.add(info);
				}
			} catch (JSONException e) {
				errorCode = 1;
				LogUtil.e(TAG, "parse special error", e);
			}
		}
		return rtn;
	}
	
	@Override
	public String getGetUrl(Context c) {
		// For example, dtType 3 with fromTime 0 and toTime 100 appends
		// "/wenda/m/feed.action?type=3&fromTime=0&toTime=100&limit=20".
		return super.getGetUrl(c)+"/wenda/m/feed.action?type="+dtType
				+"&fromTime="+fromTime+"&toTime="+toTime+"&limit="+20;
	}

	/**
	 * Fields shared by every feed item, filled after the type-specific branch. goToId is the id
	 * chosen during parsing, taken from the branch or from jumpId.
	 */
	public static class MyObject {
		public int uid;
		public int groupId;
		public String groupName;
		public String userImg;
		public String userName;
		public int contentType;
		public String date;
		public boolean isPush;
		public int goToId;
	}

	/**
	 * content节点中内容解析的类
	 */
	public static class RichContentInfo {
		/**
		 * Holds the segment type code (1 link, 2 image, 3 line break, 4 text, or an unrecognised
		 * code). The meaning of value depends on it: href, image id or src, "\n", text, or "".
		 */
		public int type;
		public String value;
		public String linkName;
		public boolean isImgInner;
	}

	/**
	 * Its fields come from the first element of the item's nested items array.
	 */
	public static class SuggestionUser extends MyObject {
		public int fromType;
		public String fromTitle;
		public String fromInfo;
		public String img;
		public String industry;
		public String name;
		public String position;
		public int suggestionUid;
	}

	/**
	 * Used for both asked and answered questions; voted and voteupCount are set only for asked
	 * ones.
	 */
	public static class QuestionData extends MyObject {
		public String title;
		public ArrayList<RichContentInfo> questionContents = new ArrayList<RichContentInfo>();
		public int answerCount;
		public int forwardCount;
		public boolean voted;
		public int voteupCount;
	}

	public static class PartyData extends MyObject {
		public String partyImg;
		public String title;
		public int attendCount;
		public boolean joined = false;
	}

	public static class GroupData extends MyObject {
		public String groupImg;
		public String groupName;
		public int groupType;
		public int groupUserCount;
		public int groupShareCount;
		public boolean joined = false;
	}

	/**
	 * oriShareId holds the item's forwardId, and _imgCount is the image count returned while
	 * filling shareContents.
	 */
	public static class ShareData extends MyObject {
		public String title;
		public ArrayList<RichContentInfo> shareContents = new ArrayList<RichContentInfo>();
		public int commentCount;
		public int forwardCount;
		public int oriShareId;
		public String forwardType;

		public int _imgCount;

		public boolean voted = false;
		public int voteupCount;
	}

	/**
	 * Filled only for items of CONTENT_TYPE_JOB; every field is required in the reply.
	 */
	public static class JobData extends MyObject {
		public String jobName;
		public int requireExperience;
		public String degree;
		public String city;
		public String tagWelfare;
		public String company;
	}
}
