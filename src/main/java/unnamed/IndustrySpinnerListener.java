/*
 * Turns a spinner selection into the activity's position filter, which LocationCallback and
 * UserListLoadCallback later send as the request's industry.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.galvalio.android.activity.ListUserInfoActivity;

public class IndustrySpinnerListener implements OnItemSelectedListener {

	final ListUserInfoActivity activity;
	
	public IndustrySpinnerListener(ListUserInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int postion,
			long id) {
		// Item 0 clears the filter with null. Any other item indexes getIndustryNames at the same
		// position, so that array must line up with the spinner entries, slot 0 included.
		if(postion == 0){
	    	//clear filter
			activity.setPosition(this.activity, null);
	    }else{
	    	activity.setPosition(this.activity, activity.getIndustryNames(this.activity)[postion]);
	    }
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// do nothing
	}

}
