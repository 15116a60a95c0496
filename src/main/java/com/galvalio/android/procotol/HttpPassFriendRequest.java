/*
 * Accepts a friend request by GET, sending the requester's uid and the notification id. On success
 * it marks that notification as read and saves the requester, taken from the given NotifyBean, to
 * the local contacts store as a friend. Otherwise errorCode is set.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.NotifyBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

/**
 * 通过好友申请
 */
public class HttpPassFriendRequest extends BaseCmdPackage{

	private static final String TAG = "HttpPassFriendRequest";
	
	public static final int CMD = 100041;
	
	private int toUid;
	private int notifyId;
	
	/**
	 * Kept public for the caller; this class never reads it.
	 */
	public int position;
	private NotifyBean notifyBean;
	
	public HttpPassFriendRequest(Context context, int toUid, int notifyId, int position,NotifyBean nb) {
		super(context, CMD, false);
		this.toUid = toUid;
		this.notifyId = notifyId;
		this.position = position;
		notifyBean = nb;
	}

	@Override
	public void dealReturnJson(Context context, String rawData, long ts) {
		
		if(!CommonUtil.isEmpty(rawData)){
			try{
				JSONObject json = new JSONObject(rawData);
				int code = json.getInt("code");
				if(code == 0){
					//成功,将通知更改为已读
					ContentValues c = new ContentValues();
					// The notification is updated first. If the contact save then throws, the read
					// mark stays in place but errorCode is still set.
					c.put("unread", 0);
					NotifyBean.update(context, c, notifyId);
					
					//成功后将该用户添加到联系人数据库中
					ContentValues cv = new ContentValues();
					// The contact's uid comes from notifyBean.fromUid, not from toUid, so the two
					// are expected to name the same user.
					cv.put("uid",notifyBean.fromUid);
					cv.put("name", notifyBean.fromUserName);
					cv.put("avatar_id", notifyBean.fromUserImg);
					cv.put("is_friend", 1);
					UserInfoBean.saveOrUpdateUserInfo(context, cv);
					
				}else{
					errorCode = 1;
					LogUtil.e(TAG, "code : " + code);
				}	
			}catch(Exception e){
				errorCode = 1;
				LogUtil.e(TAG, "parse json execption", e);
			}
		}else{
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
		
	}
	
	@Override
	public String getGetUrl(Context context){
		
		return super.getGetUrl(context) + "/wenda/m/user/friend!add.action?toUid="+toUid+"&notifyId=" +notifyId;
	}
	
}
