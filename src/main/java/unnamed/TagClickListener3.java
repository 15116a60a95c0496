/*
 * Opens the list of everything under a tag when a tag view is tapped. The tag name is read from
 * the view's own tag as a String and sent as the "key" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.TagOfAllInfoListActivity;

public class TagClickListener3 implements View.OnClickListener {
	final QuestionDetailActivity activity;
	
	public TagClickListener3(QuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String tagName = (String) v.getTag();
		Intent intent=new Intent(activity.getActivity(), TagOfAllInfoListActivity.class);
		intent.putExtra("key", tagName);
		activity.startActivity(intent);
	}
}
