/*
 * Fetches one page of the users who forwarded a given question. The request URL carries the
 * question id and page index. Each entry of the reply's "data" array becomes a BaguaComment
 * appended to datas. The list is never cleared, so reusing one instance accumulates entries across
 * pages.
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
 * 获取转发用户列表
 */
public class TurnSendUserListCMD extends BaseCmdPackage{

	public static final int CMD = 100096;
	/**
	 * Grows with every parsed reply and is never cleared by this class.
	 */
	public ArrayList<BaguaComment> datas = new ArrayList<BaguaComment>();
	private static final String TAG = "TurnSendUserListCMD";
	private int qid;
	/**
	 * Public, so a caller can change the page before the URL is built.
	 */
	public int pageIndex;
	
	public TurnSendUserListCMD(Context context,int qid,int pageIndex) {
		super(context, CMD, false);
		this.qid = qid;
		this.pageIndex = pageIndex;
	}
	

	@Override
	public void dealReturnJson(Context context, String res, long errorCode) {
		try{
			JSONObject json = new JSONObject(res);
			// getJSONArray throws when "data" is missing, which is caught below. The list is then
			// left unchanged.
			JSONArray array = json.getJSONArray("data");
			if(array!=null&&array.length()>0){
				int size = array.length();
				for (int i = 0; i < size; i++) {
					JSONObject object = array.getJSONObject(i);
					String date = object.getString("createTimeDiff");
					// A missing field in any item throws out of the loop. Items already added stay
					// in datas.
					int uid = object.getInt("id");
					String img = object.getString("img");
					String name = object.getString("name");
					String source = object.getString("source");
					
					BaguaComment comment = new BaguaComment();
					comment.uid = uid;
					comment.dateStr = date;
					comment.userImg = img;
					comment.userName = name;
					comment.source = source;
					datas.add(comment);
				}
			}
		}catch(JSONException e){
			LogUtil.e(TAG, "TurnSendUserListCMD paese json error", e);
		}
	}

	@Override
	public String getGetUrl(Context context) {
		// Appends the forward-users path to the base URL. For example, qid 5 and pageIndex 2 give
		// "…/share!forwardUsers.action?qid=5&pageIndex=2".
		return super.getGetUrl(context)+"/wenda/m/share/share!forwardUsers.action?qid="+qid+"&pageIndex="+pageIndex;
	}

	public static class TurnSendUserInfo {
		public int uid;
		public String name;
		public String img;
		public String source;
		public String date;

	}

}
