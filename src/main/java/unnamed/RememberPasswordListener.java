/*
 * Shows or hides the password field's text as the checkbox toggles, passing the field from
 * getPasswordInput and the checked state to setPasswordVisibility.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.galvalio.android.activity.LoginActivity;

public class RememberPasswordListener implements OnCheckedChangeListener {

	final LoginActivity activity;
	
	public RememberPasswordListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.activity.setPasswordVisibility(this.activity, this.activity.getPasswordInput(this.activity), isChecked);
	}

}
