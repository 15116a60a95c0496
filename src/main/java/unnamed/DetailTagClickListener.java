/*
 * Click handler that opens the detail activity's dialog with the clicked view's tag as html
 * content, no title and -1 as the last argument.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.PartyDetailActivity;

public class DetailTagClickListener implements View.OnClickListener {
	final PartyDetailActivity activity;

	public DetailTagClickListener(PartyDetailActivity partyDetailActivity) {
		this.activity = partyDetailActivity;
	}

	@Override
	public void onClick(View v) {
		String html = (String) v.getTag();
		PartyDetailActivity.showDialog(this.activity, null, html, -1);
	}
}
