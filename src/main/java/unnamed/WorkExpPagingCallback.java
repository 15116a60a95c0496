package unnamed;

import com.galvalio.android.activity.recruit.AddWorkExperienceMainActivity;
import com.galvalio.android.procotol.recruit.GetWorkExperienceListCMD;

public class WorkExpPagingCallback implements RefreshListener {
    final AddWorkExperienceMainActivity activity;

    public WorkExpPagingCallback(AddWorkExperienceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        // A refresh always reloads from page 0.
        AddWorkExperienceMainActivity.sendRequest(activity, new GetWorkExperienceListCMD(AddWorkExperienceMainActivity.getContext(activity), 0));
    }

    @Override
    public void onLoadEnd() {
        // Load-more asks for the page after pageIndex. pageIndex is not advanced here, so the same
        // page is requested until the activity updates it.
        AddWorkExperienceMainActivity.sendRequestMore(activity, new GetWorkExperienceListCMD(AddWorkExperienceMainActivity.getAppContext(activity), activity.pageIndex + 1));
    }
}
