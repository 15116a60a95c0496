/*
 * Mirrors a suggestion checkbox onto the activity. It sets or clears the checked flag of the item
 * at the tagged position, and adds or removes the uid in the id collection the submit listener
 * sends.
 */
package unnamed;

import android.widget.CompoundButton;

import com.galvalio.android.R;
import com.galvalio.android.activity.RegisterSuggestionActivity;

class SuggestionCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SuggestionListAdapter adapter;

	SuggestionCheckListener(SuggestionListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both tags are set in SuggestionListAdapter.getView before this listener is attached. The
		// uid stays a boxed Long, so add and remove receive the object itself.
		final Long uid = (Long) buttonView.getTag();
		int pos = (Integer) buttonView.getTag(R.string.view_tag_key);
		if (isChecked) {
			RegisterSuggestionActivity.getItems(adapter.activity).get(pos).checked = true;
			RegisterSuggestionActivity.getIds(adapter.activity).add(uid);
		} else {
			RegisterSuggestionActivity.getItems(adapter.activity).get(pos).checked = false;
			RegisterSuggestionActivity.getIds(adapter.activity).remove(uid);
		}
	}
}
