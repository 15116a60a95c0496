/*
 * Click handler that closes the dialog held in the job form's dialog field. That field must be
 * non-null when the click arrives.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.PublishJobActivity;

public class PublishJobDismissListener implements View.OnClickListener
{
    final PublishJobActivity activity;

    public PublishJobDismissListener( final PublishJobActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( final View tau )
    {
        activity.dialog.dismiss();
    }
}
