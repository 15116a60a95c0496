/*
 * Click handler that opens the link held in the view's tag, skipping the call when that link is
 * empty.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.utils.AndroidUtil;

class TagOpenClickListener implements View.OnClickListener {
	final NotifyListAdapter owner;

	TagOpenClickListener(NotifyListAdapter notifyListAdapter) {
		owner = notifyListAdapter;
	}

	@Override
	public void onClick(View v) {
		String link = (String) v.getTag();
		if (!StringUtil.isEmpty(link)) {
			AndroidUtil.goByLink2(v.getContext(), link);
		}
	}
}
