/*
 * Dialog button handler whose click takes no action of its own, for a button that needs a listener
 * object but no work.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.PublishJobActivity;

public class PublishJobNoopListener implements DialogInterface.OnClickListener
{
    final PublishJobActivity activity;

    public PublishJobNoopListener( final PublishJobActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
    }
}
