/*
 * Handles a choice in a dialog built over a list of CommKeyValue items. The chosen item's
 * screenName is written into the activity's current categoryView, and its value, as a string, goes
 * into the activity's params map under the given key.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.ModifyPositionActivity;
import com.galvalio.android.jsonmodel.CommKeyValue;

import java.util.List;

//选择文字类型
public class CommKeyValueDialogListener implements DialogInterface.OnClickListener {
	final ModifyPositionActivity activity;
	final List items;
	final String key;

	public CommKeyValueDialogListener(ModifyPositionActivity activity, List items, String key) {
		this.activity = activity;
		this.items = items;
		this.key = key;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the tapped row, so items must be the same list, in the same order,
		// that the dialog displays.
		activity.categoryView.setText(((CommKeyValue) items.get(which)).screenName);
		ModifyPositionActivity.getParams(activity).put(key, String.valueOf(((CommKeyValue) items.get(which)).value));
	}
}
