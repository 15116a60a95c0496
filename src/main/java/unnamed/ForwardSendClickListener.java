/*
 * Opens InnerSendActivity to forward the topic inside the app when the popup's send option is
 * tapped. It reads the author name, summary and topic id from the activity held by
 * ForwardClickListener.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.activity.InnerSendActivity;
import com.galvalio.android.activity.group.GroupShareDetailActivity;

class ForwardSendClickListener implements OnClickListener
{
	final ForwardClickListener owner;

	ForwardSendClickListener(ForwardClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		Intent newIntent = new Intent(GroupShareDetailActivity.getCurrentActivity(owner.activity), InnerSendActivity.class);
		newIntent.putExtra("userName", GroupShareDetailActivity.getAuthorName(owner.activity));
		newIntent.putExtra("titleStr", GroupShareDetailActivity.getSummaryText(owner.activity));
		// The same summary text fills both the title and the bottom content.
		newIntent.putExtra("bottomContent", GroupShareDetailActivity.getSummaryText(owner.activity));
		newIntent.putExtra("isOriginal", true);
		newIntent.putExtra("forwardId", GroupShareDetailActivity.getTopicId(owner.activity));

		// forwardType marks forwardId as a group-share id, and isOriginal is always true from this
		// path.
		newIntent.putExtra("forwardType", "group-share");
		owner.activity.startActivity(newIntent);
	}
}
