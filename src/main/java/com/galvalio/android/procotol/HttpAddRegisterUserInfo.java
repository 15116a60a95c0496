/*
 * Posts the profile details gathered at registration and, on success, copies them into the local
 * user record. The caller sets avatarId, position and detail after construction, before the
 * parameters are built. dealReturnJson reads those same fields again, so they should not change in
 * between. When avatarId is empty, the default image is chosen from the stored gender.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 添加注册时的用户信息，类似于修改用户信息的接口
 */
public class HttpAddRegisterUserInfo extends BaseCmdPackage {
	private static final String TAG = "HttpAddRegisterUserInfo";

	public static final int CMD = 100035;
	/** 头像id, 为空时传递默认图片地址 */
	public String avatarId;
	/** 简介 */
	public String detail;
	/** 职位 */
	public String position;

	private int gender;
	

	public HttpAddRegisterUserInfo(Context context) {
		super(context, CMD, false);
		// gender is read once, here, from the stored record for the inherited uid. Only 1 and -1
		// select a default image; any other value sends no img parameter.
		gender = UserInfoBean.getUserInfoForInt(context, "gender", uid);
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		addParamsForPost(params);
		// The caller's avatarId takes priority; the gender defaults apply only when it is empty.
		if (!CommonUtil.isEmpty(avatarId)) {
			params.add(new BasicNameValuePair("img", avatarId));
		} else {
			if (gender == 1) {
				params.add(new BasicNameValuePair("img", "male.jpg"));
			} else if (gender == -1) {
				params.add(new BasicNameValuePair("img", "female.jpg"));
			} else {
				LogUtil.w(TAG, "没有性别!");
			}
		}
		params.add(new BasicNameValuePair("position", position));
		params.add(new BasicNameValuePair("detail", detail));
		return params;
	}
	
	@Override
	public String getPostUrl() {
		return super.getPostUrl()+"/wenda/m/user/profile!regAter.action";
	}
	
	@Override
	public void dealReturnJson(Context context, String jsonStr, long cmd) {
		if (CommonUtil.isEmpty(jsonStr)) {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				ContentValues values = new ContentValues();
				// The row is keyed by uid. The avatar choice repeats getParams so the local row
				// matches what was sent, and with no usable gender no avatar_id is written.
				values.put("uid", Long.valueOf(uid));
				if (!CommonUtil.isEmpty(avatarId)) {
					values.put("avatar_id", avatarId);
				} else if (gender == 1) {
					values.put("avatar_id", "male.jpg");
				} else if (gender == -1) {
					values.put("avatar_id", "female.jpg");
				}
				values.put("position", position);
				values.put("sign", detail);
				// detail is stored under the sign column. The account type is saved only on this
				// success path, after the user info is written.
				UserInfoBean.saveOrUpdateUserInfo(context, values);
				//保存账号类型为“电子圈”
				DZQPrefrence.setAccountType(context, "dianziq");
			} else {
				errorCode = 1;
				LogUtil.e(TAG, "code : "+code);
			}
		} catch (Exception e) {
			errorCode = 1;
			LogUtil.e(TAG, "解析json异常", e);
		}
	}
}
