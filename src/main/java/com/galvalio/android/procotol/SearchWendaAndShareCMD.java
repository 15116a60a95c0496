/*
 * Builds the search request sent under LOCAL_CMD_SEARCH_ALL and turns the reply into
 * WendaAndShareInfo rows. getParams adds the query, an optional type and the page index to the
 * base post parameters, and getPostUrl appends the search path to the base URL. dealReturnJson
 * then appends each parsed item to the public datas list. Nothing here clears datas, so feeding
 * one instance several replies accumulates their results.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchWendaAndShareCMD extends BaseCmdPackage {
	private static final String TAG = "SearchWendaAndShareCMD";

	/**
	 * This resolves to 100098 and is passed to the base class by the search constructor.
	 */
	public final static int CMD = ProtocolConstants.LOCAL_CMD_SEARCH_ALL;

	public final static String SEARCH_TYPE_SHARE = "share";
	public final static String SEARCH_TYPE_QUESTION = "question";

	private String searchContent;
	private String searchType;
	public int pageIndex;

	public ArrayList<WendaAndShareInfo> datas = new ArrayList<WendaAndShareInfo>();

	public SearchWendaAndShareCMD(Context context, String content,
			String searchType, int pageIndex) {
		super(context, CMD, false);
		this.searchContent = content;
		this.searchType = searchType;
		this.pageIndex = pageIndex;
	}

	@Override
	public void dealReturnJson(Context context, String json, long clientId) {
		try {
			JSONObject jobj = new JSONObject(json);

			JSONArray jarray = jobj.getJSONArray("data");
			int len = jarray.length();
			for (int i = 0; i < len; i++) {
				JSONObject tmpObj = jarray.getJSONObject(i);

				String title = tmpObj.getString("title");
				int qid = tmpObj.getInt("qid");
				int ctype = tmpObj.getInt("ctype");
				int forwardCount = tmpObj.getInt("forwardCount");
				int voteCount = tmpObj.optInt("voteCount");
				int commentCount = tmpObj.getInt("commentCount");
				int answerCount = tmpObj.optInt("answerCount");
				int viewCount = tmpObj.optInt("viewCount");
				boolean hasImage = tmpObj.optBoolean("hasImage");

				WendaAndShareInfo info = new WendaAndShareInfo();
				info.title = title;
				info.qid = qid;
				info.ctype = ctype;
				info.commentCount = commentCount;
				info.forwardCount = forwardCount;
				info.hasImage = hasImage;
				info.answerCount = answerCount;
				info.viewCount = viewCount;
				info.voteCount = voteCount;
				datas.add(info);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "SearchWendaAndShareCMD parse error", e);
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = this.getPostParams();
		params.add(new BasicNameValuePair("q", this.searchContent));
		// type is sent only when searchType is non-empty, for example SEARCH_TYPE_SHARE or
		// SEARCH_TYPE_QUESTION. Without it, the request adds only q and pageIndex to the base
		// params.
		if (!CommonUtil.isEmpty(searchType))
			params.add(new BasicNameValuePair("type", String
					.valueOf(searchType)));
		params.add(new BasicNameValuePair("pageIndex", String
				.valueOf(pageIndex)));
		return params;
	}

	/**
	 * This constructor leaves searchContent and searchType null and pageIndex at 0, so getParams
	 * would send q with a null value.
	 */
	public SearchWendaAndShareCMD(Context context, int cmd, boolean needCookie) {
		super(context, cmd, needCookie);
	}

	public SearchWendaAndShareCMD(Context context, int cmd,
			boolean needCookie, long clientId) {
		super(context, cmd, needCookie, clientId);
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/search.action";
	}

	public static class WendaAndShareInfo {
		public String title;
		public int qid;
		public int ctype;// 1是动态, 2 问答
		public int forwardCount;// 转发数
		public int commentCount;// 评论数

		public int voteCount;// 点赞数
		public int answerCount;// 回答数
		public int viewCount;// 查看数
		public boolean hasImage;// 是否包含图片
	}
}
