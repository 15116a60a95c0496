/*
 * Stores the industry picked in the register screen's selector on the activity. The first entry
 * counts as no choice.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.RegisterActivity;

public class IndustrySelectListener implements AdapterView.OnItemSelectedListener{
	final RegisterActivity activity;

	public IndustrySelectListener(RegisterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int pos, long id) {
		// Position 0 stores an empty string, which RegisterSubmitListener's empty-industry check
		// rejects with a prompt.
		if(pos == 0){
			RegisterActivity.setIndustry(activity,"");
		}else{
			RegisterActivity.setIndustry(activity,(String)parent.getAdapter().getItem(pos));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
}
