/*
 * Handles a tap on an existing impression tag. If the user has already applauded that tag, it only
 * shows a toast. Otherwise it sends an ImpressionRequest for the tag and plays the applaud
 * animation on a text view, and HideViewRunnable hides that view again one second later.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.ImpressionForFriendActivity;

public class ApplaudClickListener implements View.OnClickListener {
	final ImpressionForFriendActivity activity;
	final String tag;
	final TextView view;

	public ApplaudClickListener(ImpressionForFriendActivity impressionForFriendActivity,
			String tag, TextView textView) {
		this.activity = impressionForFriendActivity;
		this.tag = tag;
		this.view = textView;
	}

	@Override
	public void onClick(View v) {
		// Only the part before the first "x" is compared and sent, so "kindx5" becomes "kind". A
		// tag with no "x" is used whole.
		if (ImpressionForFriendActivity.hasApplauded(activity, tag.split("x")[0])) {
			activity.showToast("你已经为TA打过这个标签了");
		}
		else {
			activity.showLoadingDialog();
			// The tag travels through the static ImpressionRequest.impressionTag field, not the
			// constructor, so it is assigned before the request is built; ImpressionClickListener
			// writes the same field.
			ImpressionRequest.impressionTag = tag.split("x")[0];
			
			activity.sendMessage(new ImpressionRequest(activity.getApplicationContext(), 
					ImpressionForFriendActivity.getUid(activity)));
			
			view.setVisibility(View.VISIBLE);
			Animation  animation=AnimationUtils.loadAnimation(ImpressionForFriendActivity.getContext(),
					R.anim.applaud_animation);
			view.startAnimation(animation);
			
			// A Handler made here binds to the looper of the click thread; after 1000 ms the
			// animated view is set to GONE.
			new Handler().postDelayed(new HideViewRunnable(ApplaudClickListener.this), 1000);
		}
	}
}
