/*
 * Sends the message composed in InnerSendActivity when the send view is tapped. It shows a
 * progress dialog and builds a ShareCreateRequest from the input text, message type and related
 * id. It attaches the collected @-user names and the mode, then hands the request to the activity
 * to send.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.InnerSendActivity;

public class SendClickListener implements View.OnClickListener {
    
    final InnerSendActivity activity;
    final int messageType;
    final String replyTo;
    final int mode;
    
    public SendClickListener(InnerSendActivity _activity, int _messageType, String _relatedId, int _mode) {
        this.activity = _activity;
        this.messageType = _messageType;
        // The related id passed in is kept as the reply target.
        this.replyTo = _relatedId;
        this.mode = _mode;
    }

    @Override
    public void onClick(final View v) {
        activity.showProgressDialog(activity, "请稍等..", null);
        ShareCreateRequest createRequest = new ShareCreateRequest(activity.getApplicationContext(), InnerSendActivity.getInputView(activity).getText().toString(), null, 5, messageType, replyTo);
        createRequest.atUserNames = InnerSendActivity.getAtUserNames(activity);
        // The mode value travels in the request's currentId field.
        createRequest.currentId = mode;
        activity.sendMessage(createRequest);
    }
}
