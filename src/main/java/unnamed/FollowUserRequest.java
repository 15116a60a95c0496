/*
 * Follows one user by a GET request. On a code 0 reply it marks that user as followed in the local
 * user info store, and also as a friend when the store already has is_fans 1 for them. An empty
 * reply, nonzero code or parse failure sets errorCode to 1 and writes nothing.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import org.json.JSONObject;

public class FollowUserRequest extends ApiRequest{
	public long toUid;
	public int source;
	public String remark;
	public int isFriend = 0;
	
	public FollowUserRequest(Context context, long toUid, int source,
			String remark) {
		super(context, 100049, false);
		this.toUid = toUid;
		this.source = source;
		this.remark = remark;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {
		if (!StringUtils.isEmpty(json)) {
			try {
				JSONObject dataJob = new JSONObject(json);
				int status = dataJob.getInt("code");
				if (status == 0) {
					ContentValues values = new ContentValues();
					values.put("uid", toUid);
					values.put("is_attention", 1);
					// When the stored is_fans value for this user is 1, isFriend becomes 1 and is
					// saved in the same update; otherwise is_friend is not written at all.
					if(UserInfoBean.getUserInfoForInt(context, "is_fans", toUid) == 1){
						isFriend = 1;
						values.put("is_friend",isFriend);
					}
					UserInfoBean.saveOrUpdateUserInfo(context, values);
				} else {
					errorCode = 1;
					Logger.error("HttpPayAttention", "code : " + status);
				}
			} catch (Exception e) {
				errorCode = 1;
				Logger.warn("HttpPayAttention", "解析json异常", e);
			}
		} else {
			errorCode = 1;
			Logger.error("HttpPayAttention", "json is null");
		}
	}
	
	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getGetUrl(context));
		sb.append("/wenda/m/user/follow!add.action?toUid=");
		sb.append(toUid);
		return sb.toString();
	}
}
