// Stand-in for the Sina Weibo SDK: the callback of an open-API call such as StatusesAPI.update.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
