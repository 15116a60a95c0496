/*
 * Holds one applicant's profile; info, a LinkedHashMap, keeps insertion order.
 */
package com.galvalio.android.bean;

import java.util.LinkedHashMap;

public class ApplyUser {
	
	public String img;
	
	public long uid;
	
	public String name;
	
	public String ctime;
	
	public int gender;
	
	public LinkedHashMap<String, String> info = new LinkedHashMap<String, String>();

}
