/*
 * Paging listener for the discussion list: a load start does nothing, and a load end requests the
 * next page of discussions for the activity's pid from its next offset.
 */
package unnamed;

import com.galvalio.android.activity.DiscussListActivity;

public class DiscussRefreshListener
  implements LoadStateExtListener
{
  final DiscussListActivity activity;

  public DiscussRefreshListener(DiscussListActivity activity)
  {
    this.activity = activity;
  }

  public void onLoadStart()
  {
  }

  public void onLoadEnd()
  {
    activity.sendMessage(new HttpGetAllDiscuss(activity.getApplicationContext(), DiscussListActivity.getPid(activity), DiscussListActivity.getNextOffset(activity)));
  }
}
