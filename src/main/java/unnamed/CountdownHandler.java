/*
 * Counts down the resend-code button on PhoneRegisterCodeActivity once per second, treating each
 * message's arg1 as the number of seconds left. While arg1 is above zero it shows the count,
 * decrements it and posts itself a new message one second later. At zero it makes the button
 * clickable again and restores its white text and blue background. A weak reference lets the
 * activity be collected while messages are still queued; ticks that arrive after that are only
 * logged.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.galvalio.android.R;
import com.galvalio.android.activity.PhoneRegisterCodeActivity;

import java.lang.ref.WeakReference;

public class CountdownHandler extends Handler {
	private WeakReference<PhoneRegisterCodeActivity> activityRef;

	public CountdownHandler(PhoneRegisterCodeActivity activity) {
		// Weakly held so the pending delayed messages do not keep a finished activity alive.
		activityRef = new WeakReference<PhoneRegisterCodeActivity>(activity);
	}

	@Override
	public void handleMessage(Message message) {
		if (activityRef.get() != null) {
			// Starting from arg1 = 60 the button shows 60s, 59s, … 1s, and on the tick where arg1
			// is 0 it is re-enabled, about sixty seconds later.
			if (message.arg1 == 0) {
				PhoneRegisterCodeActivity.getCodeButton(activityRef.get()).setClickable(true);
				PhoneRegisterCodeActivity.getCodeButton(activityRef.get()).setText("重发验证码给我");

				PhoneRegisterCodeActivity.getCodeButton(activityRef.get()).setTextColor(Color.WHITE);
				PhoneRegisterCodeActivity.getCodeButton(activityRef.get()).setBackgroundResource(
						R.drawable.common_button_blue_selector);

			} else {
				PhoneRegisterCodeActivity.getCodeButton(activityRef.get()).setText("重发验证码给我 (" + message.arg1 + "s)");
				message.arg1--;
				// The next tick is a fresh message carrying the decremented count, because the
				// current message is recycled after handling.
				sendMessageDelayed(obtainMessage(0, message.arg1, 0), 1000);
			}
		} else {
			Logger.error("PhoneRegisterCodeActivity", "weakContext is null");
		}
	}
}
