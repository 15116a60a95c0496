/*
 * Fetches one page of the user's friends, turns each friend object into a ContentValues row, and
 * hands the whole batch to UserInfoBean.saveOrUpdateUserInfo. The constructor fixes the page that
 * getGetUrl requests. On success dealReturnJson also fills totalPages and currentPage from the
 * reply. Any failure sets errorCode to 1 instead of throwing.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListRequest extends ApiRequest {
	private int pageIndex;
	private int pageSize;

	/**
	 * These are set only on a successful parse, so they keep their earlier values when resultCode
	 * is non-zero or parsing throws.
	 */
	public int totalPages;
	public int currentPage;
	
	public FriendListRequest(Context ctx, int pageIndex, int pageSize) {
		super(ctx, 100054, false);
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public void dealReturnJson(Context ctx, String jsonStr, long resultCode) {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// Success here is decided by resultCode, not by a code field in the body.
			if (resultCode == 0L) {
				totalPages = jsonObj.getInt("totalPageNumber");
				currentPage = jsonObj.getInt("currentPageNumber");
				JSONArray array = jsonObj.getJSONArray("friends");
				int length = array.length();
				// Rows are collected first and saved in one call after the loop. A missing
				// required key in any friend therefore throws before anything is written, and the
				// whole page is dropped.
				ContentValues[] cvArray = new ContentValues[length];
				// 获取好友信息，并插入数据库
				for (int i = 0; i < length; i++) {
					JSONObject uiObj = array.getJSONObject(i);
					int uid = uiObj.getInt("id");
					String name = uiObj.getString("name");
					int gender = uiObj.optInt("gender", 0);
					String avatarId = uiObj.optString("img", "");
					int onlineStatus = uiObj.optInt("status", 0);
					String sign = uiObj.optString("detail", "");
					double lon = uiObj.optDouble("lon", 0);
					double lat = uiObj.optDouble("lat", 0);
					String company = uiObj.getString("company");
					String position = uiObj.getString("position");
					String industry = uiObj.getString("industry");
					// userType is preferred, and type is read as the fallback only when it is
					// present.
					int userType = uiObj.has("type") ? uiObj.optInt("userType", uiObj.getInt("type")) : uiObj.getInt("userType");
					double connectionsCount = uiObj.getDouble("connectionsScore");
					int aloneType = uiObj.getInt("single");
					// An empty py_name makes substring throw, which fails the whole page in the
					// same way. The letter is upper-cased with the device locale.
					String firstLetter = uiObj.getString("py_name").substring(0, 1).toUpperCase(Locale.getDefault());

					ContentValues cv = new ContentValues();
					cv.put("uid", uid);
					cv.put("name", name);
					cv.put("gender", gender);
					cv.put("avatar_id", avatarId);
					cv.put("online_status", onlineStatus);
					cv.put("sign", sign);
					cv.put("lon", lon);
					cv.put("lat", lat);
					cv.put("company", company);
					cv.put("position", position);
					cv.put("industry", industry);
					// Every row from this list is marked as friend, attention and fan at once,
					// whatever the server sends.
					cv.put("is_friend", 1);
					cv.put("is_attention", 1);
					cv.put("is_fans", 1);
					cv.put("first_letter", firstLetter);
					cv.put("user_type", userType);
					cv.put("connection_count", connectionsCount);
					cv.put("alone_type", aloneType);
					cvArray[i] = cv;
				}

				UserInfoBean.saveOrUpdateUserInfo(ctx, cvArray);
			} else {
				errorCode = 1;
				AppLog.error("HttpGetMyFriendList", "拉取好友列表失败  code:" + resultCode);
			}
		} catch (Exception e) {
			errorCode = 1;
			AppLog.warn("HttpGetMyFriendList", "解析 拉取 好友列表 异常", e);
		}
	}
	
	@Override
	public String getGetUrl(Context ctx) {
		if ("www".equals("www")) {
			return "http://im.service.example/user/friends?pageIndex=" + pageIndex + "&pageSize=" + pageSize;
		} else {
			return super.getGetUrl(ctx) + ":8888/user/friends?pageIndex=" + pageIndex + "&pageSize=" + pageSize;
		}
	}
}
