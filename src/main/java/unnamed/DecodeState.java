package unnamed;

import android.graphics.BitmapFactory;

/**
 * Decode options together with the state that allows or cancels the decode.
 */
class DecodeState{
	public LoadMode state = LoadMode.ALLOW;
	public BitmapFactory.Options options;
	@Override
	public String toString(){
		// Any state other than CANCEL or ALLOW prints as "?", e.g. a null state.
		return "thread state = " + (state==LoadMode.CANCEL?"Cancel":
			(state==LoadMode.ALLOW?"Allow":"?")) + ", options = " + options;
	}
}
