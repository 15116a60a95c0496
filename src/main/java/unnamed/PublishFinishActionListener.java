/*
 * Click handler on the publish-finished screen whose only action is to call that screen's
 * finishAll method.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.PublishFinishActivity;

public class PublishFinishActionListener implements View.OnClickListener
{
    final PublishFinishActivity activity;

    public PublishFinishActionListener( final PublishFinishActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v)
    {
        activity.finishAll();
    }
}
