/*
 * Opens the photo browser on a tapped question image, passing all of the question's image URLs and
 * the tapped image's index.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.NewPhotoBrowser;
import com.galvalio.android.activity.QuestionDetailActivity;

public class PhotoClickListener2 implements View.OnClickListener {
	final QuestionDetailActivity activity;
	
	public PhotoClickListener2(QuestionDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Object object = v.getTag();
		// Only views tagged with an Integer index open the browser; untagged views ignore the tap.
		if (object != null) {
			Intent intent = new Intent(activity, NewPhotoBrowser.class);
			intent.putExtra("imgs", QuestionDetailActivity.getImageUrls(activity));
			intent.putExtra("index", ((Integer)object).intValue());
			activity.startActivity(intent);
		}
	}

}
