/*
 * Opens the advanced search dialog when both option lists are loaded. If either the industry or
 * the job-nature options are still null, it resets the activity's load count to 0 and shows a
 * progress dialog. It then sends both the industry and the job-nature requests again, even when
 * only one list is missing.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.AddFriendActivity;

public class AddFriendLoadClickListener implements View.OnClickListener {
	
	final AddFriendActivity activity;
	
	public AddFriendLoadClickListener(AddFriendActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(AddFriendActivity.getIndustryOptions(activity) == null ||
				AddFriendActivity.getJobNatureOptions(activity) == null){
			//reload data
			AddFriendActivity.setLoadCount(activity, 0);
			activity.showProgressDialog(activity, "正在加载数据..", null);
			IndustryList indReq = new IndustryList(activity.getApplicationContext());
			JobNatureRequest jobReq = new JobNatureRequest(activity.getApplicationContext());
			activity.sendMessage(indReq);
			activity.sendMessage(jobReq);
		}else{
			AddFriendActivity.showAdvancedSearchDialog(activity);
		}
	}

}
