/*
 * Fetches one party's detail by GET and spreads the reply three ways. Values the caller reads go
 * into public fields. The attendee, album, broadcast and discussion arrays feed the public lists
 * or joined strings. The remaining fields are collected into one ContentValues row saved through
 * PartyBean.saveOrUpdateActivity. Success needs a non-empty body, code 0 and a data object. The
 * save is the last step, so an exception on the way saves nothing, while fields and lists already
 * filled keep their values.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.Discuss;
import com.galvalio.android.bean.Notice;
import com.galvalio.android.bean.PartyBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpGetPartyDetail extends BaseCmdPackage{
	
	/**
	 * Created with the instance and only appended to, so parsing a second reply on the same object
	 * adds to the earlier entries.
	 */
	public ArrayList<Notice> notices = new ArrayList<>();
	public ArrayList<Discuss> discusses = new ArrayList<>();
	public ArrayList<String> albums = new ArrayList<>();
	public static final int CMD = 100011;
	private int partyId;
	public double lon, lat;
	public String address;
	/**
	 * passCount comes from pc and applyCount from ac; applyCount is also stored as regist_count.
	 */
	public int passCount, applyCount;
	public String partyDetail;
	private static final String TAG = "HttpGetPartyDetail";

	public HttpGetPartyDetail(Context context, int partyId) {
		super(context, CMD, false);
		this.partyId = partyId;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				int errCode = jsonObject.getInt("code");
				if (0 == errCode) {
					// optJSONObject yields null when data is absent or not an object; that case
					// sets errorCode without logging.
					JSONObject jsonObj = jsonObject.optJSONObject("data");
					if (null == jsonObj) {
						errorCode = 1;
					} else {
						ContentValues values = new ContentValues();
						passCount = jsonObj.getInt("pc");
						values.put("sign_code", jsonObj.getString("signCode"));
						values.put("sign_code_url", jsonObj.getString("signCodeUrl"));
						// optString returns an empty string for a missing key, so address and img
						// never fail the parse, unlike the getString reads around them.
						address = jsonObj.optString("address");
						String img = jsonObj.optString("img");
						int status = jsonObj.getInt("status");
						String timeTable = jsonObj.getString("timeTable");
						String sTime = jsonObj.getString("stime");
						String title = jsonObj.getString("title");
						int type = jsonObj.getInt("type");
						applyCount = jsonObj.getInt("ac");
						String summary = jsonObj.getString("summary");
						long cuid = jsonObj.getLong("cuid");
						partyDetail = jsonObj.getString("detail");
						String creatorName = jsonObj.getString("cuname");
						int userStatus = jsonObj.getInt("userStatus");
						int fee = jsonObj.getInt("fee");
						String feeDes = jsonObj.getString("feeDetail");
						lon = jsonObj.getDouble("longitude");
						lat = jsonObj.getDouble("latitude");
						String partyTypeName = jsonObj.getString("partyTypeName");
						JSONArray attendUserArray = jsonObj.getJSONArray("attendUser");
						int jLength = attendUserArray.length();
						// Skipped for an empty array, which also keeps deleteCharAt from running
						// on an empty builder; with no attendees the two joiner columns are not
						// put at all.
						if (jLength > 0) {
							StringBuilder nameArray = new StringBuilder();
							StringBuilder imgArray = new StringBuilder();
							for (int j = 0; j < jLength; j++) {
								JSONObject jsonO = attendUserArray.getJSONObject(j);
								String name = jsonO.getString("name");
								String imgUrl = jsonO.getString("img");
								// Each name and url is followed by a comma, e.g. names A and B
								// build "A,B,", which is trimmed to "A,B".
								nameArray.append(name + ",");
								imgArray.append(imgUrl + ",");
							}
							// drop the trailing separator
							nameArray.deleteCharAt(nameArray.length() - 1);
							imgArray.deleteCharAt(imgArray.length() - 1);
							values.put("joiner_name_array", nameArray.toString());
							values.put("joiner_img_array", imgArray.toString());
						}
						
						JSONArray albumArray = jsonObj.getJSONArray("albumPhoto");
						int aLength = albumArray.length();
						if (aLength > 0) {
							for (int j = 0; j < aLength; j++) {
								JSONObject jsonO = albumArray.getJSONObject(j);
								String img2 = jsonO.getString("img");
								albums.add(img2);
							}
						}
						
						JSONArray broadcastArray = jsonObj.getJSONArray("broadcasts");
						int bLength = broadcastArray.length();
						if (bLength > 0) {
							for (int j = 0; j < bLength; j++) {
								JSONObject jsonO = broadcastArray.getJSONObject(j);
								Notice notice = new Notice();
								notice.content = jsonO.getString("content");
								String time = jsonO.getString("ctime");
								// Keeps the text before the first T, so a date and time joined by
								// T becomes just the date; a value without T is kept whole.
								notice.time = time.split("T")[0];
								notices.add(notice);
							}
						}
						
						JSONArray discussArray = jsonObj.getJSONArray("discuss");
						int dLength = discussArray.length();
						if (dLength > 0) {
							for (int j = 0; j < dLength; j++) {
								JSONObject jsonO = discussArray.getJSONObject(j);
								Discuss dis = new Discuss();
								dis.content = jsonO.getString("content");
								dis.contentHTML = jsonO.getString("contentHTML");
								dis.img = jsonO.getString("img");
								dis.name = jsonO.getString("name");
								discusses.add(dis);
							}
						}
						
						// The row is keyed by the partyId given to the constructor, not by an id
						// from the reply.
						values.put("activity_id", partyId);
						values.put("address", address);
						values.put("img", img);
						values.put("status", status);
						values.put("time_table", timeTable);
						values.put("start_time", sTime);
						values.put("title", title);
						values.put("type", type);
						values.put("regist_count", applyCount);
						values.put("simple_des", summary);
						values.put("crate_uid", cuid);
						values.put("leader_name", creatorName);
						values.put("is_need_money", fee);
						values.put("need_money_des", feeDes);
						values.put("party_type_name", partyTypeName);
						// userStatus from the reply is stored in the rel_with_me column.
						values.put("rel_with_me", userStatus);
						PartyBean.saveOrUpdateActivity(context, values);
					}
				} else {
					errorCode = 1;
					LogUtil.e(TAG, "code : " + errCode);
				}
			} catch (Exception e) {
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
		// Only partyId varies; start=0 and limit=5 are always sent.
		return super.getGetUrl(context) + "/wenda/m/party/partyAction!partyDetail.action?pid=" + partyId + "&start=0&limit=5";
	}
}
