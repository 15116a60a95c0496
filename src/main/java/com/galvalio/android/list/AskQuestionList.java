/*
 * Carries a response of question entries with a code, a message and a cb string. Each entry holds
 * ids, text, an answer count and the user who triggered the listed action. Entries are inner
 * instances of the wrapper and are only reached through getData.
 */
package com.galvalio.android.list;

import java.util.List;

/**
 *  qid		int			问题ID
 *  uid		int			发起人ID
 *  ctime	dateTime			问题发起时间
 *  title	string			问题标题
 *  content	string			问题内容
 *  answerCount	int			回答数量
 *  triggerUid	int			所关注问题的人ID
 *  triggerUserName	string			所关注问题的人
 *  triggerOperate	string			所关注问题的人的操作
 */
public class AskQuestionList  {
	
	/**
	 * Kept as a plain string and returned as-is by getCb.
	 */
	private String cb;
	/**
	 * A non-static inner class, so every instance is bound to an enclosing AskQuestionList and
	 * can't be built without one.
	 */
	public class data{
		/**
		 * Ids are boxed Longs, so an id that was never set reads as null, and unboxing it into a
		 * long throws.
		 */
		private Long qid;
	    private Long uid;
	    private String ctime;
	    private String title;
	    private String content;
	    /**
	     * Boxed count; null when absent rather than zero.
	     */
	    private Integer answerCount;
	    private Long triggerUid;
	    private String triggerUserName;
	    private String triggerOperate;
	    private String userName;
	    public Integer getAnswerCount() {
			return answerCount;
		}
		public String getContent() {
			return content;
		}
		public String getCtime() {
			return ctime;
		}
		public Long getQid() {
			return qid;
		}
		public String getTitle() {
			return title;
		}
		public String getTriggerOperate() {
			return triggerOperate;
		}
		public Long getTriggerUid() {
			return triggerUid;
		}
		public String getTriggerUserName() {
			return triggerUserName;
		}
		public Long getUid() {
			return uid;
		}
		public String getUserName() {
			return userName;
		}
		public void setAnswerCount(Integer answerCount) {
			this.answerCount = answerCount;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setCtime(String ctime) {
			this.ctime = ctime;
		}
		public void setQid(Long qid) {
			this.qid = qid;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setTriggerOperate(String triggerOperate) {
			this.triggerOperate = triggerOperate;
		}
		public void setTriggerUid(Long triggerUid) {
			this.triggerUid = triggerUid;
		}
		public void setTriggerUserName(String triggerUserName) {
			this.triggerUserName = triggerUserName;
		}
		public void setUid(Long uid) {
			this.uid = uid;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
	}
	/**
	 * The field shares the name of the inner class; Java resolves types and variables separately,
	 * so List<data> still names the class.
	 */
	private List<data> data;
    /**
     * Boxed, so a response without a code leaves null here, not zero.
     */
    private Integer code;
    private String msg;
    public String getCb() {
		return cb;
	}
	public Integer getCode() {
		return code;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * object.
	 */
	public List<AskQuestionList.data> getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public void setCb(String cb) {
		this.cb = cb;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	/**
	 * Stores the given reference directly; passing null clears the entries.
	 */
	public void setData(List<AskQuestionList.data> data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
}
