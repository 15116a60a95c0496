/*
 * Plain public fields for one question row, with its asker's id and name.
 */
package com.galvalio.android.bean;

/**
 * 问答列表中的一个问题
 */
public class WendaBean {
	public int questionId;
	public String questionTitle;
	/** 只保留日期部分 */
	public String questionDateStr;
	public int answerCount;
	public int uid;
	public String userName;
}
