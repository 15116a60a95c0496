/*
 * Publishes a share to a group, with optional images, a sync flag and a forward flag. The
 * constructor flattens the image map into one comma-separated string, and getParams sends that
 * string only when it is non-empty. After a successful call, dealReturnJson stores each
 * @-mentioned name locally with the current time.
 */
package com.galvalio.android.procotol.group;

import android.content.ContentValues;
import android.content.Context;
import android.util.SparseArray;

import com.galvalio.android.bean.AtUserBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

//发布一条分享
public class SendGroupShare extends BaseCmdPackage {

	public static final int CMD = 110019;
	/**
	 * These values are meant for isSync, which goes out as the sync parameter.
	 */
	public static final int NEED_SYNC = 1;
	public static final int NO_NEED_SYNC = 0;
	/**
	 * These values are meant for isForbidForward, which goes out as share.forward.
	 */
	public static final int ALLOW_FORWARD = 1;
	public static final int FORBID_FORWARD = -1;

	private int gId;
	private String content;
	/**
	 * Starts out empty, so a null or empty image map leads getParams to omit share.img.
	 */
	private String imgs = "";
	private int isSync;
	private int isForbidForward;
	private List<String> atNames;

	public SendGroupShare(Context context, int gId, String content, SparseArray<String> imgs, int isSync,
			int isForbidForward, List<String> atNames) {
		super(context, CMD, false);
		this.gId = gId;
		this.content = content;
		this.isSync = isSync;
		this.isForbidForward = isForbidForward;
		this.atNames = atNames;
		if (imgs != null && imgs.size() > 0) {
			// Only keys 1 to 4 are read, in that order, and absent keys are skipped. For example,
			// keys 1 and 3 holding a.jpg and c.jpg build a.jpg,c.jpg, and any other keys are
			// ignored.
			for (int i = 1; i <= 4; i++) {
				String img = imgs.get(i);
				if (img != null) {
					this.imgs += img + ",";
				}
			}
			// Drops the trailing comma. The length check covers a map that had entries but none
			// under keys 1 to 4, where the string stays empty.
			if (this.imgs.length() > 0) {
				this.imgs = this.imgs.substring(0, this.imgs.length() - 1);
			}
		}
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
		// Only a successful call with at least one name saves anything, and each name is stamped
		// with the current time.
		if (errorCode == 0L && atNames != null && atNames.size() > 0) {
			ContentValues[] vals = new ContentValues[atNames.size()];
			int i = 0;
			for (String n : atNames) {
				ContentValues val = new ContentValues();
				val.put("at_user_name", n);
				val.put("update_time", System.currentTimeMillis());
				vals[i++] = val;
			}
			AtUserBean.saveOrUpdate(context, vals);
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("share.gid", String.valueOf(gId)));
		params.add(new BasicNameValuePair("share.detail", content));
		if (!CommonUtil.isEmpty(imgs)) {
			LogUtil.e("SendGroupShare", "post param share.img : " + imgs);
			params.add(new BasicNameValuePair("share.img", imgs));
		}
		params.add(new BasicNameValuePair("share.forward", String.valueOf(isForbidForward)));
		params.add(new BasicNameValuePair("sync", String.valueOf(isSync)));
		return params;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/g/share/create.htm";
	}
}
