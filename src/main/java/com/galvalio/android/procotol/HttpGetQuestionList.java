/*
 * Fetches one page of questions from the listing chosen by mode and appends a WendaBean per entry
 * to datas. Only the (context, pageIndex, mode) constructor creates datas and sets mode. An empty
 * page past the first sets isLastPage without an error. An empty first page sets isNoData and
 * errorCode 1, so callers can tell the end of the list from no results.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.WendaBean;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取大家头条列表 
 */
public class HttpGetQuestionList extends BaseCmdPackage
{
	private static final String TAG = "HttpGetQuestionList";
	public static final int CMD = 100057;
	
	public int pageIndex;
	public int mode;
	public boolean isLastPage = false;
	public boolean isNoData = false;
	public ArrayList<WendaBean> datas;
	
	
	public HttpGetQuestionList(Context context, int pageIndex,int mode)
	{
		super(context, CMD, false);
		this.pageIndex = pageIndex;
		this.mode = mode;
		datas = new ArrayList<WendaBean>();
	}
	
	public HttpGetQuestionList(Context context,int handlerMesageKey, boolean isToLogin){
		super(context,handlerMesageKey, isToLogin);
	}
	
	public HttpGetQuestionList(Context context,int handlerMesageKey, boolean isToLogin,long duration){
		super(context,handlerMesageKey, isToLogin ,duration);
	}

	@Override
	public void dealReturnJson(Context context, String jsonStr, long resultCode)
	{
		try
		{
			// resultCode is not checked, so the body alone decides the outcome. A missing data
			// array is handled like an empty one.
			JSONObject json = new JSONObject(jsonStr);
			JSONArray array = json.optJSONArray("data");
			if(array == null || array.length() <= 0){
				if(pageIndex > 0){
					isLastPage = true;
					setServerMsg("已经是最后一页");
				}else{
					isNoData = true;
					errorCode = 1;
					setServerMsg("没有数据");
					LogUtil.e(TAG, "服务端没有返回数据");
				}
				
				
			}else{
				int length = array.length();
				for(int i = 0 ; i < length ; i++){
					JSONObject object = array.getJSONObject(i);
					int answerCount = object.getInt("answerCount");
					String ctime = object.getString("ctime");
					// Keeps only the text before the first space, so "yyyy-MM-dd HH:mm:ss" becomes
					// "yyyy-MM-dd".
					if(ctime.contains(" ")){
						String[] arr = ctime.split(" ");
						ctime = arr[0];
					}
					int qid = object.getInt("qid");
					
					String title = object.getString("title");
					int uid = object.getInt("uid");
					String userName = object.getString("userName");
					WendaBean bean = new WendaBean();
					bean.answerCount = answerCount;
					bean.questionDateStr = ctime;
					bean.questionId = qid;
					bean.questionTitle = title;
					bean.uid = uid;
					bean.userName = userName;
					
					datas.add(bean);
				}
			}
		} catch (JSONException e)
		{
			errorCode = 1;
			LogUtil.e(TAG, "json parse error", e);
		}
	}
	
	
	
	@Override
	public String getGetUrl(Context context)
	{	
		String url = "";
		// Mode 1 is latest, 2 is hot and 3 is my feed. Any other mode logs an error and returns an
		// empty URL.
		if(mode == 1){
			url = super.getGetUrl(context) + "/wenda/m/question/list!latest.action?pageIndex=" + pageIndex;
		}else if(mode == 2){
			url = super.getGetUrl(context) + "/wenda/m/question/list!hot.action?pageIndex=" + pageIndex;
		}else if(mode == 3){
			url = super.getGetUrl(context) + "/wenda/m/question/list!myFeed.action?pageIndex=" + pageIndex;
		}else{
			LogUtil.e(TAG, "error url, unknow mode " + mode);
		}
		return url;
	}
	

}
