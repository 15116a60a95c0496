// Stand-in for the Sina Weibo SDK: the text of a shared Weibo message.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

	public String text;
}
