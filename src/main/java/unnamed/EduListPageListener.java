/*
 * Supplies paging requests for the education list. A fresh load always asks for page 0, and
 * reaching the end asks for the page after the activity's current pageIndex.
 */
package unnamed;

import com.galvalio.android.activity.recruit.AddEduMainActivity;
import com.galvalio.android.procotol.recruit.GetEduListCMD;

public class EduListPageListener implements LoadStateExtListener {
	final AddEduMainActivity	activity;

	public EduListPageListener(AddEduMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
		AddEduMainActivity.sendRequest(this.activity,
				new GetEduListCMD(AddEduMainActivity.getContext(this.activity), 0));
	}

	@Override
	public void onLoadEnd() {
		// The page number comes from the activity's pageIndex, so with pageIndex 2 this requests
		// page 3. pageIndex must be updated elsewhere for paging to advance.
		AddEduMainActivity.sendLoadMoreRequest(this.activity,
				new GetEduListCMD(AddEduMainActivity.getAppContext(this.activity), this.activity.pageIndex + 1));
	}
}
