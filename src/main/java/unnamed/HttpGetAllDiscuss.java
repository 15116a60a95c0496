/*
 * Fetches one page of discussion posts for a party and flattens them into discusses. Each
 * top-level post is added with isTopic true and is followed directly by its replies with isTopic
 * false. Times are cut down to month, day, hour and minute. An empty or missing data array sets a
 * last-page message and errorCode 1. A non-zero code, empty data or a parse error also sets
 * errorCode.
 */
package unnamed;

import android.content.Context;

import com.galvalio.android.bean.Discuss;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpGetAllDiscuss extends BaseCmdPackage {

	public ArrayList<Discuss> discusses;
	/**
	 * Offset into the list, sent as "start"; the page size is fixed at 20 in getGetUrl.
	 */
	public int start;
	private int discussId;

	public HttpGetAllDiscuss(Context context, int discussId, int start) {
		super(context, 100020, false);
		this.discussId = discussId;
		this.start = start;
		
		discusses = new ArrayList<Discuss>();
	}

	@Override
	public void dealReturnJson(Context context, String data, long hashId) {
		if (!StringUtil.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				int code = json.getInt("code");
				if (code == 0) {

					JSONArray json_data = json
							.optJSONArray("data");
					if (json_data != null) {
						int size = json_data.length();
						if (size > 0) {
	
							for (int i = 0; i < size; i++) {
	
								Discuss discuss = new Discuss();
								
								JSONObject o = json_data.getJSONObject(i);
								discuss.id = o.getInt("id");
								discuss.name = o.getString("name");
								discuss.gender = o.getInt("gender");
								discuss.content = o.getString("content");
								discuss.ctime = o.getString("ctime");
								
								// shorten the time to "MM-dd HH:mm"; keep the raw value if it doesn't fit
								try {
									// For a value shaped "YYYY-MM-DD hh:mm:ss", splitting on "-"
									// and joining parts 1 and 2 gives "MM-DD hh:mm:ss", then
									// splitting on ":" and joining parts 0 and 1 gives "MM-DD
									// hh:mm". A shorter value throws ArrayIndexOutOfBounds and
									// falls to the catch.
									String[] times = discuss.ctime.split("-");
									discuss.ctime = times[1] + "-" + times[2];
									
									String[] t = discuss.ctime.split(":");
									discuss.ctime = t[0] + ":" + t[1];
								} catch (Exception e) {
									discuss.ctime = o.getString("ctime");
								}
								
								discuss.img = o.getString("img");
								// uid defaults to 0 when missing; the other topic fields use
								// getters that throw and stop the whole parse.
								discuss.uid = o.optLong("uid", 0);
								discuss.contentHTML = o.getString("contentHTML");
								if (!StringUtil.isEmpty(discuss.contentHTML)) {
									// Only &lt; and &gt; are unescaped; other entities stay as
									// they are.
									discuss.contentHTML = discuss.contentHTML.replace("&lt;", "<");
									discuss.contentHTML = discuss.contentHTML.replace("&gt;", ">");
								}
								
								discuss.isTopic = true;
								discusses.add(discuss);
								
								// replyList is required on every topic, and a missing one ends the
								// parse with the topics added so far kept in discusses.
								JSONArray replyList = o.getJSONArray("replyList");
								int count = replyList.length();
								if (count > 0) {
									for (int j = 0; j < count; j++) {
										// Replies set only name, img, ctime, content and isTopic;
										// a reply's name comes from "uname".
										Discuss discussR = new Discuss();
										JSONObject oR = replyList.getJSONObject(j);
										discussR.name = oR.getString("uname");
										discussR.img = oR.getString("img");
										
										discussR.ctime = oR.getString("ctime");
										try {
											String[] times = discussR.ctime.split("-");
											discussR.ctime = times[1] + "-" + times[2];
											
											String[] t = discussR.ctime.split(":");
											discussR.ctime = t[0] + ":" + t[1];
										} catch (Exception e) {
											discussR.ctime = o.getString("ctime");
										}
										discussR.content = oR.getString("content");
										discussR.isTopic = false;
										discusses.add(discussR);
									}
								}
							}
						} else {
							// setServerMsg gives the caller a message reading "already the last
							// page", so an empty page is reported as the end of the list rather
							// than as a parse fault.
							setServerMsg("已是最后一页");
							errorCode = 1;
						}
					} else {
						setServerMsg("已是最后一页");
						errorCode = 1;
					}
				} else {
					errorCode = 1;
					AppLogger.error("HttpGetAllDiscuss", "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				AppLogger.warn("HttpGetAllDiscuss", "解析json异常", e);
			}
		}else {
			errorCode = 1;
			AppLogger.error("HttpGetAllDiscuss", "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {
		// The discussion id goes out as "pid", and "start" is an offset into the list rather than
		// a page number.
		return super.getGetUrl(context) + "/wenda/m/party/partyAction!queryPartyDiscussReply.action" + "?start=" + start + "&limit=20" + "&pid=" + discussId ;
	}
}
