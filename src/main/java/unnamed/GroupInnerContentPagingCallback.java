/*
 * Feeds pull-to-refresh and load-more events of the inner content list into
 * GetGroupInnerContentList requests for the current group.
 */
package unnamed;

import com.galvalio.android.activity.group.GroupInnerContentListActivity;
import com.galvalio.android.procotol.group.GetGroupInnerContentList;

public class GroupInnerContentPagingCallback implements RefreshListener {
	
	final GroupInnerContentListActivity activity;

	public GroupInnerContentPagingCallback(
			GroupInnerContentListActivity groupInnerContentListActivity) {
		
		activity = groupInnerContentListActivity;
	}

	@Override
	public void onRefresh() {
		
		// A refresh always asks for page 0, whatever page is currently shown.
		GroupInnerContentListActivity.sendInnerContentRequest(activity,new GetGroupInnerContentList(activity.getApplicationContext(), 
				GroupInnerContentListActivity.getGroupId(activity), GroupInnerContentListActivity.getAvatarsPerRow(activity), 0));
	}

	@Override
	public void onLoadMore() {
		
		// Asks for the page after the stored index; for example, index 3 requests page 4. This
		// listener does not change the stored index itself.
		GroupInnerContentListActivity.sendNextPageRequest(activity,new GetGroupInnerContentList(activity.getApplicationContext(),
				GroupInnerContentListActivity.getGroupId(activity), GroupInnerContentListActivity.getAvatarsPerRow(activity), GroupInnerContentListActivity.getPageIndex(activity) + 1));
	}
}
