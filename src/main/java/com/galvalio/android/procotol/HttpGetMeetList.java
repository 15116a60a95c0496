/*
 * Loads one page of messages for party pid, from offset start with size limit, into datas as
 * MeetBean objects. Each timestamp is shortened for display. An empty page is reported through
 * errorCode and a last-page server message.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.MeetBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpGetMeetList extends BaseCmdPackage {
	public static final int CMD = 100045;
	private static final String TAG = "HttpGetMeetList";
	public ArrayList<MeetBean> datas;
	/**
	 * start and limit are sent as given. isMore is only stored here and is not read by this class.
	 */
	public int pid, start, limit;

	public boolean isMore;

	public HttpGetMeetList(Context context, int pid, int start, int limit,
			boolean isMore) {
		super(context, CMD, false);
		this.pid = pid;
		this.start = start;
		this.limit = limit;
		this.isMore = isMore;
		this.datas = new ArrayList<MeetBean>();
	}

	@Override
	public void dealReturnJson(Context context, String data, long resultCode) {
		if (!CommonUtil.isEmpty(data)) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(data);
				int code = obj.getInt("code");
				if (code == 0) {
					JSONArray jsonArray = obj.getJSONArray("data");
					int size = jsonArray.length();
					// Both formatters use the device locale. The first parses the server time and
					// the second renders it without the year or seconds, e.g. "yyyy-MM-dd
					// HH:mm:ss" becomes "MM-dd HH:mm".
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					SimpleDateFormat format1 = new SimpleDateFormat("MM-dd HH:mm", Locale
							.getDefault());
					for (int i = 0; i < size; i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						String avatarId = jsonObj.getString("img");
						String content = jsonObj.getString("msg");
						String ctime = jsonObj.getString("ctime");
						// A ctime that does not match the input pattern throws a ParseException.
						// The catch then sets errorCode, and the beans added before it stay in
						// datas.
						ctime = format1.format(format
								.parse(ctime));
						String name = jsonObj.getString("name");
						int gender = jsonObj.getInt("gender");
						String industry = jsonObj.getString("industry");
						long uid = jsonObj.getLong("uid");
						int id = jsonObj.getInt("id");
						MeetBean bean = new MeetBean();
						bean.avatarId = avatarId;
						bean.content = content;
						bean.ctime = ctime;
						bean.gender = gender;
						bean.industry = industry;
						bean.name = name;
						bean.uid = uid;
						bean.meetId = id;
						datas.add(bean);
					}
					// datas is checked after the loop, so an empty array is reported as the last
					// page with errorCode 1.
					if (datas.size() == 0) {
						errorCode = 1;
						setServerMsg("已经是最后一页");
					}
				} else {
					errorCode = 1;
					LogUtil.e(TAG, "code : " + code);
				}
			} catch (Exception e) {
				// Any parse or format failure is logged and sets errorCode to 1.
				errorCode = 1;
				LogUtil.e(TAG, "解析json异常", e);
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {
		StringBuilder url = new StringBuilder(super.getGetUrl(context));
		url.append("/wenda/m/party/partyAction!queryPartySelfShowList.action?");
		url.append("pid=").append(pid);
		url.append("&start=").append(start);
		url.append("&limit=").append(limit);
		return url.toString();
	}

}
