/*
 * Loads one page of a question's detail. Page 0 also carries the asker's profile, title, tags,
 * date and body, which go into public fields. Every page carries answers, which are appended to
 * datas. The rich-content arrays of the question and of each answer are flattened by
 * parseSpecialJson into QuestionInfo segments. Dates are shortened to month-day hour:minute. Parse
 * errors set errorCode to 1.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.AnswerBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.JsonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取问答详情
 */
public class HttpGetQuestionDetail extends BaseCmdPackage{

	private static final String TAG = "HttpGetQuestionDetail";
	public static final int CMD = 100058;
	
	/**
	 * Filled only on page 0. Both lists are created once in the constructor, so parsing again
	 * appends instead of replacing.
	 */
	public ArrayList<QuestionInfo> questionInfos;
	
	private int qid;
	public int pageIndex;
	public ArrayList<AnswerBean> datas;
	/**
	 * 提问者
	 */
	public long questionUid;
	public String questionUserImg;
	public String questionUserName;
	public String questionUserPosition;
	/**
	 * 提问者所属的行业
	 */
	public String questionIndustry;
	/**
	 * -1：表示女 
	 * 1：表示男 
	 */
	public int questionUserGender;
	/**
	 * 提问者发的问题
	 */
	public String questionTitle;
	/**
	 * 回答人数
	 */
	public int answerCount;
	/**
	 * 提问者发的标签
	 */
	public  String[] tagsArray;
	/**
	 * 提问发起的时间
	 */
	public  String questionDate;
	/**
	 * 当前用户是否有回答过， 
	 * true，表示回答过，否则没有
	 */
	public boolean isAnswered;
	
	
	//用来回答问题成功后，(重新) 加在回答评论
	public boolean _isNeedSetSelection = false;
	public int _commentPosition = 0; 
	
	public HttpGetQuestionDetail(Context context, int qid, int pageIndex)
	{
		super(context, CMD, false);
		this.qid = qid;
		this.pageIndex = pageIndex;
		datas = new ArrayList<AnswerBean>();
		questionInfos = new ArrayList<QuestionInfo>();
	}

	@Override
	public void dealReturnJson(Context context, String jsonStr, long resultCode)
	{
		// A non-zero resultCode is only logged; errorCode isn't set on this path.
		if(resultCode == 0){
			
			try {
				JSONObject json = new JSONObject(jsonStr);
				JSONObject data = json.getJSONObject("data");
				if(pageIndex == 0){
					JSONObject createUser = data.getJSONObject("createUser");
					// getInt reads the id as an int before it is widened into the long field.
					questionUid = createUser.getInt("id");
					questionUserImg = createUser.getString("img");
					questionUserName = createUser.getString("name");
					questionUserPosition = createUser.getString("position");
					questionIndustry = createUser.optString("industry");
					questionUserGender = createUser.getInt("gender");
					// An empty avatar falls back to a gendered image name. A gender other than 1
					// or -1 leaves it empty.
					if(CommonUtil.isEmpty(questionUserImg)){
						if(questionUserGender == 1){
							questionUserImg = "male.jpg";
						}else if(questionUserGender == -1){
							questionUserImg = "female.jpg";
						}
					}
					
					isAnswered = data.getBoolean("isAnswered");
					
					JSONObject question = data.getJSONObject("question");
					JSONArray contentArray = question.getJSONArray("content");
					parseSpecialJson(questionInfos, contentArray,null);
					questionTitle = question.getString("title");
					answerCount = question.getInt("answerCount");
					questionDate = question.getString("ctime"); 
					
					String tags = JsonUtil.getString(question, "tags");
					if(!CommonUtil.isEmpty(tags)){
						// Tags come as one space-separated string. A missing or empty value gives
						// an empty array rather than null.
						tagsArray = tags.split(" ");
					}else{
						tagsArray = new String[0];
					}
					
					
					
					//把问题时间转换为成  月-日 时:分 的格式
					//1995-01-01 07:00:00  
					//转换为
					//01-01 07:00
					try{
					// For "yyyy-MM-dd HH:mm:ss", splitting on "-" and joining parts 1 and 2 gives
					// "MM-dd HH:mm:ss". Splitting that on ":" and joining the first two parts
					// gives "MM-dd HH:mm". Input with too few parts throws, and the catch restores
					// the raw ctime.
					String[] arr = questionDate.split("-");
					String result = arr[1] + "-" + arr[2];
					arr = result.split(":");
					result = arr[0] + ":" + arr[1];
					questionDate = result;
					}catch(Exception e){
						questionDate = question.getString("ctime");
					}
				}
				
				
				
				JSONArray answers = data.getJSONArray("answers");
				int length = answers.length();
				if(length > 0){
					for(int i = 0 ; i < length ; i++){
						AnswerBean bean = new AnswerBean();
						JSONObject answer = answers.getJSONObject(i);
						int aid = answer.getInt("aid");
						int commentCount = answer.getInt("commentCount");
						String content = answer.getString("content");
						JSONArray jsonContent = answer.getJSONArray("jsonContent");
						// Image segments also set _isAnswerContentHasPhoto on this bean.
						parseSpecialJson(bean.detailAnswer, jsonContent,bean);
						
						String ctime = answer.getString("ctime");
						String newCtime = null;
						try{
							// Same shortening as the question date, with the raw ctime kept on
							// failure.
							String[] arr = ctime.split("-");
							String result = arr[1] + "-" + arr[2];
							arr = result.split(":");
							result = arr[0] + ":" + arr[1];
							newCtime = result;
						}catch(Exception e){
							newCtime = answer.getString("ctime");
						}
						long uid = answer.getLong("uid");
						
						String userName = answer.getString("userName");
						String userImg = answer.getString("userImage");
						int agreeCount = answer.getInt("voteCount");
						boolean _isIamVoted = answer.getBoolean("voted");
						
						bean.answerId = aid;
						bean.commentCount = commentCount;
						bean.simpleAnswer = content;
						bean.answerDateStr = newCtime;
						bean.answerUserId = uid;
						bean.userName = userName;
						bean.img = userImg;
						bean.agreeCount = agreeCount;
						bean._isIamVoted = _isIamVoted;
						
						datas.add(bean);
					}
				}else if(length == 0 && pageIndex > 0){
					errorCode = 1;
					setServerMsg("已经是最后一页了");
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "json parse error",e);
			}
		}else{
			LogUtil.e(TAG, "code :" + resultCode);
		}
	}
	
	/**
	 * 解析问题或者回答中的某一部分
	 * content这一栏以数组组成的数据
	 * @param questionInfos 解析结果存放的列表
	 * @param contentArray 内容数组
	 * @param answerBean 所属的回答，解析问题时为null
	 */
	private void parseSpecialJson(ArrayList<QuestionInfo> questionInfos,JSONArray contentArray,AnswerBean answerBean){
		// A JSONException on one segment ends the loop and keeps the earlier segments. An unknown
		// type still adds a segment with an empty value. An image with neither imageId nor src is
		// still added with an empty value, and both cases set errorCode, which stays set even if
		// the rest parses.
		int length = contentArray.length();
		if(length > 0){
			for(int j = 0 ; j < length ; j++){
				try {
					QuestionInfo info = new QuestionInfo();
					JSONObject object = contentArray.getJSONObject(j);
					int type = object.getInt("type");
					String value = "";
					switch (type) {
					case 1:
						value = object.getString("href");
						String name = object.optString("name");
						info.linkName = name;
						break;
					case 2:
						// imageId不为空时为内部图片，否则取src作为外部图片链接
						value = object.optString("imageId");
						if(CommonUtil.isEmpty(value)){
							value = object.getString("src");
							if(!CommonUtil.isEmpty(value)){
								info.isImgInner = false;
							}else{
								errorCode = 1;
								LogUtil.e(TAG, "图片类型，内部和外部数据都为空");
							}
						}else{
							info.isImgInner = true;
						}
						if(answerBean != null)answerBean._isAnswerContentHasPhoto = true;
						break;
					case 3:
						value = "\n";
						break;
					case 4:
						value = object.getString("text");
						break;
					default:
						errorCode = 1;
						LogUtil.e(TAG, "unknow type : " + type);
						break;
					}
					
					info.type = type;
					info.value = value;
					
					questionInfos.add(info);
				} catch (JSONException e) {
					errorCode = 1;
					LogUtil.e(TAG, "parse special error", e);
					break;
				}
			}
		}
	}

	@Override
	public String getGetUrl(Context context)
	{
		// qid selects the question and pageIndex the answer page; page 0 is the one that includes
		// the question itself.
		return super.getGetUrl(context) + "/wenda/m/question/detail.action?qid=" + qid + "&pageIndex=" + pageIndex;
	}
	
	/**
	 * Holds one segment of rich content. How value is read depends on type; linkName is filled
	 * only for type 1 and isImgInner only for type 2.
	 */
	public static class QuestionInfo{
		/**
		 * 1、链接，
		 * 2、图片，
		 * 3、换行，
		 * 4、文本
		 */
		public int type;
		/**
		 * 1、链接-》内容，
		 * 2、图片-》图片链接，
		 * 3、换行-》\n，
		 * 4、文本-》文本内容
		 */
		public String value;
		/**
		 * 只有type为1（链接），它的name是他的名字
		 */
		public String linkName;
		/**
		 * type为2，并且是否为内部链接
		 */
		public boolean isImgInner;
	}

}
