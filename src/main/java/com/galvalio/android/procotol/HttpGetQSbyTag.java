/*
 * Builds a GET URL that lists questions for a tag, choosing the hot-key list or the tag list
 * endpoint by mode, with the page index and the encoded tag in the query string.
 */
package com.galvalio.android.procotol;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 根据标签获取到的问题
 */
public class HttpGetQSbyTag extends SearchWendaAndShareCMD
{
	
	private int mode;
	private String tagName;
	public static final int CMD = 100131;

	public HttpGetQSbyTag(Context context,String tagName, int skip,int mode)
	{
		super(context, CMD, false);
		// skip is stored as the inherited page index used in the query string.
		this.pageIndex = skip;
		this.tagName = tagName;
		this.mode = mode;
		
	}

	@Override
	public String getGetUrl(Context context)
	{
		// Stays empty for any mode other than 1 or 2.
		String url ="";
		
		if(mode == 1){
			// Uri.encode escapes the tag, so a space becomes %20 in the query.
			url =  "http://www.qa-site.example/wenda/m/hotkey/list.action?pageIndex="+pageIndex+"&tagName="+Uri.encode(tagName);
		}else if(mode == 2){
			url = "http://www.qa-site.example/wenda/m/tag/list.action?type=question&tagName="+Uri.encode(tagName)+"&pageIndex="+pageIndex;
		}
		return url;
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context)
	{
		// All request data travels in the URL, so no parameters are returned.
		return null;
	}

}
