/*
 * Follows several users in one POST. The ids are packed into a JSON array and sent as the userIds
 * field next to the base post parameters. The reply is not examined.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * 批量关注
 */
public class HttpPayAllAttention extends BaseCmdPackage{

	public static final int CMD = 100082;
	
	public JSONArray userIdsParam;
	
	public HttpPayAllAttention(Context context,ArrayList<Long> userIds) {
		super(context, CMD, false);
		// Example: ids 5 and 9 give userIds=[5,9], and an empty list gives [].
		userIdsParam = new JSONArray();
		for(long userId : userIds){
			//jsonarray格式
			userIdsParam.put(userId);
		}
	}

	@Override
	public void dealReturnJson(Context context, String rawData, long ts) {

		
	}
	
	@Override
	public String getPostUrl(){
		
		return super.getPostUrl()+"/wenda/m/user/follow!batchAdd.action";
	}
	
	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> p = getPostParams();
		p.add(new BasicNameValuePair("userIds", userIdsParam.toString()));
		
		return p;
	}
	
}
