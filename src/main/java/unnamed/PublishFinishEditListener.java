/*
 * Click handler that opens PublishJobActivity from the publish-finished screen. It then finishes
 * that screen, which removes it from the back stack, so Back from the job form does not return to
 * it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.recruit.PublishFinishActivity;
import com.galvalio.android.activity.recruit.PublishJobActivity;

public class PublishFinishEditListener implements View.OnClickListener
{
    final PublishFinishActivity activity;

    public PublishFinishEditListener( final PublishFinishActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        activity.startActivity(new Intent(PublishFinishActivity.getActivity(activity), PublishJobActivity.class));
        activity.finish();
    }
}
