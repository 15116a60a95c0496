package com.galvalio.android.procotol;

/**
 * content节点中内容解析的类
 */
public class GetDTListCMD$RichContentInfo {
	/**
	 * 1 link, 2 image, 3 newline, 4 text; value holds href, image id or src, newline, or text.
	 */
	public int type;
	public String value;
	public String linkName;
	public boolean isImgInner;
}
