package unnamed;

import android.graphics.BitmapFactory;

/**
 * Decode options together with the state that allows or cancels the decode.
 */
class DecodeState{
	public ConfirmChoice state = ConfirmChoice.ALLOW;
	public BitmapFactory.Options options;
	@Override
	public String toString(){
		// Any state other than CANCEL or ALLOW prints as "?", e.g. a null state.
		return "thread state = " + (state==ConfirmChoice.CANCEL?"Cancel":
			(state==ConfirmChoice.ALLOW?"Allow":"?")) + ", options = " + options;
	}
}
