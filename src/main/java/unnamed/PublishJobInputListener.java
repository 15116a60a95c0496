/*
 * Confirm handler for the job form's text input dialog. The inputType chosen by
 * PublishJobFieldClickListener decides the validation: 2 for years of experience, 3 for head
 * count, and any other value stores the text as typed. Accepted input is shown in
 * activity.jobNatureView, put into the form map returned by getOwnerActivity under key, and the
 * keyboard is hidden. Rejected input only shows a long toast and leaves the dialog's text in
 * place.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.activity.recruit.PublishJobActivity;
import com.galvalio.android.utils.AndroidUtil;

public class PublishJobInputListener implements DialogInterface.OnClickListener
{
    final PublishJobActivity activity;

    final int inputType;

    final EditText editText;

    final String key;

    public PublishJobInputListener( final PublishJobActivity activity, int inputType, final EditText editText, final String key )
    {
        this.activity = activity;
        this.inputType = inputType;
        this.editText = editText;
        this.key = key;
    }

    /**
     * Returns the fallback whenever the text is not a whole number, including empty text. This
     * lets each caller decide whether bad input passes or fails its range check.
     */
    private static int parseCount( String text, int fallback )
    {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        if(inputType == 2) {
            String yearNum = editText.getText().toString();
            // A fallback of Integer.MAX_VALUE makes non-numeric text fail the check. For example,
            // 20 passes, while 21 or abc shows the toast.
            if (parseCount(yearNum, Integer.MAX_VALUE) < 21) {
                activity.jobNatureView.setText(yearNum + "年以上");
                PublishJobActivity.getOwnerActivity(activity).put(key, yearNum);
                AndroidUtil.hideKeyboard(editText.getContext(), editText);
            } else {
                Toast.makeText(PublishJobActivity.getAnotherActivity(activity), "工作经验年限请限制在20年以内", Toast.LENGTH_LONG).show();
            }
        } else if(inputType == 3){
            // Keeps only the text before the first 人, so both 5人 and 5 give 5.
            String pepNum = editText.getText().toString().split("人")[0];
            // A fallback of 0 makes non-numeric text fail, so only 1 to 20 is accepted.
            if (parseCount(pepNum, 0) < 21 && parseCount(pepNum, 0) > 0) {
                activity.jobNatureView.setText(pepNum + "人");
                PublishJobActivity.getOwnerActivity(activity).put(key, pepNum);
                AndroidUtil.hideKeyboard(editText.getContext(), editText);
            } else {
                Toast.makeText(PublishJobActivity.getActivityHandle(activity), "招聘人数请限制在1~20人", Toast.LENGTH_LONG).show();
            }
        } else {
            // Any other input type stores the raw text with no check, empty text included.
            activity.jobNatureView.setText(editText.getText().toString());
            PublishJobActivity.getOwnerActivity(activity).put(key, editText.getText().toString());
            AndroidUtil.hideKeyboard(editText.getContext(), editText);
        }
    }
}
