// Stand-in for the Sina Weibo SDK: a shared Weibo message (text, picture, link card).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;
}
