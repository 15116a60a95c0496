/*
 * Runnable that clears focus from the responsibilities and company description fields, gives focus
 * to the given EditText and shows the soft keyboard for it.
 */
package unnamed;

import android.widget.EditText;

import com.galvalio.android.activity.recruit.PublishJobActivity;
import com.galvalio.android.utils.AndroidUtil;

public class PublishJobFocusRunnable implements Runnable
{
    final PublishJobActivity activity;

    final EditText editText;

    public PublishJobFocusRunnable( final PublishJobActivity activity, final EditText editText )
    {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run()
    {
        // Both multi-line fields are cleared first, so neither keeps focus once the target field
        // requests it.
        activity.responsibilitiesEdit.clearFocus();
        activity.companyDescEdit.clearFocus();
        editText.requestFocus();
        AndroidUtil.showKeyboard( PublishJobActivity.getActivityRef(activity), editText );
    }
}
