/*
 * Submit handler for the contact form shown before a job is published. It reads company, position
 * and email from three edit fields. Only when all three are non-empty does it pack them into a
 * SendWorkInfoBaforePublishJobCMD and relay it through the activity. If any field is empty, a
 * toast asks for complete details and nothing is sent.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.PublishJobActivity;
import com.galvalio.android.procotol.recruit.SendWorkInfoBaforePublishJobCMD;

public class PublishJobContactListener implements View.OnClickListener
{
    final EditText companyEdit;

    final EditText positionEdit;

    final EditText emailEdit;

    final PublishJobActivity activity;

    public PublishJobContactListener( final PublishJobActivity activity,
            final EditText companyEdit, final EditText positionEdit,
            final EditText emailEdit )
    {
        this.activity = activity;
        this.companyEdit = companyEdit;
        this.positionEdit = positionEdit;
        this.emailEdit = emailEdit;
    }

    @Override
    public void onClick( final View tau )
    {
        // Text is read at click time, so edits made after the form opened are included.
        final String company = companyEdit.getText().toString();
        final String position = positionEdit.getText().toString();
        final String email = emailEdit.getText().toString();

        if (!StringUtil.isEmpty( company ) && !StringUtil.isEmpty( position ) && !StringUtil.isEmpty( email )) {
            // The request is prepared before the command is built and relayed, the same
            // prepare-then-relay order the job form uses for its other commands.
            PublishJobActivity.prepareSendWorkInfoRequest(activity);
            final SendWorkInfoBaforePublishJobCMD sendWorkInfoBaforePublishJobCmd = new SendWorkInfoBaforePublishJobCMD( activity.getApplicationContext());
            sendWorkInfoBaforePublishJobCmd.company = company;
            sendWorkInfoBaforePublishJobCmd.position = position;
            sendWorkInfoBaforePublishJobCmd.email = email;
            PublishJobActivity.relaySendWorkInfoCommand( activity, sendWorkInfoBaforePublishJobCmd );
        } else {
            PublishJobActivity.relayWorkInfoToast(activity, "请填写完整的个人信息");
        }
    }
}
