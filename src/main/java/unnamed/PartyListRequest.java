/*
 * Fetches one page of parties, turns each into a ContentValues row and, when the caller supplied a
 * parties list, a matching PartyBean, then saves all rows in one call to
 * PartyBean.saveOrUpdateActivity. Old rows in the scope chosen by cityScope are cleared first
 * unless keepExisting is set. Rows are only built in memory during the loop, so a failure on any
 * item aborts the whole page before anything is cleared or saved.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.PartyBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取活动数据结构
 */
public class PartyListRequest extends ApiRequest {

	/**
	 * Left null by the constructors; if the caller assigns a list, one bean per item is appended
	 * to it, otherwise only database rows are written.
	 */
	public ArrayList<PartyBean> parties;
	public int pageIndex;
	public boolean keepExisting;
	protected int pageSize;
	private int cityScope;
	/**
	 * -10 means no override; any other value replaces userStatus in the saved rows only.
	 */
	protected int relWithMeOverride = -10;

	public PartyListRequest(Context context, int pageIndex, int pageSize,
			boolean keepExisting, int cityScope) {
		this(context, 100001, pageIndex, pageSize, keepExisting, cityScope);
	}

	public PartyListRequest(Context context, int requestCode, int pageIndex, int pageSize,
			boolean keepExisting, int cityScope) {
		super(context, requestCode, false);
		this.pageSize = pageSize;
		this.keepExisting = keepExisting;
		this.pageIndex = pageIndex;
		this.cityScope = cityScope;
	}

	/**
	 * This constructor leaves pageIndex, pageSize and cityScope at 0, so they must be set before
	 * the URL is built.
	 */
	public PartyListRequest(Context context, int requestCode, boolean performRequest) {
		super(context, requestCode, performRequest);
	}

	@Override
	public void dealReturnJson(Context context, String json, final long beginTime) {
		// There is no empty-reply check here: an empty string makes the JSONObject constructor
		// throw and ends in the catch below.
		try {
			JSONObject dataJson = new JSONObject(json);
			int errorCode = dataJson.getInt("code");
			if (errorCode != 0) {
				this.errorCode = 1;
				Logger.error("HttpGetAllActivity", "json code:" + errorCode);
				return;
			}

			JSONArray ary = dataJson.optJSONArray("data");
			if (ary != null && ary.length() > 0) {
				final int len = ary.length();
				ContentValues[] cv = new ContentValues[len];
				Logger.info("HttpGetAllActivity", "拉取到活动数量：" + len);
				for (int i = 0; i < len; i++) {
					PartyBean party = null;
					if (parties != null) {
						party = new PartyBean();
						parties.add(party);
					}
					JSONObject dataObj = ary.getJSONObject(i);

					String address = dataObj.optString("address");
					
					// Turning T into a space gives the yyyy-MM-dd HH:mm:ss form that the formatter
					// below parses, so stime must arrive in that shape.
					String createTime = dataObj.getString("ctime").replace("T", " ");
					String endTime = dataObj.getString("etime").replace("T", " ");
					String id = dataObj.getString("id");
					String img = dataObj.optString("img");
					int status = dataObj.getInt("status");
					String startTime = dataObj.getString("stime").replace("T", " ");
					String timeTable = dataObj.getString("timeTable");
					String title = dataObj.getString("title");
					int type = dataObj.getInt("type");
					String partyTypeName = dataObj.getString("partyTypeName");
					int joiner = dataObj.optInt("ac", 0);
					int dicussCount = dataObj.optInt("discussNumber", 0);
					
					ContentValues rowCv = new ContentValues();
					rowCv.put("activity_id", id);
					rowCv.put("address", address);
					rowCv.put("create_time", createTime);
					rowCv.put("end_time", endTime);
					rowCv.put("img", img);
					rowCv.put("status", status);
					rowCv.put("start_time", startTime);
					rowCv.put("time_table", timeTable);
					rowCv.put("title", title);
					rowCv.put("type", type);
					rowCv.put("party_type_name", partyTypeName);
					rowCv.put("regist_count", joiner);
					rowCv.put("discuss_count", dicussCount);
					
					if (party != null) {
						// Integer.parseInt throws on a non-numeric id, which aborts the whole
						// page.
						party.activityId = Integer.parseInt(id);
						party.address = address;
						party.createTime = createTime;
						party.endTime = endTime;
						party.img = img;
						party.status = status;
						party.startTime = startTime;
						party.timeTable = timeTable;
						party.title = title;
						party.type = type;
						party.partyTypeName = partyTypeName;
						party.registCount = joiner;
						party.discussCount = dicussCount;
					}
					
					JSONArray usersArray = dataObj.optJSONArray("registFriend");
					
					if (usersArray != null) {
						final int usersArrayLen = usersArray.length();
						if (usersArrayLen > 0) {
							StringBuilder nameSB = new StringBuilder();
							StringBuilder imgSB = new StringBuilder();
							
							for (int j = 0; j < usersArrayLen; j++) {
								JSONObject userObj = usersArray.getJSONObject(j);
								String name = userObj.getString("name");
								String profile = userObj.getString("img");
								nameSB.append(name).append(",");
								imgSB.append(profile).append(",");
							}
							
							String nameArray = nameSB.deleteCharAt(nameSB.length() - 1).toString();
							String imgArray = imgSB.deleteCharAt(imgSB.length() - 1).toString();
							rowCv.put("regist_name_array", nameArray);
							rowCv.put("regist_img_array", imgArray);
							if (party != null) {
								party.registNameArray = nameArray;
								party.registImgArray = imgArray;
							}
						}
						// More listed users than the ac count is only logged; the row is still
						// saved.
						if (usersArrayLen > joiner) {
							Logger.error("HttpGetAllActivity", "json registSize > registCount    title:" + title);
						}
					}
					
					JSONArray discussArray = dataObj.optJSONArray("discussFriend");
					if (discussArray != null) {
						JSONObject discussObj = null;
						int discussCount = discussArray.length();
						if (discussCount > 0) {
							// Only the first discussFriend entry is stored as the latest
							// discusser.
							discussObj = discussArray.getJSONObject(0);
							String name = discussObj.getString("name");
							String profile = discussObj.getString("img");
							String content = discussObj.getString("lastDiscuss");
							int gender = discussObj.getInt("gender");
							rowCv.put("last_person_name", name);
							rowCv.put("last_person_avatar", profile);
							rowCv.put("last_person_content", content);
							rowCv.put("last_person_gender", gender);
							if (party != null) {
								party.lastPersonName = name;
								party.lastPersonAvatar = profile;
								party.lastPersonContent = content;
								party.lastPersonGender = gender;
							}
						}
						if (discussCount > dicussCount) {
							Logger.error("HttpGetAllActivity", "json discussSize > discussCount    title:" + title);
						}
					}
					
					// start_time_integer holds epoch milliseconds read in the device's default
					// time zone; a start time not in this pattern throws ParseException and aborts
					// the page.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					Date date = sdf.parse(startTime);
					rowCv.put("start_time_integer", date.getTime());
					
					// cityScope 1 marks rows as current city and 2 as nearby; any other value sets
					// neither flag.
					if (cityScope == 1) {
						rowCv.put("is_current_city", 1);
					} else if (cityScope == 2) {
						rowCv.put("is_nearby", 1);
					}
					int myStatus = dataObj.getInt("userStatus");
					if (relWithMeOverride != -10) {
						rowCv.put("rel_with_me", relWithMeOverride);
					} else {
						rowCv.put("rel_with_me", myStatus);
					}
					// The bean always gets the server's userStatus, even when the override applies
					// to the row.
					if (party != null) {
						party.relWithMe = myStatus;
					}
					
					cv[i] = rowCv;
				}
				
				// Clearing waits until the whole page has parsed, so a failed or empty page never
				// wipes stored rows; cityScope picks which set is removed.
				if (!keepExisting) {
					if (cityScope == 1) {
						PartyBean.cleanAllCurrentCityPartys(context);
					} else if (cityScope == 2) {
						PartyBean.cleanAllNearByCityPartys(context);
					} else {
						PartyBean.cleanAllPartys(context);
					}
				}
				
				PartyBean.saveOrUpdateActivity(context, cv);
			} else {
				// An empty or missing data array is reported as the last page with errorCode 1,
				// and nothing is cleared.
				this.errorCode = 1;
				setServerMsg("已经是最后一页");
				Logger.debug("HttpGetAllActivity", "返回json数组没有元素");
			}
		} catch (Exception ex) {
			this.errorCode = 1;
			Logger.warn("HttpGetAllActivity", "获取全部活动信息解析异常", ex);
		}
	}

	@Override
	public String getGetUrl(Context context) {
		// pageIndex is sent directly as start, with pageSize as limit.
		return super.getGetUrl(context) + "/wenda/m/party/partyAction!getAllParty.action"
				+ "?start=" + pageIndex + "&limit=" + pageSize;
	}
}
