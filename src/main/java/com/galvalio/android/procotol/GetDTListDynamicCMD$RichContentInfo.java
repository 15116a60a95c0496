package com.galvalio.android.procotol;

/**
 * One rich-text segment. value holds text, an href, an image id or src, or "\n".
 */
public class GetDTListDynamicCMD$RichContentInfo{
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
