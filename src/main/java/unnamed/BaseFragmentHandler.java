/*
 * Handler that passes IMService replies to a BaseFragment; the constructor casts, so the fragment
 * must be a BaseFragment.
 */
package unnamed;

import android.os.Message;
import android.support.v4.app.Fragment;

public class BaseFragmentHandler extends TaggedHandler {

    private final BaseFragment fragment;

    public BaseFragmentHandler(Fragment fragment, String tag) {
        this.fragment = (BaseFragment) fragment;
        this.label = tag;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what == -1 calls onServiceError; other messages go to handleServiceMessage with obj and
        // arg1 as the command.
        if (msg.what == -1) {
            fragment.onServiceError();
        } else {
            LogUtils.warn(label, label + " 收到消息");
            fragment.handleServiceMessage(msg.obj, msg.arg1);
        }
    }
}
