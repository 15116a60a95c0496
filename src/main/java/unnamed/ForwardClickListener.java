/*
 * Decides what the forward control of GroupShareDetailActivity does. Nothing happens while the
 * summary text is empty. When isForward is true, it opens the share popup with the summary, the
 * first image name, the getWxApi and getTencent objects and a detail link for the topic id.
 * Otherwise a deleted share gets one message and any other share gets a second one.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.group.GroupShareDetailActivity;

public class ForwardClickListener implements OnClickListener
{
	final GroupShareDetailActivity activity;

	public ForwardClickListener(GroupShareDetailActivity groupShareDetailActivity)
	{
		activity = groupShareDetailActivity;
	}

	@Override
	public void onClick(View v)
	{
		if( StringUtil.isEmpty(GroupShareDetailActivity.getSummaryText(activity)) )
			return;
		if( GroupShareDetailActivity.isForward(activity) )
		{
			String shareUrl = "http://www.circle-share.example/g/share/detail.htm?tid=" + GroupShareDetailActivity.getTopicId(activity);
			// The current popup is passed in, and the one returned replaces it on the activity.
			// ForwardSendClickListener serves as the in-app send option.
			GroupShareDetailActivity.setPopupWindow(activity, ShareDetailActivity.showSharePopup(GroupShareDetailActivity.getRootActivity(activity), GroupShareDetailActivity.getPopupWindow(activity), v, GroupShareDetailActivity.getSummaryText(activity), GroupShareDetailActivity.getFirstImageName(activity), GroupShareDetailActivity.getWxApi(activity), GroupShareDetailActivity.getTencent(activity), shareUrl, new ForwardSendClickListener(this)));
		}
		else if( GroupShareDetailActivity.isDeleted(activity) )
		{
			GroupShareDetailActivity.showToast(activity, "圈公告不允许转发");
		}
		else
		{
			GroupShareDetailActivity.displayMessage(activity, "分享者设定为不允许转发");
		}
	}
}
