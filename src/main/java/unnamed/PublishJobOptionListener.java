/*
 * Single-choice dialog handler for the job form. The which index picks an entry from options, and
 * every element must be a CommKeyValue. Its screenName goes into the current row's view, and its
 * value, as a string, goes into the form map under key. For keys containing industry or
 * require_degree, the display name is also kept on forSaveData.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.PublishJobActivity;
import com.galvalio.android.jsonmodel.CommKeyValue;

import java.util.List;

public class PublishJobOptionListener implements DialogInterface.OnClickListener
{
    final PublishJobActivity activity;

    final String key;

    final List options;

    public PublishJobOptionListener( final PublishJobActivity activity, final List options, final String key )
    {
        this.activity = activity;
        this.options = options;
        this.key = key;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // which must be a valid index into options; the same index is read again for each field
        // stored below.
        activity.jobNatureView.setText( ((CommKeyValue)options.get( which )).screenName );
        if (key.contains("industry")) {
            activity.forSaveData.industrySName = ((CommKeyValue)options.get( which )).screenName;
        } else if(key.contains("require_degree")){
            activity.forSaveData.degreeSName = ((CommKeyValue)options.get( which )).screenName;
        } else if(key.contains("require_degree")){
            activity.forSaveData.degreeSName = ((CommKeyValue)options.get( which )).screenName;
        }

        PublishJobActivity.getOwnerActivity(activity).put( key, String.valueOf( ((CommKeyValue)options.get( which )).value ) );
    }
}
