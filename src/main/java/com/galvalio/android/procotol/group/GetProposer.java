/*
 * Fetches one page of applications to join a group, filtered by status, and maps the response into
 * a DataModel7 with Gson. If the data object is absent, its list is absent or the list is empty,
 * errorCode is set to 1. The message is a no-data one on page 0 and a last-page one on later
 * pages.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.group.model.DataModel7;
import com.google.gson.Gson;

public class GetProposer extends BaseCmdPackage {
	public static final int CMD = 110010;

	/**
	 * Sent as-is in the status query parameter, like the other two status values.
	 */
	public static final int STATUS_ALL = -1;

	public static final int STATUS_HANDLED = 1;// 已处理

	public static final int STATUS_UNHANDLE = 0;// 未处理

	private int gid;

	public int pageIndex;

	public int status;

	public DataModel7 dataModel;

	public GetProposer(Context context, int gid, int status, int pageIndex) {
		super(context, CMD, false);
		this.gid = gid;
		this.status = status;
		this.pageIndex = pageIndex;
	}

	@Override
	public void dealReturnJson(Context context, String json, long serverCode) {
		if (serverCode == 0) {
			// There is no try block here, so a Gson parse exception propagates out of
			// dealReturnJson instead of setting errorCode.
			dataModel = new Gson().fromJson(json, DataModel7.class);
			if (dataModel.data == null || dataModel.data.list == null
					|| dataModel.data.list.size() == 0) {
				errorCode = 1;
				if (pageIndex == 0) {
					setServerMsg("查无数据");
				} else {
					setServerMsg("已经是最后一页");
				}
			}
		}
	}

	@Override
	public String getGetUrl(Context context) {
		// For example, STATUS_UNHANDLE on page 1 produces start=20&status=0.
		return super.getGetUrl(context) + "/wenda/m/group/applys.htm?" + "id="
				+ gid + "&start=" + pageIndex * 20 + "&status=" + status;
	}
}
