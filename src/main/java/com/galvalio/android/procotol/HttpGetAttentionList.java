/*
 * Loads one page of a user's follow list as a GET into UserInfoBean entries in datas. Fields read
 * with getX are required and abort the parse when absent, while those read with optX fall back to
 * the shown defaults. An empty page sets errorCode to 1 with a last-page message, and a nonzero
 * code or any exception also sets errorCode to 1.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpGetAttentionList extends BaseCmdPackage {
	
	public static final int CMD_LOCAL_GET_ATTENTION_LIST = 100002;
	
	private static final String TAG = "HttpGetAttentionList";
	
	public int pageIndex;
	
	private int limit;
	
	private long targetUid;
	
	public ArrayList<UserInfoBean> datas;
	
	public boolean isMore;

	public HttpGetAttentionList(Context context, int start, int limit, long targetUid, boolean isMore) {
		super(context, CMD_LOCAL_GET_ATTENTION_LIST, false);
		// The start argument is stored as pageIndex and sent as the pageIndex query value.
		this.pageIndex = start;
		this.limit = limit;
		this.targetUid = targetUid;
		this.isMore = isMore;
		
		datas = new ArrayList<UserInfoBean>();
	}

	@Override
	public void dealReturnJson(Context context, String json, long errCode) {
		try {
			// There is no empty check here, unlike the other requests; a null or empty body fails
			// in the JSONObject constructor and is caught below.
			JSONObject jsonObject = new JSONObject(json);
			int serverCode = jsonObject.getInt("code");
			if(serverCode == 0) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				int length = jsonArray.length();
				if(length > 0) {
					for(int i = 0; i < length; i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						int id = jsonObject2.getInt("id");//用户id
						String name = jsonObject2.getString("name");//用户名
						int gender = jsonObject2.optInt("gender", 0);//用户性别
						String avatarId = jsonObject2.optString("img", "");//用户头像
						int onlineStatus = jsonObject2.optInt("status", 0);//在线状态
						String sign = jsonObject2.optString("detail", "");//签名
						double lon = jsonObject2.optDouble("lon", 0);//经度
						double lat = jsonObject2.optDouble("lat", 0);//纬度
						String company = jsonObject2.getString("company");//公司
						String position = jsonObject2.getString("position");//职位
						String industry = jsonObject2.getString("industry");//行业
						int isMyAttention = jsonObject2.getInt("isFollow");//是否是我的关注
						int aloneType = jsonObject2.getInt("single");//脱单类型
						//用户类型
						int userType = jsonObject2.has("userType") ? jsonObject2.optInt("userType", jsonObject2.optInt("type", 0)) : jsonObject2.getInt("type");
						//人脉数
						double connectionsCount = jsonObject2.getDouble("connectionsScore");
						UserInfoBean userInfo = new UserInfoBean();
						userInfo.uid = id;
						userInfo.name = name;
						userInfo.gender = gender;
						userInfo.avatarId = avatarId;
						userInfo.onlineStatus = onlineStatus;
						userInfo.sign = sign;
						userInfo.lon = lon;
						userInfo.lat = lat;
						userInfo.company = company;
						userInfo.position = position;
						userInfo.industry = industry;
						userInfo.aloneType = aloneType;
						userInfo.userType = userType;
						userInfo.connectionsCount = connectionsCount;
						userInfo.isMyAttention = isMyAttention;
						// An exception partway through leaves the entries already added in datas.
						datas.add(userInfo);
					}
				}else {
					this.errorCode = 1;
					setServerMsg("已经是最后一页");
				}
			}else {
				this.errorCode = 1;
				LogUtil.e(TAG, "server return code: " + serverCode);
			}
		}catch(Exception e) {
			this.errorCode = 1;
			LogUtil.e(TAG, "解析获取关注列表json异常", e);
		}
	}
	
	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/wenda/m/user/follow!list.action?toUid=" + targetUid + "&pageIndex=" + pageIndex + "&limit=" + limit;
	}

}
