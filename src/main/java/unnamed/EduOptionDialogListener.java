/*
 * Handles a pick in a single-choice dialog built from a list of CommKeyValue options. The chosen
 * entry's screenName is written both to the active value label and to the parameter map under the
 * configured key.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.AddEduActivity;
import com.galvalio.android.jsonmodel.CommKeyValue;

import java.util.List;

public class EduOptionDialogListener implements DialogInterface.OnClickListener {
	final AddEduActivity	activity;
	final List				options;
	final String			key;

	public EduOptionDialogListener(AddEduActivity activity, List options, String key) {
		this.activity = activity;
		this.options = options;
		this.key = key;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped index and must be valid for options; the list is raw, so every
		// element must be a CommKeyValue or this cast fails.
		this.activity.valueText.setText(((CommKeyValue) this.options.get(which)).screenName);
		this.activity.params.put(this.key, ((CommKeyValue) this.options.get(which)).screenName);
	}
}
