package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * 
 * 获取未查看的申请数
 * 
 */
public class UnreadApplyCount extends BaseCmdPackage {

	private long ownerId;
	public int unreadCount;
	private Context context;
	private boolean autoRefresh;

	public UnreadApplyCount(Context context, long ownerId, boolean autoRefresh) {
		super(context, 200044, false);
		this.ownerId = ownerId;
		this.context = context;
		this.autoRefresh = autoRefresh;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		try {
			JSONObject object=new JSONObject(json);
			int  resultCode=object.getInt("code");
			if(resultCode==0){
				unreadCount=object.getInt("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context)
				+ "/job/api/apply/unreadApplyCount.json?";
	}

}
