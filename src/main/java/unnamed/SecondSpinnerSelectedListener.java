/*
 * Stores the job-nature filter chosen in the advanced search spinner on the activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.AddFriendActivity;

/**
 * listener for jobnature selection.
 *
 */
public class SecondSpinnerSelectedListener implements
		AdapterView.OnItemSelectedListener {
	
	final AddFriendActivity activity;
	
	public SecondSpinnerSelectedListener(AddFriendActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Index 0 stores an empty string. Other indexes read the same slot of the job-nature
		// options array, which therefore has to line up with the spinner items.
		if(arg2 == 0){
			AddFriendActivity.setJobNature(activity, "");
		}else{
			AddFriendActivity.setJobNature(activity, AddFriendActivity.getJobNatureOptions(activity)[arg2]);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
