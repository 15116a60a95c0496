/*
 * Holds one answer to a question. It combines column-name constants for the answer table with
 * in-memory fields for a loaded answer. The detail text is a list of
 * HttpGetQuestionDetail.QuestionInfo items, and its comments are nested Comment objects. Fields
 * starting with an underscore hold display state, such as whether the answer is expanded or
 * already voted on.
 */
package com.galvalio.android.bean;

import com.galvalio.android.procotol.HttpGetQuestionDetail;

import java.util.ArrayList;

public class AnswerBean {

	public static final String T_NAME = "answer";
	
	public static final String C_ID = "_id";
	
	/**
	 * 问题ID
	 */
	public static final String C_BELONG_QUESTION_ID = "belong_question_id";
	
	/**
	 * 回答ID
	 */
	public static final String C_ANSWER_ID = "answer_id";
	
	/**
	 * 回答者ID
	 */
	public static final String C_ANSWER_UID = "answer_uid";
	
	/**
	 * 回答投票数
	 */
	public static final String C_ARGEE_COUNT = "argee_count";
	
	/**
	 * 回答内容，简单描述
	 */
	public static final String C_SIMPLE_ANSWER = "simple_answer";
	
	/**
	 * 回答内容，详细描述
	 */
	public static final String C_DETAIL_ANSWER = "detail_answer";
	
	/**
	 * 回答时间 显示使用的文字描述 类似2分钟之前
	 */
	public static final String C_ANSWER_DATE_STR = "answer_date_str";
	
	/**
	 * 回答时间  用来排序使用的毫秒数 
	 */
	public static final String C_ANSWER_DATE = "answer_date";
	
	/**
	 * 回答者头像对应的文件名
	 */
	public static final String C_IMG = "img";
	
	/**
	 * 回答者名字
	 */
	public static final String C_USER_NAME = "user_name";
	
	/**
	 * 评论数
	 */
	public static final String C_COMMENT_COUNT = "comment_count";
	
	public int id;
	
	/**
	 * 问题ID，这个回答属于的问题
	 */
	public int belongQuestionId;
	
	public int agreeCount;
	
	public int commentCount;
	
	public String simpleAnswer;

	/**
	 * Starts as an empty list, so callers can append detail items without a null check.
	 */
	public ArrayList<HttpGetQuestionDetail.QuestionInfo> detailAnswer = new ArrayList<HttpGetQuestionDetail.QuestionInfo>();
	
	public String answerDateStr;
	
	/**
	 * Millisecond value used for sorting, while answerDateStr holds the ready-made display text.
	 */
	public long answerDate;
	
	public String img;
	
	public String userName;
	
	public long answerUserId;
	
	/**
	 * 回答ID
	 */
	public int answerId;
	
	/**
	 * 回答内容是否展开
	 */
	public boolean _isAnswerShowing = false;
	
	/**
	 * 是否我已经投过票了
	 */
	public boolean _isIamVoted = false;
	
	/**
	 * Starts empty, so an answer without comments still has a usable list.
	 */
	public ArrayList<Comment> commentDatas = new ArrayList<Comment>();
	
	public boolean _isAnswerContentHasPhoto = false;
	
	/**
	 * Minimal per-comment data: author uid, avatar id, name and text.
	 */
	public static class Comment {

		public long uid;
		
		public String avatarId;
		
		public String name;
		
		public String content;
		
	}
	
}
