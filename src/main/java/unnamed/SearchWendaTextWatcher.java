/*
 * Watches the question search box, storing its text as the keyword on every change and switching
 * the search button and clear icon between an active style and a greyed, disabled style as the
 * text becomes non-empty or empty.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.galvalio.android.R;
import com.galvalio.android.activity.SearchWendaActivity;

public class SearchWendaTextWatcher implements TextWatcher {

	final SearchWendaActivity activity;
	final ImageView clearView;

	public SearchWendaTextWatcher(SearchWendaActivity activity,
			ImageView clearView) {
		super();
		this.activity = activity;
		this.clearView = clearView;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The keyword tracks every edit, so the search button always sends the current text.
		SearchWendaActivity.setKeyword(this.activity, s.toString());
		if (s != null && s.length() > 0) {
			// The searching flag makes the restyle run only on the change from empty to non-empty,
			// not on every keystroke.
			if (!SearchWendaActivity.isSearching(this.activity)) {
				SearchWendaActivity.setSearching(this.activity, true);
				SearchWendaActivity.getSearchButton(this.activity).setTextColor(Color.WHITE);
				SearchWendaActivity.getSearchButton(this.activity).setBackgroundResource(
						R.drawable.common_button_blue_selector);
				SearchWendaActivity.getSearchButton(this.activity).setEnabled(true);
				this.clearView.setVisibility(View.VISIBLE);
			}
		} else {
			// Empty text: the button is greyed and disabled and the clear icon hidden, so an empty
			// query cannot be sent.
			SearchWendaActivity.setSearching(this.activity, false);
			SearchWendaActivity.getSearchButton(this.activity).setTextColor(Color.parseColor("#777777"));
			SearchWendaActivity.getSearchButton(this.activity).setBackgroundColor(
					Color.parseColor("#dddddd"));
			SearchWendaActivity.getSearchButton(this.activity).setEnabled(false);
			this.clearView.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
