/*
 * Adapts the shared user list adapter for the suggestion screen: the position shows as given, and
 * the signature line shows where the user came from.
 */
package unnamed;

import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.SuggestionActivity;
import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

public class SuggestionUserListAdapter extends UserListAdapter2 {

	final SuggestionActivity activity6;

	public SuggestionUserListAdapter(SuggestionActivity suggestionActivity, BaseActivity activity,
			ArrayList<UserInfoBean> users, int imageDimen) {
		super(activity, users, imageDimen);
		this.activity6 = suggestionActivity;
	}

	@Override
	protected String getPosition(UserInfoBean user) {
		return user.position;
	}

	@Override
	protected String getSign(UserInfoBean user) {
		// The origin text is prefixed with a fixed "from" label.
		return "来自：" + user._fromDesc;
	}
}
