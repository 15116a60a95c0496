/*
 * Requests one page of the circle feed and turns the response into typed entries. getGetUrl puts
 * the feed type, the requested time window and a fixed limit of 20 into the query. dealReturnJson
 * reads the server's window and total, then walks items. For each item it builds a QuestionData,
 * ShareData, PartyData, GroupData, SuggestionUser or JobData according to the item's type, fills
 * the shared MyObject fields and appends the entry to datas. Rich text bodies go through
 * parseSpecialJson, which fills the entry's content list and counts its images. Any parse failure
 * sets errorCode to 1, and the entries appended before it are kept.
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
 * 电子圈动态列表
 */
public class GetDTListDynamicCMD extends BaseCmdPackage {
	private static final String TAG = "GetDTListDynamicCMD";
	/**
	 * Passed to the base constructor as this command's id.
	 */
	public static final int CMD = 1000991;
	/**
	 * These are the values of an item's type key that dealReturnJson dispatches on; any other
	 * value is logged and the item is skipped. Types 9 and 10 both become PartyData, and 20 and 21
	 * both become GroupData.
	 */
	public static final int CONTENT_TYPE_SUGGESTION_USER = 0;
	public static final int CONTENT_TYPE_ASK_QUESTION = 1;
	public static final int CONTENT_TYPE_ANSWER_QUESTION = 2;
	public static final int CONTENT_TYPE_SHARE = 7;
	public static final int CONTENT_TYPE_CREATE_PARTY = 9;
	public static final int CONTENT_TYPE_JOIN_PARTY = 10;
	public static final int CONTENT_TYPE_JOIN_GROUP = 20;
	public static final int CONTENT_TYPE_CREATE_GROUP = 21;
	public static final int CONTENT_TYPE_JOB = 22;
	
	public static final String SHARE_FROM_TYPE_PARTY = "party";//沙龙
	public static final String SHARE_FROM_TYPE_QUESTION = "question";//问答
	public static final String SHARE_FROM_TYPE_SHARE = "share";//分享
	public static final String SHARE_FROM_TYPE_JOB = "job";//招聘
	
	/**
	 * Sent unchanged as the type query parameter of the feed request.
	 */
	public static final int DT_TYPE_NEW_DT = 1;
	public static final int DT_TYPE_FRIEND_DT = 3;
	public static final int DT_TYPE_MY_DT = 4;
	
	/**
	 * These hold the requested window, sent as fromTime and toTime; the window the server actually
	 * answered with is stored in serverFromTime and serverToTime.
	 */
	private int fromTime;
	private int toTime;
	private int dtType;
	
	/**
	 * These stay 0 until dealReturnJson reads them from the response's data object.
	 */
	public int total;
	public int serverFromTime;
	public int serverToTime;
	public boolean isChangeMode = false;
	
	/**
	 * dealReturnJson only appends to this list and never clears it first.
	 */
	public ArrayList<MyObject> datas = new ArrayList<MyObject>();
	public boolean isMore;
	public GetDTListDynamicCMD(Context context, int dtType, int fromTime, int toTime, boolean isMore, boolean isChangeMode) {
		super(context, CMD, false);
		this.dtType = dtType; //dtType 1：新鲜动态 3：朋友动态 4：我发起的
		this.fromTime = fromTime;
		this.toTime = toTime;
		this.isMore = isMore;
		this.isChangeMode = isChangeMode;
	}

	@Override
	public String getGetUrl(Context context) {
		// For example, dtType 3 with fromTime 0 and toTime 0 appends
		// feed.action?type=3&fromTime=0&toTime=0&limit=20 to the base URL.
		return super.getGetUrl(context) + "/wenda/m/feed.action?type="
				+ dtType+"&fromTime="+fromTime+"&toTime="+toTime+"&limit=20";
	}
	
	@Override
	public void dealReturnJson(Context context, String jsonStr, long cmd) {
		try {
			LogUtil.e("", "dealReturnJson:"+jsonStr);
			JSONObject root = new JSONObject(jsonStr);
			// getJSONObject, getInt, getString and getBoolean throw when a key is missing, which
			// jumps to the outer catch: the rest of the page is abandoned, not just the current
			// item.
			JSONObject dataJson = root.getJSONObject("data");
			serverFromTime = dataJson.getInt("fromTime");
			serverToTime = dataJson.getInt("toTime");
			total = dataJson.getInt("total");
			JSONArray itemsArray = dataJson.getJSONArray("items");
			if (itemsArray != null) {
				for (int i = 0, len = itemsArray.length(); i < len; i++) {
					JSONObject item = itemsArray.getJSONObject(i);
					// These common keys are read before the type is checked, so a missing one
					// fails the page even for an item of a type that would be skipped. groupId and
					// groupName are optional and default to 0 and an empty string.
					String date = item.getString("ctime");
					int groupId = item.optInt("groupId");
					String groupName = item.optString("groupName");
					int contentType = item.getInt("type");
					int uid = item.getInt("userId");
					String userImg = item.getString("userImg");
					String userName = item.getString("userName");
					boolean isPush = item.getBoolean("push");
					int jumpId = item.getInt("jumpId");
					MyObject object = null;
					if (contentType == CONTENT_TYPE_ASK_QUESTION) {//提问
						QuestionData data = new QuestionData();
						String title = item.getString("title");
						JSONArray titleContentArray = item
								.getJSONArray("content");
						int answerCount = item.getInt("answerCount");
						int forwardCount = item.getInt("forwardCount");
						// voted and voteupCount are optional for questions. Both are assigned only
						// after both reads succeed, so one missing key leaves both at false and 0
						// and parsing continues.
						try {
							boolean voted = item.getBoolean("voted");
							int voteupCount = item.getInt("voteupCount");
							data.voted = voted;
							data.voteupCount = voteupCount;
						} catch (Exception e) {
							e.printStackTrace();
						}
						data.title = title;
						parseSpecialJson(data.questionContents, titleContentArray);
						data.answerCount = answerCount;
						data.forwardCount = forwardCount;
						object = data;
					}else if (contentType == CONTENT_TYPE_ANSWER_QUESTION) {//回答
						QuestionData data = new QuestionData();
						String title = item.getString("title");
						JSONArray contentArray = item
								.getJSONArray("answerContent");
						int answerCount = item.getInt("answerCount");
						int forwardCount = item.getInt("forwardCount");

						// Setting goToId to answerId here means the jumpId fallback below replaces
						// it only when answerId is 0.
						int answerId = item.getInt("answerId");
						data.title = title;
						parseSpecialJson(data.questionContents, contentArray);
						data.answerCount = answerCount;
						data.forwardCount = forwardCount;
						data.goToId = answerId;
						object = data;
					}else if (contentType == CONTENT_TYPE_SHARE) {//分享
						ShareData data = new ShareData();
						String title = item.getString("title");
						JSONArray contentArray = item
								.getJSONArray("content");
						int commentCount = item.getInt("commentCount");
						int forwardCount = item.getInt("forwardCount");
						int forwardId = item.getInt("forwardId");
						String forwardType = item.getString("forwardType");
						boolean voted = item.getBoolean("voted");
						int voteupCount = item.getInt("voteupCount");
						data.title = title;
						// The returned count leaves out image parts that were dropped for having
						// neither imageId nor src.
						int _imgCount = parseSpecialJson(data.shareContents, contentArray);
						data._imgCount = _imgCount;
						data.commentCount = commentCount;
						data.forwardCount = forwardCount;
						data.oriShareId = forwardId;
						data.forwardType = forwardType;
						data.voted = voted;
						data.voteupCount = voteupCount;
						object = data;
					}
					else if (contentType == CONTENT_TYPE_CREATE_PARTY || contentType == CONTENT_TYPE_JOIN_PARTY) {// 创建（加入）沙龙
						PartyData data = new PartyData();
						String partyImg = item.getString("partyImg");
						String title = item.getString("title");
						int attendCount = item.getInt("attendCount");
						boolean joined = item.getBoolean("joined");
						data.partyImg = partyImg;
						data.title = title;
						data.attendCount = attendCount;
						data.joined = joined;
						object = data;
					}
					else if (contentType == CONTENT_TYPE_JOIN_GROUP || contentType == CONTENT_TYPE_CREATE_GROUP) {//加入（创建）群组
						GroupData data = new GroupData();
						String groupImg = item.getString("groupImg");
						// Unlike the optional groupName read above, this key is required. The
						// value goes into GroupData's own groupName field, which hides
						// MyObject.groupName.
						String groupName1 = item.getString("groupName");
						int groupType = item.getInt("groupType");
						int groupUserCount = item.getInt("groupUserCount");
						int groupShareCount = item.getInt("groupShareCount");
						// joined is optional here; if it is missing, it keeps its default of
						// false.
						try {
							boolean joined = item.getBoolean("joined");
							data.joined = joined;
						} catch (Exception e) {
							e.printStackTrace();
						}
						data.groupImg = groupImg;
						data.groupName = groupName1;
						data.groupType = groupType;
						data.groupUserCount = groupUserCount;
						data.groupShareCount = groupShareCount;
						object = data;
					} else if (contentType == CONTENT_TYPE_SUGGESTION_USER) {// 推荐人脉
						SuggestionUser data = new SuggestionUser();
						int fromType = item.getInt("fromType");
						String fromTitle = item.getString("fromTitle");
						// Only the first suggested user is read. An empty items array makes
						// getJSONObject(0) throw, which fails the whole page.
						JSONArray items = item.getJSONArray("items");
						JSONObject user = items.getJSONObject(0);
						String fromInfo = user.getString("fromInfo");
						String img = user.getString("img");
						String industry = user.getString("industry");
						String nameStr = user.getString("name");
						String positionStr = user.getString("position");
						int userId = user.getInt("userId");
						data.fromType = fromType;
						data.fromTitle = fromTitle;
						data.fromInfo = fromInfo;
						data.img = img;
						data.industry = industry;
						data.name = nameStr;
						data.position = positionStr;
						data.suggestionUid = userId;
						data.goToId = userId;
						object = data;
					} else if (contentType == CONTENT_TYPE_JOB) {
						//招聘
						JobData jd = new JobData();
						jd.jobName = item.getString("jobName");
						jd.requireExperience = item.getInt("requireExperience");
						jd.degree = item.getString("degree");
						jd.city = item.getString("city");
						jd.tagWelfare = item.getString("tagWelfare");
						jd.company = item.getString("companyName");
						
						object = jd;
					}
					else {
						LogUtil.e(TAG, "unknow content type : " + contentType);
						continue;
					}
					object.date = date;
					object.groupId = groupId;
					// object is declared as MyObject, so this writes the base field even for a
					// GroupData and leaves the GroupData's own groupName untouched.
					object.groupName = groupName;
					object.contentType = contentType;
					object.uid = uid;
					object.userImg = userImg;
					object.userName = userName;
					object.isPush = isPush;
					// Example: an answer with answerId 55 and jumpId 12 keeps 55, while a share
					// reaches this line with goToId 0 and takes 12.
					if (object.goToId == 0) {
						object.goToId = jumpId;
					}
					datas.add(object);
				}
			}

		} catch (Exception e) {
			errorCode = 1;
			LogUtil.e(TAG, "GetDTListDynamicCMD parse error.", e);
		} 
	}
	
	/**
	 * Appends one RichContentInfo per part of contentArray to list and returns how many image
	 * parts it kept. A type 2 part uses imageId and sets isImgInner to true; otherwise it uses src
	 * with isImgInner false; if both are empty, the part is dropped and not counted. Example:
	 * text, an image with imageId, an image with neither key, then an image with src gives three
	 * entries and returns 2. A JSONException stops the loop, keeps what was added, sets errorCode
	 * to 1 and returns the count so far.
	 */
	private int parseSpecialJson(ArrayList<RichContentInfo> list, JSONArray contentArray){
		int _imgCount = 0;
		int len = contentArray.length();
		if (len > 0) {
			try {
				for (int k = 0; k < len; k++) {
					RichContentInfo info = new RichContentInfo();
					JSONObject contentItem = contentArray.getJSONObject(k);
					int type = contentItem.getInt("type");
					String value = "";
					switch (type) {
					case 4:// 文字内容
						value = contentItem.getString("text");
						break;
					case 2:// 图片
						value = contentItem.optString("imageId");
						if (CommonUtil.isEmpty(value)) {
							info.isImgInner = false;
							value = contentItem.optString("src");
							if (CommonUtil.isEmpty(value)) {
								LogUtil.e(TAG, "图片类型，内部和外部数据都为空");
								// 没有图片数据的条目不加入列表
								continue;
							}
						} else {
							info.isImgInner = true;
						}
						_imgCount++;
						break;
					case 1:// 链接
						value = contentItem.getString("href");
						String linkName = contentItem.optString("name");
						info.linkName = linkName;
						break;
					case 3:// 回车
						value = "\n";
						break;
					default:
						// A part of unknown type still reaches list.add below, with an empty
						// value, after errorCode is set to 1.
						errorCode = 1;
						LogUtil.e(TAG, "unknow type : " + type);
						break;
					}
					info.type = type;
					info.value = value;
					list.add(info);
				}
			} catch (JSONException e) {
				errorCode = 1;
				LogUtil.e(TAG, "parse special error", e);
			}
		}
		return  _imgCount;
	}

	/**
	 * Fields shared by every feed entry; dealReturnJson fills them only after it has built the
	 * type-specific subclass.
	 */
	public static class MyObject{
		public String date;
		public int groupId;
		public String groupName;
		public int contentType;
		public int uid;
		public String userImg;
		public String userName;
		public boolean isPush;
		/** 点击条目进入详情页的id，由条目类型确定 */
		public int goToId;
	}

	public static class RichContentInfo{
		/**
		 * type: 1 链接类 2 图片类型 3 回车 4 文字类型
		 */
		public int type;
		/** 具体值 */
		public String value;

		/** 链接的名称 */
		public String linkName;
		/** 是否是内部图片链接 */
		public boolean isImgInner;
	}

	public static class SuggestionUser extends MyObject{
		public int fromType;
		public String fromInfo;
		public String fromTitle;
		public String img;
		public String industry;
		public String name;
		public String position;
		/**
		 * Holds the same userId that dealReturnJson also writes into goToId.
		 */
		public int suggestionUid;
	}

	public static class QuestionData extends MyObject{
		/**
		 * Filled by parseSpecialJson from content for asked questions, or from answerContent for
		 * answers.
		 */
		public ArrayList<RichContentInfo> questionContents = new ArrayList<RichContentInfo>();
		public int answerCount;
		public int forwardCount;
		public String title;
		public boolean voted;
		public int voteupCount;
	}

	public static class PartyData extends MyObject{
		public int attendCount;
		public String partyImg;
		public String title;
		public boolean joined = false;
	}

	public static class GroupData extends MyObject{
		public String groupImg;
		public String groupName;
		public int groupType;
		public int groupUserCount;
		public int groupShareCount;
		public boolean joined = false;
	}

	public static class ShareData extends MyObject{
		public ArrayList<RichContentInfo> shareContents = new ArrayList<RichContentInfo>();
		public int commentCount;
		public int forwardCount;
		public int oriShareId;
		public String forwardType;
		/** 图片的个数 */
		public int _imgCount;
		public String title;
		public boolean voted = false;
		public int voteupCount;
	}

	public static class JobData extends MyObject{
		public String jobName;
		public int requireExperience;
		public String degree;
		public String city;
		public String tagWelfare;
		public String company;
	}
}
