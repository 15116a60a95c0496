/*
 * Sends a phone number, SMS verification code and optional password to the mobile-bind check
 * endpoint. On a zero result code it records the binding locally. getParams adds these fields to
 * the base POST parameters, getPostUrl appends the endpoint path, and dealReturnJson runs after
 * the response. The password's MD5 hash is stored only when a password was given, and then the
 * current user's row is saved or updated with the new mobile.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.CommonUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpCheckBindMobileSmsCode extends BaseCmdPackage {

	public final static int CMD = 100077;
	public String mobile;
	public String pwd;
	private String smsCode;

	public HttpCheckBindMobileSmsCode(Context mContext, String mobile, String smsCode, String pwd) {
		super(mContext, CMD, false);
		this.mobile = mobile;
		this.smsCode = smsCode;
		this.pwd = pwd;
	}

	@Override
	public void dealReturnJson(Context mContext, String json, long code) {
		// A code of 0 means success. Any other code leaves the stored preferences and the user
		// table unchanged.
		if (code == 0) {
			if (!CommonUtil.isEmpty(pwd)) {
				DZQPrefrence.setMyDZQ_MD5Pwd(mContext, CommonUtil.getMD5(pwd));
				DZQPrefrence.setHasPwdForSinaOrQQ(mContext, true);
			}
			ContentValues cv = new ContentValues();
			// The row is keyed by the uid already held in preferences, so the binding applies to
			// the signed-in user.
			cv.put("uid", Long.valueOf(DZQPrefrence.getMyUid(mContext)));
			cv.put("mobile", mobile);
			UserInfoBean.saveOrUpdateUserInfo(mContext, cv);
		}

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context mContext) {
		ArrayList<BasicNameValuePair> basicPairs = getPostParams();
		basicPairs.add(new BasicNameValuePair("mobile", mobile));
		basicPairs.add(new BasicNameValuePair("verifyCode", smsCode));
		basicPairs.add(new BasicNameValuePair("password", pwd));
		return basicPairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/mobileBind!check.action";
	}
}
