/*
 * Holds one answer comment: id, author uid, avatar, name, text.
 */
package com.galvalio.android.bean;

public class AnswerComment {

	public int commentId;
	
	public long uid;
	
	public String avatarId;
	
	public String name;
	
	public String content;
	
}
