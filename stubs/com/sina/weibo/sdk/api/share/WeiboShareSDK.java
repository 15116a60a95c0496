// Stand-in for the Sina Weibo SDK: makes the share API stand-in. As the Weibo client does, it
// answers a share by returning to the sending activity with an intent (single top, so it arrives
// in onNewIntent), which the app hands to handleWeiboResponse. A message with text or a picture
// counts as sent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public final class WeiboShareSDK {

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new StandInShareAPI(appKey);
	}

	private static final class StandInShareAPI implements IWeiboShareAPI {

		static final String EXTRA_ERR_CODE = "standin_weibo_err_code";
		static final String EXTRA_ERR_MSG = "standin_weibo_err_msg";
		static final String EXTRA_TRANSACTION = "standin_weibo_transaction";

		private final String appKey;
		private boolean registered;

		StandInShareAPI(String appKey) {
			this.appKey = appKey;
		}

		@Override
		public boolean isWeiboAppInstalled() {
			// Always true here; the real API checks whether the Weibo client is installed on the
			// device.
			return true;
		}

		@Override
		public boolean isWeiboAppSupportAPI() {
			// Always true here; the real API checks that the installed client supports sharing
			// through it.
			return true;
		}

		@Override
		public boolean registerApp() {
			registered = !TextUtils.isEmpty(appKey);
			return registered;
		}

		@Override
		public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
			if (!registered || request == null) {
				return false;
			}
			WeiboMultiMessage message = request.multiMessage;
			boolean ok = message != null
					&& ((message.textObject != null && !TextUtils.isEmpty(message.textObject.text))
					|| (message.imageObject != null && (message.imageObject.imageData != null
							|| !TextUtils.isEmpty(message.imageObject.imagePath))));
			Intent answer = new Intent(activity, activity.getClass());
			answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			answer.putExtra(EXTRA_ERR_CODE, ok ? 0 : 2);
			answer.putExtra(EXTRA_ERR_MSG, ok ? "" : "empty message");
			answer.putExtra(EXTRA_TRANSACTION, request.transaction);
			activity.startActivity(answer);
			return true;
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResponse response = new BaseResponse();
			response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
			response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
			response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResponse(response);
			return true;
		}
	}
}
