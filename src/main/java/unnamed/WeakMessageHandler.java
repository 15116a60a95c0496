/*
 * Forwards messages to the handler of a ServiceBridge held only weakly, so this handler does not
 * keep the bridge alive.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakMessageHandler extends Handler {
    private final WeakReference<ServiceBridge> ownerRef;
    public WeakMessageHandler(ServiceBridge bridge) {ownerRef = new WeakReference<ServiceBridge>(bridge);}

    @Override
    public void handleMessage(Message msg) {
        ServiceBridge owner = ownerRef.get();
        // Messages arriving after the bridge is collected are dropped.
        if (owner != null && owner.handler != null) {
            owner.handler.handleMessage(msg);
        }
    }
}
