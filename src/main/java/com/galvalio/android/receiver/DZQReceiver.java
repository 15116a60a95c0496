/*
 * Starts IMService when the device finishes booting or when a connectivity change leaves the
 * network connected, in both cases only if the stored user id is above zero and the login is
 * marked real.
 */
package com.galvalio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.service.IMService;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

public class DZQReceiver extends BroadcastReceiver{
	
	public static final String ACTION_DZQ_CLOCK = "action_dzq_clock";

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		// Broadcasts without an action are ignored, so equals is never called on a null action.
		if(CommonUtil.isEmpty(action)){
			return;
		}
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			if(DZQPrefrence.getMyUid(ctx) > 0 && DZQPrefrence.isRealLogined(ctx)){
				ctx.startService(new Intent(ctx, IMService.class));
			}
		} else if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			// Connectivity broadcasts also arrive on disconnect, and no service is started for
			// those.
			if(!AndroidUtil.isNetworkConnected(ctx)){
				return;
			}
			if(DZQPrefrence.getMyUid(ctx) > 0 && DZQPrefrence.isRealLogined(ctx)){
				ctx.startService(new Intent(ctx, IMService.class));
			}
		}
	}

}
