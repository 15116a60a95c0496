/*
 * Avatar click handler shared by all DiscussListAdapter rows; it reads the poster's user id from
 * the view tag and opens that user's profile.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.UserProfileActivity;

class DiscussAvatarClickListener
  implements View.OnClickListener
{
  final DiscussListAdapter adapter;

  DiscussAvatarClickListener(DiscussListAdapter adapter)
  {
    this.adapter = adapter;
  }

  public void onClick(View v)
  {
    long userId = (Long)v.getTag();
    // Ids of zero or below open nothing.
    if (userId > 0L)
    {
      Intent intent = new Intent(adapter.activity, UserProfileActivity.class);
      intent.putExtra("uid", userId);
      adapter.activity.startActivity(intent);
    }
  }
}
