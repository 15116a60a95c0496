/*
 * Receives the location result for the nearby-user load started by UserListLoadCallback and turns
 * it into a first-page NearbyUserRequest. A failure is posted to the activity's handler, so the
 * list and toast are updated on that handler's thread rather than the location callback's.
 */
package unnamed;

import com.galvalio.android.activity.ListUserInfoActivity;

class LocationCallback implements PageListener {

	final UserListLoadCallback parent;
	
	LocationCallback(UserListLoadCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void onLocateFailed() {
		ListUserInfoActivity.getHandler(this.parent.activity).post(new LocateFailRunnable(this));
	}

	@Override
	public void onLocated(String longitude, String latitude, String addr) {
		NearbyUserRequest req = new NearbyUserRequest(this.parent.activity.getApplicationContext(), longitude, latitude, 0, false);
		//当不是初始化加载的时候，不应该再执行筛选
		//设置筛选条件
		if(this.parent.activity.isLoaded) {
			this.parent.activity.isLoaded = false;
			req.gender = this.parent.activity.getIndustryIndex(this.parent.activity);
			req.position = this.parent.activity.getIndustryName(this.parent.activity);
			req.industry = this.parent.activity.getPosition(this.parent.activity);
			req.followOnly = this.parent.activity.isJustAttention(this.parent.activity);
			req.singleOnly = this.parent.activity.isJustAlone(this.parent.activity);
		}else {
			this.parent.activity.setIndustryIndex(this.parent.activity, 0);
			this.parent.activity.setIndustryName(this.parent.activity, null);
			this.parent.activity.setPosition(this.parent.activity, null);
		}
		
		this.parent.activity.sendMessage(req);
	}

}
