/*
 * Accepts a friend request by a GET carrying the target user id and the notification id. On a code
 * 0 reply it marks that notification read and saves its sender as a friend in the local user
 * store, using the uid, name and avatar from the GroupMsgHelper passed in. An empty reply, a
 * nonzero code or a parse failure sets errorCode to 1 and changes nothing locally.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import org.json.JSONObject;

public class PassFriendRequest extends ApiRequest {
	private GroupMsgHelper friendNotify;
	private int toUid;
	private int notifyId;
	public int passFlag;
	
	public PassFriendRequest(Context context, int toUid, int notifyId, int passFlag, GroupMsgHelper friendNotify) {
		super(context, 100041, false);
		this.toUid = toUid;
		this.notifyId = notifyId;
		this.passFlag = passFlag;
		this.friendNotify = friendNotify;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {
		if (!StringUtils.isEmpty(json)) {
			try {
				JSONObject dataJob = new JSONObject(json);
				int status = dataJob.getInt("code");
				if (status == 0) {
					ContentValues values = new ContentValues();
					values.put("unread", 0);
					// Sets unread to 0 on the notification row with notifyId before the sender is
					// stored.
					GroupMsgHelper.update(context, values, notifyId);
					
					ContentValues values2 = new ContentValues();
					// The saved user is the sender taken from friendNotify, not toUid.
					values2.put("uid", friendNotify.fromUid);
					values2.put("name", friendNotify.fromUserName);
					values2.put("avatar_id", friendNotify.fromUserImg);
					values2.put("is_friend", 1);
					UserInfoBean.saveOrUpdateUserInfo(context, values2);

				} else {
					errorCode = 1;
					Logger.error("HttpPassFriendRequest", "code : " + status);
				}
			} catch (Exception e) {
				errorCode = 1;
				Logger.warn("HttpPassFriendRequest", "parse json execption", e);
			}
		} else {
			errorCode = 1;
			Logger.error("HttpPassFriendRequest", "json is null");
		}
	}
	
	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getGetUrl(context));
		sb.append("/wenda/m/user/friend!add.action?toUid=");
		sb.append(toUid);
		sb.append("&notifyId=");
		sb.append(notifyId);
		return sb.toString();
	}

}
