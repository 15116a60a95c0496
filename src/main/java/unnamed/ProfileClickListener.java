/*
 * Row click handler for UserListAdapter2 that reads the user's uid from the row tag set in getView
 * and opens that user's UserProfileActivity; untagged views are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.UserProfileActivity;

class ProfileClickListener
  implements View.OnClickListener
{
  final UserListAdapter2 adapter;

  ProfileClickListener(UserListAdapter2 adapter)
  {
    this.adapter = adapter;
  }

  public void onClick(View v)
  {
    Object tag = v.getTag();
    if (tag != null)
    {
      Long user = (Long)tag;
      adapter.activity.startActivity(new Intent(adapter.activity, UserProfileActivity.class).putExtra("uid", user.longValue()));
    }
  }
}
