/*
 * Salary dialog handler. The clicked index picks a Salary whose screenName is shown in the current
 * row and kept on forSaveData. Its low and high bounds are stored as strings under salary_min and
 * salary_max.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.PublishJobActivity;
import com.galvalio.android.jsonmodel.SalaryRangeJsonModel.Salary;

import java.util.List;

public class PublishJobSalaryListener implements DialogInterface.OnClickListener {

    final PublishJobActivity activity;

    final List options;

    public PublishJobSalaryListener(PublishJobActivity activity, final List options ){
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.jobNatureView.setText( ((Salary)options.get( i )).screenName );
        activity.forSaveData.moneyRangeSName = ((Salary)options.get( i )).screenName;
        // Both bounds are written together. The submit check reads only salary_min, so a missing
        // salary_max would go unnoticed.
        PublishJobActivity.getOwnerActivity(activity).put( "salary_min", String.valueOf( ((Salary) options.get(i)).rangeLow ) );
        PublishJobActivity.getOwnerActivity(activity).put( "salary_max", String.valueOf( ((Salary)options.get( i )).rangeUp ) );
    }
}
