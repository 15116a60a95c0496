/*
 * Parses one page of parties from the server into ContentValues rows and writes them to local
 * storage through PartyBean. When datas has been set, it also builds PartyBean objects. The base
 * class requests the URL from getGetUrl and passes the response to dealReturnJson. start and limit
 * page the query. isMore decides whether stored rows are kept. distanceType both tags each row and
 * picks which stored set a refresh clears. Failures set errorCode to 1 instead of throwing.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.PartyBean;
import com.galvalio.android.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取所有活动的集合
 */
public class HttpGetPartys extends BaseCmdPackage
{
	/**
	 * -10 works as "not set": while it holds, each row's rel_with_me comes from the server's
	 * userStatus. Any other value replaces it in every stored row, but the bean still gets
	 * userStatus.
	 */
	protected int mRelWithMe = -10;

	private static final String TAG = "HttpGetAllActivity";

    public static final int CMD_LOCAL = 100001;

	/**
	 * No constructor here creates this list, so beans are built only if a caller assigns one
	 * before the response is parsed. Otherwise only database rows are produced.
	 */
	public ArrayList<PartyBean> datas;
	protected int limit;
	public boolean isMore;
	public int start;

	/**
	 * 1 flags rows as current-city and 2 as nearby. Any other value adds neither flag, and a
	 * refresh then clears all stored parties.
	 */
	private int distanceType;

	/**
	 * 
	 * @param context
	 * @param handlerMesageKey 发送给服务器的cmd
	 * @param skip
	 * @param limit
	 */
	public HttpGetPartys(Context context,int handlerMesageKey ,int skip, int limit,boolean isMore,int distanceType)
	{
		super(context, handlerMesageKey, false);
		this.limit = limit;
		this.isMore = isMore;
		this.start = skip;
		this.distanceType = distanceType;
	}
	public HttpGetPartys(Context context,int skip, int limit,boolean isMore,int distanceType)
	{
		super(context, CMD_LOCAL, false);
		this.limit = limit;
		this.isMore = isMore;
		this.start = skip;
		this.distanceType = distanceType;
	}
	/**
	 * This constructor leaves start, limit and distanceType at zero, so the URL carries
	 * start=0&limit=0 unless the fields are changed afterwards.
	 */
	public HttpGetPartys(Context context,int handlerMesageKey, boolean isToLogin){
		super(context,handlerMesageKey,isToLogin);
	}

	@Override
	public void dealReturnJson(Context context, String jsonStr, long resultCode)
	{
		try
		{
			JSONObject json = new JSONObject(jsonStr);
			int code = json.getInt("code");
			if (code == 0)
			{
				// 服务端会返回一个数组，是list的bean
				JSONArray array = json.optJSONArray("data");
				if (array != null && array.length() > 0)
				{
					int length = array.length();
					// There is one slot per array element. An exception anywhere in the loop
					// aborts the whole page, so nothing is saved and nothing is cleared.
					ContentValues[] values = new ContentValues[length];
					LogUtil.d(TAG, "拉取到活动数量：" + length);
					PartyBean bean = null;
					for (int i = 0; i < length; i++)
					{
						// bean stays null when datas is null, which is why every bean write below
						// is guarded.
						if (datas != null)
						{
							bean = new PartyBean();
							datas.add(bean);
						}

						JSONObject object = array.getJSONObject(i);
						String address = object.optString("address");

						String etime = object.getString("etime");
						// Replacing T gives the "yyyy-MM-dd HH:mm:ss" shape that the
						// SimpleDateFormat parse of stime further down expects. For example,
						// "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss".
						etime = etime.replace("T", " ");
						String id = object.getString("id");
						String img = object.optString("img");
						int status = object.getInt("status");
						String stime = object.getString("stime");
						stime = stime.replace("T", " ");
						String timeTable = object.getString("timeTable");
						String title = object.getString("title");
						int type = object.getInt("type");
						String typeName = object.getString("partyTypeName");
						int ac = object.optInt("ac", 0);
						int discussNumber = object.optInt("discussNumber", 0);
						String ctime = object.getString("ctime");
						ctime = ctime.replace("T", " ");

						ContentValues value = new ContentValues();
						value.put("activity_id", id);
						value.put("address", address);
						value.put("create_time", ctime);
						value.put("end_time", etime);
						value.put("img", img);
						value.put("status", status);
						value.put("start_time", stime);
						value.put("time_table", timeTable);
						value.put("title", title);
						value.put("type", type);
						value.put("party_type_name", typeName);
						value.put("regist_count", ac);
						value.put("discuss_count", discussNumber);

						
						if(bean != null)
						{
							// Integer.parseInt throws for a non-numeric id. The outer catch then
							// sets errorCode 1 for the whole page.
							bean.activityId = Integer.parseInt(id);
							bean.address = address;
							bean.createTime = ctime;
							bean.endTime = etime;
							bean.img = img;
							bean.status = status;
							bean.startTime = stime;
							bean.timeTable = timeTable;
							bean.title = title;
							bean.type = type;
							bean.partyTypeName = typeName;
							bean.registCount = ac;
							bean.discussCount = discussNumber;
						}
						// 报名的人
						JSONArray registFriendArray = object.optJSONArray("registFriend");
						if (registFriendArray != null)
						{
							int registSize = registFriendArray.length();
							if (registSize > 0)
							{
								// Names and images are joined into parallel comma-separated
								// strings in the same order, so the n-th name pairs with the n-th
								// image. Removing the trailing comma below relies on registSize
								// being at least one.
								StringBuilder sbName = new StringBuilder();
								StringBuilder sbImg = new StringBuilder();
								for (int j = 0; j < registSize; j++)
								{
									JSONObject obj = registFriendArray.getJSONObject(j);
									String name = obj.getString("name");
									String img1 = obj.getString("img");
									sbName.append(name + ",");
									sbImg.append(img1 + ",");
								}
								sbName.deleteCharAt(sbName.length()-1);
								sbImg.deleteCharAt(sbImg.length()-1);
								String nameArray = sbName.toString();
								String imgArray = sbImg.toString();
								value.put("regist_name_array", nameArray);
								value.put("regist_img_array", imgArray);
								
								if(bean != null)
								{
									bean.registNameArray = nameArray;
									bean.registImgArray = imgArray;
								}
							}
							// A count mismatch is only logged; regist_count still comes from ac.
							if (registSize > ac)
							{
								LogUtil.e(TAG, "json registSize > registCount" + "    title:" + title);
							}
						}

						// 最新评论的人
						JSONArray discussFriendArray = object.optJSONArray("discussFriend");
						if (discussFriendArray != null)
						{
							int discussSize = discussFriendArray.length();

							if (discussSize > 0)
							{
								// Only the first entry is read, and it fills the last_person_*
								// columns.
								JSONObject obj = discussFriendArray.getJSONObject(0);
								String name = obj.getString("name");
								String img1 = obj.getString("img");
								String lastDiscuss = obj.getString("lastDiscuss");
								int gender = obj.getInt("gender");
								value.put("last_person_name", name);
								value.put("last_person_avatar", img1);
								value.put("last_person_content", lastDiscuss);
								value.put("last_person_gender", gender);
								
								if(bean != null)
								{
									bean.lastPersonName = name;
									bean.lastPersonAvatar = img1;
									bean.lastPersonContent = lastDiscuss;
									bean.lastPersonGender = gender;
								}
								
							}
							if (discussSize > discussNumber)
							{
								LogUtil.e(TAG, "json discussSize > discussCount" + "    title:" + title);
							}
						}

						// stime is parsed with the device's default locale and time zone into
						// epoch milliseconds, giving a numeric start-time column. A stime that
						// doesn't match the pattern throws ParseException, and the page is
						// discarded.
						SimpleDateFormat sdf_now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						long longStime = sdf_now.parse(stime).getTime();
						value.put("start_time_integer", longStime);

						if (distanceType == 1)
						{
							value.put("is_current_city", 1);
						} 
						else if (distanceType == 2)
						{
							value.put("is_nearby", 1);
						}
						// getInt makes userStatus required even when mRelWithMe overrides it.
						int userStatus = object.getInt("userStatus");
						if (mRelWithMe != -10)
						{
							value.put("rel_with_me", mRelWithMe);
						} 
						else
						{
							value.put("rel_with_me", userStatus);
						}
						
						if(bean != null)
						{
							bean.relWithMe = userStatus;
						}

						values[i] = value;
					}

					// 如果是刷新,就删除所有数据,再重新保存数据
					if (!isMore)
					{
						// 在存放之前，先删除原来的所有数据
						if (distanceType == 1)
						{
							PartyBean.cleanAllCurrentCityPartys(context);
						} 
						else if (distanceType == 2)
						{
							PartyBean.cleanAllNearByCityPartys(context);
						} 
						else
						{
							PartyBean.cleanAllPartys(context);
						}
					}
					PartyBean.saveOrUpdateActivity(context, values);
				} 
				else
				{
					// A missing or empty data array is reported as the last page for refreshes and
					// load-mores alike, and stored rows are left as they were.
					errorCode = 1;
					setServerMsg("已经是最后一页");
					LogUtil.w(TAG, "返回json数组没有元素");
				}
			} else
			{
				errorCode = 1;
				LogUtil.e(TAG, "json code:" + code);
			}
		} catch (Exception e)
		{
			errorCode = 1;
			LogUtil.e(TAG, "获取全部活动信息解析异常", e);
		}
	}

	@Override
	public String getGetUrl(Context context)
	{
		// start and limit are appended as query parameters to the base URL from BaseCmdPackage.
		return super.getGetUrl(context) + "/wenda/m/party/partyAction!getAllParty.action?start=" + start + "&limit=" + limit;
	}

}
