/*
 * Builds one server command from the editor text according to the activity's mode, shows a
 * progress dialog and sends the command through the activity. Mode 1 creates a question from both
 * fields. Modes 2 to 5 send only the title field's text, as an answer, an answer comment, a share
 * comment or a group share comment for the target id.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.galvalio.android.activity.TextEditCommonActivity;
import com.galvalio.android.procotol.group.CommentToGroupShare;

public class TextEditSubmitListener implements View.OnClickListener {

    final TextEditCommonActivity activity;

    final EditText               titleEdit;

    final EditText               contentEdit;

    public TextEditSubmitListener(TextEditCommonActivity activity, EditText titleEdit, EditText contentEdit) {

        this.activity = activity;
        this.titleEdit = titleEdit;
        this.contentEdit = contentEdit;

    }

    @Override
    public void onClick(View v) {

        // The title field is read for every mode; only mode 1 also reads the content field.
        String title = titleEdit.getText().toString();
        String content;
        BaseCmdPackage cmd;
        switch (TextEditCommonActivity.getMode(activity)) {

        case 1:
            content = contentEdit.getText().toString();
            cmd = new CreateQuestion(activity.getApplicationContext(), content, title);
            break;
        case 2:
            cmd = new SubmitAnswer(activity.getApplicationContext(), TextEditCommonActivity.getTargetId(activity), title);
            break;
        case 3: {
            cmd = new CommentAnswer(activity.getApplicationContext(), TextEditCommonActivity.getTargetId(activity), title);
            break;
        }
        case 4: {
            // Share comments pass zero for the two trailing arguments.
            cmd = new CommentShare(activity.getApplicationContext(), TextEditCommonActivity.getTargetId(activity), title, 0L, 0);
            break;
        }
        case 5: {
            cmd = new CommentToGroupShare(activity.getApplicationContext(), TextEditCommonActivity.getTargetId(activity), title);
            break;
        }
        // An unknown mode is logged and returns before any dialog is shown or command sent.
        default:
            Logger.error(activity.tag, "unknow mode " + TextEditCommonActivity.getMode(activity));
            return;

        }

        activity.showProgressDialog(TextEditCommonActivity.getContext(activity), "正在提交，请稍等", null);
        activity.sendMessage(cmd);

    }

}
