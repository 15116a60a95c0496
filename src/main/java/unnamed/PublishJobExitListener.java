/*
 * Dialog button handler that finishes the job publishing screen, whatever button index is passed.
 * The dialog itself is not dismissed here.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.PublishJobActivity;

public class PublishJobExitListener implements DialogInterface.OnClickListener
{
    final PublishJobActivity activity;

    public PublishJobExitListener( final PublishJobActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        activity.finish();
    }
}
