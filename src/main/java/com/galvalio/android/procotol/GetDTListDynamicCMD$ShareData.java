package com.galvalio.android.procotol;

import java.util.ArrayList;

/**
 * _imgCount counts only the image segments kept in shareContents.
 */
public class GetDTListDynamicCMD$ShareData extends GetDTListDynamicCMD$MyObject{
		public ArrayList<GetDTListDynamicCMD$RichContentInfo> shareContents = new ArrayList<GetDTListDynamicCMD$RichContentInfo>();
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
