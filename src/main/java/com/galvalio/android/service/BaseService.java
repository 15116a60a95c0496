/*
 * Base for bound services that talk to activities over Messenger. onBind hands out the binder of a
 * Messenger whose handler records each client's reply Messenger with its tag and passes all other
 * messages to onReceiveMessageFromActivity. Subclasses supply start and stop hooks, which onCreate
 * and onDestroy call. sendMsgToClient routes a message to the first registered client whose tag
 * matches.
 */
package com.galvalio.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

public abstract class BaseService extends Service{
	
	private static String TAG = BaseService.class.getSimpleName();
	
	
	final Messenger mMessenger;
	
	
	
	public abstract void onStartService();
	
	public abstract void onStopService();
	
	public abstract void onReceiveMessageFromActivity(Message msg);
	
	/**
	 * Parallel lists: index i of mClients and mClientTags describe the same client, so both must
	 * always be added to and removed from together.
	 */
	ArrayList<Messenger> mClients = new ArrayList<Messenger>();
	ArrayList<String> mClientTags = new ArrayList<String>();
    static final int MSG_REGISTER_CLIENT = 9991;
    static final int MSG_UNREGISTER_CLIENT = 9992;
   
	
	public BaseService(){
		mMessenger = new Messenger(new BaseServiceIncomingHandler(this));
	}

	@Override
	public IBinder onBind(Intent arg0) {

		return mMessenger.getBinder();
	}
	
	@Override
	public void onCreate() {

		super.onCreate();
		onStartService();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the intent is
		// not read.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {

		onStopService();
		super.onDestroy();
	}
	

	protected void sendMsgToClient(Message msg, String tag){
		// Without an explicit tag, obj must be a BaseCmdPackage; another type or a null obj throws
		// here, so tag stays null and the message is only logged.
		if (tag == null) {
			try {
				tag = ((BaseCmdPackage)msg.obj).uniqueActivityTag;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (tag != null) {
			int size = mClients.size();
			for (int i = 0; i < size; i++) {
				try {
					if(tag.equals(mClientTags.get(i))){
						mClients.get(i).send(msg);
						// Only the first matching client gets the message, and returning skips the
						// warning below.
						return;
					}
				} catch (Exception e) {
					// drop the unreachable client and keep both lists aligned
					mClients.remove(i);
					mClientTags.remove(i);
					i--;
					size--;
				}
			}
		}
		LogUtil.w(TAG, "service msg 没有发送给任何 activity");
	}

}
