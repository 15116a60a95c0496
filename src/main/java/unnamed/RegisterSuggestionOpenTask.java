/*
 * Runnable that starts the register suggestion activity and then finishes the registration
 * activity, which removes it from the back stack so returning from the new screen does not reach
 * it.
 */
package unnamed;

import android.content.Intent;

import com.galvalio.android.activity.AddRegisterInfoActivity;
import com.galvalio.android.activity.RegisterSuggestionActivity;

/**
 * Opens the register suggestion screen and closes the current one.
 * 
 */
public class RegisterSuggestionOpenTask implements Runnable
{
	final AddRegisterInfoActivity activity;

	public RegisterSuggestionOpenTask(final AddRegisterInfoActivity addRegisterInfoActivity)
	{
		this.activity = addRegisterInfoActivity;

	}

	@Override
	public void run()
	{
		activity.startActivity(new Intent(activity, RegisterSuggestionActivity.class));
		activity.finish();
	}
}
