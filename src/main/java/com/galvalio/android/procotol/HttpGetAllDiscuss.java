/*
 * Loads one page of discussion posts for a party as a GET and flattens topics and their replies
 * into one list. Each topic is added with isTopic true and is followed right away by its replies
 * with isTopic false, so list order carries the nesting. Replies only get name, img, ctime and
 * content. Any failure sets errorCode to 1, and an empty or missing data array is reported as the
 * last page.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.Discuss;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpGetAllDiscuss extends BaseCmdPackage {

	public static final int CMD = 100020;

	public int startIndex;

	private int pid;

	@SuppressWarnings("unused")
	private static final String TAG = "HttpGetAllDiscuss";

	public ArrayList<Discuss> discusses;

	public HttpGetAllDiscuss(Context context, int pid, int startIndex) {
		super(context, CMD, false);
		this.pid = pid;
		this.startIndex = startIndex;
		discusses = new ArrayList<Discuss>();
	}

	@Override
	public void dealReturnJson(Context context, String json, long errCode) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				int serverCode = jsonObject.getInt("code");
				if (serverCode == 0) {
					// optJSONArray returns null when data is absent or not an array; both that
					// case and an empty array end in the last-page message.
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					if (jsonArray != null) {
						int length = jsonArray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								Discuss discuss = new Discuss();
								JSONObject jsonObject2 = jsonArray
										.getJSONObject(i);
								discuss.id = jsonObject2.getInt("id");
								discuss.name = jsonObject2.getString("name");
								discuss.gender = jsonObject2.getInt("gender");
								discuss.content = jsonObject2
										.getString("content");

								discuss.ctime = jsonObject2.getString("ctime");
								// Shortens a timestamp of the form YYYY-MM-DD hh:mm:ss to MM-DD
								// hh:mm. Splitting on - gives YYYY, MM and DD hh:mm:ss. Joining
								// the last two gives MM-DD hh:mm:ss, and splitting that on : keeps
								// the first two parts. Too few parts throw, and the raw ctime is
								// restored.
								try {
									String[] ts = discuss.ctime.split("-");
									discuss.ctime = ts[1] + "-" + ts[2];

									String[] strings = discuss.ctime
											.split(":");
									discuss.ctime = strings[0] + ":"
											+ strings[1];
								} catch (Exception e) {
									discuss.ctime = jsonObject2
											.getString("ctime");
								}

								discuss.img = jsonObject2.getString("img");
								discuss.uid = jsonObject2.optLong("uid", 0);

								discuss.contentHTML = jsonObject2
										.getString("contentHTML");
								// Only &lt; and &gt; are unescaped. Other entities stay as sent.
								if (!CommonUtil.isEmpty(discuss.contentHTML)) {
									discuss.contentHTML = discuss.contentHTML
											.replace("&lt;", "<");
									discuss.contentHTML = discuss.contentHTML
											.replace("&gt;", ">");
								}
								discuss.isTopic = true;
								discusses.add(discuss);
								// 把回复的json也解析
								JSONArray rl = jsonObject2
										.getJSONArray("replyList");
								int rll = rl.length();
								if (rll > 0) {
									for (int i2 = 0; i2 < rll; i2++) {
										Discuss discuss2 = new Discuss();
										JSONObject jsonObject4 = rl
												.getJSONObject(i2);
										discuss2.name = jsonObject4
												.getString("uname");

										discuss2.img = jsonObject4
												.getString("img");
										discuss2.ctime = jsonObject4
												.getString("ctime");
										// Same trimming as for topics, with the same fallback to
										// the raw value.
										try {
											String[] ts = discuss2.ctime
													.split("-");
											discuss2.ctime = ts[1] + "-"
													+ ts[2];

											String[] s = discuss2.ctime
													.split(":");
											discuss2.ctime = s[0] + ":" + s[1];
										} catch (Exception e) {
											discuss2.ctime = jsonObject4
													.getString("ctime");
										}

										discuss2.content = jsonObject4
												.getString("content");
										discuss2.isTopic = false;
										discusses.add(discuss2);
									}
								}
							}
						} else {
							errorCode = 1;
							setServerMsg("已是最后一页");
						}
					} else {
						errorCode = 1;
						setServerMsg("已是最后一页");
					}
				} else {
					errorCode = 1;
					LogUtil.e("HttpGetAllDiscuss", "code : " + serverCode);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e("HttpGetAllDiscuss", "解析json异常", e);
			}
		} else {
			LogUtil.e("HttpGetAllDiscuss", "json is null");
			errorCode = 1;
		}
	}

	@Override
	public String getGetUrl(Context context) {
		// Page size is fixed at 20 here; startIndex is the offset the caller moves between pages.
		return super.getGetUrl(context)
				+ "/wenda/m/party/partyAction!queryPartyDiscussReply.action?start="
				+ startIndex + "&limit=20&pid=" + pid;
	}

}
