/*
 * Turns the search button on or off as the search text changes. Non-empty text makes the button
 * white on blue, enables it and shows the clear icon. Empty text greys the button, disables it and
 * hides the icon. The activity's loading flag limits restyling to once per change between empty
 * and non-empty.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.galvalio.android.R;
import com.galvalio.android.activity.SearchForAllActivity;

public class SearchTextWatcher implements TextWatcher {

	final SearchForAllActivity activity;
	final ImageView clearIcon;

	public SearchTextWatcher(SearchForAllActivity activity,
			ImageView clearIcon) {
		super();
		this.activity = activity;
		this.clearIcon = clearIcon;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null && s.length() > 0) {
			// The flag is set on the first non-empty change, so further typing skips the restyle
			// until the text is emptied and the flag is cleared.
			if (!SearchForAllActivity.isLoading(activity)) {
				SearchForAllActivity.setLoading(activity, true);
				SearchForAllActivity.getSearchButton(activity).setTextColor(Color.parseColor("#ffffff"));
				SearchForAllActivity.getSearchButton(activity).setBackgroundResource(R.drawable.common_button_blue_selector);
				SearchForAllActivity.getSearchButton(activity).setEnabled(true);
				clearIcon.setVisibility(View.VISIBLE);
			}
		} else {
			SearchForAllActivity.setLoading(activity, false);
			SearchForAllActivity.getSearchButton(activity).setTextColor(Color.parseColor("#aaaaaa"));
			SearchForAllActivity.getSearchButton(activity).setBackgroundResource(R.drawable.search_bt_bg_shape);
			SearchForAllActivity.getSearchButton(activity).setEnabled(false);
			clearIcon.setVisibility(View.GONE);
		}
	}
	
}
