/*
 * Keeps the stored share keyword and the search button in step with the search box. Every change
 * saves the text as the activity's keyword, which the search and load-more listeners read.
 * Non-empty text enables the button white on blue and shows the clear icon, once per change
 * guarded by the loading flag. Empty text greys and disables the button and hides the icon.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.galvalio.android.R;
import com.galvalio.android.activity.SearchShareActivity;

public class ShareSearchTextWatcher implements TextWatcher {

	final SearchShareActivity activity;
	final ImageView clearIcon;

	public ShareSearchTextWatcher(SearchShareActivity activity,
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
		// The keyword is saved before the empty check, so clearing the box also clears the stored
		// keyword.
		SearchShareActivity.setKeyword(activity, s.toString());
		if (s != null && s.length() > 0) {
			if (!SearchShareActivity.isLoading(activity)) {
				SearchShareActivity.setLoading(activity, true);
				// -1 as an ARGB int is 0xFFFFFFFF, opaque white.
				SearchShareActivity.getSearchButton(activity).setTextColor(-1);
				SearchShareActivity.getSearchButton(activity).setBackgroundResource(R.drawable.common_button_blue_selector);
				SearchShareActivity.getSearchButton(activity).setEnabled(true);
				clearIcon.setVisibility(View.VISIBLE);
			}
		} else {
			SearchShareActivity.setLoading(activity, false);
			SearchShareActivity.getSearchButton(activity).setTextColor(Color.parseColor("#777777"));
			SearchShareActivity.getSearchButton(activity).setBackgroundColor(Color.parseColor("#dddddd"));
			SearchShareActivity.getSearchButton(activity).setEnabled(false);
			clearIcon.setVisibility(View.GONE);
		}
	}

}
