/*
 * Connection callback for ServiceBridge's bind. On connect it stores the service Messenger in the
 * bridge and registers the client by sending 9991, with the handler's label under "tag" and the
 * bridge's reply Messenger. It then posts -1 to the local handler. On disconnect it clears
 * serviceMessenger, so ServiceBridge.sendMessage stops delivering.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

class BoundServiceConnection implements ServiceConnection {
    final ServiceBridge owner;

    BoundServiceConnection(ServiceBridge bridge) { owner = bridge; }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.serviceMessenger = new Messenger(service);
        try {
            Message msg = Message.obtain(null, 9991);
            Bundle data = new Bundle();
            data.putString("tag", owner.handler.label);
            msg.setData(data);
            msg.replyTo = owner.replyMessenger;
            owner.serviceMessenger.send(msg);
            // Reached only if the registration send did not throw; otherwise the local handler
            // gets no -1.
            owner.handler.sendEmptyMessage(-1);
        } catch (Exception e) {
            LogUtil.warn("ServiceManager", "绑定返回出错", e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.serviceMessenger = null;
    }
}
