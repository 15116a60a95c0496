/*
 * Asks the server whether a payment order is paid, sending payId as the id query parameter of a
 * GET. aBoolean becomes true only when the body code is 0 and data.paid is true. Any other code is
 * only logged.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

/**
 * 微信支付后向服务器查询订单是否已支付。aBoolean 为 true 表示已支付。
 */
public class HttpWXPayResultQuery extends BaseCmdPackage {

	public static final int CMD = 200055;
	private static final String TAG = "HttpWXPayResultQuery";

	private String payId;
	public boolean aBoolean = false;

	public HttpWXPayResultQuery(Context context, String payId, boolean isPublic) {
		super(context, CMD, false);
		this.payId = payId;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.getInt("code") == 0) {
				JSONObject data = obj.optJSONObject("data");
				// A code-0 body with no data object, or no "paid" key, sets aBoolean to false. A
				// parse failure leaves it at its previous value.
				aBoolean = data != null && data.optBoolean("paid", false);
			} else {
				LogUtil.i(TAG, "code : " + obj.getInt("code"));
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "json parse error", e);
		}
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/account/weixinOrderQuery.json?id=" + payId;
	}

}
