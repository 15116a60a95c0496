/*
 * Opens a topic when its view is tapped. The Topic is fixed when the listener is built, and each
 * click passes its tid to the activity's openTopic.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.activity.group.GroupShareDetailActivity;
import com.galvalio.android.bean.group.mygroup.Topic;

public class TopicClickListener implements OnClickListener
{
	final GroupShareDetailActivity activity;
	final Topic topic;

	public TopicClickListener(GroupShareDetailActivity groupShareDetailActivity, Topic topic)
	{
		activity = groupShareDetailActivity;
		this.topic = topic;
	}

	@Override
	public void onClick(View v)
	{
		GroupShareDetailActivity.openTopic(activity, topic.getTid());
	}
}
