package com.galvalio.android.procotol;

/**
 * Fields shared by every feed item, set after the type-specific fields.
 */
public class GetDTListDynamicCMD$MyObject{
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
