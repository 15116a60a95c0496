/*
 * Changes the header image by a GET request that sends the new value as profileValue, with
 * profileKey fixed to headerImage. A code 0 reply is only logged; an empty reply, a nonzero code
 * or a parse failure sets errorCode to 1.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class ModifyAvatarRequest extends ApiRequest {
	public String headerImage;

	public ModifyAvatarRequest(Context context, String headerImage) {
		super(context, 100030, false);
		this.headerImage = headerImage;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {
		if (!StringUtils.isEmpty(json)) {
			try {
				JSONObject dataJob = new JSONObject(json);
				int status = dataJob.getInt("code");
				if (status == 0) {

					Logger.warn("HttpModifyMyProfileForSingle", "修改个人资料成功");

				} else {
					errorCode = 1;
					Logger.error("HttpModifyMyProfileForSingle", "code : "
							+ status);
				}
			} catch (Exception e) {
				errorCode = 1;
				Logger.error("HttpModifyMyProfileForSingle", "json parse error");
			}
		} else {
			errorCode = 1;
			Logger.error("HttpModifyMyProfileForSingle", "json is null");
		}
	}
	
	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getGetUrl(context));
		sb.append("/wenda/m/user/profile!edit.action?profileKey=headerImage&profileValue=");
		// The value is appended as given, so "img/1.png" yields ...profileValue=img/1.png.
		sb.append(this.headerImage);
		return sb.toString();
	}

}
