package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.MyJsonArray;
import com.galvalio.android.utils.MyJsonObject;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Parses the recommendation response into three lists, one for each array under the "data" object.
 */
public class HttpGetRecommendUserList extends BaseCmdPackage {

	public static final int CMD = 100122;

	/**
	 * Results accumulate. The lists are never cleared here, so each parse appends to what is
	 * already there.
	 */
	public ArrayList<UserInfoBean> activitylist=new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> famouslist=new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> favoritelist=new ArrayList<UserInfoBean>();
	public HttpGetRecommendUserList(Context context) {
		super(context, CMD, false);
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {

		// Only requestId 0 is parsed. Any other value leaves all three lists as they were.
		if(requestId==0){
			MyJsonObject content;
			try {
				content = new MyJsonObject(json);
				MyJsonObject dataBean = content.getJSONObject("data");
				MyJsonArray activityUserList=dataBean.getJSONArray("activitylist");
				MyJsonArray famousUserList=dataBean.getJSONArray("famouslist");
				MyJsonArray favoriteUserList=dataBean.getJSONArray("favoritelist");
				UserInfoBean userInfo=null;
				MyJsonObject item=null;
				// Sections are parsed in order: activity, famous, favorite. A JSONException stops
				// everything and sets errorCode to 1; earlier lists keep their entries and later
				// ones stay unfilled.
				int size=activityUserList.length();
				for(int i=0;i<size;i++){
					item= activityUserList.getJSONObject(i);
					userInfo=new UserInfoBean();
					userInfo.gender=item.getInt("gender");
					userInfo.industry=item.getString("industry");
					userInfo.connectionsCount=item.getDouble("connectionsScore");
					userInfo.position=item.getString("position");
					userInfo.sign=item.getString("detail");
					userInfo.uid=item.getInt("id");
					userInfo.avatarId=item.getString("img");
					userInfo.name=item.getString("name");
					userInfo.aloneType=item.getInt("single");
					userInfo.isMyAttention=item.getInt("isFollow");
					// "type" uses optInt, so a missing key gives 0 instead of throwing. Every
					// other field here is required.
					userInfo.userType = item.optInt("type");
					activitylist.add(userInfo);
				}
				size=famousUserList.length();
				for(int i=0;i<size;i++){
					item= famousUserList.getJSONObject(i);
					userInfo=new UserInfoBean();
					userInfo.gender=item.getInt("gender");
					userInfo.industry=item.getString("industry");
					userInfo.connectionsCount=item.getDouble("connectionsScore");
					userInfo.position=item.getString("position");
					userInfo.sign=item.getString("detail");
					userInfo.uid=item.getInt("id");
					userInfo.avatarId=item.getString("img");
					userInfo.name=item.getString("name");
					userInfo.aloneType=item.getInt("single");
					userInfo.isMyAttention=item.getInt("isFollow");
					userInfo.userType = item.optInt("type");
					famouslist.add(userInfo);
				}
				size=favoriteUserList.length();
				for(int i=0;i<size;i++){
					item= favoriteUserList.getJSONObject(i);
					userInfo=new UserInfoBean();
					userInfo.gender=item.getInt("gender");
					userInfo.industry=item.getString("industry");
					userInfo.connectionsCount=item.getDouble("connectionsScore");
					userInfo.position=item.getString("position");
					userInfo.sign=item.getString("detail");
					userInfo.uid=item.getInt("id");
					userInfo.avatarId=item.getString("img");
					userInfo.name=item.getString("name");
					userInfo.aloneType=item.getInt("single");
					userInfo.isMyAttention=item.getInt("isFollow");
					// Only favorite entries read "describe", and it is required. A favorite item
					// without it aborts parsing of the remaining items.
					userInfo._fromDesc=item.getString("describe");
					userInfo.userType = item.optInt("type");
					favoritelist.add(userInfo);
				}
			} catch (JSONException e) {
				errorCode = 1;
				LogUtil.w("HttpGetRecommendUserList", "json parse error", e);
			}
		 
		}
	}

	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getGetUrl(context));
		// The result size is fixed at limit=3 in the URL.
		sb.append("/wenda/m/suggestion/suggestionAction!maybeFavorite.action?limit=3");
		return sb.toString();
	}

}
