/*
 * Cancel button handler for the job form's text input dialog. It hides the soft keyboard opened
 * for its EditText and stores nothing, so the row and the form map keep their previous values.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.PublishJobActivity;
import com.galvalio.android.utils.AndroidUtil;

public class PublishJobInputCancelListener implements DialogInterface.OnClickListener
{
    final PublishJobActivity activity;

    final EditText editText;

    public PublishJobInputCancelListener( final PublishJobActivity activity, final EditText editText )
    {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        AndroidUtil.hideKeyboard(editText.getContext(), editText);
    }
}
