package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AccountSafeActivity;

/**
 * does nothing when an AccountSafeActivity dialog button is clicked.
 *
 */
public class AccountSafeDialogDismissListener implements DialogInterface.OnClickListener {
	
	final AccountSafeActivity activity;
	
	public AccountSafeDialogDismissListener(AccountSafeActivity activity){
		this.activity = activity;
	}



	/**
	 * The dialog closes on its own after a button click, and this adds nothing further.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		//do nothing
	}

}
