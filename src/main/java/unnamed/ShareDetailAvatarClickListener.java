/*
 * Opens the profile of the share's author when the avatar is tapped.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.UserProfileActivity;

public class ShareDetailAvatarClickListener implements View.OnClickListener {
	
	final ShareDetailActivity activity;
	
	public ShareDetailAvatarClickListener(ShareDetailActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		try {
			// The avatar's tag must already hold the user id as a `Long`. If the tag is still
			// null, or of another type, unboxing or the cast throws. The catch then shows a toast
			// telling the user to wait while loading.
			long uid = (Long) ShareDetailActivity.getAvatarView(activity).getTag();

			Intent personalIntent = new Intent(activity,
					UserProfileActivity.class);
			personalIntent.putExtra("uid", uid);
			activity.startActivity(personalIntent);
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("操作太急了>_<,正在努力加载...");
		}
	}
	
}
