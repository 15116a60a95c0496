/*
 * Forwards the toggle state to setJustAlone; the stored flag is later sent as the singleOnly
 * filter of nearby-user requests.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.galvalio.android.activity.ListUserInfoActivity;

public class SecondaryToggleListener implements OnCheckedChangeListener {

	final ListUserInfoActivity activity;
	
	public SecondaryToggleListener(ListUserInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.setJustAlone(this.activity, isChecked);
	}

}
