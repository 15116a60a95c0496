/*
 * Issues the requests that fill the user list, choosing the request from the activity's query
 * type: 1 friends, 2 attention list, 3 fans, 4 nearby users. onLoadStart asks for page 0 with a
 * false last flag, while onLoadEnd asks for getPageIndex()+1 with true, so the activity's page
 * index must hold the last page loaded. A query uid above 0 loads that user's list. Otherwise the
 * logged-in id from UserPrefs is used, except for friends, which pass 0.
 */
package unnamed;

import android.widget.Toast;

import com.galvalio.android.activity.ListUserInfoActivity;

public class UserListLoadCallback implements LoadStateExtListener {

	final ListUserInfoActivity activity;
	
	public UserListLoadCallback(ListUserInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoadStart() {
		switch(activity.getQueryType(this.activity)) {
		case 1:
			// A query uid of 0 or -1 falls through to the own-list branch.
			if(activity.getQueryUid(this.activity) > 0) {
				activity.sendMessage(new FriendListCmd(activity.getApplicationContext(), 0, activity.getQueryUid(this.activity), false));
			}else {
				activity.sendMessage(new FriendListCmd(activity.getApplicationContext(), 0, 0L, false));
			}
			break;
		case 2:
			if(activity.getQueryUid(this.activity) > 0) {
				// The attention and fans lists are requested 20 per page.
				activity.sendMessage(new HttpGetAttentionList(activity.getApplicationContext(), 0, 20, activity.getQueryUid(this.activity), false));
			}else {
				activity.sendMessage(new HttpGetAttentionList(activity.getApplicationContext(), 0, 20, UserPrefs.getUserId(activity.getApplicationContext()), false));
			}
			break;
		case 3:
			if(activity.getQueryUid(this.activity) > 0) {
				activity.sendMessage(new FansList(activity.getApplicationContext(), 0, 20, activity.getQueryUid(this.activity), false));
			}else {
				activity.sendMessage(new FansList(activity.getApplicationContext(), 0, 20, UserPrefs.getUserId(activity.getApplicationContext()), false));
			}
			break;
		case 4:
			//定位后按位置加载
			ListUserInfoActivity.getLocationClient(this.activity).requestLocation(new LocationCallback(this));
			break;
		default:
			// An unknown query type is only logged, and no request is sent.
			AppLogger.error(activity.tag, "刷新数据，类型错误, queryType: " + activity.getQueryType(this.activity));
			break;
		}
	}

	@Override
	public void onLoadEnd() {
		switch(activity.getQueryType(this.activity)) {
		case 1:
			//判断是查看好友，还是查看别人的好友
			if(activity.getQueryUid(this.activity) > 0) {
				// For example, a page index of 2 requests page 3 here.
				activity.sendMessage(new FriendListCmd(activity.getApplicationContext(), activity.getPageIndex(this.activity)+1, activity.getQueryUid(this.activity), true));
			}else {
				activity.sendMessage(new FriendListCmd(activity.getApplicationContext(), activity.getPageIndex(this.activity)+1, 0L, true));
			}
			break;
		case 2:
			if(activity.getQueryUid(this.activity) > 0) {
				//point每次应该+1
				activity.sendMessage(new HttpGetAttentionList(activity.getApplicationContext(), activity.getPageIndex(this.activity)+1, 20, activity.getQueryUid(this.activity), true));
			}else {
				activity.sendMessage(new HttpGetAttentionList(activity.getApplicationContext(), activity.getPageIndex(this.activity)+1, 20, UserPrefs.getUserId(activity.getApplicationContext()), true));
			}
			break;
		case 3:
			if(activity.getQueryUid(this.activity) > 0) {
				activity.sendMessage(new FansList(activity.getApplicationContext(), activity.getPageIndex(this.activity)+1, 20, activity.getQueryUid(this.activity), true));
			}else {
				activity.sendMessage(new FansList(activity.getApplicationContext(), activity.getPageIndex(this.activity)+1, 20, UserPrefs.getUserId(activity.getApplicationContext()), true));
			}
			break;
		case 4:
			//点击更多刷新
			String loc = UserPrefs.getLocation(this.activity.getApplicationContext());
			if (!StringUtil.isEmpty(loc) && loc.contains(",")) {
				String[] locs = loc.split(",");
				NearbyUserRequest req = new NearbyUserRequest(this.activity.getApplicationContext(), locs[0], locs[1], this.activity.getPageIndex(this.activity)+1, true);
				req.gender = this.activity.getIndustryIndex(this.activity);
				req.position = this.activity.getIndustryName(this.activity);
				req.industry = this.activity.getPosition(this.activity);
				req.followOnly = this.activity.isJustAttention(this.activity);
				req.singleOnly = this.activity.isJustAlone(this.activity);
				activity.sendMessage(req);
			}else {
				// Without a stored "x,y" location, nothing is requested and a toast asks the user
				// to refresh.
				AppLogger.error(this.activity.tag, "LOC is null");
				Toast.makeText(this.activity.getApplicationContext(), "请重新刷新", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			AppLogger.error(this.activity.tag, "查看更多，类型错误, queryType: " + activity.getQueryType(this.activity));
			break;
		}
	}

}
