/*
 * Receives messages for a service on the thread that created the handler. It keeps the service's
 * client list and passes any other message on to the service.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.galvalio.android.service.BaseService;

public class ServiceMessageHandler extends Handler {
    private final BaseService service;
    
    public ServiceMessageHandler(BaseService labsService) {
        this.service = labsService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // register a client
        case 9991:
            service.clients.add(msg.replyTo);
            service.clientTags.add(msg.getData().getString("tag"));
            break;
        // unregister a client
        case 9992:
            service.clients.remove(msg.replyTo);
            // Unregistering takes the tag from msg.obj, whereas registering reads it from the data
            // bundle key "tag".
            service.clientTags.remove((String) msg.obj);
            break;
        default:
        		service.handleMessage(msg);
            break;
        }
        
    }
}
