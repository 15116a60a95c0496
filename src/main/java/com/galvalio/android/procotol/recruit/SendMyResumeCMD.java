/*
 * Applies to a job with a GET request that carries the job id. The reply's code is stored in the
 * public code field, and a success or failure message is logged.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class SendMyResumeCMD extends BaseCmdPackage {

	public static final int CMD = 200022;
	public int jobId;
	public int code;

	public SendMyResumeCMD(Context context, int jobId) {
		super(context, CMD);
		this.jobId = jobId;
	}

	@Override
	public void dealReturnJson(Context context, String data, long seq) {
		try {
			JSONObject json = new JSONObject(data);
			// If the body is not JSON or lacks code, the exception is printed and code keeps its
			// prior value, which starts at 0.
			code = json.getInt("code");
			if (code == 0) {
				LogUtil.i("", "投递成功");
			} else {
				LogUtil.i("", "投递失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/apply/post.json?"
				+ "job_id=" + jobId;
	}
}
