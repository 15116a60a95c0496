/*
 * Unfollows a user through a GET carrying toUid. When the reply's code is 0, it marks the locally
 * stored user as neither followed nor a friend. An empty body, a non-zero code or any exception
 * sets the inherited errorCode to 1 and leaves the local record as it was. flag and needRefresh
 * are not read by this class.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import org.json.JSONObject;

public class CancelAttention extends ApiRequest {

	private long toUid;
	public int flag;
	public boolean needRefresh = true;

	public CancelAttention(Context context, long toUid,int flag) {
		super(context, 100080, false);
		this.toUid = toUid;
		this.flag = flag;
	}

	@Override
	public void dealReturnJson(final Context context, final String result,
			final long sinceId) {
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				if (code == 0) {
					// The values carry only uid and the two zeroed flags, so saveOrUpdateUserInfo
					// gets no other columns from this request.
					ContentValues values  = new ContentValues();
					values.put("uid", toUid);
					values.put("is_attention", 0);
					values.put("is_friend", 0);
					UserInfoBean.saveOrUpdateUserInfo(context, values);
				} else {
					errorCode = 1;
					AppLogger.error("HttpCancelAttention", "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				AppLogger.warn("HttpCancelAttention", "解析json异常", e);
			}
		} else {
			errorCode = 1;
			AppLogger.error("HttpCancelAttention", "json is null");
		}

	}

	@Override
	public String getGetUrl(Context context) { 
		StringBuilder sb = new StringBuilder(super.getGetUrl(context));
		sb.append("/wenda/m/user/follow!remove.action?toUid=");
		sb.append(this.toUid);
		return sb.toString();
	}
}
