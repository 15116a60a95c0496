/*
 * Input filter that copies each inserted text into buffer[0] and opens the mention picker when
 * exactly "@" is typed. Returning null keeps the input unchanged.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.galvalio.android.activity.SendTextWithImageActivity;

public class MentionInputFilter2 implements InputFilter {

	final SendTextWithImageActivity activity;
	final String[] buffer;
	
	public MentionInputFilter2(SendTextWithImageActivity activity, String[] buffer) {
		this.activity = activity;
		this.buffer = buffer;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// buffer is an array passed in by the caller, so the caller can see the last inserted
		// text.
		buffer[0] = source.toString();
		if (buffer[0] != null && buffer[0].equals("@")) {
			SendTextWithImageActivity.showMentionPicker(activity);
		}
		return null;
	}
}
