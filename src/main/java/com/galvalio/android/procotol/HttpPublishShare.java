/*
 * Builds the request that publishes a share post. The constructor joins the selected tags into a
 * comma-separated content string and picks the share type. getParams turns these fields and the
 * stored location into POST parameters, and getPostUrl adds the create path to the base URL. The
 * constructor never sets currentId or innserSendAtUsers, so callers assign them directly: before
 * getParams runs for currentId, and before dealReturnJson runs for innserSendAtUsers.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;
import android.util.SparseArray;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.AtUserBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpPublishShare extends BaseCmdPackage {

	public static final int CMD = 100067;

	/**
	 * 1.八卦
	 * 2.资料
	 * 3.物料
	 */
	public static final int SHARE_TYPE_BAGUA = 1;
	public static final int SHARE_TYPE_ZILIAO = 2;
	public static final int SHARE_TYPE_WULIAO = 3;
	public static final int SHARE_TYPE_JIYU = 4;
	/** 普通分享	 */
	public static final int SHARE_TYPE_GEREN = 5;

	/**
	 * 转发的类型
	 * 群分享, group-share
	 * 活动:party,
	 * 提问:question,
	 * 职位:job,
	 * 文章:share,
	 * 
	 */

	public static final String FORWARD_TYPE_SHARE = "share";
	public static final String FORWARD_TYPE_QUESTION = "question";
	public static final String FORWARD_TYPE_JOB = "job";
	public static final String FORWARD_TYPE_PARTY = "party";
	public static final String FORWARD_TYPE_GROUP_SHARE = "group-share";

	private String title;
	
	private String forwardType;
	
	private int shareType;

	public int forwardId;
	public int currentId;

	private String content = "";

	/**
	 * 创建成功后需要保存到本地的@用户名
	 */
	public ArrayList<String> innserSendAtUsers;

	public HttpPublishShare( Context context , String title , SparseArray<String> selectedTags , final Integer type , int forwardId ,String forwardType ) {
		super(context, CMD, false);

		this.title = title;

		if ( selectedTags != null && selectedTags.size() > 0 ){
			// Only tag keys 1 to 4 are read. For example, {1:"a", 3:"c"} builds "a,c," and then
			// trims it to "a,c".
			for ( int i = 1 ; i <= 4 ; i ++ ){
				String temp = selectedTags.get( i );
				if ( temp != null ){
					content += temp + ",";
				}
			}
			// If keys 1 to 4 are all absent, content stays empty, and this guard avoids calling
			// substring with an end of -1.
			if ( content.length() > 0 ){
				content = content.substring( 0 , content.length() - 1 );
			}
		}
		this.forwardId = forwardId;
		this.forwardType = forwardType;
		LogUtil.e("HttpPublishBagua", "forwardId : " + forwardId);
		LogUtil.e("HttpPublishBagua", "forwardType : " + forwardType);
		// A forward with a positive id and a non-empty type always becomes SHARE_TYPE_GEREN, which
		// overrides the passed type.
		if( this.forwardId > 0 && !CommonUtil.isEmpty( this.forwardType) ){
			shareType = SHARE_TYPE_GEREN;
		}else{
			if( type != null ){
				shareType = type;
			}else{
				// shareType stays 0 here, so getParams leaves out ctype.
				LogUtil.e("HttpPublishShare", "shareType is null");
			}
		}
	}

	@Override
	public void dealReturnJson(Context context, String result,
			long lastModified) {
		// Saving runs only when lastModified is zero, and every stored name gets the same-moment
		// current time as update_time.
		if ( lastModified == 0 ){ // 处理本地@用户
			if ( innserSendAtUsers != null && innserSendAtUsers.size() > 0 ){
				ContentValues[] values = new ContentValues[innserSendAtUsers.size()];
				int index = 0;
				for ( String temp : innserSendAtUsers ){
					ContentValues value = new ContentValues();
					value.put( "at_user_name", temp );
					value.put( "update_time", System.currentTimeMillis() );
					values[index] = value;
					index ++;
				}

				AtUserBean.saveOrUpdate( context , values );
			}
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> postParams = getPostParams();

		if ( !CommonUtil.isEmpty( title ) ){
			postParams.add( new BasicNameValuePair( "title" , title ) );
		}

		if ( !CommonUtil.isEmpty( content ) ){
			postParams.add( new BasicNameValuePair( "content" , content ) );
		}
		if( shareType > 0 ){
			postParams.add( new BasicNameValuePair( "ctype" , String.valueOf( shareType ) ) );
		}
		String locations = DZQPrefrence.getMyLoc( context );//经度,纬度
		// The stored value must split into exactly two parts, "lon,lat". Any other count, such as
		// a string with no comma, sends no location.
		String[] suggLoc = locations.split( "," );
		if ( suggLoc != null && suggLoc.length == 2 ){
			postParams.add( new BasicNameValuePair( "lon" , suggLoc[0] ) );
			postParams.add( new BasicNameValuePair( "lat" , suggLoc[1] ) );
		}
		// This matches the constructor's condition, so the forward fields are sent exactly when
		// ctype was forced to 5.
		if( forwardId > 0 && !CommonUtil.isEmpty( forwardType ) ){
			postParams.add( new BasicNameValuePair( "forwardId" , String.valueOf( forwardId ) ) );
			postParams.add( new BasicNameValuePair( "forwardType" , forwardType ) );
			postParams.add( new BasicNameValuePair( "currentId" , String.valueOf( currentId ) ) );
		}

		return postParams;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/share/create.action";
	}

}
