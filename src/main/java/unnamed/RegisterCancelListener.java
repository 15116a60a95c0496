/*
 * When the dialog it is attached to is cancelled, shows the toast "取消注册" and closes the register
 * screen, so cancelling ends the whole registration.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galvalio.android.activity.RegisterActivity;

public class RegisterCancelListener implements DialogInterface.OnCancelListener {
	final RegisterActivity activity;
	
	public RegisterCancelListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	public void onCancel(DialogInterface dialog) {
		Toast.makeText(activity.getApplicationContext(), "取消注册", Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
