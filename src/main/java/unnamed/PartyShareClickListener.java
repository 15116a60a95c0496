/*
 * Share button handler that builds the party's page address from its pid and opens the share
 * popup. The popup returned by ShareDetailActivity.showSharePopup is stored back on the activity,
 * so the next tap receives it as the current popup.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.activity.ShareDetailActivity;

public class PartyShareClickListener implements View.OnClickListener {
	final PartyDetailActivity activity;
	final int pid;
	final String title;
	final String content;

	public PartyShareClickListener(PartyDetailActivity partyDetailActivity, int pid, String title, String content) {
		this.activity = partyDetailActivity;
		this.pid = pid;
		this.title = title;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		
		// The pid is appended as the query value; for example, pid 42 makes the address end in
		// pid=42.
		String targetUrl = "http://www.partyapp.example/party/detail?pid=" + pid;
		
		PartyDetailActivity.setPopupWindow(this.activity, ShareDetailActivity.showSharePopup(this.activity,
				PartyDetailActivity.getPopupWindow(this.activity), v, this.title, this.content,
				PartyDetailActivity.getWxApi(this.activity), PartyDetailActivity.getTencent(this.activity), targetUrl,
				PartyDetailActivity.getOnClickListener(this.activity)));
	}
}
