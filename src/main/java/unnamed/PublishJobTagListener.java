/*
 * Click handler that opens CompanyTagActivity for a result with request code 102. It passes the
 * activity's current tag list under the data extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.recruit.CompanyTagActivity;
import com.galvalio.android.activity.recruit.PublishJobActivity;

public class PublishJobTagListener implements View.OnClickListener
{
    final PublishJobActivity activity;

    public PublishJobTagListener( final PublishJobActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( final View tau )
    {
        activity.startActivityForResult( new Intent( PublishJobActivity.getHostActivity(activity), CompanyTagActivity.class).putStringArrayListExtra( "data",
                PublishJobActivity.getTags(activity) ), 102);
    }
}
