// Stand-in for the WeChat SDK: makes the IWXAPI stand-in. As the WeChat client does, it answers a
// request by starting the app's wxapi.WXEntryActivity (sign-in, share) or wxapi.WXPayEntryActivity
// (payment) with an intent, which the app hands to IWXAPI.handleIntent. Sign-in answers with the
// code of standin.SignInTestAccount, a share with success, a payment with "not paid" (cancelled)
// unless a test calls setPayAnswerForTest.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import standin.SignInTestAccount;

public final class WXAPIFactory {

	private static int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(context);
	}

	/**
	 * checkSignature is ignored; the SDK uses it to check the WeChat client's signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context);
	}

	/** For tests only: the errCode the next payments answer with (BaseResp.ErrCode.*). */
	public static void setPayAnswerForTest(int errCode) {
		payAnswer = errCode;
	}

	/** For tests only: payments answer "not paid" again. */
	public static void resetPayAnswerForTest() {
		payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
	}

	private static final class StandInWXAPI implements IWXAPI {

		static final String EXTRA_TYPE = "standin_wx_type";
		static final String EXTRA_ERR_CODE = "standin_wx_err_code";
		static final String EXTRA_TRANSACTION = "standin_wx_transaction";
		static final String EXTRA_CODE = "standin_wx_code";
		static final String EXTRA_STATE = "standin_wx_state";

		private final Context context;
		private boolean registered;

		StandInWXAPI(Context context) {
			this.context = context;
		}

		/** The app id may be given here only (createWXAPI with null). */
		@Override
		public boolean registerApp(String appId) {
			registered = appId != null && appId.length() > 0;
			return registered;
		}

		@Override
		public void unregisterApp() {
			registered = false;
		}

		@Override
		public boolean isWXAppInstalled() {
			// Always true, where the SDK checks that WeChat is installed.
			return true;
		}

		/** A client version that can share to the timeline. */
		@Override
		public int getWXAppSupportAPI() {
			return 0x21020001;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!registered || req == null) {
				return false;
			}
			String entry = "WXEntryActivity";
			Intent answer = new Intent();
			answer.putExtra(EXTRA_TYPE, req.getType());
			answer.putExtra(EXTRA_TRANSACTION, req.transaction);
			if (req instanceof SendAuth.Req) {
				answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				answer.putExtra(EXTRA_CODE, SignInTestAccount.WX_AUTH_CODE);
				answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
			} else if (req instanceof SendMessageToWX.Req) {
				SendMessageToWX.Req share = (SendMessageToWX.Req) req;
				// A share without a media object still returns true and answers ERR_COMM, while
				// the SDK's sendReq returns false when a request fails its argument check.
				boolean ok = share.message != null && share.message.mediaObject != null;
				answer.putExtra(EXTRA_ERR_CODE, ok ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM);
			} else if (req instanceof PayReq) {
				entry = "WXPayEntryActivity";
				answer.putExtra(EXTRA_ERR_CODE, payAnswer);
			} else {
				return false;
			}
			String pkg = context.getPackageName();
			answer.setClassName(pkg, pkg + ".wxapi." + entry);
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(answer);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			// Only onResp is ever called; the SDK also hands requests coming from WeChat to onReq.
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			int type = intent.getIntExtra(EXTRA_TYPE, 0);
			BaseResp resp;
			if (type == SendAuth.TYPE) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(EXTRA_CODE);
				auth.state = intent.getStringExtra(EXTRA_STATE);
				resp = auth;
			} else if (type == SendMessageToWX.TYPE) {
				resp = new SendMessageToWX.Resp();
			} else if (type == PayReq.TYPE) {
				resp = new PayResp();
			} else {
				return false;
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
