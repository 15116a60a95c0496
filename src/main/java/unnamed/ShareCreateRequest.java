/*
 * Creates a share post from a title, up to four numbered content parts and a share type, or
 * forwards an existing item. The constructor joins the parts and picks the type. getParams sends
 * only the fields that are set, along with the stored location. dealReturnJson records mentioned
 * user names locally after a zero result code.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ShareCreateRequest extends BaseCmdPackage {

	private String title;
	private String shareContent = "";
	private int shareType;
	public int forwardId;
	private String forwardType;
	public int currentId;

	public ArrayList<String> atUserNames;

	public ShareCreateRequest(Context context, String title,
			SparseArray<String> contents, Integer shareType, int forwardId,
			String forwardType) {
		super(context, 100067, false);
		this.title = title;
		if (contents != null && contents.size() > 0) {
			// Only keys 1 through 4 are read. With parts 'a' at key 1 and 'c' at key 3,
			// shareContent becomes 'a,c' once the trailing comma is cut.
			for (int i = 1; i <= 4; i++) {
				String content = contents.get(i);
				if (content != null) {
					shareContent += content + ",";
				}
			}
			shareContent = shareContent.substring(0, shareContent.length() - 1);
		}
		this.forwardId = forwardId;
		this.forwardType = forwardType;
		Log.e("HttpPublishBagua", "forwardId : " + forwardId);
		Log.e("HttpPublishBagua", "forwardType : " + forwardType);
		// A positive forwardId with a non-empty forwardType forces type 5 and overrides any passed
		// shareType. A null shareType leaves the type at 0, so no ctype is sent.
		if (this.forwardId > 0 && !StringUtil.isEmpty(this.forwardType)) {
			this.shareType = 5;
		} else if (shareType != null) {
			this.shareType = shareType;
		} else {
			Logger.error("HttpPublishShare", "shareType is null");
		}
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/share/create.action";
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (code == 0L) {
			// atUserNames is public and set by the caller. Each name is saved with the current
			// time.
			if (atUserNames != null && atUserNames.size() > 0) {
				ContentValues[] cvs = new ContentValues[atUserNames.size()];
				int i = 0;
				for (String userName : atUserNames) {
					ContentValues cv = new ContentValues();
					cv.put("at_user_name", userName);
					cv.put("update_time", System.currentTimeMillis());
					cvs[i] = cv;
					i++;
				}
				AtUserDao.saveAtUsers(context, cvs);
			}
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		if (!StringUtil.isEmpty(title)) {
			params.add(new BasicNameValuePair("title", title));
		}
		if (!StringUtil.isEmpty(shareContent)) {
			params.add(new BasicNameValuePair("content", shareContent));
		}
		if (shareType > 0) {
			params.add(new BasicNameValuePair("ctype", String
					.valueOf(shareType)));
		}
		String location = UserPrefs.getLocation(context);
		// The stored location must be 'lon,lat'. Any other number of parts sends no coordinates.
		String[] items = location.split(",");
		if (items != null && items.length == 2) {
			params.add(new BasicNameValuePair("lon", items[0]));
			params.add(new BasicNameValuePair("lat", items[1]));
		}
		// The forward fields, including the public currentId, are sent only under the same
		// condition that forced type 5.
		if (forwardId > 0 && !StringUtil.isEmpty(forwardType)) {
			params.add(new BasicNameValuePair("forwardId",
					String.valueOf(forwardId)));
			params.add(new BasicNameValuePair("forwardType",
					forwardType));
			params.add(new BasicNameValuePair("currentId",
					String.valueOf(currentId)));
		}
		return params;
	}

}
