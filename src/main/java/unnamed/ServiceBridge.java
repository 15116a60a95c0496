/*
 * Client-side Messenger link to a BaseService. Construction starts the service if it is not
 * running, then binds. BoundServiceConnection fills serviceMessenger and registers replyMessenger,
 * whose WeakMessageHandler forwards the service's replies to handler. sendMessage drops messages
 * until connected. unbindService sends 9992 before unbinding.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.galvalio.android.service.BaseService;

import java.util.List;

public class ServiceBridge {
    private Context context;
    private Class<? extends BaseService> serviceClass;
    /**
     * Becomes true as soon as bindService is called, before the connection callback, so it does
     * not mean serviceMessenger is ready.
     */
    private boolean bound;

    /**
     * Package-visible so BoundServiceConnection can set and clear it.
     */
    Messenger serviceMessenger = null; // Used to send messages to the service
    TaggedHandler handler = null; // Handler of incoming messages from the service
    final Messenger replyMessenger = new Messenger(new WeakMessageHandler(this));
    private ServiceConnection serviceConnection = new BoundServiceConnection(this);

    public ServiceBridge(Context context, Class<? extends BaseService> serviceClass, BaseActivityHandler handler) {
        bindOrStart(context, serviceClass, handler);
    }

    public ServiceBridge(Context context, Class<? extends BaseService> serviceClass, BaseFragmentHandler handler) {
        bindOrStart(context, serviceClass, handler);
    }

    private void bindOrStart(Context context, Class<? extends BaseService> serviceClass, TaggedHandler handler) {
        this.context = context;
        this.serviceClass = serviceClass;
        this.handler = handler;

        // A service started with startService keeps running after unbindService, since a started
        // service lasts until it is stopped, not only while bound.
        if (isServiceRunning()) {
            bindServiceNow();
        } else {
            startServiceNow();
            bindServiceNow();
        }
    }

    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    private void startServiceNow() {
        context.startService(new Intent(context, serviceClass));
    }

    private void bindServiceNow() {
        context.bindService(
                new Intent(context, serviceClass),
                serviceConnection,
                Context.BIND_AUTO_CREATE
        );

        bound = true;
    }

    /**
     * Silently drops msg while unbound or before onServiceConnected; only a failing send throws
     * RemoteException.
     */
    public void sendMessage(Message msg) throws RemoteException {
        if (bound) {
            if (serviceMessenger != null) {
                serviceMessenger.send(msg);
            }
        }
    }

    /**
     * Sends 9992 with the reply Messenger and the given text as obj, so the service can tell which
     * client is leaving. A failed send is only logged and unbinding still goes ahead. When not
     * bound the call does nothing, so a second call has no effect.
     */
    public void unbindService(String message) {
        if (bound) {
            if (serviceMessenger != null) {
                try {
                    Message msg = Message.obtain(null, 9992);
                    msg.replyTo = replyMessenger;
                    msg.obj = message;
                    serviceMessenger.send(msg);
                } catch (Exception e) {
                    LogUtil.warn("ServiceManager", "解除绑定出错", e);
                }
            }

            context.unbindService(serviceConnection);
            bound = false;
        }
    }
}
