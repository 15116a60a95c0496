// Stand-in for the Sina Weibo SDK: a link card in a shared Weibo message.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {

	public String defaultText;
}
