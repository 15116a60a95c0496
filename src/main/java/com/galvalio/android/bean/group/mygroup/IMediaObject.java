/*
 * Read-only segment of a post's body, with helpers that pick the image reference.
 */
package com.galvalio.android.bean.group.mygroup;

/**
 * 帖子内容的一段：type 1 链接，2 图片，3 换行，4 文本。图片有 imageId 时为站内图片，否则用 src
 */
public class IMediaObject {
	private int type;
	private String href;
	private String name;
	private String text;
	private String imageId;
	private String src;

	public int getType() {
		return type;
	}
	public String getHref() {
		return href;
	}
	public String getName() {
		return name;
	}
	public String getText() {
		return text;
	}
	public boolean isDZQInnerImg() {
		return imageId != null && imageId.length() > 0;
	}
	public String getImgIdOrSrc() {
		// Returns imageId when it is non-null and non-empty, otherwise src, which may itself be
		// null.
		return isDZQInnerImg() ? imageId : src;
	}
}
