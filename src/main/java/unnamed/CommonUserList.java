/*
 * Loads one page of users for one of three list kinds chosen by type, builds the matching GET URL,
 * and parses the "data" array into UserInfoBean objects appended to users. Types 1 and 2 pass the
 * page straight through as pageIndex, and type 2 searches by the current user's stored "college"
 * value. Type 3 pages by offset instead. Parsing happens only when sinceId is 0. An absent or
 * empty data array is reported as the last page, with errorCode 1.
 */
package unnamed;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

public class CommonUserList extends ApiRequest {

	public ArrayList<UserInfoBean> users;

	public int type = 1;
	public int page;

	public CommonUserList(Context context, int type, int page) {
		super(context, 100128, false);

		this.type = type;
		this.page = page;
		users = new ArrayList<UserInfoBean>();
	}

	/**
	 * Returns an empty string if URLEncoder reports the charset as unsupported.
	 */
	public String encodeUtf8(String s) {

		String inputName = "";
		try {
			inputName = URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return inputName;
	}

	@Override
	public void dealReturnJson(final Context context, final String result,
			final long sinceId) {
		if (sinceId == 0) {
			try {
				JsonObjectWrapper json = new JsonObjectWrapper(result);
				JsonArrayWrapper jArray = json.getSafeArray("data");
				int len = 0;
				JsonObjectWrapper tmp = null;
				// len is assigned inside the condition, so it holds the array length only after
				// the null check passes.
				if (jArray != null && (len = jArray.length()) > 0) {

					for (int i = 0; i < len; i++) {
						tmp = jArray.getSafeObject(i);
						UserInfoBean bean = new UserInfoBean();
						bean.uid = tmp.getInt("id");
						bean.avatarId = tmp.getString("img");
						bean.connectionsCount = tmp.getDouble("connectionsScore");
						bean.gender = tmp.getInt("gender");
						bean.industry = tmp.optString("industry");
						bean.name = tmp.getString("name");
						bean.position = tmp.optString("position");
						bean.sign = tmp.optString("detail");
						bean.isMyAttention = tmp.getInt("isFollow");
						bean.aloneType = tmp.getInt("single");
						bean.userType = tmp.getInt("type");
						users.add(bean);
					}

				} else {
					errorCode = 1;
					this.setServerMsg("已经是最后一页");
				}

			} catch (JSONException e) {
				AppLogger.warn("HttpCommonGetUserInfo", "json parse fail", e);
				errorCode = 1;
			}
		} else {
			errorCode = 1;
		}

	}

	@Override
	public String getGetUrl(Context context) {
		String uri = "";
		StringBuilder sb = null;
		switch (this.type) {
		case 1:
			sb = new StringBuilder(super.getGetUrl(context));
			sb.append("/wenda/m/user/search!singlesex.action?pageIndex=");
			sb.append(page);
			uri = sb.toString();
			break;

		case 2:
			// The college value is looked up for the inherited uid and URL-encoded before it goes
			// into searchKey.
			String str = UserInfoBean.getUserInfoForString(context, this.uid, "college");
			sb = new StringBuilder(super.getGetUrl(context));

			sb.append("/wenda/m/user/search!same.action?queryStr=school&searchKey=");
			sb.append(encodeUtf8(str));
			sb.append("&pageIndex=");
			sb.append(page);
			uri = sb.toString();
			break;
		case 3:
			sb = new StringBuilder(super.getGetUrl(context));
			sb.append("/wenda/m/suggestion/suggestionAction!activity.action?limit=20&start=");
			// The offset is page times 20, matching limit=20; page 3 gives start=60.
			sb.append(page * 20);
			uri = sb.toString();
			break;
		// Any other type leaves uri as an empty string.
		default:
			break;
		}
		return uri;
	}
}
