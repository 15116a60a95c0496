/*
 * Submits a question: reads the input text, rejects empty text with a toast, and otherwise shows a
 * progress dialog and sends an AskQuestion carrying typeId and the text.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.activity.AskQuestionActivity;

public class AskQuestionSubmitListener implements View.OnClickListener {

    final AskQuestionActivity activity;

    final EditText input;

    final int typeId;

    public AskQuestionSubmitListener(AskQuestionActivity activity, EditText input, int typeId) {
        this.activity = activity;
        this.input = input;
        this.typeId = typeId;
    }

    @Override
    public void onClick(View v) {

        String content = input.getText().toString();

        // Empty text only shows the toast ("content cannot be empty") and sends nothing.
        if (StringUtil.isEmpty(content))
            Toast.makeText(activity.getApplicationContext(),
                    "内容不能为空", Toast.LENGTH_SHORT).show();
        else {
            activity.showProgressDialog(activity, "正在提交，请稍等..", null);
            activity.sendMessage(new AskQuestion(activity.getApplication(), typeId, content));
        }
    }
}
