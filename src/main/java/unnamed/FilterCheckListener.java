/*
 * Forwards a checkbox's state to the list activity through setJustAttention; that value is later
 * sent as the followOnly filter of nearby-user requests.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.galvalio.android.activity.ListUserInfoActivity;

public class FilterCheckListener implements OnCheckedChangeListener {
	
	final ListUserInfoActivity activity;
	
	public FilterCheckListener(ListUserInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		activity.setJustAttention(this.activity, checked);
	}

}
