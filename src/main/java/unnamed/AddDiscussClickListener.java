/*
 * Click handler that opens AddDiscussActivity to post in a discussion, passing the activity's pid
 * and the topic string given at construction.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.AddDiscussActivity;
import com.galvalio.android.activity.DiscussListActivity;

public class AddDiscussClickListener
  implements View.OnClickListener
{
  final DiscussListActivity activity;
  final String topic;

  public AddDiscussClickListener(DiscussListActivity activity, String topic)
  {
    this.activity = activity;
    this.topic = topic;
  }

  public void onClick(View v)
  {
    Intent intent = new Intent(activity, AddDiscussActivity.class);
    intent.putExtra("pid", DiscussListActivity.getPid(activity));
    intent.putExtra("topic", this.topic);
    // Request code 2 differs from the 1 used by DiscussItemClickListener, so the two flows return
    // with distinct request codes.
    activity.startActivityForResult(intent, 2);
  }
}
