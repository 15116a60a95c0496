/*
 * Fetches one party's details and keeps the map position, address, counts, broadcasts, discussions
 * and album photos in public fields for the caller, writing the rest as one row through
 * PartyBean.saveOrUpdateActivity. dealReturnJson gathers the reply into a ContentValues in stages
 * and saves only after every required field and array has parsed. Any missing key or wrong type
 * throws, sets errorCode to 1 and skips the save, though lists filled before the failure keep
 * their entries.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.Discuss;
import com.galvalio.android.bean.PartyBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class PartyDetailRequest extends ApiRequest {

	private int partyId;
	
	public double longitude, latitude;
	public String address, detail;
	/**
	 * These lists start empty and are only appended to, so parsing a second response into the same
	 * instance accumulates entries.
	 */
	public ArrayList<KeyValuePair> broadcasts = new ArrayList<KeyValuePair>();
	public ArrayList<Discuss> discusses = new ArrayList<Discuss>();
	public ArrayList<String> albumPhotos = new ArrayList<String>();
	public int personCount, joinCount;

	public PartyDetailRequest(Context context, int partyId) {
		super(context, 100011, false);
		this.partyId = partyId;
	}

	@Override
	public void dealReturnJson(Context context, String json, final long beginTime) {
		if (StringUtil.isEmpty(json)) {
			errorCode = 1;
			Logger.error("HttpGetPartyDetail", "json is null");
			return;
		}
		try {
			JSONObject dataJson = new JSONObject(json);
			int errorCode = dataJson.getInt("code");
			if (errorCode != 0) {
				this.errorCode = 1;				
				Logger.error("HttpGetPartyDetail", "code : " + errorCode);
				return;
			}
			// optJSONObject returns null when data is absent or not an object, which is treated as
			// failure without a log line.
			JSONObject partyData = dataJson.optJSONObject("data");
			if (partyData == null) {
				this.errorCode = 1;
				return;
			}
			ContentValues cv = new ContentValues();
			// getInt and getString throw on a missing key, so each of these fields is required;
			// only address and img use opt and fall back to an empty string.
			personCount = partyData.getInt("pc");
			cv.put("sign_code", partyData.getString("signCode"));
			cv.put("sign_code_url", partyData.getString("signCodeUrl"));
			address = partyData.optString("address");
			
			String img = partyData.optString("img");
			int status = partyData.getInt("status");
			
			String timeTable = partyData.getString("timeTable");
			String startTime = partyData.getString("stime");
			String title = partyData.getString("title");
			int type = partyData.getInt("type");
			joinCount = partyData.getInt("ac");
			String summary = partyData.getString("summary");
			long creatorId = partyData.getLong("cuid");
			detail = partyData.getString("detail");
			String creatorName = partyData.getString("cuname");
			int imFlag = partyData.getInt("userStatus");
			int isNeedMoney = partyData.getInt("fee");
			String needMoneyDes = partyData.getString("feeDetail");
			longitude = partyData.getDouble("longitude");
			latitude = partyData.getDouble("latitude");
			String partyTypeName = partyData.getString("partyTypeName");
			
			JSONArray joinerArray = partyData.getJSONArray("attendUser");
			
			final int joinerFetchCount = joinerArray.length();
			// Joiner names and avatars are flattened into two comma-joined strings kept in
			// matching order, so the nth name goes with the nth image.
			if (joinerFetchCount > 0) {
				StringBuilder nameSB = new StringBuilder();
				StringBuilder imgSB = new StringBuilder();
				for (int i = 0; i < joinerFetchCount; i++) {
					JSONObject obj = joinerArray.getJSONObject(i);
					String name = obj.getString("name");
					String profile = obj.getString("img");
					nameSB.append(name + ",");
					imgSB.append(profile + ",");
				}
				// Every entry appends a trailing comma, so the last character is dropped: names a
				// and b build "a,b," and end as "a,b". When the array is empty neither column is
				// put.
				cv.put("joiner_name_array", nameSB.deleteCharAt(nameSB.length() - 1).toString());
				cv.put("joiner_img_array", imgSB.deleteCharAt(imgSB.length() - 1).toString());
			}
			
			JSONArray photoArray = partyData.getJSONArray("albumPhoto");
			final int photoFetchCount = photoArray.length();	
			if (photoFetchCount > 0) {
				for (int i = 0; i < photoFetchCount; i++) {
					JSONObject obj = photoArray.getJSONObject(i);
					String src = obj.getString("img");
					albumPhotos.add(src);
				}
			}
			
			JSONArray broadcastArray = partyData.getJSONArray("broadcasts");
			final int broadcastFetchCount = broadcastArray.length();
			if (broadcastFetchCount > 0) {
				for (int i = 0; i < broadcastFetchCount; i++) {
					JSONObject obj = broadcastArray.getJSONObject(i);
					KeyValuePair item = new KeyValuePair();
					item.value = obj.getString("content");
					// split("T")[0] keeps only the text before the first T, so the key holds the
					// date part; a value with no T is kept whole.
					item.key = obj.getString("ctime").split("T")[0];	
					broadcasts.add(item);
				}
			}
			
			JSONArray dicussArray = partyData.getJSONArray("discuss");
			final int dicussFetchCount = dicussArray.length();
			if (dicussFetchCount > 0) {
				for (int i = 0; i < dicussFetchCount; i++) {
					JSONObject obj = dicussArray.getJSONObject(i);
					Discuss item = new Discuss();
					item.content = obj.getString("content");
					item.contentHTML = obj.getString("contentHTML");
					item.img = obj.getString("img");
					item.name = obj.getString("name");
					discusses.add(item);
				}
			}
			
			// activity_id comes from the constructor argument, not the reply, so the row is keyed
			// to the requested party.
			cv.put("activity_id", partyId);
			cv.put("address", address);
			cv.put("img", img);
			cv.put("status", status);
			cv.put("time_table", timeTable);
			cv.put("start_time", startTime);
			cv.put("title", title);
			cv.put("type", type);
			cv.put("regist_count", joinCount);
			cv.put("simple_des", summary);
			cv.put("crate_uid", creatorId);
			cv.put("leader_name", creatorName);
			cv.put("is_need_money", isNeedMoney);
			cv.put("need_money_des", needMoneyDes);
			cv.put("party_type_name", partyTypeName);
			
			cv.put("rel_with_me", imFlag);
			
			// The save comes last, so a parse failure anywhere above leaves the stored row
			// unchanged.
			PartyBean.saveOrUpdateActivity(context, cv);
		} catch (Exception ex) {
			errorCode = 1;
			Logger.warn("HttpGetPartyDetail", "解析json异常", ex);
		}
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/wenda/m/party/partyAction!partyDetail.action"
				+ "?pid=" + partyId + "&start=0&limit=5";
	}

}
