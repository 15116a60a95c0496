/*
 * Follows a user by GET with toUid. On a code of 0 it saves that user locally as followed. It also
 * saves them as a friend when the local store already records them as a fan, and _isFriend exposes
 * that outcome to the caller.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class HttpPayAttention extends BaseCmdPackage{

	private static final String TAG = "HttpPayAttention";
	
	public static final int CMD = 100049;
	
	public HttpPayAttention(Context context,long tuid,int position, String tName) {
		super(context, CMD, false);
		this.tuid = tuid;
		_position = position;
		_tName = tName;
	}
	
	//对方传递过来的用户名
	public String _tName;
	
	public long tuid;
	
	public int _position;
	
	/**
	 * Stays 0 unless the follow succeeds and the target is already recorded as a fan.
	 */
	public int _isFriend = 0;

	@Override
	public void dealReturnJson(Context context, String rawData, long ts) {
		
		if(!CommonUtil.isEmpty(rawData)){
			try{
				JSONObject json = new JSONObject(rawData);
				int code = json.getInt("code");
				if(code == 0){
					//成功
					//关注成功后，将用户添加进数据库，is_attention字段设置为1
					ContentValues cv = new ContentValues();
					cv.put("uid",tuid);
					cv.put("is_attention", 1);
					
					//如果对方是自己的粉丝，则添加和其友情字段is_friend
					if(UserInfoBean.getUserInfoForInt(context, "is_fans", tuid) == 1){
						_isFriend = 1;
						cv.put("is_friend", _isFriend);
					}
					
					UserInfoBean.saveOrUpdateUserInfo(context, cv);
				}else{
					errorCode = 1;
					LogUtil.e(TAG, "code : " + code);
				}	
			}catch(Exception e){
				errorCode = 1;
				LogUtil.e(TAG, "解析json异常", e);
			}
		}else{
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
		
	}
	
	@Override
	public String getGetUrl(Context context){
		
		return super.getGetUrl(context) + "/wenda/m/user/follow!add.action?toUid="+tuid;
	}
	
}
