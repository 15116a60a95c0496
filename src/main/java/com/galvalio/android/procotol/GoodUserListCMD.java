/*
 * Fetches one page of the users who voted up the item identified by qid, turning each into a
 * BaguaComment in datas. getGetUrl sends qid and pageIndex. dealReturnJson maps id to uid,
 * createTimeDiff to dateStr, img to userImg and name to userName.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.BaguaComment;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赞我的人
 */
public class GoodUserListCMD extends BaseCmdPackage {
	private static final String TAG = "GoodUserListCMD";
	public static final int CMD = 100097;
	public ArrayList<BaguaComment> datas = new ArrayList<BaguaComment>();
	private int qid;
	public int pageIndex;

	public GoodUserListCMD(Context context, int qid, int pageIndex) {
		super(context, CMD, false);
		this.qid = qid;
		this.pageIndex = pageIndex;
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context)+"/wenda/m/share/share!voteUsers.action?qid="+qid+"&pageIndex="+pageIndex;
	}
	
	@Override
	public void dealReturnJson(Context context, String jsonStr, long cmd) {
		try {
			JSONObject root = new JSONObject(jsonStr);
			// A missing data key or a missing field in any element throws JSONException, which is
			// only logged. errorCode is not set, and the entries added before the failure stay in
			// datas.
			JSONArray resArray = root.getJSONArray("data");
			if (resArray!=null && resArray.length()>0) {
				int len = resArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject jb = resArray.getJSONObject(i);
					String createTimeDiff = jb.getString("createTimeDiff");
					int id = jb.getInt("id");
					String img = jb.getString("img");
					String name = jb.getString("name");
					BaguaComment dTComment = new BaguaComment();
					dTComment.uid = id;
					dTComment.dateStr = createTimeDiff;
					dTComment.userImg = img;
					dTComment.userName = name;
					datas.add(dTComment);
				}
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "GoodUserListCMD paese json error", e);
		} 
	}
}
