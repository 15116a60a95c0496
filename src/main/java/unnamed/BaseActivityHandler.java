/*
 * Handler that routes service messages to a BaseActivity, logging under the given tag.
 */
package unnamed;

import android.os.Message;

import com.galvalio.android.activity.BaseActivity;

public class BaseActivityHandler extends TaggedHandler {

    private final BaseActivity activity;

    public BaseActivityHandler(BaseActivity activity, String tag) {
        this.activity = activity;
        this.label = tag;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what == -1 signals load finished; any other message passes obj and arg1 to
        // BaseActivity.dispatchResult.
        if (msg.what == -1) {
            activity.onLoadFinished();
        } else {
            LogUtils.warn(label, label + " 收到消息");
            BaseActivity.dispatchResult(activity, msg.obj, msg.arg1);
        }
    }
}
