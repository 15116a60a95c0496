/*
 * Unbinds a Sina Weibo or QQ account from the current user. getGetUrl picks the endpoint by
 * isWeibo and passes weiboUid. On code 0, dealReturnJson clears the matching stored access token,
 * blanks the weibo columns of the user row for Sina only, and wipes WebView cookies. Any other
 * outcome sets errorCode to 1.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class HttpWeiboUnbind extends BaseCmdPackage
{
	public static final int CMD = 100036;

	private static final String TAG = "HttpWeiboUnbind";

	private String weiboUid;
	
	/**
	 * Set once in the constructor: true means Sina Weibo and false means QQ, and both getGetUrl
	 * and dealReturnJson branch on it.
	 */
	public boolean isWeibo; // qq ? sina?

	public HttpWeiboUnbind(Context context, String weibouid,boolean isWeibo)
	{
		super(context, CMD, false);
		this.weiboUid = weibouid;
		this.isWeibo = isWeibo;
	}

	@Override
	public void dealReturnJson(Context context, String json, long clientSequence)
	{
		if(!CommonUtil.isEmpty(json))
		{
			try
			{
				JSONObject entity = new JSONObject(json);
				int code = entity.getInt("code");
				if(code == 0)
				{
					if(isWeibo){
					AccessTokenKeeper.keepSinaAccessTokenFromDZQ(context, "", 0, "");
					ContentValues cv = new ContentValues();
					cv.put("weibo", "");
					cv.put("weibo_id", "");
					UserInfoBean.updateUserInfo(context, cv, uid);
					}else{
					AccessTokenKeeper.keepTencentAccessToken(context, "", 0, "");
					}
					
					 // createInstance has to run before CookieSyncManager.getInstance, which
					 // otherwise throws; removeAllCookie then clears every WebView cookie, not
					 // just those of the unbound service.
					 CookieSyncManager.createInstance(context);
					 CookieManager.getInstance().removeAllCookie();
					 CookieSyncManager.getInstance().sync();
				}
				else
				{
					errorCode = 1;
					LogUtil.e(TAG, "code : " + code);
				}
			}
			catch(Exception e)
			{
				errorCode = 1;
				LogUtil.e(TAG, "json parse error");
			}
		}
		else
		{
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}
	
	@Override
	public String getGetUrl(Context context)
	{
		if(isWeibo){
		return super.getGetUrl(context) + "/wenda/m/weibobind!unbind.action?weibouid=" + weiboUid;
		}else{
		return super.getGetUrl(context) + "/wenda/m/qqbind!unbind.action?weibouid=" + weiboUid;
		}
		
	}
}
