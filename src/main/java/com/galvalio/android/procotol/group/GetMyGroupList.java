/*
 * Loads one page of the user's groups by GET with a start offset of pageIndex*20. Gson maps the
 * whole response body into a DataModel5. An empty or absent data list sets errorCode to 1, with a
 * no-record message on page 0 and a last-page message on later pages. Parse failures are logged
 * and also set errorCode to 1.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.group.model.DataModel5;
import com.galvalio.android.utils.LogUtil;
import com.google.gson.Gson;

/**
 * comment: 我的轨道列表
 */ 

public class GetMyGroupList extends BaseCmdPackage{
	public static final int CMD = 100112;

	public static final String TAG = "GetMyGroupList";
	
	/**
	 * The cmd-taking constructors leave this at 0, so a subclass using them assigns it itself, as
	 * GetSuggestionGroup does.
	 */
	public int pageIndex;
	
	/**
	 * Stays null until a response with a zero serverCode is parsed.
	 */
	public DataModel5 dataModel;
	
	public GetMyGroupList(Context context,int pageIndex) {
		super(context, CMD, false);
		this.pageIndex = pageIndex;
	}

	/**
	 * Lets a subclass supply its own command id; pageIndex is left at 0.
	 */
	public GetMyGroupList(Context context, int cmd, boolean isRequired) {
		super(context, cmd, isRequired);
	}

	public GetMyGroupList(Context context, int cmd, boolean isRequired, long timeout) {
		super(context, cmd, isRequired, timeout);
	}

	@Override
	public void dealReturnJson(Context context, String json, long serverCode) {
		if (serverCode == 0) {
			try {
				dataModel = new Gson().fromJson(json, DataModel5.class);
				
				if (serverCode == 0) {
					if (dataModel.data == null || dataModel.data.size() == 0) {
						errorCode = 1;
						if (pageIndex == 0) {
							setServerMsg("查无记录");
						} else {
							setServerMsg("已经是最后一页");
						}
					}
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "json parse error", e);
				errorCode = 1;
			}
		}
	}
	
	@Override
	public String getGetUrl(Context context) {
		// pageIndex 2 requests start=40.
		return super.getGetUrl(context) + "/wenda/m/group/my.htm?start=" + pageIndex * 20;
	}
}
