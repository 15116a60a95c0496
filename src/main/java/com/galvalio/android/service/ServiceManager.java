/*
 * Client side of the Messenger link to a BaseService subclass. On construction it starts the
 * service if no instance of that class is running, then binds to it. Once connected it registers
 * its own reply Messenger with the handler's tag and posts REQUEST_CODE_CONNECT_CALL_BACK to the
 * caller's handler. Replies from the service arrive through ServiceManagerIncomingHandler, which
 * forwards them to that same handler. Messages sent before the connection exists are dropped.
 */
package com.galvalio.android.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.BaseFragment;
import com.galvalio.android.utils.LogUtil;

public class ServiceManager {

	public static final int REQUEST_CODE_CONNECT_CALL_BACK = -1;
	
	private static final String TAG = "ServiceManager";
	
	private Context mActivity;

	private Class<? extends BaseService> mServiceClass;

	private boolean mIsBound;

	Messenger mService = null;// 这里的mService相当于服务的接口实例

	BaseHandler mIncomingHandler = null;

	final Messenger mMessenger = new Messenger(new ServiceManagerIncomingHandler(this));

	public ServiceManager(Context activity, Class<? extends BaseService> serviceClass, BaseActivity.ConnectHandler connectHandler) {
		init(activity, serviceClass, connectHandler);
	}

	public ServiceManager(Context activity, Class<? extends BaseService> serviceClass, BaseFragment.ConnectHandler connectHandler) {
		init(activity, serviceClass, connectHandler);
	}

	private void init(Context activity, Class<? extends BaseService> serviceClass, BaseHandler connectHandler) {

		mActivity = activity;

		mServiceClass = serviceClass;

		mIncomingHandler = connectHandler;

		// Starting the service before binding keeps it alive after unbinding; with
		// BIND_AUTO_CREATE alone, its life would follow the connection.
		if (isServiceRunning()) {
			doBindService();
		} else {
			doStartService();
			doBindService();
		}
	}

	// 判断该类型的服务是否在运行
	private boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches by fully qualified class name against every running service the system reports.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (mServiceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private void doStartService() {
		mActivity.startService(new Intent(mActivity, mServiceClass));
	}

	private ServiceConnection mConnection = new ServiceConnection() {

		// 类名 name 获得的是需要被启动的service所在的 包名 + service名；
		// 绑定成功，返回一个service对应的binder，此处的binder用于和activity进行交互；
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			mService = new Messenger(service);
			try {

				Message msg = Message.obtain(null, BaseService.MSG_REGISTER_CLIENT);
				Bundle bundle = new Bundle();
				bundle.putString("tag", mIncomingHandler.tag);
				msg.setData(bundle);
				msg.replyTo = mMessenger;
				mService.send(msg);
				
				// The register message is already queued in the service, so anything the handler
				// sends in reaction to this callback arrives after it.
				mIncomingHandler.sendEmptyMessage(REQUEST_CODE_CONNECT_CALL_BACK);
				
			} catch (Exception e) {
				LogUtil.e(TAG, "绑定返回出错", e);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Until the service reconnects, sendMsgToService drops messages without error.
			mService = null;
		}
	};

	public void doUnbindService(String tag) {
		if (mIsBound) {
			if (mService != null) {
				try {
					Message msg = Message.obtain(null, BaseService.MSG_UNREGISTER_CLIENT);
					msg.replyTo = mMessenger;
					// The tag goes in obj, and the service removes the matching entry from its tag
					// list with it.
					msg.obj = tag;
					mService.send(msg);
				} catch (Exception e) {
					LogUtil.e(TAG, "解除绑定出错", e);
				}
			}
			mActivity.unbindService(mConnection);
			mIsBound = false;
		}
	}

	private void doBindService() {
		mActivity.bindService(new Intent(mActivity, mServiceClass), mConnection, Context.BIND_AUTO_CREATE);
		mIsBound = true;
	}

	public void sendMsgToService(Message msg) throws RemoteException {
		// Messages are skipped, not queued, while unbound or not yet connected; only a
		// RemoteException from send reaches the caller.
		if (mIsBound == false) {
			return;
		}
		if (mService != null) {
			mService.send(msg);
		}
	}
}
